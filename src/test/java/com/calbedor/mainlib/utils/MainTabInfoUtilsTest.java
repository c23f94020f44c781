package com.calbedor.mainlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainTabInfoUtilsTest {

    @Test
    public void tabSchemeMapsToItsPluginPackageAndHost() {
        HashMap<Integer, HashMap<String, String>> main = new HashMap<>(MainTabInfoUtils.tabInfos);
        MainTabInfoUtils.setTabInfo(1, MainTabInfoUtils.clubScheme + "?tab=hot");
        HashMap<String, String> info = MainTabInfoUtils.getTabInfoByIndex(1);
        assertEquals(MainTabInfoUtils.CLUB_PACKAGE_NAME, info.get(MainTabInfoUtils.PACKAGE_NAME));
        assertEquals("club", info.get(MainTabInfoUtils.HOST));

        MainTabInfoUtils.setTabInfo(2, "http://m.example/unknown");
        assertEquals("", MainTabInfoUtils.getTabPackageNameByIndex(2));
        assertNull(MainTabInfoUtils.getTabPackageNameByIndex(5));
        MainTabInfoUtils.tabInfos = main;
    }
}
