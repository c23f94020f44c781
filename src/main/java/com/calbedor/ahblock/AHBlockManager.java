package com.calbedor.ahblock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程卡顿监控：监控线程每隔阈值向主线程投递一个心跳，心跳在阈值内没有执行即为卡顿，
 * 记下主线程调用栈交给IBlockContext；同一次卡顿只上报一次。
 */
public class AHBlockManager {

    private static AHBlockManager sInstance;

    private final Context mContext;
    private final IBlockContext mBlockContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile long mLastBeat;

    private final Runnable mBeat = new Runnable() {
        @Override
        public void run() {
            mLastBeat = SystemClock.uptimeMillis();
        }
    };

    private AHBlockManager(Context context, IBlockContext blockContext) {
        mContext = context.getApplicationContext();
        mBlockContext = blockContext;
    }

    public static synchronized void install(Context context, IBlockContext blockContext) {
        if (sInstance != null) {
            return;
        }
        sInstance = new AHBlockManager(context, blockContext);
        sInstance.start();
    }

    private void start() {
        Thread watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                watch();
            }
        }, "AHBlockWatchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void watch() {
        long threshold = mBlockContext.getBlockThreshold();
        boolean reported = false;
        while (!Thread.currentThread().isInterrupted()) {
            long posted = SystemClock.uptimeMillis();
            mMainHandler.post(mBeat);
            try {
                Thread.sleep(threshold);
            } catch (InterruptedException e) {
                return;
            }
            if (mLastBeat >= posted) {
                reported = false;
                continue;
            }
            if (!reported) {
                reported = true;
                mBlockContext.onBlock(mContext, SystemClock.uptimeMillis() - posted, mainStack());
            }
        }
    }

    private static String mainStack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(element).append('\n');
        }
        return sb.toString();
    }
}
