/*
 * Holds process-wide client build settings in one lazily created instance that the private
 * constructor seeds with defaults and setters change later. Callers reach it only through
 * getInstance, and every getter returns whatever the last setter stored. DEVICE_NAME is built once
 * from the instance as it is when the class is first initialized.
 */
package com.calbedor.mainlib.common.constant;

import android.os.Build;

public class AHClientConfig {

    /**
     * Evaluated once when the class initializes: the getInstance call runs the constructor, so the
     * tab-separated string of model, OS release, a fixed token and client version always carries
     * the constructor's default version, and a later setAhClientVersion does not change it.
     */
    public static final String DEVICE_NAME = (Build.MODEL + "\t" + Build.VERSION.RELEASE
            + "\tautohome" + "\t" + AHClientConfig.getInstance().getAhClientVersion());

    private boolean isMotownApp;
    private boolean isDebug;
    @Deprecated
    private boolean isActivityAPK;
    @Deprecated
    private String activityID;
    private String ahClientVersion;
    private String ahClientServerVersion;
    private String developPackTime;
    private String rnFrameworkVersion;
    private boolean isPerformanceTest;

    /**
     * Both start at -1 and keep that value until setBuildId or setBuildTime is called, so -1 is
     * the only way to tell they were never set.
     */
    private int mBuildId;
    private long mBuildTime;

    /**
     * Defaults for the two URL schemes and the data suffix, all replaceable through their setters.
     */
    private String mExportScheme;
    private String mInsideScheme;
    private String mSpecDataSuffix;

    @Deprecated
    private String URLVersion;
    @Deprecated
    private String VVsersion;
    @Deprecated
    private boolean isShowVideo;

    private AHClientConfig() {

        mSpecDataSuffix = ".speed";
        mInsideScheme = "autospeedinside";
        mExportScheme = "autospeed";

        mBuildTime = -1L;
        mBuildId = -1;
        isMotownApp = false;
        // Debug starts switched on and stays on unless setDebug(false) is called.
        isDebug = true;
        isActivityAPK = false;
        activityID = "1534";
        ahClientVersion = "1.7.6";
        // Copies the client version once; a later setAhClientVersion leaves the server version at
        // its old value.
        ahClientServerVersion = ahClientVersion;
        developPackTime = "2016-02-19 16:25";
        rnFrameworkVersion = "0.49.5";
        isPerformanceTest = false;

        URLVersion = "5.9.0";
        VVsersion = "5.7.0";
        isShowVideo = true;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * lazily and exactly once without locking.
     */
    private static class AHClientConfigInstance {
        private final static AHClientConfig mAHClientConfig = new AHClientConfig();
    }

    public static AHClientConfig getInstance() {
        return AHClientConfigInstance.mAHClientConfig;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Deprecated
    public boolean isActivityAPK() {
        return isActivityAPK;
    }

    @Deprecated
    public void setActivityAPK(boolean isActivityAPK) {
        this.isActivityAPK = isActivityAPK;
    }

    @Deprecated
    public String getActivityID() {
        return activityID;
    }

    @Deprecated
    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getRnFrameworkVersion() {
        return rnFrameworkVersion;
    }

    public void setRnFrameworkVersion(String rnFrameworkVersion) {
        this.rnFrameworkVersion = rnFrameworkVersion;
    }

    public String getAhClientVersion() {
        return ahClientVersion;
    }

    public void setAhClientVersion(String ahClientVersion) {
        this.ahClientVersion = ahClientVersion;
    }

    public String getAhClientServerVersion() {
        return ahClientServerVersion;
    }

    public void setAhClientServerVersion(String ahClientServerVersion) {
        this.ahClientServerVersion = ahClientServerVersion;
    }

    public boolean isPerformanceTest() {
        return isPerformanceTest;
    }

    public void setPerformanceTest(boolean performanceTest) {
        isPerformanceTest = performanceTest;
    }

    @Deprecated
    public String getURLVersion() {
        return URLVersion;
    }

    @Deprecated
    public void setURLVersion(String URLVersion) {
        this.URLVersion = URLVersion;
    }

    @Deprecated
    public String getVVsersion() {
        return VVsersion;
    }

    @Deprecated
    public void setVVsersion(String VVsersion) {
        this.VVsersion = VVsersion;
    }

    @Deprecated
    public boolean isShowVideo() {
        return isShowVideo;
    }

    @Deprecated
    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    public String getDevelopPackTime() {
        return developPackTime;
    }

    public void setDevelopPackTime(String developPackTime) {
        this.developPackTime = developPackTime;
    }

    public boolean isMotownApp() {
        return isMotownApp;
    }

    public void setMotownApp(boolean motownApp) {
        isMotownApp = motownApp;
    }

    public void setBuildId(int id) {
        mBuildId = id;
    }

    public void setBuildTime(long when) {
        mBuildTime = when;
    }

    public int getBuildId() {
        return mBuildId;
    }

    public long getBuildTime() {
        return mBuildTime;
    }

    public String getExportScheme() {
        return mExportScheme;
    }

    public void setExportScheme(String mExportScheme) {
        this.mExportScheme = mExportScheme;
    }

    public String getInsideScheme() {
        return mInsideScheme;
    }

    public void setInsideScheme(String mInsideScheme) {
        this.mInsideScheme = mInsideScheme;
    }

    public String getSpecDataSuffix() {
        return mSpecDataSuffix;
    }

    public void setSpecDataSuffix(String mSpecDataSuffix) {
        this.mSpecDataSuffix = mSpecDataSuffix;
    }
}
