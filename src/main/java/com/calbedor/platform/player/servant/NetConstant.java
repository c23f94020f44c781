/*
 * User-agent text built once at class load from the Android release version.
 */
package com.calbedor.platform.player.servant;

import android.os.Build;

public class NetConstant {
    public static final String USER_AGENT = "Android " + Build.VERSION.RELEASE + " autohome";
}
