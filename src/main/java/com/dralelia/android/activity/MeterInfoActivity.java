/*
 * Fare breakdown screen. onCreate binds the labels, then takes a MileInfo from the "meterinfo"
 * intent extra or, if that is absent, from MileInfo.readObjectFromFile. setText then writes each
 * amount into its label with a unit suffix or prefix. The close icon finishes the activity through
 * onClick.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.MileInfo;

public class MeterInfoActivity extends Activity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_all_money, tv_distance, tv_distance_money, tv_time, tv_time_money, tv_tip_money, tv_start_money, tv_all_time, tv_all_mileage, tv_all_long;
    private MileInfo mileInfo;

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_distance_money = (TextView) findViewById(R.id.tv_distance_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_money = (TextView) findViewById(R.id.tv_time_money);
        tv_tip_money = (TextView) findViewById(R.id.tv_tip_money);
        tv_start_money = (TextView) findViewById(R.id.tv_start_money);
        tv_all_time = (TextView) findViewById(R.id.tv_all_time);
        tv_all_mileage = (TextView) findViewById(R.id.tv_all_mileage);
        tv_all_long = (TextView) findViewById(R.id.tv_all_long);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_info);
        initView();
        // A missing or null extra makes the code fall back to the copy read from file.
        mileInfo = (MileInfo) this.getIntent().getSerializableExtra("meterinfo");
        if (mileInfo == null) {
            mileInfo = (MileInfo) MileInfo.readObjectFromFile();
        }
        // If both sources give null, the getter calls throw, the catch only logs, and the labels
        // keep their layout defaults.
        try {
            // Arguments are positional: getnMoney fills distanceMoney and gettMoney fills
            // timeMoney, so changing the order in either place mislabels the fares.
            setText(mileInfo.getMoney(), mileInfo.getDistance(), mileInfo.getnMoney(), mileInfo.getTime(), mileInfo.gettMoney(), mileInfo.getStart_price(),
                    mileInfo.getTime_rate(), mileInfo.getRate(), mileInfo.getLong_fee_rate(), mileInfo.getLong_fee(), mileInfo.getTipMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are concatenated exactly as given, with no number formatting; e.g. money "23.5" shows
     * "23.5元" and distance "8.2" shows "（8.2公里）". A null argument is rendered as the text "null".
     */
    public void setText(String money, String distance, String distanceMoney, String time, String timeMoney, String startPrice, String timeRate, String rate, String longFeeRate, String longFee, String tipMoney) {
        tv_all_money.setText(money + "元");
        tv_distance.setText("（" + distance + "公里）");
        tv_distance_money.setText(distanceMoney + "元");
        tv_time.setText("（" + time + "分钟）");
        tv_time_money.setText(timeMoney + "元");
        tv_tip_money.setText(tipMoney + "元");
        // The rate lines below show unit prices; the actual counts (distance and time) appear only
        // in tv_distance and tv_time.
        tv_start_money.setText("起步价￥" + startPrice);
        tv_all_time.setText("+ 时长费（N*￥" + timeRate + "/分钟）");
        tv_all_mileage.setText("+ 里程费（N*￥" + rate + "/公里）");
        tv_all_long.setText("+ 远途费（N*￥" + longFeeRate + "/分钟）（" + longFee + "公里以上）");
    }
}
