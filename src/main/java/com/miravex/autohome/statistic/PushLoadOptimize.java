package com.miravex.autohome.statistic;

import android.content.Intent;

import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.miravex.autohome.LogoActivityProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送启动耗时统计：推送拉起启动页时开始计时，启动页结束时把流程标记（PUSH_PAGE_FLOW_FLAG）
 * 带给下一个页面；流程被打断（弹窗、广告点击、暂停...）后不再计时。
 */
public class PushLoadOptimize {

    public static final String PUSH_PAGE_FLOW_FLAG = "push_page_flow_flag";

    /** 启动页Intent的hashCode -> 开始时间 */
    private static final Map<Integer, Long> sFlows = new HashMap<>();

    public static synchronized void onLogoActivityCreate(Intent intent) {
        if (intent != null && intent.hasExtra(LogoActivityProxy.KEY_ENTITY)) {
            sFlows.put(intent.hashCode(), System.currentTimeMillis());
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
     * 启动页结束：流程仍在时给去往下一页的Intent打上流程标记
     */
    public static synchronized Intent onLogoActivityEnd(LogoActivityProxy proxy, Intent intentToMain) {
        if (proxy == null || intentToMain == null) {
            return intentToMain;
        }
        int hash = proxy.getActivity().getIntent().hashCode();
        Long start = sFlows.remove(hash);
        if (start != null) {
            ColdStartupUtil.time("push flow logo cost " + (System.currentTimeMillis() - start));
            intentToMain.putExtra(PUSH_PAGE_FLOW_FLAG, hash);
        }
        return intentToMain;
    }
}
