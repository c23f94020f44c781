package com.calbedor.business.rnupdate.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具. 源路径以 "assets://" 开头时从安装包的 assets 读取.
 */
public class FileUtil {
    private static final String ASSETS_PREFIX = "assets://";

    public static boolean isFileExists(Context context, String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 建立目录(isDir)或文件, 父目录不存在时一并建立.
     */
    public static boolean buildFile(String path, boolean isDir) {
        File file = new File(path);
        if (isDir) {
            return file.mkdirs() || file.isDirectory();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 写 RN 配置文件(UTF-8, 覆盖), 父目录不存在时一并建立.
     */
    public static boolean writeRNConfigFile(Context context, String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读 RN 配置文件(UTF-8).
     */
    public static String readRNConfigFile(Context context, String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 删除文件或目录(连同其下所有文件).
     */
    public static boolean deleteFileOrDir(String path) {
        return deleteDirectory(path);
    }

    /**
     * 拷贝一个文件.
     * @return 成功时为空串, 失败时为原因
     */
    public static String copyItemFileGetMessage(Context context, String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (src.startsWith(ASSETS_PREFIX)) {
                in = context.getAssets().open(src.substring(ASSETS_PREFIX.length()));
            } else {
                in = new FileInputStream(src);
            }
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return "";
        } catch (IOException e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 删除目录及其下所有文件.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
