package com.calbedor.gcbcommon.util;

import com.calbedor.gcbcommon.base.RedPacketUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

/**
 * Statistics of the red packet layer's ad: shown and clicked, with the packet and the state the
 * layer showed it in (1 fail, 2 opened, 3 counting down, 4 expired).
 */
public class ClickPvUtils {
    static final String EVENT_WINDOW_AD = "red_envelope_window_ad";

    public static void redPackageWindowShowPv(String redPacketId, String status) {
        UmsAnalytics.postEventWithShowParams(EVENT_WINDOW_AD, params(redPacketId, status));
    }

    public static void messageRedPackageWindowPublish(String redPacketId, String status) {
        UmsAnalytics.postEventWithParams(EVENT_WINDOW_AD, params(redPacketId, status));
    }

    private static RedPacketUmsParam params(String redPacketId, String status) {
        RedPacketUmsParam params = new RedPacketUmsParam();
        params.put("redpacketid", redPacketId, 1);
        params.put("status", status, 2);
        return params;
    }
}
