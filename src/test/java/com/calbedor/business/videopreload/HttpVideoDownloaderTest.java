package com.calbedor.business.videopreload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Await;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;
import com.miravex.autohome.AHApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.BackendServer;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class HttpVideoDownloaderTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private HttpServer mServer;
    private final byte[] mVideo = new byte[1000000];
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

    /** From the app's start, preloading a video of the back end caches its head (this short video whole). */
    @Test
    @Config(application = AHApplication.class)
    public void theAppPreloadsABackEndVideo() throws Exception {
        BackendServer.start();
        String url = "https://vod.example/video/v1002/sd.mp4";
        VideoLoadManage.getInstance(RuntimeEnvironment.getApplication()).preload(url);
        Await.until("the cached head", () -> VideoCacheManager.getInstance().isCacheFileExist(url));

        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_preload/" + Integer.toHexString(url.hashCode()) + ".mp4");
        assertArrayEquals(Files.readAllBytes(Data.file("video/v1002/sd.mp4").toPath()), Files.readAllBytes(cached.toPath()));
    }

    /** An interrupted download of a back-end video resumes from the smaller of the temp file and the recorded length. */
    @Test
    public void resumesFromTheRecordedLength() throws Exception {
        BackendServer.start();
        byte[] video = Files.readAllBytes(Data.file("video/v1001/md.mp4").toPath());
        String path = new File(mFolder.getRoot(), "r.mp4").getPath();
        byte[] kept = new byte[1000];
        Arrays.fill(kept, (byte) 'x');
        try (FileOutputStream temp = new FileOutputStream(path + ".temp")) {
            temp.write(kept);
        }
        try (FileOutputStream cfg = new FileOutputStream(path + ".temp.cfg")) {
            cfg.write("512".getBytes());
        }
        String saved = new HttpVideoDownloader().download("https://vod.example/video/v1001/md.mp4", path, null);

        // the recorded 512 bytes stay; the temp file's untrusted tail is fetched again
        System.arraycopy(kept, 0, video, 0, 512);
        assertArrayEquals(video, Files.readAllBytes(new File(saved).toPath()));
    }

    /** A resume against a server that ignores Range and answers 200 with the whole video starts the file over. */
    @Test
    public void aResumeAnsweredWithTheWholeVideoStartsOver() throws Exception {
        mServer.createContext("/whole.mp4", exchange -> {
            exchange.sendResponseHeaders(200, mVideo.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(mVideo);
            } catch (Exception ignored) {
                // the downloader stops reading once it has the part it preloads
            }
        });
        String path = new File(mFolder.getRoot(), "w.mp4").getPath();
        try (FileOutputStream temp = new FileOutputStream(path + ".temp")) {
            temp.write(new byte[1000]);
        }
        try (FileOutputStream cfg = new FileOutputStream(path + ".temp.cfg")) {
            cfg.write("512".getBytes());
        }
        String saved = new HttpVideoDownloader().download(mUrl.replace("/v.mp4", "/whole.mp4"), path, null);

        byte[] head = Files.readAllBytes(new File(saved).toPath());
        assertTrue(head.length > 300 * 1024 && head.length < mVideo.length);
        assertArrayEquals(Arrays.copyOf(mVideo, head.length), head);
    }
}
