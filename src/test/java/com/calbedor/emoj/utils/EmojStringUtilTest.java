package com.calbedor.emoj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;

import com.calbedor.emoj.input.EmoticonSpan;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojStringUtilTest {

    /** The bundled emoji are copied out of the assets, then known [tags] in text become image spans. */
    @Test
    public void copiesAssetsThenRendersKnownTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        CopyUtil.CopyItemFile(app);
        long deadline = System.currentTimeMillis() + 10000;
        while (!SpHelper.getBoolean(CopyUtil.KEY_COPY_EMOJI_FROM_ASSET, false) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(new File(app.getFilesDir(), "automoj/automoj_smile.png").isFile());

        SpannableStringBuilder sb = EmojStringUtil.transhlate(app, "hi[微笑]ok[不存在]", 30f);
        EmoticonSpan[] spans = sb.getSpans(0, sb.length(), EmoticonSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, sb.getSpanStart(spans[0]));
        assertEquals(6, sb.getSpanEnd(spans[0]));
        assertEquals(30, spans[0].getDrawable().getBounds().height());
        assertNull(EmojStringUtil.transhlate(app, "", 30f));
    }

    /** A stored config that lists no emoticons gives no emoji map, so the text is not rendered. */
    @Test
    public void storedConfigWithoutEmoticonsRendersNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        SpHelper.commitString(EmojStringUtil.SMILEY_AUTOMOJ, "{\"newversion\":\"2\"}");
        assertNull(EmojStringUtil.transhlate(app, "hi[微笑]", 30f));
    }
}
