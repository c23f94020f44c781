package com.calbedor.mediaplayer.utils;

/**
 * 播放内核的日志出口: 内核在首播成功、出错、拖动、首次加载、缓冲结束和释放时交出一条日志,
 * 由设置的回调(应用的日志上报)处理; 没有回调时不处理.
 */
public class VideoInfoReporter {
    public interface VideoPlayerInfoCallback {
        void reportPlayerSuccess(VideoLogInfoEntity entity);

        void reportPlayerStatusInfo(VideoLogInfoEntity entity);

        void reportPlayerSeekInfo(VideoLogInfoEntity entity);

        void reportPlayerErrorInfo(VideoLogInfoEntity entity);

        void reportPlayerLoadingInfo(VideoLogInfoEntity entity);

        void reportPlayerBufferingInfo(VideoLogInfoEntity entity);
    }

    private static final VideoInfoReporter INSTANCE = new VideoInfoReporter();
    private volatile VideoPlayerInfoCallback mCallback;

    public static VideoInfoReporter getInstance() {
        return INSTANCE;
    }

    public void setVideoPlayerInfoCallback(VideoPlayerInfoCallback callback) {
        mCallback = callback;
    }

    public void success(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerSuccess(entity);
        }
    }

    public void status(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerStatusInfo(entity);
        }
    }

    public void seek(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerSeekInfo(entity);
        }
    }

    public void error(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerErrorInfo(entity);
        }
    }

    public void loading(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerLoadingInfo(entity);
        }
    }

    public void buffering(VideoLogInfoEntity entity) {
        VideoPlayerInfoCallback callback = mCallback;
        if (callback != null) {
            callback.reportPlayerBufferingInfo(entity);
        }
    }
}
