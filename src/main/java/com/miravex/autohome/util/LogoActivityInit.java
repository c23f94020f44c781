/*
 * Runs the app's cold-start setup from the launch activity in two phases. initFirst does quick
 * work inline: the permission dialog callback, network and debug flags, the device id, a pop
 * request, an async https config fetch, and arming a one-shot first-launch event; initSecond
 * queues the heavier work (location, logs, version check, shortcut, analytics, A/B and ad
 * settings) through ColdStartupUtil.post. The static sFirstLaunchNewUserRunnable is the state they
 * share: postFirstLaunchNewUser, called from initFirst, sets it, and tryToReportFirstLaunchNewUser
 * consumes it, so the report only fires if called after initFirst. The remaining methods are
 * separate helpers for fullscreen notch layout, refreshing the device id, and a storage-permission
 * broadcast.
 */
package com.miravex.autohome.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.ahblock.AHBlockManager;
import com.calbedor.ahcrashanalysis.AHCrashAnalysis;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.business.hotfixtest.HotfixTestManager;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.listener.IPermissionCallback;
import com.calbedor.business.permission.runtime.MRequest;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.AppNotchHelper;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.prefercene.AHPreferenceUtil;
import com.calbedor.emoj.R;
import com.calbedor.logsystem.img.AHNet4ImgLogSystem;
import com.calbedor.logsystem.web.AHWebLogSystem;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.location.AHLocationClienInit;
import com.calbedor.mainlib.business.memory.AHBitmapMemoryManage;
import com.calbedor.mainlib.business.reactnative.base.instance.RNPreloadConfig;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.view.videoplayer.model.FeedBackNameTypeInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityLifecycleCallback;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.mainlib.utils.PluginLoadTestUtil;
import com.calbedor.mediaplayer.widget.AHMediaPlayerConfig;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.task.TaskHelper;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.miravex.autohome.MyApplication;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.bean.HttpsConfigEntity;
import com.miravex.autohome.block.AHBlockContext;
import com.miravex.autohome.business.popup.util.OperateUtil;
import com.miravex.autohome.debug.SharedPreferencesHelper;
import com.miravex.autohome.logsystem.AHLogSystem;
import com.miravex.autohome.logsystem.AHLogSystemGetter;
import com.miravex.autohome.safeguard.SafeGuardManager;
import com.miravex.autohome.servant.HttpsConfigServant;
import com.miravex.autohome.statistic.AHPluginStartupReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 冷启动一些逻辑处理
 */
public class LogoActivityInit {
    // 首次启动新用户的上报任务
    private static Runnable sFirstLaunchNewUserRunnable;
    /**
     * Action of the broadcast sent by refreshStorage; setPackage there limits delivery to
     * receivers in this app's own package.
     */
    private static final String ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION = "com.miravex.autohome.ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION";

    /**
     * 第一阶段初始化
     */
    public static void initFirst(Activity activity) {
        // Logs milliseconds since appStartTime under the "super-advert" tag; the matching log at
        // the end of the method brackets how long this phase takes.
        com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "LogoActivityInit#initFirst1 "+(System.currentTimeMillis()-AHBaseApplication.getInstance().appStartTime));
        // Passes the application context, which the permission callback keeps for reading its
        // SharedPreferences after this activity may be gone.
        initPermissionModule(activity.getApplicationContext());
        // 调试模式下读取平板/折叠屏模拟设置
        if (AHClientConfig.getInstance().isDebug()) {
            // Pad and fold simulation is read only in debug builds; release builds keep whatever
            // AHPadAdaptUtil already holds.
            AHPadAdaptUtil.sPadSimulator = SharedPreferencesHelper.getPadSimulator();
            AHPadAdaptUtil.sFoldSimulator = SharedPreferencesHelper.getFoldSimulator();
        }

        // These three network switches are read from stored preferences on every build, not only
        // in debug.
        AHNetConfigs.getInstance().setHttpDNSEnable(SharedPreferencesHelper.getHttpDNSDebugEnable());
        AHNetConfigs.getInstance().setReverseProxyEnable(SharedPreferencesHelper.getReverseProxyDebugEnable());
        AHNetConfigs.getInstance().setAntiHijackEnable(SharedPreferencesHelper.getAntiHijackDebugEnable());

