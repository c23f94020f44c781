package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Await;
import com.miravex.autohome.business.popup.util.AHCarFloatViewManager;
import com.miravex.autohome.util.MainActivityInit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Semaphore;

import stubs.server.BackendServer;

/** Pictures of the main screen from the app's start: the campaign tab's icon and the login guide's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AHApplication.class)
public class MainScreenPicturesTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    @Test
    public void campaignTabIconAndLoginGuidePictureShow() throws Exception {
        // The manager is one for the process: this test's start is the first that asks for the guide.
        AHCarFloatViewManager manager = AHCarFloatViewManager.getInstance();
        Object servant = ReflectionHelpers.getField(manager, "userGrowthLoginSignServant");
        boolean showed = ReflectionHelpers.getField(manager, "isUserLoginGuideShowed");
        ReflectionHelpers.setField(manager, "userGrowthLoginSignServant", null);
        ReflectionHelpers.setField(manager, "isUserLoginGuideShowed", false);
        BackendServer.start();
        PopHelper.resetStaticResource(); // as the splash starts the popup queue
        MainTabChangeListener.getMainTabConfig(); // as the splash asks for it
        AHABTesting.get().requestConfig(); // as the splash asks for it
        PopHelper.resetStaticResource(); // as the splash does
        Await.until("the A/B versions", () -> SdkUtil.getSdkABVersion("usergrowth_login_guide_popups_android_switch") != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).setup();
        final Activity activity = controller.get();
        final TextView fourthTab = (TextView) activity.findViewById(com.calbedor.speed.R.id.main_tab_find);
        Await.until("the campaign tab's animation", () -> fourthTab.getCompoundDrawables()[1] instanceof LottieDrawable);

        // The login guide holds its popup slot while it shows its picture; closing it lets the queue go on.
        // The campaign popup (slot 151, the first in line) may come first: the user closes it, and the guide's turn comes.
        // Time goes on meanwhile: the campaign's scheduler shows its popup a second after it gets the slot.
        Await.until("the login guide", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View exit = dialog.isShowing() ? dialog.findViewById(com.calbedor.speed.R.id.operate_pop_exit_layout) : null;
                if (exit != null) {
                    exit.performClick();
                }
            }
            return guide() != null;
        });
        Dialog guide = guide();
        final ImageView picture = (ImageView) guide.findViewById(com.calbedor.speed.R.id.av_image);
        Await.until("the guide's picture", () -> picture.getDrawable() != null);
        assertEquals(AHCarFloatViewManager.USERGROWTH_USER_LOGIN_GUIDE_ID, PopHelper.getCurrentPopId());
        assertTrue(guide.findViewById(com.calbedor.speed.R.id.closeview).performClick());
        assertFalse(guide.isShowing());
        assertNotEquals(AHCarFloatViewManager.USERGROWTH_USER_LOGIN_GUIDE_ID, PopHelper.getCurrentPopId());
        Await.requestsLanded(); // the version check the start sent
        controller.destroy();
        ReflectionHelpers.setField(manager, "userGrowthLoginSignServant", servant);
        ReflectionHelpers.setField(manager, "isUserLoginGuideShowed", showed);
    }

    /** A later launch in the same process gets the campaign's tab icon at once from the image cache: it stays on the tab. */
    @Test
    public void campaignTabIconShowsWhenCached() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the campaign's tab config", SpHelper::getUserCarConfigState);
        Await.requestsLanded(); // the version check the start sent
        controller.destroy();
        Semaphore skin = new Semaphore(0);
        ColdStartupUtil.post(skin::acquireUninterruptibly); // the skin's icons, which also cover the tab, wait
        try {
            for (int launch = 0; launch < 2; launch++) { // the icon is fetched, then cached
                controller = Robolectric.buildActivity(MainActivity.class).setup();
                final TextView fourthTab = (TextView) controller.get().findViewById(com.calbedor.speed.R.id.main_tab_find);
                Await.until("the campaign's tab icon", () -> fourthTab.getCompoundDrawables()[1] instanceof BitmapDrawable);
                Await.requestsLanded(); // the version check the start sent
                controller.destroy();
            }
        } finally {
            skin.release();
        }
    }

    private static Dialog guide() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(com.calbedor.speed.R.id.av_image) != null) {
                return dialog;
            }
        }
        return null;
    }
}
