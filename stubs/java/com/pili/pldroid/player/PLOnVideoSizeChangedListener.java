// Stand-in for the Pili (Qiniu PLDroidPlayer) player engine: listener for the video size.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
