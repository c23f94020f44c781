package com.miravex.autohome.business.popup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.plugin.AHBaseRemoteView;
import com.calbedor.mainlib.business.view.plugin.AHRemoteViewLoader;
import com.calbedor.mainlib.business.view.plugin.ViewMessageListener;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.speed.R;
import com.miravex.autohome.AHApplication;

import org.junit.Rule;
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
public class CommonOperateDialogTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    /** An operation popup shows only in portrait and goes away when the screen turns to landscape. */
    @Test
    public void popupShowsInPortraitAndClosesOnLandscape() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonOperateDialog dialog = new CommonOperateDialog(host, R.style.usegrowth_notify_dialog);
        dialog.addContentView(new TextView(host));
        assertTrue(dialog.showDialog());
        assertTrue(dialog.isShowing());

        Configuration landscape = new Configuration(host.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().onConfigurationChanged(landscape);
        assertFalse(dialog.isShowing());
        assertFalse(new CommonOperateDialog(host, R.style.usegrowth_notify_dialog).showDialog());
    }

    /** A server picture popup lays out its picture with the close button below; a tap on the picture opens its link and closes it. */
    @Test
    @Config(application = AHApplication.class)
    public void picturePopupOpensItsLink() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        String scheme = "autospeed://newpop/imagepop?picurl=https%3A%2F%2Fimg.carportal.example%2Fpop%2F1.png"
                + "&targeturl=autospeed%3A%2F%2Farticle%3Fid%3D8101";
        AHBaseRemoteView popup = AHRemoteViewLoader.getPluginView(host.get(), scheme);
        final List<Integer> messages = new ArrayList<>();
        popup.setViewMessageListener(new ViewMessageListener() {
            @Override
            public void onNotification(int what, Object object) {
                messages.add(what);
            }
        });
        popup.setData(scheme);
        CommonOperateDialog dialog = new CommonOperateDialog(host.get(), R.style.usegrowth_notify_dialog);
        dialog.addContentView(popup);
        assertTrue(dialog.showWithoutAnim());
        shadowOf(Looper.getMainLooper()).idle();
        View picture = popup.findViewById(R.id.operate_pop_img);
        View close = popup.findViewById(R.id.operate_pop_exit_layout);
        assertTrue(picture.getWidth() > 0 && close.getTop() >= picture.getBottom());

        picture.performClick();
        assertEquals("autospeedinside://article?id=8101", shadowOf(host.get()).getNextStartedActivity().getDataString());
        assertEquals(4, (int) messages.get(messages.size() - 1));
        host.destroy();
    }
}
