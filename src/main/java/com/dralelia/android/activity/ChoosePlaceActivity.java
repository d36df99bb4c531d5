/*
 * Lets the user pick a start or end area, depending on the "addrType" extra, from a JSON route
 * table passed in the "data" extra. onCreate calls getArray to build the sorted rows shown by
 * PlaceAdapter. getArray also fills a parallel list of RouteDataBean routes. A header above the
 * list shows quick circuits parsed from the "circuit" extra, and the side bar jumps to the first
 * row of a touched letter. Tapping a row finds the matching route by name, returns it with
 * setResult (1296 when the "outSide" extra equals "outSide", otherwise 256) and finishes. Tapping
 * a header circuit instead opens CallCarActivity directly.
 */
package com.dralelia.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.orhanobut.logger.Logger;
import com.dralelia.android.adapter.PlaceAdapter;
import com.dralelia.android.adapter.PlaceHeadGridViewAdapter;
import com.dralelia.android.view.CharacterParser;
import com.dralelia.android.view.PinyinComparator;
import com.dralelia.android.view.SideBar;
import com.dralelia.model.entity.AreaPositionBean;
import com.dralelia.model.entity.CircuitsBean;
import com.dralelia.model.entity.GroupMemberBean;
import com.dralelia.model.entity.RouteDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择起点或终点区域
 */

public class ChoosePlaceActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, SectionIndexer, BaseQuickAdapter.OnItemClickListener {
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;

    private SharedPreferences sp_often_use;

    private String[] strs;

    private ListView listview;
    private View mBackLayout;

    private PlaceAdapter adapter;
    private PlaceHeadGridViewAdapter headGridViewAdapter;

    private SideBar sideBar;
    /**
     * Rows shown by PlaceAdapter, sorted by sort letters; row positions from the list view are one
     * higher because of the header.
     */
    private List<GroupMemberBean> list;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Routes in the order getArray read them from the JSON, never re-sorted, so after sorting its
     * indexes need not line up with those of list; onItemClick therefore matches routes by name.
     */
    private List<RouteDataBean> bean = new ArrayList<RouteDataBean>();

    private TextView tvSelectTitle;

