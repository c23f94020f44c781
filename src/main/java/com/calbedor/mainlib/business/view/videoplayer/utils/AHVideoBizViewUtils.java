package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 业务播放器的通用设置: 封面图用业务的加载方式, 开始播放时停掉列表里其它在播的播放器.
 */
public class AHVideoBizViewUtils {
    public static void commonInit(final AHVideoBizView view) {
        if (view == null) {
            return;
        }
        view.setImageCallBack(new ImageCallBackImpl());
        view.registerPlayBizStateListener(new SinglePlayManage.SinglePlayListener(view));
    }
}
