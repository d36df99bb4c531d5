/*
 * Lets the user pick seats on one scheduled trip and then hands the choice to the order screen. On
 * start it reads the trip from the intent, asks the presenter for the seat map and starts a
 * ten-second timer. The presenter answers through showSeatInfoListData, which builds one grid per
 * seat row, and through showCheckSeatData. Taps in any row toggle a seat and keep the running
 * total, the tag names and the chosen seat objects in step. The timer and the Next button both
 * send the chosen seats for checking; a 201 reply clears the choice and reloads the map, while
 * another reply after Next opens QueryOrderActivity.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseActivity;
import com.branevan.trafficlibrary.contract.SeatInfoContract;
import com.branevan.trafficlibrary.core.bean.CheckSeatInfoBean;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;
import com.branevan.trafficlibrary.di.component.DaggerSeatInfoComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.SeatInfoPresenter;
import com.branevan.trafficlibrary.ui.adapter.SeatInfoAdapter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择座位
 */
public class SeatInfoActivity extends BaseActivity<SeatInfoPresenter> implements SeatInfoContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.mSeatInfoStartAreaTv)
    TextView mSeatInfoStartAreaTv;
    @BindView(R.id.mSeatInfoEndAreaTv)
    TextView mSeatInfoEndAreaTv;
    @BindView(R.id.mSeatInfoTimeTv)
    TextView mSeatInfoTimeTv;
    /**
     * Bound to the layout's mNormalView; showSeatInfoListData empties it and then fills it with
     * one RecyclerView per seat row.
     */
    @BindView(R.id.mNormalView)
    LinearLayout mSeatInfoLayout;
    @BindView(R.id.mSeatInfoBackIv)
    ImageView mSeatInfoBackIv;
    @BindView(R.id.mPhoneTv)
    TextView mPhoneTv;
    @BindView(R.id.mTotalMoneyTv)
    TextView mTotalMoneyTv;
    @BindView(R.id.mSeatInfoNextTv)
    TextView mSeatInfoNextTv;
    /**
     * Shows the names in mSeatSelectTagList as tags; initTag gives it a new adapter after every
     * change to that list.
     */
    @BindView(R.id.mSeatInfoSelectLayout)
    TagFlowLayout mSeatInfoSelectLayout;
    @BindView(R.id.mWaitChildTv)
    TextView mWaitChildTv;

    /**
     * Schedule id read from the intent; it is sent with every seat list and seat check request and
     * passed on to the order screen.
     */
    private String mScheduleId;
    /**
     * These values come from the intent in initIntentData and are passed on unchanged to
     * QueryOrderActivity; the two addresses are also shown on screen.
     */
    private String mUserId;
    private String mSystemGoTime;
    private String mSystemWaitTime;
    private String mStartAddress;
    private String mEndAddress;
    private String mCId;
    /**
     * Service phone number, set only when a seat list reply carries one; tapping the phone text
     * dials it.
     */
    private String mPhone;

    /**
     * Sum of the integer prices of the seats now chosen, so choosing seats priced 30 and 45 gives
     * 75; a 201 check reply resets it to 0.
     */
    private int mTotalMoney;
    // 选择的tag
    private List<String> mSeatSelectTagList;
    // 选择的座位
    private List<SeatInfoBean.DataBean> mSeatSelectBeanList;
    // 选择时传递的数据
    private List<String> mCheckSeatList;
    // 是否点击了下一步
    private boolean mNextClick;
    // 定时器
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParams() {
        // Builds the seat component from the app and HTTP modules and injects this activity, which
        // is how its presenter is supplied.
        DaggerSeatInfoComponent
                .builder()
                .appModule(new AppModule(BaseApplication.getInstance()))
                .httpModule(new HttpModule())
                .build()
                .inject(this);
    }

    @Override
    protected void initStateViews() {
        // The intent values and the three empty lists are set up before the seat request and the
        // timer, because the reply handlers, the taps and every tick read them.
        initIntentData();
        initData();
        // Without a network or an injected presenter the seat map is not requested here, and only
        // a message is shown.
        if (CommonUtils.isNetworkAvailable(this) && presenter != null) {
            // The token is passed through CAVPHandler's encryptionAlgorithm before sending; the
            // reply arrives in showSeatInfoListData.
            presenter.getSeatInfoListData(mScheduleId, getUserId_2(),
                    CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            showLoadingView();
        } else {
            CommonUtils.showSnackMessage(this, "网络连接异常");
        }
        // The composite has to exist before subscribing, because onSubscribe adds the timer's
        // disposable to it; onDestroy and the move to the order screen dispose it, which stops the
        // timer.
        mCompositeDisposable = new CompositeDisposable();
        // 定时器处理：每10秒检查一次所选座位
        // Each tick runs on the main thread, where the seat taps change the same lists.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (CommonUtils.isNetworkAvailable(SeatInfoActivity.this)) {
                            // The payload is rebuilt from the chosen seats on every tick, so it
                            // matches the current choice; each entry is one JSON object text such
                            // as {"seatname":"A1","val":"3","price":"30"}.
                            mCheckSeatList.clear();
                            for (SeatInfoBean.DataBean bean : mSeatSelectBeanList) {
                                mCheckSeatList.add("{\"seatname\":\"" + bean.getSeatname()
                                        + "\",\"val\":\"" + bean.getItem() + "\",\"price\":\""
                                        + bean.getPrice() + "\"}");
                            }
                            // A check is sent only while at least one seat is chosen, so ticks
                            // with an empty choice do nothing; interval starts at 0, so the first
                            // tick comes right after start.
                            if (!mSeatSelectBeanList.isEmpty() &&
                                    CommonUtils.isNetworkAvailable(SeatInfoActivity.this)) {
                                // ArrayList.toString joins entries as "[a, b]", and replacing ", "
                                // with "," turns that into "[a,b]", one JSON array text with no
                                // space between objects.
                                presenter.getCheckSeatData(getUserId_2(),
                                        CAVPHandler.getInstance().encryptionAlgorithm(getToken()),
                                        mScheduleId,
                                        mCheckSeatList.toString()
                                                .replace(", ", ","));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initListener() {
        mSeatInfoBackIv.setOnClickListener(v -> finish());
        // CALL_PHONE is requested at tap time; once it is granted the call starts directly with
        // ACTION_CALL, otherwise showPermissionsRefuseDialog is shown.
        mPhoneTv.setOnClickListener(v ->
                mRxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                // 已授予拨号权限
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + mPhone);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                CommonUtils.showPermissionsRefuseDialog(this);
                            }
                        })
        );
        mSeatInfoNextTv.setOnClickListener(v -> {
            // Builds the same payload as a timer tick, so a Next tap checks exactly the seats
            // chosen at that moment.
            mCheckSeatList.clear();
            for (SeatInfoBean.DataBean bean : mSeatSelectBeanList) {
                mCheckSeatList.add("{\"seatname\":\"" + bean.getSeatname() + "\",\"val\":\""
                        + bean.getItem() + "\",\"price\":\"" + bean.getPrice() + "\"}");
            }
            // mNextClick is set only here, before the request, so showCheckSeatData can tell that
            // the reply answers the button and may show names or open the order screen.
            if (!mSeatSelectBeanList.isEmpty()) {
                mNextClick = true;
                if (CommonUtils.isNetworkAvailable(this)) {
                    presenter.getCheckSeatData(getUserId_2(),
                            CAVPHandler.getInstance().encryptionAlgorithm(getToken()),
                            mScheduleId,
                            mCheckSeatList.toString().replace(", ", ","));
                } else {
                    CommonUtils.showMessage(this, "网络连接异常");
                }
            } else {
                mNextClick = false;
                CommonUtils.showMessage(this, "请选择座位");
            }
        });
    }

    // 初始化传过来的值
    private void initIntentData() {
        // The screen must be started with a bundle of extras, since getExtras() returning null
        // would throw here; a missing key just gives null.
        mScheduleId = getIntent().getExtras().getString("scheduleId");
        mUserId = getIntent().getExtras().getString("mUserId");
        // The trip time is only shown, not kept.
        String time = getIntent().getExtras().getString("time");
        mSystemGoTime = getIntent().getExtras().getString("systemGoTime");
        mSystemWaitTime = getIntent().getExtras().getString("systemWaitTime");
        mStartAddress = getIntent().getExtras().getString("startAddress");
        mEndAddress = getIntent().getExtras().getString("endAddress");
        mCId = getIntent().getExtras().getString("mCId");
        mSeatInfoStartAreaTv.setText(mStartAddress);
        mSeatInfoEndAreaTv.setText(mEndAddress);
        mSeatInfoTimeTv.setText(time);
        // 文字下划线
        mPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        mPhoneTv.getPaint().setAntiAlias(true);
    }

    // 初始化数据
    private void initData() {
        mSeatSelectTagList = new ArrayList<>();
        mSeatSelectBeanList = new ArrayList<>();
        mCheckSeatList = new ArrayList<>();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showReLoadView() {

    }

    @Override
    public void showSeatInfoListData(SeatInfoBean seatInfoBeans) {
        // A reply with null or empty data leaves the current seat map, remark and phone as they
        // were.
        if (seatInfoBeans.getData() != null && !seatInfoBeans.getData().isEmpty()) {
            // Old rows are removed first, so a reload after a 201 check reply replaces the map
            // instead of adding to it.
            mSeatInfoLayout.removeAllViews();
            for (int i = 0; i < seatInfoBeans.getData().size(); i++) {
                List<SeatInfoBean.DataBean> dataBeans = new ArrayList<>();
                RecyclerView recyclerView = new RecyclerView(this);
                // The column count equals the number of seats in this row, so every row fits on
                // one grid line; a row of 4 seats gets 4 columns.
                recyclerView.setLayoutManager(new GridLayoutManager(this, seatInfoBeans.getData().get(i).size()));
                for (int j = 0; j < seatInfoBeans.getData().get(i).size(); j++) {
                    // The row's beans go into a new list, but they are the same objects, so the
                    // status changes made in onItemClick act on the reply's beans.
                    dataBeans.add(seatInfoBeans.getData().get(i).get(j));
                }
                BaseQuickAdapter<SeatInfoBean.DataBean, BaseViewHolder> adapter = new SeatInfoAdapter(R.layout.seat_info_item, dataBeans);
                recyclerView.setAdapter(adapter);
                // Every row's adapter reports taps to this activity, and onItemClick reads the
                // bean from whichever adapter was tapped.
                adapter.setOnItemClickListener(SeatInfoActivity.this);
                mSeatInfoLayout.addView(recyclerView);
            }
            if (seatInfoBeans.getRemark() != null) {
                mWaitChildTv.setText(seatInfoBeans.getRemark());
            }
            if (seatInfoBeans.getServicephone() != null) {
                mPhone = seatInfoBeans.getServicephone();
                mPhoneTv.setText(mPhone);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SeatInfoBean.DataBean bean = (SeatInfoBean.DataBean) adapter.getData().get(position);
        // Only seats whose isd is 0 react to taps; for the rest nothing changes and nothing is
        // redrawn.
        if (bean != null && bean.getIsd() == 0) {
            // Status 0 becomes 2 and 2 goes back to 0; status 1 only shows a message, and other
            // values change nothing.
            if (bean.getStatus() == 0) {
                bean.setStatus(2);
                // A seat with no price text still changes status but is not counted or listed, so
                // it is never sent for checking.
                if (CommonUtils.getTextIsNotEmpty(bean.getPrice())) {
                    mTotalMoney += Integer.parseInt(bean.getPrice());
                    // Tags are matched by seat name, so a second seat with a name already listed
                    // is added to the total but to neither list.
                    if (!mSeatSelectTagList.contains(bean.getSeatname())) {
                        mSeatSelectTagList.add(bean.getSeatname());
                        mSeatSelectBeanList.add(bean);
                    }
                }
            } else if (bean.getStatus() == 2) {
                bean.setStatus(0);
                // A seat with a price is taken off the total and the lists, as choosing it added
                // it; deselecting a 30 seat from 75 leaves 45.
                if (CommonUtils.getTextIsNotEmpty(bean.getPrice())) {
                    mTotalMoney -= Integer.parseInt(bean.getPrice());
                    if (mSeatSelectTagList.contains(bean.getSeatname())) {
                        mSeatSelectTagList.remove(bean.getSeatname());
                        mSeatSelectBeanList.remove(bean);
                    }
                }
            } else if (bean.getStatus() == 1) {
                CommonUtils.showMessage(this, "该座位已售请选择其他座位");
            }
            // The tag view and the tapped cell are redrawn after every accepted tap, including the
            // sold-seat case.
            initTag();
            adapter.notifyItemChanged(position);
            // A total of 0 or less shows the plain price text; 75 shows the price prefix, a space
            // and 75.
            if (mTotalMoney > 0) {
                mTotalMoneyTv.setText(getString(R.string.pricePrefixString) + " " + mTotalMoney);
            } else {
                mTotalMoneyTv.setText(getString(R.string.priceString));
            }
        }
    }

    // 初始化tagFlow
    private void initTag() {
        // The adapter is built over mSeatSelectTagList itself, so each call shows the list's
        // current contents, with one inflated text view per name.
        mSeatInfoSelectLayout.setAdapter(new TagAdapter<String>(mSeatSelectTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView textView = (TextView) View.inflate(SeatInfoActivity.this,
                        R.layout.seat_flow_item, null);
                textView.setText(bean);
                return textView;
            }
        });
    }

    @Override
    public void showCheckSeatData(CheckSeatInfoBean checkSeatInfoBean) {
        if (checkSeatInfoBean != null) {
            // A 201 reply throws away the whole selection and reloads the seat map, whether the
            // check came from the timer or from Next.
            if (checkSeatInfoBean.getRet() == 201) {
                String mSeatNames = "";
                // One name is used as it is; several are each followed by a comma, so A1 and A2
                // give "A1,A2,".
                if (checkSeatInfoBean.getData().size() == 1) {
                    mSeatNames = checkSeatInfoBean.getData().get(0);
                } else {
                    for (String name : checkSeatInfoBean.getData()) {
                        mSeatNames = mSeatNames + name + ",";
                    }
                }
                mSeatSelectBeanList.clear();
                mCheckSeatList.clear();
                // The reload arrives in showSeatInfoListData, which rebuilds every row from fresh
                // beans, so the cleared selection matches the redrawn map.
                presenter.getSeatInfoListData(mScheduleId,
                        getUserId_2(),
                        CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
                mSeatSelectTagList.clear();
                initTag();
                mTotalMoney = 0;
                mTotalMoneyTv.setText(getString(R.string.priceString));
                // Only a reply to Next shows which seats were taken; a 201 from a timer check
                // before any Next clears the choice without a message.
                if (mNextClick) {
                    CommonUtils.showMessage(this,
                            getString(R.string.checkSeatInfoString)
                                    + "\"" + mSeatNames + "\"" + getString(R.string.checkSeatInfoEndString));
                }
            } else if (mNextClick) {
                Intent intent = new Intent(this, QueryOrderActivity.class);
                Bundle bundle = new Bundle();
                // The total is passed as the displayed text, prefix included, not as the number.
                bundle.putString("totalMoney", mTotalMoneyTv.getText().toString());
                bundle.putString("systemGoTime", mSystemGoTime);
                bundle.putString("startAddress", mStartAddress);
                bundle.putString("mUserId", mUserId);
                bundle.putString("endAddress", mEndAddress);
                bundle.putString("mCId", mCId);
                bundle.putString("scheduleId", mScheduleId);
                // The chosen bean list itself is passed as the serializable extra.
                bundle.putSerializable("data", (Serializable) mSeatSelectBeanList);
                bundle.putString("systemWaitTime", mSystemWaitTime);
                intent.putExtras(bundle);
                // The timer is stopped before leaving, so no more checks run from this screen
                // while the order screen is open.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.clear();
                    mCompositeDisposable.dispose();
                }
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval timer; the check skips the work when leaving for the order
        // screen has already disposed it.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
        }
    }

}
