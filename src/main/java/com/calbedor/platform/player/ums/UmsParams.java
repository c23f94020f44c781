package com.calbedor.platform.player.ums;

/**
 * 播放器统计参数, 即应用的统计参数表.
 */
public class UmsParams extends com.calbedor.mainlib.business.analysis.UmsParams {
}
