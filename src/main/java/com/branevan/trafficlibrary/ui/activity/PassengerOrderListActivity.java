/*
 * Lists the user's passenger transport orders, filtered by a status code held in mOrderStatus. The
 * four tab views set that code to "3", "4", "6" or "-1" and ask the presenter for orders, passing
 * the user id and a token run through CAVPHandler. Results come back through showOrderList or
 * showErrorView, which refill mOrderList and the adapter and stop the pull-to-refresh animation.
 * Item taps open the detail screen. Child taps dial the driver, start a cancel screen whose result
 * 1108 triggers a refresh, or fetch pay data that is posted as a sticky EventBus event. EventBus
 * registration is made in initData and removed in onDestroy.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseRootActivity;
import com.branevan.trafficlibrary.contract.PassengerOrderListContract;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.TrafficJourneyRecordRefreshBean;
import com.branevan.trafficlibrary.core.bean.TransportOrderListBean;
import com.branevan.trafficlibrary.di.component.DaggerPassengerOrderListComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.PassengerOrderListPresenter;
import com.branevan.trafficlibrary.ui.adapter.PassengerOrderListAdapter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.branevan.trafficlibrary.utils.LogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客运订单列表
 *
 */

public class PassengerOrderListActivity extends BaseRootActivity<PassengerOrderListPresenter>
    implements PassengerOrderListContract.View, OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
  /**
   * The field bindings below are filled in by PassengerOrderListActivity_ViewBinding; the refresh
   * layout is bound from the id mNormalView.
   */
  @BindView(R.id.mPassengerOrderListBackIv)
  ImageView mPassengerOrderListBackIv;
  @BindView(R.id.mNormalView)
  SmartRefreshLayout mOrderListRecyclerViewLayout;
  @BindView(R.id.mOrderListEmptyTv)
  TextView mOrderListEmptyTv;
  @BindView(R.id.mOrderListRecyclerView)
  RecyclerView mOrderListRecyclerView;
  @BindView(R.id.mWaitPayTv)
  TextView mWaitPayTv;
  @BindView(R.id.mPayTv)
  TextView mPayTv;
  @BindView(R.id.mFinishTv)
  TextView mFinishTv;
  @BindView(R.id.mReturnTicketTv)
  TextView mReturnTicketTv;
  private PassengerOrderListAdapter mOrderListAdapter;
  /**
   * Mirrors what the adapter shows; click handlers index into it by adapter position, so the two
   * must hold the same orders in the same order.
   */
  private List<TransportOrderListBean.DataBean> mOrderList;
  private String mUserId;
  /**
   * Starts as "3", which is the code the first tab sets, so the first load matches that tab.
   */
  private String mOrderStatus = "3";

  @Override
  protected void initStateViews() {
    super.initStateViews();
    // Creates mOrderListAdapter; initListener calls methods on that adapter, so it depends on this
    // having run first.
    initData();
    // If there is no presenter or no network, no request is made and only a message is shown.
    if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
      presenter.getOrderList(mUserId, CAVPHandler.getInstance()
          .encryptionAlgorithm(getToken()), mOrderStatus);
    } else {
      CommonUtils.showMessage(this, "网络连接异常");
    }
    showNormalView();
    // Starts the refresh animation; showOrderList and showErrorView stop it through finishRefresh.
    mOrderListRecyclerViewLayout.autoRefresh();
  }

  @Override
  protected void initData2() {

  }

  private void initData() {
    // The check keeps a repeated call from registering twice, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mUserId = getUserId_2();
    mOrderList = new ArrayList<>();
    mOrderListAdapter = new PassengerOrderListAdapter(R.layout.order_list_item_layout, mOrderList);
    mOrderListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mOrderListRecyclerView.setAdapter(mOrderListAdapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_passenger_order_list;
  }

  @Override
  protected void initParams() {
    DaggerPassengerOrderListComponent.builder().appModule(new AppModule(BaseApplication.getInstance()))
        .httpModule(new HttpModule()).build().inject(this);
  }

  @Override
  protected void initListener() {
    // Each tab handler below follows the same steps: set the status code, reset all tab colours,
    // highlight its own tab, then reload. For example, tapping mPayTv sets "4" and requests only
    // those orders.
    mPassengerOrderListBackIv.setOnClickListener(view -> finish());
    mWaitPayTv.setOnClickListener(view -> {
      mOrderStatus = "3";
      reSetTitleColor();
      mWaitPayTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
      if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
        presenter.getOrderList(mUserId, CAVPHandler.getInstance()
            .encryptionAlgorithm(getToken()), mOrderStatus);
      } else {
        CommonUtils.showMessage(this, "网络连接异常");
      }
    });
    mPayTv.setOnClickListener(view -> {
      mOrderStatus = "4";
      reSetTitleColor();
      mPayTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
      if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
        presenter.getOrderList(mUserId, CAVPHandler.getInstance()
            .encryptionAlgorithm(getToken()), mOrderStatus);
      } else {
        CommonUtils.showMessage(this, "网络连接异常");
      }
    });

    mFinishTv.setOnClickListener(view -> {
      mOrderStatus = "6";
      reSetTitleColor();
      mFinishTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
      if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
        presenter.getOrderList(mUserId, CAVPHandler.getInstance()
            .encryptionAlgorithm(getToken()), mOrderStatus);
      } else {
        CommonUtils.showMessage(this, "网络连接异常");
      }

    });
    mReturnTicketTv.setOnClickListener(view -> {
      mOrderStatus = "-1";
      reSetTitleColor();
      mReturnTicketTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
      if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
        presenter.getOrderList(mUserId, CAVPHandler.getInstance()
            .encryptionAlgorithm(getToken()), mOrderStatus);
        Log.e("23424234324",mUserId+"  "+mOrderStatus);
      } else {
        CommonUtils.showMessage(this, "网络连接异常");
      }
    });
    // Pull-to-refresh reloads whatever status is currently selected.
    mOrderListRecyclerViewLayout.setOnRefreshListener(this);
    mOrderListAdapter.setOnItemChildClickListener(this);
    mOrderListAdapter.setOnItemClickListener(this);
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1108 is the request code used when starting the cancel screen; the list refreshes on any
    // result code, including a cancelled one.
    if (requestCode == 1108) {
      mOrderListRecyclerViewLayout.autoRefresh();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in initData so the bus holds no reference to a destroyed activity.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // An image in the row dials the first driver listed for that order.
    if (view instanceof ImageView) {
      // Returns quietly when the order has no driver entry.
      if (mOrderList.get(position) == null || mOrderList.get(position).getDriverinfos() == null
          || mOrderList.get(position).getDriverinfos().isEmpty()
          || mOrderList.get(position).getDriverinfos().get(0) == null)
        return;
      final String phone = mOrderList.get(position)
          .getDriverinfos()
          .get(0)
          .getPhone();
      // The call starts only once CALL_PHONE is granted; if it is refused, a dialog explains the
      // refusal instead.
      mRxPermissions.request(Manifest.permission.CALL_PHONE)
          .subscribe(aBoolean -> {
            if (aBoolean) {
              Intent intent1 = new Intent(Intent.ACTION_CALL);
              intent1.setData(Uri.parse("tel:" + phone));
              startActivity(intent1);
            } else {
              CommonUtils.showPermissionsRefuseDialog(this);
            }
          });
    }

    if (view instanceof TextView) {
      // Text views are told apart by their displayed text, so changing the cancel string resource
      // changes which branch runs.
      if (((TextView) view).getText()
          .equals(getString(R.string.mCancelOrderString))) {
        // Starts the cancel screen through an action string rather than a class, with request code
        // 1108 so onActivityResult refreshes the list afterwards.
        Intent intent = new Intent("com.branevan.trafficlibrary.ui.activity.PassengerOrderListActivity");
        intent.putExtra("id", mOrderList.get(position)
            .getId());
        intent.putExtra("Type", "31");
        startActivityForResult(intent, 1108);
      } else {
        // Any other text view requests payment data for the order; typenum is sent as "2".
        OkHttpUtils.post()
            .url("https://api.example/xxxs/index.php/Sectionpa/index/triplistsMsg")
            .addParams("p_id", getUserId_2())
            .addParams("token", CAVPHandler.getInstance()
                .encryptionAlgorithm(getToken()))
            .addParams("id", mOrderList.get(position)
                .getId())
            .addParams("typenum", "2")
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int i) {

              }

              @Override
              public void onResponse(String response, int id) {
                // Only a response with ret 200 and non-null data is acted on; the sticky post lets
                // a subscriber registered later still receive the PayBean after this screen
                // finishes.
                PayBean payBean = new Gson().fromJson(response, PayBean.class);
                if (payBean.getRet() == 200 && payBean.getData() != null) {
                  EventBus.getDefault()
                      .postSticky(payBean);
                  finish();
                }
              }
            });
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    //查看订单详情
    if (!CommonUtils.isNetworkAvailable(this)) {
      CommonUtils.showMessage(this, "网络连接异常");
      return;
    }
    Intent intent = new Intent(this, OrderDetailActivity.class);
    Bundle bundle = new Bundle();
    // The detail screen receives the order id under "or_id" and its status under "status".
    bundle.putString("or_id", mOrderList.get(position).getId());
    bundle.putString("status", mOrderList.get(position).getStatus());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
      presenter.getOrderList(mUserId, CAVPHandler.getInstance()
          .encryptionAlgorithm(getToken()), mOrderStatus);
    } else {
      CommonUtils.showMessage(this, "网络连接异常");
      // No request is made in this branch, so the animation has to be stopped here or it would
      // keep spinning.
      refreshLayout.finishRefresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receive(TrafficJourneyRecordRefreshBean trafficJourneyRecordRefreshBean) {
    // Only an event whose isRefresh is true reloads the current tab; null or false events are
    // ignored.
    if (trafficJourneyRecordRefreshBean != null && trafficJourneyRecordRefreshBean.isRefresh()) {
      if (!CommonUtils.isNetworkAvailable(this)) return;
      presenter.getOrderList(mUserId, CAVPHandler.getInstance()
          .encryptionAlgorithm(getToken()), mOrderStatus);
    }
  }

  @Override
  public void showErrorView() {
    super.showErrorView();
    // Clearing the list and handing it to the adapter keeps both empty, so old rows cannot be
    // tapped against a changed list.
    mOrderList.clear();
    mOrderListAdapter.setNewData(mOrderList);
    mOrderListEmptyTv.setVisibility(View.VISIBLE);
    showNormalView();
    mOrderListRecyclerViewLayout.finishRefresh();
  }

  @Override
  public void showReLoadView() {

  }

  @Override
  public void showOrderList(TransportOrderListBean transportOrderListBean) {
    LogHelper.e(String.valueOf(transportOrderListBean.getData()));
    // If ret is 200 with two orders, both lists receive two entries and the empty hint is hidden.
    // If ret is 200 with an empty array, nothing is listed and the hint is still hidden, because
    // data is not null. Any other ret clears the lists and shows the hint.
    if (transportOrderListBean.getData() != null && transportOrderListBean.getRet() == 200) {
      mOrderList.clear();
      mOrderList.addAll(transportOrderListBean.getData());
      // The adapter gets the response list itself, while mOrderList holds a copy with the same
      // contents, so positions match in the click handlers.
      mOrderListAdapter.setNewData(transportOrderListBean.getData());
      mOrderListEmptyTv.setVisibility(View.GONE);
    } else {
      mOrderList.clear();
      mOrderListAdapter.setNewData(mOrderList);
      mOrderListEmptyTv.setVisibility(View.VISIBLE);
    }
    showNormalView();
    mOrderListRecyclerViewLayout.finishRefresh();
  }

  @Override
  public void showPayData(PayBean payBean) {

  }


  /**
   * Sets all four tabs to black so that only the tab recolored afterwards appears selected.
   */
  private void reSetTitleColor() {
    mWaitPayTv.setTextColor(getResources().getColor(R.color.color_black));
    mPayTv.setTextColor(getResources().getColor(R.color.color_black));
    mFinishTv.setTextColor(getResources().getColor(R.color.color_black));
    mReturnTicketTv.setTextColor(getResources().getColor(R.color.color_black));
  }
}
