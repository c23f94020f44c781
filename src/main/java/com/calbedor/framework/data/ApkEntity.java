package com.calbedor.framework.data;

import com.calbedor.commontools.java.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * An installed plugin: package, version, its file and the skin bound to it.
 */
public class ApkEntity {
    private String packageName;
    private int version;
    private String apkPath;
    private String md5;
    private int pluginType;
    private SkinEntity skin;

    public ApkEntity(String packageName, int version, String apkPath, String md5, int pluginType) {
        this.packageName = packageName;
        this.version = version;
        this.apkPath = apkPath;
        this.md5 = md5;
        this.pluginType = pluginType;
    }

    public String getPackageName() { return packageName; }
    public int getVersion() { return version; }
    public String getApkPath() { return apkPath; }
    public String getMd5() { return md5; }
    public int getPluginType() { return pluginType; }
    public SkinEntity getSkin() { return skin; }
    public void setSkin(SkinEntity skin) { this.skin = skin; }

    /** Whether the plugin's file is there. */
    public boolean isInstalled() { return apkPath != null && new File(apkPath).isFile(); }

    /** Whether the file is the one installed: its MD5 is the recorded one (none recorded: any). */
    public boolean isValid() {
        try {
            return isInstalled() && (md5 == null || md5.isEmpty()
                    || md5.equalsIgnoreCase(MD5Utils.getFileMD5String(new File(apkPath))));
        } catch (IOException e) {
            return false;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("packageName", packageName).put("version", version).put("apkPath", apkPath)
                .put("md5", md5).put("pluginType", pluginType);
        if (skin != null) {
            json.put("skinPackageName", skin.getPackageName()).put("skinVersion", skin.getVersion());
        }
        return json;
    }

    public static ApkEntity fromJson(JSONObject json) {
        ApkEntity entity = new ApkEntity(json.optString("packageName"), json.optInt("version"),
                json.optString("apkPath"), json.optString("md5"), json.optInt("pluginType"));
        if (json.has("skinPackageName")) {
            entity.setSkin(new SkinEntity(json.optString("skinPackageName"), json.optInt("skinVersion")));
        }
        return entity;
    }
}
