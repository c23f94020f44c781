package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsProvider;
import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.ProviderProxy;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.operatesdk.task.TaskTestActivity;
import com.calbedor.operatesdk.task.provider.DisposerResult;
import com.calbedor.speed.newprovider.setting.SettingProvider;
import com.miravex.autohome.business.popup.view.PopActivity;
import com.miravex.autohome.util.SchemeJumpModule;
import com.miravex.autohome.view.PrivacyPolicyView;
import com.miravex.autohome.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

/** The manifest's links, pages and providers, each resolved and run under the app's own Application. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AHApplication.class)
public class ManifestLinksTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    private static final String PAGE = "https://m.carportal.example/h5/news1001.html";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mOpened) {
            controller.destroy();
        }
    }

    /** Starts the page the manifest resolves for the intent, as the system would. */
    private Activity open(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        Intent started = new Intent(intent).setClassName(info.packageName, info.name);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name), started).setup();
        mOpened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opens a page", next);
        return open(next);
    }

    private static String loadedUrl(Activity browser) {
        return shadowOf(((CommBrowserActivity) browser).getBrowserFragment().getBrowserWebView()).getLastLoadedUrl();
    }

    /** A web address handed to the scheme jump opens in the in-app browser. */
    @Test
    public void insideBrowserLinksOpenTheBrowser() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        mOpened.add(controller);
        Activity caller = controller.get();
        assertTrue(SchemeJumpModule.jumpTo(caller, PAGE));
        assertEquals(PAGE, loadedUrl(follow(caller)));
    }

    /** A flutter link whose page is named without a scheme goes on like any export link, on the inside scheme. */
    @Test
    public void flutterLinkWithAPlainPageNameOpens() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        mOpened.add(controller);
        Activity caller = controller.get();
        assertTrue(SchemeJumpModule.jumpTo(caller, AHClientConfig.getInstance().getExportScheme() + "://flutter?url=page"));
        assertEquals(AHClientConfig.getInstance().getInsideScheme() + "://flutter?url=page", shadowOf(caller).getNextStartedActivity().getDataString());
    }

    /** An export-scheme link WeChat hands over goes through the external jump into the browser. */
    @Test
    public void weChatExportLinkOpensTheBrowser() throws Exception {
        Activity entry = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName()));
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "autospeed://insidebrowser?url=" + Uri.encode(PAGE);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(extend);
        ((WXEntryActivity) entry).onReq(req);
        Activity jump = follow(entry);
        assertEquals("ExternalJumpActivity", jump.getClass().getSimpleName());
        assertEquals(PAGE, loadedUrl(follow(jump)));
    }

    /** An export link no page of the app answers opens the main screen. */
    @Test
    public void unknownExportLinkOpensTheMainScreen() throws Exception {
        Activity jump = open(new Intent(Intent.ACTION_VIEW, Uri.parse("autospeed://nosuchpage?id=3")));
        assertEquals(MainActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first start's privacy notice: both its links open their policy pages in the in-app browser. */
    @Test
    public void privacyNoticeLinksOpenTheirPages() throws Exception {
        BackendServer.start();
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        mOpened.add(controller);
        Dialog notice = null;
        for (int i = 0; i < 60 && notice == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            notice = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the privacy notice shows", notice);
        TextView text = (TextView) ((ViewGroup) find(notice.getWindow().getDecorView(), PrivacyPolicyView.class).getChildAt(0)).getChildAt(0);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        List<String> pages = new ArrayList<>();
        for (ClickableSpan link : links) {
            link.onClick(text);
            Intent next;
            do {
                next = shadowOf(controller.get()).getNextStartedActivity();
            } while (next != null && next.getData() == null);
            pages.add(loadedUrl(open(next)));
        }
        assertEquals(2, new HashSet<>(pages).size());
        assertTrue(pages.containsAll(Arrays.asList(PrivacyPolicyManager.getInstance().getCurrentUri(), PrivacyPolicyManager.getInstance().getSecondUri())));
    }

    private static ViewGroup find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each plugin-data proxy answers at its authority; with no plugin there, it answers nothing. Analytics calls reach UmsProvider. */
    @Test
    public void providersAnswerAtTheirAuthorities() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ProviderInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (ProviderProxy.class.isAssignableFrom(Class.forName(info.name))) {
                ContentProviderClient client = resolver.acquireContentProviderClient(info.authority);
                assertEquals(info.name, client.getLocalContentProvider().getClass().getName());
            }
        }
        assertEquals("content://com.calbedor.plugin.setting.data.settings.speed", ProviderProxy.getContentUri(SettingProvider.class.getName()).toString());
        assertEquals(null, resolver.getType(Uri.parse("content://ownercenter.userinfo.speed/haslogin")));

        Bundle event = new Bundle();
        event.putInt(UmsProvider.TYPE, UmsProvider.TYPE_PV_END);
        Bundle reply = resolver.call(Uri.parse("content://com.calbedor.business.UmsProvider.speed"), "sentProvider", "argument", event);
        assertEquals("OK", reply.getString("UmsProvider"));
    }

    /** The coin-task provider answers a report that names no task at once. */
    @Test
    public void taskProviderAnswersAReportWithoutATaskAtOnce() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> resolver.getType(Uri.parse("content://operationspeed/uploadtask")));
        assertEquals(new DisposerResult(-1, "任务类型为空").format(), answer.get(2, TimeUnit.SECONDS));
    }

    /** The coin-task test page opens the page with the task float. */
    @Test
    public void taskTestPageOpensTheFloatPage() throws Exception {
        Activity tasks = open(new Intent(RuntimeEnvironment.getApplication(), TaskTestActivity.class));
        tasks.findViewById(com.calbedor.operatesdk.R.id.btAppStart).performClick();
        Activity withFloat = follow(tasks);
        assertEquals("TaskTest3Activity", withFloat.getClass().getSimpleName());
        assertNotNull(withFloat.findViewById(com.calbedor.operatesdk.R.id.btTestHeart));
    }

    /** The popup page without a popup closes. */
    @Test
    public void popupPageWithoutAPopupCloses() throws Exception {
        Activity pop = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), PopActivity.class.getName())
                .setData(Uri.parse("autospeedinside://pop?msgid=1")));
        assertTrue(pop.isFinishing());
    }

    /** A proxy whose target is present starts it once, attached to the app. */
    @Test
    public void proxyStartsItsTargetOnce() {
        Target.sCreated = 0;
        Robolectric.setupContentProvider(TargetProxy.class, "test.target.proxy");
        assertEquals(1, Target.sCreated);
    }

    public static class TargetProxy extends ProviderProxy {
        public TargetProxy() {
            super(Target.class.getName());
        }
    }

    public static class Target extends ContentProvider {
        static int sCreated;

        @Override
        public boolean onCreate() {
            assertNotNull("started with the app's context", getContext());
            sCreated++;
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
