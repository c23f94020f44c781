/*
 * Stand-in for the X5 web engine's com.tencent.smtt.export.external.interfaces.JsPromptResult
 * (Tencent TBS, not served here). It hands on to the system WebView's android.webkit.JsPromptResult.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }
}
