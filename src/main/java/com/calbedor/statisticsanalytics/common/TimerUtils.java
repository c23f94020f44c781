package com.calbedor.statisticsanalytics.common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back at a fixed interval on a background thread until stopped.
 */
public class TimerUtils {

    public interface TimerCallBack {
        void callback();
    }

    private Timer mTimer;

    public synchronized void startInterval(long interval, final TimerCallBack callBack) {
        stop();
        mTimer = new Timer("ums-timer", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                callBack.callback();
            }
        }, interval, interval);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
