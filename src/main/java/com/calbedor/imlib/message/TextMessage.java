package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息 (小灰条提示消息 InfoNoticeMessage 同其内容).
 */
@MessageTag(value = "ac_text", flag = 3)
public class TextMessage extends MessageContent {
    private String content;

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected TextMessage(Parcel in) {
        content = ParcelUtil.readFromParcel(in);
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
        setAt(ParcelUtil.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, content);
        ParcelUtil.writeToParcel(dest, getUser());
        ParcelUtil.writeToParcel(dest, getAt());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (content != null)
                jsonObj.put("content", content);
            jsonObj.putOpt("user", getUserToJson());
            jsonObj.putOpt("at", getAtToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
