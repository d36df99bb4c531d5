/*
 * Runs map POI searches and turns each result page into PositionBean rows for a RecomandAdapter.
 * One shared instance is kept: getInstance keeps the Context from the first call and swaps in the
 * adapter passed on each call. searchPoi searches by keyword within a city, and searchPoiLatLng
 * searches within 3000 m of a point. Both store the isSuperposition flag and register this object
 * as listener, so onPoiSearched uses whichever flag the latest search set when it fills the
 * adapter.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dralelia.android.adapter.RecomandAdapter;
import com.dralelia.model.entity.PositionBean;

import java.util.ArrayList;
import java.util.List;

public class InputPoiTask implements PoiSearch.OnPoiSearchListener {

    private static InputPoiTask mInstance = null;
    /**
     * Set by each search call and read in onPoiSearched, so a result that arrives after a newer
     * search has started is handed to the adapter with the newer flag.
     */
    private boolean isSuperposition = false;
    private PoiSearch mSearch;
    private PoiSearch.Query mQuery;

    private RecomandAdapter mAdapter;
    private Context mContext;

    public final static String TAG = "InputPoiTask";


    private InputPoiTask(Context context) {
        this.mContext = context;
    }

    public static InputPoiTask getInstance(Context context, RecomandAdapter adapter) {
        if (mInstance == null) {
            mInstance = new InputPoiTask(context);
        }
        mInstance.setAdapter(adapter);
        return mInstance;
    }

    private void setAdapter(RecomandAdapter adapter) {
        this.mAdapter = adapter;
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int nope) {
        // 1000 表示搜索成功
        if (nope == 1000) {
            if (poiResult != null) {
                List<PoiItem> poiItems = poiResult.getPois();
                ArrayList<PositionBean> beans = new ArrayList<>();
                // Items without a coordinate are skipped, so the list can be shorter than the
                // page; an empty page still replaces the adapter's rows with an empty list.
                for (PoiItem item : poiItems) {
                    LatLonPoint llp = item.getLatLonPoint();
                    if (llp == null) {
                        continue;
                    }
                    double longitude = llp.getLongitude();
                    double latitude = llp.getLatitude();
                    String snippet = item.getSnippet();
                    String title = item.getTitle();
                    String adName = item.getAdName();//区县名
                    String adCode = item.getAdCode();//区域编码

                    // The district name is prepended only when missing: adName "A区" and title "B路"
                    // become "A区B路", while a title that already contains "A区" stays as it is.
                    if (!snippet.contains(adName)) {
                        snippet = adName + snippet;
                    }
                    if (!title.contains(adName)) {
                        title = adName + title;
                    }
                    Log.e("2342342343", item.getCityName() + " " +item.getAdName());
                    // The literal 0 is passed as the bean's fifth argument, and the city name
                    // comes from each item rather than from the query.
                    PositionBean tPositionBean = new PositionBean(latitude, longitude, title, snippet,
                            0, adCode, item.getCityName());
                    beans.add(tPositionBean);
                }
                mAdapter.setBeans(beans, isSuperposition);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 在指定城市内按关键字搜索
     *
     * @param llp             未使用
     * @param keyWord         关键字
     * @param city            城市
     * @param isSuperposition 传给适配器的标志
     */
    public void searchPoi(LatLonPoint llp, String keyWord, String city, final boolean isSuperposition) {
        this.isSuperposition = isSuperposition;
        // The city is also prefixed to the keyword, so city "X" and keyword "Y" send the query
        // text "XY", with a page size of 30 and page number 0.
        mQuery = new PoiSearch.Query(city + keyWord, "", city);
        mSearch = new PoiSearch(mContext, mQuery);
        mQuery.setPageSize(30);
        mQuery.setPageNum(0);
        mSearch.setOnPoiSearchListener(this);


        mSearch.searchPOIAsyn();
    }

    public void searchPoiLatLng(LatLonPoint llp, String mCityName, boolean isSuperposition) {
        this.isSuperposition = isSuperposition;
        mQuery = new PoiSearch.Query("", "", mCityName);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        mQuery.setPageSize(20);
        mQuery.setPageNum(0);
        // Without both a point and a city name no search starts and no callback fires, although
        // mQuery has already been replaced by the new query.
        if (llp != null && mCityName != null) {

            mSearch = new PoiSearch(mContext, mQuery);
            mSearch.setOnPoiSearchListener(this);
            mSearch.setBound(new PoiSearch.SearchBound(llp, 3000, true));//设置搜索区域为点为中心， 3000单位米的范围，true表示按距离排序

            mSearch.searchPOIAsyn();
        }
    }
}
