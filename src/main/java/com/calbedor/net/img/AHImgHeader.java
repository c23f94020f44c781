package com.calbedor.net.img;

public class AHImgHeader {
    private String key;
    private String val;

    public AHImgHeader(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String key() {
        return key;
    }

    public String val() {
        return val;
    }

    @Override
    public String toString() {
        return key + ":" + val;
    }
}
