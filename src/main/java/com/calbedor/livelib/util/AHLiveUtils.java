package com.calbedor.livelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactContext;

/**
 * 直播视图的工具.
 */
public class AHLiveUtils {
    /**
     * 视图所在的 Activity: 沿 ContextWrapper 向里找; React Native 的上下文取它当前的 Activity.
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ReactContext) {
                return ((ReactContext) context).getCurrentActivity();
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
