package com.calbedor.mediaplayer.utils;

/**
 * 播放内核的一条播放日志: 地址与清晰度, 各阶段耗时(毫秒), 画面尺寸与时长, 出错信息, 时间戳.
 * 未知的项为0或空串.
 */
public class VideoLogInfoEntity {
    private boolean initialPlay;
    private String url = "";
    private int quality;
    private long load_cost;
    private long request_url_cost;
    private long tcp_prepare_cost;
    private long seek_cost;
    private float tcp_speed;
    private int bit_rate;
    private int video_width;
    private int video_height;
    private long duration;
    private long playerTotalDuration;
    private String httpcode = "";
    private String tcpcode = "";
    private String videoip = "";
    private String errortype = "";
    private String errorsubtype = "";
    private String errormessage = "";
    private long timestamp;
    private long loadingTime;
    private long bufferingTime;

    public boolean isInitialPlay() {
        return initialPlay;
    }

    public void setInitialPlay(boolean initialPlay) {
        this.initialPlay = initialPlay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getLoad_cost() {
        return load_cost;
    }

    public void setLoad_cost(long load_cost) {
        this.load_cost = load_cost;
    }

    public long getRequest_url_cost() {
        return request_url_cost;
    }

    public void setRequest_url_cost(long request_url_cost) {
        this.request_url_cost = request_url_cost;
    }

    public long getTcp_prepare_cost() {
        return tcp_prepare_cost;
    }

    public void setTcp_prepare_cost(long tcp_prepare_cost) {
        this.tcp_prepare_cost = tcp_prepare_cost;
    }

    public long getSeek_cost() {
        return seek_cost;
    }

    public void setSeek_cost(long seek_cost) {
        this.seek_cost = seek_cost;
    }

    public float getTcp_speed() {
        return tcp_speed;
    }

    public void setTcp_speed(float tcp_speed) {
        this.tcp_speed = tcp_speed;
    }

    public int getBit_rate() {
        return bit_rate;
    }

    public void setBit_rate(int bit_rate) {
        this.bit_rate = bit_rate;
    }

    public int getVideo_width() {
        return video_width;
    }

    public void setVideo_width(int video_width) {
        this.video_width = video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public void setVideo_height(int video_height) {
        this.video_height = video_height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlayerTotalDuration() {
        return playerTotalDuration;
    }

    public void setPlayerTotalDuration(long playerTotalDuration) {
        this.playerTotalDuration = playerTotalDuration;
    }

    public String getHttpcode() {
        return httpcode;
    }

    public void setHttpcode(String httpcode) {
        this.httpcode = httpcode;
    }

    public String getTcpcode() {
        return tcpcode;
    }

    public void setTcpcode(String tcpcode) {
        this.tcpcode = tcpcode;
    }

    public String getVideoip() {
        return videoip;
    }

    public void setVideoip(String videoip) {
        this.videoip = videoip;
    }

    public String getErrortype() {
        return errortype;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }

    public String getErrorsubtype() {
        return errorsubtype;
    }

    public void setErrorsubtype(String errorsubtype) {
        this.errorsubtype = errorsubtype;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public long getBufferingTime() {
        return bufferingTime;
    }

    public void setBufferingTime(long bufferingTime) {
        this.bufferingTime = bufferingTime;
    }
}
