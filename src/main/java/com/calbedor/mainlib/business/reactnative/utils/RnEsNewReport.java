/*
 * Builds and sends at most one React Native load-timing record per call to postRNES. The entity's
 * timestamp strings are copied into a JSON object, with "0" in place of empty values, and the
 * record is handed to TemplateReport with the type as its sub-type. For the performance type, the
 * five phase durations are summed first. A sum above 3000 ms turns the record into the long-cost
 * type with error text attached. Records are dropped before sending if their type is not in the
 * isEsType list, if the render start comes before the business bundle load end, or if they are
 * performance records that fail the A/B check. The entity passed in may be changed by the call.
 */
package com.calbedor.mainlib.business.reactnative.utils;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.ahcrashanalysis.util.Md5Util;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.reactnative.entity.RnESNewEntity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.CheckUtil;
import com.calbedor.mainlib.utils.MemoryUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * ES 新版本上报
 */
public class RnEsNewReport {
    /**
     * Endpoint passed as the first argument of every report that postRNES sends.
     */
    public static final String ES_URL = "https://logapi.example/app/analyze/sendlog?logenname=app-rn";
    /**
     * Type for normal performance samples. Only this type is gated by the A/B check, gets weight
     * 20 and leaves out the error fields.
     */
    public final static int ES_TYPE_PERFORMANCE = 147021;
    //性能：业务周期超过3s
    public static final int COST_LONG_TYPE=147013;
    /**
     * Text written onto a record that is moved to COST_LONG_TYPE; its MD5 is written alongside it
     * as md5_errorInfo.
     */
    public static final String ERROR_COST_LONG_INFO="耗时长";
    public static final String TAG = "RnEsNewReport";

    /**
     * Returns true for every type except ES_TYPE_PERFORMANCE. That type is sent only when the A/B
     * variable android_rn_es_performance equals "A"; any other value, including null, suppresses
     * it.
     */
    private static boolean shouldReportRNEvent(int type) {

        switch (type) {
            case ES_TYPE_PERFORMANCE:
                String testing = AHABTesting.get().getTestVersionWithVariable("android_rn_es_performance");
                return "A".equals(testing);

        }
        return true;
    }

