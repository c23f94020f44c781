/*
 * Registers the app's shared React Native native modules and view managers by building fresh lists
 * of concrete instances, one list per call, for the React host to collect. Both factory methods
 * build every object directly with no conditions, so each call returns the same types in the same
 * order. Several constructors also receive the inherited mInstanceManager, and they get whatever
 * value it holds at the moment the list is built. SvgPackage acts as a nested package: its modules
 * and view managers are merged in with addAll rather than registered one by one. A static hook
 * passes permission results to the calendar module through a static call, not through the instance
 * created here.
 */
package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import com.calbedor.mainlib.business.reactnative.advert.AHRNAdEventModule;
import com.calbedor.mainlib.business.reactnative.advert.AHRNAdViewManager;
import com.calbedor.mainlib.business.reactnative.advert.loader.AHRNAdvertLoaderModule;
import com.calbedor.mainlib.business.reactnative.advert.loader.AHRNAdvertResponseModule;
import com.calbedor.mainlib.business.reactnative.advert.request.AHRNAdvertClickReportModule;
import com.calbedor.mainlib.business.reactnative.advert.request.AHRNAdvertRequestModule;
import com.calbedor.mainlib.business.reactnative.advert.view.AHRNAdvertViewManager;
import com.calbedor.mainlib.business.reactnative.base.back.AHRNBackExitModule;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;
import com.calbedor.mainlib.business.reactnative.module.AHImageLabelSizeModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNABModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNAdModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNAlarmModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNAlbumImageSizeModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNAlbumMudule;
import com.calbedor.mainlib.business.reactnative.module.AHRNBottomSheetModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNBusinessToolsModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNCallbackModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNCameraModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNCityChoiseModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNContextModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNCookieModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNDataProviderModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNDatabaseModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNDeviceInfoModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNDialogModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNEncryptModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNFloatModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNImageToolsModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNImageWatcherModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNKeyboardModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNLocationModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNLogReportModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNMeasureTextModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNNetworkModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNOneKeyLoginModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNOneRateModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNPVModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNPayModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNPreferenceModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNPreloadingMudle;
import com.calbedor.mainlib.business.reactnative.module.AHRNRouteModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNScanModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNSelectCarModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNShakeModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNShareModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNSmartVideoModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNStatusBarModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNStringToolsModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNToastModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNUikitAlbumMudule;
import com.calbedor.mainlib.business.reactnative.module.AHRNUserInfoModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNVersionModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNVoiceInputModule;
import com.calbedor.mainlib.business.reactnative.module.AHRNWindowModule;
import com.calbedor.mainlib.business.reactnative.module.AHRToNMessagerModule;
import com.calbedor.mainlib.business.reactnative.module.AHUploadViewModule;
import com.calbedor.mainlib.business.reactnative.module.alarm.AHRNCalendarModule;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventDispatcherModule;
import com.calbedor.mainlib.business.reactnative.module.map.AHRNOuterMapModule;
import com.calbedor.mainlib.business.reactnative.module.pop.AHRNLocalPromptModule;
import com.calbedor.mainlib.business.reactnative.module.speech.AHRNSpeechModule;
import com.calbedor.mainlib.business.reactnative.utils.AHRNToolsModule;
import com.calbedor.mainlib.business.reactnative.view.AHImageLabel.AHImageLabelViewManager;
import com.calbedor.mainlib.business.reactnative.view.animview.AHRNLottieViewManager;
import com.calbedor.mainlib.business.reactnative.view.audioplay.AHRNAudioPlayViewManager;
import com.calbedor.mainlib.business.reactnative.view.bigtitle.AHRNBigTitleManager;
import com.calbedor.mainlib.business.reactnative.view.cardview.RNCardViewManager;
import com.calbedor.mainlib.business.reactnative.view.embeddedbrowser.AHRNEmbeddedBrowserManager;
import com.calbedor.mainlib.business.reactnative.view.imageview.AHRNImageViewV2Manager;
import com.calbedor.mainlib.business.reactnative.view.lineargradientview.AHLinearGradientManager;
import com.calbedor.mainlib.business.reactnative.view.live.AHRNLiveStreamingManager;
import com.calbedor.mainlib.business.reactnative.view.loadhintview.AHRNLoadHintView;
import com.calbedor.mainlib.business.reactnative.view.lottery.AHRNLotteryManager;
import com.calbedor.mainlib.business.reactnative.view.mapview.AHRNMapViewManager;
import com.calbedor.mainlib.business.reactnative.view.messageview.AHRNMessagerViewManager;
import com.calbedor.mainlib.business.reactnative.view.navigationbar.AHRNNavigationBar;
import com.calbedor.mainlib.business.reactnative.view.navigationbar.AHRNPrimaryNavigationView;
import com.calbedor.mainlib.business.reactnative.view.navigationbar.AHRNSecondlyNavigationFilterView;
import com.calbedor.mainlib.business.reactnative.view.navigationbar.AHRNSecondlyNavigationView;
import com.calbedor.mainlib.business.reactnative.view.navigationbar.AHRNSlideNavigationBar;
import com.calbedor.mainlib.business.reactnative.view.rangeseekbar.AHRNRangeSeekBarViewManager;
import com.calbedor.mainlib.business.reactnative.view.rangeseekbar.v2.AHRNRangeSeekBarViewManagerV2;
import com.calbedor.mainlib.business.reactnative.view.ratingbar.AHRNRatingBarViewManager;
import com.calbedor.mainlib.business.reactnative.view.refreshview.AHRNRefreshHeaderManager;
import com.calbedor.mainlib.business.reactnative.view.refreshview.refreshfooter.AHRNRefreshFooterManager;
import com.calbedor.mainlib.business.reactnative.view.reuselist.AHRNListViewManager;
import com.calbedor.mainlib.business.reactnative.view.richtextview.AHRNRichTextViewManager;
import com.calbedor.mainlib.business.reactnative.view.ringview.AHRNRingViewManager;
import com.calbedor.mainlib.business.reactnative.view.scaleImageView.AHRNScaleImageViewManager;
import com.calbedor.mainlib.business.reactnative.view.selectcarcustomdataview.AHRNSelectCarCustomDataViewManager;
import com.calbedor.mainlib.business.reactnative.view.shadowview.svg.SvgPackage;
import com.calbedor.mainlib.business.reactnative.view.shareview.AHRNShareViewManager;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusViewManager;
import com.calbedor.mainlib.business.reactnative.view.switchview.AHSwitchViewManager;
import com.calbedor.mainlib.business.reactnative.view.videoplay.AHVideoPlayViewManager;
import com.calbedor.mainlib.business.reactnative.view.viewpager.AHBannerViewManager;
import com.calbedor.mainlib.business.reactnative.view.viewpager.AHIndicatorViewManager;
import com.calbedor.mainlib.business.reactnative.view.webview.AHRNWebView;
import com.calbedor.mainlib.business.reactnative.view.zoomview.AHRNZoomImageViewManager;
import com.calbedor.mainlib.business.ttssdk.AHRNTTSModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AHBaseReactPackage, so the mInstanceManager field read by many constructors below is
 * inherited; this class adds no fields of its own.
 */
