package com.calbedor.mainlib.business.location;

import android.location.Location;

import com.calbedor.location.util.AHLocationClientHelper;
import com.calbedor.mainlib.business.db.SpHelper;

/**
 * Starts the location component: the device's latest fix becomes the app's current coordinates,
 * which LocationHelper and the requests read.
 */
public class AHLocationClienInit {
    static final String KEY_LOCAL_LA = "local_latitude";
    static final String KEY_LOCAL_LO = "local_longitude";
    private static final AHLocationClienInit INSTANCE = new AHLocationClienInit();

    public static AHLocationClienInit getInstance() {
        return INSTANCE;
    }

    public void init() {
        Location location = AHLocationClientHelper.getInstance().getLastKnownLocation();
        if (location != null) {
            SpHelper.commitString(KEY_LOCAL_LA, String.valueOf(location.getLatitude()));
            SpHelper.commitString(KEY_LOCAL_LO, String.valueOf(location.getLongitude()));
        }
    }
}
