/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  the loader's own log switch.
 */
package com.nostra13.universalimageloader.utils;

import android.util.Log;

public final class L {
    private static volatile boolean writeLogs = true;

    public static void writeLogs(boolean write) {
        writeLogs = write;
    }

    public static void d(String message) {
        if (writeLogs) Log.d("ImageLoader", message);
    }

    public static void e(String message) {
        if (writeLogs) Log.e("ImageLoader", message);
    }
}
