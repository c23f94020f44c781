/*
 * Draws a row of pager dots as rounded rectangles and animates the change of selection. The
 * selected dot grows upward into a bar twice as tall, and the previously selected dot shrinks back
 * to a circle. onBannerSelected feeds each new position to setCurrentIndex. setCurrentIndex shifts
 * the current index into the previous one, restarts the two height animators and swaps in fresh
 * paints. The animators' listeners update the shared height and paint fields and call invalidate,
 * and onDraw reads those same fields to place and colour the rectangles.
 */
package com.calbedor.uikit.banner.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

public class AHCircleAnimFlowIndicator extends BaseIndicator {

    /**
     * Half the dot width in pixels; every size here derives from it: a resting dot is 2r wide and
     * 2r tall, a full bar is 4r tall.
     */
    private float mRadius;
    /**
     * Gap between neighbouring dots, set to 2r so a gap is as wide as a dot.
     */
    private float mSeparation;
    private ValueAnimator mPrevHeightAnimator;
    private ValueAnimator mCurrHeightAnimator;

    public AHCircleAnimFlowIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * onDraw compares these two indices against each slot; -1 means nothing has been selected yet,
     * so no dot is drawn at that index.
     */
    private int mPrevIndex;
    private int mCurrIndex = -1;
    /**
     * Animated heights, always between 2r (circle) and 4r (full bar).
     */
    private float mPrevHeight;
    private float mCurrHeight;
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-transition copies whose alpha the animators change, so mNormalPaint and mActivePaint
     * keep their configured colours.
     */
    private Paint mPrevPaint;
    private Paint mCurrPaint;

