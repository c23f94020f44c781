package com.calbedor.floatingball;

/**
 * One entry of the floating ball: a page kept for later or a notice, with its icon, texts, the
 * scheme that opens it, an extra handed to that page and the statistics data of its reports.
 */
public class FloatWindowInfo {
    private String key;
    private String icon;
    private String text;
    private String subText;
    private String schema;
    private String extra;
    private String pvData;

    public void setKey(String key) {
        this.key = key;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getExtra() {
        return extra;
    }

    public String getPvData() {
        return pvData;
    }

    public void setPvData(String pvData) {
        this.pvData = pvData;
    }

    @Override
    public String toString() {
        return "FloatWindowInfo{" + text + ", " + schema + "}";
    }
}
