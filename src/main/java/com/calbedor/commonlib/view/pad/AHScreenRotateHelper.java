package com.calbedor.commonlib.view.pad;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕旋转监听：start 后屏幕方向改变时回调 ScreenRotateListener，stop 后不再回调
 */
public class AHScreenRotateHelper {

    public interface ScreenRotateListener {
        /**
         * @return 是否已处理
         */
        boolean onScreenRotate(Configuration newConfig);
    }

    private final Context mContext;
    private ScreenRotateListener mListener;
    private int mOrientation;
    private boolean mStarted;

    private final ComponentCallbacks mCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation == mOrientation) {
                return;
            }
            mOrientation = newConfig.orientation;
            if (mListener != null) {
                mListener.onScreenRotate(newConfig);
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public AHScreenRotateHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setRotateListener(ScreenRotateListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mOrientation = mContext.getResources().getConfiguration().orientation;
        mContext.registerComponentCallbacks(mCallbacks);
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mContext.unregisterComponentCallbacks(mCallbacks);
    }
}
