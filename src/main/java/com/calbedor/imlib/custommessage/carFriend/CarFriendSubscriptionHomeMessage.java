package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.UserInfo;
import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系订阅消息: 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_subscription_home", flag = 3)
public class CarFriendSubscriptionHomeMessage extends MessageContent {

    public CarFriendSubscriptionHomeMessage() {
    }

    public CarFriendSubscriptionHomeMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected CarFriendSubscriptionHomeMessage(Parcel in) {
        setRawJSONData(ParcelUtil.readFromParcel(in));
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, getRawJSONData());
        ParcelUtil.writeToParcel(dest, getUser());
    }

    @Override
    public byte[] encode() {
        return getRawJSONData() == null ? null : getRawJSONData().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<CarFriendSubscriptionHomeMessage> CREATOR = new Parcelable.Creator<CarFriendSubscriptionHomeMessage>() {
        @Override
        public CarFriendSubscriptionHomeMessage createFromParcel(Parcel source) {
            return new CarFriendSubscriptionHomeMessage(source);
        }

        @Override
        public CarFriendSubscriptionHomeMessage[] newArray(int size) {
            return new CarFriendSubscriptionHomeMessage[size];
        }
    };
}
