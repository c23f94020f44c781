package com.calbedor.framework.data;

/**
 * A plugin file to install: where it lies, what it is and how it applies.
 */
public class PluginDownloadEntity {
    private int pluginType;
    private boolean valid;
    private boolean instantRun;
    private String nativePath;
    private String md5;
    private String packageName;
    private int version;
    private boolean forceUpdateVersion;

    public int getPluginType() { return pluginType; }
    public void setPluginType(int pluginType) { this.pluginType = pluginType; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
    public boolean isInstantRun() { return instantRun; }
    /** The plugin takes effect at once instead of on the next start. */
    public void setIntantRun() { this.instantRun = true; }
    public String getNativePath() { return nativePath; }
    public void setNativePath(String nativePath) { this.nativePath = nativePath; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public boolean isForceUpdateVersion() { return forceUpdateVersion; }
    public void setForceUpdateVersion(boolean forceUpdateVersion) { this.forceUpdateVersion = forceUpdateVersion; }
}
