/*
 * Shows the fare rules for one order type in the current city. The type arrives as the "type"
 * intent extra and is read in initData; initView finds the text views and starts the server
 * request, which sends the type and the application's city code. A reply with flag "1" fills five
 * text views through setText, a reply with flag "0" shows the server message as a toast, and any
 * other reply or a failed request leaves the views as laid out. The close icon finishes the
 * activity.
 */
package com.dralelia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeterInfoRuleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;

    private TextView tv_waiting_charge;

    private TextView tv_start_money;

    private TextView tv_all_time;

    private TextView tv_all_mileage;

    private TextView tv_all_long;

    /**
     * Order type from the "type" extra, sent as o_type; it is null if the extra is absent, so
     * initData has to run before initView starts the request.
     */
    private String type;

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // Clears the inherited useStatusBar flag for this screen.
        useStatusBar = false;
    }

    @Override
    protected void initData() {
        type= getIntent().getStringExtra("type");
    }

    @Override
    protected void initListener() {
        // Needs iv_close, which initView assigns, so this must run after initView.
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_waiting_charge = (TextView) findViewById(R.id.tv_meter_rule_waiting_charge);
        tv_start_money = (TextView) findViewById(R.id.tv_start_money);
        tv_all_time = (TextView) findViewById(R.id.tv_all_time);
        tv_all_mileage = (TextView) findViewById(R.id.tv_all_mileage);
        tv_all_long = (TextView) findViewById(R.id.tv_all_long);
        // The request starts only once every text view is assigned, because the success callback
        // writes into all of them.
        requestRuleMeter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meter_rule_info;
    }

    private void requestRuleMeter() {
        AjaxParams params = new AjaxParams();
        // Concatenating with "" turns the city code into a string whatever its type; if it is an
        // object reference that is null, the server receives the text "null".
        String districtCode = MyApplication.cityAdministrativeCode + "";
        params.put("cityid", districtCode);
        params.put("o_type", type);
        httpPost("https://api.example/xxxs/index.php/Sectionpa/order/fee_rulee", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String strMsg) {
                        super.onSuccess(strMsg);
                        String statu = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "flag");
                        // Only flag "1" is treated as success; the fee values are then read from
                        // the nested "data" JSON string, not from the top-level object.
                        if (statu != null && !statu.equals("") && statu.equals("1")) {
                            String data = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "data");
                            String waiting_charge = JSONAnalysis.getInstance().getJsonObjectData(data, "wait_fee_rate");
                            String start_money = JSONAnalysis.getInstance().getJsonObjectData(data, "start_price");
                            String all_mileage = JSONAnalysis.getInstance().getJsonObjectData(data, "rate");
                            String all_time = JSONAnalysis.getInstance().getJsonObjectData(data, "time_rate");
                            String long_money = JSONAnalysis.getInstance().getJsonObjectData(data, "long_fee");
                            String long_rate = JSONAnalysis.getInstance().getJsonObjectData(data, "long_fee_rate");
                            // The argument order follows setText's parameters (waiting, start,
                            // time, mileage, long rate, long distance), so all_time goes before
                            // all_mileage and long_rate before long_money, which is the reverse of
                            // the order they were read in.
                            setText(waiting_charge, start_money, all_time, all_mileage, long_rate, long_money);
                        } else if (statu != null && !statu.equals("") && statu.equals("0")) {
                            String message = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "message");
                            // A missing message shows an empty toast rather than passing null.
                            CustomToast.showToast(getActivityContext(), message == null ? "" : message, 1);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The only view registered with this listener is the close icon; it ends the screen
            // without setting a result.
            finish();
        }
    }

    /**
     * Builds each line by plain concatenation, so a null value prints as "null". For example,
     * start_price "10" gives "起步价￥10", and long_fee_rate "1" with long_fee "15" gives a
     * long-distance line with rate 1 per unit and the note that it applies above 15 kilometres.
     */
    public void setText(String waiting, String startPrive, String time, String mileage, String long_rate, String longDistance) {
        tv_waiting_charge.setText(getString(R.string.text_meter_rule_info_waiting_charge) + waiting + "/分钟）");
        tv_start_money.setText("起步价￥" + startPrive);
        tv_all_time.setText("+ 时长费（N*￥" + time + "/分钟）");
        tv_all_mileage.setText("+ 里程费（N*￥" + mileage + "/公里）");
        tv_all_long.setText("+ 远途费（N*￥" + long_rate + "/分钟）" + "（" + longDistance + "公里以上）");
    }
}
