package com.calbedor.mainlib.business.reactnative.base.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.common.reactnative.preload.entity.AHRNBundleInfo;
import com.calbedor.common.reactnative.preload.entity.AHRNInstance;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.common.reactnative.preload.manager.IPreloadStatusListener;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Building an RN instance for a bundle file, then retaining and releasing it as a popup does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHReactInstanceManagerBuilderTest {
    private final List<Object> events = new ArrayList<>();

    private static class Pkg extends AHBaseReactPackage {
        @Override public List<NativeModule> createNativeModules(ReactApplicationContext ctx) { return Collections.emptyList(); }
        @Override public List<ViewManager> createViewManagers(ReactApplicationContext ctx) { return Collections.emptyList(); }
        ReactInstanceManager manager() { return mInstanceManager; }
    }

    private IReactInstanceBuilderListener listener() {
        return new IReactInstanceBuilderListener() {
            @Override public void onInstanceMangerBuilder(ReactInstanceManager m) { events.add(m); }
            @Override public void onError() { events.add("error"); }
        };
    }

    @Test
    public void buildsRecordsAndRecyclesInstance() throws Exception {
        File bundle = File.createTempFile("Pop", ".jsbundle");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's package manager gives the app no native library folder; RN's SoLoader reads it.
        activity.getApplicationInfo().nativeLibraryDir = bundle.getParent();
        Pkg pkg = new Pkg();
        Bundle options = new Bundle();
        options.putString("PARAM_MODULE_NAME", "Pop");
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(pkg);
        new AHReactInstanceManagerBuilder().setCurrentActivity(activity).setFilePath(bundle.getPath())
                .addPackages(packages).setCustomOptions(options).build(listener());

        ReactInstanceManager manager = (ReactInstanceManager) events.get(0);
        assertSame(manager, pkg.manager());
        assertSame(options, AHRNInstanceManager.getInstance().getInstanceBundle(manager));

        AHRNInstanceManager.getInstance().registerPreloadStatusListener(new IPreloadStatusListener() {
            @Override public void onPreloadInited(long id, int t, int c, long time, int err, AHRNInstance b) { }
            @Override public void onCommonBundleInited(long id, long time, int err) { }
            @Override public void onBusinessBundleLoaded(long id, int t, int s, int c, long time, boolean net, AHRNInstance b) { }
            @Override public void onBusinessBundleRecycled(long id, int code, ArrayList<AHRNInstance> destroyed, ArrayList<AHRNInstance> stopped) {
                events.add("recycled:" + destroyed.get(0).getBundleInfo().getFilePath());
            }
            @Override public void onStateChanged(AHRNInstance.RNInstanceState o, AHRNInstance.RNInstanceState n, String r, AHRNInstance b) { events.add(n); }
            @Override public void onUseFullBundle(AHRNBundleInfo b) { }
            @Override public void onError(int type, String d) { }
        });
        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(manager);
        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(manager);
        AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(manager);
        assertEquals(2, events.size());
        AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(manager);
        assertEquals(AHRNInstance.RNInstanceState.DESTROYED, events.get(2));
        assertEquals("recycled:" + bundle.getPath(), events.get(3));
        assertNull(AHRNInstanceManager.getInstance().getInstanceBundle(manager));
    }

    @Test
    public void missingBundleIsAnError() {
        new AHReactInstanceManagerBuilder().setModuleName("NotInstalled").setFileName("NotInstalled.jsbundle").build(listener());
        assertEquals(Collections.<Object>singletonList("error"), events);
    }
}
