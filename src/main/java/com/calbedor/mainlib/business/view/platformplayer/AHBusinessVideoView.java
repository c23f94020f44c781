/*
 * Declares a business-layer video view whose three constructors all chain to the platform player
 * view's three-argument constructor, adding no behaviour of their own.
 */
package com.calbedor.mainlib.business.view.platformplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.platform.player.widget.AHPlatformVideoView;

public class AHBusinessVideoView extends AHPlatformVideoView {
    public AHBusinessVideoView(Context context) {
        this(context, null);
    }

    public AHBusinessVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBusinessVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
