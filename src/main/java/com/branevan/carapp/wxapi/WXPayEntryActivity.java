/*
 * Shows the amount, balance and discounts for the payment mode given in the "enter" extra, and
 * starts the payment the user picks. initVariables chooses the mode and reads that mode's data:
 * fares come from the onCarCall bundle or the order-record prefs, the other modes from their own
 * intent extras. initView relies on those fields to fill the screen and preselect a discount, and
 * initData may fetch missing fare data from the server. Balance payments use their own request; a
 * WeChat result arriving in onResp is confirmed with the server. Both paths end in onPaid, which
 * hands over to handlePaySuccess and then closes the page or opens the rental web page.
 */
package com.branevan.carapp.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.PayActivity;
import com.dralelia.android.activity.TopUpSucceedActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CarRentalPayBean;
import com.dralelia.model.entity.InvoiceInfoBean;
import com.dralelia.model.entity.TopUpBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面. "enter": 0 车费, 1 充值, 2 电子发票, 3 违约赔偿金, 4 预售(租车)网页, 5 个人租车.
 * WeChat hands its pay result to this class (the name is fixed by the WeChat SDK).
 */
public class WXPayEntryActivity extends PayActivity {

    // 订单状态与叫车中标记 (read by CallCountdown)
    int orderState;
    /**
     * True only for fare payments: set from the mode in initVariables and cleared by onPaid and
     * onDestroy. orderState is 1 when the record marks the passenger as on board, otherwise 0.
     */
    boolean callingCar;

    // 支付方式, as PaySucceedActivity shows them: 0 支付宝, 1 微信, 2 银联, other 余额
    private static final int PAY_MODE_WECHAT = 1;
    /**
     * Mode 3 falls in the "other" case that is shown as balance; the WeChat mode also makes onPaid
     * convert the amount to fen.
     */
    private static final int PAY_MODE_BALANCE = 3;

    /**
     * Kept as a string because it is compared with the ENTER_MODE constants and sent as isTopUp;
     * getPayType parses it, and initVariables accepts only a single digit 0–5 from the intent.
     */
    private String enter = ENTER_MODE_FARE;
    /**
     * Read from the intent in fare mode only. A free ride takes its order id and car name from
     * extras, and it can always be left with back.
     */
    private boolean freeCar;
    private boolean carPoolType;
    private String payOrderId;
    /**
     * Money values stay strings, as they arrived from the intent, prefs or server, and are parsed
     * with Utils.parseDouble only when used in a calculation.
     */
    private String amount;
    private String balance;
    private String giveMoney;
    private String detail;
    private String topUpGift;

    // 代金券 (isVouchers 1) and 优惠券 list likemoney (isVouchers 2)
    private String couponsNum;
    private String couponsVersion;
    /**
     * Each entry is {id, money, name}; the rental coupon has an empty name.
     */
    private final List<String[]> kimsList = new ArrayList<>();
    /**
     * 0 means no discount, 1 the voucher worth couponsNum, 2 the coupon kimsId; the value is sent
     * as the isCoupons and isKims flags.
     */
    private int isVouchers = 0;
    private String kimsId;
    /**
     * Subtracted from amount in dueMoney; it is "0" whenever isVouchers is 0.
     */
    private String discount = "0";

    private TextView tvTitle, tvAmount, tvDue, tvDetail, tvCoupon, tvBalance;
    private View backView, couponView, balanceBtn, wechatBtn, alipayBtn, unionBtn;

    @Override
    protected int getPayType() {
        // Also used as the index into the pay_enter_title array.
        return Integer.parseInt(enter);
    }

    @Override
    protected String getTopUpZs() {
        if (TextUtils.isEmpty(topUpGift)) {
            return "0";
        }
        // The int cast truncates the gift, so "20.8" is reported as "20"; a missing gift gives
        // "0".
        return String.valueOf((int) Utils.parseDouble(topUpGift));
    }

    @Override
    protected String getKimsContent() {
        return discount;
    }

