package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tab items. Its badge layer is redrawn whenever the tabs are laid out again, so the
 * badges stay over their tabs.
 */
public class TabbarLinearLayout extends LinearLayout {
    private TabsBadgeLayer mBadgeLayer;

    public TabbarLinearLayout(Context context) {
        this(context, null);
    }

    public TabbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindTabsBadgeLayer(TabsBadgeLayer badgeLayer) {
        mBadgeLayer = badgeLayer;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mBadgeLayer != null) {
            mBadgeLayer.invalidate();
        }
    }
}
