package com.calbedor.mainlib.business.reactnative.view.ringview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环进度: 底环与从 12 点方向顺时针画的进度弧.
 */
public class AHRNRingView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;

    public AHRNRingView(Context context) {
        super(context);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));
        mRingPaint.setColor(Color.parseColor("#3D7EFF"));
        setRingWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /** 进度 0..1, 超出范围的取边界值 */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setRingWidth(float width) {
        mBgPaint.setStrokeWidth(width);
        mRingPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRingColor(int color) {
        mRingPaint.setColor(color);
        invalidate();
    }

    public void setRingBackgroundColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mRingPaint);
    }
}
