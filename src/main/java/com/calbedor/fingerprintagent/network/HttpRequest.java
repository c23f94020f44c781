package com.calbedor.fingerprintagent.network;

import java.util.HashMap;

/**
 * 一次HTTP请求的参数.
 */
public class HttpRequest {
    private final String url;
    private int connectTimeout;
    private int readTimeout;
    private HashMap<String, String> requestProperties;
    private String parasString;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }

    public int getConnectTimeout() { return connectTimeout; }

    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }

    public int getReadTimeout() { return readTimeout; }

    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }

    public HashMap<String, String> getRequestProperties() { return requestProperties; }

    public void setRequestProperties(HashMap<String, String> requestProperties) { this.requestProperties = requestProperties; }

    /** 请求体(表单串). */
    public String getParasString() { return parasString; }

    public void setParasString(String parasString) { this.parasString = parasString; }
}
