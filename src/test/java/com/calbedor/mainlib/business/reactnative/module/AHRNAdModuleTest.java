package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.advert.AHRNAdEventModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad modules as the bridge calls them: their outcomes reach JS as device events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNAdModuleTest {

    /** A reward video for a slot is asked of the ad SDK; its failure is sent to JS with the slot id. */
    @Test
    public void loadAdReportsFailureToJs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNBridge bridge = new RNBridge(activity.getApplicationContext());
        bridge.context.onHostResume(activity);
        AHRNAdModule module = new AHRNAdModule(bridge.context, null);

        module.loadAd("945123");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, bridge.jsCalls.size());
        assertEquals("emit", bridge.jsCalls.get(0).get(0));
        assertEquals("rn_ad_event", bridge.jsCalls.get(0).get(1));
        ReadableMap event = (ReadableMap) bridge.jsCalls.get(0).get(2);
        assertEquals("onVideoFailed", event.getString("event"));
        assertEquals("945123", event.getString("slotID"));
    }

    /** An ad's visibility change is passed to every live ad-event module's JS listener. */
    @Test
    public void adEventReachesJs() {
        RNBridge bridge = new RNBridge(RuntimeEnvironment.getApplication());
        AHRNAdEventModule module = new AHRNAdEventModule(bridge.context);
        module.initialize();
        AHRNAdEventModule.notify(JavaOnlyMap.of("visible", true));
        module.onCatalystInstanceDestroy();
        AHRNAdEventModule.notify(JavaOnlyMap.of("visible", false));

        assertEquals(1, bridge.jsCalls.size());
        assertEquals("registerAdvertEventListener", bridge.jsCalls.get(0).get(1));
        assertEquals(true, ((ReadableMap) bridge.jsCalls.get(0).get(2)).getBoolean("visible"));
    }
}
