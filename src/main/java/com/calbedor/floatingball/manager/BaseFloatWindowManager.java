package com.calbedor.floatingball.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * A window of the floating ball: the subclass builds its view and layout parameters
 * ({@link #createFloatWindow}); show adds the view to the window manager, hide removes it. Over an
 * activity the window belongs to that activity; elsewhere it is an overlay.
 */
public abstract class BaseFloatWindowManager {
    /** Show at once. */
    public static final int SHOW_MODE_NORMAL = 0;
    /** Fade in. */
    public static final int SHOW_MODE_FADE = 1;

    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams wmParams;
    protected boolean isAdded;

    public abstract void createFloatWindow(Context context);

    public abstract View createFloatView(Context context);

    public abstract View getFloatView();

    public abstract String getFloatViewTag();

    protected WindowManager getWindowManager(Context context) {
        if (isAdded && mWindowManager != null) {
            hide();
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    protected int getWMType(Context context) {
        if (context instanceof Activity) {
            return WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public void show(int mode) {
        View view = getFloatView();
        if (view == null || mWindowManager == null || wmParams == null) {
            return;
        }
        view.setTag(getFloatViewTag());
        if (!isAdded) {
            mWindowManager.addView(view, wmParams);
            isAdded = true;
        }
        view.setVisibility(View.VISIBLE);
        if (mode == SHOW_MODE_FADE) {
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    public void hide() {
        View view = getFloatView();
        if (isAdded && view != null) {
            mWindowManager.removeViewImmediate(view);
        }
        isAdded = false;
    }

    public boolean isShown() {
        View view = getFloatView();
        return isAdded && view != null && view.getVisibility() == View.VISIBLE;
    }
}
