package com.miravex.autohome.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.safeguard.CrashResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class CrashUploadServantTest {

    private static CrashResponse report(int fastCrashes, String trace) throws Exception {
        final AtomicReference<CrashResponse> received = new AtomicReference<>();
        new CrashUploadServant().requestCrashResp(fastCrashes, trace, new ResponseListener<CrashResponse>() {
            @Override
            public void onReceiveData(CrashResponse data, EDataFrom from, Object tag) {
                received.set(data);
            }
        });
        Await.until("roll-back answer", () -> received.get() != null);
        return received.get();
    }

    @Test
    public void rollsBackOnlyAtTheFastCrashThreshold() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());

        CrashResponse first = report(2, "java.lang.IllegalStateException at A.b");
        CrashResponse second = report(3, "java.lang.IllegalStateException at A.b");

        assertEquals(0, first.returncode);
        assertFalse(first.result.rollback);
        assertTrue(second.result.rollback);
        assertEquals(2, second.result.reports);
    }
}
