package com.calbedor.mainlib.business.ui.commonbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The browser's navigation bar: it can paint a linear gradient (colours, stops, angle in degrees)
 * under its children, faded with the bar's scroll alpha (0 transparent .. 255 opaque).
 */
public class GradientRelativeLayout extends RelativeLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mColors;
    private float[] mPositions;
    private int mAngle;
    private int mAlphaFullScreen = 255;

    public GradientRelativeLayout(Context context) {
        this(context, null);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setGradientColor(int[] colors, float[] positions, int angle) {
        mColors = colors;
        mPositions = positions != null && colors != null && positions.length == colors.length ? positions : null;
        mAngle = angle;
        updateShader(getWidth(), getHeight());
        invalidate();
    }

    public void clearLinearGradient() {
        mColors = null;
        mPaint.setShader(null);
        invalidate();
    }

    public void setAlphaFullScreen(int alpha) {
        mAlphaFullScreen = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    public boolean hasGradient() {
        return mColors != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w, h);
    }

    private void updateShader(int w, int h) {
        if (mColors == null || mColors.length < 2 || w == 0 || h == 0) {
            mPaint.setShader(null);
            return;
        }
        double radians = Math.toRadians(mAngle);
        float cx = w / 2f;
        float cy = h / 2f;
        float dx = (float) (Math.cos(radians) * w / 2);
        float dy = (float) (Math.sin(radians) * h / 2);
        mPaint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, mColors, mPositions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mColors != null && mPaint.getShader() != null) {
            mPaint.setAlpha(mAlphaFullScreen);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }
}
