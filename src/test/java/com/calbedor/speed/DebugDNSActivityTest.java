package com.calbedor.speed;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.AHNetConfigs;
import com.miravex.autohome.debug.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugDNSActivityTest {

    /** Toggling a switch changes the live net config and survives a new screen. */
    @Test
    public void switchesApplyAndPersist() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ActivityController<DebugDNSActivity> controller = Robolectric.buildActivity(DebugDNSActivity.class).setup();
        CheckBox dns = controller.get().findViewById(R.id.dns);
        boolean target = !dns.isChecked();
        dns.performClick();

        assertEquals(target, AHNetConfigs.getInstance().isHttpDNSEnable());
        assertEquals(target, SharedPreferencesHelper.getHttpDNSDebugEnable());
        controller.pause().stop().destroy();
        DebugDNSActivity again = Robolectric.buildActivity(DebugDNSActivity.class).setup().get();
        assertEquals(target, ((CheckBox) again.findViewById(R.id.dns)).isChecked());
    }
}
