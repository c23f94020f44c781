/*
 * Defines an abstract listener with two empty hooks, onReq and onRes, plus the two records they
 * receive. Neither hook is abstract, so a subclass overrides only the one it needs, and an empty
 * subclass does nothing. ReqInfo and ResInfo are filled through package-private setters that
 * return this for chaining, so only code in this package can build them, while every getter is
 * public for listeners. A ResInfo links back to its request through reqInfo.
 */
package com.calbedor.net.img;

import java.util.List;

/**
 * 整体请求监听
 */
public abstract class OverallRequestMonitor {

    /**
     * Receives a ReqInfo; the default body is empty, so overriding is optional.
     */
    public void onReq(ReqInfo reqInfo) {

    }

    /**
     * Receives a ResInfo; like onReq, the default does nothing.
     */
    public void onRes(ResInfo resInfo) {

    }


    /**
     * Unset fields keep Java defaults: 0 for code, time and imgSize, null for every object field,
     * so a listener cannot tell "not set" from a real 0 and must check for null.
     */
    public static class ResInfo {
        /**
         * Set through reqInfo(ReqInfo), giving a listener in onRes access to the request details
         * without a separate lookup.
         */
        private ReqInfo reqInfo;

        private String uuid;
        private long time;
        private String host;
        private String protocol;
        private String proxyName;

        private String proxyPort;

        private int code;
        private List<AHImgHeader> headers;
        private AHImgNetworkStack.Error netError;
        private Exception exception;

        public String uuid() {
            return uuid;
        }

        ResInfo uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public long time() {
            return time;
        }

        ResInfo time(long time) {
            this.time = time;
            return this;
        }

        public String host() {
            return host;
        }

        ResInfo host(String host) {
            this.host = host;
            return this;
        }

        public String protocol() {
            return protocol;
        }

        ResInfo protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public String proxyName() {
            return proxyName;
        }

        ResInfo proxyName(String proxyName) {
            this.proxyName = proxyName;
            return this;
        }

        public String proxyPort() {
            return proxyPort;
        }

        ResInfo proxyPort(String proxyPort) {
            this.proxyPort = proxyPort;
            return this;
        }

        public int code() {
            return code;
        }

        ResInfo code(int code) {
            this.code = code;
            return this;
        }

        public List<AHImgHeader> headers() {
            return headers;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show
         * through headers().
         */
        ResInfo headers(List<AHImgHeader> headers) {
            this.headers = headers;
            return this;
        }

        public AHImgNetworkStack.Error error() {
            return netError;
        }

        /**
         * Unlike the other chaining setters this one is public, so code outside the package can
         * attach an error; it still returns this.
         */
        public ResInfo error(AHImgNetworkStack.Error netError) {
            this.netError = netError;
            return this;
        }

        public Exception exception() {
            return exception;
        }

        /**
         * Public and returning void, so it cannot sit in the middle of a setter chain and must be
         * called as its own statement.
         */
        public void exception(Exception exception) {
            this.exception = exception;
        }

        public ReqInfo reqInfo() {
            return reqInfo;
        }

        ResInfo reqInfo(ReqInfo reqInfo) {
            this.reqInfo = reqInfo;
            return this;
        }

        /**
         * The backing field is declared after its accessors at the end of the class and starts at
         * 0.
         */
        ResInfo imgSize(int size) {
            this.imgSize = size;
            return this;
        }

        public int imgSize() {
            return imgSize;
        }

        /**
         * Stays 0 unless imgSize(int) is called.
         */
        private int imgSize;
    }

    /**
     * Same pattern as ResInfo: public getters, package-private setters returning this, and fields
     * that stay null or 0 until set.
     */
    public static class ReqInfo {
        private String uuid;
        private String orgUrl;
        private AHImgRequestStrategy strategy;
        private List<AHImgHeader> headers;
        private String reqUrl;
        private AHImgRequest.Type type;

        private long time;

        private String module;
        private String component;

        private String extrainfo;
        private String sdkname;
        private String sourceurl;


        public String uuid() {
            return uuid;
        }

        ReqInfo uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public String orgUrl() {
            return orgUrl;
        }

        ReqInfo orgUrl(String orgUrl) {
            this.orgUrl = orgUrl;
            return this;
        }

        public AHImgRequestStrategy strategy() {
            return strategy;
        }

        ReqInfo strategy(AHImgRequestStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public List<AHImgHeader> headers() {
            return headers;
        }

        /**
         * Stores the given list by reference, as ResInfo.headers does.
         */
        ReqInfo headers(List<AHImgHeader> headers) {
            this.headers = headers;
            return this;
        }

        public String reqUrl() {
            return reqUrl;
        }

        ReqInfo reqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
            return this;
        }

        public AHImgRequest.Type type() {
            return type;
        }

        ReqInfo type(AHImgRequest.Type type) {
            this.type = type;
            return this;
        }

        public long time() {
            return time;
        }

        ReqInfo time(long time) {
            this.time = time;
            return this;
        }

        public String module() {
            return module;
        }

        ReqInfo module(String module) {
            this.module = module;
            return this;
        }

        public String component() {
            return component;
        }

        ReqInfo component(String component) {
            this.component = component;
            return this;
        }

        public String extrainfo() {
            return extrainfo;
        }

        ReqInfo extrainfo(String extrainfo) {
            this.extrainfo = extrainfo;
            return this;
        }

        public String sdkname() {
            return sdkname;
        }

        ReqInfo sdkname(String sdkname) {
            this.sdkname = sdkname;
            return this;
        }

        public String sourceurl() {
            return sourceurl;
        }

        /**
         * The only ReqInfo setter that is public and returns void, so it cannot be chained like
         * the others.
         */
        public void sourceurl(String sourceurl) {
            this.sourceurl = sourceurl;
        }
    }

}
