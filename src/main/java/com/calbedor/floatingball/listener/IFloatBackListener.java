package com.calbedor.floatingball.listener;

/**
 * A page of the floating ball's wrapper that may handle the back key itself (a layer it shows,
 * say) before the wrapper closes.
 */
public interface IFloatBackListener {
    /**
     * @return true when the page consumed the back key, and the wrapper stays open
     */
    boolean onBackPressed();
}
