package com.calbedor.webview.listener;

import java.util.Map;

/**
 * A page asked for a native action; the parameters are the link's query.
 */
public interface WebViewNativeListener {
    void nativeOperal(Map<String, String> params);
}
