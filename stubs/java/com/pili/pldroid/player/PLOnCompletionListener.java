// Stand-in for the Pili (Qiniu PLDroidPlayer) player engine: listener for the end of the stream.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
