package com.calbedor.fingerprintagent.task;

import android.content.Context;

import com.calbedor.fingerprintagent.network.NetworkUtils;
import com.calbedor.fingerprintagent.objects.FingerPrintInfo;

import java.util.HashMap;

/**
 * 采集一次设备指纹并上报.
 */
public class FingerPrintTask implements Runnable {
    private final Context mContext;
    private final HashMap<String, String> mParams;
    private final String mStartTime;

    public FingerPrintTask(Context context, HashMap<String, String> params) {
        mContext = context;
        mParams = params;
        mStartTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void run() {
        FingerPrintInfo info = new FingerPrintInfo(mContext, mStartTime, mParams);
        NetworkUtils.send(mContext, info.getUploadContent());
    }
}
