package com.calbedor.mainlib.common.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NightMaskViewHelperTest {

    @Test
    public void nightModeCoversTheWindowAndDayModeTakesTheMaskAway() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NightMaskViewHelper helper = new NightMaskViewHelper(activity, "page");

        SpHelper.commitBoolean(ResUtil.KEY_SKIN_MODE, true);
        helper.initNightMaskView(activity, "page");
        shadowOf(Looper.getMainLooper()).idle();
        View mask = helper.getNightMaskView();
        assertNotNull(mask);
        assertNotNull("the mask is a window of its own", mask.getParent());

        SpHelper.commitBoolean(ResUtil.KEY_SKIN_MODE, false);
        helper.initNightMaskView(activity, "page");
        assertNull(helper.getNightMaskView());
        assertNull(mask.getParent());
    }
}
