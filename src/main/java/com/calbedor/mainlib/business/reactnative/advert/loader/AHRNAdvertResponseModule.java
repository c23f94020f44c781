package com.calbedor.mainlib.business.reactnative.advert.loader;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告数据解析: 广告接口原文解析为展示用的条目 (areaid, land, viewstyle, jumptype 与 img/gif/video 素材地址).
 */
public class AHRNAdvertResponseModule extends ReactContextBaseJavaModule {

    public AHRNAdvertResponseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNAdvertResponseModule";
    }

    @ReactMethod
    public void parseResponse(String json, Promise promise) {
        try {
            AdvertResultBean result = AdvertRequestUtil.parseData(json, true);
            JSONArray items = new JSONArray();
            if (result != null && result.list != null) {
                for (AdvertItemBean item : result.list) {
                    JSONObject entry = new JSONObject().put("areaid", item.areaid).put("land", item.land)
                            .put("viewstyle", item.viewstyle).put("jumptype", item.jumptype);
                    if (item.addata != null) {
                        entry.put("img", src(item.addata.img)).put("gif", src(item.addata.gif)).put("video", src(item.addata.video));
                    }
                    items.put(entry);
                }
            }
            promise.resolve(items.toString());
        } catch (Exception e) {
            promise.reject("-1", String.valueOf(e.getMessage()));
        }
    }

    private static String src(AdvertCommonPartBean part) {
        return part == null || part.src == null ? "" : part.src;
    }
}
