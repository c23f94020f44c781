/*
 * Holds the app's endpoint addresses, asset file names for the article and video pages, and push
 * and statistics addresses as string constants grouped by feature. Most are literals or joins of
 * literals, which makes them compile-time constants that the compiler copies into every class that
 * reads them. The group built from the private interface-version value or from other client config
 * getters is computed once, when the class is first initialized, so those strings reflect the
 * config at that moment. Several page addresses are not final and are derived from each other in
 * declaration order.
 */
package com.calbedor.mainlib.common.constant;

/**
 * Marked deprecated, so each use gives a compiler warning, but the constants stay readable as
 * before.
 */
@Deprecated
public class UrlConst {
	/**更新版本这一块开始*****************************************************************************/
	//检查版本更新地址
	public static final String API_CHECK_VERSION_URL = "https://mobilenc.app.carportal.example"+"/set_v"+"7.5.0"+"/mobile/checkupdate";
	/**更新版本这一块结束*****************************************************************************/

	/**第三方接口开始*****************************************************************************/
	//视频播放器
	public static final String JSAPI_YOUKU = "http://player.youku.com/jsapi";
	/**第三方接口结束*****************************************************************************/

	
	/**登录开始**********************************************************************************/
	//用户中心
	public static final String API_USER_URL = "https://account.carportal.example/";
	//登录 验证码
	public static final String URL_USER_VALIDATECODE = API_USER_URL + "applogin/getvalidatecode";
	//登录
	public static final String URL_USER_LOGIN = API_USER_URL + "applogin/login";
	//获取membserId
	public static final String URL_USER_MEMBERID = API_USER_URL + "applogin/getmemberId";
	/**登录结束**********************************************************************************/
	
	/**回复点赞开始******************************************************************************/
	public static final String API_REPLY_URL = "http://reply.carportal.example/api/createapp.json";
	/**回复点赞结束******************************************************************************/

	/**统计相关开始*****************************************************************************/
	//习惯统计接口
	public static final String API_UMENG_TEST_USE = "http://pv.app.carportal.example/applog/YouMeng.ashx";
	/**统计相关结束*****************************************************************************/

		// 第三方登录
		public static final String API_URL_THIRD_LOGIN = "http://i.api.carportal.example/api/Login/OAuthLogin";
		/**
		 * Like the other literal-only constants, a change here reaches callers only after they are
		 * recompiled, because the compiler inlines the value.
		 */
		public static final String API_URL_THIRD_REGIST = "http://i.api.carportal.example/api/Register/OAuthRegister";
		
		/**
		 * Host roots without a trailing slash, so callers append paths that start with '/', as
		 * SPEC_EXPLAIN does with API_URL.
		 */
		public static final String API_URL = "http://sp.carportal.example";
		public static final String API_SOU_URL = "http://sou.carportal.example";
		
		/**
		 * These four password-recovery endpoints use HTTPS, while most other addresses on the same
		 * host in this class use plain HTTP.
		 */
		public static final String API_URL_I_CHECKVALIDCODE = "https://i.api.carportal.example/api/UserApi/CheckValidCode";
		public static final String API_URL_I_CREATE_FIND_PWDMOBILECODE = "https://i.api.carportal.example/api/UserApi/CreateFindPwdMobileCode";
		public static final String API_URL_I_CREATE_FIND_PWDIMGCODE = "https://i.api.carportal.example/api/UserApi/CreateFindPwdImgCode";
		public static final String API_URL_I_NEWPWD = "https://i.api.carportal.example/api/UserApi/NewPwd";
		
		//论坛相关接口
		public static final String API_URL_TOPIC = "http://club.carportal.example";
		
		/**
		 * Base for the platform paths further down; it has no trailing slash, so
		 * API_URL_UPDATE_TOKEN and the others append paths that begin with '/'.
		 */
		public static final String API_URL_I = "http://i.api.carportal.example/api";
		
		/**
		 * Unlike most bases here, this one ends with a slash, so appended paths must not start
		 * with one.
		 */
		public static final String API_URL_NEW_CLUB = "http://club.api.carportal.example/api/";

		/**头条点赞接口*/
		public static final String BULLETIN_UP_COUNT_URL = "http://cmsopen.api.carportal.example/api/MessagePraise/Add";
		/**私信相关*/
		public static final String API_URL_I_SEND_PRIVATELETTER = "http://i.api.carportal.example/api/privateletter/sendprivateletter";
		/**
		 * Session deletion and deletion by message ids share the send endpoint's path prefix; the
		 * favorites sync entry next to them uses another path on the same host.
		 */
		public static final String API_URL_I_DELETESESSION_PRIVATELETTER = "http://i.api.carportal.example/api/privateletter/privateletterdelete";
		public static final String API_URL_I_DELETEMSG_PRIVATELETTER = "http://i.api.carportal.example/api/privateletter/privateletterdeletebyids";
		public static final String API_URL_I_FAVORI = "http://i.api.carportal.example/api/collection/AppSyncCollection";
		/**私信 end*/

