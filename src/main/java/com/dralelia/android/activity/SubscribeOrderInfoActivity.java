/*
 * Loads a list of orders by POSTing the "pid" extra and shows them in a pull-to-refresh
 * RecyclerView. initData does all setup: EventBus registration, view lookup, the first request and
 * the adapter. A tap opens ShuttleDetailActivity for orders with status "0" and
 * TriprecorderActivity for the rest. Leaving by the header back button or the back key posts a
 * sticky RefreshSubscribeNumBean(true) before finishing. A sticky SubscribeOrderInfoBean marked
 * finished starts a new refresh.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.branevan.carapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.SubscribeOrderInfoAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.Utils;
import com.dralelia.model.entity.RefreshSubscribeNumBean;
import com.dralelia.model.entity.SubscribeOrderBean;
import com.dralelia.model.entity.SubscribeOrderInfoBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeOrderInfoActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private ImageButton mDetailBackIv;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * setNewData receives this same list object, so an adapter position indexes straight into it
     * in onItemClick.
     */
    private List<SubscribeOrderBean.DataBean> mList;
    private SubscribeOrderInfoAdapter mAdapter;
    private String pid;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Registration comes before any view lookup. A sticky event delivered during register()
        // therefore meets a null mSmartRefreshLayout, which receiveOrderInfo checks for.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mEmptyTv = (TextView) findViewById(R.id.mEmptyTv);
        mDetailBackIv = (ImageButton) findViewById(R.id.mDetailBackIv);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mRecyclerViewLayout);
        mList = new ArrayList<>();
        pid = getIntent().getStringExtra("pid");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SubscribeOrderInfoActivity.this));
        // The response callback uses mAdapter, which is assigned further down. This relies on the
        // response arriving after initData returns.
        request();
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mDetailBackIv.setOnClickListener(this);
        // Starts with no data; rows arrive through setNewData in request().
        mAdapter = new SubscribeOrderInfoAdapter(R.layout.subscribe_order_item_layout, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        View view = LayoutInflater.from(SubscribeOrderInfoActivity.this).inflate(R.layout.footer_view, mRecyclerView, false);
        mAdapter.addFooterView(view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_order_info_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDetailBackIv:
                //刷新开班订单数量
                EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
                finish();
                break;
        }
    }

    private void request() {
        if (Utils.isNetworkAvailable(MyApplication.context)) {
            // A missing or empty login id ends the refresh as failed without sending anything.
            // Only pid is sent, not the login id.
            if (getLoginUserId() == null || TextUtils.isEmpty(getLoginUserId())) {
                mSmartRefreshLayout.finishRefresh(false);
                return;
            }
            OkHttpUtils.post().url("https://api.ridehail.example/xxxs/index.php/Sectionpa_v_1/User/getCircuitOrder")
                    .addParams("pid", pid)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mSmartRefreshLayout.finishRefresh(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    // A body that is not valid JSON is caught and handled like a null bean, ending
                    // the refresh as failed.
                    SubscribeOrderBean bean;
                    try {
                        bean = new Gson().fromJson(response, SubscribeOrderBean.class);
                    } catch (JsonParseException e) {
                        bean = null;
                    }
                    if (bean == null) {
                        mSmartRefreshLayout.finishRefresh(false);
                        return;
                    }
                    if (bean.getRet() == 200) {
                        if (bean.getData() != null && !bean.getData().isEmpty()) {
                            mEmptyTv.setVisibility(View.GONE);
                            mList.clear();
                            // The argument is a delay in milliseconds before the refresh header
                            // closes.
                            mSmartRefreshLayout.finishRefresh(100);
                            mList.addAll(bean.getData());
                            mAdapter.setNewData(mList);
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mList.clear();
                            mAdapter.removeAllFooterView();
                            mAdapter.setNewData(mList);
                            mEmptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any ret other than 200 keeps the previous rows and marks the refresh
                        // failed.
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the isRegistered check makes this harmless if
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (Utils.isNetworkAvailable(this)) {
            Intent intent;
            //0 是未开始订单
            if(mList.get(position).getP_status().equals("0")){
                intent = new Intent(this, ShuttleDetailActivity.class);
                intent.putExtra("startAddress", mList.get(position).getStart_addr());
                intent.putExtra("endAddress", mList.get(position).getEnd_addr());
                intent.putExtra("start_lat_lon", mList.get(position).getStart_lonlat());
                intent.putExtra("end_lat_lon", mList.get(position).getEnd_lonlat());
                intent.putExtra("time", mList.get(position).getYytime());
                intent.putExtra("orid", mList.get(position).getId());
                intent.putExtra("person", mList.get(position).getNumber());
            }else {
                // Any status other than "0" opens the trip recorder with no extras.
                intent = new Intent(this, TriprecorderActivity.class);
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "网络连接异常，请检查网络!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the count-refresh event is posted before finishing, as with
        // the header button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (Utils.isNetworkAvailable(this)) {
            request();
        } else {
            // When offline, the refresh is closed as successful, a toast is shown and the current
            // rows stay.
            mSmartRefreshLayout.finishRefresh(true);
            Toast.makeText(this, "网络连接异常，请检查网络!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sticky = true also delivers an event posted before registration, at register() time. Only a
     * non-null bean with isFinish() true calls autoRefresh, which leads to onRefresh and so to
     * request().
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveOrderInfo(SubscribeOrderInfoBean bean) {
        if (bean != null && bean.isFinish()) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }
}
