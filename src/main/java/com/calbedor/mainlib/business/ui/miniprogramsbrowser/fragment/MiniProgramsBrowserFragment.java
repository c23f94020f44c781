package com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;

/**
 * Page of the mini-program browser: a common browser page.
 */
public class MiniProgramsBrowserFragment extends CommonBrowserFragment {
}
