package com.calbedor.floatingball;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The floating ball (pages kept for later, notices): what it knows of the app, set at start: its
 * name and its two URL schemes, with which its pages are opened. The one instance follows the
 * activity in front (each page reports its onResume), on which the ball is shown.
 */
public class AHFloatingBall {
    public static String sAppName = "";
    public static String sAppScheme = "";
    public static String sAppInsideScheme = "";

    private static final AHFloatingBall INSTANCE = new AHFloatingBall();

    private WeakReference<Activity> mCurrentActivity;

    public static AHFloatingBall instance() {
        return INSTANCE;
    }

    /**
     * The activity now in front; the ball is shown on it from now on.
     */
    public void onResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * The activity the ball is shown on, or null when it is gone.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }
}
