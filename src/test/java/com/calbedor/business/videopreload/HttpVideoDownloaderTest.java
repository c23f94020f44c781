package com.calbedor.business.videopreload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpVideoDownloaderTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private HttpServer mServer;
    private final byte[] mVideo = new byte[1000000];
    private final List<String> mRanges = new ArrayList<>();
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < mVideo.length; i++) {
            mVideo[i] = (byte) (i * 31);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/v.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            mRanges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            exchange.sendResponseHeaders(range == null ? 200 : 206, mVideo.length - from);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(mVideo, from, mVideo.length - from);
            } catch (Exception ignored) {
                // the downloader stops reading once it has the part it preloads
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v.mp4";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** A preload keeps the head of the video: past 300 KB and 10% it stops and keeps what it has. */
    @Test
    public void preloadsTheHeadOfTheVideo() throws Exception {
        String path = new File(mFolder.getRoot(), "v.mp4").getPath();
        String saved = new HttpVideoDownloader().download(mUrl, path, null);

        byte[] head = Files.readAllBytes(new File(saved).toPath());
        assertTrue(head.length > 300 * 1024 && head.length < mVideo.length);
        assertArrayEquals(Arrays.copyOf(mVideo, head.length), head);
        assertFalse(new File(path + ".temp.cfg").exists());
    }

    /** An interrupted download resumes from the smaller of the temp file and the recorded length. */
    @Test
    public void resumesFromTheRecordedLength() throws Exception {
        String path = new File(mFolder.getRoot(), "r.mp4").getPath();
        try (FileOutputStream temp = new FileOutputStream(path + ".temp")) {
            temp.write(mVideo, 0, 5000);
        }
        try (FileOutputStream cfg = new FileOutputStream(path + ".temp.cfg")) {
            cfg.write("4096".getBytes());
        }
        String saved = new HttpVideoDownloader().download(mUrl, path, null);

        assertEquals("bytes=4096-", mRanges.get(0));
        byte[] head = Files.readAllBytes(new File(saved).toPath());
        assertArrayEquals(Arrays.copyOf(mVideo, head.length), head);
    }
}
