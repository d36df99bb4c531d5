/*
 * Hosts a progress-tracking web view that loads the page URL passed in the intent and sends a
 * Basic Authorization header built from the stored phone. A JavaScript bridge, handled by the
 * inner webViewClick listener, lets page scripts drive native actions: the title-bar button,
 * dialing, sharing, opening nested web pages and entering the payment screen. Load progress
 * reported by the web view reaches the UI through the handler, which animates the bar to the end
 * and then hides it. Payment, invoice and car-rental flows post form requests through the base
 * class and, on a 200 status, hand parsed beans to the payment screen, whose results return
 * through onActivityResult. Back navigation from the header, the close icon or the hardware key
 * honours a go-home request first, then walks the web history, then clears page state and closes.
 */
package com.dralelia.android.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.activity.BaseActivity;
import com.dralelia.android.activity.TopUpCardSucceedActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.CoustomDialog;
import com.dralelia.android.customControls.ProgressWebView;
import com.dralelia.android.fragment.MyCallBack;
import com.dralelia.android.jsinterface.JsInterface;
import com.dralelia.android.view.SharePopupWindowMore;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CarRentalBean;
import com.dralelia.model.entity.CarRentalPayBean;
import com.dralelia.model.entity.CardRechargeBean;
import com.dralelia.model.entity.InvoiceInfoBean;
import com.dralelia.model.entity.ShareBean;
import com.dralelia.model.entity.TopUpBean;
import com.dralelia.model.entity.WebModeBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.HashMap;
import java.util.Random;

import net.sourceforge.simcpux.MD5Util;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 带有JSInterface的WebActivty
 */

public class WebActivity extends BaseActivity implements MyCallBack {

    /**
     * Bridge object registered under the script name JSInterface in initView; its listener is the
     * inner webViewClick, so page scripts reach the activity only through that class.
     */
    private JsInterface JSInterface2 = new JsInterface();                                                         //js调用Androind
    private TextView tvTitleName, tvBtnRight;                                                                         //标题栏布局,---头部右边按钮,分享按钮
    private View ibGoBack;                                                                                            //----头部左边返回按钮
    private ImageView ivFinish;                                                                                       //关闭界面
    private ProgressWebView pWebView;                                                                                               //pWebView
    private ProgressBar pBar;                                                                                         //进度条
    /**
     * Extra request headers for web loads; empty unless initData finds a stored phone, in which
     * case it holds one Authorization entry, sent with the first page load and with the ac_capp2
     * page load.
     */
    private HashMap<String, String> map = new HashMap<>();                                                            //加载网页时的请求头
    private SharePopupWindowMore sharePopupWindow;                                                              //分享
    private CoustomDialog coustomDialog;                                                    //自定义对话框
    /**
     * Set only by wvHasGoHome(1) and never cleared; once true, every back or close action leaves
     * through exitToHome instead of the web history.
     */
    private boolean isGoHome = false;                                                                                 //返回首页
    /**
     * Last progress value shown; once it reaches 100, further progress messages are ignored until
     * message 5 resets it to 0 after the finishing animation.
     */
    private int preProgress = 0;                                                                                      //前一个进度
    /**
     * Request code for the payment screen; onActivityResult closes this page on result 1222 and
     * reloads it on 160.
     */
    public static final int PAY_PAGE = 531;                                                                           //支付界面请求
    /**
     * Extra key under which the raw fee-payment response is returned to the caller.
     */
    public static final String TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";                                             //缴费结果参数
    public static final int TO_PAY_FEE_REQUST = 8738;                                                                 //缴费请求
    /**
     * Result code set by callBackToPay just before this page finishes.
     */
    public static final int TO_PAY_FEE_RESULT = 8739;                                                                 //缴费结果
    /**
     * Intent extra holding the page to load; also used when opening a nested WebActivity and when
     * passing a URL to the payment screen.
     */
    public static final String WEB_URL_PARA = "webUrl";                                                               //网页地址参数

