package com.calbedor.mainlib.business.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市，带所属省份的 id 和名称。
 */
public class CityEntity implements Parcelable {
    private String id;
    private String name;
    private String firstLetter;
    private String provinceId;
    private String provinceName;

    public CityEntity() {
    }

    protected CityEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        firstLetter = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(firstLetter);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
    }

    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel in) {
            return new CityEntity(in);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };
}
