package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.callback.IShowVideoDefinitionView;
import com.calbedor.common.player.callback.ImageCallBack;
import com.calbedor.common.player.callback.VideoPlayList;
import com.calbedor.common.player.callback.VoideSpeedListener;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.ImageInfo;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.listener.PlayListClickListener;
import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.listener.VideoClickCall;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.CommRightListCall;
import com.calbedor.common.player.rlist.RightBean;
import com.calbedor.common.player.rlist.RightListAdapter;
import com.calbedor.common.player.rlist.RightListClickListener;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.ViewFilletedCornerHelper;
import com.calbedor.common.player.widget.VideoAdjustView;
import com.calbedor.common.player.widget.VideoDefinitionView;
import com.calbedor.common.player.widget.VideoPlayDialog;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.common.player.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.error.IVideoErrorView;
import com.calbedor.common.player.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mediaplayer.widget.IAudioFocusPolicy;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import com.calbedor.mediaplayer.widget.videoview.IRenderView;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Player view that acts as the UI side of AHCommVideoViewContract. It is also its own click
 * listener and seek bar listener, so those callbacks arrive on this view.
 */
public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "AHLiveVideoBizView-View";
    public static final int HANDLER_WHAT_FOR_IP = 0x1A85;
    protected static final String AVERAGE_TCP_SPEED = "averageTcpSpeed";
    protected static final String HALT_PERIOD_TIME = "haltPeriodTime";
    protected static final String PLAYBACK_TIME = "playbackTime";
    /**
     * Static, so every instance in the process shares one worker thread. Tasks from all players
     * queue on it and run one at a time, in the order they were submitted.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * These message and timing values are blank finals. Every constructor must assign each of them
     * exactly once, and they cannot change afterwards.
     */
    private final int HANDLER_WHAT;
    private final int LOAD_TIMEOUT;
    private final int DISMISS_CONTROL;
    private final int PLAY_SINGLE_WHAT;
    private final int PLAY_LOADING_SPEED;
    private final boolean isDisableBusinessInvocation;
    private boolean isFloatBallLastShow;
    /**
     * The annotation only silences the lint check. A message still pending on this handler keeps a
     * reference to the view until it runs or is removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    /**
     * Values for the UI state. Error is the only negative value; the others run from 0 to 4.
     */
    public final static int UI_STATE_ERROR = -1;
    public final static int UI_STATE_NORMAL = 0;
    public final static int UI_STATE_PREPAREINGSHOW = 1;
    public final static int UI_STATE_COMPLETESHOW = 2;
    public final static int UI_STATE_SWITCH_DEFINITION = 3;
    public final static int UI_STATE_COMPLETED = 4;

    private static final int SWITCH_HINDERED_TIME = 600;

    protected int mCurrentUIState;
    private boolean mIsFullScreen;
    private int mOrientation;
    private boolean isLargeSize;
    private boolean isSmallWindow;
    private boolean mVerticalFullMode;
    protected AHVideoViewSetting mAHVideoViewSetting;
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
    boolean isReserveLayoutHandleLiuHai;
    ViewFilletedCornerHelper mViewFilletedCornerHelper;
    private ViewGroup videoViewContainer;
    private View.OnTouchListener mVideoViewContainerOnTouchListener;
    protected AHVideoView ahVideoView;
    IRenderView.IRenderCallback mIRenderCallback;
    IAudioFocusPolicy mAudioFocusPolicy;
    private AudioManager mAudioManager;
    /**
     * mInitialLayout = initialView + initial thumbnail
     */
    ViewGroup mInitialLayout;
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
    long screenShotDisappearTime;
    private boolean isResumeSetScreenshot;
    private boolean isSurfaceCreatedSetScreenshot;
    protected AHCommVideoViewPresenterImpl mPresenter;
    /**
     * The field is final but the array is not. Its length is fixed when it is created, and its
     * elements can still be overwritten.
     */
    private final long[] mHits;
    private long mLastTime;
    protected long mConfigurationChangedTime;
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
     * mPlayStateObservable为气泡播放状态监听器
     */
    IPlayStateListener mPlayStateObservable;
    String mVideoTitle;
    ProgressBar progressBarAlong;
    View.OnTouchListener mProgressBarOnTouchListener;
    boolean mTouchingProgressBar;
    String oldCurrentTime;
    /**
     * mVideoPlayView = playView + playLayout
     */
    IVideoPlayView mVideoPlayView;
    FrameLayout mPlayLayout;
    VideoPlayDialog videoPlayDialog;

    SwitchBigAndSmallRunnable mSwitchBigAndSmallRunnable;
    boolean mIs234GAlert;
    int mStopPlaybackProgress;
    int mScreenHeight;
    int mScreenWidth;
    boolean mIsSetProgressBarMax;
    int mThumbnailHeight;
    int mThumbnailWidth;
    protected boolean mIsLooper;
    float ratio;
    protected int mQuickRotationBlockValue;
    private ScreenOrientationManager.OrientationCallBack mScreenOrientationCallBack;
    int oldLayoutInDisplayCutoutMode;

    boolean mIsLockVideo;
    boolean mUserLockVideo;

    private CommRightListCall mListDataCall;
    int mSwitchClaritySchedule;
    SwitchVideoDefinitionListener mSwitchVideoDefinitionListener;
    private VoideSpeedListener mVoideSpeedListener;
    private String mVoideSpeed;
    AHVideoImageView mLoadingBgImgView;
    private RelativeLayout mListLayout;
    private ListView mRightListView;
    private String mCurrentRightListType;
    private RightListAdapter mRightListAdapter;
    private List<RightBean> mDefinitionDatas;
    private List<RightBean> mSpeedDatas;
    private RightListClickListener mDefinitionClickListener;
    private RightListClickListener mPlayerSingleClickLinster;
    private RightListClickListener mSpeedClickListner;
    protected VideoPlayContentLayout  videoplay_parent_content;
    protected VideoBizViewData mVideoBizViewData;
    /**
     * Type keys for the right-hand list, alongside VIDEO_PLAY_LIST_TYPE. A key spelled differently
     * from these constants is a different string.
     */
    public static final String VIDEO_SPEED_TYPE = "speed";
    public static final String VIDEO_DEFINITION_TYPE = "definition";
    private IShowVideoDefinitionView mIShowVideoDefinitionView;
    VideoDefinitionView mVideoDefinitionView;
    View mDownDefinition;
    private VideoClickCall mVideoClickCall;
    boolean isFirstGetVideoInfo;
    boolean isFirstClickPlay;
    boolean isFirstFrame;
    /**
     * Speed labels as exact text: "1x" has no decimal part while "2.0x" has one. Compare against
     * these constants rather than building the labels from numbers.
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
    int mNoNetworkIndex;
    private Context mHostContext;
    private IOperateListener mIOperateListener;
    private ImageCallBack mImageCallBack;
    private ImageCallBack mDefaultImgCallback;
    private OnRetryButtonClickListener mOnRetryButtonClickListener;
    VideoAdjustView mVideoAdjustView;
    boolean isChangeVolumeOrBrightnessOrPosition;
    private boolean showProgAnim;
    private boolean showVolumAniming;
    private boolean showBriAniming;
    private long defaultHideTime;
    long mShowLoadingViewTime;
    boolean enableShowCatonTip;
    Runnable hideCatonTipRunnable;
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
     * Captures the target mode so the switch can be posted and run later. It is an inner class, so
     * a pending instance holds this view. Its fields are public and can be changed before it runs,
     * and run always uses their current values.
     */
    protected class SwitchBigAndSmallRunnable implements Runnable {

        public boolean isFullScreen;
        public boolean switchByClick;
        public int orientation;

        /**
         * The argument order differs from the field order: orientation is second here and
         * switchByClick is last. Swapping the two booleans would not fail to compile.
         */
        public SwitchBigAndSmallRunnable(boolean isFullScreen, int orientation, boolean switchByClick) {
            this.isFullScreen = isFullScreen;
            this.switchByClick = switchByClick;
            this.orientation = orientation;
        }

        @Override
        public void run() {
            // Runs on whatever thread executes the runnable. The switch itself is done by the
            // enclosing view.
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }

    /**
     * Callback for the retry button, so the host can react when the user asks to try again.
     */
    public interface OnRetryButtonClickListener {
        void onRetryButtonClick();
    }
}
