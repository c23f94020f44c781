/*
 * Extends the common video view with platform behaviour. It picks a starting definition from the
 * network type and saved preferences, attaches a vid-based address request to each MediaModel,
 * drives an ad overlay from playback events, and feeds PvReportManager with start and pause
 * events. Click state lives in mIsClickPlay and mIsFirstClickPlay: clicks and listener callbacks
 * set them, startPlay hands them to the PV report and then clears them, and resetVideoView rearms
 * the first-click flag. Listeners set from outside are stored and called by an internal listener,
 * which also updates the click flags.
 */
package com.calbedor.platform.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.calbedor.common.player.callback.IVideoInfoListModifyListener;
import com.calbedor.common.player.listener.IOperateListener;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.common.player.utils.VideoDefinitionSPreferences;
import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.mediaplayer.utils.LogUtil;
import com.calbedor.platform.player.callback.IVideoAdCallback;
import com.calbedor.platform.player.callback.PVReportCallback;
import com.calbedor.platform.player.constant.Constants;
import com.calbedor.platform.player.model.MediaModel;
import com.calbedor.platform.player.model.VideoADEntity;
import com.calbedor.platform.player.preloading.MediaInfoCache;
import com.calbedor.platform.player.preloading.VideoLoadManage;
import com.calbedor.platform.player.pv.PvReportManager;
import com.calbedor.platform.player.servant.RealVideoAddress;
import com.calbedor.platform.player.servant.VidRequest;

import java.util.List;

public class AHPlatformVideoView extends AHCommVideoView {
    /**
     * Created during field initialization, so it exists before the constructor registers it; the
     * unregister overrides below keep it registered.
     */
    PvReportManager mPvReportManager = new PvReportManager(getContext());
    /**
     * Set by a user click and consumed by the next startPlay.
     */
    boolean mIsClickPlay = false;
    /**
     * True until the first startPlay after creation, after a reset, or after a first click on the
     * start button.
     */
    boolean mIsFirstClickPlay = true;
    private VideoADView mADView;
    /**
     * Assigned only when a model with a new vid arrives; getSessionid and getVideoRequestDataInfo
     * read it.
     */
    VidRequest vidRequest; //开放接口请求地址对象

    public AHPlatformVideoView(Context context) {
        this(context, null);
    }

