// Stand-in for Tencent TBS/X5's WebViewClient: the app overrides these; the X5 WebView stand-in
// calls them from the android.webkit client it registers. Defaults load every link in place.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
