// Stand-in for Tencent TBS/X5's WebChromeClient: the app overrides these; the X5 WebView stand-in
// calls them from the android.webkit client it registers. Returning false from the dialog
// callbacks leaves the dialog to the WebView, as in X5.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
