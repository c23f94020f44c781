package com.calbedor.mainlib.common.helper;

/**
 * The referer a new in-app browser page is opened with: the address of the browser page shown
 * when it is opened, forgotten when that page goes away.
 */
public class RefererHelper {
    private static final RefererHelper INSTANCE = new RefererHelper();
    private String mReferer;

    public static RefererHelper instance() {
        return INSTANCE;
    }

    public synchronized String getReferer() {
        return mReferer;
    }

    /** A browser page shows this address; pages it opens get it as their referer. */
    public synchronized void setReferer(String referer) {
        mReferer = referer;
    }

    /** The browser page that set the referer went away. */
    public synchronized void checkAndClearReferer() {
        mReferer = null;
    }
}
