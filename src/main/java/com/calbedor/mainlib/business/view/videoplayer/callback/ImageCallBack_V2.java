package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;

/**
 * 业务播放器加载封面图的方式, 可按给定尺寸解码: 应用的图片控件按地址加载(带上控件tag里的统计信息),
 * 其它 ImageView 按播放器库的默认方式.
 */
public class ImageCallBack_V2 extends ImageCallBackImpl {

    public void setImageUrl(String url, ImageView imageView, AHResizeOptions resizeOptions) {
        if (imageView instanceof AHPictureView) {
            AHPictureView pictureView = (AHPictureView) imageView;
            if (resizeOptions != null) {
                pictureView.setImageWidth(resizeOptions.width);
                pictureView.setImageHeight(resizeOptions.height);
            }
            Object tag = pictureView.getTag();
            pictureView.setPictureUrl(url, tag instanceof ImageInfo ? (ImageInfo) tag : null);
        } else {
            setImageUrl(url, imageView);
        }
    }
}
