package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.common.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How long a page was shown: from its start time to now.
 */
public class TracPageTask extends TaskRunnable {

    private final String mActivityName;
    private final String mStartTime;
    private final String mEndTime;

    public TracPageTask(Context context, String activityName, String startTime) {
        this(context, activityName, startTime, TimeUtil.getPostFormatTime());
    }

    TracPageTask(Context context, String activityName, String startTime, String endTime) {
        super(context);
        mActivityName = activityName;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        JSONObject record = newRecord("tracpage");
        record.put("activity", mActivityName);
        record.put("starttime", mStartTime);
        record.put("endtime", mEndTime);
        long start = TimeUtil.parse(mStartTime);
        long end = TimeUtil.parse(mEndTime);
        record.put("duration", start < 0 || end < start ? 0 : (end - start) / 1000);
        return record;
    }
}
