package com.calbedor.mainlib.business.reactnative.base.instance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.ReactRootView;

/**
 * 应用的 RN 根视图: RN 渲染出第一个子视图(首屏内容出现)时通知一次状态监听器.
 */
public class AHReactRootView extends ReactRootView {

    public interface AHRootViewStatusListener {
        /** 首屏内容第一次出现 */
        void isFirstShouldContentAppeared();
    }

    private AHRootViewStatusListener mStatusListener;
    private boolean mContentAppeared = false;

    public AHReactRootView(Context context) {
        super(context);
    }

    public AHReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAHRootViewStatusListener(AHRootViewStatusListener listener) {
        mStatusListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!mContentAppeared) {
            mContentAppeared = true;
            if (mStatusListener != null) {
                mStatusListener.isFirstShouldContentAppeared();
            }
        }
    }
}
