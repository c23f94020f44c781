package com.calbedor.mainlib.business.vrmediaplayer;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.mediaplayer.widget.AHMediaInfo;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.player.IMediaPlayer;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one remote video for the VR screen on the screen's {@link AHVideoView} (the app's
 * MediaPlayer engine). It starts the video once prepared and tells its listeners the player state
 * (0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error) and, while
 * playing, the progress.
 */
public class MediaPlayerWrapper implements IMediaController.PlayerListener {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int PROGRESS_INTERVAL = 500; //ms

    private AHVideoView mVideoView;
    private IMediaController mController;
    private Player mPlayer;
    private String mUrl;
    private AHMediaInfo mMediaInfo;
    private int mCurrentState = STATE_IDLE;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private final List<IMediaController.IPlayStateChangeListener> mPlayStateListeners = new ArrayList<>();
    private final List<IMediaController.IProgressChangeListener> mProgressListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != STATE_PLAYING) {
                return;
            }
            for (IMediaController.IProgressChangeListener listener : new ArrayList<>(mProgressListeners)) {
                listener.onProgressChange(mMediaInfo, mController.getCurrentPosition(), mController.getDuration());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * The view the video is drawn on.
     */
    public void setVideoView(AHVideoView videoView) {
        mVideoView = videoView;
    }

    public void init() {
        mController = mVideoView.getMediaController();
        mController.setPlayerListener(this);
        mPlayer = new Player();
        mCurrentState = STATE_IDLE;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void registerPlayStateChangeListener(IMediaController.IPlayStateChangeListener listener) {
        mPlayStateListeners.add(listener);
    }

    public void unregisterPlayStateChangeListener(IMediaController.IPlayStateChangeListener listener) {
        mPlayStateListeners.remove(listener);
    }

    public void registerProgressChangeListener(IMediaController.IProgressChangeListener listener) {
        mProgressListeners.add(listener);
    }

    public void unregisterProgressChangeListener(IMediaController.IProgressChangeListener listener) {
        mProgressListeners.remove(listener);
    }

    public void openRemoteFile(String url) {
        mUrl = url;
        mMediaInfo = new AHMediaInfo(url);
    }

    public void prepare() {
        if (mController == null || mUrl == null) {
            return;
        }
        setState(STATE_PREPARING);
        mController.setVideoPath(mUrl);
    }

    public void start() {
        if (mController != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED)) {
            mController.start();
            setState(STATE_PLAYING);
            mHandler.removeCallbacks(mProgressTick);
            mProgressTick.run();
        }
    }

    public void pause() {
        if (mController != null && mCurrentState == STATE_PLAYING) {
            mController.pause();
            mHandler.removeCallbacks(mProgressTick);
            setState(STATE_PAUSED);
        }
    }

    /**
     * Plays on after the screen comes back if the video played when it went away.
     */
    public void resume(int stateWhenPause) {
        if (stateWhenPause == STATE_PLAYING) {
            start();
        }
    }

    /**
     * Releases the player; getPlayer() is null until the next init().
     */
    public void destroy() {
        mHandler.removeCallbacks(mProgressTick);
        if (mController != null) {
            mController.setPlayerListener(null);
            mController.release();
            mController = null;
        }
        mPlayer = null;
        mCurrentState = STATE_IDLE;
    }

    private void setState(int state) {
        mCurrentState = state;
        for (IMediaController.IPlayStateChangeListener listener : new ArrayList<>(mPlayStateListeners)) {
            listener.onPlayStateChange(mMediaInfo, state, 0, null);
        }
    }

    @Override
    public void onPrepared() {
        Player player = mPlayer;
        setState(STATE_PREPARED);
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(player);
        }
        if (player.mSizeChangedListener != null) {
            player.mSizeChangedListener.onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight(), 1, 1);
        }
        start();
    }

    @Override
    public void onCompletion() {
        mHandler.removeCallbacks(mProgressTick);
        setState(STATE_COMPLETED);
    }

    @Override
    public void onError(int what, int extra) {
        mHandler.removeCallbacks(mProgressTick);
        Player player = mPlayer;
        mCurrentState = STATE_ERROR;
        if (player.mErrorListener == null || !player.mErrorListener.onError(player, what, extra)) {
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onBuffering(boolean start) {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * The playing video as the screen sees it.
     */
    public class Player implements IMediaPlayer {
        private IMediaPlayer.OnErrorListener mErrorListener;
        private IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener;

        public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
            mErrorListener = listener;
        }

        public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
            mSizeChangedListener = listener;
        }

        public void seekTo(int msec) {
            mController.seekTo(msec);
        }

        @Override
        public int getVideoWidth() {
            IMediaPlayer player = mController.getMediaPlayer();
            return player == null ? 0 : player.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            IMediaPlayer player = mController.getMediaPlayer();
            return player == null ? 0 : player.getVideoHeight();
        }

        @Override
        public int getCurrentPosition() {
            return mController.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mController.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return mController.isPlaying();
        }
    }
}
