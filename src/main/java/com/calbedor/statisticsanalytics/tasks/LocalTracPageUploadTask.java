package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.common.SharedPrefUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Records the pages of an earlier run that were never paused (the process died), with their start
 * time as end, and forgets them.
 */
public class LocalTracPageUploadTask extends TaskRunnable {

    public LocalTracPageUploadTask(Context context) {
        super(context);
    }

    @Override
    protected JSONObject buildRecord() {
        return null;
    }

    @Override
    public void cache() {
        if (mContext == null) {
            return;
        }
        for (Map.Entry<String, String> page : SharedPrefUtil.getTracPageInfos(mContext).entrySet()) {
            new TracPageTask(mContext, page.getKey(), page.getValue(), page.getValue()).cache();
        }
        SharedPrefUtil.clearTracPageInfos(mContext);
    }
}
