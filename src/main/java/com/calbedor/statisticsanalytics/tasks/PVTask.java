package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.UmsAgent;
import com.calbedor.statisticsanalytics.common.TimeUtil;
import com.calbedor.statisticsanalytics.common.UmsContents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A page view that ended (or is cut off): its parameters from the open page views, with begin and
 * end time. It is taken off the open page views.
 */
public class PVTask extends TaskRunnable {

    public static final String PV_BEGIN_TIME_KEY = "pvBeginTime";

    private final String mBeginKey;
    private final String mActivity;
    private final String mEndTime = TimeUtil.getPostFormatTime();

    public PVTask(Context context, String beginKey, String activity) {
        super(context);
        mBeginKey = beginKey;
        mActivity = activity;
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        HashMap<String, String> params = UmsContents.mPVTimeAndParams.remove(mBeginKey);
        if (params == null) {
            return null;
        }
        JSONObject record = newRecord("pv");
        record.put("activity", mActivity);
        record.put("eventid", params.remove(UmsAgent.EVENT_EVENT_ID_KEY));
        params.remove(UmsAgent.EVENT_ACTIVITY_KEY);
        String begin = params.remove(PV_BEGIN_TIME_KEY);
        record.put("starttime", begin);
        record.put("endtime", mEndTime);
        long start = TimeUtil.parse(begin);
        long end = TimeUtil.parse(mEndTime);
        record.put("duration", start < 0 || end < start ? 0 : (end - start) / 1000);
        record.put("params", toJson(params));
        return record;
    }
}
