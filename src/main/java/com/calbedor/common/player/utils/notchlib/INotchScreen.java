package com.calbedor.common.player.utils.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * 刘海屏信息的读取.
 */
public interface INotchScreen {

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    void getNotchInfo(Activity activity, NotchScreenCallback callback);
}
