package com.calbedor.operatesdk.task;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 红包浮球: 加到页面右下角, 视频播放时转圈计时, 暂停时停止. 最后加入的浮球为当前驱动计时的浮球.
 */
public class TaskFloatHelper {
    /** 事件: 开始转圈. */
    private static final int ACTION_START = 1;
    /** 事件: 暂停转圈. */
    private static final int ACTION_PAUSE = 3;
    /** 事件: 释放某页面的浮球. */
    private static final int ACTION_RELEASE = 9;

    private static final TaskFloatHelper sInstance = new TaskFloatHelper();

    private final ArrayList<TaskRedPackView> mFloatViews = new ArrayList<>();

    public static TaskFloatHelper getInstance() {
        return sInstance;
    }

    /**
     * 在页面内容区右下角加一个红包浮球, 一个页面只加一次.
     */
    public void addFloatView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (TaskRedPackView view : mFloatViews) {
            if (view.getContext() == activity) {
                return;
            }
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TaskRedPackView view = new TaskRedPackView(activity);
        view.mUpdateTime = System.currentTimeMillis();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.bottomMargin = TaskRedPackView.MAX_MARGIN;
        content.addView(view, lp);
        mFloatViews.add(view);
    }

    /**
     * 移除并释放该页面的浮球.
     */
    public void release(Activity activity) {
        if (activity == null) {
            return;
        }
        TaskRedPackNotifyBean bean = new TaskRedPackNotifyBean(ACTION_RELEASE);
        bean.targetClass = activity.getClass().getSimpleName();
        EventBus.getDefault().post(bean);
        Iterator<TaskRedPackView> it = mFloatViews.iterator();
        while (it.hasNext()) {
            TaskRedPackView view = it.next();
            if (view.getContext() == activity) {
                view.fullRelease();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                it.remove();
            }
        }
    }

    /** 视频开始播放: 浮球开始转圈. */
    public void videoStart(String videoId) {
        EventBus.getDefault().post(new TaskRedPackNotifyBean(ACTION_START, null, videoId));
    }

    /** 视频暂停: 浮球停止转圈. */
    public void videoPause(String videoId) {
        EventBus.getDefault().post(new TaskRedPackNotifyBean(ACTION_PAUSE, null, videoId));
    }

    public ArrayList<TaskRedPackView> getAllFloatViews() {
        return mFloatViews;
    }
}
