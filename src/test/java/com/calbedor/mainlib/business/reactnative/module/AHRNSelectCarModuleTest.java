package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.view.brandlistview.CarBrandWrapperActivity;
import com.facebook.react.bridge.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The car picker from RN: the picked brand reaches JS once; the host's other results do not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNSelectCarModuleTest {

    @Test
    public void pickedBrandAnswersJsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNBridge bridge = new RNBridge(activity);
        bridge.context.onHostResume(activity);
        final List<String> replies = new ArrayList<>();
        new AHRNSelectCarModule(bridge.context).selectBrand(new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(String.valueOf(args[0]));
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarBrandWrapperActivity.class.getName(), started.getComponent().getClassName());

        Bundle brand = new Bundle();
        brand.putInt("brandId", 33);
        brand.putString("brandName", "奥迪");
        bridge.context.onActivityResult(activity, AHRNSelectCarModule.CHOOSE_BRAND, Activity.RESULT_OK, new Intent().putExtra("allData", brand));
        bridge.context.onActivityResult(activity, 2015, Activity.RESULT_CANCELED, null);
        bridge.context.onActivityResult(activity, AHRNSelectCarModule.CHOOSE_BRAND, Activity.RESULT_CANCELED, null);

        assertEquals(1, replies.size());
        JSONObject picked = new JSONObject(replies.get(0));
        assertEquals("33", picked.getString("brandId"));
        assertEquals("奥迪", picked.getString("brandName"));
    }
}
