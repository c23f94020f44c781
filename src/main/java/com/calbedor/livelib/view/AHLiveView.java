/*
 * Wraps a Pili PLVideoTextureView in a live-stream player view with a play/pause button, a
 * full-screen toggle, a back button, a cover image, a loading indicator and a reload-on-error
 * page. The constructors inflate the layout, wire the click handlers, configure the player for
 * live streaming and call start() right away, so setVideoPath is expected to follow. Player
 * callbacks reach this view first and are then forwarded to optional delegate listeners. Going
 * full screen moves the video container between its own parent and the activity's decor view,
 * requests an orientation and toggles window flags, with requests that come soon after a
 * configuration change being delayed. A single Handler carries both the control auto-hide message
 * and the queued orientation switches, and release() clears all of them.
 */
package com.calbedor.livelib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.livelib.listener.IAHPLVideoListener;
import com.calbedor.livelib.util.AHLiveUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.view.videoplayer.listener.VideoViewOverallSituationObserver;
import com.calbedor.mainlib.business.view.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Acts as its own click listener, its own IAHPLVideoListener and every player callback so it can
 * update its widgets before notifying the delegates set through the setters below.
 */
public class AHLiveView extends FrameLayout implements View.OnClickListener, IAHPLVideoListener, PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener, PLOnVideoSizeChangedListener, PLOnErrorListener {
    private static final String TAG = AHLiveView.class.getSimpleName();
    private static final int IMG_PLAY = R.drawable.ahlib_videoplayer_full_bottom_small_play;
    private static final int IMG_RESUME = R.drawable.ahlib_videoplayer_full_bottom_small_pause;
    private static final int IMG_FULL_SCREEN = R.drawable.ahlib_videoplayer_icon_bigger;
    private static final int IMG_SMALL_SCREEN = R.drawable.ahlib_videoplayer_icon_small;
    /**
     * Playback states kept in currentState; because the field starts at 0 it begins as CODE_PLAY,
     * not CODE_STOP.
     */
    private static final int CODE_PLAY = 0;
    private static final int CODE_PAUSE = 1;
    private static final int CODE_STOP = 2;
    /**
     * Values of mCurrentMode; isFullScreen() compares against MODE_FULL_SCREEN only.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    /**
     * Passed to the player as the "mediacodec" option in initVideo, so it must be set before that
     * runs; 0 keeps it at the default.
     */
    private Integer mediaCodec = 0;
    private boolean disableLog;
    private PLVideoTextureView mVideoView;

    private String videoPath;
    private ImageView imgCoverView;
    private LinearLayout linLoading;
    private RelativeLayout reControl;
    private RelativeLayout rePlay;
    public LivePlayContentLayout videoplay_parent_content;
    /**
     * Drives the play/pause toggle in onClick and lets start() return early when it is already
     * true.
     */
    private boolean isPlaying;

    private int currentState;

    private ImageView imgPlay;
    private RelativeLayout reFullScreen;
    private ImageView imgFullScreen;
    private RelativeLayout reError;
    private TextView tvReload;

    private int mCurrentMode = MODE_NORMAL;
    /**
     * -99 marks "not captured yet"; switchScreenOrientation stores the tablet's configured
     * orientation here once so leaving full screen can restore it.
     */
    private int mLastOrientation = -99;

    private IAHPLVideoListener mOnAHplVideoListener;
    private RelativeLayout reBack;
    private RelativeLayout reHeaderBar;
    private Activity mAttachActivity;

    /**
     * Optional delegates that the matching callbacks of this view forward to; each stays null
     * until its setter is called, and null ones are skipped.
     */
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private Context mContext;


