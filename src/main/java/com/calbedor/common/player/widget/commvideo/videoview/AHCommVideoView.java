/*
 * A FrameLayout video player widget that wraps an AHVideoView with overlay layers for the initial,
 * loading, playing, completed and error states, plus top and bottom control bars, a right-side
 * list for definition, speed and playlist choices, touch gestures, a screen lock button and
 * full-screen switching. The presenter created in the constructor drives playback and calls the
 * changeUiTo* methods, which set mCurrentUIState and show or hide the layers. A main-thread
 * Handler runs the timed work: control auto-hide, a 30-second load timeout, polling of loading
 * speed, playlist scrolling and the remote IP report. Full screen moves videoplay_parent_content
 * from videopalyer_layout into the activity decor view and back, and swaps the active setting
 * object. Each state layer is built lazily by its getter, and setting a custom layer clears the
 * cached container so the next getter rebuilds it.
 */
package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.calbedor.common.player.R;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.callback.IShowVideoDefinitionView;
import com.calbedor.common.player.callback.IVideoInfoListModifyListener;
import com.calbedor.common.player.callback.ImageCallBack;
import com.calbedor.common.player.callback.VideoPlayList;
import com.calbedor.common.player.callback.VoideSpeedListener;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.ImageInfo;
import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.listener.PlayListClickListener;
import com.calbedor.common.player.listener.PlayStateObservable;
import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.listener.VideoClickCall;
import com.calbedor.common.player.listener.VideoViewOverallSituationObserver;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.CommRightListCall;
import com.calbedor.common.player.rlist.RightBean;
import com.calbedor.common.player.rlist.RightListAdapter;
import com.calbedor.common.player.rlist.RightListClickListener;
import com.calbedor.common.player.utils.AHToast;
import com.calbedor.common.player.utils.CheckUtil;
import com.calbedor.common.player.utils.ClickUtil;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.common.player.utils.SpHelper;
import com.calbedor.common.player.utils.SystemBrightManager;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;
import com.calbedor.common.player.utils.ViewFilletedCornerHelper;
import com.calbedor.common.player.utils.notchlib.INotchScreen;
import com.calbedor.common.player.utils.notchlib.NotchScreenManager;
import com.calbedor.common.player.widget.AHCustomToast;
import com.calbedor.common.player.widget.VideoAdjustView;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.VideoDefinitionView;
import com.calbedor.common.player.widget.VideoPlayDialog;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.CommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.CommVideoTopBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointItemClickListener;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointVisibleListener;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;
import com.calbedor.common.player.widget.videostateview.complete.DefaultVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.error.DefaultVideoErrorView;
import com.calbedor.common.player.widget.videostateview.error.IVideoErrorView;
import com.calbedor.common.player.widget.videostateview.initial.DefaultVideoInitialView;
import com.calbedor.common.player.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.common.player.widget.videostateview.loading.DefaultVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.play.DefaultVideoPlayView;
import com.calbedor.common.player.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mediaplayer.utils.AHGlobalMediaControllerHelper;
import com.calbedor.mediaplayer.utils.AHVideoPlayerUtils;
import com.calbedor.mediaplayer.utils.LogUtil;
import com.calbedor.mediaplayer.widget.IAudioFocusPolicy;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import com.calbedor.mediaplayer.widget.videoview.IRenderView;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Clicks from the start buttons, lock, back, full-screen button, surface container, gesture tip
 * and caton tip all arrive at the one onClick and are dispatched by view id or view identity; the
 * bottom bar's SeekBar reports to the SeekBar callbacks below.
 */
