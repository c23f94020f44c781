package com.calbedor.ahshare;

/**
 * 分享模块的配置: 各平台的 key 和分享面板上各目标是否显示, 由宿主在启动时填入.
 */
public class Constants {
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
    public static String QQ_APP_ID = "";
    public static String SINA_APP_KEY = "";
    public static String SINA_APP_SECRET = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";

    public static boolean WECHAT_SHOW = true;
    public static boolean WECHAT_FRIENDS_SHOW = true;
    public static boolean WECHAT_FAVORITE_SHOW = false;
    public static boolean QQ_SHOW = false;
    public static boolean QQ_ZONE_SHOW = false;
    public static boolean SINA_SHOW = false;
    public static boolean ALIPAY_SHOW = false;
    public static boolean CARFRIEND_SHOW = false;
    public static boolean CARFRIENDDYNAMIC_SHOW = false;
    public static boolean MYUPDATE_SHOW = false;

    /** 分享链接使用的 scheme. */
    public static String SHARE_SCHEME = "";
    /** 分享默认图标. */
    public static int SHARE_ICON_DRAWABLE_RES;
    /** 分享默认图片地址. */
    public static String DEFAULT_IMAGE_URL_LOGO = "";
}
