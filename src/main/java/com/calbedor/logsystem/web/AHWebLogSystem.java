/*
 * Builds error and performance records for monitored web page loads and uploads them as JSON to
 * two log endpoints. After init stores a context and device id, sampleAndAddReqId may tag a page
 * info with a request id; reportLog then sends an error record when a net, HTTP or SSL error is
 * set, and a performance record when the request id is set. reportSlowLog sends an error record
 * flagged as slow. Each record is filled on the caller's thread, then a pooled task resolves the
 * domain and posts it through the new or the old log system, chosen by a flag.
 */
package com.calbedor.logsystem.web;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.net.dns.util.AppUtil;
import com.calbedor.net.dns.util.DeviceUtil;
import com.calbedor.net.dns.util.NetUtil;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AHWebLogSystem {
    /**
     * Set only by init; while it is null, sampleAndAddReqId and reportLog return at once, so
     * nothing is sampled or reported before init.
     */
    private Context mContext;
    /**
     * Becomes the first part of every generated request id, so an empty id still yields ids of the
     * form "/millis/nnn".
     */
    private String mDeviceId;
    /**
     * Read inside the pooled tasks when they run, not when they are queued, so a change also
     * steers records already waiting in the pool.
     */
    private boolean mEnableNewLogSystem = true;

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static AHWebLogSystem sAHWebLogSystem = new AHWebLogSystem();

    private AHWebLogSystem() {
    }

    public static AHWebLogSystem getInstance() {
        return sAHWebLogSystem;
    }

    /**
     * 请使用init(Context context, String deviceId)
     * 
     * @param context
     */
    @Deprecated
    public void init(Context context) {
        // Stays empty if the telephony lookup throws, for example when the permission is missing,
        // and is passed on as the device id.
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 获取失败时使用空id
        }
        // Delegates so both init forms register the same retry interceptors.
        init(context, deviceId);
    }

    /**
     * 
     * 初始化
     * 
     * @param context
     * @param deviceId
     *            app层需要传入IMEI或其他用于tracing的唯一id
     */
    public void init(Context context, String deviceId) {
        // Any call to this init, including the one from init(Context), registers one retry
        // interceptor for the error endpoint and one for the performance endpoint, and each merges
        // queued entries through getExportedDataBean.
        this.mContext = context;
        this.mDeviceId = deviceId;

        // 添加日志重传拦截器
        // h5 error log
        AHLogReportSystem.getInstance().addRetryBatchInterceptor(
                "https://applogapi.calbedor.com.cn/imgapp/h5errorlog", 5,
                new AHLogReportSystem.BatchInterceptor() {
                    @Override
                    public ExportedDataBean intercept(List<ExportedDataBean> exportedDataBeans) {
                        return getExportedDataBean(exportedDataBeans);
                    }
                });

        // h5 performance log
        AHLogReportSystem.getInstance().addRetryBatchInterceptor(
                "https://applogapi.calbedor.com.cn/imgapp/h5perflog", 5,
                new AHLogReportSystem.BatchInterceptor() {
                    @Override
                    public ExportedDataBean intercept(List<ExportedDataBean> exportedDataBeans) {
                        return getExportedDataBean(exportedDataBeans);
                    }
                });
    }

    /**
     * Folds a batch of queued entries into one entry: its log data is a JSON array holding each
     * bean's log data in list order, and the header "mode" set to "multiple" marks it as a batch.
     * An empty list gives "[]".
     */
    private ExportedDataBean getExportedDataBean(List<ExportedDataBean> exportedDataBeans) {
        ExportedDataBean exportedDataBean = new ExportedDataBean();
        JSONArray jsonArray = new JSONArray();
        for (ExportedDataBean dataBean : exportedDataBeans) {
            jsonArray.put(dataBean.getLogData());
        }
        exportedDataBean.setLogData(String.valueOf(jsonArray));
        Map<String, String> exportedHeaders = new HashMap<String, String>();
        // A new header map is built for each merged entry, so headers from the source beans are
        // dropped.
        exportedHeaders.put("mode", "multiple");
        exportedDataBean.setAdditionalHeaders(exportedHeaders);

        return exportedDataBean;
    }

    /**
     * Tags roughly one page in randomNum with a request id. Only a tagged page later gets a
     * performance record, so this must run before reportLog for that page.
     */
    void sampleAndAddReqId(AHWebMonitor.AHWebInfo ahWebInfo) {
        if (mContext == null) {
            return;
        }
        int randomNum = AHLogSystem.getInstance().getRandomNum();
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so the test passes only on 0: with randomNum 10 that is a 1
        // in 10 chance. randomNum must be positive, because nextInt rejects a bound of zero or
        // less.
        if (random.nextInt(randomNum) + 1 == 1) {
            ahWebInfo.setReqId(generateReqId());
        }
    }

    /**
     * Joins the device id, the current time in milliseconds and a number from 100 to 999 with
     * slashes, for example "D/T/457".
     */
    private String generateReqId() {
        return mDeviceId + "/" + System.currentTimeMillis() + "/" + (new Random().nextInt(900) + 100);
    }

    /**
     * The two checks are independent, so one page can produce both an error record and a
     * performance record.
     */
    void reportLog(AHWebMonitor.AHWebInfo ahWebInfo) {
        if (mContext == null) {
            return;
        }
        if (needReportErrorLog(ahWebInfo)) {
            reportErrorLog(ahWebInfo, false);
        }
        if (needReportPerformanceLog(ahWebInfo)) {
            reportPerformanceLog(ahWebInfo);
        }
    }

    /**
     * 判断是否需要上报错误日志到h5 error
     * 
     * @param ahWebInfo
     */
    private boolean needReportErrorLog(AHWebMonitor.AHWebInfo ahWebInfo) {
        // 如果网络错误，则需要上报
        if (ahWebInfo.getNetError() != -10000) {
            return true;
        }
        // 如果http错误，则需要上报
        if (ahWebInfo.getHttpCode() != -10000) {
            return true;
        }
        // 如果ssl错误，则需要上报
        if (ahWebInfo.getSslError() != -10000) {
            return true;
        }
        // -10000 is the value that means a field holds no error, so false here means none of the
        // three fields was set.
        return false;
    }

    /**
     * isSlowLog is true only when the call comes from reportSlowLog. Any exception while building
     * the record is logged, and the partly filled record is still queued and sent.
     */
    private void reportErrorLog(AHWebMonitor.AHWebInfo ahWebInfo, boolean isSlowLog) {
        final JSONObject errorJson = new JSONObject();
        try {
            // Carries the sampled id when one was set, which links this error to the performance
            // record of the same page.
            errorJson.put("reqid", ahWebInfo.getReqId());
            // The URL is stored percent-encoded as UTF-8, while the domain below is parsed from
            // the raw URL.
            errorJson.put("url", URLEncoder.encode(ahWebInfo.getOriUrl(), "UTF-8"));
            errorJson.put("reqheaders", "");
            errorJson.put("reqlinktype", 0);
            errorJson.put("referer", "");
            errorJson.put("reqtime", ahWebInfo.getReqTime());
            errorJson.put("reqhosttype", 0);
            // If the URL cannot be parsed, the catch below is reached with no domain set, and the
            // pooled task then finds no "domain" key.
            String domain = new URI(ahWebInfo.getOriUrl()).getHost();
            errorJson.put("domain", domain);
            errorJson.put("host", "");
            StringBuilder dnsStringBuilder = new StringBuilder();
            InetAddress[] addresses;
            try {
                // A failed lookup is treated as no addresses, so "dnshost" becomes an empty string
                // rather than aborting the record.
                addresses = InetAddress.getAllByName(domain);
            } catch (Exception e) {
                addresses = new InetAddress[0];
            }
            for (InetAddress address : addresses) {
                dnsStringBuilder.append(address.getHostAddress()).append(",");
            }
            if (dnsStringBuilder.length() > 0) {
                // Drops the trailing comma, so two addresses give "a,b".
                dnsStringBuilder.deleteCharAt(dnsStringBuilder.length() - 1);
            }
            errorJson.put("dnshost", String.valueOf(dnsStringBuilder));
            errorJson.put("rescode", "");
            errorJson.put("resheaders", "");
            errorJson.put("restime", ahWebInfo.getResTime());

            // TODO 通过error code字段转换（优先级：ssl > net）
            // 目前只有一般错误类型110000
            String errorSubType = "-1";
            // Order sets precedence: the SSL code overwrites the net code, and a slow record with
            // no net error overwrites both with "110029". Example: net error -2 and no SSL error
            // gives "110022"; an HTTP error alone leaves "-1".
            if (ahWebInfo.getNetError() != -10000) {
                errorSubType = convertErrorCode(ahWebInfo.getNetError());
            }
            if (ahWebInfo.getSslError() != -10000) {
                errorSubType = convertErrorCode(ahWebInfo.getSslError());
            }
            if (ahWebInfo.getNetError() == -10000 && isSlowLog) {
                // 网络正常的慢页面日志错误码为110029
                errorSubType = "110029";
            }
            errorJson.put("errorsubtype", errorSubType);
            // TODO 通过error code字段转换
            // 目前只有一般错误类型110000
            String errorType = "110000";
            // errortype follows the subtype: "-1" when no subtype was found, as for an HTTP-only
            // error, otherwise "110000".
            if ("-1".equals(errorSubType)) {
                errorType = "-1";
            }
            errorJson.put("errortype", errorType);
            errorJson.put("errormsg", "");
            errorJson.put("reporttime", System.currentTimeMillis());
            String extraInfo = "";
            // Net details are appended first and SSL details then replace them, so with both
            // errors set only the SSL code and description are kept.
            if (ahWebInfo.getNetError() != -10000) {
                extraInfo += "errorCode:" + ahWebInfo.getNetError() + "\u32a3" + "errorDesc:" + ahWebInfo.getNetErrorDesc();
            }
            if (ahWebInfo.getSslError() != -10000) {
                extraInfo = "errorCode:" + ahWebInfo.getSslError() + "\u32a3" + "errorDesc:" + ahWebInfo.getSslErrorDesc();
            }
            errorJson.put("extrainfo", extraInfo);

            JSONObject jsonData = new JSONObject();
            String platform = AHLogSystem.getInstance().getPlatform();
            // Each empty or null value is stored as "" so the data object always has these keys.
            jsonData.put("platform", TextUtils.isEmpty(platform) ? "" : platform);
            String appId = AHLogSystem.getInstance().getAppId();
            jsonData.put("appid", TextUtils.isEmpty(appId) ? "" : appId);
            String appVersion = AppUtil.getAppVersion(mContext);
            jsonData.put("appversion", TextUtils.isEmpty(appVersion) ? "" : appVersion);
            // TODO 渠道如何上报
            String channel = AHLogSystem.getInstance().getChannel();
            jsonData.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
            jsonData.put("module", AHUIAnalysis.getInstance().getCurrPluginPackageName());
            String osVersion = DeviceUtil.getOSVersion();
            jsonData.put("osversion", TextUtils.isEmpty(osVersion) ? "" : osVersion);
            String network = NetUtil.getNetworkType(mContext);
            // switch on a String throws on null, so null is first turned into "".
            if (TextUtils.isEmpty(network)) {
                network = "";
            }
            // Only "UNKNOWN" and "UNCONNECTED" are relabelled; the listed values keep their text,
            // and any other value passes through unchanged.
            switch (network) {
                case "WIFI":
                    network = "WIFI";
                    break;
                case "4G":
                    network = "4G";
                    break;
                case "3G":
                    network = "3G";
                    break;
                case "2G":
                    network = "2G";
                    break;
                case "UNKNOWN":
                    network = "未知";
                    break;
                case "UNCONNECTED":
                    network = "无网络";
                    break;
            }
            jsonData.put("network", network);
            // TODO 运营商如何取
            // 001 chinamobile 002 chinaunicom 003 chinatelecom
            String operate = "-1";
            String ISPName = NetUtil.getSP(mContext);
            if (TextUtils.isEmpty(ISPName)) {
                ISPName = "";
            }
            // Known carrier names map to "001", "002" or "003"; any other name, including "",
            // leaves "-1".
            switch (ISPName) {
                case "CHINAMOBILE":
                    operate = "001";
                    break;
                case "UNICOM":
                    operate = "002";
                    break;
                case "TELCOM":
                    operate = "003";
                    break;
            }
            jsonData.put("networkprovider", operate);
            String imei = AHLogSystem.getInstance().getImei();
            jsonData.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
            String userId = AHLogSystem.getInstance().getUserId();
            jsonData.put("userid", TextUtils.isEmpty(userId) ? "" : userId);
            String provinceId = AHLogSystem.getInstance().getProvinceId();
            jsonData.put("provinceid", TextUtils.isEmpty(provinceId) ? "" : provinceId);
            String cityId = AHLogSystem.getInstance().getCityId();
            jsonData.put("cityid", TextUtils.isEmpty(cityId) ? "" : cityId);
            String deviceName = DeviceUtil.getDeviceName();
            jsonData.put("devicename", TextUtils.isEmpty(deviceName) ? "" : deviceName);

            errorJson.put("data", jsonData);
        } catch (Exception e) {
            LogUtil.e("ahweb", null, e);
        }

        // Address lookup and the upload run on the shared log executor, off the calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws when "domain" was never set, and that exception is caught
                    // below, so the record is still logged and sent.
                    String domain = errorJson.getString("domain");
                    if (!TextUtils.isEmpty(domain)) {
                        StringBuilder dnsStringBuilder = new StringBuilder();
                        InetAddress[] addresses;
                        try {
                            addresses = InetAddress.getAllByName(domain);
                        } catch (Exception e) {
                            addresses = new InetAddress[0];
                        }
                        for (InetAddress address : addresses) {
                            dnsStringBuilder.append(address.getHostAddress()).append(",");
                        }
                        if (dnsStringBuilder.length() > 0) {
                            dnsStringBuilder.deleteCharAt(dnsStringBuilder.length() - 1);
                        }
                        // Replaces the "dnshost" value written while the record was built with
                        // this fresh lookup.
                        errorJson.put("dnshost", String.valueOf(dnsStringBuilder));
                    }
                } catch (Exception e) {
                    LogUtil.e("ahweb", null, e);
                }
                // 增加error日志Log
                if (LogUtil.sLogEnable) {
                    // Both the original and the current URL are logged, which shows redirects next
                    // to the full record.
                    LogUtil.i("ahweb", "ERROR " + ahWebInfo.getOriUrl() + " " + ahWebInfo.getCurUrl() + " " + errorJson.toString());
                }

                // The new system gets the endpoint, the record and two numeric arguments; the old
                // one gets only the record and the endpoint.
                if (mEnableNewLogSystem) {
                    AHLogReportSystem.reportLog(
                            "https://applogapi.calbedor.com.cn/imgapp/h5errorlog",
                            String.valueOf(errorJson), 161, 192);
                } else {
                    AHLogSystem.getInstance().reportRealTimeLog(String.valueOf(errorJson),
                            "https://applogapi.calbedor.com.cn/imgapp/h5errorlog");
                }
            }
        });
    }

    /**
     * True only when sampleAndAddReqId tagged this page, so performance records are sampled and
     * error records are not.
     */
    private boolean needReportPerformanceLog(AHWebMonitor.AHWebInfo ahWebInfo) {
        // 需要抽样reqid
        if (!TextUtils.isEmpty(ahWebInfo.getReqId())) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors reportErrorLog, with the same subtype rules but no slow-page case. It adds "peer"
     * and leaves out request headers, error message, extra info and user id.
     */
    private void reportPerformanceLog(AHWebMonitor.AHWebInfo ahWebInfo) {
        final JSONObject performanceJson = new JSONObject();
        try {
            performanceJson.put("peer", "app");
            performanceJson.put("reqid", ahWebInfo.getReqId());
            performanceJson.put("url", URLEncoder.encode(ahWebInfo.getOriUrl(), "UTF-8"));
            performanceJson.put("reqlinktype", 0);
            performanceJson.put("referer", "");
            performanceJson.put("reqtime", ahWebInfo.getReqTime());
            performanceJson.put("reqhosttype", 0);
            // As in the error record, an unparsable URL leaves "domain" unset, and the pooled task
            // then skips the address lookup.
            performanceJson.put("domain", new URI(ahWebInfo.getOriUrl()).getHost());
            performanceJson.put("host", "");
            performanceJson.put("rescode", "");
            performanceJson.put("restime", ahWebInfo.getResTime());

            // TODO 通过error code字段转换（优先级：ssl > net）
            // 目前只有一般错误类型110000
            String errorSubType = "-1";
            if (ahWebInfo.getNetError() != -10000) {
                errorSubType = convertErrorCode(ahWebInfo.getNetError());
            }
            // Same precedence as the error record: an SSL code replaces a net code.
            if (ahWebInfo.getSslError() != -10000) {
                errorSubType = convertErrorCode(ahWebInfo.getSslError());
            }
            performanceJson.put("errorsubtype", errorSubType);
            // TODO 通过error code字段转换
            // 目前只有一般错误类型110000
            String errorType = "110000";
            if ("-1".equals(errorSubType)) {
                errorType = "-1";
            }
            performanceJson.put("errortype", errorType);
            performanceJson.put("reporttime", System.currentTimeMillis());

            JSONObject jsonData = new JSONObject();
            String platform = AHLogSystem.getInstance().getPlatform();
            jsonData.put("platform", TextUtils.isEmpty(platform) ? "" : platform);
            String appId = AHLogSystem.getInstance().getAppId();
            jsonData.put("appid", TextUtils.isEmpty(appId) ? "" : appId);
            String appVersion = AppUtil.getAppVersion(mContext);
            jsonData.put("appversion", TextUtils.isEmpty(appVersion) ? "" : appVersion);
            // TODO 渠道如何上报
            String channel = AHLogSystem.getInstance().getChannel();
            jsonData.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
            jsonData.put("module", AHUIAnalysis.getInstance().getCurrPluginPackageName());
            String osVersion = DeviceUtil.getOSVersion();
            jsonData.put("osversion", TextUtils.isEmpty(osVersion) ? "" : osVersion);
            String network = NetUtil.getNetworkType(mContext);
            if (TextUtils.isEmpty(network)) {
                network = "";
            }
            switch (network) {
                case "WIFI":
                    network = "WIFI";
                    break;
                case "4G":
                    network = "4G";
                    break;
                case "3G":
                    network = "3G";
                    break;
                case "2G":
                    network = "2G";
                    break;
                case "UNKNOWN":
                    network = "未知";
                    break;
                case "UNCONNECTED":
                    network = "无网络";
                    break;
            }
            jsonData.put("network", network);
            // TODO 运营商如何取
            // 001 chinamobile 002 chinaunicom 003 chinatelecom
            String operate = "-1";
            String ISPName = NetUtil.getSP(mContext);
            if (TextUtils.isEmpty(ISPName)) {
                ISPName = "";
            }
            switch (ISPName) {
                case "CHINAMOBILE":
                    operate = "001";
                    break;
                case "UNICOM":
                    operate = "002";
                    break;
                case "TELCOM":
                    operate = "003";
                    break;
            }
            jsonData.put("networkprovider", operate);
            String imei = AHLogSystem.getInstance().getImei();
            jsonData.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
            String provinceId = AHLogSystem.getInstance().getProvinceId();
            jsonData.put("provinceid", TextUtils.isEmpty(provinceId) ? "" : provinceId);
            String cityId = AHLogSystem.getInstance().getCityId();
            jsonData.put("cityid", TextUtils.isEmpty(cityId) ? "" : cityId);
            String deviceName = DeviceUtil.getDeviceName();
            jsonData.put("devicename", TextUtils.isEmpty(deviceName) ? "" : deviceName);

            performanceJson.put("data", jsonData);
        } catch (Exception e) {
            LogUtil.e("ahweb", null, e);
        }

        // Queued on the same executor as error records; ordering between the two kinds is up to
        // that executor.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the domain is empty or missing, "dnshost" is never added to a
                    // performance record, since it is only set here.
                    String domain = performanceJson.getString("domain");
                    if (!TextUtils.isEmpty(domain)) {
                        StringBuilder dnsStringBuilder = new StringBuilder();
                        InetAddress[] addresses;
                        try {
                            addresses = InetAddress.getAllByName(domain);
                        } catch (Exception e) {
                            addresses = new InetAddress[0];
                        }
                        for (InetAddress address : addresses) {
                            dnsStringBuilder.append(address.getHostAddress()).append(",");
                        }
                        if (dnsStringBuilder.length() > 0) {
                            dnsStringBuilder.deleteCharAt(dnsStringBuilder.length() - 1);
                        }
                        performanceJson.put("dnshost", String.valueOf(dnsStringBuilder));
                    }
                } catch (Exception e) {
                    LogUtil.e("ahweb", null, e);
                }
                // 增加Log
                if (LogUtil.sLogEnable) {
                    LogUtil.i("ahweb", "PERFORMANCE " + ahWebInfo.getOriUrl() + " " + ahWebInfo.getCurUrl() + " " + performanceJson.toString());
                }

                // Uses the same flag and arguments as the error path, but posts to the performance
                // endpoint.
                if (mEnableNewLogSystem) {
                    AHLogReportSystem.reportLog(
                            "https://applogapi.calbedor.com.cn/imgapp/h5perflog",
                            String.valueOf(performanceJson), 161, 192);
                } else {
                    AHLogSystem.getInstance().reportRealTimeLog(String.valueOf(performanceJson),
                            "https://applogapi.calbedor.com.cn/imgapp/h5perflog");
                }
            }
        });
    }

    /**
     * 设置log日志是否输出，默认输出。
     *
     * @param enable
     */
    public void setDebugLogEnabled(boolean enable) {
        // The flag is static in LogUtil, so this turns off every LogUtil call in the package,
        // including the record dumps in the pooled tasks.
        LogUtil.sLogEnable = enable;
    }

    public void reportSlowLog(AHWebMonitor.AHWebInfo webInfo) {
        // Skips needReportErrorLog, so a slow page is reported even when no error field is set.
        reportErrorLog(webInfo, true);
    }

    /**
     * 设置是否启用新的log系统
     *
     * @param enableNewLogSystem true为启用新的log系统，false则用老的log系统
     */
    public void setEnableNewLogSystem(boolean enableNewLogSystem) {
        // Takes effect for any record whose pooled task has not yet run.
        this.mEnableNewLogSystem = enableNewLogSystem;
    }

    /**
     * Turns an integer error code into a six-digit subtype string. Example: -11 and 5 both give
     * "110019", and any code not listed, such as 7, gives "110023".
     */
    private String convertErrorCode(int errorCode) {
        switch (errorCode) {
            case 2:
                return "110020";
            case 0:
                return "110016";
            case 1:
                return "110017";
            case 3:
                return "110015";
            case 4:
                return "110018";
            case -11:
            case 5:
                return "110019";
            case -6:
                return "110021";
            case -8:
                return "110012";
            case -2:
                return "110022";
            default:
                return "110023";
        }
    }
}
