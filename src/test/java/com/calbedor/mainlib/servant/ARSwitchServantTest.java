package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class ARSwitchServantTest {
    private final AtomicInteger replies = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AHBaseServant.registerObserver(new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object data, EDataFrom from, Object tag) {
                if (String.valueOf(tag).contains("arswitch")) {
                    replies.incrementAndGet();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                onReceiveData(null, null, tag);
            }
        });
    }

    @After
    public void tearDown() {
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    private void fetch() throws Exception {
        final int before = replies.get();
        new ARSwitchServant().getARSwitch();
        Await.until("AR switch", () -> replies.get() > before);
    }

    @Test
    public void storesTheSwitchOfThisVersion() throws Exception {
        fetch();
        assertEquals("0", SpHelper.getString(ARUtil.KEY_AR_SWITCH, null));
    }

    @Test
    public void aReplyWithoutResultKeepsTheDefault() throws Exception {
        fetch();
        AHClientConfig.getInstance().setAhClientVersion("9.9.9");
        fetch();
        assertEquals("1", SpHelper.getString(ARUtil.KEY_AR_SWITCH, null));
    }
}
