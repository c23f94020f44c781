/*
 * Integer codes for video resolution tiers, from standard definition up to 1080P, spaced 100 apart
 * in ascending order.
 */
package com.calbedor.platform.player.constant;

public class Constants {
    // 标清
    public final static int VIDEO_RESOLUTION_RATIO_SD_100 = 100;
    // 高清
    public final static int VIDEO_RESOLUTION_RATIO_HD_200 = 200;
    // 直播
    public final static int VIDEO_RESOLUTION_RATIO_LIVE_300 = 300;
    // 1080P
    public final static int VIDEO_RESOLUTION_RATIO_1080P_400 = 400;
}
