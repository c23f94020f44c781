package com.calbedor.mainlib.business.reactnative.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.advert.loader.AHRNAdvertResponseModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The RN advert modules as the bridge calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNAdvertModulesTest {
    private final List<String> results = new ArrayList<>();

    private Promise promise() {
        return new Promise() {
            @Override public void resolve(Object value) { results.add("ok:" + value); }
            @Override public void reject(String code, String message) { results.add("fail:" + message); }
            @Override public void reject(String code, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String message) { results.add("fail:" + message); }
            @Override public void reject(Throwable e) { results.add("fail"); }
        };
    }

    /** An advert reply becomes display items with their material URLs; a refused reply rejects. */
    @Test
    public void advertReplyBecomesDisplayItems() throws Exception {
        AHRNAdvertResponseModule module = new AHRNAdvertResponseModule(new RNBridge(RuntimeEnvironment.getApplication()).context);
        module.parseResponse("{\"returncode\":0,\"result\":{\"list\":[{\"areaid\":\"2001\",\"land\":\"https://ad.example/l\","
                + "\"viewstyle\":51,\"jumptype\":1,\"addata\":{\"img\":{\"src\":\"https://ad.example/a.jpg\"}}}]}}", promise());
        module.parseResponse("{\"returncode\":1002,\"message\":\"no ad\"}", promise());

        JSONObject item = new org.json.JSONArray(results.get(0).substring(3)).getJSONObject(0);
        assertEquals("2001", item.getString("areaid"));
        assertEquals(51, item.getInt("viewstyle"));
        assertEquals("https://ad.example/a.jpg", item.getString("img"));
        assertEquals("", item.getString("video"));
        assertTrue(results.get(1), results.get(1).startsWith("fail:advert returncode 1002"));
    }

    /** An ad container tells JS when it comes on screen and when it leaves. */
    @Test
    public void adContainerReportsExposure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNBridge bridge = new RNBridge(activity);
        AHRNAdEventModule events = new AHRNAdEventModule(bridge.context);
        events.initialize();
        AHRNAdViewManager.AdContainer ad = new AHRNAdViewManager.AdContainer(activity);
        new AHRNAdViewManager().setAdId(ad, "feed-3");
        activity.setContentView(ad, new ViewGroup.LayoutParams(200, 100));
        ad.layout(0, 0, 200, 100);
        ad.onPreDraw();
        ad.onPreDraw();
        ((ViewGroup) ad.getParent()).removeView(ad);
        events.onCatalystInstanceDestroy();

        assertEquals(2, bridge.jsCalls.size());
        ReadableMap shown = (ReadableMap) bridge.jsCalls.get(0).get(2);
        assertEquals("feed-3", shown.getString("adid"));
        assertTrue(shown.getBoolean("visible"));
        assertEquals(false, ((ReadableMap) bridge.jsCalls.get(1).get(2)).getBoolean("visible"));
    }
}
