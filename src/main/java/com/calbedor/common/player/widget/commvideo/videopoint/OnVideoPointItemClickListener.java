package com.calbedor.common.player.widget.commvideo.videopoint;

import android.view.View;

/**
 * 视频打点条目的点击.
 *
 * @return true 业务方已处理
 */
public interface OnVideoPointItemClickListener<T> {
    boolean onVideoPointItemClick(T data, int position, View view);
}
