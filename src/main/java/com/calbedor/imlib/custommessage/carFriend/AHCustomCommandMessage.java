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
 * 车友专区指令消息 (不存库): 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_command", flag = 0)
public class AHCustomCommandMessage extends MessageContent {

    public AHCustomCommandMessage() {
    }

    public AHCustomCommandMessage(byte[] data) {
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

    protected AHCustomCommandMessage(Parcel in) {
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

    public static final Parcelable.Creator<AHCustomCommandMessage> CREATOR = new Parcelable.Creator<AHCustomCommandMessage>() {
        @Override
        public AHCustomCommandMessage createFromParcel(Parcel source) {
            return new AHCustomCommandMessage(source);
        }

        @Override
        public AHCustomCommandMessage[] newArray(int size) {
            return new AHCustomCommandMessage[size];
        }
    };
}
