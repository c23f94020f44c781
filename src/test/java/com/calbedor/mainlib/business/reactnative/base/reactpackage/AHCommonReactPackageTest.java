package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The common package as an RN instance loads it: every module and view manager it registers, under names JS can tell apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class, shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class AHCommonReactPackageTest {

    @Test
    public void registersEachModuleAndViewManagerUnderItsOwnName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNBridge bridge = new RNBridge(activity.getApplicationContext());
        bridge.context.onHostResume(activity);
        AHCommonReactPackage reactPackage = new AHCommonReactPackage();

        List<NativeModule> modules = reactPackage.createNativeModules(bridge.context);
        Set<String> moduleNames = new HashSet<>();
        for (NativeModule module : modules) {
            assertTrue("module registered twice: " + module.getName(), moduleNames.add(module.getName()));
        }
        List<ViewManager> managers = reactPackage.createViewManagers(bridge.context);
        Set<String> viewNames = new HashSet<>();
        for (ViewManager manager : managers) {
            assertTrue("view registered twice: " + manager.getName(), viewNames.add(manager.getName()));
        }
        assertTrue(moduleNames.containsAll(java.util.Arrays.asList("AHRNNetworkModule", "AHRNRouteModule",
                "AHRNWindowModule", "AHRNDataProviderModule", "RNSVGSvgViewManager")));
        assertTrue(viewNames.containsAll(java.util.Arrays.asList("AHRNImageView", "AHLottieAnimationView",
                "AHRNSurfaceStatusView", "AHRNListView", "RNSVGPath", "AHRNLoadHintView")));
    }
}
