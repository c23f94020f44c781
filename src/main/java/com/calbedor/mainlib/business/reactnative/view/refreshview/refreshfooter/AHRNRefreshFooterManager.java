package com.calbedor.mainlib.business.reactnative.view.refreshview.refreshfooter;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 加载更多尾部: status 0 加载中, 1 没有更多, 2 加载失败(点击发 onRetry).
 */
public class AHRNRefreshFooterManager extends SimpleViewManager<LinearLayout> {

    private static final String REACT_CLASS = "AHRNRefreshFooter";
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_NO_MORE = 1;
    public static final int STATUS_ERROR = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        LinearLayout footer = new LinearLayout(reactContext);
        footer.setGravity(Gravity.CENTER);
        int size = (int) (16 * reactContext.getResources().getDisplayMetrics().density);
        footer.addView(new ProgressBar(reactContext), new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(reactContext);
        text.setPadding(size / 2, 0, 0, 0);
        footer.addView(text);
        setStatus(footer, STATUS_LOADING);
        return footer;
    }

    @ReactProp(name = "status", defaultInt = STATUS_LOADING)
    public void setStatus(final LinearLayout footer, int status) {
        footer.getChildAt(0).setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) footer.getChildAt(1);
        text.setText(status == STATUS_NO_MORE ? R.string.rnv_footer_no_more
                : status == STATUS_ERROR ? R.string.rnv_footer_error : R.string.rnv_footer_loading);
        footer.setOnClickListener(status != STATUS_ERROR ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHRNViewEvent.emit(footer, "onRetry", null);
            }
        });
        footer.setClickable(status == STATUS_ERROR);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onRetry");
    }
}
