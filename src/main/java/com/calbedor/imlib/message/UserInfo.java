package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息发送者的信息: id, 昵称, 头像及额外信息.
 */
public class UserInfo implements Parcelable {
    private String id;
    private String name;
    private String portrait;
    private String extra;

    public UserInfo(String id, String name, String portrait) {
        this.id = id;
        this.name = name;
        this.portrait = portrait;
    }

    protected UserInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
        extra = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(portrait);
        dest.writeString(extra);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
