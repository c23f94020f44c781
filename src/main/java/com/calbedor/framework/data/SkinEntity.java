package com.calbedor.framework.data;

/**
 * A skin package bound to a plugin.
 */
public class SkinEntity {
    private String packageName;
    private int version;

    public SkinEntity(String packageName, int version) {
        this.packageName = packageName;
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }
}
