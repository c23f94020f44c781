package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

/**
 * Work a page started through the JS bridge follows its browser page's pause and resume.
 */
public interface CommJSLifeCycle {
    void onPause();

    void onResume();
}
