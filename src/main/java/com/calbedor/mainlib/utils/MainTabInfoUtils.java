/*
 * Builds and stores, for five bottom tabs indexed 0 to 4, a small map holding a package name, the
 * full scheme string and that scheme's URI host. The static block fills tabDefaultInfos once from
 * fixed schemes. setTabInfo fills tabInfos from a caller-supplied scheme and finds the package
 * name by prefix match. The getters read tabInfos only and never fall back to the defaults. Every
 * scheme string is built at class load from AHClientConfig's inside scheme, so that config must be
 * ready before this class is first touched.
 */
package com.calbedor.mainlib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import java.util.HashMap;

public class MainTabInfoUtils {
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;
    public static final int TAB_INDEX_4 = 4;

    public static final String SCHEME = "scheme";
    public static final String PACKAGE_NAME = "packageName";
    public static final String HOST = "host";

    public static final String ARTICLE_PACKAGE_NAME = "com.calbedor.main.article";
    public static final String CLUB_PACKAGE_NAME = "com.calbedor.main.club";
    public static final String CAR_PACKAGE_NAME = "com.calbedor.main.car";
    public static final String USERCAR_PACKAGE_NAME = "com.calbedor.plugin.usedcarhome";
    public static final String USER_PACKAGE_NAME = "com.calbedor.main.me";

    /**
     * Each scheme is concatenated once during class initialization, so a later change to the
     * inside scheme does not reach these constants.
     */
    public static final String homeScheme = AHClientConfig.getInstance().getInsideScheme() + "://article/home";
    public static final String clubScheme = AHClientConfig.getInstance().getInsideScheme() + "://club/main";
    public static final String clubSchemeOld = AHClientConfig.getInstance().getInsideScheme() + "://clubactivitold";
    public static final String carScheme = AHClientConfig.getInstance().getInsideScheme() + "://car/findcar";
    public static final String discoveryScheme = AHClientConfig.getInstance().getInsideScheme() + "://service";
    public static final String userScheme = AHClientConfig.getInstance().getInsideScheme() + "://user/mycenter";
    public static final String usedcarScheme = AHClientConfig.getInstance().getInsideScheme() + "://usedcar/home";
    public static final String focusScheme = AHClientConfig.getInstance().getInsideScheme() + "://interesting";

    /**
     * tabInfos is written only by setTabInfo, and tabDefaultInfos only by the static block; both
     * are public mutable maps shared by all callers.
     */
    public static HashMap<Integer, HashMap<String, String>> tabInfos = new HashMap<>();
    public static HashMap<Integer, HashMap<String, String>> tabDefaultInfos = new HashMap<>();

    static {
        // Static initializers run in textual order, so the scheme constants above are already set
        // when getDefaultTabInfo reads them here.
        tabDefaultInfos.put(TAB_INDEX_0, getDefaultTabInfo(TAB_INDEX_0));
        tabDefaultInfos.put(TAB_INDEX_1, getDefaultTabInfo(TAB_INDEX_1));
        tabDefaultInfos.put(TAB_INDEX_2, getDefaultTabInfo(TAB_INDEX_2));
        tabDefaultInfos.put(TAB_INDEX_3, getDefaultTabInfo(TAB_INDEX_3));
        tabDefaultInfos.put(TAB_INDEX_4, getDefaultTabInfo(TAB_INDEX_4));
    }

    /**
     * Replaces any earlier entry for the same index. When no known prefix matches, the package
     * name is the empty string. The host comes from Uri.parse, so "<inside>://club/main" yields
     * the host "club".
     */
    public static void setTabInfo(int tabIndex, String tabScheme) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put(PACKAGE_NAME, getPackageNameByScheme(tabScheme));
        map.put(SCHEME, tabScheme);
        Uri uri = Uri.parse(tabScheme);
        map.put(HOST, uri.getHost());
        tabInfos.put(tabIndex, map);
    }

    /**
     * Every case stores the same three keys. An index outside 0 to 4 falls through the switch and
     * returns an empty map, not null.
     */
    public static HashMap<String, String> getDefaultTabInfo(int tabIndex){
        HashMap<String, String> map = new HashMap<>(2);
        switch (tabIndex) {
            case TAB_INDEX_0:
                map.put(PACKAGE_NAME, ARTICLE_PACKAGE_NAME);
                map.put(SCHEME, homeScheme);
                Uri uri = Uri.parse(homeScheme);
                map.put(HOST, uri.getHost());
                break;
            case TAB_INDEX_1:
                map.put(PACKAGE_NAME, CLUB_PACKAGE_NAME);
                map.put(SCHEME, clubScheme);
                Uri uriClub = Uri.parse(clubScheme);
                map.put(HOST, uriClub.getHost());
                break;
            case TAB_INDEX_2:
                map.put(PACKAGE_NAME, CAR_PACKAGE_NAME);
                map.put(SCHEME, carScheme);
                Uri uriCar = Uri.parse(carScheme);
                map.put(HOST, uriCar.getHost());
                break;
            case TAB_INDEX_3:
                map.put(PACKAGE_NAME, USERCAR_PACKAGE_NAME);
                map.put(SCHEME, usedcarScheme);
                Uri uriUcar = Uri.parse(usedcarScheme);
                map.put(HOST, uriUcar.getHost());
                break;
            case TAB_INDEX_4:
                map.put(PACKAGE_NAME, USER_PACKAGE_NAME);
                map.put(SCHEME, userScheme);
                Uri uriUser = Uri.parse(userScheme);
                map.put(HOST, uriUser.getHost());
                break;
        }
        return map;
    }

    /**
     * Returns null for an index that setTabInfo has not filled, even though a default exists for
     * it.
     */
    public static HashMap<String, String> getTabInfoByIndex(int tabIndex){
        return tabInfos.get(tabIndex);
    }

    public static String getTabPackageNameByIndex(int tabIndex){
        HashMap<String, String> map = getTabInfoByIndex(tabIndex);
        if(map != null){
            return map.get(PACKAGE_NAME);
        }
        return null;
    }

    /**
     * Checks the prefixes in order and the first match wins. Because these are prefix tests,
     * "<inside>://car/findcar?id=1" maps to CAR_PACKAGE_NAME. The old club scheme is tried last
     * and gives the same package as the current one.
     */
    private static String getPackageNameByScheme(String scheme){
        String resultPackageName = "";
        // A null or empty scheme gives the empty string, which is also the result when nothing
        // matches.
        if(TextUtils.isEmpty(scheme)) return resultPackageName;

        if(scheme.startsWith(homeScheme)){
            resultPackageName = ARTICLE_PACKAGE_NAME;
        }else if(scheme.startsWith(clubScheme)) {
            resultPackageName = CLUB_PACKAGE_NAME;
        }else if(scheme.startsWith(carScheme)) {
            resultPackageName = CAR_PACKAGE_NAME;
        }else if(scheme.startsWith(discoveryScheme)) {
            resultPackageName = "com.calbedor.main.discovery";
        }else if(scheme.startsWith(userScheme)) {
            resultPackageName = USER_PACKAGE_NAME;
        }else if(scheme.startsWith(focusScheme)) {
            resultPackageName = "com.calbedor.plugin.interesting";
        }else if(scheme.startsWith(usedcarScheme)) {
            resultPackageName = USERCAR_PACKAGE_NAME;
        }else if(scheme.startsWith(clubSchemeOld)) {
            resultPackageName = CLUB_PACKAGE_NAME;
        }
        return resultPackageName;
    }
}
