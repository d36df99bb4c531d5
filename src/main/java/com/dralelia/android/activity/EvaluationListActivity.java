/*
 * Lets a rider rate an order by tapping preset tags in a two-column grid under a satisfied or an
 * unsatisfied tab, adding optional free text, and submitting. mType holds the current tab.
 * Switching tabs restyles the tab labels, clears the chosen tags and starts a refresh, whose
 * onRefresh calls loadData to fetch the tags for that type. Tapped tags build up in
 * mChooseContent, and submit sends them with the order id from the id_key extra. A successful
 * submit posts a sticky EvaluationFinishEventBean on EventBus and closes the screen.
 */
package com.dralelia.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.android.adapter.EvaluationListAdapter;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.EvaluationFinishEventBean;
import com.dralelia.model.entity.EvaluationListBean;
import com.dralelia.model.entity.EvalutionListBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, View.OnClickListener {
    /**
     * Shown when the tag request fails, returns a blank body, returns a ret other than 200, or
     * returns an empty data list.
     */
    RelativeLayout emptyLayout;
    SmartRefreshLayout refreshLayout;
    /**
     * Visible while a tag load or a submit is in flight.
     */
    CircularProgressBar progressBar;

    LinearLayout unsatisfiedLayout;
    AppCompatEditText moreEditText;
    LinearLayout satisfiedLayout;

    RecyclerView recyclerView;
    TextView satisfiedText;
    TextView unsatisfiedText;
    View backIcon;
    View submitButton;

    private EvaluationListAdapter mAdapter;
    /**
     * Comma-terminated list of tapped tag names; tapping A then B gives "A,B,". It is reset to
     * empty on each tab switch.
     */
    private String mChooseContent = "";//选择的内容
    /**
     * 1 for the satisfied tab and 2 for the unsatisfied tab. It is sent as type by loadData and
     * mapped to level 5 or 1 on submit.
     */
    private int mType = 1;
    /**
     * Taken from the id_key extra and sent as id with the evaluation.
     */
    private String mOrderId;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected String getToken() {
        // Reads the token from the private user_id preferences and returns null when none is
        // stored.
        return getSharedPreferences("user_id", 0).getString("token", null);
    }

    @Override
    protected String getLoginUserId() {
        // Reads the user id from the same preferences as the token, also null when absent.
        return getSharedPreferences("user_id", 0).getString("uid", null);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public void initData() {
        // The views and the adapter are created here rather than in initView. initListener uses
        // mAdapter and these views, so it must run after initData.
        emptyLayout = (RelativeLayout) findViewById(R.id.mEmptyLayout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mNormalView);
        progressBar = (CircularProgressBar) findViewById(R.id.mProgressBar);
        unsatisfiedLayout = (LinearLayout) findViewById(R.id.mUnSatisfiedLayout);
        moreEditText = (AppCompatEditText) findViewById(R.id.mMoreEt);
        satisfiedLayout = (LinearLayout) findViewById(R.id.mSatisfiedLayout);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        satisfiedText = (TextView) findViewById(R.id.mSatisfiedTv);
        unsatisfiedText = (TextView) findViewById(R.id.mUnSatisfiedTv);
        backIcon = findViewById(R.id.mBackIv);
        submitButton = findViewById(R.id.mSubmitBt);
        mOrderId = getIntent().getStringExtra("id_key");
        // The adapter starts without data; loadData supplies the list through setNewData.
        mAdapter = new EvaluationListAdapter(R.layout.evaluation_item, null);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        // autoRefresh leads to onRefresh, which loads the satisfied list because mType starts at
        // 1. textStyle then gives the satisfied tab its selected look.
        refreshLayout.autoRefresh();
        textStyle();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        unsatisfiedLayout.setOnClickListener(this);
        satisfiedLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backIcon.setOnClickListener(view -> finish());
    }


    @Override
    protected void initView() {

    }

    /**
     * Posts the type to the list endpoint. Both callbacks stop the refresh indicator and hide the
     * spinner before anything else.
     */
    public void loadData(int type) {
        String url = "https://api.example/xxxs/index.php/sectionpa_v_1/index/evaluateList";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("type", type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        refreshLayout.finishRefresh(true);
                        emptyLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        refreshLayout.finishRefresh(true);
                        progressBar.setVisibility(View.GONE);
                        if (s != null && s.length() > 0) {
                            try {
                                JSONObject obj = new JSONObject(s);
                                int ret = obj.optInt("ret");
                                if (ret == 200) {
                                    // Once ret is 200, the body is parsed again with Gson. Each
                                    // data entry becomes a tag with its selected flag cleared, so
                                    // a reload drops the highlighting of earlier taps.
                                    EvalutionListBean bean = new Gson().fromJson(s, EvalutionListBean.class);
                                    if (!bean.getData().isEmpty()) {
                                        emptyLayout.setVisibility(View.GONE);
                                        List<EvaluationListBean> list = new ArrayList<>();
                                        for (int i1 = 0; i1 < bean.getData().size(); i1++) {
                                            EvaluationListBean beanData = new EvaluationListBean();
                                            beanData.setName(bean.getData().get(i1));
                                            beanData.setFlag(false);
                                            list.add(beanData);
                                        }
                                        mAdapter.setNewData(list);
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged, so the empty view keeps
                                // whatever visibility it had.
                                e.printStackTrace();
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_;
    }

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    public void onClick(View v) {
        // Offline, no click is acted on: a message is shown and any running refresh is stopped.
        if (CommonUtils.isNetworkAvailable(this)) {
            switch (v.getId()) {
                case R.id.mSatisfiedLayout:
                    // The restyle comes before the refresh. Clearing mChooseContent drops tags
                    // picked under the other tab, and the reload also clears their flags.
                    mType = 1;
                    textStyle();
                    refreshLayout.autoRefresh();
                    mChooseContent = "";
                    break;
                case R.id.mUnSatisfiedLayout:
                    mType = 2;
                    // Mirror of textStyle, giving the unsatisfied label the highlighted colour and
                    // bold text and the satisfied label the plain grey look.
                    unsatisfiedText.setTextColor(Color.parseColor("#3ABF66"));
                    unsatisfiedText.getPaint().setFakeBoldText(true);
                    satisfiedText.getPaint().setFakeBoldText(false);
                    satisfiedText.setTextColor(Color.parseColor("#7b848c"));
                    refreshLayout.autoRefresh();
                    mChooseContent = "";
                    break;
                case R.id.mSubmitBt:
                    // A satisfied rating is submitted as level 5 and an unsatisfied one as level
                    // 1.
                    if (mType == 1) {
                        RequestrEvaluation(mChooseContent, "5");
                    } else {
                        RequestrEvaluation(mChooseContent, "1");
                    }
                    break;
            }
        } else {
            CommonUtils.showMessage(EvaluationListActivity.this, "网络连接异常");
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Each tap appends, so tapping the same tag twice adds it twice, as in "A,A,". A
            // flagged tag stays flagged until the list reloads.
            mChooseContent += mAdapter.getData().get(position).getName() + ",";
            mAdapter.getData().get(position).setFlag(true);
            mAdapter.notifyDataSetChanged();
        } else {
            CommonUtils.showMessage(EvaluationListActivity.this, "网络连接异常");
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Runs both for autoRefresh and for a manual pull. Offline, the refresh is stopped at once
        // so the indicator does not keep spinning.
        if (CommonUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            loadData(mType);
        } else {
            CommonUtils.showMessage(EvaluationListActivity.this, "网络连接异常");
            this.refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 提交评价
     */
    private void RequestrEvaluation(String moreInfo, String type) {
        // The only caller passes mChooseContent here, so at least one tag must be tapped; typed
        // text alone is not enough.
        if (TextUtils.isEmpty(moreInfo)) {
            CommonUtils.showMessage(this, "您还没有评价");
            return;
        }
        String flag;
        String url = "https://api.example/xxxs/index.php/Sectionpa/index/evaluate";
        // chkbox gets the typed text, or an empty string when nothing was typed, while more gets
        // the tag list.
        if (moreEditText.getText() != null && moreEditText.getText().toString().length() > 0) {
            flag = moreEditText.getText().toString();
        } else {
            flag = "";
        }
        progressBar.setVisibility(View.VISIBLE);
        // The stored token is sent through CAVPHandler's encryptionAlgorithm rather than as
        // stored.
        OkHttpUtils.post().url(url).addParams("id", mOrderId).addParams("p_id", getLoginUserId())//用户ID
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))//token
                .addParams("level", type)//评价类型
                .addParams("more", mChooseContent)//评价内容
                .addParams("chkbox", flag)//填写评价内容
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure only hides the spinner, and the screen stays open for another
                // try.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s, int i) {
                progressBar.setVisibility(View.GONE);
                if (s != null && s.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        int ret = obj.optInt("ret");
                        // Posting it sticky keeps the event, so a subscriber that registers later
                        // still receives it. The server's msg is shown afterwards whatever ret
                        // was.
                        if (ret == 200) {
                            EventBus.getDefault().postSticky(new EvaluationFinishEventBean(true));
                            EvaluationListActivity.this.finish();
                        }
                        String msg = obj.optString("msg");
                        CommonUtils.showMessage(EvaluationListActivity.this, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showMessage(EvaluationListActivity.this, "评价提交失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * 调整字体粗细和颜色
     */
    private void textStyle() {
        // Gives the satisfied tab its selected look: its label is bold and highlighted, and the
        // unsatisfied label is plain grey.
        unsatisfiedText.getPaint().setFakeBoldText(false);
        satisfiedText.getPaint().setFakeBoldText(true);
        satisfiedText.setTextColor(Color.parseColor("#3ABF66"));
        unsatisfiedText.setTextColor(Color.parseColor("#7b848c"));
    }

}
