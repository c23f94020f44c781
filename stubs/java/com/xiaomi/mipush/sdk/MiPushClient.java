/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (push service, not served here).
 * Registering answers the app's push receivers (declared for PushMessageReceiver.ACTION) with a
 * "register" result: an app id and key are checked for form only, so placeholders fail; a valid
 * pair gets a registration id kept per app id.
 */
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final long ERROR_INVALID_APP = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (appId == null || appKey == null || !appId.matches("\\d+") || !appKey.matches("\\d+")) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, null, ERROR_INVALID_APP, "invalid app id or key");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String regId = prefs.getString("regid_" + appId, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regid_" + appId, regId).apply();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        }
        Intent query = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        for (ResolveInfo info : receivers) {
            Intent intent = new Intent(PushMessageReceiver.ACTION)
                    .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                    .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_REGISTER)
                    .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, result);
            context.sendBroadcast(intent);
        }
    }

    public static String getRegId(Context context, String appId) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regid_" + appId, null);
    }
}
