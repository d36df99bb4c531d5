/*
 * Lets a driver pick a reason for cancelling an order and sends the cancellation to the server.
 * Clicks on the three reason rows and the four sub-reason buttons go through onClick, which stores
 * a code in the choose field and calls choose(int) to restyle the views. The submit button
 * validates that code, turns it into text with getMessage and posts it together with the order
 * type and id that initData read from the launching Intent. On a 200 status the activity reports
 * RESULT_OK, stops the MQTT request flow, posts a sticky event and returns home; otherwise it
 * shows the server's message or a fixed failure text.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.SubscribeDriverReceiverOrder;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {

    private View mBackLayout;
    private LinearLayout ll_one, ll_two, ll_three;
    private ImageView iv_one, iv_two, iv_three;
    private Button btn_one, btn_two, btn_three, btn_four;
    private EditText et_other;
    private Button btn_already;
    /**
     * Selected reason code shared by onClick, choose(int) and getMessage. Codes 1 and 3 are the
     * outer rows, 2 is the middle row whose sub-reasons are codes 4 to 7, and 7 is the free-text
     * reason. It starts at 1, so submitting without touching anything sends reason 1.
     */
    private int choose = 1;
    /**
     * Order type and id come from the "type" and "id" Intent extras in initData and are sent
     * unchanged; either is null if the caller did not supply it.
     */
    private String type;
    private String oid;
    private TextView tvMore;
    /**
     * Created in initData, so requestForCancleOrder depends on initData having run first.
     */
    public RequestManager rManagerFinal;

    /**
     * Restyles the views for code i. Codes 1 to 3 highlight one of the three rows. Codes 4 to 7
     * first call choose(2) so row two is highlighted, then mark one of the four buttons. Code 8
     * only resets all four buttons and is used by 1 and 3 so a sub-choice does not stay
     * highlighted after leaving row two. Example: choose(5) disables et_other, highlights row two
     * through choose(2), then marks btn_two. Any other value returns after disabling the text
     * field.
     */
    private void choose(int i) {
        // Disabled on every call. Only code 7 re-enables it, and it must do so after its own
        // choose(2) call, because that call would disable the field again.
        et_other.setEnabled(false);
        switch (i) {
            case 1:
                choose(8);
                ll_one.setBackgroundResource(R.drawable.bg_radius_theme);
                ll_two.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_three.setBackgroundResource(R.drawable.bg_radius_lightgray);
                iv_one.setImageResource(R.drawable.iconfont_box_selected);
                iv_two.setImageResource(R.drawable.iconfont_box_normal);
                iv_three.setImageResource(R.drawable.iconfont_box_normal);
                break;
            // Case 2 leaves the button styles as they were, so a sub-reason picked earlier still
            // looks selected while choose holds 2.
            case 2:
                ll_one.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_two.setBackgroundResource(R.drawable.bg_radius_theme);
                ll_three.setBackgroundResource(R.drawable.bg_radius_lightgray);
                iv_one.setImageResource(R.drawable.iconfont_box_normal);
                iv_two.setImageResource(R.drawable.iconfont_box_selected);
                iv_three.setImageResource(R.drawable.iconfont_box_normal);
                break;
            case 3:
                choose(8);
                ll_one.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_two.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_three.setBackgroundResource(R.drawable.bg_radius_theme);
                iv_one.setImageResource(R.drawable.iconfont_box_normal);
                iv_two.setImageResource(R.drawable.iconfont_box_normal);
                iv_three.setImageResource(R.drawable.iconfont_box_selected);
                break;
            case 4:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_one.setTextColor(getResources().getColor(R.color.white));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.theme_color1));
                break;
            case 5:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_two.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_two.setTextColor(getResources().getColor(R.color.white));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.theme_color1));
                break;
            case 6:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_three.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_three.setTextColor(getResources().getColor(R.color.white));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.theme_color1));
                break;
            case 7:
                choose(2);
                et_other.setEnabled(true);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_four.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_four.setTextColor(getResources().getColor(R.color.white));
                break;
            case 8:
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.theme_color1));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.theme_color1));
                break;
            default:
                return;
        }
    }

    /**
     * Maps a reason code to the text sent to the server: fixed texts for 1, 3, 4, 5 and 6, the
     * typed text for 7, and an empty string for 2 or any other value. onClick never submits with
     * code 2, so that empty result is not sent from there.
     */
    private String getMessage(int i) {
        switch (i) {
            case 1:
                return "与乘客协商一致取消";
            case 3:
                return "乘客原因，不想用车了";
            case 5:
                return "道路拥堵";
            case 6:
                return "车辆故障";
            case 4:
                return "无法按预约时间出发";
            case 7:
                return et_other.getText().toString();
        }
        return "";
    }

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    /**
     * Finishes without sending anything, the same as a click on the back layout in onClick.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        oid = intent.getStringExtra("id");
        // The request manager is bound to this activity and must exist before
        // requestForCancleOrder runs.
        rManagerFinal = new FinalHttpRequestManager(CancelOrderActivity.this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // No reason row is styled here, so the initial look comes from the layout while choose
        // already holds 1. Every clickable view below routes to onClick with this activity as
        // listener.
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_two = (Button) findViewById(R.id.btn_two);
        mBackLayout = findViewById(R.id.mBackLayout);
        btn_three = (Button) findViewById(R.id.btn_three);
        btn_four = (Button) findViewById(R.id.btn_four);
        btn_already = (Button) findViewById(R.id.btn_already);
        et_other = (EditText) findViewById(R.id.et_other);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);
        btn_already.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.ll_one:
            case R.id.ll_three:
            case R.id.btn_one:
            case R.id.btn_two:
            case R.id.btn_three:
                // Maps the clicked id to its code. For example, btn_two gives 5, which choose(int)
                // shows as row two plus its second button.
                choose = v.getId() == R.id.ll_one ? 1 :
                        v.getId() == R.id.ll_three ? 3 :
                                v.getId() == R.id.btn_one ? 4 :
                                        v.getId() == R.id.btn_two ? 5 : 6;
                choose(choose);
                break;
            case R.id.ll_two:
                choose = 2;
                choose(choose);
                break;
            case R.id.btn_four:
                choose = 7;
                choose(choose);
                break;
            case R.id.btn_already:
                // Code 2 means row two is chosen without a sub-reason, so the submit is refused.
                // Code 7 needs non-empty text; whitespace-only text passes because it is not
                // trimmed.
                if (choose == 2) {
                    ToastUtils.showShort("请选择具体原因");
                    return;
                } else if (choose == 7) {
                    if (et_other.getText().toString().equals("")) {
                        ToastUtils.showShort("请输入取消原因");
                        return;
                    }
                }
                requestForCancleOrder(getMessage(choose));
                break;
            case R.id.tv_more:
                // Opens an information page in WebActivity, passing its address through the
                // "webUrl" extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("webUrl", "https://app-server.example/xxxs/about/delete_chuzuche.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the cancellation and handles the reply in the AjaxCallBack. The progress dialog shown
     * first is dismissed on every callback path, including a null body.
     */
    private void requestForCancleOrder(final String message) {
        showProgressDialog();
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        params.put("id", oid);
        params.put("message", message);
        // A missing user id or token is sent as an empty string rather than left out. The token is
        // passed through CAVPHandler's encryptionAlgorithm before sending.
        params.put("p_id", getLoginUserId() == null ? "" : getLoginUserId());// 用户标识
        params.put("token", getToken() != null ? CAVPHandler
                .getInstance().encryptionAlgorithm(getToken()) : "");

        rManagerFinal.finalHttpPost("https://app-server.example/xxxs/index.php/Sectionpa_v_1/push/push",
                params, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String jsonData) {
                        super.onSuccess(jsonData);
                        dismissProgressDialog();
                        // A null body ends the handling here, with the dialog already dismissed
                        // and nothing shown.
                        if (jsonData == null) {
                            return;
                        }

                        int statusRet = JSONAnalysis.getInstance()
                                .getStatusRet(jsonData);
                        // Status 200: the RESULT_OK result tells the caller the order was
                        // cancelled and MqttService.disableReques is called. A sticky
                        // SubscribeDriverReceiverOrder(true) is posted so subscribers that
                        // register later still receive it, and exitToHome then leaves the screen.
                        if (statusRet == 200) {
                            // 取消订单成功
                            setResult(RESULT_OK, null);
                            CustomToast.showToast(CancelOrderActivity.this,
                                    "取消订单成功", 1);
                            //调用service中断服务
                            MqttService.disableReques();
                            SubscribeDriverReceiverOrder order = new SubscribeDriverReceiverOrder(true);
                            EventBus.getDefault().postSticky(order);
                            exitToHome();
                        } else { // 取消订单失败
                            // Any other status shows the response's "msg" field as the error text.
                            String msg = JSONAnalysis.getInstance().getJsonObjectData(jsonData, "msg");
                            CustomToast.showToast(CancelOrderActivity.this,
                                    msg, 1);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Transport failures show a fixed failure text; strMsg from the callback
                        // is not shown.
                        dismissProgressDialog();
                        CustomToast.showToast(CancelOrderActivity.this,
                                "取消订单失败", 1);
                    }
                });
    }
}
