package com.calbedor.advertlib.common.util;

import com.calbedor.commontools.android.LogUtils;

/**
 * The advert library's short name for the app log ({@link LogUtils}): same switch, same output.
 */
public class L extends LogUtils {
}
