/*
 * Collects shared string and int constants: broadcast actions and their extra keys, log tags,
 * settings keys, activity request codes, date patterns, filter option keys and device type codes.
 * Several names share a value, for example Price, Car_OPTION_price and SALERANKING_OPTIONS_PRICE
 * are all "price", so code comparing against a value cannot tell which constant produced it.
 */
package com.calbedor.mainlib.common.constant;

public class AHConstant {

	/**
	 * The start and end actions form a pair and should be sent around the same scroll so receivers
	 * see both.
	 */
	public static final String ACTION_FIRST_LIST_SCROLL_START = "com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_START";
	public static final String ACTION_FIRST_LIST_SCROLL_END = "com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_END";
	public static final String PACKAGE_NAME = "com.calbedor.speed";
	public static final String TAG = "autohome_main";
	public static final String PV_LOG_TAG = "pv";
	public static final String REQUEST_LOG_TAG = "request";
	public static final String TAG_REQUEST_URL = "RequestUrl";
	/**
	 * Keys under which the packet capture and log switch settings are stored and read.
	 */
	public static final String SETTING_PACKET_CAPTURE = "PacketCapture_Log";
	public static final String SETTING_LOG_STATE = "LogState";
	// 汽车列表拖动手势长度
	public static final int GESTURE_LENGTH = 150;
	// 汽车列表期货
	public static final int BUSINESS_CAR = 1000000;
	// 规格对比选择车辆ACTION
	public static final String CHOOSE_LEFT_CAR = "choose_left_car";
	/**
	 * Three distinct keys let one picker report whether the chosen car fills the left slot, the
	 * right slot or the list.
	 */
	public static final String CHOOSE_RIGHT_CAR = "choose_right_car";
	public static final String CHOOSE_LIST_CAR = "choose_list_car";

	// 刷新主Activity Tab类型
	public static final String ACTION_MAIN_TAB_REFRESH = "com.miravex.autohome.ACTION_MAIN_TAB_REFRESH";
	// 刷新主Activity Tab的类型
	public static final String ACTION_MAIN_TAB_REFRESH_TYPE = "refreshtype";
	// 刷新主Activity Tab新闻或是视频的未读个数
	public static final String ACTION_MAIN_TAB_REFRESH_COUNT = "count";
	/**
	 * Both this action and the tab refresh action use the same prefix but differ in suffix, so
	 * receivers must register each one separately.
	 */
	public static final String ACTION_MAINACTIVITY_TAB_DOUBLECLICK = "com.miravex.autohome.ACTION_MAINACTIVITY_TAB_DOUBLECLICK";
	// 隐藏车款热点
	public static final String ACTION_HIDE_SALE_HOTPOINT_PROMPT = "com.miravex.autohome.ACTION_HIDE_SALE_HOTPOINT_PROMPT";

	public static final String MAINACTIVITY_TAB_ARTICLE = "Article";

	/**
	 * BROADCAST_COUNTER_ACTION uses a different prefix from the other actions here, so a filter on
	 * that shared prefix will not match it.
	 */
	public static final String BROADCAST_COUNTER_ACTION = "com.cublic.autohome.msgcount.action";
	public static final String BROADCAST_MYINFO_PIC_ACTION = "com.miravex.autohome.myinfo.pic.action";

	/**
	 * SYNC_TOPIC and SYNC_CLUB name what a sync broadcast is about, and FIRST_SYNC_COMPLETE and
	 * LOGIN_SYNC mark its phase.
	 */
	public static final String SYNC_BROADCAST = "android.intent.action.SYNC_BROADCAST";
	public static final String SYNC_TOPIC = "sync_topic";
	public static final String SYNC_CLUB = "sync_club";

	public static final String FIRST_SYNC_COMPLETE = "first_sync_complete";
	public static final String LOGIN_SYNC = "login_sync";

	/**
	 * AHKeyConstant declares fields with these same names that are not final; setting those does
	 * not change these.
	 */
	public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
	public static final String WXPAY_APP_ID = "YOUR_WXPAY_APP_ID";
	/**
	 * Request codes run from 1234 to 1239 with no repeats, so one onActivityResult can tell each
	 * login or publish flow apart.
	 */
	public static final int MORE_LOGIN = 1234;
	public static final int TOPIC_LOGIN = 1235;
	public static final int TOPIC_PUBLISH = 1236;
	public static final int TOPICLIST_LOGIN = 1237;
	public static final int TOPICLIST_PUBLISH = 1238;
	public static final int ARTICLE_LOGIN = 1239;

	// 视觉设计搜索时高亮部分红色
	public static final String SEARCH_RED_TAG = "<font face='HelveticaNeue-CondensedBold' size=16 color='#e84f3c'>";


	public static final String APP_NAME = "AUTOHOME_CARRANK ANDROID CLIENT";
	public static final String CLIENT_USERNAME = "YOUR_CLIENT_USERNAME";
	public static final String CLIENT_PWD = "YOUR_CLIENT_PWD";
	public static final String Agent_TAG = "3";
	/**
	 * PICCONFIG and APK_DOWNLOAD_URL are not final, so any code can reassign them and every reader
	 * then sees the new value.
	 */
	public static String PICCONFIG="picConfig";

