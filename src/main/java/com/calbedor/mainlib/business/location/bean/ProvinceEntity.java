package com.calbedor.mainlib.business.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市列表。
 */
public class ProvinceEntity implements Parcelable {
    private String id;
    private String name;
    private String firstLetter;
    private List<CityEntity> cityList = new ArrayList<>();

    public ProvinceEntity() {
    }

    protected ProvinceEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        firstLetter = in.readString();
        in.readTypedList(cityList, CityEntity.CREATOR);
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

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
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
        dest.writeTypedList(cityList);
    }

    public static final Creator<ProvinceEntity> CREATOR = new Creator<ProvinceEntity>() {
        @Override
        public ProvinceEntity createFromParcel(Parcel in) {
            return new ProvinceEntity(in);
        }

        @Override
        public ProvinceEntity[] newArray(int size) {
            return new ProvinceEntity[size];
        }
    };
}
