package com.calbedor.business.videopreload.utils;

import android.os.Environment;

/**
 * 存储状态.
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