    /**
     * RN es logstash
     */
    public static void postRNES(int type, RnESNewEntity newEntity) {
        try {
            // Stops at once for an empty entity or a type that isEsType does not list, so nothing
            // is logged or sent for them.
            if ( CheckUtil.isEmpty(newEntity) || !isEsType(type)) {
                return;
            }
            /**
             * 如果 renderTime < bundleLoadEnd 时间，则丢弃
             */
            if(!CheckUtil.isEmpty(newEntity.getRenderStartTime())){
                // This check applies only when the render start is positive. If a time is empty
                // or not a number, the check is skipped and the report goes on.
                try {
                    // Example: a render start of 1500 and a bundle load end of 1800 give 1500 <
                    // 1800, so the record is dropped. A render start of 2000 with the same load
                    // end passes.
                    if(Long.parseLong(newEntity.getRenderStartTime())>0&&Long.parseLong(newEntity.getRenderStartTime())<Long.parseLong(newEntity.getBundleLoadEndTime())){
                        if(LogUtils.isDebug)LogUtil.d(TAG,"-->tag_es:(type)::"+type+"service line pass RenderTime but not valid---过滤");
                        return;
                    }
                } catch (NumberFormatException e) {
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->renderTime check :Exception:"+e.getMessage());
                }
            }
            // Time fields default to "0" when empty. Each path start/end pair below is written
            // only when both ends are present; otherwise both are written as "0".
            JSONObject jsonObject = new JSONObject();
            //过滤最大阀值3s,将超过3s的 上报为 耗时链路---ES_TYPE_PERFORMANCE=147021
            if (type == ES_TYPE_PERFORMANCE) {

                // A phase duration stays 0 when either of its two timestamps is missing or not a
                // number, so one bad pair lowers the sum instead of stopping the report.
                long costAllTime = 0,commonPathTime = 0, bundlePathTime = 0, commonLoadTime = 0, businessLoadTime = 0,renderTime = 0;
                try {
                    commonPathTime = Long.parseLong(newEntity.getBundleCommonPathEndTime()) -Long.parseLong(newEntity.getBundleCommonPathStartTime());
                }catch ( Exception e){
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->commonPathTime :Exception:"+e.getMessage());
                }
                try {
                    bundlePathTime = Long.parseLong(newEntity.getBundlePathEndTime()) - Long.parseLong(newEntity.getBundlePathStartTime());
                }catch ( Exception e){
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->bundlePathTime :Exception:"+e.getMessage());
                }
                try {
                    commonLoadTime = Long.parseLong(newEntity.getBundleCommonLoadEndTime()) - Long.parseLong(newEntity.getBundleCommonLoadStartTime());
                }catch ( Exception e){
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->commonLoadTime :Exception:"+e.getMessage());
                }
                try {
                    businessLoadTime = Long.parseLong(newEntity.getBundleLoadEndTime()) - Long.parseLong(newEntity.getBundleLoadStartTime());
                }catch ( Exception e){
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->businessLoadTime :Exception:"+e.getMessage());
                }
                try {
                    renderTime = Long.parseLong(newEntity.getRenderEndTime()) - Long.parseLong(newEntity.getRenderStartTime());
                }catch ( Exception e){
                    if(LogUtils.isDebug)LogUtils.e(TAG,"--->renderTime :Exception:"+e.getMessage());
                }

                // Example: phases of 500, 400, 600, 900 and 800 ms sum to 3200.
                costAllTime = commonPathTime + bundlePathTime + commonLoadTime + businessLoadTime + renderTime;

                if(LogUtils.isDebug)LogUtils.d(TAG,"-->costAllTime:"
                        +costAllTime+",,,"
                        +"commonPathTime:"+commonPathTime+",,,"
                        +"bundlePathTime:"+bundlePathTime+",,,"
                        +"commonLoadTime:"+commonLoadTime+",,,"
                        +"businessLoadTime"+businessLoadTime+",,,"
                        +"renderTime:"+renderTime);

                // In the example 3200 > 3000, so the record is re-typed. From here on it is
                // handled as an error record: it gets subErrorType and the error fields, weight
                // 100, and it skips the A/B check, which only tests ES_TYPE_PERFORMANCE.
                if(costAllTime>3*1000){
                    type=COST_LONG_TYPE;
                    /**
                     * 打上耗时标签
                     */
                    newEntity.setErrorInfo(ERROR_COST_LONG_INFO);
                    // Both values are set on the caller's entity, so they remain on it after this
                    // call returns.
                    newEntity.setMd5_errorInfo(Md5Util.md5(ERROR_COST_LONG_INFO));
                }

            }

            //设置网络类型
            jsonObject.put("network", NetUtil.getNetworkType(AHBaseApplication.getContext()));
            //设置bundle的版本
            jsonObject.put("bundleVersion", newEntity.getBundleVersion());
            //设置bundle的名字
            jsonObject.put("bundleName", newEntity.getBundleName());
            //设置模块名字
            jsonObject.put("moduleName", newEntity.getModuleName());
            //设置下载开始时间
            jsonObject.put("bundleDownloadStartTime", !CheckUtil.isEmpty(newEntity.getBundleDownloadStartTime()) ? newEntity.getBundleDownloadStartTime() : "0");
            //设置下载结束的时间
            jsonObject.put("bundleDownloadEndTime", !CheckUtil.isEmpty(newEntity.getBundleDownloadEndTime()) ? newEntity.getBundleDownloadEndTime() : "0");
            //设置bundle解压开始的时间
            jsonObject.put("bundleUnzipStartTime", !CheckUtil.isEmpty(newEntity.getBundleUnzipStartTime()) ? newEntity.getBundleUnzipStartTime() : "0");
            //设置bundle解压结束的时间
            jsonObject.put("bundleUnzipEndTime", !CheckUtil.isEmpty(newEntity.getBundleUnzipEndTime()) ? newEntity.getBundleUnzipEndTime() : "0");
            //设置加载js开始的时间
            jsonObject.put("bundleLoadStartTime", !CheckUtil.isEmpty(newEntity.getBundleLoadStartTime()) ? newEntity.getBundleLoadStartTime() : "0");
            //设置加载js结束的时间
            jsonObject.put("bundleLoadEndTime", !CheckUtil.isEmpty(newEntity.getBundleLoadEndTime()) ? newEntity.getBundleLoadEndTime() : "0");
            //设置js运行开始的时间
            jsonObject.put("renderStartTime", !CheckUtil.isEmpty(newEntity.getRenderStartTime()) ? newEntity.getRenderStartTime() : "0");
            //设置js运行结束的时间
            jsonObject.put("renderEndTime", !CheckUtil.isEmpty(newEntity.getRenderEndTime()) ? newEntity.getRenderEndTime() : "0");
            //设置当前整个机器的内存使用百分比
            jsonObject.put("currentMemory", getMemoryRatio());

            //设置通用下载加载执行的时间
            //设置bundle加载开始时间
            jsonObject.put("bundleCommonLoadStartTime", !CheckUtil.isEmpty(newEntity.getBundleCommonLoadStartTime()) ? newEntity.getBundleCommonLoadStartTime() : "0");
            //设置bundle加载结束时间
            jsonObject.put("bundleCommonLoadEndTime", !CheckUtil.isEmpty(newEntity.getBundleCommonLoadEndTime()) ? newEntity.getBundleCommonLoadEndTime() : "0");
            //设置bundle加载链路开始时间
            jsonObject.put("bundleCommonPathStartTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonPathStartTime()) && (!CheckUtil.isEmpty(newEntity.getBundleCommonPathEndTime()))) ? newEntity.getBundleCommonPathStartTime() : "0");
            //设置bundle加载链路结束时间
            jsonObject.put("bundleCommonPathEndTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonPathEndTime()) && (!CheckUtil.isEmpty(newEntity.getBundleCommonPathStartTime()))) ? newEntity.getBundleCommonPathEndTime() : "0");
            //设置bundle链路开始时间
            jsonObject.put("bundlePathStartTime", (!CheckUtil.isEmpty(newEntity.getBundlePathStartTime()) && (!CheckUtil.isEmpty(newEntity.getBundlePathEndTime()))) ? newEntity.getBundlePathStartTime() : "0");
            //设置bundle链路结束时间
            jsonObject.put("bundlePathEndTime", (!CheckUtil.isEmpty(newEntity.getBundlePathEndTime()) && (!CheckUtil.isEmpty(newEntity.getBundlePathStartTime()))) ? newEntity.getBundlePathEndTime() : "0");
            //设置下载bundle附加信息
            jsonObject.put("bundleDownLoadInfo", "0");
            //设置bundle通用下载开始时间
            jsonObject.put("bundleCommonDownloadStartTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonDownloadStartTime())) ? newEntity.getBundleCommonDownloadStartTime() : "0");
            //设置bundle通用下载结束时间
            jsonObject.put("bundleCommonDownloadEndTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonDownloadEndTime())) ? newEntity.getBundleCommonDownloadEndTime() : "0");
            //设置bundle通用解压开始时间
            jsonObject.put("bundleCommonUnzipStartTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonUnzipStartTime())) ? newEntity.getBundleCommonUnzipStartTime() : "0");
            //设置bundle通用解压结束时间
            jsonObject.put("bundleCommonUnzipEndTime", (!CheckUtil.isEmpty(newEntity.getBundleCommonUnzipEndTime())) ? newEntity.getBundleCommonUnzipEndTime() : "0");

            //设置通用加载bundle时的错误信息
            if (type != ES_TYPE_PERFORMANCE) {
                // Reached for every listed type except ES_TYPE_PERFORMANCE, including records
                // re-typed to COST_LONG_TYPE above; the error text and its MD5 are taken straight
                // from the entity.
                jsonObject.put("subErrorType", type);
                jsonObject.put("errorInfo", newEntity.getErrorInfo());
                jsonObject.put("md5_errorInfo", newEntity.getMd5_errorInfo());
            }

            //权重,性能的权重为20 ,报错为100
            jsonObject.put("performaceWeight", type == ES_TYPE_PERFORMANCE ? 20 : 100);

            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "-->before request api (type)" + type + ",esString:" + jsonObject.toString());
            }

            // The A/B check runs after the JSON has been built and logged, so a suppressed record
            // still appears in the debug log.
            if (!shouldReportRNEvent(type)) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG,"------》     AB 控制 不上报");
                }
                return;
            }

            // Sends the JSON as text with the constant 147000 and the final type, which is
            // COST_LONG_TYPE for a re-typed record.
            TemplateReport.generalTempReportLog(ES_URL,
                    147000,
                    type,
                    "",
                    jsonObject.toString());


        } catch (Exception e) {
            // Any failure while building or sending is swallowed here; the caller sees no
            // exception and gets no result.
            if (LogUtils.isDebug) {
                LogUtil.e(TAG,"--->rn es upload  exception:"+e.getMessage());
            }
        }
    }


