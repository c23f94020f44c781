package com.calbedor.mainlib.utils;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.HashMap;

/**
 * Shows each statistics event posted, with its parameters, in the debug log.
 */
public class PVEventObserver {

    private static final String TAG = "PVEventObserver";

    public static void notify(String pvName, HashMap<String, String> params) {
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, pvName + " " + (params == null ? "{}" : params.toString()));
        }
    }
}
