package com.calbedor.uikit.qr.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用提示对话框：标题、内容、确定与取消两个按钮（点击后对话框关闭，再回调对应的监听）。
 */
public class AHCustomDialog {

    public static AlertDialog showOKAndCancelDialog(Context context, String title, String message,
                                                    String okText, final View.OnClickListener okListener,
                                                    String cancelText, final View.OnClickListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (okListener != null) {
                    okListener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
