/*
 * Lists the user's trip records page by page in a pull-to-refresh RecyclerView and opens an
 * order's detail screen on tap. initData builds the adapter over the shared list, requests the
 * first page and attaches the refresh, item-click and load-more listeners. requestOrder posts the
 * page number with the stored user id; a response while mPage is 1 replaces the list, later pages
 * are appended. mPage, mTotal and mIsErr are shared between the load-more listener and the network
 * callbacks, which adjust them on failure.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.ui.activity.OrderDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.RouteAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.entity.TripRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TrafficTriprecorderActivity extends BaseActivity implements
		View.OnClickListener, OnRefreshListener,
		BaseQuickAdapter.OnItemClickListener {

	private List<TripRecordBean.DataBean> list;
	private RecyclerView mRecyclerView;
	private SmartRefreshLayout mTripRecordRecyclerViewLayout;
	private RouteAdapter rAdapter;
	/**
	 * Page most recently requested, starting at 1; refresh resets it and load-more raises it.
	 */
	private int mPage = 1;
	private ImageButton id_headerback;
	/**
	 * Holds getAllpage from the last successful response; the load-more listener compares the list
	 * size against it.
	 */
	private String mTotal = "";
	public static final int REQUEST_CODE = 0x3333;
	public static final int RESPONSE_CODE = 0x3334;
	public static final String TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";
	private String info_order;
	private String payment, coupon;
	private ImageView iv_no_travel_record, imageView;

	/**
	 * A failed first-page request sets this and a response clears it. While it is set, the next
	 * load-more reports failure and clears it, so the following attempt fetches again.
	 */
	private boolean mIsErr;

	private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
		@Override
		public void onLoadMoreRequested() {
			// Once the list holds at least the parsed mTotal entries, loading more ends. Example:
			// mTotal "20" with 20 items shown sends no further request.
			if (list.size() >= Integer.parseInt(mTotal)) {
				rAdapter.loadMoreEnd();
			} else {
				if (Utils.isNetworkAvailable(TrafficTriprecorderActivity.this)
						&& !mIsErr) {
					// The page number advances before the request is sent. loadMoreComplete is
					// called when the response arrives.
					mPage++;
					requestOrder(mPage);
				} else {

					rAdapter.loadMoreFail();
					mIsErr = false;
				}
			}
		}
	};

	/*
	 * Loads one page of trip records for the current user.
	 */
	private void requestOrder(final int page) {
		// With no network or no stored user id, no request is sent. Without a user id a pending
		// refresh is finished here.
		if (!Utils.isNetworkAvailable(MyApplication.context)) {

		} else if (getLoginUserId() == null || TextUtils.isEmpty(getLoginUserId())) {
			mTripRecordRecyclerViewLayout.finishRefresh(100);
		} else {
			// The page number is appended to the URL path and the user id goes in the p_id form
			// field.
			OkHttpUtils
					.post()
					.url("https://app.example/xxxs/index.php/Sectionpa/index/trandsTriplists/page/"
							+ page).addParams("p_id", getLoginUserId())
					.build().execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int code) {
							mTripRecordRecyclerViewLayout.finishRefresh(false);
							// A failed later page is given back: mPage drops so the next load-more
							// asks for the same page. Example: page 3 fails, mPage returns to 2,
							// the next load-more requests 3 again. If a refresh has reset mPage in
							// the meantime, the values differ and mIsErr is set instead.
							if (page > 1 && mPage == page) {
								mPage--;
								rAdapter.loadMoreFail();
							} else {
								mIsErr = true;
							}
							toastHint();
						}

						@Override
						public void onResponse(String response, int code) {
							mIsErr = false;
							TripRecordBean mBean = new Gson().fromJson(
									response, TripRecordBean.class);
							// Data counts only with ret 200 and a non-empty list; otherwise the
							// empty-record image is shown, even when only a later page came back
							// empty.
							if (mBean.getRet() == 200
									&& mBean.getData() != null
									&& !mBean.getData().isEmpty()) {
								mTotal = mBean.getAllpage();
								iv_no_travel_record.setVisibility(View.GONE);
								mTripRecordRecyclerViewLayout
										.finishRefresh(100);

								// 01 is an octal literal equal to 1. The field rather than the
								// page argument decides, so mPage at arrival time chooses between
								// replacing and appending.
								if (mPage == 01) {
									list.clear();
									list.addAll(mBean.getData());
									rAdapter.setNewData(list);
								} else {
									rAdapter.addData(mBean.getData());

								}

							} else {
								iv_no_travel_record.setVisibility(View.VISIBLE);
								mTripRecordRecyclerViewLayout
										.finishRefresh(100);
							}
							rAdapter.loadMoreComplete();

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
	protected String getLoginUserId() {
		// Reads the private preference file user_id under key uid; an absent value gives null,
		// which requestOrder treats as no user.
		SharedPreferences userSP = getSharedPreferences("user_id",
				Context.MODE_PRIVATE);
		String userInfo = userSP.getString("uid", null);
		return userInfo;
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initData() {
		list = new ArrayList<>();
		rAdapter = new RouteAdapter(R.layout.view_trip_recorder, list);
		mRecyclerView = (RecyclerView) findViewById(R.id.mTripRecordRecyclerView);
		iv_no_travel_record = (ImageView) findViewById(R.id.iv_no_travel_record);
		mTripRecordRecyclerViewLayout = (SmartRefreshLayout) findViewById(R.id.mTripRecordRecyclerViewLayout);
		imageView = (ImageView) findViewById(R.id.iv_no_travel_record);
		TextView car_name = (TextView) findViewById(R.id.name_headerview);
		if (!TextUtils.isEmpty(MyApplication.trafficCar)) {
			car_name.setText(MyApplication.trafficCar);
		}
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		id_headerback.setOnClickListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(rAdapter);
		// The first page is requested with mPage at 1, before the refresh and load-more listeners
		// are attached.
		requestOrder(mPage);
		mTripRecordRecyclerViewLayout.setOnRefreshListener(this);
		rAdapter.setOnItemClickListener(this);
		rAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_distance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_headerback:
			finishCurrentActivity();

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (list == null)
			return;
		if (list.get(position) == null)
			return;
		TripRecordBean.DataBean gorder = list.get(position);
		info_order = gorder.getId();
		String money = "" + gorder.getTypenum();
		gorder.getYytime();
		// Without network the tap does nothing; otherwise the detail screen receives the order id
		// and status.
		if (!NetWorkDealWith.getInstance(TrafficTriprecorderActivity.this)
				.isNetWork()) {
		} else {
			Intent intent = new Intent(this, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("or_id", gorder.getId());
			bundle.putString("status", gorder.getStatus());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		if (Utils.isNetworkAvailable(TrafficTriprecorderActivity.this)) {
			// Load-more is switched off while page 1 reloads, and mPage goes back to 1 (written as
			// octal 01).
			rAdapter.setEnableLoadMore(false);
			mPage = 01;
			requestOrder(mPage);

		} else {
			mTripRecordRecyclerViewLayout.finishRefresh(100);
			Toast.makeText(this, "??????????", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts a long toast through runOnUiThread, so the network callbacks can call it.
	 */
	public void toastHint() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(TrafficTriprecorderActivity.this,
						"??????????", Toast.LENGTH_LONG).show();
			}
		});
	}

}