    @Override
    public void doStartUnionPayPlugin(Activity payActivity, String tn, String mode) {
        // 银联支付控件不在本机: the trade number is kept, nothing is paid
        showToast(getString(R.string.pay_union_not_installed));
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 微信返回后以服务器的订单状态为准
        requestConfirm();
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_pay_entry;
    }

    @Override
    protected void initVariables() {
        String mode = getIntent().getStringExtra(ENTER_MODE);
        // A missing or unknown mode keeps the fare default.
        if (mode != null && mode.matches("[0-5]")) {
            enter = mode;
        }
        initWeChat();
        if (enter.equals(ENTER_MODE_FARE)) {
            readFare();
        } else if (enter.equals(ENTER_MODE_TOP_UP)) {
            TopUpBean topUp = (TopUpBean) getIntent().getSerializableExtra(TOP_UP_PARA_MSG);
            // A TopUpBean wins; without one, the plain money and giveMoneyTopUp extras are used
            // and detail stays empty.
            if (topUp != null) {
                amount = topUp.getMoney();
                topUpGift = topUp.getGift();
                detail = topUp.getTxt();
            } else {
                amount = getIntent().getStringExtra("money");
                topUpGift = getIntent().getStringExtra("giveMoneyTopUp");
            }
        } else if (enter.equals(ENTER_MODE_INVOICE)) {
            InvoiceInfoBean invoice = (InvoiceInfoBean) getIntent().getSerializableExtra(INVOICE_PARA_MSG);
            if (invoice != null) {
                payOrderId = invoice.getId();
                amount = invoice.getMoney();
                balance = invoice.getBalance();
                giveMoney = invoice.getGivemon();
                detail = invoice.getMessage();
            }
        } else if (enter.equals(ENTER_MODE_LIQUIDATED_DAMAGES)) {
            payOrderId = getIntent().getStringExtra("ldamagesID");
            amount = getIntent().getStringExtra("ldamount");
            balance = getIntent().getStringExtra("ldbalance");
            giveMoney = getIntent().getStringExtra("ldgivemoney");
        } else if (enter.equals(ENTER_MODE_CAR_RENTAL)) {
            CarRentalPayBean rental = (CarRentalPayBean) getIntent().getSerializableExtra(CAR_RENTAL_PARA_MSG);
            if (rental != null) {
                payOrderId = rental.getDdh_number();
                amount = rental.getAmount();
                balance = rental.getBalance();
                giveMoney = rental.getGivemon();
                // The rental's single coupon is listed only when it has an id and a positive
                // denomination, so initView can preselect it as a coupon.
                if (!TextUtils.isEmpty(rental.getCid()) && Utils.parseDouble(rental.getDenomination()) > 0) {
                    kimsList.add(new String[]{rental.getCid(), rental.getDenomination(), ""});
                }
            }
        }
        callingCar = enter.equals(ENTER_MODE_FARE);
    }

    // 车费: the "onCarCall" bundle (free ride: the extras themselves), else the "orRecord" record
    private void readFare() {
        freeCar = getIntent().getBooleanExtra("freeCar", false);
        carPoolType = getIntent().getBooleanExtra("carPoolType", false);
        Bundle bundle = getIntent().getBundleExtra(Constant.ON_CAR_CALL);
        // A free ride carries no onCarCall bundle, so its values are read straight from the intent
        // extras.
        if (bundle == null && freeCar) {
            bundle = getIntent().getExtras();
        }
        // Every value prefers the bundle and falls back to these prefs.
        SharedPreferences sp = getSharedPreferences(Constant.ORDER_RECORD, 0);
        amount = pick(bundle, sp, Constant.AMOUNT_MONEY);
        balance = pick(bundle, sp, Constant.BALANCE_NUM);
        giveMoney = pick(bundle, sp, Constant.GIVE_MONEY);
        couponsNum = pick(bundle, sp, Constant.COUPONS_NUM);
        couponsVersion = pick(bundle, sp, Constant.COUPONS_VERSION);
        readKimsList(pick(bundle, sp, Constant.KIMS_SECURITIES));
        detail = fareDetail(bundle, sp);

        if (freeCar) {
            payOrderId = getIntent().getStringExtra("or_id");
            carName = getIntent().getStringExtra("carName");
        } else {
            payOrderId = getOrderId();
            String record = sp.getString("orderReRecord", null);
            // With no stored record, the driverInfo extra is parsed in the same way.
            if (record == null) {
                record = getIntent().getStringExtra("driverInfo");
            }
            // The record's oid is used only when getOrderId returns null.
            if (payOrderId == null && record != null) {
                payOrderId = JSONAnalysis.getInstance().getJsonObjectData(record, "oid");
            }
            // carName is read from the record's nested "date" object.
            String date = JSONAnalysis.getInstance().getJsonObjectData(record, "date");
            carName = JSONAnalysis.getInstance().getJsonObjectData(date, "carName");
        }
        orderState = sp.getBoolean("orderIsGetOn", false) ? 1 : 0;
    }

