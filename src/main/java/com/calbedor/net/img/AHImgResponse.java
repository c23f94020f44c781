/*
 * Result of one image request attempt: status, headers, body stream and length, any IOException,
 * and the connection details passed on to monitors. The package-private setters are filled by
 * AHImgNetworkStack.
 */
package com.calbedor.net.img;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AHImgResponse {

    /**
     * Together with the empty header list and zero length, this default is what the stack's
     * classification reads as NO_RESPONSE, so an abandoned or failed response keeps these values.
     */
    private int code = 0;
    private List<AHImgHeader> headers = new ArrayList<>();
    private InputStream stream;
    /**
     * Holds the body's content length, which OkHttp reports as -1 when it is unknown.
     */
    private long streamLength = 0;
    private IOException exception;
    private String host;
    private String port;
    private String protocol;
    private String proxyName;
    private String proxyPort;

    AHImgResponse() {
    }

    /**
     * Leaves streamLength at 0.
     */
    AHImgResponse(int code, List<AHImgHeader> headers, InputStream stream) {
        this.code = code;
        this.headers = headers;
        this.stream = stream;
    }

    public int code() {
        return code;
    }

    AHImgResponse code(int code) {
        this.code = code;
        return this;
    }

    /**
     * Returns null for an empty key; otherwise it builds a new list of exact, case-sensitive key
     * matches, which is empty when none match.
     */
    public List<AHImgHeader> header(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        List<AHImgHeader> list = new ArrayList<>();
        for (AHImgHeader header : headers) {
            if (header.key().equals(key)) {
                list.add(header);
            }
        }
        return list;
    }

    public List<AHImgHeader> headers() {
        return headers;
    }

    AHImgResponse header(AHImgHeader header) {
        headers.add(header);
        return this;
    }

    AHImgResponse headers(List<AHImgHeader> headers) {
        this.headers = headers;
        return this;
    }

    public InputStream stream() {
        return stream;
    }

    /**
     * Whoever finally receives this response must close the stream; the stack closes it only for
     * attempts it discards.
     */
    AHImgResponse stream(InputStream stream) {
        this.stream = stream;
        return this;
    }

    public long streamLength() {
        return streamLength;
    }

    AHImgResponse streamLength(long streamLength) {
        this.streamLength = streamLength;
        return this;
    }

    IOException exception() {
        return exception;
    }

    AHImgResponse exception(IOException exception) {
        this.exception = exception;
        return this;
    }

    String host() {
        return host;
    }

    AHImgResponse host(String host) {
        this.host = host;
        return this;
    }

    String port() {
        return port;
    }

    AHImgResponse port(String port) {
        this.port = port;
        return this;
    }

    String protocol() {
        return protocol;
    }

    AHImgResponse protocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    String proxyName() {
        return proxyName;
    }

    AHImgResponse proxyName(String proxyName) {
        this.proxyName = proxyName;
        return this;
    }

    String proxyPort() {
        return proxyPort;
    }

    AHImgResponse proxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
        return this;
    }
}
