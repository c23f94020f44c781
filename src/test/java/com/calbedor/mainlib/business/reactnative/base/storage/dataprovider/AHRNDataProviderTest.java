package com.calbedor.mainlib.business.reactnative.base.storage.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calbedor.mainlib.business.reactnative.module.AHRNDataProviderModule;
import com.calbedor.mainlib.business.reactnative.utils.AHRNDataProviderHelper;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** An RN page's data fetched through the data-provider module from the apis its bundle's config lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHRNDataProviderTest {
    private final List<String> results = new ArrayList<>();

    private Promise promise() {
        return new Promise() {
            @Override public void resolve(Object value) { results.add("ok:" + value); }
            @Override public void reject(String code, String message) { results.add("fail:" + message); }
            @Override public void reject(String code, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail:" + message); }
            @Override public void reject(String message) { results.add("fail:" + message); }
            @Override public void reject(Throwable e) { results.add("fail:" + e); }
        };
    }

    private String fetch(AHRNDataProviderModule module, String scheme) throws Exception {
        results.clear();
        module.fetch(scheme, promise());
        Await.until("promise settled", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !results.isEmpty();
        });
        return results.get(0);
    }

    @Test
    public void pageDataComesFromTheApisOfItsConfig() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File config = File.createTempFile("dataprovider", ".config");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("{\"configs\":[{\"url\":\"rn://Car/Home\",\"apis\":["
                    + "\"https://app.example/comm_v1.0.0/ashx/getappdomainname.json\","
                    + "\"https://app.example/speed/config/httpsconfig\"]},"
                    + "{\"url\":\"rn://Car/Broken\",\"apis\":[\"https://app.example/no/such/api\"]}]}");
        }
        AHRNDataProviderHelper.install(app, "Car", "1.0", config.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        AHRNDataProviderModule module = new AHRNDataProviderModule(context);

        String home = fetch(module, "rn://Car/Home?from=tab");
        assertTrue(home, home.startsWith("ok:"));
        JSONObject data = new JSONObject(home.substring(3));
        assertEquals(0, data.getInt("returncode"));
        assertEquals(2, data.getJSONArray("result").length());
        assertTrue(data.getJSONArray("result").getJSONObject(0).getJSONObject("result").has("list"));

        assertEquals("fail:获取不到对应数据", fetch(module, "rn://Car/Broken"));
    }
}
