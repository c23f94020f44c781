package com.calbedor.uikit.utils;

import com.calbedor.commontools.android.LogUtils;

/**
 * The UI kit's name for the app log ({@link LogUtils}): same switch, same output.
 */
public class LogUtil extends LogUtils {
}