    /*************************************************Utils**********************************************/
    /**
     * 当前整个机器的内存使用百分比
     */
    private static String getMemoryRatio() {
        // The used fraction is (total - available) / total. Example: a total of 4000 and 1000
        // available give 0.75, which is formatted as 75% and returned as "75".
        try {
            long total = MemoryUtil.getTotalMemory(AHBaseApplication.getContext());
            long available = MemoryUtil.getAvailMemory(AHBaseApplication.getContext());
            double memoryUsed = total - available;

            double memoryUsedRatio = memoryUsed * 1.0 / total;
            // Out-of-range fractions are clamped to the strings "100" and "0", without a percent
            // sign, so they match the trimmed format below.
            if (memoryUsedRatio > 1.0) {
                return String.valueOf(100);
            } else if (memoryUsedRatio < 0) {
                return String.valueOf(0);
            } else {
                NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.US);
                percentFormat.setMinimumFractionDigits(0);
                // The percent format uses the US locale and rounds to a whole percent. The
                // last character is cut off to drop a trailing percent sign.
                return percentFormat.format(memoryUsedRatio).substring(0, percentFormat.format(memoryUsedRatio).length() - 1);
            }

        } catch (Exception e) {

            if (LogUtils.isDebug) {
                LogUtil.e(TAG,"-->tag_es(memoryRatio Exception)" + e.getMessage());
            }
            // Any failure while reading memory reports "0".
            return String.valueOf(0);

        }

    }

    /**
     * 是否是含有RN类型的ES
     */
    private static boolean isEsType(int type) {
        // Membership is tested by comparing the decimal text of type against these 12 codes, which
        // include both ES_TYPE_PERFORMANCE and COST_LONG_TYPE; any new type must be added here as
        // a string or postRNES drops it.
        String[] types = {"147021",
                "147001",
                "147002",
                "147003",
                "147004",
                "147005",
                "147006",
                "147000",
                "147009",
                "147010",
                "147011",
                "147013"//耗时过长
        };
        List<String> typesList = Arrays.asList(types);
        return typesList.contains(type + "");

    }
}
