package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/**
 * 图片加载为Bitmap的结果
 */
public interface BitmapLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, Throwable throwable);
}
