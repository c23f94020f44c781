package com.calbedor.mediaplayer.widget.videoview;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * 画面渲染视图的回调: surface 的创建、尺寸变化、每帧更新与销毁.
 */
public interface IRenderView {

    interface ISurfaceHolder {
        Surface getSurface();

        SurfaceTexture getSurfaceTexture();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceUpdated(ISurfaceHolder holder);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
