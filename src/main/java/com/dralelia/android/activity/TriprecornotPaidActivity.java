/*
 * Shows the driver of a finished but unpaid order and lets the user pay, go back, or phone support
 * or the driver. initView reads the order id and type from the launching intent, binds the views
 * and click listener, then calls RequestDriverInfo, whose success callback parses the driver block
 * and hands it to DriverInfo on the UI thread. The pay button runs toPayFee. Its shared
 * callBackToPay, on ret 200, passes the nested payment data back as result 13108 and closes the
 * screen. The progress dialog field is shared by both requests, and showing or dismissing it does
 * nothing while it is null.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "就是还没付款的Activity"
 * 已完成订单未付款的Activity
 */
public class TriprecornotPaidActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;
    private TextView tv_phone;
    private ImageView iv_driver_header,iv_driver_phone;
    private TextView tv_driver_name;
    private TextView tv_driver_plate;
    private TextView tv_driver_number,tv_driver_order;
    private Button btn_verifypay;
    /**
     * Order id from the "info_order" extra; it is sent as "id" for driver info and as "or_id" for
     * payment, and the pay button does nothing while it is null or empty.
     */
    private String info_order;
    /**
     * Order type from the "typenum" extra, sent only with the driver-info request.
     */
    private String typeNum;
    /**
     * Shared by both requests; showProgressDialog and dismissProgressDialog skip it while it is
     * null.
     */
    protected MyProgressDialog pro;
    private RatingBar rb_driver_showRating;
    /**
     * Request code checked in onActivityResult: only a result of 1222 for this code closes the
     * screen.
     */
    private final int PAY_PAGE = 531;
    @Override
    protected void dismissProgressDialog() {
        if(pro != null){
            pro.dismiss();
        }
    }
    @Override
    protected void onViewClicked2(View v) {

    }
    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }
    @Override
    protected String getToken() {
        // Token comes from the "user_id" preferences in private mode and is null if never stored;
        // callers encrypt it with CAVPHandler before sending.
        SharedPreferences sP = getSharedPreferences("user_id", 0);
        String token = sP.getString("token", null);
        return token;
    }
    @Override
    protected String getLoginUserId() {
        // Same preferences file as the token; the uid is sent as "p_id" in both requests.
        SharedPreferences sP = getSharedPreferences("user_id", 0);
        String uId = sP.getString("uid", null);
        return uId;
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
        // The extras must be read before RequestDriverInfo runs at the end of initView, because
        // the request sends them.
        info_order=this.getIntent().getStringExtra("info_order");
        typeNum=this.getIntent().getStringExtra("typenum");
        ib_back=(ImageButton)findViewById(R.id.ib_back);
        tv_phone=(TextView)findViewById(R.id.tv_phone);

        ib_back.setOnClickListener(this);
        tv_phone.setOnClickListener(this);

        iv_driver_header=(ImageView)findViewById(R.id.iv_driver_header);
        tv_driver_name=(TextView)findViewById(R.id.tv_driver_name);
        tv_driver_plate=(TextView) findViewById(R.id.tv_driver_plate);
        tv_driver_number=(TextView) findViewById(R.id.tv_driver_number);
        rb_driver_showRating=(RatingBar)findViewById(R.id.rb_driver_showRating);
        tv_driver_order=(TextView)findViewById(R.id.tv_driver_order);
        iv_driver_phone=(ImageView)findViewById(R.id.iv_driver_phone);

        iv_driver_phone.setOnClickListener(this);

        btn_verifypay=(Button)findViewById(R.id.btn_verifypay);
        btn_verifypay.setOnClickListener(this);

        // Runs after every view is bound, so the callback can write into non-null fields.
        RequestDriverInfo();

    }
    /**
     * 请求司机信息
     */
    private void RequestDriverInfo() {

        showProgressDialog();
        //id 订单id
        //typenum 订单类型
        //p_id 使用者id
        //token 令牌
        AjaxParams params=new AjaxParams();
        params.put("id", info_order);
        params.put("typenum", typeNum);
        params.put("p_id", getLoginUserId());
        params.put("token",CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        // On failure only the dialog is closed, with no message, so the driver fields keep their
        // layout text.
        httpPostRepeatedly("https://api.example/xxxs/index.php/Sectionpa/index/triplistsMsg", params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgressDialog();
            }


            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgressDialog();
                // A null body ends quietly after the dialog is dismissed.
                if (t==null) {
                    return;
                }
                try {
                    JSONObject json=new JSONObject(t);
                    // A missing "ret", "data", "driverInfo" or any driver key throws and falls
                    // into the catch below, which shows the server-error toast; "data" is read as
                    // text and parsed again as an object.
                    String ret=json.getString("ret");
                    final String data=json.getString("data");
                    JSONObject json_data=new JSONObject(data);
                    JSONObject json_DriverInfo=json_data.getJSONObject("driverInfo");
                    final String phone=json_DriverInfo.getString("phone");//司机号码
                    final String name=json_DriverInfo.getString("name");//司机名字
                    final String carName=json_DriverInfo.getString("carName");//车辆类型
                    final String oc=json_DriverInfo.getString("oc");//接单数量
                    final String haopin=json_DriverInfo.getString("haopin");//司机星级
                    final String license_plate=json_DriverInfo.getString("license_plate");//车牌号
                    // View updates are posted with runOnUiThread so the text and rating are set on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DriverInfo(name,license_plate,phone,haopin,oc);
                        }
                    });
                    String msg=json.getString("msg");
                } catch (Exception e) {
                    toastHint();
                }
            }
        });
    }
    /**
     * Fills the driver card; the order count gets the "单" suffix, so an oc of "12" shows as "12单".
     * haopin must be an integer string or empty, with empty meaning progress 0.
     */
    public void DriverInfo(String name, String license_plate,
                           String phone, String haopin, String oc) {
        tv_driver_name.setText(name);
        tv_driver_plate.setText(license_plate);
        tv_driver_number.setText(phone);
        tv_driver_order.setText(oc+"单");
        if (!haopin.equals("")) {
            rb_driver_showRating.setProgress(Integer.parseInt(haopin));
        }else {
            rb_driver_showRating.setProgress(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notpayinfo;
    }
    @Override
    protected void showProgressDialog() {
        if(pro != null){
            pro.show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the PAY_PAGE request with result code 1222 finishes this screen; everything is
        // still passed to the superclass.
        if (requestCode == PAY_PAGE) {
            if (resultCode == 1222) {
                finishCurrentActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Replaced in the two call branches; the pay and back branches leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_verifypay:
                // Payment is only attempted with a non-empty order id.
                if (info_order!=null && !info_order.equals("")) {
                    toPayFee(info_order);
                }
                break;
            case R.id.ib_back:
                finishCurrentActivity();
                break;
            case R.id.tv_phone://拨打客服电话
                // ACTION_CALL dials at once rather than opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-00000"));
                startActivity(intent);
                break;
            case R.id.iv_driver_phone://联系司机
                // Dials whatever tv_driver_number shows, so before driver info arrives it uses the
                // layout's text.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_driver_number.getText().toString()));
                startActivity(intent);
                break;

        }
    }
    /**
     * 调用付款接口
     * @param or_id 订单id
     */
    private void toPayFee(String or_id) {

        // Offline, the method returns without a request or any message.
        boolean isNetConnected =NetWorkDealWith.getInstance(this).isNetWork();
        if (!isNetConnected) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("p_id", getLoginUserId());
        params.put("token",CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("or_id", or_id);
        // Appending "" turns the city code into the string value the parameters need.
        params.put("cityid", MyApplication.cityAdministrativeCode+"");// 城市ID
        httpPost("https://api.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3",params , callBackToPay);

    }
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
        public void onSuccess(final String response) {
            super.onSuccess(response);
            // Runs the result handling on the main looper so the toast, setResult and finish
            // happen on the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(response == null){
                        showToast(getString(R.string.error_info_data));
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.getInt("ret");
                        // Any ret other than 200, or an empty inner value, leaves the screen open
                        // with no message.
                        if(ret == 200){
                            // The payment payload is two levels deep: the response's "data", then
                            // "data" inside that.
                            String dataJson = JSONAnalysis.getInstance().getJsonObjectData(response,"data");
                            String data = JSONAnalysis.getInstance().getJsonObjectData(dataJson,"data");
                            if(data != null && !data.equals("")){

                                Intent resultData = new Intent();
                                resultData.putExtra("toPayFeeResult", data);
                                // The caller receives result code 13108 with the payload under
                                // "toPayFeeResult".
                                setResult(13108, resultData);
                                finishCurrentActivity();
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, for example when the body is not JSON
                        // or has no integer "ret".
                        e.printStackTrace();
                        showToast(getString(R.string.error_info_data));
                    }
                }
            });

        }
    };
    public static final int TO_PAY_FEE_REQUST = 8738;
    public static final int TO_PAY_FEE_RESULT = 8739;
    /**
     * Posts the fixed "服务器异常" toast on the UI thread; RequestDriverInfo uses it when parsing the
     * driver info fails.
     */
    public void toastHint() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TriprecornotPaidActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
