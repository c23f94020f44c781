package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.calbedor.net.core.Await;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class SchemeJumpModuleTest {

    private final List<ActivityController<MainActivity>> mOpened = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        Await.requestsLanded(); // the version check the start sent
        for (ActivityController<MainActivity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open(String uri) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private MainActivity open(Intent intent) {
        intent.putExtra(MainActivityInit.EXTRA_FROM_LOGO, true);
        mOpened.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return mOpened.get(mOpened.size() - 1).get();
    }

    /** The next page started for a link (the start's permission request page has none). */
    private static Intent nextPage(MainActivity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && started.getData() == null);
        return started;
    }

    /** A tab-switch link opens the named tab with the page its scheme names. */
    @Test
    public void tabSwitchLinkOpensTheTab() {
        MainActivity activity = open("autospeedinside://apptabswitch?tab=user&scheme=" + Uri.encode(MainTabInfoUtils.userScheme + "?from=push"));
        assertEquals(4, activity.getTabHost().getCurrentTab());
        assertEquals(MainTabInfoUtils.userScheme + "?from=push", ((TextView) activity.getTabHost().getCurrentView()).getText().toString());
    }

    /** Content links leave the main screen for their page, pinned to this app; a spec's picture list keeps its spec. */
    @Test
    public void contentLinksStartTheirPages() {
        MainActivity activity = open("autospeedinside://articledetail?newsid=42");
        Intent started = nextPage(activity);
        assertEquals("autospeedinside://articledetail?newsid=42", started.getDataString());
        assertEquals(activity.getPackageName(), started.getPackage());
        assertEquals(0, activity.getTabHost().getCurrentTab());

        activity = open("autospeedinside://specpicture?specid=9&frometype=1");
        Uri page = nextPage(activity).getData();
        assertEquals("9", page.getQueryParameter("specid"));
        assertEquals("1", page.getQueryParameter("frometype"));
    }

    /** A link written without "//" has no host: it is handed on to its page like any other. */
    @Test
    public void linkWithoutHostIsHandedOn() {
        MainActivity activity = open("autospeedinside:articledetail?newsid=42");
        assertEquals("autospeedinside:articledetail?newsid=42", nextPage(activity).getDataString());
    }

    /** A push names the tab to come back to: its page opens and the main screen is left on that tab. */
    @Test
    public void pushLinkReturnsToItsTab() {
        PushEntity push = new PushEntity();
        push.setId("t1");
        push.setScheme("autospeedinside://videodetail?newsid=5");
        Map<String, String> data = new HashMap<>();
        data.put("BasicFrame", "{\"j\":\"owner_push\"}");
        push.setData(data);
        MainActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(push.getScheme())).putExtra("pushentity", push));

        assertEquals(push.getScheme(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(4, activity.getTabHost().getCurrentTab());
    }
}
