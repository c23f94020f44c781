package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.Await;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class AHApplicationTest {

    /** The start holds the background queue by this test's clock, which the next test starts again. */
    @After
    public void liftTheStartHold() {
        AHReqQueueFactory.getExtraReqQueue().holdUntil(0);
    }

    /** Job 1: the manifest's Application creates MyApplication, whose main-process start-up runs. */
    @Test
    public void manifestApplicationRunsMyApplicationMainProcessStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationInfo().className, app.getClass().getName());
        MyApplication.getInstance().initAppMainProcessEnvSync();
        assertTrue("the main-process start ran to its end", MyApplication.getInstance().initAppMainProcessEnvSync());
        assertNotNull(TemplateReport.getInstance().getContext());
    }

    /** The app's picture path (Fresco as the app configures it) gives the bitmap of a served PNG. */
    @Test
    public void pictureHelperLoadsServedPng() throws Exception {
        BackendServer.start();
        final AtomicReference<Object> result = new AtomicReference<>();
        AHPictureHelper.getInstance().loadBitmap("https://img.carportal.example/tab/fest_s.png", new BitmapLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                result.set(bitmap);
            }

            @Override
            public void onFailure(String url, Throwable throwable) {
                result.set(throwable);
            }
        });
        Await.until("the picture", () -> result.get() != null);
        Bitmap served = BitmapFactory.decodeFile(Data.file("img/tab/fest_s.png").getPath());
        Bitmap bitmap = (Bitmap) result.get();
        assertEquals(served.getWidth(), bitmap.getWidth());
        assertEquals(served.getHeight(), bitmap.getHeight());
        assertEquals(served.getPixel(10, 48), bitmap.getPixel(10, 48));
    }
}
