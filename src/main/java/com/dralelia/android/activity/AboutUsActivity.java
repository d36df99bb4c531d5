/*
 * Shows an about page with a title, a version line, a checkbox that stores a launch-sound flag,
 * and rows that open rating, feedback, help, contact, legal and customer-service screens. The
 * checkbox's first state comes from mPlayLaunchSound, so initData must load the "launch_page"
 * preferences before initView runs, or the box starts unchecked. Every row and the back button
 * share the base class's noDoubleClickListener, and onViewClicked2 picks an action by view id.
 * callBackGood handles the JSON reply to the GET that requestFiveStar sends.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private View mBackLayout;
    private TextView title_tv;
    private TextView tvVersionNumber;
    /**
     * Cached value of "playLaunchSound", true when the key was never stored; it is read once, so
     * later checkbox toggles change the preferences but not this field.
     */
    private boolean mPlayLaunchSound;
    /**
     * Preferences that initData reads and the checkbox listener writes; null until initData has
     * run.
     */
    private SharedPreferences sp;
    private AlertDialog updateDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("launch_page", MODE_PRIVATE);
        mPlayLaunchSound = sp.getBoolean("playLaunchSound", true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        tvVersionNumber = (TextView) findViewById(R.id.tv_version_number);

        title_tv.setText("关于我们");
        RelativeLayout rlStartPoint, rlFivePraise, rlFeedBack, rlUseHelp, rlContactUs, rlSettingItem, rlLawItem, rlCustomerService;
        rlStartPoint = (RelativeLayout) findViewById(R.id.rl_start_point);
        rlFivePraise = (RelativeLayout) findViewById(R.id.rl_five_star_praise);
        rlFeedBack = (RelativeLayout) findViewById(R.id.rl_feed_back);
        rlUseHelp = (RelativeLayout) findViewById(R.id.rl_use_help);
        rlContactUs = (RelativeLayout) findViewById(R.id.rl_contact_us);
        rlSettingItem = (RelativeLayout) findViewById(R.id.rl_setting_item);
        rlLawItem = (RelativeLayout) findViewById(R.id.rl_law_item);
        rlCustomerService = (RelativeLayout) findViewById(R.id.rl_customer_Service);
        CheckBox cbOpenLaunchSound = (CheckBox) findViewById(R.id.cb_open_launch_sound);
        //发射按钮是否发音
        cbOpenLaunchSound.setChecked(mPlayLaunchSound);
        cbOpenLaunchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes in the background without blocking the UI thread, and the next
                // initData reads the same key back.
                sp.edit().putBoolean("playLaunchSound", isChecked).apply();
            }
        });
        // Joins label, version name and month/day with no separator; if the version name cannot be
        // read, getAppVersionName gives "" and the date follows the label directly.
        String versionName = getString(R.string.tv_version_number) + getAppVersionName(getActivityContext()) + Utils.getMonthAndDay();
        tvVersionNumber.setText(versionName);

        mBackLayout.setOnClickListener(noDoubleClickListener);
        rlStartPoint.setOnClickListener(noDoubleClickListener);
        rlFivePraise.setOnClickListener(noDoubleClickListener);
        rlFeedBack.setOnClickListener(noDoubleClickListener);
        rlUseHelp.setOnClickListener(noDoubleClickListener);
        rlContactUs.setOnClickListener(noDoubleClickListener);
        rlSettingItem.setOnClickListener(noDoubleClickListener);
        rlLawItem.setOnClickListener(noDoubleClickListener);
        rlCustomerService.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onViewClicked2(View v) {
        // The suffix is 1000 + nextInt(9000), so it is always four digits in 1000..9999; user id
        // "42" with suffix 1512 gives "421512". It is built on every click, but only the
        // customer-service case reads it.
        String userId = getLoginUserId() + String.valueOf(new Random().nextInt(9000) + 1000);

        switch (v.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.rl_start_point:
                // Offline taps return early; online, this case only breaks.
                if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
                    return;
                }
                break;
            case R.id.rl_five_star_praise:
                //应用市场评分
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                // The market: scheme is handled by whatever store app is installed; startActivity
                // throws ActivityNotFoundException when none is, and the catch below turns the tap
                // into a no-op.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed to handle the rating page.
                }
                break;
            case R.id.rl_feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_use_help:
                // The help page opens only when isNetworkAvailable() is true; otherwise the tap is
                // silently ignored.
                if (!isNetworkAvailable()) {
                    return;
                }
                Intent intent = new Intent(this, WebActivity.class);
                String useHelp = "https://taxi-service.example/xxxs/about/help.html";
                // All three web rows pass their address to WebActivity under the "webUrl" extra.
                intent.putExtra("webUrl", useHelp);
                startActivity(intent);
                break;
            case R.id.rl_contact_us:
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.rl_law_item:
                //法律条款，跳到h5进行展示
                Intent lawItem = new Intent(this, WebActivity.class);
                String url = "https://taxi-service.example/xxxs/about/xfzc_static/law/xieyi.html";
                lawItem.putExtra("webUrl", url);
                startActivity(lawItem);
                break;
            case R.id.rl_customer_Service:
                Intent intentCustomerService = new Intent(this, WebActivity.class);
                // NO_WRAP keeps Base64 from adding a line break to the path; "421512" encodes to
                // "NDIxNTEy".
                String customerService = "https://taxi-service.example/xxxs/index.php/service/index/custom_service/id/" + Base64.encodeToString(userId.getBytes(), Base64.NO_WRAP);
                intentCustomerService.putExtra("webUrl", customerService);
                startActivity(intentCustomerService);
                break;
        }
    }

    /**
     * 获取版本号
     */
    private static String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws or the version name is null or empty, and the
        // raw versionName otherwise.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {

        }
        return versionName;
    }

    private AjaxCallBack<String> callBackGood = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String status = JSONAnalysis.getInstance().getjsonStatus(t);
            // Only status "0" or "1" shows the server's message; any other status is dropped
            // without feedback.
            if (status.equals("0") || status.equals("1")) {//成功
                String message = JSONAnalysis.getInstance().getMessage(t);
                showToast(message);
            }
        }
    };

    /**
     * Sends the GET with callBackGood only when NetWorkDealWith reports a connection; otherwise
     * nothing happens.
     */
    private void requestFiveStar() {
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        String url = "https://taxi-service.example/xxxs/index.php/passenger_v_1_2/index/good";
        httpGet(url, callBackGood);
    }

}
