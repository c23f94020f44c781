package com.calbedor.mainlib.business.view.videoplayer.callback;

import com.calbedor.common.player.callback.ImageCallBack;

/**
 * 业务播放器加载封面图的方式, 即播放器库的默认方式(应用的图片控件按地址加载, 其它经图片加载库).
 */
public class ImageCallBackImpl extends ImageCallBack {
}
