package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

/**
 * Shows a panorama (a 360° picture, wider than high) scaled to the view's height; a horizontal drag
 * turns it, and it wraps around at the edges. Tells its callback when a panorama has loaded.
 */
public class AHPanoramaView extends View {

    public interface PanoramaCallback {
        void onPanoramaLoadComplete();
    }

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();
    private PanoramaCallback mCallback;
    private Bitmap mBitmap;
    private String mUrl;
    /** how far the panorama is turned, in view pixels */
    private float mOffset;
    private float mLastX;

    public AHPanoramaView(Context context) {
        super(context);
    }

    public AHPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaCallback(PanoramaCallback callback) {
        mCallback = callback;
    }

    /** Loads the panorama at the address; a newer address wins over one still loading. */
    public void setPanoramaUrl(final String url) {
        mUrl = url;
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String uri, Bitmap bitmap) {
                if (url.equals(mUrl)) {
                    setPanoramaBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String uri, Throwable throwable) {
            }
        });
    }

    public void setPanoramaBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mOffset = 0;
        invalidate();
        if (bitmap != null && mCallback != null) {
            mCallback.onPanoramaLoadComplete();
        }
    }

    /** The panorama's width when drawn at the view's height. */
    private float scaledWidth() {
        return mBitmap.getWidth() * (float) getHeight() / mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float width = scaledWidth();
                if (width > 0) {
                    mOffset = ((mOffset + mLastX - event.getX()) % width + width) % width;
                }
                mLastX = event.getX();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getHeight() == 0) {
            return;
        }
        float width = scaledWidth();
        float scale = mBitmap.getHeight() / (float) getHeight();
        // draw the part from the offset on, then the start of the panorama after it as often as
        // the view is still not filled
        for (float x = -mOffset; x < getWidth(); x += width) {
            int left = (int) Math.max(0, x);
            int right = (int) Math.min(getWidth(), x + width);
            mSrc.set((int) ((left - x) * scale), 0, (int) ((right - x) * scale), mBitmap.getHeight());
            mDst.set(left, 0, right, getHeight());
            canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
        }
    }
}
