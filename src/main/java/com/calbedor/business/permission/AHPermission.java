package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.calbedor.business.permission.listener.IPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态权限入口：权限检查与运行时申请
 */
public class AHPermission {

    public static final String TAG = "AHPermission";

    /**
     * 权限提示中使用的应用名
     */
    public static String sAppName = "";

    /**
     * AB开关：启动页权限申请不展示解释弹窗
     */
    public static boolean sDefaultAllowAndNotShowDialog = false;

    private static final List<IPermissionCallback> sPermissionCallbacks = new CopyOnWriteArrayList<>();

    public static Options with(Context context) {
        return new Options(context);
    }

    public static void addPermissionCallback(IPermissionCallback callback) {
        if (callback != null) {
            sPermissionCallbacks.add(callback);
        }
    }

    public static List<IPermissionCallback> getPermissionCallbacks() {
        return sPermissionCallbacks;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        return hasPermissions(context, flatten(groups));
    }

    /**
     * 权限未授予且系统不再展示申请理由，即用户选择了"不再询问"
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return hasAlwaysDeniedPermission(context, Arrays.asList(permissions));
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : getDeniedPermissions(context, permissions)) {
            if (!shouldShowRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).shouldShowRequestPermissionRationale(permission);
    }

    public static String[] flatten(String[]... groups) {
        List<String> list = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (!list.contains(permission)) {
                    list.add(permission);
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
