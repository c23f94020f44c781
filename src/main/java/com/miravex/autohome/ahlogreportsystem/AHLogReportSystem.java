package com.miravex.autohome.ahlogreportsystem;

import android.util.Log;

import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts log records to their endpoints, one at a time on a worker thread. A record that fails is
 * kept for a retry (unless retries are off); an endpoint with a batch interceptor gets its kept
 * records merged into one post once the batch size is reached, the others are retried after the
 * next record that goes through.
 */
public class AHLogReportSystem {
    private static final String TAG = "AHLogReportSystem";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int MAX_KEPT = 200;
    private static final AHLogReportSystem INSTANCE = new AHLogReportSystem();
    private static boolean sDebugLog;

    /**
     * Merges the kept records of one endpoint into the record posted for all of them.
     */
    public interface BatchInterceptor {
        ExportedDataBean intercept(List<ExportedDataBean> exportedDataBeans);
    }

    private static class Batch {
        final int size;
        final BatchInterceptor interceptor;

        Batch(int size, BatchInterceptor interceptor) {
            this.size = size;
            this.interceptor = interceptor;
        }
    }

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, Batch> mBatches = new HashMap<>();
    private final List<ExportedDataBean> mFailed = new ArrayList<>();
    private volatile boolean mTempDisableRetryReport;

    public static AHLogReportSystem getInstance() {
        return INSTANCE;
    }

    public static void enableDebugLog(boolean enable) {
        sDebugLog = enable;
    }

    public void setTempDisableRetryReport(boolean disable) {
        mTempDisableRetryReport = disable;
    }

    public synchronized void addRetryBatchInterceptor(String url, int batchSize, BatchInterceptor interceptor) {
        mBatches.put(url, new Batch(batchSize, interceptor));
    }

    public static void reportLog(String url, String data, int type, int subType) {
        reportLog(url, data, type, subType, null);
    }

    /** Like reportLog; sent (if any) runs once this post went through, not for a retry. */
    public static void reportLog(String url, String data, int type, int subType, Runnable sent) {
        ExportedDataBean bean = new ExportedDataBean(url, data);
        bean.getAdditionalHeaders().put("logtype", String.valueOf(type));
        bean.getAdditionalHeaders().put("sublogtype", String.valueOf(subType));
        INSTANCE.report(bean, sent);
    }

    public void report(final ExportedDataBean bean) {
        report(bean, null);
    }

    private void report(final ExportedDataBean bean, final Runnable sent) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (post(bean)) {
                    if (sent != null) {
                        sent.run();
                    }
                    retryKept();
                } else {
                    keep(bean);
                }
            }
        });
    }

    private synchronized void keep(ExportedDataBean bean) {
        if (mTempDisableRetryReport) {
            return;
        }
        if (mFailed.size() >= MAX_KEPT) {
            mFailed.remove(0);
        }
        mFailed.add(bean);
        Batch batch = mBatches.get(bean.getUrl());
        if (batch != null) {
            List<ExportedDataBean> same = keptFor(bean.getUrl());
            if (same.size() >= batch.size) {
                ExportedDataBean merged = batch.interceptor.intercept(same);
                merged.setUrl(bean.getUrl());
                if (post(merged)) {
                    mFailed.removeAll(same);
                }
            }
        }
    }

    private List<ExportedDataBean> keptFor(String url) {
        List<ExportedDataBean> same = new ArrayList<>();
        for (ExportedDataBean kept : mFailed) {
            if (url.equals(kept.getUrl())) {
                same.add(kept);
            }
        }
        return same;
    }

    private synchronized void retryKept() {
        if (mTempDisableRetryReport || mFailed.isEmpty()) {
            return;
        }
        List<ExportedDataBean> retry = new ArrayList<>();
        for (ExportedDataBean kept : mFailed) {
            if (!mBatches.containsKey(kept.getUrl())) {
                retry.add(kept);
            }
        }
        for (ExportedDataBean kept : retry) {
            if (!post(kept)) {
                break;
            }
            mFailed.remove(kept);
        }
    }

    private boolean post(ExportedDataBean bean) {
        Request.Builder builder = new Request.Builder().url(bean.getUrl())
                .post(RequestBody.create(JSON, bean.getLogData() == null ? "" : bean.getLogData()));
        for (Map.Entry<String, String> header : bean.getAdditionalHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        try {
            Response response = mClient.newCall(builder.build()).execute();
            boolean ok = response.isSuccessful();
            response.close();
            if (sDebugLog) Log.d(TAG, bean.getUrl() + " -> " + response.code());
            return ok;
        } catch (IOException | RuntimeException e) {
            if (sDebugLog) Log.w(TAG, bean.getUrl() + " failed: " + e);
            return false;
        }
    }
}
