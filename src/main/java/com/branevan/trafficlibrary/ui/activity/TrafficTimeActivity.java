/*
 * Shows the departures between two places for a chosen day and lets the user filter them by one
 * time bucket and by one or more boarding sites, then opens the seat screen for a tapped
 * departure. Each query sends the c_id value, the token passed through CAVPHandler, the day
 * offset, the bucket value and the site string to the presenter, which answers through
 * showFlightInfoListData. That callback fills the departure grid and both filter lists, and it
 * rewrites the bucket and site parameters from the stored positions so the next request reuses
 * them. The two filter panels act as drop-downs where opening one closes the other. initView must
 * run before initStateViews and initListener, because it inflates the footers and empty view they
 * use.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseRootActivity;
import com.branevan.trafficlibrary.contract.TrafficContract;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;
import com.branevan.trafficlibrary.di.component.DaggerTrafficComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.TrafficPresenter;
import com.branevan.trafficlibrary.ui.adapter.FlightInfoItemAdapter;
import com.branevan.trafficlibrary.ui.adapter.TrafficTimeSelectAdapter;
import com.branevan.trafficlibrary.ui.adapter.TrafficWhereSelectAdapter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One click listener serves three adapters, and onItemClick tells them apart with instanceof.
 * Refresh and contract callbacks also arrive here.
 */
