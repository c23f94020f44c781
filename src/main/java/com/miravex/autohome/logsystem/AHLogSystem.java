package com.miravex.autohome.logsystem;

import android.content.Context;
import android.util.Log;

import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's log system: the identity every log carries (channel, device, region, user, app), the
 * sampling denominator and network timeouts the log server hands out, the offset of the server's
 * clock, and real-time logs. A real-time log that cannot be sent is kept in a local file and sent
 * again by uploadLocalLogs.
 */
public class AHLogSystem {
    private static final String TAG = "AHLogSystem";
    public static final String CONFIG_URL = "https://applogapi.calbedor.com.cn/app/logconfig";
    public static final String TIME_URL = "https://applogapi.calbedor.com.cn/app/servertime";
    private static final String LOCAL_LOG_FILE = "ahlog_local.txt";
    private static final int DEFAULT_RANDOM = 100;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final AHLogSystem INSTANCE = new AHLogSystem();

    /**
     * Kinds of crash logs, each cached in its own file.
     */
    public enum LogType {
        CRASH("_java"), NATIVECRASH("_native");

        private final String suffix;

        LogType(String suffix) {
            this.suffix = suffix;
        }

        public String getLogFileSuffix() {
            return suffix;
        }
    }

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();
    private Context mContext;
    private boolean mDebugLog;
    private String mChannel = "";
    private String mUserAgent = "";
    private String mImei = "";
    private String mProvinceId = "0";
    private String mCityId = "0";
    private String mUserId = "0";
    private int mPlatform = 2;
    private String mAppId = "";
    private volatile int mRandom = DEFAULT_RANDOM;
    private int mForceRandom;
    private volatile long mConnTimeout;
    private volatile long mSockTimeout;
    private volatile long mTimeOffset;

    public static AHLogSystem getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String userAgent, String deviceId, String provinceId,
                     String cityId, String userId, int platform, String pluginVersions, String appId) {
        mContext = context;
        mChannel = channel;
        mUserAgent = userAgent;
        mImei = deviceId;
        mProvinceId = provinceId;
        mCityId = cityId;
        mUserId = userId;
        mPlatform = platform;
        mAppId = appId;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public Context getContext() { return mContext; }
    public void setContext(Context context) { mContext = context; }
    public String getPlatform() { return String.valueOf(mPlatform); }
    public String getAppId() { return mAppId; }
    public String getChannel() { return mChannel; }
    public String getUserAgent() { return mUserAgent; }
    public String getImei() { return mImei; }
    public void setImei(String imei) { mImei = imei; }
    public String getUserId() { return mUserId; }
    public String getProvinceId() { return mProvinceId; }
    public String getCityId() { return mCityId; }
    public long getConnTimeout() { return mConnTimeout; }
    public long getSockTimeout() { return mSockTimeout; }
    public long getTimeOffset() { return mTimeOffset; }

    /**
     * Makes every sampled log go out (1) or restores the server's rate (0).
     */
    public void setForceRandom(int random) {
        mForceRandom = random;
    }

    /**
     * The sampling denominator: a log is sent with a chance of 1 in this number.
     */
    public int getRandomNum() {
        return mForceRandom > 0 ? mForceRandom : Math.max(1, mRandom);
    }

    /**
     * Reads the sampling rate and network timeouts from the log server.
     */
    public void requestConfig() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject config = getJson(CONFIG_URL);
                if (config != null) {
                    JSONObject result = config.optJSONObject("result");
                    JSONObject values = result != null ? result : config;
                    mRandom = values.optInt("random", mRandom);
                    mConnTimeout = values.optLong("conntimeout", mConnTimeout);
                    mSockTimeout = values.optLong("socktimeout", mSockTimeout);
                }
            }
        });
    }

    /**
     * Measures how far the server's clock is from this one.
     */
    public void verifyTimeWithServer() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long before = System.currentTimeMillis();
                JSONObject time = getJson(TIME_URL);
                if (time != null) {
                    JSONObject result = time.optJSONObject("result");
                    long server = (result != null ? result : time).optLong("timestamp", 0);
                    if (server > 0) {
                        mTimeOffset = server - (before + System.currentTimeMillis()) / 2;
                    }
                }
            }
        });
    }

    public void reportRealTimeLog(final String json, final String url) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!post(url, json)) {
                    keepLocal(url, json);
                }
            }
        });
    }

    /**
     * Sends the logs kept locally; those that fail again stay kept.
     */
    public void uploadLocalLogs() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String[]> kept = readLocal();
                File file = localFile();
                if (file == null || kept.isEmpty()) {
                    return;
                }
                file.delete();
                for (String[] log : kept) {
                    if (!post(log[0], log[1])) {
                        keepLocal(log[0], log[1]);
                    }
                }
            }
        });
    }

    /**
     * Sends an error log of the given type and code through the template endpoint's system.
     */
    public void reportErrorLog(int type, int subType, String message, String extra) {
        JSONObject record = new JSONObject();
        try {
            record.put("deviceid", mImei).put("channel", mChannel).put("appid", mAppId)
                    .put("platform", mPlatform).put("provinceid", mProvinceId).put("cityid", mCityId)
                    .put("userid", mUserId).put("time", System.currentTimeMillis() + mTimeOffset)
                    .put("logtype", type).put("sublogtype", subType)
                    .put("msg", message == null ? "" : message).put("extra", extra == null ? "" : extra);
        } catch (Exception ignored) {
        }
        AHLogReportSystem.getInstance().report(new ExportedDataBean(
                com.miravex.autohome.ahlogreportsystem.template.TemplateReport.TEMPLATE_URL, record.toString()));
    }

    private JSONObject getJson(String url) {
        try {
            Response response = mClient.newCall(new Request.Builder().url(url).get().build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return new JSONObject(response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            if (mDebugLog) Log.w(TAG, url + " failed: " + e);
            return null;
        }
    }

    private boolean post(String url, String json) {
        try {
            Response response = mClient.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, json)).build()).execute();
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (IOException | RuntimeException e) {
            if (mDebugLog) Log.w(TAG, url + " failed: " + e);
            return false;
        }
    }

    private File localFile() {
        return mContext == null ? null : new File(mContext.getFilesDir(), LOCAL_LOG_FILE);
    }

    private synchronized void keepLocal(String url, String json) {
        File file = localFile();
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(url + "\t" + json.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            if (mDebugLog) Log.w(TAG, "keep log failed: " + e);
        }
    }

    private synchronized List<String[]> readLocal() {
        List<String[]> logs = new ArrayList<>();
        File file = localFile();
        if (file == null || !file.isFile()) {
            return logs;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    logs.add(new String[]{line.substring(0, tab), line.substring(tab + 1)});
                }
            }
        } catch (IOException ignored) {
        }
        return logs;
    }
}
