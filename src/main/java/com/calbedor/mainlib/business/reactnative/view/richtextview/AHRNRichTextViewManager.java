package com.calbedor.mainlib.business.reactnative.view.richtextview;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 富文本: text 为 HTML, 其中的链接点击时发 onLinkPress {url}, 不由系统打开.
 */
public class AHRNRichTextViewManager extends SimpleViewManager<TextView> {

    private static final String REACT_CLASS = "AHRNRichTextView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        TextView view = new TextView(reactContext);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @ReactProp(name = "text")
    public void setText(final TextView view, String html) {
        if (TextUtils.isEmpty(html)) {
            view.setText("");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WritableMap event = Arguments.createMap();
                    event.putString("url", span.getURL());
                    AHRNViewEvent.emit(view, "onLinkPress", event);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    @ReactProp(name = "fontSize", defaultFloat = 14f)
    public void setFontSize(TextView view, float fontSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(TextView view, Integer color) {
        if (color != null) {
            view.setTextColor(color);
        }
    }

    @ReactProp(name = "numberOfLines", defaultInt = 0)
    public void setNumberOfLines(TextView view, int lines) {
        view.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
        view.setEllipsize(lines > 0 ? TextUtils.TruncateAt.END : null);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onLinkPress");
    }
}
