package com.calbedor.commontools.android;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls that return the reply text (null on failure); run them off the main thread.
 */
public class HttpManager {

    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static String httpGetString(String url) {
        return call(new Request.Builder().url(url).get().build());
    }

    /**
     * Posts the map as a form.
     */
    public static String httpPostString(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return call(new Request.Builder().url(url).post(form.build()).build());
    }

    private static String call(Request request) {
        try (Response response = client().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            LogUtils.e("HttpManager", request.url() + ": " + e.getMessage());
            return null;
        }
    }
}
