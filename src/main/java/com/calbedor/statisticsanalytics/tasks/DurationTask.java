package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.UmsAgent;
import com.calbedor.statisticsanalytics.common.TimeUtil;
import com.calbedor.statisticsanalytics.common.UmsContents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A timed event that ended (or is cut off): its parameters and start from the open events, the end
 * now. It is taken off the open events.
 */
public class DurationTask extends TaskRunnable {

    private final String mEventId;
    private final String mActivity;
    private final String mEventKey;
    private final String mEndTime = TimeUtil.getPostFormatTime();

    public DurationTask(Context context, String eventId, String activity, String eventKey) {
        super(context);
        mEventId = eventId;
        mActivity = activity;
        mEventKey = eventKey;
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        HashMap<String, String> params = UmsContents.mEventTimeAndParams.remove(mEventKey);
        if (params == null) {
            return null;
        }
        JSONObject record = newRecord("duration");
        record.put("activity", mActivity);
        record.put("eventid", mEventId);
        params.remove(UmsAgent.EVENT_EVENT_ID_KEY);
        params.remove(UmsAgent.EVENT_ACTIVITY_KEY);
        String begin = params.remove(UmsAgent.EVENT_START_TIME_KEY);
        record.put("starttime", begin);
        record.put("endtime", mEndTime);
        long start = TimeUtil.parse(begin);
        long end = TimeUtil.parse(mEndTime);
        record.put("duration", start < 0 || end < start ? 0 : (end - start) / 1000);
        record.put("params", toJson(params));
        return record;
    }
}
