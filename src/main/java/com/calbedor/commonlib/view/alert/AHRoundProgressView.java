/*
 * Draws a round progress indicator: a filled pie sector that grows clockwise from twelve o'clock,
 * ringed by a white stroke. onSizeChanged works out the center, radius and sector bounds, onDraw
 * paints the sector, then the ring from that geometry, and setProgress stores a new value and
 * requests a redraw.
 */
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * @Description: 圆形进度条
 */
public class AHRoundProgressView extends View {

    /** 圆外环宽度 */
    private float mRoundWidth;

    /** 圆外环色彩 */
    private int mAnnularColor;

    /** 圆扇形颜色 */
    private int mRoundColor;

    /** 中心X */
    private int mCenterX;

    /** 中心Y */
    private int mCenterY;

    /** 进度条半径 */
    private int mOutRadius;

    /**
     * Each unit is 3.6 degrees of sweep, so 100 fills the circle; the value is not clamped here.
     */
    private int mProgress = 0;

    private Paint mPaint;

    private Paint mPaintSector;

    private RectF mRectF;


    public AHRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AHRoundProgressView(Context context) {
        this(context, null);
    }

    public AHRoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mAnnularColor = Color.parseColor("#FFFFFF");
        mRoundColor = Color.parseColor("#D8D8D8");
        // Ring stroke width is 2dp, converted to pixels for this screen.
        mRoundWidth = ScreenUtils.dpToPx(context, 2);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaintSector = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSector.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;

        // Radius fits the shorter side. Example: a 100x80 view has center (50, 40) and radius 40.
        mOutRadius = Math.min(mCenterX, mCenterY);
        float r = mOutRadius - mRoundWidth;
        // The sector's bounds are inset by the full ring width, so the filled pie stays inside the
        // ring.
        mRectF = new RectF(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaintSector.setColor(mRoundColor);
        // Starts at -90 degrees, which is twelve o'clock. Example: progress 25 sweeps 90 degrees
        // to three o'clock.
        canvas.drawArc(mRectF, -90, (float)(mProgress * 3.6), true, mPaintSector);

        mPaint.setColor(mAnnularColor); //设置圆环的颜色
        mPaint.setStrokeWidth(mRoundWidth); //设置圆环的宽度
        // Drawn after the sector so it sits on top; the radius is reduced by half the stroke width
        // so the whole stroke stays inside the view.
        canvas.drawCircle(mCenterX, mCenterY, mOutRadius - mRoundWidth / 2, mPaint); //画出圆环
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate, unlike invalidate, may be called from a background thread.
        postInvalidate();
    }

}
