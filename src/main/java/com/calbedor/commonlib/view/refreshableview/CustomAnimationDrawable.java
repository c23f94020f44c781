package com.calbedor.commonlib.view.refreshableview;

import android.graphics.drawable.AnimationDrawable;

/**
 * A frame animation made from another one's frames and durations, so each user runs its own copy
 * (a drawable from resources shares its state with every other user of that resource).
 */
public class CustomAnimationDrawable extends AnimationDrawable {

    public CustomAnimationDrawable(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i).getConstantState().newDrawable(), source.getDuration(i));
        }
        setOneShot(source.isOneShot());
    }
}
