/*
 * Opens the car brand/series/spec picker, CarBrandWrapperActivity, for React Native and returns
 * the user's choice to a JS callback. Each select method stores its callback in the shared
 * callback field. It then starts the picker for a result under request code CHOOSE_BRAND,
 * CHOOSE_BRAND_SERIES or CHOOSE_BRAND_SERIES_SPEC. The constructor registers the module for
 * activity events, so onActivityResult receives the result. There the request code decides which
 * fields are read from the returned "allData" bundle, and the stored callback is invoked once with
 * a JSON string. If no activity is current, the callback gets "error" at once.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.view.brandlistview.CarBrandWrapperActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

import org.json.JSONObject;

public class AHRNSelectCarModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    private final static String TAG = "AHRNSelectCarModule";

    /**
     * These values serve both as the "mChooseDeep" depth passed to the picker and as request
     * codes. onActivityResult accepts only 1 to 3 and uses them to choose which result fields to
     * read.
     */
    public static final int CHOOSE_BRAND = 1;           //选择品牌
    public static final int CHOOSE_BRAND_SERIES = 2;    //选择品牌和车系
    public static final int CHOOSE_BRAND_SERIES_SPEC = 3;//选择品牌、车系 和车型


    private Context mContext;
    private Callback callback;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every result. It is cleared at the start of onActivityResult, so keys from an
     * earlier selection do not leak into the next JSON.
     */
    private HashMap<String,String> resultMap=new HashMap<>();

    public AHRNSelectCarModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        // onActivityResult is reached only through this registration; without it no stored
        // callback would ever be invoked.
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * 品牌
     */
    @ReactMethod
    public void selectBrand(Callback callback) {
        // One callback field serves all select calls, so a newer call replaces the pending one. It
        // is cleared once a result is delivered.
        Activity activity = getCurrentActivity();
        // On this path the new callback is not stored, so any earlier pending callback stays in
        // place.
        if (activity == null) {
            callback.invoke("error");
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, CarBrandWrapperActivity.class);
        intent.putExtra("mChooseDeep", CHOOSE_BRAND);
        activity.startActivityForResult(intent,CHOOSE_BRAND);
    }

    /**
     * brandId 品牌ID空时：品牌和车系 ，非空时车系选择
     */
    @ReactMethod
    public void selectSeries(String brandId, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke("error");
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, CarBrandWrapperActivity.class);
        // With a brandId the result is read as series fields only. Without one, the request code
        // is CHOOSE_BRAND_SERIES_SPEC, so brand, series and spec fields are read, even though the
        // depth passed is CHOOSE_BRAND_SERIES.
        if (!TextUtils.isEmpty(brandId)) {
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES);
            intent.putExtra("brandId", brandId);
            activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES);
        } else {
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES);
            intent.putExtra("brandId", brandId);
            activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES_SPEC);
        }

    }

    /**
     * brandId 品牌ID空时：品牌和车系 ，非空时车系选择
     */
    @ReactMethod
    public void selectSeriesWithOptions(String brandId, ReadableMap options, Callback callback) {
        // -1 marks seriesQueryType as absent, so its extra is added only when JS supplied a value.
        // showAllButton defaults to true when the key or the whole map is missing.
        int seriesQueryType = -1;
        boolean showAllButton = true;
        if (options != null) {
            if (options.hasKey("seriesQueryType")) {
                seriesQueryType = options.getInt("seriesQueryType");
            }
            if (options.hasKey("showAllButton")) {
                showAllButton = options.getBoolean("showAllButton");
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,selectSeriesWithOptions#showAllButton:" + showAllButton);
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke("error");
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, CarBrandWrapperActivity.class);
        if (!TextUtils.isEmpty(brandId)) {
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES);
            intent.putExtra("brandId", brandId);
            // The picker takes the inverse flag: showAllButton false becomes
            // isHiddenBottomButtonLoad true.
            intent.putExtra("isHiddenBottomButtonLoad", !showAllButton);
            if (seriesQueryType != -1) {
                intent.putExtra("seriesQueryType", seriesQueryType);
            }
            activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES);
        } else {
            // This follows the same split as selectSeries: an empty brandId is answered under
            // CHOOSE_BRAND_SERIES_SPEC with all three levels.
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES);
            intent.putExtra("brandId", brandId);
            intent.putExtra("isHiddenBottomButtonLoad", !showAllButton);
            if (seriesQueryType != -1) {
                intent.putExtra("seriesQueryType", seriesQueryType);
            }
            activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES_SPEC);
        }

    }

    /**
     * seriesId 车系ID
     */
    @ReactMethod
    public void selectSpec(String seriesId, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke("error");
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, CarBrandWrapperActivity.class);
        // With a seriesId, the depth is CHOOSE_BRAND_SERIES_SPEC + 1, that is 4. The id goes both
        // inside an "allData" bundle and as a plain extra. With an empty seriesId, no depth extra
        // is set. Either way the result returns under request code CHOOSE_BRAND_SERIES_SPEC.
        if (!TextUtils.isEmpty(seriesId)) {
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES_SPEC + 1);
            Bundle bundle = new Bundle();
            bundle.putString("seriesId", seriesId);
            intent.putExtra("allData", bundle);
            intent.putExtra("seriesId", seriesId);
        }
        activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES_SPEC);
    }

    /**
     * seriesId 车系ID
     */
    @ReactMethod
    public void selectSpecWithOptions(String seriesId, ReadableMap options, Callback callback) {
        // The options are read as in selectSeriesWithOptions, and specQueryType also uses -1 for
        // absent. Unlike there, the flag and query-type extras are set whether or not seriesId is
        // empty.
        boolean showAllButton = true;
        int seriesQueryType = -1;
        int specQueryType = -1;
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,selectSeriesWithOptions#showAllButton:" + showAllButton);
        }
        if (options != null) {
            if (options.hasKey("seriesQueryType")) {
                seriesQueryType = options.getInt("seriesQueryType");
            }
            if (options.hasKey("specQueryType")) {
                specQueryType = options.getInt("specQueryType");
            }
            if (options.hasKey("showAllButton")) {
                showAllButton = options.getBoolean("showAllButton");
            }
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke("error");
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, CarBrandWrapperActivity.class);
        if (!TextUtils.isEmpty(seriesId)) {
            intent.putExtra("mChooseDeep", CHOOSE_BRAND_SERIES_SPEC + 1);
            Bundle bundle = new Bundle();
            bundle.putString("seriesId", seriesId);
            intent.putExtra("allData", bundle);
            intent.putExtra("seriesId", seriesId);
        }
        intent.putExtra("isHiddenBottomButtonLoad", !showAllButton);
        if (seriesQueryType != -1) {
            intent.putExtra("seriesQueryType", seriesQueryType);
        }
        if (specQueryType != -1) {
            intent.putExtra("specQueryType", specQueryType);
        }
        activity.startActivityForResult(intent, CHOOSE_BRAND_SERIES_SPEC);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("875rn", "select car onActivityResult");
        resultMap.clear();
        // A result with another request code, or one arriving with no pending callback, is
        // ignored. In the first case the callback stays stored for a later matching result.
        if (callback == null || requestCode < CHOOSE_BRAND || requestCode > CHOOSE_BRAND_SERIES_SPEC) {
            return;
        }
        // Taken once so a delivered result is not sent again.
        Callback callback = this.callback;
        this.callback = null;
        // A null intent, as on back/cancel, is reported as returncode 1 with an empty result for
        // each of the three request codes.
        if (data == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                HashMap<String,String> map=new HashMap<>();
                jsonObject.put("returncode",1);
                jsonObject.put("message","用户主动返回");
                jsonObject.put("result",map);
                callback.invoke(jsonObject.toString());
            } catch (Exception e) {
            }
            return;
        }
        if (requestCode==CHOOSE_BRAND){
            //点击品牌
            Bundle bundle = data.getBundleExtra("allData");
            // Bundle.getInt gives 0 for a missing key, and 0 is sent as an empty string. For
            // example, brandId 33 becomes "33", while 0 becomes "".
            int brandId = bundle.getInt("brandId");
            resultMap.put("brandId", brandId == 0 ? "" : brandId + "");//品牌id
            resultMap.put("brandName", bundle.getString("brandName"));//品牌名字
            com.calbedor.mainlib.common.util.LogUtil.i("860reactnative", "onActivityResult----->>>"+new JSONObject(resultMap).toString());
            try {
                callback.invoke(new JSONObject(resultMap).toString());
            } catch (Exception e) {
            }
        }else if(requestCode == CHOOSE_BRAND_SERIES){

            if (data == null) {
                callback.invoke("error");
                return;
            }
            // This request code returns series fields only. A seriesId of 0, the default or
            // all-models choice, comes back as an empty seriesId string.
            Bundle bundle = data.getBundleExtra("allData");
            resultMap.clear();
            //默认或者全部车型
            int seriesId = bundle.getInt("seriesId");//车系id
            resultMap.put("seriesId", seriesId == 0 ? "" : seriesId + "");
            resultMap.put("seriesName", bundle.getString("seriesName"));//车系名字
            try {
                JSONObject json = new JSONObject(resultMap);
                if (seriesId == 0) {
                    //全部车型时移除车型字段
                    json.remove("specId");
                    json.remove("specName");
                }
                callback.invoke(json.toString());
            } catch (Exception e) {
            }
        }else if(requestCode == CHOOSE_BRAND_SERIES_SPEC){
            //点击车型
            Bundle bundle = data.getBundleExtra("allData");
            // All three levels are read with the same 0-to-empty rule. For example, brandId 33,
            // seriesId 0 and specId 0 give "33", "" and "". The names are passed as the bundle
            // holds them.
            int brandId = bundle.getInt("brandId");
            int seriesId = bundle.getInt("seriesId");
            int specId = bundle.getInt("specId");
            resultMap.put("brandId", brandId == 0 ? "" : brandId + "");
            resultMap.put("brandName", bundle.getString("brandName"));
            resultMap.put("seriesId", seriesId == 0 ? "" : seriesId + "");
            resultMap.put("seriesName", bundle.getString("seriesName"));
            resultMap.put("specId", specId == 0 ? "" : specId + "");
            resultMap.put("specName", bundle.getString("specName"));
            com.calbedor.mainlib.common.util.LogUtil.i("860reactnative", "onActivityResult----->>>"+new JSONObject(resultMap).toString());
            try {
                JSONObject json = new JSONObject(resultMap);
                callback.invoke(json.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
        Log.i("860reactnative", "onHostPause---->>>");
    }

    @Override
    public void onHostDestroy() {
        Log.i("860reactnative", "onHostDestroy---->>>");
    }

    @Override
    public String getName() {
        return "AHRNSelectCarModule";
    }
}
