package com.calbedor.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the brightness a screen had (a player changes it with its brightness gesture): the value
 * a screen has when it goes to the background is put back when it returns.
 */
public class VideoScreenBrightnessHelper {
    private static final VideoScreenBrightnessHelper INSTANCE = new VideoScreenBrightnessHelper();
    private final Map<Activity, Float> mBrightness = new WeakHashMap<>();
    private Context mContext;

    public static VideoScreenBrightnessHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public synchronized void onActivityPause(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            mBrightness.remove(activity);
        } else {
            mBrightness.put(activity, brightness);
        }
    }

    public synchronized void onActivityResume(Activity activity) {
        Float brightness = mBrightness.get(activity);
        if (brightness == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.screenBrightness != brightness) {
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
        }
    }

    public synchronized void release() {
        mBrightness.clear();
        mContext = null;
    }
}
