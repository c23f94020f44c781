/*
 * Reports a login risk token to the fraud endpoint with a form POST sent directly through OkHttp
 * rather than BaseServant. The outcome is only logged.
 */
package com.miravex.autohome.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FraudServant {

    public static final String TAG = "MainActivity";

    private static final String FRAUD_URL = "https://risk.carportal.example/fp/v1.0/app/send";

    public void sendFraud(Context context, String supplier, String token) {

        // A null or empty token is sent as an empty string, and ts is the current time in
        // milliseconds.
        RequestBody requestBody = new FormBody.Builder()
                .add("device_id", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()))
                .add("token", TextUtils.isEmpty(token) ? "" : token)
                .add("supplier", supplier)
                .add("ts", System.currentTimeMillis() + "")
                .add("platform", "3")
                .add("business", "login")
                .build();
        Request request = new Request.Builder().url(FRAUD_URL).post(requestBody).build();
        // A new client is created for each report.
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d(TAG, "------->fraud 上报失败2");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On success, body.string() reads the whole body and closes it; otherwise the
                // response is closed directly, so both paths release it.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    LogUtils.d(TAG, "------->fraud 上报完成" + body.string());
                } else {
                    LogUtils.d(TAG, "------->fraud 上报失败");
                    response.close();
                }
            }

        });
    }
}
