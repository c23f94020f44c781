package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose layout requests can be held back: while need-request is off, changes inside it
 * (a ticker line's new text) lay out only the changed child (see ManualLayoutLinearLayout) instead
 * of the whole list around it.
 */
public class ManualLayoutFrameLayout extends FrameLayout {
    private boolean mHoldRequest;

    public ManualLayoutFrameLayout(Context context) {
        super(context);
    }

    public ManualLayoutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualLayoutFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedRequest(boolean needRequest) {
        mHoldRequest = !needRequest;
    }

    @Override
    public void requestLayout() {
        if (!mHoldRequest) {
            super.requestLayout();
        }
    }
}
