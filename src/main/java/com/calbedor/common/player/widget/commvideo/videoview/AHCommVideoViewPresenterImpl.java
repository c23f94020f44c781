package com.calbedor.common.player.widget.commvideo.videoview;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calbedor.common.player.callback.IRequestPlayDataCallback;
import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;
import com.calbedor.common.player.callback.IVideoInfoListModifyListener;
import com.calbedor.common.player.listener.IPlayStateListener;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.mediaplayer.widget.IMediaController;

import java.util.List;

/**
 * 通用播放器的播放逻辑: 取播放地址(需要时先请求)、驱动播放内核、把内核的状态与进度变成界面状态和
 * 播放状态回调.
 * <p>
 * 播放状态: -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成.
 */
public class AHCommVideoViewPresenterImpl implements IMediaController.PlayerListener {
    private static final String TAG = "AHLiveVideoBizView-Presenter";
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    private static final int PROGRESS_INTERVAL = 500;

    /** surface 销毁过, 画面要重建(界面在 surface 重新创建时置位). */
    public boolean isRecreateTextureView;

    private final AHCommVideoViewContract.AHVideoBizViewUI mView;
    private final Context mContext;
    private final AudioManager mAudioManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaController mController;
    private MediaInfo mMediaInfo;
    private IVideoInfoListModifyListener mVideoInfoListModifyListener;
    private int mCurrentState = STATE_IDLE;
    private int mOldCurrentState = STATE_IDLE;
    /** 0 缓冲中, -1 不在缓冲. */
    private int mBufferState = -1;
    private int mTrySeekTo = -1;
    /** 生命周期暂停前在播放, 恢复时接着播. */
    private boolean mPlayBeforePause;
    private boolean mLoopPlay;
    private boolean mQuietPlayMode;
    private boolean mCacheVideo;
    private boolean mSaveLockScreen;
    private boolean mAutoGainFocusEnabled = true;
    private long mLastRxBytes = -1;
    private long mLastRxTime;
    private float mTcpSpeed;
    /** 上次取播放地址的耗时, 记进随后那次播放的日志. */
    private long mRequestUrlCost;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AHCommVideoViewPresenterImpl(AHCommVideoViewContract.AHVideoBizViewUI view, Context context) {
        mView = view;
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void bindingIMediaController(IMediaController controller) {
        mController = controller;
        if (controller != null) {
            controller.setPlayerListener(this);
            controller.setQuietPlayMode(mQuietPlayMode);
            controller.setLooping(mLoopPlay);
        }
    }

    private void setState(int state) {
        if (state != mCurrentState) {
            mOldCurrentState = mCurrentState;
            mCurrentState = state;
        }
    }

    private IPlayStateListener listener() {
        return mView.getAHVideoPlayBizStateListener();
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        if (mMediaInfo != null && mMediaInfo != mediaInfo && mMediaInfo.getVideoRequestCallback() != null) {
            mMediaInfo.getVideoRequestCallback().cancelVideoServant();
            stopBuffer();
        }
        mMediaInfo = mediaInfo;
    }

    /**
     * 开始播放; 需要时先弹移动网络提示, 弹出后等用户确认(确认时 callback 再开始).
     *
     * @return 是否开始了播放(或取地址)
     */
    public boolean tryStartPlay(IShowVideo234GAlertCallback callback, int progress) {
        return tryStartPlay(callback, false, progress);
    }

    public boolean tryStartPlay(IShowVideo234GAlertCallback callback, boolean is234GAlert, int progress) {
        if (mView.showVideo234GAlert(callback)) {
            return false;
        }
        return tryStartPresenterPlay(is234GAlert, progress);
    }

    /**
     * 不再提示直接开始: 暂停中的接着播; 否则用当前清晰度的地址从头(或 progress)播放, 没有地址时先按
     * 媒体信息的请求方式取地址.
     *
     * @param is234GAlert 播放是被移动网络提示停下的, 已准备好的内核直接接着播
     */
    public boolean tryStartPresenterPlay(boolean is234GAlert, int progress) {
        if (mController == null) {
            return false;
        }
        if (mCurrentState == STATE_PAUSED || (is234GAlert && mCurrentState == STATE_PREPARED)) {
            if (progress > 0) {
                seekPlayerTo(progress);
            }
            mPlayBeforePause = false;
            mController.start();
            onStarted();
            return true;
        }
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARING) {
            return true;
        }
        VideoInfo current = mView.getCurrentVideoInfo();
        if (current != null && !TextUtils.isEmpty(current.getPlayurl())) {
            play(current, progress);
            return true;
        }
        if (mMediaInfo != null && mMediaInfo.getVideoRequestCallback() != null) {
            requestPlayData(progress);
            return true;
        }
        LogUtils.e(TAG, "no video to play");
        setState(STATE_ERROR);
        mView.changeUiToError();
        return false;
    }

