package com.calbedor.commontools.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that can travel in an Intent or Bundle.
 */
public class SerializableMap implements Serializable {

    private HashMap<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }
}
