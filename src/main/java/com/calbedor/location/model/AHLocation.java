package com.calbedor.location.model;

/**
 * One location result: its type (1 coordinates only, 2 with the city found) and the city.
 */
public class AHLocation {
    private final int mType;
    private final String mCityCode;
    private final String mCityName;

    public AHLocation(int type, String cityCode, String cityName) {
        mType = type;
        mCityCode = cityCode;
        mCityName = cityName;
    }

    public int getType() {
        return mType;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCityName() {
        return mCityName;
    }
}
