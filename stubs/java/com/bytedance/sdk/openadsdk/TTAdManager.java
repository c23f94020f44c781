/*
 * Stand-in for the Pangle ad SDK's TTAdManager (ad service, not served here): its loaders answer
 * every request, on the main thread as the SDK does, with the SDK's error for an SDK that was not
 * started, or else with "no ad" (the ad network cannot be reached from here).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    static final TTAdManager INSTANCE = new TTAdManager();
    static final int ERROR_NOT_INIT = 40000;
    static final int ERROR_NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                answer(slot, listener);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                answer(slot, listener);
            }
        };
    }

    private static void answer(final AdSlot slot, final TTAdNative.ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitSuccess()) {
                    listener.onError(ERROR_NOT_INIT, "sdk not init");
                } else {
                    listener.onError(ERROR_NO_AD, "no ad for " + slot.getCodeId());
                }
            }
        });
    }
}
