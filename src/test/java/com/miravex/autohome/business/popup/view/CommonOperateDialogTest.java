package com.miravex.autohome.business.popup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.view.plugin.AHBaseRemoteView;
import com.calbedor.mainlib.business.view.plugin.AHRemoteViewLoader;
import com.calbedor.mainlib.business.view.plugin.ViewMessageListener;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Await;
import com.calbedor.speed.R;
import com.miravex.autohome.AHApplication;
import com.miravex.autohome.business.popup.OperatePopListener;
import com.miravex.autohome.business.popup.bean.OperateNewBean;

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

import stubs.server.BackendServer;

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

    /** A logged-in user's tap on a picture popup with a web link opens it with the user's token, encoded, after its query. */
    @Test
    @Config(application = AHApplication.class)
    public void picturePopupWebLinkCarriesTheEncodedToken() {
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, 7)
                .putString(UserHelper.KEY_USER_TOKEN, "tk+7/a==").commit();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        String scheme = "autospeed://newpop/imagepop?picurl=https%3A%2F%2Fimg.carportal.example%2Fpop%2F1.png"
                + "&targeturl=https%3A%2F%2Fm.carportal.example%2Fact%3Fid%3D1";
        AHBaseRemoteView popup = AHRemoteViewLoader.getPluginView(host.get(), scheme);
        popup.setData(scheme);

        popup.findViewById(R.id.operate_pop_img).performClick();
        Uri opened = shadowOf(host.get()).getNextStartedActivity().getData();
        assertEquals("https://m.carportal.example/act?id=1&auth=tk%2B7%2Fa%3D%3D", opened.getQueryParameter("url"));
        host.destroy();
    }

    /** An operation picture popup without a link closes on a tap on the picture. */
    @Test
    @Config(application = AHApplication.class)
    public void operatePictureWithoutLinkClosesOnTap() throws Exception {
        BackendServer.start();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        OperateNewBean.ResourcedataBean bean = new OperateNewBean.ResourcedataBean();
        bean.msgid = "901";
        bean.picurl = "https://img.carportal.example/pop/8101.png";
        final AHOperateDialog dialog = new AHOperateDialog(host.get(), R.style.operate_dialog);
        dialog.setupView(bean);
        dialog.renderingDialog(bean, 0);
        final List<Boolean> exits = new ArrayList<>();
        dialog.setImgClickListener(new OperatePopListener() {
            @Override
            public void switchTabActivity(int currentTab) {
            }

            @Override
            public void cleanWhenHotBoot(boolean isHotBoot) {
            }

            @Override
            public void operateRnPopExitClick(boolean isExit) {
            }

            @Override
            public void operateDialogExitClick(boolean isExit) {
                exits.add(isExit);
            }

            @Override
            public void operateDealPriceExitClick(boolean isExit) {
            }
        });
        Await.until("the popup", dialog::isShowing);

        dialog.findViewById(R.id.operate_show_img).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[true]", exits.toString());
        host.destroy();
    }
}
