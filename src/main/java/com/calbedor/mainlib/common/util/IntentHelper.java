/*
 * Routes the app's activity starts and broadcasts through one place. Each launch or broadcast
 * method first calls PluginTracer.isPluginsInited and then init, which caches in isPlugin whether
 * the running package equals packageName. The launch methods then pass the intent through
 * rebuildScheme, which rewrites its data URI. They record the intent with SchemeRecordUtils,
 * always or when recordScheme is true. The Context and Activity paths let
 * SchemeRecordUtils.launchWxMiniProgram take over, and otherwise the intent is started, pinned to
 * packageName in plugin mode. A failed start is caught, reported by umsStartActivityError and
 * turned into a false return; the push path also calls PushCallback and umsPushStatus.
 */
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.flutter.FlutterHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.setting.OpenFeedBackListenerManager;
import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.X5CommonBrowserConfig;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginTracer;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.mainlib.utils.SchemeFilterUtil;

/**
 * Application之间的Activity跳转统一管理类，所有的Activity跳转统一走IntentHelper
 */
public class IntentHelper {
    /**
     * Compared with the running app's package in init; in plugin mode it is also set on each
     * launched intent and broadcast, so Android resolves them only against components of that
     * package.
     */
    private static final String packageName = "com.calbedor.speed";
    private static final int PLUGIN_NOT_PLUGIN = -1; // 没插件化 走默认流程
    private static final int PLUGIN_INITLIZE = 0;  // 初始化
    private static final int PLUGIN_IS_PLUGIN = 1;  // 已经初始化 是插件化app
    /**
     * Three-state cache shared by every method: it stays PLUGIN_INITLIZE until the first init
     * call, then holds PLUGIN_IS_PLUGIN or PLUGIN_NOT_PLUGIN for the life of the process.
     */
    private static int isPlugin = PLUGIN_INITLIZE;

    /**
     * 初始化 是否是插件化的APK包
     *
     * @param context
     */
    private static void init(Context context) {
        // Only the first call reads the package name; later calls return at once, so the answer is
        // fixed by whichever context first reaches init.
        if (isPlugin != PLUGIN_INITLIZE) {
            // 已经获取到了 APP的Package 信息
            return;
        }
        // 获取当前运行的APP的 Package名称
        String myPackageName = context.getPackageName();
        // 判断是否是指定包名的 是插件化的APK
        if (packageName.equals(myPackageName)) {
            // 需要使用插件化加载 APK
            isPlugin = PLUGIN_IS_PLUGIN;
        } else {
            isPlugin = PLUGIN_NOT_PLUGIN;
        }
    }

    /**
     * 从context 启动
     *
     * @param context
     * @param intent
     */
    @Deprecated
    public static void startActivity(Context context, Intent intent) {
        // Always records the scheme and discards whether the start succeeded.
        invokeActivity(context, intent, true);
    }

    /**
     * 从context 启动，返回是否启动成功
     *
     * @param context
     * @param intent
     */
    public static boolean invokeActivity(Context context, Intent intent) {
        return invokeActivity(context, intent, true);
    }

    @Deprecated
    public static void startActivity(Context context, Intent intent, boolean recordScheme) {
        invokeActivity(context, intent, recordScheme);
    }

