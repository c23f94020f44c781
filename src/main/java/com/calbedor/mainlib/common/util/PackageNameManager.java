package com.calbedor.mainlib.common.util;

import com.calbedor.mainlib.utils.MainTabInfoUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The package names of the app's own code: the host, its libraries and its plugins (a stack frame
 * in one of them is the app's own).
 */
public class PackageNameManager {

    public static List<String> getAllPackageList() {
        return Arrays.asList("com.calbedor", "com.miravex.autohome",
                MainTabInfoUtils.ARTICLE_PACKAGE_NAME, MainTabInfoUtils.CLUB_PACKAGE_NAME,
                MainTabInfoUtils.CAR_PACKAGE_NAME, MainTabInfoUtils.USERCAR_PACKAGE_NAME,
                MainTabInfoUtils.USER_PACKAGE_NAME);
    }
}
