package com.calbedor.mainlib.business.memory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片内存释放：页面销毁时解除其视图树上的图片与背景引用，使位图尽早被回收
 */
public class AHBitmapMemoryManage {

    private static final AHBitmapMemoryManage sInstance = new AHBitmapMemoryManage();

    private boolean mInited;

    public static AHBitmapMemoryManage getInstance() {
        return sInstance;
    }

    public synchronized void init(Application application) {
        if (mInited || application == null) {
            return;
        }
        mInited = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getWindow() != null) {
                    release(activity.getWindow().peekDecorView());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    static void release(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
