/*
 * Loads the destination cities for the stored "adcode" area from the server and shows them in an
 * expandable list, with cities as groups and their regions as children. Tapping a region opens
 * TwoPointLineActiivty with that region's number. The list given to the adapter in initView is the
 * same one the request callback fills in place before calling notifyDataSetChanged, so the
 * reference must never be replaced. initVariables makes the status bar transparent, using a
 * different method for each API level range.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.adapter.ExpandableListAdapter;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.model.entity.DestinationCityBean;
import com.dralelia.model.entity.DestinationRegionBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends BaseActivity {
    private ExpandableListView mExpandableListView;
    private ExpandableListAdapter mExpandableListAdapter;
    /**
     * Shared with the adapter; it is only ever appended to, so the adapter sees new groups after
     * notifyDataSetChanged.
     */
    private List<DestinationCityBean> mDestinationCityBeanList = new ArrayList<>();
    private ImageView iv_back;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // API 22 and above set a transparent status bar color directly. API 19, 20 and 21 use the
        // translucent flag plus SystemBarTintManager, and anything older falls through to the last
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            //清除透明状态栏，这样才能对状态栏进行修改
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统状态栏的显示方式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏背景透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            //设置透明状态栏,这样才能让 ContentView 向上
            setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //设置状态栏为可用
            tintManager.setStatusBarTintEnabled(true);
            //需要设置这个才能设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.transparent);
        } else {
            //设置状态背景颜色
            SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
            //设置透明
            setTranslucentStatus(this, true);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; the other window flags are kept,
            // e.g. on=true ORs the bit in and on=false masks it out.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void initData() {
        requestGetallcity();


    }

    @Override
    protected void initListener() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
                    childPosition, long id) {
                // The group index picks the city and the child index picks its region, which
                // relies on the adapter showing the list in the same order.
                String number = mDestinationCityBeanList.get(groupPosition).mDestinationRegionBeanList.get(childPosition).number;
                Intent intent = new Intent(DestinationActivity.this, TwoPointLineActiivty.class)
                        .putExtra("number", number);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void requestGetallcity() {
        // Without network no request is made and the list stays empty.
        if (!NetWorkDealWith.getInstance(DestinationActivity.this).isNetWork()) {
            return;
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("area", SPUtils.getInstance().getString("adcode"));
        Log.e("DestinationActivity", "adcode=" + SPUtils.getInstance().getString("adcode"));
        httpPost("https://service.example/xxxs/index.php/Carpooling/Circuit/getAllCity", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("onSuccess", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "200" builds the groups and code "500" shows the server message; any
                    // other code is ignored.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            DestinationCityBean mDestinationCityBean = new DestinationCityBean();
                            mDestinationCityBean.initials = jsonObject1.optString("initials");
                            mDestinationCityBean.name = jsonObject1.optString("name");
                            // "area" is read as a string and parsed again, which works whether the
                            // field holds a JSON array or array text.
                            JSONArray jsonArray2 = new JSONArray(jsonObject1.optString("area"));
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                DestinationRegionBean mDestinationRegionBean = new
                                        DestinationRegionBean();
                                mDestinationRegionBean.number = jsonObject2.optString("number");
                                mDestinationRegionBean.name = jsonObject2.optString("name");
                                mDestinationRegionBean.initials = jsonObject2.optString
                                        ("initials");
                                mDestinationCityBean.mDestinationRegionBeanList.add
                                        (mDestinationRegionBean);
                            }
                            // Groups are appended, so a second successful response would show each
                            // city twice.
                            mDestinationCityBeanList.add(mDestinationCityBean);
                        }
                        mExpandableListAdapter.notifyDataSetChanged();
                    } else if (jsonObject.optString("code").equals("500")) {
                        ToastUtils.showShort(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        mExpandableListAdapter = new ExpandableListAdapter(this, mDestinationCityBeanList);
        mExpandableListView.setAdapter(mExpandableListAdapter);
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only takes effect before content is added to the window, which is
        // why it runs here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_destination;
    }

    @Override
    protected void onViewClicked2(View view) {

    }

    /**
     * Finishes the activity for whichever view is passed in.
     */
    public void onClick(View view) {
        finish();
    }
}
