package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.widget.videostateview.complete.DefaultVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.error.DefaultVideoErrorView;
import com.calbedor.common.player.widget.videostateview.initial.DefaultVideoInitialView;
import com.calbedor.common.player.widget.videostateview.loading.DefaultVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.play.DefaultVideoPlayView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.platformplayer.AHBusinessVideoView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

import java.util.ArrayList;

/**
 * 业务(卡片/列表)里的播放器: 业务播放器, 状态视图、播放状态分发者和媒体信息用业务层的类型.
 * 播放状态分发者可以整个换给另一个播放器(续播时新播放器接手旧播放器的监听). 没有设置的状态视图
 * 用业务的默认视图(即播放器库的默认视图).
 */
public class AHVideoBizView extends AHBusinessVideoView {
    /** 不设初值: 父类构造时就会用到, 由 biz() 建出. */
    private PlayStateObservable mBizObservable;

    public AHVideoBizView(Context context) {
        this(context, null);
    }

    public AHVideoBizView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHVideoBizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCompleteLayout(null);
        setLoadFailLayout(null);
        setInitialLayout(null);
        setLoadingLayout(null);
        setPlayLayout(null);
    }

    private PlayStateObservable biz() {
        if (mBizObservable == null) {
            mBizObservable = new PlayStateObservable();
        }
        return mBizObservable;
    }

    @Override
    public IPlayStateListener getAHVideoPlayBizStateListener() {
        return biz();
    }

    /** 换成另一个分发者(连同它登记的监听). */
    public void replaceAHVideoPlayBizStateListener(PlayStateObservable observable) {
        mBizObservable = observable;
    }

    @Override
    public void registerPlayBizStateListener(AbsPlayStateListener listener) {
        biz().registerObserver(listener);
    }

    public void registerPlayBizStateListener(com.calbedor.common.player.listener.IPlayStateListener listener) {
        biz().registerObserver(listener);
    }

    @Override
    public ArrayList<com.calbedor.common.player.listener.IPlayStateListener> getAHVideoPlayBizStateListeners() {
        return biz().getRegisterListeners();
    }

    @Override
    public boolean isRegisterPlayBizStateListener() {
        return biz().isRegisterListener();
    }

    @Override
    public boolean isRegisterPlayBizStateListener(AbsPlayStateListener listener) {
        return biz().isRegisterListener(listener);
    }

    @Override
    public void unregisterPlayBizStateListener(AbsPlayStateListener listener) {
        biz().unregisterObserver(listener);
    }

    @Override
    public void unregisterProgressChangeListener(AbsPlayStateListener listener) {
        biz().unregisterObserver(listener);
    }

    public void unregisterProgressChangeListener(com.calbedor.common.player.listener.IPlayStateListener listener) {
        biz().unregisterObserver(listener);
    }

    @Override
    public void unregisterPlayBizStateListenerAll() {
        biz().unregisterAll();
        super.unregisterPlayBizStateListenerAll();
    }

    @Override
    public void unregisterProgressChangeListenerAll() {
        biz().unregisterAll();
        super.unregisterProgressChangeListenerAll();
    }

    @Override
    public void setCompleteLayout(com.calbedor.common.player.widget.videostateview.complete.IVideoCompleteView view) {
        super.setCompleteLayout(view != null ? view : new CompleteView(getHostApplicationContext()));
    }

    @Override
    public void setLoadFailLayout(com.calbedor.common.player.widget.videostateview.error.IVideoErrorView view) {
        super.setLoadFailLayout(view != null ? view : new ErrorView(getHostApplicationContext()));
    }

    @Override
    public void setInitialLayout(com.calbedor.common.player.widget.videostateview.initial.IVideoInitialView view) {
        super.setInitialLayout(view != null ? view : new InitialView(getHostApplicationContext()));
    }

    @Override
    public void setLoadingLayout(com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView view) {
        super.setLoadingLayout(view != null ? view : new LoadingView(getHostApplicationContext()));
    }

    @Override
    public void setPlayLayout(com.calbedor.common.player.widget.videostateview.play.IVideoPlayView view) {
        super.setPlayLayout(view != null ? view : new PlayView(getHostApplicationContext()));
    }

    @Override
    public IVideoCompleteView getCompleteLayout() {
        Object view = super.getCompleteLayout();
        return view instanceof IVideoCompleteView ? (IVideoCompleteView) view : null;
    }

    @Override
    public IVideoErrorView getLoadFailLayout() {
        Object view = super.getLoadFailLayout();
        return view instanceof IVideoErrorView ? (IVideoErrorView) view : null;
    }

    @Override
    public IVideoInitialView getInitialLayout() {
        Object view = super.getInitialLayout();
        return view instanceof IVideoInitialView ? (IVideoInitialView) view : null;
    }

    @Override
    public IVideoLoadingView getLoadingLayout() {
        Object view = super.getLoadingLayout();
        return view instanceof IVideoLoadingView ? (IVideoLoadingView) view : null;
    }

    @Override
    public IVideoPlayView getPlayLayout() {
        Object view = super.getPlayLayout();
        return view instanceof IVideoPlayView ? (IVideoPlayView) view : null;
    }

    /** 按视频id播放的内容: 由平台播放器按id取地址. */
    public boolean setContentMediaInfo(MediaInfo mediaInfo) {
        return setContentMediaModel(mediaInfo);
    }

    @Override
    public MediaInfo getContentMediaInfo() {
        Object info = super.getContentMediaInfo();
        return info instanceof MediaInfo ? (MediaInfo) info : null;
    }

    public void setFirstFrame(String imgUrl, ImageInfo imageInfo) {
        super.setFirstFrame(imgUrl, wrap(imageInfo));
    }

    public void setThumbImageUrl(String thumbImageUrl, ImageInfo imageInfo) {
        super.setThumbImageUrl(thumbImageUrl, wrap(imageInfo));
    }

    public void initVideoViewData(VideoBizViewData data, ImageInfo imageInfo, boolean visibleOperateButton) {
        super.initVideoViewData(data, wrap(imageInfo), visibleOperateButton);
    }

    private static com.calbedor.common.player.imageview.ImageInfo wrap(ImageInfo info) {
        return info == null ? null : new com.calbedor.common.player.imageview.ImageInfo(info);
    }

    /** 业务的默认状态视图: 播放器库的默认视图. */
    private static class CompleteView extends DefaultVideoCompleteView implements IVideoCompleteView {
        CompleteView(Context context) {
            super(context);
        }
    }

    private static class ErrorView extends DefaultVideoErrorView implements IVideoErrorView {
        ErrorView(Context context) {
            super(context);
        }
    }

    private static class InitialView extends DefaultVideoInitialView implements IVideoInitialView {
        InitialView(Context context) {
            super(context);
        }
    }

    private static class LoadingView extends DefaultVideoLoadingView implements IVideoLoadingView {
        LoadingView(Context context) {
            super(context);
        }
    }

    private static class PlayView extends DefaultVideoPlayView implements IVideoPlayView {
        PlayView(Context context) {
            super(context);
        }
    }
}