		//加载loading背景图片
		public static final String LOAD_BG = "load.png";
		/**
		 * Day and night variants are separate names, and they carry no directory, so the caller
		 * supplies the base they are loaded from.
		 */
		public static final String LOAD_DAY_BG = "load_day.png";
		public static final String LOAD_NIGHT_BG = "load_night.png";
		/**
		 * A full file URL into an app cache directory, unlike the bare file names around it.
		 */
		public static final String LOCAL_INSIDE_CONFIG_FILE_BASE_URL = "file:///data/data/com.miravex.autohome/cache";
		//新闻页底部框
		public final static String PNG_CONFIG_TMBG = "bottombg.png";
		//新闻页下一页
		public final static String PNG_ICON_HAND = "icon_hand@2.png";
		//日间下一页
		public final static String PNG_ICON_NEXT_DAY="icon_next_day.png";
		//夜间下一页
		public final static String PNG_ICON_NEXT_NIGHT="icon_next_night.png";
		//夜间模式常用图片的背景
		public final static String PNG_CONFIG_BLACK_BG="black_bg.png";
		public final static String PNG_ICON_HAND_P = "icon_hand_p@2.png";
		//白天模式背景图片
		public final static String PNG_CONFIG_BG_DAY = "bg_day.png";
		public final static String JS_CONFIG_COMMON = "common.js";
		public final static String JS_CONFIG_LOADVIDEO = "loadvideo.js";
		public final static String JS_CONFIG_JQUERY = "jquery.js";
		public final static String JS_CONFIG_JQUERYNEW = "jquerynew.js";
		public static final String VIDEO_DEFAULT_BG = "shipindefaut.png";

		/**
		 * Night variants have their own file names, so choosing between day and night happens in
		 * the caller.
		 */
		public static final String VIDEO_50_50_BG = "shipinbg.png";
		public static final String VIDEO_NIGHT_50_50_BG = "shipinbg_night.png";
		public static final String SHIPIN_NIGHT_BG = "shipin_night.png";
		public static final String MAIL_PHONE_BG = "mailphone.png";
		public static final String PERSUADER_SHUOKEVIEW_BG = "shuokeview.png";
		public static final String PERSUADER_VIEWPINGLUN_BG = "viewpinglun.png";
		public static final String PERSUADER_NIGHT_VIEWPINGLUN_BG = "nightviewpinglun.png";

		//加载网络html文件网址
		public static final String CONFIG_FILE_BASE_URL = "http://x.carimg.example/app";
		//加载本地html文件网址
		public static final String LOCAL_CONFIG_FILE_BASE_URL = "file:///android_asset";
		//文章样式css文件名称
		public static final String CSS_CONFIG_ARTICLE = "article.css";
		//文章样式css文件名称
		public static final String CSS_CONFIG_PERSUADER = "shuoke.css";
		//文章样式css文件名称
		public static final String CSS_CONFIG_VEDIO = "vedio.css";
		//文章样式css文件名称
		public static final String CSS_CONFIG_PRICE = "price.css";
		
		public static final String PNG_BUT_ASSESS = "but_assess@2x.png";
		public static final String PNG_BUT_GOOD_BLUE_SMALLER = "but_good_blue_smaller@2x.png";
		public static final String PNG_BUT_GOOD_BIGGER = "but_good_bigger@2x.png";

		//文章页电话
		public static final String PNG_BUT_CALL = "but_call@2x.png";
		//文章页预约
		public static final String PNG_BUT_DATE = "but_date@2x.png";
		
		/**
		 * Gray call button with a separate night file, plus the pressed '_p' versions of the like
		 * buttons.
		 */
		public static final String PNG_BUT_CALL_GRAY = "but_call_gray@2x.png";
		public static final String PNG_BUT_CALL_GRAY_NIGHT = "but_call_gray_night@2x.png";
		public static final String PNG_BUT_GOOD_P_BIGGER = "but_good_p_bigger@2x.png";
		public static final String PNG_BUT_GOOD_BLUE_P_SMALLER = "but_good_blue_p_smaller@2x.png";
		public static final String PNG_BUT_BUT_MSG_BIGGER = "but_msg_bigger.png"; //评论按钮图标

		/**
		 * API_REPLY_URL near the top is a full endpoint on this host, and BASEURL_APPROVAL repeats
		 * this literal instead of using the constant.
		 */
		public static final String API_URL_REPLY = "http://reply.carportal.example";
		/**
		 * Still compile-time constants, because API_URL_I is itself built only from literals.
		 */
		public static final String API_URL_UPDATE_TOKEN = API_URL_I + "/openplatform/updatetoken";
		public static final String API_URL_BIND_OPENFLANT = API_URL_I + "/OpenPlatform/BindOpenPlantRelation";
		public static final String API_URL_USERREGIST = API_URL_I + "/Register/index";
		
		//接口版本号
		private static final String AUTOV = AHClientConfig.getInstance().getURLVersion();
		/**
		 * AUTOV is read from AHClientConfig once, during class initialization. This field and
		 * every field joined with it are therefore fixed at that moment and are not inlined into
		 * callers. For example, if getURLVersion returns "x", this ends in "/autovx".
		 */
		public static final String API_AD_PREFIX = "http://adnewnc.app.carportal.example/autov" + AUTOV;
		
