package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.calbedor.common.player.R;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.ImageInfo;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.VideoClickCall;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.utils.ClickUtil;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;
import com.calbedor.common.player.widget.AHCustomToast;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.videostateview.error.DefaultVideoErrorView;
import com.calbedor.common.player.widget.videostateview.error.IVideoErrorView;
import com.calbedor.common.player.widget.videostateview.initial.DefaultVideoInitialView;
import com.calbedor.common.player.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;

/**
 * AHCommVideoView-播放器容器
 */
public class AHCommVideoView extends FrameLayout implements
        AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    protected int mCurrentUIState;
    @SuppressLint
            ("HandlerLeak")
    private Handler mHandler;
    protected AHVideoViewSetting mAHVideoViewSetting;

    protected VideoPlayContentLayout videoplay_parent_content;
    protected AHVideoView ahVideoView;
    float ratio;
    /**
     * 处理播放暂停按钮
     */
    ImageView centerStartButton;
    protected AHCommVideoViewPresenterImpl mPresenter;
    boolean isFirstClickPlay;

    /**
     * 小窗体播放
     */
    private boolean isSmallWindow;

    long screenShotDisappearTime;//第一帧截帧显示时间

    boolean isChangeVolumeOrBrightnessOrPosition;


    boolean mUserLockVideo;

    private String mVoideSpeed;

    private ICommVideoBottomBar commVideoBottomBar;

    private boolean isLargeSize;

    private Context mHostContext;

    private IOperateListener mIOperateListener;

    SwitchBigAndSmallRunnable mSwitchBigAndSmallRunnable;

    private VideoClickCall mVideoClickCall;

    IVideoErrorView mVideoErrorView;
    //加载失败view
    FrameLayout mLoadFailLayout;
    private String mLoadingErrorBgUrl;
    //加载失败背景
    AHVideoImageView mLoadingFailBgImg;

    IVideoInitialView mVideoInitialView;
    //播放按钮view
    ViewGroup mInitialLayout;

    ImageInfo mInitialThumbImageInfo;
    String mInitialThumbImageUrl;

    IVideoLoadingView mVideoLoadingView;

    /**
     * 底部进度条
     */
    ProgressBar progressBarAlong;

    private boolean isHiddenStateView;

    private RelativeLayout mListLayout;
    class ShowVideo234GAlertCallbackImpl implements IShowVideo234GAlertCallback {

        int progress;

        public ShowVideo234GAlertCallbackImpl(int progress) {
            this.progress = progress;
        }

        @Override
        public void confirm() {
            // The current mIs234GAlert is passed before it is cleared, so a confirmed alert
            // affects only this one start. Later starts see false.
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
            return false;//不拦截，提示交由视频播放器处理
        }

    }

    private OnRetryButtonClickListener mOnRetryButtonClickListener;

    public interface OnRetryButtonClickListener {
        void onRetryButtonClick();
    }

    protected void pvReport(Message message) {
        LogUtils.d("AHLiveVideoBizView-View", "pvReport");
    }

    public AHCommVideoView(Context context) {
        this(context, null);
    }

    public AHCommVideoView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public void setFirstFrameScreenShotDisappearTime(long screenShotDisappearTime) {
        this.screenShotDisappearTime = screenShotDisappearTime;
    }

    /**
     * 设置播放器宽高比
     *
     * @param mWidth
     * @param mHeight
     */
    public void setRatio(float mWidth, float mHeight) {
        // The first argument is divided by the second. onMeasure multiplies the width by this
        // value to get the height.
        ratio = mWidth / mHeight;
        invalidate();
    }

    /**
     * 实时修改播放器比例
     *
     * @param ahVideoAspectRatio
     */
    public void setVideoAspectRatio(int ahVideoAspectRatio) {
        if (ahVideoView != null) {
            ahVideoView.setOuterVideoRatio(ahVideoAspectRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less leaves measuring to FrameLayout. Otherwise the height is the
        // width times ratio, so a width of 1080 with a ratio of 0.5625 measures 1080 by 607.
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // getDefaultSize with a default of 0 takes the spec size for AT_MOST and EXACTLY. An
            // UNSPECIFIED width measures as zero, so the height is zero too.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            width = getMeasuredWidth();

            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width * ratio),
                            MeasureSpec.EXACTLY));
        }
    }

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
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taking focus in fullscreen lets onKeyDown receive the back key, so back can leave
        // fullscreen.
        if (isFullScreen()) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order, and each branch consumes the key: close the look
        // view, then let mIOperateListener claim it, then leave fullscreen. Only if none apply
        // does it reach super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isLooking()) {
                hideOrShowLookView(true);
                return true;
            }
            if (null != mIOperateListener &&
                    mIOperateListener.onKeyDownBack()) {
                return true;
            }
            if (isFullScreen()) {
                trySwitchBigAndSmall(false, 0, true);
                return true;
            }
        }
        // Volume keys are reported to the state listener but not consumed. They always continue to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (getAHVideoPlayBizStateListener() != null && mPresenter != null) {
                int value = mPresenter.getStreamVolume();
                getAHVideoPlayBizStateListener().onVideoVolumeChange(value);
            }
            LogUtils.i("videoplayer850", "音量键：");
            if (mPresenter != null) {
                LogUtils.i("videoplayer850", "音量值：" + mPresenter.getStreamVolume());
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (isLooking()) {
                return;
            }
            goBack();
        } else if (v.getId() == R.id.iv_lock) {
            if (isLooking()) {
                clikcULockVideo();
            } else {
                clickLockVideoing();
            }
        } else if (v.getId() == R.id.start ||
                v == commVideoBottomBar.getBottomStartButton()) {
            long time = System.currentTimeMillis();

            //通知播放按钮第一次点击，返回true时拦截视频播放
            if (null != mIOperateListener && isFirstClickPlay) {
                if (mIOperateListener.onFirstClickStartButton()) {
                    return;//交由外面处理
                }
                isFirstClickPlay = false;
            }
            //点击底部播放按钮时检查播放内容
            if (v == commVideoBottomBar.getBottomStartButton()) {
                startDismissControlViewTimer();
                MediaInfo info = mPresenter.getMediaInfo();
                // Playback is refused only when there is neither a URL nor a request callback to
                // fetch one. A null MediaInfo is let through to the play toggle.
                if (info != null && TextUtils.isEmpty(info.getUrl())
                        && info.getVideoRequestCallback() == null) {
                    AHCustomToast.makeTextShow(getHostContext(), Toast.LENGTH_SHORT, "播放失败,未找到播放器内容");
                    return;
                }
            }
            if (null == mIOperateListener || !mIOperateListener.onClickPlay()) {
                // State 3 toggles to stopPlay. Every other state starts playback.
                if (mPresenter.getmCurrentState() == 3) {
                    stopPlay();
                } else {
                    startPlay();
                }
            }
            LogUtils.i("AHLiveVideoBizView-View", "播放按钮需要时间:" + (System.currentTimeMillis() - time));

        } else if (v == commVideoBottomBar.getFullscreenButton()) {
            //全屏
            if (null == mIOperateListener ||
                    (null != mIOperateListener && !mIOperateListener.onClickFullScreen())) {
                //切换放大和缩小
                if (isFullScreen()) {
                    switchBigAndSmall(false, 0, true);
                } else {
                    // When the activity follows device rotation, that automatic switch is
                    // cancelled first. Fullscreen is then entered after 400 ms rather than at
                    // once.
                    if (ScreenOrientationManager.isCanScreenRotation((Activity) getHostContext())) {
                        //取消跟随手机方向切换屏幕，延时切换全屏
                        cancelFullscreenAction();
                        mSwitchBigAndSmallRunnable = new SwitchBigAndSmallRunnable(true, 3, true);
                        mHandler.postDelayed(mSwitchBigAndSmallRunnable, 400);
                    } else {
                        switchBigAndSmall(true, 3, true);
                    }
                }
            }

        } else if (v.getId() == R.id.surface_container) {
            LogUtils.d("gaierlin", "点击1");
            // The first tap after a volume, brightness or seek gesture only clears the flag. It
            // does not toggle controls.
            if (isChangeVolumeOrBrightnessOrPosition) {
                isChangeVolumeOrBrightnessOrPosition = false;
                return;
            }
            LogUtils.d("gaierlin", "点击1-1");
            //list展示时控禁止操作
            if (mListLayout.getVisibility() == View.VISIBLE) {
                VideoAnimUtils.rightOutAnim(mListLayout);
                startDismissControlViewTimer();
                return;
            }
            LogUtils.d("gaierlin", "点击1-2");
            if (mAHVideoViewSetting.isSupportDoubleTouch()) {
                //双击触发
                if (isDoubleTouch()) {
                    mHandler.removeMessages(0);
                    LogUtils.d("gaierlin", "点击1-3");
                    if (isLooking()) {
                        return;
                    }
                    LogUtils.d("gaierlin", "点击1-4");
                    // View.callOnClick exists only from API 15, so older versions use
                    // performClick.
                    if (Build.VERSION.SDK_INT >= 15) {
                        commVideoBottomBar.getBottomStartButton().callOnClick();
                    } else {
                        commVideoBottomBar.getBottomStartButton().performClick();
                    }
                    mHandler.sendEmptyMessage(0);
                } else {
                    LogUtils.d("gaierlin", "点击1-5");
                    mHandler.sendEmptyMessageDelayed(0, 400);
                }
                LogUtils.d("gaierlin", "点击1-6");
            } else {
                //单击触发
                LogUtils.d("gaierlin", "点击1-7");
                mHandler.sendEmptyMessage(0);
                if (mVideoClickCall != null && !ClickUtil.isFastDoubleClick()) {
                    mVideoClickCall.onClickCall(getCurrentVideoInfo());
                }
            }
        } else if (v.getId() == R.id.gestures_view) {
            LogUtils.d("gaierlin", "点击2");
            VideoDefinitionSPreferences.setVideoPlayerGestureTip(
                    getHostContext(), true);
            hideOrShowGesturesTipView(false);
        } else if (v.getId() == R.id.tvDownDefinition) {
            if (getDownVideoInfo() != null) {
                switchDefinition(getDownVideoInfo());
            }
        } else if (v.getId() == R.id.iv_catontip_close) {
            hideCatonTip();
        }

    }

    private boolean isInterceptTouchEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When isInterceptTouchEvent is set, every touch goes to this view instead of its
        // children.
        return isInterceptTouchEvent ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * 把容器切换到加载失败状态
     */
    @Override
    public void changeUiToError() {
        mCurrentUIState = -1;
        // With isHiddenStateView the error view keeps its layout space but is not drawn.
        getLoadFailView().setVisibility(isHiddenStateView ? View
                .INVISIBLE : View.VISIBLE);
        hideOrShowLoadingView(false);
        hideOrShowSwitchDefinition(false);
        hideOrShowBottomContainer(false);
        hideOrShowTopContainer(false);
        hideOrShowCenterStartButton(false);
        getInitialView().setVisibility(View.INVISIBLE);
        getPlayView().setVisibility(View.INVISIBLE);
        getCompleteView().setVisibility(View.INVISIBLE);
        cancelStopPreparingTimer();
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
        // The wait state removes this listener, so the error state must restore it for the bottom
        // button to work again.
        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);
        hideGestureSlide();
        cancelLookAndView();
        progressBarAlong.setVisibility(GONE);
        keepScreenOn(false);
        // Only the small-window mode requests audio focus on error.
        if (isSmallWindow) {
            requestAudioFocus();
        }
    }

    public IVideoErrorView getLoadFailLayout() {
        return mVideoErrorView;
    }


    public void setLoadFailLayout(IVideoErrorView mVideoErrorView) {
        // 清空已添加的view
        mLoadFailLayout = null;
        if (mVideoErrorView == null) {
            this.mVideoErrorView = new DefaultVideoErrorView(getHostApplicationContext());
        } else if (this.mVideoErrorView != mVideoErrorView) {
            this.mVideoErrorView = mVideoErrorView;
        }
        getLoadFailView();
    }

    public void setOnRetryButtonClickListener(OnRetryButtonClickListener retryButtonClickListener) {
        this.mOnRetryButtonClickListener = retryButtonClickListener;
    }

    View getLoadFailView() {
        if (mLoadFailLayout == null) {
            mLoadFailLayout = videoplay_parent_content.findViewById(R.id.fl_load_fail_layout);
            // The container is emptied before adding, so it holds exactly one error view even
            // after replacement.
            mLoadFailLayout.removeAllViews();
            if (mVideoErrorView == null) {
                mVideoErrorView = new DefaultVideoErrorView(getHostApplicationContext());
            }

            mLoadFailLayout.addView(mVideoErrorView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mVideoErrorView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessageDelayed(0, 400);
                    if (mListLayout.getVisibility() == View.VISIBLE) {
                        VideoAnimUtils.rightOutAnim(mListLayout);
                    }
                }
            });
            mVideoErrorView.getReplayView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered retry listener fully replaces the built-in retry. Without one,
                    // nothing happens when there is no network. Otherwise play restarts at the
                    // progress bar's position and the chosen speed is reapplied.
                    if (mOnRetryButtonClickListener != null) {
                        mOnRetryButtonClickListener.onRetryButtonClick();
                    } else {
                        if (!NetUtil.CheckNetState(getHostContext())) return;
                        mPresenter.tryStartPlay(new ShowVideo234GAlertCallbackImpl(getProgressBarProgress()), getProgressBarProgress());
                        setVoideSpeed(mVoideSpeed);
                    }
                }
            });

            // A rebuilt error view takes its visibility from the current state, so it shows only
            // in state -1.
            mVideoErrorView.getView().setVisibility(mCurrentUIState == -1 ? View.VISIBLE : View.INVISIBLE);
        }

        // This runs on every call, not only on rebuild. The default background is set only when no
        // error background URL is set.
        mLoadingFailBgImg = mVideoErrorView.getAHPictureView();
        if (TextUtils.isEmpty(mLoadingErrorBgUrl) && mLoadingFailBgImg != null) {
            mLoadingFailBgImg.setBackgroundResource(isLargeSize ? R.drawable
                    .ahlib_live_video_loading_hs_bg_img :
                    R.drawable.ahlib_live_video_loading_ss_bg_img);
        }
        return mVideoErrorView.getView();
    }


    /**
     * 把容器恢复到初始化状态
     * 重置当前倍速及相关事件
     */
    @Override
    public void changeUiToInitial() {
        changeUiToInitial(false);
    }

    public void changeUiToInitial(boolean forceInitial) {
        LogUtils.d("gaierlin", "changeUi    ToInitial");
        // A repeated call in state 0 does nothing unless forceInitial is true. When it does run,
        // the speed is reset to "1x" in both the top bar and the player.
        if (mCurrentUIState == 0 && !forceInitial) {
            return;
        }
        mCurrentUIState = 0;
        mVoideSpeed = "1x";
        //重置顶部标题栏倍速信息
        getTopBar().resetVideoSpeed();
        setVoideSpeed(mVoideSpeed);
        resetVideoViewUI(true);
        getInitialView().setVisibility(View.VISIBLE);
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
    }

    public IVideoInitialView getInitialLayout() {
        return mVideoInitialView;
    }


    public void setInitialLayout(IVideoInitialView mVideoInitialView) {
        // 清空已添加的view
        LogUtils.d("gaierlin", "*****setInitialLayout*****");
        // Same rebuild rule as setLoadFailLayout: a null argument installs a new default initial
        // view.
        mInitialLayout = null;
        if (mVideoInitialView == null) {
            this.mVideoInitialView = new DefaultVideoInitialView(getHostApplicationContext());
        } else if (this.mVideoInitialView != mVideoInitialView) {
            this.mVideoInitialView = mVideoInitialView;
        }

        getInitialView();
    }


    View getInitialView() {
        if (mInitialLayout == null) {
            mInitialLayout = videoplay_parent_content.findViewById(R.id.fl_initial_layout);
            mInitialLayout.removeAllViews();
            if (mVideoInitialView == null) {
                mVideoInitialView = new DefaultVideoInitialView(getHostApplicationContext());
            }
            mInitialLayout.addView(mVideoInitialView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mVideoInitialView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the initial view starts playback only when playback is not
                    // limited to the play button. The play button itself always does. Both go
                    // through centerStartButton's click handling.
                    if (!mAHVideoViewSetting.isOnlyPlaybuttonPlay()) {
                        LogUtils.d("gaierlin", "11111111111");
                        centerStartButton.performClick();
                    }
                }
            });

            mVideoInitialView.getPlayButtonView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("gaierlin", "22222222222");
                    centerStartButton.performClick();
                }
            });
            // A thumbnail set before the view was rebuilt is applied again to the new view.
            if (!TextUtils.isEmpty(mInitialThumbImageUrl)) {
                setInitialThumbImageUrl(mInitialThumbImageUrl,mInitialThumbImageInfo);
            }
            mVideoInitialView.getView().setVisibility(mCurrentUIState == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        return mVideoInitialView.getView();
    }


    @Override
    public void changeUiToWait() {
        changeUiToWait(0);
    }

    public void changeUiToWaitWithoutTimer() {
        changeUiToWait(2);
    }

    /**
     * 获取播放地址期间提前将ui置为等待状态
     */
    @Override
    public void changeUiToGetUrlWait() {
        // Same as a buffering wait, except message 6 is not sent because nothing is being prepared
        // yet.
        changeUiToWait(0, false);
    }

    /**
     * 视频正在准备中，切换到等待状态
     */
    @Override
    public void changeUiToWait(int playDuring) {
        changeUiToWait(playDuring, true);
    }


    /**
     * 视频正在准备中，切换到等待状态
     */
    public void changeUiToWait(int playDuring, boolean isPrepare) {
        // Message 6 is sent only for an actual prepare, not while the URL is still being fetched.
        if (isPrepare) {
            mHandler.sendEmptyMessage(6);
        }

        mCurrentUIState = 1;
        // playDuring 0 uses the buffering style and 1 uses the initial style. Any other value
        // keeps the current style. Only 2 skips the stop-preparing timer.
        if (playDuring == 0) {
            getLoadingLayout().bufferLoadingStyle();
        } else if (playDuring == 1) {
            getLoadingLayout().initialLoadingStyle();
        }

        LogUtils.d("gaierlin", "************changeUiToWait~~~~~~~");
        hideOrShowLoadingView(!isHiddenStateView);
        getLoadFailView().setVisibility(View.INVISIBLE);
        hideOrShowCenterStartButton(false);
        getInitialView().setVisibility(View.INVISIBLE);
        getPlayView().setVisibility(View.INVISIBLE);
        getCompleteView().setVisibility(View.INVISIBLE);
        mListLayout.setVisibility(GONE);
        hideOrShowSwitchDefinition(false);
        // Seeking is disabled while waiting.
        commVideoBottomBar.getProgressBar().setEnabled(false);
        if (playDuring != 2) {
            startStopPreparingTimer();
        }
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
        // The bottom start button ignores clicks while waiting. changeUiToError sets the listener
        // again.
        commVideoBottomBar.getBottomStartButton().setOnClickListener(null);
        hideGestureSlide();
        if (isFullScreen()) {
            full(true);
        }
        //当底部栏隐藏时只显示底部进度条
        if (mAHVideoViewSetting.isShowAlongProgressBar() && !getBottomContainerIsVisible()) {
            progressBarAlong.setVisibility(View.VISIBLE);
        }
        // A lock the user chose is reapplied when entering the wait state.
        if (mAHVideoViewSetting.isLockScreen() && mUserLockVideo) {
            clickLockVideoing();
        }
    }

    public IVideoLoadingView getLoadingLayout() {
        LogUtils.d("gaierlin", "getLoadingLayout " + (
                mVideoLoadingView == null ?
                        " is null!" :
                        " not null!"));
        return mVideoLoadingView;
    }
}
