/*
 * Turns player state events into page-view reports, pulling entities from the PVReportCallback
 * given to setPvReportCallback. onPlay opens a timed segment. Pauses and the error, normal,
 * definition-switch and completed UI states close it by reporting the elapsed time, and completion
 * also sends an end report. The start or autoplay report is chosen by the flag recorded in
 * onStartPlay, which stays false until that method is called.
 */
package com.calbedor.platform.player.pv;

import android.content.Context;

import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.platform.player.callback.PVReportCallback;

/**
 * 管理pv上报
 */
public class PvReportManager extends AbsPlayStateListener {


    /**
     * Wall-clock start of the open timed segment in milliseconds; 0 means no segment is open.
     */
    private long playStartTime = 0;
    Context context;

    public PvReportManager(Context context) {
        this.context = context;
    }


    private PVReportCallback pvReportCallback;

    @Override
    public void onPlay() {
        super.onPlay();
        // A segment is opened only when none is open, so repeated onPlay calls keep the earlier
        // start and the later report covers the whole span.
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
        if (isClick) {
            if (pvReportCallback != null && pvReportCallback.onVideoPlayStart() != null) {
                pvReportCallback.onVideoPlayStart().reportPV(context);
            }
        } else {
            if (pvReportCallback != null && pvReportCallback.onVideoPlayAutoPlyStart() != null) {
                pvReportCallback.onVideoPlayAutoPlyStart().reportPV(context);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPlayTime(context);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        super.onChangeProgressBarProgress(progress);
    }

    @Override
    public void playComplete() {
        super.playComplete();
    }

    @Override
    public void onChangeUiStateType(int state) {
        super.onChangeUiStateType(state);
        // Error, normal and definition-switch states close the timed segment; completion closes it
        // and then also sends the end report.
        switch (state) {
            case AHCommVideoView.UI_STATE_ERROR:
            case AHCommVideoView.UI_STATE_NORMAL:
            case AHCommVideoView.UI_STATE_SWITCH_DEFINITION:
                reportPlayTime(context);
                break;
            case AHCommVideoView.UI_STATE_COMPLETED:
                // 播放结束
                reportPlayTime(context);
                if (pvReportCallback != null && pvReportCallback.onVideoPlayEnd() != null) {
                    pvReportCallback.onVideoPlayEnd().reportPV(context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioFocusLoss() {
        super.onAudioFocusLoss();
    }

    @Override
    public void onVideoVolumeChange(int percentage) {
        super.onVideoVolumeChange(percentage);
    }

    /**
     * Picks between the start and autoplay reports in onPlay, and keeps its value across plays
     * until onStartPlay sets it again.
     */
    boolean isClick = false;

    /**
     * Only isClick is recorded; the context and isPlayAuto arguments are not used.
     */
    public void onStartPlay(Context context, boolean isClick, boolean isPlayAuto) {
        this.isClick = isClick;
    }

    /**
     * Sends the pause report on its own; onPause does not call this, it only closes the timed
     * segment.
     */
    public void onPausePlay(Context context) {
        if (pvReportCallback != null && pvReportCallback.onVideoPlayPause() != null) {
            pvReportCallback.onVideoPlayPause().reportPV(context);
        }
    }

    /**
     * Reports only segments longer than one second, then closes the segment. Example: start at
     * 10,000 ms and pause at 10,800 gives 800 ms, so nothing is sent and the start is kept; a
     * later close at 12,500 reports 2,500 ms. Synchronized, so once one caller resets the start to
     * 0, a concurrent caller finds it closed.
     */
    private synchronized void reportPlayTime(Context context) {
        if (pvReportCallback != null && pvReportCallback.onVideoPlayTime() != null) {
            if (playStartTime != 0) {
                if (System.currentTimeMillis() - playStartTime > 1 * 1000) {//大于1s才上报
                    VideoPlayTimePvEntity playTimePvEntity = pvReportCallback.onVideoPlayTime();
                    playTimePvEntity.setTimes(System.currentTimeMillis() - playStartTime);
                    playTimePvEntity.reportPV(context);
                    playStartTime = 0;
                }
            }
        }
    }

    public PVReportCallback getPvReportCallback() {
        return pvReportCallback;
    }

    public void setPvReportCallback(PVReportCallback pvReportCallback) {
        this.pvReportCallback = pvReportCallback;
    }

}
