package com.miravex.autohome.hotfix;

/**
 * State of the hot-fix: whether this run is a hot-fix test, in which crashes are reported with
 * their stack and a patched process restarts at once.
 */
public class HotFixManager {
    private static final HotFixManager INSTANCE = new HotFixManager();
    private volatile boolean mHotfixTest;

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public boolean isHotfixTest() {
        return mHotfixTest;
    }

    public void setHotfixTest(boolean hotfixTest) {
        mHotfixTest = hotfixTest;
    }
}
