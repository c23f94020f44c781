package com.miravex.autohome.plugin;

import android.content.Context;

import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.framework.tools.L;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Updates the plugins: after the given delay it asks the plugin server which plugins this host
 * should run, downloads each one newer than the installed version into the app's plugin folder,
 * checks its MD5 and installs it into PluginsInfo. Outcomes go to the download listener.
 */
public class PluginDownloadThread extends Thread {
    public static final String PLUGIN_LIST_URL = "https://optimus.calbedor.com.cn/plugin/list";

    /**
     * Hears each plugin the thread installed or failed to install.
     */
    public interface DownloadListener {
        void onInstalled(String packageName, int version);

        void onFailed(String packageName, String reason);
    }

    private static volatile DownloadListener sListener;
    private static boolean sRunning;

    private final Context mContext;
    private final long mDelayMs;
    private final OkHttpClient mClient = new OkHttpClient();

    private PluginDownloadThread(Context context, long delayMs) {
        super("PluginDownloadThread");
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDelayMs = delayMs;
    }

    /**
     * Sends the download outcomes to the template log.
     */
    public static void initPluginDownloadBridge() {
        sListener = new DownloadListener() {
            @Override
            public void onInstalled(String packageName, int version) {
                L.i("plugin installed: " + packageName + " v" + version);
            }

            @Override
            public void onFailed(String packageName, String reason) {
                TemplateReport.generalTempReportLog(PluginReporter.LOG_TYPE, 135127, String.valueOf(packageName), reason);
            }
        };
    }

    /**
     * Starts one update run; a run still going makes this call do nothing.
     */
    public static synchronized void create(Context context, long delayMs) {
        if (sRunning) {
            return;
        }
        sRunning = true;
        new PluginDownloadThread(context, delayMs).start();
    }

    @Override
    public void run() {
        try {
            if (mDelayMs > 0) {
                Thread.sleep(mDelayMs);
            }
            JSONArray plugins = requestPluginList();
            for (int i = 0; plugins != null && i < plugins.length(); i++) {
                update(plugins.getJSONObject(i));
            }
        } catch (Exception e) {
            failed(null, "plugin update: " + e);
        } finally {
            synchronized (PluginDownloadThread.class) {
                sRunning = false;
            }
        }
    }

    private JSONArray requestPluginList() throws Exception {
        String url = PLUGIN_LIST_URL + "?pm=2&package=" + mContext.getPackageName()
                + "&abi=" + Optimus.getAbi() + "&channel=" + Optimus.getChannel();
        Response response = mClient.newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                failed(null, "plugin list: http " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            JSONObject result = json.optJSONObject("result");
            return result == null ? null : result.optJSONArray("list");
        } finally {
            response.close();
        }
    }

    private void update(JSONObject plugin) {
        String packageName = plugin.optString("packagename");
        int version = plugin.optInt("version");
        ApkEntity installed = PluginsInfo.getInstance().getPluginInfo(packageName);
        if (installed != null && installed.getVersion() >= version) {
            return;
        }
        File dir = mContext.getDir("optimus_plugins", Context.MODE_PRIVATE);
        File file = new File(dir, "lib" + packageName.replace('.', '_') + "_" + version + ".so");
        try {
            String md5 = download(plugin.optString("url"), file);
            if (!md5.equalsIgnoreCase(plugin.optString("md5"))) {
                file.delete();
                failed(packageName, "md5 mismatch");
                return;
            }
            PluginDownloadEntity entity = new PluginDownloadEntity();
            entity.setPluginType(plugin.optInt("type"));
            entity.setValid(true);
            entity.setNativePath(file.getAbsolutePath());
            entity.setMd5(md5);
            entity.setPackageName(packageName);
            entity.setVersion(version);
            if (PluginsInfo.getInstance().insertPluginsInfo(entity)) {
                DownloadListener listener = sListener;
                if (listener != null) listener.onInstalled(packageName, version);
            }
        } catch (Exception e) {
            file.delete();
            failed(packageName, "download: " + e);
        }
    }

    private String download(String url, File file) throws Exception {
        Response response = mClient.newCall(new Request.Builder().url(url).get().build()).execute();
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
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } finally {
            response.close();
        }
    }

    private static void failed(String packageName, String reason) {
        DownloadListener listener = sListener;
        if (listener != null) {
            listener.onFailed(packageName, reason);
        }
    }
}
