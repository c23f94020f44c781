/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.RecognizerResult: one result, the JSON
 * text the service sent.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
