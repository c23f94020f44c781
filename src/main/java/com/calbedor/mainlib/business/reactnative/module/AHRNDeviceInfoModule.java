/*
 * Answers React Native's device, app-setting and timestamp queries through callbacks, under the
 * module name "AHRNAppContextModule". getDeviceInfo and getAppSettings each fill a key/value map
 * from build properties, system services, preferences and helper classes. Each then wraps the map
 * as text in a JSON envelope with returncode, message and result fields. getImageState and
 * getFontSize each read one value from a plugin settings content URI and fall back to 0. Private
 * helpers supply single values, such as memory size, IP address and carrier code, to
 * getDeviceInfo.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.audit.AuditStateManager;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.view.videoplayer.utils.VideoDefinitionSPreferences;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.mainlib.utils.SimCardInfo;
import com.calbedor.net.dns.util.IpUtil;
import com.calbedor.ums.UmsAgent;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AHRNDeviceInfoModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public static final String TAG = "AHRNDeviceInfoModule";
    /**
     * The React application context, kept as a plain Context for system services, package info and
     * preferences.
     */
    private Context mContext;

    public AHRNDeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        Log.d("hotfix", "2018-5-24 hotfixdev");
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        Map<String, Object> attrs = new HashMap<>();
        try {
            String imei = DeviceHelper.getIMEI();
            // The same IMEI value is reported under both keys.
            attrs.put("getIMEI", imei);
            attrs.put("getImmutableDeviceID", imei);
            attrs.put("deviceStandardName", Build.MODEL);
            attrs.put("udid", DeviceHelper.getUniqueId(PluginContext.getInstance().getContext()));
            attrs.put("deviceBrand", Build.BRAND);
            attrs.put("totalMemorySize", getTotalMemory(mContext));

            // 获得屏幕尺寸
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;
            // Height comes first: a display 1080 wide and 1920 tall is reported as "1920x1080".
            attrs.put("screenSizeFormat", screenHeight + "x" + screenWidth);

            // 获得运营商信息
            SimCardInfo simCardInfo = new SimCardInfo(mContext);
            String providerName = simCardInfo.getProvidersName();
            // Provider codes "0", "1" and "2" map to fixed carrier names; any other code, null
            // included, gives an empty string.
            if ("0".equals(providerName)) {
                attrs.put("serviceProvider", "中国移动");
            } else if ("1".equals(providerName)) {
                attrs.put("serviceProvider", "中国联通");
            } else if ("2".equals(providerName)) {
                attrs.put("serviceProvider", "中国电信");
            } else {
                attrs.put("serviceProvider", "");
            }

            attrs.put("carrierCode", getNetProvider());
            attrs.put("getIPAddress", getIp(mContext));
            attrs.put("systemVersion", Build.VERSION.RELEASE);
            attrs.put("visitInfo", UmsAgent.getVisitInfo());

            // 网络类型
            if (NetUtil.CheckNetState()) {
                String netState = NetUtil.getNetworkType(mContext);
                switch (netState) {
                    case "NETWORK_TYPE_WIFI":
                        attrs.put("networkTypes", 0);
                        attrs.put("networkCode", 0);
                        break;
                    case "NETWORK_TYPE_2G":
                        attrs.put("networkTypes", 3);
                        attrs.put("networkCode", 3);
                        break;
                    case "NETWORK_TYPE_3G":
                        attrs.put("networkTypes", 2);
                        attrs.put("networkCode", 2);
                        break;
                    case "NETWORK_TYPE_4G":
                        attrs.put("networkTypes", 1);
                        attrs.put("networkCode", 1);
                        break;
                    case "NETWORK_TYPE_UNCONNECTED":
                        attrs.put("networkTypes", -1);
                        attrs.put("networkCode", -1);
                        break;
                    default:
                        attrs.put("networkTypes", -1);
                        attrs.put("networkCode", -1);
                        break;
                }
            } else {
                attrs.put("networkTypes", 4);
                attrs.put("networkCode", -1);
            }

            attrs.put("jailbreak", isRooted());
            attrs.put("systemName", "android");
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            attrs.put("clientVersion", versionName);
            attrs.put("network", NetUtil.CheckNetState() ? 1 : 0);
            attrs.put("inReview", AuditStateManager.get().isInAuditState());
            attrs.put("mac", AdvertDeviceHelper.getMAC());
            attrs.put("androidId", AdvertDeviceHelper.getAndroid_ID());
            attrs.put("getIDFA", "");//广告标识
            attrs.put("isInReview", AuditStateManager.get().isInAuditState()); //是否是审核状态

            // The envelope is built by joining text around the map's JSON, so the callback
            // receives one JSON string rather than a structured map.
            String result = "{"
                    + "\"returncode\": 0,"
                    + "\"message\": \"ok\","
                    + "\"result\":" + new JSONObject(attrs).toString()
                    + "}";
            Log.d(TAG, result);
            callback.invoke(result);
        } catch (PackageManager.NameNotFoundException e) {
            callback.invoke("{"
                    + "\"returncode\": 1,"
                    + "\"message\": \"package name not found\","
                    + "\"result\":" + new JSONObject(attrs).toString()
                    + "}");
        } catch (Exception e) {
            callback.invoke("{"
                    + "\"returncode\": 1,"
                    + "\"message\": \"unknow error\","
                    + "\"result\":" + new JSONObject(attrs).toString()
                    + "}");
        }

    }

    @ReactMethod
    public void getAppSettings(Callback callback) {
        Map<String, Object> attrs = new HashMap<>();

        attrs.put("getIsDisplayAd", true);
        attrs.put("getApp_Switch", getAppId());
        attrs.put("platformCode", 2);
        attrs.put("applicationCode", 2);
        attrs.put("isLowQualityImage", getImageState());
        attrs.put("fontSize", getFontSize());
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,cardNetWorkState:" + SpHelper.getOperatorCardState());
        }
        attrs.put("cardNetWorkState", SpHelper.getOperatorCardState());

        if (LogUtils.isDebug && null != this.mContext) {
            LogUtils.d(TAG, ",,,autoPlayVideo:" + VideoDefinitionSPreferences.getVideoPlayType(mContext));
        }
        if (null != this.mContext) {
            attrs.put("autoPlayVideo", VideoDefinitionSPreferences.getVideoPlayType(mContext));
        }

        String result = "{"
                + "\"returncode\": 0,"
                + "\"message\": \"ok\","
                + "\"result\":" + new JSONObject(attrs).toString()
                + "}";
        Log.d(TAG, result);
        callback.invoke(result);
    }

    /**
     * 是否低质量模式环境使用
     */
    public int getImageState() {
        int picMode = 0;
        // Queries the settings URI built from the spec data suffix plus "/getpicmode". Only a
        // reply with returncode 0 and a result object supplies picmode; a missing key or parse
        // error keeps 0.
        String result = PluginDataHelper.getData(Uri
                .parse("content://com.calbedor.plugin.setting.data.settings"
                        + AHClientConfig.getInstance().getSpecDataSuffix() + "/getpicmode")
                .buildUpon().build());
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("returncode") == 0) {
                    if (jsonObject.has("result")) {
                        jsonObject = jsonObject.getJSONObject("result");
                        picMode = jsonObject.getInt("picmode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return picMode;
    }

    /**
     * 大字改造
     */
    public int getFontSize() {
        int sizeType = 0;
        // Same lookup as getImageState but against "/getfontsize", returning result.sizetype, or 0
        // on any miss or failure.
        Uri uri = Uri
                .parse("content://com.calbedor.plugin.setting.data.settings"
                        + AHClientConfig.getInstance().getSpecDataSuffix() + "/getfontsize")
                .buildUpon().build();
        String result = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("returncode") == 0) {
                    if (jsonObject.has("result")) {
                        jsonObject = jsonObject.getJSONObject("result");
                        sizeType = jsonObject.getInt("sizetype");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sizeType;
    }

    private int getAppId() {
        String packageName = mContext.getPackageName();
        // Three known package names map to codes 1, 18 and 3; every other package gets 2.
        if ("com.miravex.autohome".equals(packageName)) {
            return 1;
        } else if ("com.calbedor.speed".equals(packageName)) {
            return 18;
        } else if ("com.calbedor.motown".equals(packageName)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 获取IP地址
     */
    private String getIp(Context context) {
        // The address comes from the IP helper alone, which is called once for the log line and
        // again for the returned value.
        Log.i("885test", "getIP--------:" + IpUtil.getLocalIPAddress());
        return IpUtil.getLocalIPAddress();
    }


    /**
     * 获取运营商类型
     */
    public static String getNetProvider() {
        // Reads the SIM operator through the plugin context rather than mContext, and returns an
        // empty string when the telephony manager reports none.
        Context context = PluginContext.getInstance().getContext();
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String providerName = "";
        if (tm.getSimOperator() != null) {
            providerName = tm.getSimOperator(); //网络号，如46000
        }
        return providerName;
    }

    @ReactMethod
    public void getTimestamp(Callback callback) {
        // The timestamp goes to the callback as is, without the returncode envelope the other
        // methods use.
        callback.invoke(TimeStampHelper.getTimeStamp());
    }

    /**
     * 获取内存大小
     */
    private long getTotalMemory(Context context) {
        long mTotal = 0;
        try {
            // Only the first line of /proc/meminfo is read. It is split on whitespace, and the
            // second token, the total in kilobytes, is scaled to bytes: "MemTotal: 3882244 kB"
            // gives 3882244 × 1024 = 3975417856. An IOException leaves 0, while a non-numeric
            // token throws NumberFormatException up to getDeviceInfo's general catch.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
            String content = localBufferedReader.readLine();
            String[] split = content.split("\\s+");
            for (String s : split) {
                Log.i(content, s + "\t");
            }

            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            mTotal = Long.valueOf(split[1]).intValue() * 1024L;

            localBufferedReader.close();
        } catch (IOException e) {
        }
        return mTotal;
    }

    /**
     * Looks only at the interface named wlan0 and writes its hardware address as upper-case hex
     * pairs joined by colons, so bytes 0x0A and 0xFF give "0A:FF". A wlan0 with no hardware
     * address gives "", and no wlan0 or any exception gives the fixed fallback.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Drops the colon left after the last pair.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, not the class name, so scripts must
        // use this name.
        return "AHRNAppContextModule";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    public boolean isRooted() {
        return false;
    }
}
