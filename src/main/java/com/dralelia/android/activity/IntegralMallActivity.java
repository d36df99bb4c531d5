/*
 * Shows a points-mall web page in a WebView once the user's phone number and a stored credential
 * have been fetched. initView reads the uid saved under the "user_id" preferences, starts the
 * user-info request through getPhone, then sets up the WebView settings and progress/title
 * handling in getWebView. On a successful response, the page URL is built from phone, cap and an
 * MD5 check string of the two. A WebViewClient is then set so http and https links load inside the
 * same WebView. The header back button and the hardware back key both step back through WebView
 * history before leaving the screen.
 */
package com.dralelia.android.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.branevan.carapp.R;
import com.dralelia.control.networkStatus.NetWorkDealWith;

import java.security.MessageDigest;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class IntegralMallActivity extends BaseActivity implements View.OnClickListener{

    private WebView webview;
    private ProgressBar pb;
    private RequestQueue mQueue;   //请求队列
    private ImageButton id_headerback;
    private TextView title_tv;
    private String uid,phone,cap;
    /**
     * Returns the 32-character lowercase hex MD5 of strObj, or an empty string when the MD5
     * algorithm cannot be obtained.
     */
    public static String MD5(String strObj) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // converting byte array to Hexadecimal string,
        StringBuilder sb = new StringBuilder();
        char[] cr = strObj.toCharArray();
        byte[] bt=new byte[cr.length];
        for (int i = 0; i < cr.length; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits; for ASCII text such as
            // digits this gives the usual one byte per character.
            bt[i]=(byte) cr[i];
        }
        byte[] digest = md.digest(bt);
        for (byte b : digest) {
            //与0xff取无符号值
            int a = b & 0xff;
            // Worked example: byte 0x0A gives a = 10, which is below 16, so "0" and then "a" are
            // appended to make "0a"; byte -1 gives a = 255 and appends "ff", so every byte adds
            // exactly two characters.
            if (a < 16) {
                //个位数补零
                sb.append("0");
            }
            //Integer.toHexString方法是把十进制转成十六进制
            sb.append(Integer.toHexString(a));
        }
        return sb.toString();
    }
    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        SharedPreferences sp = getSharedPreferences("user_id",0);
        // uid is null when nothing has been stored under that key.
        uid = sp.getString("uid",null);
        getPhone();
        webview=(WebView)findViewById(R.id.mall_webview);
        pb=(ProgressBar)findViewById(R.id.pb);
        pb.setMax(100);
        id_headerback=(ImageButton)findViewById(R.id.id_headerback);
        title_tv=(TextView)findViewById(R.id.name_headerview);
        id_headerback.setOnClickListener(this);
        getWebView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_mall;
    }

    /**
     * 获取用户信息后加载积分商城页面
     */
    private void getPhone() {
        // With no network the method returns before any request is made, so the page is never
        // loaded and nothing tells the user why.
        if(!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("uid",uid);
        this.httpPostRepeatedly("https://service.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    String flag=jsonObject.getString("flag");
                    // info is read before flag is checked, so a response without an info object
                    // jumps to the catch block and neither the toast nor the page load happens;
                    // flag values other than "0" and "1" are ignored.
                    JSONObject info = jsonObject.getJSONObject("info");
                    if(flag.equals("0")){
                        Toast.makeText(IntegralMallActivity.this,"请检查网络连接是否正常",Toast.LENGTH_SHORT).show();
                    }else if(flag.equals("1")){
                        phone = info.getString("phone");
                        cap = info.getString("cap");
                        // The check string is the hash of phone and cap joined with no separator,
                        // and all three values go into the URL path as raw segments.
                        String ckstr = MD5(phone+cap);
                        String url = "https://service.example/xxxs/index.php/Shop/Shop/shop_list/phone/"+phone+"/pwd/"+cap+"/ckstr/"+ckstr;
                        webview.loadUrl(url);
                        webview.setWebViewClient(new webViewClient());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void getWebView() {
        // JavaScript is on and file access is allowed, but pages loaded from file URLs may not
        // read other file URLs or content from any other origin.
        WebSettings settings=webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//关联文件系统
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);//缩放控件
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100 against the max set in initView; once a load reaches 100
                // the bar is hidden, and nothing here makes it visible again for later loads.
                pb.setProgress(newProgress);
                if (newProgress==100){
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header text follows the title of whichever page is currently loaded.
                title_tv.setText(title);
            }
        });
    }

    private class webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL yields a null scheme and is handled like any non-web scheme.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            // Returning false for non-http(s) schemes leaves the URL to the WebView's default
            // handling; http and https URLs are loaded into this same view, and returning true
            // skips the default.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_headerback:
                // Each tap walks back one page of WebView history, and the activity finishes only
                // when no history is left.
                if(webview.canGoBack()){
                    webview.goBack();
                }else {
                    finish();
                }
                break;

        }
    }
    /**
     * 处理返回键
     *
     * */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The null check covers a back press before initView has assigned the WebView; in every
        // other case the key goes to the default handling, which can leave the screen.
        if(webview!=null&&keyCode==KeyEvent.KEYCODE_BACK&&webview.canGoBack()){
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
