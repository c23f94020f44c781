package com.calbedor.mainlib.business.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * The app's common settings, kept in one SharedPreferences file: generic typed accessors plus the
 * named settings the modules share (tab and car-tab configuration, operator card, channel, alert
 * count, skin, location, server time...).
 */
public class SpHelper {

    public static final String SP_NAME = "ahcommon_sp";

    private static final String KEY_OPERATOR_CARD_STATE = "operator_card_state";
    private static final String KEY_TAB_CONFIG_SCHEME = "tab_config_scheme";
    private static final String KEY_TAB_CONFIG_NAME = "tab_config_name";
    private static final String KEY_TAB_CONFIG_JSON_ICON = "tab_config_json_icon";
    private static final String KEY_TAB_CONFIG_NORMAL_ICON = "tab_config_normal_icon";
    private static final String KEY_TAB_CONFIG_SELECT_ICON = "tab_config_select_icon";
    private static final String KEY_TAB_CONFIG_START_TIME = "tab_config_start_time";
    private static final String KEY_TAB_CONFIG_END_TIME = "tab_config_end_time";
    private static final String KEY_USER_CAR_CONFIG_STATE = "user_car_config_state";
    private static final String KEY_USER_CAR_CONFIG_SCHEME = "user_car_config_scheme";
    private static final String KEY_USER_CAR_CONFIG_ICON = "user_car_config_icon";
    private static final String KEY_USER_CAR_CONFIG_START_TIME = "user_car_config_start_time";
    private static final String KEY_USER_CAR_CONFIG_END_TIME = "user_car_config_end_time";
    private static final String KEY_MAIN_ACTIVITY_START_TIME = "main_activity_start_time";
    private static final String KEY_MAIN_ACTIVITY_END_TIME = "main_activity_end_time";
    private static final String KEY_MAIN_ACTIVITY_FILE_MD5 = "main_activity_file_md5";
    private static final String KEY_GROWTH_LOGIN_GUIDE_SHOW = "user_growth_login_guide_show";
    private static final String KEY_GROWTH_LOGIN_GUIDE_SHOW_COUNT = "user_growth_login_guide_show_count";
    private static final String KEY_GROWTH_LOGIN_GUIDE_DENIED_TIME = "user_growth_login_guide_denied_time";
    private static final String KEY_VOICE_PLAY_STATUS = "voice_play_status";
    private static final String KEY_LOCAL_LA = "local_latitude";
    private static final String KEY_LOCAL_LO = "local_longitude";
    private static final String KEY_CLUB_USER_SHOW = "club_user_show";
    private static final String KEY_CHANNEL = "ums_channel";
    private static final String KEY_ALERT_COUNT = "alert_count";
    private static final String KEY_PHONE_AUTH = "phone_auth";
    private static final String KEY_LOGIN_USER_PHONE = "login_user_phone";
    private static final String KEY_FRESCO_SINGLE_SWITCH = "fresco_single_switch";
    private static final String KEY_FRESCO_NETWORK_SWITCH = "fresco_network_switch";
    private static final String KEY_SERVER_TIME_STAMP = "current_server_time_stamp";
    public static final String KEY_CLUB_SUB_TIME_STAMP = "club_sub_time_stamp";
    private static final String KEY_NEW_USER = "new_user_state";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_PREVIOUS_VERSION = "previous_version";
    private static final String KEY_APP_PLUGIN_TYPE = "app_plugin_type";
    private static final String KEY_PLUGIN_APP_VERSION_NAME = "plugin_app_version_name";

    /** A new user stays new for this long after the first launch. */
    private static final long NEW_USER_PERIOD = 24 * 60 * 60 * 1000L;

