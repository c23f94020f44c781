package com.calbedor.mediaplayer.utils;

import java.util.Locale;

/**
 * 播放器的小工具.
 */
public class AHVideoPlayerUtils {

    /**
     * 毫秒转为播放时间文字: 不足一小时为 mm:ss, 否则 h:mm:ss; 负数按0.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
