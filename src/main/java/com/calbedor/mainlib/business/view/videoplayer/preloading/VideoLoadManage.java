package com.calbedor.mainlib.business.view.videoplayer.preloading;

import android.content.Context;

import com.calbedor.business.videopreload.HttpVideoDownloader;
import com.calbedor.business.videopreload.PreloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Preloads the start of feed videos: a video not cached yet is fetched (HttpVideoDownloader keeps
 * only its first part) into the preload folder and handed to the preload callback, which keeps
 * the cache index.
 */
public class VideoLoadManage {
    private static VideoLoadManage sInstance;

    private File mDir;
    private PreloadCallback mPreloadCallback;
    private final Map<String, HttpVideoDownloader> mRunning = new HashMap<>();

    public static synchronized VideoLoadManage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoLoadManage();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mDir = new File(context.getCacheDir(), dirName());
        mDir.mkdirs();
    }

    /** The folder under the cache dir that keeps the fetched starts. */
    protected String dirName() {
        return "video_preload";
    }

    public synchronized void setPreloadCallback(PreloadCallback callback) {
        mPreloadCallback = callback;
    }

    /**
     * Starts fetching the start of the video unless it is cached or being fetched.
     */
    public synchronized void preload(final String url) {
        final PreloadCallback callback = mPreloadCallback;
        if (mDir == null || url == null || mRunning.containsKey(url) || (callback != null && callback.isCacheFileExist(url))) {
            return;
        }
        final File file = new File(mDir, Integer.toHexString(url.hashCode()) + ".mp4");
        HttpVideoDownloader downloader = new HttpVideoDownloader();
        mRunning.put(url, downloader);
        downloader.asyncDownload(url, file.getAbsolutePath(), new HttpVideoDownloader.HttpDownloaderListener() {
            @Override
            public void onSucceed(String fileUrl, long downLoadFileSize, long fileSize) {
                done(url);
                if (callback != null) {
                    callback.savePreLoadCache(url, file.getAbsolutePath(), fileSize, downLoadFileSize);
                }
            }

            @Override
            public void onProgress(String fileUrl, int progress, float fileSize, float speed) {
            }

            @Override
            public void onFailed(String fileUrl, int code) {
                done(url);
            }
        });
    }

    private synchronized void done(String url) {
        mRunning.remove(url);
    }

    /**
     * Stops the preload of one url if it is still running.
     */
    public synchronized void stop(String url) {
        HttpVideoDownloader downloader = mRunning.remove(url);
        if (downloader != null) {
            downloader.stop();
        }
    }

    /**
     * Stops every preload still running.
     */
    public synchronized void stopAll() {
        for (HttpVideoDownloader downloader : mRunning.values()) {
            downloader.stop();
        }
        mRunning.clear();
    }
}
