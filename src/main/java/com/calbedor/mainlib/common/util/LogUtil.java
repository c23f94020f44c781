package com.calbedor.mainlib.common.util;

import com.calbedor.commontools.android.LogUtils;

/**
 * The main library's name for the app log ({@link LogUtils}): same switch, same output.
 */
public class LogUtil extends LogUtils {
}
