package com.calbedor.mainlib.common.location;

import android.text.TextUtils;

import com.calbedor.mainlib.business.db.SpHelper;

/**
 * The user's city: the located one ("current") and the one picked by hand ("chose"), both kept in
 * the common settings, plus the realtime-location flags of this process.
 */
public class LocationHelper {

    public static final String KEY_CURRENT_CITY_ID = "location_current_city_id";
    public static final String KEY_CURRENT_CITY_NAME = "location_current_city_name";
    public static final String KEY_CURRENT_PROVINCE_ID = "location_current_province_id";
    public static final String KEY_CURRENT_PROVINCE_NAME = "location_current_province_name";
    public static final String KEY_CHOSE_CITY_ID = "location_chose_city_id";
    public static final String KEY_CHOSE_CITY_NAME = "location_chose_city_name";
    public static final String KEY_CHOSE_PROVINCE_ID = "location_chose_province_id";

    /** Sent where no city is known. */
    private static final String UNKNOWN_ID = "0";

    private static volatile LocationHelper sInstance;

    private boolean mHasCalledRealTimeLocation;
    private boolean mHasDeniedRealTimeLocation;

    public static LocationHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelper();
                }
            }
        }
        return sInstance;
    }

    public String getCurrentCityId() {
        return getCurrentCityId(true);
    }

    /**
     * @param useDefault true gives "0" instead of an empty id when no city was located
     */
    public String getCurrentCityId(boolean useDefault) {
        return read(KEY_CURRENT_CITY_ID, useDefault);
    }

    public String getCurrentProvinceId() {
        return getCurrentProvinceId(true);
    }

    public String getCurrentProvinceId(boolean useDefault) {
        return read(KEY_CURRENT_PROVINCE_ID, useDefault);
    }

    public String getCurrentCityName() {
        return SpHelper.getString(KEY_CURRENT_CITY_NAME, "");
    }

    public String getCurrentLatitude() {
        return SpHelper.getLocalLa();
    }

    public String getCurrentLongitude() {
        return SpHelper.getLocalLo();
    }

    /**
     * The picked city id; the located one while none was picked.
     */
    public String getChoseCityId() {
        String id = SpHelper.getString(KEY_CHOSE_CITY_ID, "");
        return TextUtils.isEmpty(id) ? getCurrentCityId() : id;
    }

    public String getChoseProvinceId() {
        String id = SpHelper.getString(KEY_CHOSE_PROVINCE_ID, "");
        return TextUtils.isEmpty(id) ? getCurrentProvinceId() : id;
    }

    public String getChoseCityName() {
        return SpHelper.getString(KEY_CHOSE_CITY_NAME, "");
    }

    /**
     * Hands the cached located city to the callback at once.
     */
    public void getSyncCity(LocationCallBack callBack) {
        if (callBack != null) {
            callBack.onCallback(getCurrentCityId(), SpHelper.getString(KEY_CURRENT_PROVINCE_NAME, ""),
                    getCurrentProvinceId(), getCurrentCityName());
        }
    }

    public boolean isHasCalledRealTimeLocation() {
        return mHasCalledRealTimeLocation;
    }

    public void setHasCalledRealTimeLocation(boolean called) {
        mHasCalledRealTimeLocation = called;
    }

    public boolean isHasDeniedRealTimeLocation() {
        return mHasDeniedRealTimeLocation;
    }

    public void setHasDeniedRealTimeLocation(boolean denied) {
        mHasDeniedRealTimeLocation = denied;
    }

    private static String read(String key, boolean useDefault) {
        String value = SpHelper.getString(key, "");
        return useDefault && TextUtils.isEmpty(value) ? UNKNOWN_ID : value;
    }
}
