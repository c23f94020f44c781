package com.calbedor.mainlib.business.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省份选择结果（或“当前定位”“全国”行）。type: "gps"、"china" 或 "normal"。
 */
public class LocationEntity implements Parcelable {
    private String id;
    private String name;
    private String type;

    public LocationEntity() {
    }

    protected LocationEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
