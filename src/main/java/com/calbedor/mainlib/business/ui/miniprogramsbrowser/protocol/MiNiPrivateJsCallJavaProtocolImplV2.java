package com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol;

import com.calbedor.mainlib.business.ttssdk.H5TTSManager;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;

/**
 * The app's own JS-to-Java methods of mini-program pages: those of the common browser, reading
 * aloud for the mini-program page.
 */
public class MiNiPrivateJsCallJavaProtocolImplV2 extends CommPrivateJsCallJavaProtocolImplV2 {

    private final MiNiJsCallJavaProtocolImplV2 mPublicProtocol;

    public MiNiPrivateJsCallJavaProtocolImplV2(MiniProgramsBrowserFragment fragment, MiNiJsCallJavaProtocolImplV2 publicProtocol) {
        super(fragment);
        mPublicProtocol = publicProtocol;
    }

    public MiNiJsCallJavaProtocolImplV2 getPublicProtocol() {
        return mPublicProtocol;
    }

    @Override
    protected H5TTSManager createTTSManager(String content, JsCallJavaCallback callback) throws Exception {
        return new H5TTSManager(content, callback, (MiniProgramsBrowserFragment) mFragment, this);
    }
}
