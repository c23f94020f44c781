package com.miravex.autohome.ahlogreportsystem.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record on its way to a log endpoint: the data posted and the extra headers sent with it.
 */
public class ExportedDataBean {
    private String url;
    private String logData;
    private Map<String, String> additionalHeaders = new HashMap<>();

    public ExportedDataBean() {
    }

    public ExportedDataBean(String url, String logData) {
        this.url = url;
        this.logData = logData;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLogData() { return logData; }
    public void setLogData(String logData) { this.logData = logData; }
    public Map<String, String> getAdditionalHeaders() { return additionalHeaders; }
    public void setAdditionalHeaders(Map<String, String> headers) {
        this.additionalHeaders = headers == null ? new HashMap<String, String>() : headers;
    }
}
