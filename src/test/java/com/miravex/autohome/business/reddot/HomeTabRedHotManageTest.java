package com.miravex.autohome.business.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calbedor.commonlib.view.AHBadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTabRedHotManageTest {

    private static Intent redDot(String tab, String key, int type, String content) {
        return new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT)
                .putExtra("tab", tab).putExtra("key", key).putExtra("type", type).putExtra("content", content);
    }

    /** An arrow-text badge pins its tab until a click hides it; codes only badge the tab they map to. */
    @Test
    public void arrowBadgeStaysUntilClickAndCodesAreChecked() {
        Application app = RuntimeEnvironment.getApplication();
        AHBadgeView owner = new AHBadgeView(app);
        AHBadgeView article = new AHBadgeView(app);
        HomeTabRedHotManage manage = new HomeTabRedHotManage(owner, article, new AHBadgeView(app),
                new AHBadgeView(app), new AHBadgeView(app), false);

        manage.showTabRedHot(app, redDot("user", "001", 3, "新"));
        assertEquals("BADGE_TYPE_ARROW_TEXT", owner.getTag());
        manage.hideTabRedDot(HomeTabRedHotManage.TAB_POSITION_OWNER);
        assertEquals("BADGE_TYPE_ARROW_TEXT", owner.getTag());
        manage.hideTabRedDot(HomeTabRedHotManage.TAB_POSITION_OWNER, true);
        assertNull(owner.getTag());

        manage.showTabRedHot(app, redDot("article", "001", 3, "新"));
        assertNull(article.getTag());
        assertTrue(HomeTabRedHotManage.checkTabPermissions("discovery", "UsedCar"));
        assertFalse(HomeTabRedHotManage.checkTabPermissions("user", "002"));
    }
}
