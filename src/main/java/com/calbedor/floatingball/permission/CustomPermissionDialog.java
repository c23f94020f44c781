/*
 * Builds a modal permission dialog with a title, a message and two buttons. It is made only
 * through createDialog, because the constructor is private. The constructor inflates the layout
 * and sizes the window. createDialog then fills in the title and message and wires the buttons.
 * The setters look up child views by id, skip any that are missing, and return the dialog so calls
 * can be chained. Each button reports its index and label to the listener and then dismisses the
 * dialog.
 */
package com.calbedor.floatingball.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.floatingball.R;

public class CustomPermissionDialog extends Dialog {
    private Context context;
    private View mainView;

    private CustomPermissionDialog(Context context) {
        super(context, R.style.custom_dialog_oppo);
        this.context = context;
        init();
    }

    private void init() {
        mainView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        setContentView(mainView);
        Window dialogWindow = getWindow();
        // Screen width is used in portrait and screen height in landscape. The dialog width is 65%
        // of that; for 1080 px it is 702.
        int screeWidth = ScreenUtils.isPortrait(context) ? ScreenUtils.getScreenWidth(context) : ScreenUtils
                .getScreenHeight(context);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ((screeWidth) * 0.65F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Touches outside the dialog do not close it, so a choice is made through the buttons.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces everything in content_layout with the one given view. A null view leaves the
     * current content in place.
     */
    public CustomPermissionDialog setMessageContentView(View view) {
        LinearLayout contentTV = (LinearLayout) mainView.findViewById(R.id.content_layout);
        if (null != contentTV && null != view) {
            contentTV.removeAllViews();
            contentTV.addView(view);
        }
        return this;
    }

    public CustomPermissionDialog setTitle(String title) {
        TextView titleTV = (TextView) mainView.findViewById(R.id.title);
        if (null != titleTV) {
            titleTV.setText(title);
            // The title is made visible on every call, including one with empty text.
            titleTV.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CustomPermissionDialog setMessage(String message) {
        TextView messageTV = (TextView) mainView.findViewById(R.id.message);
        if (null != messageTV) {
            messageTV.setText(message);
        }
        return this;
    }

    /**
     * Applies the same gravity to the title, the message and the content container.
     */
    public CustomPermissionDialog setGravity(int gravity) {
        TextView titleTV = (TextView) mainView.findViewById(R.id.title);
        if (null != titleTV) {

            titleTV.setGravity(gravity);
        }
        TextView messageTV = (TextView) mainView.findViewById(R.id.message);
        if (null != messageTV) {

            messageTV.setGravity(gravity);
        }
        LinearLayout contentTV = (LinearLayout) mainView.findViewById(R.id.content_layout);
        if (null != contentTV) {

            contentTV.setGravity(gravity);
        }
        return this;
    }

    /**
     * menuArr needs at least two entries: index 0 labels leftBtn and index 1 labels centerBtn. The
     * listener runs before dismiss, so it sees the dialog still showing.
     */
    private void setOnButtonMenuClickListener(final String[] menuArr, final OnButtonMenuClickListener onButtonMenuClickListener) {
        TextView leftTV = mainView.findViewById(R.id.leftBtn);
        TextView rightTV = mainView.findViewById(R.id.centerBtn);

        leftTV.setText(menuArr[0]);
        leftTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonMenuClickListener.onClickMenuItem(0, menuArr[0]);
                CustomPermissionDialog.this.dismiss();
            }
        });

        rightTV.setText(menuArr[1]);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonMenuClickListener.onClickMenuItem(1, menuArr[1]);
                CustomPermissionDialog.this.dismiss();
            }
        });
    }

    /**
     * The title and message are set before the buttons. The dialog is returned without being
     * shown; the caller calls show().
     */
    public static CustomPermissionDialog createDialog(Context context, String title, String message, String[] menuArr,
                                                      OnButtonMenuClickListener
                                                              onButtonMenuClickListener) {
        CustomPermissionDialog
                customDialog = new CustomPermissionDialog(context);
        customDialog.setTitle(title);
        customDialog.setMessage(message);
        customDialog.setOnButtonMenuClickListener(menuArr, onButtonMenuClickListener);
        return customDialog;
    }

    /**
     * index is 0 for the left button and 1 for the other button, and menuText is that button's
     * label.
     */
    public interface OnButtonMenuClickListener {
        void onClickMenuItem(int index, String menuText);
    }
}
