package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One event (a click or a show) on a page, with its parameters.
 */
public class EventTask extends TaskRunnable {

    private final String mActivity;
    private final String mEventId;
    private final HashMap<String, String> mParams;
    private final HashMap<String, String> mHeadParams;
    private final String mContentId;
    private final String mMess;

    public EventTask(Context context, String activity, String eventId, HashMap<String, String> params,
                     HashMap<String, String> headParams, String contentId, String mess) {
        super(context);
        mActivity = activity;
        mEventId = eventId;
        mParams = params == null ? null : new HashMap<>(params);
        mHeadParams = headParams == null ? null : new HashMap<>(headParams);
        mContentId = contentId;
        mMess = mess;
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        JSONObject record = newRecord(mContentId == null ? "event" : "eventshow");
        record.put("activity", mActivity);
        record.put("eventid", mEventId);
        record.put("params", toJson(mParams));
        record.put("headparams", toJson(mHeadParams));
        if (mContentId != null) {
            record.put("contentid", mContentId);
            record.put("mess", mMess == null ? "" : mMess);
        }
        return record;
    }
}
