package com.calbedor.common.player.utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * 系统亮度: 手势调亮度时把系统自动亮度改为手动, 调节才有效(没有写设置的权限时不改).
 */
public class SystemBrightManager {
    public static void setScrennManualMode(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException | SecurityException e) {
            LogUtils.e("SystemBrightManager", "brightness mode: " + e);
        }
    }
}
