package com.calbedor.common.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;

import java.util.List;

/**
 * 单个清晰度的视频信息(清晰度、描述、播放地址).
 */
public class VideoInfo implements Parcelable {
    private int quality;
    private String desp;
    private String playurl;
    private String id;
    /** 打点列表, 不写入Parcel. */
    private List<VideoPointEntity> videoPointList;

    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        quality = in.readInt();
        desp = in.readString();
        playurl = in.readString();
        id = in.readString();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoPointList(List<VideoPointEntity> videoPointList) {
        this.videoPointList = videoPointList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quality);
        dest.writeString(desp);
        dest.writeString(playurl);
        dest.writeString(id);
    }
}
