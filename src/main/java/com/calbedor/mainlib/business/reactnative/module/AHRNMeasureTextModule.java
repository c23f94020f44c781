package com.calbedor.mainlib.business.reactnative.module;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 测量文本内容: 给定字号 (sp) 与最大宽度 (dp, 不给为不限) 时文本排版后的宽高 (dp) 与行数.
 */
public class AHRNMeasureTextModule extends ReactContextBaseJavaModule {

    public AHRNMeasureTextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNMeasureTextModule";
    }

    @ReactMethod
    public void measureText(ReadableMap options, Promise promise) {
        if (options == null || !options.hasKey("text") || !options.hasKey("fontSize")) {
            promise.reject("-1", "缺少text或fontSize");
            return;
        }
        DisplayMetrics metrics = getReactApplicationContext().getResources().getDisplayMetrics();
        String text = options.getString("text");
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) options.getDouble("fontSize"), metrics));
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        int maxWidth = options.hasKey("maxWidth") ? (int) (options.getDouble("maxWidth") * metrics.density) : textWidth;
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, Math.min(maxWidth, textWidth)),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        promise.resolve(RNResult.ok(RNResult.of("width", Math.ceil(width) / metrics.density,
                "height", layout.getHeight() / metrics.density, "lineCount", layout.getLineCount())));
    }
}