        if (activity != null) {
            // The device id is resolved here from the application context; refreshIMEI can later
            // overwrite it in AHNetConfigs with a non-empty value.
            String phoneIMEI = AHDeviceUtils.getDeviceId(activity.getApplicationContext());
            AHNetConfigs.getInstance().setDeviceId(phoneIMEI);
        }
        AHLogSystem.getInstance().requestConfig();
        //初始化网络配置
        MyApplication.initNetworkOpt(activity.getApplicationContext());
        //重置pop静态资源
        PopHelper.resetStaticResource();

        if (OperateUtil.isShouldOpenFunction()) {
            // Pop request 152 is made only when the operate function is open; the callback accepts
            // every show and supplies no host activity.
            PopHelper.requestShow(152, new Callback() {
                @Override
                public boolean onShowSuccess() {
                    return true;
                }

                @Override
                public void onShowRejected(int errorCode, String msg) {
                }

                @Override
                public Activity getContext() {
                    return null;
                }
            });
        }
        // 调用最新服务时间戳
        ColdStartupUtil.post(new Runnable() {

            @Override
            public void run() {
                //更新用户状态
                SpHelper.setNewUserState();
                TimeStampHelper.updateStartupTime();
                TimeStampHelper.initUpdateMonitor();
                TimeStampHelper.updateTimeStamp();
            }
        });
        GexinConfigData.appStatus = 1;
        if (AHClientConfig.getInstance().isDebug()) {
            UmsAnalytics.setDebug(true);
        }
        // Starts the asynchronous https config fetch; its result is applied later in
        // onReceiveData, not before this method returns.
        initHttpsConfig();
        //首页标签
        MainTabChangeListener.getMainTabConfig();

        //增加用于打点 标识是否为首次安装
        postFirstLaunchNewUser();

