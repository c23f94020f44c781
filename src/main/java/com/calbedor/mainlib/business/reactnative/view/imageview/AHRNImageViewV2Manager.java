/*
 * Registers the custom image view with JS under the name "AHRNImageView". createViewInstance reads
 * the module name from the Bundle tied to the React instance and builds the view with a lazily
 * created Fresco controller builder. It wires the view's load callbacks to the onLoadError and
 * onLoadComplete events, which are sent to JS against the view's id. Props arrive through setData,
 * setResizeMode and setBorderRadius. After each batch, onAfterUpdateTransaction calls
 * maybeUpdateView so that the placeholder and source are applied once per batch.
 */
package com.calbedor.mainlib.business.reactnative.view.imageview;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.yoga.YogaConstants;

import java.util.Map;

/**
 * @ClassName: AHRNImageViewV2Manager
 * @Description: ReactNative中Image View的继承实现,用于重新处理以支持sandbox://，apk://，sdcard://等图片协议, 同时增加外部插入处理数据
 */
public class AHRNImageViewV2Manager extends SimpleViewManager<AHRNImageViewV2> {

    private static final String TAG = "ReactNative.ImageV2";

    /**
     * Created on first use and shared by every view this manager creates.
     */
    private AbstractDraweeControllerBuilder mDraweeControllerBuilder;

    protected ReactInstanceManager mInstanceManager;

    public AHRNImageViewV2Manager(ReactInstanceManager instanceManager) {
        mInstanceManager = instanceManager;
    }

    public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
        if (null == mDraweeControllerBuilder) {
            mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        }
        return mDraweeControllerBuilder;
    }

    @Override
    protected AHRNImageViewV2 createViewInstance(ThemedReactContext reactContext) {
        // Returns null rather than a view when there is no context or the Bundle holds an empty
        // module-name string.
        if (reactContext == null) {
            return null;
        }

        final String moduleName = getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        final AHRNImageViewV2 imageV2 = new AHRNImageViewV2(reactContext, getDraweeControllerBuilder(), null, moduleName);

        imageV2.setOnLoadErrorListener(new AHRNImageViewV2.OnLoadErrorListener() {
            @Override
            public void onLoadError(String type, String code, String message) {
                WritableMap params = Arguments.createMap();
                params.putString("type", type);
                params.putString("code", code);
                params.putString("message", message);
                // The event goes through the current React context to the JS event emitter,
                // targeted at this view's tag and matched to the names exported below.
                mInstanceManager.getCurrentReactContext()
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                imageV2.getId(),
                                "onLoadError",
                                params);
            }
        });

        imageV2.setOnLoadCompleteListener(new AHRNImageViewV2.OnLoadCompleteListener() {
            @Override
            public void onLoadSuccess(String url) {
                WritableMap params = Arguments.createMap();
                params.putString("url", url);
                mInstanceManager.getCurrentReactContext()
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(imageV2.getId(), "onLoadComplete", params);
            }
        });

        // RESIZE is the default until setData sees isNoResize set to true.
        imageV2.setResizeMethod(ImageResizeMethod.RESIZE);

        return imageV2;
    }

    @ReactProp(name = "data")
    public void setData(final AHRNImageViewV2 imageV2, final ReadableMap data) {

        // A null data prop is ignored, so clearing it in JS keeps the last image.
        if (imageV2 == null || null == data) {
            return;
        }

        imageV2.setData(data);

    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(AHRNImageViewV2 view, String resizeMode) {
        // Maps JS names such as "cover" or "contain" to Fresco scale types.
        view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
    }


    /**
     * Accepts this prop and does nothing with it.
     */
    @ReactProp(name = "dummy")
    public void setDummy(AHRNImageViewV2 view, String dummy) {
    }


    /**
     * 设置圆角
     */
    @ReactPropGroup(
            names = {
                    "borderRadius",
                    "borderTopLeftRadius",
                    "borderTopRightRadius",
                    "borderBottomRightRadius",
                    "borderBottomLeftRadius"
            },
            defaultFloat = Float.NaN)
    public void setBorderRadius(ReactImageView view, int index, float radius) {
        // NaN is the group default meaning unset and is passed through unchanged, while a defined
        // value is converted from dp to pixels.
        if (!YogaConstants.isUndefined(radius)) {
            radius = PixelUtil.toPixelFromDIP(radius);
        }

        // Index 0 is borderRadius for all corners, and indexes 1 to 4 become corner positions 0 to
        // 3 in the listed order. For example, borderTopRightRadius arrives as 2 and is set as
        // corner 1.
        if (index == 0) {
            view.setBorderRadius(radius);
        } else {
            view.setBorderRadius(radius, index - 1);
        }
    }

    @Override
    protected void onAfterUpdateTransaction(AHRNImageViewV2 view) {
        super.onAfterUpdateTransaction(view);
        // Runs after the base hook so that all props from this batch are applied before the view
        // reloads.
        view.maybeUpdateView();
    }

    private String getModuleName() {
        final Object moduleName = getParamValue("PARAM_MODULE_NAME");
        // A missing or non-String value falls back to "test_image", which setData reports as an
        // empty module.
        return null != moduleName && moduleName instanceof String ? (String) moduleName : "test_image";
    }

    public Object getParamValue(String key) {
        if (mInstanceManager == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns null if there is no instance manager, the key is empty, no Bundle is registered,
        // or the key is absent.
        Bundle bundle = AHRNInstanceManager.getInstance().getInstanceBundle(mInstanceManager);
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registers both event names as bubbling so the JS props onLoadError and onLoadComplete
        // receive the payloads built in createViewInstance.
        MapBuilder.Builder builder = MapBuilder.builder();

        builder.put(
                "onLoadError",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onLoadError")));
        builder.put(
                "onLoadComplete",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onLoadComplete")));

        return builder.build();
    }

    @Override
    public String getName() {
        // This is the component name JS uses to create the view.
        return "AHRNImageView";
    }
}
