/*
 * Turns an incoming deep-link URI into a plugin launch or a plugin status report, then finishes
 * itself in every branch the code handles. onCreate hands the intent's data URI to
 * TransferParamDesc.parse. For a known public scheme, parse rewrites it into the matching private
 * scheme and fixes the plugin package; any other URI has its target read from query parameters. A
 * get-plugin-info request goes to getPluginInfo, which either starts a download through
 * PluginLoadActivity or sends a result code by local broadcast. Every other request goes to
 * invokePlugin, which asks PluginLoadManager to open the plugin. PluginLoadManager.mInfoBean is
 * shared state that allows only one pending plugin load at a time.
 */
package com.calbedor.mainlib.business.pluginload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.pluginload.bean.PluginLoadInfoBean;
import com.calbedor.mainlib.business.pluginload.util.PluginInfoFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.uikit.toast.AHUIToast;

import java.net.URLDecoder;

/**
 * @desc: 插件调起中转页面
 */
public class PluginTransferInvokeActivity extends Activity {

    /** 获取插件信息 */
    public static final String SCHEME_PLUGIN_INFO = AHClientConfig.getInstance().getInsideScheme() + "://getplugininfo";


    public static final String SCHEME_AR_TOOL_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://ar/main";
    public static final String SCHEME_AR_TOOL_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://ar/lookcar";

    /**
     * Maps to the same artool package as the look-car entry, but uses its own private path.
     */
    public static final String SCHEME_AR_REFITENTRY_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://ar/refitentry";
    public static final String SCHEME_AR_REFITENTRY_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://ar/refitentryprivate";

    public static final String SCHEME_AR_REFITCAR_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://ar/refitcar";
    public static final String SCHEME_AR_REFITCAR_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://ar/refitcarprivate";

    /**
     * The three live entries share a package. None of their public paths is a prefix of another,
     * so the order of the startsWith checks among them does not matter.
     */
    public static final String SCHEME_LIVE_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://livemain/main";
    public static final String SCHEME_LIVE_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://livemain/mainprivate";

    public static final String SCHEME_LIVE_LANDSCAPE_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://livemain/landscape";
    public static final String SCHEME_LIVE_LANDSCAPE_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://livemain/landscapeprivate";

    public static final String SCHEME_LIVE_PORTRAIT_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://livemain/portrait";
    public static final String SCHEME_LIVE_PORTRAIT_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://livemain/portraitprivate";
    /**
     * Maps to the argame package but passes an empty plugin name, unlike the robot entry.
     */
    public static final String SCHEME_AR_BANK_CARD_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://argame/autohomebankcard";
    public static final String SCHEME_AR_BANK_CARD_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://argame/autohomebankcardprivate";

    /**
     * There are two private targets for each short-video entry. The AB test picks the one ending
     * in _NEW (microvideo plugin) or the older one (littlevideoshot plugin).
     */
    public static final String SCHEME_LITTLE_VIDEO_RECORD_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://littlevideorecord";
    public static final String SCHEME_LITTLE_VIDEO_SHOT_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://littlevideoshotprivate";
    public static final String SCHEME_LITTLE_VIDEO_SHOT_PRIVATE_NEW = AHClientConfig.getInstance().getExportScheme() + "://microvideoprivate";

    /**
     * Robot AR entry in the argame package; parse checks it before the bank-card entry.
     */
    public static final String SCHEME_AR_GAME_ROBOT_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://argame/robot";
    public static final String SCHEME_AR_GAME_ROBOT_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://argame/robotprivate";
    /** 测试插件 */
    public static final String SCHEME_TEST_PLUGIN_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://testplugin";
    /**
     * Private target for the test plugin; its package is shared with the plugin-load test entry.
     */
    public static final String SCHEME_TEST_PLUGIN_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://testpluginprivate";
    /** 插件下发验证测试页面 */
    public static final String SCHEME_PLUGIN_LOAD_TEST_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://pluginloadtest";
    /**
     * Private target for the plugin-load verification page in the same test package.
     */
    public static final String SCHEME_PLUGIN_LOAD_TEST_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://pluginloadtestprivate";

    /** 人脸识别页面 */
    public static final String SCHEME_FACE_DETECTOR_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://facedetector";
    /**
     * Private target for the face-detector plugin page.
     */
    public static final String SCHEME_FACE_DETECTOR_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://facedetectorprivate";

