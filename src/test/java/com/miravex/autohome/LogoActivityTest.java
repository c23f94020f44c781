package com.miravex.autohome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.calbedor.mainlib.business.setting.PrivacyPolicyManagerTest;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class LogoActivityTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    /** Job 2: the first start shows the privacy notice; refusing it closes the splash and goes nowhere. */
    @Test
    public void refusingThePrivacyNoticeClosesTheSplash() throws Exception {
        BackendServer.start();
        PrivacyPolicyManagerTest.freshManager();
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity logo = controller.get();
        View refuse = null;
        for (int i = 0; i < 60 && refuse == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            for (Dialog dialog : Screens.dialogsOf(logo)) {
                refuse = dialog.isShowing() ? dialog.findViewById(com.calbedor.speed.R.id.leftBtn) : refuse;
            }
        }
        assertNotNull("the privacy notice shows", refuse);
        refuse.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
