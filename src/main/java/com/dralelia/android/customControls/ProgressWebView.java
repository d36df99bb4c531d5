/*
 * WebView whose helper views are wired in through setters and whose page handling is installed by
 * setWebClient. The installed clients read the fields when events arrive, so setters may run
 * before or after setWebClient, and any view left null is skipped. Progress goes either to the
 * callback or to the progress bar, never both. The title view shows the default title at once and
 * changes when the page reports a title.
 */
package com.dralelia.android.customControls;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralelia.android.fragment.MyCallBack;

/**
 * WebView that reports its loading progress (to the callback's CallBackParameters(int) when set,
 * otherwise to its progress bar), shows the page title in the title view, and hands tel:, sms:
 * and mailto: links to the system.
 */
public class ProgressWebView extends WebView {

    /**
     * Every view field here is optional; each handler checks it for null and skips it.
     */
    private TextView titleView;
    private String defaultTitle;
    private View backView;
    private TextView tvBtnRight;
    private ProgressBar progressBar;
    private MyCallBack callBack;

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** defaultTitle is shown when the page has no title of its own (may be null). */
    public void setTitle(TextView titleView, String defaultTitle) {
        this.titleView = titleView;
        this.defaultTitle = defaultTitle;
        // The default title shows at once, so the title view is not blank before the page reports
        // its own.
        if (titleView != null && defaultTitle != null) {
            titleView.setText(defaultTitle);
        }
    }

    public void setBackVisibility(View backView) {
        this.backView = backView;
    }

    public void setTvBtnRight(TextView tvBtnRight) {
        this.tvBtnRight = tvBtnRight;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be called after construction; without it no link, title or progress handling happens.
     */
    public void setWebClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                // These schemes go to the system's handlers instead of being loaded in the
                // WebView.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        if (!(getContext() instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // nothing on the device handles the link
                    }
                    // True tells the WebView the link was handled, even when no app opened it, so
                    // the current page stays.
                    return true;
                }
                // False lets the WebView load every other URL itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // a page shows the right button again through the JS bridge when it needs it
                if (tvBtnRight != null) {
                    tvBtnRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (backView != null) {
                    // The back view becomes visible once a page has finished; nothing here hides
                    // it again.
                    backView.setVisibility(View.VISIBLE);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callBack != null) {
                    // The callback takes precedence: while one is set, the progress bar is left as
                    // it is.
                    callBack.CallBackParameters(newProgress);
                } else if (progressBar != null) {
                    // The bar hides at 100; e.g. 40 keeps it visible at 40.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView == null) {
                    return;
                }
                // Empty titles and titles that look like URLs, e.g. one starting with "http" or
                // containing "://", fall back to the default title, or to blank when there is
                // none.
                boolean usable = title != null && title.trim().length() > 0
                        && !title.startsWith("http") && !title.contains("://");
                titleView.setText(usable ? title : (defaultTitle == null ? "" : defaultTitle));
            }
        });
    }
}
