package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.bean.AlertEntity;
import com.calbedor.mainlib.common.bean.UpdateVersionInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AttachedApp;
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

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class VersionCheckServantsTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    /** Asks the version check and the alert list; each answer is summed up in results. */
    private void check() throws Exception {
        results.clear();
        new CheckVersionServant().checkVersion(new ResponseListener<UpdateVersionInfo>() {
            @Override
            public void onReceiveData(UpdateVersionInfo info, EDataFrom from, Object tag) {
                results.add("update " + info.getIsUpdate() + " " + info.getNewversion());
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                results.add("check failed");
            }
        });
        new AlertServant().getRequestParams(new ResponseListener<ArrayList<AlertEntity>>() {
            @Override
            public void onReceiveData(ArrayList<AlertEntity> alerts, EDataFrom from, Object tag) {
                StringBuilder text = new StringBuilder("alerts");
                for (AlertEntity alert : alerts) {
                    text.append(' ').append(alert.getType()).append(alert.isUpdate() ? "!" : "")
                            .append('/').append(alert.getBtnList().size());
                }
                results.add(text.toString());
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                results.add("alerts failed");
            }
        });
        Await.until("both replies", () -> results.size() == 2);
        java.util.Collections.sort(results);
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndItsAlert() throws Exception {
        check();
        assertEquals("[alerts 1!/3 3/2, update 1 1.8.0]", results.toString());
    }

    @Test
    public void theLatestVersionGetsNoUpdateAlert() throws Exception {
        AHClientConfig.getInstance().setAhClientVersion("1.8.0");
        check();
        assertEquals("[alerts 3/2, update 0 ]", results.toString());
    }

    @Test
    public void aRefusedRequestIsAFailure() throws Exception {
        AHClientConfig.getInstance().setAhClientVersion("");
        check();
        assertEquals("[alerts failed, check failed]", results.toString());
    }
}