public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "AHLiveVideoBizView-View";
    /**
     * Message code for the remote IP report: passIPToMainThread posts it with the resolved host
     * address string in obj, and the handler passes the whole message to pvReport.
     */
    public static final int HANDLER_WHAT_FOR_IP = 0x1A85;
    protected static final String AVERAGE_TCP_SPEED = "averageTcpSpeed";
    protected static final String HALT_PERIOD_TIME = "haltPeriodTime";
    protected static final String PLAYBACK_TIME = "playbackTime";
    /**
     * Static, so every instance shares one background thread; the DNS lookups started by
     * passIPToMainThread run one after another and never on the main thread.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Handler message codes: HANDLER_WHAT toggles the controls, LOAD_TIMEOUT ends a load that took
     * too long, DISMISS_CONTROL auto-hides the controls, PLAY_SINGLE_WHAT scrolls the playlist to
     * its selected row, and PLAY_LOADING_SPEED repeats every 500 ms while loading.
     */
    private final int HANDLER_WHAT = 0x0;
    private final int LOAD_TIMEOUT = 0x1;
    private final int DISMISS_CONTROL = 2;
    private final int PLAY_SINGLE_WHAT = 5;
    private final int PLAY_LOADING_SPEED = 6;

    private final boolean isDisableBusinessInvocation = false;
    private boolean isFloatBallLastShow = false;    //从悬浮球返回前的topbar以及bottombar是否显示状态

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == HANDLER_WHAT) {
                // topOrBottomContainerShow flips the controls between shown and hidden. If a click
                // callback is set and the bottom bar ended up hidden, the thin along-progress bar
                // is shown so position stays visible.
                topOrBottomContainerShow();
                if (mVideoClickCall != null && !getBottomContainerIsVisible()) {
                    progressBarAlong.setVisibility(View.VISIBLE);
                }
            } else if (what == LOAD_TIMEOUT) {
                // The timeout only acts when the view is still loading or switching definition.
                // changeUiToPlay and the other state changes cancel this message, so the check
                // covers a stale message that was already queued.
                if (getCurrentUIState() == UI_STATE_PREPAREINGSHOW || getCurrentUIState() == UI_STATE_SWITCH_DEFINITION) {
                    LogUtils.e("AHLiveVideoBizView-View", "30s错误!");
                    mPresenter.loadError();
                }
            } else if (what == DISMISS_CONTROL) {
                // && binds tighter than ||, so the lock button counts only while the screen is
                // locked. Because HANDLER_WHAT toggles, it is sent only when something is showing
                // and the right list is closed, which turns a visible control set into a hidden
                // one.
                if ((getBottomContainerIsVisible() || getTopontainerIsVisible() || isLooking() && isShowLookView())
                        && mListLayout.getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessage(HANDLER_WHAT);
                }
            } else if (what == PLAY_SINGLE_WHAT) {
                // Scrolls to the first selected row, using the row's own index as the list
                // position; an index outside the adapter's range leaves the list where it is.
                if ("playlist".equals((String) msg.obj)) {  //滚动到所选的播放列表项
                    int count = mRightListAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        RightBean item = mRightListAdapter.getItem(i);
                        if (item != null && item.isSelected()) {
                            int index = item.getIndex();
                            if (index >= 0 && index < count) {
                                mRightListView.setSelection(index);
                            }
                            break;
                        }
                    }
                }
                LogUtils.d("player-dev", "*******************PLAY_SINGLE_WHAT*********************" + msg.obj);
            } else if (what == PLAY_LOADING_SPEED) {
                // The message re-posts itself every 500 ms only while the state stays
                // UI_STATE_PREPAREINGSHOW, so the loop ends on its own once playback or an error
                // changes the state.
                if (mCurrentUIState == UI_STATE_PREPAREINGSHOW) {
                    if (getLoadingLayout() instanceof DefaultVideoLoadingView) {
                        ((DefaultVideoLoadingView) getLoadingLayout()).setLoadingSpeedUI(mPresenter.getTcpSpeed());
                    }
                    //loading超过3秒显示卡顿提示
                    if (mShowLoadingViewTime != 0 && System.currentTimeMillis() - mShowLoadingViewTime > 3000) {
                        showCatonTip();
                    }
                    mHandler.sendEmptyMessageDelayed(PLAY_LOADING_SPEED, 500);
                }
            } else if (what == HANDLER_WHAT_FOR_IP) {
                // pvReport is an override point; the base version here only logs.
                pvReport(msg);
            }
        }
    };

    /**
     * UI states used across the class: -1 error, 0 initial, 1 loading, 2 the playing layer (set by
     * changeUiToPlay, covers play and pause), 3 switching definition, 4 playback finished (set by
     * changeUiToCompleted).
     */
    public final static int UI_STATE_ERROR = -1;
    public final static int UI_STATE_NORMAL = 0;
    public final static int UI_STATE_PREPAREINGSHOW = 1;
    public final static int UI_STATE_COMPLETESHOW = 2;
    public final static int UI_STATE_SWITCH_DEFINITION = 3;
    public final static int UI_STATE_COMPLETED = 4;

    private static final int SWITCH_HINDERED_TIME = 600;

    /**
     * Starts at 0 (UI_STATE_NORMAL); the constructor still forces changeUiToInitial(true) so every
     * layer is put into the initial state.
     */
    protected int mCurrentUIState;
    private boolean mIsFullScreen = false;

    /**
     * Last requested orientation code: 0 portrait, 1 reverse landscape, 3 landscape, as mapped in
     * switchScreenOrientation. switchBigAndSmall compares against it to skip a repeated request.
     */
    private int mOrientation = 0;
    private boolean isLargeSize;
    private boolean isSmallWindow = false;  //是否是小窗模式
    /**
     * In vertical full mode the orientation callback returns at once, switchBigAndSmall only moves
     * the view and sets window flags without rotating, and the definition selector and gesture tip
     * stay hidden.
     */
    private boolean mVerticalFullMode = false;  //竖屏全屏模式，不响应方向切换

    /**
     * The setting object in force; changeUiToFullScreen and initVideoViewSetting replace it with
     * the full-screen or normal object, so a check always reads the current mode's values.
     */
    protected AHVideoViewSetting mAHVideoViewSetting = new AHVideoViewSetting();
    private AHVideoViewSetting mAHVideoViewFullScreenSetting;
    private AHVideoViewSetting mAHVideoViewNormalSetting;
    protected ViewGroup bottomContainer;
    FrameLayout topBar;
    private ICommVideoTopBar topContainer;
    private FrameLayout mStartContainer;
    ImageView centerStartButton;
    FrameLayout bottomBar;
    private ICommVideoBottomBar commVideoBottomBar;
    ImageView mLockView;
    ViewGroup videopalyer_layout;
    private FrameLayout reserve;

    /**
     * When true, compatibleliuhai also moves the reserve layout by the notch height, not only the
     * bars and lock button.
     */
    boolean isReserveLayoutHandleLiuHai = false;
    ViewFilletedCornerHelper mViewFilletedCornerHelper;
    private ViewGroup videoViewContainer;


    /**
     * Turns drags on the video surface into seek, volume or brightness gestures; the fields keep
     * the state of one touch sequence from ACTION_DOWN to ACTION_UP.
     */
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
        // A drag must move more than 120 px on one axis before it counts as a gesture, so short
        // taps still reach the click listener.
        protected int mThreshold = 40 * 3;
        protected boolean isFastForwardORRewind = false;//是否是快进或快退

        // Scales a vertical drag: moving over 1/2.3 of the screen height, about 43%, covers the
        // whole volume or brightness range.
        final double mSlipRate = 2.3f;  //滑动率,来控制声音音量或屏幕亮度的增加幅度

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            float y = event.getY();

            if (v.getId() == R.id.surface_container) {


                // With all three gestures turned off the listener returns false at once, so only
                // the normal click handling runs.
                if (!mAHVideoViewSetting.isFastForwardAndRewind() && !mAHVideoViewSetting.isGestureVolumeControl() && !mAHVideoViewSetting.isGestureAdjustBrightness()) {
                    return false;
                }

                // While locked, drags do nothing and taps still reach onClick to show the lock
                // button.
                if (isLooking()) {   //观看模式不响应手势滑动设置声音大小，快进、快退效果
                    return false;
                }

                // Gestures act only on the playing layer (state 2), not while loading, in error,
                // at the start or at the end.
                if (getCurrentUIState() != UI_STATE_COMPLETESHOW) {   //仅在播放的时候才能生效
                    return false;
                }

                // Touches over the shown bottom bar belong to the seek bar: moves are ignored here
                // and any overlay still showing is closed when the finger lifts.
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
                        // Stops a scrolling parent such as a list from taking over the drag once
                        // it starts moving.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - mDownX;
                        float deltaY = y - mDownY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);

                        // A MOVE without a recorded DOWN, such as one that began outside this
                        // view, resets the flags so it cannot start a gesture.
                        if (!mIsActionDown) {
                            mChangeVolume = false;
                            mChangePosition = false;
                            mChangeBrightness = false;
                            isChangeVolumeOrBrightnessOrPosition = false;
                        }

                        // The gesture kind is chosen once per touch, by the first axis to pass the
                        // threshold; horizontal is tested first, so it wins when both pass in the
                        // same event. It then stays fixed until the next DOWN.
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness && mIsActionDown) {
                            if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
                                if (absDeltaX > mThreshold) {
                                    if (mAHVideoViewSetting.isFastForwardAndRewind()) {
                                        mChangePosition = true;
                                        mDownPosition = mPresenter.getCurrentPositionWhenPlaying();
                                        isFastForwardORRewind = true;
                                    }
                                } else if (absDeltaY > mThreshold) {
                                    // With both vertical gestures enabled the content is split at
                                    // half its width: the right half sets volume, the left half
                                    // sets brightness, each starting from the value at the moment
                                    // the gesture began.
                                    if (mAHVideoViewSetting.isGestureAdjustBrightness() && mAHVideoViewSetting.isGestureVolumeControl()) { //滑动右侧调整音量，左侧调整亮度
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

                        // Zeroing the tap times keeps the touch that ends this drag from pairing
                        // with an earlier tap in isDoubleTouch.
                        if (mChangePosition || mChangeVolume || mChangeBrightness) {
                            for (int i = 0; i < mHits.length; i++) {
                                mHits[i] = 0;
                            }
                        }
                        if (mChangePosition) {
                            isChangeVolumeOrBrightnessOrPosition = true;
                            mListLayout.setVisibility(View.GONE);
                            int totalTimeDuration = mPresenter.getDuration();
                            // The target moves by the dragged share of the screen width times the
                            // duration. Example: start 10000 ms, duration 600000 ms, drag 270 px
                            // on a 1080 px width gives 10000 + 0.25 × 600000 = 160000 ms. It is
                            // capped at the duration.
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
                            // Upward drags make deltaY negative, so the sign is flipped to raise
                            // the volume. Example: max 15, height 1920 px, drag up 400 px gives
                            // 400/1920 × 2.3 × 15 ≈ 7.19, cast to 7 steps, added to the start
                            // volume and floored at 0.
                            int deltaVolume = (int) ((double) -deltaY / getScreenHeight() * mSlipRate * max);
                            int volume = mGestureDownVolume + deltaVolume;
                            if (volume < 0) {
                                volume = 0;
                            }
                            LogUtils.i("videoplayer850", "volume:" + volume);
                            Context cxt = mHostContext;

                            // Listeners on the play-state observable hear of the new volume only
                            // when an operate listener is also set.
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
                            // Example: a 400 px upward drag on a 1920 px height gives 400/1920 ×
                            // 2.3 ≈ 0.479, times 255 ≈ 122 levels added to the start brightness.
                            // The result is kept between 1 and 255, so the screen never goes fully
                            // dark.
                            double a = ((double) deltaY / getScreenHeight() * mSlipRate);
                            int deltaBrightness = (int) (a * (double) 255);
                            int brightness = mDownBrightness + deltaBrightness;
                            if (brightness <= 0) {
                                brightness = 1;
                            }
                            if (brightness > 255) {
                                brightness = 255;
                            }
                            // The value is stored in preferences, applied to the host activity's
                            // window and the system brightness is switched to manual, so the next
                            // gesture starts from what the user sees.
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
                        // A seek gesture is applied only when the finger lifts and only if the
                        // playing layer is still shown. Returning true consumes the UP, so the
                        // container's click does not fire. Volume and brightness fall through to
                        // false, and onClick then drops that click through
                        // isChangeVolumeOrBrightnessOrPosition.
                        if (mAHVideoViewSetting.isFastForwardAndRewind() && mChangePosition) {
                            if (mCurrentUIState == UI_STATE_COMPLETESHOW) {
                                mPresenter.seekPlayerTo(mSeekTimePosition);
                                // The bars, time text and video points move to the target at once
                                // instead of waiting for the next progress callback from the
                                // player.
                                commVideoBottomBar.getProgressBar().setProgress(mSeekTimePosition);
                                progressBarAlong.setProgress(mSeekTimePosition);
                                commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(mSeekTimePosition));
                                //快进时需更新进度
                                setVideoPoint(mSeekTimePosition);
                                setUiToPlay(false);
                            }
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

        // True when the bottom bar is visible and the touch lies within its height from the
        // container's bottom edge. Example: container 600 px, bar 80 px, so any y above 520
        // counts.
        private boolean isTouchProgress(float y) {
            return bottomContainer.getVisibility() != View.GONE && bottomContainer.getVisibility() != View.INVISIBLE //进度条显示
                    && y + bottomContainer.getHeight() > videoViewContainer.getHeight(); //touch区域覆盖进度条
        }
    };
    protected AHVideoView ahVideoView;
    /**
     * Keeps a screenshot drawn over the video while its surface is destroyed, recreated or
     * resized, then clears it once real frames arrive. The three flags below carry what happened
     * between callbacks.
     */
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
            // The first creation skips the screenshot and re-arms the flag; saveScreenshot(width,
            // height) clears the flag again so that one later creation skips it too.
            if (isSurfaceCreatedSetScreenshot) {
                if (mScreenshotBitmap != null) {
                    setVideoViewScreenshot(mScreenshotBitmap);
                }
            } else {    //首次不设置截图
                isSurfaceCreatedSetScreenshot = true;
            }
            // A surface that was destroyed earlier makes the presenter rebuild its TextureView.
            if (isSurfaceDestroyed) {   //surface销毁过，标记需重新创建TextureView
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
                // After a destroy the player seeks back to its last try-seek position less 100 ms,
                // never below 50 ms. Example: 3000 becomes 2900, and 80 becomes -20, which is
                // raised to 50.
                if (isSurfaceDestroyed) {   //surface销毁过，seek回尝试seek的位置
                    int position = mPresenter.getTrySeekTo();
                    if (position > -1) {
                        position -= 100;	//微调seek到的位置
                        position = position > 0 ? position : 50;
                        mPresenter.seekPlayerTo(position);
                    }
                } else {
                    // In the normal case the first drawn frame clears the screenshot, posted
                    // through mHandler so the view change happens outside this render callback.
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
            // The first update after a size change re-applies the screenshot and clears isChange.
            // Any other update clears isSurfaceDestroyed, so the destroyed state lasts only until
            // a normal frame is drawn.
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

            // While paused the current frame is captured and shown as the screenshot. The
            // condition is checked again inside the Runnable because the state can change before
            // it runs.
            if (isStopScreenshot()) {  //若视频暂停，使用AHVideoView.getScreenshot 获取屏幕截图
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isStopScreenshot()) {

                            mScreenshotBitmap = ahVideoView.getScreenshot();
                            setVideoViewScreenshot(mScreenshotBitmap);
                        }

                    }
                });

            }

            // A placeholder from setFirstFrame is hidden screenShotDisappearTime ms (1000 by
            // default) after the first drawn frame.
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

            oldState = ON_SURFACE_UPDATED;

        }

        // True when paused, the last surface event was a frame update rather than a create, change
        // or destroy, and the view is not loading.
        private boolean isStopScreenshot() {
            return isPause() && oldState != ON_SURFACE_CREATED && oldState != ON_SURFACE_CHANGED && oldState != ON_SURFACE_DESTROYED && mCurrentUIState != UI_STATE_PREPAREINGSHOW;
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            LogUtils.d("AHLiveVideoBizView-View", "onSurfaceDestroyed");
            isSurfaceDestroyed = true;
            oldState = ON_SURFACE_DESTROYED;
        }
    };
    IAudioFocusPolicy mAudioFocusPolicy;
    private AudioManager mAudioManager;
    /**
     * mInitialLayout = initialView + initial thumbnail
     */
    ViewGroup mInitialLayout;
    /**
     * The thumbnail URL and info are kept so getInitialView can apply them again when it rebuilds
     * the layer.
     */
    IVideoInitialView mVideoInitialView;
    String mInitialThumbImageUrl;
    ImageInfo mInitialThumbImageInfo;
    /**
     * mLoadingLayout = loadingView + screenshotView
     */
    IVideoLoadingView mVideoLoadingView;
    FrameLayout mLoadingLayout;
    AHVideoImageView videoView_screenshot;
    Bitmap mScreenshotBitmap;
    long screenShotDisappearTime = 1000;    //截图消失时间
    /**
     * The first onResume only sets this flag; later resumes re-apply the saved screenshot.
     * saveScreenshot(width, height) clears it to skip the next resume.
     */
    private boolean isResumeSetScreenshot = false;
    private boolean isSurfaceCreatedSetScreenshot = true;   //surface创建时是否设置截图
    protected AHCommVideoViewPresenterImpl mPresenter;

    /**
     * Times of the last two taps, used by isDoubleTouch as a sliding window.
     */
    private final long[] mHits = new long[2];
    /**
     * Last reported position; a new position below it means playback wrapped around, which
     * setPlayTime treats as a loop.
     */
    private long mLastTime;
    /**
     * Set 100 ms after a configuration change and on resume. Rotation requests within 600 ms of it
     * are delayed by trySwitchBigAndSmall or dropped by the orientation callback.
     */
    protected long mConfigurationChangedTime = 0;   //屏幕旋转的时候记录的时间
    /**
     * mCompleteLayout = completeView + complete thumbnail
     */
    View mMaskLayerView;
    View mMaskLayerViewTop;
    View mMaskLayerViewBottom;
    IVideoCompleteView mVideoCompleteView;
    ViewGroup mCompleteLayout;
    String mCompleteThumbImageUrl;
    ImageInfo mCompleteThumbImageInfo;

    /**
     * Fans state, progress and volume callbacks out to every listener added through
     * registerPlayBizStateListener.
     */
    IPlayStateListener mPlayStateObservable = new PlayStateObservable();

    String mVideoTitle = "";
    ProgressBar progressBarAlong;

    /**
     * Marks when a finger is on the seek bar so periodic progress and time updates do not move the
     * thumb under it. It returns false so the SeekBar still handles the touch.
     */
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
            return false;
        }
    };
    boolean mTouchingProgressBar;

    /**
     * Last shown current-time string; when its length changes setPlayTime resets the label's
     * minimum width.
     */
    String oldCurrentTime = "";
    /**
     * mVideoPlayView = playView + playLayout
     */
    IVideoPlayView mVideoPlayView;
    FrameLayout mPlayLayout;
    VideoPlayDialog videoPlayDialog;

    SwitchBigAndSmallRunnable mSwitchBigAndSmallRunnable;
    /**
     * Set when the mobile-network dialog stopped playback; the next start passes it to the
     * presenter and clears it.
     */
    boolean mIs234GAlert = false;

    /**
     * Progress saved by stopPlay and used once by startPlay when no position is given; -1 means
     * none saved.
     */
    int mStopPlaybackProgress = -1;
    int mScreenHeight;
    int mScreenWidth;
    /**
     * Secondary progress is ignored until a max has been set through setProgressBarMax.
     */
    boolean mIsSetProgressBarMax = false;    //是否设置过进度条的最大值
    /**
     * One-shot size for the next thumbnail; setVideoViewScreenshot uses it once and then sets it
     * back to zero.
     */
    int mThumbnailHeight;
    int mThumbnailWidth;
    protected boolean mIsLooper = false;//是否循环播放

    /**
     * Height divided by width; zero or less leaves measuring to FrameLayout.
     */
    float ratio = -1.0f;

    protected int mQuickRotationBlockValue = 600;//快速旋转阻塞的时间值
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
            if (orientation != -1 && orientation != 2) {
                if (isLooking()) {//当前是否是观看视频状态（仅屏蔽自动旋转功能）
                    ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, false);
                    return;
                }
                // Without gravity induction the sensor can neither enter nor leave full screen,
                // but it can still flip between the two landscape codes 1 and 3 once in full
                // screen.
                if (!isFullScreen() && (orientation == 3 || orientation == 1) && !mAHVideoViewSetting.isGravityInduction()) {
                    return;
                }
                if (isFullScreen() && orientation == 0 && !mAHVideoViewSetting.isGravityInduction()) {//大屏转为小屏
                    return;
                }
                // A reading within mQuickRotationBlockValue ms of the last configuration change is
                // dropped, not delayed, so a quick turn does not cause a second switch.
                if (mConfigurationChangedTime == 0 || System.currentTimeMillis() - mConfigurationChangedTime > mQuickRotationBlockValue) {
                    cancelFullscreenAction();
                    switchBigAndSmall(orientation == 0 ? false : true, orientation, false);
                }
            }
        }
    };
    /**
     * Cutout mode saved by full(true) so full(false) can restore it; -1 means nothing saved.
     */
    int oldLayoutInDisplayCutoutMode = -1;  //屏幕渲染到刘海区域的模式


    /**
     * mIsLockVideo is the current lock state. mUserLockVideo records that the user locked it;
     * cancelLookAndView clears only the first, so changeUiToWait can lock again after a reload.
     */
    boolean mIsLockVideo = false;   //视频是否锁屏
    boolean mUserLockVideo = false;
    private CommRightListCall mListDataCall = new CommRightListCall() {

        // Picks the data and click listener for the requested list type. A playlist with no rows
        // returns at once; otherwise the list slides in and the controls slide out.
        @Override
        public void showRightList(String where) { //展示右侧面板
            List<RightBean> datas = null;
            RightListClickListener listener = null;
            if (where == "speed") {
                listener = mSpeedClickListner;
                datas = mSpeedDatas;
            } else if (where == "playlist") {//播放列表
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
            if (null == datas) {
                return;
            }
            mCurrentRightListType = where;
            VideoAnimUtils.rightInAnim(mListLayout);
            mRightListAdapter.setRightListClickListener(listener);
            mRightListAdapter.setData(datas, where);

            // The scroll to the selected row is posted 100 ms later so the adapter has its new
            // data before setSelection runs.
            if ("playlist".equals(where)) {//播放列表加载完成，滚动到所选的播放列表
                Message message = new Message();
                message.what = PLAY_SINGLE_WHAT;
                message.obj = "playlist";
                mHandler.sendMessageDelayed(message, 100);
            }
            animMaskLayerView(false);
            VideoAnimUtils.bottomOutAnim(bottomContainer);
            VideoAnimUtils.topOutAnim(topContainer.getView());
        }
    };
    /**
     * Progress taken when a definition switch began; stopPlay uses it while the view is in the
     * switching state.
     */
    int mSwitchClaritySchedule = 0;


    SwitchVideoDefinitionListener mSwitchVideoDefinitionListener = new SwitchVideoDefinitionListener() {

        @Override
        public void onSwitchListener(boolean isFullMode, VideoInfo info) {
            hideOrShowSwitchDefinition(true);
            getVideoDefinitionView().setVideoDefinitionTip(info, false);
            changeUIToSwitchClarity();
            mPresenter.switchingResolution(info, getProgressBarProgress());
            setVoideSpeed(mVoideSpeed);
            if (mIOperateListener != null) {
                mIOperateListener.onClickClaritySwitch(info);
            }
        }

        @Override
        public void onBackView() {
            // Handled as if the top bar's back view had been clicked, so it follows the same rules
            // as that button.
            AHCommVideoView.this.onClick(topContainer.getBlackImageView());
        }
    };
    private VoideSpeedListener mVoideSpeedListener;


    private String mVoideSpeed = "1x";
    AHVideoImageView mLoadingBgImgView;
    private RelativeLayout mListLayout;
    private ListView mRightListView;
    private String mCurrentRightListType;
    private RightListAdapter mRightListAdapter;
    private List<RightBean> mDefinitionDatas;
    private List<RightBean> mSpeedDatas;

    private RightListClickListener mDefinitionClickListener = new RightListClickListener() {//视频码率

        @Override
        public void onClick(RightBean bean) {
            // The first row of each list is a placeholder with empty text, so clicks on it are
            // ignored.
            if (TextUtils.isEmpty(bean.getShowText())) {
                return;
            }

            getTopBar().setVideoDefinitionName(bean.getShowText());
            // The choice becomes current first, then onclickVideoDefinitionItem stores the
            // preference and label, and only then does the switch start.
            mCurrentVideo = bean.getTag();
            onclickVideoDefinitionItem(bean.getIndex());
            switchVideoDefinition();
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };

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
                mVoideSpeed = "1x";
                if (!isClickClosePlayList) {
                    return;
                }
            }
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };

    private RightListClickListener mSpeedClickListner = new RightListClickListener() {//倍速配置

        @Override
        public void onClick(RightBean bean) {
            if (TextUtils.isEmpty(bean.getShowText())) {
                return;
            }
            // The top bar shows a generic label for 1x and the row text for other rates; the toast
            // appears only when the speed list is the one open.
            getTopBar().setVideoSpeedText("1x".equals(bean.getDistinction()) ? "倍速" : bean.getShowText());
            if (mVoideSpeedListener != null) {
                mVoideSpeedListener.onVoiceSpeed(bean.getDistinction());
            }
            setVoideSpeed(bean.getDistinction());
            if ("speed".equals(mCurrentRightListType)) {//切换倍速的时候提示
                AHCustomToast.makeTextShow(getContext(), 0, "1x".equals(bean.getDistinction()) ? "正常倍速" : bean.getShowText());
            }
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    };
    protected VideoPlayContentLayout  videoplay_parent_content;
    protected VideoBizViewData mVideoBizViewData;
    public static final String VIDEO_SPEED_TYPE = "speed";
    public static final String VIDEO_DEFINITION_TYPE = "definition";
    private IShowVideoDefinitionView mIShowVideoDefinitionView;
    VideoDefinitionView mVideoDefinitionView;
    View mDownDefinition;
    private VideoClickCall mVideoClickCall;
    /**
     * The first getCurrentVideoInfo call picks the current definition from the preferred index;
     * clearVideoInfos sets this again.
     */
    boolean isFirstGetVideoInfo = true;

    /**
     * The operate listener can take over only the first play click; onPlayStatusUI clears it and
     * resetVideoView sets it again.
     */
    boolean isFirstClickPlay = true;

    boolean isFirstFrame = false;   //是否是第一帧
    /**
     * Speed keys that setVoideSpeed maps to playback rates.
     */
    public static final String VOIDE_SPEED_TYPE_0_7X = "0.7x";
    public static final String VOIDE_SPEED_TYPE_1_0X = "1x";
    public static final String VOIDE_SPEED_TYPE_1_25X = "1.25x";
    public static final String VOIDE_SPEED_TYPE_1_5X = "1.5x";
    public static final String VOIDE_SPEED_TYPE_2_0X = "2.0x";
    private boolean isHiddenStateView;
    private boolean isInterceptTouchEvent;
    private boolean isClickClosePlayList;
    private IShowVideo234GAlertCallback mShowVideo234GAlertCallback;
    public static final String VIDEO_PLAY_LIST_TYPE = "playlist";
    private PlayListClickListener mPlayListClickListener;
    ProgressBar mLoadingProgressBar;
    FrameLayout mLoadFailLayout;
    AHVideoImageView mLoadingFailBgImg;
    /**
     * Quality of the last definition picked with neither Wi-Fi nor mobile data; -1 when it was
     * picked on a network.
     */
    int mNoNetworkIndex = -1;
    private Context mHostContext;
    private IOperateListener mIOperateListener;
    private ImageCallBack mImageCallBack;

    /**
     * Loads thumbnails when no host image callback has been set.
     */
    private ImageCallBack mDefaultImgCallback = new ImageCallBack();
    private OnRetryButtonClickListener mOnRetryButtonClickListener;
    VideoAdjustView mVideoAdjustView;

    boolean isChangeVolumeOrBrightnessOrPosition = false;


    //滑动时进度条展示
    private boolean	showProgAnim = false;
    private boolean	showVolumAniming = false;
    private boolean	showBriAniming = false;
    /**
     * Delay in ms before the controls hide on their own; setDefaultHideTime changes it.
     */
    private long defaultHideTime = 5 * 1000;

    /**
     * When loading was last shown; the loading poll shows the caton tip after 3000 ms of it.
     */
    long mShowLoadingViewTime = 0;  //显示loading的时间

    /**
     * Lets the caton tip show once per loading span; hiding the loading view arms it again.
     */
    boolean enableShowCatonTip = true;  //卡顿提示使能显示
    Runnable hideCatonTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideCatonTip();
        }
    };
    View mCatonTip;
    View mCatonTipClose;
    IVideoErrorView mVideoErrorView;

    private VideoPlayList mVideoPlayList;
    private String mLoadingBgUrl;
    private String mLoadingErrorBgUrl;

    private List<VideoInfo> mVideoInfos;
     View mVideoGesturesTipView;

    private VideoInfo mCurrentVideo;

    /**
     * A size switch to run later; it is kept in mSwitchBigAndSmallRunnable so
     * cancelFullscreenAction can remove it from the handler.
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
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }

    /**
     * When set, the error view's retry button calls this instead of restarting playback itself.
     */
    public interface OnRetryButtonClickListener {
        void onRetryButtonClick();
    }


    /**
     * Reads an optional aspect ratio from attributes, finds the child views, creates the
     * presenter, builds both bars and puts the view into the initial, small-screen state. The
     * presenter and bars must exist before changeUiToInitial, because the reset reads the
     * presenter's lock flag and both bars.
     */
    public AHCommVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // mHostContext is still null here, so getHostContext gives the view's own context.
        View.inflate(getHostContext(), R.layout.ahlib_comm_videoplayer_layout, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveRatioLayout);
        Float h = ta.getFloat(R.styleable.LiveRatioLayout_heightWeightValue, 0);
        Float w = ta.getFloat(R.styleable.LiveRatioLayout_widthWeightValue, 0);
        // Only a positive pair is used. Example: height 9 and width 16 give ratio 0.5625.
        if (h > 0 && w > 0) {
            ratio = new Float(h / w);
        }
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

        // The presenter gets the media controller of the AHVideoView, which it drives for
        // playback.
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
        videoplay_parent_content.setPivotY(0);

        changeUiToInitial(true);    //初始化

        //初始化进入默认小窗模式
        setIsFullScreen(false);

    }
    /**
     * Carries the progress to resume at. Confirm restarts through the presenter with the alert
     * flag and clears the flag; cancel leaves full screen and, in a small window, shows the error
     * state.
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
            // Returning false leaves the alert to this view's dialog.
            return false;//不拦截，提示交由视频播放器处理
        }

    }

    /**
     * Override point for the remote IP message; receives the message with the address in obj.
     */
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
        // The second argument is divided by the first. onMeasure multiplies the width by this
        // value to get the height.
        ratio = mHeight / mWidth;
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

    /**
     * With a ratio set the height follows the measured width. Example: width 1080 and ratio 0.5625
     * give height 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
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

    /**
     * In full screen the view takes focus after layout so onKeyDown receives the back key.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isFullScreen()) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken, in this order, by the lock (shows the lock button), the operate listener,
        // then leaving full screen; otherwise it passes to super.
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
        // Volume keys report the current stream volume to listeners; the key still goes on to
        // super.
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
            // Kept only to log how long the play click took.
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
                if (info != null && TextUtils.isEmpty(info.getUrl())
                        && info.getVideoRequestCallback() == null) {
                    AHCustomToast.makeTextShow(getHostContext(), Toast.LENGTH_SHORT, "播放失败,未找到播放器内容");
                    return;
                }
            }
            // Unless the listener handles it, the click toggles between stopping and starting,
            // based on the presenter's state.
            if (null == mIOperateListener || !mIOperateListener.onClickPlay()) {
                if (mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PLAYING) {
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
                    // When the screen may rotate, a pending switch is cancelled and the landscape
                    // switch (code 3) is delayed by 400 ms; otherwise it happens at once.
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
            // The click that ends a gesture is dropped, and the flag is cleared for the next tap.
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
            // In double-tap mode one tap toggles the controls after 400 ms. Example: taps at 0 and
            // 300 ms; the second sees the first within 600 ms, removes the pending toggle, toggles
            // play and shows the controls at once.
            if (mAHVideoViewSetting.isSupportDoubleTouch()) {
                //双击触发
                if (isDoubleTouch()) {
                    mHandler.removeMessages(HANDLER_WHAT);
                    LogUtils.d("gaierlin", "点击1-3");
                    if (isLooking()) {
                        return;
                    }
                    LogUtils.d("gaierlin", "点击1-4");
                    // callOnClick exists from API 15; older systems use performClick.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        commVideoBottomBar.getBottomStartButton().callOnClick();
                    } else {
                        commVideoBottomBar.getBottomStartButton().performClick();
                    }
                    mHandler.sendEmptyMessage(HANDLER_WHAT);
                } else {
                    LogUtils.d("gaierlin", "点击1-5");
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, 400);
                }
                LogUtils.d("gaierlin", "点击1-6");
            } else {
                //单击触发
                LogUtils.d("gaierlin", "点击1-7");
                mHandler.sendEmptyMessage(HANDLER_WHAT);
                // Single-tap mode toggles the controls at once and passes the click to the
                // callback, with fast repeats filtered out.
                if (mVideoClickCall != null && !ClickUtil.isFastDoubleClick()) {
                    mVideoClickCall.onClickCall(getCurrentVideoInfo());
                }
            }
        } else if (v.getId() == R.id.gestures_view) {
            LogUtils.d("gaierlin", "点击2");
            // The gesture tip is closed and marked as seen in preferences so it does not come
            // back.
            VideoDefinitionSPreferences.setVideoPlayerGestureTip(
                    getHostContext(), true);
            hideOrShowGesturesTipView(false);
        } else if (v.getId() == R.id.tvDownDefinition) {
            // The caton tip's button switches to the next lower definition, if there is one.
            if (getDownVideoInfo() != null) {
                switchDefinition(getDownVideoInfo());
            }
        } else if (v.getId() == R.id.iv_catontip_close) {
            hideCatonTip();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set this view takes every touch and its children receive none.
        return isInterceptTouchEvent ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * 把容器切换到加载失败状态
     */
    @Override
    public void changeUiToError() {
        // State -1. The error view follows isHiddenStateView; loading, switching, both bars, the
        // center button and the other layers are hidden, and the 30-second timeout is cancelled.
        mCurrentUIState = UI_STATE_ERROR;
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
        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);
        hideGestureSlide();
        cancelLookAndView();
        progressBarAlong.setVisibility(GONE);
        keepScreenOn(false);
        // In a small window audio focus is taken so a later focus loss can be passed to listeners.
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

    /**
     * Attaches the error view to its container the first time, wires its clicks and sets its
     * visibility from the current state. The background is set again on every call while no error
     * URL is stored.
     */
    View getLoadFailView() {
        if (mLoadFailLayout == null) {
            mLoadFailLayout = videoplay_parent_content.findViewById(R.id.fl_load_fail_layout);
            mLoadFailLayout.removeAllViews();
            if (mVideoErrorView == null) {
                mVideoErrorView = new DefaultVideoErrorView(getHostApplicationContext());
            }

            mLoadFailLayout.addView(mVideoErrorView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mVideoErrorView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the error view toggles the controls after 400 ms and closes an open
                    // right list.
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, 400);
                    if (mListLayout.getVisibility() == View.VISIBLE) {
                        VideoAnimUtils.rightOutAnim(mListLayout);
                    }
                }
            });
            mVideoErrorView.getReplayView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryButtonClickListener != null) {
                        mOnRetryButtonClickListener.onRetryButtonClick();
                    } else {
                        // Without a retry listener, retry needs a network connection and restarts
                        // from the bar's current progress, then sets the speed again.
                        if (!NetUtil.CheckNetState(getHostContext())) return;
                        mPresenter.tryStartPlay(new ShowVideo234GAlertCallbackImpl(getProgressBarProgress()), getProgressBarProgress());
                        setVoideSpeed(mVoideSpeed);
                    }
                }
            });

            mVideoErrorView.getView().setVisibility(mCurrentUIState == UI_STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        }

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
        // Not forced, so it does nothing when the view is already in the initial state.
        changeUiToInitial(false);
    }

    /**
     * Resets the speed to 1x, hides every layer and control at once without animation and shows
     * the initial layer; forceInitial runs it even when already in state 0.
     */
    public void changeUiToInitial(boolean forceInitial) {
        LogUtils.d("gaierlin", "changeUi    ToInitial");
        if (mCurrentUIState == UI_STATE_NORMAL && !forceInitial) {
            return;
        }
        mCurrentUIState = UI_STATE_NORMAL;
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
        mInitialLayout = null;
        if (mVideoInitialView == null) {
            this.mVideoInitialView = new DefaultVideoInitialView(getHostApplicationContext());
        } else if (this.mVideoInitialView != mVideoInitialView) {
            this.mVideoInitialView = mVideoInitialView;
        }

        getInitialView();
    }


    /**
     * A tap anywhere on the initial view plays unless the setting limits play to the button. A
     * stored thumbnail is applied again whenever the layer is rebuilt.
     */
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
            if (!TextUtils.isEmpty(mInitialThumbImageUrl)) {
                setInitialThumbImageUrl(mInitialThumbImageUrl,mInitialThumbImageInfo);
            }
            mVideoInitialView.getView().setVisibility(mCurrentUIState == UI_STATE_NORMAL ? View.VISIBLE : View.INVISIBLE);
        }
        return mVideoInitialView.getView();
    }


    @Override
    public void changeUiToWait() {
        // playDuring 0: buffering style, speed polling and the 30-second timer.
        changeUiToWait(0);
    }

    public void changeUiToWaitWithoutTimer() {
        // playDuring 2 keeps the current loading style and starts no timeout, so the view can wait
        // without ending in an error.
        changeUiToWait(2);
    }

    /**
     * 获取播放地址期间提前将ui置为等待状态
     */
    @Override
    public void changeUiToGetUrlWait() {
        // Buffering style and timer but no speed polling, since no stream exists while the URL is
        // fetched.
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
        if (isPrepare) {
            mHandler.sendEmptyMessage(PLAY_LOADING_SPEED);
        }

        mCurrentUIState = UI_STATE_PREPAREINGSHOW;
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
        commVideoBottomBar.getProgressBar().setEnabled(false);
        if (playDuring != 2) {
            startStopPreparingTimer();
        }
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
        commVideoBottomBar.getBottomStartButton().setOnClickListener(null);
        hideGestureSlide();
        if (isFullScreen()) {
            // Window flags are applied again in full screen so the status and navigation bars stay
            // hidden while loading.
            full(true);
        }
        //当底部栏隐藏时只显示底部进度条
        if (mAHVideoViewSetting.isShowAlongProgressBar() && !getBottomContainerIsVisible()) {
            progressBarAlong.setVisibility(View.VISIBLE);
        }
        // A user lock set before the reload is applied again.
        if (mAHVideoViewSetting.isLockScreen() && mUserLockVideo) {
            clickLockVideoing();
        }
    }

    /**
     * Returns null until getLoadingView or setLoadingLayout has created the view; callers use
     * instanceof checks, which are false for null.
     */
    public IVideoLoadingView getLoadingLayout() {
        LogUtils.d("gaierlin", "getLoadingLayout " + (
                mVideoLoadingView == null ?
                        " is null!" :
                        " not null!"));
        return mVideoLoadingView;
    }

    /**
     * set loading layout if you want to use custom loading view
     *
     * @param loadingLayout
     */
    public void setLoadingLayout(IVideoLoadingView loadingLayout) {
        // Clearing the cached container makes getLoadingView attach the new loading view; null
        // restores the default one.
        mLoadingLayout = null;
        if (loadingLayout == null) {
            mVideoLoadingView = new DefaultVideoLoadingView(getHostApplicationContext());
        } else if (mVideoLoadingView != loadingLayout) {
            mVideoLoadingView = loadingLayout;
        }
        mLoadingBgImgView = mVideoLoadingView.getAHPictureView();
        getLoadingView();
    }

    /**
     * Attaches the loading view once and sets its visibility from the current state. The default
     * background is set on every call while no loading URL is stored, and isLargeSize picks the
     * drawable.
     */
    View getLoadingView() {
        LogUtils.d("gaierlin", "getLoadingView");
        if (mLoadingLayout == null) {
            mLoadingLayout = (FrameLayout) videoplay_parent_content.findViewById(com.calbedor.common.player.R.id.fl_loading_layout);
            mLoadingLayout.removeAllViews();

            if (mVideoLoadingView == null) {
                mVideoLoadingView = new DefaultVideoLoadingView(getHostApplicationContext());
            }
            mLoadingLayout.addView(mVideoLoadingView.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LogUtils.d("gaierlin", "mCurrentUIState = " + mCurrentUIState + " is " + (mCurrentUIState == UI_STATE_PREPAREINGSHOW ? "VISIBLE" : "INVISIBLE"));
            mVideoLoadingView.getView().setVisibility(mCurrentUIState == UI_STATE_PREPAREINGSHOW ? VISIBLE : INVISIBLE);
        }

        mLoadingBgImgView = mVideoLoadingView.getAHPictureView();

        if (TextUtils.isEmpty(mLoadingBgUrl) && mLoadingBgImgView != null) {
            mLoadingBgImgView.setBackgroundResource(isLargeSize ? com.calbedor.common.player.R.drawable.ahlib_live_video_loading_hs_bg_img : com.calbedor.common.player.R.drawable.ahlib_live_video_loading_ss_bg_img);
        }
        return mVideoLoadingView.getView();
    }

    /**
     * An empty URL sets the default drawable and keeps any earlier URL; a non-empty one is stored
     * and loaded.
     */
    public void setLoadingBackgroupUrl(String loadingBackgroupUrl) {
        getLoadingView();
        if (mLoadingBgImgView != null) {
            if (TextUtils.isEmpty(loadingBackgroupUrl)) {
                mLoadingBgImgView.setBackgroundResource(isLargeSize ? com.calbedor.common.player.R.drawable.ahlib_live_video_loading_hs_bg_img : com.calbedor.common.player.R.drawable.ahlib_live_video_loading_ss_bg_img);
            } else {
                mLoadingBgUrl = loadingBackgroupUrl;
                mLoadingBgImgView.setImageUrl(loadingBackgroupUrl);
            }
        }
    }

    public void setLargeSize(boolean isLargeSize) {
        this.isLargeSize = isLargeSize;
    }

    /**
     * Applies to the error view's picture, which exists only after getLoadFailView has run; an
     * empty URL sets the default drawable.
     */
    public void setLoadingErrorBackgroupUrl(String loadingErrorBackgroupUrl) {
        getLoadingView();
        if (mLoadingFailBgImg != null) {
            if (TextUtils.isEmpty(loadingErrorBackgroupUrl)) {
                mLoadingFailBgImg.setBackgroundResource(isLargeSize ? com.calbedor.common.player.R.drawable.ahlib_live_video_loading_hs_bg_img : com.calbedor.common.player.R.drawable.ahlib_live_video_loading_ss_bg_img);
            } else {
                mLoadingErrorBgUrl = loadingErrorBackgroupUrl;
                mLoadingFailBgImg.setImageUrl(loadingErrorBackgroupUrl);
            }
        }
    }

    /**
     * Hiding resets the default view's speed text, arms the caton tip and hides it; showing stamps
     * the time the loading poll measures from.
     */
    private void hideOrShowLoadingView(boolean show) {
        if (!show) {
            if (getLoadingLayout() instanceof DefaultVideoLoadingView) {
                ((DefaultVideoLoadingView) getLoadingLayout()).resetLoadingSpeedUI();
            }
            enableShowCatonTip = true;
            hideCatonTip();
            getLoadingView().setVisibility(INVISIBLE);
        } else {
            getLoadingView().setVisibility(VISIBLE);
            mShowLoadingViewTime = System.currentTimeMillis();
        }
    }

    private void showCatonTip() {

        // Shown only if a lower definition exists and the tip has not shown in this loading span;
        // it hides itself after 5000 ms.
        if (getDownVideoInfo() != null && enableShowCatonTip) {
            enableShowCatonTip = false;
            VideoAnimUtils.leftInAnim(mCatonTip);
            mCatonTip.setVisibility(VISIBLE);
            mHandler.postDelayed(hideCatonTipRunnable, 5000L);
        }
    }

    /**
     * setmVideoInfos sorts the list by quality in descending order, so the first lower entry is
     * the next step down. Example: qualities 300, 200, 100 with 300 current give 200. A single
     * definition gives null.
     */
    private VideoInfo getDownVideoInfo() {
        if (mCurrentVideo != null && mVideoInfos != null && mVideoInfos.size() > 1) {
            for (int i = 0; i < mVideoInfos.size(); i++) {
                if (mVideoInfos.get(i).getQuality() < mCurrentVideo.getQuality()) {
                    return mVideoInfos.get(i);
                }
            }
        }
        return null;
    }

    private void hideCatonTip() {
        mCatonTip.setVisibility(GONE);
    }


    @Override
    public void changeUiToPlay() {
        LogUtils.d("gaierlin", "********changeUiToPlay*********");
        // State 2. The timeout is cancelled, the seek bar enabled and the bottom start button's
        // listener restored after loading removed it.
        mCurrentUIState = UI_STATE_COMPLETESHOW;
        cancelStopPreparingTimer();
        getLoadFailView().setVisibility(INVISIBLE);
        hideOrShowLoadingView(false);
        getInitialView().setVisibility(INVISIBLE);
        getCompleteView().setVisibility(INVISIBLE);

        getPlayView().setVisibility(VISIBLE);
        commVideoBottomBar.getProgressBar().setEnabled(true);
        mListLayout.setVisibility(GONE);
        hideOrShowSwitchDefinition(false);
        if (null != getAHVideoPlayBizStateListener()) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);

        hideGestureSlide();

        // In full screen the gesture tip may show, subject to the checks in
        // hideOrShowGesturesTipView.
        if (isFullScreen()) {
            hideOrShowGesturesTipView(true);
        }


        if (mAHVideoViewSetting.isShowAlongProgressBar() && getBottomContainerIsVisible() == false) {
            progressBarAlong.setVisibility(VISIBLE);
        }


        // The center button comes back with the controls only when the bottom bar is visible.
        if (mAHVideoViewSetting.isShowCenterStartButton() && getBottomContainerIsVisible()) {
            LogUtils.d("gaierlin", "***********XXXXXXXXX*************");
            hideOrShowCenterStartButton(true);
        }
    }

    public IVideoPlayView getPlayLayout() {
        return mVideoPlayView;
    }

    public void setPlayLayout(IVideoPlayView playLayout) {
        mPlayLayout = null;
        if (playLayout == null) {
            mVideoPlayView = new DefaultVideoPlayView(getHostApplicationContext());
        } else if (mVideoPlayView != playLayout) {
            mVideoPlayView = playLayout;
        }
        getPlayView();
    }

    /**
     * Same lazy attach as the other layers; the play layer is visible only in state 2.
     */
    View getPlayView() {
        if (mPlayLayout == null) {
            mPlayLayout = (FrameLayout) videoplay_parent_content.findViewById(com.calbedor.common.player.R.id.fl_play_layout);
            mPlayLayout.removeAllViews();
            if (mVideoPlayView == null) {
                mVideoPlayView = new DefaultVideoPlayView(getHostApplicationContext());
            }
            mPlayLayout.addView(mVideoPlayView.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mVideoPlayView.getView().setVisibility(mCurrentUIState == UI_STATE_COMPLETESHOW ? VISIBLE : INVISIBLE);
        }
        return mVideoPlayView.getView();
    }

    /**
     * The full mask follows the setting; the top and bottom gradient strips slide in or out.
     */
    public void animMaskLayerView(boolean isIn) {
        mMaskLayerView.setVisibility(getVideoViewSetting().isShowMaskLayer() ? VISIBLE : GONE);
        if (isIn) {
            VideoAnimUtils.bottomInAnim(mMaskLayerViewBottom);
            VideoAnimUtils.topInAnim(mMaskLayerViewTop);
        } else {
            VideoAnimUtils.bottomOutAnim(mMaskLayerViewBottom);
            VideoAnimUtils.topOutAnim(mMaskLayerViewTop);
        }
    }

    // message 2 hides the top and bottom controls
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.sendEmptyMessageDelayed(DISMISS_CONTROL, defaultHideTime);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeMessages(DISMISS_CONTROL);
    }

    /**
     * The new bar takes over the old bar's progress and times and is hidden at once.
     */
    public void setBottomContainer(ICommVideoBottomBar bottomBar) {
        commVideoBottomBar = bottomBar;
        initBottomBar();
        hideOrShowBottomContainer(false, true, true);
    }

    /**
     * Copies progress, max, secondary progress and both time texts from the current bar before
     * replacing it, so a bar swapped during playback keeps its position. bottomContainer is looked
     * up as layout_bottom inside the new bar's view.
     */
    private void initBottomBar() {
        int currentProgressValue = 0, progressMax = 0, secondaryProgressValue = 0;
        if (commVideoBottomBar != null && commVideoBottomBar.getProgressBar() != null) {
            currentProgressValue = commVideoBottomBar.getProgressBar().getProgress();
            progressMax = commVideoBottomBar.getProgressBar().getMax();
            secondaryProgressValue = commVideoBottomBar.getProgressBar().getSecondaryProgress();
        }

        String totalTime = "00:00", currentTime = "00:00";
        if (commVideoBottomBar != null && commVideoBottomBar.getTotalTimeTextView() != null) {
            totalTime = commVideoBottomBar.getTotalTimeTextView().getText().toString();
        }

        if (commVideoBottomBar != null && commVideoBottomBar.getCurrentTimeTextView() != null) {
            currentTime = commVideoBottomBar.getCurrentTimeTextView().getText().toString();
        }

        if (bottomBar == null) {
            bottomBar = (FrameLayout) findViewById(com.calbedor.common.player.R.id.videoplayer_bottom_bar);
        }

        bottomBar.removeAllViews();

        if (commVideoBottomBar == null) {
            commVideoBottomBar = new CommVideoBottomBar(getHostContext());
            commVideoBottomBar.setAHCommVideoView(this);
        }

        bottomBar.addView(commVideoBottomBar.getView());

        bottomContainer = (ViewGroup) bottomBar.findViewById(com.calbedor.common.player.R.id.layout_bottom);

        // Selected marks the not-playing look, as in setUiToPlay.
        commVideoBottomBar.getBottomStartButton().setSelected(true);
        commVideoBottomBar.getTotalTimeTextView().setText(totalTime);
        commVideoBottomBar.getCurrentTimeTextView().setText(currentTime);

        commVideoBottomBar.getProgressBar().setOnTouchListener(mProgressBarOnTouchListener);
        commVideoBottomBar.getProgressBar().setOnSeekBarChangeListener(this);
        commVideoBottomBar.getProgressBar().setMax(progressMax);
        commVideoBottomBar.getProgressBar().setProgress(currentProgressValue);
        commVideoBottomBar.getProgressBar().setSecondaryProgress(secondaryProgressValue);

        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);
        commVideoBottomBar.getFullscreenButton().setOnClickListener(this);
        commVideoBottomBar.setVideoTotalMills(progressMax);
    }


    /**
     * The new top bar is wired and then hidden at once.
     */
    public void setTopContainer(ICommVideoTopBar topBar) {
        topContainer = topBar;
        initTopBar();
        hideOrShowTopContainer(false, true);

    }

    /**
     * Installs the top bar and wires its list requests to mListDataCall. Each call creates a new
     * adapter and speed list and, when view data exists, rebuilds the definition rows.
     */
    private void initTopBar() {
        if (topBar == null) {
            topBar = (FrameLayout) findViewById(com.calbedor.common.player.R.id.videoplayer_list_top_bar);
        }

        topBar.removeAllViews();

        if (topContainer == null) {
            topContainer = new CommVideoTopBar(getHostApplicationContext());
        }

        topContainer.setCommRightListDataCall(mListDataCall);
        topBar.addView(topContainer.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topContainer.getBlackImageView().setOnClickListener(this);

        // init define list data
        if (mVideoBizViewData != null) {
            setmVideoInfos(mVideoBizViewData.getCopieslist());
        }

        mListLayout = (RelativeLayout) findViewById(com.calbedor.common.player.R.id.list_layout);
        mRightListView = (ListView) findViewById(com.calbedor.common.player.R.id.right_list_view);
        mRightListAdapter = new RightListAdapter(getHostApplicationContext());
        mRightListView.setAdapter(mRightListAdapter);

        initVideoSpeedData();
    }

    /**
     * Creates the default top bar on first use so callers never get null.
     */
    public ICommVideoTopBar getTopBar() {
        if (topContainer == null) {
            initTopBar();
        }
        return topContainer;
    }

    private void topOrBottomContainerShow() {
        // finallyVisible is the target: true when both bars are hidden. With controls showing and
        // a finger on the seek bar they stay, so a drag is not interrupted.
        boolean finallyVisible = !(getBottomContainerIsVisible() || getTopontainerIsVisible());
        if (!finallyVisible) {
            if (mTouchingProgressBar) {
                return;
            }
        }
        // While locked only the lock button toggles; the bars stay hidden.
        if (isLooking()) {
            hideOrShowLookView(!isShowLookView());
        } else {
            hideOrShowLookView(finallyVisible);
            LogUtils.d("gaierlin", "finallyVisible = " + finallyVisible);
            hideOrShowTopContainer(finallyVisible);
            hideOrShowBottomContainer(finallyVisible);
            animMaskLayerView(finallyVisible);
        }
    }

    /**
     * Reads bottomContainer, the layout_bottom view inside the bar, not the outer frame.
     */
    public boolean getBottomContainerIsVisible() {
        return bottomContainer.getVisibility() == View.VISIBLE;
    }

    public boolean getTopontainerIsVisible() {
        return topContainer.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideOrShowBottomContainer(boolean show) {
        hideOrShowBottomContainer(show, true);
    }

    public void hideOrShowBottomContainer(boolean show, boolean playCallBack) {
        hideOrShowBottomContainer(show, playCallBack, false);
    }

    /**
     * In order: the listener may take over; bars show only in states 1 and 2; the along bar
     * appears in their place when hidden in those states; a show starts the hide timer and is
     * stopped while locked. fast sets visibility directly, otherwise animated.
     */
    public void hideOrShowBottomContainer(boolean show, boolean playCallBack, boolean fast) {
        if (mIOperateListener != null) {
            boolean isOverride = mIOperateListener.onChangeBottomContainerDisplay(show);
            if (isOverride) {
                return;
            }
        }
        if (show && !(getCurrentUIState() == UI_STATE_COMPLETESHOW || getCurrentUIState() == UI_STATE_PREPAREINGSHOW)) {
            return;
        }

        if (mAHVideoViewSetting.isShowAlongProgressBar() && !show) {
            if (mCurrentUIState == UI_STATE_PREPAREINGSHOW || mCurrentUIState == UI_STATE_COMPLETESHOW) {
                progressBarAlong.setVisibility(VISIBLE);
            }
        } else {
            LogUtils.d("gaierlin", "*****************hideOrShowBottomContainer isVisible = " + show);
            progressBarAlong.setVisibility(GONE);
        }


        if (show && mAHVideoViewSetting.isShowBottomContainer()) {
            startDismissControlViewTimer();
        }

        if (show && isLooking()) {
            return;
        }

        // 2 is UI_STATE_COMPLETESHOW, so the center button follows the bar only on the playing
        // layer.
        if (2 == getCurrentUIState()) {
            hideOrShowCenterStartButton(show);
        }

        // With the bottom bar turned off it is always hidden, whatever show asks.
        if (!mAHVideoViewSetting.isShowBottomContainer()) {
            if (fast) {
                bottomContainer.setVisibility(GONE);
                mMaskLayerView.setVisibility(GONE);
            } else {
                VideoAnimUtils.bottomOutAnim(bottomContainer);
                commVideoBottomBar.onBottomOutAnimStart();
                VideoAnimUtils.bottomOutAnim(mMaskLayerViewBottom);
            }
        } else {
            if (fast) {
                bottomContainer.setVisibility(show ? VISIBLE : GONE);
                if (getCurrentUIState() == UI_STATE_COMPLETESHOW) {
                    mMaskLayerView.setVisibility(show ? VISIBLE : GONE);
                }

                // The time text is refreshed on show, because setPlayTime skips updates while the
                // bar is hidden.
                if (show) {
                    setPlayTime(mPresenter.getPosition(), mPresenter.getDuration());
                }
            } else {
                mMaskLayerView.setVisibility(getVideoViewSetting().isShowMaskLayer() ? VISIBLE : GONE);
                if (show) {
                    VideoAnimUtils.bottomInAnim(bottomContainer);
                    VideoAnimUtils.bottomInAnim(mMaskLayerViewBottom);
                } else {
                    VideoAnimUtils.bottomOutAnim(bottomContainer);
                    commVideoBottomBar.onBottomOutAnimStart();
                    VideoAnimUtils.bottomOutAnim(mMaskLayerViewBottom);
                }
                if (getCurrentUIState() == UI_STATE_COMPLETESHOW) {
                    animMaskLayerView(show);
                }
                if (show) {
                    setPlayTime(mPresenter.getPosition(), mPresenter.getDuration());
                }
            }
        }

        // The icon follows the current mode: the shrink icon in full screen, the enlarge icon
        // otherwise.
        commVideoBottomBar.getFullscreenButton().setImageResource(isFullScreen() ? com.calbedor.common.player.R.drawable.ahlib_live_videoplayer_icon_small : com.calbedor.common.player.R.drawable.ahlib_live_videoplayer_icon_bigger);

        if (!mAHVideoViewSetting.isShowBottomPlayButton()) {
            commVideoBottomBar.getBottomStartButton().setVisibility(GONE);
        } else {
            if (mAHVideoViewSetting.isShowBottomPlayButton()) {
                commVideoBottomBar.getBottomStartButton().setVisibility(VISIBLE);
            } else {
                commVideoBottomBar.getBottomStartButton().setVisibility(GONE);
            }
        }

        // playCallBack false lets a reset change the bars without telling the listener.
        if (mIOperateListener != null && playCallBack) {
            mIOperateListener.onChangeTopBottomLayoutVisibility(show);
        }
        commVideoBottomBar.notifyVideoPointVisible();
    }

    /**
     * The listener is told false when the top bar is turned off. Unlike the bottom bar the top bar
     * may also show in the error state. The title, speed button and playlist button are updated in
     * every case.
     */
    private void hideOrShowTopContainer(boolean show, boolean fast) {
        if (mIOperateListener != null) {
            boolean isOverride = mIOperateListener.onChangeTopContainerDisplay(mAHVideoViewSetting.isShowTopContainer() ? show : false);
            if (isOverride) {
                return;
            }
        }
        if (show && isLooking()) {
            return;
        }

        if (show && !(getCurrentUIState() == UI_STATE_COMPLETESHOW || getCurrentUIState() == UI_STATE_PREPAREINGSHOW || getCurrentUIState() == UI_STATE_ERROR)) {
            return;
        }

        if (show && mAHVideoViewSetting.isShowTopContainer()) {
            startDismissControlViewTimer();
        }

        hideOrShowVideoDefinitionSelect(show);

        if (!mAHVideoViewSetting.isShowTopContainer()) {
            topContainer.getView().setVisibility(INVISIBLE);
        } else {
            if (fast) {
                topContainer.getView().setVisibility(show ? VISIBLE : INVISIBLE);
            } else {
                if (show) {
                    VideoAnimUtils.topInAnim(topContainer.getView());
                } else {
                    VideoAnimUtils.topOutAnim(topContainer.getView());
                }
            }
        }


        if (!mAHVideoViewSetting.isShowTitleText()) {
            topContainer.getTitleTextView().setVisibility(INVISIBLE);
        } else {
            topContainer.getTitleTextView().setVisibility(show ? VISIBLE : INVISIBLE);
        }

        topContainer.getTitleTextView().setText(mVideoTitle);
        hideOrShowVideoSpeed(show);
        hideOrShowPlayListView(show);
    }

    @Override
    public void hideOrShowTopContainer(boolean show) {
        hideOrShowTopContainer(show, false);
    }


    /**
     * 分段打点传入数据
     *
     * @param data
     */
    @Override
    public void setVideoPointData(List<VideoPointEntity> data) {
        // The bottom bar draws the segment points on its progress bar.
        commVideoBottomBar.setVideoPointData(data);
    }

    /**
     * 展示分段打点
     *
     * @param isShow
     */
    public void showVideoPointView(boolean isShow) {
        commVideoBottomBar.showVideoPointView(isShow);
    }

    /**
     * 设置分段打点点击监听
     */
    public void setVideoPointItemClickListener(OnVideoPointItemClickListener<VideoPointEntity> onVideoPointItemClickListener) {
        commVideoBottomBar.setVideoPointItemClickListener(onVideoPointItemClickListener);
    }

    /**
     * 设置分段打点显示监听
     */
    public void setVideoPointVisibleListener(OnVideoPointVisibleListener onVideoPointVisibleListener) {
        commVideoBottomBar.setVideoPointVisibleListener(onVideoPointVisibleListener);
    }

    /**
     * 设置打点
     *
     * @param currentPosition
     */
    private void setVideoPoint(int currentPosition) {
        commVideoBottomBar.setVideoPoint(currentPosition);
    }

    /**
     * The time label follows every change, including the user's own drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (commVideoBottomBar != null && commVideoBottomBar.getCurrentTimeTextView() != null) {
            commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(progress));
        }
    }

    /**
     * Starting a drag closes the right list.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mListLayout.setVisibility(GONE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens on release, not on each change.
        onStopDragProgress(commVideoBottomBar.getProgressBar().getProgress());
    }

    /**
     * 拖动进度条调度有
     * 暂停、完成，播放中三种UI，此时不操作
     */
    public void onStopDragProgress(int progress) {
        if (mCurrentUIState != UI_STATE_COMPLETESHOW) {
            return;
        }
        //进度条拖动取消，直接播放
        setUiToPlay(false);
        commVideoBottomBar.getProgressBar().setProgress(progress);
        progressBarAlong.setProgress(progress);
        commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(progress));
        setVideoPoint(progress);

        startDismissControlViewTimer();
        if (mIOperateListener != null) {
            mIOperateListener.onChangeProgressBar(progress);
        }
        mPresenter.seekPlayerTo(progress);
        LogUtils.d("AHLiveVideoBizView-View", "progressBar拖动:" + progress);
    }

    /**
     * Returns 0 when no bar or progress bar exists.
     */
    @Override
    public int getProgressBarProgress() {
        if (commVideoBottomBar != null && commVideoBottomBar.getProgressBar() != null) {
            return commVideoBottomBar.getProgressBar().getProgress();
        }
        return 0;
    }

    @Override
    public int getProgressBarMax() {
        if (commVideoBottomBar != null && commVideoBottomBar.getProgressBar() != null) {
            return commVideoBottomBar.getProgressBar().getMax();
        }
        return 0;
    }

    @Override
    public int getProgressBarSecondaryProgress() {
        if (commVideoBottomBar != null && commVideoBottomBar.getProgressBar() != null) {
            return commVideoBottomBar.getProgressBar().getSecondaryProgress();
        }
        return 0;
    }

    /**
     * Posted to the seek bar's queue so it runs on the main thread. It is skipped while a finger
     * is on the bar, and listeners hear the progress before the bars move.
     */
    @Override
    public void setProgressBarProgress(final int progress) {
        commVideoBottomBar.getProgressBar().post(new Runnable() {

            @Override
            public void run() {
                if (!mTouchingProgressBar) {
                    if (getAHVideoPlayBizStateListener() != null) {
                        getAHVideoPlayBizStateListener().onChangeProgressBarProgress(progress);
                    }

                    commVideoBottomBar.getProgressBar().setProgress(progress);
                    progressBarAlong.setProgress(progress);
                    setVideoPoint(progress);
                }

            }
        });

    }

    /**
     * Marks the max as set so later secondary progress is applied.
     */
    @Override
    public void setProgressBarMax(final int max) {
        commVideoBottomBar.getProgressBar().post(new Runnable() {
            @Override
            public void run() {
                mIsSetProgressBarMax = true;
                commVideoBottomBar.getProgressBar().setMax(max);
                commVideoBottomBar.setVideoTotalMills(max);
                progressBarAlong.setMax(max);
            }
        });

    }

    @Override
    public void setProgressBarSecondaryProgress(final int secondaryProgress) {
        commVideoBottomBar.getProgressBar().post(new Runnable() {
            @Override
            public void run() {
                // Buffer progress that arrives before the max is dropped.
                if (mIsSetProgressBarMax) {
                    commVideoBottomBar.getProgressBar().setSecondaryProgress(secondaryProgress);
                    progressBarAlong.setSecondaryProgress(secondaryProgress);
                }
            }
        });
    }

    @Override
    public void setPlayTime(final String currentTime, final String totalTime) {
        // Nothing updates while the bottom bar is hidden; showing the bar refreshes the time.
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!mTouchingProgressBar) {
            //跟旧的播放时间不一致，刷新父布局
            if (!oldCurrentTime.equals(currentTime) && oldCurrentTime.length() != currentTime.length()) {
                //字符长度改变
                int minWidth = ScreenUtils.dpToPxInt(getHostContext(), 33);
                if (currentTime.length() == 8) {
                    minWidth = ScreenUtils.dpToPxInt(getHostContext(), 52);
                }
                commVideoBottomBar.getCurrentTimeTextView().setMinWidth(minWidth);
            }
            commVideoBottomBar.getTotalTimeTextView().setText(totalTime);
            oldCurrentTime = currentTime;
            commVideoBottomBar.getCurrentTimeTextView().setText(currentTime);
        }

    }

    @Override
    public void setPlayTime(int currentPosition, int duration) {
        LogUtils.d("AHLiveVideoBizView-View", "onProgress-->" + currentPosition + "--duration:" + duration + ",lastTime:" + mLastTime);
        // A position below the last one counts as a loop. Example: last 59000 ms, now 200 ms, so
        // looping is set and the remote address is looked up again. mLastTime is updated even
        // while the bar is hidden.
        if (currentPosition < mLastTime) {//进入循环
            mIsLooper = true;
            passIPToMainThread();
        }
        mLastTime = currentPosition;

        if (bottomContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        setPlayTime(AHVideoPlayerUtils.stringForTime(currentPosition), AHVideoPlayerUtils.stringForTime(duration));
    }

    private void changeUIToSwitchClarity() {
        // State 3. Loading and the playing layer are hidden, the controls and lock cleared, and
        // the 30-second timer started; progress is saved for stopPlay.
        mCurrentUIState = UI_STATE_SWITCH_DEFINITION;
        getLoadFailView().setVisibility(INVISIBLE);
        hideOrShowLoadingView(false);
        getPlayView().setVisibility(INVISIBLE);
        hideOrShowBottomContainer(false);
        hideOrShowTopContainer(false);
        hideOrShowCenterStartButton(false);
        startStopPreparingTimer();
        mSwitchClaritySchedule = getProgressBarProgress();
        cancelLookAndView();
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
        progressBarAlong.setVisibility(GONE);
    }

    /**
     * 是否显示清晰度按钮
     *
     * @param isNeedHideVideoDefinition true显示，false隐藏
     */
    private void hideOrShowVideoDefinition(boolean isNeedHideVideoDefinition) {

        if (isNeedHideVideoDefinition && !mAHVideoViewSetting.isShowVideoDefinitionView()) {
            return;
        }

        if (mVideoInfos != null && mVideoInfos.size() > 1) {
            getTopBar().hideOrShowVideoDefinitionClearSelect(isNeedHideVideoDefinition ? View.VISIBLE : GONE);
        }
        hideOrShowSwitchDefinition(isNeedHideVideoDefinition);
    }

    /**
     * 隐藏或者显示切换清晰度白屏选项
     *
     * @param isVisiable true显示，false隐藏
     */
    private void hideOrShowSwitchDefinition(boolean isVisiable) {
        getVideoDefinitionView().hideOrShowSwitchDefinition(isVisiable ? View.VISIBLE : GONE);
    }

    /**
     * 是否显示清晰度按钮
     *
     * @param isNeedHideVideoDefinition true显示，false隐藏
     */
    private void hideOrShowVideoDefinitionSelect(boolean isNeedHideVideoDefinition) {

        // The selector stays hidden when the setting turns it off or the view is full screen in
        // vertical mode.
        if (!mAHVideoViewSetting.isShowVideoDefinitionView() || (mVerticalFullMode && isFullScreen())) {
            getTopBar().hideOrShowVideoDefinitionClearSelect(GONE);
        } else {
            getTopBar().hideOrShowVideoDefinitionClearSelect(isNeedHideVideoDefinition ? View.VISIBLE : GONE);
        }
    }

    @Override
    public void changeUiToCompleted() {
        // Looks up the remote address, sets state 4, resets the UI with animation and shows the
        // completed layer. Saved stop progress and any pending size switch are cleared.
        passIPToMainThread();
        mCurrentUIState = UI_STATE_COMPLETED;
        resetVideoViewUI(false);
        getCompleteView().setVisibility(VISIBLE);
        mStopPlaybackProgress = -1;
        cancelFullscreenAction();
        //如果是全屏播放要动立即切换为小屏
        if (isFullScreen()) {
            full(false);
        }
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
    }

    /**
     * On the shared executor, resolves the host of the current play URL by DNS and posts the
     * address to the handler as HANDLER_WHAT_FOR_IP. Any failure, such as missing info, a bad URL
     * or an unknown host, is printed and nothing is posted.
     */
    private void passIPToMainThread() {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ipAddress = InetAddress.getByName(new URL(getCurrentVideoInfo().getPlayurl()).getHost()).getHostAddress();
                        if (!CheckUtil.isEmpty(ipAddress)) {
                            Message message = new Message();
                            message.what = HANDLER_WHAT_FOR_IP;
                            message.obj = ipAddress;
                            mHandler.sendMessage(message);
                        }
                        LogUtils.d("AHLiveVideoBizView-View", "--remote-ip:" + ipAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设置的Complete layout
     * @return
     */
    public IVideoCompleteView getCompleteLayout() {
        return mVideoCompleteView;
    }

    /**
     * 设置播放完成view
     *
     * @param layout
     */
    public void setCompleteLayout(IVideoCompleteView layout) {
        this.mCompleteLayout = null;
        if (layout == null) {
            mVideoCompleteView = new DefaultVideoCompleteView(getHostApplicationContext());
        } else if (this.mVideoCompleteView != layout) {
            this.mVideoCompleteView = layout;
        }
        getCompleteView();
    }

    /**
     * Same lazy attach as the other layers; the completed layer is visible only in state 4, and a
     * stored thumbnail is applied again when rebuilt.
     */
    View getCompleteView() {
        if (mCompleteLayout == null) {
            mCompleteLayout = (FrameLayout) videoplay_parent_content.findViewById(R.id.fl_complete_layout);
            mCompleteLayout.removeAllViews();
            if (mVideoCompleteView == null) {
                mVideoCompleteView = new DefaultVideoCompleteView(getHostApplicationContext());
            }
            mCompleteLayout.addView(mVideoCompleteView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mVideoCompleteView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mAHVideoViewSetting.isOnlyPlaybuttonPlay()) {
                        LogUtils.d("gaierlin", "33333333333333");
                        centerStartButton.performClick();
                    }
                }
            });
            mVideoCompleteView.getPlayButtonView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("gaierlin", "444444444444444");
                    centerStartButton.performClick();
                }
            });
            if (!TextUtils.isEmpty(mCompleteThumbImageUrl)) {
                setCompleteThumbImageUrl(mCompleteThumbImageUrl, mCompleteThumbImageInfo);
            }
            mVideoCompleteView.getView().setVisibility(mCurrentUIState == UI_STATE_COMPLETED ? VISIBLE : INVISIBLE);
        }
        return mVideoCompleteView.getView();
    }

    private void resetVideoViewUI(boolean isNeedHideViewImmediately) {
       // Always clears the screenshot.
       resetVideoViewUI(true, isNeedHideViewImmediately);
    }

    /**
     * 播放器所有UI状态
     * all ui reset
     *
     * @param isClearScreenshot
     * @param isNeedHideViewImmediately 是否需要立即隐藏蒙层和顶部、底部布局
     */
    private void resetVideoViewUI(boolean isClearScreenshot, boolean isNeedHideViewImmediately) {

        // Hides every state layer, closes both bars, the list and the switching overlay, zeros
        // both progress bars and times, restores the bottom start listener, cancels the timeout
        // and closes gesture overlays. isNeedHideViewImmediately picks direct hiding over
        // animation.
        getLoadFailView().setVisibility(INVISIBLE);
        hideOrShowLoadingView(false);

        // 初始化 状态
        getInitialView().setVisibility(INVISIBLE);

        // 播放 状态 按钮
        getPlayView().setVisibility(INVISIBLE);

        // 完成状态 按钮
        getCompleteView().setVisibility(INVISIBLE);

        if (isNeedHideViewImmediately) {
            mMaskLayerView.setVisibility(GONE);
        } else {
            animMaskLayerView(false);
        }

        hideOrShowCenterStartButton(false);
        hideOrShowTopContainer(false, isNeedHideViewImmediately);
        hideOrShowBottomContainer(false, false, isNeedHideViewImmediately);
        mListLayout.setVisibility(GONE);

        hideOrShowVideoDefinitionSelect(false);
        //关闭清晰度白屏显示层
        hideOrShowSwitchDefinition(false);
        commVideoBottomBar.getCurrentTimeTextView().setText("00:00");
        commVideoBottomBar.getTotalTimeTextView().setText("00:00");
        commVideoBottomBar.getProgressBar().setMax(0);
        commVideoBottomBar.getProgressBar().setProgress(0);
        commVideoBottomBar.getProgressBar().setSecondaryProgress(0);
        commVideoBottomBar.getProgressBar().setEnabled(true);
        setVideoPoint(0);

        progressBarAlong.setMax(0);
        progressBarAlong.setProgress(0);
        progressBarAlong.setSecondaryProgress(0);

        //恢复底部开始按钮的点击监听
        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);

        cancelStopPreparingTimer();
        //取消手势滑动
        hideGestureSlide();

        //清空截屏图片
        if (isClearScreenshot) {
            mScreenshotBitmap = null;
            setVideoViewScreenshot(null);
        }
        //设置锁屏功能
        if (!mPresenter.isSaveLockScreen()) {
            mIsLockVideo = false;
            mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        }

        hideOrShowLookView(false);
        mPresenter.setSaveLockScreen(false);

        progressBarAlong.setVisibility(GONE);
    }

    //手势滑动时逻辑处理和提示
    private VideoAdjustView getVideoAdjustView() {
        // Inflates the stub once; later calls return the stored view.
        if (mVideoAdjustView == null) {
            ViewStub video_adjust_stub = (ViewStub) videoplay_parent_content.findViewById(R.id.vsb_videoplayer_video_adjust);
            video_adjust_stub.inflate();
            mVideoAdjustView = (VideoAdjustView) videoplay_parent_content.findViewById(R.id.video_adjust_view);
        }
        return mVideoAdjustView;
    }

    /**
     * Closes only the overlays that are showing; the mask goes too unless the bottom bar is
     * visible.
     */
    private void hideGestureSlide() {
        if (showProgAnim) {
            dismissProgressDialog();
        }
        if (showVolumAniming) {
            dismissVolumDialog();
        }
        if (showBriAniming) {
            dismissBrightnessDialog();
        }

        if (!getBottomContainerIsVisible()) {
            mMaskLayerView.setVisibility(GONE);
        }
    }


    private View getVideoGesturesTipView() {
        // Inflates the stub once and makes a tap on the tip close it.
        if (mVideoGesturesTipView == null) {
            //手势滑动
            ViewStub stub_video_gestures_tip_view = (ViewStub) videoplay_parent_content.findViewById(R.id.vsb_video_gestures_tip_view);
            stub_video_gestures_tip_view.inflate();
            mVideoGesturesTipView = videoplay_parent_content.findViewById(R.id.gestures_view);
            mVideoGesturesTipView.setOnClickListener(this);
        }
        return mVideoGesturesTipView;
    }

    /**
     * 手势面板提示
     */
    private void hideOrShowGesturesTipView(boolean isShowView) {

        // Shown only in full screen, with both vertical gestures enabled, on the playing layer,
        // and only until the user has dismissed it once; in vertical full mode it is left as it
        // is.
        if (isVerticalFullMode()) {
            return;
        }
        if (isShowView) {
            if (mAHVideoViewSetting.isGestureAdjustBrightness() && mAHVideoViewSetting.isGestureVolumeControl()
                    && !VideoDefinitionSPreferences.getVideoPlayerGestureTip(getHostContext()) && mCurrentUIState == UI_STATE_COMPLETESHOW) {
                getVideoGesturesTipView().setVisibility(VISIBLE);
            }
        } else {
            getVideoGesturesTipView().setVisibility(GONE);
        }

        if (!isFullScreen()) {
            getVideoGesturesTipView().setVisibility(GONE);
        }
    }

    protected void showProgressDialog(float v, String currentPositionWhenPlaying, int currentPosition, String duration, int max) {
        LogUtils.d("gaierlin", "showProgressDialog");
        getVideoAdjustView().setProgressViewVisibility();
        VideoAnimUtils.inAlphaAnim(getVideoAdjustView(), showProgAnim);
        showProgAnim = true;
        // Percent is position × 100 / max, e.g. 160000 × 100 / 600000 = 26. It is skipped when the
        // max is not positive, which avoids division by zero.
        if (max > 0) {
            getVideoAdjustView().setProgressValue(currentPositionWhenPlaying, " / " + duration, currentPosition * 100 / max);
        }

        // In full screen the controls, lock and definition selector are hidden while seeking.
        if (isFullScreen()) {
            hideOrShowVideoDefinition(false);
            hideOrShowBottomContainer(false);
            hideOrShowTopContainer(false);
            hideOrShowLookView(false);
        }
        animMaskLayerView(true);
    }

    protected void dismissProgressDialog() {
        LogUtils.d("gaierlin", "dismissProgressDialog");
        getVideoAdjustView().setVideoAdjustViewGone();
        showProgAnim = false;
        VideoAnimUtils.outAlphaAnim(getVideoAdjustView(), showProgAnim);
    }

    /**
     * progressInfo is the new volume and mCurVolume the maximum; the bar shows the share between
     * them.
     */
    protected void showVolumDialog(int progressInfo, int mCurVolume) {
        LogUtils.d("gaierlin", "showVolumDialog");
        animMaskLayerView(true);
        getVideoAdjustView().setVolumeViewVisibility();
        getVideoAdjustView().setVolumeProgress(progressInfo, mCurVolume);
        VideoAnimUtils.inAlphaAnim(getVideoAdjustView(), showVolumAniming);
        showVolumAniming = true;
    }

    protected void dismissVolumDialog() {
        LogUtils.d("gaierlin", "dismissVolumDialog");
        getVideoAdjustView().setVideoAdjustViewGone();
        showVolumAniming = false;
        VideoAnimUtils.outAlphaAnim(getVideoAdjustView(), showVolumAniming);
    }

    protected void showBrightnessDialog(float briV, int progressInfo) {
        LogUtils.d("gaierlin", "showBrightnessDialog");
        animMaskLayerView(true);
        getVideoAdjustView().setBrightnessViewVisibility();
        getVideoAdjustView().setBrightnessProgress(progressInfo);
        VideoAnimUtils.inAlphaAnim(getVideoAdjustView(), showBriAniming);
        showBriAniming = true;
    }

    protected void dismissBrightnessDialog() {
        LogUtils.d("gaierlin", "dismissBrightnessDialog");
        getVideoAdjustView().setVideoAdjustViewGone();
        showBriAniming = false;
        VideoAnimUtils.outAlphaAnim(getVideoAdjustView(), showBriAniming);
    }

    @Override
    public void onPlayStatusUI() {
        // Play style first, then the button icons; clearing isFirstClickPlay stops the listener
        // from taking over later clicks.
        if (mVideoPlayView != null) {
            mVideoPlayView.playingStyle();
        }
        setUiToPlay(true);
        isFirstClickPlay = false;
    }

    @Override
    public void onStopStatusUI() {
        if (mVideoPlayView != null) {
            mVideoPlayView.stopStyle();
        }
        setUiToPlay(false);
        // When pausing from play, the current frame is captured so it can be shown when the
        // surface is rebuilt.
        if (mPresenter.getOldCurrentState() == AHCommVideoViewPresenterImpl.STATE_PLAYING) {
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
        // Switching to the given definition only happens when it is in the current list.
        switchDefinition(videoInfo);
    }

    @Override
    public void setUiToPlay(boolean isPlay) {
        LogUtils.d("gaierlin", "********setUiToPlay*******");
        // Not playing shows the play icon and selects the bottom button; playing shows the pause
        // icon.
        centerStartButton.setImageResource(isPlay == false ? R.drawable.ahlib_live_videoplayer_play_icon : R.drawable.ahlib_live_videoplayer_pause_icon);
        commVideoBottomBar.getBottomStartButton().setSelected(isPlay == false);
    }

    private void hideOrShowCenterStartButton(boolean hideOrShow) {
        LogUtils.d("gaierlin", "hideOrShowCenterStartButton = " + hideOrShow);
        // With the setting off the center button stays hidden whatever is asked.
        if(mAHVideoViewSetting.isShowCenterStartButton() == false){
            centerStartButton.setVisibility(GONE);
        }else{
            centerStartButton.setVisibility(hideOrShow == true ? VISIBLE : GONE);
        }
    }

    /**
     * Shifts the two-slot window and stores the new tap; true when the older tap is within 600 ms.
     * Example: taps at 1000 and 1400 give 1000 ≥ 1400 − 600, so true.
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
        if(progress < 0){
            progress = mStopPlaybackProgress;
        }
        mStopPlaybackProgress = -1;
        boolean isStart = mPresenter.tryStartPlay(new ShowVideo234GAlertCallbackImpl(progress), mIs234GAlert, progress);
        setVoideSpeed(mVoideSpeed);
        if (isStart && mIs234GAlert) {
            mIs234GAlert = false;
        }
        return isStart;
    }

    @Override
    public void mobileNetworkIsStopPlay() {
        // In full screen this switches to small screen with portrait code 0. In a small window the
        // player is released and the error state shown.
        if (isFullScreen()) {
            switchBigAndSmall(!isFullScreen(), !isFullScreen() ? 3 : 0, true);
        }
        if (isSmallWindow) {
            mPresenter.release();
            changeUiToError();
        }
    }

    @Override
    public boolean showVideo234GAlert(final IShowVideo234GAlertCallback finalShowVideo234GAlertCallback) {
        boolean show = false;
        if (getShowVideo234GAlertCallback() != null) {
            if (getShowVideo234GAlertCallback().onInterceptAlert()) {
                return false;
            }
        }

        if (videoPlayDialog != null && videoPlayDialog.isShowing()) {
            show = true;
        } else {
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
                            // Confirming lifts the Wi-Fi-only rule through the static setting, so
                            // other players see the change.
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

    /**
     * A non-empty URL that is not a network URL, such as a file path, is local; no info or an
     * empty URL counts as remote.
     */
    private boolean isLocalUrl() {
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
        // Does nothing in the error state. It saves the bar progress, or in the switching state
        // the progress taken when the switch began, for the next startPlay.
        if (-1 == mCurrentUIState) {
            return;
        }

        this.mStopPlaybackProgress = getProgressBarProgress();
        if(3 == mCurrentUIState){
            this.mStopPlaybackProgress = mSwitchClaritySchedule;
        }
        LogUtils.d("AHLiveVideoBizView-View", "----stopPlay");
        mPresenter.stopPlay();
    }

    public boolean isPlay() {
        return mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PLAYING;
    }

    public boolean isPause() {
        return mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PAUSED;
    }

    /**
     * A momentary pause the presenter expects to end counts as playing; outside play and pause the
     * presenter's guess decides.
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
        // Posted so callers on any thread reach the handler; the orientation code follows the
        // target, 3 for full and 0 for small.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                trySwitchBigAndSmall(isFullScreen, isFullScreen ? 3 : 0, false);
            }
        });
    }

    protected void trySwitchBigAndSmall(boolean isFullScreen, int orientation,boolean switchByClick) {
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
        // Removes only the last stored switch; a Runnable that already ran is not affected.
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
        // The getter inflates the stub on first use, so the field is set before it is hidden and
        // told the new size.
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
            // A repeat of the current orientation is only recorded with the orientation manager.
            if(mOrientation == orientation) {
                LogUtils.e("AHLiveVideoBizView-View", "方向一致!!!"+ orientation);
                ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation,switchByClick);
                return;
            }

            if (isFullScreen) {
                // Flipping between landscape 1 and 3 only rotates the activity; the layout is
                // already full screen.
                if((orientation == 3 && mOrientation == 1) || (orientation == 1 && mOrientation == 3)) {
                    switchScreenOrientation(isFullScreen,orientation);
                    mOrientation = orientation;
                    ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
                } else {
                    // Other changes capture a screenshot before the surface is rebuilt, notify the
                    // global observer, rotate, move the view and set the window flags, then record
                    // the new orientation.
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

        // The mode's setting object replaces the active one before any visibility checks, so they
        // read the new mode's values.
        if (fullScreen) {
            if (mAHVideoViewFullScreenSetting != null) {
                mAHVideoViewSetting = mAHVideoViewFullScreenSetting;
            }
        } else {
            if (mAHVideoViewNormalSetting != null) {
                mAHVideoViewSetting = mAHVideoViewNormalSetting;
            }
        }

        if(mIOperateListener != null){
            mIOperateListener.onChangedScreenSizeBefore(mIsFullScreen);
        }

        ViewGroup decor = (ViewGroup) getActivity(getHostContext()).getWindow().getDecorView();
        setIsFullScreen(fullScreen);
        // The full flag is already set when an equal orientation returns here, but the view is not
        // moved.
        if (fullScreen) {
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
            if (decor.indexOfChild(videoplay_parent_content) == -1) {
                decor.addView(videoplay_parent_content, ft);
            } else {
                videoplay_parent_content.setLayoutParams(ft);
            }
            hideOrShowGesturesTipView(true);
        } else {
            // removeViewInLayout takes the view out without asking the decor view to lay out
            // again; it is then put back in videopalyer_layout when missing.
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
        // After the move the bars show only on the playing layer; the top bar also shows in the
        // error state.
        hideOrShowBottomContainer(getCurrentUIState() == UI_STATE_COMPLETESHOW);
        hideOrShowTopContainer((getCurrentUIState() == UI_STATE_COMPLETESHOW || getCurrentUIState() == UI_STATE_ERROR));

        //锁屏设置
        if (mAHVideoViewSetting.isLockScreen() == false) {
            hideOrShowLookView(false);
        } else if (mAHVideoViewSetting.isLockScreen() && isShowLookView() == false && getCurrentUIState() == UI_STATE_COMPLETESHOW) {
            hideOrShowLookView(true);
        }

        if (mIsLockVideo == true && mAHVideoViewSetting.isLockScreen() == false) {
            mIsLockVideo = false;
            mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        }

        hideOrShowVideoDefinitionSelect(getCurrentUIState() == UI_STATE_COMPLETESHOW || getCurrentUIState() == UI_STATE_ERROR);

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

        // Gradient strips are 140 dp tall in full screen and 90 dp otherwise.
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
        // The along bar becomes 4 dp tall in full screen and 2 dp otherwise.
        layoutParams.height = ScreenUtils.dpToPxInt(getHostContext(), fullScreen?4:2);

        LogUtils.i("AHLiveVideoBizView-View", "横屏UI花费时间:" + ((System.currentTimeMillis() - consume) / 1));

        commVideoBottomBar.notifyVideoPointVisible();
        compatibleliuhai(fullScreen);
    }

    /**
     * From Android P on, asks the notch manager for cutout rects and uses the tallest as the notch
     * height. Vertical full mode pads from the top; landscape pads from the left. When not full
     * screen, paddings and margins return to zero. Nothing changes without a notch.
     */
    protected void compatibleliuhai(final boolean isLiuHai) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            Activity activity = getActivity(getHostContext());
            NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    LogUtil.i("AHLiveVideoBizView-View", "Is this screen notch? " + notchScreenInfo.hasNotch);
                    if (notchScreenInfo.hasNotch) {
                        int notchHeight = 0;
                        for (Rect rect : notchScreenInfo.notchRects) {
                            if (rect.height() > notchHeight) {
                                notchHeight = rect.height();
                            }
                        }
                        if (isLiuHai) {
                            if (AHCommVideoView.this.isVerticalFullMode()) {
                                topBar.setPadding(0, notchHeight, 0, 0);
                                getVideoGesturesTipView().setPadding(0, notchHeight, 0, 0);
                                if (AHCommVideoView.this.isReserveLayoutHandleLiuHai) {
                                    //预留区位置
                                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getReserveLayout().getLayoutParams();
                                    layoutParams1.topMargin = notchHeight;
                                    getReserveLayout().setLayoutParams(layoutParams1);
                                }
                            } else {
                                mCatonTip.setPadding(notchHeight, 0, 0, 0);
                                topBar.setPadding(notchHeight, 0, 0, 0);
                                bottomBar.setPadding(notchHeight, 0, 0, 0);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLockView.getLayoutParams();
                                // The lock button keeps its 21 dp margin, measured from the
                                // notch's edge.
                                layoutParams.leftMargin = notchHeight + ScreenUtils.dpToPxInt(activity, 21);
                                mLockView.setLayoutParams(layoutParams);
                                if (AHCommVideoView.this.isReserveLayoutHandleLiuHai) {
                                    //预留区位置
                                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getReserveLayout().getLayoutParams();
                                    layoutParams1.leftMargin = notchHeight;
                                    getReserveLayout().setLayoutParams(layoutParams1);
                                }
                            }
                        } else {
                            //不跟随屏幕适配
                            bottomBar.setPadding(0, 0, 0, 0);
                            topBar.setPadding(0, 0, 0, 0);
                            getVideoGesturesTipView().setPadding(0, 0, 0, 0);
                            mCatonTip.setPadding(0, 0, 0, 0);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLockView.getLayoutParams();
                            layoutParams.leftMargin = ScreenUtils.dpToPxInt(activity, 21);
                            mLockView.setLayoutParams(layoutParams);
                            if (AHCommVideoView.this.isReserveLayoutHandleLiuHai) {
                                //预留区位置
                                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getReserveLayout().getLayoutParams();
                                layoutParams1.leftMargin = 0;
                                getReserveLayout().setLayoutParams(layoutParams1);
                            }
                        }


                    }
                }
            });
        }
    }

    //是否全面屏展示
    public void full(boolean enable) {
        Activity activity = getActivity(getHostContext());
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = ((Activity) getHostContext()).getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = ((Activity) getHostContext()).getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                View decorView = ((Activity) getHostContext()).getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            //全面屏时，状态栏透明无需设置padding
            videoplay_parent_content.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (activity.getWindow().getAttributes() != null) {
                    oldLayoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                    NotchScreenManager.getInstance().setDisplayInNotch(activity);
                }
            }
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            View decorView = ((Activity) getHostContext()).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
            // Reads the mode when called: changeUiToCompleted calls this while still full screen,
            // so the content is padded below the status bar.
            if (isFullScreen()) {
                videoplay_parent_content.setPadding(0, ScreenUtils.getStatusBarHeight(getHostContext()), 0, 0);
            } else {
                videoplay_parent_content.setPadding(0, 0, 0, 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (activity.getWindow().getAttributes() != null && oldLayoutInDisplayCutoutMode != -1) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = oldLayoutInDisplayCutoutMode;
                    activity.getWindow().setAttributes(lp);
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    protected void switchScreenOrientation(boolean isSmallWindow, int screenOrientation) {
        Activity activity = getActivity(getHostContext());
        // Codes 0, 1 and 3 map to portrait, reverse landscape and landscape; any other code leaves
        // the request unchanged.
        switch (screenOrientation) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The timestamp is set 100 ms later, which also delays the 600 ms rotation window; the
        // title relayouts for the new width.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConfigurationChangedTime = System.currentTimeMillis();
                topContainer.getTitleTextView().requestLayout();
            }
        }, 100);
    }


    /**
     * Taken once at construction in the orientation of that moment.
     */
    private void initScreenSize() {
        mScreenWidth = getHostContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getHostContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * In full screen the device is turned, so the stored width serves as the height. Example:
     * 1080×1920 stored in portrait gives a height of 1080 in landscape.
     */
    private int getScreenHeight() {
        if (isFullScreen()) {
            return mScreenWidth;
        } else {
            return mScreenHeight;
        }
    }

    private int getScreenWidth() {
        if (isFullScreen()) {
            return mScreenHeight;
        } else {
            return mScreenWidth;
        }
    }

    /**
     * The host context must be an Activity, since it is cast. An activity inside a TabActivity or
     * ActivityGroup gives its parent.
     */
    protected Activity getActivity(Context context) {
        Activity activity = (Activity) context;
        if (activity.getParent() != null)
            if (activity.getParent() instanceof TabActivity || activity.getParent() instanceof ActivityGroup) {
                return activity.getParent();
            }
        return activity;
    }

    /**
     * 获取视频截图，必须调用且需要再surfaceview销毁前截图，否则无法截图
     *
     * @return 截的图片
     */
    public Bitmap saveScreenshot() {
        // Captures only when no screenshot is stored, so repeated calls keep the first one until
        // it is cleared.
        if (mScreenshotBitmap == null) {
            mScreenshotBitmap = ahVideoView.getScreenshot();
        }
        return mScreenshotBitmap;
    }


    /**
     * 获取视频截图，必须调用且需要再surfaceview销毁前截图，否则无法截图
     */
    public void saveScreenshot(int width, int height) {
        // The thumbnail size is scaled by the render view's share of the video view. Example:
        // render 960×540 in a 1080×607 view with target 1280×720 gives 1137×640. Invalid sizes
        // fall back to a plain capture, and the flags skip one resume and one surface creation.
        if (width <= 0 || height <= 0) {
            saveScreenshot();
            setVideoViewScreenshot(mScreenshotBitmap);
            return;
        }
        int videoViewWidth = ahVideoView.getWidth();
        int videoViewHeight = ahVideoView.getHeight();
        int videoPlayerWidth = ahVideoView.getRenderViewWidth();
        int videoPlayerHeight = ahVideoView.getRenderViewHeight();
        if (videoPlayerWidth <= 0 || videoPlayerHeight <= 0 || videoViewWidth <= 0 || videoViewHeight <= 0) {
            saveScreenshot();
            setVideoViewScreenshot(mScreenshotBitmap);
            return;
        }
        mThumbnailWidth = (int) (((float) videoPlayerWidth / (float) videoViewWidth) * width);
        mThumbnailHeight = (int) (((float) videoPlayerHeight / (float) videoViewHeight) * height);
        saveScreenshot();
        setVideoViewScreenshot(mScreenshotBitmap);
        isResumeSetScreenshot = false;
        isSurfaceCreatedSetScreenshot = false;
    }


    private void setVideoViewScreenshot(Bitmap mThumbnail) {
        // The stored size is used once and then zeroed; later thumbnails take the default size.
        if (mThumbnailWidth > 0 && mThumbnailHeight > 0) {
            ahVideoView.setThumbnail(mThumbnail, mThumbnailWidth, mThumbnailHeight);
            mThumbnailHeight = 0;
            mThumbnailWidth = 0;
        } else {
            ahVideoView.setThumbnail(mThumbnail);
        }
        // Clearing the thumbnail also hides any first-frame placeholder.
        if (mThumbnail == null) {
            isFirstFrame = false;
            videoView_screenshot.setImageBitmap(null);
            videoView_screenshot.setVisibility(View.GONE);
        }
    }

    /**
     * 30s后没有返回请求，超时
     */
    private void startStopPreparingTimer() {

        // The previous timer is removed first, so only one timeout is ever queued.
        cancelStopPreparingTimer();
        mHandler.sendEmptyMessageDelayed(LOAD_TIMEOUT, 30000);
        LogUtils.d("AHLiveVideoBizView-View", "开始30s");
    }

    private void cancelStopPreparingTimer() {
        LogUtils.d("AHLiveVideoBizView-View", "结束30s");
        mHandler.removeMessages(LOAD_TIMEOUT);
    }

    /**
     * Locking hides both bars and starts the timer that hides the lock button.
     */
    public void clickLockVideoing() {
        mUserLockVideo = true;
        mIsLockVideo = true;
        mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_locking);
        hideOrShowTopContainer(false);
        hideOrShowBottomContainer(false);
        startDismissControlViewTimer();
        hideGestureSlide();
    }

    /**
     * Unlocking shows both bars; they close again after the hide delay.
     */
    public void clikcULockVideo() {
        mUserLockVideo = false;
        mIsLockVideo = false;
        mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        hideOrShowTopContainer(true);
        hideOrShowBottomContainer(true);
        startDismissControlViewTimer();

    }

    /**
     * Leaves mUserLockVideo set so changeUiToWait can lock again.
     */
    private void cancelLookAndView() {
        mIsLockVideo = false;
        mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        hideOrShowLookView(false);
    }

    public boolean isLooking() {
        return mIsLockVideo;
    }

    public void hideOrShowLookView(boolean show) {
        // The button shows only when the lock is enabled and the view is loading or playing;
        // showing it starts the hide timer.
        if (mAHVideoViewSetting.isLockScreen() && (mCurrentUIState == UI_STATE_PREPAREINGSHOW || mCurrentUIState == UI_STATE_COMPLETESHOW)) {
            if (show) {
                startDismissControlViewTimer();
            }
            mLockView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mLockView.setVisibility(View.GONE);
        }
    }

    private boolean isShowLookView() {
        return mLockView.getVisibility() == View.VISIBLE;
    }


    public boolean isSmallWindow() {
        return isSmallWindow;
    }

    public void setSmallWindow(boolean smallWindow) {
        // Creates the error and loading layers first so the retry view exists. A small window
        // hides retry; leaving it shows retry and releases audio focus.
        isSmallWindow = smallWindow;
        getLoadFailView();
        getLoadingView();
        if (isSmallWindow) {
            mVideoErrorView.getReplayView().setVisibility(View.GONE);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(getHostContext(), 28), ScreenUtils.dpToPxInt(getHostContext(), 28)));
            }
        } else {
            mVideoErrorView.getReplayView().setVisibility(View.VISIBLE);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            abandonAudioFocus();
        }
    }

    /**
     * Builds the focus policy once: music stream and full gain. A permanent loss while in a small
     * window and in the error state is passed to listeners.
     */
    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getHostContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusPolicy == null) {
            mAudioFocusPolicy = new IAudioFocusPolicy() {
                private int mStreamType = AudioManager.STREAM_MUSIC;
                private int mDurationHint = AudioManager.AUDIOFOCUS_GAIN;
                private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener
                        = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                LogUtils.d("AHLiveVideoBizView-View", String.format("^^^^^^^ onAudioFocusChange:%s", "gain"));
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                LogUtils.d("AHLiveVideoBizView-View", String.format("^^^^^^^ onAudioFocusChange:%s", "loss_transient_can_duck"));
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                LogUtils.d("AHLiveVideoBizView-View", String.format("^^^^^^^ onAudioFocusChange:%s", "loss"));
                                if (isSmallWindow && -1 == mCurrentUIState) {
                                    getAHVideoPlayBizStateListener().onAudioFocusLoss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };

                @Override
                public int getDurationHint() {
                    return mDurationHint;
                }

                @Override
                public int getStreamType() {
                    return mStreamType;
                }

                @Override
                public AudioManager.OnAudioFocusChangeListener getOnAudioFocusChangeListener() {
                    return mAudioFocusChangeListener;
                }
            };
        }
        mAudioManager.requestAudioFocus(mAudioFocusPolicy.getOnAudioFocusChangeListener(), mAudioFocusPolicy.getStreamType()
                , mAudioFocusPolicy.getDurationHint());
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null && mAudioFocusPolicy != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusPolicy.getOnAudioFocusChangeListener());
        }
    }

    private VideoDefinitionView getVideoDefinitionView() {
        // Inflates the stub once and wires switch and back events to
        // mSwitchVideoDefinitionListener.
        if (mVideoDefinitionView == null) {
            ViewStub viewStub = videoplay_parent_content.findViewById(R.id.vsb_video_definition_layout);
            viewStub.inflate();
            mVideoDefinitionView = (VideoDefinitionView) videoplay_parent_content.findViewById(R.id.video_definition_view);
            mVideoDefinitionView.setSwitchVideoListener(mSwitchVideoDefinitionListener);
            //展示返回按钮
            getVideoDefinitionView().hideOrShowBack(mAHVideoViewSetting.isShowTopContainer());
        }
        return mVideoDefinitionView;
    }

    @Override
    public void setVideoInfos(List<VideoInfo> videos) {
        setmVideoInfos(videos);
    }

    private void setmVideoInfos(List<VideoInfo> videos) {
        setmVideoInfos(videos, true);
    }

    /**
     * 按清晰度排序后生成清晰度选项列表，首项为空占位
     */
    private void setmVideoInfos(List<VideoInfo> videos, boolean setPositionVideo) {
        LogUtils.d("gaierlin", "setmVideoInfos size = " + (videos == null ? 0 : videos.size()));
        if (videos == null || videos.isEmpty()) {
            return;
        }
        mDefinitionDatas = new ArrayList<>();
        mVideoInfos = videos;

        Collections.sort(mVideoInfos, new Comparator<VideoInfo>() {
            @Override
            public int compare(VideoInfo o1, VideoInfo o2) {//按清晰度大小降序排列
                return o2.getQuality() - o1.getQuality();
            }
        });
        if (setPositionVideo || mCurrentVideo == null) {

            mCurrentVideo = mVideoInfos.get(getPosition());
        }
        for (int i = 0; i <= mVideoInfos.size(); i++) {
            RightBean rightBean = new RightBean();
            if (i == 0) {
                rightBean.setShowText("");
                rightBean.setDistinction("");
                rightBean.setSelected(false);
                rightBean.setIndex(i);
            } else {
                VideoInfo eventBean = mVideoInfos.get(i - 1);
                rightBean.setShowText(eventBean.getDesp());
                rightBean.setDistinction(String.valueOf(eventBean.getQuality()));
                rightBean.setSelected(getPosition() == (i - 1));
                rightBean.setIndex(i - 1);
                rightBean.setTag(eventBean);
            }
            mDefinitionDatas.add(rightBean);
        }
        setVideoDefinitionName();
    }

    /**
     * The list listener chooses the index when set; otherwise the stored preference does, with -1
     * as its fallback argument.
     */
    private int getPosition() {
        if (mPresenter.getVideoInfoListModifyListener() != null) {
            return mPresenter.getVideoInfoListModifyListener().getVideoIndex(mVideoInfos);
        }
        return VideoBizViewData.getPlayPosition(getHostContext(), mVideoInfos, -1);
    }

    private void setVideoDefinitionName() {
        if (mCurrentVideo != null) {
            getTopBar().setVideoDefinitionName(mCurrentVideo.getDesp());
        } else {
            getTopBar().setVideoDefinitionName("");
        }
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        // The first call picks the current definition from the preferred index and updates the top
        // bar label.
        if (isFirstGetVideoInfo) {
            isFirstGetVideoInfo = false;
            if (mVideoInfos != null) {
                mCurrentVideo = mVideoInfos.get(getPosition());
                setVideoDefinitionName();
            }
        }
        return mCurrentVideo;
    }
    /**
     * Does nothing when the chosen object is already current. Otherwise it stores the preference,
     * starts the switch and marks the row whose tag is the same object.
     */
    private void switchDefinition(int index) {
        if(mVideoInfos==null||mVideoInfos.isEmpty())return;
        if(mCurrentVideo==mVideoInfos.get(index)){
            return;
        }
        mCurrentVideo=mVideoInfos.get(index);
        onclickVideoDefinitionItem(index);
        switchVideoDefinition();
        if(mDefinitionDatas!=null){
            for (RightBean b:mDefinitionDatas){
                b.setSelected(b.getTag()==mCurrentVideo);
            }
        }
    }


    /**
     * Looks the definition up with equals; one not in the list is ignored.
     */
    public void switchDefinition(VideoInfo videoInfo){
        if(videoInfo!=null&&mVideoInfos!=null){
            int index=mVideoInfos.indexOf(videoInfo);
            if(index>-1)
                switchDefinition(index);
        }
    }
    /**
     * 点击清晰度列表中的item
     *
     * @param position 列表中第几个
     */
    private void onclickVideoDefinitionItem(int position) {
        // The choice is saved per network type, Wi-Fi or mobile, as well as generally; with
        // neither network its quality goes to mNoNetworkIndex.
        if(mVideoInfos==null||mVideoInfos.isEmpty())return;
        VideoInfo infos=mVideoInfos.get(position);
        if (NetUtil.isWifi(getContext())) {
            VideoDefinitionSPreferences.setVideoPlayerSourceDefinitionWifi(getHostContext(), infos.getQuality());
            mNoNetworkIndex=-1;
        }else if (NetUtil.isMobile(getContext())){
            VideoDefinitionSPreferences.setVideoPlayerSourceDefinition4G(getHostContext(), infos.getQuality());
            mNoNetworkIndex=-1;
        }else{
            mNoNetworkIndex=infos.getQuality();
        }
        VideoDefinitionSPreferences.setVideoPlayerSourceDefinition(getHostContext(), infos.getQuality());
        mCurrentVideo=infos;
        setVideoDefinitionName();
    }
    private void switchVideoDefinition(){
        if(mCurrentVideo!=null){
            // Sends false as the full-mode argument.
            mSwitchVideoDefinitionListener.onSwitchListener(false,mCurrentVideo);
        }
    }

    /**
     * The definition rows stay as they are until setmVideoInfos builds new ones.
     */
    public void clearVideoInfos(){
        mVideoInfos=null;
        mCurrentVideo=null;
        isFirstGetVideoInfo=true;
        LogUtils.d("devtag","********clearVideoInfos");
    }

    public IShowVideoDefinitionView getIShowVideoDefinitionView() {
        return mIShowVideoDefinitionView;
    }

    public void setIShowVideoDefinitionView(IShowVideoDefinitionView IShowVideoDefinitionView){
        mIShowVideoDefinitionView=IShowVideoDefinitionView;
    }

    public void setPlayListClickListener(PlayListClickListener playListClickListener) {
        // The listener is ignored when the active setting hides the playlist.
        if(mAHVideoViewSetting==null||!mAHVideoViewSetting.isShowPlayListView())
        {return;}
        mPlayListClickListener = playListClickListener;
    }

    private void hideOrShowPlayListView(boolean show) {
        LogUtils.d("devtag", "hideOrShowPlayListView 隐藏-》》》》" + this.mAHVideoViewSetting.isShowPlayListView());
        // The button shows only when the setting allows it and the list has rows.
        if (show && !this.mAHVideoViewSetting.isShowPlayListView()) {
            return;
        }
        this.getTopBar()
                .hideOrShowPlayListView(show && !isVideoPlayListEmpty(mVideoPlayList));
    }

    private boolean isVideoPlayListEmpty(VideoPlayList videoPlayList) {
        if (videoPlayList == null ||
                videoPlayList.getPlayList() == null ||
                videoPlayList.getPlayList().isEmpty()) {
            return true;
        }
        return false;
    }

    public void setVideoPlayList(final VideoPlayList videoPlayList) {
        setVideoPlayList(videoPlayList, true);
    }

    /**
     * Works only once the top bar exists; it also resets speed to 1x and its list.
     */
    public void setVideoPlayList(final VideoPlayList videoPlayList, boolean isClickClosePlayList) {
        if (topContainer != null) {
            mVideoPlayList = videoPlayList;
            ///重置倍速
            initVideoSpeedData();
            mVoideSpeed = "1x";
            setVoideSpeed(mVoideSpeed);
            topContainer.resetVideoSpeed();
            this.isClickClosePlayList = isClickClosePlayList;

            LogUtils.d("devtag","********setVideoPlayList");
        }
    }

    /**
     * Same as the top bar's playlist request, without the listener call; nothing happens when the
     * list is empty or the setting hides it.
     */
    public void openPlayList() {
        if (topContainer != null && mAHVideoViewSetting.isShowPlayListView()) {
            List<RightBean> playList = null;
            if (mVideoPlayList != null && mVideoPlayList.getPlayList() != null && !mVideoPlayList.getPlayList().isEmpty()) {
                playList = mVideoPlayList.getPlayList();
            }
            if (playList != null) {
                VideoAnimUtils.rightInAnim(mListLayout);
                mRightListAdapter.setRightListClickListener(mPlayerSingleClickLinster);
                mRightListAdapter.setData(playList, "playlist");
                mCurrentRightListType = "playlist";
                Message msg = new Message();
                msg.what = PLAY_SINGLE_WHAT;
                msg.obj = "playlist";
                mHandler.sendMessageDelayed(msg, 100);

                animMaskLayerView(false);
                VideoAnimUtils.bottomOutAnim(bottomContainer);
                VideoAnimUtils.topOutAnim(topContainer.getView());
            }
        }
    }

    public void closePlayList(){
        if (topContainer != null && mAHVideoViewSetting.isShowPlayListView()) {
            VideoAnimUtils.rightOutAnim(mListLayout);
        }
    }

    /**
     * An unknown key leaves the rate unchanged but is still stored and reported. Without a media
     * controller nothing is stored.
     */
    public void setVoideSpeed(String speed) {
        if (ahVideoView != null) {
            IMediaController mediaController = ahVideoView.getMediaController();
            if (mediaController != null) {
                if ("0.7x".equals(speed)) {
                    mediaController.setSpeed(0.7f);
                } else if ("1x".equals(speed)) {
                    mediaController.setSpeed(1.0f);
                } else if ("1.25x".equals(speed)) {
                    mediaController.setSpeed(1.25f);
                } else if ("1.5x".equals(speed)) {
                    mediaController.setSpeed(1.5f);
                } else if ("2.0x".equals(speed)) {
                    mediaController.setSpeed(2.0f);
                }

                mVoideSpeed = speed;
                if (mVoideSpeedListener != null) {
                    mVoideSpeedListener.onVoiceSpeed(speed);
                }
            }
        }
    }

    public String getVoideSpeed() {
        return mVoideSpeed;
    }

    public void setOnVoideSpeedListener(VoideSpeedListener voideSpeedListener) {
        mVoideSpeedListener = voideSpeedListener;
    }

    private void hideOrShowVideoSpeed(boolean show) {
        if (show && !this.mAHVideoViewSetting.isShowVideoSpeedView()) {
            return;
        }
        this.getTopBar()
                .hideOrShowVideoSpeedList(show);
    }

    /**
     * Index 0 is the placeholder row; 1x starts selected and shows its own label.
     */
    private void initVideoSpeedData() {
        mSpeedDatas = new ArrayList<>();
        RightBean temp = null;
        temp = new RightBean();
        temp.setIndex(0);
        temp.setDistinction("");
        temp.setShowText("");
        mSpeedDatas.add(temp);

        temp = new RightBean();
        temp.setIndex(1);
        temp.setDistinction("0.7x");
        temp.setShowText("0.7x");
        mSpeedDatas.add(temp);

        temp = new RightBean();
        temp.setIndex(2);
        temp.setDistinction("1x");
        temp.setShowText("正常倍速");
        temp.setSelected(true);
        mSpeedDatas.add(temp);

        temp = new RightBean();
        temp.setIndex(3);
        temp.setDistinction("1.25x");
        temp.setShowText("1.25x");
        mSpeedDatas.add(temp);

        temp = new RightBean();
        temp.setIndex(4);
        temp.setDistinction("1.5x");
        temp.setShowText("1.5x");
        mSpeedDatas.add(temp);

        temp = new RightBean();
        temp.setIndex(5);
        temp.setDistinction("2.0x");
        temp.setShowText("2.0x");
        mSpeedDatas.add(temp);
    }


    /**
     * The top bar label is reset and the speed rows are rebuilt, so 1x is selected again.
     */
    public void resetVideoSpeed() {
        getTopBar().resetVideoSpeed();
        initVideoSpeedData();
    }

    public void setVideoPlayOperateListener(IOperateListener listener) {
        mIOperateListener = listener;
    }

    public IOperateListener getVideoPlayOperateListener() {
        return mIOperateListener;
    }

    @Override
    public IPlayStateListener getAHVideoPlayBizStateListener() {
        return mPlayStateObservable;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    void setIsFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    @Override
    public AHVideoViewSetting getVideoViewSetting() {
        return mAHVideoViewSetting;
    }

    public int getCurrentUIState() {
        return mCurrentUIState;
    }

    public IShowVideo234GAlertCallback getShowVideo234GAlertCallback() {
        return mShowVideo234GAlertCallback;
    }

    public void setShowVideo234GAlertCallback(IShowVideo234GAlertCallback showVideo234GAlertCallback) {
        mShowVideo234GAlertCallback = showVideo234GAlertCallback;
    }

    public AHVideoViewSetting getAHVideoViewNormalSetting() {
        return mAHVideoViewNormalSetting;
    }

    public void setAHVideoViewNormalSetting(AHVideoViewSetting AHVideoViewNormalSetting) {
        mAHVideoViewNormalSetting = AHVideoViewNormalSetting;
    }

    public AHVideoViewSetting getAHVideoViewFullScreenSetting() {
        return mAHVideoViewFullScreenSetting;
    }

    public void setAHVideoViewFullScreenSetting(AHVideoViewSetting AHVideoViewFullScreenSetting) {
        mAHVideoViewFullScreenSetting = AHVideoViewFullScreenSetting;
    }

    public Context getHostApplicationContext() {
        return getHostContext().getApplicationContext();
    }

    public Context getHostContext() {
        // Falls back to the view's own context until setHostContext is called.
        if (mHostContext == null) {
            return getContext();
        } else {
            return mHostContext;
        }
    }

    /**
     * A non-null host must be an Activity, since it is cast when attached to the video view.
     */
    public void setHostContext(Context hostContext) {
        mHostContext = hostContext;
        if (hostContext != null) {
            this.ahVideoView.setAttachActivity((Activity) hostContext);
        }
    }

    public boolean isInterceptTouchEvent() {
        return isInterceptTouchEvent;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        isInterceptTouchEvent = interceptTouchEvent;
    }

    public boolean isCacheVideo() {
        return this.mPresenter.isCacheVideo();
    }

    public void setCacheVideo(boolean cacheVideo) {
        this.mPresenter.setCacheVideo(cacheVideo);
    }

    public void setLoopPlay(boolean loopPlay) {
        if (mPresenter != null) {
            mPresenter.setLoopPlayMode(loopPlay);
        }
    }

    public boolean isLoopPlay() {
        return mPresenter != null && mPresenter.isLoopPlay();
    }

    public IVideoInfoListModifyListener getVideoInfoListModifyListener() {
        if (mPresenter != null) {
            return mPresenter.getVideoInfoListModifyListener();
        }
        return null;
    }

    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener videoInfoListModifyListener) {
        if (mPresenter != null) {
            mPresenter.setVideoInfoListModifyListener(videoInfoListModifyListener);
        }
    }

    public int getVideoWidth() {
        if (ahVideoView.getMediaController() != null && ahVideoView.getMediaController().getMediaPlayer() != null) {
            return ahVideoView.getMediaController().getMediaPlayer().getVideoWidth();
        }
        return -1;
    }

    public int getVideoHeight() {
        if (ahVideoView.getMediaController() != null && ahVideoView.getMediaController().getMediaPlayer() != null) {
            return ahVideoView.getMediaController().getMediaPlayer().getVideoHeight();
        }
        return -1;
    }


    public ViewGroup getVideoViewContainer() {
        return videoViewContainer;
    }

    public ICommVideoBottomBar getCommVideoBottomBar() {
        return commVideoBottomBar;
    }

    public boolean isVerticalFullMode() {
        return mVerticalFullMode;
    }

    public void setVerticalFullMode(boolean verticalFullMode) {
        mVerticalFullMode = verticalFullMode;
    }

    public  static void releaseAllMediaPlayer() {
        AHGlobalMediaControllerHelper.releaseAllMediaPlayer();
    }


    /**
     * Listeners can be added only while the observable is a PlayStateObservable, as it is when
     * this view is created.
     */
    public void registerPlayBizStateListener(AbsPlayStateListener listener) {
        if (listener != null && mPlayStateObservable instanceof PlayStateObservable) {
            ((PlayStateObservable) mPlayStateObservable).registerObserver(listener);
        }
    }

    public ArrayList<IPlayStateListener> getAHVideoPlayBizStateListeners() {
        if (mPlayStateObservable instanceof PlayStateObservable) {
            return ((PlayStateObservable) mPlayStateObservable).getRegisterListeners();
        } else {
            return null;
        }
    }

    public boolean isRegisterPlayBizStateListener() {
        if (mPlayStateObservable instanceof PlayStateObservable) {
            return ((PlayStateObservable) mPlayStateObservable).isRegisterListener();
        }
        return false;
    }

    public boolean isRegisterPlayBizStateListener(AbsPlayStateListener listener) {
        if (listener != null && mPlayStateObservable instanceof PlayStateObservable) {
            return ((PlayStateObservable) mPlayStateObservable).isRegisterListener(listener);
        }
        return false;
    }

    public void unregisterPlayBizStateListener(AbsPlayStateListener listener) {
        if (listener != null && mPlayStateObservable instanceof PlayStateObservable) {
            if (((PlayStateObservable) mPlayStateObservable).isRegisterListener(listener)) {
                ((PlayStateObservable) mPlayStateObservable).unregisterObserver(listener);
            }
        }
    }

    @Deprecated
    public void unregisterProgressChangeListener(AbsPlayStateListener listener) {
        if (listener != null && mPlayStateObservable instanceof PlayStateObservable) {
            if (((PlayStateObservable) mPlayStateObservable).isRegisterListener(listener)) {
                ((PlayStateObservable) mPlayStateObservable).unregisterObserver(listener);
            }
        }
    }

    @Deprecated
    public void unregisterPlayBizStateListenerAll() {
        if (mPlayStateObservable instanceof PlayStateObservable) {
            ((PlayStateObservable) mPlayStateObservable).unregisterAll();
        }
    }

    @Deprecated
    public void unregisterProgressChangeListenerAll() {
        if (mPlayStateObservable instanceof PlayStateObservable) {
            ((PlayStateObservable) mPlayStateObservable).unregisterAll();
        }
    }

    @Override
    public void showToast(String msg) {
        AHToast.showBottomToast(getHostContext(), msg);
    }

    public void resetVideoView() {
        resetVideoView(true);
    }

    public void resetVideoView(boolean isUnregisterOrientation) {
        resetVideoView(isUnregisterOrientation, true);
    }

    /**
     * Closes the dialog, optionally clears definitions and speed, resets and releases the player,
     * cancels both timers and returns to the initial UI. It can also stop orientation monitoring,
     * then clears the alert flag, saved progress, padding and audio focus.
     */
    public void resetVideoView(boolean isUnregisterOrientation, boolean isClearInfos) {
        LogUtils.d("devtag", "**********************resetVideoView");
        if (videoPlayDialog != null) {
            videoPlayDialog.dismiss();
        }
        if (isClearInfos) {
            clearVideoInfos();
            //clear 播放速度
            mVoideSpeed = "1x";
            topContainer.resetVideoSpeed();
            setVoideSpeed(mVoideSpeed);
        }
        isFirstClickPlay = true;
        ahVideoView.resetVideoView();
        mPresenter.release();
        cancelDismissControlViewTimer();
        cancelStopPreparingTimer();
        changeUiToInitial();

        if (isUnregisterOrientation) {
            unregisterOrientation();
            ScreenOrientationManager.destroy();
        }
        mIs234GAlert = false;
        mStopPlaybackProgress = -1;
        videoplay_parent_content.setPadding(0, 0, 0, 0);
        //释放视频播放焦点
        abandonAudioFocus();
    }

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
     * Null clears the media info and returns false. Info with neither URL nor callback is refused
     * and changes nothing. A request callback different from the previous one resets the whole
     * view.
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
        if (mediaInfoOld != null && mediaInfo.getVideoRequestCallback() != mediaInfoOld.getVideoRequestCallback()) {
            mVideoBizViewData = null;
            resetVideoView();

        }

        // A bare URL becomes a single definition with quality 100, so the definition and caton
        // logic still have a list.
        if(mediaInfo.getVideoRequestCallback() == null && !TextUtils.isEmpty(mediaInfo.getUrl())){
            ArrayList<VideoInfo> tempVideoInfos = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(mediaInfo.getUrl());
            videoInfo.setQuality(100);
            videoInfo.setId(mediaInfo.getId());
            tempVideoInfos.add(videoInfo);
            setVideoInfos(tempVideoInfos);

        }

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

    public void initVideoViewData(VideoBizViewData mVideoBizViewData, ImageInfo mInitialThumbImageInfo, boolean visibleOperateButton) {
        // A different data object resets the view first. Definitions are set without replacing a
        // current choice, then thumbnail and title are applied.
        if (this.mVideoBizViewData != null && mVideoBizViewData != this.mVideoBizViewData) {
            resetVideoView();
        }
        this.mVideoBizViewData = mVideoBizViewData;
        if (this.mVideoBizViewData != null) {
            setmVideoInfos(this.mVideoBizViewData.getCopieslist(), false);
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

    public void setInitialThumbImageUrl(String thumbImageUrl, ImageInfo mInitialThumbImageInfo) {
        this.mInitialThumbImageUrl = thumbImageUrl;
        this.mInitialThumbImageInfo = mInitialThumbImageInfo;
        // The host image callback loads the image when set; otherwise the default callback does.
        if (mImageCallBack != null) {
            mImageCallBack.setImageUrl(thumbImageUrl, getInitialLayout().getThumbImageView());
        } else {
            mDefaultImgCallback.setImageUrl(thumbImageUrl, getInitialLayout().getThumbImageView());
        }
    }

    public void setInitialThumbImageUrl(String thumbImageUrl) {
        setInitialThumbImageUrl(thumbImageUrl, null);
    }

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

        // A null normal setting keeps the old one; a null full-screen setting is replaced by the
        // library default. The active one follows the current mode.
        if(viewSetting != null){
            mAHVideoViewNormalSetting =  viewSetting;
        }

        if(fullScreenViewSetting !=null){
            mAHVideoViewFullScreenSetting = fullScreenViewSetting;

        }else{
            mAHVideoViewFullScreenSetting = AHVideoViewSetting.createFullScreenSetting();
        }

        if(isFullScreen()){
            mAHVideoViewSetting = mAHVideoViewFullScreenSetting;
        }else{
            if(mAHVideoViewNormalSetting != null){
                mAHVideoViewSetting = mAHVideoViewNormalSetting;
            }
        }

        // Gravity induction decides whether orientation is monitored.
        if (mAHVideoViewSetting.isGravityInduction()) {
            registerOrientation();
        } else {
            unregisterOrientation();
        }

        //锁屏按钮设置，如果不支持锁屏，需要主动隐藏锁屏按钮
        if (!mAHVideoViewSetting.isLockScreen()) {
            mLockView.setVisibility(View.GONE);
            mIsLockVideo =false;
            mUserLockVideo=false;

        }
        //设置进度条是否显示
        if (!mAHVideoViewSetting.isShowAlongProgressBar()) {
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
        // The initial thumbnail is set to the placeholder until the new callback loads an image.
        getInitialLayout().getThumbImageView().setImageResource(R.drawable.ahlib_live_logo_640_480);
    }

    public void goBack() {
        // Unless the listener handles it, back leaves full screen with portrait code 0, or
        // otherwise finishes the host activity.
        if (mIOperateListener == null ||
                (mIOperateListener != null && !mIOperateListener.onClickBack())) {
            if (isFullScreen()) {
                trySwitchBigAndSmall(!isFullScreen(), (!isFullScreen() ? 3 : 0), true);
            } else {
                if (getHostContext() instanceof Activity) {
                    ((Activity) getHostContext()).finish();
                }
            }
        }
    }

    public void onResume() {
        LogUtils.d("AHLiveVideoBizView-View", "----onResume");
        // Speed is set again, because the player may have been rebuilt while paused.
        setVoideSpeed(mVoideSpeed);
        // 开启重力系统
        if (mAHVideoViewSetting.isGravityInduction()) {
            ScreenOrientationManager.getInstance(getHostContext()).enable();
        }
        // The first resume only arms the flag; later ones show the screenshot saved in onPause so
        // the view matches what was left.
        if (isResumeSetScreenshot) {
            // 暂停前保存了截图则当前设置截图，则和离开前内容保持一致
            if (mScreenshotBitmap != null) {
                setVideoViewScreenshot(mScreenshotBitmap);
            }

        } else {
            isResumeSetScreenshot = true;
        }
        // A buffer state of 0 from the presenter brings back the loading UI.
        if (mPresenter.getBufferState() == 0) {
            changeUiToWait();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideOrShowGesturesTipView(true);
            }
        }, 200);
        // Stamping the time makes a rotation right after resume wait out the 600 ms window.
        mConfigurationChangedTime = System.currentTimeMillis();
        mPresenter.onResume();

    }

    public void onPause() {
        // The screenshot is taken before the presenter pauses, while the surface can still be
        // read, and a pending size switch is cancelled.
        LogUtils.d("AHLiveVideoBizView-View", "----onPause");
        if (mAHVideoViewSetting.isGravityInduction()) {
            ScreenOrientationManager.getInstance(getHostContext()).disable();
        }
        hideOrShowGesturesTipView(false);
        saveScreenshot();
        cancelFullscreenAction();
        mPresenter.onPause();
    }

    public FrameLayout getReserveLayout() {
        if (reserve == null) {
            reserve = (FrameLayout) findViewById(R.id.reserve);
        }
        return reserve;
    }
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
        // The player seeks only when prepared, playing or paused; the bars, time and points move
        // in every state.
        if (mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PAUSED
                || mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PLAYING
                || mPresenter.getmCurrentState() == AHCommVideoViewPresenterImpl.STATE_PREPARED) {
            mPresenter.seekPlayerTo(position);
        }

        commVideoBottomBar.getProgressBar().setProgress(position);
        progressBarAlong.setProgress(position);
        commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(position));
        setVideoPoint(position);
    }

    /**
     * Only in the initial state; the image stays until shortly after the first drawn frame. A null
     * bitmap is ignored.
     */
    public void setFirstFrame(Bitmap bitmap) {
        if (mCurrentUIState == UI_STATE_NORMAL) {
            if (bitmap == null)
                return;
            this.isFirstFrame = true;
            videoView_screenshot.setImageBitmap(bitmap);
            videoView_screenshot.setVisibility(VISIBLE);
        }
    }

    public void setFirstFrame(Bitmap bitmap, ImageView.ScaleType scaleType) {
        if (mCurrentUIState == UI_STATE_NORMAL) {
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

    /**
     * The host image callback loads the URL when set; otherwise the image view loads it. An empty
     * URL is ignored.
     */
    public void setFirstFrame(String imgUrl, ImageInfo mInitialThumbImageInfo) {
        if (mCurrentUIState == UI_STATE_NORMAL) {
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
        // Same test that showVideo234GAlert uses before it opens its dialog.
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
        // The corner helper draws around the children so rounded corners cover the video too.
        mViewFilletedCornerHelper.dispatchDrawBegin(canvas);
        super.dispatchDraw(canvas);
        mViewFilletedCornerHelper.dispatchDrawEnd(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewFilletedCornerHelper.onDraw(canvas);
    }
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
        // Affects only the loading and error layers, which stay invisible while it is set.
        this.isHiddenStateView = isHidden;
    }

    public View getCenterStartButton() {
        // Returns the center button's container, not the button.
        return mStartContainer;
    }

    /**
     * Empty hooks for the contract: prepared, loading speed and play URL changes do nothing here.
     */
    @Override
    public void changeToPrepared() {

    }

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
}
