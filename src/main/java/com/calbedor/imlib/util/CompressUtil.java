package com.calbedor.imlib.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * 离线消息包的解压: Base64 编码的 gzip 数据还原为 JSON 文本; 失败返回 null.
 */
public class CompressUtil {

    public static String ungzip(String data) {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            IMLog.e("CompressUtil", "ungzip", e);
            return null;
        }
    }
}
