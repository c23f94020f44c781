package com.miravex.autohome.business.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.business.push.service.GexinServiceimpl;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 推送工具：本机的推送通道、设备标识，推送消息的解析
 */
public class PushUtil {

    /**
     * 初始化推送：小米手机向小米推送注册（结果由 XiaomiMessageReceiver 转给 PushService），
     * 其他手机启动通用推送服务 GexinServiceimpl
     */
    public static void initPush(Context context, int processType) {
        if (GexinConfigData.PUSH_TYPE_XIAOMI.equals(GexinConfigData.getPushType())) {
            MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        } else {
            context.startService(new Intent(context, GexinServiceimpl.class));
        }
    }

    /**
     * 本机推送通道在推送服务端的设备类型
     */
    public static String getDeviceType() {
        return getPushPVId(GexinConfigData.getPushType());
    }

    /**
     * 推送通道（pushType_xxx）在推送服务端和统计中的编号：个推1 小米2 华为3 OPPO4，其他通道沿用其名称
     */
    public static String getPushPVId(String pushType) {
        if (GexinConfigData.PUSH_TYPE_GETUI.equals(pushType)) {
            return "1";
        } else if (GexinConfigData.PUSH_TYPE_XIAOMI.equals(pushType)) {
            return "2";
        } else if (GexinConfigData.PUSH_TYPE_HUAWEI.equals(pushType)) {
            return "3";
        } else if ("pushType_opush".equals(pushType)) {
            return "4";
        }
        return pushType;
    }

    /**
     * 本机推送通道注册得到的token，注册前为空串
     */
    public static String getDeviceToken() {
        return GexinConfigData.getDeviceToken(GexinConfigData.getPushType());
    }

    public static String getDeviceId() {
        return GexinConfigData.getDeviceId();
    }

    /**
     * 指定类名的服务是否在本进程的应用中运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析推送透传的内容：{"id","title","content","app","scheme","icon","data":{...}}；
     * 内容不是json时整段作为通知内容
     */
    public static PushEntity parseData(String payload, String pushType) {
        PushEntity entity = new PushEntity();
        if (TextUtils.isEmpty(payload)) {
            return entity;
        }
        try {
            JSONObject json = new JSONObject(payload);
            entity.setId(json.optString("id"));
            entity.setTitle(json.optString("title"));
            entity.setContent(json.optString("content"));
            entity.setApp(json.optString("app"));
            entity.setScheme(json.optString("scheme"));
            entity.setIcon(json.optString("icon"));
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                Map<String, String> map = new HashMap<String, String>();
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, data.optString(key));
                }
                entity.setData(map);
            }
        } catch (Exception e) {
            entity.setContent(payload);
        }
        return entity;
    }

    /**
     * 上报推送状态日志（与 IntentHelper 的推送状态上报同一事件）
     */
    public static void umsPushStatus(String pushType, String errorMessage, String token, String pushData) {
        IntentHelper.umsPushStatus(pushType, errorMessage, token, pushData);
    }

    /**
     * 推送被打开：上报消息编号、通道和要打开的scheme
     */
    public static void pushDisposer(PushEntity entity) {
        if (entity == null) {
            return;
        }
        UmsParams params = new UmsParams();
        params.put("taskid", entity.getId());
        params.put("pushtype", getPushPVId(GexinConfigData.getPushType()));
        params.put("scheme", entity.getScheme());
        UmsAnalytics.postEventWithParams("push_click", params);
    }

    /**
     * 应用由通道的通知直接拉起（没有交给推送跳转处理）时上报打开；intent 不带推送信息时不上报
     */
    public static void pushFeedback(Intent intent) {
        if (intent == null) {
            return;
        }
        Object entity = intent.getSerializableExtra("pushentity");
        String taskId = entity instanceof PushEntity ? ((PushEntity) entity).getId() : intent.getStringExtra("taskid");
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        UmsParams params = new UmsParams();
        params.put("taskid", taskId);
        params.put("pushtype", getPushPVId(GexinConfigData.getPushType()));
        UmsAnalytics.postEventWithParams("push_open", params);
    }

    /**
     * 推送任务的结果计数（如OPPO推送打开网页：result 10）
     */
    public static void pushCountTask(String taskId, String result, String pushType, String scheme) {
        UmsParams params = new UmsParams();
        params.put("taskid", taskId);
        params.put("result", result);
        params.put("pushtype", getPushPVId(pushType));
        params.put("scheme", scheme);
        UmsAnalytics.postEventWithParamsStatus("push_count_task", params);
    }

    /**
     * 推送的跳转地址无法打开时上报：任务id与出错的scheme
     */
    public static void reportErrorSchema(String taskId, String scheme) {
        umsPushStatus(getDeviceType(), "JUMP_SCHEMA_ERROR taskid:" + taskId, getDeviceToken(), scheme);
    }
}
