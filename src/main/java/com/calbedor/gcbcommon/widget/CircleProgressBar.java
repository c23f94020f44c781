package com.calbedor.gcbcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of a timed red packet: the part of the waiting time already gone, drawn clockwise from
 * the top.
 */
public class CircleProgressBar extends View {
    /** Told when a timed packet's count-down reaches 0 and it can be opened. */
    public interface OnTimeFinishListener {
        void onTimeFinish();
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x66FFE4A0);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(0xFFFFD24D);
    }

    /** @param progress 0 to 1 */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mProgressPaint);
    }
}
