package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A one-pixel list divider across the view's width. Style 0 runs edge to edge, style 1 leaves a
 * 15dp gap at the left (under list text).
 */
public class AHCommonDivider extends View {
    public static final int STYLE_FULL = 0;
    public static final int STYLE_INSET = 1;
    private final Paint mPaint = new Paint();
    private int mStyle = STYLE_FULL;

    public AHCommonDivider(Context context) {
        this(context, null);
    }

    public AHCommonDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setStyle(int style) {
        mStyle = style;
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : 1;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = mStyle == STYLE_INSET ? 15 * getResources().getDisplayMetrics().density : 0;
        canvas.drawRect(left, getHeight() - 1, getWidth(), getHeight(), mPaint);
    }
}
