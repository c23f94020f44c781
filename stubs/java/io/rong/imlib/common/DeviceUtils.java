// Stand-in for the RongCloud IM SDK (io.rong.*): its device id, the device's ANDROID_ID, else a
// random id kept in the SDK's preferences so that it stays the same across starts.
package io.rong.imlib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("rc_device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
