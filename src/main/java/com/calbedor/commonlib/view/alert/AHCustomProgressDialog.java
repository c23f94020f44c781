package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中进度框：转圈加文字，show 后立即显示
 */
public class AHCustomProgressDialog extends AHNightModeDialog {

    private final TextView mMessageView;

    public AHCustomProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(padding / 2f);
        content.setBackground(bg);
        content.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        content.addView(mMessageView);
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER);
        wrapper.addView(content);
        setContentView(wrapper);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public static AHCustomProgressDialog show(Context context, String message) {
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }
}
