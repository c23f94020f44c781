/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.InitListener: hears whether the engine
 * started (0) or not (an error code).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
