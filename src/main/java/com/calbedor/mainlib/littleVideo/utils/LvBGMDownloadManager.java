/*
 * Downloads background-music files from a URL into a fixed folder on external storage, and reuses
 * a file already at the derived path instead of fetching it again. download checks the URL, makes
 * sure the folder exists and derives the target path from the last path segment of the URL. It
 * then either reports the existing file or starts an asynchronous HttpDownloader job, relaying
 * progress and success and turning any failure into ERROR_CODE_UNKNOW. safeCheckDownload first
 * requests the storage write permission and runs the same check and download only once it is
 * granted. Every callback goes to an optional MusicDownloadListener.
 */
package com.calbedor.mainlib.littleVideo.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.HttpDownloader;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;

import java.io.File;
import java.util.List;

public class LvBGMDownloadManager {

    private static final String TAG = "LvBGMDownloadManager";
    public static final String AUTOHOME_CACHE_DIR = "autohomespeed/cache";
    public static final String LITTLEAV_BACKGROUND_MUSIC_DIR = "ahlittleav/bgm";

    /**
     * Error codes passed to MusicDownloadListener.onFailed, each sent with the message constant
     * that follows it.
     */
    public static final int ERROR_CODE_PERMISSON_DENY = 1; //无外部存储权限
    public static final String ERROR_MESSAGE_PERMISSON_DENY = "缺少存储权限";
    public static final int ERROR_CODE_STORAGE_ERROR = 2; //存储错误
    public static final String ERROR_MESSAGE_STORAGE_ERROR = "存储错误";
    public static final int ERROR_CODE_INVALID_PARAMS = 3; //无效的参数
    public static final String ERROR_MESSAGE_INVALID_PARAMS = "无效请求参数";
    public static final int ERROR_CODE_UNKNOW = 4; //下载未知错误
    public static final String ERROR_MESSAGE_UNKNOW = "未知错误";

    /**
     * One downloader per manager; stop() forwards to it.
     */
    private HttpDownloader downloader;
    private String mDownloadDir;

    public LvBGMDownloadManager() {
        downloader = new HttpDownloader();
        // Gives the external storage root followed by autohomespeed/cache/ahlittleav/bgm, and the
        // folder is created right away.
        mDownloadDir = Environment.getExternalStorageDirectory() + File.separator + AUTOHOME_CACHE_DIR
                + File.separator + LITTLEAV_BACKGROUND_MUSIC_DIR;
        FileUtils.createDir(mDownloadDir);
    }

