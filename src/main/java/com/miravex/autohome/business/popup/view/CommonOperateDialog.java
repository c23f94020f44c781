/*
 * Hosts one content view in a container, shows it only when the screen is not landscape (with or
 * without a scale-up animation), and dismisses itself if the screen turns to landscape while open.
 * The constructor inflates the layout, creates the rotation helper and installs the internal
 * dismiss listener through the superclass. onStart attaches the rotation listener and starts the
 * helper. On dismiss the internal listener stops the helper and then calls every listener
 * collected by setOnDismissListener.
 */
package com.miravex.autohome.business.popup.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.speed.R;
import com.miravex.autohome.util.SchemeJumpModule;

import java.util.ArrayList;
import java.util.List;

public class CommonOperateDialog extends Dialog {

    public static final String TAG = "CommonOperateDialog";

    protected Context mContext;
    protected LinearLayout animationContainer;

    public Object data;
    private AHScreenRotateHelper rotateHelper;

    /**
     * On a change to landscape it goes through hideDialog, so nothing is dismissed once the host
     * activity is finishing. Exceptions are printed and dropped, and the result is always false.
     */
    private final AHScreenRotateHelper.ScreenRotateListener rotateListener = new AHScreenRotateHelper.ScreenRotateListener() {
        @Override
        public boolean onScreenRotate(Configuration newConfig) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    // 横屏时隐藏弹窗
                    hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };

    public CommonOperateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();

        // Created here but only started in onStart, so rotation is watched while the dialog is
        // started and stopped again in the dismiss listener.
        rotateHelper = new AHScreenRotateHelper(getContext());

        // Must go to super, because the override below only appends to the list and would never
        // register this listener with the dialog.
        super.setOnDismissListener(internalDismissListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (rotateHelper != null) {
            // Re-registered on every start because the dismiss listener clears it and stops the
            // helper.
            rotateHelper.setRotateListener(rotateListener);
            rotateHelper.start();
        }
    }

    /**
     * Grows with each setOnDismissListener call and is never cleared; null entries are skipped
     * when dismiss is dispatched.
     */
    private List<OnDismissListener> listeners = new ArrayList<>();

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        listeners.add(listener);
    }

    private OnDismissListener internalDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (rotateHelper != null) {
                rotateHelper.setRotateListener(null);
                rotateHelper.stop();
            }

            for (OnDismissListener listener : listeners) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        }
    };

    /**
     * Runs from the constructor, so an override executes before a subclass's own field
     * initializers have run.
     */
    protected void initView() {
        setContentView(R.layout.common_operate_dialog);
        animationContainer = (LinearLayout) findViewById(R.id.animation_container);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Clears the container first, so it holds at most one content view.
     */
    public void addContentView(View view) {
        animationContainer.removeAllViews();
        animationContainer.addView(view);
    }

    /**
     * Returns true only after show() and the animation start; a null context, a landscape screen
     * or an exception from show gives false.
     */
    public boolean showDialog() {
        try {
            if (mContext != null) {
                if (ScreenUtils.isLandscape(mContext)) {
                    LogUtils.e("Pop", "横屏页面不展示RN弹窗");
                } else {
                    show();
                    playShowAnimation();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean showWithoutAnim() {
        try {
            if (mContext != null) {
                if (ScreenUtils.isLandscape(mContext)) {
                    LogUtils.e("Pop", "横屏页面不展示RN弹窗");
                } else {
                    show();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void playShowAnimation() {

        // Both axes scale from 0 to 1 over 800 ms about the container's pivot, which defaults to
        // its centre.
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animationContainer, holderScaleX, holderScaleY);
        objectAnimator.setDuration(800);
        objectAnimator.start();
    }

    public void hideDialog() {
        if (!isActivityFinishing()) {
            dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // Reports false once the host activity is finishing, even while the window is still
        // attached.
        return super.isShowing() && !isActivityFinishing();
    }

    protected void invokeNativeScheme(Context mContext, String land_page_scheme) {
        SchemeJumpModule.jumpTo((Activity) mContext, land_page_scheme);
    }

    protected boolean isActivityFinishing() {
        if (mContext != null) {
            // mContext must be an Activity, otherwise the cast throws; a null context counts as
            // finishing, so hideDialog does nothing.
            Activity activity = (Activity) mContext;
            if (activity != null) {
                return activity.isFinishing();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