    /**
     * Created fresh by each getArray call and cleared to null in end mode; oftenUse writes the
     * start name into it only in start mode.
     */
    private RouteDataBean routeBean;
    /**
     * Optional "areaPosition" extra, forwarded to CallCarActivity when a header circuit is tapped.
     */
    private AreaPositionBean areaBean;
    private RecyclerView mRecyclerView;
    /**
     * Circuits shown in the header grid; must be created before initHeadList adds to it.
     */
    private List<CircuitsBean.CircuitBean> mHeadList;
    private TextView mHeadLineTv;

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


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area closes the screen without setting a result.
            case R.id.mBackLayout:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Fills the header circuits from the "circuit" extra and hides both the header title and the
     * grid when there are none.
     */
    private void initHeadList() {
        Gson gson = new Gson();
        if (getIntent().getStringExtra("circuit") != null && !TextUtils.isEmpty(getIntent().getStringExtra("circuit"))) {
            String circuit = getIntent().getStringExtra("circuit");
            // The extra holds a bare JSON array, so it is wrapped as {"circuit": ...} to let Gson
            // map it onto CircuitsBean's circuit field; for example, "[{…}]" becomes
            // {"circuit":[{…}]}.
            CircuitsBean circuitsBean = gson.fromJson("{\"circuit\":" + circuit + "}", CircuitsBean.class);
            mHeadList.addAll(circuitsBean.getCircuit());
        }
        mHeadLineTv.setVisibility(mHeadList.isEmpty() ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(mHeadList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Linear search of strs for the exact name; with no match it shows the "no driver on this
     * segment" toast and returns null.
     */
    private RouteDataBean oftenUse(String name) {
        int index = -1;
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equals(name)) {
                index = i;
                break;
            }
        }
        System.out.println(index + "," + strs.length + name);
        if (index == -1) {
            ToastUtils.showShort("该区间暂无司机");
            return null;
        }
        // In start mode the shared routeBean is stamped with the name and returned; otherwise the
        // route at the same index in bean is returned, so strs and bean must share one order.
        if (getIntent().getIntExtra("addrType", 0) == 0) {
            routeBean.setStartAddr(strs[index]);
            return routeBean;
        }
        return bean.get(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);
        sp_often_use = getSharedPreferences("often_use", MODE_PRIVATE);
        listview = (ListView) findViewById(R.id.listview);
        // Inflated with no parent; adding it as a header shifts every list position by one, which
        // onItemClick undoes.
        View headView = LayoutInflater.from(this).inflate(R.layout.place_head_layout, null);
        mRecyclerView = headView.findViewById(R.id.mRecyclerView);
        mHeadLineTv = headView.findViewById(R.id.mHeadLineTv);
        listview.addHeaderView(headView);
        mBackLayout = findViewById(R.id.mBackLayout);
        tvSelectTitle = (TextView) findViewById(R.id.name_headerview);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
        // getSerializableExtra is read twice; a missing extra leaves areaBean null.
        if (getIntent().getSerializableExtra("areaPosition") != null) {
            areaBean = (AreaPositionBean) getIntent().getSerializableExtra("areaPosition");
        }
        // getArray returns null when parsing fails (missing "data", bad JSON or a missing key), so
        // an empty list keeps the sort and adapter working.
        list = getArray();
        if (list == null) {
            list = new ArrayList<GroupMemberBean>();
        }
        mHeadList = new ArrayList<>();
        initHeadList();
        Logger.e(tvSelectTitle.getText().toString());
        // 根据a-z进行排序源数据
        Collections.sort(list, pinyinComparator);
        adapter = new PlaceAdapter(this, list);
        headGridViewAdapter = new PlaceHeadGridViewAdapter(R.layout.place_head_item_layout, mHeadList);
        Logger.json(list.toString());
        listview.setAdapter(adapter);
        // A grid with span count 1 lays the circuits out in a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(headGridViewAdapter);
        listview.setOnItemClickListener(this);
        mBackLayout.setOnClickListener(this);
        headGridViewAdapter.setOnItemClickListener(this);
    }

    /**
     * Parses the "data" extra, a JSON object whose keys are start area names and whose values are
     * arrays of route objects. In start mode each key becomes a row; in end mode each route under
     * the "addrStart" key becomes a row. Any exception, such as an empty array at getJSONObject(0)
     * or an absent key, is logged and null is returned. Routes already added to bean before the
     * failure stay there.
     */
    public List<GroupMemberBean> getArray() {

        routeBean = new RouteDataBean();

        try {
            JSONObject json = new JSONObject(this.getIntent().getStringExtra("data"));
            List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
            if (this.getIntent().getIntExtra("addrType", 0) == 0) {
                // 还没有选择起始地点
                // 如果选取的是起点

                tvSelectTitle.setText("起点区域");
                Iterator<String> iterator = json.keys();// 表的key
                List<String> nameKeyList = new ArrayList<String>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    nameKeyList.add(key);
                    if (this.getIntent().getStringExtra("addrStart") != null) {
                        this.getIntent().getStringExtra("addrStart").equals(key);
                    }

                    // A start row takes its sort letters from the "second" field of the first
                    // route under that key.
                    JSONArray array = json.getJSONArray(key);// 根据key获取数据
                    JSONObject object = array.getJSONObject(0);

                    String sortString = object.getString("second");

                    GroupMemberBean mGroupMemberBean = new GroupMemberBean();
                    mGroupMemberBean.setName(key);

                    mGroupMemberBean.setSortLetters(sortString);
                    mSortList.add(mGroupMemberBean);
                    // Start mode has no concrete route yet, so a placeholder is stored with id -1,
                    // no end or price, and discount 1.
                    RouteDataBean bean = new RouteDataBean();
                    bean.setStartAddr(key);
                    bean.setId(-1);
                    bean.setPrice(null);
                    bean.setEndAddr(null);
                    bean.setDiscount(1);
                    bean.setHint("");
                    this.bean.add(bean);

                }

            } else {

                tvSelectTitle.setText("终点区域");
                // 如果选取的是终点

                String name_selected = this.getIntent().getStringExtra("addrStart");
                JSONArray array = json.getJSONArray(name_selected);
                String[] groupNames = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    int id = object.getInt("id");
                    String price = object.getString("price");

                    String buget_describe = object.optString("buget_describe");
                    String kilometre_describe = object.optString("kilometre_describe");
                    String kMetres = object.optString("k_metres");
                    double discount;
                    // Outside trips force discount 1, so the "discount" field is only read, and
                    // only required, otherwise.
                    if (this.getIntent().getStringExtra("outSide") != null && this.getIntent().getStringExtra("outSide").equals("outSide")) {
                        discount = 1;
                    } else {
                        discount = object.getDouble("discount");
                    }
                    String notice = object.optString("notice");
                    String end_addr = object.getString("end_addr");
                    String startLon = object.getString("start_lon");
                    String startLat = object.getString("start_lat");
                    String endLon = object.getString("end_lon");
                    String endLat = object.getString("end_lat");
                    String ecityId = object.getString("ecityid");
                    String cityId = object.getString("cityid");
                    groupNames[i] = object.getString("end_addr");
                    // End rows sort by the route's "first" field, while start rows use "second".
                    String char_str = object.getString("first");

                    GroupMemberBean mGroupMemberBean = new GroupMemberBean();
                    mGroupMemberBean.setName(end_addr);

                    mGroupMemberBean.setSortLetters(char_str);
                    mSortList.add(mGroupMemberBean);

                    RouteDataBean bean = new RouteDataBean();
                    bean.setDiscount(discount);
                    bean.setEndAddr(groupNames[i]);
                    bean.setK_metres(kMetres);
                    bean.setBuget_describe(buget_describe);
                    bean.setKilometre_describe(kilometre_describe);
                    bean.setStartAddr(name_selected);
                    bean.setId(id);
                    bean.setPrice(price);
                    bean.setStartAddr(this.getIntent().getStringExtra("addrStart"));
                    bean.setHint(notice);
                    bean.setStartLat(startLat);
                    bean.setStartLon(startLon);
                    bean.setEndLat(endLat);
                    bean.setEndLon(endLon);
                    bean.setStartCityId(cityId);
                    bean.setEndCityId(ecityId);
                    this.bean.add(bean);
                }
                routeBean = null;
            }
            return mSortList;
        } catch (Exception e) {
            Log.e("ChoosePlaceActivity", "getArray failed", e);
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Undoes the header offset; tapping the header itself (position 0) gives -1 and is
        // ignored.
        position -= 1;
        if (position < 0) {
            return;
        }
        final GroupMemberBean GroupMemberBean = list.get(position);
        int addrType = this.getIntent().getIntExtra("addrType", 0);
        RouteDataBean bean = null;
        for (int i = 0; i < this.bean.size(); i++) {
            RouteDataBean mBean = this.bean.get(i);
            // Takes the first route whose start name (addrType 0) or end name (addrType 1) equals
            // the row name; any other addrType never matches, leaving bean null.
            if ((addrType == 0 && GroupMemberBean.getName().equals(mBean.getStartAddr()))
                    || (addrType == 1 && GroupMemberBean.getName().equals(mBean.getEndAddr()))) {
                bean = mBean;
                break;
            }
            bean = null;
        }

        Intent intent = new Intent();
        Log.e("fjsakfdsjk", this.getIntent().getStringExtra("data"));
        // The matched route may be null; the original "data" and addrType go back with it.
        intent.putExtra("bean", bean);
        intent.putExtra("addrType", addrType);
        intent.putExtra("data", this.getIntent().getStringExtra("data"));
        if (this.getIntent().getStringExtra("outSide") != null && this.getIntent().getStringExtra("outSide").equals("outSide")) {
            intent.putExtra("outSide", "outSide");
            // Outside trips return only the intent extras under result code 1296, with no bundle
            // of route fields.
            setResult(1296, intent);
        } else {
            // 列表已排序, 优先使用按名称匹配到的线路
            RouteDataBean selected = bean != null ? bean : this.bean.get(position);
            Bundle bundle = new Bundle();// 传递多个String
            bundle.putString("startAddress", selected.getStartAddr());
            bundle.putString("endAddress", selected.getEndAddr());
            // Numbers travel as strings: id -1 becomes "-1" and discount 0.8 becomes "0.8";
            // "distance" and "k_metres" both carry the kilometre value.
            bundle.putString("c_id", selected.getId() + "");
            bundle.putString("cityId", selected.getStartCityId());
            bundle.putString("eCityId", selected.getEndCityId());
            bundle.putString("distance", selected.getK_metres());
            bundle.putString("startLat", selected.getStartLat());
            bundle.putString("startLon", selected.getStartLon());
            bundle.putString("endLat", selected.getEndLat());
            bundle.putString("endLon", selected.getEndLon());
            bundle.putString("price", selected.getPrice());
            bundle.putString("discount", selected.getDiscount() + "");
            bundle.putString("k_metres", selected.getK_metres());
            bundle.putString("buget_describe", selected.getBuget_describe());
            bundle.putString("kilometre_describe", selected.getKilometre_describe());
            intent.putExtras(bundle);
            setResult(256, intent);
        }
        finish();

    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter without upper-casing, e.g. 97
        // for "a".
        return this.list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity context, boolean on) {
        Window window = context.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // OR sets the translucent status bit and AND with its complement clears it, leaving every
        // other window flag untouched; setAttributes applies the change. The flag exists from API
        // 19, hence the annotation.
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mHeadList.isEmpty()) {
            return;
        }
        RouteDataBean bean = new RouteDataBean();
        CircuitsBean.CircuitBean circuitBean = mHeadList.get(position);
        if (circuitBean == null) {
            return;
        }
        // sdiscount and circuitid are parsed from strings, so a non-numeric value throws
        // NumberFormatException.
        bean.setDiscount(Double.parseDouble(circuitBean.getSdiscount()));
        bean.setEndAddr(circuitBean.getEnd_addr());
        bean.setPrice(circuitBean.getPrice());
        bean.setHint("");
        bean.setId(Integer.parseInt(circuitBean.getCircuitid()));
        bean.setStartAddr(circuitBean.getStart_addr());
        // Opens CallCarActivity directly instead of returning a result. The "data" extra is passed
        // on as "result", and finish removes this picker from the back stack.
        Intent intent = new Intent(this, CallCarActivity.class);
        intent.putExtra("bean", bean);
        if (getIntent().getStringExtra("outSide") != null && getIntent().getStringExtra("outSide").equals("outSide")) {
            intent.putExtra("outSide", "outSide");
        }
        intent.putExtra("result", getIntent().getStringExtra("data"));
        if (areaBean != null) {
            intent.putExtra("areaPosition", areaBean);
        }
        startActivity(intent);
        finish();

    }
}
