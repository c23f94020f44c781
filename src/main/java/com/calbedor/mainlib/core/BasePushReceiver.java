/*
 * Receives broadcasts whose action matches the push action, parses the string extra under the
 * payload key as JSON holding a plugin type and a message, and passes the message on only when the
 * type equals the subclass's own plugin type. A subclass registers an instance with
 * registerReceiverUseDefaultAction, which listens for that one action, and later passes the same
 * instance to unregisterReceiver.
 */
package com.calbedor.mainlib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于接收push的广播
 */
public abstract class BasePushReceiver extends BroadcastReceiver {
    /**
     * 推送消息Intent的Action
     */
    public static final String ACTION_RECEIVE_PUSH = "com.calbedor.mainlib.action.RECEIVE_PUSH";

    public final static String TAG = BasePushReceiver.class.getSimpleName();
    /**
     * 用于获取推送消息的key
     */
    public static final String KEY_INTENT_PAYLOAD = "payload";

    /**
     * 推送的json中消息内容字段
     */
    private static final String KEY_MESSAGE = "message";

    /**
     * 推送的json中插件类型字段
     */
    private static final String KEY_PLUGIN_TYPE = "pluginType";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (!intent.getAction().equals(ACTION_RECEIVE_PUSH)) {
            return;
        }
        // A missing extra becomes an empty string, which the JSONObject constructor rejects, so
        // control lands in the catch with pluginType still 0 and msg still empty.
        String pay_load = intent.getStringExtra(KEY_INTENT_PAYLOAD);
        int pluginType = 0;
        String msg = "";
        try {
            JSONObject json = new JSONObject(pay_load == null ? "" : pay_load);
            pluginType = json.getInt(KEY_PLUGIN_TYPE);
            msg = json.getString(KEY_MESSAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a parse failure or a missing field the type is 0, so only a subclass whose
        // getPluginType returns 0 goes on to handlePushMsg, possibly with an empty message.
        if (pluginType != getPluginType()) {
            return;
        }

        handlePushMsg(msg);
    }

    /**
     * 使用默认的Action注册BroadcastReceiver
     */
    public void registerReceiverUseDefaultAction(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECEIVE_PUSH);
        // From Android 13 on, the receiver is registered as not exported, so broadcasts sent by
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * 取消注册
     */
    public void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(this);
    }

    /**
     * 处理推送消息
     */
    public abstract void handlePushMsg(String payload);

    /**
     * 推送的消息类型
     */
    public abstract int getPluginType();
}
