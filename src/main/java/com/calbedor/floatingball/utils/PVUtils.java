package com.calbedor.floatingball.utils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Page-view timing of the floating ball's page, one view per tab shown.
 */
public class PVUtils {
    private static final String PV_FLOAT_BROWSER = "float_ball_wrapper";

    /** Starts the view of the tab at this index. */
    public static void floatBrowserPvBegin(int tabIndex) {
        UmsParams params = new UmsParams();
        params.put("tab", String.valueOf(tabIndex), 1);
        UmsAnalytics.pvBegin(PV_FLOAT_BROWSER, params);
    }

    public static void floatBrowserPvEnd() {
        UmsAnalytics.pvEnd(PV_FLOAT_BROWSER);
    }
}
