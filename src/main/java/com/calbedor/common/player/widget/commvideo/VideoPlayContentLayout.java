package com.calbedor.common.player.widget.commvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;

/**
 * 播放器的内容层. 全屏时它被移到窗口的根视图里, 不再在播放器下面, 所以按键(返回键)由它交给播放器.
 */
public class VideoPlayContentLayout extends FrameLayout {
    private AHCommVideoView mAhCommVideoView;

    public VideoPlayContentLayout(Context context) {
        this(context, null);
    }

    public VideoPlayContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAhCommVideoView(AHCommVideoView view) {
        mAhCommVideoView = view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mAhCommVideoView != null && !isInsidePlayer()
                && event.getAction() == KeyEvent.ACTION_DOWN
                && mAhCommVideoView.onKeyDown(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isInsidePlayer() {
        for (android.view.ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == mAhCommVideoView) {
                return true;
            }
        }
        return false;
    }
}
