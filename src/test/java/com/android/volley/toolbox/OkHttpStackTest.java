package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.FilePart;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class OkHttpStackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    private static String body(HttpResponse response) throws Exception {
        try (InputStream in = response.getContent()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void getReachesTheNamedHostsPathAndReturnsStatusAndBody() throws Exception {
        Request<String> get = new Request<String>(Request.Method.GET,
                "https://cars.app.carportal.example/cars_v9.1.0/cars/arswitch.ashx?appid=18&version=1.7.6") {
        };
        HttpResponse response = new OkHttpStack().performRequest(get, Collections.<String, String>emptyMap());

        assertEquals(200, response.getCode());
        assertEquals("application", response.getContentType());
        assertEquals("0", new JSONObject(body(response)).getJSONObject("result").getString("arswitch"));
        assertEquals(15000, get.getConnectTimeoutMillis());
    }

    @Test
    public void multipartPostSendsSignedFieldsAndFileWithProgress() throws Exception {
        File image = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[20000]);
        }
        final Map<String, String> params = SignHelper.makePostParamsWithTimeStamp(
                new HashMap<>(Collections.singletonMap("album_id", "0")));
        final long[] progress = {0, 0};
        Request<String> post = new Request<String>(Request.Method.POST, "https://club.api.carportal.example/api/upload/upimg") {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, FilePart> getPostFileParts() {
                return Collections.singletonMap("upimg", new FilePart(image.getName(), image.getPath(), "image/jpeg"));
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                assertTrue(bytesWritten >= progress[0]);
                progress[0] = bytesWritten;
                progress[1] = totalSize;
            }
        };
        HttpResponse response = new OkHttpStack().performRequest(post, null);

        JSONObject reply = new JSONObject(body(response));
        assertEquals(reply.toString(), 0, reply.getInt("returncode"));
        assertTrue(reply.getJSONObject("result").getString("url").endsWith(".jpg"));
        assertTrue(progress[0] > 20000);
        assertTrue(progress[1] >= progress[0]);
    }

    /** A gzip-flagged raw PUT body goes out compressed and says so. */
    @Test
    public void gzipPutBodyIsMarkedAsGzip() throws Exception {
        Request<String> put = new Request<String>(Request.Method.PUT, "https://api.carportal.example/settings") {
            @Override
            public String getBodyContentType() {
                return "text/plain";
            }

            @Override
            public byte[] getBody() {
                return "night=1".getBytes();
            }
        };
        put.setPostParamGzipCompress(true);
        new OkHttpStack().performRequest(put, null);

        List<Exchange> received = BackendServer.start().received("/settings");
        Exchange sent = received.get(received.size() - 1);
        assertEquals("gzip", sent.header("Content-Encoding"));
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(sent.body));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertEquals("night=1", out.toString("UTF-8"));
    }
}
