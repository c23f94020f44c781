package com.calbedor.mainlib.utils;

import android.content.Context;
import android.os.Environment;

import com.calbedor.framework.core.PluginContext;

import java.io.File;

/**
 * Where the app keeps its files: "SD card" folders live in the app's external files directory
 * (internal storage when none is mounted), "ROOT" folders in its internal files directory. Each
 * getter creates its folder.
 */
public class DiskUtil {

    /**
     * Absolute path of the file or folder at the relative path on the SD card; "" when no external
     * storage is mounted.
     */
    public static String getFilePath(String relativePath) {
        File external = externalRoot();
        if (external == null) {
            return "";
        }
        return new File(external, relativePath).getAbsolutePath();
    }

    private static Context context() {
        return PluginContext.getInstance().getContext();
    }

    private static File externalRoot() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context().getExternalFilesDir(null);
    }

    private static File dir(File parent, String name) {
        File dir = name == null ? parent : new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static class SaveDir {

        public static File getSDCARD() {
            File external = externalRoot();
            return dir(external != null ? external : context().getFilesDir(), null);
        }

        public static File getSDCARDPublishRawPhoto() {
            return dir(getSDCARD(), "publish/rawphoto");
        }

        public static File getSDCARDVcloudCache() {
            return dir(getSDCARD(), "vcloud/cache");
        }

        public static File getROOTVcloudCache() {
            return dir(context().getFilesDir(), "vcloud/cache");
        }

        public static File getH5ZipSaveDir() {
            return dir(getSDCARD(), "autospeedmian/operateH5");
        }
    }
}
