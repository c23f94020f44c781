package com.calbedor.mainlib.business.reactnative.view.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条: 在 [min, max] 内按 step 取 low <= high. 拖动离触点近的滑块, 松手时回调.
 */
public class AHRNRangeSeekBar extends View {

    public interface OnRangeChangeListener {
        void onRangeChange(AHRNRangeSeekBar bar, float low, float high);
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mMin = 0f;
    private float mMax = 100f;
    private float mStep = 1f;
    private float mLow = 0f;
    private float mHigh = 100f;
    private boolean mDraggingLow;
    private OnRangeChangeListener mListener;

    public AHRNRangeSeekBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mRangePaint.setStrokeWidth(3 * density);
        mRangePaint.setColor(Color.parseColor("#3D7EFF"));
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#33000000"));
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = Math.max(min, max);
        setValues(mLow, mHigh);
    }

    public void setStep(float step) {
        mStep = step > 0 ? step : 0;
        setValues(mLow, mHigh);
    }

    public void setValues(float low, float high) {
        mLow = snap(Math.min(low, high));
        mHigh = snap(Math.max(low, high));
        invalidate();
    }

    float snap(float value) {
        value = Math.max(mMin, Math.min(mMax, value));
        if (mStep > 0) {
            value = mMin + Math.round((value - mMin) / mStep) * mStep;
            value = Math.min(mMax, value);
        }
        return value;
    }

    private float toX(float value) {
        float width = getWidth() - 2 * mThumbRadius;
        return mThumbRadius + (mMax == mMin ? 0 : (value - mMin) / (mMax - mMin) * width);
    }

    private float toValue(float x) {
        float width = getWidth() - 2 * mThumbRadius;
        return width <= 0 ? mMin : mMin + (x - mThumbRadius) / width * (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mTrackPaint);
        canvas.drawLine(toX(mLow), y, toX(mHigh), y, mRangePaint);
        canvas.drawCircle(toX(mLow), y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(toX(mHigh), y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLow = Math.abs(event.getX() - toX(mLow)) <= Math.abs(event.getX() - toX(mHigh))
                        && !(mLow == mHigh && value > mHigh);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (mDraggingLow) {
                    mLow = snap(Math.min(value, mHigh));
                } else {
                    mHigh = snap(Math.max(value, mLow));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onRangeChange(this, mLow, mHigh);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
