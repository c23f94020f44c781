package com.calbedor.common.player.widget.commvideo.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.callback.IShowVideoDefinitionView;
import com.calbedor.common.player.callback.IVideoInfoListModifyListener;
import com.calbedor.common.player.callback.VideoPlayList;
import com.calbedor.common.player.callback.VoideSpeedListener;
import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.listener.PlayListClickListener;
import com.calbedor.common.player.listener.PlayStateObservable;
import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.rlist.RightBean;
import com.calbedor.common.player.rlist.RightListAdapter;
import com.calbedor.common.player.rlist.RightListClickListener;
import com.calbedor.common.player.utils.AHToast;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.ScreenOrientationManager;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;
import com.calbedor.common.player.widget.VideoAnimUtils;
import com.calbedor.common.player.widget.VideoPlayDialog;
import com.calbedor.common.player.widget.commvideo.VideoPlayContentLayout;
import com.calbedor.common.player.widget.commvideo.bottombar.ICommVideoBottomBar;
import com.calbedor.common.player.widget.commvideo.topbar.ICommVideoTopBar;
import com.calbedor.mediaplayer.utils.AHGlobalMediaControllerHelper;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import java.util.ArrayList;
import java.util.List;

public class AHCommVideoView extends FrameLayout implements AHCommVideoViewContract.AHVideoBizViewUI, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ViewGroup videoViewContainer;

    protected AHCommVideoViewPresenterImpl mPresenter;
    protected AHVideoViewSetting mAHVideoViewSetting;
    protected VideoPlayContentLayout videoplay_parent_content;
    protected AHVideoView ahVideoView;
    protected ViewGroup bottomContainer;
    protected int mCurrentUIState;

    private RightListAdapter mRightListAdapter;
    private IOperateListener mIOperateListener;
    private RelativeLayout mListLayout;

    private ICommVideoTopBar topContainer;
    private ICommVideoBottomBar commVideoBottomBar;

    private Context mHostContext;
    private boolean isClickClosePlayList;
    private boolean isInterceptTouchEvent;

    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    private List<RightBean> mSpeedDatas;
    private String mVoideSpeed;
    private RightListClickListener mPlayerSingleClickLinster;
    private VideoPlayList mVideoPlayList;
    private PlayListClickListener mPlayListClickListener;
    private VoideSpeedListener mVoideSpeedListener;
    IPlayStateListener mPlayStateObservable;
    private IShowVideoDefinitionView mIShowVideoDefinitionView;

    private IShowVideo234GAlertCallback mShowVideo234GAlertCallback;
    private AHVideoViewSetting mAHVideoViewNormalSetting;
    private AHVideoViewSetting mAHVideoViewFullScreenSetting;
    private boolean mIsFullScreen;

    private boolean mVerticalFullMode;
    boolean isFirstClickPlay = false;

    VideoPlayDialog videoPlayDialog;

    private List<VideoInfo> mVideoInfos;
    private VideoInfo mCurrentVideo;
    private List<RightBean> mDefinitionDatas;

    boolean mIs234GAlert;
    int mStopPlaybackProgress;
    SwitchVideoDefinitionListener mSwitchVideoDefinitionListener;
    boolean isFirstGetVideoInfo=true;
    private String mCurrentRightListType;

    int mNoNetworkIndex;
    /**
     * Switches to the definition at index, which must lie within mVideoInfos. Nothing happens when
     * the list is null or empty, or when that entry is already the current video (same object).
     * The order is: store the choice in preferences, notify the switch listener, then update the
     * selection flags of the definition list.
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
                // Selection is decided by object identity: only the beans whose tag is the same
                // VideoInfo instance as mCurrentVideo end up selected, and all others are cleared.
                b.setSelected(b.getTag()==mCurrentVideo);
            }
        }
    }


    /**
     * Looks the video up with indexOf, so equals() decides the match. A null video, a missing list
     * or a video not in the list is ignored.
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
        if(mVideoInfos==null||mVideoInfos.isEmpty())return;
        VideoInfo infos=mVideoInfos.get(position);
        // The chosen quality is remembered separately for Wi-Fi and for mobile networks. With
        // neither connection it is kept only in mNoNetworkIndex. mNoNetworkIndex is -1 whenever a
        // network type was recognised.
        if (NetUtil.isWifi(getContext())) {
            VideoDefinitionSPreferences.setVideoPlayerSourceDefinitionWifi(getHostContext(), infos.getQuality());
            mNoNetworkIndex=-1;
        }else if (NetUtil.isMobile(getContext())){
            VideoDefinitionSPreferences.setVideoPlayerSourceDefinition4G(getHostContext(), infos.getQuality());
            mNoNetworkIndex=-1;
        }else{
            mNoNetworkIndex=infos.getQuality();
        }
        // The general definition preference is written in every case, whatever the network state.
        VideoDefinitionSPreferences.setVideoPlayerSourceDefinition(getHostContext(), infos.getQuality());
        mCurrentVideo=infos;
        setVideoDefinitionName();
    }
    private void switchVideoDefinition(){
        if(mCurrentVideo!=null){
            // Expects mSwitchVideoDefinitionListener to be set whenever a current video exists.
            mSwitchVideoDefinitionListener.onSwitchListener(false,mCurrentVideo);
        }
    }

    public void clearVideoInfos(){
        mVideoInfos=null;
        mCurrentVideo=null;
        // Marks the next video info list that arrives as the first one again.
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
        // The listener is not stored when there is no setting or the play list view is disabled,
        // so the setting has to be applied before this call.
        if(mAHVideoViewSetting==null||!mAHVideoViewSetting.isShowPlayListView())
        {return;}
        mPlayListClickListener = playListClickListener;
    }

    private void hideOrShowPlayListView(boolean show) {
        // Needs mAHVideoViewSetting to be set. Hiding always goes through. Showing happens only
        // when the setting allows it and the play list is non-empty.
        LogUtils.d("devtag", "hideOrShowPlayListView 隐藏-》》》》" + this.mAHVideoViewSetting.isShowPlayListView());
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

    public void setVideoPlayList(final VideoPlayList videoPlayList, boolean isClickClosePlayList) {
        // Without a top bar this call does nothing at all: the list is not stored and the speed is
        // not reset.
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

    public void openPlayList() {
        // Opens only when the play list view is enabled and the list is non-empty. While the list
        // slides in from the right, the mask, the bottom bar and the top bar are animated out.
        if (topContainer != null && mAHVideoViewSetting.isShowPlayListView()) {
            List<RightBean> playList = null;
            if (mVideoPlayList != null && mVideoPlayList.getPlayList() != null && !mVideoPlayList.getPlayList().isEmpty()) {
                playList = mVideoPlayList.getPlayList();
            }
            if (playList != null) {
                VideoAnimUtils.rightInAnim(mListLayout);
                mRightListAdapter.setRightListClickListener(mPlayerSingleClickLinster);
                mRightListAdapter.setData(playList, "playlist");
                // Records which content the shared right-hand list is currently showing, since the
                // same adapter also serves other lists.
                mCurrentRightListType = "playlist";
                Message msg = new Message();
                msg.what = 0x05;
                msg.obj = "playlist";
                // Sent after a 100 ms delay, carrying the list type in obj.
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
     * Accepts only "0.7x", "1x", "1.25x", "1.5x" and "2.0x" (not "2x"). Any other string leaves
     * the player speed unchanged, but it is still stored and passed to the listener. Without a
     * video view or media controller nothing is stored or reported.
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
     * Rebuilds the speed list from scratch, which drops any earlier selection. It holds six
     * entries: index 0 has empty text, and index 2 ("1x") is preselected. Each distinction must
     * match a string that setVoideSpeed accepts.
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
     * Resets only the top bar display and the speed list. The player speed and mVoideSpeed are
     * left unchanged.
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
        // Falls back to the view's own context when no host context has been set.
        if (mHostContext == null) {
            return getContext();
        } else {
            return mHostContext;
        }
    }

    /**
     * A non-null hostContext must be an Activity, because it is cast to Activity for the video
     * view. Passing null clears the stored host but does not change the attached activity.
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
        // Unlike the loop-play methods, the cache methods require mPresenter to be non-null.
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
        // Returns -1 while there is no media controller or player, for example before preparation
        // or after release.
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


    public void registerPlayBizStateListener(AbsPlayStateListener listener) {
        // Listeners can be registered only when the observable is a PlayStateObservable. Otherwise
        // the call silently does nothing.
        if (listener != null && mPlayStateObservable instanceof PlayStateObservable) {
            ((PlayStateObservable) mPlayStateObservable).registerObserver(listener);
        }
    }

    /**
     * Returns null, not an empty list, when the observable is not a PlayStateObservable.
     */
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
            // A listener that is not registered is left alone rather than passed to
            // unregisterObserver.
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

    /**
     * Defaults to unregistering orientation handling and clearing the video infos.
     */
    public void resetVideoView() {
        resetVideoView(true);
    }

    public void resetVideoView(boolean isUnregisterOrientation) {
        resetVideoView(isUnregisterOrientation, true);
    }

    /**
     * Returns the view to its initial state. In order: the dialog is closed, the infos and speed
     * are optionally cleared, the player and presenter are released, the timers are cancelled, and
     * the UI is reset.
     */
    public void resetVideoView(boolean isUnregisterOrientation, boolean isClearInfos) {
        LogUtils.d("devtag", "**********************resetVideoView");
        if (videoPlayDialog != null) {
            videoPlayDialog.dismiss();
        }
        if (isClearInfos) {
            // Also resets isFirstGetVideoInfo, so the next info list is handled as the first one.
            clearVideoInfos();
            //clear 播放速度
            mVoideSpeed = "1x";
            // Requires the top bar to exist whenever isClearInfos is true.
            topContainer.resetVideoSpeed();
            setVoideSpeed(mVoideSpeed);
        }
        // Set true even when the infos are kept.
        isFirstClickPlay = true;
        ahVideoView.resetVideoView();
        mPresenter.release();
        cancelDismissControlViewTimer();
        cancelStopPreparingTimer();
        changeUiToInitial();

        // Orientation listening and the shared ScreenOrientationManager are torn down only on
        // request. Callers that reuse the view keep them by passing false.
        if (isUnregisterOrientation) {
            unregisterOrientation();
            ScreenOrientationManager.destroy();
        }
        mIs234GAlert = false;
        // -1 means no stop progress is recorded.
        mStopPlaybackProgress = -1;
        // Clears any padding applied to the content layout.
        videoplay_parent_content.setPadding(0, 0, 0, 0);
        //释放视频播放焦点
        abandonAudioFocus();
    }
}
