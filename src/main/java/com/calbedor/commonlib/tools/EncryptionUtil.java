package com.calbedor.commonlib.tools;

import com.calbedor.commontools.java.MD5Utils;

/**
 * The common library's name for the MD5 helpers of {@link MD5Utils}.
 */
public class EncryptionUtil extends MD5Utils {

    public static String md5s(String text) {
        return md5(text);
    }
}