    /**
     * This public path is a prefix of the portrait download path, so parse must test the portrait
     * constant first.
     */
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://littlevideodownload";
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://littlevideodownloadprivate";
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PRIVATE_NEW = AHClientConfig.getInstance().getExportScheme() + "://microvideodownloadprivate";

    /**
     * Portrait download entry. parse checks it before the plain download entry, because both start
     * with the same text.
     */
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://littlevideodownloadportrait";
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://littlevideodownloadportraitprivate";
    public static final String SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PRIVATE_NEW = AHClientConfig.getInstance().getExportScheme() + "://microvideodownloadportraitprivate";

    /**
     * Preview entry. The two private names differ in their stem ("shotvideopreview" and
     * "microvideopreview"), not just in a suffix.
     */
    public static final String SCHEME_LITTLE_VIDEO_PREVIEW_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://littlevideopreview";
    public static final String SCHEME_LITTLE_VIDEO_SHOT_PREVIEW_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://shotvideopreviewprivate";
    public static final String SCHEME_LITTLE_VIDEO_SHOT_PREVIEW_PRIVATE_NEW = AHClientConfig.getInstance().getExportScheme() + "://microvideopreviewprivate";

    /** 视频拍摄计划选择页 */
    public static final String SCHEMA_TRAVEL_VIDEO_PLAN_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://travel/travelPlan";
    /**
     * Private target for the travel plan page of the travelvideo plugin.
     */
    public static final String SCHEMA_TRAVEL_VIDEO_PLAN_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://travel/travelPlanPrivate";

    /** 视频拍摄片段编辑页 */
    public static final String SCHEMA_TRAVEL_VIDEO_TOUR_EDIT_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://travel/tourEdit";
    /**
     * Private target for the tour edit page; its name ends in a lowercase "private", unlike the
     * plan page.
     */
    public static final String SCHEMA_TRAVEL_VIDEO_TOUR_EDIT_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://travel/tourEditprivate";

    /** 视频拍摄行程路线编辑页 */
    public static final String SCHEMA_TRAVEL_TRIP_ROUTE_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://travel/tripRoute";
    /**
     * Private target for the trip route page in the same travelvideo package.
     */
    public static final String SCHEMA_TRAVEL_TRIP_ROUTE_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://travel/tripRouteprivate";

    /** pdf阅读器 */
    public static final String SCHEMA_PDF_VIEWER_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://insidepdfbrowser";
    /**
     * Private target for the PDF viewer plugin.
     */
    public static final String SCHEMA_PDF_VIEWER_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://insidepdfbrowserprivate";

    /** 视频看车首页 */
    public static final String SCHEMA_VIDEO_CALL_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://videocall/homepage";
    /**
     * The video call homepage and calling pages both map to the videochat package.
     */
    public static final String SCHEMA_VIDEO_CALL_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://videocall/homepageprivate";

    /**
     * Public and private paths for the calling page. Neither is a prefix of the homepage paths.
     */
    public static final String SCHEMA_VIDEO_CALLING_PUBLIC = AHClientConfig.getInstance().getInsideScheme() + "://videocall/calling";
    public static final String SCHEMA_VIDEO_CALLING_PRIVATE = AHClientConfig.getInstance().getExportScheme() + "://videocall/callingprivate";


    /**
     * Action of the local broadcast sent by sendPluginInfoResult. Receivers read the extras
     * "pluginVersion", "packageName", "code" and "message".
     */
    public static final String ACTION_PLUGIN_INFO = "action_plugin_info";

