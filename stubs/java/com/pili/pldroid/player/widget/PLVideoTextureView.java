// Stand-in for the Pili (Qiniu PLDroidPlayer) live player view, whose native engine is not
// available here: it hands the stream to android.media.MediaPlayer on a TextureView. The cover
// view shows until the first frame, the buffering indicator while preparing or buffering; the
// "timeout" option (ms) turns a prepare that takes too long into a network error (-3). An error
// drops the player; a start after it opens the stream again.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoTextureView extends FrameLayout {
    private final TextureView mTextureView;
    private MediaPlayer mPlayer;
    private String mPath;
    private Surface mSurface;
    private AVOptions mOptions = new AVOptions();
    private View mCoverView;
    private View mBufferingIndicator;
    private boolean mPrepared;
    private int mAspectRatio = 1;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mStartWhenPrepared;
    private long mPrepareStart;
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private PLOnErrorListener mOnErrorListener;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && !mPrepared) {
                releasePlayer();
                error(PLOnErrorListener.ERROR_CODE_IO_ERROR);
            }
        }
    };

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mPlayer != null) {
                    mPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options == null ? new AVOptions() : options;
    }

    /** 0 the video's own size, 1 fit inside the view keeping its ratio, 2 fill the view. */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mVideoWidth > 0 && mVideoHeight > 0 && mAspectRatio != 2) {
            if (mAspectRatio == 0) {
                width = Math.min(width, mVideoWidth);
                height = Math.min(height, mVideoHeight);
            } else if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        mTextureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public void setBufferingIndicator(View indicator) {
        mBufferingIndicator = indicator;
    }

    /** Rotation of the picture in degrees (0, 90, 180, 270). */
    public void setDisplayOrientation(int orientation) {
        mTextureView.setRotation(orientation);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void error(int code) {
        releasePlayer();
        show(mBufferingIndicator, false);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(code);
        }
    }

    public void setVideoPath(String path) {
        releasePlayer();
        mPrepared = false;
        mPath = path;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                removeCallbacks(mTimeout);
                mPrepared = true;
                show(mBufferingIndicator, false);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mPrepareStart));
                }
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    show(mBufferingIndicator, true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    show(mBufferingIndicator, false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    show(mCoverView, false);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                removeCallbacks(mTimeout);
                boolean io = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                        || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED;
                error(io ? PLOnErrorListener.ERROR_CODE_IO_ERROR : PLOnErrorListener.MEDIA_ERROR_UNKNOWN);
                return true;
            }
        });
        show(mCoverView, true);
        show(mBufferingIndicator, true);
        try {
            player.setDataSource(path);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            mPrepareStart = SystemClock.elapsedRealtime();
            player.prepareAsync();
            postDelayed(mTimeout, mOptions.getInteger("timeout", 10000));
        } catch (Exception e) {
            releasePlayer();
            post(new Runnable() {
                @Override
                public void run() {
                    error(PLOnErrorListener.ERROR_CODE_IO_ERROR);
                }
            });
        }
    }

    /** Before a path is set or while preparing, playback starts once the stream is prepared; after
     * an error the stream is opened again. */
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            show(mCoverView, false);
        } else {
            mStartWhenPrepared = true;
            if (mPlayer == null && mPath != null) {
                setVideoPath(mPath);
            }
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        mStartWhenPrepared = false;
        mPath = null;
        releasePlayer();
        show(mBufferingIndicator, false);
    }

    private void releasePlayer() {
        removeCallbacks(mTimeout);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
