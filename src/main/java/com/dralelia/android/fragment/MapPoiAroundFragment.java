/*
 * Finds and shows points of interest near a map position through the AMap search service, for an
 * abstract map fragment whose subclasses receive the results. There are two search paths.
 * searchNearestPoi runs a 3000 m, ten-item search, picks the item closest to the result bound's
 * center, and reports it through onPoiLocated or onNoPoiFound. searchPoiAround runs a 100 m,
 * twenty-item search and, only at camera zoom 17 or more, hands the items to the inner overlay,
 * which drops near-duplicates and draws up to three labelled markers. Marker and info-window
 * clicks copy the chosen item's address and coordinates into the selected fields and the title
 * view. searchPaused gates the around search, and each call replaces the stored query so that late
 * callbacks for an older query are ignored.
 */
package com.dralelia.android.fragment;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.control.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Subclasses implement onPoiLocated and onNoPoiFound; the views, map and title come from
 * MapFragment.
 */
public abstract class MapPoiAroundFragment extends MapFragment {
    /**
     * onMarkerSelected sends the selected address to every entry here except instances of
     * AreaCarFragment and PickSbUpFragment.
     */
    protected List<TopMenuBaseFragment> topMenuFragments = new ArrayList<TopMenuBaseFragment>();
    protected RelativeLayout centerLocationLayout;
    protected TextView centerAddressText;
    protected RelativeLayout hereOnCarLayout;
    private PoiSearch poiSearch;
    private myPoiOverlay poiOverlay;
    private List<PoiItem> poiItems;
    private PoiSearch.Query query;
    private PoiResult poiResult;
    /**
     * Reset to 0 before each search, so both kinds of query always ask for the first page.
     */
    private int currentPage = 0;// 当前页，从 0 开始
    /**
     * Center of the latest around search; each call to searchPoiAround replaces it.
     */
    private LatLonPoint lp = null;
    private String keyWord = "";
    /**
     * Every selection handler here sets this to false, both inside its main branch and again
     * before returning.
     */
    protected boolean suppressMoveEvent = false;
    /**
     * While true, searchPoiAround returns at once and its listener drops results that arrive late.
     */
    protected boolean searchPaused = false;
    /**
     * Toggled on every marker built by getMarkerOptions; as a field of the fragment, the
     * left/right alternation carries over from one overlay to the next.
     */
    protected boolean useLeftInfoFrame = true;

    protected String selectedAddress;
    protected double selectedLatitude, selectedLongitude;
    protected String cityLoc;
    /**
     * Set back to true by the nearest-search callback on every path except a successful
     * onPoiLocated report; nothing in this class sets it to false.
     */
    protected boolean singleSearchIdle = true;
    private LatLonPoint lpSingle;
    private Marker detailMarker;
    private Marker locationMarker;
    /**
     * Marker whose icon onMarkerClick last replaced; resetlastmarker restores its icon and clears
     * this field.
     */
    private Marker mlastMarker;
    private RelativeLayout mPoiDetail;
    private TextView mPoiName, mPoiAddress;
    private PoiItem mPoi;
    private EditText mSearchText;

    private PoiSearch.Query querySingle;
    private PoiSearch poiSearchSingle;

    /**
     * Ten entries, indexed by a marker's position in the overlay; resetlastmarker reads it only
     * for positions below 10.
     */
    private int[] markers = {R.drawable.icon_poi_dot, R.drawable.icon_poi_dot,
            R.drawable.icon_poi_dot, R.drawable.icon_poi_dot,
            R.drawable.icon_poi_dot, R.drawable.icon_poi_dot,
            R.drawable.icon_poi_dot, R.drawable.icon_poi_dot,
            R.drawable.icon_poi_dot, R.drawable.icon_poi_dot};


