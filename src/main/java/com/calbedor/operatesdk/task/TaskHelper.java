package com.calbedor.operatesdk.task;

import com.calbedor.operatesdk.task.servant.TaskAppStartServant;
import com.calbedor.operatesdk.task.servant.TaskFinishServant;
import com.calbedor.operatesdk.task.servant.TaskLoginServant;
import com.calbedor.operatesdk.task.utils.TaskUtils;

/**
 * 任务上报入口: 启动、登录成功和完成任务(领取金币).
 */
public class TaskHelper {
    private static final TaskHelper sInstance = new TaskHelper();

    public static TaskHelper getInstance() {
        return sInstance;
    }

    /** 上报本次启动. */
    public void uploadAppStart() {
        new TaskAppStartServant().finishTask();
    }

    /** 上报登录成功. */
    public void uploadLoginSuccess() {
        new TaskLoginServant().finishTask();
    }

    /**
     * 完成一次任务, 结果通过红包球的事件展示.
     * @param rewardType 任务类型, 如 "8" 看视频领金币
     */
    public void uploadFinishTask(String rewardType) {
        new TaskFinishServant().finishTask(TaskUtils.generateTaskBean(rewardType, "", "", false), null, false);
    }
}
