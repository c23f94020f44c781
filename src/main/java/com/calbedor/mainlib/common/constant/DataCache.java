package com.calbedor.mainlib.common.constant;

import com.calbedor.mainlib.common.location.LocationHelper;

/**
 * 全局数据的读取入口.
 */
public class DataCache {

    /**
     * @return 当前城市id, 未定位时为0
     */
    public static int getMycityid() {
        try {
            return Integer.parseInt(LocationHelper.getInstance().getCurrentCityId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
