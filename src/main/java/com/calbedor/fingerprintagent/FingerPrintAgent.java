/*
 * Entry point that queues a fingerprint upload. One init form takes a prepared parameter map. The
 * other builds the map from a callback's device id and location fields. Both pass the map to
 * postFingerPrintInfo, which wraps it in a FingerPrintTask and adds it to the shared TaskManager.
 */
package com.calbedor.fingerprintagent;

import android.content.Context;

import com.calbedor.fingerprintagent.objects.Location;
import com.calbedor.fingerprintagent.task.FingerPrintTask;
import com.calbedor.fingerprintagent.task.TaskManager;

import java.util.HashMap;

public class FingerPrintAgent {

    /**
     * Supplies the device id and location that the callback form of init copies into request
     * parameters. A null from either getter leaves those keys out.
     */
    public interface FingerPrintCallback {
        String getDeviceId();
        Location getLocation();
    }

    public static void init(Context context, HashMap<String,String> params){
        postFingerPrintInfo(context, params);
    }

    /**
     * With a null callback the device id stays "", so "device_id" is still sent with an empty
     * value. A null id from a real callback omits the key instead.
     */
    public static void init(Context context, FingerPrintCallback callback){
        String mDeviceId = "";
        Location mLocation = null;
        if(callback != null){
            mDeviceId = callback.getDeviceId();
            mLocation = callback.getLocation();
        }
        HashMap<String, String> params = new HashMap<>();
        if(mDeviceId != null){
            params.put("device_id", mDeviceId);
        }
        if(mLocation != null){
            // Location values are stored as returned, so a null getter result becomes a null map
            // value under its key.
            params.put("longitude", mLocation.getLongitude());
            params.put("latitude", mLocation.getLatitude());
            params.put("province_name", mLocation.getProvinceName());
            params.put("province_id", mLocation.getProvinceCode());
            params.put("city_name", mLocation.getCityName());
            params.put("city_id", mLocation.getCityCode());
            params.put("district_name", mLocation.getDistrictName());
            params.put("district_id", mLocation.getDistrictId());
            params.put("street", mLocation.getStreet());
            params.put("street_number", mLocation.getStreetNumber());
            params.put("address", mLocation.getAddress());
        }

        postFingerPrintInfo(context, params);
    }

    /**
     * Each call builds a new task, so calling init several times queues several uploads.
     */
    private static void postFingerPrintInfo(Context context, HashMap<String, String> params){
        FingerPrintTask mTask = new FingerPrintTask(context, params);
        TaskManager.getInstance().addTask(mTask);
    }
}
