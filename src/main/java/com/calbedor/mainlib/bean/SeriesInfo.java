package com.calbedor.mainlib.bean;

/**
 * A car series featured in the notification-bar tool.
 */
public class SeriesInfo {
    private long id;
    private String minprice;
    private String name;
    private String pnglogo;
    private String schema;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
