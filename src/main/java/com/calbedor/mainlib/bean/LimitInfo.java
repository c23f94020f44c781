package com.calbedor.mainlib.bean;

/**
 * Today's traffic limit of a city.
 */
public class LimitInfo {
    private int limitRetCode;
    private String cityName;
    private String limitContent;
    private String limit;
    private String pnglogo;
    private String schema;

    public int getLimitRetCode() {
        return limitRetCode;
    }

    public void setLimitRetCode(int limitRetCode) {
        this.limitRetCode = limitRetCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLimitContent() {
        return limitContent;
    }

    public void setLimitContent(String limitContent) {
        this.limitContent = limitContent;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getPnglogo() {
        return pnglogo;
    }

    public void setPnglogo(String pnglogo) {
        this.pnglogo = pnglogo;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
