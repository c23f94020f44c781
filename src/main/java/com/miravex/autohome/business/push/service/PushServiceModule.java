package com.miravex.autohome.business.push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BasePushReceiver;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.business.push.activity.ExternalJumpActivity;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.business.push.util.PushUtil;
import com.miravex.autohome.business.push.util.SendNotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的处理：保存注册token；透传消息发本地通知（插件的消息发给插件）；通知被点击时打开消息的scheme
 */
public class PushServiceModule {

    private static final String TAG = "GexinServiceimpl";
    private static final String KEY_TOKEN = "clientid";
    private static final String KEY_PUSH_TYPE = "pushType";
    private static final String KEY_MESSAGETYPE = "messageType";
    private static final String KEY_MESSAGE = "payload";

    private final Context mContext;

    public PushServiceModule(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void doStartCommand(Intent intent) {
        if (intent == null) {
            return;
        }
        String pushType = intent.getStringExtra(KEY_PUSH_TYPE);
        if (TextUtils.isEmpty(pushType)) {
            pushType = GexinConfigData.getPushType();
        }
        if (intent.hasExtra(KEY_TOKEN)) {
            String token = intent.getStringExtra(KEY_TOKEN);
            LogUtil.i(TAG, "PushServiceModule token pushType:" + pushType + " token:" + token);
            if (!TextUtils.isEmpty(token)) {
                SpHelper.commitString(GexinConfigData.KEY_DEVICE_TOKEN_PREFIX + pushType, token);
            }
            return;
        }
        String payload = intent.getStringExtra(KEY_MESSAGE);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        PushEntity entity = PushUtil.parseData(payload, pushType);
        String messageType = intent.getStringExtra(KEY_MESSAGETYPE);
        LogUtil.i(TAG, "PushServiceModule messageType:" + messageType + " entity:" + entity);
        if (messageType == null && isPluginMessage(payload)) {
            // 插件的透传消息：交给插件注册的 BasePushReceiver
            Intent push = new Intent(BasePushReceiver.ACTION_RECEIVE_PUSH);
            push.putExtra(BasePushReceiver.KEY_INTENT_PAYLOAD, payload);
            push.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(push);
        } else if (messageType == null) {
            // 透传消息：由应用自己发通知
            new SendNotification(mContext, entity).execute(entity.getIcon());
        } else if (messageType.endsWith("Clicked")) {
            // 通道的通知被点击：打开消息
            Intent jump = new Intent(mContext, ExternalJumpActivity.class);
            jump.setAction("com.calbedor.3rd.jump");
            jump.putExtra("entity", entity);
            jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(jump);
        }
    }

    private static boolean isPluginMessage(String payload) {
        try {
            return new JSONObject(payload).has("pluginType");
        } catch (JSONException e) {
            return false;
        }
    }
}
