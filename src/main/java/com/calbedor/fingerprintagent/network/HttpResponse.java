package com.calbedor.fingerprintagent.network;

/**
 * HTTP响应: 状态码和响应体.
 */
public class HttpResponse {
    private final int responseCode;
    private final String body;

    public HttpResponse(int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getBody() {
        return body;
    }
}
