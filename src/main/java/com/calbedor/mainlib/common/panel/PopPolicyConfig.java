/*
 * Static table from popup id to PopConfig, filled once when the class loads and read by PopHelper
 * for every request, check and dismissal. Every shown entry uses the ONE_BY_ONE policy with null
 * mutex ids and differs only in priority, name and needActivity. Factories for the other policies
 * exist, but the table uses none of them. The entries are shared instances, so PopHelper clones
 * one before changing it for a single request.
 */
package com.calbedor.mainlib.common.panel;

import android.util.SparseArray;

/**
 * 平台弹窗配置
 *
 * 弹窗策略一章请看 {@link #PANEL_POP_POLICY_ONE_BY_ONE} 和 {@link #PANEL_POP_POLICY_REJECT_DIRECTLY_SHOW} 及 {@link #PANEL_POP_POLICY_REJECT_AND_ENQUEUE}
 *
 */
class PopPolicyConfig {

    // 无需互斥，直接弹窗
    static final int PANEL_POP_POLICY_NONE = 0;
    // 排队，每次只弹出一个
    static final int PANEL_POP_POLICY_ONE_BY_ONE = 1;
    // 有冲突则拒绝，否则加入排队
    static final int PANEL_POP_POLICY_REJECT_AND_ENQUEUE = 2;
    // 有冲突则拒绝，否则直接弹出
    static final int PANEL_POP_POLICY_REJECT_DIRECTLY_SHOW = 3;

    // 弹窗 id 与配置的对应表
    static final SparseArray<PopConfig> sAllPopConfig = new SparseArray<>();

    static {
        // Ids 152, 151 and 16 take the three highest priorities, from Integer.MAX_VALUE downward,
        // and id 153 the lowest; some entries tie, for example ids 8, 32 and 33 all have 24.
        sAllPopConfig.put(152, createOneByOneConfig(Integer.MAX_VALUE,"虚拟占位", false));
        sAllPopConfig.put(151, createOneByOneConfig(Integer.MAX_VALUE - 1, "最高优先的新运营弹窗逻辑", false));
        sAllPopConfig.put(16, createOneByOneConfig(Integer.MAX_VALUE - 2, "用户增长，复制分享的弹窗", false));
        sAllPopConfig.put(3, createOneByOneConfig(27, "业务主动插入的运营弹框", false));
        sAllPopConfig.put(4, createOneByOneConfig(22, "用户增长，天天打卡对话框", false));
        sAllPopConfig.put(5, createOneByOneConfig(26, "用户增长，推送开启提示对话框", false));
        // The two-argument factory sets needActivity to true; only ids 8 and 33 use it.
        sAllPopConfig.put(8, createOneByOneConfig(24, "家家小秘引导窗"));
        sAllPopConfig.put(9, createOneByOneConfig(20, "用户增长，送车活动弹窗", false));
        sAllPopConfig.put(17, createOneByOneConfig(18, "用户增长，个人中心签到弹窗", false));
        sAllPopConfig.put(18, createOneByOneConfig(17, "产品库，品牌列表推荐弹窗", false));
        sAllPopConfig.put(23, createOneByOneConfig(16, "互动，弹窗红包", false));
        sAllPopConfig.put(24, createOneByOneConfig(14, "互动，红包雨", false));
        sAllPopConfig.put(25, createOneByOneConfig(13, "互动，运营弹窗", false));
        sAllPopConfig.put(19, createOneByOneConfig(25, "用户增长，首页登录引导弹窗", false));
        sAllPopConfig.put(20, createOneByOneConfig(15,"资讯快捷登录注册", false));
        sAllPopConfig.put(21, createOneByOneConfig(10,"资讯首页霸屏弹窗广告", false));
        sAllPopConfig.put(22, createOneByOneConfig(9, "资讯首页新手引导蒙层展示", false));
        sAllPopConfig.put(32, createOneByOneConfig(24,"app好评弹窗", false));
        sAllPopConfig.put(33, createOneByOneConfig(24,"资讯小红包点击展开大红包弹窗"));
        sAllPopConfig.put(34,createOneByOneConfig(8,"首页领金币弹窗", false));
        // Integer.MIN_VALUE + 153 is -2147483495, below every other priority in the table.
        sAllPopConfig.put(153, createOneByOneConfig(Integer.MIN_VALUE + 153, "优先级最低的弹窗，用于监测最后一个弹窗的时机", false));
    }

    /**
     * Always builds a ONE_BY_ONE config with needActivity true and no mutex ids.
     */
    static PopConfig createOneByOneConfig(int priority, String dialogName) {
        return new PopConfig(null, PANEL_POP_POLICY_ONE_BY_ONE, priority, true, dialogName);
    }

    static PopConfig createOneByOneConfig(int priority, String dialogName, boolean needActivity) {
        return new PopConfig(null, PANEL_POP_POLICY_ONE_BY_ONE, priority, needActivity, dialogName);
    }

    static PopConfig createRejectAndEnqueueConfig(String dialogName) {
        return new PopConfig(null, PANEL_POP_POLICY_REJECT_AND_ENQUEUE, 0, true, dialogName);
    }

    static PopConfig createRejectDirectlyShowConfig(int[] mutexPopIds, int priority, String dialogName) {
        return new PopConfig(mutexPopIds, PANEL_POP_POLICY_REJECT_DIRECTLY_SHOW, priority, true, dialogName);
    }

    static PopConfig createNoneConfig(String dialogName) {
        return new PopConfig(null, PANEL_POP_POLICY_NONE, 0, true, dialogName);
    }

    /**
     * SparseArray.get returns null for an absent id, which callers treat as unconfigured. The
     * returned object is the shared entry, so changing it would affect every later request.
     */
    static PopConfig getPopConfigByIdCheckClass(int id) {
        return sAllPopConfig.get(id);
    }

    /**
     * Does not consult the table: any positive id except 151, 152, 33 and 3 counts as local, so
     * isLocalPop(4) and isLocalPop(1000) are true, while isLocalPop(3) and isLocalPop(0) are
     * false.
     */
    static boolean isLocalPop(int id) {
        return id > 0
                && id != 151
                && id != 152
                && id != 33
                && id != 3;
    }
}
