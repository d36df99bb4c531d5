/*
 * Runs the order confirmation step of a seat booking. Schedule, addresses, times and chosen seats
 * arrive as intent extras; the presenter loads contacts and riding notices, and the user picks
 * riding passengers, one contact, and boarding and drop-off points returned from started
 * activities. A price is fetched here with a direct OkHttp post, and paying submits a receipt
 * request whose success leads to a pay request. mContactList feeds both contact adapters,
 * mSelectContactList backs the passenger list, and transportPriceParams must run before each price
 * or receipt call to rebuild the joined ids and seat string.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseRootActivity;
import com.branevan.trafficlibrary.component.ActivityCollect;
import com.branevan.trafficlibrary.contract.QueryOrderContract;
import com.branevan.trafficlibrary.core.bean.ContactListBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.ReceiptBean;
import com.branevan.trafficlibrary.core.bean.RidingNoticeBean;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;
import com.branevan.trafficlibrary.core.bean.TransportPriceBean;
import com.branevan.trafficlibrary.di.component.DaggerQueryOrderComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.QueryOrderPresenter;
import com.branevan.trafficlibrary.ui.adapter.ContactListAdapter;
import com.branevan.trafficlibrary.ui.adapter.ContactSingleAdapter;
import com.branevan.trafficlibrary.ui.adapter.PassengerListAdapter;
import com.branevan.trafficlibrary.ui.adapter.QueryOrderSeatAdapter;
import com.branevan.trafficlibrary.ui.adapter.RidingNoticeAdapter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.branevan.trafficlibrary.widget.QueryOrderMaxHeightRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//查询订单
public class QueryOrderActivity extends BaseRootActivity<QueryOrderPresenter> implements QueryOrderContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.query_order_back_iv)
    ImageView mQueryOrderBackIv;
    @BindView(R.id.seat_info_start_area_tv)
    TextView mSeatInfoStartAreaTv;
    @BindView(R.id.seat_info_end_area_tv)
    TextView mSeatInfoEndAreaTv;
    @BindView(R.id.query_order_wait_time_tv)
    TextView mQueryOrderWaitTimeTv;
    @BindView(R.id.query_order_go_time_tv)
    TextView mQueryOrderGoTimeTv;
    @BindView(R.id.query_order_passenger_recycler_view)
    RecyclerView mQueryOrderPassengerRecyclerView;
    @BindView(R.id.query_order_seat_list_recycler_view)
    RecyclerView mQueryOrderSeatListRecyclerView;
    @BindView(R.id.query_order_riding_notice_title_tv)
    TextView mQueryOrderRidingNoticesTitleTv;
    @BindView(R.id.query_order_riding_notice_foot_tv)
    TextView mQueryOrderRidingNoticeFootTv;
    @BindView(R.id.query_order_riding_notices_recycler_view)
    RecyclerView mQueryOrderRidingNoticesRecyclerView;
    @BindView(R.id.query_order_price_tv)
    TextView mQueryOrderPriceTv;
    @BindView(R.id.query_order_price_info_tv)
    TextView mQueryOrderPriceInfoTv;
    @BindView(R.id.query_order_price_pay_tv)
    TextView mQueryOrderPayTv;
    @BindView(R.id.query_order_riding_notice_layout)
    RelativeLayout mQueryOrderRidingNoticeLayout;
    @BindView(R.id.query_order_predict_journey_layout)
    RelativeLayout mQueryOrderPredictJourneyLayout;
    @BindView(R.id.query_order_add_passenger_layout)
    RelativeLayout mQueryOrderAddPassengerLayout;
    @BindView(R.id.query_order_add_passenger_cancel_tv)
    TextView mQueryOrderAddPassengerCancelTv;
    @BindView(R.id.query_order_passenger_layout)
    RelativeLayout mQueryOrderPassengerLayout;
    @BindView(R.id.query_order_riding_notices_layout)
    RelativeLayout mQueryOrderRidingNoticesLayout;
    @BindView(R.id.query_order_add_passenger_ok_tv)
    TextView mQueryOrderAddPassengerOkTv;
    @BindView(R.id.query_order_passenger_list_recycler_view)
    QueryOrderMaxHeightRecyclerView mQueryOrderPassengerListRecyclerView;
    @BindView(R.id.query_order_add_passenger_shadow_tv)
    TextView mQueryOrderAddPassengerShadowTv;
    @BindView(R.id.query_order_aboard_layout)
    RelativeLayout mQueryOrderAboardLayout;
    @BindView(R.id.query_order_aboard_content_tv)
    TextView mQueryOrderAboardContentTv;
    @BindView(R.id.query_order_total_money_tv)
    TextView mQueryOrderTotalMoneyTv;
    @BindView(R.id.query_order_add_passenger_tv)
    TextView mQueryOrderAddPassengerTv;
    @BindView(R.id.query_order_de_bus_layout)
    RelativeLayout mQueryOrderDeBusLayout;
    @BindView(R.id.query_order_de_bus_content_tv)
    TextView mQueryOrderDeBusContentTv;
    @BindView(R.id.query_order_contacts_layout)
    RelativeLayout mQueryOrderContactsLayout;
    @BindView(R.id.query_order_contact_name_tv)
    TextView mQueryOrderContactNameTv;
    @BindView(R.id.query_order_contact_phone_tv)
    TextView mQueryOrderContactPhoneTv;
    @BindView(R.id.query_order_contact_name_layout)
    RelativeLayout mQueryOrderContactNameLayout;
    @BindView(R.id.query_order_contact_phone_layout)
    RelativeLayout mQueryOrderContactPhoneLayout;

    /**
     * User id read from the extras and sent with every presenter and price request.
     */
    private String mUserId;
    /**
     * Read from the extras; passed with the riding notice request and the receipt request.
     */
    private String mCId;
    /**
     * Contacts from the last successful contact list response. The same instance is handed to both
     * ContactListAdapter and ContactSingleAdapter, so clearing or refilling it changes what either
     * one shows.
     */
    private List<ContactListBean.DataBean> mContactList;
    /**
     * Passengers chosen in the multi-select overlay, and the backing list of
     * mPassengerListAdapter. Its size must equal the seat count before a price or receipt is
     * requested.
     */
    private List<ContactListBean.DataBean> mSelectContactList;
    private ContactListAdapter mContactListAdapter;
    private PassengerListAdapter mPassengerListAdapter;
    /**
     * Boarding (FP) and drop-off (EP) coordinates, filled only by the results for request codes
     * 1106 and 1107. They stay null until those screens return.
     */
    private String mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon;
    /**
     * Set only from the "adcode" extra of the boarding point result and sent with the receipt
     * request.
     */
    private String mParamCityId;
    /**
     * Comma-joined passenger ids rebuilt by transportPriceParams, for example "7" for one
     * passenger or "7,9," for two. transportPrice strips the trailing comma.
     */
    private String mRidingId;
    /**
     * Seats chosen on the previous screen, read from the "data" serializable extra. Its size is
     * the passenger count the order requires.
     */
    private List<SeatInfoBean.DataBean> mSeatSelectList;
    /**
     * Each seat item wrapped in double quotes, so that List.toString plus removing ", " yields a
     * JSON style array string for the requests.
     */
    private List<String> mSeatSelectValueList;
    private ContactSingleAdapter mContactAdapter;
    /**
     * Id of the contact picked in the single-select overlay. The pay button only checks the
     * displayed name, but this id is what the receipt request sends.
     */
    private String mContactId;
    private String mScheduleId;
    private String mStartAddress;
    private String mEndAddress;
    private String mSystemWaitTime;
    private String mSystemGoTime;

    /**
     * Must run after initIntentData and before initListener, because initListener registers a
     * listener on mPassengerListAdapter created here. Only the passenger RecyclerView gets its
     * adapter now; the overlay RecyclerView gets a layout manager but no adapter until one of the
     * overlay buttons binds one.
     */
    private void initData() {
        mContactList = new ArrayList<>();
        mSelectContactList = new ArrayList<>();
        mSeatSelectValueList = new ArrayList<>();
        mQueryOrderPassengerListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPassengerListAdapter = new PassengerListAdapter(R.layout.query_order_passenger_item, mSelectContactList);
        mQueryOrderPassengerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mQueryOrderPassengerRecyclerView.setAdapter(mPassengerListAdapter);
    }

    /**
     * Calls getExtras() without a null check, so this screen expects to be started with a Bundle
     * holding these keys.
     */
    private void initIntentData() {
        mUserId = getIntent().getExtras().getString("mUserId");
        mCId = getIntent().getExtras().getString("mCId");
        mScheduleId = getIntent().getExtras().getString("scheduleId");
        mSystemGoTime = getIntent().getExtras().getString("systemGoTime");
        mSystemWaitTime = getIntent().getExtras().getString("systemWaitTime");
        mStartAddress = getIntent().getExtras().getString("startAddress");
        mEndAddress = getIntent().getExtras().getString("endAddress");
        mSeatSelectList = (List<SeatInfoBean.DataBean>) getIntent().getExtras().getSerializable("data");
    }

    /**
     * Sets the total to the "choose passengers" placeholder; the pay button compares against that
     * same text to tell that no price has come back yet.
     */
    private void setData() {
        mSeatInfoStartAreaTv.setText(mStartAddress);
        mSeatInfoEndAreaTv.setText(mEndAddress);
        mQueryOrderWaitTimeTv.setText(mSystemWaitTime);
        mQueryOrderGoTimeTv.setText(mSystemGoTime);
        mQueryOrderTotalMoneyTv.setText(getString(R.string.chooseRidingPassengersString));
        setSeatAdapter();
    }

    private void setSeatAdapter() {
        mQueryOrderPriceTv.setText(getString(R.string.total_String));
    }

    /**
     * Rebuilds mRidingId and mSeatSelectValueList from the current selections. With no passengers
     * mRidingId stays "". With one, it is the bare id. With ids 7 and 9 the loop gives "7,9,".
     * mSeatSelectValueList is cleared and refilled only when seats exist. Otherwise its previous
     * contents stay as they were.
     */
    private void transportPriceParams() {
        mRidingId = "";
        if (!mSelectContactList.isEmpty()) {
            if (mSelectContactList.size() == 1) {
                mRidingId = mSelectContactList.get(0).getId();
            } else {
                for (ContactListBean.DataBean listBean : mSelectContactList) {
                    mRidingId += listBean.getId() + ",";
                }
            }
        }
        // Seats "A1" and "B2" become the entries "A1" and "B2" each wrapped in quotes. Callers
        // then turn the list's "[..., ...]" output into ["A1","B2"] by removing the space after
        // each comma.
        if (!mSeatSelectList.isEmpty()) {
            mSeatSelectValueList.clear();
            for (SeatInfoBean.DataBean dataBean : mSeatSelectList) {
                mSeatSelectValueList.add("\"" + dataBean.getItem() + "\"");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quey_order;
    }

    @Override
    protected void initParams() {
        // Builds the Dagger component that injects this activity. The presenter field used
        // everywhere else is expected to be set by this injection.
        DaggerQueryOrderComponent.builder().appModule(new AppModule(BaseApplication.getInstance())).httpModule(new HttpModule()).build().inject(this);
    }

    @Override
    protected void initStateViews() {
        // Extras are read first because initData and setData use them, and the first two requests
        // need mUserId and mCId.
        initIntentData();
        initData();
        setData();
        // Both initial requests are skipped while offline. The contact list is requested again
        // each time an overlay opens, and the notice overlay then simply never appears.
        if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
            // Each request passes the token through CAVPHandler.encryptionAlgorithm rather than
            // sending getToken() as is; the same pattern repeats for every call in this class.
            presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            presenter.getRidingNoticeListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mCId);
        }
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initListener() {
        // The footer of the riding notice overlay hides the overlay that showRidingNoticeListData
        // made visible.
        mQueryOrderRidingNoticeFootTv.setOnClickListener(v -> mQueryOrderRidingNoticesLayout.setVisibility(View.GONE));
        mQueryOrderBackIv.setOnClickListener(v -> finish());
        // Opens TbsActivity with a title and a fixed page address in the Bundle. It is blocked
        // with a snackbar while offline.
        mQueryOrderRidingNoticeLayout.setOnClickListener(v -> {
            if (CommonUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, TbsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "乘车指南");
                bundle.putString("url", "https://ride.example/xxxs/about/chengchexieyi.html");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                CommonUtils.showSnackMessage(this, "网络连接异常");
            }
        });
        // The journey page address ends with mScheduleId, so this page depends on the schedule id
        // from the extras.
        mQueryOrderPredictJourneyLayout.setOnClickListener(v -> {
            if (CommonUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, TbsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "预计行程");
                bundle.putString("url", "https://ride.example/xxxs/index.php/Sectionpa_v_1/order/carlongxc/scheduling_id/" + mScheduleId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                CommonUtils.showSnackMessage(this, "网络连接异常");
            }
        });
        // Cancel and the shaded backdrop both dismiss the passenger and contact overlay without
        // changing any selection.
        mQueryOrderAddPassengerCancelTv.setOnClickListener(v -> mQueryOrderAddPassengerLayout.setVisibility(View.GONE));
        mQueryOrderAddPassengerShadowTv.setOnClickListener(v -> mQueryOrderAddPassengerLayout.setVisibility(View.GONE));
        // Choosing passengers requires a boarding and a drop-off address first, read from the
        // TextViews that onActivityResult fills. Passengers chosen without both points could not
        // be priced, because the price call needs their coordinates.
        mQueryOrderPassengerLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mQueryOrderAboardContentTv.getText().toString().trim())) {
                CommonUtils.showMessage(this, getString(R.string.chooseAboardAddressString));
                return;
            }
            if (TextUtils.isEmpty(mQueryOrderDeBusContentTv.getText().toString().trim())) {
                CommonUtils.showMessage(this, getString(R.string.chooseDeBusAddress));
                return;
            }
            if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
                // The refetch is asynchronous. The overlay opens at once with whatever
                // mContactList holds, and showContactListData refreshes the adapter when the
                // response arrives.
                presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            }
            mQueryOrderAddPassengerLayout.setVisibility(View.VISIBLE);
            // A new multi-select adapter is bound on every open. Because it wraps the shared
            // mContactList, the selection marks set through setClickName carry over between opens.
            mContactListAdapter = new ContactListAdapter(R.layout.query_order_contact_list_item, mContactList);
            mQueryOrderPassengerListRecyclerView.setAdapter(mContactListAdapter);
            mContactListAdapter.setOnItemChildClickListener(this);
            mContactListAdapter.setOnItemClickListener(this);
        });
        // The contact picker reuses the same overlay and RecyclerView, swapping in
        // ContactSingleAdapter. onItemClick and onItemChildClick then dispatch by adapter type, so
        // only the adapter bound last receives taps.
        mQueryOrderContactsLayout.setOnClickListener(v -> {
            if (mSelectContactList.isEmpty()) {
                CommonUtils.showMessage(this, getString(R.string.chooseRidingPassengerString));
                return;
            }
            mQueryOrderAddPassengerLayout.setVisibility(View.VISIBLE);
            if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
                presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            }
            mContactAdapter = new ContactSingleAdapter(R.layout.query_order_contact_list_item, mContactList);
            mQueryOrderPassengerListRecyclerView.setAdapter(mContactAdapter);
            mContactAdapter.setOnItemClickListener(this);
            mContactAdapter.setOnItemChildClickListener(this);
        });
        // Request code 1105 is matched in onActivityResult, which reloads contacts when the
        // manager returns RESULT_OK (-1).
        mQueryOrderAddPassengerTv.setOnClickListener(v -> {
            //进入乘车人管理页面，有返回值
            Intent intent = new Intent(this, PassengerManagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.passengerManagerAddString));
            bundle.putString("mUserId", mUserId);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1105);
        });
        // Registered once here because mPassengerListAdapter is created only once, in initData.
        mPassengerListAdapter.setOnItemChildClickListener(this);
        //确定添加乘车人
        mQueryOrderAddPassengerOkTv.setOnClickListener(v1 -> {
            // Empty selections only show a message, while a seat count mismatch stops the price
            // request. For example, with 2 seats and 3 passengers the list is still shown, but no
            // price is fetched until the counts match.
            if (CommonUtils.isNetworkAvailable(this)) {
                if (mContactList.isEmpty()) {
                    CommonUtils.showMessage(this, "请选择乘车人");
                    return;
                }
                if (mSelectContactList.isEmpty()) {
                    CommonUtils.showMessage(this, "请选择乘车人");
                } else {
                    mQueryOrderAddPassengerLayout.setVisibility(View.GONE);
                    // setNewData receives the same list instance the adapter already holds, so
                    // this mainly serves to refresh the passenger list.
                    mPassengerListAdapter.setNewData(mSelectContactList);
                }
                if (mSeatSelectList.size() != mSelectContactList.size()) {
                    CommonUtils.showMessage(this, getString(R.string.checkPassengerNumString));
                    return;
                }
                // Runs just before the request so that the ids and seats reflect the selection as
                // it stands now.
                transportPriceParams();
                if (presenter != null && !mSelectContactList.isEmpty() && !mContactList.isEmpty()) {
                    transportPrice(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mSeatSelectValueList.toString().replace(", ", ","), mRidingId, mScheduleId, mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon);
                }

            } else {
                CommonUtils.showMessage(this, "网络连接异常");
            }
        });
        // Checks run in order: passengers exist, a contact is shown, seat and passenger counts
        // match, both addresses are set, the network is up, and a price has replaced the
        // placeholder total. Only the first failing check produces a message.
        mQueryOrderPayTv.setOnClickListener(v -> {
            if (mSelectContactList.isEmpty()) {
                CommonUtils.showMessage(this, getString(R.string.chooseRidingPassengerString));
                return;
            }
            if (TextUtils.isEmpty(mQueryOrderContactNameTv.getText().toString())) {
                CommonUtils.showMessage(this, getString(R.string.chooseRidingPassengerEmptyString));
                return;
            }
            if (mSeatSelectList.size() != mSelectContactList.size()) {
                CommonUtils.showMessage(this, getString(R.string.checkPassengerNumString));
                return;
            }
            if (TextUtils.isEmpty(mQueryOrderAboardContentTv.getText().toString().trim())) {
                CommonUtils.showMessage(this, getString(R.string.chooseAboardAddressString));
                return;
            }
            if (TextUtils.isEmpty(mQueryOrderDeBusContentTv.getText().toString().trim())) {
                CommonUtils.showMessage(this, getString(R.string.chooseDeBusAddress));
                return;
            }
            if (!CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.showMessage(this, "网络连接异常");
                return;
            }
            // The total still holding the placeholder from setData means no successful price
            // response has arrived. A removal that empties the passenger list also resets the
            // total to this placeholder.
            if (TextUtils.equals(mQueryOrderTotalMoneyTv.getText().toString(), getString(R.string.chooseRidingPassengersString))) {
                CommonUtils.showMessage(this, getString(R.string.choosePassengerString));
                return;
            }
            transportPriceParams();
            // The passenger count is sent as the seat list size as text, which the earlier check
            // made equal to the number of selected passengers. The response goes to
            // showReceiptData.
            presenter.getReceiptData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mSeatSelectValueList.toString().replace(", ", ","), mScheduleId, mContactId, mRidingId, mCId, mQueryOrderAboardContentTv.getText().toString().trim(),
                    mQueryOrderDeBusContentTv.getText().toString().trim(), "", mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon, mSeatSelectList.size() + "", mParamCityId, "", "31", "31", "0");
        });
        //上车点
        mQueryOrderAboardLayout.setOnClickListener(v -> {
            // The picker is started by action string with the start address as "City". Its result
            // comes back under request code 1106 with "neirong", "latitude", "longitude" and
            // "adcode" extras.
            Intent p_intent = new Intent("com.branevan.trafficlibrary.ui.activity.QueryOrderActivity_");
            p_intent.putExtra("City", mStartAddress);
            p_intent.putExtra("Type", "31");
            startActivityForResult(p_intent, 1106);
        });
        // Mirrors the boarding picker for the drop-off point, with the end address as "City" and
        // request code 1107.
        mQueryOrderDeBusLayout.setOnClickListener(v -> {
            //目的地
            Intent d_intent = new Intent("com.branevan.trafficlibrary.ui.activity.QueryOrderActivity");
            d_intent.putExtra("City", mEndAddress);
            d_intent.putExtra("Type", "31");
            startActivityForResult(d_intent, 1107);
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 1105 and 1115 only reload the contact list when the result is RESULT_OK (-1), so
        // that newly added passengers appear in the overlays.
        if (requestCode == 1105 && resultCode == -1) {
            //添加乘车人
            if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
                presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            }
        }
        if (requestCode == 1115 && resultCode == -1) {
            if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
                presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            }
        }
        // Address results are handled whenever data is present, without checking resultCode. The
        // coordinates are stored even if the address text is empty.
        if (requestCode == 1106 && data != null) {
            //上车点位置
            String adress = data.getStringExtra("neirong");
            mParamFPLat = data.getStringExtra("latitude");
            mParamFPLon = data.getStringExtra("longitude");
            mParamCityId = data.getStringExtra("adcode");
            mQueryOrderAboardContentTv.setText(adress);
            // Rebuilds mRidingId and mSeatSelectValueList from the current selection before the
            // price request.
            if (!TextUtils.isEmpty(mQueryOrderAboardContentTv.getText().toString()) && !mSelectContactList.isEmpty() && !mContactList.isEmpty()) {
                transportPriceParams();
                transportPrice(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mSeatSelectValueList.toString().replace(", ", ","), mRidingId, mScheduleId, mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon);
            }
        }
        // Unlike the boarding branch, this result does not touch mParamCityId, so the receipt's
        // city comes only from the boarding point.
        if (requestCode == 1107 && data != null) {
            //目的地
            //获取新目的地地址信息
            String adress = data.getStringExtra("neirong");
            mParamEPLat = data.getStringExtra("latitude");
            mParamEPLon = data.getStringExtra("longitude");
            mQueryOrderDeBusContentTv.setText(adress);
            // Same repricing condition as the boarding branch, so moving either end of the trip
            // refreshes the total.
            if (!TextUtils.isEmpty(mQueryOrderDeBusContentTv.getText().toString()) && !mSelectContactList.isEmpty() && !mContactList.isEmpty()) {
                transportPriceParams();
                transportPrice(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mSeatSelectValueList.toString().replace(", ", ","), mRidingId, mScheduleId, mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ContactListAdapter) {
            if (!CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.showMessage(this, "网络连接异常");
                return;
            }
            mContactList.get(position);
        }
        // Removes a passenger from the booking list. Contacts with the same name have their
        // selection mark cleared so the overlay no longer shows them as chosen. The match is by
        // name, not by id.
        if (adapter instanceof PassengerListAdapter) {
            for (int i = 0; i < mContactList.size(); i++) {
                if (TextUtils.equals(mContactList.get(i).getName(), mSelectContactList.get(position).getName())) {
                    mContactList.get(i).setClickName("");
                }
            }
            //刷新乘车人列表RecyclerView
            mContactListAdapter.notifyDataSetChanged();
            // The matching runs before the removal, because mSelectContactList.get(position) must
            // still return the item being removed.
            mSelectContactList.remove(position);
            mPassengerListAdapter.notifyItemRemoved(position);
            // Removing the last passenger restores the placeholder total, which makes the pay
            // button refuse until a new price is fetched, and hides the price breakdown.
            if (mSelectContactList.isEmpty()) {
                mQueryOrderTotalMoneyTv.setText(getString(R.string.chooseRidingPassengersString));
                mQueryOrderPriceTv.setText("");
                mQueryOrderPriceTv.setText(getString(R.string.total_String));
                mQueryOrderPriceInfoTv.setVisibility(View.GONE);
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    //将list集合转换成String数组
                    transportPriceParams();
                    if (presenter != null && !mSelectContactList.isEmpty() && !mContactList.isEmpty()) {
                        transportPrice(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mSeatSelectValueList.toString().replace(", ", ","), mRidingId, mScheduleId, mParamFPLat, mParamFPLon, mParamEPLat, mParamEPLon);
                    }
                } else {
                    CommonUtils.showMessage(this, "网络连接异常");
                }
            }
        }
        // A child click in the single-select list asks for confirmation before the presenter
        // deletes that contact. The id is read from the adapter's data at the tapped position, and
        // the result comes back through showDeletePassengerData.
        if (adapter instanceof ContactSingleAdapter) {
            if (!CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.showMessage(this, "网络连接异常");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.dialogDeletePassengerString));
                builder.setNegativeButton(getString(R.string.cancelString), null).setPositiveButton(getString(R.string.okString), (dialog, which) -> {
                    ((QueryOrderPresenter) presenter).getDeletePassengerData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), ((ContactListBean.DataBean) adapter.getData().get(position)).getId());
                });
                builder.show();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles a contact's selection. Selecting adds it and sets clickName to the contact's
        // name as a mark for the adapter; tapping again removes it and clears the mark.
        if (adapter instanceof ContactListAdapter) {
            // Relies on DataBean equality. A second tap on a selected contact clears its mark
            // and removes it from mSelectContactList.
            if (!mSelectContactList.contains(adapter.getData().get(position))) {
                mSelectContactList.add((ContactListBean.DataBean) adapter.getData().get(position));
                ((ContactListBean.DataBean) mContactListAdapter.getData().get(position)).setClickName(((ContactListBean.DataBean) mContactListAdapter.getData().get(position)).getName());
            } else {
                mSelectContactList.remove(adapter.getData().get(position));
                ((ContactListBean.DataBean) mContactListAdapter.getData().get(position)).setClickName("");
            }
            // Removes later entries whose id repeats an earlier one. j runs backwards so removals
            // do not shift unvisited indices. For example, ids [3, 5, 3] become [3, 5] when i = 0
            // and j = 2 match.
            for (int i = 0; i < mSelectContactList.size() - 1; i++) {
                for (int j = mSelectContactList.size() - 1; j > i; j--) {
                    if (mSelectContactList.get(j).getId().equals(mSelectContactList.get(i).getId())) {
                        mSelectContactList.remove(j);
                    }
                }
            }
            //刷新乘车人列表RecyclerView
            mContactListAdapter.notifyDataSetChanged();
        }
        // Picking a contact closes the overlay, shows the name and phone rows, and stores
        // mContactId for the receipt request.
        if (adapter instanceof ContactSingleAdapter) {
            ContactListBean.DataBean dataBean = (ContactListBean.DataBean) adapter.getData().get(position);
            mQueryOrderAddPassengerLayout.setVisibility(View.GONE);
            mQueryOrderContactNameLayout.setVisibility(View.VISIBLE);
            mQueryOrderContactPhoneLayout.setVisibility(View.VISIBLE);
            mQueryOrderContactPhoneTv.setText(dataBean.getPhone());
            mContactId = dataBean.getId();
            // A people_type of "0" shows the plain name. Any other value shows childname with the
            // child suffix appended.
            if (TextUtils.equals(dataBean.getPeople_type(), "0")) {
                mQueryOrderContactNameTv.setText(dataBean.getName());
            } else {
                mQueryOrderContactNameTv.setText(dataBean.getChildname() + "(儿童)");
            }

        }
    }

    @Override
    public void showContactListData(ContactListBean contactListBean) {
        // Clearing first means that a failed or null response also empties both overlays rather
        // than leaving stale contacts. Only a ret of 200 refills the list.
        mContactList.clear();
        if (contactListBean == null || contactListBean.getRet() != 200) {
            if (mContactAdapter != null) {
                mContactAdapter.setNewData(mContactList);
            }
            if (mContactListAdapter != null) {
                mContactListAdapter.setNewData(mContactList);
            }
        } else {
            // Both adapters are checked for null because either may not have been created yet when
            // the first response arrives.
            mContactList.addAll(contactListBean.getData());
            if (mContactListAdapter != null) {
                mContactListAdapter.setNewData(mContactList);
            }
            if (mContactAdapter != null) {
                mContactAdapter.setNewData(mContactList);
            }
        }
    }

    @Override
    public void showDeletePassengerData(PassengerDeleteBean passengerDeleteBean) {
        // After a successful delete the contact list is reloaded. If only one contact was held, it
        // must have been the one deleted, so the list is cleared locally at once.
        if (passengerDeleteBean.getRet() == 200) {
            if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
                if (mContactList.size() == 1) {
                    mContactList.clear();
                    mContactAdapter.setNewData(mContactList);
                    mContactListAdapter.setNewData(mContactList);
                }
                presenter.getContactListData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showNormalView() {

    }

    /**
     * A successful pay result is posted as a sticky EventBus event, so a subscriber registered
     * later still receives it. This activity then finishes and every activity held by
     * ActivityCollect is removed.
     */
    @Override
    public void showPayData(PayBean payBean) {
        if (payBean != null && payBean.getRet() == 200) {
            EventBus.getDefault().postSticky(payBean);
            finish();
            ActivityCollect.getActivityCollectInstance().removeAllActivity();

        }
    }

    @Override
    public void showReLoadView() {

    }

    @Override
    public void showReceiptData(ReceiptBean order) {
        if (order.getData() != null && order.getRet() == 200) {
            presenter.getPayData(mUserId, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), order.getData().getId() + "", "2");
        }
        CommonUtils.showMessage(this, order.getMsg());
    }

    /**
     * On success the notice overlay is made visible with the title and notice items. A new adapter
     * and layout manager are created on every call.
     */
    @Override
    public void showRidingNoticeListData(RidingNoticeBean ridingNoticeBean) {
        if (ridingNoticeBean != null && ridingNoticeBean.getRet() == 200) {
            mQueryOrderRidingNoticesTitleTv.setText(ridingNoticeBean.getData().getTitle());
            mQueryOrderRidingNoticesLayout.setVisibility(View.VISIBLE);
            mQueryOrderRidingNoticesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RidingNoticeAdapter ridingNoticeAdapter = new RidingNoticeAdapter(R.layout.query_order_notice_item, ridingNoticeBean.getData().getNotice());
            mQueryOrderRidingNoticesRecyclerView.setAdapter(ridingNoticeAdapter);
        }
    }

    /**
     * Posts the price request as form parameters outside the presenter. The callback writes the
     * total, the pick-up and drop-off breakdown and the per-seat list into the views.
     */
    public void transportPrice(String p_id, String token, String siteinfo, String riding, String scheduling_id, String fPLat, String fPLon, String ePLat, String ePLon) {
        // transportPriceParams leaves a trailing comma when several passengers are selected. For
        // example, "7,9," is sent as "7,9".
        if (riding.endsWith(",")) {
            riding = riding.substring(0, riding.length() - 1);
        }
        OkHttpUtils.post().url("https://ride.example/xxxs/index.php/Sectionpa_v_1/order/transportPrice").addParams("siteinfo", siteinfo).addParams("scheduling_id", scheduling_id).addParams("riding", riding).addParams("token", token).addParams("p_id", p_id).addParams("fPLat", fPLat).addParams("fPLon", fPLon).addParams("ePLat", ePLat).addParams("ePLon", ePLon).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showMessage(QueryOrderActivity.this, "网络连接异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson may return null for an empty body, which is why the ret check also tests
                // for null.
                TransportPriceBean transportPriceBean = new Gson().fromJson(response, TransportPriceBean.class);
                if (transportPriceBean != null && transportPriceBean.getRet() == 200) {
                    mQueryOrderTotalMoneyTv.setText(getString(R.string.pricePrefix_String) + " " + transportPriceBean.getData());
                    mQueryOrderPriceTv.setText(getString(R.string.total_String) + getString(R.string.pricePrefix_String) + " " + transportPriceBean.getData());
                    // takemoney and sedmoney are read as numbers; null or other text counts as
                    // zero. A zero or negative amount hides that part of the breakdown.
                    Double takeMoney = parseAmount(transportPriceBean.getInfo().getTakemoney());
                    Double sedMoney = parseAmount(transportPriceBean.getInfo().getSedmoney());
                    // Four cases. With takemoney "10" and sedmoney "5" both prices are shown. With
                    // "10" and "0" only the pick-up price is shown. With "0" and "5" only the
                    // drop-off price is shown. With neither positive, the breakdown is hidden.
                    if (takeMoney > 0 && sedMoney > 0) {
                        mQueryOrderPriceInfoTv.setVisibility(View.VISIBLE);
                        mQueryOrderPriceInfoTv.setText("接人价格：" + transportPriceBean.getInfo().getTakemoney() + "    送人价格：" + transportPriceBean.getInfo().getSedmoney());
                    } else if (takeMoney > 0 && sedMoney <= 0) {
                        mQueryOrderPriceInfoTv.setVisibility(View.VISIBLE);
                        mQueryOrderPriceInfoTv.setText("接人价格：" + transportPriceBean.getInfo().getTakemoney());
                    } else if (takeMoney <= 0 && sedMoney > 0) {
                        mQueryOrderPriceInfoTv.setVisibility(View.VISIBLE);
                        mQueryOrderPriceInfoTv.setText("送人价格：" + transportPriceBean.getInfo().getSedmoney());

                    } else {
                        mQueryOrderPriceInfoTv.setVisibility(View.GONE);
                    }
                    // The seat list and server message are updated only while selected passengers
                    // do not outnumber seats. A missing or empty riding list leaves the previous
                    // seat adapter in place.
                    if (mSelectContactList.size() <= mSeatSelectList.size()) {
                        if (transportPriceBean.getRiding() != null && !transportPriceBean.getRiding().isEmpty()) {
                            List<TransportPriceBean.RidingBean> ridingBeans = transportPriceBean.getRiding();
                            QueryOrderSeatAdapter queryOrderSeatAdapter = new QueryOrderSeatAdapter(R.layout.query_order_seat_item, ridingBeans);
                            mQueryOrderSeatListRecyclerView.setLayoutManager(new LinearLayoutManager(QueryOrderActivity.this));
                            mQueryOrderSeatListRecyclerView.setAdapter(queryOrderSeatAdapter);
                        }
                        CommonUtils.showMessage(QueryOrderActivity.this, transportPriceBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Turns an amount string into a double for the comparisons above. For example, "12.5" gives
     * 12.5, while null or "abc" gives 0, so a bad value hides that part of the breakdown instead
     * of throwing.
     */
    private static double parseAmount(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
