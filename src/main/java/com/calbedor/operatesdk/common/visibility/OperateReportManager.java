package com.calbedor.operatesdk.common.visibility;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the app's reporters for operate items and the client values the operate requests carry,
 * and reports the request PV of each item the operate servant receives.
 */
public class OperateReportManager {
    /** Event type of the PV sent for an item when the operate data arrives. */
    public static final String EVENT_REQUEST = "operate_request";
    /** The kind of the request PV; the app posts it with the item's raw pvdata. */
    public static final String TYPE_REQUEST = "request";
    /** pvdata key telling whether the item came from the cache ("1") or the network ("0"). */
    public static final String KEY_IS_CACHED = "iscache";

    /** Sends one PV of an item; clickORshow is "click", "show" or another kind of event. */
    public interface PVReporter {
        void reportPV(OperateItemBean itemBean, String eventType, String clickORshow);
    }

    /** Sends the third-party monitor URLs of an advert item when it shows or is clicked. */
    public interface AdvertReporter {
        void reportAdvertShow(OperateItemBean itemBean, List<String> monitorUrls);

        void reportAdvertClick(OperateItemBean itemBean, List<String> monitorUrls);
    }

    private static PVReporter sPVReporter;
    private static String mClientVersion = "";
    private static int sModel;

    /**
     * @param clientVersion the app version sent as "v" with operate requests
     * @param model         the operator card mode sent as "model"
     */
    public static void init(PVReporter reporter, String clientVersion, int model) {
        sPVReporter = reporter;
        mClientVersion = clientVersion == null ? "" : clientVersion;
        sModel = model;
    }

    public static String getmClientVersion() {
        return mClientVersion;
    }

    public static int getModel() {
        return sModel;
    }

    /**
     * Reports the request PV of each item that carries pvdata, marked with whether it came from
     * the cache. The items keep their own pvdata unchanged.
     */
    public static void reportOperateData(List<OperateItemBean> items, boolean isCached) {
        PVReporter reporter = sPVReporter;
        if (reporter == null || items == null) {
            return;
        }
        for (OperateItemBean item : items) {
            if (item == null || item.pvdata == null || item.pvdata.isEmpty()) {
                continue;
            }
            OperateItemBean reported = new OperateItemBean();
            reported.resourcedata = item.resourcedata;
            reported.pvdata = new HashMap<>(item.pvdata);
            reported.pvdata.put(KEY_IS_CACHED, isCached ? "1" : "0");
            reporter.reportPV(reported, EVENT_REQUEST, TYPE_REQUEST);
        }
    }

    /** Sends one PV of an item through the app's reporter, when one is set. */
    public static void reportPV(OperateItemBean item, String eventType, String clickORshow) {
        PVReporter reporter = sPVReporter;
        if (reporter != null) {
            reporter.reportPV(item, eventType, clickORshow);
        }
    }
}
