package com.calbedor.uikit.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: a plain text one, and one with a status mark above the text (type 1 success,
 * 2 failure, 3 warning) and an optional second line. Both are shown at once.
 */
public class AHUIToast {

    public static final int ICON_SUCCESS = 1;
    public static final int ICON_FAILURE = 2;
    public static final int ICON_WARNING = 3;

    public static Toast makeNormalText(Context context, CharSequence text, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = Toast.makeText(app, text, duration);
        toast.show();
        return toast;
    }

    public static Toast makeTopIconText(Context context, int iconType, CharSequence text, CharSequence subText, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        View icon = new View(app);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(iconColor(iconType));
        icon.setBackground(mark);
        int size = (int) (32 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        iconParams.bottomMargin = (int) (8 * density);
        layout.addView(icon, iconParams);

        layout.addView(line(app, text, 15));
        if (!TextUtils.isEmpty(subText)) {
            layout.addView(line(app, subText, 12));
        }

        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    private static int iconColor(int iconType) {
        switch (iconType) {
            case ICON_SUCCESS:
                return 0xFF2ECC71;
            case ICON_FAILURE:
                return 0xFFE74C3C;
            default:
                return 0xFFF39C12;
        }
    }

    private static TextView line(Context context, CharSequence text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
