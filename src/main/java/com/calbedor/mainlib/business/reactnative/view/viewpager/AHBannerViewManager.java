package com.calbedor.mainlib.business.reactnative.view.viewpager;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 轮播图: images(图片地址), interval(毫秒, 0 不自动翻); 发 onBannerClick / onPageSelected {index}.
 */
public class AHBannerViewManager extends AHBaseSimpleViewManager<AHBannerView> {

    public AHBannerViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHBannerView";
    }

    @Override
    protected AHBannerView createViewInstance(ThemedReactContext reactContext) {
        final AHBannerView banner = new AHBannerView(reactContext);
        banner.setOnBannerListener(new AHBannerView.OnBannerListener() {
            @Override
            public void onBannerClick(int index) {
                emit(banner, "onBannerClick", index);
            }

            @Override
            public void onBannerSelected(int index) {
                emit(banner, "onPageSelected", index);
            }
        });
        return banner;
    }

    private static void emit(AHBannerView banner, String name, int index) {
        WritableMap event = Arguments.createMap();
        event.putInt("index", index);
        AHRNViewEvent.emit(banner, name, event);
    }

    @ReactProp(name = "images")
    public void setImages(AHBannerView banner, ReadableArray images) {
        String[] urls = new String[images == null ? 0 : images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.getString(i);
        }
        banner.setImages(urls);
    }

    @ReactProp(name = "interval", defaultInt = 0)
    public void setInterval(AHBannerView banner, int interval) {
        banner.setInterval(interval);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onBannerClick", "onPageSelected");
    }
}
