package com.calbedor.mainlib.business.view.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放器底栏的进度条.
 */
public class AHVideoPlaySeekBar extends SeekBar {

    public AHVideoPlaySeekBar(Context context) {
        super(context);
    }

    public AHVideoPlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
