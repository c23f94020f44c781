/*
 * Runs statistics tasks one at a time on a single background thread owned by an eagerly created
 * singleton, so tasks execute in the order they were added. Each addTask raises the shared
 * TaskRunnable.sNormal flag before queuing, which re-sets it after onKillProcess in UmsAgent has
 * cleared it.
 */
package com.calbedor.statisticsanalytics;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.statisticsanalytics.tasks.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public class TaskManager {

    private static final TaskManager mTaskManager = new TaskManager();
    private ExecutorService mSingleService;

    public static TaskManager getInstance() {
        return mTaskManager;
    }

    private TaskManager() {
        // The single-thread executor is the only worker, so no two statistics tasks run at the
        // same time.
        mSingleService = AHCustomExecutors.newSingleThreadExecutor(new TaskThreadFactory());
    }

    public void addTask(TaskRunnable task) {
        TaskRunnable.sNormal = true;
        mSingleService.execute(task);
    }

    public class TaskThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Priority one below normal lets the analytics thread yield to the app's regular
            // threads.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }

    }
}
