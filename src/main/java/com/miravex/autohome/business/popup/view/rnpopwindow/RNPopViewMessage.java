/*
 * Broadcasts popup status changes so code outside the React Native module can follow them.
 * sendMessage builds an Intent with action ACTION_RNPOPVIEW_STATUS, a type from the ACTION_TYPE
 * constants and a message, limited to this app's package.
 */
package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.content.Context;
import android.content.Intent;

import com.miravex.autohome.MyApplication;

/**
 * 发送广播，方便rn模块外 广播
 *
 */
public class RNPopViewMessage {
    public static final String ACTION_RNPOPVIEW_CALLBACK = "ACTION_RNPOPVIEW_STATUS";
    public static final String ACTION_TYPE_SHOW = "action_type_show";//展示
    public static final String ACTION_TYPE_DISMISS = "action_type_dismiss";//关闭
    public static final String ACTION_TYPE_ERROR = "action_type_error";//rn 组件错误
    public static final String ACTION_TYPE_JUMPOUT = "action_type_jumpout";//rn 点击 跳转回调

    private static Intent createIntent(String packageName, String type, String message) {
        Intent intent = new Intent(ACTION_RNPOPVIEW_CALLBACK);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.setPackage(packageName);
        return intent;
    }

    public static void sendMessage(Context context, String type, String message) {
        Intent intent = createIntent(context.getPackageName(), type, message);
        // Overrides the package set in createIntent with the application context's package.
        intent.setPackage(MyApplication.getContext().getPackageName());
        context.sendBroadcast(intent);
    }
}
