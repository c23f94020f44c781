package com.calbedor.net;

import android.content.Context;

import com.calbedor.net.dns.DNSConfigs;
import com.calbedor.net.dns.DNSManager;

/**
 * The switches of the API network layer, set by the application at start. HTTP DNS and its
 * preload domains are handed to the DNS layer; the rest are read by the servants and the stack.
 */
public class AHNetConfigs {
    private static final AHNetConfigs sInstance = new AHNetConfigs();

    private Context mContext;
    private String mDeviceId;
    private boolean mXposedExist;
    private boolean mHttpDNSEnable;
    private boolean mReverseProxyEnable;
    private boolean mAntiHijackEnable;
    private boolean mHostProxy = true;
    private boolean mDebugLog;
    private boolean mRuntimeLog;
    private boolean mReportPingForTimeout;
    private boolean mReportSlowLog;
    private boolean mEnableHttp2;
    private int mQueueSize = 4;

    public static AHNetConfigs getInstance() {
        return sInstance;
    }

    /** The whole layer: context, device id and the DNS layer. */
    public void init(Context context, String deviceId) {
        regist(context);
        mDeviceId = deviceId;
        DNSManager.getInstance().init(mContext);
    }

    /** Just the context, for processes that send requests but run no DNS layer. */
    public void regist(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setXposedExist(boolean exist) {
        mXposedExist = exist;
    }

    public boolean isXposedExist() {
        return mXposedExist;
    }

    public void setHttpDNSEnable(boolean enable) {
        mHttpDNSEnable = enable;
        DNSConfigs.setDNSEnable(enable);
    }

    public boolean isHttpDNSEnable() {
        return mHttpDNSEnable;
    }

    public void setHttpDNSPreloadDomains(String... domains) {
        DNSConfigs.setPreloadDomains(domains);
    }

    public void setReverseProxyEnable(boolean enable) {
        mReverseProxyEnable = enable;
    }

    public boolean isReverseProxyEnable() {
        return mReverseProxyEnable && mHostProxy;
    }

    /** The AB switch that can turn the reverse proxy off whatever the debug switch says. */
    public void setHostProxy(boolean hostProxy) {
        mHostProxy = hostProxy;
    }

    public void setAntiHijackEnable(boolean enable) {
        mAntiHijackEnable = enable;
    }

    public boolean isAntiHijackEnable() {
        return mAntiHijackEnable;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
        com.calbedor.net.dns.util.LogUtil.sLogEnable = enable;
        okhttp3.LogUtil.sLogEnable = enable;
    }

    public boolean isDebugLog() {
        return mDebugLog;
    }

    public void enableRuntimeLog(boolean enable) {
        mRuntimeLog = enable;
    }

    public void setReportPingForTimeout(boolean report) {
        mReportPingForTimeout = report;
    }

    public boolean isReportPingForTimeout() {
        return mReportPingForTimeout;
    }

    public void setReportSlowLog(boolean report) {
        mReportSlowLog = report;
    }

    /** Phase timings are collected when slow requests or the runtime log are reported. */
    public boolean isReportTiming() {
        return mReportSlowLog || mRuntimeLog;
    }

    public void setQueueSize(int size) {
        mQueueSize = size;
    }

    public int getQueueSize() {
        return mQueueSize;
    }

    public void setEnableHttp2(boolean enable) {
        mEnableHttp2 = enable;
    }

    public boolean isEnableHttp2() {
        return mEnableHttp2;
    }
}
