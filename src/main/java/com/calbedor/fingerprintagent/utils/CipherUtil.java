package com.calbedor.fingerprintagent.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报内容加密: 每次生成随机AES密钥, 返回 {"content": 密文, "key": 密钥}, 均为URL安全的Base64.
 * 密文前16字节为IV.
 */
public class CipherUtil {

    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    public static HashMap<String, String> cipherContent(String content) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        HashMap<String, String> result = new HashMap<>();
        result.put("content", Base64.encodeToString(out, FLAGS));
        result.put("key", Base64.encodeToString(key, FLAGS));
        return result;
    }
}
