package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.calbedor.net.core.Await;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class NavSkinModuleTest {

    /** The skin the server offers is downloaded, checked against its MD5 and shown on the tabs and the bottom bar. */
    @Test
    public void skinFromServerIsDownloadedAndShown() throws Exception {
        BackendServer.start();
        SpHelper.saveMainActivityFileMd5("");
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.zip").delete();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).create();
        final View bottom = controller.get().findViewById(com.calbedor.speed.R.id.main_bottom_layout);
        final TextView article = controller.get().findViewById(com.calbedor.speed.R.id.main_tab_article);
        final Drawable defaultIcon = article.getCompoundDrawables()[1]; // the skin is shown through the main looper: not yet
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        Await.until("skin from server", () -> article.getCompoundDrawables()[1] != defaultIcon
                && bottom.getBackground() instanceof ColorDrawable && !SpHelper.readMainActivityFileMd5().isEmpty());

        assertEquals(0xFFFFF3E0, ((ColorDrawable) bottom.getBackground()).getColor());
        assertEquals(EncryptionUtil.getFileMD5String(new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.zip")),
                SpHelper.readMainActivityFileMd5());
        Await.requestsLanded(); // the version check the start sent
        controller.pause().stop().destroy();
    }
}