    /**
     * Registered in onViewLoaded; uses the string form of the marker's attached object as the
     * address and ignores markers that carry no object.
     */
    private AMap.OnInfoWindowClickListener infoWindowClick = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            LatLng latlng = marker.getPosition();
            Object obj = marker.getObject();
            if (obj != null) {
                String address = obj.toString();
                suppressMoveEvent = false;
                MapPoiAroundFragment.this.selectedAddress = address;
                MapPoiAroundFragment.this.selectedLatitude = latlng.latitude;
                MapPoiAroundFragment.this.selectedLongitude = latlng.longitude;
                MapPoiAroundFragment.this.tvTitle.setText(selectedAddress);
                // A zero latitude or longitude clears the tag, so readers of tvTitle's tag get
                // null instead of coordinates; the center label is then left unchanged.
                if (0 == latlng.latitude || 0 == latlng.longitude) {
                    tvTitle.setTag(null);
                } else {
                    // The tag holds the position as two strings, latitude first; for a marker at
                    // 31.2, 121.4 it becomes {"31.2", "121.4"}.
                    String[] ses = new String[2];
                    ses[0] = String.valueOf(latlng.latitude);
                    ses[1] = String.valueOf(latlng.longitude);
                    tvTitle.setTag(ses);

                    if (centerAddressText != null) {
                        centerAddressText.setText(selectedAddress);
                    }
                }
            }
            suppressMoveEvent = false;
        }
    };

    /**
     * Returns no custom view for either the whole info window or its contents.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * A marker with an attached object is treated as a PoiItem: the detail panel is shown and the
     * marker becomes the new last marker. Returns true in both branches, marking the click as
     * handled.
     */
    private AMap.OnMarkerClickListener onMarkerClick = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getObject() != null) {
                whetherToShowDetailInfo(true);
                try {
                    // If the object is not a PoiItem, the cast throws and the empty catch skips
                    // the rest, so the panel stays visible and the icons stay unchanged.
                    PoiItem mCurrentPoi = (PoiItem) marker.getObject();
                    if (mlastMarker != null) {
                        // The previous marker's icon is restored before this marker replaces it as
                        // mlastMarker.
                        resetlastmarker();
                    }
                    mlastMarker = marker;
                    detailMarker = marker;
                    detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.icon_poi_dot)));
                    setPoiItemDisplayContent(mCurrentPoi);
                } catch (Exception e) {
                }

            } else {
                // A marker without an object hides the panel and restores the previously
                // highlighted marker.
                whetherToShowDetailInfo(false);
                resetlastmarker();
            }
            return true;
        }

    };

    // 将上一个选中的 marker 恢复为原图标
    private void resetlastmarker() {
        // The position comes from the overlay's marker list. Positions below 10 get the icon at
        // that slot of markers, and later ones get the plain dot.
        int index = poiOverlay.getPoiIndex(mlastMarker);
        if (index < 10) {
            mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), markers[index])));
        } else {
            mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_poi_dot)));
        }
        // Cleared so that a later click does not restore the same marker a second time.
        mlastMarker = null;

    }

    /**
     * Places the center-location layout, which is 141 dp tall, horizontally centred on the
     * display. Its top margin is half the display height, minus the pixel size of 71 dp, plus the
     * pixel size of 45 dp. On a 1920-pixel-tall display the separator is 960, and the margin is
     * 960 minus dip2px(71) plus dip2px(45).
     */
    private void setCenterLocationAddr() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int separator = metrics.heightPixels / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(141));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        params.topMargin = separator - DensityUtil.dip2px(71) + DensityUtil.dip2px(45);
        centerLocationLayout.setLayoutParams(params);
    }

    // 显示 POI 的标题和地址
    private void setPoiItemDisplayContent(final PoiItem mCurrentPoi) {
        mPoiName.setText(mCurrentPoi.getTitle());
        mPoiAddress.setText(mCurrentPoi.getSnippet());

    }

    /**
     * Builds one toast with a header line and one line per suggested city, each giving its name,
     * city code and ad code. Callers here pass only non-empty lists.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtils.showShort(infomation);
    }

    /**
     * Holds the best candidate so far in the nearest-item searches; the loops read its public
     * distance field directly.
     */
    public class MinPoint {
        public float distance;
        public PoiItem poiItem;

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public PoiItem getPoiItem() {
            return poiItem;
        }

        public void setPoiItem(PoiItem poiItem) {
            this.poiItem = poiItem;
        }
    }

    /**
     * Stray empty declaration between members; it has no effect.
     */
    ;

    /**
     * Receives the chosen item. city is the item's ad name, and address is that ad name followed
     * directly by the title with no separator. keepCenter and anchor are passed through unchanged
     * from searchNearestPoi.
     */
    protected abstract void onPoiLocated(boolean keepCenter, LatLng anchor,
                                         String province, String city, String address, double latitude, double longitude);

    // 显示或隐藏 POI 详情面板
    private void whetherToShowDetailInfo(boolean state) {
        if (state) {
            mPoiDetail.setVisibility(View.VISIBLE);

        } else {
            mPoiDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the center and "here on car" layouts and the center address label, then registers the
     * info-window click handler. The fragment itself handles clicks on hereOnCarLayout. Layout
     * placement runs last because it needs centerLocationLayout to be bound.
     */
    @Override
    protected void onViewLoaded(View view) {
        centerLocationLayout = (RelativeLayout) view.findViewById(R.id.rl_location_style_center);
        hereOnCarLayout = (RelativeLayout) view.findViewById(R.id.rl_home_here_on_car);
        centerAddressText = (TextView) view.findViewById(R.id.tv_to_get_center_address);
        this.aMap.setOnInfoWindowClickListener(this.infoWindowClick);

        hereOnCarLayout.setOnClickListener(this);
        setCenterLocationAddr();
    }


    /**
     * Searches within 3000 m of location for up to ten items whose keyword and type are both the
     * category list, with no city given. It then reports the item nearest to the result bound's
     * center. A null location, or one with zero latitude or longitude, starts no search.
     */
    protected void searchNearestPoi(LatLng location, final boolean keepCenter, final LatLng anchor) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                this.getActivity().getApplicationContext());
        String loc = sp.getString("city_loc", null);
        // The cached "city_loc" preference fills cityLoc only while cityLoc is still null, so a
        // value already set is never overwritten.
        if (cityLoc == null && loc != null) {
            cityLoc = loc;
        }
        if ((null != location)
                && (location.latitude != 0)
                && (location.longitude != 0)) {
            lpSingle = new LatLonPoint(location.latitude, location.longitude);
            currentPage = 0;
            querySingle = new PoiSearch.Query(
                    "商务住宅|学校|地铁|公交站|景区|交通设施服务", "商务住宅|学校|地铁|公交站|景区|交通设施服务",
                    null);

            querySingle.setPageSize(10);
            querySingle.setPageNum(currentPage);

            if (lpSingle != null) {
                poiSearchSingle = new PoiSearch(this.getActivity(),
                        querySingle);
                // The listener is built anew on each call and compares the result's query with the
                // field querySingle. A response from an older call arrives after querySingle has
                // been replaced, so it is dropped.
                poiSearchSingle
                        .setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                            @Override
                            public void onPoiItemSearched(PoiItem item,
                                                          int rCode) {
                            }

                            @Override
                            public void onPoiSearched(PoiResult result,
                                                      int rCode) {

                                // Only result code 1000 is processed; any other code falls through
                                // to marking the search idle.
                                if (rCode == 1000) {
                                    if (result.getQuery().equals(
                                            querySingle)) {// 是同一次搜索的结果
                                        ArrayList<PoiItem> poiItems;
                                        poiItems = result.getPois();
                                        List<SuggestionCity> suggestionCities = result
                                                .getSearchSuggestionCitys();

                                        if (poiItems != null
                                                && poiItems.size() > 0) {
                                            // 当前城市服务初始化
                                            getApp().requestServices(Integer.parseInt(poiItems.get(0).getAdCode()));
                                            // Distances are measured from the center of the bound
                                            // reported with the result, not from location itself.
                                            double centerLatitude = result.getBound().getCenter().getLatitude();
                                            double centerLongitude = result.getBound().getCenter().getLongitude();
                                            LatLng latLngCenter = new LatLng(centerLatitude, centerLongitude);
                                            MinPoint minPoint = null;
                                            for (PoiItem item : poiItems) {
                                                double latitude = item.getLatLonPoint().getLatitude();
                                                double longitude = item.getLatLonPoint().getLongitude();
                                                LatLng latLng = new LatLng(latitude, longitude);
                                                float distance = AMapUtils.calculateLineDistance(latLngCenter, latLng);

                                                // Items whose title contains "停车场" are skipped only
                                                // after their distance is computed, so they can
                                                // never be chosen.
                                                if (item.getTitle().contains("停车场")) {
                                                    continue;
                                                }

                                                // The first non-skipped item seeds the minimum, and
                                                // only a strictly smaller distance replaces it. For
                                                // distances 40, 25, 25 the second item wins, because
                                                // ties keep the earlier item.
                                                if (minPoint == null) {
                                                    minPoint = new MinPoint();
                                                    minPoint.setDistance(distance);
                                                    minPoint.setPoiItem(item);
                                                } else if (minPoint.distance > distance) {
                                                    minPoint.setDistance(distance);
                                                    minPoint.setPoiItem(item);
                                                }
                                            }
                                            // If every item was skipped, minPoint stays null. The
                                            // code then falls through to mark the search idle
                                            // without calling onNoPoiFound.
                                            if (minPoint != null) {
                                                String province = minPoint.poiItem.getProvinceName();
                                                String city = minPoint.poiItem.getAdName();
                                                String snippet = minPoint.poiItem.getTitle();
                                                String address_city = city + snippet;
                                                double latitude = minPoint.poiItem.getLatLonPoint().getLatitude();
                                                double longitude = minPoint.poiItem.getLatLonPoint().getLongitude();
                                                onPoiLocated(keepCenter, anchor, province,
                                                        city, address_city, latitude, longitude);
                                                // Returning here skips the idle reset below, so
                                                // singleSearchIdle keeps its value after a
                                                // successful report.
                                                return;
                                            }
                                        } else if (suggestionCities != null
                                                && suggestionCities.size() > 0) {
                                            showSuggestCity(suggestionCities);
                                        } else {
                                            // onNoPoiFound is reached only when the search
                                            // returned neither items nor suggested cities.
                                            singleSearchIdle = true;
                                            onNoPoiFound();
                                            return;
                                        }
                                    }
                                }
                                singleSearchIdle = true;
                            }
                        });
                // The bound is a 3000 m radius around lpSingle; the last argument is passed as
                // true.
                poiSearchSingle.setBound(new PoiSearch.SearchBound(lpSingle,
                        3000, true));
                poiSearchSingle.searchPOIAsyn();
            }
        }
    }

    /**
     * Holds the same nearest-item logic as the inline listener in searchNearestPoi, except that it
     * skips no parking titles, requests no services and never calls onNoPoiFound. It always
     * reports keepCenter as false and anchor as null.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchSingle = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (rCode == 1000) {
                if (result.getQuery().equals(querySingle)) {
                    ArrayList<PoiItem> poiItems;
                    poiItems = result.getPois();
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();

                    if (poiItems != null && poiItems.size() > 0) {
                        double centerLatitude = result.getBound().getCenter().getLatitude();
                        double centerLongitude = result.getBound().getCenter().getLongitude();
                        LatLng latLngCenter = new LatLng(centerLatitude, centerLongitude);
                        MinPoint minPoint = null;
                        for (PoiItem item : poiItems) {
                            double latitude = item.getLatLonPoint().getLatitude();
                            double longitude = item.getLatLonPoint().getLongitude();
                            LatLng latLng = new LatLng(latitude, longitude);
                            float distance = AMapUtils.calculateLineDistance(latLngCenter, latLng);

                            if (minPoint == null) {
                                minPoint = new MinPoint();
                                minPoint.setDistance(distance);
                                minPoint.setPoiItem(item);
                            } else if (minPoint.distance > distance) {
                                minPoint.setDistance(distance);
                                minPoint.setPoiItem(item);
                            }
                        }
                        if (minPoint != null) {
                            String province = minPoint.poiItem.getProvinceName();
                            String city = minPoint.poiItem.getAdName();
                            String snippet = minPoint.poiItem.getTitle();

                            double latitude = minPoint.poiItem.getLatLonPoint().getLatitude();
                            double longitude = minPoint.poiItem.getLatLonPoint().getLongitude();

                            onPoiLocated(false, null, province,
                                    city, city + snippet, latitude, longitude);
                            return;
                        }
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    }
                }
            }
            singleSearchIdle = true;
        }

        @Override
        public void onPoiItemSearched(PoiItem arg0, int arg1) {
        }
    };

    /**
     * Subclasses react here when a nearest search returns neither items nor suggestions.
     */
    protected abstract void onNoPoiFound();

    /**
     * Starts the marker search around center, unless searching is paused or center is null or has
     * a zero coordinate. Results reach onPoiSearchListener, which redraws the overlay.
     */
    protected void searchPoiAround(LatLng center) {
        if (searchPaused) {
            return;
        }
        infoState = 344;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                this.getActivity().getApplicationContext());
        String loc = sp.getString("city_loc", null);
        // The same one-time fill of cityLoc from the "city_loc" preference as in searchNearestPoi.
        if (cityLoc == null && loc != null) {
            cityLoc = loc;
        }
        if ((null != center)
                && (center.latitude != 0)
                && (center.longitude != 0)) {
            lp = new LatLonPoint(center.latitude, center.longitude);
            currentPage = 0;
            query = new PoiSearch.Query("商务住宅|学校|地铁|公交站|景区|交通设施服务", "商务住宅|学校|地铁|公交站|景区|公交站|交通设施服务", null);
            // 设置每页最多返回多少条poiitem
            query.setPageSize(20);
            // 设置查第一页
            query.setPageNum(currentPage);

            if (lp != null) {
                poiSearch = new PoiSearch(this.getActivity(), query);
                poiSearch.setOnPoiSearchListener(onPoiSearchListener);
                // 设置搜索的中心点及区域
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 100, true));
                poiSearch.searchPOIAsyn(); // 异步搜索
            }
        }
    }

    /**
     * Only clears the flag; it neither reruns a search nor redraws the markers that pauseSearch
     * removed.
     */
    protected void resumeSearch() {
        searchPaused = false;
    }

    /**
     * Besides blocking new searches, removes the current overlay's markers so nothing stale stays
     * visible while paused.
     */
    protected void pauseSearch() {
        searchPaused = true;
        if (poiOverlay != null) {
            poiOverlay.removeFromMap();
        }
    }

    /**
     * Handles a marker selected on the map, but only for markers belonging to the current overlay.
     * The item's address and coordinates become the selection, are shown in the title and the top
     * menus, and the camera moves to the marker.
     */
    @Override
    protected void onMarkerSelected(Marker mk) {
        if (poiOverlay == null) {
            return;
        }
        int markerPos = poiOverlay.getPoiIndex(mk);
        if (markerPos == -1) {
            //不是搜索的 marker
            return;
        }
        suppressMoveEvent = false;
        LatLng latlng = mk.getPosition();
        PoiItem poiItem = (PoiItem) mk.getObject();
        if (null != poiItem) {
            String address = poiItem.getTitle();
            String city = poiItem.getAdName();
            // The ad name is prefixed unless it is null, empty or already in the title. Title
            // "Central Station" with ad name "Xuhui" gives "XuhuiCentral Station".
            if ((city != null) && (!city.equals("")) && (address != null)
                    && (!address.contains(city))) {
                address = city + address;
            }
            suppressMoveEvent = false;
            MapPoiAroundFragment.this.selectedAddress = address;
            MapPoiAroundFragment.this.selectedLatitude = latlng.latitude;
            MapPoiAroundFragment.this.selectedLongitude = latlng.longitude;
            tvTitle.setText(selectedAddress);

            for (TopMenuBaseFragment fragment : topMenuFragments) {
                if (fragment.getClass() != AreaCarFragment.class && fragment.getClass() != PickSbUpFragment.class) {
                    fragment.setTvStartAddress(selectedAddress);
                }
            }

            // Same tag rule as the info-window handler: a zero coordinate clears the tag, and
            // otherwise it holds latitude and longitude as strings.
            if (0 == this.selectedLatitude || 0 == this.selectedLongitude) {
                tvTitle.setTag(null);
            } else {
                String[] ses = new String[2];
                ses[0] = String.valueOf(this.selectedLatitude);
                ses[1] = String.valueOf(this.selectedLongitude);
                tvTitle.setTag(ses);
                if (centerAddressText != null) {
                    centerAddressText.setText(selectedAddress);
                }
            }
            // Animates to the marker at zoom level 16.
            this.poiOverlay.zoomToCurr(latlng);
        }

        this.suppressMoveEvent = false;
    }

    /**
     * Draws the around-search result. Late results are dropped while paused, and results are used
     * only for code 1000 with a non-null result and query that equals the current query field.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiItemSearched(PoiItem arg0, int arg1) {

        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (searchPaused) {
                return;
            }
            if (rCode == 1000) {
                if ((result != null) && (result.getQuery() != null)) {
                    if (result.getQuery().equals(query)) {// 是同一次搜索的结果
                        poiResult = result;
                        poiItems = poiResult.getPois();
                        List<SuggestionCity> suggestionCities = poiResult
                                .getSearchSuggestionCitys();


                        if ((poiItems != null) && (poiItems.size() > 0)) {
                            // The old markers are removed before the zoom check. Below zoom 17, no
                            // new overlay is created and poiOverlay still refers to the old,
                            // cleared one.
                            if (poiOverlay != null) {
                                poiOverlay.removeFromMap();
                            }
                            try {
                                Log.e("MapPoiAroundFragment", "onPoiSearched: " + aMap.getCameraPosition().zoom);
                                if (aMap.getCameraPosition().zoom >= 17) {
                                    //缩放级别不小于 17 时才显示
                                    poiOverlay = new myPoiOverlay(aMap,
                                            poiItems);
                                    poiOverlay.addToMap();
                                }
                            } catch (Exception e) {
                                // Any exception from reading the camera or adding markers is
                                // printed and swallowed, leaving the map without markers from this
                                // result.
                                e.printStackTrace();
                            }
                        } else if ((suggestionCities != null)
                                && (suggestionCities.size() > 0)) {
                            showSuggestCity(suggestionCities);
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps two copies of the items: mPoisMax is the untouched source list, and mPois is pruned by
     * addToMap. The markers in mPoiMarks line up with the first entries of mPois, so a marker's
     * index there is also its item's index in mPois.
     */
    private class myPoiOverlay {
        private List<PoiItem> mPois = new ArrayList<PoiItem>();
        private List<PoiItem> mPoisMax = new ArrayList<PoiItem>();
        ;
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
        private AMap mamap;
        private PoiItem prevPoi;

        /**
         * Both lists are new ArrayLists filled from pois, so later pruning never changes the
         * caller's list.
         */
        public myPoiOverlay(AMap amap, List<PoiItem> pois) {
            this.mamap = amap;
            this.mPois.addAll(pois);
            this.mPoisMax.addAll(pois);
            prevPoi = null;
        }


        /**
         * Builds a bounds box covering every remaining item in mPois; zoomToSpan calls it only
         * when mPois is non-empty.
         */
        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint()
                        .getLatitude(), mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        /**
         * The icon is a view inflated from one of two layouts, alternating on useLeftInfoFrame.
         * The first layout is anchored at x 0.05, so its point sits near the view's left edge. The
         * other is anchored at x 0.95, so its point sits near the right edge. Both show the item's
         * title.
         */
        private MarkerOptions getMarkerOptions(int index) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(mPois.get(index).getLatLonPoint()
                    .getLatitude(), mPois.get(index).getLatLonPoint().getLongitude()));
            String snippet = getPoiTitle(index);
            View vw = null;
            // 交替使用左右两种样式的信息框
            if (useLeftInfoFrame) {
                useLeftInfoFrame = false;
                options.anchor(0.05f, 0.5f);
                vw = LayoutInflater.from(getActivity()).inflate(R.layout.view_infowindow_poi_frame, null);
                TextView tv = (TextView) vw.findViewById(R.id.tv_poi_info_home_addr);
                tv.setText(snippet);
            } else {
                useLeftInfoFrame = true;
                options.anchor(0.95f, 0.5f);
                vw = LayoutInflater.from(getActivity()).inflate(R.layout.view_infowindow_poi_frame_left, null);
                TextView tv = (TextView) vw.findViewById(R.id.tv_poi_info_home_addr);
                tv.setText(snippet);
            }
            options.icon(BitmapDescriptorFactory.fromView(vw));
            options.title(getPoiTitle(index));
            options.snippet(getPoiSnippet(index));
            return options;
        }

        protected String getPoiSnippet(int position) {
            return mPois.get(position).getSnippet();
        }

        /**
         * Prunes near-duplicates and then draws a few markers. Each item in mPoisMax acts as a
         * source unless it is null, its title contains "停车场", or its exact point was already
         * recorded as removed.
         */
        public synchronized void addToMap() {
            //多个点 数据 处理
            List<LatLng> latLngList = new ArrayList();//保存重复的点
            for (int i = 0; i < mPoisMax.size(); i++) {
                PoiItem item = mPoisMax.get(i);
                if (item == null) continue;
                double lat = item.getLatLonPoint().getLatitude();
                double lg = item.getLatLonPoint().getLongitude();
                String title = item.getTitle();
                if (title.contains("停车场")) continue;
                boolean isRepeat = false;
                //如果是重复的点
                for (LatLng latLng1 : latLngList) {
                    // Exact coordinate match against points already pruned, so an item removed
                    // earlier never becomes a source itself.
                    if (latLng1.latitude == lat && latLng1.longitude == lg) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) continue;
                LatLng latLngSrc = new LatLng(lat, lg);
                // j advances only when nothing is removed, because remove shifts the following
                // items down into slot j.
                for (int j = 0; j < mPoisMax.size() && mPois.size() - 1 >= j; ) {
                    PoiItem poiItemCompare = mPois.get(j);
                    double lat2 = poiItemCompare.getLatLonPoint().getLatitude();
                    double lg2 = poiItemCompare.getLatLonPoint().getLongitude();
                    String title2 = poiItemCompare.getTitle();
                    LatLng latLngCompare = new LatLng(lat2, lg2);
                    int distance = (int) AMapUtils.calculateLineDistance(latLngSrc, latLngCompare);
                    // Items under 80 m from the source are removed and their points recorded; the
                    // source itself, matched by point and title, is kept. With A at the origin, B
                    // 50 m away and C 200 m away, processing A removes B, B is later skipped as a
                    // source, and C stays.
                    if (distance < 80) {//说明是重复的
                        if (lat == lat2 && lg == lg2 && title.equals(title2)) {
                            j++;
                            continue;
                        }
                        latLngList.add(latLngCompare);
                        mPois.remove(j);
                    } else {
                        j++;
                    }
                }

            }

            Random random = new Random(4);
            // Math.random() is below 1, so the value before truncation lies in [1, 4) and poiCount
            // ends up as 1, 2 or 3.
            int poiCount = (int) (Math.random() * (4 - 1) + 1);
            if (poiCount == 0) {
                poiCount = 1;
            }
            ;
            // Only the first poiCount remaining items get markers. Each marker carries its PoiItem
            // for the click handlers and is added to mPoiMarks in the same order as mPois.
            for (int i = 0; i < mPois.size() && i < poiCount; i++) {
                Marker marker = mamap
                        .addMarker(getMarkerOptions(i));
                PoiItem item = mPois.get(i);
                marker.setObject(item);
                mPoiMarks.add(marker);
            }
        }

        protected String getPoiTitle(int position) {
            return mPois.get(position).getTitle();
        }

        /**
         * Looks the marker up in mPoiMarks by equals and returns its position, or -1 if it is not
         * there.
         */
        public int getPoiIndex(Marker marker) {
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns null for an index outside mPois instead of throwing.
         */
        public PoiItem getPoiItem(int index) {
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        /**
         * Takes the markers off the map but keeps the list, so getPoiIndex still finds markers
         * that were removed.
         */
        public synchronized void removeFromMap() {
            if (mPoiMarks != null && mPoiMarks.size() > 0) {
                for (Marker mark : mPoiMarks) {
                    mark.remove();
                }
            }
        }

        /**
         * Uses a fixed zoom of 16 whatever the current zoom is.
         */
        public void zoomToCurr(LatLng currPoint) {
            mamap.animateCamera(CameraUpdateFactory.newLatLngZoom(currPoint, 16f));
        }


        /**
         * Moves the camera, without animation, to fit all remaining items with 100 px padding; it
         * does nothing when mPois is empty or the map is null.
         */
        public void zoomToSpan() {
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null)
                    return;
                LatLngBounds bounds = getLatLngBounds();
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }
    }
}
