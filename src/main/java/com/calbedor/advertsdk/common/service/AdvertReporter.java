package com.calbedor.advertsdk.common.service;

import com.calbedor.advertsdk.common.util.L;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告曝光/点击监测：每个监测地址GET一次，不重试
 */
public class AdvertReporter {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void sendReportOnce(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(urls);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        L.d(L.TAG, "report " + url + " " + conn.getResponseCode());
                    } catch (Exception e) {
                        L.d(L.TAG, "report failed " + url + " " + e);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }
        });
    }
}
