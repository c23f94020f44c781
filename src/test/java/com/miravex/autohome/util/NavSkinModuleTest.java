package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MainTestApplication.class)
public class NavSkinModuleTest {

    /** A skin package downloaded earlier and still in its window replaces the tab icons and the bottom bar. */
    @Test
    public void storedSkinPackageReplacesTabIconsAndBottomBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getFilesDir(), "icon.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[]{"tab01", "tab02", "tab03", "tab04", "tab05"}) {
            entry(out, name + ".png", png());
            entry(out, name + "_p.png", png());
        }
        entry(out, "bar_config.json", "{\"bars\":[{\"tabindex\":-1,\"bgcolor\":\"#FF202020\"}]}".getBytes("UTF-8"));
        out.close();
        SpHelper.saveMainActivityStartTime("2024-01-01");
        SpHelper.saveMainActivityEndTime("2099-12-31");
        SpHelper.saveMainActivityFileMd5(EncryptionUtil.getFileMD5String(zip));

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).setup().get();
        Await.until("skin icons", () -> activity.getTabButton(4).getCompoundDrawables()[1] == activity.getNavSkinModule().mOwnerListsDrawable
                && activity.findViewById(com.calbedor.speed.R.id.main_bottom_layout).getBackground() instanceof ColorDrawable);

        StateListDrawable club = activity.getNavSkinModule().mClubListsDrawable;
        assertSame(club, activity.getTabButton(1).getCompoundDrawables()[1]);
        assertEquals(0xFF202020, ((ColorDrawable) activity.findViewById(com.calbedor.speed.R.id.main_bottom_layout).getBackground()).getColor());
    }

    /** The server's bottom-tab campaign renames the fourth tab and points it at the campaign's page. */
    @Test
    public void tabConfigFromServerReplacesTheFourthTab() throws Exception {
        BackendServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivityInit.EXTRA_FROM_LOGO, true)).setup().get();
        // no config received yet in this process, and the fourth tab not tapped
        MainTabChangeListener.sMainTabConfig = null;
        MainActivityInit.sIsClicked4thTab = false;
        MainTabChangeListener.requestMainTabConfig(false);
        Await.until("tab config", () -> "Car fest".contentEquals(activity.getTabButton(3).getText()));

        assertEquals("autospeedinside://rn/activity?id=carfest", activity.getTabPage(3).getText().toString());
        assertEquals("autospeedinside://rn/activity?id=carfest", MainTabInfoUtils.getTabInfoByIndex(3).get(MainTabInfoUtils.SCHEME));
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF6600);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }
}
