package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.calbedor.common.player.R;
import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.RightBean;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.common.player.utils.notchlib.INotchScreen;
import com.calbedor.common.player.utils.notchlib.NotchScreenManager;
import com.calbedor.common.player.widget.VideoDefinitionView;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.common.player.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mediaplayer.utils.LogUtil;
import com.calbedor.mediaplayer.widget.IAudioFocusPolicy;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected VideoPlayContentLayout videoplay_parent_content;
    FrameLayout bottomBar;
    FrameLayout topBar;
    ProgressBar mLoadingProgressBar;
    ImageView mLockView;
    View mCatonTip;
    VideoDefinitionView mVideoDefinitionView;
    IVideoErrorView mVideoErrorView;

    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    //当前的状态
    protected int mCurrentUIState;
    private List<RightBean> mDefinitionDatas;
    protected AHVideoViewSetting mAHVideoViewSetting;

    private ICommVideoTopBar topContainer;

    private boolean isSmallWindow;
    protected AHVideoView ahVideoView;
    AHVideoImageView videoView_screenshot;
    int mScreenHeight;
    int mScreenWidth;
    boolean isFirstFrame;

    int oldLayoutInDisplayCutoutMode;
    protected long mConfigurationChangedTime;
    boolean isReserveLayoutHandleLiuHai;

    protected AHCommVideoViewPresenterImpl mPresenter;
    int mThumbnailWidth, mThumbnailHeight;
    Bitmap mScreenshotBitmap;

    private boolean isResumeSetScreenshot;//是否需要在恢复的时候设置封面截图
    private boolean isSurfaceCreatedSetScreenshot;
    boolean mIsLockVideo;//是否锁屏操作，以此决定在播放器过程中是否要进行所有操作
    boolean mUserLockVideo;//是否用户锁屏操作，以此决定在播放器过程中是否要进行所有操作
    SwitchVideoDefinitionListener mSwitchVideoDefinitionListener;
    private VideoInfo mCurrentVideo;
    private List<VideoInfo> mVideoInfos;
    boolean isFirstGetVideoInfo;
    private AudioManager mAudioManager;
    IAudioFocusPolicy mAudioFocusPolicy;

    protected void compatibleliuhai(final boolean isLiuHai) {
        // Cutout handling runs only on API 28 and above. Below that, padding and margins are left
        // as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            Activity activity = getActivity(getHostContext());
            NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    LogUtil.i("AHLiveVideoBizView-View", "Is this screen notch? " + notchScreenInfo.hasNotch);
                    if (notchScreenInfo.hasNotch) {
                        int notchHeight = 0;
                        // The notch height is the tallest cutout rect, so rects of 80 px and 60 px
                        // give 80. It becomes top padding in vertical full mode and left padding
                        // otherwise.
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
                                // The lock icon keeps its 21 dp margin on top of the notch. The
                                // non-adapting branch below resets it to just 21 dp.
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
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                View v = ((Activity) getHostContext()).getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = ((Activity) getHostContext()).getWindow().getDecorView();
                // IMMERSIVE_STICKY keeps the bars hidden after the user swipes them in
                // temporarily.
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
                    NotchScreenManager.getInstance().setDisplayInNotch(activity);
                    oldLayoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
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
            // When leaving immersive mode while still in full screen, the content is padded by the
            // status bar height because the bar is visible again.
            if (isFullScreen()) {
                videoplay_parent_content.setPadding(0, ScreenUtils.getStatusBarHeight(getHostContext()), 0, 0);
            } else {
                videoplay_parent_content.setPadding(0, 0, 0, 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The saved cutout mode is restored only when it is not -1.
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
        switch (screenOrientation) {
            // Orientation codes: 0 is portrait, 1 is reverse landscape, 3 is landscape. Any other
            // value leaves the requested orientation unchanged.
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
        // The work runs 100 ms after the change, so mConfigurationChangedTime records when this
        // task ran, not the change itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConfigurationChangedTime = System.currentTimeMillis();
                topContainer.getTitleTextView().requestLayout();
            }
        }, 100);
    }


    private void initScreenSize() {
        mScreenWidth = getHostContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getHostContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * In full screen the stored width and height are swapped, so both getters assume the sizes
     * were recorded in the non-full-screen orientation.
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
     * The context must be an Activity or this cast throws. Inside a TabActivity or ActivityGroup
     * the parent is returned, so window flags and orientation apply to the top-level activity.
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
        // The bitmap is cached. Only the first call grabs a frame, and later calls return that
        // same bitmap until the field is cleared.
        if (mScreenshotBitmap == null) {
            mScreenshotBitmap = ahVideoView.getScreenshot();
        }
        return mScreenshotBitmap;
    }


    /**
     * 获取视频截图，必须调用且需要再surfaceview销毁前截图，否则无法截图
     */
    public void saveScreenshot(int width, int height) {
        // Non-positive target sizes, or any zero-sized render or view, fall back to an unscaled
        // thumbnail. Only the scaled path resets the two screenshot flags.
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
        // The thumbnail size scales the requested size by the ratio of render size to view size.
        // For example, render width 1920 in a view 960 wide with width 300 gives 2.0 × 300 = 600.
        // The result is truncated to int.
        mThumbnailWidth = (int) (((float) videoPlayerWidth / (float) videoViewWidth) * width);
        mThumbnailHeight = (int) (((float) videoPlayerHeight / (float) videoViewHeight) * height);
        saveScreenshot();
        setVideoViewScreenshot(mScreenshotBitmap);
        isResumeSetScreenshot = false;
        isSurfaceCreatedSetScreenshot = false;
    }


    private void setVideoViewScreenshot(Bitmap mThumbnail) {
        // The sizes are reset to 0 after one use, so a later call without computed sizes falls
        // back to the unsized setThumbnail.
        if (mThumbnailWidth > 0 && mThumbnailHeight > 0) {
            ahVideoView.setThumbnail(mThumbnail, mThumbnailWidth, mThumbnailHeight);
            mThumbnailHeight = 0;
            mThumbnailWidth = 0;
        } else {
            ahVideoView.setThumbnail(mThumbnail);
        }
        // A null screenshot also clears isFirstFrame and hides and empties the screenshot overlay.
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

        cancelStopPreparingTimer();
        // The earlier message is cancelled first, so only one timeout is pending. Message 1 fires
        // after 30000 ms.
        mHandler.sendEmptyMessageDelayed(1, 30000);
        LogUtils.d("AHLiveVideoBizView-View", "开始30s");
    }

    private void cancelStopPreparingTimer() {
        LogUtils.d("AHLiveVideoBizView-View", "结束30s");
        // This removes every pending message with what == 1, not just the one posted last.
        mHandler.removeMessages(1);
    }

    /**
     * A user lock sets both flags. cancelLookAndView clears only mIsLockVideo, so mUserLockVideo
     * still records the user's choice.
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

    public void clikcULockVideo() {
        mUserLockVideo = false;
        mIsLockVideo = false;
        mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        hideOrShowTopContainer(true);
        hideOrShowBottomContainer(true);
        startDismissControlViewTimer();

    }

    private void cancelLookAndView() {
        mIsLockVideo = false;
        mLockView.setImageResource(R.drawable.ahlib_live_videoplayer_unlock);
        hideOrShowLookView(false);
    }

    public boolean isLooking() {
        return mIsLockVideo;
    }

    public void hideOrShowLookView(boolean show) {
        // The lock icon can show only when the setting enables screen lock and the UI state is 1
        // or 2. Otherwise it is forced GONE whatever show is.
        if (mAHVideoViewSetting.isLockScreen() && (mCurrentUIState == 1 || mCurrentUIState == 2)) {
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
        isSmallWindow = smallWindow;
        // These getters are called first so mVideoErrorView and mLoadingProgressBar exist before
        // they are used below.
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
            // Leaving the small window gives up audio focus.
            abandonAudioFocus();
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getHostContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusPolicy == null) {
            // The policy is created once and reused, so abandonAudioFocus passes the same listener
            // instance that was used to request focus.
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
                                // Permanent focus loss is reported only in the small window while
                                // the UI state is -1.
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
        // The stub is inflated only while the field is null, since a ViewStub can be inflated
        // once. The nested getter call below returns the field that was just set.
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
        // A null or empty list returns early and leaves the previous list, definition options and
        // current video unchanged.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        mDefinitionDatas = new ArrayList<>();
        mVideoInfos = videos;

        // This sorts the caller's list in place, because mVideoInfos holds the same reference, not
        // a copy. The order is descending by quality, so qualities 1, 3, 2 become 3, 2, 1.
        // getPosition() below indexes this sorted order.
        Collections.sort(mVideoInfos, new Comparator<VideoInfo>() {
            @Override
            public int compare(VideoInfo o1, VideoInfo o2) {//按清晰度大小降序排列
                return o2.getQuality() - o1.getQuality();
            }
        });
        // When setPositionVideo is false, the current video is kept and is only resolved from the
        // list if none is chosen yet.
        if (setPositionVideo || mCurrentVideo == null) {

            mCurrentVideo = mVideoInfos.get(getPosition());
        }
        // This loop runs size + 1 times. Entry 0 is an empty, unselected placeholder, and entry i
        // describes mVideoInfos[i - 1] with index i - 1. For example, three videos give four
        // beans, and bean 2 carries index 1.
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

    private int getPosition() {
        // A registered list-modify listener decides the index. Otherwise the stored play position
        // is looked up, with -1 as the fallback.
        if (mPresenter.getVideoInfoListModifyListener() != null) {
            return mPresenter.getVideoInfoListModifyListener().getVideoIndex(mVideoInfos);
        }
        return VideoBizViewData.getPlayPosition(getHostContext(), mVideoInfos, -1);
    }

    /**
     * With no current video, the top bar's definition name is cleared to an empty string.
     */
    private void setVideoDefinitionName() {
        if (mCurrentVideo != null) {
            getTopBar().setVideoDefinitionName(mCurrentVideo.getDesp());
        } else {
            getTopBar().setVideoDefinitionName("");
        }
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        // Only the first call after isFirstGetVideoInfo is set re-resolves the current video from
        // the list. Later calls return the cached one.
        if (isFirstGetVideoInfo) {
            isFirstGetVideoInfo = false;
            if (mVideoInfos != null) {
                mCurrentVideo = mVideoInfos.get(getPosition());
                setVideoDefinitionName();
            }
        }
        return mCurrentVideo;
    }


}
