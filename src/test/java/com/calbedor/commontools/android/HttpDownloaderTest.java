package com.calbedor.commontools.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calbedor.mainlib.littleVideo.utils.LvBGMDownloadManager;
import com.calbedor.net.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    private static String download(LvBGMDownloadManager manager, String url) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        manager.download(url, new LvBGMDownloadManager.MusicDownloadListener() {
            @Override
            public void onProgress(String u, int totalLength, float progress, float speed) {
            }

            @Override
            public void onSucceed(String filePath) {
                result.set(filePath);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                result.set("failed " + errorCode);
            }
        });
        Await.until("download of " + url, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void musicIsDownloadedWholeOnceAndAFailureLeavesNoFile() throws Exception {
        LvBGMDownloadManager manager = new LvBGMDownloadManager();
        String path = download(manager, "https://img.carportal.example/splash/1.png");
        assertArrayEquals(Files.readAllBytes(Data.file("splash/1.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        assertFalse(new File(path + ".temp").exists());

        // Already there: answered from the local copy.
        assertEquals(path, download(manager, "https://img.carportal.example/splash/1.png"));

        String missing = download(manager, "https://img.carportal.example/splash/none.png");
        assertEquals("failed " + LvBGMDownloadManager.ERROR_CODE_UNKNOW, missing);
        assertFalse(new File(new File(path).getParent(), "none.png").exists());
    }

    @Test
    public void anAddressWithoutASchemeIsReportedFailed() throws Exception {
        assertEquals("failed " + LvBGMDownloadManager.ERROR_CODE_UNKNOW,
                download(new LvBGMDownloadManager(), "img.carportal.example/bgm/song.mp3"));
    }
}
