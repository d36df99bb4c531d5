/*
 * Shows the driver circuits for the "sed_id" extra in a pull-to-refresh list. initView creates the
 * views and starts an automatic refresh; onRefresh then calls requestData, which posts "sed_id"
 * and replaces the adapter data on a successful reply. initListener attaches listeners to the
 * views and adapter built in initView, so it must run after it. Tapping a circuit copies its
 * fields into a RouteDataBean and opens CodeLineCarActivity with the route, the city ids, "sed_id"
 * and the "scan code to call a car" service name, then closes this screen.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.CodeLineListAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.Utils;
import com.dralelia.model.entity.CityInfoBean;
import com.dralelia.model.entity.CodeLineListBean;
import com.dralelia.model.entity.RouteDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CodeLineActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private TextView name_headerview;
    private View mBackLayout;
    private SmartRefreshLayout mRecyclerViewLayout;
    private RecyclerView mSpecialPoolCarRecyclerView;
    private CodeLineListAdapter mAdapter;

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBackLayout.setOnClickListener(this);
        mRecyclerViewLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        name_headerview = findViewById(R.id.name_headerview);
        name_headerview.setText("选择线路");
        mRecyclerViewLayout = findViewById(R.id.mRecyclerViewLayout);
        mSpecialPoolCarRecyclerView = findViewById(R.id.mRecyclerView);
        // The adapter starts with no data, so the empty view shows until a response arrives.
        mAdapter = new CodeLineListAdapter(R.layout.code_line_item, null);
        mSpecialPoolCarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSpecialPoolCarRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // Triggers the first load through onRefresh, without the user pulling the list.
        mRecyclerViewLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_line;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a network a snackbar is shown and nothing is opened.
        if (CommonUtils.isNetworkAvailable(this)) {
            RouteDataBean bean = new RouteDataBean();
            CodeLineListBean.DataBean dataBean = mAdapter.getData().get(position);
            bean.setBuget_describe(dataBean.getBuget_describe());
            bean.setEndAddr(dataBean.getEnd_addr());
            bean.setEndCityId(dataBean.getEcityid());
            bean.setEndLat(dataBean.getEnd_lat());
            bean.setEndLon(dataBean.getEnd_lon());
            // The circuit id comes as a string, so a non-numeric id throws NumberFormatException.
            bean.setId(Integer.parseInt(dataBean.getId()));
            bean.setK_metres(dataBean.getK_metres());
            bean.setKilometre_describe(dataBean.getKilometre_describe());
            bean.setPrice(dataBean.getPrice());
            bean.setStartAddr(dataBean.getStart_addr());
            bean.setStartCityId(dataBean.getCityid());
            bean.setStartLat(dataBean.getStart_lat());
            bean.setStartLon(dataBean.getStart_lon());
            Intent intent = new Intent(this, CodeLineCarActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putString("service_name", "扫码叫车");
            bundle.putString("cityId", dataBean.getCityid());
            bundle.putString("sed_id", getIntent().getStringExtra("sed_id"));
            bundle.putString("eCityId", dataBean.getEcityid());
            CityInfoBean cityInfoBean = (CityInfoBean) getIntent().getSerializableExtra("cityInfo");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            SnackbarUtils.with(mRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (CommonUtils.isNetworkAvailable(this)) {
            requestData();
        } else {
            // Without a network the indicator is closed as a success and the old list stays.
            mRecyclerViewLayout.finishRefresh(true);
            SnackbarUtils.with(mRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
        }
    }

    private void requestData() {
        // A request also needs a non-empty logged-in user id; without one the indicator is just
        // closed.
        if (Utils.isNetworkAvailable(MyApplication.context) && getLoginUserId() != null && !TextUtils.isEmpty(getLoginUserId())) {
            OkHttpUtils.post().url("https://api.example/xxxs/index.php/Sectionpa_v_1/user/getDriverCircuit").addParams("sed_id", this.getIntent().getStringExtra("sed_id")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The refresh indicator closes as failed.
                    mRecyclerViewLayout.finishRefresh(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Closes the indicator after a 100 ms delay, before the body is parsed.
                    mRecyclerViewLayout.finishRefresh(100);
                    CodeLineListBean bean;
                    try {
                        bean = new Gson().fromJson(response, CodeLineListBean.class);
                    } catch (JsonParseException e) {
                        // An unparsable body leaves the current list as it is.
                        return;
                    }
                    // Only a reply with ret 200 and a non-empty data list replaces the rows, so
                    // failed or empty replies keep whatever the list already shows.
                    if (bean != null && bean.getRet() == 200 && bean.getData() != null && !bean.getData().isEmpty()) {
                        mAdapter.setNewData(bean.getData());
                    }
                }
            });
        } else {
            mRecyclerViewLayout.finishRefresh();
        }

    }
}
