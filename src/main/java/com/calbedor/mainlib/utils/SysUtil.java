/*
 * Static helpers for the app's version checks, upgrade and rating prompts, installed-package
 * lookups, APK download routing, time-window checks and navigation-bar detection. The main flow
 * starts in checkVersion, which either shows a plain upgrade dialog or fetches server alert
 * configs. Those configs are matched against locally stored "noremind" records and passed to
 * showDialog, which builds delayed custom dialogs. Their button clicks go through
 * onAlertButtonClick, which stores dismissals and posts analytics. The static fields localMap and
 * remindDB are shared across these calls, so showDialog and onAlertButtonClick depend on
 * checkVersion's remind branch having filled them first. Download requests end either in the
 * in-app browser or in an Intent built from the client's export scheme.
 */
package com.calbedor.mainlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.RemindDB;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.AlertEntity;
import com.calbedor.mainlib.common.bean.AppRecommandEntity;
import com.calbedor.mainlib.common.bean.UpdateVersionInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.MIUIUtils;
import com.calbedor.mainlib.common.util.ShareListener;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.servant.AlertServant;
import com.calbedor.mainlib.servant.CheckVersionServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uikit.toast.AHUIToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SysUtil {

    /**
     * Package name that getVersionName queries, so the version it reports is always this
     * package's, whatever app is actually running.
     */
    public static final String PACKAGE_NAME = "com.calbedor.speed";

    private static final String TAG = SysUtil.class.getSimpleName();

    public static final String APK_DOWNLOAD_URL = "https://app.vendor.example/download/pack/app_m/app_m.apk";

    // 弹窗内按钮点击的type返回的标识
    private static final String BUTTON_TYPE_SHARE = "1";
    private static final String BUTTON_TYPE_UPDATE = "2";
    private static final String BUTTON_TYPE_SCORE = "3";
    private static final String BUTTON_TYPE_CLOSE = "4";
    private static final String BUTTON_TYPE_NEXT = "5";

    /**
     * Alert sign mapped to the stored action (for example "noremind"), loaded from RemindDB with
     * kind 1. It is replaced on every remind-mode check and read by showDialog to skip dismissed
     * alerts.
     */
    private static Map<String, String> localMap = new HashMap<>();

    /**
     * 此标记代表当前版本更新
     */
    private static final int YES_UPDATE = 1;
    /**
     * Cached version name. An empty string counts as "not cached", so a failed lookup is retried
     * on the next call.
     */
    private static String currentVersionName;

    /**
     * Set only inside checkVersion's remind branch. onAlertButtonClick writes through it, so alert
     * buttons work only after that branch has run.
     */
    private static RemindDB remindDB;


    /**
     * Returns the cached name when it is non-empty; otherwise it reads the PackageInfo of
     * PACKAGE_NAME, caches the versionName and returns it. A missing package yields "".
     */
    public static String getVersionName() {
        if(!TextUtils.isEmpty(currentVersionName)){
            return currentVersionName;
        }
        try {
            PackageInfo pi = AHBaseApplication.getContext().getPackageManager()
                    .getPackageInfo(PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
            currentVersionName =  pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersionName = "";
        }
        return currentVersionName;
    }

    /**
     * 检测新版本；isShowNoRemind 为 true 时拉取弹窗配置并按条件弹窗，反之直接弹出升级对话框或提示已是最新版本
     */
    public static void checkVersion(final Activity activity, final boolean isShowNoRemind, ShareListener l) {
        // The counter goes up on every call, even when the network check below returns early. The
        // remind branch later reads it to decide whether to show alerts without a forced update.
        SpHelper.setAlertCount(SpHelper.getAlertCount() + 1);
        // Offline handling depends on the mode. A manual check (isShowNoRemind false) shows a
        // network error toast and stops. A remind-mode check continues and leaves the failure to
        // the servant.
        if (!NetUtil.CheckNetState() && !isShowNoRemind) {
            AHUIToast.makeNormalText(activity, activity.getString(R.string.network_error_info), Toast.LENGTH_SHORT);
            return;
        }
        CheckVersionServant servant = new CheckVersionServant();
        servant.checkVersion(new ResponseListener<UpdateVersionInfo>() {
            @Override
            public void onReceiveData(UpdateVersionInfo updateVersionInfo, EDataFrom eDataFrom, Object tag) {
                if (activity == null) {
                    return;
                }
                // Remind mode ignores updateVersionInfo. It loads local dismiss records, then
                // fetches the alert list and lets it decide what to show.
                if (isShowNoRemind) {
                    try {
                        // A failure here is only printed. localMap then keeps its previous
                        // contents, and remindDB may stay null.
                        remindDB = RemindDB.getInstance();
                        localMap = remindDB.selectAll(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertServant alertServant = new AlertServant();
                    alertServant.getRequestParams(new ResponseListener<ArrayList<AlertEntity>>() {
                        @Override
                        public void onReceiveData(ArrayList<AlertEntity> alertEntities, EDataFrom eDataFrom, Object tag) {
                            ArrayList<String> netList = new ArrayList<>();
                            for (int i = 0; i < alertEntities.size(); i++) {
                                netList.add(alertEntities.get(i).getSign());
                            }
                            // Drops local records whose sign is no longer in the server list, so
                            // that a reissued alert with a new sign is not suppressed. localMap
                            // itself is not changed, so showDialog still consults the stale
                            // entries during this run.
                            for (Map.Entry<String, String> entry : localMap.entrySet()) {
                                if (!((netList.indexOf(entry.getKey()) != -1))) {
                                    remindDB.del(entry.getKey(), 1);
                                }
                            }
                            // The first entity flagged as an update shows every alert at once and
                            // bypasses the start-count threshold below.
                            for (AlertEntity alertEntity : alertEntities) {
                                if (!CheckUtil.isEmpty(alertEntity)) {
                                    if (alertEntity.isUpdate()) {
                                        showDialog(activity, alertEntities);
                                        return;
                                    }
                                }
                            }
                            int appStartCount = SpHelper.getAlertCount();
                            if (LogUtils.isDebug) {
                                LogUtils.d(TAG, ",,,,,,appStartCount:" + appStartCount);
                            }
                            // Without a forced update, alerts appear only once the counter reaches
                            // 5. Example: four earlier calls left the count at 4; this call raised
                            // it to 5, so the dialogs show now and on every later call.
                            if (appStartCount >= 5) {
                                showDialog(activity, alertEntities);
                            }
                        }
                    });
                } else {
                    // Manual mode: getIsUpdate() equal to 1 opens the plain upgrade dialog, any
                    // other value shows the "already latest" toast, and a null response does
                    // nothing.
                    if (updateVersionInfo != null) {
                        if (updateVersionInfo.getIsUpdate() == YES_UPDATE) {
                            showUpdateDialog(updateVersionInfo, activity);
                        } else {
                            if (activity != null) {
                                Toast.makeText(activity, activity.getResources().getText(R.string.owner_setup_checkversion_hint), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Schedules one dialog per alert entity that is not marked "noremind" in localMap. Each dialog
     * is built when its delay expires, so the Activity may be finishing by then, which is why it
     * is checked again before show().
     */
    private static void showDialog(final Activity activity, List<AlertEntity> alertEntities) {
        if (CheckUtil.isEmpty(alertEntities)) {
            return;
        }
        for (final AlertEntity alertEntity : alertEntities) {
            // Only an exact "noremind" value suppresses an alert. Signs that are absent, or stored
            // with another action, still get scheduled.
            if (!CheckUtil.isEmpty(localMap) && localMap.containsKey(alertEntity.getSign()) && localMap.get(alertEntity.getSign()).equals("noremind")) {
                continue;
            }
            // The delay in milliseconds is getDelayMinite() times 1000. For example, a value of 3
            // posts the dialog after 3000 ms, and 0 posts it on the next loop pass of this
            // thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || CheckUtil.isEmpty(alertEntity)) {
                        return;
                    }

                    if (LogUtils.isDebug) {
                        LogUtils.d(TAG, ",,,,接口Pass  显示的type:" + alertEntity.getType());
                    }
                    // 只处理类型1（升级）和类型3（评分）的弹窗
                    if (alertEntity.getType() == 1 || alertEntity.getType() == 3) {
                        final AHNightModeDialog alertDialog = new AHNightModeDialog(activity, R.style.Theme_UpdateDialogNoTitleFullScreen);
                        alertDialog.setContentView(R.layout.ahlib_alertdialog_lastest);
                        alertDialog.setCanceledOnTouchOutside(false);
                        final LinearLayout ll_close = (LinearLayout) alertDialog.findViewById(R.id.ll_close);
                        final TextView btn_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                        final TextView btn_update = (TextView) alertDialog.findViewById(R.id.tv_update);
                        final ImageView image = (ImageView) alertDialog.findViewById(R.id.iv);
                        // All three button areas start hidden, so a button appears only if a
                        // matching BtnEntity type is found below.
                        viewToDefaultGone(ll_close, btn_cancel, btn_update);
                        // Becomes true only when an update button (alert type 1) or a score button
                        // (alert type 3) is bound. A dialog that has only close or next buttons is
                        // never shown.
                        boolean showButton = false;
                        for (final AlertEntity.BtnEntity btnEntity : alertEntity.getBtnList()) {
                            if (!CheckUtil.isEmpty(btnEntity)) {
                                final String openUrl = btnEntity.getOpenurl();
                                if (BUTTON_TYPE_CLOSE.equals(btnEntity.getType())) {
//                                 关闭
                                    ll_close.setVisibility(View.VISIBLE);
                                    ll_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            if (LogUtils.isDebug) {
                                                LogUtils.d(TAG, ",,,,ll_close:" + btnEntity.toString());
                                            }
                                            onAlertButtonClick(btnEntity, alertEntity, openUrl);
                                        }
                                    });
                                }

                                if (BUTTON_TYPE_NEXT.equals(btnEntity.getType())) {
//                                下次再说
                                    btn_cancel.setText(btnEntity.getBtntitle());
                                    btn_cancel.setVisibility(View.VISIBLE);
                                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            onAlertButtonClick(btnEntity, alertEntity, openUrl);
                                        }
                                    });
                                }

                                // Update and score share the btn_update view and differ in their
                                // icon and action. The button is bound only when the button type
                                // matches the alert type: 2 for type 1 and 3 for type 3.
                                if (alertEntity.getType() == 1 && BUTTON_TYPE_UPDATE.equals(btnEntity.getType())) {
//                                立即升级
                                    image.setBackgroundResource(R.drawable.ahlib_update_dialog_icon);
                                    btn_update.setText(btnEntity.getBtntitle());
                                    btn_update.setVisibility(View.VISIBLE);
                                    btn_update.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // If the URL path ends in ".apk" it goes through
                                                // downloadApp, so an "insidebrowser" prefix still
                                                // routes to the in-app browser. Any other URL opens
                                                // with ACTION_VIEW. An empty URL opens nothing but
                                                // is still recorded as a click.
                                                if (TextUtils.isEmpty(openUrl) == false) {
                                                    Uri fileUri = Uri.parse(openUrl);
                                                    String fileName = fileUri.getPath();
                                                    if (fileName.endsWith(".apk") == true) {
                                                        AppRecommandEntity appRecommandEntity = new AppRecommandEntity("示例应用", openUrl, null);
                                                        downloadApp(activity, appRecommandEntity);
                                                    } else {
                                                        Uri uri = Uri.parse(btnEntity.getOpenurl());
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                onAlertButtonClick(btnEntity, alertEntity, openUrl);
                                            } catch (Exception e) {
                                                LogUtils.e(TAG, ",,,,,,click update:e:" + e.getMessage());
                                            }
                                            // The dialog is dismissed even when opening the link
                                            // threw, because the exception is caught and only
                                            // logged.
                                            alertDialog.dismiss();
                                        }
                                    });
                                    showButton = true;
                                } else if (alertEntity.getType() == 3 && BUTTON_TYPE_SCORE.equals(btnEntity.getType())) {
//                                   去评分
                                    image.setBackgroundResource(R.drawable.ahlib_dialog_comment);
                                    btn_update.setText(btnEntity.getBtntitle());
                                    btn_update.setVisibility(View.VISIBLE);
                                    btn_update.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MIUIUtils.startAppMarket();
                                            onAlertButtonClick(btnEntity, alertEntity, openUrl);
                                            alertDialog.dismiss();
                                        }
                                    });
                                    showButton = true;
                                }
                            }
                        }

                        try {
                            // A finishing Activity would make show() fail with BadTokenException.
                            // The analytics event fires only after a successful show.
                            if (activity != null && !activity.isFinishing() && showButton) {
                                alertDialog.show();
                                UmsParams umsParams = new UmsParams();
                                umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
                                UmsAnalytics.postEventWithParams("share_dialog_show", umsParams);
                            }
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Posted for every type 1 or 3 alert that reaches this point, including
                        // when the dialog was not shown.
                        UmsAnalytics.postEvent("new_version_remind");
                    }
                }
            }, alertEntity.getDelayMinite() * 1000);
        }
    }

    /**
     * Resets the three dialog button areas to GONE before buttons are bound.
     */
    private static void viewToDefaultGone(LinearLayout ll_close, TextView btn_cancel, TextView btn_update) {
        ll_close.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_update.setVisibility(View.GONE);
    }

    /**
     * Records the click's effects: it persists "noremind" so showDialog skips this sign later, and
     * posts one outcome event and one per-type button event. Any exception is logged so that a
     * click never crashes.
     */
    private static void onAlertButtonClick(AlertEntity.BtnEntity btnEntity, AlertEntity alertEntity, String openUrl) {
        try {
            // A "next time" button never stores a dismissal, even when its action is "noremind".
            if (!BUTTON_TYPE_NEXT.equals(btnEntity.getType())) {
                if ("noremind".equals(btnEntity.getAction())) {
                    remindDB.add(alertEntity.getSign(), btnEntity.getAction(), 1);
                }
            }
            // Outcome events: button_1 when a URL exists; button_2 when both URL and action are
            // empty; button_3 when the URL is empty and the action is "noremind". Any other action
            // with no URL posts nothing.
            if (!TextUtils.isEmpty(openUrl)) {
                //有打开链接则发送此事件
                UmsAnalytics.postEvent("new_version_remind_button_1");
            } else if (TextUtils.isEmpty(openUrl) && TextUtils.isEmpty(btnEntity.getAction())) {
                //如果打开链接和action都为空则发送此事件
                UmsAnalytics.postEvent("new_version_remind_button_2");
            } else if (TextUtils.isEmpty(openUrl) && btnEntity.getAction().equals("noremind")) {
                //如果打开链接为空，而且action等于“noremind”，则发送该事件。
                UmsAnalytics.postEvent("new_version_remind_button_3");
            }

            // A share-type button is counted only when it carries a share URL. The other four
            // types are counted unconditionally.
            if (!TextUtils.isEmpty(btnEntity.getShareurl()) && BUTTON_TYPE_SHARE.equals(btnEntity.getType())) {
                postEvent_ButtonClick(btnEntity.getType());
            } else if (BUTTON_TYPE_UPDATE.equals(btnEntity.getType())) {
                postEvent_ButtonClick(btnEntity.getType());
            } else if (BUTTON_TYPE_SCORE.equals(btnEntity.getType())) {
                postEvent_ButtonClick(btnEntity.getType());
            } else if (BUTTON_TYPE_CLOSE.equals(btnEntity.getType())) {
                postEvent_ButtonClick(btnEntity.getType());
            } else if (BUTTON_TYPE_NEXT.equals(btnEntity.getType())) {
                postEvent_ButtonClick(btnEntity.getType());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, ",,,,,,,E:" + e.getMessage());
        }
    }

    /**
     * Standard system dialog used for manual checks. "立即升级" starts the download with the server's
     * title, URL and new version, and "稍后再说" just closes it.
     */
    private static void showUpdateDialog(UpdateVersionInfo updateVersionInfo, final Activity activity) {
        final String title = updateVersionInfo.getTitle();
        final String downUrl = updateVersionInfo.getDownloadurl();
        String content = updateVersionInfo.getContent();
        final String newVersion = updateVersionInfo.getNewversion();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRecommandEntity tmpEntity = new AppRecommandEntity(title, downUrl, newVersion);
                        downloadApp(activity, tmpEntity);
                        UmsAnalytics.postEvent("new_version_remind_button_1");
                    }
                });
        builder.setNeutralButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UmsAnalytics.postEvent("new_version_remind_button_2");
            }
        });

        AlertDialog dialog = builder.create();
        // Touch-outside cancel is disabled so that the user has to pick one of the buttons.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            UmsAnalytics.postEvent("new_version_remind");
        }
    }

    /**
     * With a non-empty versionName, the package must be installed with exactly that versionName.
     * Example: version "2.1" does not match an installed "2.1.0".
     */
    public static boolean isInstalled(Context context, String packageName, String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageName)) {
                    if (info.versionName.equals(versionName)) {
                        return true;
                    }
                }
            }
        } else {
            // An empty versionName falls back to a plain package-name check.
            return isInstalled(context, packageName);
        }
        return false;
    }

    /**
     * Linear scan of all installed packages. An empty package name returns false without querying.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isInstalled, but returns the matching PackageInfo, or null when the name is
     * empty or not found.
     */
    public static PackageInfo getAppPackageInfo(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }


    /**
     *
     * @param packageName：
     *            程序包名
     *
     * @return 如果没有这个包名，则返回null
     */
    public static String getApplicationName(String packageName) {
        // Returns the package's display label, or null when PackageManager does not know the
        // package.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = AHBaseApplication.getInstance().getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context. The MIME type asks the
     * system to handle the Uri as an APK install.
     */
    public static void install(Context context, Uri uri) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * getAppUrlScheme() is used as the package name. If the required version is installed, the app
     * is launched; otherwise its download starts through downloadApp.
     */
    public static void launchApp(Context context, AppRecommandEntity entity) {
        if (isInstalled(context, entity.getAppUrlScheme(), entity.getVersionName())) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(entity.getAppUrlScheme());
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtil.e("SysUtil", e.toString());
            }
        } else {
            downloadApp(context, entity);
        }
    }

    /**
     * Returns true only when a launch Intent existed and was started. A missing package, a version
     * mismatch, no launcher entry or a failed start all give false.
     */
    public static boolean launchApp(Context context, String action, String versionName) {
        if (isInstalled(context, action, versionName)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(action);
                if (intent != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e("SysUtil", e.toString());
            }
        }
        return false;
    }

    /**
     * 站内下载
     */
    private static void downloadAppInsideBrowser(Context context, String downUrl) {

        downUrl = downUrl.replace("insidebrowser:", "");
        Intent intent = new Intent(context, CommBrowserActivity.class);
        StringBuilder url = new StringBuilder(downUrl);
        // Appends the platform, OS release, client version, IMEI and device model as query
        // parameters for the download page.
        url.append("?").append("&platform=android")
                .append("&sysver=" + Build.VERSION.RELEASE)
                .append("&appname=autohome")
                .append("&appver=" + AHClientConfig.getInstance().getAhClientVersion())
                .append("&deviceid=" + DeviceHelper.getIMEI())
                .append("&devicename=" + Build.MODEL)
                .append("&callfrom=app.android");
        intent.putExtra("url", url.toString());
        context.startActivity(intent);
    }


    /**
     * URLs starting with "insidebrowser" open in CommBrowserActivity; all others go to the
     * export-scheme download Intent. An empty URL does nothing.
     */
    public static void downloadApp(Context context, AppRecommandEntity entity) {
        if (!TextUtils.isEmpty(entity.getDownUrl())) {
            if (entity.getDownUrl().startsWith("insidebrowser")) {
                // Uses the plugin framework's Context instead of the one passed in.
                downloadAppInsideBrowser(PluginContext.getInstance().getContext(), entity.getDownUrl());
            } else {
                toDownloadApp(context, entity, false);
            }
        }
    }

    /**
     * Builds an "<exportScheme>://download/advert" Uri that carries the auto flag, a fixed title,
     * the download URL and newfile=1, and hands it to IntentHelper. A null Context only logs.
     */
    private static void toDownloadApp(Context context, AppRecommandEntity entity, boolean isABControl) {
        if (CheckUtil.isEmpty(context)) {
            LogUtil.e("toDownloadApp ", "before  e:context is null");
            return;
        }
        String title = "示例应用app更新";
        // appendQueryParameter encodes each value, so a download URL that contains its own query
        // string stays a single parameter.
        Uri uri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://download/advert").buildUpon()
                .appendQueryParameter("isauto", "1")
                .appendQueryParameter("title", title)//标题
                .appendQueryParameter("dnldurl", entity.getDownUrl())//下载地址
                .appendQueryParameter("newfile", "1")
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        // The authToken extra is attached only when the caller is not under AB control.
        if (isABControl == false) {
            intent.putExtra("authToken", "AUTH_TOKEN_PLACEHOLDER");
        }
        IntentHelper.invokeActivity(context, intent);
    }

    public static void downloadApk(Context context, String title, String dnldurl) {
        downloadApk(context, title, dnldurl, false);
    }

    /**
     * On a mobile data connection the user must confirm first. On any other connected network the
     * download starts directly, and with no connection nothing happens.
     */
    public static void downloadApk(final Context context, final String title, final String dnldurl, final boolean isABControl) {
        final AppRecommandEntity entity = new AppRecommandEntity(title, dnldurl);
        // The dialog still opens when dnldurl is empty, but confirming it then only closes it.
        if (NetUtil.CheckNetState() && NetUtil.isMobile()) {
            final AHCustomDialog downloadDialog = new AHCustomDialog(context);
            downloadDialog.setMessage(context.getString(R.string.ahlib_channel_download_tip));
            downloadDialog.setCancelBtnOnClickListener(context.getString(R.string.ahlib_bottom_sheet_dialog_cancel_btn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDialog.dismiss();
                }
            });
            downloadDialog.setOkBtnOnClickListener(context.getString(R.string.ahlib_channel_download_determine), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getDownUrl())) {
                        toDownloadApp(context, entity, isABControl);
                    }
                    downloadDialog.dismiss();
                }
            });
            downloadDialog.show();
        } else {
            if (NetUtil.CheckNetState()) {
                if (!TextUtils.isEmpty(entity.getDownUrl())) {//有下载地址才去下载
                    toDownloadApp(context, entity, isABControl);
                }
            }
        }
    }

    /**
     * Unlike the entity overload, non-browser URLs are opened with a plain ACTION_VIEW Intent.
     */
    public static void downloadApp(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("insidebrowser")) {
                downloadAppInsideBrowser(context, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Passes the user id and then the button type, both under the key "userid" with the numbers 1
     * and 2, on the "share_dialog_button" event.
     */
    private static void postEvent_ButtonClick(String type) {
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("userid", type, 2);
        UmsAnalytics.postEventWithParams("share_dialog_button", umsParams);
    }

    /**
     * Formats "now" to HH:mm:ss and parses it back, so that all three Dates share the same base
     * day and only the time of day is compared. A malformed start or end returns false.
     */
    public static boolean isTimeBelong(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        try {
            return belongCalendar(sdf.parse(sdf.format(new Date())), sdf.parse(startTime), sdf.parse(endTime));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both bounds are exclusive. Example: with 08:00:00 to 18:00:00, 08:00:00 exactly is false and
     * 08:00:01 is true. A start later than the end, such as 22:00 to 06:00, never matches.
     */
    public static boolean belongCalendar(Date nowTime, Date startTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // Calendar.after and before compare instants, so both time windows must be built on the
        // same base date, as isTimeBelong does.
        return date.after(begin) && date.before(end);
    }

    /**
     * Starts from the framework default for showing a navigation bar, then lets device overrides
     * replace it. Any error keeps the value reached so far, and the default when nothing could be
     * read is false.
     */
    public static boolean checkNavigationBarShow(@NonNull Context context) {
        boolean show = false;
        try {
            Resources rs = context.getResources();
            // Looks up the framework's "config_showNavigationBar" bool. An id of 0 means the
            // resource is absent, so the default stays false.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                show = rs.getBoolean(id);
            }
            try {
                // SystemProperties is not public API, so it is called through reflection. If that
                // fails, the resource value from above is kept.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                // The "navigationbar_is_min" setting is read from Settings.System before Lollipop
                // and from Settings.Global afterwards, with 0 when it is absent.
                int navigationBarIsMin = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0) : Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                // Hardware keys ("1") or a minimized bar force false. An explicit "0" forces true,
                // and any other value keeps the resource default.
                if ("1".equals(navBarOverride) || 1 == navigationBarIsMin) {
                    show = false;
                } else if ("0".equals(navBarOverride)) {
                    show = true;
                }
            } catch (Exception e) {
                LogUtil.e("checkNavigationBarShow", "checkNavigationBarShow", e);
            }
        } catch (Exception e1) {
            LogUtil.e("checkNavigationBarShow", "checkNavigationBarShow", e1);
        }
        return show;
    }

}
