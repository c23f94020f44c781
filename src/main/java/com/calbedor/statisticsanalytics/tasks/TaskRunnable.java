package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.common.CommonUtil;
import com.calbedor.statisticsanalytics.common.TimeUtil;
import com.calbedor.statisticsanalytics.common.UmsCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One piece of work of the statistics agent, run on its task thread: most build a record and put
 * it in the upload cache.
 */
public abstract class TaskRunnable implements Runnable {

    /** False while the process is being killed (records are then only cached). */
    public static volatile boolean sNormal = true;

    protected final Context mContext;

    protected TaskRunnable(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The record of this task, null when there is nothing to record.
     */
    protected abstract JSONObject buildRecord() throws JSONException;

    @Override
    public void run() {
        cache();
    }

    /**
     * Builds the record and puts it in the upload cache, on the calling thread.
     */
    public void cache() {
        if (mContext == null) {
            return;
        }
        try {
            JSONObject record = buildRecord();
            if (record != null) {
                UmsCache.append(mContext, record);
            }
        } catch (JSONException e) {
            com.calbedor.statisticsanalytics.common.LogUtil.printError("UMS_Task", getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * A record of the given type with the session, time and bound user.
     */
    protected JSONObject newRecord(String type) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("sessionid", CommonUtil.getSessionID(mContext));
        record.put("time", TimeUtil.getPostFormatTime());
        record.put("useridentifier", CommonUtil.getUserIdentifier(mContext));
        record.put("channel", CommonUtil.getChannelId(mContext));
        return record;
    }

    protected static JSONObject toJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return json;
    }
}
