package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小灰条提示消息: 存库, 不计未读.
 */
@MessageTag(value = "ac_infoNotice", flag = 1)
public class InfoNoticeMessage extends MessageContent {
    private String content;

    public InfoNoticeMessage() {
    }

    public InfoNoticeMessage(byte[] data) {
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

    protected InfoNoticeMessage(Parcel in) {
        content = ParcelUtil.readFromParcel(in);
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, content);
        ParcelUtil.writeToParcel(dest, getUser());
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

    public static final Parcelable.Creator<InfoNoticeMessage> CREATOR = new Parcelable.Creator<InfoNoticeMessage>() {
        @Override
        public InfoNoticeMessage createFromParcel(Parcel source) {
            return new InfoNoticeMessage(source);
        }

        @Override
        public InfoNoticeMessage[] newArray(int size) {
            return new InfoNoticeMessage[size];
        }
    };
}
