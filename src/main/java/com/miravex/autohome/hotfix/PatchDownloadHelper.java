package com.miravex.autohome.hotfix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks for a hot-fix patch of this app version once the splash is up: a patch newer than the one
 * last taken is downloaded, checked against its MD5 and handed to the hot-fix framework. Outcomes
 * go to the template log.
 */
public class PatchDownloadHelper {
    public static final String PATCH_URL = "https://optimus.calbedor.com.cn/hotfix/patch";
    static final int LOG_TYPE = 138500;
    static final String PREFS = "hotfix_patch";
    private static boolean sRunning;

    public static synchronized void create(Activity activity, Intent intent) {
        if (sRunning || activity == null) {
            return;
        }
        sRunning = true;
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    check(context);
                } finally {
                    synchronized (PatchDownloadHelper.class) {
                        sRunning = false;
                    }
                }
            }
        }, "PatchDownloadHelper").start();
    }

    static void check(Context context) {
        OkHttpClient client = new OkHttpClient();
        String version = AHClientConfig.getInstance().getAhClientVersion();
        try {
            JSONObject patch;
            Response response = client.newCall(new Request.Builder()
                    .url(PATCH_URL + "?pm=2&v=" + version).get().build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                patch = new JSONObject(response.body().string()).optJSONObject("result");
            } finally {
                response.close();
            }
            if (patch == null || patch.optInt("patchversion") <= 0) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int patchVersion = patch.optInt("patchversion");
            if (patchVersion <= prefs.getInt(version, 0)) {
                return;
            }
            File dir = new File(context.getFilesDir(), "hotfix");
            dir.mkdirs();
            File file = new File(dir, "patch_" + version + "_" + patchVersion + ".apk");
            String md5 = download(client, patch.optString("url"), file);
            if (!md5.equalsIgnoreCase(patch.optString("md5"))) {
                file.delete();
                TemplateReport.generalTempReportLog(LOG_TYPE, 138602, "patch md5 mismatch", patch.toString());
                return;
            }
            prefs.edit().putInt(version, patchVersion).apply();
            TinkerInstaller.onReceiveUpgradePatch(context, file.getAbsolutePath());
            TemplateReport.generalTempReportLog(LOG_TYPE, 138603, "patch received", patch.toString());
        } catch (Exception e) {
            TemplateReport.generalTempReportLog(LOG_TYPE, 138604, "patch check failed", String.valueOf(e));
        }
    }

    private static String download(OkHttpClient client, String url, File file) throws Exception {
        Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("http " + response.code());
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                }
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } finally {
            response.close();
        }
    }
}
