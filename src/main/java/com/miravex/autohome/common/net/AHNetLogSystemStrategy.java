package com.miravex.autohome.common.net;

import android.content.Context;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;
import com.miravex.autohome.logsystem.AHLogSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the API requests that failed. With the new log system a failure goes to the net log
 * endpoint through AHLogReportSystem (failures kept for a retry are sent merged when retry
 * batching is on; with alarm batching failures are sent ALARM_BATCH at a time); otherwise it goes
 * to the old log system as an error log.
 */
public class AHNetLogSystemStrategy {
    public static final String NET_LOG_URL = "https://applogapi.calbedor.com.cn/app/netlog";
    static final int LOG_TYPE = 110000;
    static final int ALARM_BATCH = 10;
    private static final AHNetLogSystemStrategy INSTANCE = new AHNetLogSystemStrategy();

    private Context mContext;
    private String mDeviceId = "";
    private volatile boolean mEnableNewLogSystem;
    private volatile boolean mEnableRetryBatchReport;
    private volatile boolean mEnableAlarmBatchReport;
    private boolean mObserving;
    private final List<String> mAlarms = new ArrayList<>();

    public static AHNetLogSystemStrategy getInstance() {
        return INSTANCE;
    }

    public void setEnableNewLogSystem(boolean enable) {
        mEnableNewLogSystem = enable;
    }

    public void setEnableRetryBatchReport(boolean enable) {
        mEnableRetryBatchReport = enable;
    }

    public void setEnableAlarmBatchReport(boolean enable) {
        mEnableAlarmBatchReport = enable;
    }

    public synchronized void init(Context context, String deviceId, boolean newLogSystem, boolean alarmBatch,
                                  boolean retryBatch) {
        mContext = context;
        mDeviceId = deviceId;
        mEnableNewLogSystem = newLogSystem;
        mEnableAlarmBatchReport = alarmBatch;
        mEnableRetryBatchReport = retryBatch;
        if (retryBatch) {
            AHLogReportSystem.getInstance().addRetryBatchInterceptor(NET_LOG_URL, 5, new AHLogReportSystem.BatchInterceptor() {
                @Override
                public ExportedDataBean intercept(List<ExportedDataBean> beans) {
                    return merge(beans);
                }
            });
        }
        if (!mObserving) {
            mObserving = true;
            AHBaseServant.registerObserver(new ResponseListener<Object>() {
                @Override
                public void onReceiveData(Object data, EDataFrom from, Object tag) {
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    report(error, tag);
                }
            });
        }
    }

    static ExportedDataBean merge(List<ExportedDataBean> beans) {
        JSONArray array = new JSONArray();
        for (ExportedDataBean bean : beans) {
            array.put(bean.getLogData());
        }
        ExportedDataBean merged = new ExportedDataBean(NET_LOG_URL, array.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("mode", "multiple");
        merged.setAdditionalHeaders(headers);
        return merged;
    }

    void report(AHError error, Object tag) {
        int code = error == null ? 0 : error.errorcode;
        JSONObject record = new JSONObject();
        try {
            record.put("deviceid", mDeviceId).put("errorcode", code)
                    .put("errormsg", error == null ? "" : String.valueOf(error.errorMsg))
                    .put("tag", String.valueOf(tag)).put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        if (!mEnableNewLogSystem) {
            AHLogSystem.getInstance().reportErrorLog(LOG_TYPE, code, error == null ? "" : error.errorMsg, record.toString());
            return;
        }
        if (!mEnableAlarmBatchReport) {
            AHLogReportSystem.reportLog(NET_LOG_URL, record.toString(), LOG_TYPE, code);
            return;
        }
        List<ExportedDataBean> batch = null;
        synchronized (mAlarms) {
            mAlarms.add(record.toString());
            if (mAlarms.size() >= ALARM_BATCH) {
                batch = new ArrayList<>();
                for (String alarm : mAlarms) {
                    batch.add(new ExportedDataBean(NET_LOG_URL, alarm));
                }
                mAlarms.clear();
            }
        }
        if (batch != null) {
            AHLogReportSystem.getInstance().report(merge(batch));
        }
    }
}
