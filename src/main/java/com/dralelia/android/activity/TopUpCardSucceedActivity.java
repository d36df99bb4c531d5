/*
 * Shows a top-up success summary built from a Bundle in the intent under TOP_UP_SUCCEED_DATA.
 * initData reads that bundle, and initView turns its method, amount, bonus and content strings
 * into text. The header back button returns GO_BACK_HOME to the caller before finishing.
 */
package com.dralelia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;

public class TopUpCardSucceedActivity extends BaseActivity {
    /**
     * Intent key of the Bundle; the other keys read in initView name string values inside that
     * Bundle.
     */
    public static final String TOP_UP_SUCCEED_DATA = "topupData";

    public static final String TOP_UP_AMOUNT = "topupAmount";//充值金额
    public static final String TOP_UP_METHOD = "topupMethod";//充值方式
    public static final String TOP_UP_MONEY = "topupMoney";//充值金额
    public static final String TOP_UP_ZS = "topupZS";//充值赠送金额
    public static final String TOP_UP_CONTENT = "topupContent";//充值内容

    /**
     * Result code set when the header back button closes this screen.
     */
    public static final int GO_BACK_HOME = 1112;

    private TextView tvTopupAmount;//充值金额文本

    private TextView tvTopupMethodSucceed;//充值方式
    private TextView tvTopupMoneySucceed;//充值金额
    private RelativeLayout rlZSMoney;
    private TextView tvZsMoneySucceed;//赠送
    private Button btnHomeBack;

    private ImageButton idHeaderback;
    private Bundle bundleData;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Must run before initView, which returns early when this is null and then sets only the
        // header title.
        bundleData = getIntent().getBundleExtra(TOP_UP_SUCCEED_DATA);
    }

    @Override
    protected void initListener() {
        idHeaderback.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void initView() {
        TextView name_headerview = (TextView) findViewById(R.id.name_headerview);
        tvTopupAmount = (TextView) findViewById(R.id.tv_text_topup_amount);
        tvTopupMethodSucceed = (TextView) findViewById(R.id.tv_topup_method_succeed);
        tvTopupMoneySucceed = (TextView) findViewById(R.id.tv_topup_money_succeed);
        rlZSMoney = (RelativeLayout) findViewById(R.id.rl_zs_money);
        tvZsMoneySucceed = (TextView) findViewById(R.id.tv_zs_money_succeed);
        btnHomeBack = (Button) findViewById(R.id.btn_home_back);

        idHeaderback = (ImageButton) findViewById(R.id.id_headerback);
        TextView tvTopUpContent = (TextView) findViewById(R.id.tv_top_up_content);
        TextView tvTopUpAmount = (TextView) findViewById(R.id.tv_top_up_amount);
        TextView tvTopUpMethod = (TextView) findViewById(R.id.tv_top_up_mode);

        name_headerview.setText("充值成功");

        if (bundleData == null) {
            return;
        }
        String topUpMethod = bundleData.getString(TOP_UP_METHOD);
        String topUpMoney = bundleData.getString(TOP_UP_MONEY);
        String topUpZS = bundleData.getString(TOP_UP_ZS);
        String topUpContent = bundleData.getString(TOP_UP_CONTENT);


        // TOP_UP_MONEY must hold a numeric string; parseDouble throws on null or other text.
        Double topUpMoneyDouble = Double.parseDouble(topUpMoney);

        //充值结果信息
        if (topUpContent != null && !topUpContent.equals("")) {
            tvTopUpContent.setText(topUpContent);
            tvTopUpContent.setVisibility(View.VISIBLE);
        } else {
            tvTopUpContent.setVisibility(View.GONE);
        }

        //充值方式
        if (topUpMethod != null && !topUpMethod.equals("")) {
            int top_up_method_int_data = Integer.parseInt(topUpMethod);
            // Only codes 0 to 3 index the topup_method_text array. Any other code leaves the
            // method line unset and the amount unconverted.
            if (top_up_method_int_data == 0 || top_up_method_int_data == 1 || top_up_method_int_data == 2 || top_up_method_int_data == 3) {
                tvTopUpMethod.setText("充值方式：" + getResources().getStringArray(R.array.topup_method_text)[top_up_method_int_data]);
                if (top_up_method_int_data == 1 || top_up_method_int_data == 2) {//由分转换为元
                    // Example: method "1" with money "5000" gives 50.0.
                    topUpMoneyDouble = topUpMoneyDouble / 100;
                }
            }
        }

        //充值金额
        String top_up_succeed_amount = getResources().getString(R.string.top_up_succeed_amount) + "：" + topUpMoneyDouble + getResources().getString(R.string.text_pay_succeed_amount_2);
        // The bonus is parsed as a double, truncated to int, and appended only when positive.
        // Example: money 50.0 with bonus "10.5" adds "(充50.0送10)", while bonus "0.5" truncates to
        // 0 and adds nothing.
        if (topUpZS != null && !topUpZS.equals("")) {
            int topUpZSInt = (int)Double.parseDouble(topUpZS);
            if (topUpZSInt != 0 && topUpZSInt > 0) {
                top_up_succeed_amount += "(充" + topUpMoneyDouble + "送" + topUpZSInt + ")";
            }
        }
        // Amounts come from a Double joined into the string, so they keep its decimal form, e.g.
        // 50.0, not 50.
        tvTopUpAmount.setText(top_up_succeed_amount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up_card_succeed;
    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.id_headerback:
                // setResult must come before finishCurrentActivity for the caller to receive
                // GO_BACK_HOME.
                setResult(GO_BACK_HOME);
                finishCurrentActivity();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
