package com.calbedor.business.rnupdate.util;

import java.io.File;

/**
 * 校验工具.
 */
public class CheckUtil {

    /**
     * 为空: null, 空串, 或指向一个不存在/空的文件. 其他字符串(如版本号)非空.
     */
    public static boolean isEmpty(String value) {
        if (value == null || value.trim().length() == 0) {
            return true;
        }
        if (value.startsWith(File.separator)) {
            File file = new File(value);
            return !file.exists() || (file.isFile() && file.length() == 0);
        }
        return false;
    }
}
