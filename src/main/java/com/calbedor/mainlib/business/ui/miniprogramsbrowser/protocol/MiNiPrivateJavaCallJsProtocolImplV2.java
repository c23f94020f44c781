package com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol;

import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJavaCallJsProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;

/**
 * The app's own Java-to-JS calls of a mini-program page: those of the common browser.
 */
public class MiNiPrivateJavaCallJsProtocolImplV2 extends CommPrivateJavaCallJsProtocolImplV2 {
    private final MiniProgramsBrowserFragment mFragment;

    public MiNiPrivateJavaCallJsProtocolImplV2(MiniProgramsBrowserFragment fragment) {
        mFragment = fragment;
    }

    public MiniProgramsBrowserFragment getFragment() {
        return mFragment;
    }
}
