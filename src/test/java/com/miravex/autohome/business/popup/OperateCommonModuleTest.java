package com.miravex.autohome.business.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.speed.R;
import com.miravex.autohome.AHApplication;
import com.miravex.autohome.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class OperateCommonModuleTest {

    /**
     * Runs the main looper with the real clock for the time given or until the path has `count`
     * requests, closing each popup that shows as a user would.
     */
    private static int awaitRequests(BackendServer server, String path, int count, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                && server.received(path).size() < count; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View exit = dialog.isShowing() ? dialog.findViewById(R.id.operate_pop_exit_layout) : null;
                exit = exit == null && dialog.isShowing() ? dialog.findViewById(R.id.closeview) : exit;
                if (exit != null) {
                    exit.performClick();
                }
            }
        }
        return server.received(path).size();
    }

    /**
     * The main screen of a user who allows location: the server's picture popup for tab 0 is made
     * and fetches its picture at once; the one aimed at tab 2 waits until the user opens tab 2.
     */
    @Test
    public void picturePopupsComeOnTheirTab() throws Exception {
        BackendServer server = BackendServer.start();
        PopHelper.resetStaticResource(); // as each start's splash does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int tab0 = server.received("/pop/8101.png").size();
        int tab2 = server.received("/pop/8301.png").size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(tab0 + 1, awaitRequests(server, "/pop/8101.png", tab0 + 1, 20000));
        assertEquals(tab2, awaitRequests(server, "/pop/8301.png", Integer.MAX_VALUE, 4000));
        main.get().findViewById(R.id.main_tab_car).performClick();
        assertEquals(tab2 + 1, awaitRequests(server, "/pop/8301.png", tab2 + 1, 10000));
        main.destroy();
    }
}
