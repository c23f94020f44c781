package com.calbedor.common.player.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 播放器的确认对话框(比如移动网络播放提示): 一条消息, 确认与取消两个按钮, 按钮点击交给调用方.
 */
public class VideoPlayDialog {
    private final AlertDialog mDialog;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;

    public VideoPlayDialog(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCancelable(false);
    }

    public void setMessage(String message) {
        mDialog.setMessage(message);
    }

    public void setOkBtnClickListener(String text, View.OnClickListener listener) {
        mOkListener = listener;
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, text, (android.content.DialogInterface.OnClickListener) null);
    }

    public void setCancelBtnClickListener(String text, View.OnClickListener listener) {
        mCancelListener = listener;
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, text, (android.content.DialogInterface.OnClickListener) null);
    }

    public void show() {
        mDialog.show();
        // 按钮点击不自动关闭, 由调用方的监听决定(它们会调用 dismiss)
        bind(AlertDialog.BUTTON_POSITIVE, mOkListener);
        bind(AlertDialog.BUTTON_NEGATIVE, mCancelListener);
    }

    private void bind(int which, final View.OnClickListener listener) {
        View button = mDialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
