package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 支持夜间模式的Dialog：内容放在mRootView中，夜间模式时mRootView盖一层暗色前景
 */
public class AHNightModeDialog extends Dialog {

    protected FrameLayout mRootView;

    public AHNightModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        skinChange();
    }

    /**
     * 按当前日夜模式设置mRootView的前景；子类可换用自己的根布局和前景
     */
    protected void skinChange() {
        if (mRootView == null) {
            mRootView = new FrameLayout(getContext());
        }
        mRootView.setForeground(isNightMode() ? new ColorDrawable(0x99000000) : null);
    }

    protected boolean isNightMode() {
        return ResUtil.isNightMode();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, mRootView, false));
    }

    @Override
    public void setContentView(View view) {
        mRootView.removeAllViews();
        mRootView.addView(view);
        super.setContentView(mRootView);
    }

    @Override
    public void show() {
        skinChange();
        super.show();
    }
}
