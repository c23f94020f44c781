package com.calbedor.channeltool;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start reads its channels from the APK's stamps; a missing stamp or an unreadable APK gives "".
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    @Test
    public void channelsComeFromTheApkStamps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "stamped.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel1_huawei"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("META-INF/channel3_hc_01"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/channel2_not_a_stamp"));
            zip.closeEntry();
        }
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        assertArrayEquals(new String[]{"huawei", "", "hc_01"},
                ChannelHelper.getChannels(app, "channel1", "channel2", "channel3"));

        app.getApplicationInfo().sourceDir = new File(app.getCacheDir(), "missing.apk").getAbsolutePath();
        assertArrayEquals(new String[]{"", ""}, ChannelHelper.getChannels(app, "channel1", "channel2"));
    }
}
