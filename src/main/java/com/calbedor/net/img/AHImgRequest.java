/*
 * Mutable, chainable description of one image request: URL, headers, tracking fields and a random
 * uuid, plus the strategy, type and retry count that AHImgNetworkStack updates while retrying.
 */
package com.calbedor.net.img;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AHImgRequest {

    /**
     * Retries allowed per request: canRetry is true at counts 0 and 1 and false from 2 on.
     */
    public static final int MAX_RETRY_COUNT = 2;

    private String url;
    private List<AHImgHeader> headers = new ArrayList<>();
    private String uuid;
    private AHImgRequestStrategy strategy;
    private int retryCount = 0;
    private Type type = Type.NORMAL;
    private String module;
    private String component;
    private String extrainfo;

    private String sdkname;
    private String sourceurl;

    public enum Type {
        NORMAL,
        RETRY,
        NULL,
    }

    public AHImgRequest() {
        uuid = UUID.randomUUID().toString();
    }

    public AHImgRequest(String url) {
        this.url = url;
        uuid = UUID.randomUUID().toString();
    }

    public String url() {
        return url;
    }

    public AHImgRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns the live list; AHImgNetworkStack clears and refills it when an interceptor rewrites
     * the request.
     */
    public List<AHImgHeader> headers() {
        return headers;
    }

    /**
     * Silently skips a null header and any with an empty key or value; duplicates are kept.
     */
    public AHImgRequest header(AHImgHeader header) {
        if (header == null) {
            return this;
        }

        if (!TextUtils.isEmpty(header.key()) && !TextUtils.isEmpty(header.val())) {
            headers.add(header);
        }

        return this;
    }

    String uuid() {
        return uuid;
    }

    AHImgRequestStrategy strategy() {
        return strategy;
    }

    void strategy(AHImgRequestStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * The copy gets a new uuid and starts with no strategy, retry count 0 and type NORMAL. Its
     * header objects are shared with this request, and the same empty-key or empty-value filter
     * applies again.
     */
    @Override
    protected AHImgRequest clone() {
        AHImgRequest request = new AHImgRequest();
        request.url(url);

        for (AHImgHeader header : headers) {
            request.header(header);
        }

        request.module(module());
        request.component(component());
        request.extrainfo(extrainfo());

        request.sdkname(sdkname());
        request.sourceurl(sourceurl());

        return request;
    }

    boolean canRetry() {
        return retryCount < MAX_RETRY_COUNT;
    }

    /**
     * Called once per accepted retry, from AHImgNetworkStack.handleRequestRetry.
     */
    void markRetried() {
        retryCount++;
    }

    Type type() {
        return type;
    }

    AHImgRequest type(Type type) {
        this.type = type;
        return this;
    }

    String module() {
        return module;
    }

    public AHImgRequest module(String module) {
        this.module = module;
        return this;
    }

    String component() {
        return component;
    }

    public AHImgRequest component(String component) {
        this.component = component;
        return this;
    }

    String extrainfo() {
        return extrainfo;
    }

    public AHImgRequest extrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
        return this;
    }

    public String sdkname() {
        return sdkname;
    }

    public AHImgRequest sdkname(String sdkname) {
        this.sdkname = sdkname;
        return this;
    }

    public String sourceurl() {
        return sourceurl;
    }

    public AHImgRequest sourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
        return this;
    }
}
