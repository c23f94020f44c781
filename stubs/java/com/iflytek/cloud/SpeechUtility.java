/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechUtility (cloud speech service, not
 * reachable here): keeps the app's parameters ("appid=...") of the one utility.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility(params);
        }
        return sUtility;
    }

    static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
