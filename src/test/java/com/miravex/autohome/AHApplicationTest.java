package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedor.net.core.AHReqQueueFactory;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class AHApplicationTest {

    /** The start holds the background queue by this test's clock, which the next test starts again. */
    @After
    public void liftTheStartHold() {
        AHReqQueueFactory.getExtraReqQueue().holdUntil(0);
    }

    /** Job 1: the manifest's Application creates MyApplication, whose main-process start-up runs. */
    @Test
    public void manifestApplicationRunsMyApplicationMainProcessStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationInfo().className, app.getClass().getName());
        MyApplication.getInstance().initAppMainProcessEnvSync();
        assertTrue("the main-process start ran to its end", MyApplication.getInstance().initAppMainProcessEnvSync());
        assertNotNull(TemplateReport.getInstance().getContext());
    }
}
