// Stand-in for Tencent TBS/X5's JsResult: the answer to a page's alert or confirm dialog. The X5
// WebView stand-in backs it with android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
