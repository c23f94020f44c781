package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.calbedor.common.player.R;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.callback.ImageCallBack;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.ImageInfo;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.VideoClickCall;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.ViewFilletedCornerHelper;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.mediaplayer.utils.AHVideoPlayerUtils;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    // 播放的UI状态 {AHVideoBizViewStateType}
    protected int mCurrentUIState;
    /**
     * The top container.
     */
    private ICommVideoTopBar topContainer;
    /**
     * The reserve container.
     */
    private FrameLayout reserve;
    /**
     * The bottom container.
     */
    private ICommVideoBottomBar commVideoBottomBar;
    /**
     * The video view.
     */
    protected AHVideoView ahVideoView;
    /**
     * The lock button.
     */
    ImageView mLockView;
    /**
     * The video view screenshot.
     */
    AHVideoImageView videoView_screenshot;
    ProgressBar progressBarAlong;
    private FrameLayout mStartContainer;

    /**
     * The presenter.
     */

    protected AHCommVideoViewPresenterImpl mPresenter;

    /**
     * VideoClick
     */
    private VideoClickCall mVideoClickCall;
    String mVideoTitle;
    protected VideoBizViewData mVideoBizViewData;
    ImageInfo mInitialThumbImageInfo;
    String mInitialThumbImageUrl;
    ImageInfo mCompleteThumbImageInfo;
    String mCompleteThumbImageUrl;
    private ImageCallBack mImageCallBack;
    private ImageCallBack mDefaultImgCallback;
    private String mVoideSpeed;
    protected AHVideoViewSetting mAHVideoViewSetting;
    private boolean isHiddenStateView;

    private AHVideoViewSetting mAHVideoViewNormalSetting;
    private AHVideoViewSetting mAHVideoViewFullScreenSetting;

    private IOperateListener mIOperateListener;
    boolean isFirstFrame;
    Bitmap mScreenshotBitmap;
    boolean mIs234GAlert;
    boolean mIsLockVideo;
    boolean mUserLockVideo;
    ViewFilletedCornerHelper mViewFilletedCornerHelper;


    private @SuppressLint("HandlerLeak")
    Handler mHandler;
    private boolean isResumeSetScreenshot = false;


    protected long mConfigurationChangedTime;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AHVideoBizViewStateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoideSpeed {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RightToolType {
    }
    /**
     * Returns false when nothing is playable. Null clears the presenter's media info; a missing
     * request callback together with an empty URL is rejected before any state changes.
     */
    public  boolean setContentMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
             mPresenter.setMediaInfo(null);
            return false;
        }

        if(mediaInfo.getVideoRequestCallback() == null && TextUtils.isEmpty(mediaInfo.getUrl())){
            return  false;
        }

        MediaInfo mediaInfoOld = null;
        mediaInfoOld = mPresenter.getMediaInfo();
        // The callbacks are compared by reference. A new MediaInfo carrying the same callback
        // object keeps the current view data, and when no media info was set before, nothing is
        // reset.
        if (mediaInfoOld != null && mediaInfo.getVideoRequestCallback() != mediaInfoOld.getVideoRequestCallback()) {
            mVideoBizViewData = null;
            resetVideoView();

        }

        // A plain URL with no request callback is wrapped as a one-entry video list at a fixed
        // quality of 100, carrying the media id.
        if(mediaInfo.getVideoRequestCallback() == null && !TextUtils.isEmpty(mediaInfo.getUrl())){
            ArrayList<VideoInfo> tempVideoInfos = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(mediaInfo.getUrl());
            videoInfo.setQuality(100);
            videoInfo.setId(mediaInfo.getId());
            tempVideoInfos.add(videoInfo);
            setVideoInfos(tempVideoInfos);

        }

        // The presenter receives the new media info only after the reset and the video list are
        // applied.
        mPresenter.setMediaInfo(mediaInfo);
        return true;

    }


    public MediaInfo getContentMediaInfo() {
        return mPresenter.getMediaInfo();
    }



    /**
     * 初始化VideoView需要的数据
     */
    public void initVideoViewData(VideoBizViewData mVideoBizViewData) {
        initVideoViewData(mVideoBizViewData, true);

    }

    public void initVideoViewData(VideoBizViewData mVideoBizViewData, boolean visibleOperateButton) {
        initVideoViewData(mVideoBizViewData, null, visibleOperateButton);
    }

    /**
     * The view is reset only when different, non-null data was already set. Passing the same
     * object skips the reset, and passing null clears the field without resetting.
     */
    public void initVideoViewData(VideoBizViewData mVideoBizViewData, ImageInfo mInitialThumbImageInfo, boolean visibleOperateButton) {
        if (this.mVideoBizViewData != null && mVideoBizViewData != this.mVideoBizViewData) {
            resetVideoView();
        }
        this.mVideoBizViewData = mVideoBizViewData;
        if (this.mVideoBizViewData != null) {
            setmVideoInfos(this.mVideoBizViewData.getCopieslist(), false);
            // The thumbnails are replaced only when the data has an image URL; otherwise the
            // previous thumbnails stay.
            if (!TextUtils.isEmpty(this.mVideoBizViewData.getImg())) {
                setThumbImageUrl(this.mVideoBizViewData.getImg(), mInitialThumbImageInfo);
            }
            setVideoTitle(this.mVideoBizViewData.getTitle());
        }
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        setInitialThumbImageUrl(thumbImageUrl);
        setCompleteThumbImageUrl(thumbImageUrl);
    }

    public void setThumbImageUrl(String thumbImageUrl, ImageInfo mInitialThumbImageInfo) {
        setInitialThumbImageUrl(thumbImageUrl, mInitialThumbImageInfo);
        setCompleteThumbImageUrl(thumbImageUrl, mInitialThumbImageInfo);
    }

    /**
     * A caller-supplied image callback takes precedence. Otherwise the default callback loads the
     * image, so it must be non-null whenever no custom one is set.
     */
    public void setInitialThumbImageUrl(String thumbImageUrl, ImageInfo mInitialThumbImageInfo) {
        this.mInitialThumbImageUrl = thumbImageUrl;
        this.mInitialThumbImageInfo = mInitialThumbImageInfo;
        if (mImageCallBack != null) {
            mImageCallBack.setImageUrl(thumbImageUrl, getInitialLayout().getThumbImageView());
        } else {
            mDefaultImgCallback.setImageUrl(thumbImageUrl, getInitialLayout().getThumbImageView());
        }
    }

    public void setInitialThumbImageUrl(String thumbImageUrl) {
        setInitialThumbImageUrl(thumbImageUrl, null);
    }

    /**
     * This follows the same callback precedence as the initial thumbnail, but targets the
     * completion layout's image view.
     */
    public void setCompleteThumbImageUrl(String thumbImageUrl, ImageInfo mCompleteThumbImageInfo) {
        this.mCompleteThumbImageUrl = thumbImageUrl;
        this.mCompleteThumbImageInfo = mCompleteThumbImageInfo;
        if (mImageCallBack != null) {
            mImageCallBack.setImageUrl(thumbImageUrl, getCompleteLayout().getThumbImageView());
        } else {
            mDefaultImgCallback.setImageUrl(thumbImageUrl, getCompleteLayout().getThumbImageView());
        }
    }

    public void setCompleteThumbImageUrl(String thumbImageUrl) {
        setCompleteThumbImageUrl(thumbImageUrl, null);
    }

    /**
     * 设置视频标题
     */
    public void setVideoTitle(String mVideoTitle) {
        this.mVideoTitle = mVideoTitle;
        topContainer.getTitleTextView().setText(this.mVideoTitle);
    }

    /**
     * 设置VideoView的配置
     * @param viewSetting
     */
    public void initVideoViewSetting(AHVideoViewSetting viewSetting) {
        initVideoViewSetting(viewSetting,null);
    }
    /**
     * 设置VideoView的配置
     * //fullScreenViewSetting需要单独设置，根据需要，设置在普通模式还是全屏模式下不同的配置
     * @param viewSetting
     */
    public void initVideoViewSetting(AHVideoViewSetting viewSetting,AHVideoViewSetting fullScreenViewSetting) {

        // A null normal setting keeps whatever was set before. A null full-screen setting is
        // replaced by a newly created default on every call.
        if(viewSetting != null){
            mAHVideoViewNormalSetting =  viewSetting;
        }

        if(fullScreenViewSetting !=null){
            mAHVideoViewFullScreenSetting = fullScreenViewSetting;

        }else{
            mAHVideoViewFullScreenSetting = AHVideoViewSetting.createFullScreenSetting();
        }

        // When not in full screen and no normal setting was ever supplied, the active setting is
        // left unchanged. It must already be non-null, because the code below reads it.
        if(isFullScreen()){
            mAHVideoViewSetting = mAHVideoViewFullScreenSetting;
        }else{
            if(mAHVideoViewNormalSetting != null){
                mAHVideoViewSetting = mAHVideoViewNormalSetting;
            }
        }

        if (mAHVideoViewSetting.isGravityInduction()) {
            registerOrientation();
        } else {
            unregisterOrientation();
        }

        //锁屏按钮设置，如果不支持锁屏，需要主动隐藏锁屏按钮
        if (!mAHVideoViewSetting.isLockScreen()) {
            // Both lock flags are cleared so an earlier lock does not persist once locking is
            // disabled.
            mLockView.setVisibility(View.GONE);
            mIsLockVideo =false;
            mUserLockVideo=false;

        }
        //设置进度条是否显示
        if (!mAHVideoViewSetting.isShowAlongProgressBar()) {
            // These checks only hide. A true value does not show the progress bar or the
            // containers again here.
            progressBarAlong.setVisibility(GONE);
        }


        if (!mAHVideoViewSetting.isShowBottomContainer()) {
            hideOrShowBottomContainer(false, true, true);
        }

        if (!mAHVideoViewSetting.isShowTopContainer()) {
            hideOrShowTopContainer(false, true);
        }

    }

    public void setImageCallBack(ImageCallBack imageCallBack) {
        this.mImageCallBack = imageCallBack;
        // The initial thumbnail falls back to the bundled placeholder. The new callback applies
        // only to image URLs set after this call.
        getInitialLayout().getThumbImageView().setImageResource(R.drawable.ahlib_live_logo_640_480);
    }

    public void goBack() {
        // A listener returning true from onClickBack consumes the back action.
        if (mIOperateListener == null ||
                (mIOperateListener != null && !mIOperateListener.onClickBack())) {
            if (isFullScreen()) {
                // Inside this branch the arguments evaluate to false and 0, so the view leaves
                // full screen, flagged as a click-driven switch.
                trySwitchBigAndSmall(!isFullScreen(), (!isFullScreen() ? 3 : 0), true);
            } else {
                // When the host is not an Activity, going back outside full screen does nothing.
                if (getHostContext() instanceof Activity) {
                    ((Activity) getHostContext()).finish();
                }
            }
        }
    }

    public void onResume() {
        LogUtils.d("AHLiveVideoBizView-View", "----onResume");
        // The stored playback speed is applied again on every resume.
        setVoideSpeed(mVoideSpeed);
        // 开启重力系统
        if (mAHVideoViewSetting.isGravityInduction()) {
            ScreenOrientationManager.getInstance(getHostContext()).enable();
        }
        // The first resume only arms the flag. From the second resume on, the bitmap saved by
        // onPause is shown so the view matches what was visible before leaving.
        if (isResumeSetScreenshot) {
            // 暂停前保存了截图则当前设置截图，则和离开前内容保持一致
            if (mScreenshotBitmap != null) {
                setVideoViewScreenshot(mScreenshotBitmap);
            }

        } else {
            isResumeSetScreenshot = true;
        }
        if (mPresenter.getBufferState() == 0) {
            changeUiToWait();
        }
        // The gesture tip is shown 200 ms after resuming; onPause hides it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideOrShowGesturesTipView(true);
            }
        }, 200);
        mConfigurationChangedTime = System.currentTimeMillis();
        mPresenter.onResume();

    }

    public void onPause() {
        LogUtils.d("AHLiveVideoBizView-View", "----onPause");
        // The orientation listener is disabled here to mirror the enable in onResume.
        if (mAHVideoViewSetting.isGravityInduction()) {
            ScreenOrientationManager.getInstance(getHostContext()).disable();
        }
        hideOrShowGesturesTipView(false);
        // The screenshot is saved before the presenter is paused.
        saveScreenshot();
        cancelFullscreenAction();
        mPresenter.onPause();
    }

    public FrameLayout getReserveLayout() {
        // The reserve container is looked up once and then cached.
        if (reserve == null) {
            reserve = (FrameLayout) findViewById(R.id.reserve);
        }
        return reserve;
    }

    boolean isReserveLayoutHandleLiuHai;
    public void reserveLayoutHandleLiuHai(boolean isHandel){
        isReserveLayoutHandleLiuHai = isHandel;
    }

    public LinearLayout getTopRightCorner() {
        return getTopBar().getTopRightCorner();
    }

    public LinearLayout getTopLeftCorner() {
        return getTopBar().getTopLeftCorner();
    }

    public  void keepScreenOn(Activity activity, boolean on) {
        AHVideoView.keepScreenOn(activity, on);
    }

    @Override
    public void keepScreenOn(boolean on) {
        ahVideoView.keepScreenOn(on);
    }

    public void setAutoGainFocusEnabled(boolean value) {
        mPresenter.setAutoGainFocusEnabled(value);
    }

    public boolean isAutoGainFocusEnabled() {
        return mPresenter.isAutoGainFocusEnabled();
    }

    public boolean isQuietPlayMode() {
        return mPresenter.isQuietPlayMode();
    }

    public void setQuietPlayMode(boolean value) {
        mPresenter.setQuietPlayMode(value);
    }

    /**
     * Seek player to position, then start to play
     */
    public void seekPlayerTo(final int position) {
        // The seek reaches the player only in presenter states 4, 3 or 2. The progress bars, time
        // text and video point are updated in every state.
        if (mPresenter.getmCurrentState() == 4
                || mPresenter.getmCurrentState() == 3
                || mPresenter.getmCurrentState() == 2) {
            mPresenter.seekPlayerTo(position);
        }

        commVideoBottomBar.getProgressBar().setProgress(position);
        progressBarAlong.setProgress(position);
        commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(position));
        setVideoPoint(position);
    }

    public void setFirstFrame(Bitmap bitmap) {
        // The first frame applies only in UI state 0. A null bitmap is ignored, and so is an empty
        // URL in the string overloads.
        if (mCurrentUIState == 0) {
            if (bitmap == null)
                return;
            this.isFirstFrame = true;
            videoView_screenshot.setImageBitmap(bitmap);
            videoView_screenshot.setVisibility(VISIBLE);
        }
    }

    public void setFirstFrame(Bitmap bitmap, ImageView.ScaleType scaleType) {
        if (mCurrentUIState == 0) {
            if (bitmap == null)
                return;
            this.isFirstFrame = true;
            videoView_screenshot.setImageBitmap(bitmap);
            videoView_screenshot.setScaleType(scaleType);
            videoView_screenshot.setVisibility(VISIBLE);
        }
    }

    public void setFirstFrame(String imgUrl) {
        setFirstFrame(imgUrl, null);
    }

    public void setFirstFrame(String imgUrl, ImageInfo mInitialThumbImageInfo) {
        // When a custom image callback is set, it loads the URL; otherwise the image view loads it
        // itself.
        if (mCurrentUIState == 0) {
            if (TextUtils.isEmpty(imgUrl))
                return;
            this.isFirstFrame = true;
            videoView_screenshot.setVisibility(VISIBLE);
            if (mImageCallBack != null) {
                mImageCallBack.setImageUrl(imgUrl, videoView_screenshot);
            } else {
                videoView_screenshot.setImageUrl(imgUrl);
            }
        }
    }

    public void setFirstFrameImageViewScaleType(ImageView.ScaleType scaleType) {
        videoView_screenshot.setScaleType(scaleType);
    }

    public View getFullScreenButton() {
        return commVideoBottomBar.getFullscreenButton();
    }

    /**
     * 检测是否在播放视频的时候，显示4G网络警告
     */
    public boolean isPlayShowVideo234GAlert() {
        // The alert is needed only when all three hold: a mobile network, a non-local URL, and the
        // global Wi-Fi-only setting.
        if (NetUtil.isMobile(getHostContext()) && !isLocalUrl() && AHVideoViewSetting.isOnlyWifiPlay())
            return true;
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewFilletedCornerHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The begin and end calls must bracket super.dispatchDraw so the corner handling covers
        // every child drawn in between.
        mViewFilletedCornerHelper.dispatchDrawBegin(canvas);
        super.dispatchDraw(canvas);
        mViewFilletedCornerHelper.dispatchDrawEnd(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewFilletedCornerHelper.onDraw(canvas);
    }
    /**
     * invalidate() redraws the view with the new radii.
     */
    public void setBorderRadius(int radius) {
        mViewFilletedCornerHelper.setCornerRadius(radius);
        invalidate();
    }
    public void setBorderRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        mViewFilletedCornerHelper.setTopLeftRadius(topLeftRadius);
        mViewFilletedCornerHelper.setTopRightRadius(topRightRadius);
        mViewFilletedCornerHelper.setBottomLeftRadius(bottomLeftRadius);
        mViewFilletedCornerHelper.setBottomRightRadius(bottomRightRadius);
        invalidate();
    }
    public void setVideoClickCall(VideoClickCall mVideoClickCall) {
        this.mVideoClickCall = mVideoClickCall;

    }

    private long defaultHideTime;

    public void setDefaultHideTime(long defaultHideTime) {
        this.defaultHideTime = defaultHideTime;
    }

    public long getDefaultHideTime() {
        return defaultHideTime;
    }

    public AHVideoView getAHVideoView() {
        return ahVideoView;
    }

    /**
     * 是否隐藏加载和错误状态的View
     */
    public void setIsHiddenLoadingAndFaile(boolean isHidden) {
        this.isHiddenStateView = isHidden;
    }

    public View getCenterStartButton() {
        return mStartContainer;
    }

    @Override
    public void changeToPrepared() {

    }

    /**
     * This only shows the along progress bar and never hides it.
     */
    public void setProgressBarAlongVisibility() {
        progressBarAlong.setVisibility(VISIBLE);
    }

    @Override
    public void setLoadingSpeedUI(float kpsSpeed) {

    }

    @Override
    public void setPlayUrlUI(VideoInfo videoInfo) {

    }
    public void showFeedbackDialogPopwindow(){

    }

    /**
     * 切换大小屏的配置类
     */
    protected class SwitchBigAndSmallRunnable implements Runnable {
        /**
         * 是否是全屏
         */
        public boolean isFullScreen;
        /**
         * 是否是点击切换
         */
        public boolean switchByClick;
        /**
         * 目标屏幕方向
         */
        public int orientation;

        /**
         * @param isFullScreen  是否是全屏
         * @param orientation   目标屏幕方向
         * @param switchByClick 是否是点击切换
         */
        public SwitchBigAndSmallRunnable(boolean isFullScreen, int orientation, boolean switchByClick) {
            this.isFullScreen = isFullScreen;
            this.switchByClick = switchByClick;
            this.orientation = orientation;
        }

        @Override
        public void run() {
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }

    /**
     * 重试按钮点击的监听
     */
    public interface OnRetryButtonClickListener {
        public void onRetryButtonClick();
    }

    /**
     * progress is captured when the alert is created, and confirm starts playback from that
     * position.
     */
    class ShowVideo234GAlertCallbackImpl implements IShowVideo234GAlertCallback {
        int progress;
        public ShowVideo234GAlertCallbackImpl(int progress){
            this.progress = progress;
        }
        @Override
        public void confirm() {
            // The current alert flag is passed first and then cleared, so later confirmations pass
            // false.
            mPresenter.tryStartPresenterPlay(mIs234GAlert, progress);
            if (mIs234GAlert == true) {
                mIs234GAlert = false;
            }
        }

        @Override
        public void cancel() {
            // Cancelling the mobile-network alert stops playback.
            mobileNetworkIsStopPlay();
        }


        @Override
        public boolean onInterceptAlert() {
            // Returning false never blocks the alert.
            return false;
        }
    }
}
