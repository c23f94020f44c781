package com.calbedor.uikit.banner.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AHCircleAnimFlowIndicatorTest {

    /** Pixel colour near the top of dot i (the bar part only the selected page has). */
    private static int barTop(AHCircleAnimFlowIndicator v, int i) {
        Bitmap bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        float r = v.getMeasuredHeight() / 4f;
        return bmp.getPixel((int) (4 * r * i + r), (int) (r * 0.6f));
    }

    @Test
    public void theBarFollowsTheSelectedPage() {
        AHCircleAnimFlowIndicator indicator = new AHCircleAnimFlowIndicator(RuntimeEnvironment.getApplication());
        indicator.getIndicatorConfig().setSelectedColor(Color.RED);
        indicator.reset();
        indicator.onPageChanged(4, 0);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());

        indicator.onPageSelected(6); // a looping banner's padded position: page 2 of 4
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(2, indicator.getIndicatorConfig().getCurrentPosition());
        assertEquals(Color.RED, barTop(indicator, 2));
        assertNotEquals(Color.RED, barTop(indicator, 1));
        assertNotEquals(Color.RED, barTop(indicator, 0));
    }
}