	public static final String APP_ID = "autospeed_android";
	public static final String PAGE_APPID = "2";

	/**
	 * Patterns in SimpleDateFormat letter syntax; for example DATE_TYPE_3 formats a date as
	 * year-month-day with no time.
	 */
	public static final String DATE_TYPE_1 = "MM-dd HH:mm";
	public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TYPE_3 = "yyyy-MM-dd";
	public static final String DATE_TYPE_4 = "yyyy-MM-dd HH:mm";

	/** BuyCarCalculate 配置初始日志 **/
	public static final int APP_CONFIG_TYPE_META_DATA = 1;
	/**
	 * Type codes 1 to 5 are consecutive and unique, with the first one at 1 on the line above.
	 */
	public static final int APP_CONFIG_TYPE_CAR_OPTION_SEARCH = 2;
	public static final int APP_CONFIG_TYPE_BUY_CAR_CALCULATE = 3;
	public static final int APP_CONFIG_TYPE_SALE_RANKING = 4;
	public static final int APP_CONFIG_TYPE_USED_CAR_SEARCH = 5;

	public static String APK_DOWNLOAD_URL = "";

	/**
	 * Device type codes run from "1" to "5" as strings; "2" for Android equals PM and PAGE_APPID,
	 * so the value alone does not show which one was meant.
	 */
	public static final String DEVICETYPE_ISO = "1";
	public static final String DEVICETYPE_ANDROID = "2";
	public static final String DEVICETYPE_BLACKBERRY = "3";
	public static final String DEVICETYPE_WINDOWS = "4";
	public static final String DEVICETYPE_WINDOWSPHONE = "5";

	/**
	 * FindOrder, Price and Level repeat the values of Car_OPTION_findorder, Car_OPTION_price and
	 * Car_OPTION_level below.
	 */
	public static final String FindOrder = "findorder";
	public static final String DealerScope = "dealerscope";
	public static final String Price = "price";
	public static final String PM = "2";
	public static final String BuyOrder = "buyorder";
	public static final String Level = "level";
	public static final String JingXuan = "jingxuan";

	public static final String Car_OPTION_findorder = "findorder";
	public static final String Car_OPTION_price = "price";

	public static final String Car_OPTION_level = "level";

	public static final String Car_OPTION_structure = "structure";

	public static final String Car_OPTION_country = "country";
	public static final String Car_OPTION_seattype = "seat";

	public static final String Car_OPTION_drivetype = "drive";
	public static final String Car_OPTION_fueltype = "fueltype";

	public static final String Car_OPTION_gearbox = "gearbox";

	public static final String Car_OPTION_displacement = "displacement";

	public static final String Car_OPTION_configs = "configs";

	/**
	 * Every used car option key carries a "2sc" prefix, which keeps them from clashing with the
	 * new car keys such as "price" and "level".
	 */
	public static final String USED_CARS_OPTION_SORT = "2scsort";
	public static final String USED_CARS_OPTION_PRICE = "2scprice";
	public static final String USED_CARS_OPTION_MILEAGE = "2scmileage";
	public static final String USED_CARS_OPTION_AGE = "2sccarage";
	public static final String USED_CARS_OPTION_LEVEL = "2sclevel";
	public static final String USED_CARS_OPTION_SOURCE = "2scsource";

	/**
	 * Option keys for the purchase cost calculation: repayment period, down payment, insurance
	 * items and vehicle tax.
	 */
	public static final String BUYCARCALCULATE_OPTIONS_REPAYMENTPERIOD = "repaymentperiod";
	public static final String BUYCARCALCULATE_OPTIONS_PAYMENT = "payment";
	public static final String BUYCARCALCULATE_OPTIONS_THIRDINSURANCE = "thirdinsurance";
	public static final String BUYCARCALCULATE_OPTIONS_TRAFFICINSURANCE = "trafficinsurance";
	public static final String BUYCARCALCULATE_OPTIONS_GLASSINSURANCE = "glassinsurance";
	public static final String BUYCARCALCULATE_OPTIONS_SCRATCHINSURANCE = "scratchinsurance";
	public static final String BUYCARCALCULATE_OPTIONS_VEHICLETAX = "vehicletax";

	/**
	 * The sort key here equals BuyOrder, and price and level equal the plain Price and Level keys.
	 */
	public static final String SALERANKING_OPTIONS_SORT = "buyorder";
	public static final String SALERANKING_OPTIONS_PRICE = "price";
	public static final String SALERANKING_OPTIONS_LEVEL = "level";
	public static final String Country = "country";

	/**
	 * Keys naming which series, comparison, picture or video screen a choice belongs to.
	 */
	public static final String SeriesNews = "seriesnews";
	public static final String SeriesClubFilter="seriesclubfilter";
	public static final String SpecCompare = "speccompare";
	public static final String SpecTestDetail = "spectestdetail";
	public static final String PicCategory = "piccategory";
	public static final String VideoType="videotype";
	public static final String NewsType="newstype";

	/**
	 * Like the other app ids here it is final and fixed when the class compiles.
	 */
	public static final String GEXIN_APPID = "YOUR_GEXIN_APPID";
}
