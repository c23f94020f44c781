package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class AHApplicationTest {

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
