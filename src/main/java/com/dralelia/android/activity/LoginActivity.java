/*
 * Passenger login screen: the user types an 11-digit phone number, answers an image captcha, then
 * enters a 4-digit SMS code. The SMS code button first posts the image captcha answer; a reply
 * with ret 200 starts a 60-second countdown on that button. Confirm asks for camera and location
 * permissions, then Determine checks network and GPS and posts the login. ajaxCallBack saves uid,
 * phone, code and token to the "user_id" preferences, sends EventBus events, and either opens name
 * registration or closes the screen. The "is_exit" flag set on a successful login is read and
 * cleared in onResume.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.igexin.sdk.PushManager;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.ConfigUtils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.LoginSuccessBean;
import com.dralelia.model.entity.SubcribeTopic;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tbruyelle.rxpermissions.RxPermissions;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 乘客端登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * phone_et holds the phone number, yzm_et the SMS code and yzm_img_et the image captcha
     * answer; the two text watchers read phone_et and yzm_et.
     */
    private EditText phone_et, yzm_et, yzm_img_et;
    private TextView yzm_tv, tvVoiceVerification, tvVoiceOr;
    private Button confirm_btn;
    private CheckBox checkBox;
    private TextView title_tv;
    private TextView tvServiceAgreement;
    private View headBackLayout;
    /**
     * mCountDownTimer is only assigned in initListener, so ajaxCallBackCheckVer can start it only
     * after initListener has run.
     */
    private CountDownTimer mCountDownTimer, mCountDownTimer1;
    private RequestQueue mQueue;
    private boolean isVoiceVer = false;
    //本地用户信息保存key值
    public static final String US_PHONE = "us_phone";
    public static final String US_PWDCK = "us_pwdCK";
    public static final String USER_ID = "uid";
    public static final String US_AUTH = "us_Auth";
    public static final String US_SEX = "us_sex";
    private static final String US_HEAD = "us_Head";
    public static final String US_TOKEN = "token";
    public static final String US_NICKNAME = "nickName";
    /**
     * 登录请求的返回回调
     */
    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
            EventBus.getDefault().postSticky(new LoginSuccessBean(false));
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(t);
                // A flag of "0" shows the server's error text and "1" logs in; any other flag only
                // dismisses the dialog. Each getString throws if its key is missing, and the catch
                // below swallows that, so a malformed reply leaves the screen unchanged with no
                // message.
                String flag = jsonObject.getString("flag");
                if (flag.equals("0")) {
                    String error = jsonObject.getString("error");
                    showToast(error);
                } else if (flag.equals("1")) {
                    String nickname = jsonObject.getString("nickname");
                    String uid = jsonObject.getString("uid");
                    String phone = jsonObject.getString("phone");
                    String valcode = jsonObject.getString("valcode");
                    String token = jsonObject.getString("token");
                    //本地持久化保存用户数据
                    final SharedPreferences.Editor editorUid = getSharedPreferences("user_id",
                            Context.MODE_PRIVATE).edit();
                    editorUid.putString(USER_ID, uid);
                    editorUid.putString(US_PHONE, phone);
                    editorUid.putString(US_PWDCK, valcode);
                    editorUid.putString(US_TOKEN, token);
                    editorUid.putBoolean("isOld", true);
                    //发送订阅主题
                    EventBus.getDefault().post(new SubcribeTopic("$ride-service.example/passenger/" + phone));
                    if (!nickname.equals("")) {
                        editorUid.putString(US_NICKNAME, nickname);
                    }
                    // commit writes synchronously, so the new values are on disk before
                    // setUidCookie runs and before the sticky success event is posted.
                    editorUid.commit();
                    ConfigUtils.setUidCookie();
                    EventBus.getDefault().postSticky(new LoginSuccessBean(true));

                    // An empty nickname sends the user to RegistNameActivity with the uid and
                    // isLogin=true. Otherwise is_exit is set to true, and any LoginActivity that
                    // is resumed later finishes itself in onResume.
                    if (nickname.equals("")) {
                        Intent intent = new Intent(LoginActivity.this, RegistNameActivity.class);
                        intent.putExtra("Uid", uid);
                        intent.putExtra("isLogin", true);//表明此次完善信息来自于登陆请求
                        startActivity(intent);
                    } else {
                        final SharedPreferences.Editor editor = getSharedPreferences("is_exit",
                                Context.MODE_PRIVATE).edit();
                        editor.putBoolean("is_exit", true);
                        editor.commit();
                        overridePendingAnimation();
                    }
                    // Both branches close this screen once the flag-1 reply has been handled.
                    finishCurrentActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles the SMS code reply (type 1). Status "1" or "0" shows the server message and "-1"
     * shows the error text; any other status, or a network failure, shows nothing.
     */
    private AjaxCallBack<String> ajaxCallBackVer = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String status = JSONAnalysis.getInstance().getjsonStatus(t);
            if (status.equals("1") || status.equals("0")) {
                showToast(JSONAnalysis.getInstance().getMessage(t));
            } else if (status.equals("-1")) {
                showToast(JSONAnalysis.getInstance().getError(t));
            }
        }
    };

    /**
     * Handles the image captcha check. optInt gives 0 when "ret" is missing, and optString gives
     * "". Only ret 200 starts the countdown, but the message is shown either way. For example, ret
     * 400 shows the server message and leaves the code button clickable.
     */
    private AjaxCallBack<String> ajaxCallBackCheckVer = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            CommonUtils.showMessage(LoginActivity.this, strMsg);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            try {
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                String message = jsonObject.optString("message");
                if (ret == 200) {
                    mCountDownTimer.start();
                }
                CommonUtils.showMessage(LoginActivity.this, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Handles the voice code reply (type 2) with the same status mapping as ajaxCallBackVer. No
     * countdown is started on this path.
     */
    private AjaxCallBack<String> ajaxCallBackVoiceVer = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String status = JSONAnalysis.getInstance().getjsonStatus(t);
            if (status.equals("1") || status.equals("0")) {
                showToast(JSONAnalysis.getInstance().getMessage(t));
            } else if (status.equals("-1")) {
                showToast(JSONAnalysis.getInstance().getError(t));
            }
        }
    };

    private ImageView mImageIv;

    /**
     * 授权请求
     */
    private boolean cameraAccept;
    private boolean locationAccept;
    private boolean storageAccept;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }


    @Override
    protected void initVariables() {
        mQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The five clickable views share the base class's noDoubleClickListener; the switch in
        // onViewClicked2 handles each of these ids.
        headBackLayout.setOnClickListener(noDoubleClickListener);
        confirm_btn.setOnClickListener(noDoubleClickListener);
        yzm_tv.setOnClickListener(noDoubleClickListener);
        tvVoiceVerification.setOnClickListener(noDoubleClickListener);
        tvServiceAgreement.setOnClickListener(noDoubleClickListener);

        //获取验证码的倒计时
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                yzm_tv.setClickable(true);
                yzm_tv.setText(R.string.get_code);
                yzm_tv.setTextColor(getResources().getColor(R.color.black_color));

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is cleared on every tick, so a second request cannot be sent while
                // the countdown runs.
                yzm_tv.setClickable(false);
                yzm_tv.setText(millisUntilFinished / 1000 + getString(R.string.minute_clcik));
                yzm_tv.setTextColor(getResources().getColor(R.color.gray_color));

            }
        };

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is this field's new text and the other field is read directly. Both watchers
                // test the same pair (phone trimmed to 11 chars, code trimmed to 4), so the button
                // state agrees with both fields whichever one changed last.
                if (null != s && s.toString().trim().length() == 11 && yzm_et.getText() != null && yzm_et.getText().toString().trim().length() == 4) {
                    confirm_btn.setBackgroundResource(R.drawable.car_now_btn_radio);
                    confirm_btn.setClickable(true);
                } else {
                    confirm_btn.setBackgroundResource(R.drawable.border_background_gray_dark);
                    confirm_btn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        yzm_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher with the roles of the two fields swapped.
                if (null != s && s.toString().trim().length() == 4 && phone_et.getText() != null && phone_et.getText().toString().trim().length() == 11) {
                    confirm_btn.setBackgroundResource(R.drawable.car_now_btn_radio);
                    confirm_btn.setClickable(true);
                } else {
                    confirm_btn.setBackgroundResource(R.drawable.border_background_gray_dark);
                    confirm_btn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initView() {
        // initListener uses these views, so this method must run before it.
        phone_et = (EditText) findViewById(R.id.phone_et);
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        yzm_img_et = (EditText) findViewById(R.id.yzm_img_et);
        headBackLayout = findViewById(R.id.mBackLayout);
        yzm_tv = (TextView) findViewById(R.id.yzm_tv);
        mImageIv = (ImageView) findViewById(R.id.mImageIv);
        tvVoiceVerification = (TextView) findViewById(R.id.tv_voice_verification);
        tvVoiceOr = (TextView) findViewById(R.id.tv_voice_or);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(getText(R.string.loginactivity_onkey_login));
        tvServiceAgreement = (TextView) findViewById(R.id.tv_service_agreement);
        // Confirm starts unclickable; only the text watchers can enable it.
        confirm_btn.setClickable(false);
        // Tapping the image reloads it. Because caching is disabled in getImageYzm, each tap
        // fetches a fresh captcha.
        mImageIv.setOnClickListener(view -> getImageYzm());
        getImageYzm();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.yzm_tv:
                // Only leading and trailing spaces are trimmed. Any other length than 11, e.g. a
                // 10-digit entry, shows the phone-number toast and sends nothing.
                String phone = phone_et.getText().toString().trim();
                if (phone == null || phone.equals("") || (phone.length() != 11)) {
                    showToast(getString(R.string.phone_number_11));
                    break;
                } else {
                    // This button does not request the SMS directly. It validates the image
                    // captcha first, and a ret of 200 starts the countdown.
                    checkYzm();
                }
                break;
            case R.id.tv_voice_verification:
                String phone1 = phone_et.getText().toString().trim();
                if (phone1 == null || phone1.equals("") || (phone1.length() != 11)) {
                    showToast(getString(R.string.phone_number_11));
                    break;
                } else {
                    // The voice button skips the image captcha check and requests a type-2 code
                    // directly.
                    getYzm(2);
                }
                break;
            case R.id.confirm_btn:
                // RxPermissions emits one combined Boolean here, which is true only when all three
                // permissions are granted. A false result shows a dialog that can open this app's
                // settings page, and the login is not sent.
                new RxPermissions(this).request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (!granted) {
                                    //引导用户到设置页开启权限
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setTitle(R.string.permission_info_string);
                                    builder.setMessage(R.string.permission_string);
                                    builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent localIntent = new Intent();
                                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                            // The "package:" URI makes the settings screen open
                                            // this app's details page.
                                            localIntent.setData(Uri.parse("package:" + getPackageName()));
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(localIntent);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel_string, null);
                                    builder.show();
                                } else {
                                    Determine();
                                }
                            }
                        });
                break;
            case R.id.tv_service_agreement:
                Intent intent = new Intent(getActivityContext(), WebActivity.class);
                intent.putExtra("webUrl", "https://ride-service.example/xxxs/about/xfzc_static/serviceagreement/service.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order: network, then GPS, then the request. When GPS is off, only the settings
     * dialog appears, and the user must press confirm again after turning GPS on.
     */
    private void Determine() {

        if (!isNetworkAvailable()) {
            return;
        }
        if (!checkGpsIsOpen()) {
            openGPSSEtting();
            return;
        }
        // These values are sent untrimmed, although the watchers used trimmed lengths to enable
        // the button.
        String phone = phone_et.getText().toString();
        String code = yzm_et.getText().toString();
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("valcode", code);
        // decode is "P" followed by the JPush registration ID. dgcode is added only when the
        // PushManager client id is non-null and non-empty.
        params.put("decode", "P" + JPushInterface.getRegistrationID(this));
        if (PushManager.getInstance().getClientid(getApplicationContext()) != null && !TextUtils.isEmpty(PushManager.getInstance().getClientid(getApplicationContext()))) {
            params.put("dgcode", PushManager.getInstance().getClientid(getApplicationContext()));
        }
        /*定位城市的行政编码*/
        params.put("cityid", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
        // The progress dialog is dismissed in both onSuccess and onFailure of ajaxCallBack.
        showProgressDialog();
        httpPost("https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/login", params, ajaxCallBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read and then reset to false before acting on it, so one successful login
        // triggers this finish only once.
        SharedPreferences sslsharedPreferences = getSharedPreferences("is_exit", Context.MODE_PRIVATE);
        boolean isfirstRun = sslsharedPreferences.getBoolean("is_exit", false);
        SharedPreferences.Editor editor = sslsharedPreferences.edit();
        editor.putBoolean("is_exit", false);
        editor.commit();
        if (isfirstRun) {
            overridePendingAnimation();
            finishCurrentActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops tick and finish callbacks from updating yzm_tv after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not count as
     * enabled.
     */
    private boolean checkGpsIsOpen() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen;
        isOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /*打开GPS*/
    private void openGPSSEtting() {
        // The dialog is not cancelable, so the user must tap a button. The positive button opens
        // the system location settings with GPS_REQUEST_CODE.
        if (!checkGpsIsOpen()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.text_dialog_permission))
                    .setMessage(getString(R.string.text_dialog_gps_permission))
                    .setNegativeButton(getString(R.string.text_confirm_cannel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.text_confirm_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        }
                    }).setCancelable(false).show();
        }
    }

    private int GPS_REQUEST_CODE = 1;

    /**
     * 验证校验图形验证码
     */
    private void checkYzm() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(yzm_img_et.getText().toString())) {
            CommonUtils.showMessage(LoginActivity.this, "图形验证码不能为空!");
            return;
        }
        if (PushManager.getInstance().getClientid(LoginActivity.this) != null && !TextUtils.isEmpty(PushManager.getInstance().getClientid(LoginActivity.this))) {
            String phone = phone_et.getText().toString();
            AjaxParams params = new AjaxParams();
            params.put("code", yzm_img_et.getText().toString());
            params.put("phone", phone);
            // device_id is the same client id used in the getImageYzm URL, which lets the server
            // match the answer to the image it served.
            params.put("device_id", PushManager.getInstance().getClientid(LoginActivity.this));
            params.put("device_type", "Android");
            // The token is produced by CAVPHandler from a constant string; getYzm sends a token
            // built the same way.
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm("API_SECRET_PLACEHOLDER"));
            httpPost("https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/checkYzm", params, ajaxCallBackCheckVer);
        }
    }

    /**
     * 获取图形验证码
     **/
    private void getImageYzm() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (PushManager.getInstance().getClientid(LoginActivity.this) != null && !TextUtils.isEmpty(PushManager.getInstance().getClientid(LoginActivity.this))) {
            String requestUrl = "https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/getYzmCode/device_id/" + PushManager.getInstance().getClientid(LoginActivity.this);
            Glide.with(BaseApplication.getInstance())
                    .load(requestUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mImageIv);
        }
    }

    /**
     * 获取验证码
     */
    private void getYzm(int type) {
        if (!isNetworkAvailable()) {
            return;
        }
        String phone = phone_et.getText().toString();
        yzm_et.getText().toString();
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm("API_SECRET_PLACEHOLDER"));
        AjaxCallBack<String> ajaxCallBack1 = null;
        if (type == 1) {
            params.put("type", "1");
            ajaxCallBack1 = ajaxCallBackVer;
        } else if (type == 2) {
            params.put("type", "2");
            ajaxCallBack1 = ajaxCallBackVoiceVer;
        } else {
            return;
        }
        httpPost("https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/sendCaptcha", params, ajaxCallBack1);
    }


}
