/*
 * Stand-in for the Pangle ad SDK's TTAdNative (ad service, not served here): the ad loader the app
 * calls; TTAdManager makes it.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface ErrorListener {
        void onError(int code, String message);
    }

    interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);
}
