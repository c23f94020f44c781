package com.miravex.autohome.util;

/**
 * The app module's name for the app log: setting {@code isDebug} here switches the one log switch
 * that all parts share.
 */
public class LogUtil extends com.calbedor.mainlib.common.util.LogUtil {
}
