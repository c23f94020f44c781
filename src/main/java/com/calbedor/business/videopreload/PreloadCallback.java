package com.calbedor.business.videopreload;

/**
 * Where a video preloader keeps what it fetched: whether a video's start is cached already, and
 * the cached part once fetched.
 */
public interface PreloadCallback {
    boolean isCacheFileExist(String url);

    void savePreLoadCache(String url, String filePath, long totalLength, long fileLength);
}
