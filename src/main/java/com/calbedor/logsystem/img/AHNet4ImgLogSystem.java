package com.calbedor.logsystem.img;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.net.img.AHImgNetworkConfigs;
import com.calbedor.net.img.AHImgNetworkStack;
import com.calbedor.net.img.OverallRequestMonitor;
import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;
import com.miravex.autohome.logsystem.AHLogSystem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that watches every image request of AHImgNetworkStack and reports each
 * failed attempt (its error codes, url, host and strategy) as an image error log, the way
 * AHWebLogSystem reports h5 errors. Nothing is reported until init has run.
 */
public class AHNet4ImgLogSystem {
    private static final String TAG = "imgnetlog";
    private static final String ERROR_LOG_URL = "https://applogapi.calbedor.com.cn/imgapp/imgerrorlog";
    private static final long ALARM_INTERVAL = 30 * 1000;
    private static AHNet4ImgLogSystem sInstance = new AHNet4ImgLogSystem();

    private Context mContext;
    private String mDeviceId;
    private boolean mEnableNewLogSystem = true;
    private boolean mEnableRetryBatchReport = false;
    private boolean mEnableAlarmBatchReport = false;
    /** Tiny logs carry only the url, the codes and the time. */
    private boolean mTinyLog = false;
    private boolean mDebugLog = true;
    /** With alarm batch reporting, records wait here and go out together when the alarm rings. */
    private final List<String> mAlarmBatch = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAlarmFlush = new Runnable() {
        @Override
        public void run() {
            List<String> batch;
            synchronized (mAlarmBatch) {
                batch = new ArrayList<>(mAlarmBatch);
                mAlarmBatch.clear();
            }
            for (String data : batch) {
                send(data);
            }
        }
    };

    private AHNet4ImgLogSystem() {
    }

    public static AHNet4ImgLogSystem getInstance() {
        return sInstance;
    }

    public void init(Context context, String deviceId, boolean newLogSystemV1, boolean alarmBatchReport, boolean tinyLog) {
        if (mContext != null) {
            return;
        }
        mContext = context;
        mDeviceId = deviceId;
        mEnableNewLogSystem = newLogSystemV1;
        mEnableAlarmBatchReport = alarmBatchReport;
        mTinyLog = tinyLog;
        if (mEnableRetryBatchReport) {
            // failed uploads are retried as one batch: a JSON array sent with mode=multiple
            AHLogReportSystem.getInstance().addRetryBatchInterceptor(ERROR_LOG_URL, 5,
                    new AHLogReportSystem.BatchInterceptor() {
                        @Override
                        public ExportedDataBean intercept(List<ExportedDataBean> exportedDataBeans) {
                            ExportedDataBean bean = new ExportedDataBean();
                            JSONArray array = new JSONArray();
                            for (ExportedDataBean dataBean : exportedDataBeans) {
                                array.put(dataBean.getLogData());
                            }
                            bean.setLogData(String.valueOf(array));
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("mode", "multiple");
                            bean.setAdditionalHeaders(headers);
                            return bean;
                        }
                    });
        }
        AHImgNetworkConfigs.getInstance().addOverallRequestMonitor(new OverallRequestMonitor() {
            @Override
            public void onRes(ResInfo resInfo) {
                if (resInfo.error() != null && resInfo.error() != AHImgNetworkStack.Error.NULL) {
                    reportErrorLog(resInfo);
                }
            }
        });
    }

    private void reportErrorLog(OverallRequestMonitor.ResInfo resInfo) {
        JSONObject json = new JSONObject();
        try {
            OverallRequestMonitor.ReqInfo reqInfo = resInfo.reqInfo();
            json.put("url", reqInfo != null ? reqInfo.orgUrl() : "");
            json.put("supcode", resInfo.error().supCode());
            json.put("subcode", resInfo.error().subCode());
            json.put("code", resInfo.code());
            json.put("time", resInfo.time());
            if (!mTinyLog) {
                json.put("reqid", mDeviceId + "/" + resInfo.uuid());
                json.put("requrl", reqInfo != null ? reqInfo.reqUrl() : "");
                json.put("strategy", reqInfo != null && reqInfo.strategy() != null
                        ? reqInfo.strategy().getClass().getSimpleName() : "");
                json.put("type", reqInfo != null ? String.valueOf(reqInfo.type()) : "");
                json.put("host", TextUtils.isEmpty(resInfo.host()) ? "" : resInfo.host());
                json.put("protocol", TextUtils.isEmpty(resInfo.protocol()) ? "" : resInfo.protocol());
                json.put("errormsg", resInfo.exception() != null ? String.valueOf(resInfo.exception()) : "");
                json.put("module", reqInfo != null && reqInfo.module() != null ? reqInfo.module() : "");
                json.put("component", reqInfo != null && reqInfo.component() != null ? reqInfo.component() : "");
                json.put("sdkname", reqInfo != null && reqInfo.sdkname() != null ? reqInfo.sdkname() : "");
                json.put("sourceurl", reqInfo != null && reqInfo.sourceurl() != null ? reqInfo.sourceurl() : "");
                json.put("extrainfo", reqInfo != null && reqInfo.extrainfo() != null ? reqInfo.extrainfo() : "");
                json.put("platform", AHLogSystem.getInstance().getPlatform());
                json.put("appid", AHLogSystem.getInstance().getAppId());
            }
        } catch (Exception e) {
            Log.e(TAG, null, e);
        }
        if (mDebugLog) {
            Log.i(TAG, "ERROR " + json);
        }
        if (mEnableAlarmBatchReport) {
            synchronized (mAlarmBatch) {
                mAlarmBatch.add(String.valueOf(json));
                if (mAlarmBatch.size() == 1) {
                    mHandler.postDelayed(mAlarmFlush, ALARM_INTERVAL);
                }
            }
            return;
        }
        send(String.valueOf(json));
    }

    private void send(String data) {
        if (mEnableNewLogSystem) {
            AHLogReportSystem.reportLog(ERROR_LOG_URL, data, 161, 192);
        } else {
            AHLogSystem.getInstance().reportRealTimeLog(data, ERROR_LOG_URL);
        }
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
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

    public void setDebugLogEnabled(boolean enable) {
        mDebugLog = enable;
    }
}
