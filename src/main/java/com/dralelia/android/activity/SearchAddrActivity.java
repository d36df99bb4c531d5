/*
 * Wraps GeocodeSearch for address screens in both directions: addrForwardConversion turns an
 * address and city into coordinates, and addrReverseConversion turns coordinates into an address.
 * Both lazily create one shared search object through initSearch and query asynchronously. Replies
 * arrive in onGeocodeSearched or onRegeocodeSearched, which on code 1000 extract province,
 * formatted address, building and coordinates and pass them to the abstract onGeocodeResult or
 * onRegeocodeResult, and otherwise show a toast. stripProvince and joinAddress are text helpers
 * for removing or adding a leading part of an address.
 */
package com.dralelia.android.activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.branevan.carapp.R;
import com.dralelia.android.model.map.MapStandardInterface;

import java.util.List;

/**
 * 搜索地址基类，封装地址解析(经纬度转地址,地址转经纬度)功能和逻辑；
 */

public abstract class SearchAddrActivity extends BaseActivity implements MapStandardInterface {
    /**
     * Province names from the province_name array, loaded in initVariables or on the first call to
     * stripProvince.
     */
    protected String[] provinceNames;
    /**
     * A single search object shared by forward and reverse queries; this activity is its listener,
     * so both kinds of reply come back to the two callbacks below.
     */
    private GeocodeSearch geoSearch;


    /**
     * 逆地址编码，通过 纬度+经度 获取地址
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    @Override
    public void addrReverseConversion(double latitude, double longitude) {
        // A coordinate of exactly 0 is treated as no location: for example, (30.2, 0) returns with
        // no query and therefore no callback at all.
        if (latitude == 0 || longitude == 0)
            return;
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
        // Called before each query so the search object exists even when initVariables has not
        // run.
        initSearch();
        //异步查询,需要注册RegeocodeListener回调
        geoSearch.getFromLocationAsyn(query);
    }

    /**
     * 地址编码 将地址名称转成高德标准的地址数据，主要是{latitude, longitude}
     *
     * @param addr 需要转换的地址名称
     * @param city 城市
     */
    @Override
    public void addrForwardConversion(String addr, String city) {
        // Only a null city stops the query; an empty city is still sent.
        if (city == null)
            return;
        GeocodeQuery query = new GeocodeQuery(addr, city);
        initSearch();
        //获取对应的经纬度
        geoSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 通过经纬度获取地址
     *
     * @param result 逆地址编码结果
     * @param rCode  返回码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            RegeocodeAddress addr  = result.getRegeocodeAddress();
            RegeocodeQuery   query = result.getRegeocodeQuery();
            String           formatAddr = addr.getFormatAddress();
            String           buildingNum = addr.getBuilding();
            String           province = addr.getProvince();
            // The coordinates reported are those of the query point, not a point taken from the
            // returned address.
            LatLonPoint      point = query.getPoint();
            onRegeocodeResult(province, formatAddr, buildingNum, point.getLatitude(), point.getLongitude());
        } else {
            showToast(getString(R.string.unable_to_get_location));
        }
    }

    /**
     * 通过地址获取经纬度
     *
     * @param result 地址编码结果
     * @param rCode  返回码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            List<GeocodeAddress> addressList = result.getGeocodeAddressList();
            // Only the first match is used; a null or empty list ends quietly, without the toast
            // shown for a failed code.
            if (addressList != null && addressList.size() > 0) {
                GeocodeAddress addr       = addressList.get(0);
                String         formatAddr = addr.getFormatAddress();
                String         buildingNo = addr.getBuilding();
                String         province   = addr.getProvince();
                LatLonPoint    point      = addr.getLatLonPoint();
                onGeocodeResult(province, formatAddr, buildingNo, point.getLatitude(), point.getLongitude());
            }
        } else {
            showToast(getString(R.string.unable_to_get_location));
        }
    }

    @Override
    protected void initVariables() {
        provinceNames = getResources().getStringArray(R.array.province_name);
        initSearch();
    }

    @Override
    public void initMapRelevance() {

    }


    /**
     * 除去省份名称
     */
    protected String stripProvince(String addr) {
        if (provinceNames == null)
            provinceNames = getResources().getStringArray(R.array.province_name);
        // 只除掉第一个匹配的省份名称
        for (String provinceName : provinceNames) {
            // Array order decides which name is removed: the first name that prefixes addr is
            // taken off and the loop stops. For example, with an entry "浙江省", "浙江省杭州市" becomes
            // "杭州市". replaceFirst treats the name as a regular expression.
            if (addr.startsWith(provinceName)) {
                addr = addr.replaceFirst(provinceName, "");
                break;
            }
        }
        return addr;
    }

    /**
     * 判断是否含有某个前缀
     *
     * @param prefix 要判断的前缀字符串
     * @param addr   待判断的地址数据
     */
    protected boolean hasPrefix(String prefix, String addr) {
        boolean result = false;
        if (addr.startsWith(prefix))
            result = true;
        return result;
    }

    /**
     * 拼接地址
     *
     * @param prefix 前缀地址数据
     * @param addr   原始地址数据
     */
    protected String joinAddress(String prefix, String addr) {
        // For example, prefix "杭州市" with addr "西湖区" gives "杭州市西湖区", while addr "杭州市西湖区" is
        // returned unchanged, so the prefix is never doubled.
        if (hasPrefix(prefix, addr))
            return addr;
        else
            return prefix + addr;
    }

    /**
     * 由地址编码方法得出的结果
     *
     * @param province     省份
     * @param formatAddr   完整格式地址
     * @param building     标志性建筑(有的结果有)
     * @param edLatitude   纬度
     * @param edLongtitude 经度
     */
    protected abstract void onGeocodeResult(String province, String formatAddr, String building,
                                            double edLatitude, double edLongtitude);

    /**
     * 通过经纬度解析到地址后的回调
     *
     * @param province     省份
     * @param formatAddr   完整格式地址
     * @param building     标志性建筑(有的结果有)
     * @param edLatitude   纬度
     * @param edLongtitude 经度
     */
    protected abstract void onRegeocodeResult(String province, String formatAddr, String building,
                                              double edLatitude, double edLongtitude);

    private void initSearch() {
        // The search object is created once and reused; later calls only return.
        if (geoSearch == null) {
            geoSearch = new GeocodeSearch(this);
            geoSearch.setOnGeocodeSearchListener(this);
        }
    }
}
