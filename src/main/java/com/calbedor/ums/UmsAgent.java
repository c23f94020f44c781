package com.calbedor.ums;

import android.content.Context;

import com.calbedor.statisticsanalytics.common.CommonUtil;
import com.calbedor.statisticsanalytics.common.UmsContents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics agent under the name the app calls it by: the agent of
 * {@link com.calbedor.statisticsanalytics.UmsAgent}, plus the advertising plan binding and the
 * visit information handed to pages.
 */
public class UmsAgent extends com.calbedor.statisticsanalytics.UmsAgent {

    private UmsAgent() {
    }

    /**
     * Binds the advertising plan (channel of the install) the records carry.
     */
    public static String bindAutoPlanId(Context ctx, String planId) {
        if (ctx == null) {
            return "0";
        }
        return CommonUtil.bindAutoPlanId(ctx, planId);
    }

    /**
     * The current visit as JSON: session, page view id and referring page and click.
     */
    public static String getVisitInfo() {
        JSONObject info = new JSONObject();
        try {
            Context ctx = mContext;
            info.put("sessionid", ctx == null ? "" : getSessionId(ctx));
            info.put("pvid", getCurPVId(ctx));
            info.put("refpv", value(UmsContents.mRefPVInfo.get(UmsContents.REF_PV_EVENT_ID_KEY)));
            info.put("curpv", value(UmsContents.mRefPVInfo.get(UmsContents.CUR_PV_EVENT_ID_KEY)));
            info.put("refclick", value(UmsContents.mRefClickInfo.get(UmsContents.REF_CLICK_EVENT_ID_KEY)));
        } catch (JSONException e) {
            // keys are plain strings
        }
        return info.toString();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
