package com.calbedor.mainlib.utils;

import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.java.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * File helpers of the main library.
 */
public class FileUtil {

    public static String readFile2String(File file) {
        return file == null ? null : FileUtils.getFileContent(file.getAbsolutePath());
    }

    /**
     * Whether two MD5 values (or prefixes of them) are the same, ignoring case.
     */
    public static boolean checkMd5(String md5, String expected) {
        return md5 != null && expected != null && md5.equalsIgnoreCase(expected);
    }

    /**
     * Whether the file's MD5 is the expected one.
     */
    public static boolean fileMd5Val(File file, String expectedMd5) {
        try {
            return checkMd5(MD5Utils.getFileMD5String(file), expectedMd5);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the files in the folder whose names are not in the list of those still valid.
     */
    public static void deleteFailureFiles(File dir, List<String> validNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (validNames == null || !validNames.contains(file.getName())) {
                if (file.isDirectory()) {
                    FileUtils.deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes everything in the folder.
     */
    public static void deleteFiles(File dir) {
        deleteFailureFiles(dir, null);
    }
}
