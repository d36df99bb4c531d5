/*
 * Shows the signed-in passenger's trip records as a paged list with pull-to-refresh and load-more,
 * and opens a different screen for a tapped record depending on its status and order type.
 * initData builds the adapter and starts an automatic refresh; onRefresh resets mPage to 1 and
 * calls requestOrder, whose response replaces the list on page 1 or appends on later pages, while
 * the load-more listener advances mPage until the list size reaches mTotal. Unpaid records of type
 * "32" go through toPayFee, whose reply is handled by ajaxCallBackNew: it stores fare and coupon
 * values in the "orRecord" preferences and opens either the paid-result screen or the payment
 * screen. Sticky EventBus events either trigger a refresh or send the user back to MainActivity,
 * and a pay result returned from the unpaid-trip screen is reposted as a sticky event before this
 * screen closes.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.RouteAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FreeCarPayBean;
import com.dralelia.model.entity.RefreshSubscribeNumBean;
import com.dralelia.model.entity.TripPayBean;
import com.dralelia.model.entity.TripRecordBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the click, refresh, item-click and child-click listener, so the back
 * button, the refresh layout and the adapter all call back into this one instance.
 */
public class TriprecorderActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private View mBackLayout;
    private TextView headTitleTv;
    private ImageView iv_no_travel_record;

    /**
     * 支付数据缓存key
     */
    protected final String paySucceedDataCashKey = "paySucceedDataCash";
    /**
     * intent extra key
     */
    protected final String paySucceedExtraKey = "paySucceed";
    /**
     * Together with the other paySucceed keys, these name entries in the bundle that
     * ajaxCallBackNew puts under paySucceedExtraKey when it opens PaySucceedActivity.
     */
    protected final String paySucceedLpKey = "paySucceedLp";//车牌号
    protected final String paySucceedCarNameKey = "paySucceedCarName";//车的名称
    protected final String paySucceedNameKey = "paySucceedName";//司机姓名
    protected final String paySucceedPhoneKey = "paySucceedPhone";//司机电话

    /**
     * 支付金额
     */
    protected final String paySucceedMoneyKey = "paySucceedMoney";
    protected final String paySucceedKimssKey = "paySucceedKimss";
    /**
     * 行程评价
     */
    protected final String paySucceedEvaluationKey = "PaySucceedEvaluation";
    /**
     * 司机接单量
     */
    protected final String paySucceedOrderCountKey = "PaySucceedOrderCount";
    /**
     * 订单ID
     */
    protected final String paySucceedOrderIdKey = "PaySucceedOrderId";
    protected final String paySucceedKimssContentKey = "paySucceedKimssContent";
    protected final String paySucceedModeKey = "paySucceedMode";
    protected final String paySucceedCarTypeKey = "PaySucceedCarType";

    /**
     * onItemClick starts the unpaid-trip screen with the literal 13107, the same value.
     * onActivityResult acts only when this code arrives paired with RESPONSE_CODE.
     */
    public static final int REQUEST_CODE = 13107;
    public static final int RESPONSE_CODE = 13108;
    /**
     * 支付结果参数
     */
    public static final String TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";

    /**
     * Rows shown by rAdapter. A first-page response clears and refills this list, and the
     * load-more listener compares its size with mTotal.
     */
    private List<TripRecordBean.DataBean> list;
    /**
     * Page to request next. onRefresh resets it to 1, load-more increments it before sending, and
     * a failed later page decrements it again so the same page is retried.
     */
    private int mPage = 1;
    /**
     * Set only from getAllpage of a non-empty ret 200 response. It is parsed with Integer.parseInt
     * on each load-more request, so it must hold a numeric string by then.
     */
    private String mTotal = "";
    private RecyclerView mRecyclerView;
    private RouteAdapter rAdapter;
    /**
     * Player for the most recently tapped voice item. A new tap releases the previous one, and
     * onDestroy releases whatever is left.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Only dismissed in this class, through dismissProgressDialog, which skips it while it is
     * null.
     */
    protected MyProgressDialog pro;
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Example: with mTotal "40" and 40 rows loaded, 40 >= 40 calls loadMoreEnd, and no
            // further page is requested.
            if (list.size() >= Integer.parseInt(mTotal)) {
                rAdapter.loadMoreEnd();
            } else {
                // mIsErr is set by the error callback of a first-page request and cleared on any
                // response. While it is set, the next load-more reports failure and clears it, so
                // the following attempt fetches again.
                if (Utils.isNetworkAvailable(TriprecorderActivity.this) && !mIsErr) {
                    // The page number is advanced before the request is sent. loadMoreComplete
                    // runs when the response arrives.
                    mPage++;
                    requestOrder(mPage);
                } else {
                    rAdapter.loadMoreFail();
                    mIsErr = false;
                }
            }
        }
    };
    private boolean mIsErr;
    private ImageView imageView;
    /**
     * Receives the reply to toPayFee's status update. On failure it closes the dialog and shows a
     * generic error toast. On success it branches on ret: "200" carries order data, while "0" and
     * "-1" only show the server's message or error text.
     */
    private AjaxCallBack<String> ajaxCallBackNew = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
            showToast(getString(R.string.error_info_data));
        }

        @Override
        public synchronized void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();
            JSONAnalysis.getInstance().getjsonStatus(t);

            String ret = JSONAnalysis.getInstance().getJsonObjectData(t, "ret");
            if (ret.equals("200")) {
                String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                String orderRecord = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                // The order object sits under data.data. When it is null or "0", the server's msg
                // is shown, and the method returns before any preference or MQTT call.
                if (orderRecord == null || orderRecord.equals("0")) {
                    String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                    showToast(msg);
                    return;
                }
                MqttService.disableReques();
                /** 初始化存储临时变量 */
                SharedPreferences sharedPreferences = getSharedPreferences("orRecord", Context.MODE_PRIVATE);
                String orRecordParameter = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "driver_info");
                sharedPreferences.edit().putString("orderReRecord", orRecordParameter).apply();
                // This editor collects the values for the unpaid branch and is committed only at
                // 280. In the paid branch nothing written through it is saved.
                SharedPreferences.Editor mSharedPrefEdi = sharedPreferences.edit();

                String couponsNum = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "coupons");
                String couponsDes = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "coupons_description");
                String couponsSimple = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "coupons_simple");
                String couponsStandard = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "coupons_standard");
                String couponsVersion = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "coupons_version");
                String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "budget_price");//预算费用
                String kimsSecurities = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "likemoney"); //预扣款
                String balance = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "balance");
                String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "givemoney");
                String usetime = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "usetime");
                String tipD = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "tip");
                String driverInfo = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "driver_info");
                String amount = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "amount");
                String paymentFlag = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "payment");
                // The driver's "date" object is nested inside driver_info. The star rating and
                // order count are read from it for both branches.
                String jsonDate = JSONAnalysis.getInstance().getJsonObjectData(driverInfo, "date");//将数据读出
                String evaluation = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "haopin");//得到星级
                String paySucceedOrderCount = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "oc");//取司机接单量
                // Only a payment value of exactly "1" takes the paid path. Any other value,
                // including null, goes to the payment screen path.
                if (paymentFlag != null && !paymentFlag.equals("") && paymentFlag.equals("1")) {
                    String paySucceedLp = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "license_plate");//车牌号
                    String paySucceedName = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "name");//司机姓名
                    String paySucceedPhone = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "phone");//司机电话
                    String paySucceedOrderId = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "oid");//订单id
                    // The driver and order fields go into one bundle under paySucceedExtraKey,
                    // using the keys declared at the top of the class, with paySucceedDataCashKey
                    // set to true.
                    Intent intent = new Intent(TriprecorderActivity.this, PaySucceedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(paySucceedLpKey, paySucceedLp);//车牌号
                    bundle.putString(paySucceedNameKey, paySucceedName);//司机姓名
                    bundle.putString(paySucceedPhoneKey, paySucceedPhone);//司机电话
                    bundle.putString(paySucceedEvaluationKey, evaluation);//评价
                    bundle.putString(paySucceedOrderCountKey, paySucceedOrderCount);//接单量
                    bundle.putString(paySucceedOrderIdKey, paySucceedOrderId);//订单id
                    bundle.putBoolean(paySucceedDataCashKey, true);//是否已经支付
                    // Car name and order type are added only when the driver's date object was
                    // found.
                    if (jsonDate != null) {
                        String type = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "type");
                        String carName = JSONAnalysis.getInstance().getJsonObjectData(jsonDate, "carName");
                        bundle.putString(paySucceedCarNameKey, carName);//车的名字
                        bundle.putString(paySucceedCarTypeKey, type);//车的类型
                    }
                    intent.putExtra(paySucceedExtraKey, bundle);
                    SharedPreferences mSharedPreferences = TriprecorderActivity.this.getSharedPreferences("orRecord", MODE_PRIVATE);
                    String getOrderReRecordString = mSharedPreferences.getString("orderReRecord", null);
                    // The result screen opens only when the driver info saved at 161 is non-empty
                    // and, as MyApplication.isLastActivity reports, PaySucceedActivity is not
                    // already the last activity, so a second copy is not stacked on top.
                    if (getOrderReRecordString != null && !getOrderReRecordString.equals("")
                            && !MyApplication.getInstance().isLastActivity(PaySucceedActivity.class)) {
                        TriprecorderActivity.this.startActivity(intent);
                    }
                    // The stored order state is cleared after the check above has read it, and
                    // orderIsGetOn goes back to false. commit writes synchronously.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("orderReRecord", null);
                    editor.putBoolean("orderIsGetOn", false);
                    editor.putString("orRecordPar", null);
                    editor.putString("couponsDes", null);
                    editor.putString("couponsSimple", null);
                    editor.putString("couponsVersion", null);
                    editor.commit();
                    MqttService.disableReques();
                } else {
                    // highprice is an optional nested object holding "way" and "price".
                    String highPrice = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "highprice");
                    if (orRecordParameter != null || driverInfo != null) {
                        Intent intent = new Intent(TriprecorderActivity.this, WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();
                        String jsonspeMoneyBill = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "money");
                        String jsonspeDistanceBill = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "length");
                        String jsonspeDistanceBillMoney = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "nmoney");
                        String jsonspeOtimeBill = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "otime");
                        String jsonspeOtimeBillMoney = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "tmoney");

                        // Each bill value is written both to the preferences and to the bundle, so
                        // the payment screen receives it as an extra while a copy stays in
                        // "orRecord".
                        String etString = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "et");
                        mSharedPrefEdi.putString("endThePrici", etString);
                        mSharedPrefEdi.putString("speMoneyBill", jsonspeMoneyBill);
                        mSharedPrefEdi.putString("speDistanceBill", jsonspeDistanceBill);
                        mSharedPrefEdi.putString("speDistanceBillMoney", jsonspeDistanceBillMoney);
                        mSharedPrefEdi.putString("speOtimeBill", jsonspeOtimeBill);
                        mSharedPrefEdi.putString("speOtimeBillMoney", jsonspeOtimeBillMoney);

                        bundle.putString("endThePrici", etString);
                        bundle.putString("speMoneyBill", jsonspeMoneyBill);
                        bundle.putString("speDistanceBill", jsonspeDistanceBill);
                        bundle.putString("speDistanceBillMoney", jsonspeDistanceBillMoney);
                        bundle.putString("speOtimeBill", jsonspeOtimeBill);
                        bundle.putString("speOtimeBillMoney", jsonspeOtimeBillMoney);

                        // Missing or empty fields default to 0. Example: way "2" and price "1.5"
                        // store 2 and 1.5f. A non-numeric value throws NumberFormatException,
                        // which this callback does not catch.
                        if (highPrice != null && !highPrice.equals("")) {
                            String way = JSONAnalysis.getInstance().getJsonObjectData(highPrice, "way");
                            String priceHigh = JSONAnalysis.getInstance().getJsonObjectData(highPrice, "price");

                            int wayInt = 0;
                            if (way != null && !way.equals("")) {
                                wayInt = Integer.parseInt(way);
                            }
                            float priceHighFloat = 0f;
                            if (priceHigh != null && !priceHigh.equals("")) {
                                priceHighFloat = Float.parseFloat(priceHigh);
                            }

                            mSharedPrefEdi.putInt("way", wayInt);
                            mSharedPrefEdi.putFloat("price", priceHighFloat);
                            bundle.putInt("way", wayInt);
                            bundle.putFloat("price", priceHighFloat);
                        } else {
                            mSharedPrefEdi.putInt("way", 0);
                            mSharedPrefEdi.putFloat("price", 0);
                        }

                        // orderIsGetOn true marks an order in progress. The paid branch sets the
                        // same key to false.
                        mSharedPrefEdi.putBoolean("orderIsGetOn", true);
                        mSharedPrefEdi.putString("couponsNum", couponsNum);
                        mSharedPrefEdi.putString("couponsDes", couponsDes);
                        mSharedPrefEdi.putString("couponsSimple", couponsSimple);
                        mSharedPrefEdi.putString("couponsStandard", couponsStandard);
                        mSharedPrefEdi.putString("couponsVersion", couponsVersion);
                        mSharedPrefEdi.putString("budgetPrice", budgetPrice);
                        mSharedPrefEdi.putString("balance", balance);
                        mSharedPrefEdi.putString("kimsSecurities", kimsSecurities);
                        mSharedPrefEdi.putString("giveMoney", giveMoney);
                        mSharedPrefEdi.putString("usetime", usetime);
                        mSharedPrefEdi.putString("tipD", tipD);
                        mSharedPrefEdi.putString("starLevel", evaluation);
                        mSharedPrefEdi.putString("orderNumber", paySucceedOrderCount);
                        mSharedPrefEdi.putString("amountMoney", amount);
                        // commit writes synchronously, so these values are stored before the
                        // payment screen is started at 303.
                        mSharedPrefEdi.commit();
                        bundle.putString("orderReRecord", orRecordParameter);
                        bundle.putString("couponsNum", couponsNum);
                        bundle.putString("couponsDes", couponsDes);
                        bundle.putString("couponsSimple", couponsSimple);
                        bundle.putString("couponsStandard", couponsStandard);
                        bundle.putString("couponsVersion", couponsVersion);
                        bundle.putString("budgetPrice", budgetPrice);
                        bundle.putString("balance", balance);
                        bundle.putString("kimsSecurities", kimsSecurities);
                        bundle.putString("giveMoney", giveMoney);
                        bundle.putString("usetime", usetime);
                        bundle.putString("tipD", tipD);
                        bundle.putString("starLevel", evaluation);
                        bundle.putString("orderNumber", paySucceedOrderCount);
                        bundle.putString("amountMoney", amount);
                        // The payment screen receives the whole bundle under "onCarCall", plus
                        // carPoolType set to true.
                        intent.putExtra("onCarCall", bundle);
                        intent.putExtra("carPoolType", true);
                        Calendar calendar = Calendar.getInstance();
                        long timeInMillis = calendar.getTimeInMillis();
                        calendar.add(Calendar.YEAR, -1);
                        long timeInMillis1 = calendar.getTimeInMillis();
                        MqttService.disableReques();
                        startActivity(intent);
                    }
                    String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                }
            } else if (ret.equals("0")) {
                String msg = JSONAnalysis.getInstance().getMessage(t);
                showToast(msg);
            } else if (ret.equals("-1")) {
                String err = JSONAnalysis.getInstance().getError(t);
                showToast(err);
            }
        }
    };
    private SmartRefreshLayout mTripRecordRecyclerViewLayout;
    /**
     * Id of the record clicked last. It is passed on as the "info_order" or "orid" extra.
     */
    private String info_order;
    private String coupon;
    private String payment;


    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distance;
    }

    @Override
    protected void initVariables() {

    }


    @Override
    protected void initData() {
        // EventBus throws if a subscriber registers twice, so the isRegistered check keeps
        // repeated setup from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list must exist before the adapter, which is built on it.
        list = new ArrayList<>();
        rAdapter = new RouteAdapter(R.layout.view_trip_recorder, list);
        mRecyclerView = (RecyclerView) findViewById(R.id.mTripRecordRecyclerView);
        iv_no_travel_record = (ImageView)findViewById(R.id.iv_no_travel_record);
        mTripRecordRecyclerViewLayout = findViewById(R.id.mTripRecordRecyclerViewLayout);
        imageView = findViewById(R.id.iv_no_travel_record);
        mBackLayout = (View) findViewById(R.id.mBackLayout);
        headTitleTv = findViewById(R.id.name_headerview);
        headTitleTv.setText("行程记录");

        mBackLayout.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(rAdapter);
        mTripRecordRecyclerViewLayout.setOnRefreshListener(this);
        // autoRefresh shows the refresh indicator and calls onRefresh, which requests page 1.
        mTripRecordRecyclerViewLayout.autoRefresh(); // 进行首次网络请求
        rAdapter.setOnItemClickListener(this);
        // Load-more is bound to this RecyclerView. onRefresh switches it off while a refresh is
        // running.
        rAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
        rAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected String getToken() {
        // Token read from the "user_id" preferences, or null when none is stored.
        return getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("token", null);
    }

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void dismissProgressDialog() {
        if (pro != null) {
            pro.dismiss();
        }
    }

    /**
     * Sticky subscriber: an event posted before this screen registered is still delivered at
     * registration. Any non-null event opens MainActivity and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void freeCarPay(FreeCarPayBean bean) {
        if (bean != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected String getLoginUserId() {
        // uid from the "user_id" preferences, or null when none is stored. requestOrder and
        // toPayFee send it as p_id.
        return getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty result returns early, before super.onActivityResult. A non-empty one is posted
        // as a sticky TripPayBean, so a subscriber that registers later still receives it, and
        // then this screen closes.
        if (requestCode == REQUEST_CODE && resultCode == RESPONSE_CODE) {
            String toPayFeeResult = data.getStringExtra(TO_PAY_FEE_RESULT_PARA);
            if (toPayFeeResult == null || toPayFeeResult.equals("")) {
                return;
            }
            EventBus.getDefault().postSticky(new TripPayBean(toPayFeeResult));
            finishCurrentActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This returns when offline or when no uid is stored, so no callback runs. Without a uid the
     * refresh indicator is closed.
     */
    private void requestOrder(final int pageP) {
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }

        if (getLoginUserId() == null || TextUtils.isEmpty(getLoginUserId())) {
            mTripRecordRecyclerViewLayout.finishRefresh(false);
            return;
        }

        // The page number is appended to the path and the user id is posted as p_id.
        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectionpa/index/triplists/page/" + pageP)
                .addParams("p_id", getLoginUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: page 3 fails while mPage is still 3, so mPage drops to 2 and
                        // the next load-more requests 3 again. If a refresh has already reset
                        // mPage to 1, the page is left alone. A failed first page sets mIsErr
                        // instead.
                        if (pageP > 1 && mPage == pageP) {
                            mPage--;
                            rAdapter.loadMoreFail();
                        } else {
                            mIsErr = true;
                        }
                        // The refresh indicator is closed with a failure state on every error,
                        // whichever page was requested.
                        mTripRecordRecyclerViewLayout.finishRefresh(false);
                        showToast(getString(R.string.error_info_data));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("3424234", response);

                        mIsErr = false;
                        // The whole reply is mapped onto TripRecordBean. Malformed JSON makes Gson
                        // throw here, before mIsErr or the indicator are handled any further.
                        TripRecordBean stationRecord = new Gson().fromJson(response, TripRecordBean.class);
                        // Only a ret 200 reply with at least one row updates mTotal and the list.
                        // Any other reply shows the no-record image.
                        if (stationRecord.getRet() == 200 && stationRecord.getData() != null && !stationRecord.getData().isEmpty()) {
                            mTotal = stationRecord.getAllpage();
                            iv_no_travel_record.setVisibility(View.GONE);
                            // The argument to finishRefresh is a delay in milliseconds before the
                            // indicator closes.
                            mTripRecordRecyclerViewLayout.finishRefresh(100);
                            // The check reads mPage when the reply arrives, not pageP. A refresh
                            // that reset mPage to 1 therefore makes the reply replace the list.
                            if (TriprecorderActivity.this.mPage == 1) {
                                list.clear();
                                list.addAll(stationRecord.getData());
                                rAdapter.setNewData(list);
                            } else {
                                rAdapter.addData(stationRecord.getData());
                            }
                        } else {
                            iv_no_travel_record.setVisibility(View.VISIBLE);
                            mTripRecordRecyclerViewLayout.finishRefresh(100);
                        }
                        // Called on every reply, so the load-more footer leaves its loading state
                        // whether rows came back or not.
                        rAdapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is registered with this listener.
        switch (view.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A player that is still playing is stopped, and the player is released on destroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void
    onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // With no network nothing plays. Rows with an empty voice address are also ignored.
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        if (list.get(position).getVoiceaddr() != null && !TextUtils.isEmpty(list.get(position).getVoiceaddr())) {
            try {
                // Each click releases and replaces the held player, and onDestroy releases the player held here.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // MediaPlayer.create returns null when the source can't be prepared. The start
                // call on null then throws, and the catch below only prints the trace.
                mediaPlayer = MediaPlayer.create(TriprecorderActivity.this, Uri.parse(list.get(position).getVoiceaddr()));
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a tapped record by its status text (未付款, 已完成, 新增, the accepted-order string resource,
     * 取消, or any other) and then by O_type. Each route except 取消 first requires a network
     * connection.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (list == null || list.get(position) == null) return;

        TripRecordBean.DataBean tripRecordBean = list.get(position);

        info_order = tripRecordBean.getId();
        // The type number is turned into a String with + "" and passed to the unpaid-trip screen
        // as "typenum".
        String typenum = tripRecordBean.getTypenum() + "";
        tripRecordBean.getYytime();
        if (tripRecordBean.getStatus().equals("未付款")) {
            if (!NetWorkDealWith.getInstance(TriprecorderActivity.this).isNetWork()) {
                return;
            }
            if (tripRecordBean.getO_type().equals("29")) {
                if (tripRecordBean.getO_type().equals("31")) {
                    return;
                } else {
                    // MainActivity is started before the sticky DriverWaitBean is posted. Because
                    // the event is sticky, MainActivity still receives it, with this order id and
                    // the flag true, once it registers.
                    startActivity(new Intent(TriprecorderActivity.this, MainActivity.class));
                    EventBus.getDefault().postSticky(new DriverWaitBean("", "", "", "", tripRecordBean.getId(), "", "", "", "", "", true));
                }
            } else if (tripRecordBean.getO_type().equals("32")) {
                // Type "32" skips the unpaid-trip screen and sends the status update directly;
                // ajaxCallBackNew decides where to go next.
                toPayFee(tripRecordBean.getId());
                return;
            } else {
                Intent intent = new Intent(TriprecorderActivity.this, TriprecornotPaidActivity.class);
                intent.putExtra("info_order", info_order);
                intent.putExtra("typenum", typenum);
                // Any other unpaid type opens the unpaid-trip screen for a result, handled in
                // onActivityResult.
                startActivityForResult(intent, 13107);
            }
        } else if (tripRecordBean.getStatus().equals("已完成")) {
            Log.e("kdkdkkdkdk---1", info_order + " " + tripRecordBean.getStatus());
            if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                return;
            }
            // A completed trip opens PaySucceedActivity with only info_order as a plain extra, not
            // the bundle that ajaxCallBackNew builds.
            Intent intent = new Intent(this, PaySucceedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("info_order", info_order);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (tripRecordBean.getStatus().equals("新增")) {
            if (!NetWorkDealWith.getInstance(TriprecorderActivity.this).isNetWork()) {
                return;
            }
            // New orders route by type. "29" opens the free-car search list, "31" does nothing,
            // "5" opens the shuttle detail screen, and every other type opens MainActivity with
            // the whole record as the "orderinfo" extra.
            if (tripRecordBean.getO_type().equals("29")) {
                Intent intent = new Intent(this, FreeCarSearchOrderListActivity.class);
                intent.putExtra("startAddress", tripRecordBean.getStart_addr());
                intent.putExtra("endAddress", tripRecordBean.getEnd_addr());
                intent.putExtra("or_id", tripRecordBean.getId());
                startActivity(intent);
            } else if (tripRecordBean.getO_type().equals("31")) {
                return;
            } else if (!tripRecordBean.getO_type().equals("5")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("orderinfo", tripRecordBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ShuttleDetailActivity.class);
                intent.putExtra("startAddress", tripRecordBean.getStart_addr());
                intent.putExtra("endAddress", tripRecordBean.getEnd_addr());
                // Coordinates are joined as "lat,lon". Example: 30.1 and 120.2 become
                // "30.1,120.2".
                intent.putExtra("start_lat_lon", tripRecordBean.getStart_lat() + "," + tripRecordBean.getStart_lon());
                intent.putExtra("end_lat_lon", tripRecordBean.getEnd_lat() + "," + tripRecordBean.getEnd_lon());
                intent.putExtra("time", tripRecordBean.getYytime());
                intent.putExtra("orid", info_order);
                intent.putExtra("person", tripRecordBean.getNumber());
                startActivity(intent);
            }

        } else if (tripRecordBean.getStatus().equals(getString(R.string.triprecorderActivity_has_accepter))) {
            if (!NetWorkDealWith.getInstance(TriprecorderActivity.this).isNetWork()) {
                return;
            }
            // Accepted orders: type "31" does nothing, type "29" goes to MainActivity with a
            // sticky DriverWaitBean, and every other type first asks the server for the order's
            // current status.
            if (tripRecordBean.getO_type().equals("31")) {
                return;
            } else if (tripRecordBean.getO_type().equals("29")) {
                startActivity(new Intent(TriprecorderActivity.this, MainActivity.class));
                EventBus.getDefault().postSticky(new DriverWaitBean("", "", "", "", tripRecordBean.getId(), "", "", "", "", "", true));
            } else {
                AjaxParams params = new AjaxParams();
                params.put("oid", tripRecordBean.getId());
                params.put("way", "0");
                httpPost("https://backend.example/xxxs/index.php/sectionpa/order/listerorder", params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (t == null) return;
                        String stringData = JSONAnalysis.getInstance().getJsonObjectData(t, "status");
                        String currentStatus = JSONAnalysis.getInstance().getJsonObjectData(t, "date");
                        // MainActivity is opened only when the returned status parses to 3 or
                        // more. Example: "2" returns here, "3" continues. A non-numeric status
                        // makes parseInt throw.
                        if (stringData == null || stringData.equals("") || stringData.equals("null") || Integer.parseInt(stringData) < 3) {
                            return;
                        }
                        Intent intent = new Intent(TriprecorderActivity.this, MainActivity.class);
                        intent.putExtra("status", tripRecordBean.getStatus());
                        // The raw "date" object from the reply is passed on as the "driver" extra.
                        intent.putExtra("driver", JSONAnalysis.getInstance().getJsonObjectData(t, "date"));
                        startActivity(intent);
                    }
                });
            }

        } else if (tripRecordBean.getStatus().equals("取消")) {
            Toast.makeText(TriprecorderActivity.this, "当前订单为取消订单，无法进入查看!", Toast.LENGTH_SHORT).show();
        } else {
            // Any status not matched above goes to MainActivity with a sticky DriverWaitBean for
            // this order, except type "31", which does nothing.
            if (tripRecordBean.getO_type().equals("31")) {
                return;
            } else {
                startActivity(new Intent(TriprecorderActivity.this, MainActivity.class));
                EventBus.getDefault().postSticky(new DriverWaitBean("", "", "", "", tripRecordBean.getId(), "", "", "", "", "", true));
            }

        }
    }

    /**
     * Posts the order id with status "1", the user id, the encrypted token and the current city
     * code. The reply goes to ajaxCallBackNew.
     */
    private void toPayFee(String orderId) {

        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        String userId = getLoginUserId();
        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("or_id", orderId);
        params.put("status", "1");
        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }
        // Missing user id or token are sent as empty strings instead of being left out.
        params.put("p_id", getLoginUserId() == null ? "" : getLoginUserId());
        params.put("token", getToken() == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        // The city code comes from the static MyApplication.cityAdministrativeCode at the moment
        // of the call.
        params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        httpPost("https://backend.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3", params, ajaxCallBackNew);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Online, load-more is switched off and the page resets to 1 before page 1 is requested.
        // Offline, the indicator is closed after 100 ms and a toast is shown.
        if (Utils.isNetworkAvailable(this)) {
            rAdapter.setEnableLoadMore(false);
            mPage = 1;
            requestOrder(mPage);
        } else {
            mTripRecordRecyclerViewLayout.finishRefresh(100);
            ToastUtils.showShort("网络连接异常");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refresh_info_num(RefreshSubscribeNumBean person) {
        // initData registers with EventBus before it looks up the refresh layout, so a sticky
        // event delivered during registration finds the layout still null and is skipped. The
        // autoRefresh in initData covers that first load.
        if (person != null && person.isRefresh()) {
            if (Utils.isNetworkAvailable(this) && mTripRecordRecyclerViewLayout != null) {
                mTripRecordRecyclerViewLayout.autoRefresh();
            }
        }

    }

    public void toastHint() {
        // runOnUiThread lets this long toast be requested from any thread, because the toast
        // itself is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(TriprecorderActivity.this, "??????????", Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }
}
