package com.calbedor.commonlib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

/**
 * Tablet and foldable adaptation. A pad is a screen at least 600dp on its short side; a foldable
 * (unfolded) is a smaller, nearly square screen. Pads keep every orientation and show the content
 * in a centred column; phones stay portrait. The debug simulators force either kind.
 */
public class AHPadAdaptUtil {

    public static boolean sPadSimulator = false;
    public static boolean sFoldSimulator = false;

    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    /** Width of the centred content column on pads. */
    private static final int PAD_CONTENT_WIDTH_DP = 540;
    /** Long side over short side below which a screen counts as unfolded. */
    private static final float FOLD_MAX_ASPECT = 1.5f;

    private Activity mActivity;
    private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static boolean isPad(Context context) {
        return sPadSimulator
                || context.getResources().getConfiguration().smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }

    public static boolean isFoldable(Context context) {
        if (sFoldSimulator) {
            return true;
        }
        if (isPad(context)) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide < FOLD_MAX_ASPECT;
    }

    public static boolean isPhone(Context context) {
        return !isPad(context) && !isFoldable(context);
    }

    /**
     * The orientation request for the device: free on pads and foldables, portrait on phones.
     */
    public static int getPadAdaptConfigure(Activity activity) {
        return isPhone(activity) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Width of the blank margin on each side of the centred content column; 0 off pads.
     */
    public static int getWhiteSpaceWidth(Activity activity) {
        if (activity == null || !isPad(activity)) {
            return 0;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.max(0, (dm.widthPixels - (int) (PAD_CONTENT_WIDTH_DP * dm.density)) / 2);
    }

    /**
     * Sets the activity's orientation request; call before its super.onCreate.
     */
    public void onCreateBeforeSuper(Activity activity) {
        mActivity = activity;
        mOriginalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(getPadAdaptConfigure(activity));
    }

    /**
     * Gives the activity back the orientation request it had before, as it finishes, and lets it go.
     */
    public void onFinishAndDestroy() {
        if (mActivity != null) {
            mActivity.setRequestedOrientation(mOriginalOrientation);
            mActivity = null;
        }
    }
}
