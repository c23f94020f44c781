package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.calbedor.speed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class MainActivityTest {


    @Test
    public void bottomTabsSwitchTheirPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(0, activity.getTabHost().getCurrentTab());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_article)).isChecked());
        assertTrue(MainActivity.getBottomLayoutHeight() > 0);

        RadioButton user = activity.findViewById(R.id.main_tab_user);
        user.performClick();
        assertEquals(4, activity.getTabHost().getCurrentTab());
        assertTrue(user.isChecked());
        assertEquals(MainTabInfoUtils.userScheme, ((TextView) activity.getTabHost().getCurrentView()).getText().toString());
        controller.pause().stop().destroy();
    }
}
