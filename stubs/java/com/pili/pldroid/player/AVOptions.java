// Stand-in for the Pili (Qiniu PLDroidPlayer) player engine's options: a map of named integer
// options ("timeout" in ms, "live-streaming", "mediacodec", "log-level") read by PLVideoTextureView.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mOptions = new HashMap<>();

    public void setInteger(String name, int value) {
        mOptions.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Integer value = mOptions.get(name);
        return value == null ? defaultValue : value;
    }
}
