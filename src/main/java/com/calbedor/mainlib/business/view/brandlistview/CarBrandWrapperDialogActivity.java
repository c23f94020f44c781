/*
 * Shows the car brand picker as a side panel over the previous screen: the status bar is made
 * translucent, every ancestor background of the content is cleared, and a tappable strip on the
 * left fades in. The strip's width in dp and its opacity come from the launching URI's query, and
 * tapping it closes the activity.
 */
package com.calbedor.mainlib.business.view.brandlistview;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.R;

public class CarBrandWrapperDialogActivity extends CarBrandWrapperActivity {

    public static final String KEY_MARGIN_LEFT = "marginLeft";
    public static final String ALPHA = "alpha";

    /**
     * Width of the left strip in dp; replaced by a positive marginLeft query value.
     */
    private int leftWith = 40;
    /**
     * Target opacity of the left strip; replaced by an alpha query value in (0, 1].
     */
    private float alpha = 0.4f;
    private View leftView;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppBarThemeHelper.translucent(this);
        AppBarThemeHelper.setStatusBarLightMode(this);

        // Set before super.onCreate runs, so code there already finds the dialog fragment.
        wrapperFragment = new CarBrandWrapperDialogFragment();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahlib_garage_test_car_wrappe_dialog);

        LinearLayout container = (LinearLayout) findViewById(R.id.garage_wrapper_layout);
        // 将所有父布局背景设为透明
        ViewParent parent_group = (ViewParent) findViewById(R.id.ah_parent);
        // Climbs from ah_parent to the topmost ancestor, clearing each background so the previous
        // screen shows through.
        while (parent_group.getParent() != null) {
            parent_group = parent_group.getParent();
            ((ViewGroup) parent_group).setBackgroundResource(R.color.transparent);
        }

        // Top padding equal to the status bar height keeps content below the translucent status
        // bar.
        container.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriString = uri.toString();
            // Both values share one try block, so an unparsable or missing marginLeft also skips
            // the alpha. Example: ?marginLeft=60&alpha=0.5 gives a 60 dp strip at opacity 0.5.
            try {
                if (uriString.contains(KEY_MARGIN_LEFT)) {
                    int temp = Integer.parseInt(uri.getQueryParameter(KEY_MARGIN_LEFT));
                    if (temp > 0) {
                        leftWith = temp;
                    }
                }
                if (uriString.contains(ALPHA) && uri.getQueryParameter(ALPHA) != null) {
                    float f = Float.parseFloat(uri.getQueryParameter(ALPHA));
                    if (f > 0 && f <= 1) {
                        alpha = f;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        leftView = findViewById(R.id.v_left);
        ViewGroup.LayoutParams lp = leftView.getLayoutParams();
        lp.width = com.calbedor.commontools.android.ScreenUtils.dpToPxInt(this, leftWith);
        leftView.setLayoutParams(lp);
        leftView.setAlpha(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        // The animation's alpha multiplies the view alpha, so the strip fades from 0 to the chosen
        // alpha over 500 ms and holds it.
        leftView.setAlpha(alpha);
        leftView.setAnimation(alphaAnimation);
        alphaAnimation.start();
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Stops the fade and hides the strip before the activity closes.
        leftView.clearAnimation();
        leftView.setVisibility(View.INVISIBLE);
        super.finish();
    }
}
