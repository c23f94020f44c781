package com.calbedor.mainlib.common.view.pullrefreshview;

/**
 * Where the pulled content is: its offset from the top and that offset against the header height.
 */
public class Pull2RefreshIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;

    void setCurrentPos(int pos) {
        mCurrentPos = Math.max(0, pos);
    }

    int getCurrentPos() {
        return mCurrentPos;
    }

    void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    /** The offset as a share of the header height (0 at rest, 1 with the header fully shown). */
    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : (float) mCurrentPos / mHeaderHeight;
    }
}
