package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNActivity;
import com.calbedor.mainlib.business.reactnative.view.JavaNativeCollections;
import com.calbedor.mainlib.business.view.brandlistview.CarBrandWrapperActivity;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The car picker from an RN page opened by its deep link: the picked brand reaches JS. */
@RunWith(RobolectricTestRunner.class)
// The page's instance starts its JS runtime in the background; with the collections in Java that start fails without leaving RN's map class unusable
@Config(application = AttachedApp.class, shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class,
        JavaNativeCollections.NativeMapClass.class, JavaNativeCollections.ReadableMap.class, JavaNativeCollections.WritableNativeMap.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class AHRNSelectCarModuleTest {

    @Test
    public void pickedBrandAnswersJs() throws Exception {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        RNBundleUpdateManager.getInstance().init(RuntimeEnvironment.getApplication());
        AHRNDirManager.addOrUpdateConfig("Car", "1.0");
        File dir = new File(AHRNDirManager.getRNUNZipDirPath("Car"));
        dir.mkdirs();
        new File(dir, "Car_custom.jsbundle").createNewFile();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autospeedinside://rninsidebrowser?url=" + Uri.encode("rn://Car/Home")));
        ActivityController<AHCommRNActivity> controller = Robolectric.buildActivity(AHCommRNActivity.class, link).setup();
        AHCommRNActivity activity = controller.get();
        // JS cannot run here: the test's bridge stands for the context the page's instance would create
        ReactInstanceManager instance = ReflectionHelpers.getField(activity.getSupportFragmentManager()
                .findFragmentById(R.id.ahlib_common_rn_container_layout), "mReactInstanceManager");
        RNBridge bridge = new RNBridge(activity);
        ReflectionHelpers.setField(instance, "mCurrentReactContext", bridge.context);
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
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("allData", brand));

        assertEquals(1, replies.size());
        JSONObject picked = new JSONObject(replies.get(0));
        assertEquals("33", picked.getString("brandId"));
        assertEquals("奥迪", picked.getString("brandName"));
        controller.pause().stop().destroy();
    }

    /** JS asks while no page is in front: no picker opens and JS hears the error reply. */
    @Test
    public void selectingWithNoPageInFrontAnswersError() {
        final List<String> replies = new ArrayList<>();
        new AHRNSelectCarModule(new RNBridge(RuntimeEnvironment.getApplication()).context).selectBrand(new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(String.valueOf(args[0]));
            }
        });
        assertEquals(Collections.singletonList("error"), replies);
    }
}
