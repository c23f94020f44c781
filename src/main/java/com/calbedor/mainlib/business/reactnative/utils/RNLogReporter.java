package com.calbedor.mainlib.business.reactnative.utils;

import com.calbedor.business.rnupdate.entity.JSBundleEntity;
import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RN 包更新的上报: 每条上报按类型号发一个 PV 事件(参数为模块, 版本等), 更新结果另发一条 ES 日志
 * (TemplateReport, 类型号为 logtype, 公开上报 subtype 1, 内部上报 0).
 */
public class RNLogReporter {
    public static final String PV_EVENT = "rn_update_status";
    public static final String PV_EVENT_INTERNAL = "rn_update_status_internal";

    public static final int TYPE_INTERFACE_FAILED = 147008;
    public static final int TYPE_DECOMPRESSION_FAILED = 147009;
    public static final int TYPE_DECOMPRESSION_TIME = 147010;
    public static final int TYPE_LIST_UPDATED = 147011;
    public static final int TYPE_INSTALLATION_LIST = 147012;
    public static final int TYPE_QUEUE_ADJUSTMENT = 147014;
    public static final int TYPE_PLUGIN_DOWNLOAD = 147015;
    public static final int TYPE_DISCARDED_DELETED = 147016;
    public static final int TYPE_NO_FIND_MODULE = 147017;
    public static final int TYPE_APPLY_CLEANUP = 147018;

    public static void postRNUpdatePV(int type, boolean isPublic, RNUpdateBundleEntity entity) {
        postRNUpdatePV(type, isPublic, entity, null);
    }

    public static void postRNUpdatePV(int type, boolean isPublic, RNUpdateBundleEntity entity, Map<String, String> map) {
        UmsParams params = entityParams(type, entity, map);
        UmsAnalytics.postEventWithParams(isPublic ? PV_EVENT : PV_EVENT_INTERNAL, params);
    }

    public static void postRNUpdateES(int type, boolean isPublic, RNUpdateBundleEntity entity) {
        postRNUpdateES(type, isPublic, entity, null);
    }

    public static void postRNUpdateES(int type, boolean isPublic, RNUpdateBundleEntity entity, Map<String, String> map) {
        TemplateReport.generalTempReportLog(type, isPublic ? 1 : 0, entity.getModule(),
                new JSONObject(entityParams(type, entity, map).getHashMap()).toString());
    }

    public static void postInterfaceFailedPv(String url) {
        UmsParams params = typeParams(TYPE_INTERFACE_FAILED);
        params.put("url", url);
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    public static void postDecompressionFailedPv(RNUpdateBundleEntity entity, int errorCode, int isPatch) {
        UmsParams params = entityParams(TYPE_DECOMPRESSION_FAILED, entity, null);
        params.put("errorcode", String.valueOf(errorCode));
        params.put("ispatch", String.valueOf(isPatch));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    public static void postDecompressionTimePonsumingPv(RNUpdateBundleEntity entity, long costTime) {
        UmsParams params = entityParams(TYPE_DECOMPRESSION_TIME, entity, null);
        params.put("time", String.valueOf(costTime));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    public static void postPluginDownloadPv(RNUpdateBundleEntity entity, long downloadTime, int isPatch) {
        UmsParams params = entityParams(TYPE_PLUGIN_DOWNLOAD, entity, null);
        params.put("time", String.valueOf(downloadTime));
        params.put("ispatch", String.valueOf(isPatch));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    public static void postListUpdatedPv() {
        UmsAnalytics.postEventWithParams(PV_EVENT, typeParams(TYPE_LIST_UPDATED));
    }

    public static void postInstallationListPv() {
        UmsAnalytics.postEventWithParams(PV_EVENT, typeParams(TYPE_INSTALLATION_LIST));
    }

    public static void postQueueAdjustmentPv(int before, int after) {
        UmsParams params = typeParams(TYPE_QUEUE_ADJUSTMENT);
        params.put("before", String.valueOf(before));
        params.put("after", String.valueOf(after));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    public static void postDiscardedDeletedPv() {
        UmsAnalytics.postEventWithParams(PV_EVENT, typeParams(TYPE_DISCARDED_DELETED));
    }

    public static void postNoFindModule(String dataFrom, String moduleName, String requestData, String response, long requestTime, long reportTime) {
        UmsParams params = typeParams(TYPE_NO_FIND_MODULE);
        params.put("module", moduleName);
        params.put("datafrom", dataFrom);
        params.put("time", String.valueOf(reportTime - requestTime));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
        TemplateReport.generalTempReportLog(TYPE_NO_FIND_MODULE, 0, moduleName,
                "request:" + requestData + "\nresponse:" + response);
    }

    /** cleanType: 0 视频, 1 图片, 2 RN 包(带删除的模块). */
    public static void postApplyCleanupPv(int cleanType, List<JSBundleEntity> list) {
        UmsParams params = typeParams(TYPE_APPLY_CLEANUP);
        params.put("cleantype", String.valueOf(cleanType));
        if (list != null) {
            JSONArray modules = new JSONArray();
            for (JSBundleEntity entity : list) {
                modules.put(entity.moduleName + ":" + entity.version);
            }
            params.put("modules", modules.toString());
        }
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }

    private static UmsParams typeParams(int type) {
        UmsParams params = new UmsParams();
        params.put("typeid", String.valueOf(type));
        return params;
    }

    private static UmsParams entityParams(int type, RNUpdateBundleEntity entity, Map<String, String> map) {
        UmsParams params = typeParams(type);
        params.put("module", entity.getModule());
        params.put("rnversion", entity.getRnVersion());
        params.put("url", entity.getDownloadUrl());
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
