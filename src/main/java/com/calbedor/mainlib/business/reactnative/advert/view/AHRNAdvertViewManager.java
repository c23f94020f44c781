package com.calbedor.mainlib.business.reactnative.advert.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.mainlib.business.reactnative.view.AHRNImages;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 广告 View: data 为广告位返回的一条广告(JSON, 广告 SDK 的 AdvertItemBean), 显示其图片素材;
 * 点按发 onAdvertClick {land, areaid, jumptype}, 由 JS 跳转落地页并上报. 数据无法解析或没有图片时发 onAdvertError.
 */
public class AHRNAdvertViewManager extends SimpleViewManager<ImageView> {

    private static final Gson GSON = new Gson();

    @Override
    public String getName() {
        return "AHRNAdvertView";
    }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        final ImageView view = new ImageView(reactContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertItemBean item = (AdvertItemBean) v.getTag();
                if (item != null) {
                    WritableMap event = Arguments.createMap();
                    event.putString("land", item.land);
                    event.putString("areaid", item.areaid);
                    event.putInt("jumptype", item.jumptype);
                    AHRNViewEvent.emit(view, "onAdvertClick", event);
                }
            }
        });
        return view;
    }

    @ReactProp(name = "data")
    public void setData(ImageView view, String data) {
        AdvertItemBean item = null;
        try {
            item = TextUtils.isEmpty(data) ? null : GSON.fromJson(data, AdvertItemBean.class);
        } catch (RuntimeException e) {
            item = null;
        }
        String src = item == null || item.addata == null || item.addata.img == null ? null : item.addata.img.src;
        view.setTag(TextUtils.isEmpty(src) ? null : item);
        AHRNImages.load(view, src, null);
        if (TextUtils.isEmpty(src) && !TextUtils.isEmpty(data)) {
            AHRNViewEvent.emit(view, "onAdvertError", null);
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onAdvertClick", "onAdvertError");
    }
}
