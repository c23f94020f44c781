/*
 * Connects React Native JS to the reward-video and interaction ad SDK, keyed by ad slot ID. loadAd
 * creates or reuses an AHAdEntity in a synchronized map, and its AHRewardVideoAdListener fills
 * that entity as the SDK reports load and caching. show and showAd display an entity's ad only
 * once it holds an ad and its loaded flag is set. Every SDK callback becomes a WritableMap with an
 * "event" key and the slot ID, which callBack emits to JS under one event name. The single adId
 * field tracks the most recent slot passed to loadAd or showInteractionExpressAd, and showAd and
 * releaseAd act on it, while show and release take an explicit ID.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.calbedor.mainlib.business.reactnative.ad.AHAdEntity;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.util.LogUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHRNAdModule extends AHBaseJavaModule {
    private static final String TAG = "AHRNAdModule";
    /**
     * Every event sent to JS uses this one name, so JS tells events apart only by the "event" key
     * and the slot ID key.
     */
    private static final String EVENT_NAME = "rn_ad_event";
    /**
     * Created lazily from the current activity by the first load call, and set back to null by
     * releaseResource, so the next load builds a new one.
     */
    private TTAdNative mTTAdNative;
    private ReactContext mContext;
    /**
     * Holds one entry per slot ID passed to loadAd. The wrapper makes each single get, put or
     * containsKey atomic, but a containsKey followed by get is still two separate steps.
     */
    private Map<String ,AHAdEntity> map = Collections.synchronizedMap(new HashMap<String ,AHAdEntity>());
    /**
     * Key under which the slot ID is put into every event map sent to JS.
     */
    private final String AD_ID = "slotID";
    /**
     * Overwritten by each loadAd and showInteractionExpressAd call; after loadAds(["a","b"]) it
     * holds "b".
     */
    private String adId;// 目前仅仅用于存储正在使用的广告ID

    public AHRNAdModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext,instanceManager);
        // Kept only so callBack can reach the JS event emitter.
        mContext = reactContext;
    }

    /**
     * Loads one interaction express ad with an accepted size of 280 by 0. Display is asynchronous:
     * load, then bindAdListener, then render, and onRenderSuccess finally shows it. The method
     * returns without any event on an empty ID, or when no loader exists yet and there is no
     * current activity.
     */
    @ReactMethod
    public void showInteractionExpressAd(final String adId){
        LogUtil.d(TAG,"---loadInteractionExpressAd---"+adId);
        if(TextUtils.isEmpty(adId)){
            return;
        }

        if(mTTAdNative == null){
            Activity activity = getCurrentActivity();
            if(activity == null){
                return;
            }
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            mTTAdNative = ttAdManager.createAdNative(activity);
        }
        this.adId = adId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(280, 0)
                .build();
        // Inside this listener adId is the method parameter, so load errors report the ID this
        // call was made with.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG,"TTNativeExpressAd#onError "+adId);
                // An entity exists only if loadAd used the same ID, so a pure interaction slot has
                // nothing to reset here.
                AHAdEntity entity = map.get(adId);
                if (entity != null) {
                    entity.mttRewardVideoAd = null;
                    entity.mIsLoaded = false;
                }
                // This local map shadows the field; the same "onVideoFailed" event as the
                // reward-video path is used, so JS handles both failures alike.
                WritableMap map = Arguments.createMap();
                map.putString("event", "onVideoFailed");
                map.putString("value", message);
                map.putString(AD_ID,adId);
                callBack(map);
            }

            /**
             * 流程：1、获取到加载的广告实例，绑定监听器；2、渲染广告，调用TTNativeExpressAd中的render方法；3、再到render成功的监听中，显示广告；
             * @param ads
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result ends here with no event sent to JS, and only the first
                // ad in the list is used.
                if(ads == null || ads.size() == 0){
                    return;
                }
                TTNativeExpressAd interactionAd = ads.get(0);
                bindAdListener(interactionAd);
                interactionAd.render();
            }
        });
    }

    /**
     * Returns 90% of the screen width in dp, e.g. 1080 px at density 3.0 gives 1080 / 3.0 = 360,
     * and 360 × 0.9 = 324 after the cast truncates. On API 17 and up, getRealMetrics is used,
     * which includes the area covered by system bars. It falls back to 280 when there is no
     * activity or the lookup throws.
     */
    public int getDisplayMetricsWidth() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                } else {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                }
                return (int) ((metrics.widthPixels / metrics.density) * 0.9);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 280;
    }

    /**
     * Maps the ad's interaction callbacks to JS events, and also forwards download events, but
     * only when the ad's interaction type is download.
     */
    private void bindAdListener(final TTNativeExpressAd ad) {
        if(ad == null){
            return;
        }
        // In these callbacks adId is the field, read when each callback fires, so an event carries
        // whichever ID was most recently loaded at that moment.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG,"TTNativeExpressAd#onAdClose "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onAdClose");
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG,"TTNativeExpressAd#onAdVideoBarClick "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onAdClick");
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.d(TAG,"TTNativeExpressAd#onAdShow "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event","onAdShow");
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.d(TAG,"TTNativeExpressAd#onRenderFail "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onRenderFail");
                map.putString(AD_ID,adId);
                map.putString("msg",msg);
                callBack(map);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG,"TTNativeExpressAd#onRenderSuccess "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event","onRenderSuccess");
                map.putString(AD_ID,adId);
                callBack(map);
                // Without a current activity, JS still receives onRenderSuccess, but the ad is not
                // shown.
                if(getCurrentActivity() != null){
                    ad.showInteractionExpressAd(getCurrentActivity());
                }
            }
        });
        // Ads of any other interaction type get no download listener, so JS sees no download
        // events for them.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // onIdle and onDownloadActive emit nothing, so download progress is never forwarded to JS.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.d(TAG,"TTNativeExpressAd#onDownloadPaused "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onDownloadPaused");
                map.putString("fileName", fileName);
                map.putString("appName", appName);
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.d(TAG,"TTNativeExpressAd#onDownloadFailed "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onDownloadFailed");
                map.putString("fileName", fileName);
                map.putString("appName", appName);
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.d(TAG,"TTNativeExpressAd#onDownloadFinished "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onDownloadFinished");
                map.putString("fileName", fileName);
                map.putString("appName", appName);
                // JS numbers are doubles, so the long byte count stays exact up to 2^53.
                map.putDouble("totalBytes", totalBytes);
                map.putString(AD_ID,adId);
                callBack(map);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.d(TAG,"TTNativeExpressAd#onInstalled "+adId);
                WritableMap map = Arguments.createMap();
                map.putString("event", "onInstalled");
                map.putString("fileName", fileName);
                map.putString("appName", appName);
                map.putString(AD_ID,adId);
                callBack(map);
            }
        });
    }

    /**
     * Requests a reward video for the slot. Readiness arrives later through
     * AHRewardVideoAdListener as onVideoCached. The method returns silently on an empty ID or when
     * no loader can be built for lack of an activity.
     */
    @ReactMethod
    public void loadAd(final String adId) {
        LogUtil.d(TAG,"---loadAd---"+adId);
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // The ID is set before the activity checks, so even when the load aborts, showAd and
        // releaseAd target this ID.
        this.adId = adId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .build();
        if(mTTAdNative == null){
            Activity activity = getCurrentActivity();
            if(activity == null){
                return;
            }
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            mTTAdNative = ttAdManager.createAdNative(activity);
        }

        // Reload path: the previous ad is cleared first, so show cannot display a stale ad while
        // the new one loads, since it needs both a non-null ad and the loaded flag.
        if (map.containsKey(adId) ){
            AHAdEntity entity = map.get(adId);
            // A present key with a null value stops the load entirely.
            if(entity == null){
                LogUtil.d(TAG,"-------loadAd-------entity is null");
                return;
            }
            entity.mttRewardVideoAd = null;
            mTTAdNative.loadRewardVideoAd(adSlot, new AHRewardVideoAdListener(adId));
        }else {
            AHAdEntity entity = new AHAdEntity();
            entity.mttRewardVideoAd = null;
            entity.mIsLoaded = false;
            // The entity is stored only after this check, so every load that is started has an
            // entity in the map for its listener to find.
            if(getCurrentActivity() == null){
                return;
            }
            map.put(adId,entity);
            mTTAdNative.loadRewardVideoAd(adSlot, new AHRewardVideoAdListener(adId));
        }

    }

    /**
     * Calls loadAd once per entry, in array order; each load runs its own listener, but the adId
     * field ends as the last entry.
     */
    @ReactMethod
    public void loadAds(ReadableArray adIds){
        for (int i = 0; i < adIds.size(); i++) {
            String adId = adIds.getString(i);
            loadAd(adId);
        }
    }

    /**
     * Shows the ad for the most recently loaded ID. Display is posted to the main looper because
     * it works with the activity's UI. When the ad is not ready, nothing happens and no event is
     * emitted.
     */
    @ReactMethod
    public void showAd() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.d("请先执行loadAd");
            return;
        }

        AHAdEntity entity = map.get(adId);
        if(entity == null){
            return;
        }
        if (entity.mttRewardVideoAd != null && entity.mIsLoaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Activity activityTT = getCurrentActivity();
                    // This is checked again inside the runnable because a release can clear the ad
                    // between the post and the run.
                    if (activityTT != null && entity.mttRewardVideoAd != null) {
                        entity.mttRewardVideoAd.showRewardVideoAd(activityTT);
                    }
                }
            });
        }
    }

    /**
     * Same as showAd, but for an explicit ID; it does not change the adId field.
     */
    @ReactMethod
    public void show(final String id) {
        if(!map.containsKey(id)){
            Log.d(TAG,"----AHRNAdModule-showAd-----id is not exit");
            return;
        }
        final AHAdEntity entity = map.get(id);
        if(entity == null){
            return;
        }
        // A loaded ad that has not yet reported onRewardVideoCached still has mIsLoaded false, so
        // calls made before onVideoCached do nothing.
        if (entity.mttRewardVideoAd != null && entity.mIsLoaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Activity activityTT = getCurrentActivity();
                    if (activityTT != null && entity.mttRewardVideoAd != null) {
                        entity.mttRewardVideoAd.showRewardVideoAd(activityTT);
                    }
                }
            });
        }
    }
    /**
     * Releases whatever ID loadAd or showInteractionExpressAd set last.
     */
    @ReactMethod
    public void releaseAd() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.d("请先执行loadAd");
            return;
        }
        releaseResource(adId);
    }

    /**
     * IDs never passed to loadAd are ignored with only a log line.
     */
    @ReactMethod
    public void release(String id) {
        if(!map.containsKey(id)){
            Log.d(TAG,"----AHRNAdModule-release-----id is not exit");
            return;
        }
        releaseResource(id);
    }

    /**
     * Drops the shared loader, which the next load recreates from the current activity, and clears
     * the entity's ad and loaded flag. The entity itself stays in the map, so a later loadAd for
     * the same ID takes the reload path.
     */
    private void releaseResource(String adId){
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        AHAdEntity entity = map.get(adId);
        if (entity != null){
            entity.mIsLoaded = false;
            if (entity.mttRewardVideoAd != null){
                entity.mttRewardVideoAd = null;
            }
        }
    }

    /**
     * Sends the map to JS through the device event emitter; with no context, the event is dropped
     * after nothing is logged.
     */
    private void callBack(WritableMap params) {
        if (mContext != null) {
            LogUtil.d("callBack params " + params.toString());
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(EVENT_NAME, params);
        }
    }

    /**
     * The name JS uses to find this module on the bridge.
     */
    @Override
    public String getName() {
        return "AHRNAdModule";
    }

    /**
     * Each load gets its own listener carrying its own slot ID, so callbacks from loads in flight
     * together update the right entity even after the adId field has moved on. These callbacks
     * read the entity straight from the map and rely on loadAd having stored it before the load
     * started.
     */
    class AHRewardVideoAdListener implements TTAdNative.RewardVideoAdListener{
        private String adId;
        public AHRewardVideoAdListener(String adId){
            this.adId = adId;
        }

        @Override
        public void onError(int code, String message) {
            LogUtil.d(TAG,"AHRewardVideoAdListener#onError "+adId);
            // Clearing the ad and flag keeps show from displaying anything for this slot after a
            // failed load.
            AHAdEntity entity = map.get(adId);
            entity.mttRewardVideoAd = null;
            entity.mIsLoaded = false;
            WritableMap params = Arguments.createMap();
            params.putString("event", "onVideoFailed");
            params.putString("value", message);
            params.putString(AD_ID,adId);
            callBack(params);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            LogUtil.d(TAG,"AHRewardVideoAdListener#onRewardVideoAdLoad "+adId);
            AHAdEntity entity = map.get(adId);
            // The ad is stored, but not marked ready until onRewardVideoCached sets the flag.
            entity.mIsLoaded = false;
            entity.mttRewardVideoAd = ttRewardVideoAd;
            // Forwards playback events to JS; onRewardVerify and onSkippedVideo emit nothing.
            entity.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogUtil.d(TAG,"mttRewardVideoAd#onAdShow "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event","onAdShow");
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtil.d(TAG,"mttRewardVideoAd#onAdVideoBarClick "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onAdClick");
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onAdClose() {
                    LogUtil.d(TAG,"mttRewardVideoAd#onAdClose "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onAdClose");
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.d(TAG,"mttRewardVideoAd#onVideoComplete "+adId);
                    WritableMap params = Arguments.createMap();
                    // The SDK's video completion is reported to JS as "onAdComplete".
                    params.putString("event", "onAdComplete");
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onVideoError() {
                    LogUtil.d(TAG,"mttRewardVideoAd#onVideoError "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onVideoError");
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                }

                @Override
                public void onSkippedVideo() {

                }
            });

            // Unlike bindAdListener, this attaches the download listener whatever the ad's
            // interaction type.
            entity.mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG,"mttRewardVideoAd#onDownloadPaused "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onDownloadPaused");
                    params.putString("fileName", fileName);
                    params.putString("appName", appName);
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG,"mttRewardVideoAd#onDownloadFailed "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onDownloadFailed");
                    params.putString("fileName", fileName);
                    params.putString("appName", appName);
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG,"mttRewardVideoAd#onDownloadFinished "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onDownloadFinished");
                    params.putString("fileName", fileName);
                    params.putString("appName", appName);
                    params.putDouble("totalBytes", totalBytes);
                    params.putString(AD_ID,adId);
                    callBack(params);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG,"mttRewardVideoAd#onInstalled "+adId);
                    WritableMap params = Arguments.createMap();
                    params.putString("event", "onInstalled");
                    params.putString("fileName", fileName);
                    params.putString("appName", appName);
                    params.putString(AD_ID,adId);
                    callBack(params);
                }
            });
        }
        /**
         * Marks the slot ready; the "onVideoCached" event is the point after which show or showAd
         * will actually display the ad.
         */
        @Override
        public void onRewardVideoCached() {
            LogUtil.d(TAG,"AHRewardVideoAdListener#onRewardVideoCached "+adId);
            AHAdEntity entity = map.get(adId);
            entity.mIsLoaded = true;
            LogUtil.d("AHRNAdModule onRewardVideoCached");
            WritableMap params = Arguments.createMap();
            params.putString("event", "onVideoCached");
            params.putString(AD_ID,adId);
            callBack(params);
        }
    }
}
