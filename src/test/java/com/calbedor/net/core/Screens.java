package com.calbedor.net.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts a test's screens and destroys them after it: the app's screens stay on its static stack until then. */
public final class Screens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /** The dialogs shown over the screen. */
    public static List<Dialog> dialogsOf(Activity activity) {
        List<Dialog> own = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                own.add(dialog);
            }
        }
        return own;
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.destroy();
        }
    }
}
