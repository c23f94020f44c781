package com.calbedor.mainlib.business.ui.selectimg.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 目录路径 → 该目录的图片，可放进 Intent 传给选图页。
 */
public class SerializableMap implements Serializable {
    private Map<String, ArrayList<Image>> imageMap;

    public SerializableMap(Map<String, ArrayList<Image>> imageMap) {
        this.imageMap = imageMap;
    }

    public Map<String, ArrayList<Image>> getImageMap() {
        return imageMap;
    }
}
