/*
 * Slides a container view in or out along one edge while fading a second view, as one timed
 * animation per call. Each method builds the same pair: a translation on the container between an
 * offset of distance pixels and 0, and an alpha change on the parent. The two play together in an
 * AnimatorSet that starts at once. The top, left and right methods fade the parent view itself
 * between 0.3 and 1.0, while the bottom pair fades only the parent's background drawable between 0
 * and 255. The caller's listener is attached to the translation animator alone.
 */
package com.calbedor.ahshare.uikit;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class DrawerAnim {

    /**
     * Duration in milliseconds for every set. It is not final and is read each time an animation
     * starts, so changing it affects only animations started afterwards.
     */
    public static int ANIM_TIME = 400;

    /**
     * The container starts distance pixels above its laid-out place and slides down to it. For
     * example, distance 300 moves translationY from -300 to 0 over 400 ms while the parent goes
     * from 0.3 to 1.0 alpha.
     */
    public static void topInAnim(View dsvContainer, View parentView,
                                 int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animTopIn = ObjectAnimator.ofFloat(dsvContainer,
                "translationY", -distance, 0);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                0.3F, 1.0F);
        // The listener hears only the slide; the fade has the same duration and start, so both end
        // together.
        animTopIn.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animTopIn);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * Reverse of topInAnim: the container ends distance pixels above its place and stays
     * translated there, and the parent ends at 0.3 alpha, dimmed but not hidden.
     */
    public static void topOutAnim(View dsvContainer, View parentView,
                                  int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animTopOut = ObjectAnimator.ofFloat(dsvContainer,
                "translationY", 0, -distance);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                1.0F, 0.3F);
        animTopOut.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animTopOut);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * Animates the int alpha of parentView.getBackground(), so the parent must have a background
     * drawable, and views drawn over that background are not faded.
     */
    public static void bottomInAnim(View dsvContainer, View parentView,
                                    int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animHorizontalIn = ObjectAnimator.ofFloat(dsvContainer,
                "translationY", distance, 0);
        ObjectAnimator rootAlpha = ObjectAnimator.ofInt(
                parentView.getBackground(), "alpha", 0, 255);
        animHorizontalIn.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animHorizontalIn);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * The container ends distance pixels below its place; for example, distance 500 leaves
     * translationY at 500 while the background drawable ends fully transparent at 0.
     */
    public static void bottomOutAnim(View dsvContainer, View parentView,
                                     int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animHorizontalOut = ObjectAnimator.ofFloat(dsvContainer,
                "translationY", 0, distance);
        ObjectAnimator rootAlpha = ObjectAnimator.ofInt(
                parentView.getBackground(), "alpha", 255, 0);
        animHorizontalOut.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animHorizontalOut);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * Horizontal counterpart: a positive distance starts the container to the right of its place.
     */
    public static void rightInAnim(View dsvContainer, View parentView,
                                   int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animRightIn = ObjectAnimator.ofFloat(dsvContainer,
                "translationX", distance, 0);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                0.3F, 1.0F);
        animRightIn.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animRightIn);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    public static void rightOutAnim(View dsvContainer, View parentView,
                                    int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animRightOut = ObjectAnimator.ofFloat(dsvContainer,
                "translationX", 0, distance);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                1.0F, 0.3F);
        animRightOut.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animRightOut);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * Uses -distance, so a positive distance brings the container in from the left.
     */
    public static void leftInAnim(View dsvContainer, View parentView,
                                  int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animLeftIn = ObjectAnimator.ofFloat(dsvContainer,
                "translationX", -distance, 0);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                0.3F, 1.0F);
        animLeftIn.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animLeftIn);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    public static void leftOutAnim(View dsvContainer, View parentView,
                                   int distance, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animLeftOut = ObjectAnimator.ofFloat(dsvContainer,
                "translationX", 0, -distance);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(parentView, "alpha",
                1.0F, 0.3F);
        animLeftOut.addListener(listenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animLeftOut);
        builder.with(rootAlpha);
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

}
