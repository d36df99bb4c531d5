/*
 * Lets the user pick a trip end point. It reads saved home, work and common addresses, their
 * coordinates and a mode flag from the launching intent, then fills one suggestion adapter from
 * recent history, optional hot addresses fetched over HTTP, and a keyword place search. initView2
 * runs setup in a fixed order: intent data, then views, then listeners. Typing and choosing a city
 * rerun the search. Tapping a suggestion returns it with result code 121, and editing a saved
 * address returns all three saved addresses with result code 171.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.adapter.RecomandAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.entity.HisRecordBean;
import com.dralelia.model.entity.PositionBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is its own text watcher, list item listener and click listener, so every
 * registration in initListener routes back to the callbacks in this class.
 */
public class SearchAddressEnd extends BaseSearchAddActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "SearchAddressActivity";
    private ClearEdit edit;                           //  编辑框
    private TextView mLocationTv;                      //  位置
    private ListView listView;                          //  listview
    private View mBackLayout;                           //  返回
    private View mLocationLayout;                       //  位置栏目

    private RecomandAdapter mAdapter;

    /**
     * Set from the "City" extra or the city picker; it scopes every place search and is also the
     * keyword on first setup and after a city is picked.
     */
    private String city;
    /**
     * Raw "Type" extra, read in initView before any listener is attached; "31" and "32" hide the
     * city and common-address bars.
     */
    private String type;                //  判断页面由哪个页面跳转过来的
    /**
     * Built in getIntentData and handed to the city picker as its hot-city list.
     */
    private List<HotCity> hotCities;
    private boolean isHasBar = true;
    /**
     * Created in initView with at most two history entries; the hot-address callback appends to
     * it, so those entries stay at the top when the adapter is refreshed.
     */
    private ArrayList<PositionBean> dataArr;


    /**
     * "mark" extra, 0 when absent; 101 prefills the box with airport text and skips both history
     * and the hot-address request.
     */
    private int mark;

    /**请求网络的回调接口*/

    private AjaxCallBack<String> ajaxCallAddr = new AjaxCallBack<String>() {
        // Only the superclass handler runs, so the list keeps whatever it already shows.
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

        // Parses the hot-address reply: "200" turns its data array into suggestions, and "500"
        // falls back to up to six history records; any other ret, or a null body, changes nothing.
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if(t == null){
                return;
            }
            String ret = JSONAnalysis.getInstance().getJsonObjectData(t,"ret");
            if(ret != null && ret.equals("200")){

                // Each array element is itself a JSON object string, read field by field below.
                List<String> dataList = Arrays.asList(JSONAnalysis.getInstance().getJsonArrData(t,"data"));
                for(String adrdess : dataList){
                    String address = JSONAnalysis.getInstance().getJsonObjectData(adrdess,"address");
                    String daadress = JSONAnalysis.getInstance().getJsonObjectData(adrdess,"detail_address");
                    String latlon = JSONAnalysis.getInstance().getJsonObjectData(adrdess,"lat_lon");
                    // "lat_lon" holds two comma-separated numbers; for "30.5,114.3" the first
                    // part, 30.5, goes where history entries put latitude and 114.3 where they put
                    // longitude.
                    String[] latdens = latlon.split(",");
                    // Hot addresses are built with 2 in the slot where history entries use 1.
                    PositionBean bean = new PositionBean(  Double.parseDouble(latdens[0]),Double.parseDouble(latdens[1]),address,daadress,2,"","");
                    dataArr.add(bean);
                }
                if(dataArr!= null && dataArr.size() > 0){
                    // Passes the whole list, so history entries added in initView are followed by
                    // the hot addresses.
                    mAdapter.setBeans(dataArr,false);
                }}else if(ret != null && ret.equals("500")) {
                //  数据错误,获取历史记录
                List<HisRecordBean> findAll = findHisRecords();
                // Nothing in history means the adapter is left untouched.
                if(findAll == null  || findAll.size() <= 0){
                    return;
                }
                ArrayList arrayList = new ArrayList<PositionBean>();
                // Caps the fallback at six; with ten records, only the first six are shown.
                int size =  findAll.size() > 6 ? 6: findAll.size();
                for(int i = 0; i < size; i++){
                    HisRecordBean bean = findAll.get(i);
                    PositionBean bean1 = new PositionBean(bean.getLat(),bean.getLng(),bean.getAddress(),bean.getDetAddress(),1,"","");
                    arrayList.add(bean1);
                }
                if(arrayList.size() <= 0){
                    return;
                }
                mAdapter.setBeans(arrayList,false);

            }

        }

    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    @Override
    protected void initView2() {
        // getIntentData must run before initView, because initView reads mark to decide on
        // history; initListener comes last because it needs the views and the adapter created
        // there.
        setContentView(R.layout.activity_search_end);
        getIntentData();
        initView();
        initListener();
    }

    /**
     * Besides intent extras, this builds the hot-city list and may start the hot-address request,
     * whose callback uses mAdapter and dataArr once initView has created them.
     */
    private void getIntentData(){

        this.hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "", "101010100"));
        hotCities.add(new HotCity("上海市", "", "101020100"));
        hotCities.add(new HotCity("广州市", "", "101280101"));
        hotCities.add(new HotCity("深圳市", "", "101280601"));
        hotCities.add(new HotCity("杭州市", "", "101210101"));
        hotCities.add(new HotCity("天津市", "", "101210101"));

        // These address and coordinate fields are inherited, and onActivityResult later overwrites
        // one pair and sends all of them back.
        homeAddr = getIntent().getStringExtra("tvHomeAddr");
        this.workAddr = getIntent().getStringExtra("tvWorkAddr");
        this.commonAddr = getIntent().getStringExtra("tvCommonAddr");
        this.coordinateHome = getIntent().getStringExtra("coordinateHome");
        this.coordinateWork = getIntent().getStringExtra("coordinateWork");
        this.coordinateCommon = getIntent().getStringExtra("coordinateComm");
        this.mark = getIntent().getIntExtra("mark", 0);

        // TextUtils.equals tolerates a missing "Type" extra, so the request is sent only for "31"
        // outside airport mode.
        if(TextUtils.equals(getIntent().getStringExtra("Type"),"31") && mark != 101){   //  从网络获取热门地址

            AjaxParams ajaxparams = new AjaxParams();
            // The server is given the application's stored administrative code, not the city name
            // from the intent.
            ajaxparams.put("city", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
            postRequest("https://service.example/xxxs/index.php/sectionpa/common/getHot", ajaxparams, ajaxCallAddr);

        }
    }

    /**
     * The text watcher is attached before any setText call, so the airport prefill below also
     * triggers a search through onTextChanged.
     */
    private void initListener() {
        mLocationTv.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        edit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);

        homeLayout.setOnClickListener(this);
        commonLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);

        if(mark == 101 && edit != null) {   //  接机

            // Without a city the airport search cannot be scoped, so the method returns after a
            // toast and the initial search below never runs.
            if(city == null || city.equals("")){

                CustomToast.showToast(this, getString(R.string.text_get_city_info), 1);
                return;
            }

            edit.setText(getString(R.string.text_get_airport));
        }

        // Initial search uses the city name itself as the keyword, so the list is populated before
        // the user types anything.
        InputPoiTask.getInstance(getApplicationContext(),mAdapter).searchPoi(null,city, city, false);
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
        contentLayout = (LinearLayout) findViewById(R.id.ll_common_menu);

        // The adapter is created here and shared with InputPoiTask and the HTTP callback; all of
        // them write their results into it.
        mAdapter = new RecomandAdapter(this);

        city = getIntent().getStringExtra("City");
        mLocationTv.setText(city);

        type = getIntent().getStringExtra("Type");

        // Read again directly from the intent; either "31" or "32" hides the city selector, its
        // bar and the saved-address menu.
        if(TextUtils.equals(getIntent().getStringExtra("Type"),"31")  || TextUtils.equals(getIntent().getStringExtra("Type"),"32")){
            mLocationTv.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

        }

        if(mark != 101) {

            List<HisRecordBean> findAll = findHisRecords();// 最近行程
            dataArr = new ArrayList<PositionBean>();

            //  获取历史记录
            if(findAll != null && findAll.size() > 0){
                // The loop's extra i < 2 bound wins over the six-entry cap: eight records give
                // size 6, but only records 0 and 1 are added.
                int size =  findAll.size() > 6 ? 6: findAll.size();
                for(int i = 0; i < size && i < 2; i++){
                    HisRecordBean bean = findAll.get(i);
                    PositionBean bean2 = new PositionBean(bean.getLat(), bean.getLng(), bean.getAddress(), bean.getDetAddress(), 1, "", "");
                    dataArr.add(bean2);
                }

                if (dataArr != null) {
                    int numsanPois = dataArr.size();

                }
            }
        }

        // The adapter is attached only after dataArr is built, even though dataArr is not handed
        // to it here.
        listView.setAdapter(mAdapter);
    }

    private long getCurrTimetamp() {
        return System.currentTimeMillis();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The tapped row is read from the adapter; its fields are turned into strings by
        // concatenation, so a null field becomes "null".
        String neirongString = ((PositionBean) mAdapter.getItem(arg2)).title;
        String latitude = "" + ((PositionBean) mAdapter.getItem(arg2)).latitue;
        String longitude = "" + ((PositionBean) mAdapter.getItem(arg2)).longitude;
        String street = "" + ((PositionBean) mAdapter.getItem(arg2)).name;
        String adCode = "" + ((PositionBean) mAdapter.getItem(arg2)).adcode;
        Intent intent = new Intent();
        intent.putExtra("neirong", neirongString);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("adcode", adCode);

        // The city is sent only when the city label shows text, so the caller keeps its own city
        // when none is displayed.
        if(mLocationTv.getText().toString() != null && !TextUtils.isEmpty(mLocationTv.getText().toString())) {   //  城市的获取
            intent.putExtra("city", mLocationTv.getText().toString());
        }
        // Code 121 marks a picked suggestion, as opposed to 171 from onActivityResult for a
        // saved-address edit.
        setResult(121, intent);
        finish();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both branches run the same search: the typed text as keyword, scoped to the current
        // city.
        if (type.equals("32")) {
            InputPoiTask.getInstance(getApplicationContext(),mAdapter).searchPoi(null,s.toString(), city, false);
        } else {
            InputPoiTask.getInstance(getApplicationContext(),mAdapter).searchPoi(null,s.toString(), city, false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the editor reply (request 150, result 155) with a non-empty "type" is handled;
        // anything else is ignored.
        if (requestCode == 150 && resultCode == 155) {

            if (data == null || data.getStringExtra("type") == null || data.getStringExtra("type").equals("")) {

                return;
            }

            String neirong = data.getStringExtra("type");
            int addrType = data.getIntExtra("addrType",0);       //获取的地址类型
            // "1", "2" and "3" update home, work or common; any other type changes nothing but
            // still sends the current addresses back.
            if (neirong.equals("1")) {
                homeAddr = data.getStringExtra("addr");
                coordinateHome = data.getStringExtra("coordinateAddr");
            } else if (neirong.equals("2")) {
                workAddr = data.getStringExtra("addr");
                coordinateWork = data.getStringExtra("coordinateAddr");
            } else if (neirong.equals("3")) {
                commonAddr = data.getStringExtra("addr");
                coordinateCommon = data.getStringExtra("coordinateAddr");
            }

            // All three addresses are sent back, not just the edited one, together with the
            // current time and the end-point flag.
            Intent intent = new Intent();                   //  传回去数据

            intent.putExtra("tvHomeAddr", homeAddr);
            intent.putExtra("tvWorkAddr", workAddr);
            intent.putExtra("tvCommonAddr", commonAddr);
            intent.putExtra("coordinateHome", coordinateHome);
            intent.putExtra("coordinateWork", coordinateWork);
            intent.putExtra("coordinateComm", coordinateCommon);
            intent.putExtra("timestamp", getCurrTimetamp());

            intent.putExtra("isEndAddr",true);
            intent.putExtra("addrType",addrType);
            // Code 171 tells the caller that saved addresses changed, rather than that a
            // suggestion was picked.
            setResult(171, intent);
            MyApplication.getInstance().finishActivity(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // The codes 1, 2 and 3 match the "type" values that onActivityResult maps to home, work
        // and common.
        int resule;
        switch (v.getId()){

            case R.id.ll_actsearch_home:
                 resule =1;
                openAddrEditor(resule,true);

                break;
            case R.id.ll_actsearch_company:
                 resule =2;

                openAddrEditor(resule,true);
                break;
            case R.id.ll_actsearch_common:
                 resule =3;

                openAddrEditor(resule,true);

                break;

            case R.id.mBackLayout:      //  返回按钮
                MyApplication.getInstance().finishActivity(getActivity());

                break;

            case R.id.mCityTv:  //  点击选择城市

                // No located city is given up front; onLocate fills it in later with the current
                // city.
                CityPicker.from(SearchAddressEnd.this).enableAnimation(true).setLocatedCity(null)
                        .setHotCities(hotCities).setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {

                        // A picked city becomes both the new search scope and the new keyword,
                        // replacing the list with results for that city.
                        city = data.getName();
                        mLocationTv.setText(data.getName());
                        InputPoiTask.getInstance(getApplicationContext(),mAdapter).searchPoi(null,city, city, false);
                    }

                    @Override
                    public void onLocate() {
                        // After a one-second delay the picker is told that location finished, with
                        // the current city name as the located city.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                CityPicker.from(SearchAddressEnd.this).locateComplete(new LocatedCity(city, "", ""), 132);
                            }
                        }, 1000);

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;

            default:
                break;

        }
    }
}
