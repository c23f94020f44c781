package com.calbedor.mainlib.business.reactnative.view.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 抽奖转盘: 奖品按扇区均分(第 0 个从 12 点方向开始顺时针), 顶部指针; spinTo 转若干圈后
 * 让目标奖品停在指针下, 结束时回调.
 */
public class AHRNLotteryView extends View {

    public interface OnLotteryListener {
        void onLotteryEnd(int index);
    }

    private static final int[] SECTOR_COLORS = {Color.parseColor("#FFE7BA"), Color.parseColor("#FFC267")};
    private static final int TURNS = 5;

    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private String[] mPrizes = new String[0];
    private float mRotation;
    private ValueAnimator mAnimator;
    private OnLotteryListener mListener;

    public AHRNLotteryView(Context context) {
        super(context);
        mTextPaint.setColor(Color.parseColor("#8B4513"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        mPointerPaint.setColor(Color.parseColor("#E8412E"));
    }

    public void setOnLotteryListener(OnLotteryListener listener) {
        mListener = listener;
    }

    public void setPrizes(String[] prizes) {
        mPrizes = prizes;
        invalidate();
    }

    public boolean isSpinning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /** 转盘停下时的角度(0..360): 目标扇区的中线对准 12 点 */
    float stopAngle(int index) {
        float sweep = 360f / mPrizes.length;
        return (360f - (index + 0.5f) * sweep) % 360f;
    }

    public void spinTo(final int index, long duration) {
        if (index < 0 || index >= mPrizes.length || isSpinning()) {
            return;
        }
        float start = mRotation % 360f;
        float end = TURNS * 360f + stopAngle(index);
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mListener != null) {
                    mListener.onLotteryEnd(index);
                }
            }
        });
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        if (mPrizes.length > 0) {
            float sweep = 360f / mPrizes.length;
            canvas.save();
            canvas.rotate(mRotation, cx, cy);
            for (int i = 0; i < mPrizes.length; i++) {
                mSectorPaint.setColor(SECTOR_COLORS[i % 2]);
                canvas.drawArc(mOval, -90 + i * sweep, sweep, true, mSectorPaint);
                canvas.save();
                canvas.rotate((i + 0.5f) * sweep, cx, cy);
                canvas.drawText(mPrizes[i], cx, cy - size / 2 + mTextPaint.getTextSize() * 2, mTextPaint);
                canvas.restore();
            }
            canvas.restore();
        }
        Path pointer = new Path();
        float w = size / 20;
        pointer.moveTo(cx - w, cy - size / 2);
        pointer.lineTo(cx + w, cy - size / 2);
        pointer.lineTo(cx, cy - size / 2 + 2 * w);
        pointer.close();
        canvas.drawPath(pointer, mPointerPaint);
    }
}
