package com.calbedor.mainlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * The app's base Activity. It keeps the activity on ActivityStack, redraws it on a skin change,
 * and, when a subclass sets openThreadInActivity in onCreate, loads its data off the main thread:
 * LoadDataBegin on the main thread, loadData on a worker, then fillUI (or onLoadDataError) back on
 * the main thread. Its visits are timed (UmsAnalytics.onResume/onPause) unless a subclass turns
 * that off with setPvEnabled(false) before super.onCreate.
 */
public abstract class BaseActivity extends Activity implements ISkinUIObserver {
    private static final String TAG = "BaseActivity";

    protected boolean openThreadInActivity = false;
    private static final int NO_ANIMATION_STYLE = -1;

    private boolean mPvEnabled = true;
    private int mAnimationStyle = NO_ANIMATION_STYLE;
    private ActivityWithPopFlag mActivityWithPopFlag;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
    }

    /**
     * The open and close transitions: {@link BaseFragmentActivity#ANIMATION_FROM_BOTTOM} in from and
     * out to the bottom, any other style none. Called in onCreate.
     */
    public void setActivityAnimationStyle(int style) {
        mAnimationStyle = style;
        if (style == BaseFragmentActivity.ANIMATION_FROM_BOTTOM) {
            overridePendingTransition(R.anim.ahlib_in_from_bottom, R.anim.ahlib_stack_push);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mAnimationStyle == BaseFragmentActivity.ANIMATION_FROM_BOTTOM) {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
        } else if (mAnimationStyle != NO_ANIMATION_STYLE) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        mActivityWithPopFlag = new ActivityWithPopFlag(this);
        ActivityStack.addWithPopFlag(mActivityWithPopFlag);
        AtSkinObserable.getInstance().registered(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (openThreadInActivity && !isFinishing()) {
            startLoadThread();
        }
    }

    private void startLoadThread() {
        LoadDataBegin();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) fillUI();
                        }
                    });
                } catch (final ApiException e) {
                    LogUtil.e(TAG, "loadData failed", e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) onLoadDataError(e);
                        }
                    });
                }
            }
        }, getClass().getSimpleName() + "-load").start();
    }

    /** Runs on the main thread before loadData. */
    public void LoadDataBegin() {
    }

    /** Runs on a worker thread. */
    public void loadData() throws ApiException {
    }

    /** Runs on the main thread after loadData succeeded. */
    public void fillUI() {
    }

    /** Runs on the main thread when loadData failed. */
    public void onLoadDataError(ApiException e) {
    }

    public abstract void onSkinChangedActivity();

    @Override
    public void onSkinChanged() {
        onSkinChangedActivity();
    }

    public void setPoptargetpagesign(String sign) {
        if (mActivityWithPopFlag != null) {
            mActivityWithPopFlag.setPopFlag(sign);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPvEnabled) {
            UmsAnalytics.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPvEnabled) {
            UmsAnalytics.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        AtSkinObserable.getInstance().unregistered(this);
        if (mActivityWithPopFlag != null) {
            ActivityStack.popWithPopFlag(mActivityWithPopFlag);
        }
        ActivityStack.pop(this);
        super.onDestroy();
    }
}
