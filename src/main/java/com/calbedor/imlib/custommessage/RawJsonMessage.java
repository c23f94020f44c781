package com.calbedor.imlib.custommessage;

import android.os.Parcel;

import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.UserInfo;
import com.calbedor.imlib.util.ParcelUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容即其 JSON 的消息 (车友专区、车系订阅、私信系统提示、语音、未注册类型): 原样保存与发送.
 */
public abstract class RawJsonMessage extends MessageContent {

    protected RawJsonMessage() {
    }

    protected RawJsonMessage(byte[] data) {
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

    protected RawJsonMessage(Parcel in) {
        setRawJSONData(ParcelUtil.readFromParcel(in));
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
        String json = getRawJSONData();
        if (json != null) {
            try {
                setAt(parseJsonToAt(new JSONObject(json).optJSONObject("at")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
}
