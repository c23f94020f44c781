/*
 * Serves as the app-wide Application. It runs start-up work that differs by the process type held
 * in mProcessType, and hands its lifecycle to a Hotfix wrapper built in the constructor.
 * attachBaseContext goes first: it installs MultiDex, sets the debug flag and build metadata,
 * resolves the channel values, registers the Optimus plugin framework and initialises Tinker.
 * onCreate then installs crash handlers, calls the base class and branches by process type. The
 * main process (type 1) sets up analytics and AB testing at once, posts the heavy environment
 * set-up and delays SDK and push start-up by 500 ms. Activity lifecycle callbacks are gathered in
 * mAutoActivityLifecyleCallbacks, and component and assist callbacks are forwarded to the Hotfix's
 * application.
 */
package com.miravex.autohome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.abtest.ABLoadDataObserver;
import com.calbedor.abtest.ABTestConfig;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.ahcrashanalysis.AHCrashAnalysis;
import com.calbedor.ahcrashanalysis.ICrashEventListener;
import com.calbedor.ahcrashanalysis.tracer.VisitPathQueue;
import com.calbedor.ahcrashanalysis.util.DeviceUtil;
import com.calbedor.ahshare.Constants;
import com.calbedor.ahwebdegrade.RetryConnectionMonitor;
import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.business.memoryleak.utils.LeakConfigUtils;
import com.calbedor.business.permission.listener.IMRequestState;
import com.calbedor.business.permission.util.MRequestStateObserver;
import com.calbedor.channeltool.ChannelHelper;
import com.calbedor.commontools.android.DeviceGradeClass;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.core.OptimusConfigs;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.data.BuildAbi;
import com.calbedor.framework.dexopt.InitExecutor;
import com.calbedor.framework.hook.PluginInjector;
import com.calbedor.framework.tools.L;
import com.calbedor.framework.ui.SkinMode;
import com.calbedor.logsystem.img.AHNet4ImgLogSystem;
import com.calbedor.logsystem.web.AHWebLogSystem;
import com.calbedor.logsystem.web2.WebErrorMonitor;
import com.calbedor.mainlib.bean.NotificatiionToolEntity;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.reactnative.base.instance.RNPreloadConfig;
import com.calbedor.mainlib.business.reactnative.base.manager.AHRNPropertyManager;
import com.calbedor.mainlib.business.reactnative.utils.RNBundleUpdateManagerHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.test.H5PerformanceManager;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.helper.SkinModeHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.manager.window.AHFloatWindowManager;
import com.calbedor.mainlib.common.memory.AHMemoryStatusMananger;
import com.calbedor.mainlib.common.mvp.AHAbsMVPFragmentActivity;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.common.util.AntiDebugUtil;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.PackageNameManager;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHActivityRecycleMananger;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.littleVideo.utils.impl.LvSupport;
import com.calbedor.mainlib.servant.HuaweiNotifyServant;
import com.calbedor.mainlib.utils.AHLogSystemUtil;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.HuaweiNotificationTools;
import com.calbedor.mainlib.utils.MemoryTestUtils;
import com.calbedor.mainlib.utils.PluginLoadTestUtil;
import com.calbedor.mainlib.utils.abtest.AHABLogReporterFactory;
import com.calbedor.mainlib.utils.abtest.AHABNetworkClient;
import com.calbedor.mainlib.utils.abtest.AHParamsGetter;
import com.calbedor.mediaplayer.widget.AHMediaPlayerConfig;
import com.calbedor.platform.player.util.PlatFromVideoInitHelper;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.AHRequestOptimizeControl;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.dns.DNSConfigs;
import com.calbedor.net.error.AHError;
import com.calbedor.net.img.AHImgHeader;
import com.calbedor.net.img.AHImgInterceptRequest;
import com.calbedor.net.img.AHImgNetworkConfigs;
import com.calbedor.net.img.RetryRequestInterceptor;
import com.calbedor.net.img.StartRequestInterceptor;
import com.calbedor.onekeylogin.AHOenKeyLogin;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.speed.BuildConfig;
import com.calbedor.speed.R;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheConfig;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.calbedor.webview.view.AHWebViewClient;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.broadcast.VoiceFloatBroadCast;
import com.miravex.autohome.business.leack.AHLeakCanaryReportHelper;
import com.miravex.autohome.business.push.util.PushUtil;
import com.miravex.autohome.common.net.AHNetLogSystemStrategy;
import com.miravex.autohome.debug.DebugRequestMonitor;
import com.miravex.autohome.debug.SharedPreferencesHelper;
import com.miravex.autohome.debug.floatview.AhABTesinInterruptor;
import com.miravex.autohome.debug.hook.HookHelper;
import com.miravex.autohome.hotfix.AHLogImp;
import com.miravex.autohome.hotfix.AHTinkerReport;
import com.miravex.autohome.hotfix.HotFixManager;
import com.miravex.autohome.logsystem.AHLogSystem;
import com.miravex.autohome.logsystem.utils.CrashHelper;
import com.miravex.autohome.logsystem.utils.LogSpUtils;
import com.miravex.autohome.plugin.PluginDownloadThread;
import com.miravex.autohome.plugin.PluginUtils;
import com.miravex.autohome.safeguard.SafeGuardManager;
import com.miravex.autohome.servant.DynamicStartupServant;
import com.miravex.autohome.statistic.AHWebReporter;
import com.miravex.autohome.statistic.ApplicationOptData;
import com.miravex.autohome.statistic.ColdLoadOptimize;
import com.miravex.autohome.statistic.PushLoadOptimize;
import com.miravex.autohome.util.AHLogReporter;
import com.miravex.autohome.util.ActivityLifecycleUtil;
import com.miravex.autohome.util.AntiHicker;
import com.miravex.autohome.util.AppStaticInit;
import com.miravex.autohome.util.MainActivityInit;
import com.miravex.autohome.util.MultiProcessSpUtils;
import com.miravex.autohome.util.SysUtil;
import com.facebook.react.bridge.UiThreadUtil;
import com.nostra13.universalimageloader.utils.ImageHttpDNSHelper;
import com.q.Qt;
import com.sijla.callback.QtCallBack;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.entry.ApplicationLifeCycle;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tinker.sample.android.util.Hotfix;

/**
 * 整个项目的Application。
 */
public class MyApplication extends AHBaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener, ApplicationLifeCycle {
    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Holds every callback passed to the registerActivityLifecycleCallbacks override. The
     * aggregate object is registered on the hotfix application only while its callbackses list is
     * non-empty, so each activity event is dispatched from this one registration.
     */
    AutoActivityLifecyleCallbacks mAutoActivityLifecyleCallbacks = new AutoActivityLifecyleCallbacks();

    static {
        // Runs once when the class is loaded, which is before the constructor, attachBaseContext
        // and onCreate.
        AppStaticInit.init();
    }

	/**
	 * Set by initX5WebView once it has decided whether to start the X5 environment, so later calls
	 * return at once whichever way the AB variant went.
	 */
	private static boolean sInitedX5WebView;

	/**
	 * Assigned only in onCreate, after super.onCreate(). getInstance() returns null before that
	 * point, and for good in process type 11, which returns before reaching the assignment.
	 */
	private static MyApplication sInstance; // 全局单例对象
	private AtSkinObserable mAtSkinObservable;
	/**
	 * Static per process; initLogSystem sets it to true as its last setup step and
	 * isLogSystemInited exposes it.
	 */
	private static boolean mLogSystemInited;

	/**
	 * Created in onCreate for every process that gets past the process-type switch, but attached
	 * as a receiver only by registerNetworkMonitor, which runs inside initAppMainProcessEnv.
	 */
	private NetworkMonitor networkMonitor;
	/**
	 * Replaced each time an activity is created and unregistered on each create and destroy.
	 * unregisterReceiver is wrapped in try/catch because the same receiver can already have been
	 * removed by an earlier event.
	 */
	VoiceFloatBroadCast mReceiver;

	/**
	 * Static guard that lets initQTSDK post its SDK start at most once per process, even though
	 * both the success and the failure AB callbacks call it.
	 */
	private static boolean mIsQtInit;

    /**
     * Passed as the appId of the TTAdConfig built in initTtAdSdk.
     */
    private static final String TT_AD_SDK_APP_ID = "YOUR_TT_AD_APP_ID";

	/**
	 * Built in the only constructor. Lifecycle, component and assist callback registration, attach
	 * hooks and patch-path lookups all go through it, so it has to exist before attachBaseContext
	 * runs.
	 */
	private Hotfix mHotFix;
	/**
	 * First set in attachBaseContext from FLAG_DEBUGGABLE. onCreate can later turn it on through
	 * the global debug preference, and every later init step reads it.
	 */
	private boolean mIsDebug;

	/**
	 * Created lazily by startTimeForHuaweiNotification and cancelled and nulled when the app goes
	 * to the background. A cancelled java.util.Timer throws IllegalStateException on schedule, so
	 * nulling it makes the next call build a fresh one.
	 */
	private Timer mTimer = null;

	public static MyApplication getInstance() {
		return sInstance;
	}

	/**
	 * Receives the Tinker start parameters and passes them, together with this object as the
	 * lifecycle target, to a new Hotfix. Nothing else is set up here; all initialisation waits for
	 * attachBaseContext and onCreate.
	 */
	public MyApplication(Application application, int tinkerFlags,
						 boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
						 long applicationStartMillisTime, Intent tinkerResultIntent) {
		mHotFix = new Hotfix(application, tinkerFlags,
				tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
				tinkerResultIntent, this);
	}

