package com.calbedor.mainlib.business.view.jsbridgewebview.protocol.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.mainlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementDialogTest {

    /** The dialog shows the statement page and tells its owner which button the user pressed; a load error shows the retry view. */
    @Test
    public void showsStatementAndReportsChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<>();
        PrivacyStatementDialog dialog = new PrivacyStatementDialog();
        dialog.setLifeCycle(new PrivacyStatementDialog.LifeCycle() {
            @Override
            public void confirm() {
                choices.add("confirm");
            }

            @Override
            public void cancel() {
                choices.add("cancel");
            }
        });
        dialog.show(activity.getFragmentManager(), "privacy");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) dialog.getDialog().findViewById(R.id.webview);
        assertEquals("https://mobile.app.example/set_v7.5.0/html/protocols.json", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.series_dealer_errorlayout).getVisibility());

        dialog.getDialog().findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", choices.toString());
    }
}
