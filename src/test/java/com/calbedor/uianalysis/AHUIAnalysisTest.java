package com.calbedor.uianalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AHUIAnalysisTest {

    /** Notes "fore" and "back" in events as the app switches. */
    private static AHUIAnalysis.AppForeBackSwitchListener switchesInto(final List<String> events) {
        return new AHUIAnalysis.AppForeBackSwitchListener() {
            @Override
            public void onAppSwitchToForeground() {
                events.add("fore");
            }

            @Override
            public void onAppSwitchToBackground() {
                events.add("back");
            }
        };
    }

    @Test
    public void appSwitchesAndCurrentPagesReachTheListeners() {
        final List<String> events = new ArrayList<>();
        AHUIAnalysis analysis = AHUIAnalysis.getInstance();
        analysis.init(RuntimeEnvironment.getApplication());
        AHUIAnalysis.AppForeBackSwitchListener switches = switchesInto(events);
        final Activity[] current = new Activity[1];
        AHUIAnalysis.ChangeCurrPageContainer pages = new AHUIAnalysis.ChangeCurrPageContainer() {
            @Override
            public void onChangeCurrActivity(Activity currActivity) {
                current[0] = currActivity;
            }

            @Override
            public void onChangeCurrFragment(Fragment currFragment) {
                events.add("fragment");
            }
        };
        analysis.addAppForeBackSwitchListener(switches);
        analysis.addAppChangePageContainerListener(pages);

        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.get().getSupportFragmentManager().beginTransaction().add(new Fragment(), "page").commitNow();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.pause().stop();
        second.resume();
        assertSame(second.get(), current[0]);
        second.pause().stop();

        // Moving between the app's own pages is no switch; only leaving and coming back are.
        assertEquals("[fore, fragment, back]", events.toString());
        analysis.setPluginParser(new IPluginParser() {
            @Override
            public String getPluginPackageName(String pageClassName) {
                return pageClassName.startsWith("android.app.") ? "com.calbedor.plugin.demo" : null;
            }
        });
        assertEquals("com.calbedor.plugin.demo", analysis.getCurrPluginPackageName());
        analysis.remAppForeBackSwitchListener(switches);
        analysis.remAppChangePageContainerListener(pages);
    }

    /** Turning the screen recreates the only page: that is neither leaving the app nor coming back. */
    @Test
    public void rotatingTheOnlyPageIsNoSwitch() {
        final List<String> events = new ArrayList<>();
        AHUIAnalysis analysis = AHUIAnalysis.getInstance();
        analysis.init(RuntimeEnvironment.getApplication());
        AHUIAnalysis.AppForeBackSwitchListener switches = switchesInto(events);
        analysis.addAppForeBackSwitchListener(switches);

        Robolectric.buildActivity(Activity.class).setup().recreate();

        assertEquals("[fore]", events.toString());
        analysis.remAppForeBackSwitchListener(switches);
    }
}
