package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calbedor.common.player.R;
import com.calbedor.common.player.callback.IShowVideoDefinitionView;
import com.calbedor.common.player.callback.ImageCallBack;
import com.calbedor.common.player.callback.VideoPlayList;
import com.calbedor.common.player.callback.VoideSpeedListener;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.listener.PlayListClickListener;
import com.calbedor.common.player.listener.PlayStateObservable;
import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.listener.VideoClickCall;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.CommRightListCall;
import com.calbedor.common.player.rlist.RightBean;
import com.calbedor.common.player.rlist.RightListAdapter;
import com.calbedor.common.player.rlist.RightListClickListener;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.common.player.utils.SpHelper;
import com.calbedor.common.player.utils.SystemBrightManager;
import com.calbedor.common.player.utils.ViewFilletedCornerHelper;
import com.calbedor.common.player.widget.AHCustomToast;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.common.player.widget.videostateview.loading.DefaultVideoLoadingView;
import com.calbedor.mediaplayer.utils.AHVideoPlayerUtils;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import com.calbedor.mediaplayer.widget.videoview.IRenderView;
import java.util.List;

/**
 * Player view that owns the layout, the gesture handling, the right-hand panel (speed, definition,
 * playlist) and the surface screenshot handling. Playback itself goes through mPresenter.
 */
