package com.calbedor.mainlib.business.reactnative.view.lineargradientview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * 画线性渐变的视图. 默认从上到下; 颜色少于两个时不画.
 */
public class AHLinearGradientView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mColors = new int[0];
    private float[] mLocations;
    private final float[] mStart = {0f, 0f};
    private final float[] mEnd = {0f, 1f};

    public AHLinearGradientView(Context context) {
        super(context);
    }

    public void setColors(int[] colors) {
        mColors = colors;
        updateShader();
    }

    public void setLocations(float[] locations) {
        mLocations = locations;
        updateShader();
    }

    public void setStart(float x, float y) {
        mStart[0] = x;
        mStart[1] = y;
        updateShader();
    }

    public void setEnd(float x, float y) {
        mEnd[0] = x;
        mEnd[1] = y;
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        if (mColors.length < 2 || getWidth() == 0 || getHeight() == 0) {
            mPaint.setShader(null);
        } else {
            float[] locations = mLocations != null && mLocations.length == mColors.length ? mLocations : null;
            mPaint.setShader(new LinearGradient(mStart[0] * getWidth(), mStart[1] * getHeight(),
                    mEnd[0] * getWidth(), mEnd[1] * getHeight(), mColors, locations, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }
}
