package com.miravex.autohome.business.popup.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.TextView;

import com.calbedor.speed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonOperateDialogTest {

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
}
