package com.miravex.autohome.ahlogreportsystem.template;

import android.content.Context;

import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template log: each record carries the device, channel, app and process it comes from, its
 * type and subtype codes, a message and a data string, and goes out through AHLogReportSystem.
 */
public class TemplateReport {
    public static final String TEMPLATE_URL = "https://applogapi.calbedor.com.cn/app/templatelog";
    private static final TemplateReport INSTANCE = new TemplateReport();

    private Context mContext;
    private String mDeviceId = "";
    private String mChannel = "";
    private String mUserId = "0";
    private String mAppId = "";
    private String mProcessName = "";

    public static TemplateReport getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String deviceId, String channel, String userId, String appId, String processName) {
        mContext = context;
        mDeviceId = deviceId;
        mChannel = channel;
        mUserId = userId;
        mAppId = appId;
        mProcessName = processName;
    }

    public Context getContext() {
        return mContext;
    }

    public static void generalTempReportLog(int type, int subType, String message, String data) {
        generalTempReportLog(TEMPLATE_URL, type, subType, message, data);
    }

    public static void generalTempReportLog(String url, int type, int subType, String message, String data) {
        AHLogReportSystem.reportLog(url, INSTANCE.buildRecord(type, subType, message, data).toString(), type, subType);
    }

    /** A template record whose sender learns (sent) when its post went through. */
    public static void generalTempReportLog(int type, int subType, String message, String data, Runnable sent) {
        AHLogReportSystem.reportLog(TEMPLATE_URL, INSTANCE.buildRecord(type, subType, message, data).toString(), type, subType, sent);
    }

    JSONObject buildRecord(int type, int subType, String message, String data) {
        JSONObject record = new JSONObject();
        try {
            record.put("deviceid", mDeviceId);
            record.put("channel", mChannel);
            record.put("userid", mUserId);
            record.put("appid", mAppId);
            record.put("process", mProcessName);
            record.put("platform", 2);
            record.put("time", System.currentTimeMillis());
            record.put("logtype", type);
            record.put("sublogtype", subType);
            record.put("msg", message == null ? "" : message);
            record.put("data", data == null ? "" : data);
        } catch (JSONException ignored) {
        }
        return record;
    }
}