public class TrafficTimeActivity extends BaseRootActivity<TrafficPresenter> implements TrafficContract.View, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.mBackIv)
    ImageView mBackIv;
    @BindView(R.id.mTitleTrafficStartAreaTv)
    TextView mTitleTrafficStartAreaTv;
    @BindView(R.id.mTrafficEndAreaTv)
    TextView mTrafficEndAreaTv;
    @BindView(R.id.mTitleTrafficEndAreaTv)
    TextView mTitleTrafficEndAreaTv;
    @BindView(R.id.mTrafficDistanceTv)
    TextView mTrafficDistanceTv;
    @BindView(R.id.mTrafficActivityInfoTv)
    TextView mTrafficActivityInfoTv;
    @BindView(R.id.mTrafficPhoneSubscribeTicketTv)
    TextView mTrafficPhoneSubscribeTicketTv;
    @BindView(R.id.mTrafficPrevLayout)
    RelativeLayout mTrafficPrevLayout;
    @BindView(R.id.mTrafficTimeTv)
    TextView mTrafficTimeTv;
    @BindView(R.id.mTrafficNextLayout)
    RelativeLayout mTrafficNextLayout;
    @BindView(R.id.mTrafficStartAreaTv)
    TextView mTrafficStartAreaTv;
    @BindView(R.id.mTrafficTimeSelectTv)
    TextView mTrafficTimeSelectTv;
    @BindView(R.id.mTrafficTimeSelectIv)
    ImageView mTrafficTimeSelectIv;
    @BindView(R.id.mTimeSelectLayout)
    LinearLayout mTimeSelectLayout;
    @BindView(R.id.mTrafficWhereSelectTv)
    TextView mTrafficWhereSelectTv;
    @BindView(R.id.mTrafficWhereSelectIv)
    ImageView mTrafficWhereSelectIv;
    @BindView(R.id.mWhereSelectLayout)
    LinearLayout mWhereSelectLayout;
    @BindView(R.id.mTrafficLoadView)
    SpinKitView mTrafficLoadView;
    @BindView(R.id.mTrafficRecyclerViewLayout)
    SmartRefreshLayout mTrafficRecyclerViewLayout;
    @BindView(R.id.mTrafficRecyclerView)
    RecyclerView mTrafficRecyclerView;
    @BindView(R.id.mTimeSelectRecyclerView)
    RecyclerView mTimeSelectRecyclerView;
    @BindView(R.id.mWhereSelectRecyclerView)
    RecyclerView mWhereSelectRecyclerView;

    private FlightInfoItemAdapter mAdapter;
    /**
     * Site parameter sent with each request. It holds only entry 0's value when that entry is
     * selected, or each checked value followed by a comma, such as "a,b,". It is cleared in place
     * with delete rather than replaced.
     */
    private StringBuffer mParamsSite;
    /**
     * Day offset sent as the time parameter. Offset 1 is labelled today, and the prev and next
     * buttons keep it between 1 and mMaxDay.
     */
    private int mParamsTime = 1;
    private TrafficTimeSelectAdapter mTimeSelectAdapter;
    private TrafficWhereSelectAdapter mWhereSelectAdapter;
    /**
     * The three backing lists are created once in initRecyclerViewData and then changed in place,
     * so the adapters built on them can simply be notified.
     */
    private List<FlightInfoBean.DataBean> mAllFlightInfoListData;
    private List<FlightInfoBean.TdBean> mAllTimeSelectListData;
    private List<FlightInfoBean.ZwBean> mAllWhereSelectListData;
    /**
     * Checked site names and values are added and removed together, so the two lists stay in the
     * same order. Names are used for lookups and values build mParamsSite.
     */
    private List<String> mWhereSelectCheckList;
    private List<String> mWhereSelectCheckValList;
    private String mStartAddress, mEndAddress, mUserId;
    /**
     * At most one of these is true after any panel-header click, because each header clears the
     * other panel's flag.
     */
    private boolean mTimeSelectShowFlag, mWhereSelectShowFlag;
    private int mCid;
    /**
     * This is null for the first request in initStateViews. After that it is the val of the td
     * entry at mTrafficTimePosition or of the clicked bucket.
     */
    private String mParamsTimeBucket;
    TextView timeFootQueryTv, timeFootResetTv;
    TextView whereFootQueryTv, whereFootResetTv;
    /**
     * Index of the chosen time bucket. It is reapplied to each fresh td list in
     * showFlightInfoListData, so the choice survives a reload.
     */
    private int mTrafficTimePosition;
    /**
     * When this is 0, the next response selects site entry 0. Otherwise the response re-marks the
     * individually checked sites. It holds the last clicked site position until a fallback or
     * reset sets it back to 0.
     */
    private int mTrafficWhereCheckPosition;
    private View mFootView;
    private View mEmptyView;
    private View mWhereFootView;
    private boolean mAllSelectClick;
    /**
     * Taken from the response's days field. Until a response carrying td has arrived it stays 0,
     * so Next only shows the limit message.
     */
    private int mMaxDay;
    /**
     * Reused in turn for the two text views that get underlined in initView.
     */
    private Paint mPaint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_time;
    }

    @Override
    protected void initParams() {
        DaggerTrafficComponent.builder().appModule(new AppModule(BaseApplication.getInstance())).httpModule(new HttpModule()).build().inject(this);
    }

    @Override
    protected void initStateViews() {
        // The time label, the intent extras and the lists must all be ready before the first
        // request, because the response callback writes into those adapters.
        super.initStateViews();
        initTimeConfig();
        initIntentData();
        initRecyclerViewData();
        // A request and the spinner happen only when a presenter exists and the network is up.
        // Otherwise only the connection-error snack appears.
        if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
            presenter.getFlightInfoListData(mCid, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mParamsTime + "", mParamsTimeBucket, mParamsSite.toString());
            showLoadingView();
        } else {
            CommonUtils.showSnackMessage(this, "网络连接异常");
        }
        setRefreshListener();
    }

    private void initTimeConfig() {
        // Offset 1 matches the initial value of mParamsTime, so the first label reads today plus
        // that date.
        mTrafficTimeTv.setText("今天" + "  " + CommonUtils.getYearMonthDay(1, false));
    }

    private void initIntentData() {
        // The starting intent must carry extras; getExtras() is dereferenced without a check. A
        // missing c_id falls back to 0.
        mStartAddress = getIntent().getExtras().getString("startAddress");
        mEndAddress = getIntent().getExtras().getString("endAddress");
        String distance = getIntent().getExtras().getString("distance");
        mCid = getIntent().getExtras().getInt("c_id", 0);
        mUserId = getIntent().getExtras().getString("userId");
        mTrafficStartAreaTv.setText(mStartAddress);
        mTrafficEndAreaTv.setText(mEndAddress);
        mTitleTrafficStartAreaTv.setText(mStartAddress);
        mTitleTrafficEndAreaTv.setText(mEndAddress);
        // The distance extra is shown as given, after a fixed prefix.
        mTrafficDistanceTv.setText("全程：" + distance);

    }

    private void initRecyclerViewData() {
        mParamsSite = new StringBuffer();
        mAllFlightInfoListData = new ArrayList<>();
        mAllTimeSelectListData = new ArrayList<>();
        mAllWhereSelectListData = new ArrayList<>();
        mWhereSelectCheckList = new ArrayList<>();
        mWhereSelectCheckValList = new ArrayList<>();
        mAdapter = new FlightInfoItemAdapter(R.layout.traffic_time_item, mAllFlightInfoListData);
        // Departures appear as a two-column grid.
        mTrafficRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mTrafficRecyclerView.setAdapter(mAdapter);
        // mEmptyView and the two footers come from initView, so they are non-null only if it ran
        // first.
        mAdapter.setEmptyView(mEmptyView);

        mTimeSelectAdapter = new TrafficTimeSelectAdapter(R.layout.traffic_time_select_item, mAllTimeSelectListData);
        mTimeSelectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTimeSelectRecyclerView.setAdapter(mTimeSelectAdapter);
        mTimeSelectAdapter.setFooterView(mFootView);

        mWhereSelectAdapter = new TrafficWhereSelectAdapter(R.layout.traffic_where_select_item, mAllWhereSelectListData);
        mWhereSelectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWhereSelectRecyclerView.setAdapter(mWhereSelectAdapter);
        mWhereSelectAdapter.setFooterView(mWhereFootView);
    }

    private void setRefreshListener() {
        mTrafficRecyclerViewLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initListener() {
        mTimeSelectAdapter.setOnItemClickListener(this);
        mWhereSelectAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // CALL_PHONE is requested on each tap because ACTION_CALL dials straight away. If the user
        // refuses, the permission-refusal dialog is shown instead.
        mTrafficPhoneSubscribeTicketTv.setOnClickListener(view -> {
            mRxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "0000-00000");
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            CommonUtils.showPermissionsRefuseDialog(TrafficTimeActivity.this);
                        }
                    });

        });
        mBackIv.setOnClickListener(view -> finish());
        // This toggles the time panel. Opening it also resets the site header's icon and colour,
        // and the site list is hidden and its flag cleared in both cases.
        mTimeSelectLayout.setOnClickListener(view -> {
            mTimeSelectShowFlag = !mTimeSelectShowFlag;
            if (mTimeSelectShowFlag) {
                mTrafficTimeSelectIv.setImageResource(R.drawable.up);
                mTimeSelectRecyclerView.setVisibility(View.VISIBLE);
                mTrafficTimeSelectTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
                mTrafficWhereSelectIv.setImageResource(R.drawable.down);
                mTrafficWhereSelectTv.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                mTrafficTimeSelectIv.setImageResource(R.drawable.down);
                mTimeSelectRecyclerView.setVisibility(View.GONE);
                mTrafficTimeSelectTv.setTextColor(getResources().getColor(R.color.color_black));
            }
            mWhereSelectRecyclerView.setVisibility(View.GONE);
            mWhereSelectShowFlag = false;
        });
        // This mirrors the time header: it toggles the site panel, and the time list is hidden and
        // its flag cleared in both cases.
        mWhereSelectLayout.setOnClickListener(view -> {
            mWhereSelectShowFlag = !mWhereSelectShowFlag;
            if (mWhereSelectShowFlag) {
                mWhereSelectRecyclerView.setVisibility(View.VISIBLE);
                mTrafficWhereSelectIv.setImageResource(R.drawable.up);
                mTrafficWhereSelectTv.setTextColor(getResources().getColor(R.color.color_time_select_text_color));
                mTrafficTimeSelectIv.setImageResource(R.drawable.down);
                mTrafficTimeSelectTv.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                mWhereSelectRecyclerView.setVisibility(View.GONE);
                mTrafficWhereSelectIv.setImageResource(R.drawable.down);
                mTrafficWhereSelectTv.setTextColor(getResources().getColor(R.color.color_black));
            }
            mTimeSelectRecyclerView.setVisibility(View.GONE);
            mTimeSelectShowFlag = false;
        });
        // Both query buttons send whatever onItemClick already stored in mParamsTimeBucket and
        // mParamsSite. They only collapse the panels first.
        whereFootQueryTv.setOnClickListener(view -> {
            reSetConfig();
            requestScheduleInfo();
        });
        timeFootQueryTv.setOnClickListener(view -> {
            reSetConfig();
            requestScheduleInfo();
        });
        // Site reset makes entry 0 the only selection and the only site parameter. The guard
        // covers an empty list or a null first entry before any response has arrived.
        whereFootResetTv.setOnClickListener(view -> {
            if (mAllWhereSelectListData != null && !mAllWhereSelectListData.isEmpty() && mAllWhereSelectListData.get(0) != null) {
                mParamsSite.delete(0, mParamsSite.length());
                mParamsSite.append(mAllWhereSelectListData.get(0).getVal());
                mAllWhereSelectListData.get(0).setClickName(mAllWhereSelectListData.get(0).getName());
            }
            // This starts at 1 so the mark just placed on entry 0 is kept. With an empty list the
            // loop does nothing.
            for (int i = 1; i < mAllWhereSelectListData.size(); i++) {
                mAllWhereSelectListData.get(i).setClickName("");
            }
            mWhereSelectCheckList.clear();
            mWhereSelectCheckValList.clear();
            mWhereSelectAdapter.notifyDataSetChanged();
            // Position 0 makes the next response re-select entry 0 and rewrite mParamsSite from
            // it.
            mTrafficWhereCheckPosition = 0;

            reSetConfig();
            requestScheduleInfo();
        });
        timeFootResetTv.setOnClickListener(view -> {
            // The bucket falls back to entry 0's value, and position 0 makes the next response
            // mark entry 0 as chosen.
            if (mAllTimeSelectListData != null && !mAllTimeSelectListData.isEmpty() && mAllTimeSelectListData.get(0) != null) {
                mParamsTimeBucket = mAllTimeSelectListData.get(0).getVal();
            }
            mTrafficTimePosition = 0;
            reSetConfig();
            requestScheduleInfo();
        });
        mTrafficPrevLayout.setOnClickListener(view -> {
            // A request is sent only when the offset can go down, so pressing at offset 1 sends
            // nothing. The label is still redrawn and the panels collapse.
            if (mParamsTime > 1) {
                mParamsTime -= 1;
                requestScheduleInfo();
            }
            timeConfig();
            reSetConfig();
        });
        mTrafficNextLayout.setOnClickListener(view -> {
            // With days "7", offsets 1 to 7 are reachable. At 7, Next shows a limit message naming
            // 7 instead of sending a request.
            if (mParamsTime < mMaxDay) {
                mParamsTime += 1;
                timeConfig();
                requestScheduleInfo();
            } else {
                CommonUtils.showSnackMessage(this, "只能查询最近" + mMaxDay + "天的行程时间");
            }

            reSetConfig();
        });
    }

    private void timeConfig() {
        // Offsets 1 to 4 get the labels today, tomorrow, the day after, and the day after that,
        // each followed by the date. Higher offsets show only the date, and onItemClick strips
        // these same prefixes again.
        switch (mParamsTime) {
            case 1:
                mTrafficTimeTv.setText("今天" + "  " + CommonUtils.getYearMonthDay(mParamsTime, false));
                break;
            case 2:
                mTrafficTimeTv.setText("明天" + "  " + CommonUtils.getYearMonthDay(mParamsTime, false));
                break;
            case 3:
                mTrafficTimeTv.setText("后天" + "  " + CommonUtils.getYearMonthDay(mParamsTime, false));
                break;
            case 4:
                mTrafficTimeTv.setText("大后天" + "  " + CommonUtils.getYearMonthDay(mParamsTime, false));
                break;
            default:
                mTrafficTimeTv.setText(CommonUtils.getYearMonthDay(mParamsTime, false));
                break;
        }
    }

    /**
     * Collapses both panels and resets their headers without touching any selection or request
     * parameter.
     */
    private void reSetConfig() {
        mTimeSelectShowFlag = false;
        mWhereSelectShowFlag = false;
        mTimeSelectRecyclerView.setVisibility(View.GONE);
        mWhereSelectRecyclerView.setVisibility(View.GONE);
        mTrafficTimeSelectIv.setImageResource(R.drawable.down);
        mTrafficTimeSelectTv.setTextColor(getResources().getColor(R.color.color_black));
        mTrafficWhereSelectIv.setImageResource(R.drawable.down);
        mTrafficWhereSelectTv.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    protected void initView() {
        // Two footer instances are inflated from the same layout because a view can have only one
        // parent. Each filter adapter needs its own copy.
        mFootView = View.inflate(this, R.layout.traffic_schedu_info_footer, null);
        mEmptyView = View.inflate(this, R.layout.traffic_schedule_empty_view, null);
        mWhereFootView = View.inflate(this, R.layout.traffic_schedu_info_footer, null);
        timeFootQueryTv = mFootView.findViewById(R.id.mTrafficSelectQueryTv);
        timeFootResetTv = mFootView.findViewById(R.id.mTrafficSelectReSetTv);
        whereFootQueryTv = mWhereFootView.findViewById(R.id.mTrafficSelectQueryTv);
        whereFootResetTv = mWhereFootView.findViewById(R.id.mTrafficSelectReSetTv);
        // Underlines the activity-info and phone texts by adding UNDERLINE_TEXT_FLAG to each
        // view's own paint.
        mPaint = mTrafficActivityInfoTv.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(mPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mPaint = mTrafficPhoneSubscribeTicketTv.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(mPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Time buckets are single-select: every mark is cleared, then only the clicked entry is
        // marked and its val stored. Nothing is requested until a footer button is pressed.
        if (adapter instanceof TrafficTimeSelectAdapter) {
            mTrafficTimePosition = position;
            for (int i = 0; i < mAllTimeSelectListData.size(); i++) {
                mAllTimeSelectListData.get(i).setClickName("");
            }
            mParamsTimeBucket = mAllTimeSelectListData.get(position).getVal();
            mAllTimeSelectListData.get(position).setClickName(mAllTimeSelectListData.get(position).getName());
            mTimeSelectAdapter.notifyDataSetChanged();
        } else if (adapter instanceof TrafficWhereSelectAdapter) {
            mTrafficWhereCheckPosition = position;
            // This is true only for a click on entry 0. It is read only when entry 0 is in the
            // checked list, to decide whether entry 0 becomes selected or everything is cleared.
            mAllSelectClick = position == 0;
            // Sites toggle by name. A checked name is removed together with its value; an
            // unchecked one is added to both lists.
            if (!mWhereSelectCheckList.isEmpty() && mWhereSelectCheckList.contains(mAllWhereSelectListData.get(position).getName())) {
                mWhereSelectCheckList.remove(mAllWhereSelectListData.get(position).getName());
                mWhereSelectCheckValList.remove(mAllWhereSelectListData.get(position).getVal());
            } else {
                mWhereSelectCheckValList.add(mAllWhereSelectListData.get(position).getVal());
                mWhereSelectCheckList.add(mAllWhereSelectListData.get(position).getName());
            }


            // The site parameter and every entry's mark are rebuilt from scratch on each click,
            // based on the check lists just updated.
            mParamsSite.delete(0, mParamsSite.length());
            for (int i = 0; i < mAllWhereSelectListData.size(); i++) {
                // This tests entry 0, not entry i, so the result is the same for the whole loop.
                // At i 0 the check lists are cleared, so each later entry reaches the final line
                // and loses its mark.
                if (mWhereSelectCheckList.contains(mAllWhereSelectListData.get(0).getName())) {
                    if (i == 0) {
                        // Example with all, A and B where A was checked: tapping all adds its
                        // name. At i 0 the all entry is marked and becomes the sole parameter,
                        // then A and B are cleared.
                        if (mAllSelectClick) {
                            mAllWhereSelectListData.get(i).setClickName(mAllWhereSelectListData.get(0).getName());
                            mParamsSite.delete(0, mParamsSite.length());
                            mParamsSite.append(mAllWhereSelectListData.get(0).getVal());
                        } else {
                            mAllWhereSelectListData.get(i).setClickName("");
                            mParamsSite.delete(0, mParamsSite.length());
                        }
                        mWhereSelectCheckList.clear();
                        mWhereSelectCheckValList.clear();
                        mTrafficWhereCheckPosition = 0;
                        continue;
                    }
                } else if (mWhereSelectCheckList.size() == mAllWhereSelectListData.size() - 1) {
                    // every single item is checked: fall back to the first ("all") entry
                    mAllWhereSelectListData.get(0).setClickName(mAllWhereSelectListData.get(0).getName());
                    for (int j = 1; j < mAllWhereSelectListData.size(); j++) {
                        mAllWhereSelectListData.get(j).setClickName("");
                    }
                    mWhereSelectCheckList.clear();
                    mWhereSelectCheckValList.clear();
                    mAllSelectClick = false;
                    mParamsSite.delete(0, mParamsSite.length());
                    mParamsSite.append(mAllWhereSelectListData.get(0).getVal());
                    mTrafficWhereCheckPosition = 0;
                    continue;
                } else if (mWhereSelectCheckList.contains(mAllWhereSelectListData.get(i).getName())) {
                    // With A and B checked, the parameter is rebuilt from every checked value on
                    // each hit, giving "a,b,". Unchecking the last site leaves the parameter empty
                    // and no entry marked.
                    mAllWhereSelectListData.get(i).setClickName(mAllWhereSelectListData.get(i).getName());
                    mParamsSite.delete(0, mParamsSite.length());
                    for (int j = 0; j < mWhereSelectCheckValList.size(); j++) {
                        mParamsSite.append(mWhereSelectCheckValList.get(j) + ",");
                    }
                    continue;
                }
                mAllWhereSelectListData.get(i).setClickName("");
            }
            // The adapter gets the same list object back, and is then notified so the new marks
            // are redrawn.
            mWhereSelectAdapter.setNewData(mAllWhereSelectListData);
            mWhereSelectAdapter.notifyDataSetChanged();
        } else if (adapter instanceof FlightInfoItemAdapter) {
            // The offline message does not stop the steps below.
            if (!CommonUtils.isNetworkAvailable(this)) {
                CommonUtils.showSnackMessage(this, "网络连接异常");
            }
            // Only departures with a non-empty go_time open the seat screen.
            if (CommonUtils.getTextIsNotEmpty(mAdapter.getData().get(position).getGo_time())) {
                String go_time = mAdapter.getData().get(position).getGo_time();
                String time = mTrafficTimeTv.getText().toString().trim();
                // The longer prefix is removed before the shorter one because the day-after text
                // is a suffix of the three-days-out text. The other order would leave one
                // character in front of the date.
                time = time.replace("今天" + "  ", "").replace("明天" + "  ", "").replace("大后天" + "  ", "").replace("后天" + "  ", "");
                // The label's date plus go_time, such as 08:30, forms yyyy-MM-dd HH:mm for the
                // parser below.
                String timeSpont = time + " " + go_time;
                Calendar instance = Calendar.getInstance();
                try {
                    instance.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(timeSpont));
                    // A departure time that has passed shows the already-departed message. Both
                    // checks only warn, and the seat screen opens afterwards anyway.
                    if (System.currentTimeMillis() > instance.getTimeInMillis()) {
                        CommonUtils.showSnackMessage(this, "此行程时间车辆已发出");
                    } else if (instance.getTimeInMillis() - System.currentTimeMillis() < 60 * 60 * 1000) {
                        CommonUtils.showSnackMessage(this, "离出发时间小于60分钟，请购买下一行程时间座位");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The outgoing keys differ from the incoming ones. The user id goes out as
                // mUserId, and c_id goes out as the string extra mCId.
                Intent intent = new Intent(this, SeatInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("startAddress", mStartAddress);
                bundle.putString("endAddress", mEndAddress);
                bundle.putString("mUserId", mUserId);
                // This reads mAllFlightInfoListData at the adapter's position. Both hold the rows
                // of the last non-empty response.
                bundle.putString("scheduleId", mAllFlightInfoListData.get(position).getId());
                bundle.putString("mCId", mCid + "");
                bundle.putString("time", CommonUtils.getYearMonthDay(mParamsTime, true) + " " + mAllFlightInfoListData.get(position).getGo_time());
                // Both server times pair the row's daytime with a time of day: go_time for
                // systemGoTime and up_time for systemWaitTime.
                bundle.putString("systemGoTime", mAllFlightInfoListData.get(position).getDaytime() + " " + mAllFlightInfoListData.get(position).getGo_time());
                bundle.putString("systemWaitTime", mAllFlightInfoListData.get(position).getDaytime() + " " + mAllFlightInfoListData.get(position).getUp_time());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Load-more is switched off during a pull. Offline, the refresh ends at once; online,
            // it ends in showFlightInfoListData.
            mAdapter.setEnableLoadMore(false);
            if (presenter != null) {
                presenter.getFlightInfoListData(mCid, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mParamsTime + "", mParamsTimeBucket, mParamsSite.toString());
            }
        } else {
            refreshLayout.finishRefresh(true);
            CommonUtils.showSnackMessage(this, "网络连接异常");
        }
    }

    @Override
    public void showErrorView() {
        // The spinner shown by requestScheduleInfo or showLoadingView is hidden when the presenter
        // reports an error.
        super.showErrorView();
        mTrafficLoadView.setVisibility(View.GONE);
    }

    @Override
    public void showFlightInfoListData(FlightInfoBean flightInfoBean) {
        mTrafficLoadView.setVisibility(View.GONE);
        // Hides the spinner and ends any pull-to-refresh before the lists are updated.
        mTrafficRecyclerViewLayout.finishRefresh(true);
        // An empty or null data list is passed as null, so the grid shows no rows and its empty
        // view. mAllFlightInfoListData is replaced only when rows arrived, and otherwise keeps the
        // previous ones.
        mAdapter.setNewData((flightInfoBean != null && flightInfoBean.getData() != null && !flightInfoBean.getData().isEmpty()) ? flightInfoBean.getData() : null);
        if (flightInfoBean != null && flightInfoBean.getData() != null && !flightInfoBean.getData().isEmpty()) {
            mAllFlightInfoListData.clear();
            mAllFlightInfoListData.addAll(flightInfoBean.getData());
        }

        if (flightInfoBean != null && flightInfoBean.getTd() != null && !flightInfoBean.getTd().isEmpty()) {
            if (flightInfoBean.getDays() != null && !TextUtils.isEmpty(flightInfoBean.getDays())) {
                // days must be integer text, since Integer.parseInt throws on anything else.
                mMaxDay = Integer.parseInt(flightInfoBean.getDays());
            }

            mAllTimeSelectListData.clear();
            // mTrafficTimePosition must be a valid index into the new td list. On the first
            // response it is 0, so the first bucket becomes both the parameter and the marked
            // entry.
            if (flightInfoBean.getTd().get(mTrafficTimePosition) != null) {
                mParamsTimeBucket = (flightInfoBean.getTd().get(mTrafficTimePosition).getVal());
                flightInfoBean.getTd().get(mTrafficTimePosition).setClickName(flightInfoBean.getTd().get(mTrafficTimePosition).getName());
            }
            mAllTimeSelectListData.addAll(flightInfoBean.getTd());
            // The time adapter receives the response's td list itself, while
            // mAllTimeSelectListData holds the same entries for onItemClick.
            mTimeSelectAdapter.setNewData(flightInfoBean.getTd());
        }

        if (flightInfoBean != null && flightInfoBean.getZw() != null && !flightInfoBean.getZw().isEmpty()) {
            if (flightInfoBean.getZw().get(0) != null) {
                // In the all state, entry 0 of the response is marked and its val becomes the
                // whole site parameter.
                if (mTrafficWhereCheckPosition == 0) {
                    flightInfoBean.getZw().get(0).setClickName(flightInfoBean.getZw().get(0).getName());
                    mParamsSite.delete(0, mParamsSite.length());
                    mParamsSite.append(flightInfoBean.getZw().get(0).getVal());
                } else {
                    // Index 0 is bumped to 1. With one or two checked names, only entry 1 is
                    // re-examined; with three, entries 1 and 2 are. Each hit rebuilds the
                    // parameter from every checked value.
                    for (int i = 0; i < mWhereSelectCheckList.size(); i++) {
                        if (i == 0) {
                            i++;
                        }
                        if (mWhereSelectCheckList.contains(mAllWhereSelectListData.get(i).getName())) {
                            mAllWhereSelectListData.get(i).setClickName(mAllWhereSelectListData.get(i).getName());
                            mParamsSite.delete(0, mParamsSite.length());
                            for (int j = 0; j < mWhereSelectCheckValList.size(); j++) {
                                mParamsSite.append(mWhereSelectCheckValList.get(j) + ",");
                            }
                        } else {
                            mAllWhereSelectListData.get(i).setClickName("");
                        }
                    }
                }
            }
            // The stored site list is filled only from the first non-empty zw response. Later
            // responses leave it, and its marks, as they were.
            if (mAllWhereSelectListData.isEmpty()) {
                mAllWhereSelectListData.clear();
                mAllWhereSelectListData.addAll(flightInfoBean.getZw());
            }
            mWhereSelectAdapter.setNewData(mAllWhereSelectListData);
        }
        // The normal view is shown after every response, whether or not any rows arrived.
        showNormalView();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // The base loading state and the spinner are shown together. showFlightInfoListData and
        // showErrorView hide the spinner again.
        mTrafficLoadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReLoadView() {
        // Re-sends the current day, bucket and site parameters. Nothing happens when offline or
        // without a presenter.
        if (presenter != null && CommonUtils.isNetworkAvailable(this)) {
            presenter.getFlightInfoListData(mCid, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mParamsTime + "", mParamsTimeBucket, mParamsSite.toString());
        }
    }

    /**
     * Used by the footer buttons and the day arrows. It shows the spinner and sends the current
     * parameters, and shows the connection-error snack when offline.
     */
    private void requestScheduleInfo() {
        if (CommonUtils.isNetworkAvailable(this)) {
            mTrafficLoadView.setVisibility(View.VISIBLE);
            presenter.getFlightInfoListData(mCid, CAVPHandler.getInstance().encryptionAlgorithm(getToken()), mParamsTime + "", mParamsTimeBucket, mParamsSite.toString());
        } else {
            CommonUtils.showSnackMessage(this, "网络连接异常");
        }
    }

    private void setChildrenVisible(int gone) {
    }
}
