package com.calbedor.common.player.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 播放器自带的图片视图(截图层、默认状态视图的背景): 网络图片经图片加载库加载, 未初始化时不加载.
 */
public class VideoImageView extends ImageView implements AHVideoImageView {
    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url) {
        if (url != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