	@Override
	public void onCreate() {
        // Debug-only timing log: the number printed is the milliseconds elapsed since the base
        // application's appStartTime.
        if (mProcessType == 1 && AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert","MyApplication#onCreate1 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        Log.d("super-advert","**********MyApplication************" + mProcessType);

        // Process type 11 skips everything: no crash handlers, no sInstance, no hotfix hook and no
        // one-key login set-up.
        if (mProcessType == 11) {
            return;
        }

        // Runs before super.onCreate(), so crashes thrown from the base class start-up already
        // reach the handlers installed here. At this point mIsDebug still holds the value set in
        // attachBaseContext.
        initCrashAnalysis();

        // 判断调试器是否挂载
        AntiDebugUtil.runAntiDebugCheck(getApplicationContext(), getPackageName());

        // Start timestamp for the whole onCreate. ApplicationOptData.applicationCreateTime is
        // computed from it in the main-process branch below.
        long time = System.currentTimeMillis();
		super.onCreate();

		// The global debug preference can only switch debug on; a debuggable build is never turned
		// off here. mIsDebug is re-read right after so the change reaches every later step.
		if (SharedPreferencesHelper.getGlobalDebug()) {
			AHClientConfig.getInstance().setDebug(true);
		}
        mIsDebug = AHClientConfig.getInstance().isDebug();

		ColdStartupUtil.time("Application super.onCreate()",time);
		// initLogSystem and initNewLogSystem fetch channel values through getInstance(), so any
		// branch that calls them must run after this assignment.
		sInstance = this;

        initVisitPath(mProcessType);

		// A chained assignment: the L flag and the utility LogUtil flag both receive mIsDebug.
		L.debugLogEnable = com.miravex.autohome.util.LogUtil.isDebug = mIsDebug;
		if (ColdStartupUtil.flag_debug){
			ColdStartupUtil.time("Channel UMeng = " + getUMengChannelValue() +" Channel UMS = " + getUMSChannelValue());
		}

		// The labels set in initVisitPath name the process types: 0 unknown, 1 main, 2 baidu, 3
		// patch, 4 hotfix, 5 ahcrash, 6 push, 7 channel, 8 LittleVideoShot, 9 MemoryService, 10
		// AHMicroVideo. Any other value does nothing here.
		switch (mProcessType) {
		case 0:
			initLogSystem();
            break;
        case 1: {
            // initUmsAnalytics registers an AB load observer before initABTest builds and applies
            // the AB configuration, so the observer is in place before AB loading begins.
            initUmsAnalytics();
            initABTest();
            // IO密集型初始化，RN等
            ColdStartupUtil.post(new Runnable() {
                @Override
                public void run() {
                    initAppMainProcessEnvSync();
                }
            });

            // 主进程
            ColdStartupUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBaiduSDK(getApplicationContext());
                    initPush();
                }
            }, 500);

        }
        break;
		case 2:
			// 百度进程
			initBaiduSDK(getApplicationContext());
			HookHelper.hookInit(this);
			break;
		// Types 3 and 4 share this branch. Inside initNetworkAndLogSystem, type 4 also reads its
		// network switches from the multi-process preferences.
		case 3:
		case 4:
			// 独立进程
			initLogSystem();
			initNetworkAndLogSystem(getApplicationContext());
			break;
		// Crash-reporting process: it sets up the log system, uploads stored crash logs and
		// uploads page-tracking data that was not yet handled.
		case 5:
			L.w("initLogSystem @ Process:5");
			initLogSystem();
			// 上传崩溃日志
			SafeGuardManager.startUploadLog(this);
            UmsAnalytics.uploadUnHandleTrackPageInfo(this);
			break;
		// Push process: sets the device id on the network config before regist. The hourly
		// notification request starts only when the AB variable android_nitification_push_process
		// returns "A".
		case 6:
			String deviceId = AHDeviceUtils.getDeviceId(getApplicationContext());
			AHNetConfigs.getInstance().setDeviceId(deviceId);
			AHNetConfigs.getInstance().regist(getApplicationContext());
			HookHelper.hookInit(this);
			if(shouldAddPushProcess()){
				startTimeForHuaweiNotification();
			}
			break;
		case 7:
			ColdStartupUtil.postDelayed(new Runnable() {
				@Override
				public void run() {
					initPush();
				}
			},500);
			HookHelper.hookInit(this);
			break;
		// Types 8 and 10 run the same steps and differ only in the process name given to
		// initNewLogSystem.
		case 8:
			initNetworkAndLogSystem(this);
			initLogSystem();
			initNewLogSystem("LittleVideoShot");
			initFresco();
			initMediaPlayerConfig();
			break;
        case 9:
            LeakConfigUtils.setLeakConfig(AHLeakCanaryReportHelper.getLeakConfig());
            break;
		case 10:
			// 微视频独立进程
			initNetworkAndLogSystem(this);
			initLogSystem();
			initNewLogSystem("AHMicroVideo");
			initFresco();
			initMediaPlayerConfig();
			break;
		default:
			break;
		}

		// Reached by every process except type 11, after the per-process work.
		mHotFix.hookLoadedApk(getBaseContext(), this);
		networkMonitor = new NetworkMonitor();
		// In the main process, cancelBoom runs first and only when the AB variant is "B"; boom()
		// then runs in either case.
		if (mProcessType == 1) {
			// 黑匣子
			if ("B".equals(AHABTesting.get().getTestVersionWithVariableSync("android_black_boom_cancel"))) {
				BlackBox.getInstance().cancelBoom();
				LogUtils.d(TAG,"cancelBoom");
			}
			BlackBox.getInstance().boom();
			// Passes this application to the private overload that takes an Application. That
			// overload's registration lands in the override further down, which collects the
			// callback into mAutoActivityLifecyleCallbacks.
			registerActivityLifecycleCallbacks(this);
			// Records when onCreate ended and how long it took, in milliseconds from the timestamp
			// taken before super.onCreate().
			ApplicationOptData.applicationCreateEnd = System.currentTimeMillis();
			ApplicationOptData.applicationCreateTime = ApplicationOptData.applicationCreateEnd - time;
			ColdStartupUtil.time("Application onCreate",time);
            if (mIsDebug) {
                LogUtil.i("super-advert","MyApplication#onCreate2 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
            }
        } else {
			// Non-main processes set the plugin framework here; the main process does it inside
			// initAppMainProcessEnv.
			PluginUtils.setPluginFramework();
		}

        // 一键登录相关的初始化
        AHOenKeyLogin.init(this, "18", "5", "app.android.speed");
	}

	//初始化X5WebView
	private void initX5WebView(){
		// An empty AB value or variant "A" or "X" marks the work done without starting X5. Any
		// other variant calls initX5Environment, whose callbacks only log. The flag is set right
		// after the call, not when the callbacks arrive.
		com.miravex.autohome.util.LogUtil.i("x5webview","initX5WebView");
		if (sInitedX5WebView) return;
		String abVersion = AHABTesting.get().getTestVersionWithVariable("1005_ENABLE_X5WEBVIEW");
		com.miravex.autohome.util.LogUtil.i("x5webview","###ENABLE_X5WEBVIEW:"+abVersion);
		if (TextUtils.isEmpty(abVersion) || ("A".equals(abVersion)|| "X".equals(abVersion))){
			sInitedX5WebView = true;
			return;
		}
		QbSdk.initX5Environment(MyApplication.this,  new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
				com.miravex.autohome.util.LogUtil.i("x5webview","initX5Environment");
			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				com.miravex.autohome.util.LogUtil.i("x5webview","onViewInitFinished "+isX5Core);
			}
		});

		sInitedX5WebView = true;
	}

	/**
	 * Kept in a field so onActivityDestroyed can hand this same callback object to
	 * VoicePlayViewHolder together with the application.
	 */
	Application.ActivityLifecycleCallbacks callBacks;
    /**
     * Builds one callback that drives the voice-broadcast feature, registers it on app and returns
     * it; a null app returns null and registers nothing. Created, resumed and destroyed events
     * each send a broadcast restricted to this package with voice_type onCreate, onResumed or
     * onDestroyed.
     */
    private Application.ActivityLifecycleCallbacks registerActivityLifecycleCallbacks(final Application app) {
		if (app==null) return null;
		callBacks = new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {


				// The process type is read again through ColdStartupUtil instead of mProcessType.
				// Outside process 1, the resumed activity's class name goes out by broadcast; in
				// process 1, VoicePlayViewHolder is called directly.
				if (ColdStartupUtil.getProcessType(getApplicationContext()) != 1){
					//语音播报
					Intent intent = new Intent(ANDROID_INTENT_ACTION_VOICE_BROADCAST);
					intent.setPackage(activity.getPackageName());
					intent.putExtra(KEY_INTENT_FLAG, true);
					intent.putExtra(KEY_INTENT_ACITIVITY_NAME, activity.getClass().getName());
					sendBroadcast(intent);
				}else{
					//语音播报
					VoicePlayViewHolder.getSingleton().onResumeForMyApplication(activity);
				}

				// 将语音播报的广播放到主进程中发送
				Intent voiceIntent = new Intent();
				// Sent for every resumed activity in every process. setPackage limits delivery to
				// receivers inside this app.
				voiceIntent.setAction("com.calbedor.mainlib.business.ttssdk.VOICE_BROADCAST");
				voiceIntent.setPackage(getPackageName());
				voiceIntent.putExtra("voice_type","onResumed");
				sendBroadcast(voiceIntent);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				//语音播报
				VoicePlayViewHolder.getSingleton().onDestroyedForMyApplication(activity, app, callBacks);

				// Removes the receiver registered in onActivityCreated. Any exception, such as it
				// being removed already, is logged and ignored.
				if (mReceiver != null) {
					try {
						unregisterReceiver(mReceiver);
					} catch (Exception e) {
						LogUtils.e(TAG,".unregisterReceiver(EXCEPTION:" + e.getMessage());
					}
				}

				// 将语音播报的广播放到主进程中发送
				Intent voiceIntent = new Intent();
				voiceIntent.setAction("com.calbedor.mainlib.business.ttssdk.VOICE_BROADCAST");
				voiceIntent.setPackage(getPackageName());
				voiceIntent.putExtra("voice_type","onDestroyed");
				sendBroadcast(voiceIntent);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// instanceof is false for null, so only a created MainActivity starts the
				// notification timer.
				if(activity != null && activity instanceof MainActivity){
					startTimeForHuaweiNotification();
				}

				// Drops the previous receiver before a new one is made, so at most one
				// VoiceFloatBroadCast instance stays registered from these callbacks.
				if(mReceiver != null){
					try {
						unregisterReceiver(mReceiver);
					}catch (Exception e){
						LogUtils.e(TAG,"onActivityCreated# unregisterReceiver(EXCEPTION:" + e.getMessage());
					}
				}
				try {
					// Registers a fresh receiver for ANDROID_INTENT_ACTION_VOICE_BROADCAST, the
					// action that onActivityResumed sends from non-main processes.
					mReceiver = new VoiceFloatBroadCast();
					IntentFilter filter = new IntentFilter();
					filter.addAction(ANDROID_INTENT_ACTION_VOICE_BROADCAST);
					registerReceiver(mReceiver, filter);
				}catch (Exception e){
					LogUtils.e(TAG,",,,,,,onActivityCreated#registerReceiver E:" + e.getMessage());
				}

				// 将语音播报的广播放到主进程中发送
				Intent voiceIntent = new Intent();
				voiceIntent.setAction("com.calbedor.mainlib.business.ttssdk.VOICE_BROADCAST");
				voiceIntent.setPackage(getPackageName());
				voiceIntent.putExtra("voice_type","onCreate");
				sendBroadcast(voiceIntent);
			}
		};
		app.registerActivityLifecycleCallbacks(callBacks);
		return callBacks;
    }

	/**
	 * Public action string shared by the sending side in onActivityResumed and the receiver filter
	 * in onActivityCreated.
	 */
	public static final String ANDROID_INTENT_ACTION_VOICE_BROADCAST = "android.intent.action.Voice_broadcast";
	private static final String KEY_INTENT_FLAG = "KEY_INTENT_FLAG";
	private static final String KEY_INTENT_ACITIVITY_NAME = "KEY_INTENT_ACITIVITY_NAME";


	//1. 是否添加push进程
	private static boolean shouldAddPushProcess(){
		// Returns true only for the exact variant "A"; null, empty or any other variant returns
		// false.
		String value = AHABTesting.get().getTestVersionWithVariable("android_nitification_push_process");
		if(com.miravex.autohome.util.LogUtil.isDebug){
			com.miravex.autohome.util.LogUtil.d(TAG,",,,,android_nitification_push_process:(A/B):" + value);
		}
		return "A".equals(value);
	}

	//2.定时请求通知栏工具接口
	private void startTimeForHuaweiNotification(){
		// Does anything only on API 28 or 29 when the lowercased manufacturer matches the string
		// below. It then schedules a task first after 500 ms and then every 3600 * 1000 =
		// 3,600,000 ms (one hour). Each run hops to the UI thread and requests notification-tool
		// data unless the key_sp_notication preference is false.
		int version = Build.VERSION.SDK_INT;
		if (LogUtils.isDebug) {
			LogUtils.d(TAG, ",,,,Build.VERSION.SDK_INT：" + version);
		}
		String brand = Build.MANUFACTURER;
		brand = brand.toLowerCase();
		if(LogUtils.isDebug){
			LogUtils.d(TAG,",,,,当前厂商：" + brand);
		}
		// Both conditions must hold; for example API 30, or API 29 with a different manufacturer,
		// leaves the method without scheduling anything.
		if((version == Build.VERSION_CODES.P || version == Build.VERSION_CODES.Q) && brand.equals("huawei") ){
			if (LogUtils.isDebug) {
				LogUtils.d(TAG, "华为 target28/29 ：" + brand + "。，，Version:" + version);
			}
			if(null == mTimer){
				mTimer = new Timer();
			}
			// Every call adds another scheduled task to the existing timer, so the timer is
			// cancelled in the background callback to stop all of them at once.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					UiThreadUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The preference defaults to true, so the request goes out unless the
							// flag was stored as false.
							boolean flagNotifacation = SpHelper.getBoolean("key_sp_notication", true);
							if (LogUtils.isDebug) {
								LogUtils.d(TAG, ",,,,flagNotifacation：" + flagNotifacation);
							}
							if(!flagNotifacation){
								return;
							}
							if (LogUtils.isDebug) {
								LogUtils.d(TAG, ",,,请求通知栏工具接口 ");
							}
							HuaweiNotifyServant huaweiNotifyServant = new HuaweiNotifyServant();
							huaweiNotifyServant.requestNotify(new ResponseListener<NotificatiionToolEntity>() {
								@Override
								public void onReceiveData(NotificatiionToolEntity result, EDataFrom from, Object tag) {
									if (LogUtils.isDebug) {
										LogUtils.d(TAG, ",,,请求通知栏工具接口 success! ");
									}
									// Only the success callback is overridden; the fetched entity
									// is handed to HuaweiNotificationTools as the dynamic
									// notification data.
									HuaweiNotificationTools.getInstance().setDynamicNotify(result);
								}
							});
						}
					});

				}
			},500,3600 * 1000);

		}
	}


	/**
	 * 初始化主进程所需的环境（同步）
	 *
	 * @return Whether the environment was already initialized before this call.
	 */
	public boolean initAppMainProcessEnvSync() {
		// Double-checked locking on the volatile isAppMainProcessEnvInitialized and initLock. It
		// returns the state seen before this call: the first caller, which runs the set-up, gets
		// false, and later callers get true. If the set-up throws, the flag stays false and the
		// next call tries again.
		boolean initialized = isAppMainProcessEnvInitialized;
		if (!initialized) {
			// 等待子线程执行完成
			synchronized (initLock) {
				initialized = isAppMainProcessEnvInitialized;
				if (!initialized) {
					initAppMainProcessEnv();
				}
			}
		}
		return initialized;
	}

    /**
     * 初始化 运营 SDK
     */
    private void initOperateSDK() {
        // Maps each operate item's pvdata into UmsParams and reports it. "click" and "show" use
        // their own event calls; any other type falls back to postEvent with the raw map. Null
        // items, null data or empty data are skipped, and exceptions during reporting are printed,
        // not thrown.
        OperateReportManager.init(new OperateReportManager.PVReporter() {
            @Override
            public void reportPV(OperateItemBean itemBean, String eventType, String clickORshow) {
                if (itemBean == null || itemBean.pvdata == null || itemBean.pvdata.isEmpty()) {
                    return;
                }
                UmsParams umsParams = new UmsParams();
                try {
                    for (String key : itemBean.pvdata.keySet()) {
                        umsParams.put(key, itemBean.pvdata.get(key));
                    }
                    if ("click".equals(clickORshow))
                        UmsAnalytics.postEventWithParams(eventType, umsParams);
                    else if ("show".equals(clickORshow))
                        UmsAnalytics.postEventWithShowParams(eventType, umsParams);
                    else
                        UmsAnalytics.postEvent(AHBaseApplication.getContext(), eventType, null, (HashMap) itemBean.pvdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },  AHClientConfig.getInstance().getAhClientVersion(),SpHelper.getOperatorCardState());
    }

	/**
	 * 初始化主进程所需的环境
	 *
	 */
	private void initAppMainProcessEnv() {
        // Runs the full main-process set-up once. The flag is checked again here because this
        // method can also be entered without the lock, from the posted runnable through
        // initAppMainProcessEnvSync.
        if (mIsDebug) {
            LogUtil.i("super-advert","MyApplication#initAppMainProcessEnv1 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
		if (!isAppMainProcessEnvInitialized) {
			long time = System.currentTimeMillis();
			// Records whether this launch is a first install or an update; MainActivityInit reads
			// the result.
			MainActivityInit.isFirstInstall = SysUtil.isFirstInstallOrUpdate(this);
			mAtSkinObservable = AtSkinObserable.getInstance();
			SkinMode.skinmode = SkinModeHelper.getSkinMode();
			// Registers this application as the common preference listener, so
			// onSharedPreferenceChanged receives skin mode changes.
			SpHelper.registerCommonPrefChangeListener(this);
			//广告sdk初始化
			AdvertSDKUtil.initAdvertSDK(this);
			//初始化运营sdk
            initOperateSDK();

            // isInitOdex returns false on two listed device models; the plugin package list comes
            // from getPluginList.
            InitExecutor.init(isInitOdex(), getPluginList());

			// The new template log system starts before the older log system and the network
			// layer, so their reports have a template reporter ready.
			initNewLogSystem("main_process");
			initLogSystem();
            {
                long time6 = System.currentTimeMillis();
                initNetworkAndLogSystem(getApplicationContext());
                ColdStartupUtil.time("initNetworkAndLogSystem ",time6);
            }
			initMediaPlayerConfig();
			AHUIAnalysis.getInstance().setDebugLogEnabled(mIsDebug);
			AHUIAnalysis.getInstance().init(this);
			AHFloatWindowManager.getInstance().init(this);
			// Ties foreground and background switches to the notification timer, app-status
			// broadcasts, AB config refresh and video cache clean-up.
			registerActivityLifecycleCallbacks4AppStatus();
			// Registers the receiver that onCreate created, so it only receives connectivity
			// changes in the main process.
			registerNetworkMonitor();
			initRNConfig();
			initMemoryStatusWatcher();
			initActivityRecycleMananger();
			UmsAnalytics.clearUnHandleTrackPageInfo(this);
			initPermissionMonitor();
			initWebViewConfig();

			LvSupport.init(this);
			PluginUtils.setPluginFramework();
			HookHelper.hookInit(this);

			//内存泄露初始化
			AHLeakCanaryReportHelper.initLeackCanary(this);
			// 插件下载监听
			PluginDownloadThread.initPluginDownloadBridge();
			// Plugin 分享 面板 autokey 初始化
			initShareKey();

			// Attaches a reporter for web errors before the ad SDK starts.
			WebErrorMonitor.getInstance().setMonitorHelper(new AHWebReporter());
			initTtAdSdk(this);
			ColdStartupUtil.time("initAppMainProcessEnv", time);
			// Set last, after every step has finished, so a thread that reads the volatile flag as
			// true sees a fully set-up environment.
			isAppMainProcessEnvInitialized = true;
            if (mIsDebug) {
                LogUtil.i("super-advert","MyApplication#initAppMainProcessEnv2 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
            }
        }

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the skinmode and autoskinmode keys notify the skin observable; it stays null until
		// the main environment has been set up, and before that the change is ignored.
		if (key.equals("skinmode") || key.equals("autoskinmode")) {
			if (mAtSkinObservable != null) {
				mAtSkinObservable.notifySkinChange();
			}
		}
	}

	@NonNull
	private String[] getPluginList() {
		// Package names handed to InitExecutor.init together with the odex decision.
		return new String[]{"com.calbedor.main.article",
				"com.calbedor.main.me",
				"com.calbedor.main.car",
				"com.calbedor.main.club",
				"com.calbedor.plugin.uchuang",
				"com.calbedor.plugin.usedcarhome",
				"com.calbedor.plugin.setting"};
	}

	/**
	 * Compares the lowercased device model with two listed models and returns false on a match,
	 * which disables odex init. Any exception while reading the model is swallowed and the result
	 * is true.
	 */
	public boolean isInitOdex(){
		try {
			switch (Build.MODEL.toLowerCase()){
				case "mx4":
				case "mx5":
					ColdStartupUtil.time(" isInitOdex = " + Build.MODEL.toLowerCase());
					return false;
			}
		}catch (Exception e){
		}
		return true;
	}

    private void initShareKey() {
        // Copies the share platform keys from AHKeyConstant into the share library's static
        // Constants. It has to run before any share panel opens.
        Constants.WX_APP_ID = AHKeyConstant.SHARE_WX_APP_ID;
        Constants.WX_APP_SECRET = AHKeyConstant.SHARE_WX_APP_SECRET;
        Constants.SINA_APP_KEY = AHKeyConstant.SHARE_SINA_APP_KEY;
        Constants.SINA_APP_SECRET = AHKeyConstant.SHARE_SINA_APP_SECRET;
        Constants.REDIRECT_URL = AHKeyConstant.REDIRECT_URL;
        Constants.SCOPE = AHKeyConstant.SCOPE;

        // Show flags for the share panel: three entries are enabled and the other six are hidden.
        Constants.WECHAT_SHOW = true;
        Constants.WECHAT_FRIENDS_SHOW = true;
        Constants.WECHAT_FAVORITE_SHOW = false;
        Constants.QQ_SHOW = false;
        Constants.QQ_ZONE_SHOW = false;
        Constants.SINA_SHOW = true;
        Constants.ALIPAY_SHOW = false;
        Constants.CARFRIEND_SHOW = false;
        Constants.MYUPDATE_SHOW = false;

        // Scheme and icon that the share library uses for links back into this app and for its
        // default image.
        Constants.SHARE_SCHEME = "autospeed://";
        Constants.SHARE_ICON_DRAWABLE_RES = R.drawable.share_icon;
        Constants.DEFAULT_IMAGE_URL_LOGO = "https://app2.autoimg.cn/appdfs/g2/M00/73/EF/autohomecar__ChwFql7_6r2AK2a6AABgfEZtgvA836.png";
    }

	private void initPush() {
		// Push set-up failures are printed and swallowed so start-up continues; the elapsed time
		// is logged either way.
		long time2 = System.currentTimeMillis();
		try {
			PushUtil.initPush(MyApplication.this, mProcessType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ColdStartupUtil.time("PushUtil.initPush( ",time2);

	}

	private void initNewLogSystem(String processName) {
		// An empty value or variant "A" or "X" sets temporary disabling of retry reports; any
		// other variant clears it.
		String abVersion = AHABTesting.get().getTestVersionWithVariable("1010_TEMP_DISABLE_RETRY_REPORT");
		com.miravex.autohome.util.LogUtil.i(TAG,"###TEMP_DISABLE_RETRY_REPORT:"+abVersion);
		if (TextUtils.isEmpty(abVersion) || ("A".equals(abVersion)|| "X".equals(abVersion))){
			AHLogReportSystem.getInstance().setTempDisableRetryReport(true);
		}else{
			AHLogReportSystem.getInstance().setTempDisableRetryReport(false);
		}
		// Reads the UMS channel through getInstance(), which needs sInstance assigned in onCreate
		// first.
		String umsChannel = MyApplication.getInstance().getUMSChannelValue();
		AHLogReportSystem.enableDebugLog(mIsDebug);
		String deviceId = AHDeviceUtils.getDeviceId(this);
		// The processName argument labels the template reports that this process sends.
		TemplateReport.getInstance().init(getApplicationContext(), deviceId, umsChannel, "0", "18", processName);
	}

	private void registerActivityLifecycleCallbacks4AppStatus() {
		// The listener lives in AHUIAnalysis, so it fires only after AHUIAnalysis.init has run in
		// the main environment set-up.
		AHUIAnalysis.getInstance().addAppForeBackSwitchListener(new AHUIAnalysis.AppForeBackSwitchListener() {
			@Override
			public void onAppSwitchToForeground() {
				// Coming to the foreground restarts the hourly notification timer, broadcasts
				// status 0 and asks AB testing to fetch its config again.
				startTimeForHuaweiNotification();
				Intent intent = new Intent();
				intent.setAction(ACTION_APP_STATUS_CHANGE);
				intent.setPackage(getPackageName());
				intent.putExtra(KEY_OF_APP_STATUS, APP_STATUS_FOREGROUND);
				sendBroadcast(intent);
				// 触发舱拉取配置
				AHABTesting.get().requestConfig();
			}

			@Override
			public void onAppSwitchToBackground() {
				// The timer is cancelled and dropped on background, so hourly requests run only
				// while the app is in the foreground.
				if(mTimer != null){
					try {
						mTimer.cancel();
					}catch (Exception e){
						LogUtils.e(TAG,",,,,TIME_Cancel E:" + e.getMessage());
					}
					mTimer = null;
				}
				Intent intent = new Intent();
				intent.setAction(ACTION_APP_STATUS_CHANGE);
				intent.setPackage(getPackageName());
				intent.putExtra(KEY_OF_APP_STATUS, APP_STATUS_BACKGROUND);
				sendBroadcast(intent);
				// Broadcasts status 1 and then asks the video cache to drop its data when the app
				// moves to the background.
				VideoCacheManager.getInstance().deleteCacheWhenSwitchBackground();
			}
		});
	}

    /**
     * Action and extra key for the app-status broadcast; its value is 0 for foreground and 1 for
     * background.
     */
    private final static String ACTION_APP_STATUS_CHANGE = "com.calbedor.app_status_change";
    private final static String KEY_OF_APP_STATUS = "app_status";
    private final static int APP_STATUS_FOREGROUND = 0;
    private final static int APP_STATUS_BACKGROUND = 1;

    private void initMediaPlayerConfig() {

        // The video cache runs on its own single-thread executor, with a limit of 1024 * 1024 *
        // 1024 = 1,073,741,824 bytes (1 GiB).
        VideoCacheConfig config =  new VideoCacheConfig.Builder(this)
                .workerThread(AHCustomExecutors.newSingleThreadExecutor())
                .maxCacheSize(1024 * 1024 * 1024)
                .build();

        // Hardware decoding starts off; the check below can switch it on for listed devices only.
        AHMediaPlayerConfig.getInstance()
                .debug(mIsDebug)
                .enableMediaCodec(false)// 硬解是否开启
                .init(getContext())
                .setCacheConfig(config);
        PlatFromVideoInitHelper.init(getContext());

        boolean isEnabled = false;
        // Exact model names compared without case; a match sets isEnabled and stops the loop.
        String modelWhiteList[] = {"SM-G9350","SM-G9300","ZUK+Z2121","ZUK+Z2131","vivo Xplay6"};
        String curModel = Build.MODEL;
        for (String item : modelWhiteList) {
            if (item.equalsIgnoreCase(curModel)) {
                isEnabled = true;
                break;
            }
        }

		// Hardware decoding needs both a listed model and the video_player_switch variant "B".
		if (isEnabled && "B".equals(SdkUtil.getSdkABVersionSync("video_player_switch"))) {
            AHMediaPlayerConfig.getInstance().enableMediaCodec(true);
        }

		// 播放器高清相关开关
		if ("A".equals(AHABTesting.get().getTestVersionWithVariable("video_high_quality"))) {
			if (2 == DeviceGradeClass.get(getContext())) {
				// 可以开高清
				AHMediaPlayerConfig.getInstance().setEnableHighQuality(true);
			}
		}

	}

	/**
	 * Gives the request optimiser a 10000 ms value, or 20000 ms on a first install or update.
	 */
	public static void initNetworkOpt(Context context){
		int time = 10000;
		if(SysUtil.isFirstInstallOrUpdate(context)){
			time = 20000;
		}
		AHRequestOptimizeControl.init(context,time);
	}

	// 初始化渠道号
    private void initChannels(Context context){

		// Resolves the three channel strings, stores them on the base application and never
		// throws: any exception is logged and the previous values are kept.
		if (mProcessType == 1 && mIsDebug) {
            LogUtil.i("super-advert","MyApplication#initChannels1 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
		try{
			// 获取渠道号
			String channel1 = "";
			String channel2 = "";
			String channel3 = "";
			// Gives PluginContext a context if it has none yet, since attachBaseContext runs
			// before any other set-up would.
			if (PluginContext.getInstance().getContext() == null) {
				PluginContext.getInstance().setContext(context);
			}

			// 如果本机保留的versionName跟当前(系统返回的)的不一样渠道重新取、一样则从本地读
            if (!AHClientConfig.getInstance().getAhClientVersion().equals(SharedPreferencesHelper.getPreVersion())) {
                // When the stored version differs from the current client version, for example
                // after an update, the channels are read again from the package and cached with
                // the new version. Otherwise the cached values are used.
                String[] channels = ChannelHelper.getChannels(this, "channel1", "channel2", "channel3");
                channel1 = channels[0];
                channel2 = channels[1];
                channel3 = channels[2];
				// 读取好的渠道号放到SharedPreferences中
				SharedPreferencesHelper.setChannel1Name(channel1);
				SharedPreferencesHelper.setChannel2Name(channel2);
				SharedPreferencesHelper.setChannel3Name(channel3);
				SharedPreferencesHelper.setPreVersion(AHClientConfig.getInstance().getAhClientVersion());
			} else {
				// 从本地读取
                channel1 = SharedPreferencesHelper.getChannel1Name();
                channel2 = SharedPreferencesHelper.getChannel2Name();
                channel3 = SharedPreferencesHelper.getChannel3Name();

                // Missing cached values get fixed defaults: channel1 pvdebug, channel2 umdebug,
                // channel3 hcdebug.
                if (TextUtils.isEmpty(channel1)) {
                    channel1 = "pvdebug";
                }
                if (TextUtils.isEmpty(channel2)) {
                    channel2 = "umdebug";
                }
                if (TextUtils.isEmpty(channel3)) {
                    channel3 = "hcdebug";
                }
                // 如果都不为空的说明本地成功读到了，反之则重新从apk中读
                if (TextUtils.isEmpty(channel1) || TextUtils.isEmpty(channel2) || TextUtils.isEmpty(channel3)) {
					String[] channels = ChannelHelper.getChannels(this, "channel1", "channel2", "channel3");
                    channel1 = channels[0];
                    channel2 = channels[1];
                    channel3 = channels[2];
				}
			}

			// code about channel
			if (TextUtils.isEmpty(channel3)) {
			    channel3 = "hcdebug";
			}
			if (TextUtils.isEmpty(channel1)) {
				channel1 = "pvdebug";
			}
			if (TextUtils.isEmpty(channel2)) {
				channel2 = "umdebug";
			}

			// channel3 feeds the HuiChuan value, channel1 the UMS value and channel2 the UMeng
			// value; the empty checks just above guarantee none of them is empty.
			setHuiChuanChannelValue(channel3);
			setUMSChannelValue(channel1);
			setUMengChannelValue(channel2);

			if (mProcessType == 1) {
                Log.i("channel","PV Channel:"+getUMSChannelValue()+" HC Channel:"+getHuiChuanChannelValue()+" UM Channel:"+getUMengChannelValue()+" ");
			}
		} catch (Exception e){
			LogUtil.e("channel",null,e);
		}
        if (mProcessType == 1 && mIsDebug) {
            LogUtil.i("super-advert","MyApplication#initChannels2 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

	}

	@Override
	protected void attachBaseContext(final Context base) {
		// The base context is attached before anything else here, since every later step uses this
		// application as a context.
		super.attachBaseContext(base);

        if (mProcessType == 1 && mIsDebug) {
            LogUtil.i("super-advert","MyApplication#attachBaseContext1 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

		long ctime = System.currentTimeMillis();

		// MultiDex.install comes before any code that may load classes from secondary dex files.
		MultiDex.install(this);

		// Debug comes from the manifest's FLAG_DEBUGGABLE bit; onCreate may later force it on
		// through the global debug preference.
		AHClientConfig.getInstance().setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		mIsDebug = AHClientConfig.getInstance().isDebug();
        Optimus.setDebugMode(mIsDebug);
		if (com.miravex.autohome.util.LogUtil.isDebug)
			com.miravex.autohome.util.LogUtil.i(TAG,"Tinker Load Cost -->"+(SystemClock.elapsedRealtime() - mHotFix.getApplicationLike().getApplicationStartElapsedTime()));
		// Fixed build id and build time recorded in the client config for reporting.
		AHClientConfig.getInstance().setBuildId(268218);

		AHClientConfig.getInstance().setBuildTime(1612493688259L);
		AHClientConfig.getInstance().setPerformanceTest(BuildConfig.PERFORMANCE_TEST);

		// 初始化渠道号
		initChannels(base);

		// 初始化SafeGuard
		SafeGuardManager.init(this, getUMSChannelValue(), mIsDebug);

		// Optimus gets the package name, is registered with the armeabi ABI and receives a
		// fallback listener that returns the original base context whenever it has no application
		// context.
		OptimusConfigs.setPackageName(getPackageName());
		Optimus.register(base, base.getPackageName(), BuildAbi.armeabi);
		Optimus.setContextIsNullListener(new Optimus.IContextIsNullListener() {
			@Override
			public Context getNewApplicationContext() {
				return base;
			}
		});


		// Timestamp for logging how long initTinker itself takes.
		long beginInitTinker = SystemClock.elapsedRealtime();

		// Starts Tinker with the app's report and log classes; the patch paths read just below
		// come from the ApplicationLike it sets up.
		mHotFix.initTinker(new AHTinkerReport(),new AHLogImp());

		if (com.miravex.autohome.util.LogUtil.isDebug)
			com.miravex.autohome.util.LogUtil.i(TAG,"fter initTinker Cost -->"+(SystemClock.elapsedRealtime() - mHotFix.getApplicationLike().getApplicationStartElapsedTime())+"; initTinker self-cost-->"+(SystemClock.elapsedRealtime() - beginInitTinker));
		// Must follow initTinker because it reads the patch resource and library paths. The last
		// call injects the hotfix application's base context into the plugin framework.
		handlePluginFrameWork(mHotFix);
		handleTinkerApplicaiotn();

		// Total attachBaseContext time in milliseconds, kept in ApplicationOptData.
		ApplicationOptData.applicationAttachBaseContextTime = (System.currentTimeMillis() - ctime);
		ColdStartupUtil.time("Application attachBaseContext" + ApplicationOptData.applicationAttachBaseContextTime);
        if (mProcessType == 1 && mIsDebug) {
            LogUtil.i("super-advert","MyApplication#attachBaseContext2 " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
	}

	private void handlePluginFrameWork(Hotfix hotfix) {
		// Hands Tinker's patch resource path and native library paths to Optimus so plugins can
		// use patched files; empty results leave the Optimus settings untouched.
		ApplicationLike applicationLike = hotfix.getApplicationLike();
		List<String> resouceLsit = new ArrayList<>();

		String resourcePath = TinkerApplicationHelper.getPatchResPath(applicationLike);
		if (!TextUtils.isEmpty(resourcePath)) {
			resouceLsit.add(resourcePath);
			OptimusConfigs.setExternResPaths(resouceLsit);
			com.miravex.autohome.util.LogUtil.e(TAG, "setExternResPaths-->" + resouceLsit);
		}
		List<String> libSoList = TinkerApplicationHelper.getPatchLibsPaths(applicationLike);
		if (!CollectionUtils.isEmpty(libSoList)) {
			OptimusConfigs.setExternLibPaths(libSoList);
			com.miravex.autohome.util.LogUtil.e(TAG,"setExternLibPaths-->"+libSoList);
		}
	}

	private void handleTinkerApplicaiotn() {
		PluginInjector.injectBaseContext(mHotFix.getApplication());
	}

    /**
     * Webview缓存初始化
     */
    private void initWebViewConfig() {
        WebViewConfig webViewConfig = new WebViewConfig();

        // Uses the SD card cache directory when it exists and falls back to the root cache
        // directory otherwise. Caching itself is turned off on the config.
        File file = DiskUtil.SaveDir.getSDCARDVcloudCache();

        webViewConfig.setmCacheEnable(false).setmCacheFilter(null);

        if (file != null && file.exists()) {
            webViewConfig.setmCachePath(file.getAbsolutePath());
        } else {
            webViewConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        webViewConfig.setShouldOverLoadingURL(false).setUseCustomView(false);
        WebViewCacheManager.getInstence().init(webViewConfig);
    }

    /**
     * RN配置信息初始化,接口配置下发的RN配置
     */
    private void initRNConfig() {
        // Sets the RN update library's debug flag before the update manager and preload config
        // start.
        com.calbedor.business.rnupdate.util.LogUtil.isDebug = mIsDebug;
        // rn Manager init
        RNBundleUpdateManagerHelper.init(this);
        // rn config init
        RNPreloadConfig.getInstance().initRNManagerConfig();
        // rn性能监控加入
        if (AHClientConfig.getInstance().isPerformanceTest()) {
            // RN performance monitoring runs only when the client config is in performance-test
            // mode.
            AHRNPropertyManager.get().init(true);
        }
    }

    /**
     * 内存监听初始化
     */
    private void initMemoryStatusWatcher() {
        AHMemoryStatusMananger.getInstance().init(this);
        // init must come before startWatch; the memory manager is given this application first.
        AHMemoryStatusMananger.getInstance().startWatch();
    }

    /**
     * activity回收,循环检测事件初始化
     */
    private void initActivityRecycleMananger() {
        AHActivityRecycleMananger.getInstance().init(this);
        AHActivityRecycleMananger.getInstance().enableActivityRecycleWatch();
    }

	/**
	 *
	 * 触点初始化
	 */
	private void initUmsAnalytics(){
		// Starts analytics and lifecycle tracking, then waits for AB data to load. Success and
		// failure both call initQTSDK, so the SDK start does not depend on AB loading succeeding.
		UmsAnalytics.initAnalytics(this);
		//埋点日志
		ActivityLifecycleUtil.init(this);

		AHABTesting.get().registLoadObserver(new ABLoadDataObserver() {
			@Override
			public void onSuccess() {
				initQTSDK();

			}

			@Override
			public void onFailed() {
				initQTSDK();
			}
		});
	}

	private synchronized void initQTSDK() {
		// Synchronized and guarded by the static mIsQtInit, so concurrent AB callbacks start the
		// SDK at most once. It returns early outside the main process and for AB variant "A" or
		// "X".
		if (mProcessType != 1){
			return;
		}
		final String channel = AHBaseApplication.getInstance().getUMSChannelValue();
        String versionCode = SdkUtil.getSdkABVersion("9121_QTSDK_TEST");
        com.miravex.autohome.util.LogUtil.i("QuestMobile", "ab version:" + versionCode);
        if ("A".equals(versionCode) || "X".equals(versionCode)) {
            return;
        }
        if (mIsQtInit) {
            return;
        }
        // Set before posting, so a second caller returns even if the posted task has not run yet.
        mIsQtInit = true;

        com.miravex.autohome.util.LogUtil.i("QuestMobile", "init");
		ColdStartupUtil.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The application's Linux uid, as a string, is passed to Qt.init together with
					// the UMS channel; any exception from the call is printed and ignored.
					String uid = String.valueOf(getApplicationInfo().uid);
					Qt.init(MyApplication.this, channel, uid, new QtCallBack() {
						@Override
						public void uploadCallBack(JSONObject jsonObject) {
							com.miravex.autohome.util.LogUtil.i("QuestMobile", jsonObject.toString());

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 初始化AHNetConfigs
	 * 初始化AHImgNetworkConfigs
	 *
	 */
    private void initNetworkAndLogSystem(Context context) {

        // Configures the network layer, DNS, log-system switches, image request interceptors and
        // the web log system. It then registers a global response observer that reports sampled
        // success or failure.
        AHNetConfigs.getInstance().setXposedExist(AntiHicker.isXposedExist());

        //初始化AHNetConfigs
        if (mIsDebug) {
            // Only debug builds apply the HttpDNS, reverse proxy and anti-hijack switches stored
            // in debug preferences.
            AHNetConfigs.getInstance().setHttpDNSEnable(SharedPreferencesHelper.getHttpDNSDebugEnable()); // HttpDNS
            AHNetConfigs.getInstance().setReverseProxyEnable(SharedPreferencesHelper.getReverseProxyDebugEnable()); // 反代
            AHNetConfigs.getInstance().setAntiHijackEnable(SharedPreferencesHelper.getAntiHijackDebugEnable()); // 防劫持
        }
        AHNetConfigs.getInstance().enableDebugLog(mIsDebug); //网络层debug开关
        AHNetConfigs.getInstance().enableRuntimeLog(mIsDebug); //网络层runtime日志上传
        // Timeout ping reporting is on unless the tcp_time_out_ping variant is exactly "close".
        boolean openPing = !"close".equals(SdkUtil.getSdkABVersion("tcp_time_out_ping"));
        AHNetConfigs.getInstance().setReportPingForTimeout(openPing);
        // Process 1 requests startup settings from the server. Process 4 takes its three network
        // switches from the multi-process preferences, overriding any debug values set above, and
        // preloads one domain.
        switch (mProcessType) {
            case 1:
                requestStartupSettings();
                break;
            case 4:
                AHNetConfigs.getInstance().setHttpDNSEnable(MultiProcessSpUtils.getHttpDNSDebugEnable()); // HttpDNS
                AHNetConfigs.getInstance().setReverseProxyEnable(MultiProcessSpUtils.getReverseProxyDebugEnable()); // 反代
                AHNetConfigs.getInstance().setAntiHijackEnable(MultiProcessSpUtils.getAntiHijackDebugEnable()); // 防劫持
                AHNetConfigs.getInstance().setHttpDNSPreloadDomains("optimus.calbedor.com.cn");
                break;
        }

        // 反代 ab降级开关
        String abVersion = AHABTesting.get().getTestVersionWithVariable("host_proxy_switch_engine");
        com.miravex.autohome.util.LogUtil.i(TAG, "###host_proxy_switch_engine:" + abVersion);
        // Variant "B" turns the host proxy off; any other value leaves the library default.
        if ("B".equals(abVersion)) {
            AHNetConfigs.getInstance().setHostProxy(false);
        }

		// Request recording is a debug-preference feature that starts only when that preference is
		// set.
		if (SharedPreferencesHelper.getRecordBusReq()) {
			DebugRequestMonitor.getInstance().starDebugRecordBusReq(getApplicationContext());
		}

		//DNS更新间隔10分钟
		DNSConfigs.setGlobalDomainValidTime(10 * 60 * 1000);
		//窄域名解析更新间隔修改为5分钟
		DNSConfigs.setNarrowDomainValidTime(5 * 60 * 1000);

        // IPV6灰度开关
        String v6Version = AHABTesting.get().getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY");
        // Variant "B" enables IPv6 DNS and anything else disables it. The validity times set just
        // above are 10 * 60 * 1000 = 600,000 ms for global domains and 5 * 60 * 1000 = 300,000 ms
        // for narrow domains.
        com.miravex.autohome.util.LogUtil.i(TAG, "###DNS 1080_NETWORK_IPV6_APPLY:" + v6Version);
        if ("B".equals(v6Version)) {
            DNSConfigs.setIPV6DNSEnable(true);
        } else {
            DNSConfigs.setIPV6DNSEnable(false);
        }

        // Fixed network settings: slow-request logging on, a queue size of 8 and HTTP/2 off.
        AHNetConfigs.getInstance().setReportSlowLog(true);
        AHNetConfigs.getInstance().setQueueSize(8);
        AHNetConfigs.getInstance().setEnableHttp2(false);

        // Filled by the AB switches below and then passed to the init calls of the network and
        // image log systems.
        boolean isNewLogSystemV1 = false;
        boolean isRetryBatchReport = false;
        boolean isAlarmBatchReport = false;
        boolean isNetAlarmTinyLog = false;

        abVersion = AHABTesting.get().getTestVersionWithVariable("1010_USE_NEW_LOGSYSTEM");
        com.miravex.autohome.util.LogUtil.i(TAG, "###USE_NEW_LOGSYSTEM:" + abVersion);
        // An empty value or "A" or "X" keeps the old log system for network, image and web
        // logging; any other variant enables the new one in all three.
        if (TextUtils.isEmpty(abVersion) || ("A".equals(abVersion) || "X".equals(abVersion))) {
            AHNetLogSystemStrategy.getInstance().setEnableNewLogSystem(false);
            AHNet4ImgLogSystem.getInstance().setEnableNewLogSystem(false);
            AHWebLogSystem.getInstance().setEnableNewLogSystem(false);
        } else {
            isNewLogSystemV1 = true;
            AHNetLogSystemStrategy.getInstance().setEnableNewLogSystem(true);
            AHNet4ImgLogSystem.getInstance().setEnableNewLogSystem(true);
            AHWebLogSystem.getInstance().setEnableNewLogSystem(true);
        }

        abVersion = AHABTesting.get().getTestVersionWithVariable("1000_USE_NEW_LOGSYSTEM_RETRY_BATCH");
        com.miravex.autohome.util.LogUtil.i(TAG, "###USE_NEW_LOGSYSTEM_RETRY_BATCH:" + abVersion);
        // Unlike the other switches, an empty value enables retry batching, along with "B" and
        // "X"; for example "A" turns it off.
        if (TextUtils.isEmpty(abVersion) || ("B".equals(abVersion) || "X".equals(abVersion))) {
            isRetryBatchReport = true;
            AHNetLogSystemStrategy.getInstance().setEnableRetryBatchReport(true);
            AHNet4ImgLogSystem.getInstance().setEnableRetryBatchReport(true);
        } else {
            AHNetLogSystemStrategy.getInstance().setEnableRetryBatchReport(false);
            AHNet4ImgLogSystem.getInstance().setEnableRetryBatchReport(false);
        }

        abVersion = AHABTesting.get().getTestVersionWithVariable("1000_USE_NEW_LOGSYSTEM_ALARM_BATCH");
        com.miravex.autohome.util.LogUtil.i(TAG, "###USE_NEW_LOGSYSTEM_ALARM_BATCH:" + abVersion);
        // Alarm batching is off for empty, "A" or "X". Other variants turn it on and also set
        // isNetAlarmTinyLog, which only the image log system receives.
        if (TextUtils.isEmpty(abVersion) || ("A".equals(abVersion) || "X".equals(abVersion))) {
            AHNetLogSystemStrategy.getInstance().setEnableAlarmBatchReport(false);
            AHNet4ImgLogSystem.getInstance().setEnableAlarmBatchReport(false);
        } else {
            isAlarmBatchReport = true;
            isNetAlarmTinyLog = true;
            AHNetLogSystemStrategy.getInstance().setEnableAlarmBatchReport(true);
            AHNet4ImgLogSystem.getInstance().setEnableAlarmBatchReport(true);
        }

        // Blocked WebView URLs are reported as template log 130000 with sub-code 131003 and the
        // URL text.
        AHWebViewClient.setEnableNotAllowed(true);
        AHWebViewClient.setNotAllowedListener(new AHWebViewClient.NotAllowedListener() {
            @Override
            public void onNotAllowed(String url) {
                TemplateReport.generalTempReportLog(130000,
                        131003,
                        "url:" + url, null);
            }
        });

        // The strategy is initialised before AHNetConfigs, and both use the same device id used by
        // the image and web log systems below.
        String deviceId = AHDeviceUtils.getDeviceId(this);
        AHNetLogSystemStrategy.getInstance().init(getApplicationContext(), deviceId, isNewLogSystemV1, isAlarmBatchReport, isRetryBatchReport);
        AHNetConfigs.getInstance().init(getApplicationContext(), deviceId);

        ImageHttpDNSHelper.getInstance().enableDebugLog(mIsDebug);
        AHNet4ImgLogSystem.getInstance().setDebugLogEnabled(mIsDebug);
        AHNet4ImgLogSystem.getInstance().init(getApplicationContext(), deviceId, isNewLogSystemV1, isAlarmBatchReport, isNetAlarmTinyLog);

		// 初始化AHImgNetworkConfigs
        AHImgNetworkConfigs.getInstance().setDebugLogEnabled(mIsDebug);
		// Rewrites every image request URL through HttpHttpsManager before it is sent, passing the
		// Host header value if there is one. If several Host headers exist, the last one wins;
		// with none, null is passed.
		AHImgNetworkConfigs.getInstance().addOverallStartRequestInterceptor(new StartRequestInterceptor() {
			@Override
			public AHImgInterceptRequest intercept(AHImgInterceptRequest request) {
				String hostName = null;
				for (AHImgHeader header : request.headers()) {
					if ("Host".equalsIgnoreCase(header.key())) {
						hostName = header.val();
					}
				}

				String apiUrl = HttpHttpsManager.getInstance().getCurAPIUrl(request.url(), hostName);
				request.url(apiUrl);
				return request;
			}
		});

		// The same rewrite is applied when a request is retried, so retries also go to the current
		// API URL.
		AHImgNetworkConfigs.getInstance().addOverallRetryRequestInterceptor(new RetryRequestInterceptor() {
			@Override
			public AHImgInterceptRequest intercept(AHImgInterceptRequest request) {
				String hostName = null;
				for (AHImgHeader header : request.headers()) {
					if ("Host".equalsIgnoreCase(header.key())) {
						hostName = header.val();
					}
				}

				String apiUrl = HttpHttpsManager.getInstance().getCurAPIUrl(request.url(), hostName);
				request.url(apiUrl);
				return request;
			}
		});

		if (SharedPreferencesHelper.getRecordImgReq()) {
			DebugRequestMonitor.getInstance().starDebugRecordImgReq(getApplicationContext());
		}

        AHWebLogSystem.getInstance().setDebugLogEnabled(mIsDebug);
        AHWebLogSystem.getInstance().init(getApplicationContext(), deviceId);

        // Every base servant response counts toward the success-rate report: data received counts
        // as success, an error as failure.
        AHBaseServant.registerObserver(new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object result, EDataFrom from, Object tag) {
                reportNetRequestSuccessRate(true);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                reportNetRequestSuccessRate(false);
            }
        });

    }

    private void reportNetRequestSuccessRate(boolean requestSuccess) {
        // Release builds report only when nextInt(50) returns 1, which is 1 in 50 responses (2%);
        // debug builds report every response.
        if (!mIsDebug) {
            // 正式环境采样上报
            Random random = new Random();
            if (random.nextInt(50) != 1) {
                return;
            }
        }

        JSONObject extra = new JSONObject();
        try {
            String abVersion = AHABTesting.get().getTestVersionWithVariable("host_proxy_switch_engine");
            extra.put("hostProxyAB", abVersion);
            extra.put("requestSuccess", requestSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code 194000 is sent with sub-code 194001 for success or 194002 for failure; the extra
        // JSON carries the host proxy variant and the result.
        TemplateReport.generalTempReportLog(194000,
                requestSuccess ? 194001 : 194002,
                "", extra.toString());
    }

    /**
     * 获取预加载的域名.
     */
    private void requestStartupSettings() {
        // Starts the request for startup settings, such as preload domains, with this application
        // as context.
        DynamicStartupServant servant = new DynamicStartupServant();
        servant.requestStartupSettings(this);
    }

    /**
     * 初始化日志
     *
     */
    private void initLogSystem() {
        // Needs getInstance() to be set, since it reads the UMS channel from it. A missing
        // province or city id becomes "0", and the user agent is URL-encoded before it is passed
        // on.
        AHLogSystem.getInstance().enableDebugLog(mIsDebug);
        MyApplication info = MyApplication.getInstance();
        String umsChannel = info.getUMSChannelValue();
        String deviceId = AHDeviceUtils.getDeviceId(this);
        String provinceId = LocationHelper.getInstance().getCurrentProvinceId(false);
        provinceId = TextUtils.isEmpty(provinceId) ? "0" : provinceId;
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        cityId = TextUtils.isEmpty(cityId) ? "0" : cityId;
         AHLogSystem.getInstance().init(getApplicationContext(), umsChannel, URLEncoder.encode(NetConstant.USER_AGENT), deviceId, provinceId, cityId, "0",
                Integer.parseInt("2"),null,"18");

        String abVersion = AHABTesting.get().getTestVersionWithVariable("performance_log_report_985");
        if ("B".equals(abVersion)) {
            // Variant "B" passes 1 to setForceRandom on the log system; other values leave it
            // untouched.
            AHLogSystem.getInstance().setForceRandom(1);

        }

        // The flag is set before AHLogReporter is told, so code reached from onLogSystemInit sees
        // isLogSystemInited() as true.
        mLogSystemInited = true;
		AHLogReporter.onLogSystemInit();
	}

		/**
		 * Per-process flag; it stays false in processes whose branch does not call initLogSystem.
		 */
		public static boolean isLogSystemInited() {
			return mLogSystemInited;
		}

	private void initVisitPath(int processType) {
	    // Tags crash visit paths with a label per process type; unlisted types leave the default
	    // path unchanged.
	    switch (processType) {
            case 0:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.unknown");
                break;
            case 1:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.main");
                break;
            case 2:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.baidu");
                break;
            case 3:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.patch");
                break;
            case 4:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.hotfix");
                break;
            case 5:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.ahcrash");
                break;
            case 6:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.push");
                break;
            case 7:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.channel");
                break;
            case 8:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.LittleVideoShot");
                break;
            case 9:
                VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.MemoryService");
                break;
			case 10:
				VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.AHMicroVideo");
				break;
            default:
                break;
        }
    }

    private void initCrashAnalysis() {
        // Sets the visit path, the debug flag and the activity and fragment base classes to trace,
        // then installs one listener for Java crashes and one for native crashes.
        initVisitPath(mProcessType);

        AHCrashAnalysis.getInstance().setDebug(mIsDebug);

        AHCrashAnalysis.getInstance().setTraceActivities(
                BaseActivity.class.getName(),
                BaseFragmentActivity.class.getName(),
                AHAbsMVPFragmentActivity.class.getName());
        AHCrashAnalysis.getInstance().setTraceFragments(BaseFragment.class.getName());

        // The first listener handles Java crashes and the second native crashes. In each,
        // onHandleCrash saves and reports a crash, onReceivedCrash reports an uncaught exception
        // and onError reports a failure inside crash capture.
        AHCrashAnalysis.getInstance().init(this, PackageNameManager.getAllPackageList(), new ICrashEventListener() {
            @Override
            public void onHandleCrash(Throwable throwable, Map<String, Object> stringObjectMap) {
                try {

                    // Builds the report from the analysis map plus the stack trace and device
                    // stats. It sends template log 120000/120002, saves it through CrashHelper,
                    // notifies the plugin, hotfix and H5 trackers and stores a text copy; any
                    // exception is printed so the crash handler itself does not throw.
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    addCrashInfo(jsonObject, throwable);
                    addDebugReportLog(AHBaseApplication.getContext(), AHLogSystem.LogType.CRASH, jsonObject);
                    TemplateReport.generalTempReportLog(120000, 120002, "SaveJavaCrash", jsonObject.toString());
                    CrashHelper.saveCrashLog(AHLogSystem.LogType.CRASH, 120002, jsonObject);
                    //key 防丢失
                    MemoryTestUtils.crash();
					// debug启动检测
                    ColdLoadOptimize.breakPushFlow(-1, "crash");
                    PushLoadOptimize.breakPushFlow(-1, "crash");
                    //umeng
                    com.miravex.autohome.util.LogUtil.e("ahcrash", "#crash 2 umeng#", throwable);

                    // 插件CRASH监听
                    PluginLoadTestUtil.saveCrash(throwable);

                    saveHotFixCrash(throwable);

                    // H5 性能 收集 全局crash
                    H5PerformanceManager.get().saveCrash(throwable);

                    saveToLocal(throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Writes the trace with its causes into one string with a timestamp and stores it
            // under sp_j_c_i in sp_crash. commit() writes synchronously, which matters because the
            // process is about to die.
            private void saveToLocal(Throwable e) {
                Writer info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                e.printStackTrace(printWriter);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace (printWriter);
                    cause = cause.getCause();
                }
                String result = info.toString();
                printWriter.close();

                try {
                    info.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                String crashDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).
                        format(new Date());

                StringBuilder logInfo = new StringBuilder();
                logInfo.append(crashDate).append("\n");
                logInfo.append(result);

                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("sp_crash", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sp_j_c_i", logInfo.toString());
                editor.commit();
            }

            @Override
            public void onReceivedCrash(Throwable throwable, Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    addCrashInfo(jsonObject, throwable);
                    addDebugReportLog(AHBaseApplication.getContext(), AHLogSystem.LogType.CRASH, jsonObject);
                    TemplateReport.generalTempReportLog(120000, 120001, "UncaughtJavaException", jsonObject.toString());
                    CrashHelper.saveCrashLog(AHLogSystem.LogType.CRASH, 120001, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    TemplateReport.generalTempReportLog(120000, 120003, "CatchJavaCrashError", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ICrashEventListener() {
            @Override
            public void onHandleCrash(Throwable throwable, Map<String, Object> stringObjectMap) {
                // Debug builds also show a toast so native crashes are visible during testing.
                if (com.miravex.autohome.util.LogUtil.isDebug) {
                    ColdStartupUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.this, "==NativeCrash==", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                try {
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    // Appends the device CPU ABI to the crash_crashInfo text before the report is
                    // sent and saved.
                    String crash_crashInfo = jsonObject.optString("crash_crashInfo") + " CPU_ABI:" + Build.CPU_ABI;
                    jsonObject.put("crash_crashInfo", crash_crashInfo);
                    String logStr = jsonObject.toString();
                    TemplateReport.generalTempReportLog(120000, 120002, "SaveNativeCrash", logStr);
                    CrashHelper.saveCrashLog(AHLogSystem.LogType.NATIVECRASH, 120002, jsonObject);

                    com.miravex.autohome.util.LogUtil.e("ahcrash", Thread.currentThread().getName() + " native log-->" + logStr);
                    String message = jsonObject.optString("crash_crashInfo");

                    // Native crashes have no Throwable here, so an Exception carrying the crash
                    // info text is created for the trackers that need one.
                    Throwable e = new Exception("NativeCrash-" + message);
					//关键防丢信息
                    MemoryTestUtils.crash();
                    // debug启动检测
                    ColdLoadOptimize.breakPushFlow(-1, "crash");
                    PushLoadOptimize.breakPushFlow(-1, "crash");
                    // 插件CRASH监听
                    PluginLoadTestUtil.saveCrash(e);
                    saveHotFixCrash(e);
                    //H5
                    H5PerformanceManager.get().saveCrash(e);

                    saveToLocal(logStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void saveToLocal(String logStr) {
                StringBuffer sb = new StringBuffer();

                // Gathers stack frames from all live threads, then adds a timestamp and the native
                // log and stores the result under sp_n_c_i with a synchronous commit().
                Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
                Thread[] threads = threadSet.toArray(new Thread[threadSet.size()]);
                for (Thread thread : threads) {
                    StackTraceElement[] stacks = thread.getStackTrace();
                    for (StackTraceElement stackTraceElement : stacks) {
                        sb.append(stackTraceElement.toString());
                        sb.append("\n");
                    }
                }

                String crashDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).
                        format(new Date());

                final StringBuilder stingbuilder = new StringBuilder();
                stingbuilder.append(crashDate).append("\n");
                stingbuilder.append(sb).append("\n").append("\n").append(logStr);

                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("sp_crash", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sp_n_c_i", stingbuilder.toString());
                editor.commit();
            }

            @Override
            public void onReceivedCrash(Throwable throwable, Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    addCrashInfo(jsonObject, throwable);
                    addDebugReportLog(AHBaseApplication.getContext(), AHLogSystem.LogType.NATIVECRASH, jsonObject);
                    TemplateReport.generalTempReportLog(120000, 120001, "UncaughtNativeException", jsonObject.toString());
                    CrashHelper.saveCrashLog(AHLogSystem.LogType.NATIVECRASH, 120001, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject = new JSONObject(stringObjectMap);
                    TemplateReport.generalTempReportLog(120000, 120003, "CatchNativeCrashError",jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


	private void addCrashInfo(JSONObject jsonObject, Throwable throwable) {
		// Puts the full stack trace text under crash_crashInfo; a null throwable adds nothing.
		if (throwable == null) return;
		try {
			jsonObject.put("crash_crashInfo", Log.getStackTraceString(throwable));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addDebugReportLog(Context context, AHLogSystem.LogType logType, JSONObject jsonObject) throws JSONException {
		// With log output enabled, it adds the crash time formatted from the "id" field, the log
		// type and the matching crash counter. getString throws JSONException when "id" is
		// missing, and the caller's catch handles it. Memory, ROM and CPU stats are added every
		// time.
		if (com.miravex.autohome.logsystem.utils.LogUtil.sLogEnable) {
			jsonObject.put("crashTime", com.miravex.autohome.logsystem.utils.LogUtil.getFormatTime(jsonObject.getString("id")));
			jsonObject.put("logType", logType);

			if (AHLogSystem.LogType.NATIVECRASH == logType) {
                jsonObject.put("crashCnt", LogSpUtils.getNaviteCrashCnt(context));
			} else {
                jsonObject.put("crashCnt", LogSpUtils.getCrashCnt(context));
			}
		}
		// 内存size
		jsonObject.put("MemAva", "" + DeviceUtil.getAvaMemSize(this));

		// 手机内存
		jsonObject.put("RomAva", "" + DeviceUtil.getRomAvailableSize(this));

		// CPU使用率
		jsonObject.put("CpuUsageRate", "" + DeviceUtil.getCpuUsageRate());

		// 内存使用率
		jsonObject.put("MemUsageRate", "" + DeviceUtil.getMemUsageRate(this));
	}

    public void saveHotFixCrash(Throwable throwable) {
        // Reports the stack trace as log 138500/138613 only while HotFixManager is in hotfix-test
        // mode.
        if(HotFixManager.getInstance().isHotfixTest()){
            AHLogSystemUtil.reportAHSystemLog(
                    138500, 138613,
                    Log.getStackTraceString(throwable));
        }
    }

    /**
     * 初始化AB测试
     *
     */
    private void initABTest() {
        // 初始化 AB
        ABTestConfig config = new ABTestConfig.Builder(getApplicationContext())
                .setAppKey("autospeed_android")
                .setParamsGetter(AHParamsGetter.create())
                .setNetworkClient(AHABNetworkClient.create())
                .setLogReporterFactory(AHABLogReporterFactory.create())
                .setDebug(mIsDebug)
                .build();
        // Applies the built configuration, which sets app key, params getter, network client, log
        // reporter factory and debug flag, and then attaches the interrupt listener.
        AHABTesting.get().init(config);
        AHABTesting.get().setOnInterruptListener(AhABTesinInterruptor.create());
    }

	private void initPermissionMonitor() {
        // One shared Random samples permission results: each callback reports only when
        // nextInt(10) returns 0 (1 in 10) and SdkUtil.is818Event() is false.
        final Random randomMonitor = new Random();
		MRequestStateObserver.getInstance().registerObserver(new IMRequestState() {
			@Override
			public void callbackSucceed(List<String> permissionSucceedList) {
                int num = randomMonitor.nextInt(10);
                Log.i("PermissionMonitor", "callbackSucceed num " + num);
                if (permissionSucceedList != null && !SdkUtil.is818Event() && num == 0) {
                    for (String permission : permissionSucceedList) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("permission", permission);
                            jsonObject.put("state", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TemplateReport.generalTempReportLog(151000, 151003, "", jsonObject.toString());
                        if (mIsDebug) {
                            com.miravex.autohome.util.LogUtil.i("PermissionMonitor", "callbackSucceed " + jsonObject.toString());
                        }
                    }
                }
			}

			@Override
			public void callbackFailed(List<String> permissionTotalList, List<String> permissionFailedList) {
                int num = randomMonitor.nextInt(10);
                Log.i("PermissionMonitor", "callbackFailed num " + num);
                if (permissionTotalList != null && permissionFailedList != null && !SdkUtil.is818Event() && num == 0) {
                    for (String permission : permissionTotalList) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Each permission in the total list is marked "0" if it is in the
                            // failed list and "1" otherwise. For example, total [A, B] with failed
                            // [B] sends A as "1" and B as "0", both under code 151000/151003.
                            int index = permissionFailedList.indexOf(permission);
                            jsonObject.put("state", index == -1 ? "1" : "0");
                            jsonObject.put("permission", permission);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TemplateReport.generalTempReportLog(151000, 151003, "", jsonObject.toString());
                        if (mIsDebug) {
                            com.miravex.autohome.util.LogUtil.i("PermissionMonitor", "callbackFailed " + jsonObject.toString());
                        }
                    }
                }
			}
		});
	}

	/**
	 * 网络监听类。
	 */
	private class NetworkMonitor extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any connectivity change clears RetryConnectionMonitor's cached host so later
			// requests look the host up again.
			com.miravex.autohome.util.LogUtil.i("RetryConnectionMonitor", "onReceive Network change");
			RetryConnectionMonitor.cleanCachedHost();
		}

	}

	// 初始化穿山甲广告坏境
	private void initTtAdSdk(Context context) {
		 // Configures the ad SDK with the app id, TextureView playback, no notifications, the
		 // client debug flag, three allowed network types for direct downloads and single-process
		 // mode. A null context skips set-up.
		 if (context != null) {
			 TTAdSdk.init(context,
					 new TTAdConfig.Builder()
							 .appId(TT_AD_SDK_APP_ID)
							 .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
							 .allowShowNotify(false) //是否允许sdk展示通知栏提示
							 .debug(AHClientConfig.getInstance().isDebug()) //测试阶段打开，可以通过日志排查问题
							 .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
							 .needClearTaskReset()
							 .supportMultiProcess(false)
                             .build());
		}
	}

    @Override
    public Resources getResources(Resources base) {
        // These lifecycle hooks return the base object unchanged: resources, class loader, assets,
        // system services and base context are not replaced.
        return base;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader base) {
        return base;
    }

    @Override
    public AssetManager getAssets(AssetManager base) {
        return base;
    }

    @Override
    public Object getSystemService(String name, Object base) {
        return base;
    }

    @Override
    public Context getBaseContext(Context base) {
        return base;
    }

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		// Adds the callback only if it is not there yet. When the list grows to one entry, the
		// aggregate callback is registered on the hotfix application, so a second distinct
		// callback does not register it again.
		Log.d(TAG, "registerActivityLifecycleCallbacks");
		synchronized (mAutoActivityLifecyleCallbacks.callbackses) {
			if (!mAutoActivityLifecyleCallbacks.callbackses.contains(callback))
				mAutoActivityLifecyleCallbacks.callbackses.add(callback);
		}
		if (mAutoActivityLifecyleCallbacks.callbackses.size() == 1)
			mHotFix.getApplication().registerActivityLifecycleCallbacks(mAutoActivityLifecyleCallbacks);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		// Removes the callback; when the list becomes empty, the aggregate is unregistered from
		// the hotfix application.
		synchronized (mAutoActivityLifecyleCallbacks.callbackses) {
			mAutoActivityLifecyleCallbacks.callbackses.remove(callback);
		}
		if (mAutoActivityLifecyleCallbacks.callbackses.size() == 0)
			mHotFix.getApplication().unregisterActivityLifecycleCallbacks(mAutoActivityLifecyleCallbacks);
	}

	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		// Component callbacks are forwarded to the hotfix application instead of being held here.
		mHotFix.getApplication().registerComponentCallbacks(callback);
	}

	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		mHotFix.getApplication().unregisterComponentCallbacks(callback);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		// Assist data listeners are also forwarded to the hotfix application.
		mHotFix.getApplication().registerOnProvideAssistDataListener(callback);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		mHotFix.getApplication().unregisterOnProvideAssistDataListener(callback);
	}

	/**
	 * Lock object used only by initAppMainProcessEnvSync.
	 */
	private byte[] initLock = new byte[]{};

	/**
	 * Volatile so a thread that skips the lock in initAppMainProcessEnvSync still sees a write
	 * made on another thread.
	 */
	private volatile boolean isAppMainProcessEnvInitialized;

	@Override
	public void onBaseContextAttached(Context base) {
		// Hands the newly attached base context and this instance to the hotfix wrapper.
		mHotFix.hookApplicationAttach(base, this);
	}

	public Hotfix getHotFix() {
		return mHotFix;
	}

	private void registerNetworkMonitor() {
		IntentFilter intentFilter = new IntentFilter();
		// Listens for the platform connectivity-change action with the monitor created in
		// onCreate; called only from initAppMainProcessEnv.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkMonitor, intentFilter);
	}

}
