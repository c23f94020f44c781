package com.calbedor.mainlib.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in from the right or out to the right across its own width.
 */
public class AnimViews {

    private static final long DURATION = 300;

    public static void viewTransSlideFromRight2LeftAinm(View view, Interpolator interpolator,
                                                        Animation.AnimationListener listener) {
        slide(view, 1f, 0f, interpolator, listener);
    }

    public static void viewTransSlideFromLeft2RightAnim(View view, Interpolator interpolator,
                                                        Animation.AnimationListener listener) {
        slide(view, 0f, 1f, interpolator, listener);
    }

    private static void slide(View view, float fromX, float toX, Interpolator interpolator,
                              Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
