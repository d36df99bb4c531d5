/*
 * Shows a fare-rule sheet. Its price, distance, start price, mileage rate and activity text all
 * come from intent extras read in initView. setText lays these out, and the close button finishes.
 */
package com.dralelia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;

public class SpecialMeterInfoRuleActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_start_money, tv_all_mileage, tv_activity, mDistance, mMoney;
    private ImageView iv_close;
    private String type;
    /**
     * Set in initView just before setText, which reads it to show or hide the activity line.
     */
    private String activity;// 活动内容

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        useStatusBar = false;
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initListener() {
        // iv_close is assigned in initView, so initView must have run before this.
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mDistance = (TextView) findViewById(R.id.mDistance);
        mMoney = (TextView) findViewById(R.id.mMoney);
        tv_start_money = (TextView) findViewById(R.id.tv_start_money);
        tv_all_mileage = (TextView) findViewById(R.id.tv_all_mileage);
        tv_activity = (TextView) findViewById(R.id.tv_activity);

        String distance = getIntent().getStringExtra("distance");// 公里数
        String price = getIntent().getStringExtra("price");// 价格
        String start_price = getIntent().getStringExtra("start_price");// 起步

        String rate = getIntent().getStringExtra("rate");// 里程费费率
        String name = getIntent().getStringExtra("name");
        activity = getIntent().getStringExtra("activity");
        String start_mileage = getIntent().getStringExtra("start_mileage");// 起步里程
        setText(price, distance, start_price, rate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_meter_rule_info;
    }

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://关闭
                finish();
                break;
        }
    }

    public void setText(String price, String distance, String start_price, String rate) {
        // start_price must be a numeric string. Example: start_price "10" and rate "2" show
        // "起步价￥10" and "+ 里程费（N*￥2/公里）". A start_price of "0" hides the start line and drops the
        // leading "+".
        if (Double.parseDouble(start_price) <= 0) {
            tv_start_money.setVisibility(View.GONE);
            tv_all_mileage.setText("里程费（N*￥" + rate + "/公里）");
        } else {
            tv_start_money.setText("起步价￥" + start_price);
            tv_all_mileage.setText("+ 里程费（N*￥" + rate + "/公里）");
        }
        // Empty or null activity text hides the line instead of showing it blank.
        if (null != activity && !TextUtils.isEmpty(activity)) {
            tv_activity.setVisibility(View.VISIBLE);
            tv_activity.setText(activity);
        } else {
            tv_activity.setVisibility(View.GONE);
        }
        // Values are shown as given with a unit appended, e.g. price "35" becomes "35元".
        mMoney.setText(price + "元");
        mDistance.setText(distance + "公里");
    }
}