    //初始化GetIntent
    private String initGetIntnet() {
        // Returns an empty string when there are no extras or the URL extra is null or empty, so
        // loadUrl receives a non-null value.
        if (getIntent().getExtras() == null || TextUtils.isEmpty(getIntent().getExtras().getString(WEB_URL_PARA))) {
            return "";
        } else {
            return getIntent().getExtras().getString(WEB_URL_PARA);
        }
    }

    /**
     * 加载,处理消息
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries a progress percentage in arg1, what 2 reloads the page, and what 5
            // ends the finishing animation; the handler is created with the activity, so these run
            // on the main thread.
            switch (msg.what) {
                case 1:
                    int value = msg.arg1;
                    if (pBar != null) {
                        // After a 100 has been handled, later values are dropped so the finishing
                        // animation is not interrupted; message 5 lifts this by resetting
                        // preProgress.
                        if (preProgress == 100) return;
                        if (value == 100) {
                            // A jump to 100 is animated from the previous value instead of being
                            // set directly: for example, after 40 the bar steps through 41 to 94
                            // at 2 ms each, slows to 60 ms per step from 95, and finally posts
                            // message 5.
                            smoothToEnd(pBar, preProgress);
                        } else {
                            if (pBar.getVisibility() == View.GONE) {
                                pBar.setVisibility(View.VISIBLE);
                            }
                            pBar.setProgress(value);
                        }
                        // Recording 100 here is what blocks later updates until the reset.
                        preProgress = value;
                    }
                    break;
                case 2:
                    pWebView.reload();
                    break;
                case 5:
                    //进度条加载完成后隐藏
                    if (pBar != null) {
                        // Hides the bar and restores full alpha so the next load starts from a
                        // visible, reset bar.
                        pBar.setVisibility(View.GONE);
                        pBar.setAlpha(1.0f);
                    }
                    preProgress = 0;
                    break;

            }
        }
    };

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {

            case R.id.mBackLayout:
                // The header back control follows the same rules as the hardware back key in
                // onKeyDown: home request first, then web history, then closing after clearing
                // page state.
                if (isGoHome) {
                    exitToHome();
                    return;
                }
                if (pWebView == null) {
                    return;
                }
                // An index above 0 means this web view has an earlier history entry, so back goes
                // there instead of leaving.
                if (pWebView.copyBackForwardList().getCurrentIndex() > 0) {
                    pWebView.goBack();
                } else {
                    // Before leaving, the page's cookclear script is run and history and cache,
                    // including disk files, are cleared.
                    pWebView.loadUrl("javascript:cookclear()");
                    pWebView.clearHistory();
                    pWebView.clearCache(true);
                    finishCurrentActivity();
                }
                break;
            case R.id.tv_btn_right:
                // The tag is the WebModeBean stored by wvHasIsButton, or null after the page has
                // removed the button.
                Object clickObject = v.getTag();
                if (clickObject == null) return;
                WebModeBean web = (WebModeBean) clickObject;
                // status selects the action and mode is its argument: 1 hides the button and loads
                // a server path ending in mode, 0 runs mode as JavaScript in the page, and 2 opens
                // the dialer with mode as the number; any other status does nothing.
                if (web.getStatus() == null || web.getMode() == null)
                    return;
                if (web.getStatus() != null && web.getStatus().equals("1")) {
                    tvBtnRight.setVisibility(View.GONE);
                    pWebView.loadUrl("https://ride-api.example/xxxs/index.php/" + web.getMode());
                } else if (web.getStatus() != null && web.getStatus().equals("0")) {
                    pWebView.loadUrl("javascript:" + web.getMode());
                } else if (web.getStatus() != null && web.getStatus().equals("2")) {  //使用拨号界面
                    Uri data = Uri.parse("tel:" + web.getMode());
                    startActivity(new Intent(Intent.ACTION_DIAL, data));

                }
                break;

            case R.id.iv_finish_web:
                Log.e("kdkdkdk", "Kdkdkdk");
                // Unlike the back control, the close icon skips web history and always leaves,
                // going home if the page asked for that.
                if (isGoHome) {
                    pWebView.loadUrl("javascript:cookclear()");
                    pWebView.clearHistory();
                    pWebView.clearCache(true);
                    exitToHome();
                    return;
                }
                if (pWebView == null) {
                    return;
                }
                pWebView.loadUrl("javascript:cookclear()");
                pWebView.clearHistory();
                pWebView.clearCache(true);
                finishCurrentActivity();
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle saveInstance) {
    }

    @Override
    protected String getToken() {
        // Both the token and the user id come from the user_id preferences and are null when
        // absent; they feed the payment requests and the ac_capp2 page load below.
        return getSharedPreferences("user_id", MODE_PRIVATE).getString("token", null);
    }

    @Override
    protected String getLoginUserId() {
        return getSharedPreferences("user_id", MODE_PRIVATE).getString("uid", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initVariables() {
        coustomDialog = new CoustomDialog(this);
    }

    /***
     * 加载数据
     */
    @Override
    protected void initData() {
        // Builds the Basic Authorization header for web loads; with no stored phone the method
        // returns early and the header map stays empty.
        SharedPreferences share = MyApplication.getInstance()
                .getSharedPreferences("user_id", MODE_PRIVATE);

        if (share.getString("us_phone", "").equals(""))
            return;

        // The password part is the MD5 of the MD5 of the phone from index 7 onward, so a stored
        // phone must have at least 7 characters. The header value is Base64 of phone:password
        // without line wrapping, which keeps it on a single header line.
        String userPasswd = MD5Util.MD5Encode(MD5Util.MD5Encode(share.getString("us_phone", "").substring(7), "UTF-8"), "UTF-8");
        String s = share.getString("us_phone", "") + ":" + userPasswd;
        String s2 = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        map.put("Authorization", "Basic " + s2);
    }

