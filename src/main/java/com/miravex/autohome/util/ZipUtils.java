package com.miravex.autohome.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip 解压
 */
public class ZipUtils {

    /**
     * 将 zipFile 解压到 folderPath 目录下，目录不存在时创建
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String basePath = folder.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
