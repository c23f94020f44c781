package com.calbedor.mainlib.business.memory;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.mainlib.core.ActivityLifecycleCallback;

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
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getWindow() != null) {
                    release(activity.getWindow().peekDecorView());
                }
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
