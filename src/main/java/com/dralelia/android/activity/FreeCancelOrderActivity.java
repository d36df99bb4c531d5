/*
 * Lets the user pick a reason for cancelling an order and posts that reason to the server. The
 * three rows and four buttons each store a code in the shared `choose` field. choose(int) turns
 * that code into highlight states, and getMessage turns it into the reason text. Row two stands
 * for the group of four buttons: picking a button also highlights row two, and submitting with
 * only row two chosen is refused. btn_already checks the code and calls requestForCancleOrder,
 * whose endpoint and id key depend on the "Type" and "o_type" extras read in initData. On a 200
 * reply the screen either finishes with RESULT_OK or, when the type is not "31", also posts a
 * sticky list-finish event and exits to home.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.FreeCarSearchOrderListFinish;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

public class FreeCancelOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMore;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;

    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;

    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    private Button btn_four;
    private Button btn_already;

    private EditText et_other;

    /**
     * Current reason code: 1 to 3 for the rows and 4 to 7 for the buttons. It starts at 1, so
     * submitting without touching anything sends row one's reason. Code 8 is used only inside
     * choose(int) as a reset and is never stored here.
     */
    private int choose = 1;
    /**
     * 订单id
     */
    private String oid;

    /**
     * Back area: it finishes the screen without setting a result.
     */
    private View mBackLayout;
    /**
     * 网络请求的对象
     */
    public RequestManager rManagerFinal;

    /**
     * Read from the "o_type" extra. Any non-empty value adds e_id to the request and, when Type is
     * not "31", selects the Poolin pDcancle endpoint.
     */
    private String mOtype;
    /**
     * Read from the "Type" extra. The value "31" selects the or_id key, the order/cancleOrder
     * endpoint and a plain finish on success. FreeCarSearchOrderListActivity never puts this
     * extra, so when launched from there it is null.
     */
    private String Type;

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Any of the three extras may be null. Later code null-checks mOtype and Type, but sends
        // oid as it is.
        Intent intent = getIntent();
        oid = intent.getStringExtra("id");
        mOtype = intent.getStringExtra("o_type");
        Type = intent.getStringExtra("Type");
        // requestForCancleOrder uses this manager, so initData must have run before any submit.
        rManagerFinal = new FinalHttpRequestManager(this);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initView() {
        ll_one = findViewById(R.id.ll_one);
        mBackLayout = findViewById(R.id.mBackLayout);
        ll_two = findViewById(R.id.ll_two);
        ll_three = findViewById(R.id.ll_three);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_already = findViewById(R.id.btn_already);
        et_other = findViewById(R.id.et_other);
        tvMore = findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);

        // Every clickable view is routed to onClick below.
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

        // Each row or button click stores its code in choose and repaints through choose(int). The
        // stored value is what btn_already later checks and turns into a message.
        switch (v.getId()) {
            case R.id.ll_one:
                choose = 1;
                choose(choose);
                break;
            case R.id.ll_two:
                choose = 2;
                choose(choose);
                break;
            case R.id.ll_three:
                choose = 3;
                choose(choose);
                break;
            case R.id.btn_one:
                choose = 4;
                choose(choose);
                break;
            case R.id.btn_two:
                choose = 5;
                choose(choose);
                break;
            case R.id.btn_three:
                choose = 6;
                choose(choose);
                break;
            case R.id.btn_four:
                choose = 7;
                choose(choose);
                break;
            case R.id.btn_already:

                // Row two alone names no reason, and getMessage returns an empty string for code
                // 2. A button from the group must be picked first.
                if (choose == 2) {
                    Toast.makeText(this, "请选择具体原因", Toast.LENGTH_SHORT).show();
                    return;
                } else if (choose == 7) {
                    if (et_other.getText().toString().equals("")) {
                        Toast.makeText(this, "请输入取消原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Codes 1, 3, 4, 5 and 6 reach this line with a fixed reason text.
                requestForCancleOrder(getMessage(choose));
                break;
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.tv_more:
                // Opens a web page in WebActivity through its "webUrl" extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("webUrl", "https://api.example/xxxs/about/delete_chuzuche.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Repaints the selection for a code, and nested calls build up the full look. Example for code
     * 5: et_other is disabled, and choose(2) themes row two and disables et_other again. Then
     * button two is themed and the other three are grayed. Codes 1 and 3 first call choose(8) to
     * gray all four buttons; code 2 leaves the buttons as they were.
     */
    private void choose(int i) {
        // This runs on every call, including nested ones. Code 7 re-enables the field only after
        // its own choose(2), so that inner disable cannot undo it.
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
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 5:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_two.setTextColor(getResources().getColor(R.color.white));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 6:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_three.setTextColor(getResources().getColor(R.color.white));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 7:
                choose(2);
                et_other.setEnabled(true);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_four.setTextColor(getResources().getColor(R.color.white));
                break;
            case 8:
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    /**
     * Maps a code to the "message" sent to the server. Codes 2 and 8, and any unlisted value, give
     * an empty string; code 7 returns whatever is typed in et_other.
     */
    private String getMessage(int choose) {
        String buff = "";
        switch (choose) {
            case 1:
                buff = "与乘客协商一致取消";
                break;
            case 3:
                buff = "乘客原因，不想用车了";
                break;
            case 4:
                buff = "无法按预约时间出发";
                break;
            case 5:
                buff = "道路拥堵";
                break;
            case 6:
                buff = "车辆故障";
                break;
            case 7:
                buff = et_other.getText().toString();
                break;
        }
        return buff;
    }

    /**
     * Builds the cancel request and handles the reply in the callback. Example with Type null and
     * mOtype "1": the params are pa_orid=oid, e_id=oid, message, p_id and token, posted to the
     * Poolin pDcancle URL. With Type "31" the id key is or_id and the URL is order/cancleOrder;
     * e_id is still added if mOtype is non-empty.
     */
    private void requestForCancleOrder(String message) {
        // Both callbacks dismiss this dialog. onSuccess does so before its null check, so the
        // dialog never stays up.
        showProgressDialog();
        String url = "";
        AjaxParams params = new AjaxParams();
        String mStr;
        if (Type != null && Type.equals("31")) {
            mStr = "or_id";
        } else {
            mStr = "pa_orid";
        }
        params.put(mStr, oid);

        if (mOtype != null && !TextUtils.isEmpty(mOtype)) {
            params.put("e_id", oid);
        }
        params.put("message", message);
        // When there is no logged-in user id, p_id is sent as an empty string.
        params.put("p_id", getLoginUserId() == null ? "" : getLoginUserId());
        if (Type != null && Type.equals("31")) {
            // The token is passed through CAVPHandler in both branches before it is sent.
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
            url = "https://api.example/xxxs/index.php/Sectionpa_v_1/order/cancleOrder";
        } else {
            // 普通用车 和 拼车
            url = mOtype != null && !TextUtils.isEmpty(mOtype)
                    ? "https://api.example/xxxs/index.php/Sectionpa_v_1/Poolin/pDcancle"
                    : "https://api.example/xxxs/index.php/sectionpa_v_1/order/passenger_cancel_order";
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        }
        rManagerFinal.finalHttpPost(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure no result is set and the screen stays open, so the user can submit
                // again.
                dismissProgressDialog();
                Toast.makeText(FreeCancelOrderActivity.this, "取消失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgressDialog();
                // A null body ends here without any toast.
                if (t == null) {
                    return;
                }
                // Status comes from JSONAnalysis, and the text to show comes from the reply's
                // "msg" field.
                int status = JSONAnalysis.getInstance().getStatusRet(t);
                String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");

                if (status == 200) {
                    if (Type != null && Type.equals("31")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_OK, null);
                        // When the type is not "31", MqttService.disableReques() is called and a
                        // sticky FreeCarSearchOrderListFinish is posted, so a subscriber
                        // registered later still receives it. Then exitToHome() leaves the screen.
                        MqttService.disableReques();
                        EventBus.getDefault().postSticky(new FreeCarSearchOrderListFinish(true));
                        exitToHome();
                    }
                }
                // The server message is shown for every non-null reply, whether or not the status
                // was 200.
                CustomToast.showToast(FreeCancelOrderActivity.this, msg, 1);
            }
        });
    }
}
