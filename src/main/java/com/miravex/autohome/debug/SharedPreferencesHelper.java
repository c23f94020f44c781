/*
 * Stores debug switches, channel names, the previous app version and a notification timestamp in
 * one private SharedPreferences file named by AUTOHOME, through static getter and setter pairs.
 * Each pair reads and writes the same key, so a setter's value is what its getter returns, and
 * changing a key string leaves values already saved under the old name unread. The preferences
 * object is fetched once, when the class is first loaded, from the context held by PluginContext,
 * so that context must exist before any method here is first called. Every setter writes with
 * commit(), which blocks until the write is done, and getters fall back to a per-key default when
 * nothing is stored.
 */
package com.miravex.autohome.debug;

import android.app.Activity;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;

/**
 * 保存版本是否有更新以及是否开启 service 悬浮按钮
 */
public class SharedPreferencesHelper {

    public static final String APP_PRE_VERSION = "app_pre_version";
    public static final String APP_CHANNEL_NAME = "app_channel_name";
    public static final String APP_CHANNEL1_NAME = "app_channel1_name";
    public static final String APP_CHANNEL2_NAME = "app_channel2_name";
    public static final String APP_CHANNEL3_NAME = "app_channel3_name";
    private static final String DEBUG_RECORD_BUS_REQ = "debug_record_bus_req";
    private static final String DEBUG_RECORD_IMG_REQ = "debug_record_img_req";
    private static final String DEBUG_RECORD_RN_REQ = "debug_record_rn_req";
    private static final String SHOW_ERROR_REQ = "show_error_req";
    private static final String DEBUG_RECORD_REQ_FILTER_KEYWORDS = "debug_record_req_filter_keywords";
    private static final String NOTIFICATION_UMENG_TIME = "notification_umeng_time";
    /**
     * Name of the single preferences file that every method here reads and writes.
     */
    public static final String AUTOHOME = "autohome";
    public static final String ServiceFloating = "service_floating_view_show";
    public static final String ServiceFloating_HTTPDNS = "service_floating_httpdns";
    public static final String ServiceFloating_REVERSE = "service_floating_reverseDebug";
    public static final String ServiceFloating_ANTIHIJACK = "service_floating_antihijackDebug";

    public static final String ServiceFloating_WEBVIEWDEBUG = "service_floating_webviewdebug";
    public static final String ServiceFloating_ADMESSAGE = "service_floating_admessageDebug";
    public static final String ImageDetection = "ImageDetection";

    /**
     * Runs during class initialization; if getContext() returns null here, the static initializer
     * throws and the class cannot be used afterwards.
     */
    private static SharedPreferences mySharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences(
            AUTOHOME, Activity.MODE_PRIVATE);


    /**
     * Returns false until setServiceFloatingShow has run; the show and hide setters both write
     * this one key, so whichever ran last decides the result.
     */
    public static boolean getServiceFloatingCanShow() {
        return mySharedPreferences.getBoolean(ServiceFloating, false);
    }

