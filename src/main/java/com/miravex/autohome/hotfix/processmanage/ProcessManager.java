/*
 * Decides when to restart the app process after a hotfix patch or plugin has been applied. Every
 * entry point ends in checkIfNeedKill, which restarts at once in hotfix test mode. Otherwise it
 * watches the screen, either right away when the clock is inside the 02:00–05:00 window, or from a
 * one-shot Timer set for the next 02:00 plus one minute. checkScreen only restarts once the screen
 * turns off while the app is not in the foreground. The restart itself is a package-scoped
 * ACTION_HOTFIX_FINISH broadcast, so the actual process kill is left to whatever receiver handles
 * that action.
 */
package com.miravex.autohome.hotfix.processmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.business.hotfixtest.HotfixTestManager;
import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.MyApplication;
import com.miravex.autohome.hotfix.HotFixManager;
import com.tencent.tinker.lib.service.PatchResult;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description：进程重启管理
 */
public class ProcessManager {
    private static final String TAG = "Tinker.ProcessManager";
    /**
     * One minute in milliseconds, added to the computed delay so the timer fires just inside the
     * restart window rather than exactly on its start boundary.
     */
    private static final int TIME_OFFSET = 60 * 1000;
    private PatchResult mPatchResult;
    /**
     * Per-instance guard: only the first onPluginApply on a given instance triggers a check;
     * start() builds a fresh instance each time, so it is not covered by this flag.
     */
    private boolean mHasPluginApply;
    /**
     * 进程重启允许启动的时间 ，凌晨2-5 之间
     */
    private static final String RESTART_START_TIME = "02:00:00";
    /**
     * End of the window, used only by isValidTime; getTimeOut only targets the start time.
     */
    private static final String RESTART_END_TIME = "05:00:00";

    public static void start(final Context context) {
        // Posts to the main looper, so the first check runs on the main thread whichever thread
        // calls start.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, " handler.post @ Looper.getMainLooper()");
                ProcessManager mngr = new ProcessManager();
                // A null result is accepted because onPatchApply only stores it before running the
                // check.
                mngr.onPatchApply(context, null);
            }
        });
    }

    /**
     * @param context
     * @description：热修复补丁插件合并到宿主时，检查是否需要重启进程（只处理一次）
     */
    public void onPluginApply(Context context) {
        if (mHasPluginApply) {
            return;
        }
        mHasPluginApply = true;
        // The application context is passed on because the Timer task and screen observer may keep
        // it for hours.
        checkIfNeedKill(context.getApplicationContext());
    }

    /**
     * @param context
     * @param result
     * @description：补丁更新完成时，检查是否需要重启进程
     */
    public void onPatchApply(Context context, PatchResult result) {
        mPatchResult = result;
        checkIfNeedKill(context.getApplicationContext());
    }

    /**
     * @param context :
     * @return: boolean
     * @description：定时触发  2-5 点  检测屏幕状态，再决定是否重新启动进程
     */
    private boolean checkIfNeedKill(final Context context) {
        // Test mode skips the time window and screen state and restarts immediately.
        if (HotFixManager.getInstance().isHotfixTest()) {
            LogUtil.i(HotfixTestManager.TAG, "checkIfNeedKill restartProcess");
            try {
                // Records "in background" as the inverse of the foreground check; the catch keeps
                // a failure here from blocking the restart on the next line.
                HotfixTestManager.get().setBackgroundStatus(context, !BackgroundUtils.isForeground(context, context.getPackageName()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            restartProcess(context);
        } else {
            if (isValidTime(context)) {
                checkScreen(context);
            } else {
                // Timer runs its task on its own background thread, so in this branch checkScreen
                // is invoked off the main thread.
                final Timer killProcessTimer = new Timer();
                long timeOut = getTimeOut(context);
                LogUtil.w(TAG, "[checkIfNeedKill]getTimeOut-->" + timeOut + "; formatDateTime-->" + TimeUtils.formatDateTime(timeOut));
                killProcessTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "Run KillProcvessTimer...");
                        try {
                            checkScreen(context);
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "checkScreen Exception：" + e.toString());
                        } finally {
                            // Cancelling in finally ends the Timer thread after its single run,
                            // even if checkScreen throws.
                            killProcessTimer.cancel();
                        }
                    }
                }, timeOut); // 在一个后台线程或Handler里 调用killProcessTimer这个定时器
            }
        }
        return true;
    }

    /**
     * Returns the delay in milliseconds until one minute past the next 02:00:00, e.g. at 01:00:00
     * it is 3,600,000 + 60,000 = 3,660,000; at 23:30:00 it crosses midnight to 9,000,000 + 60,000
     * = 9,060,000.
     */
    public static long getTimeOut(Context context) {

        long time;
        String now = TimeUtils.getTime();
        try {
            // Any time from 02:00:00 onward falls into the next-day branch, including 06:00, which
            // gives a delay of about 20 hours.
            if (TimeUtils.isBefore(now, RESTART_START_TIME)) { // 是否在 RESTART_START_TIME 之前
                LogUtil.d("[getTimeOut]当天内计算");
                time = TimeUtils.calculateIntervalTime(now, RESTART_START_TIME) + TIME_OFFSET;
            } else {
                LogUtil.d("[getTimeOut]跨天计算" + "; getDateTime-->" + TimeUtils.getDateTime() + "; NextTime-->" + TimeUtils.getIntervalDayDateTime(1, RESTART_START_TIME));
                time = TimeUtils.calculateIntervalDateTime(TimeUtils.getDateTime(), TimeUtils.getIntervalDayDateTime(1, RESTART_START_TIME)) + TIME_OFFSET;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the screen check starts after one minute, regardless of the
            // window.
            time = TIME_OFFSET;
        }
        return time;
    }

    /**
     * 进程重启时间限定  , 2-5 点为限定时间
     *
     * @param context :
     * @return: boolean
     */
    public static boolean isValidTime(Context context) {
        // Defaults to true, so a parse failure treats the current time as inside the window and
        // the screen check starts immediately.
        boolean flag = true;
        try {
            int result = TimeUtils.isInTime(RESTART_START_TIME, RESTART_END_TIME);
            // Only a positive result from isInTime counts as inside 02:00–05:00.
            flag = result > 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * @param context :
     * @return: void
     * @description：熄屏且应用在后台时重启进程
     */
    private void checkScreen(final Context context) {
        //带屏幕状态监听方式
        final ScreenObserver screenObserver = new ScreenObserver(context);
        // The listener stays registered until a qualifying screen-off, so every screen-off is
        // tested again until one happens with the app in the background.
        screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                LogUtil.d(TAG, "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                LogUtil.d(TAG, "onScreenOff");
                if (!BackgroundUtils.isForeground(context, context.getPackageName())) {//后台
                    LogUtil.e(TAG, "App isBackground, so reboot now!");
                    // The observer is stopped before restarting so that later screen-off events do
                    // not send the broadcast again.
                    screenObserver.stopScreenStateUpdate();
                    restartProcess(context);
                } else {
                    LogUtil.w(TAG, "isForeground, so can't reboot now! Wait Next times...");
                }
            }
        });
    }

    public void restartProcess(Context context) {
        LogUtil.d(TAG, "send Broadcast in order to restartProcess " + HotfixTestManager.TAG);
        // setPackage limits delivery to receivers in this app's own package.
        Intent hotFixFinishIntent = new Intent("com.miravex.autohome.ACTION_HOTFIX_FINISH").setPackage(MyApplication.getContext().getPackageName());
        context.sendBroadcast(hotFixFinishIntent);
    }
}
