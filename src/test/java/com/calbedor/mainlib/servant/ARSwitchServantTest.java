package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class ARSwitchServantTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    private void fetch(final String expected) throws Exception {
        new ARSwitchServant().getARSwitch();
        Await.until("AR switch " + expected, () -> expected.equals(SpHelper.getString(ARUtil.KEY_AR_SWITCH, null)));
    }

    @Test
    public void storesTheSwitchOfThisVersionAndTheDefaultWithoutOne() throws Exception {
        fetch("0");
        AHClientConfig.getInstance().setAhClientVersion("9.9.9");
        fetch("1");
        assertEquals("1", SpHelper.getString(ARUtil.KEY_AR_SWITCH, null));
    }
}
