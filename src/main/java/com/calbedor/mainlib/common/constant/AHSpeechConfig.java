/*
 * Keeps one eagerly created shared instance whose speech app id stays null until setXunFeiAppId is
 * called.
 */
package com.calbedor.mainlib.common.constant;

public class AHSpeechConfig {

    private static AHSpeechConfig sAHSpeechConfig = new AHSpeechConfig();
    private String mXunFeiAppId;

    private AHSpeechConfig() {
    }

    public static AHSpeechConfig getInstance() {
        return sAHSpeechConfig;
    }

    public String getXunFeiAppId() {
        return mXunFeiAppId;
    }

    public void setXunFeiAppId(String appId) {
        mXunFeiAppId = appId;
    }
}
