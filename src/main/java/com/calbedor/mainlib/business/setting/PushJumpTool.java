package com.calbedor.mainlib.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.ActivityStack;

/**
 * 推送开关：系统对本应用的通知开关，与应用内的推送开关
 */
public class PushJumpTool {

    private static final String TAG = "PushJumpTool";
    private static final String KEY_APP_PUSH_SWITCH = "push_app_sys_switch";
    private static final PushJumpTool sInstance = new PushJumpTool();

    public static PushJumpTool getInstance() {
        return sInstance;
    }

    private Context context() {
        Activity top = ActivityStack.getStackTop();
        return top != null ? top : PluginContext.getInstance().getContext();
    }

    /**
     * 系统设置中本应用的通知是否开启
     */
    public boolean isMoibleSysNotificationEnabled() {
        return NotificationManagerCompat.from(context()).areNotificationsEnabled();
    }

    /**
     * 应用内推送开关（默认开）
     */
    public boolean appSysIsOk() {
        return SpHelper.getBoolean(KEY_APP_PUSH_SWITCH, true);
    }

    /**
     * 打开应用内推送开关
     */
    public void openAppSettingSysSwtich() {
        SpHelper.commitBoolean(KEY_APP_PUSH_SWITCH, true);
    }

    /**
     * 去系统设置打开本应用的通知；应用内开关未开时一并打开
     *
     * @param newTask   以新任务栈打开设置页
     * @param appSysIsOk 应用内推送开关的当前状态
     */
    public void jumpToMobileNotify(boolean newTask, boolean appSysIsOk) {
        if (!appSysIsOk) {
            openAppSettingSysSwtich();
        }
        Context context = context();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "jumpToMobileNotify", e);
        }
    }
}
