package com.calbedor.mainlib.business.ttssdk;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 语音播报的点击和时长统计
 */
public class VoicePV {
    private static final String EVENT_SUMMARY = "car_aide_article_read_summary";
    private static final String EVENT_FULL_TEXT = "car_aide_article_read_fulltext";

    public static void reportListClickPv(String eventId, int from) {
        UmsParams params = new UmsParams();
        params.put("from", String.valueOf(from), 1);
        UmsAnalytics.postEventWithParams(eventId, params);
    }

    public static void reportSummaryClickPv(String type) {
        UmsParams params = new UmsParams();
        params.put("type", type, 1);
        UmsAnalytics.postEventWithParams(EVENT_SUMMARY, params);
    }

    public static void reportFullTextClickPv(String type) {
        UmsParams params = new UmsParams();
        params.put("type", type, 1);
        UmsAnalytics.postEventWithParams(EVENT_FULL_TEXT, params);
    }

    /**
     * 播放时长从 startPlayTime 算起，未开始播放时记 0
     */
    public static void reportPV(String pageId, int from, int playSource, long startPlayTime, boolean isPlaying) {
        UmsParams params = new UmsParams();
        params.put("from", String.valueOf(from), 1);
        params.put("source", String.valueOf(playSource), 2);
        params.put("duration", String.valueOf(startPlayTime > 0 ? (System.currentTimeMillis() - startPlayTime) / 1000 : 0), 3);
        params.put("status", isPlaying ? "1" : "0", 4);
        UmsAnalytics.postEventWithParams(pageId, params);
    }
}
