package com.calbedor.mainlib.business.analysis;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Parameters of a statistics event or page view. A parameter given a position is sent as
 * {@code key#position}, the form the statistics agent orders its columns by.
 */
public class UmsParams implements Serializable {

    private final HashMap<String, String> mParams = new HashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, String value, int index) {
        mParams.put(key + "#" + index, value);
    }

    public HashMap<String, String> getHashMap() {
        return mParams;
    }
}
