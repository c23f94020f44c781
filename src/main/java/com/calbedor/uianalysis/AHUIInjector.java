package com.calbedor.uianalysis;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;

/**
 * Page hooks woven (or called by hand) into fragments: a fragment about to resume becomes the
 * current page of {@link AHUIAnalysis}.
 */
public class AHUIInjector {

    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    public void onOtherFragmentOnResumeBefore(JoinPoint joinPoint) {
        Object target = joinPoint.getThis();
        if (target instanceof Fragment) {
            AHUIAnalysis.getInstance().onFragmentResume((Fragment) target);
        }
    }
}
