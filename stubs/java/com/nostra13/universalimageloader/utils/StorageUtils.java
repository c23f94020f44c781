/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  where the cache lives.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    /**
     * The named folder under external storage when it is mounted and writable, otherwise under the
     * app's cache folder.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getCacheDir(), cacheDir);
            dir.mkdirs();
        }
        return dir;
    }
}
