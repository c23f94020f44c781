package com.calbedor.mainlib.business.reactnative.view.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图: 以中心点与缩放级别(Web 墨卡托, 256 像素的 0 级世界)把标注点投影到视图上并画出
 * (无底图瓦片: 地图 SDK 不在本机); 拖动平移中心, 松手回调新中心; 点中标注时回调其序号.
 */
public class AHRNMapView extends View {

    public interface OnMapListener {
        void onMarkerPress(int index);

        void onRegionChange(double latitude, double longitude);
    }

    static class Marker {
        final double latitude;
        final double longitude;
        final String title;

        Marker(double latitude, double longitude, String title) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.title = title;
        }
    }

    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final List<Marker> mMarkers = new ArrayList<>();
    private double mCenterLat = 39.9087;
    private double mCenterLng = 116.3975;
    private float mZoom = 12f;
    private float mLastX;
    private float mLastY;
    private boolean mDragged;
    private OnMapListener mListener;

    public AHRNMapView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#EDE9E1"));
        mPinPaint.setColor(Color.parseColor("#E8412E"));
        mTextPaint.setColor(Color.parseColor("#111E36"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
    }

    public void setOnMapListener(OnMapListener listener) {
        mListener = listener;
    }

    public void setCenter(double latitude, double longitude) {
        mCenterLat = latitude;
        mCenterLng = longitude;
        invalidate();
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(3f, Math.min(21f, zoom));
        invalidate();
    }

    public void setMarkers(List<Marker> markers) {
        mMarkers.clear();
        mMarkers.addAll(markers);
        invalidate();
    }

    private double worldSize() {
        return 256 * mDensity * Math.pow(2, mZoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** 经纬度在视图里的像素坐标 */
    float[] toScreen(double latitude, double longitude) {
        double size = worldSize();
        return new float[]{(float) ((worldX(longitude) - worldX(mCenterLng)) * size + getWidth() / 2.0),
                (float) ((worldY(latitude) - worldY(mCenterLat)) * size + getHeight() / 2.0)};
    }

    private void moveBy(float dx, float dy) {
        double size = worldSize();
        double x = worldX(mCenterLng) - dx / size;
        double y = worldY(mCenterLat) - dy / size;
        mCenterLng = x * 360 - 180;
        mCenterLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        invalidate();
    }

    int markerAt(float x, float y) {
        float radius = 16 * mDensity;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            float[] p = toScreen(mMarkers.get(i).latitude, mMarkers.get(i).longitude);
            if (Math.abs(p[0] - x) <= radius && y >= p[1] - 2 * radius && y <= p[1] + radius / 2) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 6 * mDensity;
        for (Marker marker : mMarkers) {
            float[] p = toScreen(marker.latitude, marker.longitude);
            canvas.drawCircle(p[0], p[1] - 2 * r, r, mPinPaint);
            canvas.drawLine(p[0], p[1] - r, p[0], p[1], mPinPaint);
            if (marker.title != null) {
                canvas.drawText(marker.title, p[0], p[1] - 3.5f * r, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (mDragged || Math.hypot(dx, dy) > 8 * mDensity) {
                    mDragged = true;
                    moveBy(dx, dy);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    if (mDragged) {
                        mListener.onRegionChange(mCenterLat, mCenterLng);
                    } else {
                        int index = markerAt(event.getX(), event.getY());
                        if (index >= 0) {
                            mListener.onMarkerPress(index);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
