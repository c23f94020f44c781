package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** An RN page puts itself on the floating ball and takes itself off again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNFloatModuleTest {

    @Test
    public void pageIsAddedToAndRemovedFromTheBall() {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.add(activity);
        final List<Object> replies = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(args[0]);
            }
        };
        AHRNFloatModule module = new AHRNFloatModule(new RNBridge(activity).context, null);
        String scheme = "autospeed://rninsidebrowser?url=rn%3A%2F%2FCar%2FSeries";

        module.callFloating(JavaOnlyMap.of("icon", "https://img.example/i.png", "text", "车系", "scheme", scheme), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AHFloatingBall.instance().isExist(scheme));

        module.callFloating(JavaOnlyMap.of("icon", "", "text", "车系", "scheme", scheme, "isclear", "1"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AHFloatingBall.instance().isExist(scheme));

        module.callFloating(JavaOnlyMap.of("text", "车系"), callback);
        assertEquals("[请求参数错误( icon、text、scheme 必传)]", replies.toString());
    }
}
