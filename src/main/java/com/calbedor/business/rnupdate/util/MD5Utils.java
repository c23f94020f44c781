package com.calbedor.business.rnupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件校验
 */
public class MD5Utils {

    /**
     * 文件内容的MD5（32位小写十六进制），读取失败返回null
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            LogUtil.e("MD5Utils", "getFileMd5 " + file + " " + e);
            return null;
        }
    }
}
