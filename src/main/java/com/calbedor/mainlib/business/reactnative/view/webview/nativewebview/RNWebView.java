package com.calbedor.mainlib.business.reactnative.view.webview.nativewebview;

import android.app.Activity;

import com.calbedor.mainlib.business.camera.CameraEntity;
import com.calbedor.mainlib.business.view.jsbridgewebview.BaseJSBridgeWebView;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.webview.view.AHWebViewClient;

import java.util.Collections;

/**
 * The web view React Native pages embed: the JS bridge with the RN page's methods (open the
 * browser, dial, open a native page, visit info); it has no login or image pick of its own, so
 * those answer with the present login and no images.
 */
public class RNWebView extends BaseJSBridgeWebView {

    public RNWebView(Activity activity) {
        super(activity);
        setWebViewClient(new AHWebViewClient(this));
        addJSCallJavaProtocol(new RNJsCallJavaProtocolImplV2(activity, this, new JsCallJavaProtocolV2.BaseJsCallJavaProtocolV1ImplCallback() {
            @Override
            public String getmCurrentPageUrl() {
                return getUrl();
            }

            @Override
            public void setLoginSuccessCallback(JsCallJavaProtocolV2.LoginResultCallback loginResultCallback) {
                loginResultCallback.onLoginResult(UserHelper.isLogin());
            }

            @Override
            public void selectImage(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                selectImageCallback.onSelectImage(Collections.<String>emptyList());
            }

            @Override
            public void selectImageDirectFromAlbum(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                selectImageCallback.onSelectImage(Collections.<String>emptyList());
            }

            @Override
            public void selectImageDirectFromCamera(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                selectImageCallback.onSelectImage(Collections.<String>emptyList());
            }

            @Override
            public void selectImageFromOpenCamera(CameraEntity cameraEntity, JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                selectImageCallback.onSelectImage(Collections.<String>emptyList());
            }
        }));
    }
}
