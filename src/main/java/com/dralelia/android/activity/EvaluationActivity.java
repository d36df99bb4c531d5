/*
 * Rates a finished trip: the order id comes from the intent, the bar starts at five stars with
 * satisfied tags, and each rating change picks tag type 1 or 2 and reloads the tag checkboxes from
 * the server. mTagType is shared by the rating listener, loadTags and its callback, so a repeated
 * type skips reloading and an answer for a type that is no longer current is dropped. Submitting
 * needs at least one ticked tag and sends the order id, stars, opinion, tags, user id and
 * encrypted token; a "1" status posts a sticky finish event and closes the screen.
 */
package com.dralelia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.EvaluationFinishEventBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价行程: 星级 + 标签 + 意见. 4-5 星取满意标签 (type 1), 1-3 星取不满意标签 (type 2).
 * The order is the one passed as "id_key", as for EvaluationListActivity.
 */
public class EvaluationActivity extends BaseActivity {

    private TextView tvTitle;
    private View backView, btnEvaluation;
    private RatingBar rbEvaluation;
    private LinearLayout llTags;
    private EditText etEvaluation;

    /**
     * May be null when the intent lacks the extra; the submit then sends no "id" field.
     */
    private String mOrderId;
    // 当前标签类型, 1 满意 2 不满意
    private int mTagType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_evaluation;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
        mOrderId = getIntent().getStringExtra("id_key");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        backView = findViewById(R.id.mBackLayout);
        rbEvaluation = (RatingBar) findViewById(R.id.rb_evaluation);
        llTags = (LinearLayout) findViewById(R.id.ll_evaluation_tags);
        etEvaluation = (EditText) findViewById(R.id.et_evaluation);
        btnEvaluation = findViewById(R.id.btn_evaluation);
        tvTitle.setText(getString(R.string.evaluation_title));
        // Five stars by default, paired with the satisfied tags loaded next.
        rbEvaluation.setRating(5);
        loadTags(1);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(noDoubleClickListener);
        btnEvaluation.setOnClickListener(noDoubleClickListener);
        rbEvaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below one, such as 0 after a clear, is pushed back to one and no tags
                // are reloaded for the rejected value.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    return;
                }
                // For example 4 or 5 stars gives type 1, while 3.5 or lower gives type 2.
                loadTags(rating >= 4 ? 1 : 2);
            }
        });
    }

    @Override
    protected void onViewClicked2(View view) {
        int id = view.getId();
        if (id == R.id.mBackLayout) {
            finishCurrentActivity();
        } else if (id == R.id.btn_evaluation) {
            submitEvaluation();
        }
    }

    // 取标签列表, 换类型时清空已选
    private void loadTags(final int type) {
        // Moving within one type, such as from 4 to 5 stars, keeps the current tags and their
        // ticks.
        if (type == mTagType) {
            return;
        }
        mTagType = type;
        // Cleared before the network check, so offline the box stays empty and a submit then fails
        // with the no-tag toast.
        llTags.removeAllViews();
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("type", String.valueOf(type));
        httpPost(Constant.Evalution_List_URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The type check drops a slow answer for an earlier type when the rating moved to
                // the other type meanwhile.
                if (t == null || type != mTagType || JSONAnalysis.getInstance().getStatusRet(t) != 200) {
                    return;
                }
                String[] tags = JSONAnalysis.getInstance().getJsonArrData(t, "data");
                if (tags == null) {
                    return;
                }
                // Cleared again so that only this answer's tags are shown.
                llTags.removeAllViews();
                for (String tag : tags) {
                    CheckBox cb = new CheckBox(getActivityContext());
                    cb.setText(tag);
                    llTags.addView(cb);
                }
            }
        });
    }

    // 已选标签, 以 ";" 分隔
    private String getCheckedTags() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < llTags.getChildCount(); i++) {
            // The cast relies on loadTags adding only CheckBox children to this layout.
            CheckBox cb = (CheckBox) llTags.getChildAt(i);
            if (cb.isChecked()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(cb.getText().toString());
            }
        }
        return sb.toString();
    }

    private void submitEvaluation() {
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        String tags = getCheckedTags();
        // 至少选一个标签
        if (TextUtils.isEmpty(tags)) {
            showToast(getString(R.string.evaluation_no_tag));
            return;
        }
        // A null text becomes an empty opinion; otherwise surrounding spaces are trimmed.
        String opinion = etEvaluation.getText() == null ? "" : etEvaluation.getText().toString().trim();
        String token = getToken();
        AjaxParams params = new AjaxParams();
        if (!TextUtils.isEmpty(mOrderId)) {
            params.put("id", mOrderId);
        }
        params.put("chkbox", opinion);
        // Fractional ratings are truncated, so 4.5 is sent as 4.
        params.put("level", String.valueOf((int) rbEvaluation.getRating()));
        params.put("more", tags);
        params.put("p_id", getLoginUserId() == null ? "" : getLoginUserId());
        // A missing token is sent as an empty string rather than being passed to the encryption.
        params.put("token", token == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(token));
        showProgressDialog();
        httpPost(Constant.S_GO_EVALUATE_URL, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgressDialog();
                if (t == null) {
                    return;
                }
                // Success is judged by the "1" status field, not by the ret code used for the tag
                // list.
                if ("1".equals(JSONAnalysis.getInstance().getjsonStatus(t))) {
                    showToast(JSONAnalysis.getInstance().getJsonObjectData(t, "success"));
                    // Sticky, so a subscriber that registers after this screen closes still
                    // receives the result.
                    EventBus.getDefault().postSticky(new EvaluationFinishEventBean(true));
                    finishCurrentActivity();
                } else {
                    showToast(JSONAnalysis.getInstance().getError(t));
                }
            }
        });
    }
}
