package com.calbedor.mainlib.business.reactnative.module;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 视频 label 的尺寸 (dp): 与 AHImageLabelView 同样排版 (左右各 4dp 内边距, 有图标时 10dp 图标加 2dp 间距,
 * 单行文字), 供 JS 在布局前给 label 留位置.
 */
public class AHImageLabelSizeModule extends ReactContextBaseJavaModule {

    public AHImageLabelSizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHImageLabelSizeModule";
    }

    @ReactMethod
    public void getLabelSize(String text, float fontSize, boolean hasIcon, Promise promise) {
        DisplayMetrics metrics = getReactApplicationContext().getResources().getDisplayMetrics();
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize > 0 ? fontSize : 11f, metrics));
        float textWidth = paint.measureText(text == null ? "" : text) / metrics.density;
        Paint.FontMetrics font = paint.getFontMetrics();
        float textHeight = (font.bottom - font.top) / metrics.density;
        float width = 4 + textWidth + 4 + (hasIcon ? 10 + 2 : 0);
        float height = Math.max(textHeight, hasIcon ? 10 : 0);
        promise.resolve(RNResult.ok(RNResult.of("width", Math.ceil(width), "height", Math.ceil(height))));
    }
}