    public static SharedPreferences getSharedPreferences() {
        return PluginContext.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void registerCommonPrefChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    // ---- typed accessors ----

    public static boolean commitBoolean(String key, boolean value) {
        return getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static boolean commitString(String key, String value) {
        return getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static boolean commitInt(String key, int value) {
        return getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static boolean commitLong(String key, long value) {
        return getSharedPreferences().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static void setTimestamp(String key, long timestamp) {
        commitLong(key, timestamp);
    }

    public static long getTimestamp(String key) {
        return getLong(key, 0L);
    }

    // ---- operator card, channel, alerts ----

    public static int getOperatorCardState() {
        return getInt(KEY_OPERATOR_CARD_STATE, 0);
    }

    public static String getChannel() {
        return getString(KEY_CHANNEL, "");
    }

    public static void setChannel(String channel) {
        commitString(KEY_CHANNEL, channel);
    }

    public static int getAlertCount() {
        return getInt(KEY_ALERT_COUNT, 0);
    }

    public static void setAlertCount(int count) {
        commitInt(KEY_ALERT_COUNT, count);
    }

    // ---- main tab configuration ----

    public static void setTabConfigScheme(String value) {
        commitString(KEY_TAB_CONFIG_SCHEME, value);
    }

    public static String getTabConfigScheme() {
        return getString(KEY_TAB_CONFIG_SCHEME, "");
    }

    public static void setTabConfigName(String value) {
        commitString(KEY_TAB_CONFIG_NAME, value);
    }

    public static String getTabConfigName() {
        return getString(KEY_TAB_CONFIG_NAME, "");
    }

    public static void setTabConfigJsonIcon(String value) {
        commitString(KEY_TAB_CONFIG_JSON_ICON, value);
    }

    public static String getTabConfigJsonIcon() {
        return getString(KEY_TAB_CONFIG_JSON_ICON, "");
    }

    public static void setTabConfigNormalIcon(String value) {
        commitString(KEY_TAB_CONFIG_NORMAL_ICON, value);
    }

    public static String getTabConfigNormalIcon() {
        return getString(KEY_TAB_CONFIG_NORMAL_ICON, "");
    }

    public static void setTabConfigSelectIcon(String value) {
        commitString(KEY_TAB_CONFIG_SELECT_ICON, value);
    }

    public static String getTabConfigSelectIcon() {
        return getString(KEY_TAB_CONFIG_SELECT_ICON, "");
    }

    public static void setTabConfigStartTime(String value) {
        commitString(KEY_TAB_CONFIG_START_TIME, value);
    }

    public static String getTabConfigStartTime() {
        return getString(KEY_TAB_CONFIG_START_TIME, "");
    }

    public static void setTabConfigEndTime(String value) {
        commitString(KEY_TAB_CONFIG_END_TIME, value);
    }

    public static String getTabConfigEndTime() {
        return getString(KEY_TAB_CONFIG_END_TIME, "");
    }

    // ---- car tab (user car) configuration ----

    public static void setUserCarConfigState(boolean enable) {
        commitBoolean(KEY_USER_CAR_CONFIG_STATE, enable);
    }

    public static boolean getUserCarConfigState() {
        return getBoolean(KEY_USER_CAR_CONFIG_STATE, false);
    }

    public static void setUserCarConfigScheme(String value) {
        commitString(KEY_USER_CAR_CONFIG_SCHEME, value);
    }

    public static String getUserCarConfigScheme() {
        return getString(KEY_USER_CAR_CONFIG_SCHEME, "");
    }

    public static void setUserCarConfigIcon(String value) {
        commitString(KEY_USER_CAR_CONFIG_ICON, value);
    }

    public static String getUserCarConfigIcon() {
        return getString(KEY_USER_CAR_CONFIG_ICON, "");
    }

    public static void setUserCarConfigStartTime(String value) {
        commitString(KEY_USER_CAR_CONFIG_START_TIME, value);
    }

    public static String getUserCarConfigStartTime() {
        return getString(KEY_USER_CAR_CONFIG_START_TIME, "");
    }

    public static void setUserCarConfigEndTime(String value) {
        commitString(KEY_USER_CAR_CONFIG_END_TIME, value);
    }

    public static String getUserCarConfigEndTime() {
        return getString(KEY_USER_CAR_CONFIG_END_TIME, "");
    }

    // ---- main activity skin resources ----

    public static void saveMainActivityStartTime(String value) {
        commitString(KEY_MAIN_ACTIVITY_START_TIME, value);
    }

    public static String readMainActivityStartTime() {
        return getString(KEY_MAIN_ACTIVITY_START_TIME, "");
    }

    public static void saveMainActivityEndTime(String value) {
        commitString(KEY_MAIN_ACTIVITY_END_TIME, value);
    }

    public static String readMainActivityEndTime() {
        return getString(KEY_MAIN_ACTIVITY_END_TIME, "");
    }

    public static void saveMainActivityFileMd5(String value) {
        commitString(KEY_MAIN_ACTIVITY_FILE_MD5, value);
    }

    public static String readMainActivityFileMd5() {
        return getString(KEY_MAIN_ACTIVITY_FILE_MD5, "");
    }

    // ---- user growth login guide ----

    public static boolean getUserGrowthLoginGuidePopupsShow() {
        return getBoolean(KEY_GROWTH_LOGIN_GUIDE_SHOW, false);
    }

    public static void setUserGrowthLoginGuidePopupsShow(boolean shown) {
        commitBoolean(KEY_GROWTH_LOGIN_GUIDE_SHOW, shown);
    }

    public static int getUserGrowthLoginGuidePopupsShowCount() {
        return getInt(KEY_GROWTH_LOGIN_GUIDE_SHOW_COUNT, 0);
    }

    public static void setUserGrowthLoginGuidePopupsShowCount(int count) {
        commitInt(KEY_GROWTH_LOGIN_GUIDE_SHOW_COUNT, count);
    }

    public static String getUserGrowthLoginGuidePopupsShowLastDeniedTime() {
        return getString(KEY_GROWTH_LOGIN_GUIDE_DENIED_TIME, "");
    }

    public static void setUserGrowthLoginGuidePopupsShowLastDeniedTime(String time) {
        commitString(KEY_GROWTH_LOGIN_GUIDE_DENIED_TIME, time);
    }

    // ---- misc settings ----

    public static void setVoicePlayStatus(boolean playing) {
        commitBoolean(KEY_VOICE_PLAY_STATUS, playing);
    }

    public static String getLocalLa() {
        return getString(KEY_LOCAL_LA, "0");
    }

    public static String getLocalLo() {
        return getString(KEY_LOCAL_LO, "0");
    }

    public static String getClubUserShow() {
        return getString(KEY_CLUB_USER_SHOW, "");
    }

    public static boolean getPhoneAuth() {
        return getBoolean(KEY_PHONE_AUTH, false);
    }

    public static String getLoginUserPhone() {
        return getString(KEY_LOGIN_USER_PHONE, "");
    }

    public static boolean getFrescoSingleSwitch() {
        return getBoolean(KEY_FRESCO_SINGLE_SWITCH, false);
    }

    public static boolean getFrescoNetworkSwitch() {
        return getBoolean(KEY_FRESCO_NETWORK_SWITCH, false);
    }

    // ---- server time ----

    /**
     * Offset in seconds of the server clock against the device clock.
     */
    public static void commitClubSubTimeStamp(long offsetSeconds) {
        commitLong(KEY_CLUB_SUB_TIME_STAMP, offsetSeconds);
    }

    public static long getClubSubTimeStamp() {
        return getLong(KEY_CLUB_SUB_TIME_STAMP, 0L);
    }

    /**
     * Last known server time in seconds.
     */
    public static long getCurrentServerTimeStamp(long defValue) {
        return getLong(KEY_SERVER_TIME_STAMP, defValue);
    }

    public static void setCurrentServerTimeStamp(long seconds) {
        commitLong(KEY_SERVER_TIME_STAMP, seconds);
    }

    // ---- install state ----

    /**
     * Records the first launch; the user counts as new for a day after it.
     */
    public static void setNewUserState() {
        long now = System.currentTimeMillis();
        long first = getLong(KEY_FIRST_LAUNCH_TIME, 0L);
        if (first == 0L) {
            first = now;
            commitLong(KEY_FIRST_LAUNCH_TIME, first);
        }
        commitBoolean(KEY_NEW_USER, now - first < NEW_USER_PERIOD);
    }

    public static void setPrevousVersion(String version) {
        commitString(KEY_PREVIOUS_VERSION, version);
    }

    public static boolean isAppPluginType() {
        return getBoolean(KEY_APP_PLUGIN_TYPE, false);
    }

    public static void setAppPluginType(boolean pluginType) {
        commitBoolean(KEY_APP_PLUGIN_TYPE, pluginType);
    }

    public static void setPluginAppVersionName(String versionName) {
        commitString(KEY_PLUGIN_APP_VERSION_NAME, versionName);
    }
}
