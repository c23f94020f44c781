package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row that can measure and lay itself out again in its current bounds, without a layout pass of
 * its parents (whose requests a ManualLayoutFrameLayout may hold back).
 */
public class ManualLayoutLinearLayout extends LinearLayout {

    public ManualLayoutLinearLayout(Context context) {
        super(context);
    }

    public ManualLayoutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualLayoutLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void manualLayout() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
