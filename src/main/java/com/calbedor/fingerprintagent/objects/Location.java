package com.calbedor.fingerprintagent.objects;

/**
 * 宿主提供的定位信息, 随指纹一起上报.
 */
public class Location {
    private String longitude;
    private String latitude;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtId;
    private String street;
    private String streetNumber;
    private String address;

    public String getLongitude() { return longitude; }

    public String getLatitude() { return latitude; }

    public String getProvinceName() { return provinceName; }

    public String getProvinceCode() { return provinceCode; }

    public String getCityName() { return cityName; }

    public String getCityCode() { return cityCode; }

    public String getDistrictName() { return districtName; }

    public String getDistrictId() { return districtId; }

    public String getStreet() { return street; }

    public String getStreetNumber() { return streetNumber; }

    public String getAddress() { return address; }
}
