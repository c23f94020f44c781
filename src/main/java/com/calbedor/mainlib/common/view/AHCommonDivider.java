package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal divider line across its width, in a colour of its own (light grey by default).
 * Style 1 leaves a 15dp gap at the left (under list text).
 */
public class AHCommonDivider extends View {
    private final Paint mPaint = new Paint();
    private int mStyle;

    public AHCommonDivider(Context context) {
        this(context, null);
    }

    public AHCommonDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFE5E5E5);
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
        // One pixel high unless the layout says otherwise.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mStyle == 1 ? 15 * getResources().getDisplayMetrics().density : 0;
        canvas.drawRect(getPaddingLeft() + inset, 0, getWidth() - getPaddingRight(), getHeight(), mPaint);
    }
}
