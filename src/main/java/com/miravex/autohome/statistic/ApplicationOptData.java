package com.miravex.autohome.statistic;

import com.calbedor.mainlib.utils.ColdStartupUtil;

/**
 * 冷启动各阶段耗时（毫秒）
 */
public class ApplicationOptData {

    public static long applicationAttachBaseContextTime;
    /** Application.onCreate结束的时间点 */
    public static long applicationCreateEnd;
    public static long applicationCreateTime;
    /** Application.onCreate结束到启动页onCreate的间隔 */
    public static long applicationToLogoTime;

    public static void logoActivityOnCreate() {
        if (applicationCreateEnd > 0) {
            applicationToLogoTime = System.currentTimeMillis() - applicationCreateEnd;
            ColdStartupUtil.time("Application end -> LogoActivity onCreate " + applicationToLogoTime);
        }
    }
}
