package com.calbedor.ahshare;

/**
 * Share settings the app fills at start: the platforms' keys, which targets the share panel
 * shows, the scheme of shared links and the default icon.
 */
public class Constants {
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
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

    public static String SHARE_SCHEME = "";
    public static int SHARE_ICON_DRAWABLE_RES;
    public static String DEFAULT_IMAGE_URL_LOGO = "";
}
