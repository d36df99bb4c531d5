/*
 * Safety screen that shows the device's last cached location, can show the driver's plate, car
 * name, name and phone from stored preferences, and has a button that opens the dialer with 110.
 * The location client is created in onCreate only to read the cached fix and is released in
 * onDestroy. The analytics page start and end calls are paired across onResume and onPause.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.android.map.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 安全特性
 */
public class OneKeySafeActivity extends Activity {

    private ImageButton mBackLayout;
    private TextView title_tv;
    /**
     * Created in onCreate and destroyed and cleared in onDestroy, so it lives only as long as the
     * screen.
     */
    private AMapLocationClient locationClient = null;
    private LinearLayout ly_driver_info;

    /**
     * The DIAL action opens the dialer with the number filled in and leaves placing the call to
     * the user, so no call permission is needed.
     */
    public void diallPhone(String phoneNum) {
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phoneNum);
        phoneIntent.setData(data);
        startActivity(phoneIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_one_key_safe);
        mBackLayout = (ImageButton) findViewById(R.id.mBackLayout);
        mBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(R.string.tosafe);
        locationClient = new AMapLocationClient(getApplicationContext());
        // Only the cached last fix is read and no location updates are started, so the address
        // shown can be out of date.
        AMapLocation loc = locationClient.getLastKnownLocation();
        String address_detail = Utils.getLocationStr(loc);
        // Concatenating with "" turns a null result into the text "null".
        String address = "" + address_detail;
        TextView textView = (TextView) findViewById(R.id.tv_loccation);
        textView.setText(address);


        ly_driver_info = (LinearLayout) findViewById(R.id.ly_driver_info);
        // Without a TYPE extra the driver block keeps the visibility it has in the layout; TYPE
        // "1" hides it, and any other value fills it from preferences and shows it.
        if (getIntent().getStringExtra("TYPE") != null) {
            if (!getIntent().getStringExtra("TYPE").equals("1")) {
                // Each value comes from the default SPUtils store under these fixed keys, written
                // elsewhere in the app.
                String car = SPUtils.getInstance().getString("license_plate");
                String carType = SPUtils.getInstance().getString("carName");
                String name = SPUtils.getInstance().getString("name");
                String phone1 = SPUtils.getInstance().getString("phone");
                ((TextView) findViewById(R.id.tv_car_number)).setText(car + "    " + carType);
                ((TextView) findViewById(R.id.tv_car_name)).setText(name + "    " + phone1);
                ly_driver_info.setVisibility(View.VISIBLE);
                SPUtils.getInstance().getString("name");
                SPUtils.getInstance().getString("carName");
                SPUtils.getInstance().getString("license_plate");
                SPUtils.getInstance().getString("phone");
            } else {
                ly_driver_info.setVisibility(View.GONE);
            }

        }
        findViewById(R.id.ly_tel_110).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diallPhone("110");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPackageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPackageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // Releases the client, then clears the field so the reference is dropped.
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
