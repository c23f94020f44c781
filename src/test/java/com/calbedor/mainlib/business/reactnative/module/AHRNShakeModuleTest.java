package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AHRNShakeModuleTest {

    private static Promise promise(final List<String> results) {
        return new Promise() {
            @Override public void resolve(Object value) { results.add("ok:" + value); }
            @Override public void reject(String code, String message) { results.add("fail"); }
            @Override public void reject(String code, Throwable e) { results.add("fail"); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail"); }
            @Override public void reject(String message) { results.add("fail"); }
            @Override public void reject(Throwable e) { results.add("fail"); }
        };
    }

    /** start listens to the accelerometer and resolves; stop releases it; without an activity start is rejected. */
    @Test
    public void startAndStopDriveTheAccelerometer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sm = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
        AHRNShakeModule module = new AHRNShakeModule(reactContext);
        final List<String> results = new ArrayList<>();

        module.start(null, promise(results));
        assertEquals("fail", results.get(0));

        reactContext.onHostResume(activity);
        module.start(null, promise(results));
        assertTrue(results.get(1).contains("\"returncode\":0"));
        assertTrue(shadowOf(sm).hasListener(com.calbedor.mainlib.business.shake.AHShakeManager.instance()));

        module.stop(null, promise(results));
        assertTrue(results.get(2).startsWith("ok:"));
        assertTrue(!shadowOf(sm).hasListener(com.calbedor.mainlib.business.shake.AHShakeManager.instance()));
    }
}