    /***
     * 初始化事件监听器
     */
    @Override
    protected void initListener() {
        ibGoBack.setOnClickListener(noDoubleClickListener);
        tvBtnRight.setOnClickListener(noDoubleClickListener);
        ivFinish.setOnClickListener(noDoubleClickListener);
    }

    /***
     * 初始化控件
     */
    @Override
    protected void initView() {
        tvTitleName = (TextView) findViewById(R.id.name_headerview);
        ibGoBack = findViewById(R.id.mBackLayout);
        tvBtnRight = (TextView) findViewById(R.id.tv_btn_right);
        pWebView = (ProgressWebView) findViewById(R.id.custom_progress_webv);
        pBar = (ProgressBar) findViewById(R.id.pbar_my_web);  //进加载度

        ivFinish = (ImageView) findViewById(R.id.iv_finish_web);
        // The share popup is created once here so the share bridge callback can reuse it.
        sharePopupWindow = new SharePopupWindowMore(null, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true, null, this);

        tvTitleName.setText("");
        // The header views, the progress bar and this activity as callback are handed to the web
        // view before its client is set up; load progress comes back through
        // CallBackParameters(int).
        pWebView.setTitle(tvTitleName, null);
        ibGoBack.setVisibility(View.VISIBLE);
        pWebView.setBackVisibility(ibGoBack);
        pWebView.setTvBtnRight(tvBtnRight);
        pWebView.setProgressBar(pBar);
        pWebView.setCallBack(this);
        pWebView.setWebClient();
        //WebViewSettings
        WebSettings settings = pWebView.getSettings();
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // JavaScript must stay enabled: the bridge, the javascript: calls such as cookclear() and
        // the status 0 button action all depend on it. The cache mode set just above makes every
        // load go to the network.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String appCachePath = getCacheDir().getAbsolutePath();
        settings.setAppCacheEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);

