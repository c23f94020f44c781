package com.calbedor.statisticsanalytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.net.core.Await;
import com.calbedor.statisticsanalytics.common.UmsCache;
import com.calbedor.ums.common.AHASActivityLifecycleCallbacks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.LogUploadHandler;

@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    private JSONObject recordOf(List<String> records, String type, String key, String value) throws Exception {
        for (String record : records) {
            JSONObject json = new JSONObject(record);
            if (type.equals(json.getString("type")) && value.equals(json.optString(key))) {
                return json;
            }
        }
        throw new AssertionError("no " + type + " record with " + value + " in " + records);
    }

    @Test
    public void pagesViewsAndEventsAreUploadedToTheBackEndAndLeaveTheQueue() throws Exception {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Bound first: initSDK's base-info record is built on a worker thread.
        String user = String.valueOf(System.nanoTime());
        com.calbedor.ums.UmsAgent.bindUserIdentifier(app, user, null);
        com.calbedor.ums.UmsAgent.initSDK(app);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AHASActivityLifecycleCallbacks());
        Robolectric.buildActivity(Activity.class).setup().pause();

        UmsParams umsParams = new UmsParams();
        umsParams.put("objectid", user, 1);
        HashMap<String, String> params = umsParams.getHashMap();
        com.calbedor.ums.UmsAgent.postPVBegin(app, "article_pv", "article" + user, null, params);
        com.calbedor.ums.UmsAgent.postEvent(app, "article", "share_click" + user, params, null);
        com.calbedor.ums.UmsAgent.postPVEnd(app, "article_pv", "article" + user);

        com.calbedor.ums.UmsAgent.uploadLog(app);
        Await.until("upload", () -> LogUploadHandler.received("/ums/postlogs").toString().contains("share_click" + user));
        Await.until("cache emptied", () -> UmsCache.readLines(app).isEmpty());

        List<String> records = LogUploadHandler.received("/ums/postlogs");
        recordOf(records, "baseinfo", "useridentifier", user);
        JSONObject pv = recordOf(records, "pv", "eventid", "article" + user);
        assertEquals(user, pv.getJSONObject("params").getString("objectid#1"));
        recordOf(records, "event", "eventid", "share_click" + user);
        recordOf(records, "tracpage", "activity", "Activity");
    }
}
