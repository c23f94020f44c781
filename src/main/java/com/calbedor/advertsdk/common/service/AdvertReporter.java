package com.calbedor.advertsdk.common.service;

import com.calbedor.advertsdk.common.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告曝光/点击监测：每个监测地址GET一次，不重试
 */
public class AdvertReporter {

    private static final OkHttpClient sClient = new OkHttpClient();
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
                    try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                        L.d(L.TAG, "report " + url + " " + response.code());
                    } catch (Exception e) {
                        L.d(L.TAG, "report failed " + url + " " + e);
                    }
                }
            }
        });
    }
}
