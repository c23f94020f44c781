// Stand-in for the Pili (Qiniu PLDroidPlayer) player engine: listener for the prepared, with the time it took in ms.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
