/*
 * Writes the app name, the external and inside schemes and two content provider authorities into
 * static fields of several shared modules. The values exist only after init has run, so modules
 * reading those fields earlier see whatever they held before.
 */
package com.miravex.autohome.util;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.commontools.android.prefercene.AHPreferenceUtil;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.main.article.AHCardViewLibConfig;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.webview.AHWebViewConfig;

public class AppStaticInit {
    private static final String APP_NAME = "汽车之家极速版";
    private static final String APP_SCHEME = "autospeed://";
    private static final String APP_INSIDE_SCHEME = "autospeedinside://";

    /**
     * 设置各模块的 authority、应用名与 scheme
     */
    public static void init() {
        // Each authority is a fixed base plus the spec data suffix from AHClientConfig, the same
        // suffix appended to the push prefetch authorities in AnalysisPushData.
        AHPreferenceUtil.AUTHORITY = "com.calbedor.commontools.preference" + AHClientConfig.getInstance().getSpecDataSuffix();

        AHDeviceUtils.AUTHORITY = "com.calbedor.business.devicetools" + AHClientConfig.getInstance().getSpecDataSuffix();

        AHPermission.sAppName = APP_NAME;
        AHFloatingBall.sAppName = APP_NAME;
        // These scheme constants already end in "://", unlike the AHClientConfig scheme getters,
        // which callers elsewhere join with "://" themselves.
        AHFloatingBall.sAppScheme = APP_SCHEME;
        AHFloatingBall.sAppInsideScheme = APP_INSIDE_SCHEME;
        AHPermission.sAppName = APP_NAME;
        AHWebViewConfig.sAppName = APP_NAME;
        AHWebViewConfig.sAppScheme = APP_SCHEME;
        AHWebViewConfig.sAppInsideScheme = APP_INSIDE_SCHEME;
        AHCardViewLibConfig.sAppName = APP_NAME;
        AHCardViewLibConfig.sAppScheme = APP_SCHEME;
        AHCardViewLibConfig.sAppInsideScheme = APP_INSIDE_SCHEME;
    }
}