    public void download(String url, final MusicDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed(ERROR_CODE_INVALID_PARAMS, ERROR_MESSAGE_INVALID_PARAMS);
            }
            return;
        } else {
            // The folder may have been deleted since construction, so it is created again before
            // each download.
            if (!FileUtils.isFileExist(mDownloadDir)) {
                FileUtils.createDir(mDownloadDir);
            }
            String downloadPath = getDownloadPath(url);
            if (TextUtils.isEmpty(downloadPath)) {
                LogUtils.d(TAG, "音乐文件存储路径错误");
                if (listener != null) {
                    listener.onFailed(ERROR_CODE_STORAGE_ERROR, ERROR_MESSAGE_STORAGE_ERROR);
                }
                return;
            } else {

                // Only the presence of a file decides a cache hit, so two URLs that end in the
                // same file name share one local file.
                if (!TextUtils.isEmpty(downloadPath) && FileUtils.isFileExist(downloadPath)) {
                    //已存在于本地
                    if (listener != null) {
                        listener.onSucceed(downloadPath);
                    }
                    return;
                } else {
                    //未存在于本地，开始下载
                    downloader.asyncDownload(url, downloadPath, new HttpDownloader.HttpDownloaderListener() {
                        @Override
                        public void onProgress(String url, int totalLength, float progress, float speed) {
                            if (listener != null) {
                                listener.onProgress(url, totalLength, progress, speed);
                            }
                        }

                        @Override
                        public void onSucceed(String filePath) {
                            if (listener != null) {
                                listener.onSucceed(filePath);
                            }
                        }

                        // The downloader's own errorCode and url are dropped, and the listener
                        // always receives ERROR_CODE_UNKNOW with its message.
                        @Override
                        public void onFailed(String url, int errorCode) {
                            if (listener != null) {
                                listener.onFailed(ERROR_CODE_UNKNOW, ERROR_MESSAGE_UNKNOW);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A null context or an empty URL fails at once with ERROR_CODE_INVALID_PARAMS, without asking
     * for permission.
     */
    public void safeCheckDownload(Context context, final String musicUrl, final MusicDownloadListener listener) {
        if (context == null || TextUtils.isEmpty(musicUrl)) {
            if (listener != null) {
                listener.onFailed(ERROR_CODE_INVALID_PARAMS, ERROR_MESSAGE_INVALID_PARAMS);
            }
            return;
        }

        AHPermission.with(context).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Checks for the cached file only after permission is granted. On a miss,
                        // download repeats the check and also creates the folder.
                        String path = LvBGMDownloadManager.this.getDownloadPath(musicUrl);
                        //下载音乐之前进行容错处理
                        if (!TextUtils.isEmpty(path) && FileUtils.isFileExist(path)) {
                            if (listener != null) {
                                listener.onSucceed(path);
                            }
                        } else {
                            // Wraps the caller's listener so that its null check is applied,
                            // passing each event and error code through unchanged.
                            download(musicUrl, new MusicDownloadListener() {
                                @Override
                                public void onProgress(String url, int totalLength, float progress, float speed) {
                                    if (listener != null) {
                                        listener.onProgress(url, totalLength, progress, speed);
                                    }
                                }

                                @Override
                                public void onSucceed(String filePath) {
                                    if (listener != null) {
                                        listener.onSucceed(filePath);
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode, String message) {
                                    if (listener != null) {
                                        listener.onFailed(errorCode, message);
                                    }
                                }
                            });
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (listener != null) {
                            listener.onFailed(ERROR_CODE_PERMISSON_DENY, ERROR_MESSAGE_PERMISSON_DENY);
                        }
                    }
                })
                .start();
    }

    private String getDownloadPath(String url) {

        String savedFileName;
        int queryIndex = url.indexOf("?");
        // Searching backward from the '?' keeps a slash inside the query string from being taken
        // as the start of the name.
        int lastIndexOf = queryIndex == -1 ? url.lastIndexOf("/") : url.lastIndexOf("/", queryIndex);
        if (lastIndexOf == -1 || lastIndexOf == (queryIndex == -1 ? url.length() : queryIndex) - 1) {
            savedFileName = String.valueOf(System.currentTimeMillis());
        } else {
            int spIndex = url.indexOf("?");
            if (spIndex == -1) {
                savedFileName = url.substring(lastIndexOf + 1);
            } else {
                savedFileName = url.substring(lastIndexOf + 1, spIndex);
            }
        }

        return mDownloadDir + File.separator + savedFileName;
    }

    /**
     * 删除音乐文件
     *
     * @param musicPath 音乐文件路径
     */
    public static void deleteMusic(String musicPath) {
        // Static, so it needs no instance. It also removes the .temp and .temp.cfg files kept next
        // to the music file.
        if (TextUtils.isEmpty(musicPath)) return;
        FileUtils.deleteFile(musicPath);
        //同时删除会产生的临时文件
        FileUtils.deleteFile(musicPath + ".temp");
        FileUtils.deleteFile(musicPath + ".temp.cfg");
    }

    public void stop() {
        if (downloader != null) {
            downloader.stop();
        }
    }

    /**
     * Receives download results. errorCode in onFailed is always one of the ERROR_CODE_* constants
     * above.
     */
    public interface MusicDownloadListener {

        public void onProgress(final String url, int totalLength, float progress, final float bps);

        public void onSucceed(String filePath);

        public void onFailed(int errorCode, String message);

    }
}
