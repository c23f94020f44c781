/*
 * Holds string constants for the A/B test parameters and the app's URL scheme, all but two built
 * from the autospeed prefix.
 */
package com.calbedor.mainlib.utils.abtest;

public interface Const {
    public static final String APP_AUTOSPEED = "autospeed";
    public static final String AUTOSPEED_SCHEME = APP_AUTOSPEED + "://";
    /**
     * Joined with no separator, this gives "autospeedmain".
     */
    public static final String APP_AUTOSPEED_MAIN = APP_AUTOSPEED + "main";
    public static final String SYSTEM_TYPE_VALUE = "Android";
    public static final String APP_KEY_VALUE = APP_AUTOSPEED + "_android";
    public static final String APP_ID="18";
}
