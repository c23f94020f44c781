package com.calbedor.mainlib.common.view.tip;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calbedor.mainlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AHBubbleViewTest {

    @Test
    public void inflatesItsLayoutThroughRAndShowsContent() {
        AHBubbleView view = new AHBubbleView(RuntimeEnvironment.getApplication());
        TextView content = view.findViewById(R.id.tv_bubble_content);

        view.setContent("3 new");
        assertEquals("3 new", content.getText().toString());
        view.setContent(null);
        assertEquals("", content.getText().toString());
    }
}
