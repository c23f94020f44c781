package com.calbedor.mainlib.business.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.mainlib.servant.MainTabConfigServant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static String tabConfig(long startOffset, long endOffset) {
        long now = System.currentTimeMillis();
        return "{\"returncode\":0,\"result\":{\"protocol\":\"autospeed://club\",\"name\":\"Club\","
                + "\"normal\":\"n.png\",\"select\":\"s.png\",\"animicon\":\"\","
                + "\"starttime\":\"" + FORMAT.format(new Date(now + startOffset)) + "\","
                + "\"endtime\":\"" + FORMAT.format(new Date(now + endOffset)) + "\"}}";
    }

    @Test
    public void tabConfigIsStoredInTheCommonSettingsAndReadBackWhileInItsWindow() throws Exception {
        MainTabConfigServant.MainTabConfig config = new MainTabConfigServant().parseData(tabConfig(-3600_000L, 3600_000L));
        assertNotNull(config);
        assertTrue(MainTabChangeListener.isValidData());
        assertEquals("Club", SpHelper.getTabConfigName());
        // Written through to the preferences file, not only held in memory.
        assertEquals("s.png", RuntimeEnvironment.getApplication()
                .getSharedPreferences(SpHelper.SP_NAME, Context.MODE_PRIVATE).getString("tab_config_select_icon", null));

        // A config whose window has not started is stored but not valid.
        assertNull(new MainTabConfigServant().parseData(tabConfig(3600_000L, 7200_000L)));
        assertFalse(MainTabChangeListener.isValidData());
    }
}