    public static void setServiceFloatingHidden() {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating, false);
        sharedata.commit();
    }

    public static void setServiceFloatingShow() {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating, true);
        sharedata.commit();
    }

    //global debug
    public static void setGlobalDebug(boolean value) {
        // Uses a literal key instead of a constant, so getGlobalDebug must keep exactly the same
        // string.
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean("global_debug", value);
        sharedata.commit();
    }

    public static boolean getGlobalDebug() {
        return mySharedPreferences.getBoolean("global_debug", false);
    }

    //httpdns debug
    public static void setHttpDnsDebug(boolean value) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating_HTTPDNS, value);
        sharedata.commit();
    }

    /**
     * Defaults to true, unlike most flags here, so HTTPDNS debugging reads as enabled until
     * setHttpDnsDebug(false) is stored; the reverse-proxy and anti-hijack getters below use the
     * same true default.
     */
    public static boolean getHttpDNSDebugEnable() {
        return mySharedPreferences.getBoolean(ServiceFloating_HTTPDNS, true);
    }

    public static void setReverseDebug(boolean value) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating_REVERSE, value);
        sharedata.commit();
    }

    public static boolean getReverseProxyDebugEnable() {
        return mySharedPreferences.getBoolean(ServiceFloating_REVERSE, true);
    }

    public static void setAntihijackDebug(boolean value) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating_ANTIHIJACK, value);
        sharedata.commit();
    }

    public static boolean getAntiHijackDebugEnable() {
        return mySharedPreferences.getBoolean(ServiceFloating_ANTIHIJACK, true);
    }

    //ServiceFloating_WEBVIEWDEBUG
    public static void setWebViewDebug(boolean value) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating_WEBVIEWDEBUG, value);
        sharedata.commit();
    }

    public static boolean getWebViewDebug() {
        return mySharedPreferences.getBoolean(ServiceFloating_WEBVIEWDEBUG, false);
    }

    public static void setADMessageDebug(boolean value) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ServiceFloating_ADMESSAGE, value);
        sharedata.commit();
    }

    public static boolean getADMessageDebug() {
        return mySharedPreferences.getBoolean(ServiceFloating_ADMESSAGE, false);
    }

    /**
     * Returns an empty string when setPreVersion has never been called.
     */
    public static String getPreVersion() {
        return mySharedPreferences.getString(APP_PRE_VERSION, "");
    }

    public static void setPreVersion(String appVersion) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putString(APP_PRE_VERSION, appVersion);
        sharedata.commit();
    }

    public static void setChannelName(String channelName) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putString(APP_CHANNEL_NAME, channelName);
        sharedata.commit();
    }

    public static String getChannelName() {
        return mySharedPreferences.getString(APP_CHANNEL_NAME, "");
    }

    /**
     * Returns its argument unchanged after the write, so a caller can store the name and use it in
     * one expression; the value returned does not depend on whether commit succeeded.
     */
    public static String setChannel1Name(String channelName) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putString(APP_CHANNEL1_NAME, channelName);
        sharedata.commit();
        return channelName;
    }

    public static String getChannel1Name() {
        return mySharedPreferences.getString(APP_CHANNEL1_NAME, "");
    }

    public static String setChannel2Name(String channelName) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putString(APP_CHANNEL2_NAME, channelName);
        sharedata.commit();
        return channelName;
    }

    public static String getChannel2Name() {
        return mySharedPreferences.getString(APP_CHANNEL2_NAME, "");
    }

    public static String setChannel3Name(String channelName) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putString(APP_CHANNEL3_NAME, channelName);
        sharedata.commit();
        return channelName;
    }

    public static String getChannel3Name() {
        return mySharedPreferences.getString(APP_CHANNEL3_NAME, "");
    }

    public static void setLeakcanaryInject(boolean value) {
        mySharedPreferences.edit().putBoolean("leakcanary_inject", value).commit();
    }

    public static boolean getLeakcanaryInject() {
        // Defaults to true, so the leakcanary_inject flag reads as on until false is explicitly
        // stored.
        return mySharedPreferences.getBoolean("leakcanary_inject", true);
    }

    public static void setRecordBusReq(boolean value) {
        mySharedPreferences.edit().putBoolean(DEBUG_RECORD_BUS_REQ, value).commit();
    }

    public static boolean getRecordBusReq() {
        return mySharedPreferences.getBoolean(DEBUG_RECORD_BUS_REQ, false);
    }

    public static void setRecordImgReq(boolean value) {
        mySharedPreferences.edit().putBoolean(DEBUG_RECORD_IMG_REQ, value).commit();
    }

    public static boolean getRecordImgReq() {
        return mySharedPreferences.getBoolean(DEBUG_RECORD_IMG_REQ, false);
    }

    public static void setShowErrReq(boolean value) {
        mySharedPreferences.edit().putBoolean(SHOW_ERROR_REQ, value).commit();
    }

    public static boolean getShowErrReq() {
        return mySharedPreferences.getBoolean(SHOW_ERROR_REQ, false);
    }

    public static void setRecordRNReq(boolean value) {
        mySharedPreferences.edit().putBoolean(DEBUG_RECORD_RN_REQ, value).commit();
    }

    public static boolean getRecordRNReq() {
        return mySharedPreferences.getBoolean(DEBUG_RECORD_RN_REQ, false);
    }

    public static void setRecordReqFilterKeywords(String value) {
        mySharedPreferences.edit().putString(DEBUG_RECORD_REQ_FILTER_KEYWORDS, value).commit();
    }

    /**
     * The keywords are kept as one string exactly as passed to the setter; an empty string comes
     * back when none has been saved.
     */
    public static String getRecordReqFilterKeywords() {
        return mySharedPreferences.getString(DEBUG_RECORD_REQ_FILTER_KEYWORDS, "");
    }

    public static void setNotificationUmengTime(long time) {
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putLong(NOTIFICATION_UMENG_TIME, time);
        sharedata.commit();
    }

    public static long getNotificationUmengTime() {
        // Returns -1 when no time has been stored; a stored value of -1 cannot be told apart from
        // that case.
        return mySharedPreferences.getLong(NOTIFICATION_UMENG_TIME, -1);
    }

    public static void setStrictModeInject(boolean value) {
        mySharedPreferences.edit().putBoolean("strictmode_inject", value).commit();
    }

    public static boolean getStrictModeInject() {
        return mySharedPreferences.getBoolean("strictmode_inject", false);
    }

    public static boolean getPvDebug(){
        // With no stored value the default is read from AHClientConfig.getInstance().isDebug() on
        // each call, so the result follows that flag; once setPvDebug has run, the stored value
        // wins whatever the flag says.
        return mySharedPreferences.getBoolean("pvdebug", AHClientConfig.getInstance().isDebug());
    }

    public static void setPvDebug(boolean value){
        mySharedPreferences.edit().putBoolean("pvdebug", value).commit();
    }

    /**
     * The pad and fold simulator flags use the short literal keys "pad-s" and "fold-s", which each
     * getter and its setter must spell identically.
     */
    public static boolean getPadSimulator(){
        return mySharedPreferences.getBoolean("pad-s", false);
    }
    public static void setPadSimulator(boolean value){
        mySharedPreferences.edit().putBoolean("pad-s", value).commit();
    }
    public static boolean getFoldSimulator(){
        return mySharedPreferences.getBoolean("fold-s", false);
    }
    public static void setFoldSimulator(boolean value){
        mySharedPreferences.edit().putBoolean("fold-s", value).commit();
    }
    /**
     * Declared beside its getter and setter rather than with the other keys, but like them it is
     * the stored entry name.
     */
    private static final String SHOW_PV_EVENT_ID ="show_pvevent_Id";
    public static boolean getPvEventIdFlag(){
        return mySharedPreferences.getBoolean(SHOW_PV_EVENT_ID, false);
    }

    public static void setPvEventIdFlag(boolean value){
        mySharedPreferences.edit().putBoolean(SHOW_PV_EVENT_ID, value).commit();
    }

    public static void setImageDetection(boolean value){
        SharedPreferences.Editor sharedata = mySharedPreferences.edit();
        sharedata.putBoolean(ImageDetection, value);
        sharedata.commit();
    }

    public static boolean getImageDetection() {
        return mySharedPreferences.getBoolean(ImageDetection, false);
    }

}
