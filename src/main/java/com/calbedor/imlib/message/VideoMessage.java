package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息: 视频地址, 封面和时长(秒).
 */
@MessageTag(value = "ac_video", flag = 3)
public class VideoMessage extends MessageContent {
    private String videoUrl;
    private String coverUrl;
    private int duration;

    public VideoMessage() {
    }

    public VideoMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("videoUrl"))
                videoUrl = jsonObj.optString("videoUrl");
            if (jsonObj.has("coverUrl"))
                coverUrl = jsonObj.optString("coverUrl");
            if (jsonObj.has("duration"))
                duration = jsonObj.optInt("duration");
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected VideoMessage(Parcel in) {
        videoUrl = ParcelUtil.readFromParcel(in);
        coverUrl = ParcelUtil.readFromParcel(in);
        duration = ParcelUtil.readIntFromParcel(in);
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
        setAt(ParcelUtil.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, videoUrl);
        ParcelUtil.writeToParcel(dest, coverUrl);
        ParcelUtil.writeToParcel(dest, duration);
        ParcelUtil.writeToParcel(dest, getUser());
        ParcelUtil.writeToParcel(dest, getAt());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (videoUrl != null)
                jsonObj.put("videoUrl", videoUrl);
            if (coverUrl != null)
                jsonObj.put("coverUrl", coverUrl);
            jsonObj.put("duration", duration);
            jsonObj.putOpt("user", getUserToJson());
            jsonObj.putOpt("at", getAtToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
