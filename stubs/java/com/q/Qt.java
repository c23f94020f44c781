/*
 * Stand-in for the QuestMobile SDK's com.q.Qt (analytics service, not served here): starting it
 * hands the callback the start record (channel and uid); nothing is uploaded.
 */
package com.q;

import android.content.Context;

import com.sijla.callback.QtCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Qt {
    public static void init(Context context, String channel, String uid, QtCallBack callBack) {
        JSONObject start = new JSONObject();
        try {
            start.put("package", context.getPackageName()).put("channel", channel).put("uid", uid)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        if (callBack != null) {
            callBack.uploadCallBack(start);
        }
    }
}
