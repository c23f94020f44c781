// Stand-in for the MiPush SDK: the app's receiver base. The service's deliveries arrive as the
// broadcast ACTION (sent in-process by MiPushClient here) and are handed to the callback of their kind.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String KIND_PASS_THROUGH = "pass_through";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";
    static final String KIND_REGISTER = "register";
    static final String KIND_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if (KIND_REGISTER.equals(kind)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
        } else if (KIND_COMMAND.equals(kind)) {
            onCommandResult(context, (MiPushCommandMessage) message);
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