public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final int HANDLER_WHAT = 0x0;
    private final int LOAD_TIMEOUT = 0x1;
    private final int DISMISS_CONTROL = 2;
    private final int PLAY_SINGLE_WHAT = 5;
    private final int PLAY_LOADING_SPEED = 6;

    private final boolean isDisableBusinessInvocation = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Toggles the top and bottom bars. When a click callback is set and the bottom bar
            // ends up hidden, the thin progress bar is shown in its place.
            if (what == HANDLER_WHAT) {
                topOrBottomContainerShow();
                if (mVideoClickCall != null && !getBottomContainerIsVisible()) {
                    progressBarAlong.setVisibility(View.VISIBLE);
                }
            } else if (what == LOAD_TIMEOUT) {
                // The timeout is raised only if the view is still in state 1 or 3. Otherwise it is
                // ignored.
                if (getCurrentUIState() == 1 || getCurrentUIState() == 3) {
                    LogUtils.e("AHLiveVideoBizView-View", "30s错误!");
                    mPresenter.loadError();
                }
            } else if (what == DISMISS_CONTROL) {
                // Auto-hide is skipped while the right panel is open.
                if ((getBottomContainerIsVisible() || getTopontainerIsVisible() || isLooking() && isShowLookView())
                        && mListLayout.getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessage(HANDLER_WHAT);
                }
            } else if (what == PLAY_SINGLE_WHAT) {
                if ("playlist".equals((String) msg.obj)) {  //滚动到所选的播放列表项
                    int count = mRightListAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        RightBean item = mRightListAdapter.getItem(i);
                        if (item != null && item.isSelected()) {
                            int index = item.getIndex();
                            // The item index is bounds-checked against the adapter count. Only the
                            // first selected item is used.
                            if (index >= 0 && index < count) {
                                mRightListView.setSelection(index);
                            }
                            break;
                        }
                    }
                }
                LogUtils.d("player-dev", "*******************PLAY_SINGLE_WHAT*********************" + msg.obj);
            } else if (what == PLAY_LOADING_SPEED) {
                // Reschedules itself every 500 ms only while the state stays 1. Any other state
                // ends the loop.
                if (mCurrentUIState == 1) {
                    if (getLoadingLayout() instanceof DefaultVideoLoadingView) {
                        ((DefaultVideoLoadingView) getLoadingLayout()).setLoadingSpeedUI(mPresenter.getTcpSpeed());
                    }
                    //loading超过3秒显示卡顿提示
                    if (mShowLoadingViewTime != 0 && System.currentTimeMillis() - mShowLoadingViewTime > 3000) {
                        showCatonTip();
                    }
                    mHandler.sendEmptyMessageDelayed(PLAY_LOADING_SPEED, 500);
                }
            } else if (what == 6789) {
                // This message is passed on to pvReport as it is.
                pvReport(msg);
            }
        }
    };

    protected int mCurrentUIState;  //当前视频播放器的状态

    protected AHVideoViewSetting mAHVideoViewSetting = new AHVideoViewSetting();

    protected ViewGroup bottomContainer;

    private ICommVideoTopBar topContainer;
    private ICommVideoBottomBar commVideoBottomBar;

    private VideoInfo mCurrentVideo;
    private Context mHostContext;
    private IOperateListener mIOperateListener;
    private VideoClickCall mVideoClickCall;
    private boolean isClickClosePlayList;

    IPlayStateListener mPlayStateObservable = new PlayStateObservable();

    String mVideoTitle = "";
    private boolean mIsFullScreen = false;

    private int mOrientation = 0;
    boolean mIsSetProgressBarMax = false;    //是否设置过进度条的最大值

    float ratio = -1.0f;

    /**
     * Rotations closer together than this many milliseconds are ignored.
     */
    protected int mQuickRotationBlockValue = 600;//快速旋转阻塞的时间值

    private ImageCallBack mDefaultImgCallback = new ImageCallBack();

    boolean isFirstClickPlay = true;
    private boolean isSmallWindow = false;  //是否是小窗模式

    Bitmap mScreenshotBitmap;   //截图

    boolean isFirstFrame = false;   //是否是第一帧
    /**
     * 5000 ms.
     */
    private long defaultHideTime = 5 * 1000;
    private boolean isFloatBallLastShow = false;    //从悬浮球返回前的topbar以及bottombar是否显示状态
    private boolean mVerticalFullMode = false;  //竖屏全屏模式，不响应方向切换
    long screenShotDisappearTime = 1000;    //截图消失时间
    IRenderView.IRenderCallback mIRenderCallback = new IRenderView.IRenderCallback() {
        private final int ON_SURFACE_CREATED = 0x0;//surface创建
        private final int ON_SURFACE_CHANGED = 0x1;//surface内容改变
        private final int ON_SURFACE_UPDATED = 0x2;//surface绘图更新
        private final int ON_SURFACE_DESTROYED = 0x3;//surface销毁


        boolean isChange = false;   //surface尺寸是否改变
        boolean isSurfaceDestroyed = false; //surface是否销毁过

        int oldState = -1;  //曾经的状态

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            LogUtils.d("AHLiveVideoBizView-View", "onSurfaceCreated");
            // The first creation skips the screenshot and arms the flag. Later re-creations
            // restore the saved bitmap.
            if (isSurfaceCreatedSetScreenshot) {
                if (mScreenshotBitmap != null) {
                    setVideoViewScreenshot(mScreenshotBitmap);
                }
            } else {    //首次不设置截图
                isSurfaceCreatedSetScreenshot = true;
            }
            if (isSurfaceDestroyed) {   //surface销毁过，标记需重新创建TextureView
                // Tells the presenter that the surface was lost, so the TextureView must be
                // rebuilt.
                mPresenter.isRecreateTextureView = true;
            }
            oldState = ON_SURFACE_CREATED;
        }

        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            LogUtils.d("AHLiveVideoBizView-View", "onSurfaceChanged");
            isChange = true;
            oldState = ON_SURFACE_CHANGED;
        }

        @Override
        public void onSurfaceUpdated(IRenderView.ISurfaceHolder holder) {

            if (ahVideoView.isThumbnailViewShowing()) {
                // Runs only after a surface destroy. It seeks back to the pending position minus
                // 100 ms, with a floor of 50. For example, 5000 becomes 4900, and 80 becomes -20
                // and then 50. A value of -1 means there is nothing to restore.
                if (isSurfaceDestroyed) {   //surface销毁过，seek回尝试seek的位置
                    int position = mPresenter.getTrySeekTo();
                    if (position > -1) {
                        position -= 100;	//微调seek到的位置
                        position = position > 0 ? position : 50;
                        mPresenter.seekPlayerTo(position);
                    }
                } else {
                    // The isChange flag is read here before it is cleared below. This means the
                    // first update after a size change keeps the screenshot instead of clearing
                    // it.
                    if (!isChange) {    //非surface尺寸改变后的第一次绘图更新
                        if (isSurfaceCreatedSetScreenshot) {    //清除截图
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setVideoViewScreenshot(null);
                                    mScreenshotBitmap = null;
                                }
                            });

                        }
                    }

                }
            }
            // The first frame after a size change puts the screenshot back. Any other update ends
            // the destroyed state, so the seek-back above runs only for the first update after
            // re-creation.
            if (isChange) { //surface尺寸改变后的第一次绘图更新，重设截图
                isChange = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setVideoViewScreenshot(mScreenshotBitmap);
                    }
                });
            } else {
                isSurfaceDestroyed = false;
            }

            if (isStopScreenshot()) {  //若视频暂停，使用AHVideoView.getScreenshot 获取屏幕截图
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the state may change before the posted task runs.
                        if (isStopScreenshot()) {

                            mScreenshotBitmap = ahVideoView.getScreenshot();
                            setVideoViewScreenshot(mScreenshotBitmap);
                        }

                    }
                });

            }

            // Hides the screenshot view screenShotDisappearTime ms (1000 by default) after the
            // first frame.
            if (isFirstFrame) {
                isFirstFrame = false;
                // 延迟去掉视频截图显示
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {  //去掉底部图片
                        videoView_screenshot.setVisibility(View.GONE);
                    }
                }, screenShotDisappearTime);
            }

            // This is set last, so the isStopScreenshot check inside this call sees the previous
            // event.
            oldState = ON_SURFACE_UPDATED;

        }

        private boolean isStopScreenshot() {
            // True only while paused, when the last surface event was an update or nothing yet
            // (-1), and when the UI state is not 1.
            return isPause() && oldState != ON_SURFACE_CREATED && oldState != ON_SURFACE_CHANGED && oldState != ON_SURFACE_DESTROYED && mCurrentUIState != 1;
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            LogUtils.d("AHLiveVideoBizView-View", "onSurfaceDestroyed");
            isSurfaceDestroyed = true;
            oldState = ON_SURFACE_DESTROYED;
        }
    };

    long mShowLoadingViewTime = 0;  //显示loading的时间

    boolean enableShowCatonTip = true;  //卡顿提示使能显示
    Runnable hideCatonTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideCatonTip();
        }
    };

    View.OnTouchListener mProgressBarOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchingProgressBar = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mTouchingProgressBar = false;
                    break;
                default:
                    break;
            }
            // Returns false so the seek bar still gets the events. This listener only tracks
            // whether a finger is down.
            return false;
        }
    };

    String oldCurrentTime = "";

    boolean mTouchingProgressBar;   //是否正在触摸进度条

    boolean isChangeVolumeOrBrightnessOrPosition = false;


    private View.OnTouchListener mVideoViewContainerOnTouchListener = new OnTouchListener() {

        protected float mDownX;
        protected float mDownY;
        protected float mMoveX;
        protected float mMoveY;
        protected boolean mChangeVolume = false;
        protected boolean mChangeBrightness = false;
        protected boolean mChangePosition = false;

        protected boolean mIsActionDown = false;//按下

        protected int mGestureDownVolume;
        protected int mDownBrightness;
        protected int mSeekTimePosition;
        protected int mDownPosition;
        // 40*3 = 120 px of travel is needed before a gesture mode is chosen.
        protected int mThreshold = 40 * 3;
        protected boolean isFastForwardORRewind = false;//是否是快进或快退

        // At this rate, a swipe of about 1/2.3 (43%) of the screen height covers the full volume
        // or brightness range.
        final double mSlipRate = 2.3f;  //滑动率,来控制声音音量或屏幕亮度的增加幅度

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            float y = event.getY();

            if (v.getId() == R.id.surface_container) {


                if (!mAHVideoViewSetting.isFastForwardAndRewind() && !mAHVideoViewSetting.isGestureVolumeControl() && !mAHVideoViewSetting.isGestureAdjustBrightness()) {
                    return false;
                }

                if (isLooking()) {   //观看模式不响应手势滑动设置声音大小，快进、快退效果
                    return false;
                }

                if (getCurrentUIState() != 2) {   //仅在播放的时候才能生效
                    return false;
                }

                // Touches in the strip covered by the visible bottom bar are left to the seek bar.
                // On release, the gesture overlay is still hidden.
                if (isTouchProgress(y)) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            hideGestureSlide();
                            break;
                    }
                    return false;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = x;
                        mDownY = y;
                        mMoveX = mDownX;
                        mMoveY = mDownY;
                        mChangeVolume = false;
                        mChangePosition = false;
                        mChangeBrightness = false;
                        isChangeVolumeOrBrightnessOrPosition = false;
                        mIsActionDown = true;
                        if (getParent() != null) {
                            // Stops the parent, such as a scrolling list, from taking over the
                            // drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - mDownX;
                        float deltaY = y - mDownY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);

                        // A MOVE with no DOWN of its own clears all modes, so no gesture
                        // continues.
                        if (!mIsActionDown) {
                            mChangeVolume = false;
                            mChangePosition = false;
                            mChangeBrightness = false;
                            isChangeVolumeOrBrightnessOrPosition = false;
                        }

                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness && mIsActionDown) {
                            // The mode is chosen once per press, after 120 px of travel. When both
                            // axes pass the threshold, a horizontal move wins. The mode then stays
                            // fixed until the next ACTION_DOWN.
                            if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
                                if (absDeltaX > mThreshold) {
                                    if (mAHVideoViewSetting.isFastForwardAndRewind()) {
                                        mChangePosition = true;
                                        mDownPosition = mPresenter.getCurrentPositionWhenPlaying();
                                        isFastForwardORRewind = true;
                                    }
                                } else if (absDeltaY > mThreshold) {
                                    if (mAHVideoViewSetting.isGestureAdjustBrightness() && mAHVideoViewSetting.isGestureVolumeControl()) { //滑动右侧调整音量，左侧调整亮度
                                        // When both are enabled, the right half of the content
                                        // width controls volume and the left half controls
                                        // brightness.
                                        if (x >= videoplay_parent_content.getWidth() / 2) {
                                            mChangeVolume = true;
                                            mGestureDownVolume = mPresenter.getStreamVolume();
                                        } else {
                                            mChangeBrightness = true;
                                            mDownBrightness = SpHelper.getScreenBrightnessValue(getHostContext());
                                        }

                                    } else {    //随设置而定音量图标或者亮度图标
                                        if (mAHVideoViewSetting.isGestureVolumeControl()) {//是否配置滑动设置音量
                                            mChangeVolume = true;
                                            mGestureDownVolume = mPresenter.getStreamVolume();
                                        }
                                        if (mAHVideoViewSetting.isGestureAdjustBrightness()) {//是否配置设置亮度
                                            mChangeBrightness = true;
                                            mDownBrightness = SpHelper.getScreenBrightnessValue(getHostContext());
                                        }
                                    }
                                }
                            }
                        }

                        // Any active gesture zeroes both mHits entries.
                        if (mChangePosition || mChangeVolume || mChangeBrightness) {
                            for (int i = 0; i < mHits.length; i++) {
                                mHits[i] = 0;
                            }
                        }
                        if (mChangePosition) {
                            isChangeVolumeOrBrightnessOrPosition = true;
                            mListLayout.setVisibility(View.GONE);
                            int totalTimeDuration = mPresenter.getDuration();
                            // The seek offset is proportional to the drag across the full screen
                            // width. For example, with a 600000 ms video on a 1080 px screen, a
                            // 540 px drag to the right adds 300000 ms. The result is capped only
                            // at the duration.
                            mSeekTimePosition = mDownPosition + (int) (1.0 * deltaX / getScreenWidth() * 1 * totalTimeDuration);
                            if (mSeekTimePosition > totalTimeDuration)
                                mSeekTimePosition = totalTimeDuration;
                            String seekTime = AHVideoPlayerUtils.stringForTime(mSeekTimePosition);
                            String totalTime = AHVideoPlayerUtils.stringForTime(totalTimeDuration);

                            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);


                        }

                        if (mChangeVolume) {
                            LogUtils.i("videoplayer850", "音量键：");
                            isChangeVolumeOrBrightnessOrPosition = true;
                            mListLayout.setVisibility(View.GONE);
                            int max = mPresenter.getStreamMaxVolume();
                            // Screen y grows downward, so an upward swipe (negative deltaY) raises
                            // the volume. For example, with max 15 on a 1920 px screen, a 400 px
                            // swipe up gives 400/1920*2.3*15 = 7.19, truncated to +7.
                            int deltaVolume = (int) ((double) -deltaY / getScreenHeight() * mSlipRate * max);
                            int volume = mGestureDownVolume + deltaVolume;
                            if (volume < 0) {
                                volume = 0;
                            }
                            LogUtils.i("videoplayer850", "volume:" + volume);
                            Context cxt = mHostContext;

                            if (mIOperateListener != null) {
                                getAHVideoPlayBizStateListener().onVideoVolumeChange(volume);
                            }
                            mPresenter.setStreamVolume(volume);

                            showVolumDialog(volume, mPresenter.getStreamMaxVolume());

                        }
                        if (mChangeBrightness) {
                            isChangeVolumeOrBrightnessOrPosition = true;
                            mListLayout.setVisibility(View.GONE);
                            deltaY = -deltaY;
                            // Uses the same scale as volume, on 0..255. For example, a 400 px
                            // swipe up on a 1920 px screen gives 400/1920*2.3*255 = 122.
                            double a = ((double) deltaY / getScreenHeight() * mSlipRate);
                            int deltaBrightness = (int) (a * (double) 255);
                            int brightness = mDownBrightness + deltaBrightness;
                            // Brightness is kept within 1..255, so it never becomes 0.
                            if (brightness <= 0) {
                                brightness = 1;
                            }
                            if (brightness > 255) {
                                brightness = 255;
                            }
                            SpHelper.saveScreenBrightnessValue(getContext(), brightness);
                            ScreenUtils.setActivityScreenBrightness(getActivity(getHostContext()), brightness);
                            SystemBrightManager.setScrennManualMode(getActivity(getHostContext()));

                            showBrightnessDialog(deltaY, brightness);

                        }


                        mMoveX = x;
                        mMoveY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        hideGestureSlide();
                        if (mAHVideoViewSetting.isFastForwardAndRewind() && mChangePosition) {
                            // The seek is applied only if the state is still 2. The bars and the
                            // time text are set to the target at once, so they don't show the old
                            // position until the next update.
                            if (mCurrentUIState == 2) {
                                mPresenter.seekPlayerTo(mSeekTimePosition);
                                commVideoBottomBar.getProgressBar().setProgress(mSeekTimePosition);
                                progressBarAlong.setProgress(mSeekTimePosition);
                                commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(mSeekTimePosition));
                                //快进时需更新进度
                                setVideoPoint(mSeekTimePosition);
                                setUiToPlay(false);
                            }
                            // Consumes the release of a seek gesture, so it does not also count as
                            // a click on the container.
                            return true;
                        }
                        mIsActionDown = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        hideGestureSlide();
                        break;
                }
            }
            return false;
        }

        private boolean isTouchProgress(float y) {
            // A touch is in the strip when y plus the bar height is past the container height. For
            // example, with a 600 px container and an 80 px bar, y = 530 gives 610 > 600, which is
            // inside.
            return bottomContainer.getVisibility() != View.GONE && bottomContainer.getVisibility() != View.INVISIBLE //进度条显示
                    && y + bottomContainer.getHeight() > videoViewContainer.getHeight(); //touch区域覆盖进度条
        }
    };


    //滑动时进度条展示
    private boolean	showProgAnim = false;
    private boolean	showVolumAniming = false;
    private boolean	showBriAniming = false;

    private final long[] mHits = new long[2];
    boolean mIs234GAlert = false;

    int mStopPlaybackProgress = -1;
    /**
     * 方向变化的回调
     */
    private ScreenOrientationManager.OrientationCallBack mScreenOrientationCallBack = new ScreenOrientationManager.OrientationCallBack() {
        @Override
        public void onOrientationChanged(int orientation) {
            LogUtils.d("AHLiveVideoBizView-View", "orientation = " + orientation);
            if (mVerticalFullMode) {    //竖屏全屏时
                return;
            }
            // Orientation values -1 and 2 are ignored.
            if (orientation != -1 && orientation != 2) {
                if (isLooking()) {//当前是否是观看视频状态（仅屏蔽自动旋转功能）
                    // In looking mode the orientation is recorded but the view does not rotate.
                    ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, false);
                    return;
                }
                // Without gravity induction, a small view does not go full screen on orientation 1
                // or 3, and a full-screen view does not shrink on 0.
                if (!isFullScreen() && (orientation == 3 || orientation == 1) && !mAHVideoViewSetting.isGravityInduction()) {
                    return;
                }
                if (isFullScreen() && orientation == 0 && !mAHVideoViewSetting.isGravityInduction()) {//大屏转为小屏
                    return;
                }
                // Rotations within mQuickRotationBlockValue ms (600 by default) of the last
                // configuration change are dropped. A value of 0 means no change has been recorded
                // yet.
                if (mConfigurationChangedTime == 0 || System.currentTimeMillis() - mConfigurationChangedTime > mQuickRotationBlockValue) {
                    cancelFullscreenAction();
                    // Orientation 0 goes to the small view, and any other accepted value goes to
                    // full screen.
                    switchBigAndSmall(orientation == 0 ? false : true, orientation, false);
                }
            }
        }
    };
    int oldLayoutInDisplayCutoutMode = -1;  //屏幕渲染到刘海区域的模式
    protected long mConfigurationChangedTime = 0;   //屏幕旋转的时候记录的时间
    private boolean isResumeSetScreenshot = true; //恢复播放时是否设置截图
    private boolean isSurfaceCreatedSetScreenshot = true;   //surface创建时是否设置截图


    boolean mIsLockVideo = false;   //视频是否锁屏
    boolean mUserLockVideo = false;

    private RightListAdapter mRightListAdapter;
    private ListView mRightListView;
    private RelativeLayout mListLayout; //列表面板
    private List<RightBean> mSpeedDatas;	//倍速构造数据
    private List<RightBean> mDefinitionDatas;   //清晰度列表
    private VideoPlayList mVideoPlayList;   //播放列表

    private String mCurrentRightListType;   //面板类型（码率、倍速、列表）
    private CommRightListCall mListDataCall = new CommRightListCall() {

        @Override
        public void showRightList(String where) { //展示右侧面板
            List<RightBean> datas = null;
            RightListClickListener listener = null;
            if (where == "speed") {
                listener = mSpeedClickListner;
                datas = mSpeedDatas;
            } else if (where == "playlist") {//播放列表
                // An empty or missing playlist returns before the playlist click callback fires.
                if (mVideoPlayList == null || mVideoPlayList.getPlayList() == null || mVideoPlayList.getPlayList().size() == 0) {
                    return;
                }
                datas = mVideoPlayList.getPlayList();
                listener = mPlayerSingleClickLinster;
                if (mPlayListClickListener != null) {
                    mPlayListClickListener.onPlayListClick();
                }
            } else if (where == "definition") {    //码率
                datas = mDefinitionDatas;
                listener = mDefinitionClickListener;
                if (mIShowVideoDefinitionView != null) {//处理视频码率下拉按钮
                    mIShowVideoDefinitionView.changeVisibility();
                }
            }
            // Returns before mCurrentRightListType changes, so a panel with no data leaves the
            // current type unchanged.
            if (null == datas) {
                return;
            }
            mCurrentRightListType = where;
            VideoAnimUtils.rightInAnim(mListLayout);
            mRightListAdapter.setRightListClickListener(listener);
            mRightListAdapter.setData(datas, where);

            if ("playlist".equals(where)) {//播放列表加载完成，滚动到所选的播放列表
                Message message = new Message();
                message.what = PLAY_SINGLE_WHAT;
                message.obj = "playlist";
                // The delay lets the adapter take the new data before PLAY_SINGLE_WHAT scrolls to
                // the selected item.
                mHandler.sendMessageDelayed(message, 100);
            }
            // The mask and both bars are hidden while the panel is shown.
            animMaskLayerView(false);
            VideoAnimUtils.bottomOutAnim(bottomContainer);
            VideoAnimUtils.topOutAnim(topContainer.getView());
        }
    };
    int mSwitchClaritySchedule = 0;

    private RightListClickListener mDefinitionClickListener = new RightListClickListener() {//视频码率

        @Override
        public void onClick(RightBean bean) {
            // Items with no text are ignored.
            if (TextUtils.isEmpty(bean.getShowText())) {
                return;
            }

            getTopBar().setVideoDefinitionName(bean.getShowText());
            // mCurrentVideo must be set before switchVideoDefinition runs.
            mCurrentVideo = (VideoInfo) bean.getTag();
            onclickVideoDefinitionItem(bean.getIndex());
            switchVideoDefinition();
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };
    boolean isFirstGetVideoInfo = true;
    int mNoNetworkIndex = -1;


    SwitchVideoDefinitionListener mSwitchVideoDefinitionListener = new SwitchVideoDefinitionListener() {

        @Override
        public void onSwitchListener(boolean isFullMode, VideoInfo info) {
            hideOrShowSwitchDefinition(true);
            getVideoDefinitionView().setVideoDefinitionTip(info, false);
            changeUIToSwitchClarity();
            // Switches resolution at the current progress, then applies the current speed again.
            mPresenter.switchingResolution(info, getProgressBarProgress());
            setVoideSpeed(mVoideSpeed);
            if (mIOperateListener != null) {
                mIOperateListener.onClickClaritySwitch(info);
            }
        }

        @Override
        public void onBackView() {
            AHCommVideoView.this.onClick(topContainer.getBlackImageView());
        }
    };


    private IShowVideoDefinitionView mIShowVideoDefinitionView;

    private PlayListClickListener mPlayListClickListener;

    private RightListClickListener mPlayerSingleClickLinster = new RightListClickListener() {//列表播放

        @Override
        public void onClick(RightBean bean) {//列表播放

            topContainer.getTitleTextView().setText(bean.getShowText());
            resetVideoSpeed();
            Bundle bundle = new Bundle();
            bundle.putString("tip", "");
            String cType = mCurrentRightListType;
            if (mVideoPlayList != null) {
                mVideoPlayList.onClick(bean);
            }
            if ("playlist".equals(cType)) {
                // The speed label resets to 1x whenever a new playlist item is chosen.
                mVoideSpeed = "1x";
                // For the playlist, the panel stays open unless isClickClosePlayList is set.
                if (!isClickClosePlayList) {
                    return;
                }
            }
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };

    private VoideSpeedListener mVoideSpeedListener;


    private String mVoideSpeed = "1x";

    private RightListClickListener mSpeedClickListner = new RightListClickListener() {//倍速配置

        @Override
        public void onClick(RightBean bean) {
            if (TextUtils.isEmpty(bean.getShowText())) {
                return;
            }
            // 1x shows the generic speed label instead of its own text.
            getTopBar().setVideoSpeedText("1x".equals(bean.getDistinction()) ? "倍速" : bean.getShowText());
            if (mVoideSpeedListener != null) {
                mVoideSpeedListener.onVoiceSpeed(bean.getDistinction());
            }
            setVoideSpeed(bean.getDistinction());
            // The toast appears only when the open panel is the speed panel.
            if ("speed".equals(mCurrentRightListType)) {//切换倍速的时候提示
                AHCustomToast.makeTextShow(getContext(), 0, "1x".equals(bean.getDistinction()) ? "正常倍速" : bean.getShowText());
            }
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };

    boolean isReserveLayoutHandleLiuHai = false;
    ViewFilletedCornerHelper mViewFilletedCornerHelper;
    ViewGroup videopalyer_layout;
    protected VideoPlayContentLayout videoplay_parent_content;
    private FrameLayout mStartContainer;
    ImageView centerStartButton;
    ImageView mLockView;
    private ViewGroup videoViewContainer;
    protected AHVideoView ahVideoView;
    AHVideoImageView videoView_screenshot;
    protected AHCommVideoViewPresenterImpl mPresenter;
    View mMaskLayerView;
    View mMaskLayerViewTop;
    View mMaskLayerViewBottom;
    ProgressBar progressBarAlong;
    private FrameLayout reserve;
    View mCatonTip;
    View mCatonTipClose;
    View mDownDefinition;


    public AHCommVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        View.inflate(getHostContext(), R.layout.ahlib_comm_videoplayer_layout, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveRatioLayout);
        Float h = ta.getFloat(R.styleable.LiveRatioLayout_heightWeightValue, 0);
        Float w = ta.getFloat(R.styleable.LiveRatioLayout_widthWeightValue, 0);
        // ratio stays -1 unless both weight attributes are positive.
        if (h > 0 && w > 0) {
            ratio = new Float(h / w);
        }
        // The TypedArray must be recycled after reading.
        ta.recycle();
        mViewFilletedCornerHelper = new ViewFilletedCornerHelper();

        videopalyer_layout = (ViewGroup) findViewById(R.id.videopalyer_layout);
        videoplay_parent_content = (VideoPlayContentLayout) findViewById(R.id.videoplay_parent_content);
        videoplay_parent_content.setAhCommVideoView(this);
        mStartContainer = (FrameLayout) findViewById(R.id.start_container);
        centerStartButton = (ImageView) findViewById(R.id.start);
        centerStartButton.setOnClickListener(this);
        mLockView = (ImageView) findViewById(R.id.iv_lock);
        mLockView.setOnClickListener(this);
        videoViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        videoViewContainer.setOnClickListener(this);
        videoViewContainer.setOnTouchListener(mVideoViewContainerOnTouchListener);
        ahVideoView = (AHVideoView) findViewById(R.id.videoView);
        ahVideoView.setRenderCallback(mIRenderCallback);
        ahVideoView.setShowingLastFrameWhilePlayComplete(true);
        videoView_screenshot = (AHVideoImageView) findViewById(R.id.videoView_screenshot);

        // Created after ahVideoView is found, because binding needs its media controller.
        mPresenter = new AHCommVideoViewPresenterImpl(this, getHostContext());
        mPresenter.bindingIMediaController(ahVideoView.getMediaController());
        mMaskLayerView = findViewById(R.id.mask_layer);        //遮罩层

        mMaskLayerViewTop = findViewById(R.id.mask_layer_top);        //顶部遮罩层
        mMaskLayerViewBottom = findViewById(R.id.mask_layer_bottom);        //底部遮罩层
        progressBarAlong = (ProgressBar) findViewById(R.id.pb_progressbar_along);
        reserve = (FrameLayout) findViewById(R.id.reserve);

        mCatonTip = findViewById(R.id.llCatonTip);
        mCatonTipClose = findViewById(R.id.iv_catontip_close);
        mCatonTipClose.setOnClickListener(this);
        mDownDefinition = findViewById(R.id.tvDownDefinition);
        mDownDefinition.setOnClickListener(this);

        initScreenSize();
        initTopBar();
        initBottomBar();

        //可以设置pivot来确定放大缩小的中心点，默认是控件的中心点。初始位置为左上，和布局中的一样。
        videoplay_parent_content.setPivotX(0);
        // Scaling is anchored at the top-left corner, matching the layout.
        videoplay_parent_content.setPivotY(0);

        // Runs after the top and bottom bars are set up.
        changeUiToInitial(true);    //初始化

        //初始化进入默认小窗模式
        setIsFullScreen(false);

    }


}
