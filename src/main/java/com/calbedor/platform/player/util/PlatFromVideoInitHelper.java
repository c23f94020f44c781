/*
 * Registers the shared AHVideoInfoReporter instance as the video player's info callback, so player
 * events reach its reporting methods.
 */
package com.calbedor.platform.player.util;

import android.content.Context;

import com.calbedor.mediaplayer.utils.VideoInfoReporter;

public class PlatFromVideoInitHelper {
    public static void init(Context context) {
        VideoInfoReporter.getInstance().setVideoPlayerInfoCallback(AHVideoInfoReporter.getInstance());
    }
}
