/*
 * Drives the launch splash advert: it connects an AdvertView to an AdvertSplashHolder, requests
 * the advert through OperateSplashRequest, and binds the first returned item once the user has
 * accepted the privacy terms. Call order matters: setAdvertView must run before getStartUpAdInfo,
 * because response handling and the countdown listener both call into mAdvertView. A response that
 * arrives before privacy acceptance is parked in mWaitForUserAdvertData and shown later from
 * onUserAcceptedPrivacy. A failure, or the pad and foldable case, sets isRequestFailed so that a
 * later acceptance reports the failure to the holder again. Items with viewstyle 51 can be held
 * back and bound when the loading countdown reaches one.
 */
package com.miravex.autohome.advert;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.advertsdk.business.view.splash.AdvertSplashInnerHolder;
import com.calbedor.advertsdk.business.view.splash.IAdvertSplash;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.download.AdvertProloadManager;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.AppNotchHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.LogoMockHelper;
import com.miravex.autohome.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告模块业务逻辑
 *
 */
public class AdvertSplashModule {

    private static final int ADVERT_PRELOAD_TIME = 10_000;
    private static final int SPLASH_DISPLAY_TIME_TOTAL = 2_000;
    private AdvertView mAdvertView;
    private AdvertSplashHolder mSplashHolder;
    /**
     * The response callback reads this when the response is delivered, not when the request is
     * sent. If privacy is accepted while the request is in flight, the advert is therefore
     * displayed as soon as the response arrives.
     */
    private boolean isUserAcceptedPrivacy;
    private boolean isRequestFailed;
    private OperateSplashRequest mAdvertRequest;
    private boolean mLoadSuperAdvert;
    /**
     * Holds a response received before privacy acceptance. It is cleared once shown, or when a
     * later response is shown directly.
     */
    private AdvertResultBean mWaitForUserAdvertData;
    private String seriesid;
    private long mAdvertReqTime;
    /**
     * A super advert item held back because willLoadCache returned true. The countdown listener
     * binds it when one tick remains, and isLoadH5File reads it.
     */
    private AdvertItemBean mSuperAdvertItemBean;
    private boolean mWillLoadCache;

    public AdvertSplashModule(Activity sourceActivity, WeakReference<IAdvertSplash> wrAdvertSplash) {
        mSplashHolder = new AdvertSplashHolder(sourceActivity, wrAdvertSplash);
    }

