/*
 * Detects the phone's vendor ROM and checks for or opens an app market. Each isX check compares
 * Build.BRAND on Android O and above; below that it reads system properties through
 * BuildProperties, matching the product brand or vendor keys, and a failed read gives false.
 * isBrand combines five of those checks for its result and a log line. startAppMarket and
 * queryMarket both use a market details URI for a fixed package id, resolved from the application
 * context.
 */
package com.calbedor.mainlib.common.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.IOException;
import java.util.List;

/**
 * 描述： 手机厂商ROM判断及应用市场工具
 */

public class MIUIUtils {

    /**
     * MIUI版本号的属性名称
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    /**
     * MIUI版本名称的属性名称
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /**
     * MIUI内部开发版名称的属性名称
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Read by isEMUI on API 21 to 25; the key's mere presence counts as a match.
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";

    // OPPO主题版本的属性名称
    private static final String KEY_OPPO_THEME_VERSION = "ro.oppo.theme.version";

    public static boolean isMIUI() {
        boolean result = false;
        try {
            // From O onward only the brand is compared; older devices also match when any of the
            // three version or storage keys above is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "Xiaomi".equalsIgnoreCase(Build.BRAND);
            }
            BuildProperties prop = BuildProperties.newInstance();
            return "Xiaomi".equalsIgnoreCase(prop.getProperty("ro.product.brand", null))
                    || prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (IOException exc) {
            // result is never changed, so a failed property read yields false.
            return result;
        }
    }

    public static boolean isEMUI() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Two brand strings are accepted, here and in the fallback below.
                return "Huawei".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.BRAND);
            }
            // Below LOLLIPOP the answer is false without reading any property.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            BuildProperties prop = BuildProperties.newInstance();
            // The fallback mixes sources: the first brand comes from properties, the second from
            // Build.BRAND.
            return "Huawei".equalsIgnoreCase(prop.getProperty("ro.product.brand", null))
                    || "HONOR".equalsIgnoreCase(Build.BRAND)
                    || prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null;
        } catch (IOException exc) {
            return result;
        }
    }

    public static boolean isFlyme() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "Meizu".equalsIgnoreCase(Build.BRAND);
            }
            String brand = BuildProperties.newInstance().getProperty("ro.product.brand", null);
            // Either brand string in the property matches; no version keys are checked.
            return "Meizu".equalsIgnoreCase(brand) || "flyme".equalsIgnoreCase(brand);
        } catch (IOException exc) {
            return result;
        }
    }

    public static boolean isOPPO() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "OPPO".equalsIgnoreCase(Build.BRAND);
            }
            BuildProperties prop = BuildProperties.newInstance();
            return "OPPO".equalsIgnoreCase(prop.getProperty("ro.product.brand", null))
                    || prop.getProperty(KEY_OPPO_THEME_VERSION, null) != null;
        } catch (IOException exc) {
            return result;
        }
    }

    public static boolean isVivo() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "vivo".equalsIgnoreCase(Build.BRAND);
            }
            // Properties are read only from N_MR1 up to O; anything older returns false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return false;
            }
            BuildProperties prop = BuildProperties.newInstance();
            return "vivo".equalsIgnoreCase(prop.getProperty("ro.product.brand", null))
                    || prop.getProperty("ro.vivo.oem.name", null) != null
                    || prop.getProperty("ro.vivo.board.version", null) != null
                    || prop.getProperty("ro.vivo.build.version.sdk", null) != null;
        } catch (Exception exc) {
            // This check catches any Exception, not only IOException, so every failure while
            // reading gives false.
            return result;
        }
    }

    public static boolean isNokia() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "Nokia".equalsIgnoreCase(Build.BRAND);
            }
            BuildProperties prop = BuildProperties.newInstance();
            return "Nokia".equalsIgnoreCase(prop.getProperty("ro.product.brand", null));
        } catch (IOException exc) {
            return false;
        }
    }

    public static boolean isSamsung() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "samsung".equalsIgnoreCase(Build.BRAND);
            }
            BuildProperties prop = BuildProperties.newInstance();
            return "samsung".equalsIgnoreCase(prop.getProperty("ro.product.brand", null));
        } catch (IOException exc) {
            return false;
        }
    }

    /**
     * 判断是否为MIUI、EMUI、Flyme、OPPO或Vivo系统
     *
     * @return
     */
    public static boolean isBrand() {
        // All five checks run before combining, so the log line shows every result; isNokia and
        // isSamsung are not included.
        boolean isMIUI = isMIUI();
        boolean isEMUI = isEMUI();
        boolean isFlyme = isFlyme();
        boolean isOppo = isOPPO();
        boolean isVivo = isVivo();
        Log.i("rom", "isMIUI: " + isMIUI + " isEMUI:" + isEMUI + " isFlyme:" + isFlyme + " isOppo:" + isOppo + " isVivo:" + isVivo);
        return isMIUI || isEMUI || isFlyme || isOppo || isVivo;
    }

    /**
     * 启动应用市场
     */
    public static void startAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=com.miravex.autohome");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the start uses the application context, not an
            // Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AHBaseApplication.getContext().startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过intent查询设备是否安装应用市场
    public static boolean queryMarket() {
        Uri uri = Uri.parse("market://details?id=com.miravex.autohome");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = AHBaseApplication.getContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        // With no handler for the details URI, it falls back to any activity in
        // CATEGORY_APP_MARKET; a non-empty list from either query gives true.
        if (infos.size() == 0) {
            Intent intentAll = new Intent(Intent.ACTION_MAIN);
            intentAll.addCategory(Intent.CATEGORY_APP_MARKET);
            infos = packageManager.queryIntentActivities(intentAll, 0);
        }
        if (infos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
