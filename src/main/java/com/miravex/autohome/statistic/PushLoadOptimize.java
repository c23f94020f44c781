package com.miravex.autohome.statistic;

import android.content.Intent;

import com.calbedor.mainlib.utils.ColdStartupUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送启动耗时统计：推送拉起启动页时开始计时，启动页结束时把流程标记（PUSH_PAGE_FLOW_FLAG）
 * 带给下一个页面；流程被打断（弹窗、广告点击、暂停...）后不再计时。
 */
public class PushLoadOptimize {

    public static final String PUSH_PAGE_FLOW_FLAG = "push_page_flow_flag";

    /** 推送数据的extra（LogoActivityProxy.KEY_ENTITY） */
    private static final String EXTRA_PUSH_ENTITY = "pushentity";

    /** 启动页Intent的hashCode -> 开始时间 */
    private static final Map<Integer, Long> sFlows = new HashMap<>();
    /** 当前启动页Intent的hashCode */
    private static int sCurrentLogo;

    public static synchronized void onLogoActivityCreate(Intent intent) {
        if (intent == null) {
            return;
        }
        sCurrentLogo = intent.hashCode();
        if (intent.hasExtra(EXTRA_PUSH_ENTITY)) {
            sFlows.put(sCurrentLogo, System.currentTimeMillis());
        }
    }

    public static void breakPushFlow(Intent intent, String reason) {
        breakPushFlow(intent == null ? -1 : intent.hashCode(), reason);
    }

    /**
     * @param intentHashCode 启动页Intent的hashCode，-1表示打断所有流程
     */
    public static synchronized void breakPushFlow(int intentHashCode, String reason) {
        if (intentHashCode == -1) {
            sFlows.clear();
        } else if (sFlows.remove(intentHashCode) == null) {
            return;
        }
        ColdStartupUtil.time("push flow broken: " + reason);
    }

    /**
     * 当前启动页（logoPage）结束：流程仍在时给去往下一页的Intent打上流程标记
     */
    public static synchronized Intent onLogoActivityEnd(Object logoPage, Intent intentToMain) {
        Long start = sFlows.remove(sCurrentLogo);
        if (start != null && intentToMain != null) {
            ColdStartupUtil.time("push flow logo cost " + (System.currentTimeMillis() - start));
            intentToMain.putExtra(PUSH_PAGE_FLOW_FLAG, sCurrentLogo);
        }
        return intentToMain;
    }
}
