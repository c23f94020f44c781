/*
 * Gathers connection statistics for two channels in static state and reports each one as a JSON
 * template log. initConnectInfo must run first: it creates one UserDefFined record per channel
 * with the same uuid and re-enables both reports, and until then every setter does nothing because
 * the records are null. Callers set the start time, channel and retry counts; an upload method
 * then fills in the report channel, success flag and elapsed time, serializes the record and sends
 * it through TemplateReport. A successful upload stops further uploads for that channel until
 * initConnectInfo runs again, while failed ones keep reporting.
 */
package com.calbedor.imlib.util;

import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

public class ConnectInfoUtil {
    /**
     * Epoch milliseconds given to setStartConnectTime; uploads subtract it from the current time,
     * so if it was never set the duration equals the whole current timestamp.
     */
    private static long startConnectTime;
    /**
     * isReport is a global switch that defaults to false, so nothing is uploaded until
     * setIsReport(true). isAHReport and isRCReport are per-channel gates that initConnectInfo sets
     * to true and a successful upload clears.
     */
    private static boolean isAHReport, isRCReport, isReport;
    /**
     * One record per channel, null until initConnectInfo; every setter and upload checks for null
     * before touching them.
     */
    private static UserDefFined mAHUserDefFined, mRCUserDefFined;

    /**
     * Calling this again replaces both records and drops any channel, retry or duration values set
     * earlier.
     */
    public static void initConnectInfo(String uuid){
        isAHReport = true;
        isRCReport = true;
        mAHUserDefFined = new UserDefFined();
        mRCUserDefFined = new UserDefFined();
        mAHUserDefFined.setIm_uuid(uuid);
        mRCUserDefFined.setIm_uuid(uuid);
    }

    public static void setIsReport(boolean isReport){
        ConnectInfoUtil.isReport = isReport;
    }

    public static void setStartConnectTime(long startConnectTime) {
        ConnectInfoUtil.startConnectTime = startConnectTime;
    }

    /**
     * Writes the same value into both records, unlike the type-keyed setters below.
     */
    public static void setUsedChannel(String usedChannel){
        if(mRCUserDefFined != null){
            mRCUserDefFined.setIm_used_channel(usedChannel);
        }

        if(mAHUserDefFined != null){
            mAHUserDefFined.setIm_used_channel(usedChannel);
        }
    }

    /**
     * type 0 selects the RC record and type 1 the AH record, and any other value changes nothing;
     * the three setters that follow use the same mapping.
     */
    public static void setReportChannel(int type, String reportChannel){
        if(type == 0 && mRCUserDefFined != null){
            mRCUserDefFined.setIm_report_channel(reportChannel);
        }

        if(type == 1 && mAHUserDefFined != null){
            mAHUserDefFined.setIm_report_channel(reportChannel);
        }
    }

    public static void setConnectSuccess(int type, long isSuccess){
        if(type == 0 && mRCUserDefFined != null){
            mRCUserDefFined.setIm_connect_success(isSuccess);
        }

        if(type == 1 && mAHUserDefFined != null){
            mAHUserDefFined.setIm_connect_success(isSuccess);
        }
    }

    public static void setRetryCount(int type, long count){
        if(type == 0 && mRCUserDefFined != null){
            mRCUserDefFined.setIm_retry_count(count);
        }

        if(type == 1 && mAHUserDefFined != null){
            mAHUserDefFined.setIm_retry_count(count);
        }
    }

    public static void setConnectDuration(int type, long duration){
        if(type == 0 && mRCUserDefFined != null){
            mRCUserDefFined.setIm_connect_durationl(duration);
        }

        if(type == 1 && mAHUserDefFined != null){
            mAHUserDefFined.setIm_connect_durationl(duration);
        }
    }

