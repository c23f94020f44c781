// Stand-in for the MiPush SDK: registration with the push service. There is no MiPush service on
// this machine: the device is registered locally under a registration id kept in the app's
// preferences (made once), and the "register" result is delivered to the app's PushMessageReceiver
// as the service would.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_standin";

    public static void registerPush(Context context, String appId, String appKey) {
        Intent result = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        result.putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_REGISTER);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage("register", null, 70000001L, "invalid app id or key"));
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String regId = prefs.getString(appId, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(appId, regId).apply();
            }
            result.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, ""));
        }
        context.sendBroadcast(result);
    }
}
