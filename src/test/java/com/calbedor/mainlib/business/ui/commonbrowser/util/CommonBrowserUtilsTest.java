package com.calbedor.mainlib.business.ui.commonbrowser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonBrowserUtilsTest {

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
    }

    /** A page's cookies carry the user only when logged in, signed over the identity fields; the plugin list only on the help page. */
    @Test
    public void cookiesCarrySignedLogin() {
        Map<String, String> guest = CommonBrowserUtils.getCookie("1", "2", CommonBrowserFragment.PAGE_IDENTY.GENERAL, null, "");
        assertEquals("", guest.get("app_userid"));
        assertEquals("", guest.get("pcpopclub"));
        assertEquals("2", guest.get("app_cityid"));
        assertFalse(guest.containsKey("app_issetupwx"));

        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, 42)
                .putString(UserHelper.KEY_USER_TOKEN, "tok en").putString(UserHelper.KEY_USER_SESSION, "s1").commit();
        Map<String, String> user = CommonBrowserUtils.getCookie("1", "2", CommonBrowserFragment.PAGE_IDENTY.HELP_FEED, null, "");
        assertEquals("42", user.get("app_userid"));
        assertEquals("tok+en", user.get("pcpopclub"));
        assertEquals("s1", user.get("sessionlogin"));
        assertTrue(user.containsKey("pluginfo"));
        assertNotEquals(guest.get("app_sign"), user.get("app_sign"));
    }

    /** The user agent gets the app token with the hidden location block, and the browser type only when given. */
    @Test
    public void userAgentCarriesHiddenLocation() {
        CommonBrowserFragment.SecretInterface secret = new CommonBrowserFragment.SecretInterface() {
            @Override
            public String secret(String str) {
                return "<" + str.substring(0, str.indexOf(';', str.indexOf(';') + 1)) + ">";
            }
        };
        String ua = CommonBrowserUtils.getUAString(secret, "Mozilla/5.0", "1.1", "5", "6", 1);
        assertTrue(ua, ua.startsWith("Mozilla/5.0 autohomeapp/1.1"));
        assertTrue(ua, ua.contains("<5;6>") || ua.contains("%3C5%3B6%3E"));
        assertTrue(ua, ua.endsWith(" browsertype/1"));
        assertFalse(CommonBrowserUtils.getUAString(secret, "Mozilla/5.0", "1.1", "5", "6").contains("browsertype"));
    }
}
