package com.calbedor.imlib.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件转 Base64 (图片消息的缩略图); 路径可带 file:// 前缀, 读取失败返回 null.
 */
public class Base64Util {

    public static String fileToBase64(String path) {
        if (path == null) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(new File(path.replace("file://", "")).toPath());
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            IMLog.e("Base64Util", "fileToBase64 " + path, e);
            return null;
        }
    }
}
