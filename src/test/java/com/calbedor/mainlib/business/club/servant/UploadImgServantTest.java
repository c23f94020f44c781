package com.calbedor.mainlib.business.club.servant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class UploadImgServantTest {
    private final AtomicReference<Result<String>> received = new AtomicReference<>();
    private final AtomicReference<AHError> failed = new AtomicReference<>();
    private File image;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        image = File.createTempFile("reply", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
    }

    private void upload() throws Exception {
        new UploadImgServant().getRequestParams(null, image.getPath(), new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                received.set(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                failed.set(error);
            }
        });
        Await.until("upload", () -> received.get() != null || failed.get() != null);
    }

    @Test
    public void uploadsTheSignedMultipartAndReturnsThe500Url() throws Exception {
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, 7)
                .putString(UserHelper.KEY_USER_TOKEN, "ticket-7").commit();

        upload();

        assertNotNull(String.valueOf(failed.get()), received.get());
        assertEquals(0, received.get().returncode);
        assertTrue(received.get().getResult(), received.get().getResult().matches("https://club2\\.carportal\\.example/album/500_[0-9a-f]{32}\\.jpg"));
        List<Exchange> sent = BackendServer.start().received("/api/upload/upimg");
        Exchange last = sent.get(sent.size() - 1);
        assertArrayEquals(Files.readAllBytes(image.toPath()), last.files.get("upimg").bytes);
        assertEquals("ticket-7", last.form.get("uc_ticket"));
    }

    @Test
    public void withoutALoggedInUserTheListenerHearsTheFailure() throws Exception {
        SpHelper.getSharedPreferences().edit().remove(UserHelper.KEY_USER_ID).commit();

        upload();

        assertNotNull(failed.get());
    }
}
