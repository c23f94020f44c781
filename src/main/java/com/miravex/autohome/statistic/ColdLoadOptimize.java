package com.miravex.autohome.statistic;

import android.content.Intent;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 冷启动耗时统计：从进程启动到启动页结束（有广告时到广告开始展示）。
 * 被打断的启动（广告点击、弹窗、外部跳转、崩溃...）不计入。
 */
public class ColdLoadOptimize {

    private static final Set<Integer> sBroken = new HashSet<>();
    private static long sAdvertShowTime;
    private static boolean sReported;

    public static void breakPushFlow(Intent intent, String reason) {
        breakPushFlow(intent == null ? -1 : intent.hashCode(), reason);
    }

    /**
     * @param intentHashCode 启动页Intent的hashCode，-1表示打断所有启动
     */
    public static synchronized void breakPushFlow(int intentHashCode, String reason) {
        sBroken.add(intentHashCode);
        ColdStartupUtil.time("cold start broken: " + reason);
    }

    private static synchronized boolean isBroken(Intent intent) {
        return sBroken.contains(-1) || (intent != null && sBroken.contains(intent.hashCode()));
    }

    public static synchronized void onAdvertShowStart(Intent intent) {
        if (sAdvertShowTime == 0) {
            sAdvertShowTime = System.currentTimeMillis();
        }
    }

    /**
     * 启动页结束：未被打断时记录一次冷启动耗时
     */
    public static synchronized void onLogoEnd(Intent intent) {
        if (sReported || isBroken(intent) || AHBaseApplication.getInstance() == null) {
            return;
        }
        sReported = true;
        long start = AHBaseApplication.getInstance().appStartTime;
        long end = sAdvertShowTime > 0 ? sAdvertShowTime : System.currentTimeMillis();
        ColdStartupUtil.time("cold start cost " + (end - start) + (sAdvertShowTime > 0 ? " (until advert)" : ""));
    }
}
