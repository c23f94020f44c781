package com.calbedor.common.player.widget.videostateview;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 播放器上的状态视图.
 */
public interface IVideoStateView {
    @NonNull
    View getView();
}
