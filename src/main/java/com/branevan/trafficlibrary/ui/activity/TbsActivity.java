/*
 * Shows one web page in a WebView under a title bar, with a progress bar at the top.
 * initStateViews reads the title and address from the intent and calls init, which sets up the
 * progress bar, the page and browser clients and the settings, and only then loads the address.
 * The back key first walks the WebView's history, and the WebView is destroyed along with the
 * activity.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.base.activity.AbstractSimpleActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * web
 */
public class TbsActivity extends AbstractSimpleActivity {

    @BindView(R.id.mBackIv)
    ImageView mBackIv;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.mTbsWebView)
    WebView mTbsWebView;
    @BindView(R.id.mHeadProgressBar)
    ProgressBar mHeadProgressBar;


    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tbs;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initStateViews() {
        // The screen must be started with extras holding a title and a url; a missing key gives
        // null.
        String title = getIntent().getExtras().getString("title");
        mUrl = getIntent().getExtras().getString("url");
        mTitleTv.setText(title);
        init();
    }

    @Override
    protected void initData2() {
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(v -> finish());
    }

    private void init() {
        initProgressBar();
        mTbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every followed link itself rather than
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        // 设置setWebChromeClient对象
        mTbsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100; any lower value shows it and sets it to that
                // value, which fits the maximum of 100 set in initProgressBar.
                if (newProgress == 100) {
                    mHeadProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mHeadProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mHeadProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSetting = mTbsWebView.getSettings();
        // All settings are applied before loadUrl, so the first page already uses them.
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        //缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 creates private folders, when they do not exist yet, for the app
        // cache, the web databases and the geolocation data.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mTbsWebView.loadUrl(mUrl);
        // createInstance has to run before getInstance can return the sync manager.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    //设置progressbar的属性
    private void initProgressBar() {
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged receives.
        mHeadProgressBar.setMax(100);
        mHeadProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    // 覆写返回键按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the WebView has history, back returns to the previous page and the key is
            // consumed; only on the first page does back leave the screen.
            if (mTbsWebView != null && mTbsWebView.canGoBack()) {
                mTbsWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its page is released while the
        // activity is still being torn down.
        if (mTbsWebView != null) {
            mTbsWebView.destroy();
        }
        super.onDestroy();
    }
}
