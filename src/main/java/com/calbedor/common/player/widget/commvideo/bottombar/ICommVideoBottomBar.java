package com.calbedor.common.player.widget.commvideo.bottombar;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointItemClickListener;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointVisibleListener;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;
import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.common.player.widget.videostateview.IVideoStateView;

import java.util.List;

/**
 * 播放器底栏: 播放按钮、当前时间、进度条、总时长、全屏按钮, 以及进度上方的视频打点列表.
 */
public interface ICommVideoBottomBar extends IVideoStateView {
    ImageView getBottomStartButton();

    TextView getCurrentTimeTextView();

    TextView getTotalTimeTextView();

    SeekBar getProgressBar();

    ImageView getFullscreenButton();

    void setAHCommVideoView(AHCommVideoView view);

    void setLargeSize(boolean largeSize);

    void setVideoTotalMills(int totalMills);

    void setVideoPointData(List<VideoPointEntity> data);

    /** 播放到的位置(毫秒), 打点列表随之选中. */
    void setVideoPoint(int currentPosition);

    void showVideoPointView(boolean show);

    void setVideoPointItemClickListener(OnVideoPointItemClickListener<VideoPointEntity> listener);

    void setVideoPointVisibleListener(OnVideoPointVisibleListener listener);

    /** 底栏的显示变化后, 告诉监听打点列表是否可见. */
    void notifyVideoPointVisible();

    /** 底栏开始滑出. */
    void onBottomOutAnimStart();
}
