package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GetAliPayAuthInfoServantTest {

    @Test
    public void anHttpErrorReachesTheListenersFailure() throws Exception {
        BackendServer.start();
        final AtomicReference<AHError> failure = new AtomicReference<>();
        new GetAliPayAuthInfoServant().getAuthInfo(new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom from, Object tag) {
                throw new AssertionError("no data expected: " + data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                failure.set(error);
            }
        });
        Await.until("failure", () -> failure.get() != null);
        assertEquals(404, failure.get().errorcode);
    }
}
