package com.calbedor.fingerprintagent.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 指纹任务按提交顺序在一个后台线程上执行.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}
