package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤回后替换原消息的提示: 操作人, 原消息类型, 撤回时间.
 */
@MessageTag(value = "ac_recallMessage", flag = 1)
public class RecallMessage extends MessageContent {
    private String operatorId;
    private String originalMsgType;
    private long recallTime;

    public RecallMessage() {
    }

    public RecallMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("operatorId"))
                operatorId = jsonObj.optString("operatorId");
            if (jsonObj.has("originalMsgType"))
                originalMsgType = jsonObj.optString("originalMsgType");
            if (jsonObj.has("recallTime"))
                recallTime = jsonObj.optLong("recallTime");
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected RecallMessage(Parcel in) {
        operatorId = ParcelUtil.readFromParcel(in);
        originalMsgType = ParcelUtil.readFromParcel(in);
        recallTime = in.readLong();
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, operatorId);
        ParcelUtil.writeToParcel(dest, originalMsgType);
        dest.writeLong(recallTime);
        ParcelUtil.writeToParcel(dest, getUser());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (operatorId != null)
                jsonObj.put("operatorId", operatorId);
            if (originalMsgType != null)
                jsonObj.put("originalMsgType", originalMsgType);
            jsonObj.put("recallTime", recallTime);
            jsonObj.putOpt("user", getUserToJson());
            jsonObj.putOpt("at", getAtToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOriginalMsgType(String originalMsgType) {
        this.originalMsgType = originalMsgType;
    }

    public void setRecallTime(long recallTime) {
        this.recallTime = recallTime;
    }

    public static final Parcelable.Creator<RecallMessage> CREATOR = new Parcelable.Creator<RecallMessage>() {
        @Override
        public RecallMessage createFromParcel(Parcel source) {
            return new RecallMessage(source);
        }

        @Override
        public RecallMessage[] newArray(int size) {
            return new RecallMessage[size];
        }
    };
}
