/*
 * Lets the user pick a start address from point-of-interest suggestions. initView2 reads the
 * launch intent, binds the views, creates the list adapter and then fills the list. initData
 * searches the address extra within the chosen city, initListener may follow with a search around
 * a position or with an airport keyword, and each text change searches again. Every search goes
 * through InputPoiTask and is given mAdapter. Tapping a suggestion returns its title, coordinates
 * and adcode with result 122; the home, company and common rows open an address editor whose
 * result is passed back to the caller as result 171.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.branevan.carapp.R;
import com.dralelia.android.adapter.RecomandAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.entity.PositionBean;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 搜索地址界面
 */

public class SearchAddressActivity extends BaseSearchAddActivity implements TextWatcher, AdapterView.OnItemClickListener,
        View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private View mBackLayout;
    private TextView     mLocationTv;
    private View         mLocationLayout;
    private ListView     listView;
    private RecomandAdapter mAdapter;
    private ClearEdit       edit;
    /**
     * Launch type from the "Type" extra. "32" hides the city selector and searches typed text
     * without the city prefix, "31" hides the selector and the common-address menu, and "531"
     * shows that menu. Each path calls equals on it, so the extra must be present.
     */
    private String          mType;
    /**
     * City name used as the search scope; initData appends "市" when it is missing, and the city
     * picker and the "start" extra replace it.
     */
    private String          city;

    private List<HotCity> hotCities;
    private LinearLayout  ll_common_menu; //常用地址布局

    /**
     * The value 100 from the "mark" extra makes initListener prefill the search box with the
     * airport keyword.
     */
    private int  mark;
    private String lat;
    private String lon;
    private String mIconType;


    @Override
    protected void initView2() {
        setContentView(R.layout.activity_search_start);
        // Must run first: initView reads mType, and the later steps read city, address and
        // mIconType.
        getIntentData();
        initView();
        // The adapter is created before initData and initListener because both start searches that
        // are given it.
        mAdapter = new RecomandAdapter(this);
        listView.setAdapter(mAdapter);
        if (mIconType != null && !TextUtils.isEmpty(mIconType)) {
            Drawable nav_up = getResources().getDrawable(R.drawable.home_icon_to_end);
            // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
            // minimum width and height.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            edit.setCompoundDrawables(nav_up, null, null, null);
        }
        initData();
        initListener();
    }

    private void initView() {
        edit = (ClearEdit) findViewById(R.id.search_cet);
        mLocationTv = (TextView) findViewById(R.id.mCityTv);
        mLocationLayout = findViewById(R.id.mLocationLayout);
        listView = (ListView) findViewById(R.id.jianyi_lv);
        mBackLayout = findViewById(R.id.mBackLayout);
        homeLayout = (LinearLayout) findViewById(R.id.ll_actsearch_home);
        workLayout = (LinearLayout) findViewById(R.id.ll_actsearch_company);
        commonLayout = (LinearLayout) findViewById(R.id.ll_actsearch_common);
        ll_common_menu = (LinearLayout) findViewById(R.id.ll_common_menu);
        ((TextView) findViewById(R.id.name_headerview)).setText("选择起点位置");
        if (mType.equals("32")) {
            mLocationTv.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
        } else {
            mLocationTv.setVisibility(View.VISIBLE);
            mLocationLayout.setVisibility(View.VISIBLE);
        }

        // City comes from the "City" extra in both branches; only the common-menu visibility
        // differs, and for types other than "31" and "531" the menu keeps its layout default.
        if (mType.equals("31")) {
            city = getIntent().getStringExtra("City");
            ll_common_menu.setVisibility(View.GONE);
        } else {
            if (mType.equals("531")) {
                ll_common_menu.setVisibility(View.VISIBLE);
            }
            city = getIntent().getStringExtra("City");
        }
    }

    private void initListener() {
        mLocationTv.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        // The text watcher is attached before the airport prefill below, so that setText triggers
        // onTextChanged and its search.
        edit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        homeLayout.setOnClickListener(this);
        commonLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        if (TextUtils.equals(getIntent().getStringExtra("Type"), "31")) {
            mLocationTv.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
        }
        if (mark == 100) {
            if (edit != null) {
                // Without a city, a toast is shown and the box is not prefilled, so no airport
                // search runs.
                if (city == null || city.equals("")) {
                    CustomToast.showToast(SearchAddressActivity.this, getString(R.string.text_get_city_info), Toast.LENGTH_LONG);
                    return;
                }
                edit.setText(getString(R.string.text_get_airport));
            }
        } else {
            double currLat = MyApplication.getInstance().currLat;
            double currLon = MyApplication.getInstance().currLon;
            // Chooses the first list. An icon extra searches the city name as the keyword.
            // Otherwise a nearby search runs around the app's current position when address is
            // set, around MyApplication.lat/lon when the "start" extra is set, and around the
            // current position in every other case.
            if (mIconType != null && !TextUtils.isEmpty(mIconType)) {
                InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, city, city, false);
            } else if (address != null && !TextUtils.isEmpty(address)) {
                LatLonPoint latLonPoint = new LatLonPoint(currLat, currLon);
                InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoiLatLng(latLonPoint,
                        city, false);
            } else if (getIntent().getStringExtra("start") != null && !TextUtils.isEmpty(getIntent().getStringExtra("start"))) {
                LatLonPoint latLonPoint = new LatLonPoint(MyApplication.lat, MyApplication.lon);
                InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoiLatLng(latLonPoint,
                        city, false);
            } else {
                LatLonPoint latLonPoint = new LatLonPoint(currLat, currLon);
                InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoiLatLng(latLonPoint,
                        city, false);
            }
        }
    }

    private void getIntentData() {
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        address = getIntent().getStringExtra("address");
        mType = getIntent().getStringExtra("Type");
        homeAddr = getIntent().getStringExtra("tvHomeAddr");
        workAddr = getIntent().getStringExtra("tvWorkAddr");
        commonAddr = getIntent().getStringExtra("tvCommonAddr");
        coordinateHome = getIntent().getStringExtra("coordinateHome");
        coordinateWork = getIntent().getStringExtra("coordinateWork");
        coordinateCommon = getIntent().getStringExtra("coordinateComm");
        mIconType = getIntent().getStringExtra("icon");
        // Defaults to 0 when the extra is absent, which takes the location-search branch in
        // initListener.
        mark = getIntent().getIntExtra("mark", 0);
    }

    private void initData() {
        // Hot cities listed in the city picker that opens from the city label.
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "北京", "101010100"));
        hotCities.add(new HotCity("上海市", "上海", "101020100"));
        hotCities.add(new HotCity("广州市", "广州", "101280101"));
        hotCities.add(new HotCity("深圳市", "深圳", "101280601"));
        hotCities.add(new HotCity("杭州市", "杭州", "101210101"));
        hotCities.add(new HotCity("天津市", "天津", "101210101"));
        // The label shows the city as it was passed in, and the suffix is added only to the search
        // scope; for example, "杭州" is shown but searched as "杭州市".
        mLocationTv.setText(city);
        if (!city.contains("市")) {
            city = city + "市";
        }
        // A non-empty "start" extra replaces both the label and the scope, and no "市" is appended
        // to it.
        if (getIntent().getStringExtra("start") != null && !TextUtils.isEmpty(getIntent().getStringExtra("start"))) {
            mLocationTv.setText(getIntent().getStringExtra("start"));
            city = mLocationTv.getText().toString();
        }

        String address = getIntent().getStringExtra("address");
        // Both branches search the "address" extra as the keyword within city; the local address
        // shadows the field but is read from the same extra.
        if (mType.equals("32")) {
            InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, address, city, false);
        } else {
            InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, getIntent().getStringExtra("address"), city, false);
        }

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For type "32" the typed text is the keyword; otherwise the city is prefixed, so city
        // "杭州市" with input "西湖" searches "杭州市西湖".
        if (mType.equals("32")) {
            InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, s.toString(), city, false);
        } else {
            InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, city + s.toString(), city, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mBackLayout) {
            // 返回按钮
            MyApplication.getInstance().finishActivity(getActivity());
        } else if (id == R.id.mCityTv) {
            CityPicker.from(SearchAddressActivity.this).enableAnimation(true)
                    .setLocatedCity(null)
                    .setHotCities(hotCities)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            // A picked city replaces both the label and the scope without the "市"
                            // suffix step, and its name is searched at once as the keyword.
                            city = data.getName();
                            mLocationTv.setText(city);
                            InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(null, city, city, false);
                        }

                        @Override
                        public void onLocate() {
                            // After one second, the current city is reported to the picker as the
                            // located city.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CityPicker.from(SearchAddressActivity.this)
                                            .locateComplete(new LocatedCity(city, "", ""), 132);
                                }
                            }, 1000);//延迟一秒调用
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        } else if (id == R.id.ll_actsearch_home) {
            // The row codes match the type values handled in onActivityResult: 1 is home, 2 is
            // company and 3 is common.
            openAddrEditor(1, false);

        } else if (id == R.id.ll_actsearch_common) {
            openAddrEditor(3, false);

        } else if (id == R.id.ll_actsearch_company) {
            openAddrEditor(2, false);

        }

    }

    // 通过地址来获取相应经纬度
    public void getLngAndLatByAmap(String addr) {
        // A new GeocodeSearch is created on each call with this activity as listener, so the reply
        // arrives in onGeocodeSearched below.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(addr, "231200");
        geocoderSearch.getFromLocationNameAsyn(query);
    }


    /**
     * Package-private address read from the "address" extra; when it is non-empty, initListener
     * chooses a nearby search around the current position.
     */
    String address;

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    /**
     * 地址编辑界面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 150 with result 155 and non-null data is handled; any other result is
        // ignored and the screen stays open.
        if (requestCode == 150 && resultCode == 155 && data != null) {
            if (data.getStringExtra("type") != null && !data.getStringExtra("type").equals("")) {
                String type = data.getStringExtra("type");
                int addType = data.getIntExtra("addrType", 0);
                // Only the matching address and coordinate pair is updated; an unknown type leaves
                // all six values as they were received and still returns them.
                if (type.equals("1")) {
                    // home
                    homeAddr = data.getStringExtra("addr");
                    coordinateHome = data.getStringExtra("coordinateAddr");

                } else if (type.equals("2")) {
                    // 公司
                    workAddr = data.getStringExtra("addr");
                    coordinateWork = data.getStringExtra("coordinateAddr");

                } else if (type.equals("3")) {
                    // 常用地址
                    commonAddr = data.getStringExtra("addr");
                    coordinateCommon = data.getStringExtra("coordinateAddr");
                }
                // All three address and coordinate pairs are sent back, not only the changed one,
                // with isEndAddr always false here. The result code is 171, and the screen then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("tvHomeAddr", homeAddr);
                intent.putExtra("tvWorkAddr", workAddr);
                intent.putExtra("tvCommonAddr", commonAddr);
                intent.putExtra("coordinateHome", coordinateHome);
                intent.putExtra("coordinateWork", coordinateWork);
                intent.putExtra("coordinateComm", coordinateCommon);
                intent.putExtra("isEndAddr", false);
                intent.putExtra("addrType", addType);
                setResult(171, intent);
                MyApplication.getInstance().finishActivity(getActivity());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current scope city is stored on the application before the result is returned.
        MyApplication.getInstance().city = city;
        String neirong = ((PositionBean) mAdapter.getItem(position)).title;
        // The coordinates are turned into strings by concatenation, so the caller receives the
        // latitude and longitude extras as text.
        String lat = ((PositionBean) mAdapter.getItem(position)).latitue + "";
        String lon = ((PositionBean) mAdapter.getItem(position)).longitude + "";
        String street = ((PositionBean) mAdapter.getItem(position)).name + "";
        String adcode = ((PositionBean) mAdapter.getItem(position)).adcode + "";
        String mcity = ((PositionBean) mAdapter.getItem(position)).city + "";

        Intent intent = new Intent();
        intent.putExtra("neirong", neirong);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lon);
        intent.putExtra("adcode", adcode);

        // The city extra is the label text and is added only when it is non-empty; it can differ
        // from the scope city when "市" was appended only to the scope.
        if (!TextUtils.isEmpty(mLocationTv.getText().toString()))
            intent.putExtra("city", mLocationTv.getText().toString());

        setResult(122, intent);
        finish();
    }
}
