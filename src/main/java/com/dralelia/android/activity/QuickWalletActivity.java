/*
 * Refreshes the wallet each time the screen resumes, including the first open and every return
 * from a web page, by posting the user id and encrypted token and filling balance, gift money and
 * coupon count from the answer's "data" object. The top-up and coupon rows open WebActivity with a
 * URL that openPage builds from the user id, token, a double hash of both and random four-digit
 * padding; only the coupon page also carries the city code.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.Random;

/**
 * 快捷钱包: 余额、赠送金额和代金券 (from user/getUserInfo), with links to the top-up and coupon pages.
 */
public class QuickWalletActivity extends BaseActivity {

    private TextView tvTitle, tvBalance, tvGiveMoney, tvCoupons;
    private View backView, topUpView, couponsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_wallet;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        backView = findViewById(R.id.mBackLayout);
        tvBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvGiveMoney = (TextView) findViewById(R.id.tv_wallet_give_money);
        tvCoupons = (TextView) findViewById(R.id.tv_wallet_coupons);
        topUpView = findViewById(R.id.rl_wallet_top_up);
        couponsView = findViewById(R.id.rl_wallet_coupons);
        tvTitle.setText(getString(R.string.wallet_title));
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(noDoubleClickListener);
        topUpView.setOnClickListener(noDoubleClickListener);
        couponsView.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onResume() {
        // Runs after each return from the top-up or coupon page, so the amounts shown follow any
        // change made there.
        super.onResume();
        // 充值或用券后回来时刷新
        requestUserInfo();
    }

    @Override
    protected void onViewClicked2(View view) {
        int id = view.getId();
        if (id == R.id.mBackLayout) {
            finishCurrentActivity();
        } else if (id == R.id.rl_wallet_top_up) {
            // The top-up page is opened without the city segment; the coupon page below adds it.
            openPage("shop_v_1/shop/charge", false);
        } else if (id == R.id.rl_wallet_coupons) {
            openPage("kims_volume/Kims/coupon", true);
        }
    }

    // 网页: id=<uid><rand4>, check=MD532H(MD532H(uid+token)), token=<rand4>+token
    private void openPage(String path, boolean withCity) {
        String uid = getLoginUserId();
        String token = getToken();
        // Each nextInt(9000)+1000 lies between 1000 and 9999, so the padding is always four
        // digits; for example uid "57" with 4321 gives "/id/574321". The two numbers are drawn
        // separately.
        String url = Constant.WEB_DOMAIN_URL + path
                + "/id/" + uid + (new Random().nextInt(9000) + 1000)
                + "/check/" + Utils.MD532H(Utils.MD532H(uid + token))
                + "/token/" + (new Random().nextInt(9000) + 1000) + token;
        if (withCity) {
            // Uses the city code held in MyApplication at the moment of the tap.
            url += "/numbers/" + MyApplication.cityAdministrativeCode;
        }
        Intent intent = new Intent(getActivityContext(), WebActivity.class);
        intent.putExtra(WebActivity.WEB_URL_PARA, url);
        startActivity(intent);
    }

    private void requestUserInfo() {
        // Offline, no request is made and the last shown values stay.
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("p_id", getLoginUserId());
        params.put("token", token == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(token));
        // Shown on each resume; both callbacks dismiss it.
        showProgressDialog();
        httpPost(Constant.GETUSER_INFO, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgressDialog();
                // A null answer or any ret other than 200 leaves the fields unchanged, without a
                // message.
                if (t == null || JSONAnalysis.getInstance().getStatusRet(t) != 200) {
                    return;
                }
                // "data" is a nested object read out as a string, then queried again for each
                // field.
                String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                String balance = JSONAnalysis.getInstance().getJsonObjectData(data, "balance");
                String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(data, "givemon");
                String coupons = JSONAnalysis.getInstance().getJsonObjectData(data, "coupons");
                // Both amounts go through Utils parsing and formatting before the yuan unit is
                // appended.
                tvBalance.setText(Utils.keepTwoDecimal(Utils.parseDouble(balance)) + getString(R.string.tv_yuan_unit));
                tvGiveMoney.setText(Utils.keepTwoDecimal(Utils.parseDouble(giveMoney)) + getString(R.string.tv_yuan_unit));
                // A missing or empty coupon count is shown as "0".
                tvCoupons.setText(getString(R.string.wallet_coupons, coupons == null || coupons.equals("") ? "0" : coupons));
            }
        });
    }
}
