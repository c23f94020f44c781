package com.calbedor.main.article.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The result bar of a vote: one bar split in two colours by the share of each side's votes
 * (left / (left + right)); with no votes the bar is split in half.
 */
public class ProgressPkView extends View {
    private final Paint mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mLeftShare = 0.5f;

    public ProgressPkView(Context context) {
        this(context, null);
    }

    public ProgressPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftPaint.setColor(Color.BLUE);
        mRightPaint.setColor(Color.RED);
    }

    /** Colours as "#RRGGBB" or "#AARRGGBB". */
    public void setProgressColor(String leftColor, String rightColor) {
        mLeftPaint.setColor(Color.parseColor(leftColor));
        mRightPaint.setColor(Color.parseColor(rightColor));
        invalidate();
    }

    /**
     * @param anim whether the split moves from the middle to its place
     */
    public void setNumber(int left, int right, boolean anim) {
        float share = left + right <= 0 ? 0.5f : (float) left / (left + right);
        if (!anim) {
            mLeftShare = share;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.5f, share);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLeftShare = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float split = getWidth() * mLeftShare;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mRightPaint);
        if (split > 0) {
            mRect.set(0, 0, split, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mLeftPaint);
        }
    }
}