    public void setAdvertView(AdvertView advertView) {
        mAdvertView = advertView;
        mSplashHolder.initVideoView();
        mAdvertView.setViewHolderWithInit(mSplashHolder);
        mAdvertView.setVisibleStatisticsTag("开屏");

        // Posted to the view's queue so the notch lookup runs later on the UI thread instead of
        // during setup. The cast holds because the constructor built the holder with an Activity.
        mAdvertView.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) mSplashHolder.getContext();
                if (AppNotchHelper.hasNotch(activity)) {
                    mSplashHolder.supportNotch(AppNotchHelper.getSafeInsetTop(activity));
                }
            }
        });
    }

    public boolean isLoadSuperAdvert() {
        return mLoadSuperAdvert;
    }

    public void getStartUpAdInfo(boolean isUserAcceptedPrivacy) {
        this.isUserAcceptedPrivacy = isUserAcceptedPrivacy;
        if (this.isUserAcceptedPrivacy) {
            // The loading countdown starts only when privacy was already accepted at call time.
            // Its listener binds a deferred super advert when the remaining count reaches 1, and
            // does nothing if no item was deferred.
            mSplashHolder.startLoadingTimer(1800, 1_000, new AdvertSplashInnerHolder.AdvertCountDownListener() {
                @Override
                public void onBeforeCountDownFinish(int countDownCount) {
                    LogUtil.i("super-advert", "onBeforeCountDownFinish " + (System.currentTimeMillis() - mAdvertReqTime));
                    //倒计时剩1时，如果有待绑定的超级大图则去绑定数据
                    if (countDownCount == 1 && mSuperAdvertItemBean != null) {
                        mAdvertView.bindData(mSuperAdvertItemBean, 0);
                    }
                }
            });
        }

        // Pads and foldables get no advert: they go straight to the failed state, and
        // onUserAcceptedPrivacy repeats that state later.
        if (!AHPadAdaptUtil.isPad(mSplashHolder.getContext()) && !AHPadAdaptUtil.isFoldable(mSplashHolder.getContext())) {
            //是否等待用户授权,网络请求广告响应时：
            //1 如果用户未同意授权，等待用户同意后显示最终广告
            //2 如果用户同意授权，直接显示最终广告
            final boolean isWaitForUserData = !isUserAcceptedPrivacy;
            mAdvertRequest = new OperateSplashRequest();
            mAdvertRequest.getAdvertData(new ResponseListener<AdvertResultBean>() {
                @Override
                public void onReceiveData(AdvertResultBean advertResultBean, EDataFrom eDataFrom, Object o) {
                    LogUtil.d("ad_pv", "广告接口请求成功，isUserAcceptedPrivacy " + AdvertSplashModule.this.isUserAcceptedPrivacy);
                    if (AdvertSplashModule.this.isUserAcceptedPrivacy) {
                        mWaitForUserAdvertData = null;
                        showAdvertData(advertResultBean, isWaitForUserData);
                    } else {
                        mWaitForUserAdvertData = advertResultBean;
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    mSplashHolder.setRequestFailed();
                    AdvertSplashModule.this.isRequestFailed = true;
                }
            }, 2000);
            // The super-advert log lines print elapsed time measured from this timestamp.
            mAdvertReqTime = System.currentTimeMillis();
        } else {
            LogUtil.d("ad_pv", "屏蔽广告");
            mSplashHolder.setRequestFailed();
            isRequestFailed = true;
        }
        // The preload runs in both branches, including the pad case where no advert is requested.
        AdvertProloadManager.executeAdvertProload(ADVERT_PRELOAD_TIME);
    }

    public void onUserAcceptedPrivacy() {
        isUserAcceptedPrivacy = true;
        // A failure that happened before acceptance is reported to the holder again at this point.
        if (isRequestFailed) {
            LogUtil.d("ad_pv", "再次通知，广告接口请求失败");
            mSplashHolder.setRequestFailed();
        } else {
            LogUtil.d("ad_pv", "用户同意隐私协议WaitForUserAdvertData=" + mWaitForUserAdvertData);
            if (null != mWaitForUserAdvertData) {
                // This passes true as isWaitForUserData, so a super advert is bound right away
                // instead of waiting for the countdown.
                showAdvertData(mWaitForUserAdvertData, true);
                mWaitForUserAdvertData = null;
            }
        }
    }

    private void showAdvertData(AdvertResultBean advertResultBean, boolean isWaitForUserData) {
        com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "onAdvertResponse " + (System.currentTimeMillis() - mAdvertReqTime));
        //返回广告数据的时候，如果是debug版，则检测是否有定制的数据
        //如果有，则直接获取定制的DataStr
        //如果没有，保存原来的流程
        if (AHClientConfig.getInstance().isDebug()) {
            try {
                String mockD = LogoMockHelper.get().getMockD();
                com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "mockD:" + mockD);
                if (!TextUtils.isEmpty(mockD)) {
                    advertResultBean = AdvertRequestUtil.parseData(mockD, false);
                }
            } catch (Exception e) {
                com.calbedor.mainlib.common.util.LogUtil.e("super-advert", null, e);
            }
        }

        AdvertItemBean advertItemBean = null;
        // Only the first list item is used. A null result or an empty list leaves advertItemBean
        // null, and that null is still passed to bindData below.
        if (advertResultBean != null) {
            List<AdvertItemBean> list = advertResultBean.list;
            if (list != null && list.size() > 0) {
                advertItemBean = list.get(0);
            }
        }
        seriesid = parseSeriesId(advertItemBean);

        // mLoadSuperAdvert is only assigned when an item exists, so a null item keeps the previous
        // value.
        if (advertItemBean != null) {
            mLoadSuperAdvert = advertItemBean.viewstyle == 51;
        }
        // Deferral needs two things: a super advert, and direct display rather than waiting for
        // the user. If willLoadCache also returns true, the item waits for the countdown listener;
        // otherwise it is bound now.
        if (mLoadSuperAdvert && !isWaitForUserData) {
            com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "is super advert " + (System.currentTimeMillis() - mAdvertReqTime));
            mWillLoadCache = mSplashHolder.willLoadCache(advertItemBean);
            if (mWillLoadCache) {
                com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "wat bind data " + (System.currentTimeMillis() - mAdvertReqTime));
                mSuperAdvertItemBean = advertItemBean;
            } else {
                com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "now bind data " + (System.currentTimeMillis() - mAdvertReqTime));
                mAdvertView.bindData(advertItemBean, 0);
            }
        } else {
            com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "no super advert " + (System.currentTimeMillis() - mAdvertReqTime));
            mAdvertView.bindData(advertItemBean, 0);
        }
    }

    public boolean isLoading() {
        return mSplashHolder.mIsLoading;
    }

    /* 广告页是否在显示 */
    public boolean isShowingAdvert() {
        return mSplashHolder.mIsShowingAdvert;
    }

    public void tryToShowPassView() {
        mSplashHolder.tryToShowPassView();
    }

    /**
     * 取消sdk广告请求
     */
    public void cancelSDKAdvert() {
        if (mAdvertRequest != null) {
            mAdvertRequest.cancel();
        }
    }

    public void onResume() {
        mSplashHolder.onResume();
    }

    public void onPause() {
        mSplashHolder.onPause();
    }

    public void onDestroy() {
        // The pending request is cancelled before the holder is destroyed and cleared.
        cancelSDKAdvert();
        mSplashHolder.onDestroy();
        mSplashHolder.clear();
    }

    public void pvAdvertShow() {
        UmsAnalytics.postEventWithShowParams("open_ad", new UmsParams());
    }

    /**
     * Returns the first comma-separated entry, so "12,34" gives "12". It returns an empty string
     * when the item, addata, info or seriesidlist is missing.
     */
    private String parseSeriesId(AdvertItemBean advertItemBean) {
        if (advertItemBean != null && advertItemBean.addata != null && advertItemBean.addata.info != null) {
            if (advertItemBean.addata.info.seriesidlist == null) {
                return "";
            }
            String[] split = advertItemBean.addata.info.seriesidlist.split(",");
            return split[0];
        }
        return "";
    }

    public boolean isLoadH5File() {
        boolean result = false;
        try {
            // Any null along this chain, including the case where no super advert was deferred,
            // lands in the catch and yields false. The result is true only when the file src is
            // non-empty and a cache load was chosen.
            result = !TextUtils.isEmpty(mSuperAdvertItemBean.addata.file.src) && mWillLoadCache;
        } catch (Exception ignored) {
            //这里没有处理，以免报空指针的异常
        }
        return result;
    }

}
