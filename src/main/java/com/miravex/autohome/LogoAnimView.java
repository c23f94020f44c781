package com.miravex.autohome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Logo退出动画的容器：只绘制上下边距之间的部分；设置了遮罩图时画遮罩图代替Logo视图
 */
public class LogoAnimView extends FrameLayout {

    private Bitmap mMaskBitmap;
    private int mTopMargin;
    private int mBottomMargin;

    public LogoAnimView(Activity activity, View logoView) {
        super(activity);
        setWillNotDraw(false);
        addView(logoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMaskBitmap(Bitmap bitmap) {
        mMaskBitmap = bitmap;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, mTopMargin, getWidth(), getHeight() - mBottomMargin);
        if (mMaskBitmap != null) {
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        } else {
            super.dispatchDraw(canvas);
        }
        canvas.restore();
    }
}
