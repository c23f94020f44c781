package com.miravex.autohome.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class FraudServantTest {

    @Test
    public void sendsTheFraudReportForm() throws Exception {
        final BackendServer server = BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final int before = server.received("/fp/v1.0/app/send").size();

        new FraudServant().sendFraud(RuntimeEnvironment.getApplication(), "sm", null);
        Await.until("fraud report", () -> server.received("/fp/v1.0/app/send").size() > before);

        Exchange report = server.received("/fp/v1.0/app/send").get(before);
        assertEquals("POST", report.method);
        assertEquals("sm", report.form.get("supplier"));
        assertEquals("", report.form.get("token"));
        assertEquals("login", report.form.get("business"));
    }
}