public class AHCommonReactPackage extends AHBaseReactPackage {
    /**
     * 为ReactInstanceManager初始化方法添加的ReactPackage.
     */

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext ctx) {
        // A new ArrayList is created on every call, so each call yields fresh module instances.
        // Nothing is cached between calls, and any state inside a module lasts only as long as the
        // host keeps this list.
        List<NativeModule> modules = new ArrayList<>();
        // The first five modules take only the context, so they do not depend on mInstanceManager
        // having been set when this method runs.
        modules.add(new AHRNScanModule(ctx));
        modules.add(new AHRNAdvertRequestModule(ctx));
        modules.add(new AHRNAdEventModule(ctx));
        modules.add(new AHRNCameraModule(ctx));
        modules.add(new AHRNAlbumMudule(ctx));
        //相册
        modules.add(new AHRNUikitAlbumMudule(ctx));
        //网络请求
        modules.add(new AHRNNetworkModule(ctx, mInstanceManager));
        //页面统计
        modules.add(new AHRNPVModule(ctx));
        //弹出框
        modules.add(new AHRNDialogModule(ctx));
        //SharePreference
        modules.add(new AHRNPreferenceModule(ctx, mInstanceManager));
        //SQLite数据库
        modules.add(new AHRNDatabaseModule(ctx, mInstanceManager));
        //提供一些常用的工具类
        modules.add(new AHRNDataProviderModule(ctx));
        //cookie工具类
        modules.add(new AHRNCookieModule(ctx));
        //RNToNative消息通道
        modules.add(new AHRToNMessagerModule(ctx, mInstanceManager));
        //Toast
        modules.add(new AHRNToastModule(ctx));
        //广告
        modules.add(new AHRNAdvertLoaderModule(ctx));
        // Paired with the loader module above. Both take only the context, unlike the network,
        // routing and storage modules, which also receive mInstanceManager.
        modules.add(new AHRNAdvertResponseModule(ctx));
        //路由
        modules.add(new AHRNRouteModule(ctx, mInstanceManager));
        // Native 调 Js Callback 回调
        modules.add(new AHRNCallbackModule(ctx));
        //设备Id获取
        modules.add(new AHRNDeviceInfoModule(ctx));
        // 已登陆用户信息获取
        modules.add(new AHRNUserInfoModule(ctx));
        // 分享
        modules.add(new AHRNShareModule(ctx));
        // 城市选择
        modules.add(new AHRNCityChoiseModule(ctx));
        // 选车器
        modules.add(new AHRNSelectCarModule(ctx));
        // 地址定位
        modules.add(new AHRNLocationModule(ctx, mInstanceManager));
        // 支付
        modules.add(new AHRNPayModule(ctx));
        //弹窗
        modules.add(new AHRNWindowModule(ctx, mInstanceManager));
        // BottomSheet模块
        modules.add(new AHRNBottomSheetModule(ctx, mInstanceManager));
        // 日志上报
        modules.add(new AHRNLogReportModule(ctx, mInstanceManager));
        // 地图页面打开
        modules.add(new AHRNOuterMapModule(ctx));
        //广告点击上报
        modules.add(new AHRNAdvertClickReportModule(ctx));
        //预加载模块
        modules.add(new AHRNPreloadingMudle(ctx));
        //常用字符串工具类
        modules.add(new AHRNStringToolsModule(ctx, mInstanceManager));
        //AB测试
        modules.add(new AHRNABModule(ctx));
        //Speech工具类
        modules.add(new AHRNSpeechModule(ctx, mInstanceManager));
        //状态栏模块
        modules.add(new AHRNStatusBarModule(ctx));
        //退出Activity模块
        modules.add(new AHRNBackExitModule(ctx, mInstanceManager));
        //应用上下文模块
        modules.add(new AHRNContextModule(ctx, mInstanceManager));
        //应用版本相关获取
        modules.add(new AHRNVersionModule(ctx, mInstanceManager));
        //自定义事件
        modules.add(new AHRNEventDispatcherModule(ctx, mInstanceManager));
        //加密模块
        modules.add(new AHRNEncryptModule(ctx));
        //测量文本内容
        modules.add(new AHRNMeasureTextModule(ctx));
        //图片操作相关
        modules.add(new AHRNImageToolsModule(ctx, mInstanceManager));
        // 图车视频
        modules.add(new AHRNSmartVideoModule(ctx));
        // 设置大图查看相关接口
        modules.add(new AHRNImageWatcherModule(ctx));
        // SVG解析模块
        modules.addAll(new SvgPackage().createNativeModules(ctx));
        // Added right after the modules merged from SvgPackage by addAll. How many of those there
        // are depends on SvgPackage, not on this list.
        modules.add(new AHImageLabelSizeModule(ctx));

        // Receives mInstanceManager like the other tool modules. If the inherited field is still
        // null when this method runs, each of these constructors receives null.
        modules.add(new AHRNToolsModule(ctx, mInstanceManager));
        //摇一摇模块
        modules.add(new AHRNShakeModule(ctx));
        //语音输入模块
        modules.add(new AHRNVoiceInputModule(ctx,mInstanceManager));
        //悬浮模块
        modules.add(new AHRNFloatModule(ctx,mInstanceManager));
        //TTS模块
        modules.add(new AHRNTTSModule(ctx));
        //上传蒙层模块
        modules.add(new AHUploadViewModule(ctx,mInstanceManager));
        // The album image-size module gets the instance manager, while the image-label size module
        // added earlier gets only the context.
        modules.add(new AHRNAlbumImageSizeModule(ctx,mInstanceManager));
        // Built from the context alone, so it can be constructed before mInstanceManager holds a
        // value.
        modules.add(new AHRNOneRateModule(ctx));
        //一键登陆
        modules.add(new AHRNOneKeyLoginModule(ctx));
        // The alarm and calendar modules are registered side by side. The calendar class is also
        // what the static onRequestPermissionsResult at the end of this class calls, statically
        // and without going through the instance created on the next line.
        modules.add(new AHRNAlarmModule(ctx,mInstanceManager));
        modules.add(new AHRNCalendarModule(ctx));
        // 获取rn资源统计信息
        modules.add(new AHRNBusinessToolsModule(ctx));
        // Takes only the context, like most of the short module constructors in this part of the
        // list.
        modules.add(new AHRNKeyboardModule(ctx));
        // 广告管理模块
        modules.add(new AHRNAdModule(ctx, mInstanceManager));

        // The last module added. Its position affects only list order, since the whole list is
        // returned at once.
        modules.add(new AHRNLocalPromptModule(ctx, mInstanceManager));
        // This class keeps no reference to the returned list, so the caller owns it.
        return modules;
    }

    /**
     * Follows the same pattern as createNativeModules: a new list, unconditional construction and
     * no caching, so each call produces a new set of managers.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext ctx) {
        // Filled in a fixed order. The SVG managers merged further down land between the share
        // view and the V2 range seek bar.
        List<ViewManager> viewManagers = new ArrayList<>();

        // The indicator and banner managers come first; only the banner receives mInstanceManager.
        viewManagers.add(new AHIndicatorViewManager());
        viewManagers.add(new AHBannerViewManager(mInstanceManager));
        //Switch Button
        viewManagers.add(new AHSwitchViewManager());
        //添加广告View
        viewManagers.add(new AHRNAdvertViewManager());
        // Two advert view managers from different packages are registered one after the other,
        // followed by the video player manager; all three take no arguments.
        viewManagers.add(new AHRNAdViewManager());
        viewManagers.add(new AHVideoPlayViewManager());
        //复用listView
        viewManagers.add(new AHRNListViewManager(mInstanceManager));
        //WebView
        viewManagers.add(new AHRNWebView());
        //数据加载异常提示View
        viewManagers.add(new AHRNLoadHintView());
        //侧滑消息页面导航
        viewManagers.add(new AHRNSlideNavigationBar());
        // 图片缩放View
        viewManagers.add(new AHRNZoomImageViewManager());
        // ActionBar模块
        viewManagers.add(new AHRNNavigationBar(mInstanceManager));
        // The primary and secondary navigation views take mInstanceManager, but the filter variant
        // two lines down is built with no arguments.
        viewManagers.add(new AHRNPrimaryNavigationView(mInstanceManager));
        viewManagers.add(new AHRNSecondlyNavigationView(mInstanceManager));
        viewManagers.add(new AHRNSecondlyNavigationFilterView());
        // 地图模块
        viewManagers.add(new AHRNMapViewManager(mInstanceManager));
        // 圆环模块
        viewManagers.add(new AHRNRingViewManager());
        // messager模块
        viewManagers.add(new AHRNMessagerViewManager(mInstanceManager));
        // The surface-status and V2 image-view managers both read mInstanceManager when
        // constructed.
        viewManagers.add(new AHRNSurfaceStatusViewManager(mInstanceManager));
        viewManagers.add(new AHRNImageViewV2Manager(mInstanceManager));

        // The gradient and rich-text managers take no arguments and so do not depend on the base
        // class state.
        viewManagers.add(new AHLinearGradientManager());
        viewManagers.add(new AHRNRichTextViewManager());
        // 车系选择器
        viewManagers.add(new AHRNSelectCarCustomDataViewManager(mInstanceManager));
        // 定制滑动选择器
        viewManagers.add(new AHRNRangeSeekBarViewManager(mInstanceManager));
        //评分组件
        viewManagers.add(new AHRNRatingBarViewManager(mInstanceManager));
        // 结构化回复
        viewManagers.add(new RNCardViewManager());
        //分享情愿组件
        viewManagers.add(new AHRNShareViewManager(mInstanceManager));
        //svg view
        viewManagers.addAll(new SvgPackage().createViewManagers(ctx));
        //定制滑动选择器V2
        viewManagers.add(new AHRNRangeSeekBarViewManagerV2(mInstanceManager));
        // 音频播放View
        viewManagers.add(new AHRNAudioPlayViewManager());
        // 刷新头部尾部
        viewManagers.add(new AHRNRefreshFooterManager());
        // The footer manager is added before the header; both are built without arguments.
        viewManagers.add(new AHRNRefreshHeaderManager());
        // 浏览器
        viewManagers.add(new AHRNEmbeddedBrowserManager());
        // 视频label
        viewManagers.add(new AHImageLabelViewManager());

        // This last group mixes constructor shapes. The live-streaming and lottery managers are
        // the only managers here built directly with the ctx passed to this method; SvgPackage
        // also receives it.
        viewManagers.add(new AHRNBigTitleManager(mInstanceManager));
        viewManagers.add(new AHRNLottieViewManager(mInstanceManager));
        viewManagers.add(new AHRNScaleImageViewManager());
        // Gets the ReactApplicationContext of the current call, so each call builds it against
        // that context.
        viewManagers.add(new AHRNLiveStreamingManager(ctx));
        viewManagers.add(new AHRNLotteryManager(ctx, mInstanceManager));

        // Returned whole; this class keeps no reference, so a later call builds an entirely
        // separate set.
        return viewManagers;
    }

    /**
     * 请求权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Static, so it can be called without a package instance. It only delegates, passing the
        // three arrays to AHRNCalendarModule unchanged; no other module registered above gets
        // permission results this way.
        AHRNCalendarModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
