/*
 * Payment screen for an order. It reads the driver's name and plate from the driverInfo JSON
 * extra, shows them, and lets the passenger pay cash for the amount shown in the money field. For
 * order type "1" it registers two app receivers. One takes server order messages and, for status
 * "12" on this order, writes the fare into the money field; the other shows toasts when a WeChat
 * payment fails or is cancelled. The current order is kept in the "orRecord" preferences: a paid
 * reply clears it and closes with result 160, and a "-1" reply also clears the stored login first.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class PayBillActivity extends PayActivity {
    /**
     * etInputMoney is a TextView whose text is the fare followed by the yuan unit, written by
     * handleCountPrice; requestCashPayment strips the unit again before sending the amount.
     */
    private TextView tvTitle, tvRight, tvLpNumber, tvDriverName, etInputMoney, tvAlipayBtn, tvWechatBtn, tvCashBtn;
    /**
     * result keeps the last non-empty order message received by messageReceiver.
     */
    private String plateNumbers, driverName, result;

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

    }

    @Override
    protected int getPayType() {
        return 0;
    }

    @Override
    protected String getToken() {
        // Reads the "token" key from the "user_id" preferences; returns null if none is stored.
        return getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("token", null);
    }

    @Override
    protected String getKimsContent() {
        return null;
    }

    @Override
    protected String getLoginUserId() {
        // Reads the "uid" key from the same "user_id" preferences that exitLogin clears.
        return getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
    }

    @Override
    protected String getTopUpZs() {
        return null;
    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.iv_driver_phone:
                Toast.makeText(this, "\u951f\u65a4\u62f7" + plateNumbers + "\u951f\u65a4\u62f7\u7f01\u5e2e\u62f7\u951f\ufffd", Toast.LENGTH_SHORT).show();
                break;
            // The right header button starts the cash payment; tvCashBtn is hidden in initView, so
            // this is the only route to requestCashPayment.
            case R.id.tv_btn_right:
                //现金支付
                requestCashPayment();
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // handleCountPrice later compares incoming messages against the inherited orderId.
        getOrderId();
        initWeChat();
        String driverInfo = getIntent().getStringExtra("driverInfo");
        // Expects a JSON object whose "date" member is itself a JSON string holding "name" and
        // "license_plate". A missing or malformed extra, including null, is caught here and leaves
        // both fields null, which setText then shows as an empty label.
        try {
            JSONObject jsonObject = new JSONObject(driverInfo);
            String date = jsonObject.getString("date");
            JSONObject jsonObjectDate = new JSONObject(date);
            driverName = jsonObjectDate.getString("name");
            plateNumbers = jsonObjectDate.getString("license_plate");
        } catch (Exception e) {
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tvAlipayBtn.setOnClickListener(noDoubleClickListener);
        tvWechatBtn.setOnClickListener(noDoubleClickListener);
        tvCashBtn.setOnClickListener(noDoubleClickListener);
        tvRight.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        tvRight = (TextView) findViewById(R.id.tv_btn_right);
        tvLpNumber = (TextView) findViewById(R.id.tv_lp_number);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        etInputMoney = (TextView) findViewById(R.id.et_input_money);
        tvAlipayBtn = (TextView) findViewById(R.id.tv_alipay_btn);
        tvWechatBtn = (TextView) findViewById(R.id.tv_wechat_btn);
        tvCashBtn = (TextView) findViewById(R.id.tv_cash_btn);

        //设置标题
        tvTitle.setText(getString(R.string.tv_title_pay));
        //设置右边按钮
        tvCashBtn.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);

        //设置文本值
        setText(tvLpNumber, "", plateNumbers, "");
        setText(tvDriverName, "", driverName, "");


        // Only order type "1" registers the fare and payment-status receivers; type "0" and every
        // other value register nothing.
        String orType = getOrderType();
        if (orType != null && !orType.equals("")) {
            if (orType.equals("1")) {
                registerBoradcastReceiver();
            } else if (orType.equals("0")) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_bill;
    }

    //注册广播
    private void registerBoradcastReceiver() {
        //注册广播accept single
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.category.MessageReceiver");
        // Priority 1000 puts this receiver near the front when the broadcast is delivered in
        // order.
        filter.setPriority(1000);
        MyApplication.getInstance().registerAppReceiver(messageReceiver, filter);

        //注册广播payStatus
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.intent.category.MessageHint");
        filter1.setPriority(1000);
        MyApplication.getInstance().registerAppReceiver(messageReceiver1, filter1);
    }

    @Override
    protected void onDestroy() {
        // The receivers are registered only for order type "1". For other types the unregister
        // calls fail, and the catch keeps that from stopping super.onDestroy.
        try {
            MyApplication.getInstance().unregisterReceiver(messageReceiver);
            MyApplication.getInstance().unregisterReceiver(messageReceiver1);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips super, so the framework's default back handling does not run. The screen
        // closes only when there is no stored order or the order is not marked as boarded;
        // otherwise back does nothing and the passenger stays on the payment screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPreferences settings = getSharedPreferences("orRecord", Context.MODE_PRIVATE);
                String orderReRecord = settings.getString("orderReRecord", null);
                boolean orderIsGetOn = settings.getBoolean("orderIsGetOn", false);
                if (orderReRecord == null || !orderIsGetOn) {
                    finishCurrentActivity();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestCashPayment() {
        // Returns without any message when offline, when no user id is stored, or when no order
        // record is stored.
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        final String currentUid = getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
        if (currentUid == null || currentUid.equals("")) {
            return;
        }
        final SharedPreferences requestPayBillRecord = getSharedPreferences("orRecord", Context.MODE_PRIVATE);
        final String orderReRecord = requestPayBillRecord.getString("orderReRecord", null);
        if (orderReRecord == null || orderReRecord.equals("")) {
            return;
        }
        // Removes the unit text and trims, so a label reading "25.5" followed by the unit sends
        // "25.5".
        String money = etInputMoney.getText().toString().replace(getString(R.string.tv_yuan_unit), "").trim();
        final String token = getToken();
        // or_id is the "oid" field of the stored order record JSON.
        String or_id = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "oid");
        AjaxParams params = new AjaxParams();
        params.put("or_id", or_id);
        params.put("money", money);
        if (currentUid != null && !currentUid.equals("")) {
            params.put("uid", currentUid);
        }
        if (token != null && !token.equals("")) {
            // The token is sent through CAVPHandler's encryptionAlgorithm rather than as stored.
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }
        httpPost("https://api.example/xxxs/index.php/passenger_v_1_2/order/payCash", params, ajaxCallBackCash);
    }

    private AjaxCallBack<String> ajaxCallBackCash = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String strMsg) {
            super.onSuccess(strMsg);
            String status = JSONAnalysis.getInstance().getjsonStatus(strMsg);
            // Status "1" means paid: the order record is cleared, result 160 is set and the screen
            // closes. Status "0" shows the server message and stays open. Status "-1" shows the
            // error and logs out through exitPayPage. Any other status is ignored.
            if (status.equals("1")) {
                setResult(160);
                SharedPreferences.Editor drawAddressRecord = getSharedPreferences("orRecord", Context.MODE_PRIVATE).edit();
                drawAddressRecord.putString("orderReRecord", null);
                drawAddressRecord.putBoolean("orderIsGetOn", false);
                drawAddressRecord.putString("orRecordPar", null);
                // commit writes synchronously, so the cleared record is saved before the screen
                // finishes.
                drawAddressRecord.commit();
                String msg = JSONAnalysis.getInstance().getMessage(strMsg);
                showToast(msg);
                finishCurrentActivity();
            } else if (status.equals("0")) {
                String msg = JSONAnalysis.getInstance().getMessage(strMsg);
                showToast(msg);
            } else if (status.equals("-1")) {
                String msg = JSONAnalysis.getInstance().getError(strMsg);
                showToast(msg);
                exitPayPage();
            }
        }
    };

    /**
     * Clears the stored login first, then resets the order record the same way a successful
     * payment does, and closes with result 160.
     */
    private void exitPayPage() {
        exitLogin();
        setResult(160);
        SharedPreferences orderState = getSharedPreferences("orRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor orderStateEditor = orderState.edit();
        orderStateEditor.putString("orderReRecord", null);
        orderStateEditor.putBoolean("orderIsGetOn", false);
        orderStateEditor.putString("orRecordPar", null);
        orderStateEditor.commit();
        finishCurrentActivity();
    }

    /**
     * Clears the login fields in "user_id", the saved addresses in "getuserInfoAddr" and the order
     * record in "orRecord"; writing null removes each key.
     */
    private void exitLogin() {
        SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString("uid", null);
        editor.putString("us_phone", null);
        editor.putString("us_pwdCK", null);
        editor.putString("nickName", null);
        editor.putString("token", null);
        editor.commit();//提交修改

        SharedPreferences userInfoAddr = getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor userInfoAddrEditor = userInfoAddr.edit();//获取编辑器
        userInfoAddrEditor.putString("homeAddr", null);
        userInfoAddrEditor.putString("workAddr", null);
        userInfoAddrEditor.putString("commonAddr", null);
        userInfoAddrEditor.commit();//提交修改

        SharedPreferences settings = getSharedPreferences("orRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor drawAddressRecord = settings.edit();
        drawAddressRecord.putString("orderReRecord", null);
        drawAddressRecord.putString("orRecordPar", null);
        drawAddressRecord.putBoolean("orderIsGetOn", false);
        drawAddressRecord.commit();
    }

    //获取费用
    private void handleCountPrice(String result) {
        if (orderId == null || orderId.equals("")) {
            return;
        }
        if (result == null || result.equals("")) {
            return;
        }
        String status = JSONAnalysis.getInstance().getjsonStatus(result);
        if (!status.equals("12")) {
            return;
        }
        String data = JSONAnalysis.getInstance().getJsonObjectData(result, "data");
        if (data == null || data.equals("")) {
            return;
        }
        String oid = JSONAnalysis.getInstance().getJsonObjectData(data, "oid");
        String length = JSONAnalysis.getInstance().getJsonObjectData(data, "length");
        String sum = JSONAnalysis.getInstance().getJsonObjectData(data, "sum");

        if (orderId.equals(oid) && etInputMoney != null) {
            if (sum != null && !sum.equals("")) {
                etInputMoney.setText(sum + getString(R.string.tv_yuan_unit));
            }
        }
    }

    //订单生命周期
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.category.MessageReceiver".equals(action)) {
                // The message is kept in result before it is passed to handleCountPrice.
                result = intent.getStringExtra("android.intent.message.me"); //result就是后台传入的消息
                if (result != null && !result.equals("")) {
                    handleCountPrice(result);
                }
            }
        }
    };

    private BroadcastReceiver messageReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This toast is shown for every broadcast delivered here, before the action is
            // checked.
            showToast("BroadCaset");
            String action = intent.getAction();
            if ("android.intent.category.MessageHint".equals(action)) {
                String payStatus = intent.getStringExtra("payStatus"); //payStatus就是后台传入的消息
                // A null, empty or "0" payStatus shows nothing; "-1" shows the failure text and
                // "-2" the cancel text, and any other value is ignored.
                if (payStatus != null && !payStatus.equals("") && !payStatus.equals("0")) {
                    if (payStatus.equals("-1")) {
                        showToast(getString(R.string.weixin_pay_fail));
                    } else if (payStatus.equals("-2")) {
                        showToast(getString(R.string.weixin_pay_cancel));
                    }
                } else {
                    return;
                }
            }
        }
    };

    /**
     * Leaves out null or empty text, so the label shows only the prefix and suffix instead of
     * "null".
     */
    private void setText(TextView tv, String prefix, String text, String suffix) {
        if (text == null || text.equals("")) {
            tv.setText(prefix + suffix);
        } else {
            tv.setText(prefix + text + suffix);
        }
    }

}