    private String pick(Bundle bundle, SharedPreferences sp, String key) {
        // The bundle wins over prefs. A key missing from both gives null; for example, a missing
        // amount stays null, and initData then asks the server.
        String value = bundle == null ? null : bundle.getString(key);
        return value != null ? value : sp.getString(key, null);
    }

    // 计价明细: 里程、时长、小费、高峰加价
    private String fareDetail(Bundle bundle, SharedPreferences sp) {
        StringBuilder sb = new StringBuilder();
        String length = pick(bundle, sp, Constant.SPECIAL_CAR_DISTANCE_BILL);
        String lengthMoney = pick(bundle, sp, Constant.SPECIAL_CAR_DISTANCE_BILL_MONEY);
        String time = pick(bundle, sp, Constant.SPECIAL_CAR_OTIME_BILL);
        String timeMoney = pick(bundle, sp, Constant.SPECIAL_CAR_OTIME_BILL_MONEY);
        String tip = pick(bundle, sp, Constant.TIP_DATA);
        // Each line is added only when its value is present; the tip line also needs a tip above
        // zero.
        if (!TextUtils.isEmpty(length)) {
            sb.append(getString(R.string.pay_detail_length, length, nonNull(lengthMoney))).append('\n');
        }
        if (!TextUtils.isEmpty(time)) {
            sb.append(getString(R.string.pay_detail_time, time, nonNull(timeMoney))).append('\n');
        }
        if (!TextUtils.isEmpty(tip) && Utils.parseDouble(tip) > 0) {
            sb.append(getString(R.string.pay_detail_tip, tip)).append('\n');
        }
        // Read as a float from the bundle when it holds the key, otherwise from prefs, where the
        // default is 0.
        float price = bundle != null && bundle.containsKey(Constant.PRICE_WAY)
                ? bundle.getFloat(Constant.PRICE_WAY) : sp.getFloat(Constant.PRICE_WAY, 0f);
        if (price > 0) {
            sb.append(getString(R.string.pay_detail_high_price, String.valueOf(price))).append('\n');
        }
        // trim drops the last newline, and an empty result makes showValues hide the detail view.
        return sb.toString().trim();
    }

