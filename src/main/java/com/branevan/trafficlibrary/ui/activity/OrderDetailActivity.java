/*
 * Shows the details of one order and keeps them on screen. initParams builds the Dagger component
 * and injects this activity, which supplies the presenter. initStateViews then reads the order id
 * and status extras and, if a presenter and a network connection are both present, asks the
 * presenter for the order detail. The View callback showOrderDetailData fills the screen from the
 * first data entry. It shows or hides the refund rows based on the refund info and the status
 * extra, lists passengers and seats without blank names, and then shows the normal view. Listeners
 * handle going back, calling customer service once CALL_PHONE is granted, and opening the riding
 * guide page in TbsActivity.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.R2;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseRootActivity;
import com.branevan.trafficlibrary.contract.OrderDetailContract;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;
import com.branevan.trafficlibrary.di.component.DaggerOrderDetailComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.OrderDetailPresenter;
import com.branevan.trafficlibrary.ui.adapter.OrderDetailPassengerListAdapter;
import com.branevan.trafficlibrary.ui.adapter.OrderDetailSeatAdapter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订单详情页面
 */
public class OrderDetailActivity extends BaseRootActivity<OrderDetailPresenter>  implements OrderDetailContract.View {
    @BindView(R2.id.query_order_back_iv)
    ImageView mQueryOrderBackIv;
    @BindView(R2.id.nested_view)
    NestedScrollView mNormalView;
    @BindView(R2.id.query_order_no_tv)
    TextView mQueryOrderNoTv;
    @BindView(R2.id.seat_info_start_area_tv)
    TextView mSeatInfoStartAreaTv;
    @BindView(R2.id.seat_info_end_area_tv)
    TextView mSeatInfoEndAreaTv;
    @BindView(R2.id.query_order_pay_tv)
    TextView mQueryOrderPayTv;
    @BindView(R2.id.query_order_rule_tv)
    TextView mQueryOrderRuleTv;
    @BindView(R2.id.query_order_ticket_price_tv)
    TextView mQueryOrderTicketPriceTv;
    @BindView(R2.id.query_order_solid_price_tv)
    TextView mQueryOrderSolidPriceTv;
    @BindView(R2.id.query_order_charge_price_tv)
    TextView mQueryOrderChargePriceTv;
    @BindView(R2.id.query_order_voucher_price_tv)
    TextView mQueryOrderVoucherPriceTv;
    @BindView(R2.id.query_order_wait_time_tv)
    TextView mQueryOrderWaitTimeTv;
    @BindView(R2.id.query_order_wait_price_tv)
    TextView mQueryOrderWaitPriceTv;
    @BindView(R2.id.query_order_go_time_tv)
    TextView mQueryOrderGoTimeTv;
    @BindView(R2.id.query_order_go_price_tv)
    TextView mQueryOrderGoPriceTv;
    @BindView(R2.id.query_order_aboard_content_tv)
    TextView mQueryOrderAboardContentTv;
    @BindView(R2.id.query_order_de_bus_content_tv)
    TextView mQueryOrderDeBusContentTv;
    @BindView(R2.id.query_order_contact_name_tv)
    TextView mQueryOrderContactNameTv;
    @BindView(R2.id.query_order_contact_phone_tv)
    TextView mQueryOrderContactPhoneTv;
    @BindView(R2.id.query_order_passenger_recycler_view)
    RecyclerView mQueryOrderPassengerRecyclerView;
    @BindView(R2.id.query_order_seat_recycler_view)
    RecyclerView mQueryOrderSeatRecyclerView;
    @BindView(R2.id.query_order_charge_price_layout)
    LinearLayout mQueryOrderChargePriceLayout;
    @BindView(R2.id.query_order_solid_price_layout)
    LinearLayout mQueryOrderSolidPriceLayout;
    @BindView(R2.id.query_order_wait_price_layout)
    LinearLayout mQueryOrderWaitPriceLayout;
    @BindView(R2.id.query_order_go_price_layout)
    LinearLayout mQueryOrderGoPriceLayout;
    @BindView(R2.id.query_order_voucher_price_layout)
    LinearLayout mQueryOrderVoucherPriceLayout;
    @BindView(R2.id.query_order_connection_service)
    RelativeLayout mQueryOrderConnectionServiceLayout;
    @BindView(R2.id.query_order_predict_journey_layout)
    RelativeLayout mQueryOrderPredictJourneyLayout;
    @BindView(R2.id.query_order_pay_layout)
    RelativeLayout mQueryOrderPayLayout;
    @BindView(R2.id.query_order_riding_notice)
    RelativeLayout mQueryOrderRidingNoticeLayout;
    @BindView(R2.id.query_order_return_ticket_layout)
    RelativeLayout mQueryOrderReturnTicketLayout;
    @BindView(R2.id.query_order_return_program)
    TextView mQueryOrderReturnProgram;
    /**
     * Taken from the "or_id" extra and sent as the order id in the detail request.
     */
    private String mOrderId;
    /**
     * Taken from the "status" extra. Only "-1" keeps the refund charge, solid price, rule and
     * program rows. Because equals is called on it, it must be non-null whenever the order has
     * refund info.
     */
    private String mStatus;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initParams() {
        // Fresh HttpModule and AppModule instances go into each component. Injecting this activity
        // is what supplies mPresenter, through OrderDetailActivity_MembersInjector.
        DaggerOrderDetailComponent.builder().httpModule(new HttpModule()).appModule(new AppModule(BaseApplication.getInstance())).build().inject(OrderDetailActivity.this);
    }

