/*
 * Stand-in for the Pangle ad SDK's TTAdConstant (ad service, not served here): the ad interaction type the app reads.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