    private void requestPlayData(final int progress) {
        final MediaInfo requested = mMediaInfo;
        final long requestStart = SystemClock.elapsedRealtime();
        setState(STATE_PREPARING);
        mView.changeUiToGetUrlWait();
        requested.getVideoRequestCallback().startVideoServant(new IRequestPlayDataCallback() {
            @Override
            public void onSuccess(final List<VideoInfo> videoInfos) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        boolean pausedByLifecycle = mCurrentState == STATE_PAUSED && mPlayBeforePause;
                        if (requested != mMediaInfo || (mCurrentState != STATE_PREPARING && !pausedByLifecycle)) {
                            return;
                        }
                        mRequestUrlCost = SystemClock.elapsedRealtime() - requestStart;
                        mView.setVideoInfos(videoInfos);
                        VideoInfo current = mView.getCurrentVideoInfo();
                        if (current == null || TextUtils.isEmpty(current.getPlayurl())) {
                            onRequestError();
                        } else {
                            play(current, progress);
                            if (pausedByLifecycle) {
                                mPlayBeforePause = true;
                                pause();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (requested == mMediaInfo && (mCurrentState == STATE_PREPARING
                                || (mCurrentState == STATE_PAUSED && mPlayBeforePause))) {
                            onRequestError();
                        }
                    }
                });
            }
        });
    }

    private void onRequestError() {
        setState(STATE_ERROR);
        mView.changeUiToError();
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    private void play(VideoInfo info, int progress) {
        mHandler.removeCallbacks(mProgressTask);
        mBufferState = -1;
        mPlayBeforePause = false;
        mTrySeekTo = progress > 0 ? progress : -1;
        setState(STATE_PREPARING);
        mView.setPlayUrlUI(info);
        mController.setQuietPlayMode(mQuietPlayMode);
        mController.setLooping(mLoopPlay);
        mController.setVideoLogInfo(info.getQuality(), mRequestUrlCost);
        mRequestUrlCost = 0;
        mController.setVideoPath(info.getPlayurl());
        if (progress > 0) {
            mController.seekTo(progress);
        }
        mController.start();
        mView.changeUiToWait(1);
    }

    /** 换清晰度: 用新地址从当前进度接着播. */
    public void switchingResolution(VideoInfo info, int progress) {
        if (info == null || TextUtils.isEmpty(info.getPlayurl()) || mController == null) {
            return;
        }
        play(info, progress);
    }

    private void onStarted() {
        setState(STATE_PLAYING);
        if (mAutoGainFocusEnabled && !mQuietPlayMode) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mView.changeUiToPlay();
        mView.onPlayStatusUI();
        mView.keepScreenOn(true);
        if (listener() != null) {
            listener().onPlay();
        }
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void updateProgress() {
        if (mController == null) {
            return;
        }
        int duration = mController.getDuration();
        int position = mController.getCurrentPosition();
        if (duration > 0 && mView.getProgressBarMax() != duration) {
            mView.setProgressBarMax(duration);
        }
        mView.setProgressBarProgress(position);
        mView.setProgressBarSecondaryProgress(duration * mController.getBufferPercentage() / 100);
        mView.setPlayTime(position, duration);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != STATE_PAUSED) {
            setState(STATE_PREPARED);
        }
        mView.changeToPrepared();
        int duration = mController.getDuration();
        if (duration > 0) {
            mView.setProgressBarMax(duration);
        }
        // 内核在准备好后立即开始(start 已请求过)
        if (mController.isPlaying()) {
            onStarted();
        }
    }

    @Override
    public void onCompletion() {
        if (mLoopPlay) {
            return;
        }
        mHandler.removeCallbacks(mProgressTask);
        updateProgress();
        setState(STATE_COMPLETED);
        mTrySeekTo = -1;
        mView.keepScreenOn(false);
        mView.changeUiToCompleted();
        if (listener() != null) {
            listener().playComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.e(TAG, "player error " + what + "/" + extra);
        mHandler.removeCallbacks(mProgressTask);
        setState(STATE_ERROR);
        mBufferState = -1;
        mView.keepScreenOn(false);
        mView.changeUiToError();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mController != null) {
            mView.setProgressBarSecondaryProgress(mController.getDuration() * percent / 100);
        }
    }

    @Override
    public void onBuffering(boolean start) {
        if (start) {
            mBufferState = 0;
            mLastRxBytes = -1;
            if (mCurrentState == STATE_PLAYING) {
                mView.changeUiToWait(0);
            }
        } else {
            mBufferState = -1;
            if (mCurrentState == STATE_PLAYING) {
                mView.changeUiToPlay();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        mTrySeekTo = -1;
        if (mCurrentState == STATE_PREPARED && mController.isPlaying()) {
            onStarted();
        }
    }

    /** 用户暂停. */
    public void stopPlay() {
        mPlayBeforePause = false;
        pause();
    }

    private void pause() {
        if (mController == null) {
            return;
        }
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARED || mCurrentState == STATE_PREPARING) {
            mController.pause();
            boolean wasPlaying = mCurrentState == STATE_PLAYING;
            setState(STATE_PAUSED);
            mView.onStopStatusUI();
            mView.keepScreenOn(false);
            mAudioManager.abandonAudioFocus(null);
            if (wasPlaying && listener() != null) {
                listener().onPause();
            }
        }
    }

    /** 移动网络提示弹出时停止加载. */
    public void stopBuffer() {
        if (mCurrentState == STATE_PREPARING && mController != null) {
            mController.release();
            setState(STATE_IDLE);
            mBufferState = -1;
        }
    }

    /** 释放内核, 回到空闲. */
    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        boolean active = mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED;
        if (mMediaInfo != null && mMediaInfo.getVideoRequestCallback() != null) {
            mMediaInfo.getVideoRequestCallback().cancelVideoServant();
        }
        if (mController != null) {
            mController.release();
        }
        setState(STATE_IDLE);
        mBufferState = -1;
        mTrySeekTo = -1;
        mPlayBeforePause = false;
        mView.keepScreenOn(false);
        mAudioManager.abandonAudioFocus(null);
        if (active && listener() != null) {
            listener().onStop();
        }
    }

    /** 加载超时. */
    public void loadError() {
        mHandler.removeCallbacks(mProgressTask);
        if (mController != null) {
            mController.release();
        }
        setState(STATE_ERROR);
        mBufferState = -1;
        mView.keepScreenOn(false);
        mView.changeUiToError();
    }

    public void onPause() {
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARING) {
            mPlayBeforePause = true;
            pause();
        }
    }

    public void onResume() {
        if (mPlayBeforePause && mCurrentState == STATE_PAUSED && mController != null) {
            mPlayBeforePause = false;
            mController.start();
            onStarted();
        }
    }

    /** 暂停中但马上会接着播(生命周期暂停)也算在播. */
    public boolean isGuessTheStatePlay() {
        return mCurrentState == STATE_PLAYING || (mCurrentState == STATE_PAUSED && mPlayBeforePause);
    }

    public void seekPlayerTo(int position) {
        if (mController == null) {
            return;
        }
        mTrySeekTo = position;
        mController.seekTo(position);
        if (mCurrentState == STATE_COMPLETED) {
            mController.start();
            onStarted();
        }
    }

    public int getTrySeekTo() {
        return mTrySeekTo;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    public int getOldCurrentState() {
        return mOldCurrentState;
    }

    public int getBufferState() {
        return mBufferState;
    }

    public int getPosition() {
        return mController == null ? 0 : mController.getCurrentPosition();
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
            return getPosition();
        }
        return 0;
    }

    public int getDuration() {
        return mController == null ? 0 : mController.getDuration();
    }

    /** 本应用最近的下载速度(KB/s), 两次调用之间的接收字节数算出. */
    public float getTcpSpeed() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        if (rx >= 0 && mLastRxBytes >= 0 && now > mLastRxTime) {
            mTcpSpeed = (rx - mLastRxBytes) * 1000f / 1024f / (now - mLastRxTime);
        }
        mLastRxBytes = rx;
        mLastRxTime = now;
        return Math.max(mTcpSpeed, 0f);
    }

    public int getStreamVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getStreamMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setStreamVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public IVideoInfoListModifyListener getVideoInfoListModifyListener() {
        return mVideoInfoListModifyListener;
    }

    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener listener) {
        mVideoInfoListModifyListener = listener;
    }

    public boolean isLoopPlay() {
        return mLoopPlay;
    }

    public void setLoopPlayMode(boolean loopPlay) {
        mLoopPlay = loopPlay;
        if (mController != null) {
            mController.setLooping(loopPlay);
        }
    }

    public boolean isQuietPlayMode() {
        return mQuietPlayMode;
    }

    public void setQuietPlayMode(boolean quietPlayMode) {
        mQuietPlayMode = quietPlayMode;
        if (mController != null) {
            mController.setQuietPlayMode(quietPlayMode);
        }
    }

    public boolean isCacheVideo() {
        return mCacheVideo;
    }

    public void setCacheVideo(boolean cacheVideo) {
        mCacheVideo = cacheVideo;
    }

    public boolean isSaveLockScreen() {
        return mSaveLockScreen;
    }

    public void setSaveLockScreen(boolean saveLockScreen) {
        mSaveLockScreen = saveLockScreen;
    }

    public boolean isAutoGainFocusEnabled() {
        return mAutoGainFocusEnabled;
    }

    public void setAutoGainFocusEnabled(boolean enabled) {
        mAutoGainFocusEnabled = enabled;
    }
}