    /**
     * Used only for the AB-test debug log in useSmallVideoTypebyAB.
     */
    private static final String TAG = PluginTransferInvokeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI arrives as intent data. The extras bundle is passed on to the plugin unchanged
        // when one is opened.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Logs the raw URI before parsing, which helps trace which mapping a link hit.
        LogUtil.d("plugin_transfer", "PluginInvokeLoadActivity is created with scheme: " + uri);
        // 获取参数描述实体
        TransferParamDesc paramDesc = TransferParamDesc.parse(uri);
        // parse returns null only when there is no data URI. A null desc skips the info check and
        // falls through to invokePlugin, which ignores it, and then the activity finishes without
        // doing anything.
        if (paramDesc != null) {
            // 是否获取插件信息
            if (paramDesc.isGetPluginInfo) {
                // 获取插件信息
                getPluginInfo(paramDesc);
                // 不打开目标界面
                return;
            }
        }
        // 打开目标插件界面
        invokePlugin(paramDesc, intent.getExtras());
        // 销毁当前界面
        finish();
    }

    /**
     * 打开插件界面
     * @param paramDesc
     * @param params
     */
    private void invokePlugin(final TransferParamDesc paramDesc, Bundle params) {
        // isValid needs both a package name and a target scheme. The fallback branch of parse
        // leaves either one null when its query parameter is missing, and then nothing is opened.
        if (paramDesc == null || !paramDesc.isValid()) {
            return;
        }

        // 判断Android系统API是否符合运行要求
        if (paramDesc.minSysVer != TransferParamDesc.SYS_VER_NO_LIMIT
                && Build.VERSION.SDK_INT < paramDesc.minSysVer) {
            // A limit of 0 (SYS_VER_NO_LIMIT) skips this check. Every named mapping sets 0, so
            // only a fallback URI with a minsysver query can trigger it. For example, minsysver=21
            // on an SDK 19 device shows this toast and opens nothing.
            AHUIToast.makeNormalText(getApplicationContext(),
                    "系统版本过低，无法运行此功能", Toast.LENGTH_SHORT);
            return;
        }

        // 通过PluginLoadManager打开插件界面
        PluginLoadManager.getInstance().openPlugin(this, paramDesc.packageName, paramDesc.scheme,
                paramDesc.pluginName, params);
    }

    /**
     * 获取插件信息
     * @param paramDesc
     */
    private void getPluginInfo(final TransferParamDesc paramDesc) {
        // Result codes: -1 for no package name, -2 when not running as a plugin host, -3 when
        // offline, -4 when another load is pending, and 100 when the plugin is installed. Each
        // path ends the activity.
        if (TextUtils.isEmpty(paramDesc.packageName)) {
            // 返回-1，说明跳转到本页面时缺少参数packageName
            setResultAndFinish(-1, "缺少packageName参数", "");
            return;
        }
        // The -2 report happens before any lookup, so without the integrated environment the
        // PluginsInfo registry is never queried.
        if (!PluginConstant.isPlugin()) {
            // 返回-2，说明当前处于非集成环境
            setResultAndFinish(-2, "非集成环境", paramDesc.packageName);
            return;
        }
        // 获取该插件在PluginsInfo中的ApkEntity信息
        ApkEntity entity = PluginsInfo.getInstance().getPluginInfo(paramDesc.packageName);
        // A plugin counts as available only when its entity exists, is installed and is valid. A
        // missing, uninstalled or invalid entry all lead to the same download path.
        if (entity == null || !entity.isInstalled() || !entity.isValid()) {
            // 判断网络状态
            if (NetUtil.CheckNetState()) {
                // 加载插件
                if (PluginLoadManager.getInstance().mInfoBean == null) {
                    // 向PluginLoadManager中添加插件加载信息
                    PluginLoadInfoBean bean = PluginInfoFactory.getInstance()
                            .getPluginBean(paramDesc.packageName, SCHEME_PLUGIN_INFO, paramDesc.pluginName, null);
                    // The slot is filled before the download screen opens. If the factory returns
                    // null, null is stored, the slot stays free, and the activity finishes with no
                    // broadcast.
                    PluginLoadManager.getInstance().mInfoBean = bean;
                    if (bean != null) {
                        // pageOri "1" means landscape. Any other value, including a missing
                        // parameter, shows the download layer in portrait.
                        boolean isPortrait = !TransferParamDesc.PAGE_ORI_LANDSCAPE.equals(paramDesc.pageOri);
                        // If PluginLoadActivity.invoke throws, the exception is only printed, and
                        // finish below still runs. The slot keeps the bean that was stored above.
                        try {
                            // 弹出插件下发弹层
                            PluginLoadActivity.invoke(this, isPortrait);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This branch sends no broadcast itself, so the caller gets no result code
                    // from this activity when a download starts.
                    finish();
                } else {
                    // 已经有插件任务，不能继续下发
                    // 返回-4，说明正在加载其他插件，请稍后再试
                    setResultAndFinish(-4, "正在加载其他插件，请稍后再试", paramDesc.packageName);
                }
            } else {
                // 返回-3，说明当前处于断网状态
                setResultAndFinish(-3, "当前网络不可用,请检查网络设置", paramDesc.packageName);
            }
        } else {
            // 插件已安装，回调插件信息
            sendPluginInfoResult(this, 100, "插件已安装", entity.getVersion(), paramDesc.packageName);
            // Only the installed case reports a real version, taken from the ApkEntity, with code
            // 100.
            finish();
        }
    }

    /**
     * 发送广播，并返回执行结果并结束当前页面
     * @param code 返回码，-1-缺少packageName参数，-2非集成环境，-3断网状态，-4正在加载其他插件，100：已安装
     * @param message 提示文字
     * @param packageName 插件包名
     */
    private void setResultAndFinish(int code, String message, String packageName) {
        // Every error result reports version -1, meaning unknown, and the activity closes right
        // after the broadcast.
        sendPluginInfoResult(this, code, message, -1, packageName);
        finish();
    }

    /**
     * 发送广播，返回执行结果
     * @param context
     * @param code 返回码，-1-缺少packageName参数，-2非集成环境，-3断网状态，-4正在加载其他插件，100：已安装
     * @param message 提示文字
     * @param version 插件版本，未知时为-1
     * @param packageName 插件包名
     */
    public static void sendPluginInfoResult(Context context, int code, String message, int version, String packageName) {
        // Public and static so other code can report results with a context of its own. A null
        // context sends nothing.
        if (context == null) {
            return;
        }
        // The detail log is built only in debug builds, so release builds skip the string
        // concatenation.
        if (LogUtil.isDebug) {
            LogUtil.d("plugin_transfer", "code=" + code + ",message=" + message + ",packageName=" + packageName
                    + ",pluginVersion=" + version );
        }
        Intent intent = new Intent();
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // process for ACTION_PLUGIN_INFO get it. The explicit package repeats the app's own name.
        intent.setPackage(context.getPackageName());
        intent.putExtra("pluginVersion", version);
        intent.putExtra("packageName", packageName);
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        intent.setAction(ACTION_PLUGIN_INFO);
        // 发送广播
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 判断是否要是用自研类型的短视频插件
     * @return false：走美摄短视频插件  true：走自研的短视频插件
     */
    private static boolean useSmallVideoTypebyAB() {
        // Reads the experiment variable synchronously on the calling thread. parse calls this
        // twice in each short-video branch, once for the package and once for the scheme.
        String abResult = AHABTesting.get().getTestVersionWithVariableSync("microvideo_plugin_entrance_control");
        if(LogUtils.isDebug) {
            LogUtils.d(TAG,"--->choose smallvideo type (自研还是美摄)：" + abResult);
        }
        // Only the exact value "B" selects the microvideo plugin. Null, "A" or any other value
        // selects littlevideoshot.
        if("B".equals(abResult)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 插件参数描述实体
     */
    public final static class TransferParamDesc {
        /** UI界面横屏 */
        public static final String PAGE_ORI_LANDSCAPE = "1";
        /** Android 系统无版本限制 */
        public static final int SYS_VER_NO_LIMIT = 0;

        /**
         * Query keys read only by the fallback branch of parse. The info branch uses different,
         * camel-case keys.
         */
        public static final String PARAM_PACKAGE_NAME = "pkgname";
        public static final String PARAM_PLUGIN_NAME = "pluginname";
        public static final String PARAM_MIN_SYS_VER = "minsysver";
        public static final String PARAM_SCHEME = "scheme";

        /**
         * 插件包名
         */
        public String packageName;

        /**
         * 插件名称
         */
        public String pluginName;

        /**
         * 页面横竖屏状态
         */
        public String pageOri;

        /**
         * 执行scheme后调起的界面
         */
        public String scheme;

        /**
         * 最低Android系统版本
         */
        public int minSysVer;

        /**
         * 是否是获取插件信息
         */
        public boolean isGetPluginInfo;

        /**
         * 解析中转URL地址，生成POJO（Plain Old Java Object）
         * @param uri
         * @return
         */
        public static TransferParamDesc parse(Uri uri) {
            // A null URI yields null, which callers treat as "nothing to open".
            if (uri != null) {
                // 创建POJO
                TransferParamDesc paramDesc = new TransferParamDesc();
                // uriStr就是本页的scheme，如果要返回插件信息，就以SCHEME_PLUGIN_INFO开头
                String uriStr = uri.toString();
                // The info request is checked first and returns early, so the rewrite log is
                // skipped. Its scheme stays null and its minSysVer stays 0, and the onCreate
                // routing never passes it to invokePlugin.
                if (uriStr.startsWith(SCHEME_PLUGIN_INFO)) {
                    // 获取插件信息
                    paramDesc.packageName = uri.getQueryParameter("packageName");
                    paramDesc.pluginName = uri.getQueryParameter("pluginName");
                    paramDesc.pageOri = uri.getQueryParameter("pageOri");
                    paramDesc.isGetPluginInfo = true;
                    return paramDesc;
                } else if (uriStr.startsWith(SCHEME_AR_TOOL_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.artool";
                    paramDesc.pluginName = "AR看车";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    // String.replace swaps every occurrence of the public prefix, not just the
                    // first, so a query that repeats the prefix text is rewritten too.
                    paramDesc.scheme = uriStr.replace(SCHEME_AR_TOOL_PUBLIC, SCHEME_AR_TOOL_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_AR_REFITENTRY_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.artool";
                    paramDesc.pluginName = "AR看车";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_AR_REFITENTRY_PUBLIC, SCHEME_AR_REFITENTRY_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_AR_REFITCAR_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.artool";
                    paramDesc.pluginName = "AR看车";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_AR_REFITCAR_PUBLIC, SCHEME_AR_REFITCAR_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_LITTLE_VIDEO_RECORD_PUBLIC)) {
                    // When the AB value is "B", the package becomes microvideo and the scheme uses
                    // the _NEW target. Otherwise the older littlevideoshot package and target are
                    // used. The plugin name is left empty.
                    paramDesc.packageName = useSmallVideoTypebyAB() ? "com.calbedor.plugin.microvideo" : "com.calbedor.plugin.littlevideoshot";
                    paramDesc.scheme = uriStr.replace(SCHEME_LITTLE_VIDEO_RECORD_PUBLIC, useSmallVideoTypebyAB() ? SCHEME_LITTLE_VIDEO_SHOT_PRIVATE_NEW : SCHEME_LITTLE_VIDEO_SHOT_PRIVATE);
                    paramDesc.pluginName = "";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                } else if (uriStr.startsWith(SCHEME_LITTLE_VIDEO_PREVIEW_PUBLIC)) {
                    paramDesc.packageName = useSmallVideoTypebyAB() ? "com.calbedor.plugin.microvideo" : "com.calbedor.plugin.littlevideoshot";
                    paramDesc.scheme = uriStr.replace(SCHEME_LITTLE_VIDEO_PREVIEW_PUBLIC, useSmallVideoTypebyAB() ? SCHEME_LITTLE_VIDEO_SHOT_PREVIEW_PRIVATE_NEW : SCHEME_LITTLE_VIDEO_SHOT_PREVIEW_PRIVATE);
                    paramDesc.pluginName = "";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                } else if (uriStr.startsWith(SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PUBLIC)) {
                    paramDesc.packageName = useSmallVideoTypebyAB() ? "com.calbedor.plugin.microvideo" : "com.calbedor.plugin.littlevideoshot";
                    paramDesc.scheme = uriStr.replace(SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PUBLIC, useSmallVideoTypebyAB() ? SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PRIVATE_NEW : SCHEME_LITTLE_VIDEO_DOWNLOAD_PORTRAIT_PRIVATE);
                    paramDesc.pluginName = "";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                } else if (uriStr.startsWith(SCHEME_LITTLE_VIDEO_DOWNLOAD_PUBLIC)) {
                    paramDesc.packageName = useSmallVideoTypebyAB() ? "com.calbedor.plugin.microvideo" : "com.calbedor.plugin.littlevideoshot";
                    paramDesc.scheme = uriStr.replace(SCHEME_LITTLE_VIDEO_DOWNLOAD_PUBLIC, useSmallVideoTypebyAB() ? SCHEME_LITTLE_VIDEO_DOWNLOAD_PRIVATE_NEW : SCHEME_LITTLE_VIDEO_DOWNLOAD_PRIVATE);
                    paramDesc.pluginName = "";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                } else if (uriStr.startsWith(SCHEME_AR_GAME_ROBOT_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.argame";
                    paramDesc.pluginName = "AR扫一扫";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_AR_GAME_ROBOT_PUBLIC, SCHEME_AR_GAME_ROBOT_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_AR_BANK_CARD_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.argame";
                    paramDesc.pluginName = "";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_AR_BANK_CARD_PUBLIC, SCHEME_AR_BANK_CARD_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_LIVE_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.ahlive";
                    paramDesc.pluginName = "直播推流";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_LIVE_PUBLIC, SCHEME_LIVE_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_LIVE_LANDSCAPE_PUBLIC)){
                    paramDesc.packageName = "com.calbedor.plugin.ahlive";
                    paramDesc.pluginName = "直播推流";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_LIVE_LANDSCAPE_PUBLIC, SCHEME_LIVE_LANDSCAPE_PRIVATE);
                }  else if (uriStr.startsWith(SCHEME_LIVE_PORTRAIT_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.ahlive";
                    paramDesc.pluginName = "直播推流";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_LIVE_PORTRAIT_PUBLIC, SCHEME_LIVE_PORTRAIT_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_TEST_PLUGIN_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.test";
                    paramDesc.pluginName = "测试";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_TEST_PLUGIN_PUBLIC, SCHEME_TEST_PLUGIN_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_PLUGIN_LOAD_TEST_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.test";
                    paramDesc.pluginName = "插件下发验证";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_PLUGIN_LOAD_TEST_PUBLIC, SCHEME_PLUGIN_LOAD_TEST_PRIVATE);
                } else if (uriStr.startsWith(SCHEME_FACE_DETECTOR_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.facedetector";
                    paramDesc.pluginName = "人脸识别";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEME_FACE_DETECTOR_PUBLIC, SCHEME_FACE_DETECTOR_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_TRAVEL_VIDEO_PLAN_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.travelvideo";
                    paramDesc.pluginName = "旅行家";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_TRAVEL_VIDEO_PLAN_PUBLIC, SCHEMA_TRAVEL_VIDEO_PLAN_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_TRAVEL_VIDEO_TOUR_EDIT_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.travelvideo";
                    paramDesc.pluginName = "旅行家";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_TRAVEL_VIDEO_TOUR_EDIT_PUBLIC, SCHEMA_TRAVEL_VIDEO_TOUR_EDIT_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_TRAVEL_TRIP_ROUTE_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.travelvideo";
                    paramDesc.pluginName = "旅行家";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_TRAVEL_TRIP_ROUTE_PUBLIC, SCHEMA_TRAVEL_TRIP_ROUTE_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_PDF_VIEWER_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.pdfviewer";
                    paramDesc.pluginName = "PDF阅读器";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_PDF_VIEWER_PUBLIC, SCHEMA_PDF_VIEWER_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_VIDEO_CALL_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.videochat";
                    paramDesc.pluginName = "视频看车";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_VIDEO_CALL_PUBLIC, SCHEMA_VIDEO_CALL_PRIVATE);
                } else if (uriStr.startsWith(SCHEMA_VIDEO_CALLING_PUBLIC)) {
                    paramDesc.packageName = "com.calbedor.plugin.videochat";
                    paramDesc.pluginName = "视频看车";
                    paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    paramDesc.scheme = uriStr.replace(SCHEMA_VIDEO_CALLING_PUBLIC, SCHEMA_VIDEO_CALLING_PRIVATE);
                } else {
                    // Any URI not matched above is treated as a generic launch request: for
                    // example "…?pkgname=p&scheme=s&minsysver=21" opens plugin p at s, but only on
                    // SDK 21 or higher.
                    paramDesc.packageName = uri.getQueryParameter(PARAM_PACKAGE_NAME);
                    paramDesc.pluginName = uri.getQueryParameter(PARAM_PLUGIN_NAME);
                    try {
                        // A missing or non-numeric minsysver makes parseInt throw. The catch then
                        // sets no limit, so "abc" or an absent value both become 0.
                        paramDesc.minSysVer = Integer.parseInt(uri.getQueryParameter(PARAM_MIN_SYS_VER));
                    } catch (Exception e) {
                        paramDesc.minSysVer = SYS_VER_NO_LIMIT;
                    }
                    // The target scheme may arrive percent-encoded. It is decoded only when it is
                    // an encoded http or https URL.
                    paramDesc.scheme = decodeUrl(uri.getQueryParameter(PARAM_SCHEME));
                }
                // Logs the original URI next to the rewritten target. For the fallback branch, the
                // target may be null.
                LogUtil.d("plugin_transfer", uriStr + " is changed by " + paramDesc.scheme);
                return paramDesc;
            }
            return null;
        }

        /**
         * Empty or null input is returned unchanged; any other input is trimmed first.
         */
        private static String decodeUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            url = url.trim();
            if (url.startsWith("http%3A%2F%2F") || url.startsWith("https%3A%2F%2F")) {
                return URLDecoder.decode(url);
            }
            return url;
        }

        /**
         * Name and minSysVer are not checked, so a request with an empty plugin name is still
         * valid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(scheme);
        }
    }
}
