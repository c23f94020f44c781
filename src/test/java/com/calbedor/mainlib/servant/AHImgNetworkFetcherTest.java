package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class AHImgNetworkFetcherTest {

    private static Object fetch(String url) throws Exception {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        Bundle extras = new Bundle();
        extras.putString("module", "home");
        request.setExtras(extras);
        FetchState state = new FetchState(null, new SettableProducerContext(request, "1", null, null,
                ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH));
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new AHImgNetworkFetcher(null).fetchSync(state, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws java.io.IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = response.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                outcome.set(out.toByteArray());
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }

            @Override
            public void onCancellation() {
            }
        });
        return outcome.get();
    }

    @Test
    public void loadsTheImageBytesWithTheReferer() throws Exception {
        BackendServer server = BackendServer.start();
        Object bytes = fetch("https://mobile.app.carportal.example/skin/bottomstyle.zip");

        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/skin/bottomstyle.zip").toPath()), (byte[]) bytes);
        List<Exchange> sent = server.received("/skin/bottomstyle.zip");
        assertEquals("http://www.carportal.example", sent.get(sent.size() - 1).header("Referer"));
    }

    @Test
    public void aMissingImageFails() throws Exception {
        BackendServer.start();
        assertTrue(fetch("https://mobile.app.carportal.example/skin/none.png") instanceof java.io.IOException);
    }
}
