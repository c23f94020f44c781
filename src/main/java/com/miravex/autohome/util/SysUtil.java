/*
 * Static startup helpers: activity and process teardown, cached version lookup, first-install and
 * update detection, URL-scheme entry checks, launcher shortcut creation, a reflective
 * notification-permission check, once-a-day gates, storage probes and stack formatting. State is
 * shared through static fields (hasInited, isFirstInstall, isAppUpdate and the cached version
 * name) and through the "XAUTH_NAME" preferences. isFirstInstallOrUpdate compares the stored
 * version with getVersionName and setFirstUseApp writes it, so the check returns true only if it
 * runs before setFirstUseApp has stored the current version.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calbedor.business.hotfixtest.HotfixTestManager;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.ums.R;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MyApplication;
import com.miravex.autohome.debug.SharedPreferencesHelper;
import com.miravex.autohome.hotfix.HotFixManager;
import com.miravex.autohome.statistic.ColdLoadOptimize;
import com.miravex.autohome.statistic.PushLoadOptimize;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SysUtil {

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * 针对临时需求等特殊情况下，
     * 使用该变量来控制当前activity是否已经启动(true表示启动过，否则表示没有启动过）；
     */
    private static boolean hasInited = false;
    /**
     * Set only inside isFirstInstallOrUpdate, and never reset in this class; isAppUpdate follows
     * the same rule.
     */
    public static boolean isFirstInstall = false;
    public static boolean isAppUpdate = false;

    public static boolean hasInitMainActivity() {
        return hasInited;
    }

    public static void setInitMainActivity(boolean isInited) {
        hasInited = isInited;
    }


    public static final String PACKAGE_NAME = "com.calbedor.speed";
    private static final String TAG = "SysUtil";

    private void killProcess(Activity activity) {
        activity.finish();
    }

    /**
     * Despite its name, this only starts MainActivity with a hotfix-finish action; it neither
     * finishes nor kills anything.
     */
    private void killProcess2(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("com.miravex.autohome.ACTION_HOTFIX_FINISH");
        activity.startActivity(intent);
    }

    /**
     * Finishes every activity tracked by ActivityStack, reports the result to the hotfix test
     * manager when a hotfix test is active, then finishes the given activity. It returns true only
     * if none of these steps threw; the process itself is not killed here.
     */
    public static boolean killProcess3(Activity activity) {
        boolean hasKillProcess = false;
        try {
            ActivityStack.finishStack();
            if (HotFixManager.getInstance().isHotfixTest()){
                HotfixTestManager.get().setKillProgressResult(activity, true);
            }
            activity.finish();
            hasKillProcess = true;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return hasKillProcess;
    }


    public static void killProcess(Context context, String actionName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList != null && !procList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                // A process is killed only when its full name equals actionName and also contains
                // this app's package, so actionName must be a complete process name.
                if (proc.processName.contains(context.getPackageName()) && proc.processName.equals(actionName)) {
                    LogUtils.i("killProcess", "Kill process  " + proc.processName);
                    android.os.Process.killProcess(proc.pid);
                }
            }

        }
    }

    private static String currentVersionName;

    /**
     * 获取版本名(versionName)
     */
    public static String getVersionName() {
        // An empty string counts as not cached, so a failed lookup, which stores "", is retried on
        // the next call.
        if (!TextUtils.isEmpty(currentVersionName)) {
            return currentVersionName;
        }
        try {
            // The lookup uses the PACKAGE_NAME constant, not the context's own package; if no
            // package with that name is installed, the result is "".
            PackageInfo info = MyApplication.getContext().getPackageManager().getPackageInfo(PACKAGE_NAME,
                    PackageManager.GET_CONFIGURATIONS);
            currentVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersionName = "";
        }
        return currentVersionName;
    }


    /**
     * 外部通过 urlscheme 打开应用时的处理
     *
     * @param intent
     */
    public static boolean checkOutSideAppOpen(Intent intent) {
        if (null != intent && null != intent.getData()) {
            String from_uri = intent.getData().toString();
            LogUtil.d("LogoActivity", "uri:" + from_uri);
            String urischmestr = intent.getData().getScheme();
            // Only schemes beginning with the configured export scheme count. Each such open is
            // reported, but true is returned only when the URI also contains
            // "schemeNoMainActivity".
            if (!TextUtils.isEmpty(urischmestr) && urischmestr.startsWith(AHClientConfig.getInstance().getExportScheme())) {
                UmsParams umsParams = new UmsParams();
                ///增加参数 打点
                umsParams.put("urlscheme", from_uri, 1);
                UmsAnalytics.postEventWithParamsStatus("outside_app_open", umsParams);
                if (from_uri.contains("schemeNoMainActivity")) {
                    LogUtils.d("schemejump", "--->schemeNoMainActivity" + "\u0020" + " 不经过首页 直接跳到目标页！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置第一次使用App的调用
     *
     * @param context
     */
    public static void setFirstUseApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored version is what isFirstInstallOrUpdate compares against, so calling this
        // first makes that check return false for the current version.
        editor.putString("version", getVersionName());
        editor.commit();
    }

    /**
     * 是否首次安装,或者更新 app
     *
     * @param context
     * @return
     */
    public static boolean isFirstInstallOrUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        String lastVersionName = preferences.getString("version", "");
        // Traced: stored "" with current "2.0" sets isFirstInstall; stored "1.9" sets isAppUpdate;
        // stored "2.0" returns false with no flag set. If both are "", the first branch matches
        // and false is returned.
        if (lastVersionName.equals(getVersionName())) //当前版本相同
        {
            return false;
        } else if ("".equals(lastVersionName)) {
            isFirstInstall = true;
        } else {
            isAppUpdate = true;
        }
        return true;
    }

    /**
     * 首页点了助手，是否是一直弹
     */
    public static void setCanPopFrequentlyShow(Context context, boolean isCanPop) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_assistant_can_pop_frequently_pop", isCanPop);
        editor.commit();
    }

    public static boolean isCanPopFrequently(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        return preferences.getBoolean("auto_assistant_can_pop_frequently_pop", false);
    }

    public static void setDebugFlutterPluginVersion(Context context, int code) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("debugFlutterPluginVersion", code);
        editor.commit();
    }

    public static int getDebugFlutterPluginVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XAUTH_NAME", Context.MODE_PRIVATE);
        // Returns 999 when no debug version has been stored.
        return preferences.getInt("debugFlutterPluginVersion", 999);
    }


    /**
     * 获取sd卡可用空间大小 单位为byte
     *
     * @return
     */
    public static long getSDCardAvailable() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = statFs.getBlockSize();
                long blocks = statFs.getAvailableBlocks();
                // The block counts are multiplied as longs, so large cards do not overflow int:
                // 1,000,000 blocks of 4096 bytes gives 4,096,000,000. The method returns 0 when
                // storage is not mounted or StatFs throws.
                return blocks * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 按日期是今天、今年还是更早，选用对应格式格式化日期
     */
    public static String getTime(Date date, String todayFormat, String currentYearFormat, String farYearFormat) {

        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();    //今天
        current.setTime(date);
        Date d = new Date();
        today.setTime(d);
        // today is truncated to local midnight, so the comparisons below split on calendar day,
        // not on a rolling 24 hours.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Anything not before midnight, including future dates, uses todayFormat; earlier dates in
        // the same calendar year use currentYearFormat; everything else uses farYearFormat.
        if (!current.before(today)) {
            //在今天之后 today本身就是零点
            return new SimpleDateFormat(todayFormat).format(date);
        } else if (current.before(today) && current.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            //以前 并且是今年
            return new SimpleDateFormat(currentYearFormat).format(date);
        } else {
            // 不是今年
            return new SimpleDateFormat(farYearFormat).format(date);
        }
    }


    public static void createShortCutOnce(Activity logoActivity) {
        // The SpHelper flag limits this to one attempt per install; it is set even when
        // createShortCut returns early because a shortcut exists or the query failed.
        if (!SpHelper.getBoolean("IS_ALREADY_CREATE_SHORTCAT", false)) {
            // Both optimisation flows are broken before the shortcut work starts.
            ColdLoadOptimize.breakPushFlow(logoActivity.getIntent(), "创建快捷方式");
            PushLoadOptimize.breakPushFlow(logoActivity.getIntent(), "创建快捷方式");
            createShortCut(logoActivity, R.drawable.ic_launcher, com.calbedor.mvp.R.string.app_name);
            SpHelper.commitBoolean("IS_ALREADY_CREATE_SHORTCAT", true);
        }

    }

    /**
     * 创建快捷方式
     * <p>
     * 需要权限 com.android.launcher.permission.INSTALL_SHORTCUT
     */
    public static void createShortCut(Context context, int iconId, int appNameId) {
        boolean hasCreate = false;
        try {
            // If the launcher query throws, no shortcut is created and nothing is logged.
            hasCreate = hasShortcut(context);
        } catch (Exception e) {
            return;
        }
        if (hasCreate) {
            LogUtil.d("ROBIN", "快捷方式已经存在");
            return;
        }
        LogUtil.d("ROBIN", "创建快捷方式");
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // "duplicate" false asks the launcher not to add a second copy.
        shortcut.putExtra("duplicate", false);
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "汽车之家极速版");
        LogUtil.d("ROBIN", context.getString(appNameId));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconId));
        // The shortcut launches MainActivity as a launcher-category main action through the
        // application context.
        Intent shortcutIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);
    }

    /**
     * 判断是否已经存在快捷方式
     *
     * @param context
     * @return
     */
    public static boolean hasShortcut(Context context) {
        boolean isInstallShortcut = false;
        String url = "";
        // The launcher settings provider authority is chosen by SDK: launcher below FROYO,
        // launcher2 below N, and launcher3 otherwise, each with the configured suffix appended.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            url = "content://com.android.launcher.settings" + AHClientConfig.getInstance().getSpecDataSuffix() + "/favorites?notify=true";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            url = "content://com.android.launcher2.settings" + AHClientConfig.getInstance().getSpecDataSuffix() + "/favorites?notify=true";
        } else {
            url = "content://com.android.launcher3.settings" + AHClientConfig.getInstance().getSpecDataSuffix() + "/favorites?notify=true";
        }

        Uri CONTENT_URI = Uri.parse(url);
        final ContentResolver cr = context.getContentResolver();
        // Matches rows by the exact shortcut title; any matching row means the shortcut exists.
        // The cursor is closed in both non-null branches.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"}, "title=?", new String[]{"汽车之家极速版"}, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
            c.close();
        } else if (c != null) {
            c.close();
        }

        return isInstallShortcut;

    }

    /**
     * 判断系统ActionBar是否支持将Tab显示在底部
     *
     * @return
     */
    public static boolean findActionBarTabsShowAtBottom() {
        try {
            // Reflection returns true only if ActionBar declares a public
            // setTabsShowAtBottom(boolean); any failure, including a missing method, yields false.
            Class<?> acbarClz = Class.forName("android.app.ActionBar");
            acbarClz.getMethod("setTabsShowAtBottom", boolean.class);
            return true;
        } catch (Exception exp) {
            return false;
        }
    }


    /**
     * 判断通知权限
     *
     * @return
     */
    public static String isNotificationEnabled(Context context) {

        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            boolean isNotification = false;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer
                    .TYPE, String.class);
            // The hidden OP_POST_NOTIFICATION constant is read reflectively and passed with the
            // app uid and package to checkOpNoThrow. Only MODE_ALLOWED counts as enabled, and the
            // result is a display string, not a boolean.
            Field opPostNotification = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (Integer) opPostNotification.get(Integer.class);
            isNotification = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                    .MODE_ALLOWED);
            if (isNotification) {
                return "通知栏可用";
            } else {
                return "通知栏被禁用";
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return "android版本低于18，无法判断";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知";
    }


    /**
     * 是否是第二天
     */
    public static boolean isNextDay() {
        // 毫秒
        long timeStamp = new Date().getTime();
        // Example with now = 97,200,000 (one day plus 3 h): (97,200,000 + 28,800,000) − 39,600,000 −
        // 28,800,000 + 86,400,000 = 144,000,000 (one day plus 16 h). The stored value is overwritten on every
        // call, so only the first call that passes the stored time returns true.
        long nextDayTimestamp = (timeStamp + 28800000L) - (timeStamp + 28800000L) % 86400000L - 28800000L + 86400000L;
        // The stored boundary is overwritten on every call, so the gate works only if each caller
        // checks once and acts on the result.
        boolean isNextDay = timeStamp >= SharedPreferencesHelper.getNotificationUmengTime();
        SharedPreferencesHelper.setNotificationUmengTime(nextDayTimestamp);
        return isNextDay;
    }

    /**
     * 是否是第二天
     *
     * @param key
     * @return
     */
    public static boolean isNextDay(String key) {
        // 毫秒
        long timeStamp = new Date().getTime();
        // 28,800,000 ms is 8 hours, so the boundary is the next midnight at UTC+8 whatever the
        // device's time zone; this overload keeps a separate gate per SpHelper key.
        long nextDayTimestamp = (timeStamp + 28800000L) - (timeStamp + 28800000L) % 86400000L - 28800000L + 86400000L;
        boolean isNextDay = timeStamp >= SpHelper.getTimestamp(key);
        SpHelper.setTimestamp(key, nextDayTimestamp);
        return isNextDay;
    }

    public static boolean isExternalStorageWritable() {
        try {
            File path = Environment.getExternalStorageDirectory();
            // Writability is probed by actually creating the "Android" directory and a test file;
            // a regular file named "Android" is deleted first so the directory can be made.
            if (path.exists() && path.canWrite()) {
                File file = new File(path, "Android");
                if (file.exists() && file.isFile()) {
                    if (!file.delete()) return false;
                }
                if (!file.exists() && !file.mkdirs()) return false;
                file = new File(file, "ANDROID.PERMISSION.TEST");
                // Each call toggles the test file: an existing file is deleted, a missing one is
                // created, and either success returns true.
                if (file.exists()) {
                    return file.delete();
                } else {
                    return file.createNewFile();
                }
            }
            return false;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 打印调用堆栈
     */
    public static String printTrack() {

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements == null) {
            System.out.println("无堆栈...");
            return "无堆栈...";
        }

        StringBuffer msg = new StringBuffer();
        for (StackTraceElement se : elements) {
            // Frames are joined with " <- " and a line break, innermost call first.
            if (msg.length() > 0) {
                msg.append(" <- ");
                msg.append(System.getProperty("line.separator"));
            }
            msg.append(MessageFormat.format("{0}.{1}() {2}", se.getClassName(), se.getMethodName(), se.getLineNumber()));
        }
        return msg.toString();
    }
}
