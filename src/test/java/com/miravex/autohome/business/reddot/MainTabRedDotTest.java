package com.miravex.autohome.business.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calbedor.net.core.Await;
import com.calbedor.speed.R;
import com.miravex.autohome.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTabRedDotTest {

    /** The corner-mark broadcast badges the "Me" tab; tapping the tab clears it. */
    @Test
    public void cornerMarkBroadcastBadgesTheMeTabUntilItIsTapped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent intent = new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT)
                .putExtra("content", "领金币").putExtra("type", 3).putExtra("tab", "user").putExtra("key", "001")
                .setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        View badge = activity.findViewById(R.id.main_badge_user);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("BADGE_TYPE_ARROW_TEXT", badge.getTag());

        activity.findViewById(R.id.main_tab_user).performClick();
        assertNull(badge.getTag());
        assertEquals(HomeTabRedHotManage.TAB_POSITION_OWNER, activity.getTabHost().getCurrentTab());
        Await.requestsLanded(); // the version check the start sent
        controller.pause().stop().destroy();
    }
}
