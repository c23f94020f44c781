package com.calbedor.advertsdk.business.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.download.AdvertProloadManager;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 开屏广告的展示逻辑：等待广告数据（加载倒计时），取素材（图片或视频，走缓存），展示showtime秒后结束；
 * 数据为空、素材失败、加载超时或请求失败时直接结束。开始、点击与结束通知宿主IAdvertSplash。
 */
public abstract class AdvertSplashInnerHolder {

    public interface AdvertCountDownListener {
        void onBeforeCountDownFinish(int countDownCount);
    }

    /**
     * 视频广告播放
     */
    public interface VideoAdvertCallBack {
        void play(String path, Runnable onComplete);

        void stop();
    }

    protected Context mContext;
    public volatile boolean mIsLoading;
    public volatile boolean mIsShowingAdvert;

    private WeakReference<IAdvertSplash> mSplash;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mRootView;
    private ImageView mImageView;
    private FrameLayout mVideoContainer;
    private View mVideoView;
    private VideoAdvertCallBack mVideoCallBack;
    private AdvertItemBean mItemBean;
    private int mShowRemain;
    private boolean mFinished;
    private boolean mClicked;
    private boolean mPaused;

    private final Runnable mShowTick = new Runnable() {
        @Override
        public void run() {
            mShowRemain--;
            if (mShowRemain <= 0) {
                finishAdvert();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AdvertSplashInnerHolder(Context context, WeakReference<IAdvertSplash> wrAdvertSplash) {
        mContext = context;
        mSplash = wrAdvertSplash;
        AdvertProloadManager.init(context);
    }

    public Context getContext() {
        return mContext;
    }

    public void initView(ViewGroup parent) {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.advert_splash_layout, parent, false);
        parent.addView(mRootView);
        mRootView.setVisibility(View.INVISIBLE);
        mImageView = mRootView.findViewById(R.id.advert_splash_image);
        mVideoContainer = mRootView.findViewById(R.id.advert_splash_video);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdvertClicked(v);
            }
        });
        if (mVideoView != null) {
            mVideoContainer.addView(mVideoView);
        }
    }

    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void setVideoView(View videoView, VideoAdvertCallBack callBack) {
        mVideoView = videoView;
        mVideoCallBack = callBack;
        if (mVideoContainer != null) {
            mVideoContainer.addView(videoView);
        }
    }

    /**
     * 加载倒计时：每interval毫秒回调一次剩余次数，totalTime毫秒内广告未开始展示则结束
     */
    public void startLoadingTimer(final int totalTime, final int interval, final AdvertCountDownListener listener) {
        mIsLoading = true;
        final long start = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoading || mFinished) {
                    return;
                }
                long left = totalTime - (SystemClock.uptimeMillis() - start);
                if (left <= 0) {
                    L.d(L.TAG, "advert loading timeout");
                    finishAdvert();
                    return;
                }
                if (listener != null) {
                    listener.onBeforeCountDownFinish((int) ((left + interval - 1) / interval));
                }
                mHandler.postDelayed(this, Math.min(interval, left));
            }
        });
    }

    /**
     * 素材已在缓存中
     */
    public boolean willLoadCache(AdvertItemBean itemBean) {
        String src = materialOf(itemBean);
        return !TextUtils.isEmpty(src) && AdvertProloadManager.isCached(src);
    }

    private static String materialOf(AdvertItemBean itemBean) {
        if (itemBean == null || itemBean.addata == null) {
            return null;
        }
        if (itemBean.addata.video != null && !TextUtils.isEmpty(itemBean.addata.video.src)) {
            return itemBean.addata.video.src;
        }
        if (itemBean.addata.file != null && !TextUtils.isEmpty(itemBean.addata.file.src)) {
            return itemBean.addata.file.src;
        }
        return itemBean.addata.img == null ? null : itemBean.addata.img.src;
    }

    public void bindData(final AdvertItemBean itemBean) {
        final String src = materialOf(itemBean);
        if (mFinished || mIsShowingAdvert) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            L.d(L.TAG, "no advert");
            finishAdvert();
            return;
        }
        mItemBean = itemBean;
        final boolean video = itemBean.addata.video != null && src.equals(itemBean.addata.video.src) && mVideoCallBack != null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = AdvertProloadManager.loadMaterial(src);
                final Bitmap bitmap = file == null || video ? null : BitmapFactory.decodeFile(file.getPath());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mFinished || mRootView == null) {
                            return;
                        }
                        if (file == null || (!video && bitmap == null)) {
                            finishAdvert();
                            return;
                        }
                        if (video) {
                            mImageView.setVisibility(View.GONE);
                            mVideoCallBack.play(file.getPath(), new Runnable() {
                                @Override
                                public void run() {
                                    finishAdvert();
                                }
                            });
                        } else {
                            mImageView.setImageBitmap(bitmap);
                        }
                        showAdvert(!video);
                    }
                });
            }
        }, "AdvertSplashLoad").start();
    }

    private void showAdvert(boolean countDown) {
        mIsLoading = false;
        mIsShowingAdvert = true;
        mRootView.setVisibility(View.VISIBLE);
        AdvertAddInfoBean info = mItemBean.addata.info;
        IAdvertSplash splash = mSplash == null ? null : mSplash.get();
        if (splash != null) {
            splash.onAdvertShowStart();
        }
        showPassView(info);
        if (countDown) {
            mShowRemain = info != null && info.showtime > 0 ? info.showtime : 3;
            mHandler.postDelayed(mShowTick, 1000);
        }
    }

    private void onAdvertClicked(View v) {
        if (!mIsShowingAdvert || mItemBean == null || TextUtils.isEmpty(mItemBean.land)) {
            return;
        }
        String url = mItemBean.land;
        if (AdvertSDKConfig.isForbidOuterAppDownload && url.toLowerCase().endsWith(".apk")) {
            L.d(L.TAG, "forbid outer app download " + url);
            return;
        }
        mClicked = true;
        mHandler.removeCallbacks(mShowTick);
        IAdvertSplash splash = mSplash == null ? null : mSplash.get();
        if (splash != null) {
            splash.onAdvertClick();
        }
        onViewClicked(v, url);
    }

    public void tryToShowPassView() {
        if (mItemBean != null && mItemBean.addata != null) {
            showPassView(mItemBean.addata.info);
        }
    }

    /**
     * 请求失败、跳过或无广告：结束广告并通知宿主（可重复通知）
     */
    public void setRequestFailed() {
        finishAdvert();
    }

    private void finishAdvert() {
        mFinished = true;
        mIsLoading = false;
        mIsShowingAdvert = false;
        mHandler.removeCallbacks(mShowTick);
        if (mVideoCallBack != null) {
            mVideoCallBack.stop();
        }
        IAdvertSplash splash = mSplash == null ? null : mSplash.get();
        if (splash != null) {
            splash.onAdvertFinish();
        }
    }

    public void onResume() {
        if (mPaused && mIsShowingAdvert && !mClicked && mShowRemain > 0) {
            mHandler.postDelayed(mShowTick, 1000);
        }
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mShowTick);
    }

    public void onDestroy() {
        mFinished = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoCallBack != null) {
            mVideoCallBack.stop();
        }
    }

    public void clear() {
        mRootView = null;
        mSplash = null;
        mItemBean = null;
    }

    public abstract void showPassView(AdvertAddInfoBean infoBean);

    protected abstract void onViewClicked(View v, String url);
}
