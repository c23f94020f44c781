package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.content.Context;

/**
 * 业务播放器的屏幕方向管理, 即播放器库的 ScreenOrientationManager(同一个实例).
 */
public class ScreenOrientationManager extends com.calbedor.common.player.utils.ScreenOrientationManager {
    private ScreenOrientationManager(Context context) {
        super(context);
    }
}
