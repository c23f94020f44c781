package com.calbedor.abtest;

import java.util.Map;

/**
 * Supplies the device and app parameters sent with each assignment request.
 */
public abstract class IABParamsGetter {
    public abstract Map<String, String> getParams();
}
