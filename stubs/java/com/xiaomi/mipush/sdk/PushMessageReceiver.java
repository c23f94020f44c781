/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.PushMessageReceiver (push service, not served
 * here): the app's receiver of the push service's deliveries, dispatched by kind.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_PAYLOAD = "mipush_payload";
    static final String KIND_REGISTER = "register";
    static final String KIND_COMMAND = "command";
    static final String KIND_PASS_THROUGH = "pass_through";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (KIND_REGISTER.equals(kind) && payload instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) payload);
            onCommandResult(context, (MiPushCommandMessage) payload);
        } else if (KIND_COMMAND.equals(kind) && payload instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) payload);
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (KIND_PASS_THROUGH.equals(kind)) {
                onReceivePassThroughMessage(context, message);
            } else if (KIND_ARRIVED.equals(kind)) {
                onNotificationMessageArrived(context, message);
            } else if (KIND_CLICKED.equals(kind)) {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
