package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.statisticsanalytics.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's base information: model, system, screen, app version, device id and bindings.
 */
public class BaseInfoTask extends TaskRunnable {

    public BaseInfoTask(Context context) {
        super(context);
    }

    protected String recordType() {
        return "baseinfo";
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        JSONObject record = newRecord(recordType());
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        record.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        record.put("devicename", Build.MODEL);
        record.put("os", "android");
        record.put("osversion", Build.VERSION.RELEASE);
        record.put("resolution", dm.widthPixels + "x" + dm.heightPixels);
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            // package unknown to the package manager
        }
        record.put("appversion", version == null ? "" : version);
        record.put("uservars", CommonUtil.getUserVars(mContext));
        record.put("outref", CommonUtil.getOutRefUrl(mContext));
        record.put("autoplanid", CommonUtil.getAutoPlanId(mContext));
        return record;
    }
}
