/*
 * Base activity for payment screens: it takes an amount, builds the order payload the server
 * expects, and passes it to one of three payment channels: Alipay, WeChat Pay or UnionPay. Each
 * channel first posts to a server endpoint that signs the order or issues a transaction number.
 * The async callback then launches the payment SDK: Alipay runs on a worker thread and reports
 * back through mHandler, WeChat goes through wxApi.sendReq, and UnionPay goes through the
 * subclass's doStartUnionPayPlugin. An Alipay success passes through tryMarkSuccess and then
 * handlePaySuccess, which branches on getPayType() to show a success screen, clear the cached trip
 * order or open a web page. Trip details such as oid, driver and vehicle type are read from JSON
 * stored in the "orRecord" preferences, and the user id and token from "user_id".
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.info.PayResult;
import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.PaySuccessBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.Util;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent in initWeChat and onNewIntent can
 * deliver WeChat callbacks to this activity. The interface's handler methods are not implemented
 * in this abstract class, so each concrete subclass supplies them, along with getPayType,
 * getTopUpZs, getKimsContent and doStartUnionPayPlugin.
 */
public abstract class PayActivity extends BaseActivity implements
        IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.PayActivity";

    private static final String NOTIFY_URL = "https://pay.service.example/xxxs/index.php/passenger_v_1_3/pay/notifyurl_v3";

    /**
     * Notify address placed in the Alipay order string by getOrderInfo, so the signing server and
     * Alipay know where to send the asynchronous result.
     */
    private static final String GET_NEW_NOTIFY_URL = "https://pay.service.example/xxxs/index.php/sectionpa_v_1/pay/notifyurl";

    /**
     * Notify address placed as notify_url in the WeChat unified-order parameters that
     * genProductArgs builds and signs.
     */
    private static final String GET_NEW_NOTIFY_URL_WEI = "https://pay.service.example/xxxs/index.php/sectionpa_v_1/wxpay/notifyurl";

    // 银联获取交易流水号
    private static final String GET_NEW_TN_URL = "https://pay.service.example/xxx/index.php/Sectionpa_v_1/Upacp/appConsume_v5";

    /**
     * The ENTER_MODE_* values below are the strings convertPayMode returns; the numeric modes 0,
     * 1, 2, 3 and 5 map to the same digits as text.
     */
    public static final String ENTER_MODE = "enter";

    // 充值
    public static final String ENTER_MODE_TOP_UP = "1";

    // 支付车费
    public static final String ENTER_MODE_FARE = "0";

    //电子发票
    public static final String ENTER_MODE_INVOICE = "2";

    // 违约赔偿金
    public static final String ENTER_MODE_LIQUIDATED_DAMAGES = "3";

    //个人租车
    public static final String ENTER_MODE_CAR_RENTAL = "5";

    // 银联支付
    private final String mMode = "00";

    /**
     * ajaxCallBackTN fills these three UnionPay values just before calling doStartUnionPayPlugin,
     * and both UnionPay entry methods reset them to null first, so a subclass reading them
     * afterwards sees only the current attempt's transaction number, amount and reserved data.
     */
    protected String unionTn =null;
    protected String unionAmount = null;
    protected String unionReserved =null;

    /**
     * Cached by getOrderId every time it finds a non-empty oid; it is not cleared when no oid is
     * found, so it can still hold the last order seen.
     */
    protected String orderId = null;
    /**
     * Holds the unified-order XML built in GetPrepayIdTask.doInBackground; payByWeChat resets it
     * to an empty string at the start of each attempt.
     */
    protected String requestXml;

    // 充值数据
    public static final String TOP_UP_PARA_MSG = "topUpParaMsg";
    // 发票数据
    public static final String INVOICE_PARA_MSG = "invoiceParaMsg";
    // 汽车租赁数据
    public static final String CAR_RENTAL_PARA_MSG = "carRentalParaMsg";
    // 充值数据
    private final String TOP_UP_SUCCEED_DATA = "topupData";
    /**
     * Keys of the bundle handed to TopUpSucceedActivity under TOP_UP_SUCCEED_DATA; amount and
     * money both carry payMoney, and the method key carries payMode as text.
     */
    private final String TOP_UP_AMOUNT = "topupAmount";
    private final String TOP_UP_METHOD = "topupMethod";
    private final String TOP_UP_MONEY = "topupMoney";
    private final String TOP_UP_ZS = "topupZS";

    /**
     * Keys of the bundle that handlePaySuccess puts under paySucceedKey for PaySucceedActivity;
     * the cash flag is always written as false here.
     */
    protected final String paySucceedDataCashKey = "paySucceedDataCash";

    protected final String paySucceedKey = "paySucceed";
    protected final String paySucceedLpKey = "paySucceedLp";
    protected final String paySucceedCarNameKey = "paySucceedCarName";
    protected final String paySucceedNameKey = "paySucceedName";
    protected final String paySucceedPhoneKey = "paySucceedPhone";
    protected final String paySucceedMoneyKey = "paySucceedMoney";
    protected final String paySucceedKimssKey = "paySucceedKimss";

    protected final String paySucceedEvaluationKey = "PaySucceedEvaluation";
    protected final String paySucceedOrderCountKey = "PaySucceedOrderCount";
    protected final String paySucceedOrderIdKey = "PaySucceedOrderId";

    protected final String paySucceedKimssContentKey = "paySucceedKimssContent";
    protected final String paySucceedModeKey = "paySucceedMode";
    protected final String paySucceedCarTypeKey = "PaySucceedCarType";
    protected final String paySucceedDriverHeadKey = "paySucceedDriverHead";

    /**
     * Request code used with startActivityForResult when the top-up success screen is opened.
     */
    protected final int topUpRequestCode = 2020;
    protected final int unusedRequestCode = 1112;
    /**
     * Result code set by openWebPage just before the activity finishes, so the caller can tell it
     * left through the web-page path.
     */
    protected final int carRentalResultCode = 1222;

    /**
     * Copied into the success bundle as the car name; it is not assigned in this class, so a
     * subclass sets it before a fare payment succeeds.
     */
    protected String carName;

    /**
     * Fixed-amount state read by genProductArgs only when etMoney is null. isTopUp starts at 1,
     * and payByWeChat resets it to 0 along with title, number and orid.
     */
    private String money;
    private String title;
    private int isTopUp = 1;
    private String number;
    private String orid;
    private String kimsId;
    private int isVouchers;
    private String couponsV;
    private String couponsNum;
    /**
     * Amount input view set by payByAlipay, payByWeChat and payByUnionPay, and cleared by the
     * payOrderBy* methods, which take a fixed amount instead.
     */
    private TextView etMoney;
    /**
     * Last flags passed to handlePaySuccess. The Alipay handler passes them back in, so once a
     * subclass has set them they carry over to later Alipay results.
     */
    private boolean mfreeCar;
    private boolean mTraffic;

    /**
     * What-codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string in obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    // 商户PID
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    private static final String SELLER = "seller@payments.example";

    /**
     * Guarded by tryMarkSuccess. Nothing in this class sets it back to false, so at most one
     * Alipay success per activity instance reaches handlePaySuccess through mHandler.
     */
    private boolean isExeSuccess = false;

    /**
     * Both Alipay entry methods post their order string here as "para" and get back the signed
     * string that PayTask.pay needs.
     */
    private static final String GET_SIGN_URL = "https://pay.service.example/xxxs/index.php/sectionpa/pay/signatures";

    /**
     * Receives the server-signed Alipay order string. The progress dialog is dismissed on both
     * failure and success before anything else happens.
     */
    AjaxCallBack<String> alipaySignCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(final String result) {
            dismissProgressDialog();
            // A null reply stops the flow silently. The specific mismatch reply shows a
            // signature-error toast, and any other non-null reply is treated as the signed order.
            if (result == null) {
                return;
            } else if (result.equals("不匹配或为空")) {
                CustomToast
                        .showToast(getActivityContext(), "签名错误", 1);
                return;
            }
            // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on a new
            // thread. The result is handed back to mHandler instead of touching the UI from that
            // thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) getActivityContext());
                    // 调用支付接口，获取支付结果
                    String alipayResult = alipay.pay(result, true);

                    // The raw result string travels in obj, and handleMessage wraps it in
                    // PayResult to read the status and fields.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = alipayResult;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    };

    /**
     * Created with the no-arg Handler constructor during field initialisation, so it is bound to
     * the looper of the thread that builds the activity, the main thread, and can show toasts and
     * start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回的支付结果
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // tryMarkSuccess returns false only the first time, so a second "9000"
                        // result on the same instance is ignored. total_fee becomes payMoney and
                        // the body field becomes payDesc; kims is null and payMode is 0.
                        if (!tryMarkSuccess()) {
                            handlePaySuccess(mfreeCar,
                                    mTraffic,
                                    payResult.getKeyValue(payResult.getResult(),
                                            "total_fee"),
                                    payResult.getKeyValueBracket(
                                            payResult.getResult(), "body"),
                                    getTopUpZs(),
                                    null, 0);
                        }
                    } else {
                        // Any status other than "9000" and "8000" is reported as a cancellation
                        // toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // “8000”时不提示
                        } else {
                            // 支付失败
                            showToast("支付取消");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToast(""+msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Built from this activity as context when the field is initialised. Because it is final it is
     * never null; registerApp is called on it in initWeChat and in both sendPayReq variants.
     */
    protected final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * A PayReq reused for the WeChat launch; payByWeChat replaces it on every attempt, and
     * sendPayReq or genPayReq fill its fields before sendReq.
     */
    private PayReq req;
    /**
     * Collects the sign strings and prepay id. genAppSign and genPayReq append to it, so it must
     * be created before those run, which initWeChat and payByWeChat do.
     */
    protected StringBuffer debugLog;

    // 获取签名
    private static final String GET_WXPAY_SIGNATURES = "https://pay.service.example/xxxs/index.php/Sectionpa_v_1/Wxpay/signatures";

    /**
     * The last "data" payload returned by the WeChat signing server; it is stored before
     * sendPayReq(data) reads its fields.
     */
    protected String payData = null;

    // 当前支付场景
    protected abstract int getPayType();

    /**
     * Sets up the WeChat request objects and registers the app id. handleIntent lets a WeChat
     * response that arrives in the launching intent reach this activity's IWXAPIEventHandler
     * methods. payByWeChat calls this itself when req or debugLog is still null.
     */
    protected void initWeChat() {

        req = new PayReq();
        debugLog = new StringBuffer();
        payData = new String();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * 标记支付成功
     *
     * @return 如果操作之前已经标记成功，则返回true，否则返回false
     */
    protected synchronized boolean tryMarkSuccess() {
        // A test-and-set done under the instance lock: of two racing callers exactly one reads
        // false and goes on to handle the success.
        boolean paySucceed = isExeSuccess;
        this.isExeSuccess = true;
        return paySucceed;
    }

    /**
     * 打开预售网页
     */

    protected void openWebPage() {
        // Builds the web-page URL from four pieces: the user id followed by a random four-digit
        // number, a double MD532H of user id plus token, the token prefixed by another random
        // four-digit number, and the city administrative code.
        String uid = getLoginUserId();

        // nextInt(9000) gives 0..8999, so adding 1000 always yields four digits, from 1000 up to
        // 9999.
        String randomId1 = String.valueOf(new Random().nextInt(9000) + 1000);

        // MD532H is applied twice to the user id concatenated with the token; for example uid "12"
        // and token "ab" hash "12ab" and then hash that result.
        String en_uid = Utils.MD532H(Utils.MD532H(getLoginUserId() + getToken()));
        String randomId2 = String.valueOf(new Random().nextInt(9000) + 1000);

        String token1 = (randomId2 + getToken());

        Intent intent = new Intent(getActivityContext(), WebActivity.class);
        MyApplication.getInstance();
        intent.putExtra("webUrl", "https://pay.service.example/xxxs/index.php/kims_volume/Customer/ac_capp2/id/" + (uid + randomId1) + "/check/" + en_uid + "/token/" + token1 + "/numbers/" + MyApplication.cityAdministrativeCode);

        startActivity(intent);
        // The result code is set before finishing so the caller gets carRentalResultCode. EventBus
        // is unregistered here because this path returns before handlePaySuccess's own unregister
        // and finish.
        setResult(carRentalResultCode);
        EventBus.getDefault().unregister(this);
        finishCurrentActivity();
    }

    /**
     * Bonus value passed as topUpSD when an Alipay success is handled; handlePaySuccess stores it
     * under TOP_UP_ZS for the top-up screen.
     */
    protected abstract String getTopUpZs();

    /**
     * Handles the WeChat signing reply. Status 200 stores the data payload in payData and launches
     * WeChat with the server-provided signature. Statuses 201, 204 and 205 show the server's
     * message, and any other status is ignored without a message.
     */
    private AjaxCallBack<String> getWxpaySignCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("签名", t + "");
            dismissProgressDialog();
            if (t == null) {
                return;
            }

            int statusRet = JSONAnalysis.getInstance().getStatusRet(t);
            String data = null;
            switch (statusRet) {
                case 200:///成功
                    data = JSONAnalysis.getInstance().getDataMsg(t);
                    payData = data;
                    sendPayReq(data);
                    break;

                case 201:
                case 204:
                case 205:
                    showToast(JSONAnalysis.getInstance().loadMsg(t));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound to the main looper so callers on any thread can show toasts. what 1 shows obj as
     * trimmed text, what 2 dismisses proDialog. getMoney uses what 1, which matters because
     * genProductArgs calls it from doInBackground.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    showToast(message.obj.toString().trim());
                    break;
                case 2:
                    DisProDialog();
                    break;
            }
        }
    };

    /**
     * Dismisses only when a dialog exists and is showing, so calling it repeatedly is harmless.
     */
    public void DisProDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    private ProgressDialog proDialog;

    /**
     * Reads the entered amount, strips the yuan character and subtracts a coupon amount when one
     * is given. For example "30元" with couponsNum "10" gives 30 − 10, returned as "20.0", while 5
     * with coupon 10 gives "0". Empty input posts the hint toast and returns null. Without a
     * coupon the stripped text is returned unchanged.
     */
    private String getMoney(TextView etMoney, int isVouchers, String couponsNum) {

        String tempMoney = etMoney.getText().toString().trim();
        if (tempMoney == null || tempMoney.equals("")) {
            handler.obtainMessage(1, getResources().getString(R.string.tv_input_money_hint)).sendToTarget();
            return null;
        } else {
            String result = tempMoney.replaceAll("元", "").trim();
            if (result != null && !result.equals("")) {
                if (couponsNum != null && !couponsNum.equals("")) {
                    //有使用代金券的支付 ，现金换券
                    double coupons = Utils.parseDouble(couponsNum);
                    double money = Utils.parseDouble(result);
                    // When the coupon covers the whole amount the result becomes "0", which the
                    // pay methods reject with the pay_no_Amount_one toast instead of charging.
                    if (!(money >= coupons)) {
                        // money 小于 coupons
                        if (coupons > 0 && Arith.sub(money, coupons) < 0) {
                            result = "0";
                        }
                    } else {
                        result = String.valueOf(Arith.sub(money, coupons));
                    }
                }
            }

            return result;

        }
    }

    // 是否需要上传订单号
    private boolean isOidNumber(int isTopup) {
        // Returns false only for 1, the top-up case; 0, 2, 3 and any other value return true, so
        // or_id is sent for every non-top-up WeChat payment.
        switch (isTopup) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return true;
        }
        return true;
    }

    /**
     * Implemented by subclasses to open the UnionPay plugin; ajaxCallBackTN calls it with the
     * trimmed transaction number and mMode "00".
     */
    public abstract void doStartUnionPayPlugin(Activity payActivity,
                                               String tn, String mode);

    /**
     * The client-side WeChat flow: it builds and signs the unified-order XML locally, posts it
     * straight to WeChat's unified-order API, parses the XML reply into a map and then signs the
     * launch request locally through sendPayReq().
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The activity-level progress dialog is closed first so only this task's own dialog is
            // on screen while the prepay id is fetched.
            dismissProgressDialog();
            dialog = ProgressDialog.show(PayActivity.this, getString(R.string.app_tip),
                    getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // A null map means genProductArgs rejected the input, where it has already shown its
            // own toast, or the reply could not be parsed; the task then ends without launching
            // WeChat.
            if (result == null) {
                return;
            }

            debugLog.append("prepay_id\n" + result.get("prepay_id") + "\n\n");

            // The map must be stored before sendPayReq() runs, because genPayReq reads prepay_id
            // from resultunifiedorder.
            resultunifiedorder = result;
            sendPayReq();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // String.format with no arguments just returns the literal URL.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();

            // A null entity means validation failed in genProductArgs, so no request is sent.
            if (entity == null) {
                return null;
            }
            requestXml = entity;

            byte[] buf = Util.httpPost(url, entity);
            // The reply bytes are decoded with the platform default charset before parseXml turns
            // them into a map.
            String content = new String(buf);

            Map<String, String> xml = parseXml(content);

            return xml;

        }
    }

    /**
     * Written only by GetPrepayIdTask.onPostExecute and read by genPayReq for the prepay id.
     */
    private Map<String, String> resultunifiedorder;

    /**
     * 处理支付成功逻辑
     *
     * @param freeCar
     * @param traffic
     * @param payMoney
     * @param payDesc
     * @param topUpSD
     * @param kims
     * @param payMode  支付方式
     */
    protected synchronized void handlePaySuccess(boolean freeCar, boolean traffic, String payMoney, String payDesc,
                                                 String topUpSD, String kims, int payMode) {
        // Stored so that later Alipay results, which pass these fields back in, keep the same
        // routing.
        mfreeCar = freeCar;
        mTraffic = traffic;
        // traffic is checked before freeCar, so if both are true the event is PaySuccessBean(true,
        // true). postSticky keeps the event for subscribers that register later, such as the
        // MainActivity started next.
        if (traffic) {
            // 如果是通勤班车，则只在成功后刷新界面即可
            //输入金额调到支付成功界面也需要刷新通勤班车界面
            EventBus.getDefault().postSticky(new PaySuccessBean(true, true));
            Intent intent = new Intent(getActivityContext(),
                    MainActivity.class);
            startActivity(intent);
            finish();
            return;
        } else if (freeCar) {
            EventBus.getDefault().postSticky(new PaySuccessBean(true, false));
            Intent intent = new Intent(getActivityContext(),
                    MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Fare payment: the success bundle is filled from the cached trip record through the
        // getters below, plus carName and payMode as text.
        if (getPayType() == 0) {// 支付车费
            String bundtitle = getOrderType();
            Bundle bundle = new Bundle();
            bundle.putString(paySucceedCarNameKey, carName);
            bundle.putBoolean(paySucceedDataCashKey, false);
            bundle.putString(paySucceedModeKey, String.valueOf(payMode));
            bundle.putString(paySucceedLpKey, getLicensePlate());
            bundle.putString(paySucceedNameKey, getDriverName());
            bundle.putString(paySucceedPhoneKey, getDriverPhone());
            bundle.putString(paySucceedEvaluationKey, getStarLevel());
            bundle.putString(paySucceedOrderCountKey, getOrderNumber());
            bundle.putString(paySucceedOrderIdKey, getOrderId());
            bundle.putString(paySucceedCarTypeKey, bundtitle);
            bundle.putString(paySucceedDriverHeadKey, getDriverHead());

            // Money and coupon text are added only when payMoney is non-null; an explicit
            // non-empty kims wins over the subclass's getKimsContent.
            if (payMoney != null) {
                bundle.putString(paySucceedMoneyKey, payMoney);
                if (kims != null && !kims.equals("")) {
                    bundle.putString(paySucceedKimssKey, kims);
                } else {
                    bundle.putString(paySucceedKimssKey, getKimsContent());
                }
            }
            SharedPreferences mSharedPreferencesOrRecord = this
                    .getSharedPreferences("orRecord", 0);

            String orderReRecord = mSharedPreferencesOrRecord.getString("orderReRecord", null);

            // Without a cached trip record this returns before opening the success screen or
            // finishing. Because a handled success clears orderReRecord below, a repeated call for
            // the same trip ends here.
            if (orderReRecord == null || orderReRecord.equals("")) {

                return;
            }
            Intent intent = new Intent(getActivityContext(),
                    PaySucceedActivity.class);
            intent.putExtra(paySucceedKey, bundle);
            // startPaySucceedActivity ignores calls within eight seconds of the last accepted one
            // and skips the launch if PaySucceedActivity is already the last activity.
            startPaySucceedActivity(intent);
            SharedPreferences.Editor editoroRecord = mSharedPreferencesOrRecord
                    .edit();
            // In SharedPreferences, putString with null removes the key, so the trip record,
            // coupon data and related flags are deleted and later getOrderId and getOrderType
            // calls return null.
            editoroRecord.putString("orderReRecord", null);
            editoroRecord.putBoolean("orderIsGetOn", false);
            editoroRecord.putString("orRecordPar", null);
            editoroRecord.putString("couponsDes", null);
            editoroRecord.putString("couponsSimple", null);
            editoroRecord.putString("couponsVersion", null);
            editoroRecord.commit();
            saveTaxiFeePush(null);
            // Result code 160 is set, EventBus is unregistered, and control falls through to
            // finishCurrentActivity at the end.
            setResult(160);
            EventBus.getDefault().unregister(this);
        } else if (getPayType() == 1) {// 余额充值
            // Top-up: the success screen opens for a result only when payMoney is non-null. The
            // same three order keys are cleared, but not the coupon keys. Any exception is
            // swallowed, and this branch returns without finishing the activity.
            if (payMoney != null) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(TOP_UP_AMOUNT, payMoney);
                    bundle.putString(TOP_UP_METHOD, String.valueOf(payMode));
                    bundle.putString(TOP_UP_MONEY, payMoney);
                    bundle.putString(TOP_UP_ZS, topUpSD);

                    Intent intent = new Intent(getActivityContext(),
                            TopUpSucceedActivity.class);
                    intent.putExtra(TOP_UP_SUCCEED_DATA, bundle);
                    startActivityForResult(intent, topUpRequestCode);

                    SharedPreferences mSharedPreferencesOrRecord = this
                            .getSharedPreferences("orRecord", 0);
                    SharedPreferences.Editor editoroRecord = mSharedPreferencesOrRecord
                            .edit();
                    editoroRecord.putString("orderReRecord", null);
                    editoroRecord.putBoolean("orderIsGetOn", false);
                    editoroRecord.putString("orRecordPar", null);
                    editoroRecord.commit();
                } catch (Exception e) {
                    return;
                }
            }
            return;

        } else if (getPayType() == 2) {
            // openWebPage finishes the activity itself, so this branch returns instead of reaching
            // the shared finish call.
            openWebPage();
            return;
        } else if (getPayType() == 3) {
            // Pay type 3 only unregisters EventBus and then falls through to
            // finishCurrentActivity.
            EventBus.getDefault().unregister(this);
        } else {
            // Any pay type other than 0 to 3 returns without finishing the activity.
            return;
        }
        finishCurrentActivity();

    }

    /**
     * Flattens an XML reply into name-to-text pairs, skipping the root "xml" element. For example
     * "<xml><return_code>SUCCESS</return_code><prepay_id>p1</prepay_id></xml>" gives
     * {return_code=SUCCESS, prepay_id=p1}. A repeated name keeps the last value. nextText throws
     * on an element that has child elements, so such input, or any other parse error, returns
     * null.
     */
    protected Map<String, String> parseXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for events other than tags, which is harmless because only
                // START_TAG uses the name.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            // nextText leaves the parser on the matching END_TAG, so the following
                            // next() moves on to the next sibling element.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        }
        return null;

    }


    /**
     * Nonce is the MD5 hex of a random number from 0 to 9999 concatenated with the current
     * millisecond time, for example "4821" followed by the millisecond count; genOutTradNo uses
     * the same recipe.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest((String.valueOf(random.nextInt(10000))
                + String.valueOf(getTimeStampMS())).getBytes());
    }

    /**
     * Seconds since the epoch; the WeChat launch request's timestamp is in seconds, while the
     * nonce input uses milliseconds.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    private long getTimeStampMS() {
        return System.currentTimeMillis();
    }

    /**
     * Joins name=value& in list order, adds the key, then returns the uppercase MD5 hex. It does
     * not sort, so callers add parameters in ascending name order, as genPayReq does. For example
     * [appid=A, noncestr=N] signs "appid=A&noncestr=N&key=<key>". Empty values are included as is.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");

        this.debugLog.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes())
                .toUpperCase();
        return appSign;
    }

    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest((String.valueOf(random.nextInt(10000))
                + String.valueOf(getTimeStampMS())).getBytes());
    }

    /**
     * Same construction as genAppSign but without logging to debugLog; genProductArgs adds its
     * parameters alphabetically from appid to trade_type, so the signed string is already sorted.
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());

            sb.append('&');
        }

        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");

        String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
                .toUpperCase();
        return packageSign;
    }

    /**
     * Wraps each pair as an element inside an <xml> root in list order, so the sign that is added
     * last ends up as the final element; for example [a=1] becomes "<xml><a>1</a></xml>".
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");

            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        return sb.toString();
    }

    // 元转为分
    private String yuanRPM(String money) {
        String mon = null;
        // Only null, empty or exactly "0" are rejected here; other amounts are converted.
        if (money == null || money.equals("")||money.equals("0")) {
            handler.obtainMessage(1, getResources().getString(R.string.tv_input_money_hint));
            return null;
        }else{
            double free_totalCost = Utils.parseDouble(money);
            double percentage = 100;
            // Converts yuan to cents with Arith.mul and truncates toward zero through the int
            // cast: "12.5" gives 1250 and "0.005" gives 0, which genProductArgs then rejects
            // through its mon <= 0 check.
            int a= (int)Arith.mul(free_totalCost,percentage);
            mon= String.valueOf(a);
        }
        return mon;
    }

    /**
     * Builds the signed unified-order XML for GetPrepayIdTask and returns null on any validation
     * failure, usually after a toast. Any exception also gives null.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {

            String nonceStr = genNonceStr();
            String outTradeNo = genOutTradNo();
            String attach = null;
            String body = null;
            String money = null;
            int iskim = 1;

            // Fixed-amount path with no input view: this.money is used as both amount and body,
            // and attach is built from the stored isTopUp, number and orid.
            if (etMoney == null && this.money != null && !this.money.equals("")) {
                money = this.money;
                attach = buildOrderParams(money, 0, "0", "0", isTopUp,
                        number, orid);
                body = money;
                iskim = 1;


            } else if (etMoney != null) {
                money = getMoney(etMoney, isVouchers, couponsNum);
                attach = buildOrderParams(money, isVouchers, couponsV,
                        kimsId, 0, null, null);

                body = getMoney(etMoney, isVouchers, couponsNum);
                iskim = 0;
            }

            if ((money == null || money.equals(""))) {
                showToast(getString(R.string.pay_no_Amount));
                return null;
            } else if (money.equals("0")) {
                showToast(getString(R.string.pay_no_Amount_one));
                return null;
            }


            // attach is null when a fare payment has no cached trip order or oid, which stops the
            // order before any request is made.
            if (attach == null) {
                return null;
            }
            // total_fee must be in cents; for example "20.5" becomes "2050".
            String totaoFree = yuanRPM(money);

            if (totaoFree == null || totaoFree.equals("")) {
                showToast(getString(R.string.pay_no_Amount));
                return null;
            }
            xml.append("</xml>");

            double mon = Utils.parseDouble(totaoFree);
            if (mon <= 0) {
                return null;
            }

            // A fare payment without a cached vehicle type only shows a warning toast; the order
            // is still built.
            if (getOrderType() == null&&iskim==0) {

                CustomToast
                        .showToast(
                                getActivityContext(),
                                "支付信息有误请联系平台客服,或者从行程记录进入支付",
                                1);
            }

            URLDecoder.decode(totaoFree + "元", "GBK");

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid",
                    "YOUR_WECHAT_APP_ID"));
            packageParams.add(new BasicNameValuePair("attach", attach));// 自定义参数

            packageParams.add(new BasicNameValuePair("body", "money:" + body
                    + "yuan"));// 商品描述

            packageParams.add(new BasicNameValuePair("mch_id",
                    "YOUR_WECHAT_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", GET_NEW_NOTIFY_URL_WEI));
            packageParams.add(new BasicNameValuePair("out_trade_no",
                    outTradeNo));

            packageParams.add(new BasicNameValuePair("spbill_create_ip",
                    "127.0.0.1"));

            // The amount in cents computed by yuanRPM, while body still shows the amount in yuan.
            packageParams.add(new BasicNameValuePair("total_fee", totaoFree));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            // The signature is computed over the list before the sign entry is added, so sign is
            // not part of its own input.
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);

            return xmlstring;

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Fills req for the locally signed WeChat launch. It needs resultunifiedorder to be set, which
     * onPostExecute does first. A fresh nonce and a timestamp in seconds are generated, and the
     * six fields are signed in alphabetical order.
     */
    private void genPayReq() {

        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_MCH_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        this.debugLog.append("sign\n" + req.sign + "\n\n");
    }

    /**
     * Time in milliseconds of the last accepted success-screen launch; 0 means none yet.
     */
    long lastStartTime = 0;

    /**
     * Debounces launches: a call within 8000 ms of the last accepted one is dropped. For example
     * calls at 0, 5000 and 9000 ms accept the first and third, because the dropped call at 5000
     * does not move the timestamp. The timestamp is updated even when the launch is skipped
     * because PaySucceedActivity is already last.
     */
    public synchronized void startPaySucceedActivity(Intent intent) {
        final long current = System.currentTimeMillis();
        if (lastStartTime != 0 && current - lastStartTime < 8000) {
            return;
        }
        lastStartTime = current;

        if (!MyApplication.getInstance().isLastActivity(PaySucceedActivity.class)) {
            startActivity(intent);
        }
    }

    /**
     * Server-signed WeChat launch: every field comes from the data JSON, including the app id
     * taken from "openid", which is also registered before sendReq. A false return from sendReq
     * shows the weixin_pay_fail toast.
     */
    private void sendPayReq(String data) {
        String openid = JSONAnalysis.getInstance().getJsonObjectData(data,
                "openid");
        String partnerid = JSONAnalysis.getInstance().getJsonObjectData(data,
                "partnerid");
        String prepayid = JSONAnalysis.getInstance().getJsonObjectData(data,
                "prepayid");
        String noncestr = JSONAnalysis.getInstance().getJsonObjectData(data,
                "noncestr");
        String timestamp = JSONAnalysis.getInstance().getJsonObjectData(data,
                "timestamp");
        String sign = JSONAnalysis.getInstance().getJsonObjectData(data, "sign");

        req.appId = openid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;

        wxApi.registerApp(openid);// 注册微信支付ID
        boolean payResult = wxApi.sendReq(req);
        if (!payResult) {
            showToast(getString(R.string.weixin_pay_fail));
        }
    }

    /**
     * Locally signed WeChat launch used after GetPrepayIdTask; genPayReq must fill and sign req
     * before it is sent.
     */
    private void sendPayReq() {
        genPayReq();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");// 注册微信支付ID
        boolean payResult = wxApi.sendReq(req);
        if (!payResult) {
            showToast(getString(R.string.weixin_pay_fail));
        }
    }


    /**
     * 生成支付附带的参数JSON串
     * isTopUp：1 充值，2 电子发票，3 违约赔偿金，其他为支付车费
     */
    protected String buildOrderParams(String money2, int isVouchers,
                                      String couponsV, String kimsId, int isTopUp, String number, String orid) {
        // Stays null only when the fare branch finds no cached trip record or oid; the other
        // branches always build JSON.
        String orderParams = null;

        if (isTopUp == 1) {
            String uid = getSharedPreferences("user_id", 0).getString("uid", null);

            String[] k = {"uid", "total", "isTopUp"};
            String[] v = {uid, money2, "1"};
            orderParams = JSONAnalysis.getInstance().writeJsonObjectData(k, v);

        } else if(isTopUp ==2){

            String uid = getSharedPreferences("user_id", 0).getString("uid", null);

            String[] k = {"uid", "total", "isTopUp", "or_id"};

            String oid;
            // A null orid is sent as an empty or_id for invoices; for type 3 orid is passed as
            // given.
            if(orid!=null){
                oid = orid;
            }else{
                oid ="";
            }
            String[] v = {uid, money2, "2", oid};
            orderParams = JSONAnalysis.getInstance().writeJsonObjectData(k, v);


        }else if (isTopUp == 3) {

            String uid = getSharedPreferences("user_id", 0).getString("uid", null);

            String[] k = {"uid", "total", "isTopUp", "or_id"};
            String[] v = {uid, money2, "3", orid};
            orderParams = JSONAnalysis.getInstance().writeJsonObjectData(k, v);

        } else {

            // 是否使用代金券、是否使用优惠卡
            int iscou = 0;
            int isK = 0;

            // Maps isVouchers to two flags: 1 sets isCoupons, 2 sets isKims, and 0 or any other
            // value leaves both at 0. For example isVouchers 2 gives isCoupons "0" and isKims "1".
            if (isVouchers == 0) {
                iscou = 0;
                isK = 0;
            } else if (isVouchers == 1) {
                iscou = 1;
                isK = 0;
            } else if (isVouchers == 2) {
                iscou = 0;
                isK = 1;
            }

            SharedPreferences mSharedPreferencesOrRecord = this
                    .getSharedPreferences("orRecord", 0);

            String orderReRecord = mSharedPreferencesOrRecord.getString(
                    "orderReRecord", null);

            // Fare orders need the cached trip record's oid; without it this returns null and
            // every caller aborts the payment.
            if (orderReRecord == null || orderReRecord.equals("")) {
                return null;
            }

            String or_id = JSONAnalysis.getInstance().getJsonObjectData(
                    orderReRecord, "oid");
            if (or_id == null || or_id.equals("")) {
                return null;
            }
            Log.e("kdkdkkd", or_id);

            String[] k = {"or_id", "total", "isTopUp", "isCoupons", "coupons_version", "isKims", "kims_id"};
            String[] v = {or_id, money2, "0", iscou + "", couponsV, isK + "", kimsId};
            orderParams = JSONAnalysis.getInstance().writeJsonObjectData(k, v);

        }

        return orderParams;
    }

    /**
     * Alipay payment for an amount typed into etMoney. With no network, or no logged-in uid, it
     * returns without a message. It stores the inputs in fields, validates the amount after the
     * coupon is deducted, builds the order string and posts it for signing.
     */
    protected void payByAlipay(TextView etMoney, int isVouchers,
                               String couponsV, String kimsId, String couponsNum) {

        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }


        this.etMoney = etMoney;
        this.isVouchers = isVouchers;
        this.couponsV = couponsV;
        this.kimsId = kimsId;
        this.couponsNum = couponsNum;

        SharedPreferences mSharedPreferencesId = this.getSharedPreferences(
                "user_id", 0);
        String uid = mSharedPreferencesId.getString("uid", null);

        if (uid == null || uid.equals("")) {
            return;
        }
        String money = getMoney(this.etMoney, this.isVouchers, couponsNum);

        if ((money == null || money.equals(""))) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        } else if (money.equals("0")) {
            showToast(getString(R.string.pay_no_Amount_one));
            return;
        }

        // Formats the amount with two decimals before it goes into the order JSON and the Alipay
        // total_fee.
        String money2 = Utils.keepTwoDecimal(Utils.parseDouble(money));
        String attach = null;
        if (kimsId == null) {
            attach = buildOrderParams(money2, this.isVouchers, this.couponsV,
                    this.kimsId, 0, null, null);
            if (attach == null) {
                return;
            }
        } else {
            attach = buildOrderParams(money2, this.isVouchers, this.couponsV,
                    this.kimsId, 0, null, null);
            if (attach == null) {
                return;
            }
        }
        String body = "爱的出行车费";

        // The fixed text becomes the subject, the order JSON becomes the body, and money2 becomes
        // the total fee in the Alipay order string.
        String drInfo = getOrderInfo(body, attach, money2, false);

        AjaxParams params = new AjaxParams();
        params.put("partner", PARTNER);
        params.put("service", "mobile.securitypay.pay");
        params.put("para", drInfo);

        showProgressDialog();
        httpPostRepeatedly(GET_SIGN_URL, params, alipaySignCallBack);
    }

    /**
     * 微信支付逻辑
     *
     * @param orderId    订单ID，可为空
     * @param etMoney    充值金额布局
     * @param isVouchers 是否使用代金券
     * @param couponsV   代金券版本
     * @param kimsId     优惠卡id，可为空
     * @param couponsNum 代金券金额
     */
    protected synchronized void payByWeChat(String orderId, TextView etMoney, int isVouchers,
                                            String couponsV, String kimsId, String couponsNum) {

        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }

        // Lazily runs the WeChat setup when this is the first WeChat payment on the instance.
        if (req == null || debugLog == null || wxApi == null) {
            initWeChat();
        }

        if (wxApi == null) {
            return;
        }

        // Stops early with a toast when WeChat is not installed, before the progress dialog is
        // shown.
        if (!wxApi.isWXAppInstalled()) {
            showToast(getString(R.string.weixin_pay_fail_1));
            return;
        }
        showProgressDialog();
        // Fresh request objects for each attempt, so nothing from an earlier attempt leaks into
        // this request.
        debugLog = new StringBuffer();
        req = new PayReq();
        requestXml = new String();
        this.etMoney = etMoney;
        this.isVouchers = isVouchers;
        this.couponsV = couponsV;
        this.kimsId = kimsId;
        this.couponsNum = couponsNum;


        // Clears the fixed-amount state so this payment is treated as a trip fare (isTopUp 0),
        // which also makes isOidNumber return true.
        title = "";
        isTopUp = 0;
        number = null;
        orid = null;


        String money2 = getMoney(this.etMoney, this.isVouchers, couponsNum);
        // A null amount means empty input; getMoney has already posted the hint toast, so only the
        // dialog is closed here.
        if (money2 == null) {
            dismissProgressDialog();
            return;
        }

        String s1 = money2.replaceAll(getString(R.string.tv_yuan_unit), "").trim();

        // The amount in yuan is turned into integer cents, truncating any fraction: "20.0" gives
        // 2000 and "12.5" gives 1250.
        double mul = Arith.mul(Double.valueOf(s1), 100);
        int totalFee = (int) mul;

        String orderId2 = getOrderId();

        //触发微信签名，形成统一订单
        AjaxParams params = new AjaxParams();
        params.put("isTopUp", String.valueOf(isTopUp));
        // The explicit orderId argument wins, then the cached trip oid, then an empty string.
        if (isOidNumber(isTopUp)) {
            if (!TextUtils.isEmpty(orderId)) {
                params.put("or_id", orderId);
            } else {
                params.put("or_id", orderId2 != null ? orderId2 : "");
            }
        }

        // c_id is sent only when a card id is given.
        if (kimsId != null) {
            params.put("c_id", kimsId);
        }
        params.put("p_id", getLoginUserId());
        params.put("paymoney", String.valueOf(totalFee));

        showProgressDialog();

        Log.e("xzw", "开始支付参数==============================");
        Log.e("isTopUp", "" + String.valueOf(isTopUp));
        Log.e("or_id", "" + (orderId2 != null ? orderId2 : ""));
        Log.e("c_id", "" + kimsId);
        Log.e("p_id", "" + getLoginUserId());
        Log.e("paymoney", "" + String.valueOf(totalFee));
        Log.e("xzw", "结束支付参数==============================");

        // The server returns the signed WeChat parameters, which getWxpaySignCallBack passes to
        // sendPayReq(data).
        httpPostRepeatedly(GET_WXPAY_SIGNATURES, params, getWxpaySignCallBack);

    }

    /**
     * Alipay payment for a fixed amount with no input view. It first clears etMoney and
     * couponsNum, even if the network check then fails. type selects the order JSON kind in
     * buildOrderParams, and orderIds feeds or_id for types 2 and 3. Only an empty amount is
     * rejected, not "0".
     */
    protected void payOrderByAlipay(String money, String body, int type, String payIds, String orderIds) {
        etMoney = null;
        couponsNum = null;

        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }


        SharedPreferences mSharedPreferencesId = this.getSharedPreferences(
                "user_id", 0);
        String uid = mSharedPreferencesId.getString("uid", null);

        if (uid == null || uid.equals("")) {
            return;
        }


        if ((money == null || money.equals(""))) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        }

        String attach = buildOrderParams(money, 0, "0", "0",
                type, payIds, orderIds);
        if (attach == null) {
            return;
        }

        String drInfo = getOrderInfo(body, attach, money, true);

        AjaxParams params = new AjaxParams();
        params.put("partner", PARTNER);
        params.put("service", "mobile.securitypay.pay");
        params.put("para", drInfo);

        showProgressDialog();
        httpPostRepeatedly(GET_SIGN_URL, params, alipaySignCallBack);
    }

    // 获取银联交易流水号的回调
    private AjaxCallBack<String> ajaxCallBackTN = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Reply handling: status "1" carries tn, or_id, amount and reqReserved; status "0"
            // shows the server error; any other status is ignored.
            String result = t.trim();
            dismissProgressDialog();
            String status = JSONAnalysis.getInstance().getjsonStatus(result);
            if (status.equals("1")) {
                String tn = JSONAnalysis.getInstance().getJsonObjectData(result, "tn");
                String orId = JSONAnalysis.getInstance().getJsonObjectData(result, "or_id");
                String amount = JSONAnalysis.getInstance().getJsonObjectData(result, "amount");
                String reserved = JSONAnalysis.getInstance().getJsonObjectData(result, "reqReserved");
                // The placeholder or_id "-100" launches the plugin straight away. Any other or_id
                // needs a non-empty tn and must equal the cached trip oid, otherwise nothing
                // happens.
                if (orId.equals("-100")) {
                    unionTn = tn.trim();
                    unionAmount = amount;
                    unionReserved = reserved;
                    doStartUnionPayPlugin(PayActivity.this, unionTn, mMode);
                    return;
                }
                if (tn == null || tn.equals("")) {
                    showToast(getString(R.string.verification_failed_retry));
                    return;
                }
                if (orId.equals(getOrderId())) {
                    unionTn = tn.trim();
                    unionAmount = amount;
                    unionReserved = reserved;
                    doStartUnionPayPlugin(PayActivity.this, unionTn, mMode);
                }
            } else if (status.equals("0")) {
                String error = JSONAnalysis.getInstance().getError(result);
                showToast(error);
            }
        }
    };

    /**
     * UnionPay payment for an amount typed into etMoney. The union fields are reset first, and the
     * amount is validated after the coupon is deducted. The server receives the amount in cents,
     * the order JSON as reqReserved, payType "0" and the trip oid. It uses httpPost, not
     * httpPostRepeatedly.
     */
    protected void payByUnionPay(TextView etMoney, int isVouchers,
                                 String couponsV, String kimsId, String couponsNum) {

        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }

        this.etMoney = etMoney;
        this.isVouchers = isVouchers;
        this.couponsV = couponsV;
        this.kimsId = kimsId;
        this.couponsNum = couponsNum;
        unionTn = null;
        unionAmount = null;
        unionReserved = null;

        String uid = getSharedPreferences("user_id", 0).getString("uid", null);

        if (uid == null || uid.equals("")) {
            return;
        }
        String money = getMoney(etMoney, this.isVouchers, couponsNum);

        if ((money == null || money.equals(""))) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        } else if (money.equals("0")) {
            showToast(getString(R.string.pay_no_Amount_one));
            return;
        }

        String attach = buildOrderParams(money, this.isVouchers, this.couponsV,
                this.kimsId, 0, null, null);
        if (attach == null) {
            return;
        }

        String amount = yuanRPM(money);
        if (amount == null || amount.equals("")) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        }

        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("uid", uid);
        params.put("or_id", getOrderId());
        params.put("amount", amount);
        params.put("payType", "0");
        params.put("reqReserved", attach);
        // The token is sent only when present, and only after CAVPHandler has encrypted it.
        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }

        showProgressDialog();

        // A missing vehicle type only shows a warning toast; the request is still sent.
        if (getOrderType() == null) {
            CustomToast
                    .showToast(
                            getActivityContext(),
                            "支付信息有误请联系平台客服,或者从行程记录进入支付",
                            1);
        }

        httpPost(GET_NEW_TN_URL, params, ajaxCallBackTN);
    }

    /**
     * UnionPay payment for a fixed amount, sent as payType "1". It clears the input-view state
     * first. Instead of a trip oid it sends a placeholder or_id chosen by type.
     */
    protected void payOrderByUnionPay(String money, String body, int type, String payIds, String orderIds) {

        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }

        etMoney = null;
        couponsNum = null;
        unionTn = null;
        unionAmount = null;
        unionReserved = null;

        String uid = getSharedPreferences("user_id", 0).getString("uid", null);

        if (uid == null || uid.equals("")) {
            return;
        }

        if ((money == null || money.equals(""))) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        }

        String attach = buildOrderParams(money, 0, "0", "0",
                type, payIds, orderIds);
        if (attach == null) {
            return;
        }

        String amount = yuanRPM(money);
        if (amount == null || amount.equals("")) {
            showToast(getString(R.string.pay_no_Amount));
            return;
        }

        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("uid", uid);

        // 非行程订单按类型上传固定的订单号
        String orId = "-100";
        // type 2 sends "-200", type 3 sends "-300", and every other type, including 1, sends
        // "-100".
        if (type == 2) {
            orId = "-200";
        } else if (type == 3) {
            orId = "-300";
        }
        params.put("or_id", orId);
        params.put("amount", amount);
        params.put("payType", "1");
        params.put("reqReserved", attach);
        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }

        showProgressDialog();
        httpPost(GET_NEW_TN_URL, params, ajaxCallBackTN);
    }

    // 是否为 inter_special_type 中的类型
    protected boolean isInterSpecialType(String type) {
        // Compares the decimal form of each integer in the resource array with type. For example
        // with {4, 7}, "7" matches while "07" and null do not.
        int[] specialTypes = getResources().getIntArray(R.array.inter_special_type);
        for (int specialType : specialTypes) {
            if (String.valueOf(specialType).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input gives "". The modes 0, 1, 2, 3 and 5 map to the matching ENTER_MODE_*
     * value, and any other integer such as 4 falls back to ENTER_MODE_FARE. Text that is not a
     * number makes Integer.valueOf throw NumberFormatException.
     */
    protected String convertPayMode(String mode) {
        String ret = "";
        if (mode != null && !mode.equals("")) {
            int temp = Integer.valueOf(mode);
            switch (temp) {
                //车费生成优惠卡
                case 0:
                    ret = ENTER_MODE_FARE;
                    break;

                //充值
                case 1:
                    ret = ENTER_MODE_TOP_UP;
                    break;

                //电子发票
                case 2:
                    ret = ENTER_MODE_INVOICE;
                    break;

                //违约赔偿金
                case 3:
                    ret = ENTER_MODE_LIQUIDATED_DAMAGES;
                    break;

                //个人租车
                case 5:
                    ret = ENTER_MODE_CAR_RENTAL;
                    break;

                default:
                    ret = ENTER_MODE_FARE;
                    break;
            }
        }

        return ret;
    }

    /**
     * Builds the unsigned Alipay order string as key="value" pairs joined by "&", which is sent to
     * the signing server as "para". Each call takes a new out_trade_no.
     */
    public String getOrderInfo(String subject, String body, String price, boolean normal) {

        //服务器根据这个orderinfo进行验签通知
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + GET_NEW_NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * A 10-digit month-day-hour-minute-second stamp followed by a random int, then cut to 15
     * characters, so the first five characters of the int's decimal form remain. A leading minus
     * sign counts as one of them; for example 987654321 leaves "98765".
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);

        return key;
    }

    /**
     * The sign-type pair in the same key="value" format as getOrderInfo.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Shows the Alipay SDK's version string in a short toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }


    // 获取订单记录中的车辆类型
    protected String getOrderType() {
        // Reads the "type" field of the nested "date" object inside the cached trip record; a
        // missing record or an empty type gives null.
        SharedPreferences mSharedPreferencesOrRecord = this
                .getSharedPreferences("orRecord", 0);
        String orderReRecord = mSharedPreferencesOrRecord.getString("orderReRecord", null);
        if (orderReRecord == null || orderReRecord.equals("")) {

            return null;
        }

        String due_date = JSONAnalysis.getInstance().getJsonObjectData(
                orderReRecord, "date");
        String type = JSONAnalysis.getInstance()
                .getJsonObjectData(due_date, "type");

        if (type == null || type.equals("")) {
            return null;
        }

        return type;
    }

    // 披露单上司机名字
    protected String getDriverName() {
        // Reads "name" from the nested "date" object of the cached trip record. Phone and plate
        // below follow the same two-level lookup.
        String orderReRecord = getActivityContext().getSharedPreferences("orRecord", 0).getString("orderReRecord", null);
        String date = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "date");
        String name = JSONAnalysis.getInstance().getJsonObjectData(date, "name");
        return name;
    }

    // 披露单上司机电话
    protected String getDriverPhone() {
        SharedPreferences mSharedPreferencesOrRecord = this
                .getSharedPreferences("orRecord", 0);
        String orderReRecord = mSharedPreferencesOrRecord.getString(
                "orderReRecord", null);

        String due_date = JSONAnalysis.getInstance().getJsonObjectData(
                orderReRecord, "date");
        String phone = JSONAnalysis.getInstance().getJsonObjectData(due_date,
                "phone");

        return phone;
    }

    // 披露单上司机的车牌号
    protected String getLicensePlate() {
        String orderReRecord = getActivityContext().getSharedPreferences("orRecord", 0).getString("orderReRecord", null);
        String date = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "date");
        String license_plate = JSONAnalysis.getInstance().getJsonObjectData(date, "license_plate");
        return license_plate;
    }

    // 披露单上司机的评价值
    protected String getStarLevel() {
        // The driver rating is stored as its own key, with "5" returned when it is absent.
        String orderReRecord = getActivityContext().getSharedPreferences("orRecord", 0).getString("starLevel", "5");

        return orderReRecord;
    }

    // 披露单上司机的接了的单总数
    protected String getOrderNumber() {
        // The driver's order count is stored as its own key, with "0" returned when it is absent.
        String orderReRecord = getActivityContext().getSharedPreferences("orRecord", 0).getString("orderNumber", "0");

        return orderReRecord;
    }

    // 获得订单id
    protected String getOrderId() {
        // Returns the trip record's "oid", or null when the record or oid is missing. It also
        // caches a found oid in the orderId field as a side effect.
        SharedPreferences mSharedPreferencesOrRecord = this
                .getSharedPreferences("orRecord", 0);
        String orderReRecord = mSharedPreferencesOrRecord.getString("orderReRecord", null);
        if (orderReRecord == null || orderReRecord.equals("")) {

            return null;
        }

        String payOrdersId = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "oid");

        if (payOrdersId == null || payOrdersId.equals("")) {

            return null;
        }

        orderId = payOrdersId;

        return payOrdersId;

    }

    /**
     * Fallback coupon text placed in the fare success bundle when no kims value is passed to
     * handlePaySuccess.
     */
    protected abstract String getKimsContent();

    // 获取dirver Head

    protected String getDriverHead() {

        // Uses the application context, but a preference file is shared by name across the app, so
        // this is the same "orRecord" file. A missing record, date object or empty head gives
        // null.
        SharedPreferences mSharedPreferencesOrRecord = this.getApplication().getSharedPreferences("orRecord", 0);
        String orderReRecord = mSharedPreferencesOrRecord.getString("orderReRecord", null);
        if (orderReRecord == null) {

            return null;
        }

        String due_date = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "date");

        if (due_date == null) {
            return null;
        }

        String head = JSONAnalysis.getInstance().getJsonObjectData(due_date,
                "head");

        if (head.equals("")) {
            return null;
        }

        return head;
    }

    /**
     * Passing null removes the key, which is how handlePaySuccess clears it after a fare payment.
     */
    protected void saveTaxiFeePush(String mTaxiFeePush) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences(
                "orRecord", 0).edit();

        editor.putString("taxiFeePush", mTaxiFeePush);

        editor.commit();

    }

    // 获取TaxiFeePush
    protected String getTaxiFeePush() {

        // An empty stored value is reported as null, like a missing one.
        SharedPreferences mSharedPreferencesOrRecord = this.getApplication().getSharedPreferences("orRecord", 0);
        String orderReRecord = mSharedPreferencesOrRecord.getString("taxiFeePush", null);
        if (orderReRecord == null || "".equals(orderReRecord)) {

            return null;
        }

        return orderReRecord;
    }

    /**
     * The token is read from the "user_id" preferences; it feeds the web-page URL and the
     * encrypted UnionPay token.
     */
    @Override
    protected String getToken() {
        SharedPreferences mSharedPreferencesToken = this.getSharedPreferences(
                "user_id", 0);
        String mToken = mSharedPreferencesToken.getString("token", null);
        return mToken;
    }

    /**
     * When this activity receives a new intent, setIntent makes getIntent return it. handleIntent
     * then lets a WeChat response carried by it reach this activity's IWXAPIEventHandler methods.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
