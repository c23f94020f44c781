package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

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
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).setup().get();
        final View bottom = activity.findViewById(com.calbedor.speed.R.id.main_bottom_layout);
        Await.until("skin from server", () -> activity.getNavSkinModule().mArticleListsDrawable != null
                && activity.getTabButton(0).getCompoundDrawables()[1] == activity.getNavSkinModule().mArticleListsDrawable
                && bottom.getBackground() instanceof ColorDrawable && !SpHelper.readMainActivityFileMd5().isEmpty());

        assertEquals(0xFFFFF3E0, ((ColorDrawable) bottom.getBackground()).getColor());
        assertEquals(EncryptionUtil.getFileMD5String(new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.zip")),
                SpHelper.readMainActivityFileMd5());
    }
}
