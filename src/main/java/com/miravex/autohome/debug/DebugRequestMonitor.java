package com.miravex.autohome.debug;

import android.content.Context;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.img.AHImgInterceptRequest;
import com.calbedor.net.img.AHImgNetworkConfigs;
import com.calbedor.net.img.StartRequestInterceptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Debug tool: records the outcome of each API request and the URL of each image request for the
 * debug screens; the tester turns recording on in the debug settings.
 * Keeps the latest MAX records.
 */
public class DebugRequestMonitor {
    static final int MAX = 200;
    private static final DebugRequestMonitor INSTANCE = new DebugRequestMonitor();

    private final List<String> mRecords = new ArrayList<>();
    private boolean mRecordingBus;
    private boolean mRecordingImg;

    public static DebugRequestMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void starDebugRecordBusReq(Context context) {
        if (mRecordingBus) {
            return;
        }
        mRecordingBus = true;
        AHBaseServant.registerObserver(new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object data, EDataFrom from, Object tag) {
                record("api ok " + from + " " + tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                record("api failed " + error + " " + tag);
            }
        });
    }

    public synchronized void starDebugRecordImgReq(Context context) {
        if (mRecordingImg) {
            return;
        }
        mRecordingImg = true;
        AHImgNetworkConfigs.getInstance().addOverallStartRequestInterceptor(new StartRequestInterceptor() {
            @Override
            public AHImgInterceptRequest intercept(AHImgInterceptRequest request) {
                record("img " + request.url());
                return request;
            }
        });
    }

    public synchronized void record(String line) {
        if (mRecords.size() == MAX) {
            mRecords.remove(0);
        }
        mRecords.add(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(mRecords);
    }
}