    /**
     * 上传IM连接信息日志
     */
    public static void uploadConnectInfoForAH(boolean isSuccess) {
        // Both the global switch and this channel's gate must be on. For example, after one
        // successful AH upload isAHReport is false, so later calls return here even with isReport
        // true.
        if(!isReport || !isAHReport){
            return;
        }

        if(mAHUserDefFined == null){
            return;
        }

        // The report channel is fixed per method, "1" for AH and "0" for RC, matching the type
        // index passed to the setters.
        setReportChannel(1, "1");
        setConnectSuccess(1, isSuccess ? 1 : 0);
        // Elapsed milliseconds since setStartConnectTime; for example, a start of 1000 and a
        // current time of 4500 give a duration of 3500.
        setConnectDuration(1, System.currentTimeMillis() - startConnectTime);
        // Both upload methods send the same log type, subtype and message text, so the JSON
        // payload is what tells the two channels apart.
        int logType = 189000;
        int subLogType = 189005;
        String msg = isSuccess ? "成功上报" : "失败上报";
        // Serialized after the setters above so the JSON carries this attempt's success flag and
        // duration.
        String json = GsonUtil.object2Json(mAHUserDefFined);
        IMLog.i("uploadConnectInfo", "logType=" + logType + "   sublogType=" + subLogType + "   logMessage=" + msg + "   userDefined=" + json);
        TemplateReport.generalTempReportLog(logType, subLogType, msg, json);
        //成功后不再上报
        if(isSuccess){
            // Only success closes the gate; a failed upload leaves it open, so the next attempt is
            // reported as well.
            isAHReport = false;
        }
    }

    /**
     * 上传IM连接信息日志
     */
    public static void uploadConnectInfoForRC(boolean isSuccess) {
        // Mirrors the AH path with the RC record, type 0 and isRCReport, so the two channels are
        // reported and closed independently.
        if(!isReport || !isRCReport){
            return;
        }

        if(mRCUserDefFined == null){
            return;
        }

        setReportChannel(0, "0");
        setConnectSuccess(0, isSuccess ? 1 : 0);
        setConnectDuration(0, System.currentTimeMillis() - startConnectTime);
        int logType = 189000;
        int subLogType = 189005;
        String msg = isSuccess ? "成功上报" : "失败上报";
        String json = GsonUtil.object2Json(mRCUserDefFined);
        IMLog.i("uploadConnectInfo", "logType=" + logType + "   sublogType=" + subLogType + "   logMessage=" + msg + "   userDefined=" + json);
        TemplateReport.generalTempReportLog(logType, subLogType, msg, json);
        //成功后不再上报
        if(isSuccess){
            isRCReport = false;
        }
    }

    /**
     * Holds the per-channel values that the upload methods serialize into the report payload;
     * nothing in this class calls setIm_pingedIp, so that field stays null unless set elsewhere.
     */
    public static class UserDefFined{
        //标识id
        private String im_uuid;
        //所使用的通道
        private String im_used_channel;
        //所上报的通道
        private String im_report_channel;
        //连接是否成功 是 1/否 0
        private long im_connect_success;
        //重连次数
        private long im_retry_count;
        //连接花费时间
        private long im_connect_durationl;
        //PING通的IP地址
        private String im_pingedIp;

        public String getIm_uuid() {
            return im_uuid;
        }

        public void setIm_uuid(String im_uuid) {
            this.im_uuid = im_uuid;
        }

        public String getIm_used_channel() {
            return im_used_channel;
        }

        public void setIm_used_channel(String im_used_channel) {
            this.im_used_channel = im_used_channel;
        }

        public String getIm_report_channel() {
            return im_report_channel;
        }

        public void setIm_report_channel(String im_report_channel) {
            this.im_report_channel = im_report_channel;
        }

        public long getIm_connect_success() {
            return im_connect_success;
        }

        public void setIm_connect_success(long im_connect_success) {
            this.im_connect_success = im_connect_success;
        }

        public long getIm_retry_count() {
            return im_retry_count;
        }

        public void setIm_retry_count(long im_retry_count) {
            this.im_retry_count = im_retry_count;
        }

        public long getIm_connect_durationl() {
            return im_connect_durationl;
        }

        public void setIm_connect_durationl(long im_connect_durationl) {
            this.im_connect_durationl = im_connect_durationl;
        }

        public String getIm_pingedIp() {
            return im_pingedIp;
        }

        public void setIm_pingedIp(String im_pingedIp) {
            this.im_pingedIp = im_pingedIp;
        }
    }

}
