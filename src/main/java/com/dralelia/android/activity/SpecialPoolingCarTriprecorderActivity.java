/*
 * Shows the signed-in user's pooled special-car trip records in a paged, pull-to-refresh list and
 * routes a tapped record by its status. requestOrder posts the user id, page number and encrypted
 * token, and its callback either replaces the shared list (page 1) or appends to it, while mPage
 * and mIsErr coordinate refresh, load-more and failure. Tapping a record opens an order search
 * screen, checks order state and goes to the main screen, or calls toPayFee. toPayFee's reply is
 * handled by ajaxCallBackNew, which caches fare, coupon and driver data in the "orRecord"
 * preferences and opens either the payment-success screen or the payment screen. A sticky EventBus
 * event closes this screen and returns to the main screen.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.SpecialPoolingCarRouteAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.SpecialPoolingCarBean;
import com.dralelia.model.entity.SpecialPoolingCarFinishBean;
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
 * 专车拼车行程记录
 */
public class SpecialPoolingCarTriprecorderActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    public static final int REQUEST_CODE = 0x3333;
    public static final int RESPONSE_CODE = 0x3334;
    public static final String TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";
    /**
     * info_order is set in onItemClick to the e_id of the last tapped record.
     */
    private String info_order, coupon, payment;
    /**
     * Same list instance the adapter was built with, so clearing or filling it and passing it to
     * setNewData keeps the two in step; onItemClick reads rows from it by position.
     */
    private List<SpecialPoolingCarBean.DataBean> list;
    private SpecialPoolingCarRouteAdapter rAdapter;
    private ImageView iv_no_travel_record;
    private RecyclerView mRecyclerView;
    private TextView headTitleTv;
    /**
     * Page last requested: 1 after start or refresh, raised by the load-more listener before each
     * request and lowered again by onError when that page fails.
     */
    private int mPage = 1;
    private boolean mIsErr;
    /**
     * Read by the load-more listener as a row count; onResponse sets it to "1" whenever a 200
     * reply has rows.
     */
    private String mTotal = "";
    private SmartRefreshLayout mTripRecordRecyclerViewLayout;
    private View mBackLayout;
    /**
     * Paging hook bound to the RecyclerView in initData; each call ends paging, reports a failure,
     * or requests the next page.
     */
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // mTotal is only ever set to "1", so any list holding at least one row passes this
            // check; for example, 10 rows is at least 1, so the adapter gets loadMoreEnd.
            if (list.size() >= Integer.parseInt(mTotal)) {
                rAdapter.loadMoreEnd();
            } else {
                // An earlier failed first-page request leaves mIsErr set, so the next load-more
                // reports failure and clears it, and the following attempt fetches again.
                if (!Utils.isNetworkAvailable(SpecialPoolingCarTriprecorderActivity.this) || mIsErr) {
                    rAdapter.loadMoreFail();
                    mIsErr = false;
                } else {
                    // mPage is advanced before the request, and loadMoreComplete is called when
                    // the reply arrives.
                    mPage++;
                    requestOrder(mPage);
                }
            }

        }
    };

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected String getToken() {
        // Both this and getLoginUserId read the private "user_id" preferences and return null when
        // the key was never stored; requestOrder and toPayFee call them on each request, so a
        // changed login takes effect on the next request.
        return getSharedPreferences("user_id", 0).getString("token", null);
    }

    @Override
    protected String getLoginUserId() {
        return getSharedPreferences("user_id", 0).getString("uid", null);
    }

    @Override
    protected void initData() {
        // The check prevents a second registration; registering also delivers any pending sticky
        // SpecialPoolingCarFinishBean straight away, which closes this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        list = new ArrayList<>();
        // The adapter is built on the same list object as the field, with the view_trip_recorder
        // layout for each row.
        rAdapter = new SpecialPoolingCarRouteAdapter(R.layout.view_trip_recorder, list);
        mRecyclerView = (RecyclerView) findViewById(R.id.mTripRecordRecyclerView);
        iv_no_travel_record = (ImageView) findViewById(R.id.iv_no_travel_record);
        headTitleTv = (TextView) findViewById(R.id.name_headerview);
        headTitleTv.setText("行程记录");
        mTripRecordRecyclerViewLayout = (SmartRefreshLayout) findViewById(R.id.mTripRecordRecyclerViewLayout);
        mBackLayout = (View) findViewById(R.id.mBackLayout);
        mBackLayout.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(rAdapter);
        // Fetches page 1 directly; autoRefresh below shows the refresh header and runs onRefresh,
        // which requests page 1 a second time through the refresh path.
        requestOrder(mPage);
        mTripRecordRecyclerViewLayout.setOnRefreshListener(this);
        rAdapter.setOnItemClickListener(this);
        // Load-more is tied to the RecyclerView so the adapter can detect scrolling to the end and
        // call mLoadMoreListener.
        rAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
        mTripRecordRecyclerViewLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_pooling_car;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                // finishCurrentActivity comes from BaseActivity; the back area is the only view
                // given this listener.
                finishCurrentActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this destroyed activity and from delivering
        // further finish events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early on a null list or a null row; position indexes the list directly because
        // the adapter shares the same list object.
        if (list == null || list.get(position) == null) {
            return;
        }
        SpecialPoolingCarBean.DataBean poolingBean = list.get(position);
        String orId = poolingBean.getE_id();
        info_order = orId;
        poolingBean.getGo_time();
        // Status "2" sends the record's e_id, not its or_id, as the "or_id" extra, along with both
        // addresses and a fixed o_type of "32"; the other statuses below use or_id.
        if (poolingBean.getStatus().equals("2")) {
            if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                return;
            }
            Intent i_etOrder = new Intent();
            i_etOrder.setClass(SpecialPoolingCarTriprecorderActivity.this,
                    FreeCarSearchOrderListActivity.class);
            i_etOrder.putExtra("startAddress", poolingBean.getStart_address());
            i_etOrder.putExtra("endAddress", poolingBean.getEnd_address());
            i_etOrder.putExtra("or_id", poolingBean.getE_id());
            i_etOrder.putExtra("o_type", "32");
            startActivity(i_etOrder);
        } else {
            if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                return;
            }

            // 状态为 4 或 5 时去更新订单支付状态
            if (poolingBean.getStatus().equals("4") || poolingBean.getStatus().equals("5")) {
                if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                    return;
                }
                // Statuses 4 and 5 go through toPayFee, whose reply decides between the
                // payment-success screen and the payment screen.
                toPayFee(poolingBean.getOr_id());
            } else if (poolingBean.getStatus().equals("3")) {// 查询订单状态,已接单时跳转到主页面
                if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                    return;
                }
                // 请求数据封装
                AjaxParams params = new AjaxParams();
                // way is fixed at "0" for this query; the reply's status and date fields are read
                // below.
                params.put("oid", poolingBean.getOr_id());
                params.put("way", "0");
                // 网络请求
                httpPost("https://api.service.example/xxxs/index.php/sectionpa/order/listerorder", params,
                        new AjaxCallBack<String>() {

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                showToast(getString(R.string.error_info_data));
                            }

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // A null body is ignored without any message, whereas onFailure
                                // shows the generic error text.
                                if (t == null)
                                    return;
                                String status = JSONAnalysis.getInstance().getJsonObjectData(t, "status");
                                JSONAnalysis.getInstance().getJsonObjectData(t, "date");
                                // Empty text and the literal "null" are rejected along with null
                                // before parsing. A status of 3 or more, such as "4", opens
                                // MainActivity with the reply's date value passed as "driver";
                                // lower values, such as "2", do nothing.
                                if (status != null && !status.equals("") && !status.equals("null")) {
                                    int status_int = Integer.parseInt(status);
                                    if (status_int >= 3) {
                                        Intent intent = new Intent(SpecialPoolingCarTriprecorderActivity.this,
                                                MainActivity.class);
                                        intent.putExtra("status", "已接");
                                        intent.putExtra("driver", JSONAnalysis.getInstance().getJsonObjectData(t, "date"));
                                        startActivity(intent);
                                    }

                                }
                            }

                        });
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 首先判断网络是否可用
        if (Utils.isNetworkAvailable(this)) {
            // Turning load-more off keeps a page-2 request from running alongside the page-1
            // reload; resetting mPage to 1 makes onResponse replace the list instead of appending
            // to it.
            rAdapter.setEnableLoadMore(false);
            mPage = 1;
            requestOrder(mPage);
        } else {
            // 如果网络现在不可用的话就需要关闭刷新
            // 取消刷新
            mTripRecordRecyclerViewLayout.finishRefresh(100);
            Toast.makeText(this, "??????????", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onViewClicked2(View v) {
    }


    /**
     * 获取行程记录
     */
    private void requestOrder(final int page) {
        // 网络不可用时不请求
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
        } else {
            // 如果有用户id那就去获取用户订单
            if (getLoginUserId() != null && !TextUtils.isEmpty(getLoginUserId())) {
                // Sends pid, the requested page, and the token passed through CAVPHandler's
                // encryptionAlgorithm. When the network is down or no user id is stored, nothing
                // is sent, so no callback runs and the refresh header and load-more state stay as
                // they are.
                OkHttpUtils.post().url("https://api.service.example/xxxs/index.php/Sectionpa_v_1/Poolin/orderList")
                        .addParams("pid", getLoginUserId() + "")
                        .addParams("page", page + "")
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more page is rolled back and reported. Otherwise the flag
                        // makes the next load-more attempt fail once. onResponse resets it.
                        if (page > 1 && mPage == page) {
                            mPage--;
                            rAdapter.loadMoreFail();
                        } else {
                            mIsErr = true;
                        }
                        // finishRefresh(false) closes the header as a failed refresh on every
                        // error, whether or not a refresh was running.
                        mTripRecordRecyclerViewLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mTripRecordRecyclerViewLayout.finishRefresh();
                        mIsErr = false;
                        // Gson maps the whole body onto SpecialPoolingCarBean; only ret and data
                        // are consulted.
                        SpecialPoolingCarBean mBeanSpecialOrder = new Gson().fromJson(response, SpecialPoolingCarBean.class);
                        if (mBeanSpecialOrder.getRet() == 200 && mBeanSpecialOrder.getData() != null && !mBeanSpecialOrder.getData().isEmpty()) {
                            mTotal = "1";
                            iv_no_travel_record.setVisibility(View.GONE);
                            // Whether to replace or append depends on the current mPage, not on
                            // the page this callback was created for, so a reply that arrives
                            // after a refresh reset mPage to 1 replaces the list.
                            if (mPage == 1) {
                                list.clear();
                                list.addAll(mBeanSpecialOrder.getData());
                                rAdapter.setNewData(list);
                            } else {
                                rAdapter.addData(mBeanSpecialOrder.getData());
                            }
                        } else {
                            // A non-200 or empty reply shows the placeholder image; on page 1 the
                            // rows already in the list are cleared.
                            if (mPage == 1) {
                                list.clear();
                                rAdapter.setNewData(list);
                            }
                            iv_no_travel_record.setVisibility(View.VISIBLE);
                        }
                        // Called after every successful reply, empty ones included, so the adapter
                        // accepts further load-more requests.
                        rAdapter.loadMoreComplete();
                    }
                });
            }
        }

    }

    // 更新订单支付状态
    private void toPayFee(String orId) {
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        getLoginUserId();
        String userToken = getToken();
        AjaxParams params = new AjaxParams();
        // 当前需要验证订单的id
        params.put("or_id", orId);
        params.put("status", "1");
        // token 不为空时加密后放入
        if (userToken != null && !userToken.equals("")) {
            params.put("token",
                    CAVPHandler.getInstance().encryptionAlgorithm(
                            userToken));
        }
        // p_id falls back to an empty string. token is put again under the same key from a fresh
        // getToken read, with an empty string when none is stored, so a token entry is set even
        // without a stored token.
        params.put("p_id", getLoginUserId() != null ? getLoginUserId() : "");
        params.put("token", getToken() != null ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");
        MyApplication.getInstance();
        // cityid is the application-wide cityAdministrativeCode converted to text.
        params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        // 返回结果由 ajaxCallBackNew 处理,决定是进入支付页面还是提示错误信息
        httpPost("https://api.service.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3",
                params, ajaxCallBackNew);
    }


    /**
     * 专车拼车处理。最后的页面跳转关掉和主页面
     *
     * @param requestBean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void specialPoolingCarFinish(SpecialPoolingCarFinishBean requestBean) {
        // The subscription is sticky and runs on the main thread, so an event posted before this
        // screen registered is delivered during initData. MainActivity is opened, the sticky event
        // is removed so later registrations do not get it again, and this screen finishes.
        startActivity(new Intent(SpecialPoolingCarTriprecorderActivity.this, MainActivity.class));
        EventBus.getDefault().removeStickyEvent(requestBean);
        finish();
    }


    protected MyProgressDialog pro;

    /**
     * 取消进度条显示
     */
    @Override
    protected void dismissProgressDialog() {
        // Overrides BaseActivity's version and does nothing while pro is null.
        if (pro != null) {
            pro.dismiss();
        }
    }


    /**
     * Handles toPayFee's reply; a ret of "200" with a nested data.data object drives navigation.
     * onSuccess is synchronized on this callback object, so overlapping replies are processed one
     * after the other.
     */
    private AjaxCallBack<String> ajaxCallBackNew = new AjaxCallBack<String>() {
        // 更新订单状态后的回调
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();// 取消加载显示
            showToast(getString(R.string.error_info_data));
        }

        @Override
        public synchronized void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();// 取消加载显示
            JSONAnalysis.getInstance().getjsonStatus(t);

            // 首先获取当前 ret
            String status_data = JSONAnalysis.getInstance()
                    .getJsonObjectData(t, "ret");

            // dif is the object at data.data in the reply; a missing value or "0" means there are
            // no order details, and the server's msg is shown instead.
            if (status_data.equals("200")) {
                String str_data = JSONAnalysis.getInstance().getJsonObjectData(
                        t, "data");
                String dif = JSONAnalysis.getInstance().getJsonObjectData(
                        str_data, "data");
                if (dif == null || dif.equals("0")) {
                    String message = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                    showToast(message);
                    return;
                }

                // 停止轮询
                MqttService.disableReques();

                // driver_info is written with apply before the branches below; apply updates the
                // in-memory preferences at once, so the paid branch's read of "orderReRecord" sees
                // this value.
                SharedPreferences share = getSharedPreferences(
                        "orRecord", 0);
                String orderRecord = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "driver_info");

                // 记录行程记录
                share.edit().putString("orderReRecord", orderRecord)
                        .apply();
                // This editor gathers the fare and coupon entries for the unpaid branch and is
                // committed only there.
                SharedPreferences.Editor orRecordEd = share.edit();

                String couponsNum = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "coupons");
                // 优惠券描述
                String corpDec = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "coupons_description");
                // 点击查看优惠券中的简介
                String corpDecSimple = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "coupons_simple");
                // 点击查看优惠券中的规定内容
                String corpDecStandard = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif,
                                "coupons_standard");
                // 优惠券信息版本
                String couponsVersion = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "coupons_version");
                // 预估价格
                String budg = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "budget_price");
                // 抵用
                String balanceMoney = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "likemoney");
                // 余额
                String permoney = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "balance");
                String givemoney = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "givemoney");
                String usetime = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "usetime");
                // 小费
                String amOunt = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "tip");
                String driverInfo = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "driver_info");
                String amount = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "amount");
                String score = JSONAnalysis.getInstance()
                        .getJsonObjectData(dif, "payment");
                // Driver details sit in the date object inside driver_info; haopin and oc are read
                // from it for both branches.
                String orderRecord_date = JSONAnalysis.getInstance()
                        .getJsonObjectData(driverInfo, "date");
                // 司机好评
                String date = JSONAnalysis.getInstance()
                        .getJsonObjectData(orderRecord_date,
                                "haopin");
                //订单数量
                String oc = JSONAnalysis.getInstance()
                        .getJsonObjectData(orderRecord_date,
                                "oc");
                // A payment value of "1" takes the paid path: the success screen is prepared, the
                // cached trip record and coupon entries are cleared, and the payment screen is not
                // opened.
                if (score != null && !score.equals("") && score.equals("1")) {
                    String lp = JSONAnalysis.getInstance()
                            .getJsonObjectData(orderRecord_date,
                                    "license_plate");
                    String nm = JSONAnalysis.getInstance()
                            .getJsonObjectData(orderRecord_date,
                                    "name");
                    String ph = JSONAnalysis.getInstance()
                            .getJsonObjectData(orderRecord_date,
                                    "phone");
                    String OrID = JSONAnalysis.getInstance()
                            .getJsonObjectData(orderRecord_date,
                                    "oid");

                    Intent intent = new Intent(
                            SpecialPoolingCarTriprecorderActivity.this,
                            PaySucceedActivity.class);
                    Bundle data = new Bundle();
                    data.putString(paySucceedLpKey, lp);
                    data.putString(paySucceedNameKey, nm);
                    data.putString(paySucceedPhoneKey, ph);
                    data.putString(paySucceedEvaluationKey, date);
                    data.putString(paySucceedOrderCountKey, oc);
                    data.putString(paySucceedOrderIdKey, OrID);

                    // On this path paySucceedDataCashKey is always true; car name and type are
                    // added only when driver_info has a date object.
                    data.putBoolean(paySucceedDataCashKey, true);
                    if (orderRecord_date != null) {
                        String ct = JSONAnalysis
                                .getInstance()
                                .getJsonObjectData(dif,
                                        "type");
                        String carName = JSONAnalysis
                                .getInstance()
                                .getJsonObjectData(
                                        orderRecord_date,
                                        "carName");
                        data.putString(paySucceedCarNameKey, carName);
                        data.putString(paySucceedCarTypeKey, ct);
                    }
                    // The success screen receives all these values as one Bundle under
                    // paySucceedKey.
                    intent.putExtra(paySucceedKey, data);

                    SharedPreferences mRecord = getSharedPreferences("orRecord",
                            0);
                    String recordPara = mRecord.getString(
                            "orderReRecord", null);

                    // The success screen opens only when driver_info was stored above and
                    // MyApplication does not report PaySucceedActivity as the last activity.
                    if (recordPara == null || recordPara.equals("")) {// 没有取到司机信息
                    } else {
                        if (!MyApplication.getInstance().isLastActivity(PaySucceedActivity.class)) {
                            startActivity(intent);
                        }
                    }

                    // 当支付成功以后就需要清零出的行程记录
                    SharedPreferences.Editor mRecordEd = mRecord.edit();
                    mRecordEd.putString("orderReRecord", null);
                    mRecordEd.putBoolean("orderIsGetOn", false);
                    mRecordEd.putString("orRecordPar", null);

                    // 优惠券相关清零
                    mRecordEd.putString("couponsDes", null);
                    mRecordEd.putString("couponsSimple", null);
                    mRecordEd.putString("couponsVersion", null);
                    // commit writes synchronously, so the cleared entries are saved before the
                    // method returns.
                    mRecordEd.commit();

                    MqttService.disableReques();
                    return;
                }

                // highprice is an object with way and price; when it is missing or empty, the
                // preferences get 0 and 0.00f and the bundle gets no way or price entries.
                String highPrice = JSONAnalysis.getInstance().getJsonObjectData(dif, "highprice");
                // Both values are read from the same driver_info key, so this holds exactly when
                // that key yields a non-null value.
                if (orderRecord != null || driverInfo != null) {
                    // 把数据放入Bundle,进入支付页面
                    Intent i_delivery = new Intent(
                            SpecialPoolingCarTriprecorderActivity.this,
                            WXPayEntryActivity.class);
                    Bundle i_delivery_bundle = new Bundle();
                    //计价
                    String money = JSONAnalysis.getInstance().getJsonObjectData(dif, "money");
                    //行程
                    String length = JSONAnalysis.getInstance().getJsonObjectData(dif, "length");
                    //里程总费用
                    String nmoney = JSONAnalysis.getInstance().getJsonObjectData(dif, "nmoney");
                    //时长
                    String otime = JSONAnalysis.getInstance().getJsonObjectData(dif, "otime");
                    //时长总费用
                    String tmoney = JSONAnalysis.getInstance().getJsonObjectData(dif, "tmoney");
                    // Each fare value goes both to the orRecord preferences and to the bundle
                    // under the same key, so the payment screen can take it from either source.
                    String totalMoney = JSONAnalysis.getInstance().getJsonObjectData(dif, "et");
                    orRecordEd.putString("endThePrici", totalMoney);
                    orRecordEd.putString("speMoneyBill", money);
                    orRecordEd.putString("speDistanceBill", length);
                    orRecordEd.putString("speDistanceBillMoney", nmoney);
                    orRecordEd.putString("speOtimeBill", otime);
                    orRecordEd.putString("speOtimeBillMoney", tmoney);
                    i_delivery_bundle.putString("endThePrici", totalMoney);
                    i_delivery_bundle.putString("speMoneyBill", money);
                    i_delivery_bundle.putString("speDistanceBill", length);
                    i_delivery_bundle.putString("speDistanceBillMoney", nmoney);
                    i_delivery_bundle.putString("speOtimeBill", otime);
                    i_delivery_bundle.putString("speOtimeBillMoney", tmoney);

                    if (highPrice != null && !highPrice.equals("")) {
                        String way = JSONAnalysis.getInstance().getJsonObjectData(highPrice, "way");
                        String price = JSONAnalysis.getInstance().getJsonObjectData(highPrice, "price");
                        // Empty or missing way and price become 0 and 0.00f; other text is parsed
                        // as int and float, so way "2" and price "1.5" become 2 and 1.5f.
                        orRecordEd.putInt("way", way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                        orRecordEd.putFloat("price", price != null && !price.equals("") ? Float.parseFloat(price) : 0.00f);
                        i_delivery_bundle.putInt("way", way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                        i_delivery_bundle.putFloat("price", price != null && !price.equals("") ? Float.parseFloat(price) : 0.00f);
                    } else {
                        orRecordEd.putInt("way", 0);
                        orRecordEd.putFloat("price", 0.00f);
                    }
                    // Setting orderIsGetOn to true marks a cached unpaid trip; the paid branch
                    // sets it back to false.
                    orRecordEd.putBoolean("orderIsGetOn", true);

                    //缓存
                    orRecordEd.putString("couponsNum", couponsNum);
                    // 优惠券描述
                    orRecordEd.putString("couponsDes", corpDec);
                    // 点击查看优惠券中的简介
                    orRecordEd.putString("couponsSimple", corpDecSimple);
                    // 点击查看优惠券中的规定内容
                    orRecordEd
                            .putString("couponsStandard", corpDecStandard);
                    // 优惠券信息版本
                    orRecordEd
                            .putString("couponsVersion", couponsVersion);

                    // 预估价格
                    orRecordEd.putString("budgetPrice", budg);
                    // 账户余额
                    orRecordEd.putString("balance", permoney);
                    // 现金抵用
                    orRecordEd.putString("kimsSecurities", balanceMoney);
                    orRecordEd.putString("giveMoney", givemoney);
                    orRecordEd.putString("usetime", usetime);
                    // 小费
                    orRecordEd.putString("tipD", amOunt);

                    orRecordEd.putString("starLevel", date);
                    // 订单数量
                    orRecordEd.putString("orderNumber", oc);
                    orRecordEd.putString("amountMoney", amount);
                    // Commits every entry gathered by orRecordEd, including the fare values put
                    // earlier.
                    orRecordEd.commit();

                    i_delivery_bundle.putString("orderReRecord",
                            orderRecord);
                    i_delivery_bundle.putString("couponsNum",
                            couponsNum);
                    // 优惠券描述
                    i_delivery_bundle.putString("couponsDes",
                            corpDec);
                    // 点击查看优惠券中的简介
                    i_delivery_bundle.putString("couponsSimple",
                            corpDecSimple);
                    // 点击查看优惠券中的规定内容
                    i_delivery_bundle
                            .putString("couponsStandard", corpDecStandard);
                    // 优惠券信息版本
                    i_delivery_bundle
                            .putString("couponsVersion", couponsVersion);

                    // 预估价格
                    i_delivery_bundle.putString("budgetPrice", budg);
                    // 账户余额
                    i_delivery_bundle.putString("balance", permoney);
                    // 现金抵用
                    i_delivery_bundle.putString("kimsSecurities",
                            balanceMoney);
                    i_delivery_bundle.putString("giveMoney",
                            givemoney);
                    i_delivery_bundle.putString("usetime", usetime);
                    // 小费
                    i_delivery_bundle.putString("tipD", amOunt);

                    i_delivery_bundle.putString("starLevel", date);
                    // 订单数量
                    i_delivery_bundle.putString("orderNumber", oc);
                    i_delivery_bundle.putString("amountMoney", amount);
                    // The payment screen receives all values in the "onCarCall" bundle rather than
                    // as separate extras.
                    i_delivery.putExtra("onCarCall",
                            i_delivery_bundle);

                    /**
                     * 标记为拼车行程
                     */
                    i_delivery.putExtra("carPoolType", true);

                    // 记录当前时间
                    Calendar calendar = Calendar.getInstance();
                    long timeInMillis = calendar.getTimeInMillis();

                    // 获取一年前的时间
                    calendar.add(Calendar.YEAR, -1);
                    long timeInMillis1 = calendar.getTimeInMillis();

                    // Polling is disabled again just before the payment screen opens, as it
                    // already was after the data check above.
                    MqttService.disableReques();// 取消轮询

                    SpecialPoolingCarTriprecorderActivity.this.startActivity(i_delivery);
                }

                String msg = JSONAnalysis.getInstance().getJsonObjectData(t,
                        "msg");

            } else if (status_data.equals("0")) { // 直接提示信息
                // A ret of "0" or "-1" takes its toast text from getMessage or getError; any other
                // ret value produces no toast.
                String message = JSONAnalysis.getInstance().getMessage(t);
                showToast(message);
            } else if (status_data.equals("-1")) {// 直接提示信息
                String message = JSONAnalysis.getInstance().getError(t);
                showToast(message);
            }
        }

    };


    // 封装的数据
    protected final String paySucceedDataCashKey = "paySucceedDataCash";
    /**
     * Key under which the success-screen Bundle is attached to the intent; the other paySucceed
     * keys name entries inside that Bundle.
     */
    protected final String paySucceedKey = "paySucceed";

    protected final String paySucceedLpKey = "paySucceedLp";
    protected final String paySucceedCarNameKey = "paySucceedCarName";
    protected final String paySucceedNameKey = "paySucceedName";
    protected final String paySucceedPhoneKey = "paySucceedPhone";
    protected final String paySucceedMoneyKey = "paySucceedMoney";
    protected final String paySucceedKimssKey = "paySucceedKimss";
    // 封装所需要的参数
    protected final String paySucceedEvaluationKey = "PaySucceedEvaluation";
    protected final String paySucceedOrderCountKey = "PaySucceedOrderCount";
    protected final String paySucceedOrderIdKey = "PaySucceedOrderId";
    protected final String paySucceedKimssContentKey = "paySucceedKimssContent";
    protected final String paySucceedModeKey = "paySucceedMode";
    // 封装所需要的参数
    protected final String paySucceedCarTypeKey = "PaySucceedCarType";


}
