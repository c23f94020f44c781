package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤回命令: 通知对方撤回 msgId 的消息, 不存库.
 */
@MessageTag(value = "ac_recall", flag = 0)
public class RecallCommandMessage extends MessageContent {
    private String msgId;

    public RecallCommandMessage() {
    }

    public RecallCommandMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("msgId"))
                msgId = jsonObj.optString("msgId");
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected RecallCommandMessage(Parcel in) {
        msgId = ParcelUtil.readFromParcel(in);
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, msgId);
        ParcelUtil.writeToParcel(dest, getUser());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (msgId != null)
                jsonObj.put("msgId", msgId);
            jsonObj.putOpt("user", getUserToJson());
            jsonObj.putOpt("at", getAtToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getMsgId() {
        return msgId;
    }

    public static final Parcelable.Creator<RecallCommandMessage> CREATOR = new Parcelable.Creator<RecallCommandMessage>() {
        @Override
        public RecallCommandMessage createFromParcel(Parcel source) {
            return new RecallCommandMessage(source);
        }

        @Override
        public RecallCommandMessage[] newArray(int size) {
            return new RecallCommandMessage[size];
        }
    };
}
