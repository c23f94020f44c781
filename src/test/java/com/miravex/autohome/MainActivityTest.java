package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.core.AHActivityEventObserver;
import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.calbedor.net.core.Await;
import com.calbedor.speed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class MainActivityTest {


    @Test
    public void bottomTabsSwitchTheirPages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(0, activity.getTabHost().getCurrentTab());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_article)).isChecked());
        assertTrue(MainActivity.getBottomLayoutHeight() > 0);

        RadioButton user = activity.findViewById(R.id.main_tab_user);
        user.performClick();
        assertEquals(4, activity.getTabHost().getCurrentTab());
        assertTrue(user.isChecked());
        ViewGroup page = activity.findViewById(android.R.id.tabcontent); // the page area above the tab bar
        assertEquals(1, page.getChildCount());
        assertEquals(MainTabInfoUtils.userScheme, ((TextView) page.getChildAt(0)).getText().toString());
        Await.requestsLanded(); // the version check the start sent
        controller.pause().stop().destroy();
    }

    /** The main screen hands an activity result to its share drawer (QQ's answer) and to the RN popup shown over it. */
    @Test
    public void activityResultsReachTheShareAndThePopup() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        final List<String> events = new ArrayList<>();
        activity.getShareDrawer().setShareInfo(new ShareInfoBean("标题", "内容", "https://m.example/a", null), null,
                new AHBaseShareDrawer.ShareCallback() {
                    public void onStart(AHBaseShareDrawer.SharePlatform platform) { events.add("start " + platform); }
                    public void onComplete(AHBaseShareDrawer.SharePlatform platform) { events.add("complete " + platform); }
                    public void onCancel(AHBaseShareDrawer.SharePlatform platform) { events.add("cancel " + platform); }
                    public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable e) { events.add("error " + platform); }
                });
        activity.getShareDrawer().onItemClick(AHBaseShareDrawer.SharePlatform.QQ, 0);
        AHActivityEventObserver.register(activity.hashCode(), new AHActivityEventObserver.AHActivityEventListener() {
            public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) { events.add("popup " + requestCode); }
            public void onNewIntent(Activity a, Intent intent) { }
        });
        Intent toQQ;
        do {
            toQQ = shadowOf(activity).getNextStartedActivity();
        } while (!"com.tencent.mobileqq".equals(toQQ.getPackage()));
        shadowOf(activity).receiveResult(toQQ, Activity.RESULT_OK, new Intent());
        AHActivityEventObserver.unregister(activity.hashCode());
        assertEquals("[start QQ, complete QQ, popup 10103]", events.toString());
        Await.requestsLanded(); // the version check the start sent
        controller.destroy();
    }
}
