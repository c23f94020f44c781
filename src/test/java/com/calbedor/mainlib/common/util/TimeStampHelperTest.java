package com.calbedor.mainlib.common.util;

import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.net.core.Await;
import com.miravex.autohome.servant.DynamicStartupServant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TimeStampHelperTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static long serverSecondsAhead() {
        return Long.parseLong(TimeStampHelper.getTimeStamp()) - System.currentTimeMillis() / 1000;
    }

    @Test
    public void serverTimeFollowsTheOffsetTheStartupSettingsBring() throws Exception {
        // A stale offset from an earlier run: the server clock an hour ahead.
        SpHelper.commitClubSubTimeStamp(3600);
        TimeStampHelper.updateTimeStamp();
        assertTrue(Math.abs(serverSecondsAhead() - 3600) <= 2);

        TimeStampHelper.initUpdateMonitor();
        new DynamicStartupServant().requestStartupSettings(RuntimeEnvironment.getApplication());
        // The replacement server's clock is this machine's: the new offset is about 0.
        Await.until("new server time", () -> Math.abs(serverSecondsAhead()) <= 2);
    }
}
