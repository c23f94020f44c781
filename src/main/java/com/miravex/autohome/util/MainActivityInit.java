package com.miravex.autohome.util;

import com.calbedor.mainlib.business.db.SpHelper;
import com.miravex.autohome.MainActivity;

/**
 * 首页初始化相关的状态
 */
public class MainActivityInit {
    /** 由启动页跳转进入首页的标记 */
    public static final String EXTRA_FROM_LOGO = "from_logo";

    /** 首次安装或升级后首次启动 */
    public static boolean isFirstInstall = false;
    /** 启动页直接处理了外部跳转（推送等），首页不再做启动后的检查与上报 */
    public static boolean isExclude = false;
    /** 用户是否点击过第四个tab，点击过后启动时的tab配置不再替换它 */
    public static boolean sIsClicked4thTab = false;

    /**
     * 启动页结束后的首页检查：启动页直接处理了外部跳转时不做
     */
    public static void onLogoFinished(MainActivity activity) {
        if (isExclude) {
            return;
        }
        MainActivityPv.initSettingUmeng();
        CheckAppVersion.checkVersion(activity.getShareDrawer());
        // UA 标准值实验的 B 组上报一次UA
        if (TuiaUtil.isVersionB() && !SpHelper.getBoolean(TuiaUtil.KEY_UPLOAD_TUIA_INFO, false)) {
            TuiaUtil.uploadUAPv(activity);
            SpHelper.commitBoolean(TuiaUtil.KEY_UPLOAD_TUIA_INFO, true);
        }
        // 数美反作弊实验开启时上报设备token
        if (ShuMeiFraudUtil.getInstance().isShuMeiEnable()) {
            ShuMeiFraudUtil.getInstance().sendFraudMsg(activity);
        }
    }
}
