package com.miravex.autohome.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.AHCrashAnalysis;
import com.calbedor.ahcrashanalysis.ICrashEventListener;
import com.calbedor.common.ahfloat.utils.FloatSettings;
import com.calbedor.framework.core.Globals;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.speed.R;
import com.miravex.autohome.debug.floatview.FloatEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class DebugToolsTest {
    private android.app.Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        Globals.setApplication(app);
    }

    private List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String allText() {
        List<String> out = new ArrayList<>();
        for (View view : windows()) {
            texts(view, out);
        }
        return String.join("\n", out);
    }

    private TextView find(String prefix) {
        for (View view : windows()) {
            TextView found = find(view, prefix);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + prefix);
    }

    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void floatPanelListsPvAndAbTestsAndATestsPaths() throws Exception {
        Robolectric.buildActivity(FloatEnterActivity.class).setup();
        assertTrue(FloatSettings.getFloatFlag(app));
        Await.until("lists", () -> allText().contains("speed_main_tab_pv") && allText().contains("ab-1001"));
        find("ab-1001").performClick();
        Await.until("paths", () -> allText().contains("p-video-play"));
        assertFalse(allText().contains("p-main"));

        find("A/B & PV").performClick();
        assertFalse(allText().contains("ab-1001"));
        assertFalse(FloatSettings.getFloatFlag(app));
    }

    @Test
    public void floatingButtonOpensPvPanelWhichListsReportsNewestFirst() {
        SharedPreferencesHelper.setPvEventIdFlag(true);
        SharedPreferencesHelper.setServiceFloatingShow();
        Robolectric.buildService(ServiceFloating.class).create();
        find("DEBUG").performClick();
        assertTrue(ServiceFloating.popIsShowing());

        UmsParams params = new UmsParams();
        params.put("id", "7");
        PVEventMonitor.instance().onPostDurationPvEvent("ev1", "Page1", params);
        PVEventMonitor.instance().onPostDurationPvEvent("ev2", "Page2", null);
        PVEventMonitor.instance().onPostDurationPvEvent("ev3", "Page3", params);
        String duration = allText();
        assertTrue(duration.indexOf("ev3") < duration.indexOf("ev1"));
        assertFalse(duration.contains("ev2"));
        assertTrue(duration.contains("第2次上报"));

        find("DEBUG").performClick();
        assertFalse(ServiceFloating.popIsShowing());
        assertFalse(allText().contains("ev1"));
    }

    @Test
    public void memoryTestPageOpensDemoAndReportsTestNativeCrash() {
        final List<Map<String, Object>> crashes = new ArrayList<>();
        AHCrashAnalysis.getInstance().init(app, Collections.<String>emptyList(), null, new ICrashEventListener() {
            @Override
            public void onHandleCrash(Throwable throwable, Map<String, Object> crashInfo) {
                crashes.add(crashInfo);
            }

            @Override
            public void onReceivedCrash(Throwable throwable, Map<String, Object> crashInfo) {
            }

            @Override
            public void onError(Map<String, Object> errorInfo) {
            }
        });
        MemoryTestActivity activity = Robolectric.buildActivity(MemoryTestActivity.class).setup().get();
        activity.findViewById(R.id.start_new_demo_activity).performClick();
        assertEquals(ActivityRecycleTestDemo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.test_native_crash).performClick();
        assertEquals(1, crashes.size());
        assertTrue(String.valueOf(crashes.get(0).get("crash_crashInfo")).contains("SIGSEGV"));
    }
}
