package com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol;

import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;

/**
 * The public JS-to-Java methods of mini-program pages: those of the common browser, for the
 * mini-program page.
 */
public class MiNiJsCallJavaProtocolImplV2 extends CommJsCallJavaProtocolImplV2 {
    public MiNiJsCallJavaProtocolImplV2(MiniProgramsBrowserFragment fragment, BaseJsCallJavaProtocolV1ImplCallback callback) {
        super(fragment.getActivity(), fragment, callback);
    }
}
