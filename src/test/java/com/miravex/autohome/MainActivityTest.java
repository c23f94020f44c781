package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.utils.MainTabInfoUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class MainActivityTest {


    @Test
    public void bottomTabsSwitchTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, activity.getTabHost().getCurrentTab());
        assertTrue(activity.getTabButton(0).isChecked());
        assertTrue(MainActivity.getBottomLayoutHeight() > 0);

        activity.getTabButton(4).performClick();
        assertEquals(4, activity.getTabHost().getCurrentTab());
        assertTrue(activity.getTabButton(4).isChecked());
        assertEquals(activity.getTabPage(4), activity.getTabHost().getCurrentView());
        assertEquals(MainTabInfoUtils.userScheme, activity.getTabPage(4).getText().toString());
    }
}
