package com.calbedor.mainlib.business.club.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.calbedor.mainlib.core.ActivityLifecycleCallback;
import com.calbedor.mainlib.utils.permission.AHPermissionsUtil;

/**
 * 权限被拒后的引导：弹框去系统设置，按返回时权限是否已全部授予回调结果
 */
public class PermissionCheckUtil {

    public interface PermissionRequestListener {
        void onFailed();

        void onSuccessed();
    }

    public interface PermissionCheckListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void showSettingDialog(final Context context, final String[] permissions, final PermissionCheckListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("需要开启相关权限才能使用此功能，请到设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AHPermissionsUtil.gotoSetting(context);
                        reportOnReturn(context, permissions, listener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(context, permissions, listener);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void reportOnReturn(final Context context, final String[] permissions, final PermissionCheckListener listener) {
        if (!(context instanceof Activity)) {
            report(context, permissions, listener);
            return;
        }
        final Application app = ((Activity) context).getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            private boolean paused;

            @Override
            public void onActivityResumed(Activity a) {
                if (a != context || !paused) return;
                app.unregisterActivityLifecycleCallbacks(this);
                report(context, permissions, listener);
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == context) paused = true;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == context) app.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    private static void report(Context context, String[] permissions, PermissionCheckListener listener) {
        if (listener == null) return;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
