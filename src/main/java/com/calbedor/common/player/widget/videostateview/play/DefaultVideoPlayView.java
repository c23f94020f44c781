package com.calbedor.common.player.widget.videostateview.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 默认的播放中视图: 播放时透明, 暂停时盖一层浅暗色.
 */
public class DefaultVideoPlayView extends FrameLayout implements IVideoPlayView {
    public DefaultVideoPlayView(Context context) {
        super(context);
    }

    @Override
    public void playingStyle() {
        setBackgroundColor(0x00000000);
    }

    @Override
    public void stopStyle() {
        setBackgroundColor(0x33000000);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