    public AHPlatformVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHPlatformVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoIndex();
        initVideoAdView();
        registerPlayBizStateListener(mPvReportManager);
        // Calls the base setter directly, because this class overrides setVideoPlayOperateListener
        // to store the caller's listener instead. mPlatformOperateListener is already non-null
        // here because field initializers run before the constructor body.
        super.setVideoPlayOperateListener(mPlatformOperateListener);
    }

    /**
     * 清晰度处理
     */
    private void initVideoIndex() {
        setVideoInfoListModifyListener(new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoDefinitionList) {
                if (videoDefinitionList != null) {
                    LogUtils.d("AHPlatformVideoView", "视频信息:" + videoDefinitionList.toString());
                    int position = getPlayPosition(getContext(), videoDefinitionList, -1);
                    LogUtils.d("AHPlatformVideoView", "选择的清晰度:" + position);
                    return position;
                }
                // A null list selects index 0. startPlay may later replace this listener with one
                // taken from the preload cache.
                return 0;

            }
        });
    }

    /**
     * Returns the index to play. A saved Wi-Fi or mobile preference is used if it is set, and
     * Wi-Fi is checked first. With no preference, Wi-Fi targets quality 300. Only the first six
     * entries are searched for an exact quality match. Without a match, Wi-Fi picks index 1 when
     * there are at least two entries and the first is the 1080P_400 quality, and index 0
     * otherwise. Other networks pick the last searched entry, so 8 entries give index 5. An empty
     * list gives 0.
     */
    private int getPlayPosition(Context context, List<VideoInfo> videoInfos, int definition) {
        boolean isWifi = NetUtil.isWifi(context);
        boolean isMobile = NetUtil.isMobile(context);

        if (isWifi) {
            definition = VideoDefinitionSPreferences.getVideoPlayerSourceDefinitionWifi(context);
        } else if (isMobile) {
            definition = VideoDefinitionSPreferences.getVideoPlayerSourceDefinition4G(context);
        }

        // Also reached when the device is neither on Wi-Fi nor mobile, because the definition stays
        // -1. The default quality is then 100.
        if (definition == -1) {
            if (isWifi) {
                definition = 300;
            } else {
                definition = Constants.VIDEO_RESOLUTION_RATIO_SD_100;
            }
        }

        int videoInfosSize = 6;//只在前6个清晰度中查找
        if (videoInfos.size() < videoInfosSize) {
            videoInfosSize = videoInfos.size();
        }

        for (int i = 0; i < videoInfosSize; i++) {
            if (videoInfos.get(i).getQuality() == definition) {
                return i;
            }
        }

        if (isWifi) {
            if (videoInfosSize > 1 && videoInfos.get(0).getQuality() == Constants.VIDEO_RESOLUTION_RATIO_1080P_400) {
                return 1;
            } else {
                return 0;
            }

        } else {
            if (videoInfosSize > 0) {
                return videoInfosSize - 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns false only for a null model. If the new model has the same non-empty vid as the
     * current one, and the current one already has a request callback, that callback is reused.
     * Otherwise a new VidRequest is created and kept in vidRequest. A model with an empty vid gets
     * no callback and leaves vidRequest unchanged.
     */
    public boolean setContentMediaModel(MediaModel model) {
        if (model == null) {
            return false;
        }
        if (!TextUtils.isEmpty(model.getVid())) {
            MediaModel preModel = getContentMediaModel();
            if (preModel != null && model.getVid().equals(preModel.getVid()) && preModel.getVideoRequestCallback() != null) {
                model.setVideoRequestCallback(preModel.getVideoRequestCallback());
            } else {
                vidRequest = new VidRequest(model, getContext());
                model.setVideoRequestCallback(vidRequest);
            }
        }
        setContentMediaInfo(model);
        return true;
    }

    /**
     * Returns null when there is no content info, or when the info is a plain MediaInfo and not a
     * MediaModel.
     */
    public MediaModel getContentMediaModel() {
        MediaInfo info = getContentMediaInfo();
        if (info != null && info instanceof MediaModel) {
            return (MediaModel) info;
        }
        return null;
    }


    /**
     * 获取视频Sessionid
     */
    public String getSessionid() {
        // Returns an empty string until setContentMediaModel has created a VidRequest.
        if (vidRequest != null) {
            return vidRequest.getSessionid();
        }
        return "";
    }

    @Override
    public void onResume() {
        LogUtils.d("AHPlatformVideoView", "onResume");
        super.onResume();
        if (mADView != null) {
            mADView.onResume();
        }
    }

    @Override
    public void changeUiToInitial(boolean isInit) {
        super.changeUiToInitial(isInit);
    }

    @Override
    public void changeUiToFullScreen(boolean resetVideo, int color) {
        LogUtil.d("AHPlatformVideoView", "changeUiToFullScreen");
        super.changeUiToFullScreen(resetVideo, color);
        // The ad overlay follows the screen mode, using the same resetVideo flag that is passed to
        // the base view.
        if (mADView != null) {
            mADView.setBigScreen(resetVideo);
        }
    }

    @Override
    public void changeUiToCompleted() {
        LogUtils.d("AHPlatformVideoView", "changeUiToCompleted");
        super.changeUiToCompleted();
        if (mADView != null) {
            // Passes null data on completion; unlike setVideoADData(null), this does not call
            // closeAD.
            mADView.setData(null);
        }
    }

    /**
     * current progress
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mADView != null) {
            // Every progress change is forwarded to the ad overlay as its seek position.
            mADView.setSeekPosition(progress);
        }
    }

    @Override
    public void setUiToPlay(boolean isPlaying) {
        super.setUiToPlay(isPlaying);

        // Only a change to the paused state is reported here; starts are reported from startPlay.
        if (!isPlaying) {
            mPvReportManager.onPausePlay(getHostContext());
        }
    }

    @Override
    public boolean startPlay(int videoMode) {
        // Reports before clearing the flags, so the report sees whether this start came from a
        // click and whether it is the first one. For example, clickStartPlay sets mIsClickPlay,
        // the report receives true, and the next non-click start reports false.
        mPvReportManager.onStartPlay(getHostContext(), mIsClickPlay, mIsFirstClickPlay);
        mIsClickPlay = false;

        mIsFirstClickPlay = false;
        if (getContentMediaModel() != null) {
            // Only a MediaModel carries a vid, and getContentMediaModel returns null
            // otherwise.
            MediaInfoCache cache = VideoLoadManage.getInstance(getContext()).findCacheByMediaInfo(getContentMediaModel().getVid());
            // A cached preload entry for this vid supplies the listener that picks the starting
            // definition, replacing the one set in initVideoIndex.
            if (cache != null) {
                setVideoInfoListModifyListener(cache.getVideoInfoListModifyListener());
            }
        }
        return super.startPlay(videoMode);
    }

    public void setVideoAdCallback(IVideoAdCallback cb) {
        if (mADView != null) {
            mADView.setVideoAdCallback(cb);
        }
    }


    /*****************AD************************/
    private void initVideoAdView() {
        // The ad view is added to the reserve layout hidden and is given the bottom container and
        // bottom bar to check against; setVideoADData fills it later.
        mADView = new VideoADView(getContext());
        getReserveLayout().addView(mADView);
        mADView.setCheckView(bottomContainer, getCommVideoBottomBar());
        mADView.setVisibility(GONE);
    }

    public void setVideoADData(VideoADEntity data) {
        if (mADView != null) {
            // Null data closes the ad; other data is shown and bound to this view.
            if (data == null) {
                mADView.closeAD();
            } else {
                mADView.setData(data);
                mADView.setVideoBizView(this);
            }
        }
    }

    //取得视频信息封装对象
    public RealVideoAddress getVideoRequestDataInfo() {
        if (vidRequest != null) {
            return vidRequest.getRealAddresses();
        }
        return null;
    }

    public void clickStartPlay() {
        // The flag must be set before startPlay, which passes it to the PV report and then clears
        // it.
        mIsClickPlay = true;
        startPlay();
    }

    public boolean clickStartPlay(int videoMode) {
        mIsClickPlay = true;
        return startPlay(videoMode);
    }


    @Override
    public void resetVideoView(boolean isPlate, boolean isInit) {
        // Rearms first-click reporting, so the next startPlay after a reset counts as a first
        // play.
        mIsFirstClickPlay = true;
        super.resetVideoView(isPlate, isInit);
    }

    IOperateListener mBaseOperateListener;

    /**
     * Stores the caller's listener for mPlatformOperateListener to delegate to, instead of
     * replacing the listener installed in the base view.
     */
    @Override
    public void setVideoPlayOperateListener(IOperateListener l) {
        mBaseOperateListener = l;
    }

    @Override
    public IOperateListener getVideoPlayOperateListener() {
        return mBaseOperateListener;
    }

    /**
     * Forwards each callback to mBaseOperateListener when one is set; the boolean callbacks return
     * false when none is set. Two of the callbacks also update the click state.
     */
    private IOperateListener mPlatformOperateListener = new IOperateListener() {

        @Override
        public void onChangeTopBottomLayoutVisibility(boolean hideOrShow) {
            if (mBaseOperateListener != null) {
                mBaseOperateListener.onChangeTopBottomLayoutVisibility(hideOrShow);
            }
        }

        @Override
        public boolean onFirstClickStartButton() {
            boolean result = false;
            if (mBaseOperateListener != null) {
                result = mBaseOperateListener.onFirstClickStartButton();
            }
            // Set after delegating, whatever the outer listener returned.
            mIsFirstClickPlay = true;
            return result;
        }

        @Override
        public boolean onClickPlay() {
            boolean onClickPlay = false;
            if (mBaseOperateListener != null) {
                onClickPlay = mBaseOperateListener.onClickPlay();
            }

            // If the outer listener did not handle the click, because it returned false or is
            // absent, the next startPlay counts as a click play.
            if (!onClickPlay) {
                mIsClickPlay = true;
            }
            return onClickPlay;
        }

        @Override
        public void onChangeProgressBar(int progress) {
            if (mBaseOperateListener != null) {
                mBaseOperateListener.onChangeProgressBar(progress);
            }
        }

        @Override
        public boolean onClickBack() {
            boolean onClickBack = false;
            if (mBaseOperateListener != null) {
                onClickBack = mBaseOperateListener.onClickBack();
            }
            return onClickBack;
        }

        @Override
        public boolean onKeyDownBack() {
            boolean onKeyDownBack = false;
            if (mBaseOperateListener != null) {
                onKeyDownBack = mBaseOperateListener.onKeyDownBack();
            }
            return onKeyDownBack;
        }

        @Override
        public boolean onClickFullScreen() {
            boolean onClickFullScreen = false;
            if (mBaseOperateListener != null) {
                onClickFullScreen = mBaseOperateListener.onClickFullScreen();
            }
            return onClickFullScreen;
        }

        /**
         * 点击切换平台的清晰度
         *
         */
        @Override
        public void onClickClaritySwitch(VideoInfo resolution) {
            if (mBaseOperateListener != null) {
                mBaseOperateListener.onClickClaritySwitch(resolution);
            }
        }

        @Override
        public boolean onChangeBottomContainerDisplay(boolean hideOrShow) {
            boolean onChangeBottomContainerDisplay = false;
            if (mBaseOperateListener != null) {
                onChangeBottomContainerDisplay = mBaseOperateListener.onChangeBottomContainerDisplay(hideOrShow);
            }
            return onChangeBottomContainerDisplay;
        }

        @Override
        public boolean onChangeTopContainerDisplay(boolean hideOrShow) {
            boolean onChangeTopContainerDisplay = false;
            if (mBaseOperateListener != null) {
                onChangeTopContainerDisplay = mBaseOperateListener.onChangeTopContainerDisplay(hideOrShow);
            }
            return onChangeTopContainerDisplay;
        }

        @Override
        public void onChangedScreenSizeBefore(boolean isFull) {
            if (mBaseOperateListener != null) {
                mBaseOperateListener.onChangedScreenSizeBefore(isFull);
            }
        }

        @Override
        public void onChangedScreenSizeAfter(boolean isFull) {
            if (mBaseOperateListener != null) {
                mBaseOperateListener.onChangedScreenSizeAfter(isFull);
            }
        }
    };

    public PVReportCallback getPvReportCallback() {
        return mPvReportManager.getPvReportCallback();
    }

    public void setPvReportCallback(PVReportCallback pvReportCallback) {
        mPvReportManager.setPvReportCallback(pvReportCallback);
    }

    @Override
    public void unregisterPlayBizStateListenerAll() {
        // Re-registers the PV manager after clearing, so start and pause reporting survive a call
        // that removes all listeners.
        super.unregisterPlayBizStateListenerAll();
        registerPlayBizStateListener(mPvReportManager);
    }

    @Deprecated
    @Override
    public void unregisterProgressChangeListenerAll() {
        // Also re-adds the PV manager as a play state listener.
        super.unregisterProgressChangeListenerAll();
        registerPlayBizStateListener(mPvReportManager);
    }

}
