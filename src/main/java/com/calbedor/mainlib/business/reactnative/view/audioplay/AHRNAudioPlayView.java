package com.calbedor.mainlib.business.reactnative.view.audioplay;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.R;

/**
 * 音频播放按钮: 点按在播放与暂停间切换, 显示状态; 首次播放时准备音源. 状态变化回调给监听器.
 */
public class AHRNAudioPlayView extends TextView {

    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_COMPLETED = "completed";
    public static final String STATE_ERROR = "error";

    public interface OnPlayStateListener {
        void onPlayStateChange(String state);
    }

    private MediaPlayer mPlayer;
    private String mSrc;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private OnPlayStateListener mListener;

    public AHRNAudioPlayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.rnv_audio_play);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mListener = listener;
    }

    public void setSrc(String src) {
        if (TextUtils.equals(src, mSrc)) {
            return;
        }
        release();
        mSrc = src;
        setText(R.string.rnv_audio_play);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void play() {
        if (TextUtils.isEmpty(mSrc)) {
            return;
        }
        if (mPlayer == null) {
            prepare();
        }
        if (mPrepared) {
            mPlayer.start();
            changeState(STATE_PLAYING);
        } else {
            mPlayWhenPrepared = true;
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
            changeState(STATE_PAUSED);
        }
    }

    private void prepare() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWhenPrepared) {
                    mPlayWhenPrepared = false;
                    play();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeState(STATE_COMPLETED);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                changeState(STATE_ERROR);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(mSrc);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            changeState(STATE_ERROR);
        }
    }

    private void changeState(String state) {
        setText(STATE_PLAYING.equals(state) ? R.string.rnv_audio_pause : R.string.rnv_audio_play);
        if (mListener != null) {
            mListener.onPlayStateChange(state);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPlayWhenPrepared = false;
    }
}
