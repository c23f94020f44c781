package com.miravex.autohome.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.commontools.android.StorageUtils;
import com.miravex.autohome.logsystem.AHLogSystem;
import com.miravex.autohome.logsystem.utils.CrashHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Crash codes the crash handler kept in the last run are checked once the log system is up, and
 * then cleared; a plain JVM has no Xposed bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AHLogReporterTest {

    @Test
    public void keptCrashCodesAreCheckedAndClearedAtLogSystemInit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AHLogSystem.getInstance().setContext(context);
        CrashHelper.saveCrashLog(AHLogSystem.LogType.CRASH, 120001, new JSONObject());
        File cache = new File(StorageUtils.getFileDirectory(context), "crash_cache_java");
        assertTrue(cache.exists());

        AHLogReporter.onLogSystemInit();

        assertFalse(cache.exists());
    }

}
