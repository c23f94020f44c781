/*
 * Groups app ids and keys for payment, speech, sharing and text-to-speech as public static fields;
 * none of them is final, so startup code can overwrite any of them and every later reader sees the
 * new value.
 */
package com.calbedor.mainlib.common.constant;

/**
 * 存放的是各种应用的key的地方，方便共享
 */
public class AHKeyConstant {

    /**应用APPID*/
    public static String WXPAY_APP_ID = "YOUR_WXPAY_APP_ID";
    public static String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static String SPEECH_APP_ID = "YOUR_SPEECH_APP_ID";

    /**微博应用KEY*/
    public static String SHARE_SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static String SHARE_SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * One comma-separated string of permission names, passed as a whole rather than as a list.
     */
    public static String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**微信开放平台KEY*/
    public static String SHARE_WX_APP_ID = "YOUR_WX_APP_ID";
    public static String SHARE_WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**QQ开放平台KEY*/
    public static String SHARE_QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String SHARE_QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    /**腾讯应用ID和key**/
    public static long TENCENT_TTS_APP_ID = 0L;
    /**
     * The numeric app id defaults to 0 and stays so until assigned.
     */
    public static String TENCENT_TTS_SECRET_ID = "YOUR_TENCENT_TTS_SECRET_ID";
    public static String TENCENT_TTS_SECRET_Key = "YOUR_TENCENT_TTS_SECRET_KEY";
}
