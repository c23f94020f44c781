/*
 * Wraps reward data returned by the server. isFinish is true only when finish equals 1. toString
 * reports just the two coin totals.
 */
package com.calbedor.operatesdk.task.bean;

import java.io.Serializable;

/**
 * 自己的数据包装对象，主要是对服务器已经返回的数据做一层包装
 */
public class TaskResultBean implements Serializable {
    public static final int TASK_STATE_FINISH = 1; // 0-未完成，1-完成
    public int finish; //判断当前任务是否结束
    public int rewardCoin;//积分数
    public int addedCoin; //当前奖励的积分数
    public String addedText; //当前奖励的文本
    public String nextAddedText; //下一次奖励的文本
    public int nextAddedCoin; //下一次奖励的积分数

    public boolean isFinish() {
        // Any value other than 1, including the default 0, counts as unfinished.
        return finish == TASK_STATE_FINISH;
    }

    @Override
    public String toString() {
        return "TaskResultBean{" +
                "rewardCoin=" + rewardCoin +
                ", addedCoin=" + addedCoin +
                '}';
    }
}
