package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RN 弹窗的窗口: 盖在宿主 Activity 内容之上的一层(加在 decor view 里), 内放 RN 根视图.
 * 显示时取得焦点, 返回键回调 onBackPressed; 点在内容之外(内容未处理的触摸)回调 onOutSidePressed.
 */
public class RNPopWindow {

    public interface OnStatePressedListener {
        void onBackPressed();

        void onOutSidePressed();
    }

    private final FrameLayout mRootView;
    private OnStatePressedListener mListener;

    public RNPopWindow(Context context) {
        mRootView = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
                        mListener.onBackPressed();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onOutSidePressed();
                }
                return true;
            }
        };
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnStatePressedListener(OnStatePressedListener listener) {
        mListener = listener;
    }

    public void setContentView(View content) {
        mRootView.removeAllViews();
        mRootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 弹窗这一层; 其 LayoutParams 为 FrameLayout.LayoutParams */
    public View getRootView() {
        return mRootView;
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (mRootView.getParent() != decor) {
            dismiss();
            decor.addView(mRootView);
        }
        mRootView.requestFocus();
    }

    public void updateLayout() {
        mRootView.requestLayout();
    }

    public void dismiss() {
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
