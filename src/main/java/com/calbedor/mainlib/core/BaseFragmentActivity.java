package com.calbedor.mainlib.core;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.helper.NightMaskViewHelper;
import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;

/**
 * The app's base FragmentActivity. It keeps the activity on ActivityStack with its popup sign,
 * slides it in and out (defaultAnimationEnable), paints the root with getRootViewBackgroundColor,
 * keeps phones in portrait and, on a pad, centres the content (mEnablePadAdapt), and redraws on a
 * skin change.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements ISkinUIObserver {
    /** The animation style in from and out to the bottom (see setActivityAnimationStyle). */
    public static final int ANIMATION_FROM_BOTTOM = 1;
    private static final int NO_ANIMATION_STYLE = -1;

    /** Whether the default open and close animations run; set before super.onCreate. */
    protected boolean defaultAnimationEnable = true;
    /** Whether the base fixes the orientation and centres the content on pads; set before super.onCreate. */
    protected boolean mEnablePadAdapt = true;

    private boolean mBgColorEnabled = true;
    private int mAnimationStyle = NO_ANIMATION_STYLE;
    private ActivityWithPopFlag mActivityWithPopFlag;
    private String mPvLabel;
    /** The night-mode mask over this screen. */
    protected NightMaskViewHelper mNightMaskViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateAnim();
        if (mEnablePadAdapt) {
            setRequestedOrientation(isPad() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        mActivityWithPopFlag = new ActivityWithPopFlag(this);
        ActivityStack.addWithPopFlag(mActivityWithPopFlag);
        AtSkinObserable.getInstance().registered(this);
        mNightMaskViewHelper = new NightMaskViewHelper(this, getClass().getSimpleName());
        mNightMaskViewHelper.initNightMaskView(this, getClass().getSimpleName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyRootBackground();
        applyPadAdapt();
    }

    protected void onCreateAnim() {
        if (defaultAnimationEnable) {
            overridePendingTransition(R.anim.ahlib_slide_in, R.anim.ahlib_stack_push);
        }
    }

    /**
     * Replaces the default transitions: {@link #ANIMATION_FROM_BOTTOM} in from and out to the
     * bottom, any other style none. Called in onCreate.
     */
    public void setActivityAnimationStyle(int style) {
        mAnimationStyle = style;
        if (style == ANIMATION_FROM_BOTTOM) {
            overridePendingTransition(R.anim.ahlib_in_from_bottom, R.anim.ahlib_stack_push);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    protected void finishAnim() {
        if (mAnimationStyle == ANIMATION_FROM_BOTTOM) {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
        } else if (mAnimationStyle != NO_ANIMATION_STYLE) {
            overridePendingTransition(0, 0);
        } else if (defaultAnimationEnable) {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_slide_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        finishAnim();
    }

    protected int getRootViewBackgroundColor() {
        return getResources().getColor(R.color.ahlib_activity_root_bg);
    }

    public void setBgColorEnabled(boolean enabled) {
        mBgColorEnabled = enabled;
        applyRootBackground();
    }

    private void applyRootBackground() {
        if (mBgColorEnabled && getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(getRootViewBackgroundColor());
        }
    }

    /**
     * The view centred on pads; the whole content by default.
     */
    public int getCustomPadAdaptViewID() {
        return android.R.id.content;
    }

    protected boolean isPad() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private void applyPadAdapt() {
        View view = findViewById(getCustomPadAdaptViewID());
        if (view == null) {
            return;
        }
        int side = 0;
        if (mEnablePadAdapt && isPad()) {
            float density = getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            side = Math.max(0, (width - (int) (PAD_CONTENT_WIDTH_DP * density)) / 2);
        }
        view.setPadding(side, view.getPaddingTop(), side, view.getPaddingBottom());
    }

    private static final int PAD_CONTENT_WIDTH_DP = 540;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPadAdapt();
    }

    public abstract void onSkinChangedFragmentActivity();

    @Override
    public void onSkinChanged() {
        applyRootBackground();
        onSkinChangedFragmentActivity();
    }

    public void setPoptargetpagesign(String sign) {
        if (mActivityWithPopFlag != null) {
            mActivityWithPopFlag.setPopFlag(sign);
        }
    }

    /**
     * Names the page view this screen reports.
     */
    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    /**
     * Ends the page view running under the label and starts a new one with these params.
     */
    public void endCurrentDataBeginPv(UmsParams params) {
        if (mPvLabel != null) {
            UmsAnalytics.pvEnd(mPvLabel);
            UmsAnalytics.pvBegin(mPvLabel, params);
        }
    }

    public void endPv() {
        if (mPvLabel != null) {
            UmsAnalytics.pvEnd(mPvLabel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmsAnalytics.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmsAnalytics.onPause();
    }

    @Override
    protected void onDestroy() {
        AtSkinObserable.getInstance().unregistered(this);
        if (mActivityWithPopFlag != null) {
            ActivityStack.popWithPopFlag(mActivityWithPopFlag);
        }
        ActivityStack.pop(this);
        mNightMaskViewHelper.distoryMaskNightView();
        super.onDestroy();
    }
}
