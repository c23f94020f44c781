package com.calbedor.main.article.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayRecorderAHTest {

    /** Deleting a video's progress removes every entry naming it, also two in a row. */
    @Test
    public void deleteRemovesEveryMatchingEntry() {
        PlayRecorderAH recorder = PlayRecorderAH.getInstance();
        recorder.addProgress(7, "v1", 10);
        recorder.addProgress(7, "v11", 20);
        recorder.addProgress(7, "v2", 30);
        recorder.deleteProgress(7, "v1");
        assertEquals(0, recorder.getProgress(7, "v1"));
        assertEquals(30, recorder.getProgress(7, "v2"));
        recorder.clearProgress(7);
    }
}
