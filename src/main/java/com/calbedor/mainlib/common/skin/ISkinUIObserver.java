package com.calbedor.mainlib.common.skin;

/**
 * A screen part that redraws itself when the skin (day/night) changes.
 */
public interface ISkinUIObserver {
    void onSkinChanged();
}
