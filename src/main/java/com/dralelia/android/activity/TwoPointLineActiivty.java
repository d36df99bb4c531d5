/*
 * Lists two-point carpool lines and opens CarpoolingDetailActivity for a tapped row. initView
 * binds the ListView to a TwoPointLineAdapter built over mTwoPointLineBeanList, and the click
 * handler reads rows from that same list by position. initVariables makes the status bar
 * transparent in a way that depends on the API level. initData calls requestGetCicuit, which
 * returns when offline and otherwise builds start and end area parameters from the stored "adcode"
 * and the "number" extra and logs them.
 */
package com.dralelia.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.adapter.TwoPointLineAdapter;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.model.entity.TwoPointLineBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TwoPointLineActiivty extends BaseActivity {

    private ListView mListView;
    /**
     * Shared with the adapter; row clicks index it by position, so it must hold the rows the list
     * shows.
     */
    private List<TwoPointLineBean> mTwoPointLineBeanList = new ArrayList<>();
    private TwoPointLineAdapter mTwoPointLineAdapter;

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // API 22 and up: clears the translucent flag, lays content out under the status bar and
        // paints the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        } else {
            // Lower levels: applies SetStatueBarStyle first, then the same translucent flag and
            // tint as the branch above.
            SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
            setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }

    }

    @Override
    protected void initData() {
        requestGetCicuit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        mListView = (ListView) findViewById(R.id.mListView);
        mTwoPointLineAdapter = new TwoPointLineAdapter(this, mTwoPointLineBeanList);
        mListView.setAdapter(mTwoPointLineAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped bean's fields into the extras the detail screen reads; the
                // position comes straight from the list.
                startActivity(
                        new Intent(TwoPointLineActiivty.this, CarpoolingDetailActivity.class)
                        .putExtra("id",mTwoPointLineBeanList.get(position).id)
                        .putExtra("start_addres",mTwoPointLineBeanList.get(position).start_addres)
                        .putExtra("end_addres",mTwoPointLineBeanList.get(position).end_addres)
                        .putExtra("seatnum",mTwoPointLineBeanList.get(position).seatnum)
                        .putExtra("price",mTwoPointLineBeanList.get(position).price)
                        .putExtra("fdiscount",mTwoPointLineBeanList.get(position).fdiscount)
                        .putExtra("seatnum",mTwoPointLineBeanList.get(position).seatnum)
                );
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only works before the content view is set, so this relies on
        // getLayoutId being called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.actiivty_two_point_line;
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Finishes the activity whatever view is passed.
     */
    public void onClick(View view) {
        finish();
    }

    private void requestGetCicuit() {
        // Offline, nothing is built or logged.
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        // Start area is the stored "adcode" value, which SPUtils returns as "" when absent; end
        // area is the "number" intent extra.
        params.put("startarea", SPUtils.getInstance().getString("adcode"));
        params.put("endarea", getIntent().getStringExtra("number"));
        // Logs both area values at error level under the "两点" tag.
        Log.e("两点","startarea="+SPUtils.getInstance().getString("adcode"));
        Log.e("两点","endarea="+getIntent().getStringExtra("number"));
    }

}
