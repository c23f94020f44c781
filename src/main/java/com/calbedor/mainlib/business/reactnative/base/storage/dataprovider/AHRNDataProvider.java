package com.calbedor.mainlib.business.reactnative.base.storage.dataprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.utils.AHRNDataProviderHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RN 页面的数据预取: 页面 url(rn://模块/页面?参数)在已安装模块的 dataprovider 配置里有记录时,
 * 依次取配置列出的接口(带上页面的参数), 结果在主线程回调: 一个接口时为其响应体, 多个时为
 * {"returncode":0,"result":[各响应]}; 没有配置或任一接口失败时为 null.
 */
public class AHRNDataProvider {
    private static final String TAG = "AHRNDataProvider";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface DataCallBack {
        void onReceiveData(String strData);
    }

    public static boolean isRNURI(Context context, String url) {
        return !TextUtils.isEmpty(url) && AHRNDataProviderHelper.queryConfig(context, url) != null;
    }

    public static void fetch(Context context, final String url, final DataCallBack callBack) {
        final AHRNDataProviderConfig config = AHRNDataProviderHelper.queryConfig(context, url);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String result = load(config, Uri.parse(url).getEncodedQuery());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReceiveData(result);
                    }
                });
            }
        });
    }

    private static String load(AHRNDataProviderConfig config, String query) {
        if (config == null || config.apis == null || config.apis.isEmpty()) {
            return null;
        }
        try {
            JSONArray results = new JSONArray();
            for (String api : config.apis) {
                String apiUrl = TextUtils.isEmpty(query) ? api : api + (api.contains("?") ? "&" : "?") + query;
                try (Response response = CLIENT.newCall(new Request.Builder().url(apiUrl).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        LogUtil.e(TAG, "api failed " + apiUrl + " " + response.code());
                        return null;
                    }
                    String body = response.body().string();
                    if (config.apis.size() == 1) {
                        return body;
                    }
                    results.put(new JSONTokener(body).nextValue());
                }
            }
            return new JSONObject().put("returncode", 0).put("result", results).toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "fetch failed " + e);
            return null;
        }
    }
}
