// Stand-in for the forked Volley's HttpResponse: status, headers and the open body stream.
package com.android.volley.toolbox;

import java.io.InputStream;
import java.util.Map;

public class HttpResponse {
    private int code;
    private String message;
    private Map<String, String> headers;
    private InputStream content;
    private long contentLength;
    private String contentEncoding;
    private String contentType;
    private APMRecord apmRecord;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public InputStream getContent() { return content; }
    public void setContent(InputStream content) { this.content = content; }
    public long getContentLength() { return contentLength; }
    public void setContentLength(long contentLength) { this.contentLength = contentLength; }
    public String getContentEncoding() { return contentEncoding; }
    public void setContentEncoding(String contentEncoding) { this.contentEncoding = contentEncoding; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public APMRecord getAPMRecord() { return apmRecord; }
    public void setAPMRecord(APMRecord apmRecord) { this.apmRecord = apmRecord; }
}
