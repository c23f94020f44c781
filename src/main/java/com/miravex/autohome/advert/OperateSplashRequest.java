/*
 * Fetches the splash advert from a page-card endpoint and maps the first cell of the first card
 * into the AdvertItemBean shape the ad library expects. getAdvertData builds fixed query
 * parameters plus the client version and city id, stores the caller's listener, and sends the
 * request through an internal listener. That internal listener records whether any response
 * arrived. An optional timer cancels the request after the given delay and reports failure with
 * null arguments if nothing came back. The data check always passes and the retry policy is turned
 * off.
 */
package com.miravex.autohome.advert;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.net.URLParamFormat;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateSplashRequest extends BaseServant<AdvertResultBean> {
    private final String O_URL = "https://api.example/platform/app-ops-product-api/pageCard/queryPageCardData";
    private HashMap<String, String> mRequestParams;
    private ResponseListener<AdvertResultBean> mResponseListener;

    /**
     * Set by either callback. The timeout runnable reads it so that it does not report failure
     * after a real response has arrived.
     */
    private boolean isHasResponse = false;

    /**
     * Marks that a response arrived, then relays it to the caller's listener. getData is always
     * given this listener, never the caller's one directly.
     */
    private final ResponseListener<AdvertResultBean> listener = new ResponseListener<AdvertResultBean>() {
        @Override
        public void onReceiveData(AdvertResultBean advertResultBean, EDataFrom eDataFrom, Object o) {
            isHasResponse = true;
            if (null != mResponseListener) {
                mResponseListener.onReceiveData(advertResultBean, eDataFrom, o);
            }
        }

        @Override
        public void onFailure(AHError ahError, Object o) {
            super.onFailure(ahError, o);
            isHasResponse = true;
            if (null != mResponseListener) {
                mResponseListener.onFailure(ahError, o);
            }
        }
    };

    @Override
    public IDataChecker getDataChecker() {
        // Every payload passes with code 0 and an empty message, so any structural problem only
        // surfaces when parseData throws.
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String dataString) {
                return new CheckerResult(true, 0, "");
            }
        };
    }

    /**
     * debug下去掉劫持检测
     */
    @Override
    public boolean isAntiHijackEnable() {
        // Anti-hijack checking is off whenever LogUtils reports a debug build; otherwise the base
        // class setting applies.
        return LogUtils.isDebug ? false : super.isAntiHijackEnable();
    }

    @Override
    public boolean isRetryPolicyEnable() {
        return false;
    }

    /**
     * 构造方法
     */
    public OperateSplashRequest() {
    }

    /**
     * An adfechDelay of 0 disables the timeout; any other value schedules a cancellation after
     * that delay.
     */
    public void getAdvertData(final ResponseListener<AdvertResultBean> listener, int adfechDelay) {

        mRequestParams = new HashMap<>();
        mRequestParams.put("a", "18");
        mRequestParams.put("pm", "2");
        mRequestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        mRequestParams.put("cid", LocationHelper.getInstance().getCurrentCityId());
        mRequestParams.put("pagetag", "speed_splash_page");
        mRequestParams.put("model", "1");
        // Replaces the listener from any earlier call on this instance, so only the latest caller
        // is notified.
        mResponseListener = listener;
        getData(new URLParamFormat(O_URL, mRequestParams).toString(), this.listener);
        if (adfechDelay != 0) {
            //延迟后取消请求，若仍未响应则回调失败
            ColdStartupUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // cancel runs even when a response has already arrived. Failure is reported
                    // only when no response came, and it is sent with a null error and a null tag.
                    cancel();
                    LogUtil.d("ad_pv", "广告超时，isHasResponse=" + isHasResponse);
                    if (!isHasResponse && mResponseListener != null) {
                        mResponseListener.onFailure(null, null);
                    }
                }
            }, adfechDelay);
        }
    }

    @Override
    public AdvertResultBean parseData(String jsonString) throws Exception {
        AdvertResultBean advertResultBean = new AdvertResultBean();
        JSONObject jsonTotal = new JSONObject(jsonString);
        // getJSONObject, getJSONArray and get(0) throw when result, cards or cells is missing or
        // an array is empty. The response must therefore hold at least one card with at least one
        // cell.
        JSONObject jsonResult = jsonTotal.getJSONObject("result");
        JSONArray cardsArray = jsonResult.getJSONArray("cards");
        JSONObject cardsObject = (JSONObject) cardsArray.get(0);
        JSONArray cellsArray = cardsObject.getJSONArray("cells");
        JSONObject adSplashObject = (JSONObject) cellsArray.get(0);
        advertResultBean.list = new ArrayList<>();
        AdvertItemBean advertItemBean = new AdvertItemBean();

        advertResultBean.list.add(advertItemBean);
        advertItemBean.land = adSplashObject.optString("land");
        // The opt methods give 0 or an empty string for absent keys, so viewstyle is 51 only when
        // the server actually sends 51.
        advertItemBean.viewstyle = adSplashObject.optInt("viewstyle");
        advertItemBean.jumptype = adSplashObject.optInt("jumptype");
        advertItemBean.areaid = adSplashObject.optString("areaid");
        advertItemBean.addata = new AdvertUIBean();
        advertItemBean.addata.file = new AdvertCommonPartBean();
        advertItemBean.addata.file.src = adSplashObject.optString("file");
        advertItemBean.addata.video = new AdvertCommonPartBean();
        advertItemBean.addata.video.src = adSplashObject.optString("video");
        advertItemBean.addata.gif = new AdvertCommonPartBean();
        advertItemBean.addata.gif.src = adSplashObject.optString("gif");
        advertItemBean.addata.img = new AdvertCommonPartBean();
        // img is the only required field here: getString throws when it is absent, unlike the opt
        // calls around it.
        advertItemBean.addata.img.src = adSplashObject.getString("img");

        advertItemBean.addata.info = new AdvertAddInfoBean();
        advertItemBean.addata.info.dspname = adSplashObject.optString("dspname");
        advertItemBean.addata.info.showtime = adSplashObject.optInt("showtime");
        // A missing or zero showtime becomes 3.
        if (advertItemBean.addata.info.showtime == 0) {
            advertItemBean.addata.info.showtime = 3;
        }
        // skipBtn defaults to 1 when absent, and AdvertSplashHolder treats 1 as showing a
        // clickable skip button.
        advertItemBean.addata.info.skipbtn = adSplashObject.optInt("skipBtn", 1);
        advertItemBean.addata.info.md5 = adSplashObject.optString("md5");

        return advertResultBean;
    }
}
