package com.calbedor.mainlib.business.ui.commonbrowser.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJavaCallJsProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;

/**
 * The common browser's web view: the JS bridge with the browser's protocols, bound to its page
 * (bindProtocols), and its scrolling reported to the page's listener.
 */
public class CommonBrowserWebView extends AHLoadProgressWebView {
    private final JavaCallJsProtocolV2 mJavaCallJsProtocol = new JavaCallJsProtocolV2();
    private final CommPrivateJavaCallJsProtocolImplV2 mPrivateJavaCallJsProtocol = new CommPrivateJavaCallJsProtocolImplV2();
    private CommPrivateJsCallJavaProtocolImplV2 mPrivateJsCallJavaProtocol;
    private CommJsCallJavaProtocolImplV2 mJsCallJavaProtocol;
    private CommJsCallJavaProtocolImplV1 mJsCallJavaProtocolV1;
    private CommonBrowserFragment.OnWebViewScrollListener mScrollListener;

    public CommonBrowserWebView(Context context) {
        super(context);
        addJavaCallJSProtocol(mJavaCallJsProtocol);
        addJavaCallJSProtocol(mPrivateJavaCallJsProtocol);
    }

    public CommonBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavaCallJSProtocol(mJavaCallJsProtocol);
        addJavaCallJSProtocol(mPrivateJavaCallJsProtocol);
    }

    public void bindProtocols(final CommonBrowserFragment fragment) {
        remJSCallJavaProtocol(mJsCallJavaProtocol);
        remJSCallJavaProtocol(mJsCallJavaProtocolV1);
        remJSCallJavaProtocol(mPrivateJsCallJavaProtocol);
        mJsCallJavaProtocol = new CommJsCallJavaProtocolImplV2(fragment.getActivity(), fragment, new JsCallJavaProtocolV2.BaseJsCallJavaProtocolV1ImplCallback() {
            @Override
            public String getmCurrentPageUrl() {
                return fragment.getmCurrentPageUrl();
            }

            @Override
            public void setLoginSuccessCallback(JsCallJavaProtocolV2.LoginResultCallback loginResultCallback) {
                fragment.setLoginSuccessCallback(loginResultCallback);
            }

            @Override
            public void selectImage(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                fragment.selectImage(selectImageCallback);
            }

            @Override
            public void selectImageDirectFromAlbum(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                fragment.selectImageDirectFromAlbums(selectImageCallback);
            }

            @Override
            public void selectImageDirectFromCamera(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                fragment.selectImageDirectFromCamera(selectImageCallback);
            }

            @Override
            public void selectImageFromOpenCamera(com.calbedor.mainlib.business.camera.CameraEntity cameraEntity, JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                fragment.selectImageFromOpenCamera(cameraEntity, selectImageCallback);
            }
        });
        mJsCallJavaProtocolV1 = new CommJsCallJavaProtocolImplV1(mJsCallJavaProtocol);
        mPrivateJsCallJavaProtocol = new CommPrivateJsCallJavaProtocolImplV2(fragment);
        addJSCallJavaProtocol(mJsCallJavaProtocol);
        addJSCallJavaProtocol(mJsCallJavaProtocolV1);
        addJSCallJavaProtocol(mPrivateJsCallJavaProtocol);
    }

    public JavaCallJsProtocolV2 getJavaCallJsProtocol() {
        return mJavaCallJsProtocol;
    }

    public CommPrivateJavaCallJsProtocolImplV2 getCommPrivateJavaCallJsProtocolImplV2() {
        return mPrivateJavaCallJsProtocol;
    }

    public CommPrivateJsCallJavaProtocolImplV2 getCommPrivateJsCallJavaProtocolImplV2() {
        return mPrivateJsCallJavaProtocol;
    }

    public void setOnWebViewScrollListener(CommonBrowserFragment.OnWebViewScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
