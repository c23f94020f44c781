package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息: content 为缩略图 Base64, imageUri 为上传后的原图地址, localPath 只在本地.
 */
@MessageTag(value = "ac_img", flag = 3)
public class ImageMessage extends MessageContent {
    private String content;
    private String imageUri;
    private String localPath;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        setRawJSONData(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("imageUri"))
                imageUri = jsonObj.optString("imageUri");
            setUser(parseJsonToUser(jsonObj.optJSONObject("user")));
            setAt(parseJsonToAt(jsonObj.optJSONObject("at")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected ImageMessage(Parcel in) {
        content = ParcelUtil.readFromParcel(in);
        imageUri = ParcelUtil.readFromParcel(in);
        localPath = ParcelUtil.readFromParcel(in);
        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
        setAt(ParcelUtil.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeToParcel(dest, content);
        ParcelUtil.writeToParcel(dest, imageUri);
        ParcelUtil.writeToParcel(dest, localPath);
        ParcelUtil.writeToParcel(dest, getUser());
        ParcelUtil.writeToParcel(dest, getAt());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (content != null)
                jsonObj.put("content", content);
            if (imageUri != null)
                jsonObj.put("imageUri", imageUri);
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

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
