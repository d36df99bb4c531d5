/*
 * Shows the user's home, work and common addresses, loading them from the server on
 * pull-to-refresh and updating them when the address editor returns. Refresh starts automatically
 * once the listeners are attached. Each row opens CommonAddressActivity with a Type extra of "1",
 * "2" or "3". A result of 155 carries back a type and an address, which are shown and saved in the
 * "getuserInfoAddr" preferences. A result of 166, or a server status of 204, closes this screen
 * with result 601; status 204 first clears the stored login, address and order data.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 常用地址界面
 * */

public class AkeyTaxiActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Row containers, registered in initListener and handled by view id in onViewClicked2.
     */
    private RelativeLayout jiating_rl,gongzuo_rl,changyong_rl;
    private TextView tvHomeAddr,tvWorkAddr,tvCommonAddr;

    /**
     * Request code shared by all three editor launches; onActivityResult acts only on results that
     * carry this code.
     */
    private final int RCODE = 150;
    private View id_headerback;
    private SmartRefreshLayout mSmartLayout;
    private TextView title_tv;

    /**
     * Overwrites the credentials, cached addresses and order-record flags with null or false and
     * commits each group synchronously. It then reports 601 to the caller and finishes. It is
     * reached when the server answers 204.
     */
    private void exitLogin() {
        //将存在本地用户信息清空
        SharedPreferences user_id = getSharedPreferences("user_id",MODE_PRIVATE);
        SharedPreferences.Editor editor = user_id.edit();
        editor.putString("uid", null);
        editor.putString("us_phone", null);
        editor.putString("us_pwdCK", null);
        editor.putString("nickName", null);
        editor.putString("token",null);
        editor.commit();

        //清理常用地址
        SharedPreferences getuserInfoAddr = getSharedPreferences("getuserInfoAddr",MODE_PRIVATE);
        SharedPreferences.Editor editor2 = getuserInfoAddr.edit();
        editor2.putString("homeAddr",null);
        editor2.putString("workAddr",null);
        editor2.putString("commonAddr",null);
        editor2.commit();

        //清理订单记录
        SharedPreferences orRecord =getSharedPreferences("orRecord",MODE_PRIVATE);
        SharedPreferences.Editor editor3 = orRecord.edit();
        editor3.putString("orderReRecord",null);
        editor3.putString("orRecordPar",null);
        editor3.putBoolean("orderIsGetOn",false);
        editor3.commit();

        setResult(601);
        finishCurrentActivity();
    }
    @Override
    protected void initVariables() {

    }
    /**
     * 请求常用地址
     */
    private void requestAddr() {
        //如果网络没连接好，不加载请求
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()){
            return;
        }

        // The token comes from the "user_id" preferences and is sent encrypted only when
        // non-empty; uid is null if it was never stored or has been cleared.
        String token = getToken();
        SharedPreferences sp = getSharedPreferences("user_id",MODE_PRIVATE);
        String uid = sp.getString("uid",null);
        AjaxParams params = new AjaxParams();
        params.put("p_id",uid);
        if (token !=null && !token.equals(""))
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        // Both callbacks dismiss this dialog and end the refresh animation, so neither success nor
        // failure leaves the spinner showing.
        showProgressDialog();
        httpPost("https://api.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo", params, ajaxCallBack);
    }

    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
            // Passing false marks this pull-to-refresh attempt as failed.
            mSmartLayout.finishRefresh(false);
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            dismissProgressDialog();
            mSmartLayout.finishRefresh(true);
            // A status of 200 fills the labels, 201 shows the server's error text and 204 logs
            // out. Any other status is ignored once the refresh has ended.
            int statusRet = JSONAnalysis.getInstance().getStatusRet(s);
            if (statusRet == 200) {
               String addr = JSONAnalysis.getInstance().getJsonObjectData(s,"data");
              String common_addr = JSONAnalysis.getInstance().getJsonObjectData(addr,"common_addr");
                String home_addr =  JSONAnalysis.getInstance().getJsonObjectData(addr,"home_addr");
                String com_addr =JSONAnalysis.getInstance().getJsonObjectData(addr,"com_addr");
                // A label is replaced only when its value is non-empty and is neither the literal
                // "null" nor "96166"; otherwise the text already shown stays. For example, a
                // home_addr of "null" leaves tvHomeAddr unchanged.
                if (home_addr !=null && !home_addr.equals("") && !home_addr.equals("null") && !home_addr.equals("96166"))
                    tvHomeAddr.setText(home_addr);
                if (com_addr !=null && !com_addr.equals("") && !com_addr.equals("null") && !com_addr.equals("96166"))
                tvWorkAddr.setText(com_addr);
                if (common_addr !=null && !common_addr.equals("") && !common_addr.equals("null") && !common_addr.equals("96166"))
                tvCommonAddr.setText(common_addr);

            } else if (statusRet == 201) {
                showToast(JSONAnalysis.getInstance().getError(s));
            } else if (statusRet == 204) {
                exitLogin();
            }

        }
    };

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // All four clickable views share noDoubleClickListener and are told apart by id in
        // onViewClicked2.
        id_headerback.setOnClickListener(noDoubleClickListener);
        jiating_rl.setOnClickListener(noDoubleClickListener);
        gongzuo_rl.setOnClickListener(noDoubleClickListener);
        changyong_rl.setOnClickListener(noDoubleClickListener);
        mSmartLayout.setOnRefreshListener(this);
        // Triggers onRefresh at once, so the first load happens here. The views found in initView
        // must already be non-null.
        mSmartLayout.autoRefresh();
    }



    @Override
    protected void onViewClicked2(View v) {
        Intent intent ;
        switch(v.getId()) {
            case R.id.mBackLayout: //返回
                finishCurrentActivity();
                break;
            case R.id.jiating_rl:   //家庭地址
                // With no network the click does nothing and no editor opens.
                if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()){
                    return;
                }
                intent = new Intent(this,CommonAddressActivity.class);
                // Type "1", "2" and "3" pick home, work and common address; the same codes come
                // back as the "type" extra in onActivityResult.
                intent.putExtra("Type","1");
                startActivityForResult(intent,RCODE);
                break;
            case R.id.gongzuo_rl:  //公司地址
                if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()){
                    return;
                }
                intent = new Intent(this,CommonAddressActivity.class);
                intent.putExtra("Type","2");
                startActivityForResult(intent,RCODE);
                break;
            case R.id.changyong_rl:   //常用地址
                if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()){
                    return;
                }
                intent = new Intent(this,CommonAddressActivity.class);
                intent.putExtra("Type","3");
                startActivityForResult(intent,RCODE);
                break;
        }
    }
    @Override
    protected String getToken() {
        SharedPreferences user_id = getSharedPreferences("user_id",MODE_PRIVATE);
        String token = user_id.getString("token", null);
        return token;
    }
    @Override
    protected void initView() {
        jiating_rl = (RelativeLayout) findViewById(R.id.jiating_rl);
        gongzuo_rl = (RelativeLayout) findViewById(R.id.gongzuo_rl);
        changyong_rl = (RelativeLayout) findViewById(R.id.changyong_rl);
        id_headerback = findViewById(R.id.mBackLayout);
        mSmartLayout = (SmartRefreshLayout) findViewById(R.id.mSmartLayout);

        title_tv = (TextView) findViewById(R.id.name_headerview);
        tvHomeAddr = (TextView) findViewById(R.id.tv_taxi_home_addr);
        tvWorkAddr = (TextView) findViewById(R.id.tv_taxi_work_addr);
        tvCommonAddr = (TextView) findViewById(R.id.tv_taxi_common_addr);

        title_tv.setText("常用地址");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_akey_taxi;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result 155, a missing or empty type is ignored. Otherwise the address is shown and
        // stored under the matching key. For example, type "2" with an addr sets tvWorkAddr and
        // writes "workAddr".
        if (requestCode == RCODE) {
            if (resultCode == 155) {
                SharedPreferences getuserInfoAddr = getSharedPreferences("getuserInfoAddr",MODE_PRIVATE);
                SharedPreferences.Editor editor = getuserInfoAddr.edit();
                // The editor is opened before this check, but nothing is written when the method
                // returns early.
                if (data == null || data.getStringExtra("type")==null || data.getStringExtra("type").equals("")) {
                    return;
                }
                String type = data.getStringExtra("type");
                if (type.equals("1")) {
                    tvHomeAddr.setText(data.getStringExtra("addr"));
                    editor.putString("homeAddr",data.getStringExtra("addr"));
                    editor.commit();
                }
                else if (type.equals("2")) {
                    tvWorkAddr.setText(data.getStringExtra("addr"));
                    editor.putString("workAddr",data.getStringExtra("addr"));
                    editor.commit();
                }
                else if (type.equals("3")) {
                    tvCommonAddr.setText(data.getStringExtra("addr"));
                    editor.putString("commonAddr",data.getStringExtra("addr"));
                    editor.commit();
                }

            }

            // Passes 601 up to the caller, the same code exitLogin sets, then closes this screen.
            if (resultCode == 166){
                setResult(601);
                finishCurrentActivity();
            }

        }
        // The superclass still receives every result, including those with other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When Utils reports no network, the refresh ends at once and a toast is shown; no request
        // is sent.
        if (Utils.isNetworkAvailable(this))
            requestAddr();
        else{
            refreshLayout.finishRefresh();
            ToastUtils.showShort("网络连接异常");
        }

    }
}
