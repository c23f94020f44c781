package com.miravex.autohome.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.audit.AuditStateManager;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CookieCleanManagement;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.AHConstant;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicStartupServantTest {

    @Test
    public void appliesTheStartupSettings() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AuditStateManager.get().setIsInAuditState(true);

        new DynamicStartupServant().requestStartupSettings(RuntimeEnvironment.getApplication());
        // The reply's settings apply in order: the audit state, then the cookie lists.
        Await.until("startup settings", () -> !AuditStateManager.get().isInAuditState()
                && !CookieCleanManagement.getCookie("black_list").isEmpty());

        assertEquals("1.8.0", AHClientConfig.getInstance().getAhClientServerVersion());
        assertEquals("https://download.carportal.example/speed/speed-latest.apk", AHConstant.APK_DOWNLOAD_URL);
        assertFalse(AuditStateManager.get().isInAuditState());
        assertEquals(1, SpHelper.getInt("jingxuan_intelligent_recommendation_key", 0));
        assertTrue(CookieCleanManagement.getCookie("white_list").get(0).names.contains("app_sign"));
        assertEquals(".ads.example", CookieCleanManagement.getCookie("black_list").get(0).domain);
    }
}
