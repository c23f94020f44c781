package com.calbedor.mainlib.common.location;

/**
 * Receives the cached city of {@link LocationHelper#getSyncCity}.
 */
public interface LocationCallBack {
    void onCallback(String cityId, String provinceName, String provinceId, String cityName);
}