    /**
     * 从context 启动，返回是否启动成功
     *
     * @param context
     * @param intent
     * @param recordScheme
     */
    public static boolean invokeActivity(Context context, Intent intent, boolean recordScheme) {
        // The return value is ignored here, unlike sendBroadcast, which stops when it is false.
        PluginTracer.isPluginsInited(context, null, intent);
        // 初始化是否是插件化的APK
        init(context);
        // The rewrite runs before recording, so SchemeRecordUtils stores the final URI; the
        // reassigned result is the intent that gets started.
        intent = rebuildScheme(intent);
        if (recordScheme) {
            SchemeRecordUtils.add(context, intent);
        }

        // Recording happens before this check, so a launch taken over here is still recorded; a
        // true result counts as success and no activity is started.
        if (SchemeRecordUtils.launchWxMiniProgram(context, intent)) {
            return true;
        }
        // 判断当前是否是 插件化的APK包
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                checkBackgroudActivity(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception from the start, such as ActivityNotFoundException when nothing
                // matches, is reported with source and target details and becomes a false return.
                umsStartActivityError(context, intent, e);
                e.printStackTrace();
                return false;
            }
        } else {
            // Same steps as the plugin branch, except the intent is not pinned to packageName.
            try {
                checkBackgroudActivity(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                umsStartActivityError(context, intent, e);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public static void startPushActivity(Context context, Intent intent, String pushData, PushCallback callback) {
        invokePushActivity(context, intent, pushData, callback);
    }

    /**
     * 推送跳转逻辑，失败时回调并上报
     *
     * @param context
     * @param intent
     * @param pushData
     * @param callback
     */
    public static boolean invokePushActivity(Context context, Intent intent, String pushData, PushCallback callback) {
        // Unlike invokeActivity, this path always records the scheme and has no
        // launchWxMiniProgram shortcut.
        PluginTracer.isPluginsInited(context, null, intent);
        // 初始化是否是插件化的APK
        init(context);
        intent = rebuildScheme(intent);
        // 添加scheme
        SchemeRecordUtils.add(context, intent);
        // 判断当前是否是 插件化的APK包
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                checkBackgroudActivity(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                // The callback is optional; it receives the raw push payload and the exception
                // message, which can be null.
                if (null != callback) {
                    callback.onError(pushData, e.getMessage());
                }
                e.printStackTrace();
                // The error tag separates the two branches in the push report: the PLUGIN variant
                // for plugin mode, the plain one below otherwise.
                umsPushStatus(GexinConfigData.getPushType(), "JUMP_PUSH_LAUNCH_PLUGIN_PAGE_EXCEPTION", null, pushData);
                umsStartActivityError(context, intent, e);
                return false;
            }
        } else {
            try {
                checkBackgroudActivity(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                if (null != callback) {
                    callback.onError(pushData, e.getMessage());
                }
                e.printStackTrace();
                umsPushStatus(GexinConfigData.getPushType(), "JUMP_PUSH_LAUNCH_PAGE_EXCEPTION", null, pushData);
                umsStartActivityError(context, intent, e);
                return false;
            }

        }
        return true;
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        invokeActivityForResult(activity, intent, requestCode, true);
    }

    public static boolean invokeActivityForResult(Activity activity, Intent intent, int requestCode) {
        return invokeActivityForResult(activity, intent, requestCode, true);
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean recordScheme) {
        invokeActivityForResult(activity, intent, requestCode, recordScheme);
    }

    /**
     * 有返回结果的 跳转 逻辑
     *
     * @param activity
     * @param intent
     * @param requestCode
     * @param recordScheme
     */
    public static boolean invokeActivityForResult(Activity activity, Intent intent, int requestCode, boolean recordScheme) {
        // Same sequence as invokeActivity(Context, ...), but the result comes back to the
        // activity's onActivityResult under requestCode.
        PluginTracer.isPluginsInited(activity, null, intent);
        // 初始化是否是插件化的APK
        init(activity);
        intent = rebuildScheme(intent);
        if (recordScheme) {
            SchemeRecordUtils.add(activity, intent);
        }
        if (SchemeRecordUtils.launchWxMiniProgram(activity, intent)) {
            return true;
        }
        // 判断当前是否是 插件化的APK包
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                checkBackgroudActivity(activity, intent);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                umsStartActivityError(activity, intent, e);
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                checkBackgroudActivity(activity, intent);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                umsStartActivityError(activity, intent, e);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        invokeActivityForResult(fragment, intent, requestCode);
    }

    /**
     * 有返回结果的 跳转 逻辑
     *
     * @param fragment
     * @param intent
     * @param requestCode
     */
    public static boolean invokeActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The plugin check uses fragment.getContext() before the attached-activity check; a
        // detached fragment then returns false without recording or starting anything.
        PluginTracer.isPluginsInited(fragment.getContext(), null, intent);
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        // 初始化是否是插件化的APK
        init(activity);
        intent = rebuildScheme(intent);
        // Always records, because this overload has no recordScheme flag; it also has no
        // launchWxMiniProgram shortcut.
        SchemeRecordUtils.add(activity, intent);
        // 判断当前是否是 插件化的APK包
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                checkBackgroudActivity(activity, intent);
                // Started through the fragment so that the result is delivered to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                umsStartActivityError(activity, intent, e);
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                checkBackgroudActivity(activity, intent);
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                umsStartActivityError(activity, intent, e);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 广播
     *
     * @param context
     * @param intent
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // The broadcast is dropped without any report when PluginTracer.isPluginsInited returns
        // false.
        if (!PluginTracer.isPluginsInited(context, null, intent)) {
            return;
        }
        // 初始化是否是插件化的APK
        init(context);

        // 判断当前是否是 插件化的APK包
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the plugin branch reports receiver failures to PluginTracer; both branches
                // swallow the exception.
                PluginTracer.pluginReceiverExceptionMonitor(context, intent, e);
            }
        } else {
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 特殊跳转逻辑发生时，进行ums打点
     *
     * @param intent
     */
    private static void umsAnalytics(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String scheme = intent.getData().getScheme();
        LogUtil.d("IntentHelper", "uri:" + intent.getDataString());
        if ("autospeed".startsWith(scheme)) {
            UmsParams params = new UmsParams();
            params.put("urlscheme", intent.getData().toString(), 1);
            UmsAnalytics.postEventWithParamsStatus("outside_app_open", params);
        }
    }

    /**
     * 统一过滤点，如果需要统一对跳转action进行过滤，可在此处进行过滤
     * 【注意】：
     * 请使用 getExportScheme 代替 autospeed://
     * 请使用 getInsideScheme 代替 autospeed-inside://
     *
     * @param intent
     */
    private static Intent rebuildScheme(Intent intent) {
        // Null passes through unchanged; every later step needs an intent.
        if (null == intent) {
            return intent;
        }
        // Flutter页面的intent重建
        intent = FlutterHelper.rebuildFlutterIntent(intent);

        // 处理scheme url map替换
        Uri uri = intent.getData();
        // Only URIs whose scheme SchemeFilterUtil accepts are rewritten; each step below works on
        // the previous step's result, and the intent's data is replaced only at the end.
        if (intent.getData() != null && SchemeFilterUtil.isInFilter(uri.getScheme())) {
            // 圈子内页B方案时替换scheme
            if (intent.getDataString().startsWith(AHClientConfig.getInstance().getExportScheme() + "://club/topicdetail")) {
                if ("B".equals(SdkUtil.getSdkABVersionSync("CBOriginPlan_experiment_android"))) {
                    uri = Uri.parse(uri.toString().replace("topicdetail", "topicdetailorignal"));
                }
            }
            // Every filtered URI moves to the inside scheme with host, path and query kept, so the
            // host checks below compare against that form.
            uri = uri.buildUpon()
                    .scheme(AHClientConfig.getInstance().getInsideScheme())
                    .build();
            if ("rninsidebrowser".equals(uri.getHost()) && "1".equals(uri.getQueryParameter("bgtransparent"))) {
                uri = Uri.parse(uri.getScheme() + "://rninsidebrowser_transparent?" + uri.getEncodedQuery());
            }
            if ("setting".equals(uri.getHost())) {
                // Both privacy-policy paths open the URI from PrivacyPolicyManager in the inside
                // browser. The original query is discarded and preuri is appended as an encoded
                // url parameter.
                if ("/privacypolicy".equals(uri.getPath()) || "/privacypolicynew".equals(uri.getPath())) {
                    String preuri = PrivacyPolicyManager.getInstance().getCurrentUri();
                    uri = Uri.parse(AHClientConfig.getInstance().getInsideScheme() + "://insidebrowser?"
                            + "url=" + Uri.encode(preuri));
                }
            }

            // The authority is read after the rewrites above, so a privacy-policy URI arrives here
            // as insidebrowser and can still be moved to insidebrowserx5.
            String handleScheme = uri.getAuthority();
            if ("insidebrowser".equals(handleScheme) || "insidebrowserwk".equals(handleScheme)) {
                String ENABLE_X5WEBVIEW = AHABTesting.get().getTestVersionWithVariable("1005_ENABLE_X5WEBVIEW");
                LogUtil.i("x5webview", "###ENABLE_X5WEBVIEW:" + ENABLE_X5WEBVIEW);
                // An empty variant, "A" or "X" keeps the normal browser; any other value lets
                // X5CommonBrowserConfig decide from the url query parameter whether the authority
                // becomes insidebrowserx5.
                if (!TextUtils.isEmpty(ENABLE_X5WEBVIEW) && !"A".equals(ENABLE_X5WEBVIEW) && !"X".equals(ENABLE_X5WEBVIEW)) {
                    //进x5逻辑
                    LogUtil.i("x5webview", "uri#1:" + uri);
                    String jumpUrl = uri.getQueryParameter("url");
                    LogUtil.i("x5webview", "jumpUrl:" + jumpUrl);
                    if (X5CommonBrowserConfig.isX5CommonBrowserUrl(jumpUrl)) {
                        uri = uri.buildUpon().authority("insidebrowserx5").build();
                    }
                    LogUtil.i("x5webview", "uri#2:" + uri);
                }
            }

            if ("rninsidebrowser".equals(handleScheme)) {
                // Uri.parse throws when the url parameter is missing; the catch only logs it, and
                // the URI is still applied below.
                try {
                    //处理建议反馈url打开问题
                    Uri jumpUrl = Uri.parse(uri.getQueryParameter("url"));
                    String host = jumpUrl.getHost();
                    String path = jumpUrl.getPath();
                    if ("SettingRN".equals(host) && "/Settingfeedback".equals(path)) {
                        // Listeners are notified before the page opens; the intent itself is left
                        // as it is.
                        OpenFeedBackListenerManager.get().notifyOpenFeedBackListener();
                    }
                } catch (Exception e) {
                    LogUtil.e("view-hierarchy", null, e);
                }
            }

            // Data is set only for filtered URIs; all others keep whatever data the Flutter
            // rebuild returned.
            intent.setData(uri);
        }
        return intent;
    }

    /**
     * 跳转前的后台Activity检查，当前为空实现
     *
     * @param context
     * @param intent
     */
    private static void checkBackgroudActivity(Context context, Intent intent) {
    }

    /**
     * 上报push状态日志
     *
     * @param pushType
     * @param errorMessage
     * @param token
     * @param pushData
     */
    public static void umsPushStatus(String pushType, String errorMessage, String token, String pushData) {
        // Posts one android_push event that adds brand, device, channel and device id to the
        // caller's values; token and pushData may be null, as the launch-failure path passes a
        // null token.
        UmsParams params = new UmsParams();
        params.put("errormsg", errorMessage);
        params.put("brand", Build.BRAND);
        params.put("device", GexinConfigData.DEVICE_NAME);
        params.put("channel", AHBaseApplication.getInstance().getUMengChannelValue());
        params.put("pushtype", pushType);
        params.put("token", token);
        params.put("deviceid", GexinConfigData.getDeviceId());
        params.put("data", pushData);
        UmsAnalytics.postEventWithParamsStatus("android_push", params);
        Log.i("930push", "report#" + pushType + "#" + errorMessage);
    }


    public static void umsStartActivityError(Context context, Intent intent, Exception e) {
        // A null context or intent skips both the analytics event and the PluginTracer monitor.
        if (context == null || intent == null) {
            return;
        }
        UmsParams params = new UmsParams();
        // Missing data or component is sent as an empty string rather than left out.
        params.put("targetScheme", intent.getData() != null ? intent.getData().toString() : "");
        params.put("targetClass", intent.getComponent() != null ? intent.getComponent().getClassName() : "");
        params.put("targetInfo", intent.toString());
        // fromScheme defaults to empty and is overwritten only when the source is an Activity that
        // was launched with a data URI.
        params.put("fromScheme", "");
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                params.put("fromScheme", activity.getIntent().getData().toString());
            }
        }
        params.put("fromClass", context.getClass().getName());
        UmsAnalytics.postEventWithParamsStatus("android_start_activity_error", params);

        // 插入SDK监控异常
        PluginTracer.pluginActivityExceptionMonitor(context, intent, e);
    }


    /**
     * Failure hook for invokePushActivity, called only when starting the push target throws and
     * before the push status is reported.
     */
    public interface PushCallback {
        void onError(String pushData, String errorMessage);
    }
}
