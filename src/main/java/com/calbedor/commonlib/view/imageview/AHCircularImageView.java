package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture view that shows its image cut to a circle (avatars, source icons).
 */
public class AHCircularImageView extends AHPictureView {

    public AHCircularImageView(Context context) {
        super(context);
        init();
    }

    public AHCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDisplayOptions(AHDisplayOptions.newInstance(getResources()).setRoundingParams(AHRoundingParams.asCircle()));
    }
}
