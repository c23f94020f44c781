package com.calbedor.common.player.callback;

import android.widget.ImageView;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 播放器加载封面图的方式. 默认: 播放器的图片视图自己按地址加载, 其它 ImageView 经图片加载库
 * (未初始化时不加载). 业务方可传入子类换成自己的加载方式.
 */
public class ImageCallBack {

    public void setImageUrl(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (imageView instanceof AHVideoImageView) {
            ((AHVideoImageView) imageView).setImageUrl(url);
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    public void setImageUrl(String url, AHVideoImageView imageView) {
        if (imageView instanceof ImageView) {
            setImageUrl(url, (ImageView) imageView);
        } else if (imageView != null) {
            imageView.setImageUrl(url);
        }
    }
}
