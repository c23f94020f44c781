package com.calbedor.location.main;

import com.calbedor.location.model.AHLocation;
import com.calbedor.location.util.AHLocationClientHelper;

/**
 * Locates the device once per request from the freshest fix of its providers. It does no reverse
 * geocoding (the city of a position): a fix gives a coordinates-only result (type 1).
 */
public class AHLocationClient {
    /** No fix: no permission, providers off or no fix yet. */
    public static final int ERROR_NO_FIX = 62;
    private static final int TYPE_COORDINATES = 1;

    public AHLocationClient(AHLocationConfig config) {
    }

    public void locationRequest(IAHLocationListener listener) {
        if (AHLocationClientHelper.getInstance().getLastKnownLocation() == null) {
            listener.onLocationError(ERROR_NO_FIX, "no location fix");
        } else {
            listener.onLocationSuccess(new AHLocation(TYPE_COORDINATES, null, null));
        }
    }
}
