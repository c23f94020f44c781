package com.calbedor.mediaplayer.widget;

/**
 * 正在播放的媒体: 它的地址.
 */
public class AHMediaInfo {
    private final String mUrl;

    public AHMediaInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
