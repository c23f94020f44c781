package com.calbedor.mainlib.business.reactnative.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 页码圆点: count 个点水平居中, 当前页的点用选中色.
 */
public class AHIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;
    private int mColor = Color.parseColor("#80FFFFFF");
    private int mSelectedColor = Color.WHITE;

    public AHIndicatorView(Context context) {
        super(context);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        invalidate();
    }

    public void setCurrent(int current) {
        mCurrent = current;
        invalidate();
    }

    public void setColors(int color, int selectedColor) {
        mColor = color;
        mSelectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = mRadius * 3;
        float x = (getWidth() - (mCount - 1) * gap) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mColor);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
