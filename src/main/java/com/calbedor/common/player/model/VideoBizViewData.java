/*
 * Carries a video's cover image, title and list of VideoInfo copies between components as a
 * Parcelable. A static helper picks which copy to play from the network type and the stored
 * definition preferences. The Parcel is written as image, title, list and read back in that same
 * order.
 */
package com.calbedor.common.player.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频描述实体类
 */
public class VideoBizViewData implements Parcelable{
    private String img = "";
    private ArrayList<VideoInfo> copieslist = null;
    private String title = "";


    public VideoBizViewData() {
    }
    /**
     * Reads the two strings and then the typed list in write order; a null list written by
     * writeTypedList comes back as null.
     */
    protected VideoBizViewData(Parcel in) {
        img = in.readString();
        title = in.readString();
        copieslist = in.createTypedArrayList(VideoInfo.CREATOR);
    }
    public static final Creator<VideoBizViewData> CREATOR = new Creator<VideoBizViewData>() {
        @Override
        public VideoBizViewData createFromParcel(Parcel in) {
            return new VideoBizViewData(in);
        }

        @Override
        public VideoBizViewData[] newArray(int size) {
            return new VideoBizViewData[size];
        }
    };

    public String getImg() {
        return img;
    }

    public void setImg(String value) {
        this.img = value;
    }

    /**
     * Returns the stored list itself, null until set or unparcelled, so a caller's changes to it
     * also change this object.
     */
    public List<VideoInfo> getCopieslist() {
        return this.copieslist;
    }

    @SuppressWarnings("unchecked")
    public void setCopieslist(ArrayList<? extends VideoInfo> value) {
        // Keeps the caller's list by reference; the unchecked cast lets a list of a VideoInfo
        // subtype be held as a VideoInfo list.
        this.copieslist = (ArrayList<VideoInfo>) value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * 获取视频播放索引,默认清晰度为-1.
     * @return int
     */
    public static int getPlayPosition(Context context, List<VideoInfo> copies) {
        // Passes -1 as the definition, which is used only when the device is on neither Wi-Fi nor
        // a mobile network.
        return getPlayPosition(context, copies, -1);
    }

    /**
     * 获取视频播放索引.
     * @return int
     */
    public static int getPlayPosition(Context context, List<VideoInfo> copies, int definition) {
        // On Wi-Fi or mobile, the stored preference for that network replaces the definition
        // argument.
        boolean IsWifi = NetUtil.isWifi(context);
        boolean Is4G = NetUtil.isMobile(context);
        if (IsWifi) {
            definition = VideoDefinitionSPreferences.getVideoPlayerSourceDefinitionWifi(context);
        } else if (Is4G) {
            definition = VideoDefinitionSPreferences.getVideoPlayerSourceDefinition4G(context);
        }

        int size = copies.size();
        // Only the first six copies are searched for a match.
        if (copies.size() >= 6) {
            size = 6;
        } else {
            size = copies.size();
        }

        for (int index = 0; index < size; index++) {
            if (copies.get(index).getQuality() == definition) {
                return index;
            }
        }
        // With no match, Wi-Fi picks index 0 and other networks pick the last searched copy. For
        // example, eight copies on mobile with no match give size 6 and a result of 5. An empty
        // list gives 0 even though no copy exists there.
        if (IsWifi) {
            return 0;
        } else {
            if (size > 0) {
                return size - 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(title);
        dest.writeTypedList(copieslist);
    }

}
