/*
 * Shared keys for talking to the short-video plugin: content URIs for ContentResolver.call,
 * call-method names, broadcast actions, and keys for Bundles and intent extras used by the other
 * classes here. The authorities and scheme URLs call AHClientConfig when the class loads, so they
 * take whatever suffix and scheme that config holds at first use.
 */
package com.calbedor.mainlib.littleVideo.utils;

import com.calbedor.mainlib.common.constant.AHClientConfig;

public class LvPageControllConstants {

    /**
     * Must equal the authority that the plugin's provider declares, suffix included, or
     * ContentResolver.call fails.
     */
    public static final String AUTHORITY = "com.calbedor.plugin.littlevideoshot.pagecontroll"
            + AHClientConfig.getInstance().getSpecDataSuffix() ;

    public static final String BASE_CONTENT_URL = "content://"+ AUTHORITY;

    public static final String CLOSE_PAGE_CONTENT_URL = BASE_CONTENT_URL + "/pageClose";

    public static final String CONFIG_CONTENT_URL = "content://" + AUTHORITY + "/item";

    /**
     * Provider used to close pages when the microvideo entrance A/B test returns "B". Otherwise
     * CONFIG_CONTENT_URL is used.
     */
    public static final String CONFIG_MICROVIDEO_CONTENT_URL = "content://com.calbedor.plugin.microvideo.pagecontroll"+ AHClientConfig.getInstance().getSpecDataSuffix() + "/item";


    /**
     * 宿主检测小视频工程
     */
    public static final String LV_PLUGIN_NAME = "com.calbedor.plugin.littlevideoshot";
    public static final String DETECT_LITTLEVIDEO_PLUGIN_DOWNLOAD = AHClientConfig.getInstance().getExportScheme() + "://getplugininfo?packageName=" + LV_PLUGIN_NAME;
    public static final String KEY_DOWNLOAD_PLUGINS_EVENT = "KEY_DOWNLOAD_PLUGINS_EVENT";
    public static final String KEY_DOWNLOAD_PLUGINS_PACKAGENAME = "KEY_DOWNLOAD_PLUGINS_PACKAGENAME";
    public static final String EVENT_PLUGINFILE_DOWNLAOD_FAILED = "EVENT_PLUGINFILE_DOWNLAOD_FAILED";


    /**
     * These fields are not final, so they are not compile-time constants and any code can reassign
     * them.
     */
    public static String CALL_METHOD_CLOSE_ALL_PAGE = "close_all_page";
    public static String CALL_METHOD_IDENTIFY_CARPLATE_PIC = "identify_carplate_pic";

    public static String ACTION_IMAGE_IDENTIFY_CARPLATE = "action_lv_image_identify_carplate";
    public static String ACTION_DETECT_LITTLEVIDEO_PLUGIN = "com.calbedor.plugin.littlevideoshot.detectplugin";
    public static String ACTION_PLUGIN_DOWNLOAD_CALLBACK = "autohome.action.download.plugins.callback";
    public static String ACTION_PLUGIN_INFO = "action_plugin_info";

    public static String PARAMS_IMAGE_IDENTIFY_CARPLATE_PATH = "identify_carplate_path";
    public static String PARAMS_IMAGE_IDENTIFY_CARPLATE_SOURCE_BITMAP = "identify_carplate_bmp";
    /**
     * Sent in the identify request Bundle and read back from the result broadcast, so it must be
     * the same key on both sides.
     */
    public static String PARAMS_IMAGE_IDENTIFY_CARPLATE_TAG = "identify_carplate_tag";

    public static String RESPONSE_IMAGE_IDENTIFY_CARPLATE = "identify_carplate_ret";

}
