/*
 * Pairs a reward video ad with a flag for whether it has loaded.
 */
package com.calbedor.mainlib.business.reactnative.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AHAdEntity {

    public boolean mIsLoaded;
    public TTRewardVideoAd mttRewardVideoAd;

}
