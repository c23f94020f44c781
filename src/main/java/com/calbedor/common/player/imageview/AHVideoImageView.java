package com.calbedor.common.player.imageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 播放器使用的图片视图: 按地址加载网络图片, 其余为 ImageView 的方法. 应用的图片视图
 * (AHPictureView) 即实现它.
 */
public interface AHVideoImageView {
    void setImageUrl(String url);

    void setImageBitmap(Bitmap bitmap);

    void setScaleType(ImageView.ScaleType scaleType);

    void setBackgroundResource(int resId);

    void setVisibility(int visibility);
}