        // Bitmap memory management is enabled for A/B variant "A" or any debug build; every other
        // variant, including a missing one, skips it in release.
        if ("A".equals(AHABTesting.get().getTestVersionWithVariable("memory_bitmap_release")) || AHClientConfig.getInstance().isDebug()) {
            AHBitmapMemoryManage.getInstance().init(activity.getApplication());
        }
        com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "LogoActivityInit#initFirst2 "+(System.currentTimeMillis()-AHBaseApplication.getInstance().appStartTime));
    }

    private static final String TAG = LogoActivityInit.class.getSimpleName();

    /**
     * Registers one IPermissionCallback whose location hook shows a custom prompt the first time
     * only, and whose log hook forwards permission errors; permission library logging is turned on
     * only in debug builds.
     */
    private static void initPermissionModule(Context context) {
        LogUtil.i(TAG, "initPermissionModule...");
        com.calbedor.business.permission.util.LogUtil.sLogEnable = AHClientConfig.getInstance().isDebug();
        AHPermission.addPermissionCallback(new IPermissionCallback() {

            /**
             * 定位权限弹窗
             */
            @Override
            public void onLocation(final Activity activity, final MRequest.LocationPermissionListener permissionListener) {

                // With no usable host activity the request is denied at once, so the listener
                // still gets an answer.
                if (activity == null || activity.isFinishing()) {
                    LogUtils.e("定位权限弹窗，activity isFinishing");
                    permissionListener.onDenied();
                    return;
                }
                //是否是第一次请求定位
                SharedPreferences permissionSP = AHPreferenceUtil.getSharedPreference(context, "permission");
                // The "first_location" flag becomes true once the prompt has been shown. First
                // request: false, so it is set true and the dialog follows; any later request
                // reads true and goes straight to onPermission without a dialog.
                boolean isFirstLocation = permissionSP.getBoolean("first_location", false);

                if (!isFirstLocation) {
                    SharedPreferences.Editor edit = permissionSP.edit();
                    edit.putBoolean("first_location", true);
                    edit.apply();
                } else {
                    permissionListener.onPermission();
                    return;
                }
                // The dialog has to be built on the main thread, so off-main calls are posted
                // there; the finishing check is repeated because the activity can finish before
                // the posted task runs.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null || activity.isFinishing()) {
                                LogUtils.e("定位权限弹窗，activity isFinishing");
                                permissionListener.onDenied();
                                return;
                            }
                            showDialog(activity, permissionListener);
                        }
                    });
                } else {
                    showDialog(activity, permissionListener);
                }
            }

            // Lifecycle observer for the dialog now showing; OK, Cancel and host destruction each
            // unregister it and set it to null, so the null check in onActivityDestroyed keeps
            // onDenied from firing after a button already answered.
            ActivityLifecycleCallback mCallback;

            private void showDialog(final Activity activity, final MRequest.LocationPermissionListener permissionListener) {
                // The host is matched later by hash code, since the lifecycle callback's own
                // activity parameter shadows this one.
                final int hostHashCode = activity.hashCode();
                final Application application = activity.getApplication();
                AHCustomDialog locationDialog = new AHCustomDialog(activity);
                // Title wraps the app name from AHPermission.sAppName in Chinese quotation marks.
                locationDialog.setTitle("“" + AHPermission.sAppName + "”需要获取你的定位权限");
                LayoutInflater inflater = LayoutInflater.from(activity);
                View contentView = inflater.inflate(R.layout.ahlib_first_location_layout, null);
                locationDialog.setMessageContentView(contentView);
                locationDialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionListener.onPermission();
                        if (mCallback != null) {
                            application.unregisterActivityLifecycleCallbacks(mCallback);
                            mCallback = null;
                        }
                    }
                });
                locationDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionListener.onDenied();
                        if (mCallback != null) {
                            application.unregisterActivityLifecycleCallbacks(mCallback);
                            mCallback = null;
                        }
                    }
                });
                // Observes every activity in the application and reacts only when the destroyed
                // one has the host's hash code, reporting a denial for a dialog closed by its host
                // going away.
                mCallback = new ActivityLifecycleCallback() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (hostHashCode == activity.hashCode()) {
                            if(mCallback != null){
                                LogUtils.e("定位权限弹窗所在界面强制销毁 activity is Finishing");
                                application.unregisterActivityLifecycleCallbacks(mCallback);
                                permissionListener.onDenied();
                                mCallback = null;
                            }
                        }
                    }
                };
                // Registered before show so a host destroyed while the dialog is visible is
                // already caught.
                application.registerActivityLifecycleCallbacks(mCallback);
                locationDialog.show();
            }

            /**
             * 权限错误上报
             */
            @Override
            public void onLogReport(int errorCode, int status, String result) {

                // Only the error code, status and result are filled in; the other fields are null,
                // 0 or empty.
                try {
                    AHLogSystemGetter.reportErrorLog(null, null, null, 0, null, null, errorCode, status,
                            result, "");
                } catch (Exception e) {
                    // Failures while reporting are logged and swallowed so they never propagate
                    // into the permission library's call.
                    LogUtil.e("AHLogSystemUtil", "reportAHSystemLog", e);
                }

            }
        });

    }

    /**
     * 上报首次安装
     * 未标记插件类型时准备首次启动新用户上报，并记录当前版本号
     */
    private static void postFirstLaunchNewUser() {
        // When the stored flag is false the runnable is armed and the flag set true, so only the
        // first launch after it was cleared arms the event; later launches read true and leave the
        // runnable null.
        boolean isAppPluginType = SpHelper.isAppPluginType();
        LogUtil.v("FIRST_LAUNCH_NEW_USER", String.valueOf(isAppPluginType));
        if (!isAppPluginType) {
            sFirstLaunchNewUserRunnable = new Runnable() {
                @Override
                public void run() {
                    UmsAnalytics.postEvent("first_launch_new_user");
                }
            };
            SpHelper.setAppPluginType(true);
        }
        String clientVersion = AHClientConfig.getInstance().getAhClientVersion();
        // The current client version is stored on every call, whichever branch ran.
        SpHelper.setPluginAppVersionName(clientVersion);
    }

    /**
     * 执行首次启动新用户上报（仅执行一次）
     */
    public static void tryToReportFirstLaunchNewUser() {
        if (sFirstLaunchNewUserRunnable != null) {
            // The field is cleared before run so a second call, or a call on a launch where
            // nothing was armed, does nothing. Example: fresh install arms it, the first call
            // posts "first_launch_new_user", the next call finds null.
            Runnable runnable = sFirstLaunchNewUserRunnable;
            sFirstLaunchNewUserRunnable = null;
            runnable.run();
        }
    }

    /**
     * 第二次初始化，需要启动服务等延时操作
     */
    public static void initSecond(final Activity activity) {
        // The whole second phase runs inside one task queued with ColdStartupUtil.post, not on the
        // caller's stack.
        ColdStartupUtil.post(new Runnable() {
            @Override
            public void run() {
                com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "LogoActivityInit#initSecond1 "+(System.currentTimeMillis()-AHBaseApplication.getInstance().appStartTime));
                //初始化定位组件
                AHLocationClienInit.getInstance().init();
                RNPreloadConfig.getInstance().checkToPreloadCommonInstance();
                // The log system context is set only if nothing set it earlier, so an existing
                // context is kept.
                if (AHLogSystem.getInstance().getContext() == null) {
                    AHLogSystem.getInstance().setContext(activity.getApplication());
                }
                AHLogSystem.getInstance().verifyTimeWithServer();
                AHLogSystem.getInstance().uploadLocalLogs();
                //记录首次安装
                SysUtil.setFirstUseApp(MyApplication.getContext());
                // The previous version is saved before current_version is overwritten. Example:
                // stored "10.1", client "10.2": previous becomes "10.1", current_version becomes
                // "10.2" and the shortcut step runs; if both match, that block is skipped. An
                // empty stored value, as on first use, also counts as a change.
                final String oldVersion = SpHelper.getString("current_version");
                SpHelper.setPrevousVersion(oldVersion);
                if (TextUtils.isEmpty(oldVersion) || !AHClientConfig.getInstance().getAhClientVersion().equals(oldVersion)) {
                    SpHelper.commitString("current_version", AHClientConfig.getInstance().getAhClientVersion());
                    // The shortcut is created only when action bar tabs are not shown at the
                    // bottom, and the time it takes is logged.
                    if (!SysUtil.findActionBarTabsShowAtBottom()) {
                        long beginTime = System.currentTimeMillis();
                        SysUtil.createShortCutOnce(activity);
                        ColdStartupUtil.time(" logoActivity isCreateShortCut ", beginTime);
                    }
                }


                // Uses the synchronous A/B read; the block watchdog is installed for every variant
                // except "B", including when no variant is returned.
                if (!"B".equals(AHABTesting.get().getTestVersionWithVariableSync("Android-anr-watchdog-V2"))) {

                    AHBlockManager.install(activity.getApplicationContext(), new AHBlockContext());
                }
                UmsAnalytics.startAnalytics();
                //pv测试数据显示
                if (SharedPreferencesHelper.getPvDebug()) {
                    UmsAnalytics.setDebug(true);
                } else {
                    UmsAnalytics.setDebug(false);
                }

                AHCrashAnalysis.getInstance().setPluginStartupReporter(new AHPluginStartupReporter(activity.getApplicationContext()));
                AHUIAnalysis.getInstance().setPluginParser(new AHPluginParser());
                //请求AB配置
                AHABTesting.get().requestConfig();

                //请求盾牌数据
                SafeGuardManager.fetchABTestingData();

                // 注册hotfix监听器
                if (AHClientConfig.getInstance().isPerformanceTest()) {
                    // Only performance-test builds read hotfix and plugin test data from the
                    // launch intent.
                    HotfixTestManager.get().init(activity.getIntent());
                    PluginLoadTestUtil.intSaveFile(activity.getIntent());
                }
                TaskHelper.getInstance().uploadAppStart();

                /**
                 * 增加广告SDK配置
                 * 是否拦截第三方应用下载AB测
                 */
                AdvertSDKConfig.isForbidOuterAppDownload = true;
                if ("open".equals(SdkUtil.getSdkABVersion("ad_dnld_apk"))){
                    AdvertSDKConfig.isForbidOuterAppDownload = false;
                }
                com.calbedor.mainlib.common.util.LogUtil.i("super-advert", "LogoActivityInit#initSecond2 "+(System.currentTimeMillis()-AHBaseApplication.getInstance().appStartTime));
            }
        });
    }

    /**
     * 拉取https配置
     */
    public static void initHttpsConfig() {
        // Applies the fetched https config; a null result or null lists leaves every earlier
        // setting in place.
        new HttpsConfigServant().fetchHttpsConfig(new ResponseListener<HttpsConfigEntity>() {
            @Override
            public void onReceiveData(HttpsConfigEntity result, EDataFrom eDataFrom, Object o) {
                if (result == null) {
                    return;
                }
                List<String>[] lists = result.getLists();
                if (lists == null) {
                    return;
                }
                LogUtil.v(SdkUtil.TAG_818, "HttpsConfigServant success");
                // Index 0 holds the API host list and index 1 the H5 host list.
                HttpHttpsManager.getInstance().setAPIList(lists[0]);
                HttpHttpsManager.getInstance().setH5List(lists[1]);

                // Media codec settings come from the same response and are pushed into the media
                // player config.
                AHMediaPlayerConfig.getInstance().setmIsServerOpenMediacodec(result.getMediacodecEntity().getOpenmediacodec());
                AHMediaPlayerConfig.getInstance().setmServerMediacodecSupportType(result.getMediacodecEntity().getSupporttypes());
                final ArrayList<FeedBackNameTypeInfo> nametypeList = result.getMediacodecEntity().getNametypeList();
                if (nametypeList != null && nametypeList.size() > 0) {
                    // Two parallel arrays share each index: entry i gives name [i] and type [i].
                    // Example: two entries give two arrays of length 2. A null or empty list
                    // leaves earlier arrays in the config unchanged.
                    String[] mFeedBackShowName = new String[nametypeList.size()];
                    String[] mFeedBackType = new String[nametypeList.size()];
                    for (int i = 0; i < nametypeList.size(); i++) {
                        mFeedBackShowName[i] = nametypeList.get(i).getName();
                        mFeedBackType[i] = nametypeList.get(i).getType();
                    }
                    AHMediaPlayerConfig.getInstance().setmFeedBackShowName(mFeedBackShowName);
                    AHMediaPlayerConfig.getInstance().setmFeedBackType(mFeedBackType);
                }
            }
        });
    }

    /**
     * Applies portrait notch styling and, from Android 9 on, drops the title bar and lays out
     * fullscreen; requestWindowFeature only works before the activity's content is set, so call
     * this before setContentView.
     */
    public static void compactFullScreenNotch(final Activity activity) {
        try {
            AppNotchHelper.applyOfficialNotchStyle(activity, Configuration.ORIENTATION_PORTRAIT);
            //16进制：0x504
            //10进制：1284
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View decorView = activity.getWindow().getDecorView();
                // The three flags are ORed into the current visibility so existing flags stay set;
                // together they add 0x400, 0x100 and 0x4.
                final int option = decorView.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
        } catch (Exception e) {
            // Any failure here is printed and ignored, leaving the window with its default layout.
            e.printStackTrace();
        }
    }

    /**
     * Pushes the device id to the log, network, image-log and web-log systems; an empty id leaves
     * all four with their previous value.
     */
    public static void refreshIMEI(Activity activity) {
        //获取imei号
        try {
            String phoneIMEI = AHDeviceUtils.getDeviceId(activity);
            if (!TextUtils.isEmpty(phoneIMEI)) {
                AHLogSystem.getInstance().setImei(phoneIMEI);
                AHNetConfigs.getInstance().setDeviceId(phoneIMEI);
                AHNet4ImgLogSystem.getInstance().setDeviceId(phoneIMEI);
                AHWebLogSystem.getInstance().init(activity.getApplicationContext(), phoneIMEI);
            }
            // Runs only for apps targeting below Android 6.0 and only in A/B variant "A"; it
            // reports the id the platform TelephonyManager returns directly.
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                if ("A".equals(AHABTesting.get().getTestVersionWithVariable("TargetSdkVersion22GetDeviceId"))) {
                    //上报系统直接获取到的设备号
                    String realIMei = "";
                    try {
                        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
                        realIMei = tm.getDeviceId();
                        // A null id or any exception from the telephony service is reported as an
                        // empty string, so the report is always sent.
                        if (realIMei == null) {
                            realIMei = "";
                        }
                    } catch (Exception e) {
                        realIMei = "";
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("deviceId", realIMei);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The raw id is sent as JSON under "deviceId" with fixed report codes 151000
                    // and 151002.
                    TemplateReport.generalTempReportLog(151000, 151002, "", data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshStorage(Context context) {
        // Broadcasts the storage action only when write external storage is marked always denied;
        // in both cases the result is logged.
        boolean hasAlwaysDeniedPermission = AHPermission.hasAlwaysDeniedPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasAlwaysDeniedPermission) {
            Intent intent = new Intent();
            intent.setAction(ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
        LogUtil.d(AHPermission.TAG, "refreshStorage " + hasAlwaysDeniedPermission);
    }

}