    @Override
    protected void initStateViews() {
        super.initStateViews();
        // Must run before the request, because the request sends mOrderId.
        initIntentData();
        // Without a presenter or without a network connection, no request is sent from here, so
        // showOrderDetailData is not reached through this path.
        if (mPresenter != null && CommonUtils.isNetworkAvailable(OrderDetailActivity.this)){
            // The token is encrypted with CAVPHandler before it is sent; the user id and order id
            // are sent as they are.
            mPresenter.getOrderDetailData(getUserId_2(), CAVPHandler.getInstance().encryptionAlgorithm(getToken()),mOrderId);
        }
    }

    private void initIntentData() {
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing key only leaves the field null.
        mOrderId = getIntent().getExtras().getString("or_id");
        mStatus = getIntent().getExtras().getString("status");
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mQueryOrderBackIv.setOnClickListener(v -> {
            finish();
        });
        // ACTION_CALL dials at once rather than opening the dialer, and it needs CALL_PHONE, so
        // the intent is started only after RxPermissions reports the permission granted.
        mQueryOrderConnectionServiceLayout.setOnClickListener(v ->
                mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                    if (aBoolean){
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "0000-00000");
                        intent.setData(data);
                        startActivity(intent);
                    }else {
                        // A refusal shows the permission dialog, and no call is made.
                        CommonUtils.showPermissionsRefuseDialog(OrderDetailActivity.this);
                    }
                }));
        mQueryOrderRidingNoticeLayout.setOnClickListener(v -> {
            // The guide is a web page, so the network is checked first. TbsActivity receives the
            // page title and address under the bundle keys "title" and "url".
            if (CommonUtils.isNetworkAvailable(OrderDetailActivity.this)){
                Intent intent = new Intent(OrderDetailActivity.this, TbsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "乘车指南");
                bundle.putString("url", "https://service.example/xxxs/about/chengchexieyi.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                CommonUtils.showSnackMessage(OrderDetailActivity.this,"网络连接异常");
            }
        });
    }

    @Override
    public void showOrderDetailData(OrderDetailBean bean) {

        Log.e("3423423",bean.toString());

        // A null data list skips all filling, and the normal view is shown only at the end of the
        // full success path below.
        if (bean != null && bean.getData() != null){
            List<OrderDetailBean.DataBean> data = bean.getData();
            // Only the first entry of data is used; an empty list leaves the screen unfilled.
            if (!data.isEmpty() && data.get(0) != null){
                // Any ret other than 200 leaves every view untouched and never calls
                // showNormalView.
                if (bean.getRet() == 200){
                    mSeatInfoStartAreaTv.setText(bean.getData().get(0).getStart_addr());
                    mSeatInfoEndAreaTv.setText(bean.getData().get(0).getEnd_addr());
                    mQueryOrderWaitTimeTv.setText(bean.getData().get(0).getUp_time());
                    mQueryOrderGoTimeTv.setText(bean.getData().get(0).getGo_time());
                    mQueryOrderAboardContentTv.setText(bean.getData().get(0).getSaddress());
                    mQueryOrderDeBusContentTv.setText(bean.getData().get(0).getEaddress());
                    // Name and phone are set together only when a contact name is present; the
                    // phone value itself is not checked.
                    if (bean.getData().get(0).getContact() != null){
                        mQueryOrderContactNameTv.setText(bean.getData().get(0).getContact());
                        mQueryOrderContactPhoneTv.setText(bean.getData().get(0).getContact_phone());
                    }
                    // The whole refund block depends on a non-empty refund list and reads only its
                    // first entry. The ticket price row shows that entry's amount after the price
                    // prefix.
                    if (bean.getData().get(0).getRefundinfo() != null && !bean.getData().get(0).getRefundinfo().isEmpty()){
                        //getRefundinfo()   退款字段
                        mQueryOrderTicketPriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getAmount());
                        // For a status of "-1", the program, rule text, refund and charge are
                        // filled in. Any other status hides those four rows instead.
                        if (mStatus.equals("-1")) {
                            mQueryOrderReturnProgram.setText(bean.getData().get(0).getRefundinfo().get(0).getProgram());
                            mQueryOrderRuleTv.setText(bean.getData().get(0).getRefundinfo().get(0).getCharge_say());
                            if (bean.getData().get(0).getRefundinfo().get(0) != null) {
                                mQueryOrderSolidPriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getRefund());
                            }
                            mQueryOrderChargePriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getCharge());
                        } else {
                            mQueryOrderChargePriceLayout.setVisibility(View.GONE);
                            mQueryOrderSolidPriceLayout.setVisibility(View.GONE);
                            mQueryOrderRuleTv.setVisibility(View.GONE);
                            mQueryOrderReturnProgram.setVisibility(View.GONE);
                        }
                        // The pay row is hidden when pay_amount is null, although the text below
                        // is still set. Concatenating null then yields the prefix followed by
                        // "null" in a hidden view.
                        if (bean.getData().get(0).getPay_amount() == null) {
                            mQueryOrderPayLayout.setVisibility(View.GONE);
                        } else {
                            mQueryOrderPayLayout.setVisibility(View.VISIBLE);
                        }
                        mQueryOrderPayTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getPay_amount());
                        // The voucher row stays only when the first refund entry has a voucher;
                        // otherwise the whole row is hidden.
                        if (bean.getData().get(0).getRefundinfo().get(0) != null && bean.getData().get(0).getRefundinfo().get(0).getVoucher() != null) {
                            mQueryOrderVoucherPriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getVoucher());
                        } else {
                            mQueryOrderVoucherPriceLayout.setVisibility(View.GONE);
                        }
                        // getSedmomey is read as a number; null or other text counts as zero.
                        // The row is shown only for amounts above zero, so "0.00"
                        // hides it.
                        if (bean.getData().get(0).getRefundinfo().get(0) != null && parseAmount(bean.getData().get(0).getRefundinfo().get(0).getSedmomey()) > 0) {
                            // The raw string is displayed, not the parsed number, so "12.50"
                            // appears exactly as sent after the price prefix.
                            mQueryOrderWaitPriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getSedmomey());
                        } else {
                            mQueryOrderWaitPriceLayout.setVisibility(View.GONE);
                        }
                        // Same rule for getTakemomey: unreadable amounts, or amounts of zero or
                        // less, hide the go price row.
                        if (bean.getData().get(0).getRefundinfo().get(0) != null && parseAmount(bean.getData().get(0).getRefundinfo().get(0).getTakemomey()) > 0) {
                            // As with the wait price, the original takemomey text is shown once it
                            // parses above zero.
                            mQueryOrderGoPriceTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getRefundinfo().get(0).getTakemomey());
                        } else {
                            mQueryOrderGoPriceLayout.setVisibility(View.GONE);
                        }
                    }
                    // The order number is always set on the success path, whether or not refund
                    // info exists.
                    mQueryOrderNoTv.setText(getString(R.string.orderNoString) + bean.getData().get(0).getOrder_no());
                    // This is set again for every successful response, so orders without refund
                    // info still show the pay amount. The pay row's visibility only changes inside
                    // the refund block.
                    mQueryOrderPayTv.setText(getString(R.string.pricePrefix_String) + bean.getData().get(0).getPay_amount());
                    // Filtering a new ArrayList leaves the bean's own passenger list unchanged.
                    List<OrderDetailBean.DataBean.RidinginfoBean> ridinginfoBeans = new ArrayList<>();
                    ridinginfoBeans.addAll(bean.getData().get(0).getRidinginfo());
                    for (int i = 0; i < ridinginfoBeans.size(); i++) {
                        // TextUtils.isEmpty also covers null, so null and "" names are dropped,
                        // while whitespace-only names are kept. For example, names ["A", "", null,
                        // "B"] end as ["A", "B"]: index 1 removes "", steps back, then removes
                        // null at index 1 again, and "B" stays.
                        if (ridinginfoBeans.get(i).getName() == null || TextUtils.isEmpty(ridinginfoBeans.get(i).getName())) {
                            ridinginfoBeans.remove(i);
                            // the next element has shifted into this index
                            i--;
                        }
                    }
                    // A new adapter and layout manager are attached on every successful response,
                    // replacing whatever was shown before.
                    OrderDetailPassengerListAdapter orderDetailPassengerListAdapter = new OrderDetailPassengerListAdapter(R.layout.query_order_passenger_item, ridinginfoBeans);
                    mQueryOrderPassengerRecyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                    mQueryOrderPassengerRecyclerView.setAdapter(orderDetailPassengerListAdapter);
                    // The seat list is copied the same way, so removals here also leave the bean's
                    // site list intact.
                    List<OrderDetailBean.DataBean.SiteBean> siteBeans = new ArrayList<>();
                    siteBeans.addAll(bean.getData().get(0).getSite());
                    for (int i = 0; i < siteBeans.size(); i++) {
                        // Seats are filtered by seatname with the same rule and the same index
                        // step-back as the passenger list.
                        if (siteBeans.get(i).getSeatname() == null || TextUtils.isEmpty(siteBeans.get(i).getSeatname())) {
                            siteBeans.remove(i);
                            // the next element has shifted into this index
                            i--;
                        }
                    }
                    OrderDetailSeatAdapter orderDetailSeatAdapter = new OrderDetailSeatAdapter(R.layout.query_order_seat_item, siteBeans);
                    mQueryOrderSeatRecyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                    mQueryOrderSeatRecyclerView.setAdapter(orderDetailSeatAdapter);
                    // Reached only when ret is 200 and the first data entry exists; this switches
                    // from any loading or error state to the filled content.
                    showNormalView();
                }
            }
        }

    }

    /**
     * Turns an amount string into a number for the show-or-hide checks. Null gives 0 and text such
     * as "abc" gives 0 through the caught NumberFormatException, while "3.5" gives 3.5.
     * Double.parseDouble also accepts "NaN", which fails the above-zero test, so that row is
     * hidden too.
     */
    private static double parseAmount(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showReLoadView() {

    }





}
