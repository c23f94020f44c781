/*
 * Keeps a first-launch flag in SpHelper preferences; it reads true until setNotIsFirstEnterApp
 * commits false.
 */
package com.miravex.autohome.util;

import com.calbedor.mainlib.business.db.SpHelper;

public class SpVideoSetting {

    private static final String IS_FIRST_ENTER_APP = "AHLIB_IS_FIRST_ENTER_APP";


    public static void setNotIsFirstEnterApp() {
        SpHelper.commitBoolean(IS_FIRST_ENTER_APP, false);
    }

    public static boolean getIsFirstEnterApp() {
        return SpHelper.getBoolean(IS_FIRST_ENTER_APP, true);
    }
}
