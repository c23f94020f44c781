package com.calbedor.mainlib.business.reactnative.view.zoomview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: 图片先居中完整显示, 双指缩放(1 到 maxScale 倍), 双击在 1 倍与 2 倍间切换,
 * 放大后可拖动(不拖出边界); 单击回调给监听器.
 */
public class AHRNZoomImageView extends ImageView {

    public interface OnTapListener {
        void onTap();
    }

    private final Matrix mBase = new Matrix();
    private final Matrix mZoom = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mScale = 1f;
    private float mMaxScale = 3f;
    private OnTapListener mTapListener;

    public AHRNZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(mScale > 1f ? 1f : Math.min(2f, mMaxScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    mZoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = Math.max(1f, maxScale);
        zoomTo(Math.min(mScale, mMaxScale), getWidth() / 2f, getHeight() / 2f);
    }

    public float getScale() {
        return mScale;
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(mMaxScale, scale));
        mZoom.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        if (scale == 1f) {
            mZoom.reset();
        }
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mZoom.reset();
        mScale = 1f;
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        mBase.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            mBase.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** 放大后的图片不留出空白: 把越过边界的平移拉回 */
    private void apply() {
        Drawable drawable = getDrawable();
        mDraw.set(mBase);
        mDraw.postConcat(mZoom);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDraw.mapRect(rect);
            float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            mZoom.postTranslate(dx, dy);
            mDraw.postTranslate(dx, dy);
        }
        setImageMatrix(mDraw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mScale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
