package com.miravex.autohome.advert;

import com.calbedor.advertsdk.business.view.splash.AdvertSplashInnerHolder;
import com.calbedor.mediaplayer.widget.IMediaController;

/**
 * 开屏视频广告：用播放器的控制播放广告素材，播完通知广告结束
 */
public class VideoAdvertCallBackImpl implements AdvertSplashInnerHolder.VideoAdvertCallBack {

    private final IMediaController mMediaController;

    public VideoAdvertCallBackImpl(IMediaController mediaController) {
        mMediaController = mediaController;
    }

    @Override
    public void play(String path, Runnable onComplete) {
        mMediaController.setOnCompletionListener(onComplete);
        mMediaController.setVideoPath(path);
        mMediaController.start();
    }

    @Override
    public void stop() {
        mMediaController.release();
    }
}
