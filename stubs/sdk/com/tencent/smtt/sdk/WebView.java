/*
 * Stand-in for Tencent TBS/X5's WebView (the X5 engine is downloaded from Tencent at run time;
 * without it X5 falls back to the system WebView, which is what this does). A FrameLayout holding
 * an android.webkit.WebView; inflatable from XML. The X5 clients the app sets are adapted by
 * registering android.webkit clients that forward to them with this view as their WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Offers only loading, back navigation, destruction, settings and the two clients, each passed to
 * the inner system WebView.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void destroy() {
        removeView(view);
        view.destroy();
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(view.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            view.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        // Only these two callbacks reach the app's client; others X5 delivers, such as
        // onPageStarted or onReceivedError, are never called here.
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            view.setWebChromeClient(null);
            return;
        }
        // Only alert, confirm and progress are forwarded, so callbacks such as onReceivedTitle or
        // onJsPrompt never reach the app's client.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message,
                    android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, wrap(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView v, String url, String message,
                    android.webkit.JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, wrap(result));
            }

            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }

    private static com.tencent.smtt.export.external.interfaces.JsResult wrap(
            final android.webkit.JsResult result) {
        return new com.tencent.smtt.export.external.interfaces.JsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }
}
