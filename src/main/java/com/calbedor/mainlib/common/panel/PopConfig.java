/*
 * Holds the popup policy settings that PopHelper reads for each request. Instances live in
 * PopPolicyConfig's table and are shared by all requests, so per-request changes must be made on a
 * clone.
 */
package com.calbedor.mainlib.common.panel;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.Arrays;

/**
 * 弹窗配置信息
 */
class PopConfig implements Cloneable {

    // 按照什么策略进行弹窗互斥，参考 {@link PopPolicyConfig} 的定义的常量 以及 {@link #mutexPopIds}
    public int policy = PopPolicyConfig.PANEL_POP_POLICY_NONE;
    //  弹窗优先级，用于 {@link PopPolicyConfig#PANEL_POP_POLICY_ONE_BY_ONE} 计算使用
    public int priority;
    // 弹窗是否需要关联到 Activity
    public boolean needActivity;
    //  弹窗名称，目前用于调试时打印日志展示当前弹窗的名字
    public String dialogName;
    // 同 {@link #policy} 一起使用，用于指定需要互斥的弹窗
    public int[] mutexPopIds;

    /**
     * mutexPopIds may be null; every factory except createRejectDirectlyShowConfig passes null.
     */
    public PopConfig(int[] mutexPopIds, int policy, int priority, boolean needActivity, String dialogName) {
        this.mutexPopIds = mutexPopIds;
        this.policy = policy;
        this.priority = priority;
        this.needActivity = needActivity;
        this.dialogName = dialogName;
    }

    @Override
    public String toString() {
        // Outside debug builds this returns an empty string, so log lines print no config details.
        if (LogUtil.isDebug) {
            return "PopConfig{" +
                    "policy=" + policy +
                    ", priority=" + priority +
                    ", needActivity=" + needActivity +
                    ", dialogName='" + dialogName + '\'' +
                    ", mutexPopIds=" + Arrays.toString(mutexPopIds) +
                    '}';
        } else {
            return "";
        }
    }

    @Override
    protected PopConfig clone()  {
        try {
            // Object.clone is shallow: the copy shares the mutexPopIds array, so reassigning
            // fields on the copy is isolated but changing array elements is not. The class
            // implements Cloneable, so the null branch is not reached.
            return (PopConfig) super.clone();
        }catch (CloneNotSupportedException e){
            return null;
        }
    }
}
