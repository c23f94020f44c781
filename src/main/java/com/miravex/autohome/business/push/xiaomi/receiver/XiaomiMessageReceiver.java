/*
 * Receives MiPush SDK callbacks and forwards them to the app's common push pipeline. Each callback
 * builds an intent aimed at GexinServiceimpl and passes it to PushService.receivePushInfo. The
 * intent carries a Xiaomi pushType, the message content under "payload" or the registration id
 * under "clientid", and for notification callbacks a messageType that tells arrival apart from
 * click. When the SDK reports missing permissions, the runtime request flow runs, and MiPush
 * registration is repeated once permissions are granted or the user returns from the settings
 * screen.
 */
package com.miravex.autohome.business.push.xiaomi.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.tools.PermissionTextUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.business.push.service.GexinServiceimpl;
import com.miravex.autohome.business.push.service.PushService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {
    public static final String XIAOMIPUSH = "xiaomipush";
    /**
     * Set only when a "register" command succeeds, and held per receiver instance. When
     * registration fails the field keeps whatever it had before, which is null on a fresh
     * instance, and that value is still forwarded as the token.
     */
    private String mRegId;
    /**
     * Extra key for the message content, shared with the intents the rest of the push pipeline
     * reads.
     */
    private static final String GEXIN_TRASMISSIONMSG = "payload";
    /**
     * Extra key for the registration id sent from onReceiveRegisterResult.
     */
    private static final String TOKEN = "clientid";


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Log.e(XIAOMIPUSH, "onReceivePassThroughMessage:" + message.toString());
        Log.v(XIAOMIPUSH, "onReceivePassThroughMessage" + " is called. " + message.toString());
        // Pass-through messages carry no messageType extra. That absence is what separates them
        // from the clicked and arrived intents below.
        String content = message.getContent();
        Intent intent = new Intent(context,GexinServiceimpl.class);
        intent.putExtra("pushType",GexinConfigData.PUSH_TYPE_XIAOMI);
        intent.putExtra(GEXIN_TRASMISSIONMSG,content);
        // The intent is handed to PushService rather than started here, so PushService decides how
        // it reaches GexinServiceimpl.
        PushService.receivePushInfo(context,intent);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.e(XIAOMIPUSH, "onNotificationMessageClicked:" + message.toString());
        Log.v(XIAOMIPUSH, "onNotificationMessageClicked" + " is called. " + message.toString());
        String content = message.getContent();
        Intent intent = new Intent(context,GexinServiceimpl.class);
        intent.putExtra(GEXIN_TRASMISSIONMSG,content);
        intent.putExtra("pushType",GexinConfigData.PUSH_TYPE_XIAOMI);
        intent.putExtra("messageType","xiaomi_NotificationMessageClicked");
        PushService.receivePushInfo(context,intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        Log.e(XIAOMIPUSH, "onNotificationMessageArrived:" + message.toString());
        Log.v(XIAOMIPUSH, "onNotificationMessageArrived" + " is called. " + message.toString());
        String content = message.getContent();
        Intent intent = new Intent(context,GexinServiceimpl.class);
        intent.putExtra(GEXIN_TRASMISSIONMSG,content);
        intent.putExtra("pushType",GexinConfigData.PUSH_TYPE_XIAOMI);
        intent.putExtra("messageType","xiaomi_NotificationMessageArrived");
        PushService.receivePushInfo(context,intent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Log.e(XIAOMIPUSH, "onCommandResult:" + message.toString());
        Log.v(XIAOMIPUSH, "onCommandResult" + " is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.e(XIAOMIPUSH, "onReceiveRegisterResult:" + message.toString());
        Log.v(XIAOMIPUSH, "onReceiveRegisterResult" + " is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument holds the registration id. For example, the arguments
        // ["abc123"] give cmdArg1 = "abc123", while null or empty arguments give null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means success. Only then is the registration id stored; any other
            // code just records the failure text.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "注册成功";
            } else {
                log = "注册失败";
            }
        } else {
            // For any command other than "register", the SDK's reason string becomes the log text.
            log = message.getReason();
        }
        Log.v(XIAOMIPUSH, "onReceiveRegisterResult" + " is called. " + log+"token= "+mRegId);
        Intent intent = new Intent(context,GexinServiceimpl.class);
        intent.putExtra("pushType",GexinConfigData.PUSH_TYPE_XIAOMI);
        intent.putExtra(TOKEN,mRegId);
        PushService.receivePushInfo(context,intent);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e(XIAOMIPUSH, "onRequirePermissions is called. " + "need permission" + arrayToString(permissions));
        // Runtime permissions apply only when the device runs Android M or later and the app also
        // targets M or later, so the request is skipped otherwise. The request uses the
        // application context, not the receiver's context.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                requestPermissions(AHBaseApplication.getContext(), permissions);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        // "hh" is the 12-hour clock with no AM/PM marker, so 14:05:09 on March 2 prints "03-02
        // 02:05:09".
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    /**
     * Each element is appended with a trailing space after a leading one, so {"a", "b"} gives " a
     * b ". An empty array gives " ".
     */
    public String arrayToString(String[] strings) {
        String str = " ";
        for (String string : strings) {
            str += string + " ";
        }
        return str;
    }
    protected void requestPermissions(final Context context, final String[] permissions) {
        // Asks for the given runtime permissions with a rationale. If they are granted, push is
        // re-registered directly.
        AHPermission.with(context).runtime().permission(permissions)
                .rationale(new RuntimeRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Permissions are granted.
                reInitPush(context);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The dialog appears only for permissions the user has permanently denied. A plain
                // denial ends the flow with no further action.
                if (AHPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    // These permissions are always denied.
                    AHCustomDialog.showOKAndCancelDialog(context, "提示", PermissionTextUtils.join(context, permissions),
                            "同意", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The user is sent to the app's permission settings, and push
                                    // is re-registered on return whether or not the user changed
                                    // anything there.
                                    AHPermission.with(context).runtime()
                                            .setting().onComeback(new Setting.Action() {
                                        @Override
                                        public void onAction() {
                                            reInitPush(context);
                                        }
                                    }).start();
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                }
            }
        }).start();
    }

    /**
     * 当用户同意授予所需权限后需要重新初始化推送
     */
    private void reInitPush(final Context context) {
        // Registering again makes the SDK retry. Its outcome arrives later through
        // onReceiveRegisterResult, which forwards the new token.
        MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    }

}
