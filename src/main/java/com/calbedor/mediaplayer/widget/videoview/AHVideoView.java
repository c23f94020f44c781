package com.calbedor.mediaplayer.widget.videoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.mediaplayer.utils.AHGlobalMediaControllerHelper;
import com.calbedor.mediaplayer.utils.LogUtil;
import com.calbedor.mediaplayer.utils.VideoInfoReporter;
import com.calbedor.mediaplayer.utils.VideoLogInfoEntity;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.player.IMediaPlayer;

/**
 * 视频播放视图: TextureView 渲染画面, 系统 MediaPlayer 为播放内核, getMediaController 提供控制.
 * 画面按视频比例居中(外部比例为1时铺满), 上面一层缩略图用于暂停/切换时的截图.
 */
public class AHVideoView extends FrameLayout {

    private boolean mShowingLastFrameWhilePlayComplete;
    private final RenderView mRenderView;
    private final ImageView mThumbnailView;
    private final Controller mController = new Controller();
    private IRenderView.IRenderCallback mRenderCallback;
    private Activity mAttachActivity;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private final IRenderView.ISurfaceHolder mSurfaceHolder = new IRenderView.ISurfaceHolder() {
        @Override
        public Surface getSurface() {
            return mSurface;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }
    };

    public AHVideoView(Context context) {
        this(context, null);
    }

