package com.miravex.autohome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.net.core.Await;
import com.miravex.autohome.business.popup.bean.LoginSignConfig;
import com.miravex.autohome.business.popup.util.AHCarFloatViewManager;
import com.miravex.autohome.util.MainActivityInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/** Pictures of the main screen from the app's start: the campaign tab's icon and the login guide. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AHApplication.class)
public class MainScreenPicturesTest {

    @Test
    public void campaignTabIconAndLoginGuidePictureShow() throws Exception {
        BackendServer.start();
        PopHelper.resetStaticResource(); // as the splash starts the popup queue
        MainTabChangeListener.getMainTabConfig(); // as the splash asks for it
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).setup();
        final Activity activity = controller.get();
        final TextView fourthTab = (TextView) activity.findViewById(com.calbedor.speed.R.id.main_tab_find);
        Await.until("the campaign tab's animation", () -> fourthTab.getCompoundDrawables()[1] instanceof LottieDrawable);

        // The login guide holds its popup slot while it shows its picture; closing it lets the queue go on.
        final LoginSignConfig config = new LoginSignConfig();
        config.setImageurl("https://img.carportal.example/layer/sign_in.png");
        config.setJumpurl("autospeed://login?from=sign_in_layer");
        Await.until("the popup slot", () -> PopHelper.isCurrentPopNone());
        PopHelper.requestShow(AHCarFloatViewManager.USERGROWTH_USER_LOGIN_GUIDE_ID, new Callback() {
            @Override
            public Activity getContext() {
                return activity;
            }

            @Override
            public boolean onShowSuccess() {
                AHCarFloatViewManager.getInstance().showUserLoginGuideNew(config);
                return true;
            }

            @Override
            public void onShowRejected(int errorCode, String message) {
            }
        });
        Await.until("the login guide", () -> guide() != null);
        Dialog guide = guide();
        final ImageView picture = (ImageView) guide.findViewById(com.calbedor.speed.R.id.av_image);
        Await.until("the guide's picture", () -> picture.getDrawable() != null);
        assertTrue(guide.findViewById(com.calbedor.speed.R.id.closeview).performClick());
        assertFalse(guide.isShowing());
        assertTrue(PopHelper.isCurrentPopNone());
        controller.destroy();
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