    public AHLiveView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public AHLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public AHLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * Builds the player options, attaches the cover and loading widgets, shows the controls and
     * starts playback; it runs from initView after mHandler exists, which showControl and the
     * timer need.
     */
    private void initVideo() {
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger("mediacodec", mediaCodec);
        // live stream mode
        options.setInteger("live-streaming", 1);
        // 5 when logging is disabled, 0 otherwise
        options.setInteger("log-level", disableLog ? 5 : 0);
        mVideoView.setAVOptions(options);

        mVideoView.setDisplayAspectRatio(1);
        mVideoView.setCoverView(imgCoverView);
        mVideoView.setBufferingIndicator(linLoading);

        // showControl posts a 3000 ms dismiss, and the timer call right after replaces it with
        // another defaultHideTime (also 3000 ms) dismiss.
        showControl();

        startDismissControlViewTimer();

        // start() here marks the view as playing from construction on, so a first tap on the play
        // button pauses instead of starting.
        start();


    }

    /**
     * Every findViewById, listener and the Handler must be set up before initVideo, because
     * showControl and start touch these fields.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.ah_live_room_view, this);
        videopalyer_layout = (ViewGroup) findViewById(R.id.videopalyer_layout);
        videoplay_parent_content = (LivePlayContentLayout) findViewById(R.id.videoplay_parent_content);
        videoplay_parent_content.setAhVideoBizView(this);
        mVideoView = (PLVideoTextureView) findViewById(R.id.pl_video_texture_view);
        imgCoverView = (ImageView) findViewById(R.id.img_cover_view);
        linLoading = (LinearLayout) findViewById(R.id.lin_loading_view);
        reControl = (RelativeLayout) findViewById(R.id.re_control);
        rePlay = (RelativeLayout) findViewById(R.id.re_play);
        imgPlay = (ImageView) findViewById(R.id.img_play);
        imgFullScreen = (ImageView) findViewById(R.id.img_full_screen);
        reFullScreen = (RelativeLayout) findViewById(R.id.re_full_screen);
        reError = (RelativeLayout) findViewById(R.id.re_error);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        reBack = (RelativeLayout) findViewById(R.id.re_back);
        reHeaderBar = (RelativeLayout) findViewById(R.id.re_header_bar);

        reBack.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rePlay.setOnClickListener(this);
        reFullScreen.setOnClickListener(this);
        // Messages are handled on the looper of the constructing thread; only DISMISS_CONTROL does
        // anything, and returning false lets the Handler process the message normally afterwards.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == DISMISS_CONTROL) {
                    hideControl();
                }
                return false;
            }
        });
        // A tap on the video area shows the controls and restarts the 3000 ms hide timer, so the
        // bar stays up while the user keeps tapping.
        videoplay_parent_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, "---------------->CLICK");
                showControl();
                startDismissControlViewTimer();
            }
        });
        // Sets the full-screen icon from mCurrentMode, which is MODE_NORMAL at this point.
        refreshFullScreenView();
        initVideo();
        initListener();

    }

    /**
     * Cancelling first keeps at most one pending dismiss, so the controls hide defaultHideTime
     * after the latest call.
     */
    private void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.sendEmptyMessageDelayed(DISMISS_CONTROL, defaultHideTime);
    }

    private void cancelDismissControlViewTimer() {
        mHandler.removeMessages(DISMISS_CONTROL);
    }

    public void showControl() {

        if (isFullScreen()) {
            reHeaderBar.setVisibility(VISIBLE);
        }
        reControl.setVisibility(VISIBLE);
        // This replaces only a pending DISMISS_CONTROL timer with a new one after 3000 ms. A queued
        // full-screen switch and other runnables stay. Callers that restart the timer afterwards
        // replace it again.
        mHandler.removeMessages(DISMISS_CONTROL);
        mHandler.sendEmptyMessageDelayed(DISMISS_CONTROL, 3000);
    }

    /**
     * Hides the control bar and header bar but leaves the dismiss timer alone; a later tap shows
     * them again.
     */
    public void hideControl() {
        if (reControl.getVisibility() == VISIBLE) {
            reControl.setVisibility(GONE);
        }
        if (reHeaderBar.getVisibility() == VISIBLE) {
            reHeaderBar.setVisibility(GONE);
        }
    }

    private void initListener() {
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // While in full screen the view becomes focusable in touch mode, so it can take focus and
        // get the back key in onKeyDown.
        super.onLayout(changed, left, top, right, bottom);
        if (isFullScreen()) {
            setFocusableInTouchMode(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "----------------->onKeyDown" + event.getAction());
        // In full screen, back leaves full screen to orientation 0 through trySwitchBigAndSmall
        // and is consumed; otherwise it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen()) {
            trySwitchBigAndSmall(false, 0, true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setBufferingIndicator(View view) {
        mVideoView.setBufferingIndicator(view);
    }

    public void setDisplayOrientation(int orientation) {
        mVideoView.setDisplayOrientation(orientation);
    }


    /**
     * init with url
     *
     * @param url
     */
    public void setVideoPath(String url) {
        // The URL is kept so start() can hand it to the player again after stopPlayback.
        videoPath = url;
        mVideoView.setVideoPath(url);
    }

    public void setCoverView(String url) {
        LogUtil.d(TAG, "---------------->设置封面图");
        ImageLoader.getInstance().displayImage(url, imgCoverView);
    }

    public void setCoverView(int resoure) {
        imgCoverView.setImageResource(resoure);
    }

    public void setCoverView(Drawable drawable) {
        LogUtil.d(TAG, "---------------->设置封面图");
        imgCoverView.setImageDrawable(drawable);
    }

    /**
     * start play
     */

    @Override
    public void start() {
        // The delegate is told on every call, including calls that return early below.
        if (mOnAHplVideoListener != null) {
            mOnAHplVideoListener.start();
        }
        if (isPlaying) {
            return;
        }
        // After a stop the player has to be given the path again before start; after a pause it
        // just resumes.
        if (currentState == CODE_STOP) {
            mVideoView.setVideoPath(videoPath);
            currentState = CODE_PLAY;
        }
        mVideoView.start();
        isPlaying = true;
        currentState = CODE_PLAY;
        // The button is shown and its icon set to the pause image, so the toggle reflects
        // playback.
        rePlay.setVisibility(VISIBLE);
        refreshPlayView(true);
    }

    /**
     * pause play
     */
    @Override
    public void pause() {
        if (mOnAHplVideoListener != null) {
            mOnAHplVideoListener.pause();
        }
        isPlaying = false;
        refreshPlayView(false);
        // The flag and icon are reset on every call, but the player is paused only on the first
        // call after playing.
        if (currentState == CODE_PAUSE) {
            return;
        }
        currentState = CODE_PAUSE;
        mVideoView.pause();

    }

    /**
     * stop play
     */
    @Override
    public void stopPlayback() {
        if (mOnAHplVideoListener != null) {
            mOnAHplVideoListener.stopPlayback();
        }
        // A repeated stop is ignored.
        if (currentState == CODE_STOP) {
            return;
        }
        // Once in CODE_STOP, the next start() re-sets videoPath before starting.
        currentState = CODE_STOP;
        isPlaying = false;
        mVideoView.stopPlayback();

    }

    @Override
    public void enterFullScreen() {
        if (mOnAHplVideoListener != null) {
            mOnAHplVideoListener.enterFullScreen();
        }
        // When rotation is allowed, any queued switch is dropped and the switch to landscape (3)
        // runs 400 ms later; otherwise it runs at once. Neither path uses the 600 ms wait of
        // trySwitchBigAndSmall.
        if (ScreenOrientationManager.isCanScreenRotation(getHostContext())) {
            cancelFullscreenAction();
            mSwitchBigAndSmallRunnable = new SwitchBigAndSmallRunnable(true, 3, true);
            mHandler.postDelayed(mSwitchBigAndSmallRunnable, 400);
        } else {
            switchBigAndSmall(true, 3, true);
        }
    }

    @Override
    public void exitFullScreen() {
        if (mOnAHplVideoListener != null) {
            mOnAHplVideoListener.exitFullScreen();
        }
        // Orientation 0 restores portrait on phones or the tablet's saved orientation in
        // switchScreenOrientation.
        switchBigAndSmall(false, 0, true);
    }

    public void refreshPlayView(boolean isResume) {
        imgPlay.setImageResource(isResume ? IMG_RESUME : IMG_PLAY);
    }

    public void refreshFullScreenView() {
        if (isFullScreen()) {
            imgFullScreen.setImageResource(IMG_SMALL_SCREEN);
        } else {
            imgFullScreen.setImageResource(IMG_FULL_SCREEN);
        }
    }

    public void setOnAHplVideoListener(IAHPLVideoListener mOnAHplVideoListener) {
        this.mOnAHplVideoListener = mOnAHplVideoListener;
    }


    /**
     * Only the delegate changes; the player keeps calling this view, which forwards in onPrepared.
     * The four setters below work the same way.
     */
    public void setOnPreparedListener(PLOnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
        mVideoView.setOnPreparedListener(this);
    }

    public void setOnInfoListener(PLOnInfoListener mOnInfoListener) {
        this.mOnInfoListener = mOnInfoListener;
        mVideoView.setOnInfoListener(this);
    }

    public void setOnCompletionListener(PLOnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
        mVideoView.setOnCompletionListener(this);
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener mOnVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = mOnVideoSizeChangedListener;
        mVideoView.setOnVideoSizeChangedListener(this);
    }

    public void setOnErrorListener(PLOnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
        mVideoView.setOnErrorListener(this);
    }

    @Override
    public void onCompletion() {
        LogUtil.d(TAG, "------------------->onCompletion");
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }

    }

    public void showErrorPage() {
        if (reError.getVisibility() == GONE) {
            reError.setVisibility(VISIBLE);
        }
    }

    public void hideErrorPage() {
        if (reError.getVisibility() == VISIBLE) {
            reError.setVisibility(GONE);
            showCover(false);
            showLoading(true);
        }
    }

    public void showCover(boolean isShow) {
        imgCoverView.setVisibility(isShow ? VISIBLE : GONE);
    }


    @Override
    public boolean onError(int errorCode) {
        LogUtil.d(TAG, "------------------->onError" + errorCode);
        // Errors other than IO errors go to the delegate; IO errors stay here and are not
        // forwarded.
        if (errorCode != PLOnErrorListener.ERROR_CODE_IO_ERROR) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(errorCode);
            }
            return false;
        }
        // -3: show the error page when the network is gone
        if (!NetUtil.CheckNetState()) {
            // Pausing before showing the error page sets the play icon, and the reload button
            // later calls start() to resume.
            pause();
            showErrorPage();
        }

        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, extra);
        }
    }

    @Override
    public void onPrepared(int preparedTime) {
        LogUtil.d(TAG, "------------------->onPrepared" + preparedTime);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(preparedTime);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtil.d(TAG, "------------------->onVideoSizeChanged width" + width + "-->height" + height);
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Stops the player and drops every queued message and runnable on mHandler: the dismiss timer,
     * a pending orientation switch and the configuration timestamp update.
     */
    public void release() {
        stopPlayback();
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // pause() and start() already set the icon, so the refresh after them repeats it with the
        // new isPlaying.
        if (id == R.id.re_play) {
            if (isPlaying) {
                pause();
            } else {
                start();

            }
            refreshPlayView(isPlaying);
        } else if (id == R.id.re_full_screen) {

            if (isFullScreen()) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (id == R.id.tv_reload) {
            // hideErrorPage hides the cover and shows loading only if the error page was visible,
            // then playback resumes.
            hideErrorPage();
            start();
        } else if (id == R.id.re_back) {
            goBack();
        }
    }

    public void goBack() {
        if (isFullScreen()) {
            // Only reached in full screen, so the arguments work out to (false, 0, true): leave
            // full screen and go back to portrait.
            trySwitchBigAndSmall(!isFullScreen(), !isFullScreen() ? 3 : 0, true);
        }
    }

    /**
     * Holds the arguments of one deferred switchBigAndSmall call so it can be posted on mHandler
     * and later removed by cancelFullscreenAction.
     */
    public class SwitchBigAndSmallRunnable implements Runnable {
        public boolean isFullScreen;
        public boolean switchByClick;
        public int orientation;

        public SwitchBigAndSmallRunnable(boolean isFullScreen, int orientation, boolean switchByClick) {
            this.isFullScreen = isFullScreen;
            this.switchByClick = switchByClick;
            this.orientation = orientation;
        }

        public void run() {
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }

    /**
     * Last orientation code applied: 0 portrait, 3 landscape, 1 reverse landscape, as mapped in
     * switchScreenOrientation; it starts at 0.
     */
    private int mOrientation = 0;

    private long defaultHideTime = 3000;
    private static final int DISMISS_CONTROL = 2;
    private Handler mHandler;

    ViewGroup videopalyer_layout;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The timestamp is set 100 ms after the change, so the 600 ms window in
        // trySwitchBigAndSmall actually ends about 700 ms after the configuration change.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConfigurationChangedTime = System.currentTimeMillis();
            }
        }, 100L);
    }

    protected void trySwitchBigAndSmall(boolean isFullScreen, int orientation, boolean switchByClick) {
        cancelFullscreenAction();
        // Example: the timestamp is set at T, and a request at T+200 is posted with a delay of 600
        // - 200 = 400 ms; a request at T+700, or before any change, runs now.
        if (mConfigurationChangedTime != 0 && (System.currentTimeMillis() - mConfigurationChangedTime <= SWITCH_HINDERED_TIME)) {
            mSwitchBigAndSmallRunnable = new SwitchBigAndSmallRunnable(isFullScreen, orientation, switchByClick);
            long msDalayed = SWITCH_HINDERED_TIME - (System.currentTimeMillis() - mConfigurationChangedTime);
            LogUtil.i(TAG, "延迟---旋转屏幕方向请求:" + !isFullScreen() + "延迟时间: " + msDalayed);
            mHandler.postDelayed(mSwitchBigAndSmallRunnable, msDalayed);
        } else {
            switchBigAndSmall(isFullScreen, orientation, switchByClick);
        }
    }


    /**
     * Only the latest deferred switch is kept here; cancelFullscreenAction removes this one, and
     * the field is never cleared.
     */
    SwitchBigAndSmallRunnable mSwitchBigAndSmallRunnable;

    // onConfigurationChanged 之后 600ms 内的切换请求会被延迟执行
    protected long mConfigurationChangedTime = 0;
    //控制切换屏幕等待时间
    private static final int SWITCH_HINDERED_TIME = 600;


    /**
     * Applies an orientation code: 3 or 1 with isFullScreen true goes to landscape full screen, 0
     * with false returns to the embedded layout. mOrientation is updated only after
     * changeUiToFullScreen, which compares against the old value.
     */
    protected void switchBigAndSmall(boolean isFullScreen, int orientation, boolean switchByClick) {
        if (!isFullScreen) {
            reHeaderBar.setVisibility(GONE);
        }
        LogUtil.e(TAG, "switchBigAndSmall:" + isFullScreen);
        // A request for the orientation already applied only tells ScreenOrientationManager and
        // leaves the views and window as they are.
        if (mOrientation == orientation) {
            LogUtil.e(TAG, "方向一致!!!" + orientation);
            ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
            return;
        }

        if (isFullScreen) {
            // Switching between the two landscape sides only rotates, because the container is
            // already in the decor view with the window flags set.
            if ((orientation == 3 && mOrientation == 1) || (orientation == 1 && mOrientation == 3)) {
                //横屏之间的相互切换只做切屏
                switchScreenOrientation(isFullScreen, orientation);
                mOrientation = orientation;
                ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
            } else {
                //手动切屏
                VideoViewOverallSituationObserver.getInstance().onChangedScreenSizeBefore(getActivity(getHostContext()), isFullScreen);
                switchScreenOrientation(isFullScreen, orientation);
                // Example: from portrait (mOrientation 0) to 3, the container moves to the decor
                // view, then full(true) hides the system bars, and only then does mOrientation
                // become 3.
                changeUiToFullScreen(true, orientation);
                full(isFullScreen);
                mOrientation = orientation;
                ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
            }
        } else {
            // Leaving full screen: rotate back, re-embed the container, then restore the window;
            // changeUiToFullScreen sets the mode to normal first, so full(false) takes its
            // zero-padding branch.
            VideoViewOverallSituationObserver.getInstance().onChangedScreenSizeBefore(getActivity(getHostContext()), isFullScreen);
            switchScreenOrientation(isFullScreen, orientation);
            changeUiToFullScreen(false, orientation);
            full(isFullScreen);
            mOrientation = orientation;
            ScreenOrientationManager.getInstance(getHostContext()).setCurrentOrientation(orientation, switchByClick);
        }

    }

    /**
     * Moves the video container between videopalyer_layout and the activity's decor view and
     * updates mCurrentMode and the full-screen icon on the way.
     */
    void changeUiToFullScreen(boolean isFullScreen, int orientation) {
        LogUtil.i(TAG, "正在---旋转屏幕方向请求:" + !isFullScreen());
        long start = System.currentTimeMillis();
        LogUtil.i(TAG, "isSaveEnabled:" + isSaveEnabled() + ",  ID=" + getId());
        ViewGroup content = (ViewGroup) getActivity(getHostContext()).getWindow().getDecorView();
        setIsFullScreen(isFullScreen);
        if (isFullScreen) {
            // Here mOrientation still holds the previous code, so a call that would not change
            // orientation leaves the view where it is.
            if (orientation == mOrientation) {
                return;
            }
            // A view can have only one parent, so it is detached from its layout and from any
            // other parent before addView on the decor view.
            videopalyer_layout.removeView(videoplay_parent_content);
            if (videoplay_parent_content.getParent() != null && videoplay_parent_content.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) videoplay_parent_content.getParent();
                viewGroup.removeView(videoplay_parent_content);
            }
            // The FrameLayout LayoutParams make the container fill the decor view.
            LayoutParams mLayout = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (content.indexOfChild(videoplay_parent_content) == -1) {
                content.addView(videoplay_parent_content, mLayout);
            } else {
                videoplay_parent_content.setLayoutParams(mLayout);
            }
        } else {
            // removeViewInLayout detaches without asking for a layout pass; the re-add below with
            // a fixed 250 dp height triggers the new layout.
            content.removeViewInLayout(videoplay_parent_content);
            if (videopalyer_layout.indexOfChild(videoplay_parent_content) < 0) {
                try {
                    // The container goes back into its own layout at 250 dp height only if it is
                    // not there already; any exception from addView is logged and the view stays
                    // detached.
                    ViewGroup.LayoutParams mLayout = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) ScreenUtils.dpToPx(mContext,250));
                    videopalyer_layout.addView(videoplay_parent_content, mLayout);
                } catch (Exception e) {
                    LogUtils.d(TAG, " --------------> addView error ");
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i(TAG, "横屏UI花费时间:" + (System.currentTimeMillis() - start));
    }


    /**
     * Changes only the mode flag and icon; moving views and changing the window is up to
     * changeUiToFullScreen and full.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        mCurrentMode = isFullScreen ? MODE_FULL_SCREEN : MODE_NORMAL;
        refreshFullScreenView();
    }


    /**
     * Height returned by ActivityHeightUtil.changeToLandscape when entering full screen, kept so
     * full(false) can restore the activity to it.
     */
    int lastHeight = 0;

    public void full(boolean enable) {
        Activity activity = getActivity(getHostContext());

        if (enable) {
            // Enabling sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the window and hides the
            // system bars, and disabling clears them again.
            lastHeight = ActivityHeightUtil.changeToLandscape(activity);
            WindowManager.LayoutParams p = activity.getWindow().getAttributes();
            p.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(p);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // API 12 to 18 hides the navigation and status bars; API 19 and up adds immersive
            // sticky so swipes show the bars only for a moment; older versions hide navigation
            // only.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            videoplay_parent_content.setPadding(0, 0, 0, 0);
        } else {
            // 恢复 Activity 高度，优先使用进入全屏前保存的高度
            if (ActivityHeightUtil.getConfigHeight(activity) > 0) {
                // A lastHeight of 0 means no height was saved from full(true), so the utility's
                // default height is used.
                if (lastHeight > 0) {
                    ActivityHeightUtil.initActivityHeight(activity, lastHeight);
                } else {
                    ActivityHeightUtil.initActivityHeight(activity);
                }
            }
            WindowManager.LayoutParams p = activity.getWindow().getAttributes();
            p.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(p);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // The status-bar padding applies only if the mode is still full screen when this runs.
            if (isFullScreen()) {
                videoplay_parent_content.setPadding(0, com.calbedor.commonlib.tools.ScreenUtils.getStatusBarHeight(getHostContext()), 0, 0);
            } else {
                videoplay_parent_content.setPadding(0, 0, 0, 0);
            }
        }

    }

    /**
     * The lint suppression covers passing the plain int mLastOrientation to
     * setRequestedOrientation; codes other than 0, 1 and 3 leave the requested orientation
     * unchanged.
     */
    @SuppressLint("WrongConstant")
    private void switchScreenOrientation(boolean isFullScreen, int orientation) {
        Activity activity = getActivity(getHostContext());
        // Captured once, on the first call and only on non-phone devices, so restoring with 0 uses
        // the tablet configuration instead of forcing portrait.
        if (mLastOrientation == -99 && !AHPadAdaptUtil.isPhone(activity)) {
            mLastOrientation = AHPadAdaptUtil.getPadAdaptConfigure(activity);
        }
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "switchScreenOrientation:" + mLastOrientation);
        }
        switch (orientation) {
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1://反向横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 0:
                //小屏后恢复竖屏
                if (!AHPadAdaptUtil.isPhone(activity)) {
                    activity.setRequestedOrientation(mLastOrientation);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * Resolves the hosting Activity from the context through AHLiveUtils; the full-screen methods
     * use the window and decor view of this Activity.
     */
    private Activity getActivity(Context context) {
        return AHLiveUtils.scanForActivity(context);
    }

    /**
     * Removes only the runnable in mSwitchBigAndSmallRunnable; calling it when that has already
     * run or been removed has no effect.
     */
    public void cancelFullscreenAction() {
        if (mSwitchBigAndSmallRunnable != null) {
            LogUtil.i(TAG, "取消---旋转屏幕方向请求:" + !isFullScreen());
            mHandler.removeCallbacks(mSwitchBigAndSmallRunnable);
        }
    }


    public Context getHostContext() {
        // If mContext is not set, this falls back to getContext().
        return mContext == null ? getContext() : mContext;
    }

    public void setAttachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Clears FLAG_KEEP_SCREEN_ON on the previously attached activity, or on the context
        // activity if none was attached, before the new activity is stored.
        keepScreenOn(false);
        if (activity != null) {
            mAttachActivity = activity;
        }
    }


    public void keepScreenOn(boolean shouldKeepScreenOn) {
        if (mAttachActivity == null) {
            try {
                // If the context is not an Activity the cast throws and is swallowed,
                // mAttachActivity stays null and the static method below only logs.
                mAttachActivity = (Activity) getContext();
            } catch (Exception ne) {
            }
        }
        keepScreenOn(mAttachActivity, shouldKeepScreenOn);
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the given activity's window; a null activity is logged
     * and ignored.
     */
    public static void keepScreenOn(Activity activity, boolean shouldKeepScreenOn) {
        com.calbedor.mediaplayer.utils.LogUtil.d("keepScreenOn, shouldKeepScreenOn : " + shouldKeepScreenOn);
        if (activity == null) {
            com.calbedor.mediaplayer.utils.LogUtil.e("keepScreenOn, mAttachActivity is null !");
            return;
        }
        if (shouldKeepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Same effect as setIsFullScreen: the flag and icon change, views and window do not.
     */
    public void setCurrentIsFullScreen(boolean isFullScreen) {
        mCurrentMode = isFullScreen ? MODE_FULL_SCREEN : MODE_NORMAL;
        refreshFullScreenView();
    }

    public void showLoading(boolean isShow) {
        linLoading.setVisibility(isShow ? VISIBLE : GONE);
    }


    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

}
