package com.calbedor.mainlib.business.uikit.album.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 本地图片工具。
 */
public class AHPhotoUtils {
    private static final AHPhotoUtils INSTANCE = new AHPhotoUtils();

    public static AHPhotoUtils getInstance() {
        return INSTANCE;
    }

    /** A picked path is usable when it names an existing, non-empty file. */
    public boolean nativeFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
