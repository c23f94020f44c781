package com.calbedor.floatingball.utils;

import android.text.TextUtils;

import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Reports the floating ball's notices: each shown one and the tapped one, with the statistics
 * data (pvdata, a JSON object of parameters) the server sent with the notice. A notice without
 * such data is not reported.
 */
public class NoticeAnalyticsUtils {
    static final String EVENT_NOTICE = "float_ball_notice";

    private static final NoticeAnalyticsUtils INSTANCE = new NoticeAnalyticsUtils();

    public static NoticeAnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void reportNoticeOfShow(List<FloatWindowInfo> list) {
        if (list == null) {
            return;
        }
        for (FloatWindowInfo info : list) {
            UmsParams params = toParams(info == null ? null : info.getPvData());
            if (params != null) {
                UmsAnalytics.postEventWithShowParams(EVENT_NOTICE, params);
            }
        }
    }

    public void reportNoticeClick(String pvData) {
        UmsParams params = toParams(pvData);
        if (params != null) {
            UmsAnalytics.postEventWithParams(EVENT_NOTICE, params);
        }
    }

    private static UmsParams toParams(String pvData) {
        if (TextUtils.isEmpty(pvData)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(pvData);
            UmsParams params = new UmsParams();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
            return params;
        } catch (JSONException e) {
            L.e("notice pvdata is not JSON: " + pvData);
            return null;
        }
    }
}
