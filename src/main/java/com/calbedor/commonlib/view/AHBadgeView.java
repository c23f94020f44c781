package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 角标: 右上角的红点, 或红底白字的文字角标(可带指向左下的小箭头). 竖直方向按 setVerticalOffset 下移.
 */
public class AHBadgeView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DOT = 1;
    private static final int MODE_TEXT = 2;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mArrow = new Path();
    private int mMode = MODE_NONE;
    private String mText;
    private boolean mArrowMode;
    private int mVerticalOffset;

    public AHBadgeView(Context context) {
        this(context, null);
    }

    public AHBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#FF4A4A"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(10f);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setVerticalOffset(int offsetPx) {
        mVerticalOffset = offsetPx;
        invalidate();
    }

    /** 文字大小, 单位sp. */
    public void setBadgeTextSize(float sp) {
        mTextPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void showCircleDotBadge() {
        mMode = MODE_DOT;
        mText = null;
        mArrowMode = false;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void showTextBadge(String text) {
        showTextBadge(text, false);
    }

    /**
     * @param arrow 是否画成带箭头的气泡
     */
    public void showTextBadge(String text, boolean arrow) {
        mMode = MODE_TEXT;
        mText = text;
        mArrowMode = arrow;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hideBadge() {
        mMode = MODE_NONE;
        mText = null;
        invalidate();
    }

    /** 角标弹跳一次. */
    public void startBadgeViewAnimation() {
        setScaleX(0.3f);
        setScaleY(0.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(new OvershootInterpolator(3f)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = mVerticalOffset;
        if (mMode == MODE_DOT) {
            float r = dp(4);
            canvas.drawCircle(getWidth() - r, top + r, r, mBgPaint);
        } else if (mMode == MODE_TEXT && mText != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float h = textHeight + dp(4);
            float w = Math.max(h, mTextPaint.measureText(mText) + dp(8));
            float right = getWidth();
            mRect.set(right - w, top, right, top + h);
            canvas.drawRoundRect(mRect, h / 2, h / 2, mBgPaint);
            if (mArrowMode) {
                float ax = mRect.left + dp(4);
                mArrow.reset();
                mArrow.moveTo(ax, mRect.bottom - dp(2));
                mArrow.lineTo(ax - dp(4), mRect.bottom + dp(4));
                mArrow.lineTo(ax + dp(6), mRect.bottom - dp(2));
                mArrow.close();
                canvas.drawPath(mArrow, mBgPaint);
            }
            canvas.drawText(mText, mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
