/*
 * Stand-in for the X5 web engine's com.tencent.smtt.export.external.interfaces.WebResourceResponse
 * (Tencent TBS, not served here). It is the system WebView's android.webkit.WebResourceResponse.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
