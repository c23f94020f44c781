/*
 * Receives video player events as VideoLogInfoEntity objects and uploads them as JSON text through
 * TemplateReport. Two A/B checks, read again on every call, gate the uploads. When the
 * "mediaplayer_report" variable is version A, status, seek, error, loading and buffering events go
 * out under code 144000 with sub-codes 144011 to 144015, using the string builders below. When the
 * AB_REPORT_PLAYER_SUCCESS experiment is version B, the initial-play uploads to ES_URL are
 * skipped. One lazily created instance is shared, and PlatFromVideoInitHelper hands it to
 * VideoInfoReporter as its callback.
 */
package com.calbedor.platform.player.util;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.mediaplayer.utils.VideoInfoReporter;
import com.calbedor.mediaplayer.utils.VideoLogInfoEntity;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.json.JSONObject;

public class AHVideoInfoReporter implements VideoInfoReporter.VideoPlayerInfoCallback {


    /**
     * Destination passed as the first argument of the initial-play uploads in reportPlayerSuccess
     * and reportPlayerErrorInfo; the other uploads use the TemplateReport overload without it.
     */
    public static final String ES_URL = "https://applogapi.example/app/analyze/sendlog?logenname=videoreport";

    private static final String AB_REPORT_PLAYER_SUCCESS = "10130_LSZ_REPORT_PLAYER_SUCCESS";//播放成功的ab实验
    private static final String MEDIAPLAYER_REPORT_TEST_VARIABLE = "mediaplayer_report";//播放状态数据的ab实验名称
    private static final String MEDIAPLAYER_REPORT_VERSION = "A";//ab实验的版本


    private static AHVideoInfoReporter mInstance;

