package com.calbedor.operatesdk.task.bean;

/**
 * An event object for the EventBus. It carries an action code, an optional result and an optional
 * video id. targetClass is filled in only after construction.
 */
public class TaskRedPackNotifyBean {
    public int mAction;
    public TaskResultBean mResultBean;
    public String mVideoId;
    public String targetClass;

    public TaskRedPackNotifyBean(int mAction) {
        // The shorter constructors chain down, passing null for each argument left out.
        this(mAction, null);
    }

    public TaskRedPackNotifyBean(int mAction, TaskResultBean bean) {
        this(mAction, bean, null);
    }

    public TaskRedPackNotifyBean(int mAction, TaskResultBean bean, String mVideoId) {
        this.mAction = mAction;
        this.mResultBean = bean;
        this.mVideoId = mVideoId;
    }

    @Override
    public String toString() {
        return "TaskRedPackNotifyBean{" +
                "mAction=" + mAction +
                ", mCoinCount=" + (mResultBean == null ? " null " : mResultBean.toString()) +
                ", mVideoId='" + mVideoId + '\'' +
                '}';
    }
}
