package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

import com.calbedor.statisticsanalytics.common.LogUtil;
import com.calbedor.statisticsanalytics.common.UmsCache;
import com.calbedor.statisticsanalytics.common.UmsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the cached records to the statistics server in one POST (a JSON array) and drops them from
 * the cache once the server took them (HTTP 2xx with returncode 0); otherwise they stay for the
 * next upload.
 */
public class UploadLogTask extends TaskRunnable {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;

    public UploadLogTask(Context context) {
        super(context);
    }

    @Override
    protected JSONObject buildRecord() {
        return null;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    @Override
    public void run() {
        if (mContext == null) {
            return;
        }
        List<String> lines = UmsCache.readLines(mContext);
        if (lines.isEmpty()) {
            return;
        }
        JSONArray records = new JSONArray();
        for (String line : lines) {
            try {
                records.put(new JSONObject(line));
            } catch (JSONException e) {
                LogUtil.printError("UMS_Upload", "dropped a broken record");
            }
        }
        Request request = new Request.Builder().url(UmsConstants.getUploadUrl())
                .post(RequestBody.create(JSON, records.toString())).build();
        try (Response response = client().newCall(request).execute()) {
            if (response.isSuccessful()
                    && new JSONObject(response.body().string()).optInt("returncode", -1) == 0) {
                UmsCache.removeFirst(mContext, lines.size());
                LogUtil.printLog("UMS_Upload", "uploaded " + lines.size());
            } else {
                LogUtil.printError("UMS_Upload", "refused: " + response.code());
            }
        } catch (IOException | JSONException e) {
            LogUtil.printError("UMS_Upload", "failed: " + e.getMessage());
        }
    }
}
