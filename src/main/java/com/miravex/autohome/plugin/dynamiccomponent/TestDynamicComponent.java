/*
 * Round-trip check that a separately installed test plugin works. A lazily built singleton starts
 * the plugin's service with a random token in the intent and keeps that token. A later check asks
 * the plugin's content provider for the type of a fixed URI. It reports OK when the answer equals
 * the token and FALLED when it does not. Each public entry point first checks that the plugin is
 * installed and reports TEST_PLUGIN_UNINSTALL if it is not.
 */
package com.miravex.autohome.plugin.dynamiccomponent;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.L;
import com.calbedor.framework.tools.PluginHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;

public class TestDynamicComponent {
    /**
     * Limits checkDynamicComponent to one missing-plugin report for this instance, while open and
     * close report on every call.
     */
    boolean hasUpload;
    String mRondomString = null;

    private TestDynamicComponent() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so exactly one instance is
     * created lazily without explicit locking.
     */
    private static class LazyHolder {
        public static final TestDynamicComponent instance = new TestDynamicComponent();
    }

    public static TestDynamicComponent getInstance() {
        return LazyHolder.instance;
    }

    public void openDynamicComponent(Context context) {
        if (!isPluginInstall()) {
            L.w("openDynamicComponent(): plugin don't Install!");
            LogReporter.reportLog(LogReporter.TEST_PLUGIN_UNINSTALL, "TEST_PLUGIN_UNINSTALL ");
            return;
        }

        openTestService(context);
    }

    public void checkDynamicComponent(Context context) {
        if (!isPluginInstall()) {
            if (!hasUpload) {
                LogReporter.reportLog(LogReporter.TEST_PLUGIN_UNINSTALL, "TEST_PLUGIN_UNINSTALL ");
                hasUpload = true;
            }
            return;
        }

        checkServiceAndProvider(context);
    }

    public void closeDynamicComponent(Context context) {
        if (!isPluginInstall()) {
            LogReporter.reportLog(LogReporter.TEST_PLUGIN_UNINSTALL, "TEST_PLUGIN_UNINSTALL ");
            return;
        }

        context.stopService(createServiceIntent(context));
    }

    private boolean isPluginInstall() {
        String pluginAlias = "com.calbedor.plugin.test";
        return PluginsInfo.getInstance().isPluginInstalled(pluginAlias);
    }

    public void openTestService(Context context) {
        Intent intent = createServiceIntent(context);

        // Gives a token such as "rn...4821". The number runs from 0 to 9999, so two runs can
        // produce the same token.
        mRondomString = "rn..." + CommonUtils.getRandomNum();
        intent.putExtra("testParam", mRondomString);

        LogReporter.reportLog(LogReporter.TEST_SERVICE_START, "TEST_SERVICE_START " + intent.toString()+"; mRondomString:" + mRondomString);

        context.startService(intent);
    }

    @NonNull
    private Intent createServiceIntent(Context context) {
        // Limits the implicit action to this app's package, so open and close address the same
        // service.
        Intent intent = new Intent("com.calbedor.plugin.test.testservice");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public void checkServiceAndProvider(Context context) {

        String uriString = "content://com.calbedor.plugin.test.testprovider" + AHClientConfig.getInstance().getSpecDataSuffix() + "/testParam";
        Uri uri = Uri.parse(uriString);
        ContentResolver contentResolver = PluginHelper.getContentResolver(context, uri);
        // The returned string is compared with the stored token; null or any other string is
        // reported as FALLED.
        String result = contentResolver.getType(uri);
        if (mRondomString != null) {
            if (mRondomString.equals(result)) {
                LogReporter.reportLog(LogReporter.TEST_SERVICE_OK, "TEST_SERVICE_OK mRondomString-->" + result);
            } else {
                LogReporter.reportLog(LogReporter.TEST_SERVICE_FALLED, "TEST_SERVICE_FALLED " + "mRondomString:" + mRondomString + "; result:" + result);
            }
        } else {
            // With no token yet there is nothing to compare, so the service is started and a later
            // check does the comparison.
            openTestService(context);
        }
    }
}
