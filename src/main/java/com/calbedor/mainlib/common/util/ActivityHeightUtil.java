package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Half-screen pages: a page opened with {@code key_activity_height} (in its URI query or as an
 * extra) shows as a layer of that height at the bottom of the screen over a dimmed app. A value up
 * to 1 is a share of the screen height, a larger one a height in dp. {@code key_activity_from=town}
 * marks a layer opened from the town page, which has its own theme.
 */
public class ActivityHeightUtil {

    public static final String KEY_ACTIVITY_HEIGHT = "key_activity_height";
    public static final String KEY_ACTIVITY_FROM = "key_activity_from";
    public static final String FROM_TOWN = "town";

    private static final float LAYER_DIM = 0.5f;

    /**
     * The configured layer height in px, 0 when the page is a normal full-screen one.
     */
    public static int getConfigHeight(Activity activity) {
        String value = param(activity, KEY_ACTIVITY_HEIGHT);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        float number;
        try {
            number = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
        if (number <= 0) {
            return 0;
        }
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int height = number <= 1 ? (int) (screenHeight * number)
                : (int) (number * activity.getResources().getDisplayMetrics().density);
        return Math.min(height, screenHeight);
    }

    public static boolean isFormTown(Activity activity) {
        return FROM_TOWN.equals(param(activity, KEY_ACTIVITY_FROM));
    }

    /**
     * Sizes the window to the configured height, at the bottom; nothing for full-screen pages.
     */
    public static void initActivityHeight(Activity activity) {
        int height = getConfigHeight(activity);
        if (height > 0) {
            initActivityHeight(activity, height);
        }
    }

    public static void initActivityHeight(Activity activity, int height) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        showLayerView(activity);
    }

    /**
     * Lets the window fill the screen (for landscape full screen) and returns the height it had.
     */
    public static int changeToLandscape(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int lastHeight = params.height;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return lastHeight;
    }

    /**
     * Dims what lies behind the page, so it shows as a layer over the app.
     */
    public static void showLayerView(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = LAYER_DIM;
        window.setAttributes(params);
    }

    /**
     * Whether the page opens with the default slide animation: layers come without it.
     */
    public static boolean showCreateAnimation(Activity activity) {
        return getConfigHeight(activity) <= 0;
    }

    /**
     * A layer closes without the slide-out animation.
     */
    public static void showFinishAnimation(Activity activity) {
        if (getConfigHeight(activity) > 0) {
            activity.overridePendingTransition(0, 0);
        }
    }

    private static String param(Activity activity, String key) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            String value = data.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return intent.getStringExtra(key);
    }
}
