package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calbedor.common.player.R;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.VideoViewOverallSituationObserver;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.common.player.widget.VideoAdjustView;
import com.calbedor.common.player.widget.VideoPlayDialog;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected AHCommVideoViewPresenterImpl mPresenter;
    protected AHVideoView ahVideoView;
    protected int mCurrentUIState;
    private AHVideoViewSetting mAHVideoViewNormalSetting;
    protected AHVideoViewSetting mAHVideoViewSetting;
    private AHVideoViewSetting mAHVideoViewFullScreenSetting;
    //上下锁屏布局
    ImageView mLockView;
    ImageView centerStartButton;
    //顶部蒙层布局
    View mMaskLayerViewTop;
    private RelativeLayout mListLayout;
    //底部蒙层布局
    View mMaskLayerViewBottom;
    ProgressBar progressBarAlong;
    boolean mIsLockVideo;
    int mSwitchClaritySchedule;
    int mStopPlaybackProgress;
    ViewGroup videopalyer_layout;
    //回调接口
    private IOperateListener mIOperateListener;
    protected VideoPlayContentLayout videoplay_parent_content;
    private boolean isSmallWindow;//是否小窗播放
    boolean mIs234GAlert;
    private boolean mIsFullScreen;
    private ICommVideoBottomBar commVideoBottomBar;
    private boolean mVerticalFullMode;//全屏下竖屏模式
    private final long[] mHits;
    private ScreenOrientationManager.OrientationCallBack mScreenOrientationCallBack;
    private int mOrientation;
    protected long mConfigurationChangedTime;
    SwitchBigAndSmallRunnable mSwitchBigAndSmallRunnable;
    Bitmap mScreenshotBitmap;
    VideoAdjustView mVideoAdjustView;
    IVideoPlayView mVideoPlayView;
    VideoPlayDialog videoPlayDialog;
    private String mVoideSpeed;
    /**
     * 延迟处理---旋转屏幕方向请求
     */
    protected class SwitchBigAndSmallRunnable implements Runnable {
        public boolean isFullScreen;
        public boolean switchByClick;
        public int orientation;

        public SwitchBigAndSmallRunnable(boolean isFullScreen, int orientation, boolean switchByClick) {
            this.isFullScreen = isFullScreen;
            this.switchByClick = switchByClick;
            this.orientation = orientation;
        }

        @Override
        public void run() {
            switchBigAndSmall(isFullScreen,orientation, switchByClick);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    @Override
    public void onStopStatusUI() {
        if (mVideoPlayView != null) {
            mVideoPlayView.stopStyle();
        }
        setUiToPlay(false);
        // The screenshot is taken only when the previous state was 3, the state isPlay treats as
        // playing. Posting it runs the capture after the current call returns.
        if (mPresenter.getOldCurrentState() == 3) {
            LogUtils.i("AHLiveVideoBizView-View", "播放暂停状态下截图保存!");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScreenshotBitmap = ahVideoView.getScreenshot();
                }
            });
        }
    }

    @Override
    public void setPlayVideoUI(VideoInfo videoInfo) {
        switchDefinition(videoInfo);
    }

    @Override
    public void setUiToPlay(boolean isPlay) {
        LogUtils.d("gaierlin", "********setUiToPlay*******");
        centerStartButton.setImageResource(isPlay == false ? R.drawable.ahlib_live_videoplayer_play_icon : R.drawable.ahlib_live_videoplayer_pause_icon);
        // The bottom start button is selected exactly when not playing.
        commVideoBottomBar.getBottomStartButton().setSelected(isPlay == false);
    }

    private void hideOrShowCenterStartButton(boolean hideOrShow) {
        LogUtils.d("gaierlin", "hideOrShowCenterStartButton = " + hideOrShow);
        // When the setting disables the center button it stays GONE whatever is requested.
        if(mAHVideoViewSetting.isShowCenterStartButton() == false){
            centerStartButton.setVisibility(GONE);
        }else{
            centerStartButton.setVisibility(hideOrShow == true ? VISIBLE : GONE);
        }
    }

    /**
     * mHits holds the most recent tap times, with the oldest first. The method returns true when
     * mHits.length taps fall within 600 ms. Example with length 2: taps at 1000 and 1450 give
     * mHits[0]=1000 >= 1450-600=850, so it returns true.
     */
    private boolean isDoubleTouch() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();//记录一次点击时间
        return (mHits[0] >= (SystemClock.uptimeMillis() - 600));
    }

    /**
     * 开始播放，先做2G/3G/4G网络判断
     */
    public boolean startPlay() {
        LogUtils.d("gaierlin", "***********startPlay");
        return startPlay(-1);
    }

    /**
     * 开始播放，先做2G/3G/4G网络判断
     * progress 小于0时使用停止播放时记录的进度
     */
    public boolean startPlay(int progress) {
        LogUtils.d("AHLiveVideoBizView-View", "----startPlay");
        LogUtils.d("gaierlin", "***********startPlay(int progress)");
        // A negative progress resumes from the position saved by stopPlay. The saved value is then
        // reset to -1, so it is used only once.
        if(progress < 0){
            progress = mStopPlaybackProgress;
        }
        mStopPlaybackProgress = -1;
        boolean isStart = mPresenter.tryStartPlay(new ShowVideo234GAlertCallbackImpl(progress), mIs234GAlert, progress);
        setVoideSpeed(mVoideSpeed);
        // The alert flag is cleared only when playback actually started.
        if (isStart && mIs234GAlert) {
            mIs234GAlert = false;
        }
        return isStart;
    }

    @Override
    public void mobileNetworkIsStopPlay() {
        // Inside this branch the call always requests small screen with orientation 0. The player
        // is released only in small-window mode.
        if (isFullScreen()) {
            switchBigAndSmall(!isFullScreen(), !isFullScreen() ? 3 : 0, true);
        }
        if (isSmallWindow) {
            mPresenter.release();
            changeUiToError();
        }
    }

    /**
     * Carries the start position so that confirming the alert resumes at the same place.
     */
    class ShowVideo234GAlertCallbackImpl implements IShowVideo234GAlertCallback {
        int progress;

        public ShowVideo234GAlertCallbackImpl(int progress) {
            this.progress = progress;
        }

        @Override
        public void confirm() {
            mPresenter.tryStartPresenterPlay(mIs234GAlert, progress);
            if (mIs234GAlert) {
                mIs234GAlert = false;
            }
        }

        @Override
        public void cancel() {
            mobileNetworkIsStopPlay();
        }

        @Override
        public boolean onInterceptAlert() {
            return false;
        }
    }

    @Override
    public boolean showVideo234GAlert(final IShowVideo234GAlertCallback finalShowVideo234GAlertCallback) {
        boolean show = false;
        // An external callback can suppress the alert entirely. In that case this returns false
        // and playback is not stopped here.
        if (getShowVideo234GAlertCallback() != null) {
            if (getShowVideo234GAlertCallback().onInterceptAlert()) {
                return false;
            }
        }

        // A dialog that is already showing counts as shown, and no second dialog is created.
        if (videoPlayDialog != null && videoPlayDialog.isShowing()) {
            show = true;
        } else {
            // The alert appears only on mobile data, for a non-local URL, while wifi-only playback
            // is on. stopPlay here records the position that the callback later resumes from.
            if (NetUtil.isMobile(getHostContext()) && isLocalUrl() == false && AHVideoViewSetting.isOnlyWifiPlay()) {
                stopPlay();
                mPresenter.stopBuffer();
                mIs234GAlert = true;
                try {
                    videoPlayDialog = new VideoPlayDialog(getActivity(getHostContext()));
                    videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                    videoPlayDialog.setOkBtnClickListener("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing wifi-only is global, so later starts no longer show this
                            // alert.
                            AHVideoViewSetting.setIsOnlyWifiPlay(false);
                            finalShowVideo234GAlertCallback.confirm();
                            if (getShowVideo234GAlertCallback() != null) {
                                getShowVideo234GAlertCallback().confirm();
                            }
                            videoPlayDialog.dismiss();
                        }
                    });
                    videoPlayDialog.setCancelBtnClickListener("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalShowVideo234GAlertCallback.cancel();
                            if (getShowVideo234GAlertCallback() != null) {
                                getShowVideo234GAlertCallback().cancel();
                            }
                            videoPlayDialog.dismiss();
                        }
                    });
                    videoPlayDialog.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                show = true;
            }
        }
        return show;
    }

    private boolean isLocalUrl() {
        // A missing MediaInfo or an empty URL counts as not local, so the mobile-data alert can
        // still apply.
        boolean isLocalUrl = false;
        MediaInfo mediaInfo = getContentMediaInfo();
        if (mediaInfo != null) {
            String url = mediaInfo.getUrl();
            if (TextUtils.isEmpty(url) == false) {
                isLocalUrl = !URLUtil.isNetworkUrl(url);
            }
        }
        return isLocalUrl;
    }

    /**
     * 允许在2g/3g/4g下播放并开始播放
     */
    public void startPlayNoMatter234G() {
        AHVideoViewSetting.setIsOnlyWifiPlay(false);
        startPlay();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // In state -1 nothing is recorded and the presenter is not stopped.
        if (-1 == mCurrentUIState) {
            return;
        }

        this.mStopPlaybackProgress = getProgressBarProgress();
        // In UI state 3 the resume position comes from mSwitchClaritySchedule rather than from the
        // progress bar.
        if(3 == mCurrentUIState){
            this.mStopPlaybackProgress = mSwitchClaritySchedule;
        }
        LogUtils.d("AHLiveVideoBizView-View", "----stopPlay");
        mPresenter.stopPlay();
    }

    public boolean isPlay() {
        return mPresenter.getmCurrentState() == 3;
    }

    public boolean isPause() {
        return mPresenter.getmCurrentState() == 4;
    }

    /**
     * A pause that the presenter expects to resume is reported as playing. In other states the
     * presenter's guess is used.
     */
    public boolean isGuessTheStatePlay() {
        boolean isPlay = false;
        if (isPause()) {
            if (mPresenter.isGuessTheStatePlay()) {
                LogUtils.d("AHLiveVideoBizView-View", "----isGuessTheStatePlay=true [此时瞬间暂停状态, 但是等下就播放]");
                isPlay = true;
            } else {
                LogUtils.d("AHLiveVideoBizView-View", "----isGuessTheStatePlay=false [暂停]");
            }
        } else if (isPlay()) {
            LogUtils.d("AHLiveVideoBizView-View", "----isGuessTheStatePlay=true  [播放]");
            isPlay = true;
        } else {
            LogUtils.d("AHLiveVideoBizView-View", "----isGuessTheStatePlay=" + mPresenter.isGuessTheStatePlay());
            isPlay = mPresenter.isGuessTheStatePlay();
        }
        return isPlay;
    }

    /**
     * Description: 设置监听系统屏幕方向变换
     */
    public void registerOrientation() {
        ScreenOrientationManager.getInstance(getHostContext()).registerMonitor(mScreenOrientationCallBack, this);
    }

    /**
     * Description: 解除系统屏幕方向变换监听
     */
    public void unregisterOrientation() {
        ScreenOrientationManager.getInstance(getHostContext()).unregisterMonitor(this);
    }

    /**
     * Description: 通过Handler尝试切换大小屏
     */
    public void trySwitchBigAndSmall(final boolean isFullScreen) {
        // Posted so that the switch runs after the current message. Full screen requests
        // orientation 3, otherwise 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                trySwitchBigAndSmall(isFullScreen, isFullScreen ? 3 : 0, false);
            }
        });
    }

    protected void trySwitchBigAndSmall(boolean isFullScreen, int orientation,boolean switchByClick) {
        // Any deferred request still pending is dropped first, so only the most recent request
        // takes effect.
        cancelFullscreenAction();

        // 屏幕配置刚变化600ms内的请求延迟处理
        if (mConfigurationChangedTime != 0 && System.currentTimeMillis() - mConfigurationChangedTime <= 600L) {
            mSwitchBigAndSmallRunnable = new SwitchBigAndSmallRunnable(isFullScreen, orientation,switchByClick);
            long delay = 600L - (System.currentTimeMillis() - mConfigurationChangedTime);
            LogUtils.i("AHLiveVideoBizView-View", "延迟---旋转屏幕方向请求:" + !isFullScreen() + "延迟时间: " + String.valueOf(delay));
            mHandler.postDelayed(mSwitchBigAndSmallRunnable, delay);
        } else {
            switchBigAndSmall(isFullScreen,orientation, switchByClick);
        }
    }

    /**
     * Description: 取消全屏切换动作
     */
    public void cancelFullscreenAction() {
        // The field is not cleared. Removing a runnable that has already run has no effect.
        if (mSwitchBigAndSmallRunnable != null) {
            LogUtils.i("AHLiveVideoBizView-View", "取消---旋转屏幕方向请求:" + !isFullScreen());
            mHandler.removeCallbacks(mSwitchBigAndSmallRunnable);
        }
    }

    /**
     * Description: 切换大小屏
     * fullscreen              代表大屏
     * !fullscreen             代表小屏
     */
    public void switchBigAndSmall(boolean fullScreen) {
        switchBigAndSmall(fullScreen,fullScreen?3:0, false);
    }

    /**
     * Description: 切换大小屏
     * fullscreen              代表大屏
     * !fullscreen             代表小屏
     * switchByClick          点击操作切换
     */
    protected void switchBigAndSmall(boolean isFullScreen, int orientation,boolean switchByClick) {
        if(getVideoAdjustView() != null){
            mVideoAdjustView.setVisibility(GONE);
            mVideoAdjustView.setBigScreen(isFullScreen);
        }
        // 全屏切换小屏也要切换UI
        if (mVerticalFullMode) {
            changeUiToFullScreen(isFullScreen,orientation);
            full(isFullScreen);
        } else {
            LogUtils.e("AHLiveVideoBizView-View", "switchBigAndSmall:" + isFullScreen);
            // The orientation is already current, so only the orientation manager is synced and
            // the UI is left alone.
            if(mOrientation == orientation) {
                LogUtils.e("AHLiveVideoBizView-View", "方向一致!!!"+ orientation);
                ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation,switchByClick);
                return;
            }

            if (isFullScreen) {
                // Moving full screen between orientations 3 and 1 only rotates the screen. The
                // content stays in the decor view and is not re-parented.
                if((orientation == 3 && mOrientation == 1) || (orientation == 1 && mOrientation == 3)) {
                    switchScreenOrientation(isFullScreen,orientation);
                    // mOrientation is written only after the UI work, because changeUiToFullScreen
                    // returns early when the requested orientation already equals mOrientation.
                    mOrientation = orientation;
                    ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
                } else {
                    // Entering full screen from another orientation takes a screenshot and
                    // notifies observers before the rotation and the re-parenting.
                    saveScreenshot();
                    VideoViewOverallSituationObserver.getInstance().onChangedScreenSizeBefore(getActivity(getHostContext()), isFullScreen);
                    switchScreenOrientation(isFullScreen,orientation);
                    changeUiToFullScreen(true, orientation);
                    full(isFullScreen);
                    mOrientation = orientation;
                    ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
                }
            } else {
                saveScreenshot();
                VideoViewOverallSituationObserver.getInstance().onChangedScreenSizeBefore(getActivity(getHostContext()), isFullScreen);
                switchScreenOrientation(isFullScreen,orientation);
                changeUiToFullScreen(false, orientation);
                full(isFullScreen);
                mOrientation = orientation;
                ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
            }
        }
    }
    protected void changeUiToFullScreen(boolean fullScreen, int orientation){
        LogUtils.i("AHLiveVideoBizView-View", "正在---旋转屏幕方向请求:" + !isFullScreen());
        long consume = System.currentTimeMillis();
        LogUtils.i("AHLiveVideoBizView-View", "isSaveEnabled:" + isSaveEnabled() + ",  ID=" + getId());

        // The matching setting is swapped in only when it is non-null. Otherwise the current
        // mAHVideoViewSetting stays in force.
        if (fullScreen) {
            if (mAHVideoViewFullScreenSetting != null) {
                mAHVideoViewSetting = mAHVideoViewFullScreenSetting;
            }
        } else {
            if (mAHVideoViewNormalSetting != null) {
                mAHVideoViewSetting = mAHVideoViewNormalSetting;
            }
        }

        // mIsFullScreen is read here before setIsFullScreen(fullScreen) runs below.
        if(mIOperateListener != null){
            mIOperateListener.onChangedScreenSizeBefore(mIsFullScreen);
        }

        ViewGroup decor = (ViewGroup) getActivity(getHostContext()).getWindow().getDecorView();
        setIsFullScreen(fullScreen);
        if (fullScreen) {
            // Here the settings and the full-screen flag above are already updated, but the view
            // stays where it is.
            if (orientation == mOrientation) {
                return;
            }
            // 先移除其他父层级
            videopalyer_layout.removeView(videoplay_parent_content);
            if (videoplay_parent_content.getParent() != null && videoplay_parent_content.getParent() instanceof android.view.ViewGroup) {
                android.view.ViewGroup contentLayout = (android.view.ViewGroup) videoplay_parent_content.getParent();
                contentLayout.removeView(videoplay_parent_content);
            }
            ViewGroup.LayoutParams ft = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // This check avoids adding the view to the decor a second time.
            if (decor.indexOfChild(videoplay_parent_content) == -1) {
                decor.addView(videoplay_parent_content, ft);
            } else {
                videoplay_parent_content.setLayoutParams(ft);
            }
            hideOrShowGesturesTipView(true);
        } else {
            // removeViewInLayout detaches the view without requesting a layout pass before it is
            // re-added below.
            decor.removeViewInLayout(videoplay_parent_content);
            if (videopalyer_layout.indexOfChild(videoplay_parent_content) < 0) {
                try {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    videopalyer_layout.addView(videoplay_parent_content, lp);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                hideOrShowGesturesTipView(false);
            }
        }

        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);
        hideOrShowBottomContainer(getCurrentUIState() == 2);
        hideOrShowTopContainer((getCurrentUIState() == 2 || getCurrentUIState() == -1));

        //锁屏设置
        if (mAHVideoViewSetting.isLockScreen() == false) {
            hideOrShowLookView(false);
        } else if (mAHVideoViewSetting.isLockScreen() && isShowLookView() == false && getCurrentUIState() == 2) {
            hideOrShowLookView(true);
        }

        // If locking is not allowed in the new mode, any active lock is cleared and the icon is
        // reset.
        if (mIsLockVideo == true && mAHVideoViewSetting.isLockScreen() == false) {
            mIsLockVideo = false;
            mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        }

        hideOrShowVideoDefinitionSelect(getCurrentUIState() == 2 || getCurrentUIState() == -1);

        // This runs after the call above so that the setting overrides the state-based visibility.
        if (mAHVideoViewSetting.isShowVideoDefinitionView() == false) {
            mListLayout.setVisibility(GONE);
            hideOrShowVideoDefinitionSelect(false);
        }

        if (mAHVideoViewSetting.isShowVideoSpeedView() == false) {
            hideOrShowVideoSpeed(false);
        }

        hideOrShowPlayListView(mAHVideoViewSetting.isShowPlayListView());

        //清晰度视图的返回按钮
        getVideoDefinitionView().hideOrShowBack(mAHVideoViewSetting.isShowTopContainer());

        // Full screen uses 140 dp masks and the large bottom bar. The small screen uses 90 dp
        // masks.
        if (isFullScreen()) {
            mMaskLayerViewTop.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getHostContext(), 140)));
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getHostContext(), 140));
            bottomParams.gravity = Gravity.BOTTOM;
            mMaskLayerViewBottom.setLayoutParams(bottomParams);
            commVideoBottomBar.setLargeSize(true);
        } else {
            mMaskLayerViewTop.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getHostContext(), 90)));
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getHostContext(), 90));
            bottomParams.gravity = Gravity.BOTTOM;
            mMaskLayerViewBottom.setLayoutParams(bottomParams);
            commVideoBottomBar.setLargeSize(false);
        }

        if(mIOperateListener != null){
            mIOperateListener.onChangedScreenSizeAfter(mIsFullScreen);
        }

        ViewGroup.LayoutParams layoutParams = progressBarAlong.getLayoutParams();
        // The progress strip is 4 dp tall in full screen and 2 dp otherwise.
        layoutParams.height = ScreenUtils.dpToPxInt(getHostContext(), fullScreen?4:2);

        LogUtils.i("AHLiveVideoBizView-View", "横屏UI花费时间:" + ((System.currentTimeMillis() - consume) / 1));

        commVideoBottomBar.notifyVideoPointVisible();
        compatibleliuhai(fullScreen);
    }
}
