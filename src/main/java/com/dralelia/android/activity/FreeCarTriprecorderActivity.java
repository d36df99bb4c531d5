/*
 * Shows the logged-in user's carpool trip history as a paged list with pull-to-refresh and
 * load-more, and sends a tapped trip to a screen chosen by its status. initData builds the adapter
 * over the shared `list`, requests page 1 and starts an auto refresh. onRefresh resets mPage to 1
 * and the load-more listener raises it; both call requestOrder, whose callback refills or extends
 * `list` and stores the server's allpage value in mTotal. mPage, mTotal and mIsErr are shared
 * between that callback and the load-more listener, which only works once a successful page has
 * set mTotal. While registered, a sticky FreeCarPayBean closes this screen and opens MainActivity.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.FreeCarRouteAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FreeCarPayBean;
import com.dralelia.model.entity.TripFreeCarBean;
import com.dralelia.model.entity.TripPayBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeCarTriprecorderActivity extends BaseActivity implements
        View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private ImageButton id_headerback;
    /**
     * The adapter's data list, created once in initData. Page 1 clears and refills it, and later
     * pages are appended to it through the adapter.
     */
    private List<TripFreeCarBean.DataBean> list;
    private FreeCarRouteAdapter rAdapter;

    private String info_order;

    /**
     * Page number last requested: starts at 1, reset to 1 by onRefresh, raised by load-more and
     * lowered again when a later page fails.
     */
    private int mPage = 1;
    /**
     * Holds the allpage string from the last non-empty response. Load-more parses it as an int and
     * compares it with list.size().
     */
    private String mTotal = "";

    private String coupon;
    private String payment;
    private SmartRefreshLayout mTripRecordRecyclerViewLayout;
    /**
     * Set when page 1 fails and cleared by any response. The next load-more then reports failure
     * without sending a request, and clears the flag itself.
     */
    private boolean mIsErr;
    private ImageView iv_no_travel_record;
    private ImageView imageView;

    /**
     * Loads one page of carpool trips ("carpool" is sent as "1"). Does nothing when offline or
     * when no uid is stored. The stored token goes through CAVPHandler before it is sent. A failed
     * request ends the refresh spinner and tells the user; a failed later page fails the pending
     * load-more, and a failed page 1 sets mIsErr, which the next load-more checks.
     */
    private void requestOrder(int page) {
        // getLoginUserId rereads the uid from the "user_id" preferences on each call, so both
        // checks see the stored value as it is now.
        if (Utils.isNetworkAvailable(MyApplication.context) && getLoginUserId() != null && !TextUtils.isEmpty(getLoginUserId())) {
            OkHttpUtils.post().url("https://api.taxi.example/xxxs/index.php/Sectionpa/index/" + "triplists" + "/page/" + page).addParams("p_id", getLoginUserId()).addParams("carpool", "1").addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken())).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mTripRecordRecyclerViewLayout.finishRefresh(false);
                    rAdapter.setEnableLoadMore(true);
                    // Takes back the increment made by the load-more listener, so a retry asks for
                    // the same page again.
                    if (mPage > 1) {
                        mPage--;
                        rAdapter.loadMoreFail();
                    } else {
                        mIsErr = true;
                    }
                    Toast.makeText(FreeCarTriprecorderActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Any response, even an empty one, clears the page-1 error and re-enables the
                    // load-more that onRefresh switched off.
                    mIsErr = false;
                    rAdapter.setEnableLoadMore(true);
                    Gson gson = new Gson();
                    TripFreeCarBean tripInfoBean = gson.fromJson(response, TripFreeCarBean.class);

                    // Only a 200 ret with a non-empty data list counts as success. An empty page
                    // ends the spinner and shows the empty-state image only when no trips are listed.
                    boolean flag = tripInfoBean.getRet() == 200 && tripInfoBean.getData() != null && !tripInfoBean.getData().isEmpty();
                    if (flag) {
                        // The only place mTotal is set, so load-more depends on at least one
                        // successful page.
                        mTotal = tripInfoBean.getAllpage();
                        iv_no_travel_record.setVisibility(View.GONE);
                        mTripRecordRecyclerViewLayout.finishRefresh(100);
                        // Page 1 replaces the list. Later pages go through the adapter, whose
                        // data is `list` itself, so load-more compares list.size() with mTotal.
                        if (mPage == 1) {
                            list.clear();
                            list.addAll(tripInfoBean.getData());
                            rAdapter.setNewData(list);
                        } else {
                            rAdapter.addData(tripInfoBean.getData());
                            rAdapter.loadMoreComplete();
                        }
                    } else {
                        mTripRecordRecyclerViewLayout.finishRefresh(100);
                        // An empty later page means there is no more data, so load-more is ended
                        // rather than failed.
                        if (mPage > 1) {
                            rAdapter.loadMoreEnd();
                        }
                        if (list.isEmpty()) {
                            iv_no_travel_record.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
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
        // Reads from the same "user_id" preferences file as the uid; null when no token is stored.
        return getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("token", null);
    }


    /**
     * Sticky, so a FreeCarPayBean posted before registration in initData is still delivered on
     * registering, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void freeCarPays(FreeCarPayBean freeCarPayBean) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected String getLoginUserId() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        return sharedPreferences.getString("uid", null);//uid
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        list = new ArrayList<>();
        // The adapter keeps this same list, which is why the request callback can compare
        // list.size() after adapter.addData.
        rAdapter = new FreeCarRouteAdapter(R.layout.view_trip_recorder, list);

        mRecyclerView = (RecyclerView) findViewById(R.id.mTripRecordRecyclerView);
        iv_no_travel_record = (ImageView) findViewById(R.id.iv_no_travel_record);
        mTripRecordRecyclerViewLayout = (SmartRefreshLayout) findViewById(R.id.mTripRecordRecyclerViewLayout);
        imageView = (ImageView) findViewById(R.id.iv_no_travel_record);
        id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        id_headerback.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(rAdapter);
        // Page 1 is requested here and again by autoRefresh, which calls onRefresh through the
        // listener set just below and resets mPage to 1 first.
        requestOrder(mPage);
        mTripRecordRecyclerViewLayout.setOnRefreshListener(this);
        rAdapter.setOnItemClickListener(this);
        rAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
        mTripRecordRecyclerViewLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initView() {

    }

    /**
     * Codes a returning screen must use, together with the result extra, for onActivityResult to
     * act.
     */
    public static final String TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";
    public static final int REQUEST_CODE = 0x3333;
    public static final int RESPONSE_CODE = 0x3334;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both codes match. An empty or null result returns early, which also skips
        // the super call; a non-empty one is posted as a sticky TripPayBean, so a subscriber
        // registered later still gets it, and this screen closes.
        if (requestCode == REQUEST_CODE && resultCode == RESPONSE_CODE) {
            String result = data.getStringExtra(TO_PAY_FEE_RESULT_PARA);
            if (result == null || result.equals("")) {
                return;
            }
            EventBus.getDefault().postSticky(new TripPayBean(result));
            finishCurrentActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Stops paging once the list holds at least mTotal items; for example, with mTotal
            // "25" and 25 items listed, load-more ends without a request.
            if (list.size() >= Integer.parseInt(mTotal)) {//数据全部加载完毕
                rAdapter.loadMoreEnd();
            } else {
                // When offline or after a page-1 failure, this attempt fails once and the flag is
                // cleared, so the next attempt sends a request.
                if (!Utils.isNetworkAvailable(FreeCarTriprecorderActivity.this) || mIsErr) {
                    rAdapter.loadMoreFail();
                    mIsErr = false;
                } else {//成功获取更多数据
                    mPage++;
                    // Marked complete when its response arrives.
                    requestOrder(mPage);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_headerback:
                finishCurrentActivity();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (list == null || list.get(position) == null) {
            return;
        }

        TripFreeCarBean.DataBean item = list.get(position);
        info_order = item.getId();
        String typenum = item.getTypenum() + "";
        String yytime = item.getYytime();
        // The server's status string picks the route: "未付款" opens the pay screen, "新增" opens the
        // order search, and any other status goes back to MainActivity. Each branch silently does
        // nothing when offline.
        if (item.getStatus().equals("未付款")) {
            //去支付
            if (!NetWorkDealWith.getInstance(FreeCarTriprecorderActivity.this).isNetWork()) {
                return;
            }
            Intent intent = new Intent(FreeCarTriprecorderActivity.this, PaySucceedActivity.class);
            // Coupon and payment are always sent empty; only the order id, typenum and booking
            // time carry data.
            intent.putExtra("coupon", "");
            intent.putExtra("payment", "");
            intent.putExtra("info_order", info_order);
            intent.putExtra("typenum", typenum);
            intent.putExtra("yytime", yytime);
            startActivity(intent);
        } else if (item.getStatus().equals("新增")) {
            if (!NetWorkDealWith.getInstance(FreeCarTriprecorderActivity.this).isNetWork()) {
                return;
            }
            Intent intent = new Intent(FreeCarTriprecorderActivity.this, FreeCarSearchOrderListActivity.class);
            intent.putExtra("startAddress", item.getStart_addr());
            intent.putExtra("endAddress", item.getEnd_addr());
            intent.putExtra("or_id", item.getId());
            startActivity(intent);
        } else {
            if (!NetWorkDealWith.getInstance(FreeCarTriprecorderActivity.this).isNetWork()) {
                return;
            }
            // MainActivity is started before the event is posted; because the post is sticky, a
            // subscriber that registers afterwards still receives it. The trip id fills both id
            // slots.
            startActivity(new Intent(FreeCarTriprecorderActivity.this, MainActivity.class));
            EventBus.getDefault().postSticky(new DriverWaitBean(
                    "", "",
                    "",
                    "",
                    item.getId(),
                    item.getId(),
                    item.getStart_lat(),
                    item.getStart_lon(),
                    item.getEnd_lat(),
                    item.getEnd_lon(),
                    true));
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (Utils.isNetworkAvailable(this)) {
            // Load-more stays off while page 1 loads; the request callbacks turn it back on.
            rAdapter.setEnableLoadMore(false);
            mPage = 1;
            requestOrder(mPage);//获取数据
        } else {
            // Offline, the spinner is ended at once and no request is sent.
            mTripRecordRecyclerViewLayout.finishRefresh(100);
            Toast.makeText(FreeCarTriprecorderActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }
}
