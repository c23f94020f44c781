package com.calbedor.commontools.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and asset helpers.
 */
public class FileUtils {

    /**
     * The whole asset, null when it cannot be read.
     */
    public static byte[] readFileFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file's text (UTF-8), null when it cannot be read.
     */
    public static String getFileContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
