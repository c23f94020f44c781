package com.calbedor.mainlib.business.reactnative.view.scaleImageView;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbedor.mainlib.business.reactnative.view.AHRNImages;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 按图片宽高比缩放的图片: 加载后发 onImageSize {width, height, ratio}, JS 据此定高; resizeMode 同 RN Image.
 */
public class AHRNScaleImageViewManager extends SimpleViewManager<ImageView> {

    @Override
    public String getName() {
        return "AHRNScaleImageView";
    }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        ImageView view = new ImageView(reactContext);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    @ReactProp(name = "src")
    public void setSrc(ImageView view, String src) {
        AHRNImages.load(view, src, new AHRNImages.OnImageListener() {
            @Override
            public void onImage(ImageView view, Bitmap bitmap) {
                WritableMap event = Arguments.createMap();
                event.putInt("width", bitmap.getWidth());
                event.putInt("height", bitmap.getHeight());
                event.putDouble("ratio", bitmap.getHeight() == 0 ? 0 : (double) bitmap.getWidth() / bitmap.getHeight());
                AHRNViewEvent.emit(view, "onImageSize", event);
            }
        });
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(ImageView view, String resizeMode) {
        if ("cover".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("stretch".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onImageSize");
    }
}
