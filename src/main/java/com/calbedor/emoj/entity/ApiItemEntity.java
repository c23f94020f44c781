package com.calbedor.emoj.entity;

/**
 * 表情配置中的一项: key 为表情图片文件名, value 为表情文字.
 */
public class ApiItemEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
