package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class SchemeJumpModuleTest {

    private static MainActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra(MainActivityInit.EXTRA_FROM_LOGO, true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A tab-switch link opens the named tab with the page its scheme names. */
    @Test
    public void tabSwitchLinkOpensTheTab() {
        MainActivity activity = open("autospeedinside://apptabswitch?tab=user&scheme=" + Uri.encode(MainTabInfoUtils.userScheme + "?from=push"));
        assertEquals(4, activity.getTabHost().getCurrentTab());
        assertEquals(MainTabInfoUtils.userScheme + "?from=push", activity.getTabPage(4).getText().toString());
    }

    /** Content links leave the main screen for their page, pinned to this app; a spec's picture list keeps its spec. */
    @Test
    public void contentLinksStartTheirPages() {
        MainActivity activity = open("autospeedinside://articledetail?newsid=42");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("autospeedinside://articledetail?newsid=42", started.getDataString());
        assertEquals(activity.getPackageName(), started.getPackage());
        assertEquals(0, activity.getTabHost().getCurrentTab());

        activity = open("autospeedinside://specpicture?specid=9&frometype=1");
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("9", page.getQueryParameter("specid"));
        assertEquals("1", page.getQueryParameter("frometype"));
    }
}
