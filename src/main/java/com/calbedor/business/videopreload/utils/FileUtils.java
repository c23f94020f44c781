package com.calbedor.business.videopreload.utils;

import java.io.File;

/**
 * 视频预下载的文件工具.
 */
public class FileUtils {

    /**
     * @return 文件不存在或已删除时为true
     */
    public static boolean deleteFile(String path) {
        if (path == null) return true;
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * @return 文件或目录(递归)的字节数, 不存在时为0
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }
}
