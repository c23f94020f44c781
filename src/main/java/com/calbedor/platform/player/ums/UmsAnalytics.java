/*
 * Posts analytics events through UmsAgent. The two helpers append "_click" or "_show" to the given
 * id to form the event id and pass the bare id as the event name, so postEventWithParams(ctx,
 * "share", p) posts id "share_click" named "share".
 */
package com.calbedor.platform.player.ums;

import android.content.Context;

import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.ums.UmsAgent;

import java.util.HashMap;

public class UmsAnalytics{
    public static final  String EVENT_ID =  "_click";
    public static final  String EVENT_SHOW_ID =  "_show";
    public static void postEventWithShowParams(Context context, String eventId, UmsParams params){
        postEvent(context, eventId + EVENT_SHOW_ID,  eventId, params.getHashMap());
    }

    public static void postEventWithParams(Context context, String eventId, UmsParams params){
        postEvent(context, eventId + EVENT_ID,  eventId,params.getHashMap());
    }


    /**
     * 事件方法
     * @param context 上下文
     * @param eventId 事件id
     * @param eventName 事件标识
     * @param params 上报参数
     */
    public static void postEvent(Context context, String eventId, String eventName, HashMap<String, String> params) {
        // A null map is replaced with an empty one, so both the log line and UmsAgent receive a
        // map.
        if (params == null) {
            params = new HashMap<>();
        }
        LogUtils.d("CustomPostEvent", "参数是:" + params.toString() );
        UmsAgent.postEvent(context, eventId, eventName, null, params);
    }
}
