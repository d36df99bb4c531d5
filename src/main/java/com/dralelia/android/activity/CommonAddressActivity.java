/*
 * Lets the user set a home, work or other frequent address by typing into a search box, showing
 * point-of-interest suggestions for the current city, and uploading the picked address to the
 * server. Each text change builds a new adapter and runs a POI search scoped to the city from the
 * "cityInfo" preferences. A picked list item, a geocode result or an AdviceBean passed to NeiRong
 * all end in setAdrress, which posts uid, type, address, coordinates and the encrypted token. The
 * shared callback then caches the result, returns it with code 155 or logs the user out; the
 * "Type" extra read in initView must be set before any upload.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.adapter.RecomandAdapter;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AdviceBean;
import com.dralelia.model.entity.PositionBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.ArrayList;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommonAddressActivity extends SearchAddrActivity implements TextWatcher, AdapterView.OnItemClickListener {

    private static final String USER_ID = "uid";
    private ArrayList<AdviceBean> list;
    private ClearEdit search_cet;
    // 提醒
    private TextView tixing_tv;
    //选择输入地址后显示的
    private ListView lianxiang_lv;
    //获得类型
    private String type = null;
    //城市
    private String citys;
    private RecomandAdapter adapter;
    /**
     * "cityInfo" preferences, read once in initData for the "crruCity" key; that city scopes every
     * POI search and gates NeiRong.
     */
    private SharedPreferences spCityInfo;
    /**
     * Result code handed back to the caller only after a successful upload; a forced logout
     * returns 166 instead.
     */
    private final int RESULT_CODE = 155;

    /**
     * Token is read from the "user_id" preferences and may be null, in which case setAdrress sends
     * no token parameter at all.
     */
    @Override
    protected String getToken() {
        SharedPreferences sp = this.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        return sp.getString("token", null);
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        list = new ArrayList<AdviceBean>();
        spCityInfo = getSharedPreferences("cityInfo", Context.MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        // May be null or empty when no city was stored; onTextChanged then shows a hint and skips
        // the search, and NeiRong refuses to upload.
        citys = spCityInfo.getString("crruCity", null);
    }

    @Override
    protected void initListener() {
        search_cet.addTextChangedListener(this);
    }

    @Override
    protected void initView() {
        search_cet = (ClearEdit) findViewById(R.id.search_cet);
        tixing_tv = (TextView) findViewById(R.id.name_headerview);
        lianxiang_lv = (ListView) findViewById(R.id.lianxiang_lv);
        findViewById(R.id.mBackLayout).setOnClickListener(noDoubleClickListener);
        // "Type" selects the hint and header text: "1" means home, "2" means company, any other
        // value gets the generic common-address texts. The same value is later sent as the "type"
        // parameter and picks the preference keys on success.
        type = getIntent().getStringExtra("Type");
        if (type.equals("1")) {
            search_cet.setHint(getString(R.string.text_home_comm));
            tixing_tv.setText(getString(R.string.text_home_comm_1));
        } else if (type.equals("2")) {
            search_cet.setHint(getString(R.string.text_company_comm));
            tixing_tv.setText(getString(R.string.text_company_comm_1));
        } else {
            search_cet.setHint(getString(R.string.text_comm_comm));
            tixing_tv.setText(getString(R.string.text_comm_comm_1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is replaced on every text change, so position indexes the latest search
        // results; items are cast to PositionBean and their coordinates are stringified before
        // upload.
        PositionBean bean = (PositionBean) adapter.getItem(position);
        setAdrress(bean.title, String.valueOf(bean.latitue), String.valueOf(bean.longitude));
    }

    // 上传常用地址
    private void setAdrress(String title, String latitue, String longitude) {
        // With no network this returns silently, before any progress dialog is shown, so no
        // callback will follow.
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        SharedPreferences userApp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String uid = userApp.getString("uid", null);
        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("address", title);
        params.put("address_lat", latitue);
        params.put("address_lon", longitude);
        // The token is sent only in encrypted form through CAVPHandler, and only when non-null and
        // non-empty.
        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }
        // The dialog opened here is dismissed in both onFailure and onSuccess.
        showProgressDialog();
        httpPost("https://service.example/xxxs/index.php/passenger_v_1_2/user/address", params, ajaxCallBack);
    }

    /**
     * One callback serves every upload from this screen; it reads type from the field, so the
     * field must not change while a request is pending.
     */
    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dismissProgressDialog();
            // Status "1" is success, "0" only shows the server message, and "-1" means the session
            // is no longer valid and triggers exitLogin; any other status does nothing beyond
            // closing the dialog.
            String status = JSONAnalysis.getInstance().getjsonStatus(result);
            if (status.equals("1")) {
                String address = JSONAnalysis.getInstance().getJsonObjectData(result, "address");
                String address_lat = JSONAnalysis.getInstance().getJsonObjectData(result, "address_lat");
                String address_lon = JSONAnalysis.getInstance().getJsonObjectData(result, "address_lon");

                int addrType = getIntent().getIntExtra("addrType",0);
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("addr", address);
                // Latitude and longitude are joined with an underscore, e.g. "38.47" and "106.27"
                // become "38.47_106.27"; the same format is stored in preferences below.
                intent.putExtra("coordinateAddr", address_lat + "_" + address_lon);
                intent.putExtra("addrType",addrType);
                //存储
                SharedPreferences sharedPreferences =getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =sharedPreferences.edit();
                // A missing address or type returns here, before setResult, so the screen stays
                // open and nothing is stored or returned.
                if(address==null || type==null)
                    return;
                // Only types "1", "2" and "3" are cached under their own keys; any other type is
                // still returned to the caller but not stored.
                if (type.equals("1")) {
                    editor.putString("homeAddr", address);
                    editor.putString("coordinateHome", address_lat + "_" + address_lon);
                    editor.commit();
                } else if (type.equals("2")) {
                    editor.putString("workAddr", address);
                    editor.putString("coordinateWork", address_lat + "_" + address_lon);
                    editor.commit();
                } else if (type.equals("3")) {
                    editor.putString("commonAddr", address);
                    editor.putString("coordinateComm", address_lat + "_" + address_lon);
                    editor.commit();
                }
                // The result must be set before finishing, or the caller would not receive the
                // address.
                setResult(RESULT_CODE, intent);
                finishCurrentActivity();
                showToast(JSONAnalysis.getInstance().getMessage(result));
            }else if(status.equals("0")){
                showToast(JSONAnalysis.getInstance().getMessage(result));
            }else if(status.equals("-1")){
                exitLogin();
            }
        }
    };

    /**
     * Clears the stored credentials, the three cached address strings and the order record, then
     * finishes with result 166 so the caller can react to the logout.
     */
    private void exitLogin(){
        SharedPreferences userApp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor appData = userApp.edit();
        // 清理用户信息
        appData.putString("uid", null);
        appData.putString("us_phone", null);
        appData.putString("us_pwdCK", null);
        appData.putString("nickName", null);
        appData.putString("token", null);
        appData.commit();
        SharedPreferences sharedPreferences = getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("homeAddr", null);
        editor.putString("workAddr", null);
        editor.putString("commonAddr", null);
        editor.commit();
        SharedPreferences orderSpRecord = getSharedPreferences("orRecord",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor orderRecord = orderSpRecord.edit();
        orderRecord.putString("orderReRecord", null);
        orderRecord.putString("orRecordPar", null);
        orderRecord.putBoolean("orderIsGetOn", false);
        orderRecord.commit();
        setResult(166);
        finishCurrentActivity();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An unknown city stops the search before the suggestion list is even made visible.
        if(citys==null ||citys.equals("")){
            showToast(getString(R.string.tv_city_incomplete_hint));
            return;
        }
        lianxiang_lv.setVisibility(View.VISIBLE);
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        if (citys == null) {
            showToast(getString(R.string.tv_city_incomplete_hint_1));
            return;
        }
        s.toString().trim();
        // A fresh adapter per keystroke keeps results from an earlier query out of the new list;
        // InputPoiTask fills it asynchronously.
        adapter = new RecomandAdapter(this);
        lianxiang_lv.setAdapter(adapter);
        lianxiang_lv.setOnItemClickListener(this);
        InputPoiTask.getInstance(this, adapter).searchPoi(null, s.toString(), citys, false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onGeocodeResult(String province, String cityName, String citycode,
                                   double latitue, double longitude) {

        Intent intent = new Intent();
        // The province name is removed once from the front part of the city name, quoted so it
        // matches literally; e.g. province "A省" and city "A省B市" give "B市". The second removal
        // treats the resource string as a regular expression.
        String neirong = cityName.replaceFirst(Pattern.quote(province), "")
                .replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
        intent.putExtra("neirong", neirong);
        intent.putExtra("latitude", "" + latitue);
        intent.putExtra("longitude", "" + longitude);
        // The stripped name is uploaded as the address, together with the geocoded coordinates.
        setAdrress(neirong,String.valueOf(latitue),String.valueOf(longitude));
    }

    @Override
    protected void onRegeocodeResult(String district, String sadistrict, String township, double
            latitue, double longitude) {

    }

    /**
     * Fills the search box with the advice address, validates it, prefixes the district when one
     * is given, and uploads the result through setAdrress.
     */
    public void NeiRong(AdviceBean adviceBean) {
        String neirong = adviceBean.getAddress();
        String quyu = adviceBean.getDistrict();
        String latitude = adviceBean.getLatitude();
        String longitude = adviceBean.getLongtitude();
        search_cet.setText(neirong);
        if (!NetWorkDealWith.getInstance(getActivityContext()).isNetWork()) {
            return;
        }
        if (citys == null || citys.equals("")) {
            CustomToast.showToast(CommonAddressActivity.this, getString(R.string.search_hint),
                    1);
            return;
        }
        // A coordinate that parses to exactly 0.0, such as "0", counts as missing, so the address
        // is rejected with a hint.
        if (neirong == null || neirong.toString().equals("") || latitude == null || longitude == null ||
                Double.parseDouble(latitude) == 0.0 || Double.parseDouble(longitude) == 0.0) {
            CustomToast.showToast(CommonAddressActivity.this,
                    getString(R.string.search_addr_hint),
                    1);
            return;
        }

        // Both the address and the district go through stripProvince before joinAddress combines
        // them; without a district the raw address is uploaded.
        if (quyu != null) {
            neirong = stripProvince(neirong);
            quyu = stripProvince(quyu);
            neirong = joinAddress(quyu, neirong);
        }
        Intent intent = new Intent();
        intent.putExtra("neirong", neirong);
        intent.putExtra("latitude", "" + latitude);
        intent.putExtra("longitude", "" + longitude);
        setAdrress(neirong,String.valueOf(latitude),String.valueOf(longitude));
    }
}
