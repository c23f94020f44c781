/*
 * Stand-in for the Pangle ad SDK's TTNativeExpressAd (ad service, not served here): an interstitial
 * express ad; none is ever loaded here.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    int getInteractionType();

    void render();

    void showInteractionExpressAd(Activity activity);
}
