package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.ahcrashanalysis.AHCrashService;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.logsystem.web2.WebErrorMonitorTest;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.core.AHActivityRecycleMananger;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Data;
import stubs.server.LogUploadHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class AHApplicationTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();
    @Rule
    public final Screens screens = new Screens();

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

    private static boolean received(String path, String... texts) {
        for (String record : LogUploadHandler.received(path)) {
            boolean all = true;
            for (String text : texts) {
                all &= record.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** A browser page that fails to load: the woven web monitors post its template log and its h5errorlog record. */
    @Test
    public void failedBrowserPagePostsTemplateAndH5ErrorLogs() throws Exception {
        BackendServer.start();
        MyApplication.getInstance().initAppMainProcessEnvSync();
        WebErrorMonitorTest.forgetEarlierCallbackTimes();
        String id = "gone" + System.nanoTime();
        String page = "https://m.carportal.example/h5/" + id + ".html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommBrowserActivity.class).putExtra(CommBrowserActivity.M_URL_KEY, page);
        ActivityController<CommBrowserActivity> controller = Robolectric.buildActivity(CommBrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = controller.get().getBrowserFragment().getBrowserWebView();
        // the web engine's part: the page starts, fails and finishes
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        client.onPageFinished(webView, page);

        Await.until("template log", () -> received("/app/templatelog", "\"sublogtype\":131001", id));
        Await.until("h5 error log", () -> received("/imgapp/h5errorlog", URLEncoder.encode(page, "UTF-8"), "110022"));
        controller.pause().stop().destroy();
    }

    /** The last run's crash starts the crash process, whose start posts the crash's own trace and then drops it. */
    @Test
    public void keptCrashIsUploadedByTheCrashProcess() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String trace = "java.lang.IllegalStateException: kept " + System.nanoTime();
        app.getSharedPreferences("sp_crash", Context.MODE_PRIVATE).edit().putString("sp_j_c_i", trace).commit();

        ActivityManager.RunningAppProcessInfo crashProcess = new ActivityManager.RunningAppProcessInfo(
                "com.calbedor.speed:ahcrash", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(crashProcess));
        MyApplication later = new MyApplication(app, 0, false, 0L, 0L, new Intent());
        later.onBaseContextAttached(app);
        later.onCreate();

        assertEquals(AHCrashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Await.until("crash upload", () -> received("/app/templatelog", "\"sublogtype\":120004", trace));
        Await.until("kept crash dropped", () -> app.getSharedPreferences("sp_crash", Context.MODE_PRIVATE).getString("sp_j_c_i", null) == null);
    }

    /** The app goes to the background with more pages open than the recycle watch keeps: none is closed. */
    @Test
    public void goingToTheBackgroundClosesNoPage() {
        MyApplication.getInstance().initAppMainProcessEnvSync();
        // the watch on this test's Application: an earlier test's one may hold the manager
        AHActivityRecycleMananger manager = AHActivityRecycleMananger.getInstance();
        ReflectionHelpers.setField(manager, "mApplication", null);
        ReflectionHelpers.setField(manager, "mWatching", false);
        ReflectionHelpers.callInstanceMethod(MyApplication.getInstance(), "initActivityRecycleMananger");
        List<Activity> pages = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            pages.add(screens.start(Activity.class, new Intent()));
        }
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(pages.get(0).isFinishing());
    }
}
