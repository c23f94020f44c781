package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.mainlib.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of a session: when it began and over which network.
 */
public class ClientDataTask extends TaskRunnable {

    public ClientDataTask(Context context) {
        super(context);
    }

    @Override
    protected JSONObject buildRecord() throws JSONException {
        JSONObject record = newRecord("clientdata");
        record.put("network", NetUtil.getNetworkType(mContext));
        return record;
    }
}
