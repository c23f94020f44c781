package com.calbedor.mainlib.business.reactnative.view.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.view.ringview.AHRNRingView;

/**
 * 下拉刷新头: 圆环随下拉进度画满, 刷新中转动; 文字随状态变化.
 */
public class AHRNRefreshHeaderView extends LinearLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_COMPLETE = 3;

    private static final int[] STATE_TEXT = {R.string.rnv_refresh_pull, R.string.rnv_refresh_release,
            R.string.rnv_refresh_refreshing, R.string.rnv_refresh_complete};

    private final AHRNRingView mRing;
    private final TextView mText;
    private int mState = -1;

    public AHRNRefreshHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mRing = new AHRNRingView(context);
        mRing.setRingWidth(size / 8f);
        addView(mRing, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setPadding(size / 2, 0, 0, 0);
        addView(mText);
        setState(STATE_PULL);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state < STATE_PULL || state > STATE_COMPLETE || state == mState) {
            return;
        }
        mState = state;
        mText.setText(STATE_TEXT[state]);
        if (state == STATE_REFRESHING) {
            mRing.setProgress(0.8f);
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(800);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            mRing.startAnimation(rotate);
        } else {
            mRing.clearAnimation();
            if (state != STATE_PULL) {
                mRing.setProgress(1f);
            }
        }
    }

    /** 下拉进度 0..1, 只在下拉状态画出 */
    public void setPullProgress(float progress) {
        if (mState == STATE_PULL) {
            mRing.setProgress(progress);
        }
    }
}
