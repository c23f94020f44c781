/*
 * Stand-in for the QuestMobile SDK's com.q.Qt (analytics service, not served here): starting it
 * records the channel and uid and hands the callback the start record; nothing is uploaded.
 */
package com.q;

import android.content.Context;

import com.sijla.callback.QtCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Qt {
    private static JSONObject sStart;

    public static void init(Context context, String channel, String uid, QtCallBack callBack) {
        JSONObject start = new JSONObject();
        try {
            start.put("package", context.getPackageName()).put("channel", channel).put("uid", uid)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        sStart = start;
        if (callBack != null) {
            callBack.uploadCallBack(start);
        }
    }

    public static JSONObject getStart() {
        return sStart;
    }
}
