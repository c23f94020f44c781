package com.miravex.autohome.business.popup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonClipboardManagerTest {

    private Application app;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void inviteCodeIsTheTextBetweenTheMarkers() {
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Open the app: AUTOSPEEDk9Xc2AUTOSPEED and get coins"));
        assertEquals("k9Xc2", new CommonClipboardManager(app).fetchClipboardData());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "no code here AUTOSPEED"));
        assertEquals("", new CommonClipboardManager(app).fetchClipboardData());
    }

    @Test
    public void aCodeAlreadyRecordedIsDroppedAndTheClipboardWiped() {
        AHSpOperateHelper.commitString("user_growth_clipboard_record", "k9Xc2");
        clipboard.setPrimaryClip(ClipData.newPlainText("", "AUTOSPEEDk9Xc2AUTOSPEED"));
        assertEquals("", new CommonClipboardManager(app).fetchClipboardData());
        assertEquals("", AHSpOperateHelper.getString("user_growth_clipboard_record"));
        assertFalse(clipboard.getPrimaryClip().getDescription().hasMimeType("text/plain"));
    }
}
