package com.calbedor.mainlib.business.reactnative.module.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.business.permission.bridge.PermissionActivity;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Real-time speech from RN: opening it starts the dictation engine and its answer reaches JS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNSpeechModuleTest {

    /** With the microphone allowed the engine starts; a session that cannot record answers 103, at every open. */
    @Test
    public void openingStartsTheEngineAndItsFailureReachesJs() throws Exception {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNBridge bridge = new RNBridge(activity);
        final List<String> replies = new ArrayList<>();
        AHRNSpeechModule module = new AHRNSpeechModule(bridge.context, null);

        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(String.valueOf(args[0]));
            }
        };
        module.invokeSpeech(JavaOnlyMap.of("enable", 1, "supportLongSpeech", 1, "moduleName", "Ask"), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals("103", new JSONObject(replies.get(0)).getString("returncode"));

        // closed and opened again: the second open answers as the first did
        module.invokeSpeech(JavaOnlyMap.of("enable", 0), callback);
        module.invokeSpeech(JavaOnlyMap.of("enable", 1, "supportLongSpeech", 1, "moduleName", "Ask"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, replies.size());
        assertEquals("103", new JSONObject(replies.get(2)).getString("returncode"));
    }

    /** The microphone allowed only when the open asks for it: long speech (the default) starts as well and answers once. */
    @Test
    public void longSpeechStartsWhenTheMicrophoneIsAllowedAtTheRequest() throws Exception {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> replies = new ArrayList<>();
        new AHRNSpeechModule(new RNBridge(activity).context, null).invokeSpeech(JavaOnlyMap.of("enable", 1, "moduleName", "Ask"), new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(String.valueOf(args[0]));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // the user allows the microphone on the system's request screen
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals("103", new JSONObject(replies.get(0)).getString("returncode"));
    }
}
