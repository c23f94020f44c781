package com.calbedor.location.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The location client's access to the device: the context it runs with and the freshest fix any
 * enabled provider holds, when the app may read the location.
 */
public class AHLocationClientHelper {
    private static final AHLocationClientHelper INSTANCE = new AHLocationClientHelper();
    private Context mContext;

    public static AHLocationClientHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The newest last-known fix of the device's providers; null without permission or fix.
     */
    public Location getLastKnownLocation() {
        Context context = mContext;
        if (context == null
                || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }
}