		/**
		 * Main versioned root; the used-car alias and the timestamp, private-letter, unread-count
		 * and other paths below append to it, so they must stay below this line.
		 */
		public static final String API_URL240 = "http://app.api.carportal.example/autov" + AUTOV;
		
	  /**
	   * Same value as API_URL240 under a separate name.
	   */
	  public static final String API_URL240_USED_CAR = API_URL240;
		
		public static final String URL_KOUBEI_HELPFUL = API_URL240 + "/alibi/addhelpfulcount.ashx"; //口碑点赞
		public static final String URL_PUSH_STATISTICS = "http://push.app.carportal.example" + "/history/postmessage"; //push上报
		
		/**
		 * Versioned host plus a fixed "/content" suffix; BASEURL_ARTICLE_PAGE copies it.
		 */
		public static final String API_URL400_CONT = "http://cont.app.carportal.example/autov" + AUTOV + "/content";

		public static final String STATISTICS_URL = "http://cmsopen.api.carportal.example" + "/api/radio/Add";

		public static final String API_URL_KOUBEI = API_URL240 + "/alibi";

		public static final String TIME_STAMP_URL = API_URL240 + "/mobile/timestamp.ashx";
		public static final String PRIVATELETTER_SESSION_LIST = API_URL240 + "/User/GetPrivateLetterListContainSelf.ashx";
		public static final String API_UNREAD_NEWNUM_URL = API_URL240+ "/User/GetUnreadNewsNum.ashx";
		public static final String API_URL_PUBREP_CLUB = API_URL240+ "/user/userintegration.ashx";
		
		
	    /**
	     * Built like API_URL240 but on the forum host; TOPIC_INFO_PAGE repeats this expression
	     * instead of using the constant.
	     */
	    public static final String API_URL400_CLUB = "http://forum.app.carportal.example" + "/autov" + AUTOV;
		/**
		 * From here on several fields are public static but not final, so code can reassign them
		 * at runtime.
		 */
		public static String BASEURL_APPROVAL = "http://reply.carportal.example"+ "/2/api/comments/upcommentapp.json";

		/**
		 * Appending "" just copies API_URL400_CONT. The article, video and share pages below are
		 * computed from this field at initialization, so reassigning it later leaves them
		 * unchanged: BASEURL_ARTICLE keeps the old root.
		 */
		public static String BASEURL_ARTICLE_PAGE =API_URL400_CONT+ "";
		public static String BASEURL_PERSUADER =BASEURL_ARTICLE_PAGE + "/news/shuokecontent";
		public static String BASEURL_VIDEO = BASEURL_ARTICLE_PAGE + "/news/videopage";
		public static String BASEURL_ARTICLE = BASEURL_ARTICLE_PAGE + "/news/newscontent";
		public static String BASEURL_ARTICLE_SHARE_URL = BASEURL_ARTICLE_PAGE + "/news/newssharedcontent";
		public static String BASEURL_PERSUADER_SHARE_URL = BASEURL_ARTICLE_PAGE +  "/news/shuokesharedcontent";
		public static String BASEURL_VIDEO_SHARE_URL = BASEURL_ARTICLE_PAGE + "/news/videosharedcontent";
		
		/**
		 * Built on API_URL240, not on the content root used by the share pages above.
		 */
		public static String BASEURL_READ_IMAGE_SHARE_URL = API_URL240 + "/cars/dutusharedcontent";
				//论坛
		public static String BASEURL_TOPIC_PAGE = API_URL400_CLUB + "/forum/club/topiccontent-a2-pm2-v" + AHClientConfig.getInstance().getVVsersion(); 
		/**
		 * The topic page above also reads getVVsersion only once, at initialization; this share
		 * page uses the plain forum root without that version suffix.
		 */
		public static String BASEURL_TOPIC_SHARE_PAGE = API_URL400_CLUB
				+ "/forum/club/topicsharedcontent";

		/**
		 * Uses the unversioned API_URL host.
		 */
		public static String SPEC_EXPLAIN = API_URL +  "/news/v2/specexplain.aspx"; 
		public static String TOPIC_INFO_PAGE = "http://forum.app.carportal.example" + "/autov" + AUTOV +  "/forum/club/topicinfo"; 
		
		public static final String URL_SPLIT_STRING = "\u32a3";
		
		/**
		 * The base ends with "/user/", so the registration, unregistration and settings paths
		 * below are appended without a leading slash.
		 */
		public static final String GEXIN_BASE_URL = "http://push.app.carportal.example" + "/user/";
		public static final String GEXIN_REGIST_DEVICE_URL = GEXIN_BASE_URL + "reg";
		public static final String GEXIN_UNREGIST_DEVICE_URL = GEXIN_BASE_URL + "unreg";
		public static final String GEXIN_GET_SETTING_URL = GEXIN_BASE_URL + "clientsetting/get";
		public static final String GEXIN_SAVE_SETTING_URL = GEXIN_BASE_URL + "clientsetting/save";
		
		public static final String JF_COLLECT_USER_INFO_URL = "http://pv.app.carportal.example" + "/App/JFCollectUserInfo.ashx";
	}
