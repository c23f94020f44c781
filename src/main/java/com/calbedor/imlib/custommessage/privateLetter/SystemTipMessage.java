package com.calbedor.imlib.custommessage.privateLetter;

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
 * 私信中的系统提示 (存库, 不计未读): 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_system_tip", flag = 1)
public class SystemTipMessage extends MessageContent {

    public SystemTipMessage() {
    }

    public SystemTipMessage(byte[] data) {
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

    protected SystemTipMessage(Parcel in) {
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

    public static final Parcelable.Creator<SystemTipMessage> CREATOR = new Parcelable.Creator<SystemTipMessage>() {
        @Override
        public SystemTipMessage createFromParcel(Parcel source) {
            return new SystemTipMessage(source);
        }

        @Override
        public SystemTipMessage[] newArray(int size) {
            return new SystemTipMessage[size];
        }
    };
}