    /**
     * The outer check skips the lock once the instance exists, and the inner check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static AHVideoInfoReporter getInstance() {
        if (null == mInstance) {
            synchronized (AHVideoInfoReporter.class) {
                if (null == mInstance) {
                    mInstance = new AHVideoInfoReporter();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void reportPlayerSuccess(VideoLogInfoEntity entity) {
        // Version B turns this upload off; any other version, including a null one, lets it
        // through because "B".equals(null) is false.
        if ("B".equals(AHABTesting.get().getTestVersionWithVariable(AB_REPORT_PLAYER_SUCCESS))) {
            return;
        }
        // Only an entity flagged as initial play is reported, and a null entity is ignored.
        if (null != entity && entity.isInitialPlay()) {
            // Any exception from building the JSON or from the upload is printed and swallowed, so
            // reporting does not throw back into the player.
            try {
                JSONObject playerSuc = new JSONObject();
                //执行上报
                playerSuc.put("url",entity.getUrl());
                playerSuc.put("quality",entity.getQuality());
                playerSuc.put("load_cost",entity.getLoad_cost());
                playerSuc.put("url_cost",entity.getRequest_url_cost());
                TemplateReport.generalTempReportLog(ES_URL, 1000, 1000, "", playerSuc.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportPlayerStatusInfo(VideoLogInfoEntity entity) {
        // The entity must not be null here, because generateStatusPostStringParams calls its
        // getters directly.
        if (MEDIAPLAYER_REPORT_VERSION.equals(AHABTesting.get().getTestVersionWithVariable(MEDIAPLAYER_REPORT_TEST_VARIABLE))) {
            TemplateReport.generalTempReportLog(144000, 144011, "", generateStatusPostStringParams(entity));
        }
    }

    @Override
    public void reportPlayerSeekInfo(VideoLogInfoEntity entity) {
        if (MEDIAPLAYER_REPORT_VERSION.equals(AHABTesting.get().getTestVersionWithVariable(MEDIAPLAYER_REPORT_TEST_VARIABLE))) {
            TemplateReport.generalTempReportLog(144000, 144012, "", generateSeekPostStringParams(entity));
        }
    }

    @Override
    public void reportPlayerErrorInfo(VideoLogInfoEntity entity) {
        // This upload and the initial-play upload below are independent: the early return on
        // version B skips only the second one, after the first has already been sent.
        if (MEDIAPLAYER_REPORT_VERSION.equals(AHABTesting.get().getTestVersionWithVariable(MEDIAPLAYER_REPORT_TEST_VARIABLE))) {
            TemplateReport.generalTempReportLog(144000, 144013, "", generateErrorPostStringParams(entity));
        }

        if ("B".equals(AHABTesting.get().getTestVersionWithVariable(AB_REPORT_PLAYER_SUCCESS))) {
            return;
        }
        // Same payload as reportPlayerSuccess; the two differ only in the sub-code passed, 1000
        // there and 1001 here.
        if (null != entity && entity.isInitialPlay()) {
            try {
                JSONObject playerSuc = new JSONObject();
                //执行上报
                playerSuc.put("url",entity.getUrl());
                playerSuc.put("quality",entity.getQuality());
                playerSuc.put("load_cost",entity.getLoad_cost());
                playerSuc.put("url_cost",entity.getRequest_url_cost());
                TemplateReport.generalTempReportLog(ES_URL, 1000, 1001, "", playerSuc.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportPlayerLoadingInfo(VideoLogInfoEntity entity) {
        // Loading and buffering events reuse the status payload, so they carry the same fields and
        // differ from a status event only in sub-code, 144014 and 144015.
        if (MEDIAPLAYER_REPORT_VERSION.equals(AHABTesting.get().getTestVersionWithVariable(MEDIAPLAYER_REPORT_TEST_VARIABLE))) {
            TemplateReport.generalTempReportLog(144000, 144014, "", generateStatusPostStringParams(entity));
        }
    }

    @Override
    public void reportPlayerBufferingInfo(VideoLogInfoEntity entity) {
        if (MEDIAPLAYER_REPORT_VERSION.equals(AHABTesting.get().getTestVersionWithVariable(MEDIAPLAYER_REPORT_TEST_VARIABLE))) {
            TemplateReport.generalTempReportLog(144000, 144015, "", generateStatusPostStringParams(entity));
        }
    }

    /**
     * Quotes a value as a JSON string. A null value becomes the text null.
     */
    private static String quoted(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Builds the JSON text by hand, field by field. Numeric getters are appended bare. url and
     * errormessage pass through quoted, so quote marks and backslashes inside them are escaped,
     * while httpcode, tcpcode, videoip, errortype, errorsubtype, loadingTime and bufferingTime are
     * wrapped in quote marks as they are. ostype and appid are fixed to "2" and vdecoder to an
     * empty string. A null string value becomes the text null inside quotes.
     */
    private static String generateStatusPostStringParams(VideoLogInfoEntity entity) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"load_cost\":").append(entity.getLoad_cost());
        stringBuffer.append(",\"tcp_prepare_cost\":").append(entity.getTcp_prepare_cost());
        stringBuffer.append(",\"seek_cost\":").append(entity.getSeek_cost());
        stringBuffer.append(",\"tcp_speed\":").append(entity.getTcp_speed());
        stringBuffer.append(",\"bit_rate\":").append(entity.getBit_rate());
        stringBuffer.append(",\"video_width\":").append(entity.getVideo_width());
        stringBuffer.append(",\"video_height\":").append(entity.getVideo_height());
        stringBuffer.append(",\"duration\":").append(entity.getDuration());
        stringBuffer.append(",\"url\":").append(quoted(entity.getUrl()));
        stringBuffer.append(",\"request_url_cost\":").append(entity.getRequest_url_cost());
        // The key is lowercased from getPlayerTotalDuration, unlike loadingTime and bufferingTime,
        // which keep their camel case.
        stringBuffer.append(",\"playertotalduration\":").append(entity.getPlayerTotalDuration());
        stringBuffer.append(",\"httpcode\":").append("\"" + entity.getHttpcode() + "\"");
        stringBuffer.append(",\"tcpcode\":").append("\"" + entity.getTcpcode() + "\"");
        stringBuffer.append(",\"videoip\":").append("\"" + entity.getVideoip() + "\"");
        stringBuffer.append(",\"ostype\":").append("\"2\"");
        stringBuffer.append(",\"vdecoder\":").append("\"\"");
        stringBuffer.append(",\"errortype\":").append("\"" + entity.getErrortype() + "\"");
        stringBuffer.append(",\"errorsubtype\":").append("\"" + entity.getErrorsubtype() + "\"");
        stringBuffer.append(",\"errormessage\":").append(quoted(entity.getErrormessage()));
        stringBuffer.append(",\"timestamp\":").append(entity.getTimestamp());
        stringBuffer.append(",\"loadingTime\":").append("\"" + entity.getLoadingTime() + "\"");
        stringBuffer.append(",\"bufferingTime\":").append("\"" + entity.getBufferingTime() + "\"");
        stringBuffer.append(",\"appid\":").append("\"2\"");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * Seek payload: the status fields without load_cost, tcp_prepare_cost, request_url_cost,
     * playertotalduration, loadingTime and bufferingTime, using the same quoting rules.
     */
    private static String generateSeekPostStringParams(VideoLogInfoEntity entity) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"seek_cost\":").append(entity.getSeek_cost());
        stringBuffer.append(",\"tcp_speed\":").append(entity.getTcp_speed());
        stringBuffer.append(",\"bit_rate\":").append(entity.getBit_rate());
        stringBuffer.append(",\"video_width\":").append(entity.getVideo_width());
        stringBuffer.append(",\"video_height\":").append(entity.getVideo_height());
        stringBuffer.append(",\"duration\":").append(entity.getDuration());
        stringBuffer.append(",\"url\":").append(quoted(entity.getUrl()));
        stringBuffer.append(",\"httpcode\":").append("\"" + entity.getHttpcode() + "\"");
        stringBuffer.append(",\"tcpcode\":").append("\"" + entity.getTcpcode() + "\"");
        stringBuffer.append(",\"videoip\":").append("\"" + entity.getVideoip() + "\"");
        stringBuffer.append(",\"ostype\":").append("\"2\"");
        stringBuffer.append(",\"vdecoder\":").append("\"\"");
        stringBuffer.append(",\"errortype\":").append("\"" + entity.getErrortype() + "\"");
        stringBuffer.append(",\"errorsubtype\":").append("\"" + entity.getErrorsubtype() + "\"");
        stringBuffer.append(",\"errormessage\":").append(quoted(entity.getErrormessage()));
        stringBuffer.append(",\"timestamp\":").append(entity.getTimestamp());
        stringBuffer.append(",\"appid\":").append("\"2\"");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * Error payload: the status fields without playertotalduration, loadingTime and bufferingTime,
     * in the same order and with the same quoting rules.
     */
    private static String generateErrorPostStringParams(VideoLogInfoEntity entity) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"load_cost\":").append(entity.getLoad_cost());
        stringBuffer.append(",\"tcp_prepare_cost\":").append(entity.getTcp_prepare_cost());
        stringBuffer.append(",\"seek_cost\":").append(entity.getSeek_cost());
        stringBuffer.append(",\"tcp_speed\":").append(entity.getTcp_speed());
        stringBuffer.append(",\"bit_rate\":").append(entity.getBit_rate());
        stringBuffer.append(",\"video_width\":").append(entity.getVideo_width());
        stringBuffer.append(",\"video_height\":").append(entity.getVideo_height());
        stringBuffer.append(",\"duration\":").append(entity.getDuration());
        stringBuffer.append(",\"url\":").append(quoted(entity.getUrl()));
        stringBuffer.append(",\"request_url_cost\":").append(entity.getRequest_url_cost());
        stringBuffer.append(",\"httpcode\":").append("\"" + entity.getHttpcode() + "\"");
        stringBuffer.append(",\"tcpcode\":").append("\"" + entity.getTcpcode() + "\"");
        stringBuffer.append(",\"videoip\":").append("\"" + entity.getVideoip() + "\"");
        stringBuffer.append(",\"ostype\":").append("\"2\"");
        stringBuffer.append(",\"vdecoder\":").append("\"\"");
        stringBuffer.append(",\"errortype\":").append("\"" + entity.getErrortype() + "\"");
        stringBuffer.append(",\"errorsubtype\":").append("\"" + entity.getErrorsubtype() + "\"");
        stringBuffer.append(",\"errormessage\":").append(quoted(entity.getErrormessage()));
        stringBuffer.append(",\"timestamp\":").append(entity.getTimestamp());
        stringBuffer.append(",\"appid\":").append("\"2\"");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
