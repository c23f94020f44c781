package com.calbedor.mediaplayer.widget.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calbedor.mediaplayer.widget.IMediaController;

/**
 * 视频播放视图：系统VideoView承载播放，getMediaController提供控制
 */
public class AHVideoView extends FrameLayout {

    private boolean mShowingLastFrameWhilePlayComplete;
    private final VideoView mVideoView;
    private final Controller mController = new Controller();

    public AHVideoView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 外部比例：1 铺满父视图，其它值保持视频比例居中
     */
    public void setOuterVideoRatio(int ratio) {
        LayoutParams params = (LayoutParams) mVideoView.getLayoutParams();
        params.width = ratio == 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        params.height = ratio == 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mVideoView.setLayoutParams(params);
    }

    /**
     * 播放结束后是否保留最后一帧（否则隐藏画面）
     */
    public void setShowingLastFrameWhilePlayComplete(boolean showing) {
        mShowingLastFrameWhilePlayComplete = showing;
    }

    public IMediaController getMediaController() {
        return mController;
    }

    private class Controller implements IMediaController {
        private boolean mQuiet;
        private Runnable mOnCompletion;

        @Override
        public void setQuietPlayMode(boolean quiet) {
            mQuiet = quiet;
        }

        @Override
        public void setVideoPath(String path) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mQuiet) {
                        mp.setVolume(0f, 0f);
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!mShowingLastFrameWhilePlayComplete) {
                        mVideoView.setVisibility(View.INVISIBLE);
                    }
                    if (mOnCompletion != null) {
                        mOnCompletion.run();
                    }
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mOnCompletion != null) {
                        mOnCompletion.run();
                    }
                    return true;
                }
            });
            mVideoView.setVideoPath(path);
        }

        @Override
        public void start() {
            mVideoView.start();
        }

        @Override
        public void release() {
            mVideoView.stopPlayback();
        }

        @Override
        public void setOnCompletionListener(Runnable listener) {
            mOnCompletion = listener;
        }
    }
}
