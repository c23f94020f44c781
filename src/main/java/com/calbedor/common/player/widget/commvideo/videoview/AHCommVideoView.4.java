package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.CommRightListCall;
import com.calbedor.common.player.rlist.RightListAdapter;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.CommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.CommVideoTopBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.common.player.widget.videostateview.loading.DefaultVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.common.player.widget.videostateview.play.DefaultVideoPlayView;
import com.calbedor.common.player.widget.videostateview.play.IVideoPlayView;
import java.util.List;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ViewGroup bottomContainer;
    private ICommVideoBottomBar commVideoBottomBar;

    private ICommVideoTopBar topContainer;

    AHVideoImageView mLoadingBgImgView;
    String mVideoTitle;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;
    long mShowLoadingViewTime;
    private long defaultHideTime;
    private RightListAdapter mRightListAdapter;
    private RelativeLayout mListLayout;
    private ListView mRightListView;
    private VideoInfo mCurrentVideo;
    private List<VideoInfo> mVideoInfos;
    boolean enableShowCatonTip;
    Runnable hideCatonTipRunnable;

    boolean mTouchingProgressBar;
    ProgressBar progressBarAlong;
    View.OnTouchListener mProgressBarOnTouchListener;

    private String mLoadingBgUrl;
    private String mLoadingErrorBgUrl;
    private boolean isLargeSize;
    AHVideoImageView mLoadingFailBgImg;
    IVideoLoadingView mVideoLoadingView;

    protected VideoBizViewData mVideoBizViewData;

    protected AHCommVideoViewPresenterImpl mPresenter;

    protected int mCurrentUIState;
    protected AHVideoViewSetting mAHVideoViewSetting;
    private CommRightListCall mListDataCall;
    protected VideoPlayContentLayout videoplay_parent_content;
    View mMaskLayerView;
    View mMaskLayerViewTop;
    View mMaskLayerViewBottom;
    View mCatonTip;

    /**
     * set loading layout if you want to use custom loading view
     *
     * @param loadingLayout
     */
    public void setLoadingLayout(IVideoLoadingView loadingLayout) {
        // Clearing the cached container makes getLoadingView look it up again, empty it and attach
        // the new loading view. Without the reset the old view stays attached.
        mLoadingLayout = null;
        if (loadingLayout == null) {
            mVideoLoadingView = new DefaultVideoLoadingView(getHostApplicationContext());
        } else if (mVideoLoadingView != loadingLayout) {
            mVideoLoadingView = loadingLayout;
        }
        mLoadingBgImgView = mVideoLoadingView.getAHPictureView();
        getLoadingView();
    }

    FrameLayout mLoadingLayout;

    View getLoadingView() {
        LogUtils.d("gaierlin", "getLoadingView");
        if (mLoadingLayout == null) {
            mLoadingLayout = (FrameLayout) videoplay_parent_content.findViewById(com.calbedor.common.player.R.id.fl_loading_layout);
            // Emptying the container keeps an earlier loading view from staying stacked under the
            // new one.
            mLoadingLayout.removeAllViews();

            if (mVideoLoadingView == null) {
                mVideoLoadingView = new DefaultVideoLoadingView(getHostApplicationContext());
            }
            mLoadingLayout.addView(mVideoLoadingView.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LogUtils.d("gaierlin", "mCurrentUIState = " + mCurrentUIState + " is " + (mCurrentUIState == 1 ? "VISIBLE" : "INVISIBLE"));
            // Visibility of a newly attached view follows the current state and is visible only in
            // state 1. A view swapped in during loading therefore keeps showing.
            mVideoLoadingView.getView().setVisibility(mCurrentUIState == 1 ? VISIBLE : INVISIBLE);
        }

        mLoadingBgImgView = mVideoLoadingView.getAHPictureView();

        // The default drawable applies only while no background URL is stored, so a URL set
        // earlier is not overwritten. isLargeSize picks the hs or ss image.
        if (TextUtils.isEmpty(mLoadingBgUrl) && mLoadingBgImgView != null) {
            mLoadingBgImgView.setBackgroundResource(isLargeSize ? com.calbedor.common.player.R.drawable.ahlib_live_video_loading_hs_bg_img : com.calbedor.common.player.R.drawable.ahlib_live_video_loading_ss_bg_img);
        }
        return mVideoLoadingView.getView();
    }

    public void setLoadingBackgroupUrl(String loadingBackgroupUrl) {
        // Calling this first makes mLoadingBgImgView refer to the picture view of the currently
        // attached loading view.
        getLoadingView();
        if (mLoadingBgImgView != null) {
            // An empty value shows the default drawable but leaves any stored URL unchanged.
            if (TextUtils.isEmpty(loadingBackgroupUrl)) {
                mLoadingBgImgView.setBackgroundResource(isLargeSize ? com.calbedor.common.player.R.drawable.ahlib_live_video_loading_hs_bg_img : com.calbedor.common.player.R.drawable.ahlib_live_video_loading_ss_bg_img);
            } else {
                mLoadingBgUrl = loadingBackgroupUrl;
                mLoadingBgImgView.setImageUrl(loadingBackgroupUrl);
            }
        }
    }

    /**
     * Only background choices made after this call use the new size; images already applied stay
     * as they are.
     */
    public void setLargeSize(boolean isLargeSize) {
        this.isLargeSize = isLargeSize;
    }

    public void setLoadingErrorBackgroupUrl(String loadingErrorBackgroupUrl) {
        getLoadingView();
        // With no image view, nothing is stored and the URL is dropped.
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
     * Hiding resets the default view's speed display and re-arms the stall tip for the next
     * loading episode. Showing records the wall-clock time in milliseconds.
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

        // The tip shows at most once per loading episode. The flag is cleared here and set again
        // only when the loading view is hidden, and only when a lower-quality entry exists.
        if (getDownVideoInfo() != null && enableShowCatonTip) {
            enableShowCatonTip = false;
            VideoAnimUtils.leftInAnim(mCatonTip);
            mCatonTip.setVisibility(VISIBLE);
            // The tip hides itself after 5 seconds.
            mHandler.postDelayed(hideCatonTipRunnable, 5000L);
        }
    }

    /**
     * Returns the first entry in list order with a lower quality, not the nearest lower one. For
     * qualities [3, 1, 2] and a current quality of 3, it returns the entry with quality 1.
     */
    private VideoInfo getDownVideoInfo() {
        // Returns null with no current video, no list, or a single entry, because there is nothing
        // to fall back to.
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
        // The state is set first because the calls below read it. The along progress bar, the
        // center button and the listener all expect state 2.
        mCurrentUIState = 2;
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

        if (isFullScreen()) {
            hideOrShowGesturesTipView(true);
        }


        // The along progress bar appears only while the bottom controls are hidden; the two are
        // not shown together.
        if (mAHVideoViewSetting.isShowAlongProgressBar() && getBottomContainerIsVisible() == false) {
            progressBarAlong.setVisibility(VISIBLE);
        }


        // The center start button goes with visible bottom controls only.
        if (mAHVideoViewSetting.isShowCenterStartButton() && getBottomContainerIsVisible()) {
            LogUtils.d("gaierlin", "***********XXXXXXXXX*************");
            hideOrShowCenterStartButton(true);
        }
    }

    IVideoPlayView mVideoPlayView;
    FrameLayout mPlayLayout;

    public IVideoPlayView getPlayLayout() {
        return mVideoPlayView;
    }

    public void setPlayLayout(IVideoPlayView playLayout) {
        // Same reset as setLoadingLayout: getPlayView then re-attaches into an emptied container.
        mPlayLayout = null;
        if (playLayout == null) {
            mVideoPlayView = new DefaultVideoPlayView(getHostApplicationContext());
        } else if (mVideoPlayView != playLayout) {
            mVideoPlayView = playLayout;
        }
        getPlayView();
    }

    View getPlayView() {
        if (mPlayLayout == null) {
            mPlayLayout = (FrameLayout) videoplay_parent_content.findViewById(com.calbedor.common.player.R.id.fl_play_layout);
            mPlayLayout.removeAllViews();
            if (mVideoPlayView == null) {
                mVideoPlayView = new DefaultVideoPlayView(getHostApplicationContext());
            }
            mPlayLayout.addView(mVideoPlayView.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A freshly attached play view is visible only in state 2.
            mVideoPlayView.getView().setVisibility(mCurrentUIState == 2 ? VISIBLE : INVISIBLE);
        }
        return mVideoPlayView.getView();
    }

    FrameLayout bottomBar;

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
        // Cancelling first leaves at most one pending hide, so each show moves the hide to
        // defaultHideTime after the latest call.
        cancelDismissControlViewTimer();
        mHandler.sendEmptyMessageDelayed(2, defaultHideTime);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeMessages(2);
    }

    public void setBottomContainer(ICommVideoBottomBar bottomBar) {
        commVideoBottomBar = bottomBar;
        initBottomBar();
        // A new bar starts hidden without animation, and the listener is still notified.
        hideOrShowBottomContainer(false, true, true);
    }

    private void initBottomBar() {
        // Progress, max and time texts are read from the outgoing bar and copied onto the new one,
        // so swapping bars mid-playback keeps the position. Without an earlier bar they start at 0
        // and "00:00".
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

        // Only the default bar is given a reference back to this view.
        if (commVideoBottomBar == null) {
            commVideoBottomBar = new CommVideoBottomBar(getHostContext());
            commVideoBottomBar.setAHCommVideoView(this);
        }

        bottomBar.addView(commVideoBottomBar.getView());

        // bottomContainer must be looked up inside the newly added bar, because all visibility
        // checks read it.
        bottomContainer = (ViewGroup) bottomBar.findViewById(com.calbedor.common.player.R.id.layout_bottom);

        commVideoBottomBar.getBottomStartButton().setSelected(true);
        commVideoBottomBar.getTotalTimeTextView().setText(totalTime);
        commVideoBottomBar.getCurrentTimeTextView().setText(currentTime);

        commVideoBottomBar.getProgressBar().setOnTouchListener(mProgressBarOnTouchListener);
        commVideoBottomBar.getProgressBar().setOnSeekBarChangeListener(this);
        // Max is set before progress because SeekBar clamps progress to the current max. With a
        // fresh bar at max 100, setting progress 500 first would keep 100, and raising max to 1000
        // afterwards would not restore 500.
        commVideoBottomBar.getProgressBar().setMax(progressMax);
        commVideoBottomBar.getProgressBar().setProgress(currentProgressValue);
        commVideoBottomBar.getProgressBar().setSecondaryProgress(secondaryProgressValue);

        commVideoBottomBar.getBottomStartButton().setOnClickListener(this);
        commVideoBottomBar.getFullscreenButton().setOnClickListener(this);
        commVideoBottomBar.setVideoTotalMills(progressMax);
    }


    public void setTopContainer(ICommVideoTopBar topBar) {
        topContainer = topBar;
        initTopBar();
        // A new top bar starts hidden without animation.
        hideOrShowTopContainer(false, true);

    }

    FrameLayout topBar;

    private void initTopBar() {
        if (topBar == null) {
            topBar = (FrameLayout) findViewById(com.calbedor.common.player.R.id.videoplayer_list_top_bar);
        }

        topBar.removeAllViews();

        if (topContainer == null) {
            topContainer = new CommVideoTopBar(getHostApplicationContext());
        }

        // The list data call is handed over before the bar's view is attached.
        topContainer.setCommRightListDataCall(mListDataCall);
        topBar.addView(topContainer.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topContainer.getBlackImageView().setOnClickListener(this);

        // init define list data
        if (mVideoBizViewData != null) {
            setmVideoInfos(mVideoBizViewData.getCopieslist());
        }

        mListLayout = (RelativeLayout) findViewById(com.calbedor.common.player.R.id.list_layout);
        mRightListView = (ListView) findViewById(com.calbedor.common.player.R.id.right_list_view);
        // A new adapter is created on every top bar init, so earlier list contents are not carried
        // over.
        mRightListAdapter = new RightListAdapter(getHostApplicationContext());
        mRightListView.setAdapter(mRightListAdapter);

        initVideoSpeedData();
    }

    public ICommVideoTopBar getTopBar() {
        // The top bar is created lazily, on first access, with the default bar.
        if (topContainer == null) {
            initTopBar();
        }
        return topContainer;
    }

    private void topOrBottomContainerShow() {
        // This is a toggle. It is true only when both bars are hidden, which shows them; if either
        // bar is visible it is false, which hides both.
        boolean finallyVisible = !(getBottomContainerIsVisible() || getTopontainerIsVisible());
        // A hide is ignored while the user is touching the progress bar, so the controls stay up
        // during a drag.
        if (!finallyVisible) {
            if (mTouchingProgressBar) {
                return;
            }
        }
        // In looking mode only the look view toggles; the bars and mask stay as they are.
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

    public boolean getBottomContainerIsVisible() {
        // Requires initBottomBar to have run, since bottomContainer is assigned there.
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

    public void hideOrShowBottomContainer(boolean show, boolean playCallBack, boolean fast) {
        // If the listener returns true it takes over completely: nothing below runs, not even the
        // auto-hide timer.
        if (mIOperateListener != null) {
            boolean isOverride = mIOperateListener.onChangeBottomContainerDisplay(show);
            if (isOverride) {
                return;
            }
        }
        // Showing is allowed only in states 1 and 2; hiding always goes ahead.
        if (show && !(getCurrentUIState() == 2 || getCurrentUIState() == 1)) {
            return;
        }

        // Hiding reveals the along progress bar in states 1 and 2, and any show removes it.
        if (mAHVideoViewSetting.isShowAlongProgressBar() && !show) {
            if (mCurrentUIState == 1 || mCurrentUIState == 2) {
                progressBarAlong.setVisibility(VISIBLE);
            }
        } else {
            LogUtils.d("gaierlin", "*****************hideOrShowBottomContainer isVisible = " + show);
            progressBarAlong.setVisibility(GONE);
        }


        // Every show restarts the auto-hide timer.
        if (show && mAHVideoViewSetting.isShowBottomContainer()) {
            startDismissControlViewTimer();
        }

        // In looking mode a show stops here, after the timer and along bar updates, and the
        // container itself is left untouched.
        if (show && isLooking()) {
            return;
        }

        if (2 == getCurrentUIState()) {
            hideOrShowCenterStartButton(show);
        }

        // When the setting disables the bottom container it is hidden even on a show request.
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
                // On the fast path the mask follows only in state 2.
                if (getCurrentUIState() == 2) {
                    mMaskLayerView.setVisibility(show ? VISIBLE : GONE);
                }

                if (show) {
                    // Time texts are refreshed from the presenter each time the bar appears.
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
                if (getCurrentUIState() == 2) {
                    animMaskLayerView(show);
                }
                if (show) {
                    setPlayTime(mPresenter.getPosition(), mPresenter.getDuration());
                }
            }
        }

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

        // The listener hears of the change only when playCallBack is true; the one-argument form
        // always passes true.
        if (mIOperateListener != null && playCallBack) {
            mIOperateListener.onChangeTopBottomLayoutVisibility(show);
        }
        commVideoBottomBar.notifyVideoPointVisible();
    }

    private void hideOrShowTopContainer(boolean show, boolean fast) {
        if (mIOperateListener != null) {
            // The listener receives the effective value, which is always false when the setting
            // disables the top container.
            boolean isOverride = mIOperateListener.onChangeTopContainerDisplay(mAHVideoViewSetting.isShowTopContainer() ? show : false);
            if (isOverride) {
                return;
            }
        }
        if (show && isLooking()) {
            return;
        }

        // Unlike the bottom bar, the top bar may also be shown in state -1.
        if (show && !(getCurrentUIState() == 2 || getCurrentUIState() == 1 || getCurrentUIState() == -1)) {
            return;
        }

        if (show && mAHVideoViewSetting.isShowTopContainer()) {
            startDismissControlViewTimer();
        }

        // The definition selector follows the request even when the top container is disabled.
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

        // The title is reapplied on every call, so a changed title shows on the next toggle.
        topContainer.getTitleTextView().setText(mVideoTitle);
        hideOrShowVideoSpeed(show);
        hideOrShowPlayListView(show);
    }

    @Override
    public void hideOrShowTopContainer(boolean show) {
        // The public form always animates.
        hideOrShowTopContainer(show, false);
    }

    private IOperateListener mIOperateListener;
}
