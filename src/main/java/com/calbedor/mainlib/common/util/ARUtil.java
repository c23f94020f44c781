package com.calbedor.mainlib.common.util;

import com.calbedor.mainlib.business.db.SpHelper;

/**
 * The AR feature switch the server hands out ("1" on), kept in the common settings.
 */
public class ARUtil {

    public static final String KEY_AR_SWITCH = "ar_switch";

    public static void setARSwitch(String arSwitch) {
        SpHelper.commitString(KEY_AR_SWITCH, arSwitch);
    }
}
