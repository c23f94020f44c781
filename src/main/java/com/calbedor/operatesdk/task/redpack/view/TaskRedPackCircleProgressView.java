package com.calbedor.operatesdk.task.redpack.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calbedor.operatesdk.R;

import java.math.BigDecimal;

/**
 * 红包浮球外圈的进度环. 满圈(maxProgress)用时 duration 毫秒, 从当前进度动画到目标进度, 每一帧回调进度百分比.
 * 停止(stopAnimation)保留当前进度, 再次 setProgress 从当前进度接着走; cancelAnim 后在 enableAnim 之前不再动画.
 */
public class TaskRedPackCircleProgressView extends View {

    public interface OnProgressChange {
        /**
         * @param percent  当前进度百分比 0..100
         * @param duration 满圈用时, 毫秒
         * @param passTime 本次动画已走的毫秒数
         */
        void progress(float percent, float duration, float passTime);
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private int mMaxProgress;
    private float mProgress;
    private int mDuration;
    private float mRingWidth;
    private float mRingRadius;
    private float mStartAngle;
    private float mDisableAngle;
    private boolean mClockwise;
    private boolean mUseAnimation;
    private boolean mShowPercentText;
    private boolean mDecimal;
    private int mDecimalPointLength;

    private boolean mCanAnim = true;
    private ValueAnimator mAnimator;
    private OnProgressChange mOnProgressChange;

    public TaskRedPackCircleProgressView(Context context) {
        this(context, null);
    }

    public TaskRedPackCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskRedPackCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TaskRedPackCircleProgress, defStyleAttr, 0);
        mMaxProgress = Math.max(1, a.getInt(R.styleable.TaskRedPackCircleProgress_maxProgress, 100));
        mProgress = a.getFloat(R.styleable.TaskRedPackCircleProgress_progress, 0f);
        mDuration = a.getInt(R.styleable.TaskRedPackCircleProgress_duration, 30000);
        mRingWidth = a.getDimension(R.styleable.TaskRedPackCircleProgress_ringWidth, 3 * density);
        mRingRadius = a.getDimension(R.styleable.TaskRedPackCircleProgress_ringRadius, 0f);
        mStartAngle = a.getFloat(R.styleable.TaskRedPackCircleProgress_startAngle, -90f);
        mDisableAngle = a.getFloat(R.styleable.TaskRedPackCircleProgress_disableAngle, 0f);
        mClockwise = a.getBoolean(R.styleable.TaskRedPackCircleProgress_isClockwise, true);
        mUseAnimation = a.getBoolean(R.styleable.TaskRedPackCircleProgress_useAnimation, true);
        mShowPercentText = a.getBoolean(R.styleable.TaskRedPackCircleProgress_isShowPercentText, false);
        mDecimal = a.getBoolean(R.styleable.TaskRedPackCircleProgress_isDecimal, false);
        mDecimalPointLength = a.getInt(R.styleable.TaskRedPackCircleProgress_decimalPointLength, 0);
        boolean round = a.getBoolean(R.styleable.TaskRedPackCircleProgress_isRound, true);
        mRingPaint.setColor(a.getColor(R.styleable.TaskRedPackCircleProgress_ringColor, Color.parseColor("#33FFFFFF")));
        mProgressPaint.setColor(a.getColor(R.styleable.TaskRedPackCircleProgress_ringProgressColor, Color.parseColor("#FFD54F")));
        mInnerPaint.setColor(a.getColor(R.styleable.TaskRedPackCircleProgress_neiYuanColor, Color.TRANSPARENT));
        mTextPaint.setColor(a.getColor(R.styleable.TaskRedPackCircleProgress_textColor, Color.WHITE));
        mTextPaint.setTextSize(a.getDimension(R.styleable.TaskRedPackCircleProgress_textSize, 12 * density));
        a.recycle();

        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChange(OnProgressChange onProgressChange) {
        mOnProgressChange = onProgressChange;
    }

    /**
     * @return 从当前进度走满一圈还需要的毫秒数
     */
    public int calcMaxDuration() {
        return (int) (mDuration * (mMaxProgress - mProgress) / mMaxProgress);
    }

    /**
     * 走到指定进度. anim 为true且允许动画时按 duration 的速度匀速走过去, 否则直接跳到该进度.
     */
    public void setProgress(int progress, boolean anim) {
        final float target = Math.max(0, Math.min(progress, mMaxProgress));
        stopAnimation();
        if (!anim || !mUseAnimation || !mCanAnim || target <= mProgress) {
            mProgress = target;
            invalidate();
            notifyProgress(0);
            return;
        }
        long animDuration = (long) (mDuration * (target - mProgress) / mMaxProgress);
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(animDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
                notifyProgress(animation.getCurrentPlayTime());
            }
        });
        mAnimator.start();
    }

    /** 停在当前进度. */
    public void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /** 停止并禁止动画, 直到 enableAnim. */
    public void cancelAnim() {
        stopAnimation();
        mCanAnim = false;
    }

    public void enableAnim() {
        mCanAnim = true;
    }

    /** 停止并回到0. */
    public void resetAnim() {
        stopAnimation();
        mProgress = 0;
        invalidate();
    }

    private void notifyProgress(long passTime) {
        if (mOnProgressChange != null) {
            mOnProgressChange.progress(mProgress * 100f / mMaxProgress, mDuration, passTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = mRingRadius > 0 ? mRingRadius : Math.min(cx, cy) - mRingWidth / 2;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius - mRingWidth / 2, mInnerPaint);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 360f - mDisableAngle;
        float start = mStartAngle + (mClockwise ? mDisableAngle / 2 : -mDisableAngle / 2);
        float direction = mClockwise ? 1 : -1;
        canvas.drawArc(mArcRect, start, direction * total, false, mRingPaint);
        float sweep = total * mProgress / mMaxProgress;
        if (sweep > 0) {
            canvas.drawArc(mArcRect, start, direction * sweep, false, mProgressPaint);
        }
        if (mShowPercentText) {
            float percent = mProgress * 100f / mMaxProgress;
            String text = mDecimal
                    ? new BigDecimal(percent).setScale(mDecimalPointLength, BigDecimal.ROUND_HALF_UP).toPlainString()
                    : String.valueOf((int) percent);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(text + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
