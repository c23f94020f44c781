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
 * 车友专区卡片消息: 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_card", flag = 3)
public class AHCustomCardMessage extends MessageContent {

    public AHCustomCardMessage() {
    }

    public AHCustomCardMessage(byte[] data) {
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

    protected AHCustomCardMessage(Parcel in) {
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

    public static final Parcelable.Creator<AHCustomCardMessage> CREATOR = new Parcelable.Creator<AHCustomCardMessage>() {
        @Override
        public AHCustomCardMessage createFromParcel(Parcel source) {
            return new AHCustomCardMessage(source);
        }

        @Override
        public AHCustomCardMessage[] newArray(int size) {
            return new AHCustomCardMessage[size];
        }
    };
}
