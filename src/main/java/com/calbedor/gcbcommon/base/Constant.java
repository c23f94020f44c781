/*
 * Shared constants for the red-packet plugin: service endpoints, analytics event keys, packet type
 * codes, priorities, broadcast keys and default image addresses. Interface fields are implicitly
 * public static final, and primitive or String constants are inlined where they are used, so code
 * that depends on them must be recompiled after a change.
 */
package com.calbedor.gcbcommon.base;

public interface Constant {
    /**
     * packageName and versionName are sent by RedPacketUmsParam as the plugin name and version.
     */
    String packageName = "com.calbedor.gcbcommon";
    String versionName = "101.0.6-SNAPSHOT";

    /**
     * 当前打开的模式
     */
    String APP_TYPE = "2";

    /**
     * app加速版标识
     */
    boolean isAppSpeedMode = true;

    /**
     * 登录状态广播标记key
     */
    String BUNDLE_LOGIN_STATE = "bundle_login_state";

    /**
     * app1的id
     */
    String APP_ID = "app.android";

    /**
     * app1的scheme
     */
    String APP_SCHEME = "autospeed://";

    /**
     * 登录状态变化标记
     */
    String LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";

    /**
     * 获取流量配置接口
     */
    String GET_FLUX_CONFIG = "https://forum-api.example/club_v9.6.0/club/getfluxconf";

    /**
     * 日志 TAG
     */
    String TAG = "GCRedPacket";

    /**
     * 事件的优先级,_LAYER是图片红包的优先级,_RAIN是红包雨红包的优先级
     */
    int LAYER_PRIORITY = 23;
    /**
     * The rain layer's priority is one above the image layer's, and BUSINESS_DIALOG at 25 is one
     * above that.
     */
    int RAIN_LAYER_PRIORITY = 24;

    /**提交接口*/
    String RED_PACKET_SERVICES = "https://messaging-api.example/c1/s1/api/finance/receiveRedpacket";
    /*快捷回复*/
    String SEND_RED_PACKET_REPLY = "https://messaging-api.example/c1/s1/api/finance/sendRedpacketReply";

    //详情弹窗相关
    String RED_ENVELOPE_DETAIL = "red_envelope_detail";//详情页展示
    /**
     * The detail and window keys are analytics event names, so changing their text changes what is
     * reported.
     */
    String RED_ENVELOPE_DETAIL_CARD = "red_envelope_detail_card";//名片/nickname
    String RED_ENVELOPE_DETAIL_WALLET_ENTER = "red_envelope_detail_wallet_enter";//红包详情页括号中点击“钱包”
    String RED_ENVELOPE_DETAIL_REPLY = "red_envelope_detail_quick_reply";//详情页快捷回复
    //弹窗相关
    String RED_ENVELOPE_WINDOW_CARD_CLICK = "red_envelope_window_card";//弹窗内名片或nickname点击
    String RED_ENVELOPE_WINDOW_WALLET_ENTER = "red_envelope_window_wallet_enter";//弹窗内红包详情页括号中点击“钱包”
    //红包雨页面
    String RED_ENVELOP_RAIN = "red_envelope_rain_page";//红包雨页面展示
    String RED_ENVELOP_RAIN_CLOSE = "red_envelope_rain_close";//红包雨点击叉叉按钮
    /**
     * 1000 lies outside the packet type codes 1 to 4 and 2000, so it cannot be confused with them.
     */
    int GUIDE_ENTER_RED_PACKET_TYPE = 1000; // 进入红包页面

    //常规红包入口
    String REGUlAR_RED_ENVELOPE_ENTER = "regular_red_envelope_enter";//常规红包入口点击

    /**
     * 边框红包
     */
    String CIRCLE_WINDOW_CARD = "cf_circle_window_card";
    /**
     * 红包接口相关
     */
    String RED_PACKET_CONFIG = "https://forum-api.example/speedclub_v1.0.0/circle/bonusconfig";
    String RED_PACKET_INFO = "https://forum-api.example/speedclub_v1.0.0/circle/bonusinfo";
    /**
     * 原始图以及title icon 友情提醒文案等 均以接口为准,如没有,请显示此默认头像
     */
    String RED_PACKET_DEFAULT = "https://images-a.example/appdfs/g29/M03/A3/B2/default_avatar.png";
    /**
     * 红包的类型
     */
    int ACTIVITY_RED_PACKET_TYPE = 2000;
    /**
     * The type codes are plain ints; 2000 stands apart from the 1 to 4 range, and any new code
     * must not reuse an existing value.
     */
    int CHAT_RED_PACKET_TYPE = 1;
    int TIME_RED_PACKET_TYPE = 2;
    int LAYER_RED_PACKET_TYPE = 3;
    int RAIN_RED_PACKET_TYPE = 4;

    /**
     * Keys for status, packet id and popup id values.
     */
    String STATUS = "status";
    String PACKET_ID = "packetid";
    String POPUP_ID = "popupid";

    /**开启关闭红包雨*/
    String CLOSE_RED_PACKET_RAIN = "CLOSE_RED_PACKET_RAIN";
    /**
     * Both action names are identical to their identifiers.
     */
    String BUSINESS_DIALOG_SHOW = "BUSINESS_DIALOG_SHOW";

    /**
     * 图片资源
     */
    String RED_PACKET_RAIN_COMING_PORTRAIT_BG = "https://images-b.example/socialmedia/live/hby/rp_verti_bg.png";
    String RED_PACKET_GAME_BOTTOM_BG_2 = "https://images-b.example/socialmedia/live/hby/rp_rain_bg.png";

    int BUSINESS_DIALOG = 25;
}
