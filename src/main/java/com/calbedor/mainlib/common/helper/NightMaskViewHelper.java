/*
 * Shows and removes a full-window overlay view, colored with the night-mask color, on top of an
 * activity while night mode applies. The helper holds the activity only through a weak reference
 * and adds the overlay through that activity's WindowManager. The manager and view fields are set
 * together when an overlay is added and cleared together when it is removed. initNightMaskView
 * decides from the night and auto-night settings, and updateNightMaskView toggles the overlay only
 * in explicit night mode. distoryMaskNightView detaches the overlay and drops the activity
 * reference, after which showing adds nothing.
 */
package com.calbedor.mainlib.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.SysUtil;

import java.lang.ref.WeakReference;

/**
 * 管理一个夜间模式蒙层
 */
public class NightMaskViewHelper {
    private final String TAG = getClass().getSimpleName();
    /**
     * Together with mNightMaskView, a non-null value marks an overlay that this helper has added
     * and not yet removed.
     */
    private WindowManager mWindowManager = null;
    private View mNightMaskView = null;
    private LayoutParams mNightViewParam;
    /**
     * Held weakly, so this helper alone does not keep the activity reachable; showMaskNightView
     * checks get() for null before using it.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Fixed at construction; a child activity, one embedded in a parent, never gets its own
     * overlay.
     */
    private boolean isChildActivity;
    private String mActivityName;

    public NightMaskViewHelper(Activity activity,String activityName) {
        mActivity = new WeakReference<>(activity);
        this.mActivityName = activityName;
        // A null activity counts as not a child; the weak reference then holds null, and
        // showMaskNightView adds nothing.
        isChildActivity = activity != null ? activity.isChild() : false;
    }

    public void initNightMaskView(Activity mInstance,String mActivityName) {
        boolean isNightMode = ResUtil.isNightMode();
        // Auto mode counts only outside the 06:00:00 to 21:00:00 window that SysUtil.isTimeBelong
        // tests.
        boolean isAutoMode = ResUtil.isAutoNightMode() && !(SysUtil.isTimeBelong("06:00:00", "21:00:00"));
        if (isNightMode || isAutoMode) {
            // Adds only when no overlay is recorded, so calling this again does not stack views.
            if (mWindowManager == null || mNightMaskView == null) {
                showMaskNightView();
            }
        } else {
            hiddenMaskNightView();
        }
    }
    /**
     * 夜间模式下添加或移除蒙层
     **/
    public void updateNightMaskView(boolean isAdded) {
        // Acts only in explicit night mode; under auto mode alone this method changes nothing.
        if(ResUtil.isNightMode()){
            if (isAdded) {
                showMaskNightView();
            } else {
                hiddenMaskNightView();
            }
        }
    }
    /**
     * 添加window view
     */
    private void showMaskNightView() {
        // Child activities are skipped, and the fields stay as they were.
        if (isChildActivity) {
            return;
        }
        LogUtil.e(TAG,"initNightView:"+mActivityName);
        // The overlay is neither focusable nor touchable, so all input goes to the activity below.
        // The transparent pixel format lets the mask color's alpha show through.
        mNightViewParam = new LayoutParams(
                LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        if (mActivity.get() != null){
            mWindowManager = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
            mNightMaskView = new View(mActivity.get());
            mNightMaskView.setBackgroundResource(R.color.ahlib_night_mask);
            mWindowManager.addView(mNightMaskView, mNightViewParam);
        }
    }


    /**
     * Applies the full-screen state to the overlay's own window. Above Honeycomb and below KitKat
     * it hides the navigation and status bars; from KitKat on it also sets immersive sticky; false
     * restores visible bars. Does nothing without an overlay, and exceptions are printed, not
     * rethrown.
     */
    public void fullScreen(boolean enable){
        if(mNightMaskView!=null){
            try {
                if (enable) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        mNightMaskView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        mNightMaskView.setSystemUiVisibility(flags);
                    }
                } else {
                    mNightMaskView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }
    /**
     *  隐藏夜间模式view，移除windowManager数据
     */
    public void hiddenMaskNightView() {
        if (mWindowManager != null && mNightMaskView != null) {
            // removeViewImmediate detaches synchronously, so the view is gone before this method
            // returns.
            mWindowManager.removeViewImmediate(mNightMaskView);
        }
        // Cleared even when nothing was attached, so repeated calls do no harm.
        mWindowManager = null;
        mNightMaskView = null;
    }
    /**
     *  销毁夜间模式view，移除windowManager数据，并释放Activity引用
     */
    public void distoryMaskNightView() {
        if (mWindowManager != null && mNightMaskView != null) {
            mWindowManager.removeViewImmediate(mNightMaskView);
        }
        mWindowManager = null;
        mNightMaskView = null;
        // After this, showMaskNightView finds no activity and adds nothing, so the helper cannot
        // be reused.
        mActivity.clear();
    }



    public View getNightMaskView() {
        // Null before the first show and whenever no overlay is attached.
        return mNightMaskView;
    }

}