    private void setCurrentIndex(int currentIndex) {

        LogUtil.d("devuser-setCurrentIndex", "*******mCurrIndex = " + mCurrIndex + " , currIndex = " + currentIndex);

        mPrevIndex = mCurrIndex;
        mCurrIndex = currentIndex;

        // Canceling a pending transition runs its cancel listener, which snaps the old height and
        // alpha to their end values before the new values below overwrite them. The current
        // animator is checked with isStarted so one still inside its start delay is stopped too.
        if (mPrevHeightAnimator != null && mPrevHeightAnimator.isRunning()) {
            mPrevHeightAnimator.cancel();
            mPrevHeightAnimator = null;
        }
        if (mCurrHeightAnimator != null && mCurrHeightAnimator.isStarted()) {
            mCurrHeightAnimator.cancel();
            mCurrHeightAnimator = null;
        }

        // New copies are made for every transition because the old animators' listeners may still
        // hold and change the previous paint objects.
        mPrevPaint = new Paint(mActivePaint);
        mCurrPaint = new Paint(mActivePaint);

        mPrevPaint.setAlpha(255);
        // 51 is 20% of 255, the same alpha the update formula gives at circle height 2r.
        mCurrPaint.setAlpha(51);

        // The previous dot shrinks from a bar back to a circle while fading out
        mPrevHeight = mRadius * 4;
        mPrevHeightAnimator = ValueAnimator.ofFloat(mRadius * 4, mRadius * 2);
        mPrevHeightAnimator.setDuration(280L);
        mPrevHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mPrevHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPrevHeight = (Float) animation.getAnimatedValue();
                // Alpha follows the height: 20% at circle size, 100% at full bar size
                mPrevPaint.setAlpha((int) ((0.2 + 0.8 * ((mPrevHeight - mRadius * 2) / (mRadius * 2))) * 255));
                invalidate();
            }
        });
        mPrevHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Height 2r makes onDraw switch this dot to mNormalPaint, so the alpha set here
                // only matters if the height is changed again.
                mPrevHeight = mRadius * 2;
                mPrevPaint.setAlpha(51);
                invalidate();
                // Dropping the listeners releases this animator's references to the view once the
                // transition is over.
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPrevHeight = mRadius * 2;
                mPrevPaint.setAlpha(51);
                invalidate();
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mPrevHeightAnimator.start();

        // The current dot grows into a bar, starting halfway through the previous dot's animation
        mCurrHeight = mRadius * 2;
        mCurrHeightAnimator = ValueAnimator.ofFloat(mRadius * 2, mRadius * 4);
        mCurrHeightAnimator.setDuration(280L);
        mCurrHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrHeight = (Float) animation.getAnimatedValue();
                // With r = 4 px and a height of 12 px (3r), the fraction is (12 - 8) / 8 = 0.5.
                // That gives 0.2 + 0.4 = 0.6, and 0.6 * 255 = 153.
                mCurrPaint.setAlpha((int) ((0.2 + 0.8 * ((mCurrHeight - mRadius * 2) / (mRadius * 2))) * 255));
                invalidate();
            }
        });
        mCurrHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrHeight = mRadius * 4;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrHeight = mRadius * 4;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 140 ms is half of the 280 ms duration, so the new bar starts growing midway through the
        // old one's shrink. Until then the current dot is drawn at height 2r with alpha 51.
        mCurrHeightAnimator.setStartDelay(140L);
        mCurrHeightAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        // Before any selection mPrevIndex is 0 and mPrevHeight is 2r, so onDraw paints dot 0 with
        // mNormalPaint and the row looks unselected.
        mRadius = ScreenUtils.dpToPx(context, 2.0F);
        mSeparation = mRadius * 2;

        mPrevHeight = mRadius * 2;
        mCurrHeight = mRadius * 4;

        initColors(getIndicatorConfig().getNormalColor(), getIndicatorConfig().getSelectedColor());
    }

    private void initColors(int normalColor, int activeColor) {
        mNormalPaint.setColor(normalColor);
        // Previous starts in the normal colour and current in the selected colour. setCurrentIndex
        // later replaces both with copies of the active paint.
        mPrevPaint = new Paint(mNormalPaint);
        mActivePaint.setColor(activeColor);
        mCurrPaint = new Paint(mActivePaint);
    }

    @Override
    public void reset() {
        super.reset();
        // Re-reads both colours from the indicator config so a changed config takes effect on the
        // next draw.
        initColors(getIndicatorConfig().getNormalColor(), getIndicatorConfig().getSelectedColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The step between dot origins is one dot width plus one gap, 4r. With r = 4 px, dot 2
        // starts 32 px right of the left padding.
        final float threeRadius = mRadius * 2 + mSeparation;
        for (int i = 0; i < config.getIndicatorSize(); i++) {
            // The previous and current slots are skipped here because they are drawn afterwards
            // with animated heights and paints.
            if (i != mPrevIndex && i != mCurrIndex) {
                RectF rectF = new RectF(getPaddingLeft() +
                        threeRadius * i + mRadius * 0
                        , getPaddingTop() + mRadius * 2,
                        getPaddingLeft() +
                                threeRadius * i + mRadius * 2,
                        getPaddingTop() + mRadius * 4);
                canvas.drawRoundRect(rectF, mRadius, mRadius, mNormalPaint);
            }
        }

        // Every rectangle's bottom stays at paddingTop + 4r; a larger height moves only the top
        // edge up, so bars grow upward from the dot row.
        RectF rectFPrev = new RectF(getPaddingLeft() +
                threeRadius * mPrevIndex + mRadius * 0
                , getPaddingTop() + ((mRadius * 4) - mPrevHeight),
                getPaddingLeft() +
                        threeRadius * mPrevIndex + mRadius * 2,
                getPaddingTop() + mRadius * 4);
        // When the same index is selected twice, the previous and current indices are equal, so
        // both rectangles land in one slot and the current one is drawn on top.
        if (mPrevIndex >= 0 && mPrevHeight != mRadius * 2) {
            canvas.drawRoundRect(rectFPrev, mRadius, mRadius, mPrevPaint);
        } else if (mPrevIndex >= 0) {
            canvas.drawRoundRect(rectFPrev, mRadius, mRadius, mNormalPaint);
        }

        RectF rectFCurr = new RectF(getPaddingLeft() +
                threeRadius * mCurrIndex + mRadius * 0
                , getPaddingTop() + ((mRadius * 4) - mCurrHeight),
                getPaddingLeft() +
                        threeRadius * mCurrIndex + mRadius * 2,
                getPaddingTop() + mRadius * 4);

        // The current dot is drawn last so it covers the previous one while the two animations
        // overlap.
        if (mCurrIndex >= 0) {
            canvas.drawRoundRect(rectFCurr, mRadius, mRadius, mCurrPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = measureWidth(widthMeasureSpec);
        final int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The natural width is n dots of 2r plus n - 1 gaps. For 5 dots with r = 4 px that is
            // 40 + 32 = 72 px plus horizontal padding.
            result = (int) (getPaddingLeft() + getPaddingRight() +
                    (config.getIndicatorSize() * mRadius * 2) +
                    ((config.getIndicatorSize() - 1) * mSeparation));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Height reserves 4r so the fully grown bar fits. With r = 4 px that is 16 px plus
            // vertical padding.
            result = (int) (getPaddingTop() + getPaddingBottom() + (mRadius * 4));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onBannerSelected(final int realCurrentIndex) {
        // The position is stored in the config before the animations start, and invalidate then
        // triggers the first frame.
        config.setCurrentPosition(realCurrentIndex);
        setCurrentIndex(realCurrentIndex);
        invalidate();
    }

}
