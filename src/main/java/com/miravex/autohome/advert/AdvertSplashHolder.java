/*
 * Customises the ad library's splash holder in four ways: it moves the skip control below a
 * display notch, builds a muted video view for video adverts, sends advert clicks to the in-app
 * browser or a global click listener, and decides how the skip control looks. The weak reference
 * to the splash host is also kept here, so showPassView can ask whether the app is ready before it
 * allows a skip. It is the same reference the superclass receives. supportNotch and showPassView
 * look up the skip layout by id, and supportNotch returns quietly if that layout is not found.
 */
package com.miravex.autohome.advert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.business.view.splash.AdvertSplashInnerHolder;
import com.calbedor.advertsdk.business.view.splash.IAdvertSplash;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserCompatActivity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import com.calbedor.ums.R;

import java.lang.ref.WeakReference;

/**
 * @ClassName: AdvertSplashHolder
 * @description: 广告持有者
 */
public class AdvertSplashHolder extends AdvertSplashInnerHolder {

    /**
     * Lets this class read the splash host. get() returns null once the host has been collected,
     * and showPassView treats that the same as a host that is not ready.
     */
    private WeakReference<IAdvertSplash> mAdvertSplash;

    public AdvertSplashHolder(Context context, WeakReference<IAdvertSplash> wrAdvertSplash) {
        super(context, wrAdvertSplash);
        mAdvertSplash = wrAdvertSplash;
    }

    public void supportNotch(int notchHeight) {
        LogUtil.d("ad_pv", "开屏supportNotch，notchHeight=" + notchHeight);
        // A zero or negative height means there is no inset to apply, so the layout is left
        // untouched.
        if (notchHeight <= 0) {
            return;
        }

        LinearLayout skipLayout = (LinearLayout) findView(R.id.skip_layout);
        if (skipLayout == null) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) skipLayout.getLayoutParams();
        // Adds to the existing margin instead of replacing it. For example, a 24 px margin with an
        // 80 px notch becomes 104 px, and a second call would add another 80.
        marginLayoutParams.topMargin += notchHeight;
        // Setting the params again makes the view request a new layout, so the changed margin
        // takes effect.
        skipLayout.setLayoutParams(marginLayoutParams);
    }

    public void initVideoView() {
        AHVideoView ahVideoView = new AHVideoView(mContext);
        ahVideoView.setOuterVideoRatio(1);
        ahVideoView.setShowingLastFrameWhilePlayComplete(true);
        IMediaController mediaController = ahVideoView.getMediaController();
        // The video view is only handed to the holder when a media controller exists; otherwise no
        // video view is set at all.
        if (mediaController != null) {
            mediaController.setQuietPlayMode(true);
            setVideoView(ahVideoView, new VideoAdvertCallBackImpl(mediaController));
        }
    }

    @Override
    protected void onViewClicked(View v, String url) {
        // invokeCompat returning false means the in-app browser did not take the URL, and only
        // then does the global click listener from the SDK config get it. The open_ad event is
        // posted in both cases. The cast assumes the clicked view sits in an Activity context.
        if (!CommBrowserCompatActivity.invokeCompat((Activity) v.getContext(), url)) {
            if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                AdvertSDKConfig.sAdvertViewClickListener.onClick(v, url);
            }
        }
        UmsAnalytics.postEventWithParams(
                "open_ad", new UmsParams());
    }

    @Override
    public void showPassView(AdvertAddInfoBean iFoInfoBean) {
        LinearLayout skipLayout = (LinearLayout) findView(R.id.skip_layout);
        TextView passText = (TextView) findView(R.id.tv_pass);
        IAdvertSplash advertSplash = mAdvertSplash == null ? null : mAdvertSplash.get();
        boolean appReady = advertSplash != null && advertSplash.isAppReady();
        L.d(L.TAG, "showPassView " + mIsShowingAdvert + " " + appReady);
        // The skip control stays unclickable and shows a loading message until the advert is
        // showing and the host reports ready. A host reference that is gone counts as not ready.
        if (!mIsShowingAdvert || !appReady) {
            skipLayout.setClickable(false);
            passText.setText("正在加载,请稍候...");
        } else {
            // A skipbtn value of 1 enables skipping, and OperateSplashRequest sets it to 1 when
            // the response omits it. Any other value, or a null bean, hides the whole skip layout.
            if (iFoInfoBean != null && iFoInfoBean.skipbtn == 1) {
                passText.setText("点击跳过");
                skipLayout.setClickable(true);
                skipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d(L.TAG, "点击跳过广告，广告结束");
                        UmsAnalytics.postEventWithParams(
                                "open_ad_skip", new UmsParams());
                        // A skip goes through the same setRequestFailed call that a failed request
                        // uses, which ends the advert as the log line above states.
                        AdvertSplashHolder.this.setRequestFailed();
                    }
                });
            } else {
                skipLayout.setVisibility(View.GONE);
            }

        }

    }


}
