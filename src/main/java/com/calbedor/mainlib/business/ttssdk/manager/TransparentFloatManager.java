package com.calbedor.mainlib.business.ttssdk.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播报浮窗展开时在当前页面盖一层透明遮罩，点在遮罩上的操作被吞掉，收起浮窗时移除
 */
public class TransparentFloatManager {
    private Activity mActivity;
    private View mMaskView;

    public void init(Activity activity) {
        if (mActivity != activity) {
            dispatchHide();
        }
        mActivity = activity;
    }

    public void dispatchShow() {
        if (mActivity == null || mActivity.isFinishing() || mMaskView != null) {
            return;
        }
        View mask = new View(mActivity);
        mask.setClickable(true);
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMaskView = mask;
    }

    public void dispatchHide() {
        if (mMaskView != null && mMaskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
    }
}
