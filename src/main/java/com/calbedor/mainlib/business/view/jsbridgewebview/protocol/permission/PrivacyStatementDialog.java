/*
 * Shows a privacy statement in a modal dialog that can only be left through its two buttons.
 * onCreateDialog inflates the layout, and initView wires the buttons, the error view and the web
 * page, which then loads from the fixed statement URL. Button taps reach the optional LifeCycle
 * callback and then close the dialog. If loading fails, the error view appears, and its retry
 * actions hide it again and reload the page.
 */
package com.calbedor.mainlib.business.view.jsbridgewebview.protocol.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.webview.view.AHWebViewClient;

public class PrivacyStatementDialog extends DialogFragment implements View.OnClickListener {

    AHBaseWebView webView;
    TextView btCancel, btConfirm;
    AHUILoadingView AHUILoadingView;
    /**
     * Always loaded as is; no query or per-user data is appended to it.
     */
    private final static String PRIVACY_STATEMENT_URL = "https://mobile.app.example/set_v7.5.0/html/protocols.json";

    /**
     * Optional; when it is null, both buttons still dismiss the dialog but nobody is notified.
     */
    private LifeCycle lifeCycle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // initView has to run before the Dialog is built so that the buttons and web view are
        // wired before the view becomes content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.ahlib_dialog_privacy_statement, null);
        initView(view);
        Dialog mDialog = new Dialog(getActivity(), R.style.permission_apply_dialog);
        mDialog.setContentView(view);
        // Together with the key listener, this means only the two buttons can close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back event stops the default back handling from cancelling
                // the dialog; events with a repeat count above zero fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The callback runs before dismiss, so a listener sees the dialog still attached when
        // confirm or cancel fires.
        if (vid == R.id.rightBtn) {
            if (lifeCycle != null) {
                lifeCycle.confirm();
            }
            dismiss();
        } else if (vid == R.id.leftBtn) {
            if (lifeCycle != null) {
                lifeCycle.cancel();
            }
            dismiss();
        }

    }

    private void initView(View v) {
        webView = (AHBaseWebView) v.findViewById(R.id.webview);
        webView.setWebViewClient(new AHWebViewClient(webView));

        btConfirm = (TextView) v.findViewById(R.id.rightBtn);
        btConfirm.setOnClickListener(this);
        btCancel = (TextView) v.findViewById(R.id.leftBtn);
        btCancel.setOnClickListener(this);

        // Both retry actions below do the same thing: they hide this view and reload whatever page
        // the web view last tried.
        AHUILoadingView = (AHUILoadingView) v.findViewById(R.id.series_dealer_errorlayout);
        AHUILoadingView.setActionListener(new AHUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                AHUILoadingView.setVisibility(View.GONE);
                webView.reload();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                AHUILoadingView.setVisibility(View.GONE);
                webView.reload();
            }
        });

        initWebView();
    }

    private void initWebView() {
        //设置背景色
        webView.setBackgroundColor(getResources().getColor(R.color.ahlib_transparent_full));
        // This client replaces the one set in initView. It keeps the base handling through super
        // and adds the switch to the error view.
        webView.setWebViewClient(new AHWebViewClient(webView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Type 1 is what this dialog passes for a failed load; the retry listener in
                // initView resets the view from that state.
                AHUILoadingView.setVisibility(View.VISIBLE);
                AHUILoadingView.setLoadingType(1);
            }
        });

        //加载地址
        webView.loadUrl(PRIVACY_STATEMENT_URL);
    }


    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public interface LifeCycle {

        void confirm();

        void cancel();

    }

}
