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
 * 车友专区红包卡片消息: 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_card_redpacket", flag = 3)
public class AHCustomCardCardRedPacketMessage extends MessageContent {

    public AHCustomCardCardRedPacketMessage() {
    }

    public AHCustomCardCardRedPacketMessage(byte[] data) {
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

    protected AHCustomCardCardRedPacketMessage(Parcel in) {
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

    public static final Parcelable.Creator<AHCustomCardCardRedPacketMessage> CREATOR = new Parcelable.Creator<AHCustomCardCardRedPacketMessage>() {
        @Override
        public AHCustomCardCardRedPacketMessage createFromParcel(Parcel source) {
            return new AHCustomCardCardRedPacketMessage(source);
        }

        @Override
        public AHCustomCardCardRedPacketMessage[] newArray(int size) {
            return new AHCustomCardCardRedPacketMessage[size];
        }
    };
}
