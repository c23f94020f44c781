// Replacement back end (see BackendServer): the paths it answers. Adding a handler: write its
// class in this package and add its one line below (keep the lines sorted by path). A path
// ending in '/' serves every path under it.
package stubs.server;

import java.util.Map;

final class Routes {
    private Routes() {
    }

    static void register(Map<String, Handler> r) {
        r.put("/PluginCheckProject/h5tool/", new H5ToolHandler());
        r.put("/abapi/authorizedtest/list", new FloatDebugHandler("ablist"));
        r.put("/abapi/createtestnorm", new FloatDebugHandler("createnorm"));
        r.put("/abapi/testpathlist", new FloatDebugHandler("pathlist"));
        r.put("/abapi/testversions", new ABTestHandler());
        r.put("/acti/", new PictureHandler("acti"));
        r.put("/alipay/loginCode", new AlipayLoginCodeHandler());
        r.put("/api/acti_copyentry/getconfig", new ClipboardCommandHandler());
        r.put("/api/conversation/tokenSetAcceptState", new ImAcceptStateHandler());
        r.put("/api/custom/getImToken", new ImMessageHandler(null, "token"));
        r.put("/api/custom/getRongcloudToken", new ImMessageHandler(null, "rongtoken"));
        r.put("/api/group/tokenGetHistoryMessage", new ImMessageHandler("group", "history"));
        r.put("/api/group/tokenRecallMessage", new ImMessageHandler("group", "recall"));
        r.put("/api/group/tokenSendMessage", new ImMessageHandler("group", "send"));
        r.put("/api/periodical/tokenGetHistoryMessage", new ImMessageHandler("periodical", "history"));
        r.put("/api/periodical/tokenRecallMessage", new ImMessageHandler("periodical", "recall"));
        r.put("/api/periodical/tokenSendMessage", new ImMessageHandler("periodical", "send"));
        r.put("/api/sys/imswitch", new ImSwitchHandler());
        r.put("/api/sys/tokenUploadImage", new ImUploadImageHandler());
        r.put("/api/upload/upimg", new UploadImageHandler());
        r.put("/api/user/tokenGetHistoryMessage", new ImMessageHandler("user", "history"));
        r.put("/api/user/tokenRecallMessage", new ImMessageHandler("user", "recall"));
        r.put("/api/user/tokenSendMessage", new ImMessageHandler("user", "send"));
        r.put("/app/analyze/sendlog", new AnalyzeLogHandler());
        r.put("/app/templatelog", new LogUploadHandler("log"));
        r.put("/app_device_fingerprint_android", new LogUploadHandler("fingerprint"));
        r.put("/baseservice/tab/get", new UserCarTabHandler());
        r.put("/baseservice/tab/menu", new TabMenuHandler());
        r.put("/c1/s1/api/finance/receiveRedpacket", new RedPacketHandler("receive"));
        r.put("/c1/s1/api/finance/sendRedpacketReply", new RedPacketHandler("reply"));
        r.put("/car/", new PictureHandler("car"));
        r.put("/carlogo/", new PictureHandler("carlogo"));
        r.put("/cars_v9.1.0/cars/arswitch.ashx", new ARSwitchHandler());
        r.put("/cars_v9.1.0/cars/brands.ashx", new CarBrandsHandler());
        r.put("/comm_v1.0.0/ashx/browserblackwhitelist.json", new BrowserListHandler());
        r.put("/comm_v1.0.0/ashx/getappdomainname.json", new AppDomainsHandler());
        r.put("/comm_v1.0.0/ashx/getprovincecity.json", new ProvinceCityHandler());
        r.put("/common/pv/namelist", new FloatDebugHandler("pvlist"));
        r.put("/d", new HttpDnsHandler());
        r.put("/discover_v8.2.5/discover/getbottomstyle", new BottomStyleHandler());
        r.put("/float/", new PictureHandler("float"));
        r.put("/fp/v1.0/app/send", new FraudHandler());
        r.put("/grow/api/collect_v2/car/popup", new CarFloatHandler());
        r.put("/h5/", new H5PageHandler());
        r.put("/im/connect", new ImPushHandler(true));
        r.put("/im/poll", new ImPushHandler(false));
        r.put("/image/", new ImUploadImageHandler());
        r.put("/layer/", new PictureHandler("layer"));
        r.put("/imgapp/h5errorlog", new LogUploadHandler("log"));
        r.put("/imgapp/h5perflog", new LogUploadHandler("log"));
        r.put("/limit.png", new PictureHandler(""));
        r.put("/mall/pay/wxorderinfo", new MallPayOrderHandler());
        r.put("/mobilefast/mobile/domainnewstartup", new StartupHandler());
        r.put("/noticetool/getOutreachNews", new OutreachNewsHandler());
        r.put("/platform/app-ops-product-api/pageCard/queryPageCardData", new PageCardHandler());
        r.put("/plugin-manager/dynamic/plugin/runsafev4.do", new RNUpdateHandler());
        r.put("/plugin-smart/rollbackInfo.do", new RollbackHandler());
        r.put("/pop/", new PictureHandler("pop"));
        r.put("/rnbundle/", new RNUpdateHandler.Files4Bundle());
        r.put("/rongcloud/media/upload", new ImUploadImageHandler());
        r.put("/set_v7.5.0/html/protocols.json", new PrivacyStatementHandler());
        r.put("/series/", new PictureHandler("series"));
        r.put("/set_v7.5.0/mobile/alertlist", new AppVersionHandler(true));
        r.put("/set_v7.5.0/mobile/checkupdate", new AppVersionHandler(false));
        r.put("/skin/", new BottomStyleHandler.Files4Skin());
        r.put("/speed/author/follow", new AuthorFollowHandler());
        r.put("/speed/config/httpsconfig", new SplashHandler.HttpsConfig());
        r.put("/speed/privacy/protocols.zip", new SplashHandler.PrivacyZip());
        r.put("/speed/privacy/update", new SplashHandler.Privacy());
        r.put("/speedclub_v1.0.0/circle/bonusconfig", new RedPacketHandler("config"));
        r.put("/speedclub_v1.0.0/circle/bonusinfo", new RedPacketHandler("info"));
        r.put("/speedgrow_v1.0.0/app/start", new TaskCoinHandler("start"));
        r.put("/speedgrow_v1.0.0/coin/addcoin", new TaskCoinHandler("addcoin"));
        r.put("/speedgrow_v1.0.0/coin/isgetbox", new TaskCoinHandler("isgetbox"));
        r.put("/speedgrow_v1.0.0/invite/addRewardLog", new TaskCoinHandler("report"));
        r.put("/speedgrow_v1.0.0/user/login", new TaskCoinHandler("login"));
        r.put("/splash/", new SplashHandler());
        r.put("/tab/", new PictureHandler("tab"));
        r.put("/ums/postlogs", new LogUploadHandler("ums"));
        r.put("/user/", new PictureHandler("user"));
        r.put("/user/clientsetting/batchsave", new PushDeviceHandler());
        r.put("/user/unreg", new PushDeviceHandler.Unregister());
        r.put("/user_v8.3.5/uccard/user/cornermark", new CornerMarkHandler());
        r.put("/video/", new VideoFileHandler());
        r.put("/video_v10.0.0/news/npgetvideoaudiosource.ashx", new VideoSourceHandler());
    }
}
