package com.calbedor.common.player.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;

/**
 * 视图圆角: 按四个角的半径把子视图的绘制裁进圆角矩形. 宿主在 onSizeChanged 里告知尺寸,
 * 在 dispatchDraw 前后调用 dispatchDrawBegin/dispatchDrawEnd, 在 onDraw 之后调用 onDraw
 * (把宿主自己画的内容的角也裁掉).
 */
public class ViewFilletedCornerHelper {
    private int mTopLeftRadius;
    private int mTopRightRadius;
    private int mBottomLeftRadius;
    private int mBottomRightRadius;
    private int mWidth;
    private int mHeight;
    private final Path mPath = new Path();
    private int mSaveCount = -1;

    public void setCornerRadius(int radius) {
        mTopLeftRadius = radius;
        mTopRightRadius = radius;
        mBottomLeftRadius = radius;
        mBottomRightRadius = radius;
        updatePath();
    }

    public void setTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        updatePath();
    }

    public void setTopRightRadius(int radius) {
        mTopRightRadius = radius;
        updatePath();
    }

    public void setBottomLeftRadius(int radius) {
        mBottomLeftRadius = radius;
        updatePath();
    }

    public void setBottomRightRadius(int radius) {
        mBottomRightRadius = radius;
        updatePath();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        updatePath();
    }

    private boolean hasCorner() {
        return mTopLeftRadius > 0 || mTopRightRadius > 0 || mBottomLeftRadius > 0 || mBottomRightRadius > 0;
    }

    private void updatePath() {
        mPath.reset();
        if (mWidth > 0 && mHeight > 0 && hasCorner()) {
            float[] radii = {mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                    mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius};
            mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), radii, Path.Direction.CW);
        }
    }

    public void dispatchDrawBegin(Canvas canvas) {
        if (!mPath.isEmpty()) {
            mSaveCount = canvas.save();
            canvas.clipPath(mPath);
        }
    }

    public void dispatchDrawEnd(Canvas canvas) {
        if (mSaveCount >= 0) {
            canvas.restoreToCount(mSaveCount);
            mSaveCount = -1;
        }
    }

    /**
     * 宿主自己的内容画完后, 用透明把圆角外的部分清掉.
     */
    public void onDraw(Canvas canvas) {
        if (!mPath.isEmpty()) {
            Path outside = new Path();
            outside.addRect(0, 0, mWidth, mHeight, Path.Direction.CW);
            outside.op(mPath, Path.Op.DIFFERENCE);
            int count = canvas.save();
            canvas.clipPath(outside);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.restoreToCount(count);
        }
    }
}
