package com.calbedor.mainlib.business.reactnative.view.AHImageLabel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.reactnative.view.AHRNImages;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 视频 label: 圆角半透明底上的图标(icon, 可无)加文字(如时长), 可设 textColor, fontSize, labelColor.
 */
public class AHImageLabelViewManager extends SimpleViewManager<LinearLayout> {

    @Override
    public String getName() {
        return "AHImageLabelView";
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        LinearLayout label = new LinearLayout(reactContext);
        label.setGravity(Gravity.CENTER);
        int padding = (int) PixelUtil.toPixelFromDIP(4);
        label.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(PixelUtil.toPixelFromDIP(2));
        background.setColor(Color.parseColor("#80000000"));
        label.setBackground(background);
        int icon = (int) PixelUtil.toPixelFromDIP(10);
        ImageView image = new ImageView(reactContext);
        image.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(icon, icon);
        params.rightMargin = padding / 2;
        label.addView(image, params);
        TextView text = new TextView(reactContext);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setSingleLine(true);
        label.addView(text);
        return label;
    }

    @ReactProp(name = "text")
    public void setText(LinearLayout label, String text) {
        ((TextView) label.getChildAt(1)).setText(text);
    }

    @ReactProp(name = "icon")
    public void setIcon(LinearLayout label, String icon) {
        ImageView image = (ImageView) label.getChildAt(0);
        image.setVisibility(icon == null || icon.isEmpty() ? View.GONE : View.VISIBLE);
        AHRNImages.load(image, icon, null);
    }

    @ReactProp(name = "textColor", customType = "Color")
    public void setTextColor(LinearLayout label, Integer color) {
        ((TextView) label.getChildAt(1)).setTextColor(color == null ? Color.WHITE : color);
    }

    @ReactProp(name = "fontSize", defaultFloat = 11f)
    public void setFontSize(LinearLayout label, float size) {
        ((TextView) label.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @ReactProp(name = "labelColor", customType = "Color")
    public void setLabelColor(LinearLayout label, Integer color) {
        ((GradientDrawable) label.getBackground()).setColor(color == null ? Color.parseColor("#80000000") : color);
    }
}
