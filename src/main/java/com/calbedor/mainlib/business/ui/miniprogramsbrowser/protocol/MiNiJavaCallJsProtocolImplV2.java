package com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol;

import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;

/**
 * The public Java-to-JS calls of a mini-program page.
 */
public class MiNiJavaCallJsProtocolImplV2 extends JavaCallJsProtocolV2 {
    private final MiniProgramsBrowserFragment mFragment;

    public MiNiJavaCallJsProtocolImplV2(MiniProgramsBrowserFragment fragment) {
        mFragment = fragment;
    }

    public MiniProgramsBrowserFragment getFragment() {
        return mFragment;
    }
}