        settings.setSaveFormData(true);
        settings.setNeedInitialFocus(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDefaultTextEncodingName("utf-8");//设置字符编码
        // Page scripts call native code through the object named JSInterface; the listener
        // attached right after routes those calls to webViewClick.
        pWebView.addJavascriptInterface(JSInterface2, "JSInterface");
        JSInterface2.setWvClientClickListener(new webViewClick());
        Utils.onShowKeyoard(pWebView);
        // With no network nothing is loaded at all; the right button is hidden only on the loading
        // path.
        if (!isNetworkAvailable()) return;
        tvBtnRight.setVisibility(View.GONE);
        // Loads the intent URL and sends the headers map as extra request headers.
        pWebView.loadUrl(initGetIntnet(), map);
    }


    //添加加载进度动画
    private void smoothToEnd(final ProgressBar bar, final int start) {
        // Runs on a worker thread so the sleeps do not block the UI; it advances the bar and then
        // posts message 5 so the handler hides the bar on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int progressV = start;
                int time = 2;
                while (progressV <= 100) {
                    if (null != bar) {
                        progressV++;
                        bar.setProgress(progressV);
                        // From 95 on, each step waits 60 ms instead of 2, so the end of the bar
                        // visibly slows.
                        if (progressV >= 95) {
                            time = 60;
                        }
                        SystemClock.sleep(time);
                    } else {
                        break;
                    }
                }
                handler.obtainMessage(5).sendToTarget();
            }
        }).start();
    }

    /*******************web界面的回调***************************/
    @Override
    public void CallBackParameter() {
    }

    /***
     * 网页加载进度
     */
    @Override
    public void CallBackParameters(int paraOne) {
        // Forwards the percentage as arg1 of message 1, so the bar is updated by the handler on
        // the main thread.
        Message message = handler.obtainMessage(1, paraOne, 0);
        handler.sendMessage(message);
    }

    @Override
    public void CallBackParameters(int paraOne, int paraTwo) {
    }

    @Override
    public void CallBackParameters(int paraOne, String paraTwo) {
    }

    @Override
    public void CallBackParameters(String paraOne) {
    }

    @Override
    public void CallBackParameters(String[] paraOne) {
    }

    @Override
    public void CallBackParametersOne(int paraIn) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the payment screen are handled here: 1222 closes this page and 160
        // reloads it; every result is also passed to the base class.
        if (requestCode == PAY_PAGE) {
            if (resultCode == 1222) {
                finishCurrentActivity();
            }
            if (resultCode == 160) {
                pWebView.reload();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the header back control. For the back key super is not called once the web view
        // exists, so the framework's default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGoHome) {
                exitToHome();
                return false;
            }
            if (pWebView == null) {
                return super.onKeyDown(keyCode, event);
            }
            if (pWebView.copyBackForwardList().getCurrentIndex() > 0) {
                pWebView.goBack();
            } else {
                pWebView.loadUrl("javascript:cookclear()");
                pWebView.clearHistory();
                pWebView.clearCache(true);
                finishCurrentActivity();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs cookclear, clears form data, history and cache, then destroys the web view before
        // the base teardown; the script call is wrapped so a failure there does not skip the
        // cleanup.
        if (pWebView != null)
        {
            try {
                pWebView.loadUrl("javascript:cookclear()");
            } catch (Exception e) {
            }
            pWebView.clearFormData();
            pWebView.clearHistory();
            pWebView.clearCache(true);
            pWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * JSinterAndroid回调监听
     */
    class webViewClick implements JsInterface.wvClientClickListener {

        /**
         * Bridge calls from page scripts arrive on a web view thread rather than the main one, so
         * callbacks that touch views wrap that work in runOnUiThread.
         */
        @Override
        public void wvHasClickEnvent() {

        }

        @Override
        public void back() {
            // Only goes back when the history allows it; unlike the header back control, it never
            // closes the page.
            if (pWebView.canGoBack()) {
                pWebView.goBack();
            }
        }

        /***
         * 有付款界面,跳转到支付界面
         */
        @Override
        public void wvHasPayment(double paraOne, int paraTwo) {
            // Opens the payment screen with enter 1 and both amounts as strings, for example 50.0
            // and 10, and waits for a PAY_PAGE result.
            Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
            intent.putExtra("enter", "1");
            intent.putExtra("money", String.valueOf(paraOne));
            intent.putExtra("giveMoneyTopUp", String.valueOf(paraTwo));
            startActivityForResult(intent, PAY_PAGE);
        }

        @Override
        public void wvHasClickUrl(String url) {
            // Passes the URL to the payment screen with enter 2, without waiting for a result.
            Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
            intent.putExtra("enter", "2");
            intent.putExtra(WEB_URL_PARA, url);
            startActivity(intent);
        }

        @Override
        public void wvHasClickEnventError() {

        }

        @Override
        public void wvHasClickEnventRefresh(String url) {
        }

        @Override
        public void wvHasClickEnventApply(final String parajsontoekn) {
        }

        @Override
        public void wvHasClickRefreshPage() {
        }

        /**
         * 给用户打电话
         */
        @Override
        public void wvHasCallPhone(String parajsontoekn) {
            // The argument is JSON whose num field holds the number; the dialer is only opened and
            // no call is placed.
            if (parajsontoekn == null)
                return;
            String numbes = JSONAnalysis.getInstance().getJsonObjectData(parajsontoekn, "num");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbes));
            startActivity(intent);

        }

        @Override
        public void wvHasClickEnventDialog(String title, String diaText, boolean hasBack, boolean hasFore, String foreText, String foreUrlTex, boolean pwebBack) {
            // Forwards the seven-argument dialog request to the shared custom dialog; the other
            // dialog overloads do nothing.
            coustomDialog.initDialog(title, diaText, hasBack, hasFore, foreText, foreUrlTex, pwebBack);
        }

        /**
         * 有个位置
         */
        @Override
        public void wvHasClickEnventLocation() {

        }

        /**
         * 点个按钮
         */
        @Override
        public void wvHasClickEnvent(String parajsontoekn) {

        }

        @Override
        public void wvHasClickEnventDialog(String title, String diaText, boolean hasBack, boolean hasFore, String foreText, String foreUrlTex, boolean pwebBack, int to_subm) {

        }

        @Override
        public void wvHasClickEnventDialog(String title, String diaText, boolean hasBack, boolean hasFore, String foreText, String foreUrlTex, boolean pwebBack, boolean isShake) {

        }

        @Override
        public void wvHasClickEnventDialogBack(String title, String diaText, boolean hasBack, boolean hasFore, String foreText, String foreUrlTex, boolean pwebBack, String shakeTitle, boolean isShake, String shakeText) {

        }

        @Override
        public void wvHasClickEnventDontDisturb() {

        }

        @Override
        public void wvHasClickEnventExitLogin() {

        }

        /**
         * 返回页面关闭
         */
        @Override
        public void wvHasPageSource() {
            // Closes this activity straight away; web state is still cleared in onDestroy.
            finishCurrentActivity();
        }

        /***
         * 拍照
         */
        @Override
        public void wvHasClickEnventCamera(int operateId) {

        }

        /**
         * 点击rowid
         */
        @Override
        public void wvHasClickEnventOne() {

        }

        @Override
        public void wvHasIsButton(final String diaT, final String operaArr, final String btnName) {
            // Switches to the main thread before touching the header button. A null diaT hides the
            // button and clears its tag, so a later click returns early in onViewClicked2;
            // otherwise diaT is the label, and the bean stores operaArr as status and btnName as
            // mode.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebModeBean webModeBean = new WebModeBean();
                    webModeBean.setName(diaT);
                    webModeBean.setStatus(operaArr);
                    webModeBean.setMode(btnName);
                    if (diaT != null) {
                        tvBtnRight.setVisibility(View.VISIBLE);
                        tvBtnRight.setText(diaT);
                        tvBtnRight.setTag(webModeBean);
                    } else {
                        tvBtnRight.setVisibility(View.GONE);
                        tvBtnRight.setTag(null);
                    }
                }
            });
        }

        @Override
        public void share(String sharInfo) {
            Log.d("tedu", "share: ==========" + sharInfo.toString());
            // The JSON is parsed into a ShareBean and stored on the popup. Platform type 22 calls
            // the popup's share method with 0 and type 24 calls it with 1, while any other type
            // only stores the info.
            ShareBean nowShare = new Gson().fromJson(sharInfo, ShareBean.class);
            sharePopupWindow.setShareInfo(nowShare);
            if (nowShare.getPlatformType().equals("22")) {
                sharePopupWindow.shareToWechat(0);
            } else if (nowShare.getPlatformType().equals("24")) {
                sharePopupWindow.shareToWechat(1);
            }
            Log.e("tedu", "share: ==========" + sharInfo.toString());
        }

        @Override
        public void wvHasDCOpenNewWeb(String parajsontoekn) {
            if (parajsontoekn == null || parajsontoekn.equals(""))
                return;
            // Reads the openURL field and starts another WebActivity on top of this one, with that
            // URL as its page.
            final String openUrl = JSONAnalysis.getInstance().getJsonObjectData(parajsontoekn, "openURL");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivityContext(), WebActivity.class);
                    intent.putExtra(WEB_URL_PARA, openUrl);
                    startActivity(intent);
                }
            });
        }

        /*** 标记返回时回到首页 ****/
        @Override
        public void wvHasGoHome(int gohome) {
            // Any value other than 1 leaves the flag unchanged, so the page cannot undo a go-home
            // request.
            if (gohome == 1)
                isGoHome = true;
        }

        @Override
        public void wvHasIsPay(final String data, String data2, final String token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Token 0 loads a server page in this web view instead of requesting invoice
                    // data. id is the user id followed by a random number from 1000 to 9999 (uid
                    // 57 and 4321 give 574321), and check is MD532H applied twice to the user id
                    // plus token. The token segment is a second random four-digit number followed
                    // by the token, numbers is the city code, and the auth headers are sent along.
                    if (token != null && token.equals("0")) {
                        String uid = getLoginUserId();
                        int value = new Random().nextInt(9000) + 1000;
                        String nowId = uid + String.valueOf(value);
                        String cckCode = getLoginUserId() + getToken();
                        value = new Random().nextInt(9000) + 1000;
                        String jsToken = String.valueOf(value) + getToken();
                        pWebView.loadUrl("https://ride-api.example/xxxs/index.php/kims_volume/Customer/ac_capp2" +
                                "/id/" + nowId + "/check/" + Utils.MD532H(Utils.MD532H(cckCode))
                                + "/token/" + jsToken + "/numbers/" + MyApplication.cityAdministrativeCode, map);
                    } else {
                        // Any other token, including null, requests invoice data using data as the
                        // bill id.
                        reqeustInvoiceMsg(data);
                    }
                }
            });
        }

        /***
         * 租车成功，返回首页
         */
        @Override
        public void wvHasRentCarSuccessToHome() {
            exitToHome();
        }

        /***
         * 只是给用户打电话
         */
        @Override
        public void wvHasClickEnventTel(String phoneNumber) {
            if (phoneNumber == null || phoneNumber.equals(""))
                return;
            // Unlike wvHasCallPhone, the argument is the number itself, and a null or empty value
            // is ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }

        @Override
        public void wvHasClickRentCar(String data) {
            // Opens the payment screen with enter 4 and an empty URL extra.
            Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
            intent.putExtra("enter", "4");
            intent.putExtra(WEB_URL_PARA, "");
            startActivity(intent);
        }

        @Override
        public void wvHasClickPayInvoice(String paraOne, double paraTwo, String paraThree, String paraFour) {

        }

        @Override
        public void wvHasClickToPay(int feeId) {
            // Starts the fee payment request; its outcome arrives in callBackToPay.
            toPayFee(feeId);
        }

        /***
         * 跳转到充值界面
         */
        @Override
        public void wvHasToRechargeMoneyPay(String data) {
            // Only a status of 200 continues; money, gift and txt are read from the data object
            // and passed to the payment screen, opened with enter 1, as a TopUpBean extra.
            if (data == null || data.equals(""))
                return;
            int ret = JSONAnalysis.getInstance().getStatusRet(data);
            if (ret == 200) {
                String dataMsg = JSONAnalysis.getInstance().getDataMsg(data);
                String money = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "money");
                String gift = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "gift");
                String txt = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "txt");
                TopUpBean topUpBean = new TopUpBean();
                topUpBean.setMoney(money);
                topUpBean.setGift(gift);
                topUpBean.setTxt(txt);
                Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
                intent.putExtra("enter", "1");
                intent.putExtra("topUpParaMsg", topUpBean);
                startActivity(intent);
            }
        }

        /***
         * 充值成功
         */
        @Override
        public void wvRechargeSuccessed(String data) {
            // On status 200, the amount and txt go to the success screen in a bundle with
            // topupMethod 3 and topupZS fixed at 0, and this page closes behind it.
            int ret = JSONAnalysis.getInstance().getStatusRet(data);
            if (ret == 200) {
                String dataMsg = JSONAnalysis.getInstance().getDataMsg(data);
                String card_number = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "card_number");
                String camilo = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "camilo");
                String amount = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "amount");
                String txt = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "txt");
                CardRechargeBean heaCard = new CardRechargeBean();
                heaCard.setAmount(amount);
                heaCard.setCamilo(camilo);
                heaCard.setCar_number(card_number);
                heaCard.setTxt(txt);
                Intent intent = new Intent(getActivityContext(), TopUpCardSucceedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topupMethod", "3");
                bundle.putString("topupMoney", amount);
                bundle.putString("topupZS", "0");
                bundle.putString("topupContent", txt);
                intent.putExtra("topupData", bundle);
                startActivity(intent);
                finishCurrentActivity();
            }
        }

        /***
         * 获取租车单据号
         */
        @Override
        public void wvHasSerial_number(String data) {
            if (data == null || data.equals(""))
                return;
            // Copies carrentId, ddhNumber and moneys out of the JSON and posts the rental request
            // to the main thread, where the progress dialog is shown.
            String carrentId = JSONAnalysis.getInstance().getJsonObjectData(data, "carrentId");
            String ddhNumber = JSONAnalysis.getInstance().getJsonObjectData(data, "ddhNumber");
            String moneys = JSONAnalysis.getInstance().getJsonObjectData(data, "moneys");
            final CarRentalBean carRental = new CarRentalBean();
            carRental.setCarrentId(carrentId);
            carRental.setDdhNumber(ddhNumber);
            carRental.setMoneys(moneys);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reqeustCarRental(carRental);
                }
            });

        }

    }

    /**
     * Fee payment callback: on failure it dismisses the progress dialog and shows an error toast
     * on the main thread.
     */
    private AjaxCallBack<String> callBackToPay = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(getString(R.string.error_info_data));
                }
            });
        }

        @Override
        public void onSuccess(final String result) {
            super.onSuccess(result);
            // Success is handled on the main looper. A null body shows an error and an empty or
            // missing flag field ends silently; any other flag value returns the raw response to
            // the caller under TO_PAY_FEE_RESULT and closes this page.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result == null) {
                        showToast(getString(R.string.error_info_data));
                        return;
                    }
                    String ret = JSONAnalysis.getInstance().getJsonObjectData(result, "flag");
                    if (ret == null || ret.equals("")) return;
                    Intent intent = new Intent();
                    intent.putExtra(TO_PAY_FEE_RESULT_PARA, result);
                    setResult(TO_PAY_FEE_RESULT, intent);
                    finishCurrentActivity();
                }
            });
        }
    };

    private void toPayFee(int feeId) {
        // Without a network the request is skipped silently. The token is sent through the
        // encryption helper rather than as stored.
        if (!NetWorkDealWith.getInstance(this).isNetWork())
            return;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("uid", getLoginUserId());
        ajaxParams.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        ajaxParams.put("or_id", String.valueOf(feeId));
        String stUrl = "https://ride-api.example/xxxs/index.php/passenger_v_1_3/order/orderpayinit";
        httpPost(stUrl, ajaxParams, callBackToPay);
    }

    /**
     * Bill id saved by reqeustInvoiceMsg so the invoice callback can attach it to the bean; it
     * holds the id of the latest request.
     */
    private String bill_id = null;
    /**
     * Both callbacks dismiss the dialog shown by reqeustInvoiceMsg. On status 200 with a data
     * object, the message, money, balance and givemon fields become an InvoiceInfoBean for the
     * payment screen, which opens with enter 2 and is awaited as PAY_PAGE.
     */
    private AjaxCallBack<String> invoiceMsgCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            dismissProgressDialog();

            int ret = JSONAnalysis.getInstance().getStatusRet(response);
            if (ret == 200) {
                String dataMsg = JSONAnalysis.getInstance().getDataMsg(response);
                if (dataMsg == null) return;
                String message = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "message");
                String money = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "money");
                String balance = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "balance");
                String givemon = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "givemon");
                InvoiceInfoBean invoiceInfo = new InvoiceInfoBean();
                invoiceInfo.setBalance(balance);
                invoiceInfo.setMessage(message);
                invoiceInfo.setMoney(money);
                invoiceInfo.setGivemon(givemon);
                if (bill_id != null) {
                    invoiceInfo.setId(bill_id);
                }
                Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
                intent.putExtra("enter", "2");
                intent.putExtra("invoiceParaMsg", invoiceInfo);
                startActivityForResult(intent, PAY_PAGE);
            }
        }
    };

    private void reqeustInvoiceMsg(String id) {
        bill_id = id;
        String stUrl = "https://ride-api.example/xxxs/index.php/kims_volume/Customer/pay";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", id);
        // The dialog is shown before posting and dismissed in either callback.
        showProgressDialog();
        httpPost(stUrl, ajaxParams, invoiceMsgCallBack);
    }

    private CarRentalBean carRentalBean = null;
    /**
     * Car rental callback: on status 200 with a data object, the order and pricing fields are
     * packed into a CarRentalPayBean, with amount read from the abc key, and the payment screen
     * opens with enter 5 without waiting for a result.
     */
    private AjaxCallBack<String> carRentalCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            dismissProgressDialog();

            int ret = JSONAnalysis.getInstance().getStatusRet(response);
            if (ret == 200) {
                String dataMsg = JSONAnalysis.getInstance().getDataMsg(response);
                if (dataMsg == null) return;
                String ddh_number = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "ddh_number");
                String amount = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "abc");
                String balance = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "balance");
                String givemon = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "givemon");
                String cid = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "cid");
                String denomination = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "denomination");
                String discount_type = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "discount_type");
                CarRentalPayBean carRentalParaMsg = new CarRentalPayBean();
                carRentalParaMsg.setDdh_number(ddh_number);
                carRentalParaMsg.setAmount(amount);
                carRentalParaMsg.setBalance(balance);
                carRentalParaMsg.setGivemon(givemon);
                carRentalParaMsg.setCid(cid);
                carRentalParaMsg.setDenomination(denomination);
                carRentalParaMsg.setDiscount_type(discount_type);
                Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
                intent.putExtra("enter", "5");
                intent.putExtra("carRentalParaMsg", carRentalParaMsg);
                startActivity(intent);
            }
        }
    };

    private void reqeustCarRental(CarRentalBean carRental) {
        // Only the ddhNumber is sent to the server; the whole bean is kept in carRentalBean.
        carRentalBean = carRental;
        String stUrl = "https://ride-api.example/xxxs/index.php/dailyrent/index/data";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("num", carRental.getDdhNumber());
        showProgressDialog();
        httpPost(stUrl, ajaxParams, carRentalCallBack);
    }
}