    // likemoney: [{id, money, name, ...}]
    private void readKimsList(String likemoney) {
        // Cleared first, so a server reply replaces the list instead of adding to it.
        kimsList.clear();
        // Input that does not start with '[' is ignored. If parsing fails part way, the entries
        // read before the error stay in the list.
        if (TextUtils.isEmpty(likemoney) || !likemoney.trim().startsWith("[")) {
            return;
        }
        try {
            JSONArray array = new JSONArray(likemoney);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                kimsList.add(new String[]{o.optString("id"), o.optString("money"), o.optString("name")});
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // In rental web-page mode the page is opened instead of loading pay data.
        if (enter.equals("4")) {
            // 租车预售网页
            openWebPage();
            return;
        }
        // The server is asked only for a fare that got no amount from the bundle or prefs but has
        // a known order id.
        if (enter.equals(ENTER_MODE_FARE) && TextUtils.isEmpty(amount) && payOrderId != null) {
            requestPayInit();
        }
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        backView = findViewById(R.id.mBackLayout);
        tvAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvDue = (TextView) findViewById(R.id.tv_pay_due);
        tvDetail = (TextView) findViewById(R.id.tv_pay_detail);
        couponView = findViewById(R.id.rl_pay_coupon);
        tvCoupon = (TextView) findViewById(R.id.tv_pay_coupon);
        tvBalance = (TextView) findViewById(R.id.tv_pay_balance);
        balanceBtn = findViewById(R.id.tv_balance_btn);
        wechatBtn = findViewById(R.id.tv_wechat_btn);
        alipayBtn = findViewById(R.id.tv_alipay_btn);
        unionBtn = findViewById(R.id.tv_union_btn);

        String[] titles = getResources().getStringArray(R.array.pay_enter_title);
        // Indexed by the mode digit, so the array needs an entry for each of modes 0 to 5.
        tvTitle.setText(titles[getPayType()]);
        // 充值不能用余额; 租车只有余额和微信
        boolean withBalance = !enter.equals(ENTER_MODE_TOP_UP);
        balanceBtn.setVisibility(withBalance ? View.VISIBLE : View.GONE);
        tvBalance.setVisibility(withBalance ? View.VISIBLE : View.GONE);
        // Rental offers only balance and WeChat, so the Alipay and UnionPay buttons are hidden.
        boolean rental = enter.equals(ENTER_MODE_CAR_RENTAL);
        alipayBtn.setVisibility(rental ? View.GONE : View.VISIBLE);
        unionBtn.setVisibility(rental ? View.GONE : View.VISIBLE);
        // 默认使用代金券, 否则第一张优惠券
        if (Utils.parseDouble(couponsNum) > 0) {
            chooseDiscount(1, null, couponsNum);
        } else if (!kimsList.isEmpty()) {
            chooseDiscount(2, kimsList.get(0)[0], kimsList.get(0)[1]);
        }
        showValues();
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(noDoubleClickListener);
        couponView.setOnClickListener(noDoubleClickListener);
        balanceBtn.setOnClickListener(noDoubleClickListener);
        wechatBtn.setOnClickListener(noDoubleClickListener);
        alipayBtn.setOnClickListener(noDoubleClickListener);
        unionBtn.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Rebuilds every field from the current state, so it is called after any change to the
     * discount or to the data.
     */
    private void showValues() {
        tvAmount.setText(nonNull(amount) + getString(R.string.tv_yuan_unit));
        tvDue.setText(getString(R.string.pay_due, dueMoney()));
        tvDetail.setText(nonNull(detail));
        tvDetail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        tvBalance.setText(getString(R.string.pay_balance, Utils.keepTwoDecimal(Utils.parseDouble(balance)),
                Utils.keepTwoDecimal(Utils.parseDouble(giveMoney))));
        // The coupon row appears only when a voucher or at least one coupon exists.
        boolean hasDiscount = Utils.parseDouble(couponsNum) > 0 || !kimsList.isEmpty();
        couponView.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        if (isVouchers == 0) {
            tvCoupon.setText(getString(R.string.pay_coupon_none));
        } else {
            tvCoupon.setText(getString(R.string.pay_coupon_used, discount));
        }
    }

    private void chooseDiscount(int vouchers, String id, String money) {
        isVouchers = vouchers;
        kimsId = id;
        // Choosing none forces "0" whatever money was passed; choosing a voucher clears kimsId.
        discount = vouchers == 0 ? "0" : nonNull(money);
    }

    // 应付金额 = 订单金额 - 优惠, 不小于 0
    private String dueMoney() {
        double due = Arith.sub(Utils.parseDouble(amount), Utils.parseDouble(discount));
        // Clamped at zero before formatting: amount 30 with discount 35 is due 0.
        return Utils.keepTwoDecimal(due < 0 ? 0 : due);
    }

    private void showCouponChoice() {
        final List<String[]> choices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Index 0 is "none" (a null entry), a voucher entry has a null id, and the rest are
        // kimsList items, so the clicked index maps straight to one choice.
        choices.add(null);
        names.add(getString(R.string.pay_coupon_none));
        if (Utils.parseDouble(couponsNum) > 0) {
            choices.add(new String[]{null, couponsNum, getString(R.string.pay_coupon_voucher)});
            names.add(getString(R.string.pay_coupon_voucher) + " " + couponsNum + getString(R.string.tv_yuan_unit));
        }
        for (String[] kims : kimsList) {
            choices.add(kims);
            names.add(kims[2] + " " + kims[1] + getString(R.string.tv_yuan_unit));
        }
        new AlertDialog.Builder(this)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] choice = choices.get(which);
                        if (choice == null) {
                            chooseDiscount(0, null, null);
                        } else if (choice[0] == null) {
                            chooseDiscount(1, null, choice[1]);
                        } else {
                            chooseDiscount(2, choice[0], choice[1]);
                        }
                        showValues();
                    }
                }).show();
    }

    @Override
    protected void onViewClicked2(View view) {
        int id = view.getId();
        if (id == R.id.mBackLayout) {
            goBack();
        } else if (id == R.id.rl_pay_coupon) {
            showCouponChoice();
        } else if (id == R.id.tv_balance_btn) {
            payByBalance();
        } else if (id == R.id.tv_wechat_btn) {
            payByWeChat(payOrderId, tvAmount, isVouchers, couponsVersion, kimsId, discount);
        } else if (id == R.id.tv_alipay_btn) {
            // Fare mode uses the fare-specific Alipay and UnionPay calls; other modes pay
            // dueMoney() under the screen title, with the mode digit as the pay type.
            if (enter.equals(ENTER_MODE_FARE)) {
                payByAlipay(tvAmount, isVouchers, couponsVersion, kimsId, discount);
            } else {
                payOrderByAlipay(dueMoney(), tvTitle.getText().toString(), getPayType(), null, payOrderId);
            }
        } else if (id == R.id.tv_union_btn) {
            if (enter.equals(ENTER_MODE_FARE)) {
                payByUnionPay(tvAmount, isVouchers, couponsVersion, kimsId, discount);
            } else {
                payOrderByUnionPay(dueMoney(), tvTitle.getText().toString(), getPayType(), null, payOrderId);
            }
        }
    }

    // 余额支付
    private void payByBalance() {
        // Returns when isNetWork is false.
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        String due = dueMoney();
        // Needs both an amount and an order id, so a fare whose server data has not arrived cannot
        // be paid from the balance.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(payOrderId)) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        }
        // Balance plus gift money must cover the due amount: balance 10 and gift 5 against a due
        // of 16 are refused, while a due of 15 goes ahead.
        if (Arith.add(Utils.parseDouble(balance), Utils.parseDouble(giveMoney)) < Utils.parseDouble(due)) {
            showToast(getString(R.string.pay_balance_short));
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("p_id", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("or_id", payOrderId);
        params.put("money", due);
        // isTopUp carries the mode digit for every mode, not only for top-ups.
        params.put("isTopUp", enter);
        params.put("isCoupons", isVouchers == 1 ? "1" : "0");
        params.put("coupons_version", nonNull(couponsVersion));
        params.put("isKims", isVouchers == 2 ? "1" : "0");
        params.put("kims_id", nonNull(kimsId));
        showProgressDialog();
        httpPost(Constant.S_GO_BALANCE_URL, params, balanceCallBack);
    }

    /**
     * The progress dialog is dismissed on both outcomes; status 200 means the order is paid, and
     * any msg from the server is shown either way.
     */
    private AjaxCallBack<String> balanceCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();
            if (t == null) {
                return;
            }
            String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
            if (JSONAnalysis.getInstance().getStatusRet(t) == 200) {
                // The due amount is worked out again when the reply arrives.
                onPaid(dueMoney(), PAY_MODE_BALANCE);
            }
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    };

    // 支付完成
    private void onPaid(String money, int payMode) {
        // When tryMarkSuccess returns true, onPaid does nothing more.
        if (tryMarkSuccess()) {
            return;
        }
        callingCar = false;
        if (payMode == PAY_MODE_WECHAT) {
            // 微信金额以分计
            money = String.valueOf((int) Arith.mul(Utils.parseDouble(money), 100));
        }
        handlePaySuccess(freeCar, false, money, null, getTopUpZs(), discount, payMode);
        if (enter.equals(ENTER_MODE_CAR_RENTAL)) {
            openWebPage();
        } else if (enter.equals(ENTER_MODE_FARE) && !isFinishing()) {
            // handlePaySuccess stops when the order record is already gone
            setResult(160);
            finishCurrentActivity();
        }
    }

    // 第三方支付后向服务器确认订单是否已付
    private void requestConfirm() {
        // Without an order id nothing is asked. A reply whose status is not "1" shows the WeChat
        // failure text; a null reply shows nothing.
        if (TextUtils.isEmpty(payOrderId)) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("uid", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("or_id", payOrderId);
        httpPost(Constant.PAY_CONFIRM_STATUS_URL_V4, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (t != null && "1".equals(JSONAnalysis.getInstance().getjsonStatus(t))) {
                    // Counted as a WeChat payment, so onPaid passes the amount in fen.
                    onPaid(dueMoney(), PAY_MODE_WECHAT);
                } else if (t != null) {
                    showToast(getString(R.string.weixin_pay_fail));
                }
            }
        });
    }

    // 只有订单记录时, 取该订单的余额和优惠信息
    private void requestPayInit() {
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("uid", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("or_id", payOrderId);
        httpPost(Constant.TO_PAY_FEE_V4, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Without status "1", the screen keeps the values it already shows.
                if (t == null || !"1".equals(JSONAnalysis.getInstance().getjsonStatus(t))) {
                    return;
                }
                JSONAnalysis json = JSONAnalysis.getInstance();
                balance = json.getJsonObjectData(t, "balance");
                giveMoney = json.getJsonObjectData(t, "givemoney");
                couponsNum = json.getJsonObjectData(t, "coupons");
                couponsVersion = json.getJsonObjectData(t, "coupons_version");
                readKimsList(json.getJsonObjectData(t, "likemoney"));
                String money = json.getJsonObjectData(t, "money");
                // The server's money replaces amount only when the server sends one.
                if (!TextUtils.isEmpty(money)) {
                    amount = money;
                }
                if (Utils.parseDouble(couponsNum) > 0) {
                    chooseDiscount(1, null, couponsNum);
                } else if (!kimsList.isEmpty()) {
                    chooseDiscount(2, kimsList.get(0)[0], kimsList.get(0)[1]);
                }
                showValues();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == topUpRequestCode) {
            // 充值成功页关闭后回到网页
            setResult(160);
            finishCurrentActivity();
        }
    }

    // 车费未付时不能离开
    private void goBack() {
        SharedPreferences sp = getSharedPreferences(Constant.ORDER_RECORD, 0);
        // Leaving is blocked only for a normal fare (not free, not carpool) whose order record
        // exists and whose passenger is marked as on board.
        if (enter.equals(ENTER_MODE_FARE) && !freeCar && !carPoolType
                && sp.getString("orderReRecord", null) != null && sp.getBoolean("orderIsGetOn", false)) {
            showToast(getString(R.string.pay_fare_first));
            return;
        }
        finishCurrentActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true keeps the default back handling from finishing the page past that
            // check.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        callingCar = false;
        super.onDestroy();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Holds the activity so run() can read its package-private orderState and callingCar fields;
     * onPaid and onDestroy clear callingCar.
     */
    static class CallCountdown implements Runnable {
       WXPayEntryActivity activity;
       
       CallCountdown(WXPayEntryActivity activity) {
          this.activity = activity;
       }

       @Override
       public void run() {
          while(this.activity.orderState != 342 && this.activity.callingCar) {
             String text = "????????????<font color='#FFAC1E'>05</font>??<font color='#FFAC1E'>" + "0" + 0 + "</font>???????";
          }
       }
    }
}
