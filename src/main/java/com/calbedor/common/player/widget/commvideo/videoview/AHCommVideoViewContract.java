package com.calbedor.common.player.widget.commvideo.videoview;

import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;

import java.util.List;

/**
 * 通用播放器的界面与播放逻辑之间的约定: 播放逻辑(AHCommVideoViewPresenterImpl)通过它驱动界面.
 */
public interface AHCommVideoViewContract {

    interface AHVideoBizViewUI {
        /** 出错. */
        void changeUiToError();

        /** 初始(未播放). */
        void changeUiToInitial();

        /** 加载中. */
        void changeUiToWait();

        /** 正在取播放地址. */
        void changeUiToGetUrlWait();

        /** 加载中, 带已播放的位置. */
        void changeUiToWait(int playDuring);

        /** 播放中. */
        void changeUiToPlay();

        /** 已准备好. */
        void changeToPrepared();

        /** 播放完成. */
        void changeUiToCompleted();

        void hideOrShowBottomContainer(boolean show);

        void hideOrShowTopContainer(boolean show);

        void setVideoPointData(List<VideoPointEntity> data);

        int getProgressBarProgress();

        int getProgressBarMax();

        int getProgressBarSecondaryProgress();

        void setProgressBarProgress(int progress);

        void setProgressBarMax(int max);

        void setProgressBarSecondaryProgress(int secondaryProgress);

        void setPlayTime(String currentTime, String totalTime);

        void setPlayTime(int currentPosition, int duration);

        /** 播放/暂停按钮等切到播放样式. */
        void onPlayStatusUI();

        /** 切到暂停样式. */
        void onStopStatusUI();

        /** 切换到某个清晰度(界面部分). */
        void setPlayVideoUI(VideoInfo videoInfo);

        void setUiToPlay(boolean isPlay);

        /** 移动网络下用户取消播放. */
        void mobileNetworkIsStopPlay();

        /**
         * 需要时弹出移动网络播放提示.
         *
         * @return true 弹出了提示(播放等用户确认)
         */
        boolean showVideo234GAlert(IShowVideo234GAlertCallback callback);

        /** 拿到清晰度列表. */
        void setVideoInfos(List<VideoInfo> videos);

        /** 当前要播放的清晰度. */
        VideoInfo getCurrentVideoInfo();

        IPlayStateListener getAHVideoPlayBizStateListener();

        AHVideoViewSetting getVideoViewSetting();

        void showToast(String msg);

        void keepScreenOn(boolean on);

        /** 加载速度(KB/s). */
        void setLoadingSpeedUI(float kpsSpeed);

        /** 开始播放某个清晰度的地址. */
        void setPlayUrlUI(VideoInfo videoInfo);
    }
}
