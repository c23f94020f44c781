package com.calbedor.livelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 直播视图的内容层. 全屏时它被移到窗口的根视图里, 不再在直播视图下面, 所以按键(返回键)由它交给直播视图.
 */
public class LivePlayContentLayout extends FrameLayout {
    private AHLiveView mLiveView;

    public LivePlayContentLayout(Context context) {
        super(context);
    }

    public LivePlayContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAhVideoBizView(AHLiveView view) {
        mLiveView = view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mLiveView != null && !isInsideLiveView() && event.getAction() == KeyEvent.ACTION_DOWN
                && mLiveView.onKeyDown(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isInsideLiveView() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == mLiveView) {
                return true;
            }
        }
        return false;
    }
}
