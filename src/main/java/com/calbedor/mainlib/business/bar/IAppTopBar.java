package com.calbedor.mainlib.business.bar;

import android.graphics.drawable.Drawable;

/**
 * 可换肤的顶部bar
 */
public interface IAppTopBar {
    /** bar 所在的首页tab序号 */
    int getTabIndex();

    void setStatusBarBackgroundDrawable(Drawable drawable);

    void setTopBarBackgroundDrawable(Drawable drawable);
}
