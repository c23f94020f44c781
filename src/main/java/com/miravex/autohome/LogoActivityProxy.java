/*
 * Drives the splash (logo) phase for either LogoActivity or MainActivity. onCreate inflates the
 * logo layout, builds the safe-guard, permission and splash-advert helpers, requests advert
 * configuration, and registers BootReceiver for the framework boot broadcast. When that broadcast
 * arrives, directly or after safe mode releases it, handleBoot sets the shared boot flag and calls
 * go2NextPage, which advert completion and a return from an advert landing page also call.
 * go2NextPage proceeds at most once, and only when the consent, boot, advert-loading and
 * landing-page gates all pass. It then handles push or scheme jumps and runtime permissions, and
 * either starts MainActivity and closes LogoActivity, or fades the logo overlay inside
 * MainActivity and hands the final intent and bundle to LogoActivityListener.
 */
package com.miravex.autohome;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.business.view.splash.IAdvertSplash;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.AppNotchHelper;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.StorageUtils;
import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.framework.tools.L;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.luanch.LaunchDispatchManager;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.mainlib.utils.PluginLoadTestUtil;
import com.calbedor.speed.R;
import com.miravex.autohome.advert.AdvertSplashModule;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.business.permission.AHPermissionDialog;
import com.miravex.autohome.business.push.activity.ExternalJumpActivity;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.business.push.util.PushUtil;
import com.miravex.autohome.hotfix.HotFixManager;
import com.miravex.autohome.hotfix.PatchDownloadHelper;
import com.miravex.autohome.plugin.PluginDownloadThread;
import com.miravex.autohome.plugin.PluginReporter;
import com.miravex.autohome.safeguard.SafeGuardManager;
import com.miravex.autohome.safeguard.SafeGuardModule;
import com.miravex.autohome.statistic.ColdLoadOptimize;
import com.miravex.autohome.statistic.PushLoadOptimize;
import com.miravex.autohome.util.AnalysisPushData;
import com.miravex.autohome.util.LogoActivityInit;
import com.miravex.autohome.util.LogoPermissionModule;
import com.miravex.autohome.util.MainActivityInit;
import com.miravex.autohome.util.StartupModule;
import com.miravex.autohome.util.SysUtil;
import com.miravex.autohome.view.PrivacyPolicyView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LogoActivity / MainActivity 启动页逻辑的代理
 */

public class LogoActivityProxy implements IAdvertSplash, LaunchDispatchManager.BusinessEventListener {

    /**
     * Extra key under which a push payload first arrives as a string; handleExternalJump replaces
     * it with the parsed PushEntity, and the presence of this key on the intent later chooses
     * dealPushJump over dealUserGrowth.
     */
    public static final String KEY_ENTITY = "pushentity";
    /**
     * Extra key holding a plain web URL from a push; handleJumpOPush turns it into the in-app
     * browser scheme, and the intent is then routed through dealUserGrowth because it carries no
     * KEY_ENTITY.
     */
    private static final String KEY_OPUSH_URL = "opush_url";

    /**
     * Boolean extra set on forwarded intents so the next page can tell it was reached through a
     * push jump.
     */
    public static final String IS_PUSH_JUMP = "is_push_jump";

    /**
     * Shared startup state read and written by every callback here: bootOKFlag, gotoNextPage,
     * isUserAcceptedPrivacy, isAdvertShown, and the advert click and landing-page state queried in
     * go2NextPage and changeLogoViewGone.
     */
    public StartupModule mStartupModule = new StartupModule();

    private Activity mActivity;
    /**
     * Set only when hosted in MainActivity, as the overlay added over that activity's content; it
     * stays null for LogoActivity, so finishWithoutAnim does nothing there.
     */
    private View mLogoParent;
    /**
     * Inflated logo layout. In LogoActivity it is the whole content view; in MainActivity it sits
     * inside LogoAnimView so the exit animations can clip and fade it.
     */
    private View mLogoView;
    private AdvertSplashModule mAdvertModule;
    private AdvertView mAdvertView;
    private SafeGuardModule mSafeGuardModule;
    private LogoPermissionModule mPermissionModule;
    /**
     * True when the splash advert is skipped (safe mode, no advert view, or white-screen mode);
     * go2NextPage and handleBoot then ignore the advert module's loading and showing state.
     */
    private boolean isExcludeSplashAdvert = false;
    /**
     * Result of push data pretreatment in handleBoot; when true, plugin download is created with
     * 9000 instead of 0 as its second argument, both here and in tryStartPluginDownload.
     */
    private boolean isPerLoadHTML;

    /**
     * Created only for MainActivity; the exit animations drive its margins and alpha, and it is
     * removed from the overlay when they end.
     */
    private LogoAnimView mLogoAnimView;

    /**
     * White-screen mode: onCreate hides the overlay at once and skips the advert, and go2NextPage
     * goes straight to onGrantedToMain with no jump handling or permission dialog.
     */
    private boolean mNeedWhiteScreen;

    /**
     * 平板适配工具
     */
    private AHPadAdaptUtil mAHPadAdaptUtil = new AHPadAdaptUtil();

    /**
     * 是否进入了安全模式
     */
    private boolean mIsEnterSafeMode = false;

    /**
     * 防止多次下载插件
     */
    private boolean isPluginDownloaded = false;

    /**
     * Dialog是否正在显示
     */
    private boolean mIsPermissionDialogShowing = false;

    /**
     * 推送跳出app标记位
     */
    private boolean mHasExternalJump = false;

    /**
     * 超级推广创意广告素材位置
     */
    private int mCreativeAdvertT = -1;
    /**
     * The four creative bounds start at -1, meaning unknown; the super-advert exit animation runs
     * only when all four are >= 0. They are filled by onNotifyBusinessEvent or, in debug builds,
     * by mock values.
     */
    private int mCreativeAdvertB = -1;
    private int mCreativeAdvertL = -1;
    private int mCreativeAdvertR = -1;

    /**
     * 隐私政策Dialog
     */
    private AHCustomDialog mPrivacyPolicyDialog;

    /**
     * 是否已经改变视图不可见
     */
    private boolean isChangedLogoViewGone = false;

    /**
     * 最终跳转的Intent
     */
    private Intent mFinalIntent;

    /**
     * 最终跳转的Intent extra
     */
    private Bundle mFinalBundle;

    /**
     * 广播接收
     */
    private BootReceiver mReceiver;

    /**
     * LogoActivityPage监听
     */
    private LogoActivityListener mLogoActivityListener;

