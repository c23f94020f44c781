package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calbedor.common.player.R;
import com.calbedor.common.player.imageview.ImageInfo;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.CheckUtil;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;
import com.calbedor.common.player.widget.VideoAdjustView;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointItemClickListener;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointVisibleListener;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;
import com.calbedor.common.player.widget.videostateview.complete.DefaultVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.common.player.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mediaplayer.utils.AHVideoPlayerUtils;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected AHCommVideoViewPresenterImpl mPresenter;

    /**
     * 在播放器界面的参数设置对象
     */
    protected AHVideoViewSetting mAHVideoViewSetting;

    /**
     * 顶部状态存储布局
     */
    private RelativeLayout mListLayout;

    /**
     * 播放器当前状态
     */
    protected int mCurrentUIState;


    /**
     * 是否设置了进度条最大值
     */
    boolean mIsSetProgressBarMax;

    /**
     * 是否首次点击开始播放
     */
    boolean isFirstClickPlay;

    /**
     * 是否竖播模式全屏
     */
    private boolean mVerticalFullMode;

    /**
     * 旧的播放时间
     */
    String oldCurrentTime;
    /**
     * 视频缩略图图片
     */
    ImageInfo mCompleteThumbImageInfo;
    /**
     * 视频画面完整播放完成view
     */
    ViewGroup mCompleteLayout;
    /**
     * 视频画面完整播放完成缩略图URL
     */
    String mCompleteThumbImageUrl;

    /**
     * 视频内容播放父布局
     */
    protected VideoPlayContentLayout videoplay_parent_content;

    /**
     * 视频内容截图
     */
    Bitmap mScreenshotBitmap;

    //手势声音滑动界面
    private boolean showProgAnim;
    private boolean showVolumAniming;
    private boolean showBriAniming;

    private ICommVideoBottomBar commVideoBottomBar;

    /**
     * 停止播放的进度
     */
    int mStopPlaybackProgress;
    /**
     * 视频底部布局，最大最小化view、进度条、当前时间/总时间
     */
    protected ViewGroup bottomContainer;
    /**
     *  正在播放情况下锁屏
     */
    boolean mIsLockVideo;
    /**
     * 锁屏按钮
     */
    ImageView mLockView;

    /**
     * 切换清晰度时进度条的进度
     */
    int mSwitchClaritySchedule;
    /**
     * 中间开始按钮
     */
    ImageView centerStartButton;

    ProgressBar progressBarAlong;


    VideoAdjustView mVideoAdjustView;
    /**
     * 手势滑动提示
     */
    View mVideoGesturesTipView;
    /**
     * 蒙层布局
     */
    View mMaskLayerView;
    /**
     * 视频信息列表，多于一个时显示清晰度选择
     */
    private List<VideoInfo> mVideoInfos;

    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    /**
     * IOperateListener
     */
    private IOperateListener mIOperateListener;


    /**
     * 分段打点传入数据
     *
     * @param data
     */
    @Override
    public void setVideoPointData(List<VideoPointEntity> data) {
        // commVideoBottomBar must be set before any video point call; these methods do not check
        // for null.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (commVideoBottomBar != null && commVideoBottomBar.getCurrentTimeTextView() != null) {
            // fromUser is ignored, so programmatic updates also rewrite the label.
            commVideoBottomBar.getCurrentTimeTextView().setText(AHVideoPlayerUtils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mListLayout.setVisibility(GONE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the bar's final position at release.
        onStopDragProgress(commVideoBottomBar.getProgressBar().getProgress());
    }

    /**
     * 拖动进度条调度有
     * 暂停、完成，播放中三种UI，此时不操作
     */
    public void onStopDragProgress(int progress) {
        // Drag release only acts in state 2. States 3 (clarity switch), 4 (completed) and any
        // other leave the bar and the player untouched.
        if (mCurrentUIState != 2) {
            return;
        }
        //进度条拖动取消，直接播放
        setUiToPlay(false);
        // All bars, the time label and the video point are moved to the target before the seek is
        // issued, so the UI does not jump back while the player catches up.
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

    //拖动滑块
    boolean mTouchingProgressBar;

    @Override
    public int getProgressBarProgress() {
        // Returns 0 when the bottom bar or its progress bar is missing.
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

    @Override
    public void setProgressBarProgress(final int progress) {
        // Posted to the bar's queue so the update runs on the UI thread. mTouchingProgressBar is
        // checked when the runnable runs, so ticks that land during a drag are dropped rather than
        // fighting the user's thumb.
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

    @Override
    public void setProgressBarMax(final int max) {
        commVideoBottomBar.getProgressBar().post(new Runnable() {
            @Override
            public void run() {
                // The flag is set inside the same posted runnable as setMax. Secondary progress
                // posted to the same queue afterwards therefore only applies once a max exists.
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
                // Buffer progress arriving before any max was set is discarded, not kept for
                // later.
                if (mIsSetProgressBarMax) {
                    commVideoBottomBar.getProgressBar().setSecondaryProgress(secondaryProgress);
                    progressBarAlong.setSecondaryProgress(secondaryProgress);
                }
            }
        });
    }

    @Override
    public void setPlayTime(final String currentTime, final String totalTime) {
        // While the bottom bar is hidden, the labels are not refreshed and stay stale until the
        // next tick after it shows.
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

    //上一个播放的时间
    private long mLastTime;
    /**
     * Set true when a position goes backwards; the shown code never sets it back.
     */
    protected boolean mIsLooper = false;//是否循环播放

    @Override
    public void setPlayTime(int currentPosition, int duration) {
        LogUtils.d("AHLiveVideoBizView-View", "onProgress-->" + currentPosition + "--duration:" + duration + ",lastTime:" + mLastTime);
        // Any position lower than the previous one is treated as a loop restart. This includes a
        // backward seek, which also sets mIsLooper and triggers a fresh host lookup.
        if (currentPosition < mLastTime) {//进入循环
            mIsLooper = true;
            passIPToMainThread();
        }
        // mLastTime is updated before the visibility check, so loop detection keeps working while
        // the bottom bar is hidden.
        mLastTime = currentPosition;

        if (bottomContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        setPlayTime(AHVideoPlayerUtils.stringForTime(currentPosition), AHVideoPlayerUtils.stringForTime(duration));
    }

    private void changeUIToSwitchClarity() {
        // State 3 marks a clarity switch. onStopDragProgress ignores drags in this state.
        mCurrentUIState = 3;
        getLoadFailView().setVisibility(INVISIBLE);
        hideOrShowLoadingView(false);
        getPlayView().setVisibility(INVISIBLE);
        hideOrShowBottomContainer(false);
        hideOrShowTopContainer(false);
        hideOrShowCenterStartButton(false);
        startStopPreparingTimer();
        // Keeps the bar position at the moment of switching clarity, for use after the new stream
        // starts.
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

        // Showing is suppressed when the setting disables definition, but hiding always proceeds.
        if (isNeedHideVideoDefinition && !mAHVideoViewSetting.isShowVideoDefinitionView()) {
            return;
        }

        // The top bar selector is toggled only with more than one VideoInfo. The white-screen
        // layer below is toggled regardless.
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

        // Forced GONE when the setting is off, or in vertical mode while full screen, whatever the
        // argument.
        if (!mAHVideoViewSetting.isShowVideoDefinitionView() || (mVerticalFullMode && isFullScreen())) {
            getTopBar().hideOrShowVideoDefinitionClearSelect(GONE);
        } else {
            getTopBar().hideOrShowVideoDefinitionClearSelect(isNeedHideVideoDefinition ? View.VISIBLE : GONE);
        }
    }

    @Override
    public void changeUiToCompleted() {
        passIPToMainThread();
        mCurrentUIState = 4;
        resetVideoViewUI(false);
        getCompleteView().setVisibility(VISIBLE);
        // -1 means there is no stopped position to resume after completion.
        mStopPlaybackProgress = -1;
        cancelFullscreenAction();
        //如果是全屏播放要动立即切换为小屏
        if (isFullScreen()) {
            // Completion always leaves full screen before listeners hear of state 4.
            full(false);
        }
        if (getAHVideoPlayBizStateListener() != null) {
            getAHVideoPlayBizStateListener().onChangeUiStateType(mCurrentUIState);
        }
    }

    /**
     * Shared by all instances: host lookups run one at a time on this single background thread,
     * because InetAddress.getByName blocks on the network and Android forbids network work on the
     * main thread.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private void passIPToMainThread() {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getCurrentVideoInfo() is read when the task runs, not when it is queued,
                        // so a later video change is what gets resolved. A bad URL, an unknown
                        // host or a null info ends in the catch below and nothing is posted.
                        String ipAddress = InetAddress.getByName(new URL(getCurrentVideoInfo().getPlayurl()).getHost()).getHostAddress();
                        if (!CheckUtil.isEmpty(ipAddress)) {
                            Message message = new Message();
                            message.what = 6789;
                            message.obj = ipAddress;
                            // The address reaches mHandler as message 6789 with the string in obj.
                            // Empty results are never posted.
                            mHandler.sendMessage(message);
                        }
                        LogUtils.d("AHLiveVideoBizView-View", "--remote-ip:" + ipAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // execute itself can throw, for example RejectedExecutionException, so queuing is
            // guarded as well.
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
        // Clearing mCompleteLayout forces getCompleteView to rebuild the container around the new
        // view. A null layout installs the default view.
        this.mCompleteLayout = null;
        if (layout == null) {
            mVideoCompleteView = new DefaultVideoCompleteView(getHostApplicationContext());
        } else if (this.mVideoCompleteView != layout) {
            this.mVideoCompleteView = layout;
        }
        getCompleteView();
    }


    IVideoCompleteView mVideoCompleteView;

    View getCompleteView() {
        if (mCompleteLayout == null) {
            // Built lazily once per container. Old children are removed first so only one complete
            // view is attached.
            mCompleteLayout = (FrameLayout) videoplay_parent_content.findViewById(R.id.fl_complete_layout);
            mCompleteLayout.removeAllViews();
            if (mVideoCompleteView == null) {
                mVideoCompleteView = new DefaultVideoCompleteView(getHostApplicationContext());
            }
            mCompleteLayout.addView(mVideoCompleteView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mVideoCompleteView.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the whole view replays only when the setting does not restrict
                    // replay to the play button. Both paths go through centerStartButton so replay
                    // behaves like the center button.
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
            // Reapplies a thumbnail URL stored before the view existed.
            if (!TextUtils.isEmpty(mCompleteThumbImageUrl)) {
                setCompleteThumbImageUrl(mCompleteThumbImageUrl, mCompleteThumbImageInfo);
            }
            // A freshly built view is visible only if the state is already 4 (completed).
            mVideoCompleteView.getView().setVisibility(mCurrentUIState == 4 ? VISIBLE : INVISIBLE);
        }
        return mVideoCompleteView.getView();
    }

    /**
     * This overload always clears the screenshot.
     */
    private void resetVideoViewUI(boolean isNeedHideViewImmediately) {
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

        getLoadFailView().setVisibility(INVISIBLE);
        hideOrShowLoadingView(false);

        // 初始化 状态
        getInitialView().setVisibility(INVISIBLE);

        // 播放 状态 按钮
        getPlayView().setVisibility(INVISIBLE);

        // 完成状态 按钮
        getCompleteView().setVisibility(INVISIBLE);

        // Immediate mode hides the mask without animation. Otherwise it fades out.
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
        // Bars and labels return to zero so a new video starts from an empty bar.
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
        // A ViewStub can be inflated only once and is then removed from the hierarchy. The cached
        // field prevents a second lookup and inflate.
        if (mVideoAdjustView == null) {
            ViewStub video_adjust_stub = (ViewStub) videoplay_parent_content.findViewById(R.id.vsb_videoplayer_video_adjust);
            video_adjust_stub.inflate();
            mVideoAdjustView = (VideoAdjustView) videoplay_parent_content.findViewById(R.id.video_adjust_view);
        }
        return mVideoAdjustView;
    }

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

        // The mask stays while the bottom bar is visible, since it still backs the controls.
        if (!getBottomContainerIsVisible()) {
            mMaskLayerView.setVisibility(GONE);
        }
    }


    private View getVideoGesturesTipView() {
        // Same single-inflate rule as the adjust view. Clicks on the tip go to this view's
        // onClick.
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

        if (isVerticalFullMode()) {
            return;
        }
        if (isShowView) {
            // Shown only with both gestures enabled, the tip not yet recorded in preferences, and
            // state 2.
            if (mAHVideoViewSetting.isGestureAdjustBrightness() && mAHVideoViewSetting.isGestureVolumeControl()
                    && !VideoDefinitionSPreferences.getVideoPlayerGestureTip(getHostContext()) && mCurrentUIState == 2) {
                getVideoGesturesTipView().setVisibility(VISIBLE);
            }
        } else {
            getVideoGesturesTipView().setVisibility(GONE);
        }

        // This runs after the branch above, so the tip only ever remains visible in full screen.
        if (!isFullScreen()) {
            getVideoGesturesTipView().setVisibility(GONE);
        }
    }

    protected void showProgressDialog(float v, String currentPositionWhenPlaying, int currentPosition, String duration, int max) {
        LogUtils.d("gaierlin", "showProgressDialog");
        getVideoAdjustView().setProgressViewVisibility();
        // inAlphaAnim receives the flag's value from before this call. A repeated show therefore
        // passes true.
        VideoAnimUtils.inAlphaAnim(getVideoAdjustView(), showProgAnim);
        showProgAnim = true;
        // max > 0 avoids division by zero. For example, 30000 of 120000 gives 25. currentPosition
        // * 100 fits in an int only while currentPosition is below 21,474,837.
        if (max > 0) {
            getVideoAdjustView().setProgressValue(currentPositionWhenPlaying, " / " + duration, currentPosition * 100 / max);
        }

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
        // The flag is cleared first, so outAlphaAnim always receives false.
        VideoAnimUtils.outAlphaAnim(getVideoAdjustView(), showProgAnim);
    }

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
        if (mVideoPlayView != null) {
            mVideoPlayView.playingStyle();
        }
        setUiToPlay(true);
        // Any later play is no longer counted as the first click.
        isFirstClickPlay = false;
    }

    /**
     * 播放时加载显示
     */
    IVideoPlayView mVideoPlayView;
}
