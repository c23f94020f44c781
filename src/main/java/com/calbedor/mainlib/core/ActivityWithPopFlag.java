package com.calbedor.mainlib.core;

import android.app.Activity;

/**
 * An open screen with the sign popups use to target it ("poptargetpagesign").
 */
public class ActivityWithPopFlag {
    private final Activity mActivity;
    private String mPopFlag;

    public ActivityWithPopFlag(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getPopFlag() {
        return mPopFlag;
    }

    public void setPopFlag(String popFlag) {
        mPopFlag = popFlag;
    }
}
