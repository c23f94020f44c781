/*
 * Runs cold-start work on a single shared background looper thread, identifies the current process
 * by matching its name against fixed process names, and writes debug timing logs. The post methods
 * create the static handler thread lazily through checkHandler, so they can be called in any
 * order. removeRunnable acts only once a handler exists. getProcessType gets the process name from
 * getProcessName, which looks up the calling pid in the running-process list. All logging depends
 * on flag_debug, which is read once from the client config when the class loads.
 */
package com.calbedor.mainlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import java.util.List;

public class ColdStartupUtil {
    private static final String TAG = ColdStartupUtil.class.getSimpleName();
    /**
     * Process type codes returned by getProcessType. OTHER_TYPE covers any process name that
     * matches none of the fixed names.
     */
    public static final short OTHER_TYPE = 0;
    public static final short MAIN_TYPE = 1;
    public static final short BAIDU_TYPE = 2;
    public static final short PATCH_TYPE = 3;
    public static final short HOTFIX_TYPE = 4;
    public static final short AHCRASH_TYPE = 5;
    public static final short PUSH_TYPE = 6;
    public static final short CHANNEL_TYPE = 7;
    public static final short LITTLEVIDEO_TYPE = 8;
    public static final short MEMORYSERVICE_TYPE = 9;
    public static final short MICROVIDEO_TYPE = 10;
    public static final short CONFIG_TYPE = 11;
    /**
     * A postDelayed value that puts the task at the front of the queue instead of scheduling it
     * after a delay.
     */
    public static final long POST_IMMEDIATELY = -1L;
    private static Handler sHandler;
    private static HandlerThread sHandlerThread;
    private static final String CHANNEL_PROCESS_NAME = "com.miravex.autohome:channel";
    private static final String BAIDU_PROCESS_NAME = "com.miravex.autohome:remote";
    private static final String PUSH_PROCESS_NAME = "com.miravex.autohome:pushservice";
    private static final String AHCRASH_PROCESS_NAME = "com.calbedor.speed:ahcrash";
    private static final String PATCH_PROCESS_NAME = "com.miravex.autohome:patch";
    private static final String HOTFIX_PROCESS_NAME = "com.miravex.autohome:hotfix";
    private static final String LITTLEVIDEO_PROCESS_NAME = "com.miravex.autohome:LittleVideoShot";
    private static final String MEMORYSERVICE_PROCESS_NAME = "com.miravex.autohome:MemoryService";
    private static final String MICROVIDEO_PROCESS_NAME = "com.miravex.autohome:AHMicroVideo";
    private static final String CONFIG_PROCESS_NAME = "com.calbedor.speed:config";
    public  static final String DEFAULT_UMENG_CHANNEL = "umdebug";
    public  static final String DEFAULT_HUICHUAN_CHANNEL = "hcdebug";
    public  static final String DEFAULT_PV_CHANNEL = "pvdebug";

    static {
        // flag_debug is declared further down without an initializer, so this value, set during
        // class initialization, stays in place.
        flag_debug = AHClientConfig.getInstance().isDebug();
    }

    private static void checkHandler() {
        // Builds a new thread and handler when either one is missing or the thread has stopped,
        // such as after its looper quit, so posts never go to a dead looper.
        if (sHandler == null || sHandlerThread == null || !sHandlerThread.isAlive()) {
            sHandlerThread = new HandlerThread("ColdStartup");
            sHandlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // created only after start.
            sHandler = new Handler(sHandlerThread.getLooper());
        }
    }

    public static void post(Runnable r) {
        checkHandler();
        time("post ");
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        checkHandler();
        time("postDelayed " + delayMs + " ms.");
        // A delay of -1 is not used as a delay: the task goes ahead of tasks already queued. Any
        // other value, including 0, is queued in time order.
        if (delayMs == POST_IMMEDIATELY) {
            sHandler.postAtFrontOfQueue(r);
        } else {
            sHandler.postDelayed(r, delayMs);
        }
    }

    public static void removeRunnable(Runnable r) {
        // Before the first post there is no handler and nothing can be queued, so the call does
        // nothing.
        if (sHandler != null) {
            sHandler.removeCallbacks(r);
        }
    }

    public static short getProcessType(Context context) {
        String processName = getProcessName(context);
        // The main process has the same name as the package. The other processes add a suffix
        // after a colon.
        if (context.getPackageName().equals(processName)) {
            time("main process");
            return MAIN_TYPE;
        } else if (BAIDU_PROCESS_NAME.equals(processName)) {
            time("baidu process");
            return BAIDU_TYPE;
        } else if (PATCH_PROCESS_NAME.equals(processName)) {
            time("patch process");
            return PATCH_TYPE;
        } else if (HOTFIX_PROCESS_NAME.equals(processName)) {
            time("hotfix process");
            return HOTFIX_TYPE;
        } else if (AHCRASH_PROCESS_NAME.equals(processName)) {
            time("ahcrash process");
            return AHCRASH_TYPE;
        } else if (PUSH_PROCESS_NAME.equals(processName)) {
            return PUSH_TYPE;
        } else if (CHANNEL_PROCESS_NAME.equals(processName)) {
            return CHANNEL_TYPE;
        }else if (LITTLEVIDEO_PROCESS_NAME.equals(processName)) {
            return LITTLEVIDEO_TYPE;
        }else if (MEMORYSERVICE_PROCESS_NAME.equals(processName)) {
            return MEMORYSERVICE_TYPE;
        }else if (MICROVIDEO_PROCESS_NAME.equals(processName)) {
            return MICROVIDEO_TYPE;
        }else if (CONFIG_PROCESS_NAME.equals(processName)) {
            return CONFIG_TYPE;
        }
        // Also reached when getProcessName returned null, because a null name equals none of the
        // constants.
        time("process name: " + processName);
        return OTHER_TYPE;
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        // Returns null when the system gives no list or when no entry has this process's pid.
        if (lists == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : lists) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    public static boolean flag_debug;

    /**
     * Logs the milliseconds since start, which the caller takes from System.currentTimeMillis. For
     * example, with start 1000 and a current time of 1250 it logs time = 250.
     */
    public static void time(String methodName, long start) {
        if (flag_debug) {
            Log.w(TAG, Thread.currentThread().getName() + " <-  " + methodName + " time = " + String.valueOf(System.currentTimeMillis() - start));
        }
    }

    /**
     * Unlike the elapsed form, this logs only the thread name and the label, after an arrow.
     */
    public static void time(String methodName) {
        if (flag_debug) {
            Log.w(TAG, Thread.currentThread().getName() + " -> " + methodName);
        }
    }

    public static void dump() {
        if (flag_debug) {
            // The Throwable is never thrown. It only captures the current call stack so it can be
            // logged at error level.
            Log.e(TAG, " dump -> " + Log.getStackTraceString(new Throwable("stack dump")));
        }
    }
}
