package com.calbedor.mainlib.business.reactnative.view.shareview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 分享渠道组件: platforms 中的渠道(weixin, pyq, qq, qzone, weibo, copy)各一个按钮, 点按发
 * onSharePress {platform}, 由 JS 调分享模块完成分享. 不认识的渠道不显示.
 */
public class AHRNShareViewManager extends AHBaseSimpleViewManager<LinearLayout> {

    private static final String[] PLATFORMS = {"weixin", "pyq", "qq", "qzone", "weibo", "copy"};
    private static final int[] NAMES = {R.string.rnv_share_weixin, R.string.rnv_share_pyq, R.string.rnv_share_qq,
            R.string.rnv_share_qzone, R.string.rnv_share_weibo, R.string.rnv_share_copy};

    public AHRNShareViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNShareView";
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        LinearLayout row = new LinearLayout(reactContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    @ReactProp(name = "platforms")
    public void setPlatforms(final LinearLayout row, ReadableArray platforms) {
        row.removeAllViews();
        for (int i = 0; platforms != null && i < platforms.size(); i++) {
            final String platform = platforms.getString(i);
            int index = java.util.Arrays.asList(PLATFORMS).indexOf(platform);
            if (index < 0) {
                continue;
            }
            TextView button = new TextView(row.getContext());
            button.setText(NAMES[index]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WritableMap event = Arguments.createMap();
                    event.putString("platform", platform);
                    AHRNViewEvent.emit(row, "onSharePress", event);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onSharePress");
    }
}
