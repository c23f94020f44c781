package com.calbedor.platform.player.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoServantTest {

    /** The video address reply becomes a Result with the first entry's copies, status and session. */
    @Test
    public void parsesVideoAddressReply() throws Exception {
        String reply = "{\"returncode\":0,\"message\":\"ok\",\"result\":[{\"img\":\"https://img.example/1.jpg\","
                + "\"status\":2,\"sessionid\":\"s-9\",\"copieslist\":["
                + "{\"quality\":300,\"desp\":\"HD\",\"playurl\":\"https://v.example/1_300.mp4\"},"
                + "{\"quality\":100,\"desp\":\"SD\",\"playurl\":\"https://v.example/1_100.mp4\"}]}]}";
        Result<RealVideoAddress> result = new VideoServant().parseData(reply);

        assertEquals(0, result.returncode);
        assertEquals("ok", result.message);
        RealVideoAddress address = result.getResult();
        assertEquals(2, address.getStatus());
        assertEquals("s-9", address.getSessionid());
        VideoBizViewData data = address.getVideoBizViewData().get(0);
        assertEquals("https://img.example/1.jpg", data.getImg());
        assertEquals(2, data.getCopieslist().size());
        assertEquals(100, data.getCopieslist().get(1).getQuality());
        assertEquals("https://v.example/1_100.mp4", data.getCopieslist().get(1).getPlayurl());
        assertNull(new VideoServant().parseData(""));
    }

    /** Cue points keep only positive times, formatted as mm:ss or hh:mm:ss. */
    @Test
    public void cuePointsDropNonPositiveTimes() throws Exception {
        List<VideoPointEntity> points = RealVideoAddress.parseVideoPointList(new JSONArray(
                "[{\"time\":75,\"desc\":\"a\"},{\"time\":0,\"desc\":\"b\"},{\"time\":3725,\"desc\":\"c\"}]"));
        assertEquals(2, points.size());
        assertEquals("01:15", points.get(0).getTimePointStr());
        assertEquals(75000, points.get(0).getTimePointMills());
        assertEquals("01:02:05", points.get(1).getTimePointStr());
    }
}
