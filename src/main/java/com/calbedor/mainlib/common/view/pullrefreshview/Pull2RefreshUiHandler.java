package com.calbedor.mainlib.common.view.pullrefreshview;

/**
 * A pull-to-refresh header hears the frame's stages: reset (back at rest), prepare (pulling
 * started), begin (refreshing), complete, and every position change with the frame's status
 * (1 init, 2 prepare, 3 loading, 4 complete).
 */
public interface Pull2RefreshUiHandler {
    void onUIReset(Pull2RefreshFrameLayout frame);

    void onUIRefreshPrepare(Pull2RefreshFrameLayout frame);

    void onUIRefreshBegin(Pull2RefreshFrameLayout frame);

    void onUIRefreshComplete(Pull2RefreshFrameLayout frame);

    void onUIPositionChange(Pull2RefreshFrameLayout frame, boolean isUnderTouch, byte status, Pull2RefreshIndicator indicator);
}