    /**
     * Leaves white-screen mode off, so the overlay is shown and the advert may load.
     */
    public LogoActivityProxy(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * needWhiteScreen only changes behaviour on the MainActivity path of onCreate and in
     * go2NextPage.
     */
    public LogoActivityProxy(Activity activity, boolean needWhiteScreen) {
        this.mActivity = activity;
        this.mNeedWhiteScreen = needWhiteScreen;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Order matters: the re-entry checks must finish before any view is inflated, initView must
     * run before the advert check because it assigns mAdvertView, and the boot receiver must be
     * registered for handleBoot ever to run.
     */
    public void onCreate() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#onCreate " + AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()) + " " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Start time returned here feeds the final onCreate timing log.
        long time = mStartupModule.onCreateBeforeSuper(mActivity.getIntent());

        // 平板适配
        if (mActivity instanceof LogoActivity) {
            // Pad adaptation is paired with onFinishAndDestroy in finish, and both apply only to
            // LogoActivity.
            mAHPadAdaptUtil.onCreateBeforeSuper(mActivity);
        }

        BlackBox.getInstance().boom();

        boolean outSideAppOpen = SysUtil.checkOutSideAppOpen(mActivity.getIntent());
        // When MainActivity is already initialised, this launch is a re-entry. An outside scheme
        // is forwarded through IntentHelper, push or scheme data is routed to
        // ExternalJumpActivity, and a non-root duplicate simply closes. Each case finishes and
        // returns before any layout is built.
        if (SysUtil.hasInitMainActivity()) {
            if (outSideAppOpen) {//外部调用本app，已经init完成,需要使用IntentHelper
                try {
                    Intent intent = new Intent();
                    // A launch with no data makes getData() throw NullPointerException; the catch
                    // logs it and finish still runs below.
                    String schema = mActivity.getIntent().getData().toString();
                    LogUtils.e("schemejump:" + mActivity.getIntent().getScheme() + "--->url:" + schema);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(schema));
                    IntentHelper.invokeActivity(mActivity, intent);
                } catch (Exception e) {
                    com.miravex.autohome.util.LogUtil.e("schemejump 外部跳转 e:" + e.getMessage());
                    e.printStackTrace();
                }
                finish();
                return;
            }
            if (LogUtils.isDebug) {
                LogUtils.d("schemejump", "----》走旧逻辑 ");
            }

            // toMain is false because the main page already exists, so the jump is sent to
            // ExternalJumpActivity instead of starting MainActivity again.
            if (handleExternalJump(mActivity.getIntent(), ExternalJumpActivity.class, false)) {
                ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "直接处理跳转");
                PushLoadOptimize.breakPushFlow(mActivity.getIntent(), "直接处理跳转");
                com.miravex.autohome.util.LogUtil.i("schemejump", "#1#");
                finish();
                return;
            }

            // Not being task root means an instance already sits below in the task, so this
            // duplicate closes.
            if (!mActivity.isTaskRoot()) {
                //重复打开
                ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "重复打开");
                PushLoadOptimize.breakPushFlow(mActivity.getIntent(), "重复打开");
                com.miravex.autohome.util.LogUtil.i("schemejump", "#2#");
                finish();
                return;
            }
        }

        // Full screen covers the overlay; the flag is cleared when an exit animation starts or in
        // finishWithoutAnim.
        if (mActivity instanceof MainActivity) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Patch download setup is handed to ColdStartupUtil's posting queue so it does not run
        // inline in onCreate; it also refreshes the safe-guard elapsed time.
        ColdStartupUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                SafeGuardManager.updateElapsedTime();
                PatchDownloadHelper.create(mActivity, mActivity.getIntent());
                ColdStartupUtil.time("PatchDownloadService create", time);
            }
        }, -1L);

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#initView " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

        {
            long start = System.currentTimeMillis();
            if (mActivity instanceof LogoActivity) {
                LogoActivityInit.compactFullScreenNotch(mActivity);
            }
            final LayoutInflater inflater = LayoutInflater.from(mActivity);
            // LogoActivity shows the logo layout as its content. MainActivity keeps its own
            // content and adds logo_parent on top, with the logo wrapped in LogoAnimView for the
            // exit animation.
            if (mActivity instanceof LogoActivity){
                mLogoView = inflater.inflate(R.layout.logo, null);
                mActivity.setContentView(mLogoView);
            }else {
                mLogoParent = inflater.inflate(R.layout.logo_parent, null);
                mActivity.addContentView(mLogoParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mLogoView = inflater.inflate(R.layout.logo, null);
                mLogoAnimView = new LogoAnimView(mActivity, mLogoView);
                FrameLayout logoParent = mLogoParent.findViewById(R.id.logo_parent);
                logoParent.addView(mLogoAnimView);
                // In white-screen mode the overlay exists but is hidden at once, so finish later
                // only removes it.
                if (mNeedWhiteScreen) {
                    mLogoParent.setVisibility(View.GONE);
                }
            }
            ColdStartupUtil.time(" logoActivity contentview ", start);
        }

        mSafeGuardModule = new SafeGuardModule(mActivity);

        mPermissionModule = new LogoPermissionModule(mActivity);

        // The advert module gets a WeakReference to this proxy, so its callbacks reach isAppReady
        // and onAdvert* without the module holding a strong reference.
        mAdvertModule = new AdvertSplashModule(mActivity, new WeakReference<IAdvertSplash>(this));

        // Must follow the inflation above: initView reads views from mLogoView and assigns
        // mAdvertView, which the advert check below relies on.
        initView();

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#initOptimus " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

        // BootReceiver.onReceive is the only path into handleBoot, so startup cannot leave the
        // logo until this broadcast arrives while the receiver is registered.
        IntentFilter filter = new IntentFilter("com.miravex.autohome.boot");
        mReceiver = new BootReceiver();
        mActivity.registerReceiver(mReceiver, filter);
        Optimus.init(new PluginReporter(), MyApplication.getInstance().getUMSChannelValue());

        LogoActivityInit.initFirst(mActivity);

        // Image SDK, main-process environment and Fresco are initialised synchronously before the
        // advert is requested; each call's return value is embedded in its timing label.
        checkInitEnvSync();

        // 安全模式不显示广告页
        if (!mSafeGuardModule.isSafeMode() && mAdvertView != null && !mNeedWhiteScreen) {
            isExcludeSplashAdvert = false;
            mAdvertModule.setAdvertView(mAdvertView);

            //在Activity创建的时候，判断是否需要显示隐私协议界面
            mStartupModule.isUserAcceptedPrivacy = checkToShowPrivacyPolicy();

            //请求启动页广告配置
           mAdvertModule.getStartUpAdInfo(mStartupModule.isUserAcceptedPrivacy);
        } else {
            isExcludeSplashAdvert = true;
        }

        // Second init stage runs after the advert request has been issued.
        LogoActivityInit.initSecond(mActivity);

        ColdStartupUtil.time(" LogoActivity onCreate ", time);
    }

    /**
     * 判断是否需要展示隐私政策
     */
    private boolean checkToShowPrivacyPolicy() {
        // Returns false when the notice must still be shown; the dialog appears later from
        // PrivacyPolicyManager's init callback. Returns true when no notice is needed.
        if (PrivacyPolicyManager.getInstance().shouldInitNotify()) {
            //获取隐私协议界面
            PrivacyPolicyManager.getInstance().init(mActivity.getApplicationContext(), new PrivacyPolicyManager.Callback() {
                @Override
                public void onCallback() {
                    //需要在主线程展示
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showPrivacyPolicyDialog();
                        }
                    };
                    // The callback may arrive off the main thread, and the dialog must be created
                    // and shown on the UI thread.
                    mActivity.runOnUiThread(runnable);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 同步等待初始化环境
     */
    private void checkInitEnvSync() {
        // 同步初始化图库环境
        long init_lg = System.currentTimeMillis();
        // Each of the three steps is timed separately with its own start timestamp.
        ColdStartupUtil.time("Again Init ImageSDK--->" + MyApplication.getInstance().initImageSdk(), init_lg);

        // 同步初始化主进程环境
        long init_push = System.currentTimeMillis();
        ColdStartupUtil.time("Again Init initAppMainProcessEnvSync--->" + MyApplication.getInstance().initAppMainProcessEnvSync(), init_push);

        // 同步初始化Fresco环境
        long init_fresco = System.currentTimeMillis();
        ColdStartupUtil.time("Again Init Fresco--->" + MyApplication.getInstance().initFresco(), init_fresco);
    }

    /**
     * View初始化，使用白色当背景色
     */
    private void initView() {
        // icon背景色值修改为白色
        final ImageView iconChannel = (ImageView) mLogoView.findViewById(R.id.iv_logo_channel);
        // Icon, version text and marker images all get white backgrounds to match the white
        // splash.
        iconChannel.setBackground(new ColorDrawable(Color.WHITE));
        final ImageView logoIcon = (ImageView) mLogoView.findViewById(R.id.iv_logo_icon);
        logoIcon.setBackground(new ColorDrawable(Color.WHITE));

        TextView appVerText = (TextView) mLogoView.findViewById(R.id.tv_logo_app_version);
        appVerText.setBackground(new ColorDrawable(Color.WHITE));

        final ImageView iv_logo_ipv6 = mLogoView.findViewById(R.id.iv_logo_ipv6);
        iv_logo_ipv6.setBackground(new ColorDrawable(Color.WHITE));

        String version = "V " + AHClientConfig.getInstance().getAhClientVersion();
        appVerText.setText(version);

        // A failed cast is caught and leaves mAdvertView null, which onCreate treats as having no
        // advert view and so skips the advert.
        try {
            //广告控件初始化
            mAdvertView = (AdvertView) mLogoView.findViewById(R.id.splash_advert_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        {
            //获取底部区域View
            RelativeLayout bottomLayout = (RelativeLayout) mLogoView.findViewById(R.id.logo_bottomLayout);
            // 屏蔽所有触摸事件
            bottomLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the bottom area, so nothing beneath
                    // it reacts.
                    return true;
                }
            });

            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Tall, low-density screens get a taller bottom area: for example 1920 px high at
            // density 2.0 passes both tests, and the height becomes 150 dp, about 300 px.
            if (metric.heightPixels > 1500 && metric.density <= 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.height = ScreenUtils.dpToPxInt(mActivity, 150);
                bottomLayout.invalidate();
            }
        }

        // show icon
        showLogoIcon(iconChannel, logoIcon);
    }

    /**
     * oPush 跳转处理
     *
     * @return 是否处理成功
     */
    private boolean handleJumpOPush(String url, boolean toMain, Intent intent) {

        // An empty URL returns false and leaves the intent untouched; handleExternalJump then
        // decides only from whether the intent already has data.
        if (TextUtils.isEmpty(url)) {
            com.miravex.autohome.util.LogUtil.i("OPush", "LogoActivity url is null");
            return false;
        }
        com.miravex.autohome.util.LogUtil.i("OPush", "LogoActivity handleJumpOPush url:" + url);
        // Only http and https URLs are converted; any other scheme returns false without changing
        // the intent.
        if (url.startsWith("http://") || url.startsWith("https://")) {

            // handle count task
            String taskId = TASK_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.getDefault()).format(new Date());
            // The count task is reported before conversion, with an id of TASK_PREFIX plus a
            // 14-digit yyyyMMddHHmmss timestamp.
            String result = "10";
            String pushType = "pushType_opush";
            String scheme = AHClientConfig.getInstance().getExportScheme() + "://insidebrowser";
            PushUtil.pushCountTask(taskId, result, pushType, scheme);

            try {
                // The whole URL is percent-encoded (":" becomes %3A, "/" becomes %2F) and becomes
                // the url parameter of the export scheme's insidebrowser address, so query
                // characters inside the original URL survive.
                url = URLEncoder.encode(url, "utf-8");
                url = AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + url;
                com.miravex.autohome.util.LogUtil.i("OPush", "url:" + url);
                intent.setData(Uri.parse(url));
                intent.putExtra(IS_PUSH_JUMP, toMain);
                if (toMain) {
                    // The flow flag, the intent's own hashCode, is attached only when heading
                    // straight to the main page.
                    intent.putExtra(PushLoadOptimize.PUSH_PAGE_FLOW_FLAG, intent.hashCode());
                }
                ColdStartupUtil.time("handleExternalJump", pushExecTime);
                // handleExternalJump ignores this return value; it checks intent.getData()
                // afterwards instead.
                return true;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        // Reached only when encoding throws; the intent's data is then left as it was.
        return false;
    }

    /**
     * 实现IAdvertSplash--->启动流程是否已完成
     */
    @Override
    public boolean isAppReady() {
        // Set true in handleBoot, so the advert module sees the app as ready only after the boot
        // broadcast has been handled.
        return mStartupModule.bootOKFlag;
    }

    /**
     * 实现IAdvertSplash--->在用户点击广告之后的动作
     */
    @Override
    public void onAdvertClick() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#onAdvertClick " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // An advert click ends tracking of the cold-start and push page flows for this launch.
        ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "广告点击");
        PushLoadOptimize.breakPushFlow(mActivity.getIntent(), "广告点击");

        mStartupModule.onAdvertClick();
    }

    /**
     * 实现IAdvertSplash--->在广告显示开始之后的动作
     */
    @Override
    public void onAdvertShowStart() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#onAdvertShowStart " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        ColdLoadOptimize.onAdvertShowStart(mActivity.getIntent());

        //设置Window的背景
        mActivity.getWindow().getDecorView().setBackgroundResource(R.color.white_main_bg);

        mAdvertModule.pvAdvertShow();
        // Read by changeLogoViewGone to pick between the no-animation exit (shown and clicked) and
        // the animated exits.
        mStartupModule.isAdvertShown = true;

        if (mLogoActivityListener != null) {
            mLogoActivityListener.onAdvertRendered();
        }
    }

    /**
     * 实现IAdvertSplash--->在广告结束之后的动作
     */
    @Override
    public void onAdvertFinish() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#onAdvertFinish " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        LogUtils.d("go2NextPage", "广告结束时，触发一次跳转");
        if (mAdvertModule != null) {
            // The SDK advert is cancelled before go2NextPage; if boot has not happened yet,
            // go2NextPage returns early and handleBoot calls it again later.
            mAdvertModule.cancelSDKAdvert();
        }
        go2NextPage();
        if (mLogoActivityListener != null) {
            mLogoActivityListener.onAdvertFinished();
        }
    }

    /**
     * 框架启动完成后的处理
     */
    private void handleBoot() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#handleBoot " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

        // Registers for business events so creative advert bounds can arrive before the logo
        // exits; onDestroy clears this listener.
        LaunchDispatchManager.get().setBusinessEventListener(this);

        if (mLogoActivityListener != null) {
            mLogoActivityListener.onFrameworkReady(mIsEnterSafeMode);
        }

        // Pretreatment result only changes the plugin download's second argument, here and in
        // tryStartPluginDownload.
        isPerLoadHTML = AnalysisPushData.pretreatmentPushData(mActivity);

        //只有当存储可读写的时候才去加载插件
        if (isExternalStorageWrittable()) {
            L.d("PluginDownloadThread.create when isExternalStorageWrittable:true");
            PluginDownloadThread.create(mActivity.getApplicationContext(), isPerLoadHTML ? 9000 : 0);
            isPluginDownloaded = true;
        }

        long time = System.currentTimeMillis();
        // Must be set before the go2NextPage calls below, which return early while it is false.
        mStartupModule.bootOKFlag = true;

        if (!isExcludeSplashAdvert) {
            //尝试显示透传广告
            mAdvertModule.tryToShowPassView();


            // While an advert is showing or loading, navigation waits; onAdvertFinish calls
            // go2NextPage once the advert ends.
            if (mAdvertModule.isShowingAdvert() || mAdvertModule.isLoading()) {
                //在展示广告或者在加载广告，不进入首页
                boolean isFirstInstall = MainActivityInit.isFirstInstall;
            } else {
                LogUtils.d("ad_pv", "booted 没有投放广告，或者广告展示结束，触发一次跳转");
                //没有在展示广告，或者广告展示结束，进入首页
                go2NextPage();
            }
        } else {
            go2NextPage();
        }

        // Reports run after the navigation decision, whichever branch was taken.
        PluginReporter.reportODexStatus();
        LogoActivityInit.tryToReportFirstLaunchNewUser();

        ColdStartupUtil.time("BootReceiver onReceive", time);
    }

    /**
     * 检测外部存储是否可读写
     */
    private boolean isExternalStorageWrittable() {
        // Storage state is logged only when plugin debug logging is on; the returned value is
        // queried separately.
        if (L.debugLogEnable) {
            L.i("plugin.download isExternalStorageMounted:" + StorageUtils.isExternalStorageMounted());
        }
        return StorageUtils.isExternalStorageMounted();
    }

    /**
     * Also reached from the MainActivity exit paths once the overlay is gone. It starts plugin
     * download if nothing has yet, unregisters the boot receiver, releases the advert module and
     * drops both manager callbacks.
     */
    public void onDestroy() {
        tryStartPluginDownload();
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the failure is
                // ignored; nulling mReceiver makes later calls skip this step.
                mActivity.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                //don't care
            }
            mReceiver = null;
        }
        ColdStartupUtil.time(" LogoActivity onDestroy");
        if (mAdvertModule != null) {
            mAdvertModule.onDestroy();
        }
        //取消注册监听
        PrivacyPolicyManager.getInstance().clearCallback();
        LaunchDispatchManager.get().setBusinessEventListener(null);

        if (mActivity instanceof MainActivity) {
            // Notch style is reset with 0 for MainActivity, since the logo overlay no longer
            // covers it.
            AppNotchHelper.applyOfficialNotchStyle(getActivity(), 0);
        }

        ColdLoadOptimize.onLogoEnd(mActivity.getIntent());
    }

    /**
     * Each gate returns silently, and every caller (handleBoot, onAdvertFinish, onResume) may call
     * again later. Example: an advert ending before boot returns at the bootOKFlag check, and
     * handleBoot's later call proceeds; once gotoNextPage is set, all further calls do nothing.
     */
    private void go2NextPage() {
        // 进入首页
        ColdStartupUtil.time("go2NextPage");

        if(com.miravex.autohome.util.LogUtil.isDebug){
            com.miravex.autohome.util.LogUtil.d("ad_pv", "bootOKFlag:" + mStartupModule.bootOKFlag + " gotoNextpage:" + mStartupModule.gotoNextPage + " isShowADLandPage:"
                    + mStartupModule.isShowADLandPage() + " isUserAcceptedPrivacy=" + mStartupModule.isUserAcceptedPrivacy);
        }

        //如果用户没有同意，不去下一页
        if (!mStartupModule.isUserAcceptedPrivacy) {
            return;
        }
        if (!isExcludeSplashAdvert && mAdvertModule.isLoading()) {
            return;
        }
        if (!mStartupModule.bootOKFlag) {
            return;
        }
        if (mStartupModule.isShowADLandPage()) {
            return;
        }

        // 如果首页已经进来过了
        if (mStartupModule.gotoNextPage) {
            return;
        }

        //标志位,标志首页已进入
        mStartupModule.setGotoNextPage(true);

        // Read on each entry; when the A/B value is "Y", checkToShowPermissionDialog skips its
        // dialog and acts as if OK was pressed.
        AHPermission.sDefaultAllowAndNotShowDialog = "Y".equals(SdkUtil.getSdkABVersion("andr_prmsn_allow"));

        // With && binding tighter than ||, this branch runs when no performance, hotfix or
        // plugin-load test is active, or when the channel is not "pvdebug"; only such a test run
        // on that channel falls through to the broad runtime request below.
        if (!AHClientConfig.getInstance().isPerformanceTest() && !HotFixManager.getInstance().isHotfixTest()
                && !PluginLoadTestUtil.isStart() || !AHBaseApplication.getInstance().getUMSChannelValue().equalsIgnoreCase("pvdebug")) {
            if (mNeedWhiteScreen) {
                onGrantedToMain();
            } else {
                // 检测外部跳转界面
                goMainOrExternalJump();
            }
            return;
        }


        // Granted and denied both continue identically, so the outcome of the test-only request
        // never blocks navigation.
        Action<List<String>> granted = new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 检测外部跳转界面
                goMainOrExternalJump();
            }
        };

        Action<List<String>> denied = new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 检测外部跳转界面
                goMainOrExternalJump();
            }
        };

        // Test-only request for many permission groups; whatever the user chooses,
        // goMainOrExternalJump runs next.
        AHPermission.with(mActivity).runtime()
                .permission(
                        Permission.Group.CAMERA,
                        Permission.Group.SENSORS,
                        Permission.Group.CALENDAR,
                        Permission.Group.CONTACTS,
                        Permission.Group.MICROPHONE,
                        Permission.Group.SENSORS,
                        Permission.Group.LOCATION,
                        Permission.Group.SMS,
                        Permission.Group.STORAGE,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE})
                .onGranted(granted)
                .onDenied(denied)
                .start();
    }

    /**
     * toMain is true here, so push and scheme jumps from LogoActivity start MainActivity directly
     * rather than going through ExternalJumpActivity.
     */
    private void goMainOrExternalJump() {

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#goMainOrExternalJump " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

        // 检测外部跳转界面
        if (handleExternalJump(mActivity.getIntent(), ExternalJumpActivity.class, true)) {
            ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "推送跳走");
            // Marks MainActivity initialisation to exclude something because a push jump took over
            // the launch.
            MainActivityInit.isExclude = true;
            return;
        }

        // Feedback for the push is sent only when no external jump was handled.
        PushUtil.pushFeedback(mActivity.getIntent());

        // Permission handling leads to onGrantedToMain or onDeniedToMain, which start the next
        // page and finish.
        checkToShowPermissionDialog();
    }

    /**
     * 展示隐私政策的Dialog
     */
    private void showPrivacyPolicyDialog() {
        // An existing dialog is re-shown only if hidden, so repeated callbacks never stack
        // dialogs; status "2" is posted on each show and "1" on accept.
        if (mPrivacyPolicyDialog != null) {
            if (!mPrivacyPolicyDialog.isShowing()) {
                mPrivacyPolicyDialog.show();
                PrivacyPolicyView.postPrivacyPolicyInitNotifyStatus("2");
            }
            return;
        }
        mPrivacyPolicyDialog = new AHCustomDialog(mActivity);
        mPrivacyPolicyDialog.setTitle("温馨提示");
        PrivacyPolicyView privacyView = new PrivacyPolicyView(mActivity);
        // Content height is a fixed pixel value: 500 on pads, 800 otherwise.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AHPadAdaptUtil.isPad(mActivity) ? 500 : 800);
        privacyView.setLayoutParams(layoutParams);
        mPrivacyPolicyDialog.setMessageContentView(privacyView);
        mPrivacyPolicyDialog.setOkBtnOnClickListener("我同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting sets the consent flag and notifies the advert module; go2NextPage is
                // not called from here, so navigation waits for its next trigger.
                mStartupModule.isUserAcceptedPrivacy = true;
                //将用户的选择存储到本地
                PrivacyPolicyManager.getInstance().markUpInitNotify();
                mAdvertModule.onUserAcceptedPrivacy();
                PrivacyPolicyView.postPrivacyPolicyInitNotifyStatus("1");
                // Clearing the field lets a later notice build a fresh dialog.
                mPrivacyPolicyDialog = null;
            }
        });
        mPrivacyPolicyDialog.setCancelBtnOnClickListener("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接关闭
                mStartupModule.isUserAcceptedPrivacy = false;
                // Declining closes the hosting activity outright.
                mActivity.finish();
            }
        });
        // Not cancelable, so back or outside taps cannot dismiss it without a choice.
        mPrivacyPolicyDialog.setCancelable(false);
        mPrivacyPolicyDialog.show();
        PrivacyPolicyView.postPrivacyPolicyInitNotifyStatus("2");
    }

    /**
     * A null or empty list goes straight to the main page; otherwise the runtime request runs, and
     * any denial of phone state or storage is stored so getPermissionList never asks for it again.
     */
    private void checkExternalStorage(final List<String> permissions) {
        com.miravex.autohome.util.LogUtil.v(AHPermissionDialog.TAG, "checkExternalStorage");
        if (permissions == null || permissions.isEmpty()) {
            onGrantedToMain();
        } else {
            // toArray fills the pre-sized array, matching the list order.
            String[] per = new String[permissions.size()];
            AHPermission.with(mActivity).runtime().permission(permissions.toArray(per))
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            com.miravex.autohome.util.LogUtil.v(AHPermissionDialog.TAG, "onGranted");
                            onGrantedToMain();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    com.miravex.autohome.util.LogUtil.v(AHPermissionDialog.TAG, "onDenied");
                    // 如果拒绝申请某个权限类型，标记不再申请
                    if (permissions != null) {
                        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {//读取phonestate
                            SpHelper.commitBoolean("HAS_DENIED_READ_PHONE_STATE", true);
                        }
                        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {//读取外部存储
                            SpHelper.commitBoolean("HAS_DENIED_STORAGE_STATE", true);
                        }
                    }

                    onDeniedToMain(permissions);
                }
            }).start();
        }
    }

    /**
     * Extras failures are caught and the bundle stays null. Plugin download is started if still
     * pending, device data is refreshed, and the activity is closed.
     */
    private void onGrantedToMain() {
        Bundle bundle = null;
        try {
            bundle = mActivity.getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tryStartPluginDownload();

        //重新收集手机数据
        LogoActivityInit.refreshIMEI(mActivity);
        LogoActivityInit.refreshStorage(mActivity);

        // Only LogoActivity starts MainActivity; when hosted in MainActivity, finish below hides
        // the overlay instead.
        if (mActivity instanceof LogoActivity){
            MainActivity.invoke(this, bundle);
        }

        // Module state is cleared before finish, so it must not be used after this point.
        mPermissionModule.clear();

        com.miravex.autohome.util.LogUtil.i("跳转到下个界面");
        finish();
    }

    /**
     * 插件尚未下载时启动插件下载
     */
    private void tryStartPluginDownload() {
        // Guards against starting a second download after handleBoot, safe mode or an earlier exit
        // path has already created one.
        if (!isPluginDownloaded) {
            if (L.debugLogEnable) {
                L.w("plugin.download [goMainOrExternalJump]PluginDownloadThread.create after AHPermission!");
            }
            PluginDownloadThread.create(mActivity.getApplicationContext(), isPerLoadHTML ? 9000 : 0);
            isPluginDownloaded = true;
        }
    }

    /**
     * Synchronized one-shot: the showing flag is set before any work and is not reset anywhere in
     * this class, so only the first call per proxy goes further.
     */
    public synchronized void checkToShowPermissionDialog() {
        com.miravex.autohome.util.LogUtil.i(AHPermissionDialog.TAG, "checkToShowPermissionDialog");
        if (mIsPermissionDialogShowing) {
            return;
        }
        mIsPermissionDialogShowing = true;
        final List<String> permissions = getPermissionList();
        // Nothing missing, or every request refused before, means no dialog and straight on to the
        // main page.
        if (permissions.size() == 0) {
            onGrantedToMain();
            return;
        }

        // Whether the dialog was shown before is passed to getTypeByPermissions, which selects the
        // dialog type.
        boolean hasShowPermissionDialog = SpHelper.getBoolean("HAS_SHOW_INIT_PERMISSION_DIALOG", false);
        int type = 0;
        if (hasShowPermissionDialog) {
            type = mPermissionModule.getTypeByPermissions(permissions, true);
        } else {
            type = mPermissionModule.getTypeByPermissions(permissions, false);
        }
        // Type 0 means no dialog is needed, so navigation continues as if granted.
        if (type == 0) {
            onGrantedToMain();
            return;
        }

        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 接受授权
                checkExternalStorage(permissions);
                // Marked as shown after the request starts; the cancel path resets it to false.
                SpHelper.commitBoolean("HAS_SHOW_INIT_PERMISSION_DIALOG", true);
            }
        };
        if (AHPermission.sDefaultAllowAndNotShowDialog) {
            // The listener ignores its View argument, so calling it with null runs the grant path
            // without any dialog.
            ok.onClick(null);
        } else {
            AHPermissionDialog.showOKAndCancelDialog(mActivity, type, ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果拒绝申请某个权限类型，标记不再申请
                    if (permissions != null) {
                        // Cancelling records the same denial flags as a runtime denial, so the
                        // next launch skips these permissions.
                        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {//读取phonestate
                            SpHelper.commitBoolean("HAS_DENIED_READ_PHONE_STATE", true);
                        }
                        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {//读取外部存储
                            SpHelper.commitBoolean("HAS_DENIED_STORAGE_STATE", true);
                        }
                    }
                    onDeniedToMain(permissions);
                    // Resetting the shown flag means the next launch calls getTypeByPermissions
                    // with false again.
                    SpHelper.commitBoolean("HAS_SHOW_INIT_PERMISSION_DIALOG", false);
                }
            }).setCancelable(false);
        }
    }

    /**
     * Builds the permissions still to ask for. Example: nothing denied before and nothing held
     * gives READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE; after a storage
     * denial at most READ_PHONE_STATE remains, since both storage permissions share one flag.
     */
    private List<String> getPermissionList() {
        List<String> permissions = new ArrayList<>();
        boolean hasDeniedReadPhoneState = SpHelper.getBoolean("HAS_DENIED_READ_PHONE_STATE", false);
        if (!hasDeniedReadPhoneState) {
            if (!AHPermission.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        boolean hasDeniedStorageState = SpHelper.getBoolean("HAS_DENIED_STORAGE_STATE", false);
        if (!hasDeniedStorageState) {
            if (!AHPermission.hasPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!AHPermission.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return permissions;
    }

    /**
     * Same checks as checkToShowPermissionDialog, but with no dialog, no navigation and no stored
     * flags; the two must stay in step.
     */
    public boolean checkWillShowPermissionDialog() {
        List<String> permissions = getPermissionList();
        if (permissions.size() == 0) {
            return false;
        }

        boolean hasShowPermissionDialog = SpHelper.getBoolean("HAS_SHOW_INIT_PERMISSION_DIALOG", false);
        int type = 0;
        if (hasShowPermissionDialog) {
            type = mPermissionModule.getTypeByPermissions(permissions, true);
        } else {
            type = mPermissionModule.getTypeByPermissions(permissions, false);
        }

        if (type == 0) {
            return false;
        }

        return true;
    }

    /**
     * Public so hosts can finish the flow with the denied list. IMEI is refreshed only if phone
     * state is in the list, and the list is joined with ";" into the report.
     */
    public void onDeniedToMain(List<String> permissions) {
        Bundle bundle = null;
        try {
            bundle = mActivity.getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tryStartPluginDownload();

        if (permissions != null && permissions.indexOf(Manifest.permission.READ_PHONE_STATE) != -1) {
            LogoActivityInit.refreshIMEI(mActivity);
        }

        // With a null list the report carries an empty JSON object.
        JSONObject json = new JSONObject();
        if (permissions != null) {
            try {
                json.put("permission", TextUtils.join(";", permissions));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Denial report uses fixed template ids; the JSON text is the last argument.
        TemplateReport.generalTempReportLog(151000, 151001, "", json.toString());

        // As in onGrantedToMain, only LogoActivity starts MainActivity before closing.
        if (mActivity instanceof LogoActivity){
            MainActivity.invoke(this, bundle);
        }

        mPermissionModule.clear();

        com.miravex.autohome.util.LogUtil.i("跳转到下个界面");
        finish();
    }

    /**
     * LogoActivity closes with no transition; MainActivity keeps running and only its logo overlay
     * is removed.
     */
    public void finish() {
        // 退出logo页面
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#finish " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Null activity means nothing to close.
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof LogoActivity) {
            // Pad adaptation is released before the activity finishes.
            mAHPadAdaptUtil.onFinishAndDestroy();

            mActivity.finish();
            // Called after finish so the activity closes without a transition animation.
            mActivity.overridePendingTransition(0, 0);
        } else if (mActivity instanceof MainActivity) {
            //Logo退出的时候，展示主页面
            changeLogoViewGone(false);
        }
    }


    /**
     * 改变LogoView不可见性
     */
    private void changeLogoViewGone(boolean isError) {
        // One-shot: later calls return at once, so only one exit path ever runs.
        if (isChangedLogoViewGone) {
            return;
        }
        isChangedLogoViewGone = true;

        //展示广告并被点击、推送跳出app或出错时，不做动画直接退出
        if ((mStartupModule.isAdvertShown && mStartupModule.isAdvertClicked())
                || mHasExternalJump
                || isError) {
            finishWithoutAnim();
            return;
        }

        // Debug builds may replace the creative bounds with mock values; a mock of -1 leaves the
        // current bound unchanged.
        if (AHClientConfig.getInstance().isDebug()) {
            //模拟切换广告区域
            int top = LogoMockHelper.get().getMockT();
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.i("super-advert", "mockT:" + top);
            }
            if (top != -1) {
                mCreativeAdvertT = top;
            }

            int bottom = LogoMockHelper.get().getMockB();
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.i("super-advert", "mockB:" + bottom);
            }
            if (bottom != -1) {
                mCreativeAdvertB = bottom;
            }

            int left = LogoMockHelper.get().getMockL();
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.i("super-advert", "mockL:" + left);
            }
            if (left != -1) {
                mCreativeAdvertL = left;
            }

            int right = LogoMockHelper.get().getMockR();
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.i("super-advert", "mockR:" + right);
            }
            if (right != -1) {
                mCreativeAdvertR = right;
            }
        }


        //获取到创意广告素材位置时做超级推广动画，安全模式下不做
        if (mStartupModule.isAdvertShown
                && mAdvertModule != null
                && mAdvertModule.isLoadSuperAdvert()
                && mCreativeAdvertT >= 0
                && mCreativeAdvertB >= 0
                && mCreativeAdvertL >= 0
                && mCreativeAdvertR >= 0
                && !mIsEnterSafeMode) {
            finishWithSuperAdvertAnim();
        } else {
            finishWithGenerAdvertAnim();
        }
    }

    /**
     * 有超级推广创意广告位置，可实现位置过渡
     */
    private void finishWithSuperAdvertAnim() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#finishWithSuperAdvertAnim " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Without an advert module the animation never starts, and the overlay stays in place.
        if (mAdvertModule == null) {
            return;
        }
        //通过截图的方法来实现平滑过度
        if (mAdvertModule.isLoadH5File()) {
            mLogoView.setDrawingCacheEnabled(true);
            mLogoView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mLogoView.getDrawingCache());
            mLogoView.setDrawingCacheEnabled(false);
            mLogoAnimView.setMaskBitmap(bitmap);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        //收缩顶部
        ValueAnimator animHeader = ValueAnimator.ofInt(0, mCreativeAdvertT);
        animHeader.setDuration(1000);
        animHeader.setInterpolator(new AccelerateDecelerateInterpolator());
        animHeader.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                mLogoAnimView.setTopMargin(margin);
                mLogoAnimView.invalidate();
            }
        });

        //收缩底部
        ValueAnimator animFooter = ValueAnimator.ofInt(0, mLogoAnimView.getHeight() - mCreativeAdvertB);
        animFooter.setDuration(1000);
        animFooter.setInterpolator(new AccelerateDecelerateInterpolator());
        animFooter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                mLogoAnimView.setBottomMargin(margin);
                mLogoAnimView.invalidate();
            }
        });

        ValueAnimator animAlpha = ValueAnimator.ofFloat(1.0f, 0.0f);
        animAlpha.setDuration(300);
        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mLogoAnimView.setAlpha(alpha);
                mLogoAnimView.invalidate();
            }
        });

        // Both margins run together for 1000 ms, then the 300 ms fade follows.
        animatorSet.play(animHeader).with(animFooter).before(animAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Full screen is cleared as the animation starts so the main page's status bar
                // shows during the transition.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mLogoActivityListener != null) {
                    mLogoActivityListener.onLogoAnimPlayed();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Assumes the overlay exists, which is true only for MainActivity, the sole host
                // that reaches this path.
                FrameLayout logoParent = mLogoParent.findViewById(R.id.logo_parent);
                logoParent.removeView(mLogoAnimView);
                mLogoParent.setVisibility(View.GONE);
                // onDestroy releases the receiver and listeners before the host is told the logo
                // has vanished.
                onDestroy();
                if (mLogoActivityListener != null) {
                    mLogoActivityListener.onAdvertVanished(mFinalIntent, mFinalBundle);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void finishWithGenerAdvertAnim() {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#finishWithGenerAdvertAnim " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Same guard as the super-advert path: without the advert module the overlay is not faded.
        if (mAdvertModule == null) {
            return;
        }
        //通过截图的方法来实现平滑过度
        if (mAdvertModule.isLoadH5File()) {
            mLogoView.setDrawingCacheEnabled(true);
            mLogoView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mLogoView.getDrawingCache());
            mLogoView.setDrawingCacheEnabled(false);
            mLogoAnimView.setMaskBitmap(bitmap);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        //渐隐
        ValueAnimator animAlpha = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Plain exit is a single 150 ms fade with no margin movement.
        animAlpha.setDuration(150);
        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mLogoAnimView.setAlpha(alpha);
                mLogoAnimView.invalidate();
            }
        });

        animatorSet.play(animAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mLogoActivityListener != null) {
                    mLogoActivityListener.onLogoAnimPlayed();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout logoParent = mLogoParent.findViewById(R.id.logo_parent);
                logoParent.removeView(mLogoAnimView);
                mLogoParent.setVisibility(View.GONE);
                onDestroy();
                if (mLogoActivityListener != null) {
                    mLogoActivityListener.onAdvertVanished(mFinalIntent, mFinalBundle);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void finishWithoutAnim() {
        // Null only for LogoActivity, where no overlay exists to remove.
        if (mLogoParent == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mLogoActivityListener != null) {
            mLogoActivityListener.onLogoAnimPlayed();
        }
        FrameLayout logoParent = mLogoParent.findViewById(R.id.logo_parent);
        logoParent.removeView(mLogoAnimView);
        mLogoParent.setVisibility(View.GONE);
        // Cleanup and listener order matches the end of the animated exits.
        onDestroy();
        if (mLogoActivityListener != null) {
            mLogoActivityListener.onAdvertVanished(mFinalIntent, mFinalBundle);
        }
    }

    /**
     * Shared StartupModule is updated before its flags are checked below.
     */
    public void onResume() {
        mStartupModule.onResume();

        //如果没有同意隐私协议，是需要再次展示隐私协议界面的
        if (mStartupModule.gotoNextPage && PrivacyPolicyManager.getInstance().shouldInitNotify()) {
            //获取隐私协议界面
            PrivacyPolicyManager.getInstance().init(mActivity.getApplicationContext(), new PrivacyPolicyManager.Callback() {
                @Override
                public void onCallback() {
                    //需要在主线程展示
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showPrivacyPolicyDialog();
                        }
                    };
                    mActivity.runOnUiThread(runnable);
                }
            });
        }


        //如果点击过广告，从落地页返回时触发一次跳转
        if (mStartupModule.isGoBackFromADLandPage()) {
            LogUtils.d("go2NextPage", "如果点击过广告，onResume时触发一次跳转");
            go2NextPage();
        }

        if (mAdvertModule != null) {
            mAdvertModule.onResume();
        }

        // Analytics pause and resume are reported only when hosted in LogoActivity.
        if (mActivity instanceof LogoActivity) {
            UmsAnalytics.onResume();
        }
    }

    public void onPause() {
        mStartupModule.onPause();

        if (mAdvertModule != null) {
            mAdvertModule.onPause();
        }

        // Leaving before the next page is reached ends cold-start and push flow tracking.
        if (!mStartupModule.gotoNextPage) {
            ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "界面暂停");
            PushLoadOptimize.breakPushFlow(mActivity.getIntent(), "界面暂停");
        }

        if (mActivity instanceof LogoActivity) {
            UmsAnalytics.onPause();
        }
    }

    /**
     * 推送跳转
     *
     * @return true::处理了这次跳转
     */
    public boolean handleExternalJump(final Intent intent, Class<?> externalJumpActivity, boolean toMain) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#handleExternalJump " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Mutates the intent and returns true whenever it ends with data. A pushentity string is
        // parsed and its scheme becomes the data, leading to dealPushJump; an opush URL becomes an
        // insidebrowser address handled by dealUserGrowth; a plain scheme launch also goes to
        // dealUserGrowth.
        if (intent == null) {
            return false;
        }
        // Timestamp used by the handleExternalJump timing logs in handleJumpOPush and
        // dealPushJump.
        pushExecTime = System.currentTimeMillis();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            com.miravex.autohome.util.LogUtil.i("OPush", "LogoActivity handleExternalJump bundle:" + bundle.toString());
            if (bundle.containsKey(KEY_ENTITY)) {
                // An empty payload string is skipped, and the intent is routed only by any data it
                // already has.
                String entityStr = bundle.getString(KEY_ENTITY, "");
                if (!TextUtils.isEmpty(entityStr)) {
                    PushEntity mPushEntity = PushUtil.parseData(entityStr, GexinConfigData.getPushType());
                    com.miravex.autohome.util.LogUtil.i("OPush", "LogoActivity handleExternalJump pushEntity:" + mPushEntity.toString());
                    intent.setData(Uri.parse(mPushEntity.getScheme()));
                    // The parsed entity replaces the string extra, so the later
                    // getSerializableExtra reads a PushEntity.
                    intent.putExtra(KEY_ENTITY, mPushEntity);
                }
            } else if (bundle.containsKey(KEY_OPUSH_URL)) {
                String url = bundle.getString(KEY_OPUSH_URL, "");
                handleJumpOPush(url, toMain, intent);
            }
        }
        // Any intent data counts as an external jump, even when no extras were present.
        if (intent.getData() != null) {
            if (intent.hasExtra(KEY_ENTITY)) {
                PushEntity mPushEntity = (PushEntity) intent.getSerializableExtra(KEY_ENTITY);
                dealPushJump(intent, mPushEntity, externalJumpActivity, toMain);
            } else {
                dealUserGrowth(intent, externalJumpActivity, toMain);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理推送跳转
     */
    private void dealPushJump(final Intent intent, final PushEntity pushEntity, Class<?> externalJumpActivity, boolean toMain) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#dealPushJump " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }

        // Without an entity there is nothing to dispatch; LogoActivity may still forward the
        // intent to MainActivity when toMain, then closes.
        if (pushEntity == null) {
            if (toMain) {
                if (mActivity instanceof LogoActivity){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.invoke(this, intent);
                }
            }
            finish();
            return;
        }

        // Push handling is posted through ColdStartupUtil rather than run inline.
        ColdStartupUtil.post(new Runnable() {
            @Override
            public void run() {
                PushUtil.pushDisposer(pushEntity);
            }
        });

        // Straight to the main page with push markers; the flow flag is the intent's hashCode.
        if (toMain && mActivity instanceof LogoActivity) {// 直接进入首页
            ColdStartupUtil.time("handleExternalJump", pushExecTime);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(IS_PUSH_JUMP, true);
            intent.putExtra(PushLoadOptimize.PUSH_PAGE_FLOW_FLAG, intent.hashCode());
            MainActivity.invoke(this, intent);
        } else {
            // A null target falls back to ExternalJumpActivity.
            if (externalJumpActivity == null) {
                externalJumpActivity = ExternalJumpActivity.class;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mActivity, externalJumpActivity);
            IntentHelper.startPushActivity(mActivity, intent, pushEntity.getScheme(), new IntentHelper.PushCallback() {
                @Override
                public void onError(String pushData, String errorMessage) {
                    // Failures are reported with the entity's id and scheme.
                    PushUtil.reportErrorSchema(pushEntity.getId(), pushEntity.getScheme());
                }
            });
            // Makes changeLogoViewGone skip the exit animation, since the user has left for the
            // jump target.
            mHasExternalJump = true;
        }
        // Every branch that dispatches ends by closing the logo.
        finish();
    }

    /**
     * 处理非推送的外部跳转
     */
    private void dealUserGrowth(final Intent intent, Class<?> externalJumpActivity, boolean toMain) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#dealUserGrowth " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Returns without finishing when there is no data; handleExternalJump only calls this
        // after checking data.
        if (intent == null || intent.getData() == null) {
            return;
        }

        // Same routing as dealPushJump, but with no push markers added.
        if (toMain && mActivity instanceof LogoActivity) {// 直接进入首页
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.invoke(this, intent);
        } else {
            if (externalJumpActivity == null) {
                externalJumpActivity = ExternalJumpActivity.class;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mActivity, externalJumpActivity);
            IntentHelper.startPushActivity(mActivity, intent, String.valueOf(intent.getData()), new IntentHelper.PushCallback() {
                @Override
                public void onError(String pushData, String errorMessage) {
                    // Non-push failures carry an empty id and the error message in place of a
                    // scheme.
                    PushUtil.reportErrorSchema("", errorMessage);
                }
            });
            mHasExternalJump = true;
        }
        finish();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed during the logo phase; other keys return false so the host
        // handles them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

    /**
     * 根据渠道展示相应ICON
     */
    private void showLogoIcon(ImageView iconChannel, ImageView logoIcon) {
        // Runs only when the client version string equals "10.10.0" and the channel is non-empty;
        // a single channel value then shows its own icon.
        if (!"10.10.0".equals(AHClientConfig.getInstance().getAhClientVersion())) {
            return;
        }
        String channelId = AHBaseApplication.getInstance().getUMSChannelValue();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if ("huawei".equals(channelId)) {
            iconChannel.setImageResource(R.drawable.logo_huawei);
            iconChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取SharedPreferences
     */
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Always reads application-level preferences, whatever the host activity.
        return mActivity.getApplicationContext().getSharedPreferences(name, mode);
    }

    /**
     * 初始化Debug模式插件更新
     */
    public void initDebugPluginUpdate() {
        // Debug builds only: the Flutter plugin is checked first, then each file in the debug
        // plugin folder is registered. Example: libcom_example_demo.so loses every "lib", has "_"
        // turned into ".", then loses ".so", giving com.example.demo.
        if (AHClientConfig.getInstance().isDebug()) {
            initFlutterDebugUpdate();
            File file = new File(Environment.getExternalStorageDirectory() + "/autohomedebugplugin/");
            // A missing or empty folder ends here, after the Flutter check has already run.
            if (!file.exists() || file.list() == null || file.list().length <= 0) {
                return;
            }
            File[] files = file.listFiles();
            for (File pluginFile : files) {
                try {
                    String packageName = pluginFile.getName().replace("lib", "").replace("_", ".").replace(".so", "");
                    initPluginUpdate(pluginFile, packageName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化Debug模式的Flutter插件更新
     */
    public void initFlutterDebugUpdate() {
        // Once registered, the stored version is raised by one, the flutter directory is removed,
        // and rt entries whose names do not contain the new version as a substring are deleted.
        // Example: version 3 becomes 4, and only entries containing "4" remain.
        File dartFile = new File(Environment.getExternalStorageDirectory() + "/autohomeflutter/debugplugin/libcom_autohome_flutterlaunch.so");
        try {
            if (dartFile.exists() && initPluginUpdate(dartFile, "com.calbedor.flutterlaunch")) {
                //更新dart插件版本号
                int version = SysUtil.getDebugFlutterPluginVersion(mActivity.getApplicationContext());
                version += 1;
                SysUtil.setDebugFlutterPluginVersion(mActivity.getApplicationContext(), version);

                //清除老的dart version
                FileUtils.deleteDir(mActivity.getDir("flutter", Context.MODE_PRIVATE));


                File rt = new File(mActivity.getDir("rt", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "com.calbedor.flutterlaunch");
                if (rt.exists()) {
                    String[] list = rt.list();
                    for (String filepath : list) {
                        // The version is read again after saving, so it is the new value.
                        if (!filepath.contains(String.valueOf(SysUtil.getDebugFlutterPluginVersion(mActivity.getApplicationContext())))) {
                            FileUtils.deleteDir(rt.getAbsolutePath() + File.separator + filepath);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将本地插件文件写入插件信息
     */
    private boolean initPluginUpdate(File file, String packageName) throws IOException {
        // Marks the file as valid, instant-run and force-update, with its MD5; the result is
        // whatever the plugin database insert returns.
        PluginDownloadEntity entity = new PluginDownloadEntity();
        entity.setPluginType(0);                                  //插件类型
        entity.setValid(true);                                    //是否禁用
        entity.setIntantRun();                                    //插件是否立即生效
        entity.setNativePath(file.getAbsolutePath());             //so包路径
        entity.setMd5(MD5Utils.getFileMD5String(file));           //文件MD5
        entity.setPackageName(packageName);                       //包名
        // Uses the stored Flutter version plus one for every debug plugin; for the Flutter plugin
        // this equals the value stored right after the insert.
        entity.setVersion(SysUtil.getDebugFlutterPluginVersion(mActivity.getApplicationContext()) + 1);//包版本号
        entity.setForceUpdateVersion(true);                       //下次强制更新

        return PluginsInfo.getInstance().insertPluginsInfo(entity);
    }

    /**
     * Logo页面完成事件
     */
    public LogoActivityListener getLogoActivityListener() {
        return mLogoActivityListener;
    }

    /**
     * 设置Logo页面完成事件
     */
    public void setLogoActivityListener(LogoActivityListener listener) {
        // Replaces any earlier listener; every callback here checks for null first.
        mLogoActivityListener = listener;
    }

    /**
     * 自定义的事件通知
     * @param eventId 事件ID
     * @param params 事件的参数
     */
    @Override
    public void onNotifyBusinessEvent(String eventId, Map<String, String> params) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "LogoActivityProxy#onNotifyBusinessEvent " + eventId + " " + params + " " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        //加载广告的文章事件，携带创意广告素材位置
        if ("EVENT_ARTICLE_LOAD_ADVET".equals(eventId)) {
            // Without params the event is ignored and the creative bounds stay as they were.
            if (params == null) {
                return;
            }
            // A missing or non-numeric value throws at that field; earlier fields keep their new
            // values and later ones stay unchanged. Example: top and bottom present but left
            // missing leaves left and right at -1, so the super-advert animation is not chosen.
            try {
                mCreativeAdvertT = Integer.parseInt(params.get("creative_advert_location_top"));
                mCreativeAdvertB = Integer.parseInt(params.get("creative_advert_location_bottom"));
                mCreativeAdvertL = Integer.parseInt(params.get("creative_advert_location_left"));
                mCreativeAdvertR = Integer.parseInt(params.get("creative_advert_location_right"));
            } catch (Exception e) {
                LogUtil.e("super-advert", null, e);
            }
        } else if ("EVENT_JUMP_TO_MAIN".equals(eventId)) {
        }
    }

    public Intent getFinalIntent() {
        return mFinalIntent;
    }

    /**
     * The host sets these, and they are passed to onAdvertVanished when the overlay is removed.
     */
    public void setFinalIntent(Intent intent) {
        mFinalIntent = intent;
    }

    public Bundle getFinalBundle() {
        return mFinalBundle;
    }

    public void setFinalBundle(Bundle bundle) {
        mFinalBundle = bundle;
    }

    /**
     * 推送跳转的时间，统计用的
     */
    private long pushExecTime;

    /**
     * OPush统计任务ID前缀
     */
    private final static String TASK_PREFIX = "taskid72_";


    /**
     * 事件接收
     */
    public static interface LogoActivityListener {
        /**
         * 框架已经就绪
         *
         * @param enterSafeMode 是否进入了安全模式
         */
        void onFrameworkReady(boolean enterSafeMode);

        //渲染广告之后回调
        void onAdvertRendered();

        //分发广告结束事件
        void onAdvertFinished();

        //开始播放Logo退出动画
        void onLogoAnimPlayed();

        //这里视图已经全部隐藏了
        void onAdvertVanished(Intent intent, Bundle bundle);
    }

    /**
     * 框架启动完成广播接收：调试插件更新、检测安全模式
     */
    private class BootReceiver extends BroadcastReceiver {

        /**
         * Runs on each boot broadcast. Debug plugins are registered first, then safe mode either
         * defers handleBoot to the safe-guard continue callback or handleBoot runs right away.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.i("super-advert", "LogoActivityProxy#BootReceiver#onReceive " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
            }
            L.d("plugins init ok~");
            initDebugPluginUpdate();
            // Safe mode starts plugin download at once with 0, and handleBoot waits for
            // onContinue. mIsEnterSafeMode then rules out the super-advert animation and is passed
            // to onFrameworkReady.
            if (mSafeGuardModule.isEnterSafeMode()) {
                ColdLoadOptimize.breakPushFlow(mActivity.getIntent(), "进入安全模式");
                PushLoadOptimize.breakPushFlow(mActivity.getIntent(), "进入安全模式");

                //如果进入安全模式，立即下载插件
                PluginDownloadThread.create(mActivity.getApplicationContext(), 0);
                isPluginDownloaded = true;

                mSafeGuardModule.setSafeGuardProcessListener(new SafeGuardModule.ProcessListener() {
                    @Override
                    public void onContinue() {
                        handleBoot();
                    }
                });
                mIsEnterSafeMode = true;
                return;
            }
            handleBoot();
        }
    }
}
