// Stand-in for the Pili (Qiniu PLDroidPlayer) player engine: listener for errors.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;
    int MEDIA_ERROR_UNKNOWN = -1;

    boolean onError(int errorCode);
}
