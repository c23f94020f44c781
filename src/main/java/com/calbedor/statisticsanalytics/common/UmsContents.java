package com.calbedor.statisticsanalytics.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the statistics agent: the referring page and click, the pages being timed,
 * and the page views and timed events still open.
 */
public class UmsContents {

    public static final String REF_PV_EVENT_ID_KEY = "ref_pv_eventid";
    public static final String REF_PV_CONTENT_ID_KEY = "ref_pv_contentid";
    public static final String REF_PV_MESS_ID_KEY = "ref_pv_messid";
    public static final String CUR_PV_EVENT_ID_KEY = "cur_pv_eventid";
    public static final String CUR_PV_CONTENT_ID_KEY = "cur_pv_contentid";
    public static final String CUR_PV_MESS_ID_KEY = "cur_pv_messid";
    public static final String REF_CLICK_EVENT_ID_KEY = "ref_click_eventid";
    public static final String REF_CLICK_CONTENT_ID_KEY = "ref_click_contentid";
    public static final String REF_CLICK_MESS_ID_KEY = "ref_click_messid";

    public static final Map<String, String> mRefPVInfo = new ConcurrentHashMap<>();
    public static final Map<String, String> mRefClickInfo = new ConcurrentHashMap<>();
    /** Page name to the time its timing started. */
    public static final Map<String, String> mPageTimes = new ConcurrentHashMap<>();
    /** Open page views, by their begin key. */
    public static final Map<String, HashMap<String, String>> mPVTimeAndParams = new ConcurrentHashMap<>();
    /** Open timed events, by event key. */
    public static final Map<String, HashMap<String, String>> mEventTimeAndParams = new ConcurrentHashMap<>();
}
