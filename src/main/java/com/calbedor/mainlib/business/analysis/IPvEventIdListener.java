package com.calbedor.mainlib.business.analysis;

import java.util.HashMap;

/**
 * Hears of the page views and clicks that UmsAnalytics posts (e.g. a debug monitor).
 */
public interface IPvEventIdListener {
    void onPostDurationPvEvent(String eventId, String activityName, UmsParams params);

    void onPostClickPvEventId(String pageid, String activityName, HashMap<String, String> extranParams);
}
