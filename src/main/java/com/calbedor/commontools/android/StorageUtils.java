package com.calbedor.commontools.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage state and the app's file folder.
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external files folder when storage is mounted, else its internal files folder.
     */
    public static File getFileDirectory(Context context) {
        File dir = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }
}
