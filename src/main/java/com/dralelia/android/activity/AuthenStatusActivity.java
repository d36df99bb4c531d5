/*
 * Shows the outcome of real-name verification from an AuthenStatusBean passed in the intent under
 * AUTH_STATUS_PARA. The bean's auth value picks the icon, the three message lines and whether the
 * re-submit button shows. Statuses "3" and "4" show the failure view with the bean's auth_status
 * text. Their re-submit button opens AuthenticationAutonymActivity with the same bean. The back
 * and re-submit actions both close this screen.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.AuthenStatusBean;

/**
 * 实名认证结果界面
 */

public class AuthenStatusActivity extends BaseActivity implements View.OnClickListener {
    private View goBack;
    private ImageView ivAuthenStatus;
    private TextView tvMsgOne, tvMsgTwo, tvMsgThree;
    private Button btnAuthReSubmit;
    private AuthenStatusBean authenStatusBean;
    /**
     * The same key reads the bean here and passes it on to the re-submission screen.
     */
    public static final String AUTH_STATUS_PARA="AuthStatus";

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        goBack.setOnClickListener(this);
        btnAuthReSubmit.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // The extra is required: the bean and its auth value are used without a null check, so
        // either being absent throws here.
        authenStatusBean= (AuthenStatusBean) getIntent().getSerializableExtra(AUTH_STATUS_PARA);
        String authStatus=authenStatusBean.getAuth();

        goBack = findViewById(R.id.mBackLayout);
        TextView title = (TextView) findViewById(R.id.name_headerview);
        title.setText("实名认证");

        ivAuthenStatus = (ImageView) findViewById(R.id.iv_authen_status);
        tvMsgOne = findViewById(R.id.tv_msg_one);
        tvMsgTwo = findViewById(R.id.tv_msg_two);
        tvMsgThree = findViewById(R.id.tv_msg_three);

        btnAuthReSubmit = findViewById(R.id.btn_auth_re_submit);
        // "1" (success) and "2" (under review) hide the re-submit button and show the audit time
        // plus name and certificate. An auth value outside "1" to "4" leaves the layout's default
        // views unchanged.
        if (authStatus.equals("1")) {

            btnAuthReSubmit.setVisibility(View.GONE);
            ivAuthenStatus.setImageResource(R.drawable.icon_auth_succeed);

            tvMsgOne.setText("恭喜您实名认证成功");
            tvMsgTwo.setText("认证日期:" + authenStatusBean.getAud_time());
            tvMsgThree.setText(authenStatusBean.getName() + "    " + authenStatusBean.getCertificate());

        } else if (authStatus.equals("2")) {

            btnAuthReSubmit.setVisibility(View.GONE);
            ivAuthenStatus.setImageResource(R.drawable.icon_auth_loading);

            tvMsgOne.setText("信息审核中");
            tvMsgTwo.setText("认证日期:" + authenStatusBean.getAud_time());
            tvMsgThree.setText(authenStatusBean.getName() + "    " + authenStatusBean.getCertificate());

        } else if (authStatus.equals("3")) {

            // The "3" and "4" branches render identically, showing the server's auth_status text
            // in place of a date.
            btnAuthReSubmit.setVisibility(View.VISIBLE);
            ivAuthenStatus.setImageResource(R.drawable.icon_auth_failure);

            tvMsgOne.setText("身份信息匹配失败");
            tvMsgTwo.setText(authenStatusBean.getAuth_status());
            tvMsgThree.setText(authenStatusBean.getName() + "    " + authenStatusBean.getCertificate());

        } else if (authStatus.equals("4")) {
            btnAuthReSubmit.setVisibility(View.VISIBLE);
            ivAuthenStatus.setImageResource(R.drawable.icon_auth_failure);

            tvMsgOne.setText("身份信息匹配失败");
            tvMsgTwo.setText(authenStatusBean.getAuth_status());
            tvMsgThree.setText(authenStatusBean.getName() + "    " + authenStatusBean.getCertificate());

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_status;
    }

    @Override
    public void onClick(View v) {
        // Back breaks out to the finish call below. Re-submit starts the new screen and then
        // finishes this one. The default branch returns, so clicks on other views don't close the
        // screen.
        switch (v.getId()) {
            case R.id.mBackLayout:
                break;

            case R.id.btn_auth_re_submit://重新认证
            {
                Intent ReAuth = new Intent(getActivityContext(), AuthenticationAutonymActivity.class);
                ReAuth.putExtra(AUTH_STATUS_PARA,authenStatusBean);
                startActivity(ReAuth);
            }
            break;

            default:
                return;
        }
        finishCurrentActivity();
    }
}
