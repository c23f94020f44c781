package com.calbedor.mainlib.business.ui.commonbrowser.test;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Samples this process's share of all CPU time on its own thread every interval. getCpuInfo gives
 * the mean of the samples taken since the last reset, in percent.
 */
public class CpuSampler {
    private final long mInterval;
    private final HandlerThread mThread;
    private final Handler mHandler;

    private double mLastAppTime;
    private double mLastTotalTime;
    private double mSum;
    private int mCount;

    private final Runnable mSample = new Runnable() {
        @Override
        public void run() {
            double appTime = ProcUtil.getAppCpuTime();
            double totalTime = ProcUtil.getTotalCpuTime();
            synchronized (CpuSampler.this) {
                // A window where the total did not move gives no sample.
                if (totalTime > mLastTotalTime) {
                    mSum += (appTime - mLastAppTime) / (totalTime - mLastTotalTime) * 100.0;
                    mCount++;
                }
                mLastAppTime = appTime;
                mLastTotalTime = totalTime;
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public CpuSampler(int interval) {
        mInterval = interval;
        mThread = new HandlerThread("CpuSampler");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        reset();
    }

    /**
     * Drops the samples taken so far and starts a new window from now.
     */
    public void reset() {
        mHandler.removeCallbacks(mSample);
        synchronized (this) {
            mSum = 0;
            mCount = 0;
            mLastAppTime = ProcUtil.getAppCpuTime();
            mLastTotalTime = ProcUtil.getTotalCpuTime();
        }
        mHandler.postDelayed(mSample, mInterval);
    }

    /**
     * Mean CPU share in percent since the last reset; 0 before the first sample.
     */
    public synchronized double getCpuInfo() {
        return mCount == 0 ? 0 : mSum / mCount;
    }

    public void stop() {
        mHandler.removeCallbacks(mSample);
        mThread.quit();
    }
}
