package com.miravex.autohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calbedor.mainlib.utils.ColdStartupWork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The start command (README "Start"): brings up the replacement back end, lets Robolectric create
 * the Application the manifest names, launches the launcher activity and lets its flow run. A user
 * who accepts is simulated: a dialog's confirm button is pressed, a runtime permission request is
 * granted. Each activity and dialog that shows is printed and saved to target/screens/.
 * Unit tests run on a plain Application (robolectric.properties); the start names the manifest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", application = AHApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    private final File mScreens = new File("target/screens");
    private int mShots;
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("StartApp: application " + app.getClass().getName());
        assertEquals("the manifest's Application", app.getApplicationInfo().className, app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        mScreens.mkdirs();
        for (File old : mScreens.listFiles()) {
            old.delete();
        }

        List<Activity> stack = new ArrayList<>();
        stack.add(start(launch));
        List<Object> answered = new ArrayList<>();
        Activity shown = null;
        for (int quiet = 0; quiet < 12 && !stack.isEmpty(); ) {
            settle(500);
            Activity top = stack.get(stack.size() - 1);
            if (top != shown) {
                shown = top;
                System.out.println("StartApp: activity " + top.getClass().getName());
                shoot(top.getWindow().getDecorView(), top.getClass().getSimpleName());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !answered.contains(dialog)) {
                answered.add(dialog);
                System.out.println("StartApp: dialog " + dialog.getClass().getName());
                shoot(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                View confirm = dialog.findViewById(com.calbedor.speed.R.id.rightBtn);
                if (confirm != null && confirm.getVisibility() == View.VISIBLE) {
                    confirm.performClick();
                }
                quiet = 0;
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                shadowOf(app).grantPermissions(request.requestedPermissions);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                quiet = 0;
                continue;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                stack.add(start(next));
                quiet = 0;
                continue;
            }
            if (top.isFinishing()) {
                stack.remove(top);
                quiet = 0;
                continue;
            }
            quiet++;
        }
        System.out.println("StartApp: showing " + (shown == null ? "nothing" : shown.getClass().getName())
                + ", " + mShots + " screens in " + mScreens.getPath());
        assertEquals("the start reaches the main screen", MainActivity.class, shown.getClass());
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mStarted.add(Robolectric.buildActivity(type, intent).setup());
        return mStarted.get(mStarted.size() - 1).get();
    }

    /** Runs the main looper in step with the real clock, so background work and timers interleave. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void shoot(View decor, String name) throws Exception {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(mScreens, String.format("%02d-%s.png", ++mShots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: screen " + file.getPath());
    }
}
