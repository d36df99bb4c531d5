/*
 * initView builds the screen in a fixed order: inflate the layout, place and start the map view,
 * and register this class for camera, touch, marker, geocode and route callbacks. It then binds
 * the shared views and finally hands over to the subclass hooks. Camera moves and drags raise
 * mapMoved, and each settled camera position is reverse-geocoded, which writes the address and its
 * coordinates into the start label. Route searches keep their two ends in fields so the answer can
 * be drawn between them. Most protected helpers only store a field or forward to an abstract hook,
 * so the behaviour behind them comes from the subclass.
 */
package com.dralelia.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.bumptech.glide.Glide;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.RoundedImageView;
import com.dralelia.android.map.CarMove;
import com.dralelia.control.util.Utils;
import com.dralelia.model.entity.AreaPositionBean;
import com.dralelia.model.entity.CarType;
import com.dralelia.overlay.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Base of the home screen chain (HomeFragment → HomePageFragment → MapPoiAroundFragment → here):
 * inflates the home layout, puts the map view into its map frame, and holds the AMap object, the
 * map callbacks and the state and helpers the subclasses share.
 */
public abstract class MapFragment extends BaseFragment implements View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    /**
     * Minimum gap in milliseconds between two handled clicks, measured against
     * SystemClock.elapsedRealtime in canHandleClick.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Zoom level that moveCameraTo always animates to, whatever the current zoom is.
     */
    protected static final float DEFAULT_ZOOM = 16f;

    /**
     * The inflated home layout, set in initView. showEstimateLoading and setMileInfo search it by
     * id, so they must run after the view exists.
     */
    protected View rootView;
    protected MapView mapView;
    protected AMap aMap;
    /**
     * Created in initView; until then requestRegeocode does nothing.
     */
    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;
    /**
     * Ends of the latest searchDriveRoute call, kept so onDriveRouteSearched can draw between
     * them. Each new search replaces them, so any answer is drawn with the ends of the latest
     * search.
     */
    private LatLonPoint routeStart, routeEnd;
    /**
     * Only one prompt sound plays at a time. playPromptSound releases the old player before making
     * a new one, and onDestroy releases the last one.
     */
    private MediaPlayer promptPlayer;
    /**
     * elapsedRealtime of the last click canHandleClick let through; it is 0 before the first.
     */
    private long lastClickTime;

    // views of the home layout
    protected TextView tvTitle, tvStartAddress, tvStartLocation, startAddressTv, startAddressView,
            quickCallStartTv, startLocationView, destinationEt, destinationTv, tvCallService, mEmergencyHelpTv;
    protected View titleLayout, topBarLayout, headerView, headerPanel, homeMenuLayout, homeBottomLayout,
            viewHomeBottom, callCarLayout, callCarPanel, mainContentLayout, carOptionLayout, rlCallCarType,
            hj_call_special_car_ok_btn, blurBackground;
    // views no surviving layout holds: detached views keep their show/hide calls harmless
    protected View homeBannerView, homeNoticeView, homeEntryView, homeActivityView, taxiOptionView,
            taxiExtraView, overLayScreeninfo, cancelRemind, myRebroadcast, mDefaultLayout;
    protected TextView noticeTaxiTextView, qddzTv1;
    // views of the free-car time picker that pickerview_time_options does not hold
    protected TextView mBottomAnyTimeTv, mBottomCenterTime, mTopAnyTime, mTopFreeRealUseTv;
    protected View mTopFreeEndTime, mFreeEndReset;
    protected ImageView mFreeCarBudgetIv;
    protected TextView mBottomFreeTimeAnyTv, mBottomFreeTimeDetailTv;
    protected ImageView mBottomFreeTimeIv;
    protected LinearLayout mBottomFreeTimeConcrete;

    // map objects
    protected CarMove carMove, nearbyCarMove, orderCarMove;
    protected DrivingRouteOverlay routeOverlay;
    /**
     * Lines drawn apart from routeOverlay; clearRouteOverlay removes them from the map and empties
     * the list.
     */
    protected List<Polyline> routeLines = new ArrayList<Polyline>();
    protected Marker endMarker, meterMarker, pendingMarker, centerMarker, driverMarker;
    protected LatLng pendingLatLng;
    /**
     * Icon used when updateDriverLocation has to add a new driver marker.
     */
    protected int carIcon = R.drawable.taxi_car_normal;
    protected int businessCarIcon = R.drawable.business_car_normal;

    // order and car type state
    protected int carType;
    protected int carTypeId;
    protected int serviceCarTypeId;
    protected int serviceType;
    /** typeCar of a call: 1 economy (the express default), 2 comfort, 3 business, 4 luxury. */
    protected String carTypeCode = "1";
    protected String carTypeValue = "";
    protected String carTypeText;
    protected String estimateCarTypeId;
    /**
     * Latest CarType for each type number, keyed by parsing CarType.getType in updateCarTypeInfo.
     * A newer result for the same number replaces the older one.
     */
    protected Map<Integer, CarType> carTypeDataMap = new HashMap<Integer, CarType>();
    protected List<String> driverRecords = new ArrayList<String>();
    protected String pendingOrder, pendingOrderInfo, payAmount;
    protected int callCarMode, homeState, infoState, mapMode, mapStatus, pageStatus, orderStep, waitCount, ckMode;
    /**
     * Starts at 1. startLocation sets it back to 1, and requestAddressUpdate sets it to its
     * argument.
     */
    protected int locateState = 1;
    /**
     * Size of the last non-empty car list passed to showCarLocations; it stays 1 until such a list
     * arrives.
     */
    protected int maxCarNumber = 1;
    /**
     * carTypeEnabled and orderViewEnabled start true; every other flag in this group starts false.
     */
    protected boolean accurateDestination, addrMoving, addressLocked, anyTimeChecked, isBehindShowAddr,
            isBookOrder, isCallingCar, isLocating, isMarkerLocked, mapMoved, mapReady, needBudget,
            needLocate, needRefreshCar, orderCancelled, pickupWaiting, promptPlayed, reached, routeDrawn,
            firstMoveHandled, isToDay, isNowtime, carTypeEnabled = true, orderViewEnabled = true;
    protected String nowtime;

    // places
    protected double pickLat, pickLon, locLatitude, locLongitude, currentLatitude, currentLongitude;
    protected String currentCity, startCity, selectedCityName, startLat, startLon;

    /** Binds the home views of the subclass; runs once the map is in place. */
    protected abstract void initView(View view);

    /** Runs after initView, for the views the POI search needs. */
    protected abstract void onViewLoaded(View view);

    /** A marker on the map was tapped. */
    protected abstract void onMarkerSelected(Marker marker);

    /** Looks up the place nearest to a point; MapPoiAroundFragment answers through onPoiLocated. */
    protected abstract void searchNearestPoi(LatLng location, boolean keepCenter, LatLng anchor);

    // HomePageFragment's own helpers the shared names below lead to
    protected abstract void resetGroup(RadioGroup group, TextView tv, String text);

    protected abstract void resetSubscribeAndNote(TextView subscribeView, TextView noteView);

    protected abstract void setNoteText(String note, TextView view);

    protected abstract void submitWaitOption(int type, String value);

    protected abstract void applyCarType(CarType type, float distance, long minutes);

    protected abstract void showDesignatedDriverEstimate(String estimate, String data);

    protected abstract void updateArrivalTime(boolean useFirstList, List<LatLng> list, int type, List<LatLng> list1);

    protected abstract void showConfirmPanel(boolean show, boolean isFreeCar);

    protected abstract String getCheckedTag(RadioGroup group);

    protected abstract void setConfirmButtonVisible(boolean visible);

    protected abstract void onOrderStatus(int status);

    protected abstract void setOtherPhone(String phone);

    protected abstract void saveTaxiFeePush(String value);

    protected abstract boolean checkCallOpen();

    protected abstract boolean isServiceOpen(int index);

    protected abstract void startRadarWave();

    protected abstract void stopRadarWave();

    protected abstract void hideWaitOptions();

    protected abstract void showWaitOptions(int type);

    protected abstract void layoutTipPrompt(boolean flag);

    protected abstract void resetWaitTipPrompt();

    protected abstract void clearSpecialCarEstimate();

    protected abstract void showEstimateFailed(int bnum);

    protected abstract void showPromptInfoDialog(String upTitle, HomePageFragment.IPromptOk promptOk);

    protected abstract void dismissPromptDialog();

    protected abstract void onConfirmShown(int type);

    protected abstract void handleWaitOption(int type, String value);

    protected abstract AreaPositionBean getStartPosition();

    protected abstract String getSelectedCarPool();

    protected abstract String getSelectedTip();

    protected abstract void refreshInfo();

    @Override
    public void initCreate() {
        // nothing to set up before the views: the map is made with the view in initView below
    }

    /**
     * The order matters. mapView.onCreate must run before getMap hands out the map object, and the
     * listeners need that object. bindViews then fills the shared fields before the subclass's
     * initView and onViewLoaded read them.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment returns the view and the container adds it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mapView = new MapView(getActivity());
        // The map view is made in code and stretched over the bmap_frame placeholder.
        FrameLayout frame = (FrameLayout) rootView.findViewById(R.id.bmap_frame);
        frame.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMarkerClickListener(this);
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        bindViews(rootView);
        initView(rootView);
        onViewLoaded(rootView);
        return rootView;
    }

    /**
     * Several shared names point at one view. Every start, title and destination name below is the
     * qddz_tv1 label, so text or a tag set through any of them lands on that same label. Likewise,
     * the four header names share one view and the two call-panel names share another.
     */
    private void bindViews(View view) {
        // The start and end address labels of the home layout.
        tvTitle = (TextView) view.findViewById(R.id.qddz_tv1);
        tvStartAddress = tvTitle;
        tvStartLocation = tvTitle;
        startAddressTv = tvTitle;
        startAddressView = tvTitle;
        quickCallStartTv = tvTitle;
        startLocationView = tvTitle;
        // The located start: HomeFragment.toEndAddressCall reads its tag as the start point.
        destinationEt = tvTitle;
        destinationTv = tvTitle;
        // mEmergencyHelpTv is the same call-service label, not a separate view.
        tvCallService = (TextView) view.findViewById(R.id.mCallServiceTv);
        mEmergencyHelpTv = tvCallService;
        titleLayout = view.findViewById(R.id.mHeadTopAlphaLayout);
        topBarLayout = titleLayout;
        headerView = titleLayout;
        headerPanel = titleLayout;
        homeMenuLayout = view.findViewById(R.id.rg_top_menu);
        homeBottomLayout = view.findViewById(R.id.z_dibu_rl);
        viewHomeBottom = homeBottomLayout;
        callCarLayout = view.findViewById(R.id.fl_call_car); // the waiting and confirm panels of every service
        callCarPanel = callCarLayout;
        mainContentLayout = view.findViewById(R.id.rl_home_fragment_use);
        blurBackground = mainContentLayout;
        carOptionLayout = view.findViewById(R.id.rl_include_call_special_type);
        rlCallCarType = carOptionLayout;
        hj_call_special_car_ok_btn = view.findViewById(R.id.btn_hj_special_car_confirm);

        Context context = getActivity();
        homeBannerView = new View(context);
        homeNoticeView = new View(context);
        homeEntryView = new View(context);
        homeActivityView = new View(context);
        taxiOptionView = new View(context);
        taxiExtraView = new View(context);
        overLayScreeninfo = new View(context);
        cancelRemind = new View(context);
        myRebroadcast = new View(context);
        mDefaultLayout = new View(context);
        noticeTaxiTextView = new TextView(context);
        mBottomAnyTimeTv = new TextView(context);
        mBottomCenterTime = new TextView(context);
        mTopAnyTime = new TextView(context);
        mTopFreeRealUseTv = new TextView(context);
        mTopFreeEndTime = new View(context);
        mFreeEndReset = new View(context);
        mFreeCarBudgetIv = new ImageView(context);
    }

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    // ---- map callbacks ----

    @Override
    public void onCameraChange(CameraPosition position) {
        onCameraMoved(position);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        onCameraIdle(position);
    }

    @Override
    public void onTouch(MotionEvent event) {
        handleTouch(event);
    }

    /**
     * The subclass sees the tap first; returning false leaves AMap's default marker handling in
     * place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        onMarkerSelected(marker);
        return false;
    }

    /**
     * Any camera change, including one started by code, marks the map as moved; resetMapState
     * clears the flag.
     */
    protected void onCameraMoved(CameraPosition cameraPosition) {
        mapMoved = true;
    }

    /**
     * Only a settled camera triggers an address lookup, so one drag asks once rather than on every
     * frame.
     */
    protected void onCameraIdle(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraPosition.target != null) {
            requestRegeocode(cameraPosition.target);
        }
    }

    /**
     * Only ACTION_MOVE counts, so a plain tap on the map leaves mapMoved as it is.
     */
    protected void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mapMoved = true;
        }
    }

    /**
     * Handles the answers to requestRegeocode. 1000 is the search service's success code. Any
     * other code, or an answer without an address, is dropped with no retry.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        // This is the point that was asked for, not a snapped position, so the label's coordinates
        // match the camera target or anchor that was looked up.
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        String text = address.getFormatAddress();
        String province = address.getProvince();
        // The province is cut out of the formatted address only when both are non-null. For
        // example, with province "P" and address "P City Road", the text becomes " City Road".
        if (text != null && province != null) {
            text = text.replace(province, "");
        }
        onAddressResolved(text, address.getCity(), point.getLatitude(), point.getLongitude());
        SPUtils.getInstance().put("adcode", address.getAdCode()); // the start's district, as the start search puts it
        // A null city is passed on here as "", while onAddressResolved above received it
        // unchanged.
        onRegeocodeResolved(address.getCity() == null ? "" : address.getCity(), address.getAdCode(),
                text, point.getLatitude(), point.getLongitude());
    }

    /**
     * Forward geocoding: only the first match is used, and the camera animates to it at
     * DEFAULT_ZOOM.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        LatLonPoint point = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
        moveCameraTo(new LatLng(point.getLatitude(), point.getLongitude()));
    }

    /** The address of a point came back: the plain text and its city. */
    protected void onAddressResolved(String address, String cityName, double lat, double lon) {
        currentCity = cityName;
    }

    /** The address of a point came back, with the city name and district code. */
    protected void onRegeocodeResolved(String cityCode, String adcode, String address, double latitude, double longitude) {
        if (tvTitle != null) {
            tvTitle.setText(address);
            tvTitle.setTag(new String[]{String.valueOf(latitude), String.valueOf(longitude)});
        }
    }

    /**
     * A new fix only updates the location fields; it does not move the camera.
     */
    public void onLocationInfoChange(AMapLocation aMapLocation) {
        updateLocation(aMapLocation);
    }

    /**
     * Only the first path of a successful answer is drawn, using the ends stored by
     * searchDriveRoute, and routeDrawn is set before drawing.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        routeDrawn = true;
        drawRoute(result.getPaths().get(0), routeStart, routeEnd);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // only driving routes are asked for
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // only driving routes are asked for
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // only driving routes are asked for
    }

    /** Draws a driving route found by searchDriveRoute. */
    protected void drawRoute(DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        // The previous overlay comes off first, so only one overlay is on the map. Polylines in
        // routeLines are left alone here.
        removeRouteOverlay();
        routeOverlay = new DrivingRouteOverlay(getActivity(), aMap, drivePath, start, end, null);
        routeOverlay.addToMap();
    }

    // ---- map helpers ----

    protected void requestRegeocode(LatLng latLng) {
        // 200 is the search radius in metres around the point, and GeocodeSearch.AMAP says the
        // point is in the map's own coordinates. A null point or a missing search object is
        // ignored silently.
        if (geocodeSearch != null && latLng != null) {
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                    new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
        }
    }

    protected void searchDriveRoute(LatLonPoint start, LatLonPoint end) {
        if (routeSearch == null || start == null || end == null) {
            return;
        }
        // Stored because onDriveRouteSearched gets only the path back and must draw it between
        // these ends.
        routeStart = start;
        routeEnd = end;
        // Uses the default driving strategy, with no waypoints, no avoided areas and no avoided
        // road.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(start, end), RouteSearch.DrivingDefault, null, null, ""));
    }

    /**
     * The old route is cleared before searching, so nothing stale shows while the new one is
     * pending. routeDrawn stays false until the answer arrives.
     */
    protected void planRoute(LatLonPoint start, LatLonPoint end) {
        routeDrawn = false;
        clearRouteOverlay();
        searchDriveRoute(start, end);
    }

    protected void removeRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
    }

    protected void clearRouteOverlay() {
        removeRouteOverlay();
        for (Polyline line : routeLines) {
            line.remove();
        }
        routeLines.clear();
        routeDrawn = false;
    }

    protected void clearAllMarker() {
        if (aMap == null) {
            return;
        }
        // A copy is walked, so removing markers cannot change the list being iterated.
        for (Marker marker : new ArrayList<Marker>(aMap.getMapScreenMarkers())) {
            marker.remove();
        }
        // The held markers are removed again by reference, which also covers any missing from the
        // screen list. The fields are then nulled so later calls add fresh markers.
        for (Marker marker : new Marker[]{endMarker, meterMarker, centerMarker, driverMarker, pendingMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        endMarker = null;
        meterMarker = null;
        centerMarker = null;
        driverMarker = null;
        pendingMarker = null;
    }

    /**
     * Stops the nearby cars' movement loop before clearing them. Only nearbyCarMove is touched;
     * carMove and orderCarMove keep their cars.
     */
    protected void resetClearCarMarkers() {
        if (nearbyCarMove != null) {
            nearbyCarMove.stopLoopMove();
            nearbyCarMove.clearCar();
        }
    }

    /**
     * Jumps without animation and keeps the current zoom; moveCameraTo below animates and zooms to
     * DEFAULT_ZOOM.
     */
    protected void moveCamera(LatLng latLng) {
        if (aMap != null && latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    protected void moveCameraTo(LatLng latLng) {
        if (aMap != null && latLng != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        }
    }

    /** Centres the map on a place; animate or jump, then look up its address and the place nearest to it. */
    protected void moveToLocation(LatLng latLng, boolean animate, LatLng anchor) {
        if (animate) {
            moveCameraTo(latLng);
        } else {
            moveCamera(latLng);
        }
        // When an anchor is given its address is looked up instead, so the label can describe a
        // point other than the new centre.
        requestRegeocode(anchor != null ? anchor : latLng);
        // animate doubles as keepCenter for the nearest-place search.
        searchNearestPoi(latLng, animate, anchor);
    }

    protected void setMapZoom(float zoom) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /** 0 lets the map be dragged; any other status locks it while an order is shown. */
    protected void setMapStatus(int status) {
        mapStatus = status;
        if (aMap != null) {
            aMap.getUiSettings().setScrollGesturesEnabled(status == 0);
        }
    }

    protected void setCenterMarker(LatLng latLng) {
        if (aMap == null || latLng == null) {
            return;
        }
        // The centre marker is created on first use and moved afterwards, so one marker serves
        // every call.
        if (centerMarker == null) {
            centerMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal)));
        } else {
            centerMarker.setPosition(latLng);
        }
    }

    /**
     * Sets the pick-up point and the last location together. latLng must not be null, because its
     * fields are read before setCenterMarker's null check.
     */
    protected void refreshStartPoint(LatLng latLng) {
        pickLat = latLng.latitude;
        pickLon = latLng.longitude;
        locLatitude = latLng.latitude;
        locLongitude = latLng.longitude;
        setCenterMarker(latLng);
    }

    protected void updateLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        // A fix with a null or empty city keeps the previous currentCity and startCity.
        if (location.getCity() != null && !location.getCity().equals("")) {
            currentCity = location.getCity();
            startCity = currentCity;
        }
        // String copies of the fix: a latitude of 31.2 becomes "31.2".
        startLat = String.valueOf(currentLatitude);
        startLon = String.valueOf(currentLongitude);
    }

    /** The map centre moved to a new place; move there and look up its address. */
    protected void updateMapLocation(LatLng latLng, boolean animate, LatLng lookUp) {
        moveToLocation(latLng, animate, lookUp);
    }

    protected void updateDriverLocation(LatLng latLng) {
        if (aMap == null || latLng == null) {
            return;
        }
        // A marker that was removed elsewhere while still referenced is replaced with a new one
        // rather than moved.
        if (driverMarker == null || driverMarker.isRemoved()) {
            driverMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(carIcon)));
        } else {
            driverMarker.setPosition(latLng);
        }
    }

    /** Shows the driver's car on the map with its name and pick-up details as the info window. */
    protected void showDriverOnMap(String name, String endLonLat, String upTime, LatLng latLng, int icon, int type,
                                   boolean showInfo, String money, String nmoney, String tmoney, String length,
                                   String otime, boolean moving, String tip) {
        if (aMap == null || latLng == null) {
            return;
        }
        // The old driver marker is always replaced, not moved, so its title, snippet and icon come
        // from this call.
        if (driverMarker != null) {
            driverMarker.remove();
        }
        driverMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(name)
                .snippet(upTime).icon(BitmapDescriptorFactory.fromResource(icon)));
        // The end position string rides on the marker as its object.
        driverMarker.setObject(endLonLat);
        if (showInfo) {
            driverMarker.showInfoWindow();
        }
        // While the car is moving, the camera stays where it is; otherwise it animates to the car
        // at DEFAULT_ZOOM.
        if (!moving) {
            moveCameraTo(latLng);
        }
    }

    protected void showInfoWindow(String name, String endLonLat, String upTime, LatLng latLng, int icon, int type,
                                  boolean showInfo, String money, String nmoney, String tmoney, String length,
                                  String otime, boolean moving, String tip) {
        // Same as showDriverOnMap, except the info window always opens, whatever showInfo says.
        showDriverOnMap(name, endLonLat, upTime, latLng, icon, type, true, money, nmoney, tmoney, length,
                otime, moving, tip);
    }

    protected void showCarLocations(boolean useFirstList, List<LatLng> list, int type, List<LatLng> list1) {
        // A null or empty list leaves maxCarNumber at its previous value, yet the list still goes
        // to updateArrivalTime.
        if (list != null && !list.isEmpty()) {
            maxCarNumber = list.size();
        }
        updateArrivalTime(useFirstList, list, type, list1);
    }

    protected int getMaxCarNumber() {
        return maxCarNumber;
    }

    protected void openMyLocation() {
        if (aMap != null) {
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * locateState goes back to 1, and the camera moves only when both pick-up coordinates are
     * non-zero.
     */
    protected void startLocation() {
        locateState = 1;
        openMyLocation();
        if (pickLat != 0 && pickLon != 0) {
            moveCameraTo(new LatLng(pickLat, pickLon));
        }
    }

    /**
     * MapView needs its host's lifecycle. These three methods forward pause, resume and destroy
     * once initView has made the view, and do nothing before that.
     */
    public void onPauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onDestoryMap() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Removes all markers, the route overlay and the lines, then enables dragging again through
     * setMapStatus(0).
     */
    protected void refreshMapState() {
        clearAllMarker();
        clearRouteOverlay();
        setMapStatus(0);
    }

    /**
     * Clears the moved and marker-lock flags before the map reset.
     */
    protected void resetMapState() {
        mapMoved = false;
        isMarkerLocked = false;
        refreshMapState();
    }

    protected void resetRouteState() {
        routeDrawn = false;
        accurateDestination = false;
        clearRouteOverlay();
    }

    protected void resetLocationSearch() {
        addrMoving = false;
        addressLocked = false;
    }

    /**
     * Looks up the address of the current camera centre. With no map the lookup is skipped, but
     * locateState still changes.
     */
    protected void requestAddressUpdate(int state) {
        locateState = state;
        LatLng target = aMap == null ? null : aMap.getCameraPosition().target;
        requestRegeocode(target);
    }

    // ---- view state ----

    protected void showToast(String msg) {
        // Does nothing while the fragment is detached, or when the text is null or empty.
        Activity activity = getActivity();
        if (activity != null && msg != null && !msg.equals("")) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessage(String msg) {
        showToast(msg);
    }

    protected void toastTip(String msg) {
        showToast(msg);
    }

    protected void showError(String msg) {
        showToast(msg);
    }

    /**
     * Returns "" while detached instead of throwing.
     */
    protected String getStringById(int id) {
        return getActivity() == null ? "" : getActivity().getString(id);
    }

    protected String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Example: with lastClickTime at 1000, a click at 1300 gives 300 < 500, so it is refused and
     * lastClickTime stays 1000. A click at 1600 gives 600, so it is accepted and stored. A refused
     * click does not restart the interval.
     */
    protected boolean canHandleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Dialogs need an activity that is present, not finishing, and holds this fragment.
     */
    protected boolean canShowPopup() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    protected boolean canRequest() {
        // checkCallOpen runs only when the network check passes, because && stops at the first
        // false.
        return isNetworkAvailable() && checkCallOpen();
    }

    /**
     * These two need an attached fragment: getActivity() is null once it is detached.
     */
    protected MyApplication getApp() {
        return (MyApplication) getActivity().getApplication();
    }

    protected Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    protected void httpRequest(String url, AjaxCallBack<String> callBack) {
        httpGet(url, callBack);
    }

    protected void dismissLoading() {
        dismissProgress();
    }

    protected void showCarLoading() {
        showProgress();
    }

    protected void dismissCarLoading() {
        dismissProgress();
    }

    protected void showEstimateLoading() {
        showEstimateLoading(1);
    }

    /** 1 shows the estimate as loading, 2 as failed. */
    protected void showEstimateLoading(int state) {
        TextView info = (TextView) rootView.findViewById(R.id.tv_estimates_info);
        if (state == 2) {
            showEstimateFailed(1);
        } else if (info != null) {
            info.setText(getStringById(R.string.please_later_on));
        }
    }

    protected void dismissAlertDialog() {
        dismissPromptDialog();
    }

    protected void showNoOperationDialog(String text, HomePageFragment.IPromptOk promptOk) {
        showPromptInfoDialog(text, promptOk);
    }

    protected void setSubmitButtonVisible(boolean visible) {
        setConfirmButtonVisible(visible);
    }

    protected void showConfirmOrderView(boolean show, boolean isFreeCar) {
        showConfirmPanel(show, isFreeCar);
    }

    protected void setTipPromptVisible(boolean visible) {
        layoutTipPrompt(visible);
    }

    /**
     * pageStatus is stored before the subclass's onConfirmShown sees the new state.
     */
    protected void onPageStateChanged(int state) {
        pageStatus = state;
        onConfirmShown(state);
    }

    protected void setPageStatus(int status) {
        pageStatus = status;
    }

    protected void setWaitCount(int count) {
        waitCount = count;
    }

    protected void setOrderStep(int step) {
        orderStep = step;
    }

    protected void onNotifyOrderStatus(int status) {
        onOrderStatus(status);
    }

    protected void onOrderGrabResult(boolean succeed, String result) {
        if (!succeed) {
            showToast(getStringById(R.string.hint_order_release_fail));
        }
    }

    protected void resetOrderState() {
        orderStep = 0;
        setMapStatus(0);
    }

    protected void onWaitCompleteAppointment() {
        hideWaitOptions();
    }

    /** A call button of the confirm panel was tapped with the shown money. */
    protected void onOrderOptionClick(View view, String money) {
        payAmount = money;
    }

    protected void onReservationSucceed() {
        hideWaitOptions();
        setMapStatus(0);
    }

    /**
     * orderStep is updated before onOrderStatus is told of the change.
     */
    protected void switchOrderState(int state) {
        orderStep = state;
        onNotifyOrderStatus(state);
    }

    protected void refreshView(int state) {
        pageStatus = state;
        refreshInfo();
    }

    protected void refreshHomeState() {
        refreshInfo();
    }

    protected void reloadHomeData() {
        refreshInfo();
        resetLocationSearch();
    }

    protected void hideWaitViews() {
        hideWaitOptions();
    }

    protected void refreshWaitViews(int type) {
        showWaitOptions(type);
    }

    protected void show(int type) {
        showWaitOptions(type);
    }

    /**
     * Only the menu and title bar are hidden; the bottom layout stays, and resetHomeViews shows
     * all three again.
     */
    protected void hideHomeViews() {
        homeMenuLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
    }

    protected void resetHomeViews() {
        homeMenuLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        homeBottomLayout.setVisibility(View.VISIBLE);
    }

    protected void restoreHomePage() {
        resetHomeViews();
        showConfirmPanel(false, false);
    }

    /**
     * Restores the home views, closes the confirm panel, drops the route and unlocks dragging.
     */
    protected void resetHomePage() {
        restoreHomePage();
        resetRouteState();
        setMapStatus(0);
    }

    protected void refreshCallLayout() {
        callCarLayout.setVisibility(View.VISIBLE);
    }

    protected void resetFreeCarInfo() {
        resetWaitTipPrompt();
    }

    protected void resetSpecialCarEstimate() {
        clearSpecialCarEstimate();
    }

    protected void showSpecialCarHint(int value) {
        showEstimateFailed(value);
    }

    protected void startRadarAnimation() {
        startRadarWave();
    }

    protected void stopRadarAnimation() {
        stopRadarWave();
    }

    protected void setCarTypeEnabled(boolean enabled) {
        carTypeEnabled = enabled;
    }

    /** While an order is under way the car type cannot change; says so when it is locked. */
    protected boolean checkCarTypeEnabled() {
        if (!carTypeEnabled) {
            showToast(getStringById(R.string.please_later_on));
        }
        return carTypeEnabled;
    }

    /**
     * The flag, the confirm button and the call panel change together; setEnabled on the panel
     * does not reach the views inside it.
     */
    protected void setOrderViewEnabled(boolean enabled) {
        orderViewEnabled = enabled;
        hj_call_special_car_ok_btn.setEnabled(enabled);
        callCarLayout.setEnabled(enabled);
    }

    protected void isCkEnabled(int index) {
        ckMode = index;
        isServiceOpen(index);
    }

    /** How many times the wait tips were shown for the current order (counted per call). */
    protected int checkUserAppIsTips() {
        SharedPreferences sp = getAppContext().getSharedPreferences("orRecord", 0);
        int count = sp.getInt("tipsShown", 0) + 1;
        sp.edit().putInt("tipsShown", count).apply();
        return count;
    }

    protected void saveOrderRecord(String record) {
        // commit writes synchronously, so the record is stored before saveTaxiFeePush runs.
        getAppContext().getSharedPreferences("orRecord", 0).edit().putString("orRecordPar", record).commit();
        saveTaxiFeePush(record);
    }

    /**
     * Overload for numeric ids: 3 is passed on as "3".
     */
    protected void saveTaxiFeePush(int typeId) {
        saveTaxiFeePush(String.valueOf(typeId));
    }

    /** Clears a picked time label back to unpicked. */
    protected void reset(TextView view) {
        // Clears both the text and the selected state, so the label looks unpicked.
        view.setText("");
        view.setSelected(false);
    }

    /** True when storage may be written; otherwise asks for it under the given request code. */
    protected boolean onStoragePermission(int requestCode) {
        if (getActivity() == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    protected void setPayAmount(String amount) {
        payAmount = amount;
    }

    protected void startPayActivity(Intent intent) {
        startActivity(intent);
    }

    protected void startCashPayActivity(Intent intent) {
        startActivity(intent);
    }

    protected void setCarPoolResult(int result, String number) {
        handleWaitOption(result, number);
    }

    protected void requestOrderOption(int type, String value) {
        submitWaitOption(type, value);
    }

    protected void setCarNoteText(String note, TextView view) {
        setNoteText(note, view);
    }

    protected void resetRadioGroup(RadioGroup group, TextView tv, String text) {
        resetGroup(group, tv, text);
    }

    protected void resetSubscribeView(TextView subscribeView, TextView noteView) {
        resetSubscribeAndNote(subscribeView, noteView);
    }

    protected String getCheckedRadioTag(RadioGroup group) {
        return getCheckedTag(group);
    }

    protected String getSelectedTipText() {
        return getSelectedTip();
    }

    protected String getSelectedCarPoolText() {
        return getSelectedCarPool();
    }

    protected void setDesignatedDriverPrice(String money, String voucher) {
        showDesignatedDriverEstimate(money, voucher);
    }

    public void setPreFeeResult(CarType type, float distance, long minutes) {
        updateCarTypeInfo(type, distance, minutes);
    }

    /**
     * getType must be numeric, since Integer.parseInt throws on anything else; for example "2" is
     * stored under 2. A null type is ignored.
     */
    protected void updateCarTypeInfo(CarType type, float distance, long minutes) {
        if (type != null) {
            carTypeDataMap.put(Integer.parseInt(type.getType()), type);
            applyCarType(type, distance, minutes);
        }
    }

    /**
     * Without a CarType only the id is recorded; with one, applyCarType runs with zero distance
     * and zero minutes.
     */
    protected void updateCarTypeView(boolean animate, View view, int typeId, CarType type) {
        if (type != null) {
            applyCarType(type, 0, 0);
        } else {
            carTypeId = typeId;
        }
    }

    /** Fills the fare break-down labels of the trip panel. */
    protected void setMileInfo(String money, String nmoney, String tmoney, String length, String otime,
                               String startPrice, String rate, String timeRate, String longFee,
                               String longFeeRate, String tip) {
        // Only money, length and otime reach the screen. With length "12km" and otime "30min", the
        // estimate label reads "12km / 30min". Labels the layout lacks are skipped.
        TextView moneyView = (TextView) rootView.findViewById(R.id.mMoneyTextTv);
        if (moneyView != null) {
            moneyView.setText(money);
        }
        TextView info = (TextView) rootView.findViewById(R.id.tv_estimates_info);
        if (info != null) {
            info.setText(length + " / " + otime);
        }
    }

    /** Estimates when the driver arrives from the car list and shows it. */
    protected void calcDriverTime(boolean useFirstList, List<LatLng> list, int type, List<LatLng> list1) {
        updateArrivalTime(useFirstList, list, type, list1);
    }

    public void setContactPhone(String phone) {
        setOtherPhone(phone);
    }

    public AreaPositionBean getAreaPosition() {
        return getStartPosition();
    }

    /**
     * Built from the last fix. Before any fix the coordinates read "0.0", and the name may be
     * null.
     */
    public AreaPositionBean getCurrentArea() {
        AreaPositionBean bean = new AreaPositionBean();
        bean.setName(currentCity);
        bean.setLat(String.valueOf(currentLatitude));
        bean.setLng(String.valueOf(currentLongitude));
        return bean;
    }

    /** The float advert was closed: go on with the home data it held back. */
    public void afterFloatAdvert(Context context) {
        // Skipped when the context is null or the fragment is no longer added.
        if (context != null && isAdded()) {
            refreshInfo();
        }
    }

    /** Shows the hour list of the booking picker, today's or the later days'. */
    public void adaptTime(List list, OptionsPickerView pickerView, boolean today) {
        // isToDay is set even when the picker or list is null. When both exist, the first entry
        // becomes the selection.
        isToDay = today;
        if (pickerView != null && list != null) {
            pickerView.setPicker(list);
            pickerView.setSelectOptions(0);
        }
    }

    // ---- type lists ----

    private boolean inIntArray(int arrayId, String type) {
        // A null type or a detached fragment counts as not found.
        if (type == null || getActivity() == null) {
            return false;
        }
        for (int value : getActivity().getResources().getIntArray(arrayId)) {
            // Compares text after trimming the type: " 9 " matches 9, but "09" does not.
            if (String.valueOf(value).equals(type.trim())) {
                return true;
            }
        }
        return false;
    }

    protected boolean isInterSpecialType(String type) {
        return inIntArray(R.array.inter_special_type, type);
    }

    protected boolean isExtraCarType(String type) {
        return inIntArray(R.array.inter_special_type, type);
    }

    /**
     * True for type "9" or any type listed in inter_special_type; isSpecialType adds "7" on top of
     * these.
     */
    protected boolean isSpecialCarType(String type) {
        return "9".equals(type) || isInterSpecialType(type);
    }

    protected boolean isSpecialType(String type) {
        return "7".equals(type) || isSpecialCarType(type);
    }

    // ---- media ----

    protected void playPromptSound(int rawId) {
        if (getActivity() == null) {
            return;
        }
        // A new sound cuts off the previous one by releasing its player.
        if (promptPlayer != null) {
            promptPlayer.release();
        }
        promptPlayer = MediaPlayer.create(getActivity(), rawId);
        // MediaPlayer.create returns null when the resource cannot be played, and then nothing
        // starts.
        if (promptPlayer != null) {
            promptPlayer.start();
        }
    }

    protected void loadingImageNetWork(RoundedImageView view, String url) {
        if (getActivity() != null && url != null && !url.equals("")) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(url).into(view);
        }
    }

    /** A blurred copy of the view, scaled down by radius/10 and box-averaged over radius pixels. */
    protected Bitmap fastblur(Context context, View view, int radius) {
        // Sizes are clamped to at least 1, so a view that has not been measured still yields a
        // bitmap.
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(source));
        // Example: radius 25 on a 400x300 view gives scale 2, a 200x150 bitmap and r = 12, so each
        // pixel averages a 25x25 window of 625 samples. Any radius below 20 keeps the full size.
        int scale = Math.max(1, radius / 10);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / scale), Math.max(1, h / scale), true);
        int sw = small.getWidth(), sh = small.getHeight(), r = Math.max(1, radius / scale);
        int[] in = new int[sw * sh], out = new int[sw * sh];
        small.getPixels(in, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                long a = 0, rr = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    // Coordinates past an edge are clamped to the border, so n is always (2r+1)
                    // squared and border pixels simply count several times.
                    int yy = Math.min(sh - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int c = in[yy * sw + Math.min(sw - 1, Math.max(0, x + dx))];
                        // >>> keeps alpha unsigned, and the other channels are masked to 0..255.
                        // Each average stays below 256, so the four channels pack back without
                        // spilling into each other.
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * sw + x] = (int) ((a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n));
            }
        }
        // The result is the scaled-down bitmap, which is smaller than the view whenever scale is
        // above 1.
        small.setPixels(out, 0, sw, 0, 0, sw, sh);
        return small;
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, and the field is nulled so a later
        // playPromptSound does not release it a second time.
        if (promptPlayer != null) {
            promptPlayer.release();
            promptPlayer = null;
        }
        super.onDestroy();
    }
}
