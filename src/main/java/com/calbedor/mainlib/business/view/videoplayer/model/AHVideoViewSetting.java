package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务播放器的界面设置, 即播放器库的 AHVideoViewSetting.
 */
public class AHVideoViewSetting extends com.calbedor.common.player.model.AHVideoViewSetting {
}
