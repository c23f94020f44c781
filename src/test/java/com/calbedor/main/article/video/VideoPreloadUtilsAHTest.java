package com.calbedor.main.article.video;

import static org.junit.Assert.assertEquals;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VideoPreloadUtilsAHTest {

    private static List<VideoInfo> qualities(int... values) {
        List<VideoInfo> list = new ArrayList<>();
        for (int q : values) {
            VideoInfo info = new VideoInfo();
            info.setQuality(q);
            list.add(info);
        }
        return list;
    }

    /** Preloading prefers quality 200, then 100, 300 and 400; ids are the prefix plus the MD5 of the URL. */
    @Test
    public void picksLowQualityAndBuildsIds() {
        assertEquals(2, VideoPreloadUtilsAH.obtainLowQualityPosition(qualities(400, 100, 200)));
        assertEquals(1, VideoPreloadUtilsAH.obtainLowQualityPosition(qualities(300, 100)));
        assertEquals(0, VideoPreloadUtilsAH.obtainLowQualityPosition(null));
        assertEquals("video_id_pre_900150983cd24fb0d6963f7d28e17f72", VideoPreloadUtilsAH.generateVideoId("abc"));
        assertEquals("", VideoPreloadUtilsAH.generateVideoId(""));
    }
}
