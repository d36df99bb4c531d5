/*
 * Shows the drivers offered for a pending order and lets the user either pick one or cancel.
 * initView starts an RxJava interval that calls requestOrder at once and then every 10 seconds.
 * Each parsed reply clears mList and refills it on success; pull-to-refresh calls the same method.
 * Picking a row opens MainActivity and posts a sticky DriverWaitBean built from that row, while
 * the cancel label opens FreeCancelOrderActivity with the order id. Leaving by back posts a sticky
 * FreeCarSearchOrderListFinish. Two sticky subscribers jump to MainActivity when a pay event or
 * pooling-finish event arrives, and onDestroy stops the interval and unregisters.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.FreeCarAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FreeCarDriverListBean;
import com.dralelia.model.entity.FreeCarPayBean;
import com.dralelia.model.entity.FreeCarSearchOrderListFinish;
import com.dralelia.model.entity.SpecialPoolingCarFinishBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FreeCarSearchOrderListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private TextView mStartAddressTv, mEndAddressTv, mCancelOrderTv;

    private SmartRefreshLayout mFreeCarRecyclerViewLayout;
    private RecyclerView mFreeCarRecyclerView;
    /**
     * This list is shared with mAdapter, so clearing or filling it changes the shown rows once the
     * adapter is notified.
     */
    private List<FreeCarDriverListBean.DataBean> mList;
    private LinearLayout mFreeNoDataLayout;
    /**
     * Filled from the intent in initData; mOrderId is sent as pa_orid when polling and passed on
     * as "id" when cancelling.
     */
    private String startAddress, endAddress, mOrderId, mOtype;
    /**
     * Holds the polling subscription so onDestroy can stop it.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private View mBackIv;
    private FreeCarAdapter mAdapter;

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.mCancelOrderTv:
                // With no network the click is ignored without a message.
                if (!NetWorkDealWith.getInstance(this).isNetWork()) {
                    return;
                }
                // No "Type" extra is put, so FreeCancelOrderActivity takes its non-"31" branch. It
                // is started without requesting a result.
                Intent intent = new Intent(this, FreeCancelOrderActivity.class);
                if (mOtype != null && !TextUtils.isEmpty(mOtype)) {
                    intent.putExtra("o_type", mOtype);
                }
                intent.putExtra("id", mOrderId);
                startActivity(intent);
                break;
            case R.id.mBackLayout:
                EventBus.getDefault().postSticky(new FreeCarSearchOrderListFinish(true));
                finish();
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    /**
     * Because the subscriber is sticky, a pay event posted before registration is delivered when
     * initData registers. The event is removed after handling so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void freeCarPays(FreeCarPayBean event) {
        startActivity(new Intent(FreeCarSearchOrderListActivity.this, MainActivity.class));
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        endAddress = getIntent().getStringExtra("endAddress");
        startAddress = getIntent().getStringExtra("startAddress");
        mOrderId = getIntent().getStringExtra("or_id");
        mOtype = getIntent().getStringExtra("o_type");
    }

    @Override
    protected void initListener() {

        // mAdapter is created in initView, so this must run after it.
        mCancelOrderTv.setOnClickListener(noDoubleClickListener);
        mBackIv.setOnClickListener(noDoubleClickListener);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {

        mStartAddressTv = (TextView) findViewById(R.id.mStartAddressTv);
        mBackIv = findViewById(R.id.mBackLayout);
        mFreeNoDataLayout = findViewById(R.id.mFreeNoDataLayout);
        mEndAddressTv = (TextView) findViewById(R.id.mEndAddressTv);
        mCancelOrderTv = (TextView) findViewById(R.id.mCancelOrderTv);
        mFreeCarRecyclerViewLayout = findViewById(R.id.mFreeCarRecyclerViewLayout);
        mFreeCarRecyclerView = (RecyclerView) findViewById(R.id.mFreeCarRecordRecyclerView);
        // startAddress and endAddress come from initData, so that must have run first.
        mStartAddressTv.setText(startAddress);
        mEndAddressTv.setText(endAddress);

        mFreeCarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFreeCarRecyclerViewLayout.setOnRefreshListener(this);
        mList = new ArrayList<>();

        // interval(0, 10, SECONDS) emits at once and then every 10 seconds, and observeOn delivers
        // each tick on the main thread before requestOrder runs. An error ends the stream, and
        // onError does nothing with it.
        compositeSubscription.add(Observable.interval(0, 10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                requestOrder();
            }
        }));

        // The adapter is built over mList itself, not a copy.
        mAdapter = new FreeCarAdapter(R.layout.free_car_driver_line_item, mList);
        mFreeCarRecyclerView.setAdapter(mAdapter);
        // Addresses longer than 10 characters get an end ellipsis. The check reads the text set
        // just above.
        if (mStartAddressTv.getText().toString().length() > 10) {
            mStartAddressTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (mEndAddressTv.getText().toString().length() > 10) {
            mEndAddressTv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_car_search_order_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            // Clearing unsubscribes the interval, so no poll starts after destroy.
            compositeSubscription.clear();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no network the tap is ignored.
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        startActivity(new Intent(FreeCarSearchOrderListActivity.this, MainActivity.class));
        // Copies the row into the event: car name and licence joined with "-", head image, phone,
        // name, this order id, driver id, and the origin and destination coordinates. The event is
        // sticky, so a subscriber registered after startActivity still receives it.
        EventBus.getDefault().postSticky(new DriverWaitBean(mList.get(position).getCarName() + "-" + mList.get(position).getLicence(), mList.get(position).getHead_img(), mList.get(position).getDr_phone(), mList.get(position).getName(), mOrderId, mList.get(position).getId(), mList.get(position).getOrigin_lat(), mList.get(position).getOrigin_lon(), mList.get(position).getBourn_lat(), mList.get(position).getBourn_lon(), true));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same finish event as the back layout and finishes. The key is not passed to
        // super and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().postSticky(new FreeCarSearchOrderListFinish(true));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Skips the request when offline. When a non-empty user id exists, the refresh spinner is told
     * to close after 100 ms, before any reply arrives.
     */
    private void requestOrder() {
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        if (getLoginUserId() != null) {
            if (!TextUtils.isEmpty(getLoginUserId())) {
                mFreeCarRecyclerViewLayout.finishRefresh(100);
            }
        }
        // 请求推新的司机列表
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectionpa_v_1/order/get_rim_order")
                .addParams("p_id", getLoginUserId())
                .addParams("pa_orid", mOrderId)
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            // Rows are emptied on every parsed reply before ret is checked. Any
                            // reply other than a 200 with data therefore leaves an empty list with
                            // the no-data layout shown.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            if (ret == 200) {
                                FreeCarDriverListBean freeCarDriverListBean = gson.fromJson(response, FreeCarDriverListBean.class);
                                // The status is read again from the Gson bean, and both reads must
                                // be 200 for rows to be shown.
                                int freeStatus = freeCarDriverListBean.getRet();
                                if (freeStatus == 200) {
                                    //成功
                                    if (freeCarDriverListBean.getData() != null && !freeCarDriverListBean.getData().isEmpty()) {
                                        //有数据
                                        mFreeNoDataLayout.setVisibility(View.GONE);
                                        // Rows are refilled only when data is non-empty, and the
                                        // no-data layout is hidden only here.
                                        mList.clear();
                                        mList.addAll(freeCarDriverListBean.getData());
                                        mAdapter.setNewData(mList);
                                    } else {
                                        //无数据
                                        mFreeNoDataLayout.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    //失败
                                    mFreeNoDataLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                //无法请求数据
                                mFreeNoDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // If the reply is not valid JSON it is only logged. The clear above is
                            // skipped, so the list and the no-data layout keep their previous
                            // state.
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When online, a refresh triggers a request. When offline, the spinner is closed after 100
        // ms and a toast is shown.
        if (Utils.isNetworkAvailable(this)) {
            requestOrder();
        } else {
            mFreeCarRecyclerViewLayout.finishRefresh(100);
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same handling as freeCarPays, but for a SpecialPoolingCarFinishBean: open MainActivity,
     * finish, and remove the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void specialPoolingCarFinish(SpecialPoolingCarFinishBean event) {
        startActivity(new Intent(FreeCarSearchOrderListActivity.this, MainActivity.class));
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }

}