    public AHVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderView = new RenderView(context);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbnailView = new ImageView(context);
        mThumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mThumbnailView.setVisibility(GONE);
        addView(mThumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurfaceTexture = surface;
                mSurface = new Surface(surface);
                mController.attachSurface();
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceCreated(mSurfaceHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceChanged(mSurfaceHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceDestroyed(mSurfaceHolder);
                }
                mController.detachSurface();
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                mSurfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceUpdated(mSurfaceHolder);
                }
            }
        });
    }

    /**
     * 外部比例：1 铺满父视图，其它值保持视频比例居中
     */
    public void setOuterVideoRatio(int ratio) {
        mRenderView.mFill = ratio == 1;
        mRenderView.requestLayout();
    }

    /**
     * 播放结束后是否保留最后一帧（否则隐藏画面）
     */
    public void setShowingLastFrameWhilePlayComplete(boolean showing) {
        mShowingLastFrameWhilePlayComplete = showing;
    }

    public void setRenderCallback(IRenderView.IRenderCallback callback) {
        mRenderCallback = callback;
    }

    public IMediaController getMediaController() {
        return mController;
    }

    public int getRenderViewWidth() {
        return mRenderView.getWidth();
    }

    public int getRenderViewHeight() {
        return mRenderView.getHeight();
    }

    /** 当前画面的截图, 画面还不可用时为null. */
    public Bitmap getScreenshot() {
        return mRenderView.isAvailable() ? mRenderView.getBitmap() : null;
    }

    /** 在画面上盖一张截图(null 去掉). */
    public void setThumbnail(Bitmap bitmap) {
        mThumbnailView.setImageBitmap(bitmap);
        mThumbnailView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    /** 同 setThumbnail, 截图按给定尺寸居中显示. */
    public void setThumbnail(Bitmap bitmap, int width, int height) {
        LayoutParams params = (LayoutParams) mThumbnailView.getLayoutParams();
        params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
        params.height = height > 0 ? height : LayoutParams.MATCH_PARENT;
        mThumbnailView.setLayoutParams(params);
        setThumbnail(bitmap);
    }

    public boolean isThumbnailViewShowing() {
        return mThumbnailView.getVisibility() == VISIBLE && mThumbnailView.getDrawable() != null;
    }

    public void setAttachActivity(Activity activity) {
        mAttachActivity = activity;
    }

    public void keepScreenOn(boolean on) {
        keepScreenOn(mAttachActivity, on);
        setKeepScreenOn(on);
    }

    /** 播放时保持屏幕常亮(加在所在 Activity 的窗口上). */
    public static void keepScreenOn(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** 释放播放器并去掉截图, 回到未播放的样子. */
    public void resetVideoView() {
        mController.release();
        setThumbnail(null);
        mRenderView.setVisibility(VISIBLE);
    }

    /** 按视频比例测量的画面(铺满时取父视图的尺寸). */
    private static class RenderView extends TextureView {
        boolean mFill;
        int mVideoWidth;
        int mVideoHeight;

        RenderView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            if (!mFill && mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    private class Controller implements IMediaController, IMediaPlayer {
        private MediaPlayer mPlayer;
        private boolean mPrepared;
        private boolean mStartWhenPrepared;
        private int mSeekWhenPrepared = -1;
        private boolean mQuiet;
        private boolean mLooping;
        private float mSpeed = 1.0f;
        private int mBufferPercent;
        private Runnable mOnCompletion;
        private PlayerListener mListener;
        private String mPath;
        private int mQuality;
        private long mRequestUrlCost;
        private long mOpenTime;
        private long mLoadCost;
        private long mSeekStart = -1;
        private long mBufferStart = -1;
        private boolean mEverStarted;

        /** 一条日志的共同部分: 地址、清晰度、取地址耗时、尺寸、时长、首次加载耗时、时间戳. */
        private VideoLogInfoEntity log() {
            VideoLogInfoEntity entity = new VideoLogInfoEntity();
            entity.setUrl(mPath);
            entity.setQuality(mQuality);
            entity.setRequest_url_cost(mRequestUrlCost);
            entity.setInitialPlay(!mEverStarted);
            entity.setLoad_cost(mLoadCost);
            entity.setLoadingTime(mLoadCost);
            entity.setVideo_width(getVideoWidth());
            entity.setVideo_height(getVideoHeight());
            entity.setDuration(getDuration());
            entity.setTimestamp(System.currentTimeMillis());
            return entity;
        }

        @Override
        public void setQuietPlayMode(boolean quiet) {
            mQuiet = quiet;
            if (mPlayer != null) {
                float volume = quiet ? 0f : 1f;
                mPlayer.setVolume(volume, volume);
            }
        }

        @Override
        public void setVideoLogInfo(int quality, long requestUrlCost) {
            mQuality = quality;
            mRequestUrlCost = requestUrlCost;
        }

        @Override
        public void setVideoPath(String path) {
            release();
            mRenderView.setVisibility(View.VISIBLE);
            mPrepared = false;
            mStartWhenPrepared = false;
            mSeekWhenPrepared = -1;
            mBufferPercent = 0;
            mPath = path;
            mOpenTime = SystemClock.elapsedRealtime();
            mLoadCost = 0;
            mEverStarted = false;
            final MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            AHGlobalMediaControllerHelper.register(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(mLooping);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mPlayer) {
                        return;
                    }
                    mPrepared = true;
                    mLoadCost = SystemClock.elapsedRealtime() - mOpenTime;
                    VideoInfoReporter.getInstance().loading(log());
                    setQuietPlayMode(mQuiet);
                    mRenderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    if (mSeekWhenPrepared >= 0) {
                        mp.seekTo(mSeekWhenPrepared);
                        mSeekWhenPrepared = -1;
                    }
                    if (mStartWhenPrepared) {
                        start();
                    }
                    if (mListener != null) {
                        mListener.onPrepared();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != mPlayer) {
                        return;
                    }
                    if (!mShowingLastFrameWhilePlayComplete) {
                        mRenderView.setVisibility(View.INVISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onCompletion();
                    }
                    if (mOnCompletion != null) {
                        mOnCompletion.run();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != mPlayer) {
                        return true;
                    }
                    LogUtil.e("play error " + what + "/" + extra);
                    VideoLogInfoEntity entity = log();
                    entity.setErrortype(String.valueOf(what));
                    entity.setErrorsubtype(String.valueOf(extra));
                    entity.setErrormessage("play error " + what + "/" + extra);
                    VideoInfoReporter.getInstance().error(entity);
                    if (mListener != null) {
                        mListener.onError(what, extra);
                    }
                    if (mOnCompletion != null) {
                        mOnCompletion.run();
                    }
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (mListener != null && mp == mPlayer) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            mListener.onBuffering(true);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            mListener.onBuffering(false);
                        }
                    }
                    if (mp == mPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mBufferStart = SystemClock.elapsedRealtime();
                    } else if (mp == mPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mBufferStart >= 0) {
                        VideoLogInfoEntity entity = log();
                        entity.setBufferingTime(SystemClock.elapsedRealtime() - mBufferStart);
                        mBufferStart = -1;
                        VideoInfoReporter.getInstance().buffering(entity);
                    }
                    return false;
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mBufferPercent = percent;
                    if (mListener != null && mp == mPlayer) {
                        mListener.onBufferingUpdate(percent);
                    }
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mp == mPlayer && mSeekStart >= 0) {
                        VideoLogInfoEntity entity = log();
                        entity.setSeek_cost(SystemClock.elapsedRealtime() - mSeekStart);
                        mSeekStart = -1;
                        VideoInfoReporter.getInstance().seek(entity);
                    }
                    if (mListener != null && mp == mPlayer) {
                        mListener.onSeekComplete();
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    mRenderView.setVideoSize(width, height);
                }
            });
            try {
                player.setDataSource(path);
                attachSurface();
                player.prepareAsync();
            } catch (Exception e) {
                LogUtil.e("setVideoPath " + path + ": " + e);
                final PlayerListener listener = mListener;
                final Runnable onCompletion = mOnCompletion;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != mPlayer) {
                            return;
                        }
                        if (listener != null) {
                            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                        }
                        if (onCompletion != null) {
                            onCompletion.run();
                        }
                    }
                });
            }
        }

        void attachSurface() {
            if (mPlayer != null && mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
        }

        void detachSurface() {
            if (mPlayer != null) {
                mPlayer.setSurface(null);
            }
        }

        @Override
        public void start() {
            if (mPlayer == null) {
                return;
            }
            if (mPrepared) {
                mRenderView.setVisibility(View.VISIBLE);
                mPlayer.start();
                applySpeed();
                mStartWhenPrepared = false;
                if (!mEverStarted) {
                    VideoInfoReporter.getInstance().success(log());
                    mEverStarted = true;
                }
            } else {
                mStartWhenPrepared = true;
            }
        }

        @Override
        public void pause() {
            mStartWhenPrepared = false;
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }

        @Override
        public void seekTo(int msec) {
            if (mPlayer == null) {
                return;
            }
            if (mPrepared) {
                mSeekStart = SystemClock.elapsedRealtime();
                mPlayer.seekTo(msec);
            } else {
                mSeekWhenPrepared = msec;
            }
        }

        @Override
        public boolean isPlaying() {
            return mPlayer != null && mPrepared && mPlayer.isPlaying();
        }

        @Override
        public int getCurrentPosition() {
            return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
        }

        @Override
        public int getVideoWidth() {
            return mPlayer != null && mPrepared ? mPlayer.getVideoWidth() : 0;
        }

        @Override
        public int getVideoHeight() {
            return mPlayer != null && mPrepared ? mPlayer.getVideoHeight() : 0;
        }

        @Override
        public int getBufferPercentage() {
            return mBufferPercent;
        }

        @Override
        public void setSpeed(float speed) {
            mSpeed = speed;
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                applySpeed();
            }
        }

        private void applySpeed() {
            try {
                PlaybackParams params = mPlayer.getPlaybackParams();
                if (params.getSpeed() != mSpeed) {
                    mPlayer.setPlaybackParams(params.setSpeed(mSpeed));
                }
            } catch (RuntimeException e) {
                LogUtil.e("speed " + mSpeed + ": " + e);
            }
        }

        @Override
        public void setLooping(boolean looping) {
            mLooping = looping;
            if (mPlayer != null) {
                mPlayer.setLooping(looping);
            }
        }

        @Override
        public IMediaPlayer getMediaPlayer() {
            return mPlayer == null ? null : this;
        }

        @Override
        public void release() {
            MediaPlayer player = mPlayer;
            if (player != null && mEverStarted) {
                VideoLogInfoEntity entity = log();
                entity.setPlayerTotalDuration(getCurrentPosition());
                VideoInfoReporter.getInstance().status(entity);
            }
            mPlayer = null;
            mPrepared = false;
            mStartWhenPrepared = false;
            AHGlobalMediaControllerHelper.unregister(this);
            if (player != null) {
                try {
                    player.reset();
                } catch (RuntimeException ignored) {
                    // 已出错的内核不能重置, 直接释放
                }
                player.release();
            }
        }

        @Override
        public void setOnCompletionListener(Runnable listener) {
            mOnCompletion = listener;
        }

        @Override
        public void setPlayerListener(PlayerListener listener) {
            mListener = listener;
        }
    }
}
