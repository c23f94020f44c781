package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A prompt with a message and two buttons; the listener hears which one was pressed, or that the
 * prompt was cancelled.
 */
public class DialogUtils {

    public enum CLICK_LISTENER {
        LEFT, RIGHT, CANCEL
    }

    public interface PromptListener {
        void onClick(CLICK_LISTENER click_listener);
    }

    public static AlertDialog showDialog(Activity activity, String message, String leftText, String rightText,
                                         final PromptListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(listener, CLICK_LISTENER.LEFT);
                    }
                })
                .setNegativeButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(listener, CLICK_LISTENER.RIGHT);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        report(listener, CLICK_LISTENER.CANCEL);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static void report(PromptListener listener, CLICK_LISTENER which) {
        if (listener != null) {
            listener.onClick(which);
        }
    }
}
