/*
 * Base activity that hosts an AMap TextureMapView and drives everything drawn on it: the user's
 * location marker, a car marker animated along straight segments, a pickup or trip info window, a
 * driving route overlay, a prompt dialog and rate-limited launches of the payment screens.
 * onPreInit runs initMap, which sets up the map and places the location marker from coordinates
 * held by MyApplication. initVariables then creates the segment queue and icons and registers
 * locationReceiver, which keeps calling updateCurrentLocation. initRoadData interpolates points
 * and enqueues a PolylineSet; the thread from moveLooper takes the queue head, steps carMarker
 * through it and removes it. The queue is touched only through the synchronized operatingList and
 * peekFirstSet, while the static flags isLooperRunning and countdownStarted are shared by every
 * instance.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.map.CarMove;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.Utils;
import com.dralelia.overlay.DrivingRouteOverlay;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 带地图、车辆信息浮窗和驾车路线的Activity基类
 */
public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
	/**
	 * Set by showCarInfoWindow to waitingStateCode or tripStateCode; the arrival countdown thread
	 * reads it to stop once the trip starts. It is 0 before the first call.
	 */
	protected int stateCode = 0;
	/**
	 * Icon for the moving car marker, replaced by each initRoadData call and applied by
	 * processMarker to every segment it animates.
	 */
	private BitmapDescriptor bitmapDe;
	/**
	 * Written by showCarInfoWindow: the previous target, or the new target on the first call.
	 */
	private LatLng sLatLng;
	private LatLng eLatLng;
	protected TextureMapView mapView;
	protected AMap aMap;
	protected Marker locationMarker;
	protected BitmapDescriptor locationIcon;
	View infoWindowView;
	protected AlertDialog promptDialog;
	/**
	 * Last user position from updateCurrentLocation; the waiting branch needs it non-null to
	 * compute the distance and arrival estimate.
	 */
	private LatLng currLatLng = null;
	/**
	 * Target of the previous showCarInfoWindow call, stored at its end.
	 */
	protected LatLng prevTargetLatLng = null;
	protected LatLng targetLatLng = null;
	/**
	 * Kilometres as a string, produced by getTwoDistance.
	 */
	private String distance = null;
	protected BitmapDescriptor carIcon;
	protected BitmapDescriptor businessCarIcon;
	protected BitmapDescriptor drivingCarIcon;
	protected int lastState;
	private View.OnClickListener boardCliclkListener;
	protected Marker carMarker;
	/**
	 * Static, so it is shared across instances; it stops a second countdown thread from starting.
	 * It is reset by initVariables and by the trip branch.
	 */
	protected static boolean countdownStarted;
	/**
	 * FIFO queue of segments for the mover thread; it is null until initVariables, and
	 * operatingList ignores every operation while it is null.
	 */
	protected List<PolylineSet> polylineSets;
	/**
	 * Single player reused for every prompt sound and released in onDestroy.
	 */
	private MediaPlayer player = new MediaPlayer();
	/**
	 * Static list created in onPreInit; clearAllMarker removes the markers in it and then empties
	 * it.
	 */
	private static List<Marker> listMarker;
	/**
	 * When true, the waiting branch runs the arrival countdown instead of showing an ETA.
	 */
	protected boolean hasArrived;

	/**
	 * Sleep used by processMarker when there is no map or the queue is empty.
	 */
	private static final int TIME_FREE_DORMANCY = 1000;// 空闲时的休眠时间
	private static final int TIME_INTERVAL = 10;// 每个点之间的间隔

	/**
	 * While true, every processMarker pass clears the whole queue before looking at it.
	 */
	protected boolean needClearMarkers = false;
	/**
	 * When false, locationReceiver ignores broadcasts and the location marker stops moving.
	 */
	protected boolean locationUpdateEnabled = true;
	/**
	 * Static; the mover loop leaves at its next pass once this is false, and initVariables sets it
	 * back to true.
	 */
	protected static boolean isLooperRunning = true;
	private LatLng lasteLatLng;
	private LatLng lastsLatLng;
	/**
	 * Receives each info window view built here; every use checks it for null.
	 */
	protected CarMove carMove;

	/**
	 * Window layout currently selected, switched between pickupWindowView and driveWindowView by
	 * comparing view ids; setInfoWindowVisible shows or hides it.
	 */
	public View viewWindowCrru = null;
	protected RelativeLayout pickupWindowView;
	protected RelativeLayout driveWindowView;

	protected DrivingRouteOverlay routeOverlay;

	private RouteSearch routeSearch;


	/*
	 * 将两点之间等分成pointCount个点
	 */
	private List<LatLng> calculateWayPoint(LatLng fromPoint, LatLng toPoint, int pointCount) {
		// Returns pointCount points strictly after fromPoint, with the last one at toPoint up to
		// rounding; fromPoint itself is not included. Example: from (0,0) to (0,1) with 4 points
		// steps the longitude by 0.25 and gives (0,0.25), (0,0.5), (0,0.75), (0,1).
		List<LatLng> list = new ArrayList<>();
		// Axis-aligned segments are split out because the general case divides by the latitude
		// difference, which is zero when the latitudes match.
		if (fromPoint.latitude == toPoint.latitude || fromPoint.longitude == toPoint.longitude) {
			if (fromPoint.latitude == toPoint.latitude) {
				double startLng = fromPoint.longitude;
				double endLng = toPoint.longitude;
				double distanceLng = Arith.div(Arith.sub(endLng, startLng), pointCount);

				double lng = fromPoint.longitude;
				for (int i = 0; i < pointCount; i++) {
					lng = Arith.add(lng, distanceLng);
					list.add(new LatLng(fromPoint.latitude, lng));
				}
			} else {
				double startLat = fromPoint.latitude;
				double endLat = toPoint.latitude;

				double distanceLat = Arith.div(Arith.sub(endLat, startLat), pointCount);
				double lat = fromPoint.latitude;
				for (int i = 0; i < pointCount; i++) {
					lat = Arith.add(lat, distanceLat);
					list.add(new LatLng(lat, fromPoint.longitude));
				}
			}
		} else {
			double startLat = fromPoint.latitude;
			double startLng = fromPoint.longitude;

			double endLat = toPoint.latitude;
			double endLng = toPoint.longitude;

			// The line is fitted as lng = k*lat + b, with b chosen so fromPoint lies on it.
			// Example: from (1,2) to (3,6) gives k = (2-6)/(1-3) = 2 and b = 2-1*2 = 0, so 2
			// points give (2,4) and (3,6).
			double k = Arith.div(Arith.sub(startLng, endLng), Arith.sub(fromPoint.latitude, toPoint.latitude));
			double b = Arith.sub(fromPoint.longitude, Arith.mul(fromPoint.latitude, k));

			double distanceLat = Arith.div(Arith.sub(endLat, startLat), pointCount);

			double lat = fromPoint.latitude;
			for (int i = 0; i < pointCount; i++) {
				lat = Arith.add(lat, distanceLat);
				list.add(new LatLng(lat, Arith.add(Arith.mul(lat, k), b)));
			}

		}

		return list;

	}


	/**
	 * One queued animation segment: the polyline whose points the car marker walks through, plus
	 * an angle value.
	 */
	public class PolylineSet {

		private PolylineOptions options;
		private int angle;

		public int getAngle() {
			return angle;
		}

		public PolylineOptions getOptions() {
			return options;
		}

		public void setAngle(int angle) {
			this.angle = angle;
		}

		public void setOptions(PolylineOptions options) {
			this.options = options;
		}

	}

	/**
	 * Stores the map and the car icon on the activity so the mover thread uses the latest icon,
	 * builds the point list, and appends it as a new segment behind any still queued.
	 */
	public void initRoadData(LatLng fromPoint, LatLng toPoint, AMap aMap, BitmapDescriptor bitmapDe, int pointNumber) {
		this.aMap = aMap;
		this.bitmapDe = bitmapDe;
		PolylineOptions polyline = new PolylineOptions();

		List<LatLng> latlns = null;
		// Identical endpoints become a two-point list, so the mover still has a point to place the
		// marker on.
		if (fromPoint.latitude == toPoint.latitude && fromPoint.longitude == toPoint.longitude) {
			latlns = new ArrayList<>();
			latlns.add(fromPoint);
			latlns.add(toPoint);
		} else {

			// Always interpolates POINT_NUMBER points.
			latlns = calculateWayPoint(fromPoint, toPoint, POINT_NUMBER);
		}

		for (int i = 0; i < latlns.size(); i++) {
			polyline.add(latlns.get(i));
		}

		PolylineSet polylineSet = new PolylineSet();
		polylineSet.setOptions(polyline);
		// Dropped without notice if the queue does not exist yet because initVariables has not
		// run.
		operatingList(PolylineOptionsOPERATION_TYPE_ADD, polylineSet);
	}


	/**
	 * The only place the queue is changed. It is synchronized on the activity because the UI
	 * thread adds segments while the mover thread removes or clears them.
	 */
	private synchronized void operatingList(int type, PolylineSet data) {
		if (polylineSets == null) {
			return;
		}
		if (type == PolylineOptionsOPERATION_TYPE_ADD) {
			polylineSets.add(data);
		} else if (type == PolylineOptionsOPERATION_TYPE_REMOVE) {
			if (polylineSets.size() <= 0) {
				return;
			}
			// Sets are consumed first-in, first-out. The mover always animates and then drops the
			// head, unless the head was replaced meanwhile.
			if (data != null && polylineSets.get(0) != data) {
				return;
			}
			polylineSets.remove(0);
		} else if (type == OPERATION_TYPE_CLEAR_ALL) {
			polylineSets.clear();
		}
	}

	/**
	 * With the 10 ms pause per point in processMarker, a 100-point segment takes about 99 × 10 ms
	 * ≈ 1 s to animate.
	 */
	private final int POINT_NUMBER = 100;
	/**
	 * Operation codes accepted by operatingList.
	 */
	private static final int PolylineOptionsOPERATION_TYPE_ADD = 0;
	private static final int PolylineOptionsOPERATION_TYPE_REMOVE = 1;
	private static final int OPERATION_TYPE_CLEAR_ALL = 2;


	/**
	 * Returns the head without removing it, so the mover can animate it and later remove exactly
	 * that instance.
	 */
	private synchronized PolylineSet peekFirstSet() {
		if (polylineSets == null || polylineSets.size() <= 0) {
			return null;
		}
		return polylineSets.get(0);
	}

	@Override
	protected void onPreInit(Bundle savedInstanceState) {
		// listMarker and locationIcon must exist before initMap, because initMap may call
		// updateCurrentLocation, which builds the location marker from locationIcon.
		listMarker = new ArrayList<>();
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		initMap(savedInstanceState);
		super.onPreInit(savedInstanceState);
	}

	private void initMap(Bundle savedInstanceState) {
		mapView = (TextureMapView) findViewById(R.id.texture_mapview_wait);
		// The map view must get the saved state through onCreate before getMap is used.
		mapView.onCreate(savedInstanceState);

		// Keeps a map a subclass has already set.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setOnMapTouchListener(this);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setLogoPosition(2);

        // Opening camera at a fixed default center and zoom 10, shown until a location is known.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(38.4864786144 , 106.2324786834), 10 );
		aMap.animateCamera(mCameraUpdate);

        aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this);

		String currCtiy = MyApplication.getInstance().city;

		double currLat = MyApplication.getInstance().currLat;
		double currLon = MyApplication.getInstance().currLon;
		// Zero stands for "no fix yet"; if either coordinate is zero, no location marker is
		// placed.
		if (currLat != 0 && currLon != 0) {
			updateCurrentLocation(currCtiy, currLat, currLon);
		}
	}


	@Override
	public void onTouch(MotionEvent motionEvent) {

	}

	/**
	 * Animates to the point at street-level zoom 16.
	 */
	protected void moveCamera(LatLng latlng) {
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 16);
		aMap.animateCamera(update);
	}

	/**
	 * Straight-line distance in metres, rounded up to the next 100 m and given in km. Example:
	 * 1234 m → ceil(12.34) = 13 → 1.3 → "1.3"; 0 m gives "0.0". It returns null if either point is
	 * null.
	 */
	private String getTwoDistance(LatLng latLng1, LatLng latLng2) {
		if (latLng1 == null || latLng2 == null) {
			return null;
		}
		float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);

		double ceil = Math.ceil(distance / 100f);
		return String.valueOf(ceil / 10);
	}

	protected boolean needReservedTime = true;
	protected boolean countingDown = true;
	private View reachView;
	protected TextView statusTextView;
	/**
	 * The switch in showCarInfoWindow handles only waitingStateCode and tripStateCode.
	 */
	protected final int waitingStateCode = 341;
	protected final int tripStateCode = 342;
	protected final int spareStateCode1 = 343;
	protected final int spareStateCode2 = 344;
	private View viewBitmapTwo;


	/**
	 * Order type codes compared with carType in showCarInfoWindow to choose the car icon and the
	 * fee layout.
	 */
	private final static int TIME_DASHIN = 1;
	private final static int TIME_ZHUANCHE_SHUOBING = 5;
	private final static int TIME_EXPRESS_INTERCITY = 8;
	private final static int TIME_DESIGNATED = 9;
	private final static int TIME_FORETOLD = 25;
	private final static int FUNDED = 26;
	private final static int FUNDED_WEIXIN = 2;
	private final static int EXPRESS = 3;
	private final static int EXPRESS_WEIXIN = 4;
	private final static int ZHUANCHENEW = 7;


	protected Thread moveThread;
	/**
	 * Clock time shown in the waiting text; it is fixed at the first ETA of a waiting phase and
	 * recomputed after the trip branch sets needReservedTime again.
	 */
	String reservedTime = "";

	//判断是不是特殊车
	protected boolean isSpecialType(String ordertype) {
		// Compares the decimal string of each integer in the resource array with ordertype, so the
		// match is exact text: "7" matches 7 but "07" does not, and a null ordertype returns
		// false.
		int[] resArray = getResources().getIntArray(R.array.inter_special_type);
		for (int i = 0; i < resArray.length; i++) {
			if (String.valueOf(resArray[i]).equals(ordertype)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示车辆信息浮窗
	 */
	protected synchronized void showCarInfoWindow(LatLng latlng, BitmapDescriptor
			markerIcon, final int carType, boolean pickedUp, String totalFee, String mileageFee, String timeFee, final String remainingDistance, final String estimatedMinutes, boolean isShowPriceInfo, String strNow) {
		// Without a map nothing changes, not even stateCode or prevTargetLatLng.
		if (aMap == null) {
			return;
		}
		// pickedUp alone selects the waiting or the trip branch.
		if (pickedUp == false) {
			stateCode = waitingStateCode;
		} else {
			stateCode = tripStateCode;
		}
		targetLatLng = latlng;
		// On the first call the new point is both start and end.
		if (prevTargetLatLng == null) {
			sLatLng = latlng;
		} else {
			sLatLng = prevTargetLatLng;
		}
		eLatLng = latlng;

		switch (stateCode) {
			case waitingStateCode:
				// The waiting view is inflated once and reused on later calls; the countdown
				// instead inflates a fresh view every second.
				if (infoWindowView == null) {
					infoWindowView = LayoutInflater.from(this).inflate(R.layout.view_infowindow_time_consuming_taxi, null);
				}
				LinearLayout llInfoWindowshowone = (LinearLayout) infoWindowView.findViewById(R.id.ll_infowindow_show_one);
				TextView tvTimeMinuteFront = (TextView) infoWindowView.findViewById(R.id.tv_time_minute_front);
				TextView tvGetGoFront = (TextView) infoWindowView.findViewById(R.id.tv_infowindow_get_center_address_front);
				TextView tvDistance = (TextView) infoWindowView.findViewById(R.id.tv_distance_passengers_journey);
				ImageView ivTaxiSpecialDesignatedIcon = (ImageView) infoWindowView.findViewById(R.id.iv_taxi_special_designated_icon);

				// Switches to the pickup window unless the current view already has the pickup
				// window id.
				if (viewWindowCrru == null || !(viewWindowCrru.getId() == R.id.rl_infowindow_pick_up_car_time)) {
					viewWindowCrru = pickupWindowView;
				}
				// When price info is shown, the top row of the waiting view is hidden.
				if (isShowPriceInfo == true) {
					llInfoWindowshowone.setVisibility(View.GONE);
				} else {
					llInfoWindowshowone.setVisibility(View.VISIBLE);
				}
				// Without both the user location and the target, the status text is left as it is
				// and only the icon setup below runs.
				if (currLatLng != null && targetLatLng != null) {
					//展示司机等待页面
					distance = getTwoDistance(currLatLng, targetLatLng);
					// An empty distance returns at once, which skips the icon update, the carMove
					// handoff and the update of prevTargetLatLng.
					if (distance == null || distance.equals("")) {
						return;
					}
					double distanceInteger = Double.parseDouble(distance);
					// ETA in minutes = km / 0.5, rounded up, at least 1. Example: "1.3" → 2.6 → 3
					// minutes; "0.0" → 0 → 1 minute.
					double arriveDobule = Arith.div(distanceInteger, 0.5);//0.5   500米
					int arriveMinute = (int) Math.ceil(arriveDobule);

					if (arriveMinute == 0) {
						arriveMinute = 1;
					}
					int arriveClick = arriveMinute;
					// After arrival the first call starts the countdown and every later call
					// returns here, so the countdown thread alone updates the window until the
					// trip starts.
					if (hasArrived || countdownStarted) { //司机是否已到达

						Log.d("声音", "addMaker-1111-" + hasArrived + "---" + countdownStarted);
						if (!countdownStarted) {
							countingDown = true;
							// Order type 5 gets no arrival sound.
							if (carType != 5) {
								playPromptSound(R.raw.driver_reach);
							}
							new Thread(new Runnable() {
								@Override
								public void run() {
									// 300 seconds. The loop ends when the trip starts, when
									// countingDown is cleared, or on the pass after the count
									// reaches zero.
									int cd = 5 * 60;//计时器5分钟计时

									while (stateCode != tripStateCode) {
										if (!countingDown) {//判断是否结束
											break;
										}
										// "second" holds whole minutes and "minutes" the remaining
										// seconds. Example: cd = 185 → second = 3, minutes = 5 →
										// "03分05秒". The fixed leading "0" fits because cd never
										// exceeds 300, so the minute is at most 5.
										int second = cd / 60;//分钟
										int minutes = cd - second * 60;//剩余多少秒
										String strMinutes = minutes < 10 ? "0" + minutes : minutes + "";
										//更新字条
										final String infoStr;
										final String statuStr;
										// At zero the overdue message is posted once; clearing
										// countingDown makes the next pass break.
										if (cd <= 0) {
											countingDown = false;
											infoStr = "您已超过5分钟未上车，司机可以无责取消订单";
											statuStr = "司机已达到，请上车。您已超过5分钟未上车，司机可以无责取消订单。";
										} else {
											infoStr = "司机已到达，请在<font color='#FFAC1E'>0" + second +
													"</font>分<font color='#FFAC1E'>" + strMinutes + "</font>秒内上车";
											statuStr = "司机已达到，请尽快上车。若您未在<font color='#22A82C'>5</font>分钟内上车，司机可以无责取消订单。";
										}
										// Views may only be touched on the UI thread, so each
										// update is posted there from this background thread.
										BaseMapActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												RelativeLayout.LayoutParams layoutParams = null;
												reachView = LayoutInflater.from(BaseMapActivity.this).inflate(R.layout.view_infowindow_time_consuming_taxi, null);
												LinearLayout llInfoWindowshowone = (LinearLayout) reachView.findViewById(R.id.ll_infowindow_show_one);
												TextView tvTimeMinuteFront = (TextView) reachView.findViewById(R.id.tv_time_minute_front);
												TextView tvGetGoFront = (TextView) reachView.findViewById(R.id.tv_infowindow_get_center_address_front);
												TextView tvDistance = (TextView) reachView.findViewById(R.id.tv_distance_passengers_journey);
												ImageView ivTaxiSpecialDesignatedIcon = (ImageView) reachView.findViewById(R.id.iv_taxi_special_designated_icon);

												tvDistance.setText(Html.fromHtml(infoStr));
												if (statusTextView != null) {
													statusTextView.setText(Html.fromHtml(statuStr));
												}
												if (carType == TIME_DASHIN || carType == TIME_EXPRESS_INTERCITY) {
													ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car);
													layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
												} else if (carType == TIME_DESIGNATED
														|| carType == TIME_FORETOLD
														|| carType == FUNDED
														|| carType == FUNDED_WEIXIN
														|| carType == EXPRESS
														|| carType == EXPRESS_WEIXIN) {
													ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car_business);
													layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
												} else if (carType == ZHUANCHENEW) {
													ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_generation_driving);
													layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
												} else if (carType == TIME_ZHUANCHE_SHUOBING) {
													ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car_business);
													layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
												}
												if (layoutParams == null) {
													layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
												}
												layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
												layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_infowindow_show_one);
												ivTaxiSpecialDesignatedIcon.setLayoutParams(layoutParams);
												reachView.requestLayout();

												if (carMove != null) {
													carMove.setInfoWIndow(reachView);
												}
											}
										});
										// The count drops only after a full sleep; an interrupted
										// sleep is logged and the loop goes on without counting
										// down. Every 20 seconds System.gc is requested.
										try {
											Thread.sleep(1000);
											cd--;
											if (cd % 20 == 0) {
												System.gc();
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
							// Set after the thread starts; since it is static, other instances
							// also skip starting another countdown.
							countdownStarted = true;
						}
						return;
					}
					//动态获取时间
					long currentTimeMillis = System.currentTimeMillis();
					// Free-cancel time is now plus 10 minutes, stored only while needReservedTime
					// is true.
					long reservedTiemInSomeMinutes = currentTimeMillis + 10 * 60 * 1000;
					//时间段格式为17:00
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
					// Expected arrival on the clock. Example: at 17:00 with a 3-minute ETA this
					// formats as "17:03".
					long arriveTimeInMinutes = (currentTimeMillis + (arriveClick * 60 * 1000));
					if (needReservedTime) {
						reservedTime = simpleDateFormat.format(reservedTiemInSomeMinutes);
						needReservedTime = false;
					}
					String strArriveTimeInMinutes = simpleDateFormat.format(arriveTimeInMinutes);
					//字符串，更新
					String preset = ",司机预计<font color='#FFAC1E'>" + arriveClick + "</font>分钟后到达";

					String mileageAt = "距离您<font color='#FFAC1E'>" + distanceInteger + "</font>公里";

					// This order type shows the distance without the ETA sentence.
					if (carType == TIME_ZHUANCHE_SHUOBING) {
						tvDistance.setText(Html.fromHtml(mileageAt));
					} else {
						tvDistance.setText(Html.fromHtml(mileageAt + preset));
					}


					String awaitOrder = "等待司机接驾";
					String driverPresent = "等待司机接驾，预计<font color='#22A82C'>" + strArriveTimeInMinutes + "</font>达到，" + reservedTime + "后司机未达到可免费取消订单。";
					SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String finalStaTsgTime = null;

					// A non-empty strNow other than "0" is parsed as yyyy-MM-dd HH:mm:ss and shown
					// as a scheduled departure; a parse failure falls back to the normal waiting
					// text.
					if (strNow != null && !strNow.equals("") && !strNow.equals("0")) {
						try {
							String time = null;
							Date date = simpleDateFormat1.parse(strNow);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							//获取日期、时间和分钟
							int month = calendar.get(Calendar.MONTH);
							int day = calendar.get(Calendar.DAY_OF_MONTH);
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int minute = calendar.get(Calendar.MINUTE);
							if (minute < 10) {
								time = "0" + minute;
							} else {
								time = String.valueOf(minute);
							}
							finalStaTsgTime = "等待司机接驾，预约出发时间<font color='#22A82C'>" + (month + 1) + "月" + day + "日" + hour + ":" + time + "</font>，请提前做好出发准备。";
						} catch (Exception e) {
							finalStaTsgTime = carType == TIME_ZHUANCHE_SHUOBING ? awaitOrder : driverPresent;
						}
					} else {
						finalStaTsgTime = carType == TIME_ZHUANCHE_SHUOBING ? awaitOrder : driverPresent;
					}

					if (statusTextView != null) {
						statusTextView.setText(Html.fromHtml(finalStaTsgTime));
					}
				}


				// Hides the selected window layout; the waiting content reaches the map through
				// carMove instead.
				viewWindowCrru.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = null;
				// Picks the car icon by order type; unlike the countdown path, this one also
				// accepts types listed in inter_special_type. Every branch uses the same 30×39 dp
				// size, and unknown types keep that size with no new background.
				if (carType == TIME_DASHIN || carType == TIME_EXPRESS_INTERCITY) {
					ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car);
					layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
				} else if (carType == TIME_DESIGNATED
						|| carType == TIME_FORETOLD
						|| carType == FUNDED
						|| carType == FUNDED_WEIXIN
						|| carType == EXPRESS
						|| carType == EXPRESS_WEIXIN
						|| isSpecialType(String.valueOf(carType))) {
					ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car_business);
					layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
				} else if (carType == ZHUANCHENEW) {
					ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_generation_driving);
					layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
				} else if (carType == TIME_ZHUANCHE_SHUOBING) {
					ivTaxiSpecialDesignatedIcon.setBackgroundResource(R.drawable.icon_car_business);
					layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
				}
				if (layoutParams == null) {
					layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(getActivityContext(), 30), Utils.dip2px(getActivityContext(), 39));
				}
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_infowindow_show_one);
				ivTaxiSpecialDesignatedIcon.setLayoutParams(layoutParams);
				infoWindowView.requestLayout();
				// Hands the updated waiting view to carMove.
				if (carMove != null) {
					carMove.setInfoWIndow(infoWindowView);
				}
				break;

			case tripStateCode:

				// Resets arrival state so the next waiting phase starts a new countdown and fixes
				// a new reservedTime; a running countdown thread leaves its loop once it sees
				// tripStateCode.
				countdownStarted = false;
				hasArrived = false;
				needReservedTime = true;
				// Switches to the driving window, hiding the previous one first.
				if (viewWindowCrru == null || !(viewWindowCrru.getId() == R.id.rl_infowindow_driving_special_car)) {
					if (viewWindowCrru != null) {
						viewWindowCrru.setVisibility(View.GONE);
					}
					viewWindowCrru = driveWindowView;
				}

				// Builds a fresh fee view on the UI thread for every call.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// These three order types use the _cost layout; all others use _cost2.
						if (carType == TIME_DASHIN || carType == TIME_ZHUANCHE_SHUOBING || carType == TIME_EXPRESS_INTERCITY) {
							viewBitmapTwo = LayoutInflater.from(BaseMapActivity.this.getActivityContext()).inflate(R.layout.view_infowindow_time_consuming_taxi_cost, null);
						} else {
							viewBitmapTwo = LayoutInflater.from(BaseMapActivity.this.getActivityContext()).inflate(R.layout.view_infowindow_time_consuming_taxi_cost2, null);
						}
						TextView tvDistanceToBig = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_big);
						TextView tvDistanceToSmall = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_small);

						TextView tvFeeMileage = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_mileage);
						TextView tvFeeMileageMoney = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_mileage_money);

						TextView tvFeeTime = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_time);
						TextView tvFeeTimeMoney = (TextView) viewBitmapTwo.findViewById(R.id.tv_infowindow_fee_time_money);
						ImageView ivspecialDesignatedIcon = (ImageView) viewBitmapTwo.findViewById(R.id.iv_special_designated_icon);
						TextView tvDis = (TextView) viewBitmapTwo.findViewById(R.id.tv_dis);
						TextView tvDur = (TextView) viewBitmapTwo.findViewById(R.id.tv_dur);
						String dis = "距离终点<font color='#FFAC1E'>" + remainingDistance + "</font>公里";
						String dur = "预计行驶<font color='#FFAC1E'>" + estimatedMinutes + "</font>分钟";
						// A null remaining distance shows zero kilometres and zero minutes.
						if (remainingDistance == null) {
							dis = "距离终点<font color='#FFAC1E'>0.0</font>公里";
							dur = "预计行驶<font color='#FFAC1E'>0</font>分钟";

						}
						tvDis.setText(Html.fromHtml(dis));
						tvDur.setText(Html.fromHtml(dur));
						String statusText = "司机正去往您的目的地。";
						if (statusTextView != null) {
							statusTextView.setText(statusText);
						}

						if (remainingDistance != null && !remainingDistance.equals("")) {
							tvFeeMileage.setText(String.valueOf(remainingDistance));
						}
						if (estimatedMinutes != null && !estimatedMinutes.equals("")) {
							tvFeeTime.setText(estimatedMinutes);
						}
						if (totalFee != null && !totalFee.equals("")) {
							// Splits the total at the decimal point. Example: "23.5" shows "23"
							// and ".5"; "23" shows "23" and ".0".
							String[] feeArray = totalFee.split("\\.");
							String feeArrayZero = "0";
							String feeArrayOne = "0";
							if (feeArray.length > 0) {
								feeArrayZero = feeArray[0];
							}
							if (feeArray.length > 1) {
								feeArrayOne = feeArray[1];
							}

							tvDistanceToBig.setText(feeArrayZero);
							tvDistanceToSmall.setText("." + feeArrayOne);
						}
						if (mileageFee != null && !mileageFee.equals("")) {
							tvFeeMileageMoney.setText(mileageFee);
						}
						if (timeFee != null && !timeFee.equals("")) {
							tvFeeTimeMoney.setText(timeFee);
						}
						if (viewWindowCrru != null) {
							viewWindowCrru.setVisibility(View.GONE);
						}
						// One no-op click listener is created and set on every fee view.
						if (boardCliclkListener == null) {
							boardCliclkListener = new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							};

						}

						viewBitmapTwo.setOnClickListener(boardCliclkListener);

						if (carMove != null) {
							carMove.setInfoWIndow(viewBitmapTwo);
						}


					}
				});

				break;
		}
		// Kept so the next call starts from this target; the early returns above skip it.
		prevTargetLatLng = targetLatLng;
	}

	protected void setInfoWindowVisible(int type) {
		// Only 1 shows the window; any other value hides it.
		int visible = View.GONE;
		if (type == 1) {// 可见
			visible = View.VISIBLE;
		}

		if (viewWindowCrru != null) {
			viewWindowCrru.setVisibility(visible);
		}

	}

	/**
	 * 更新用户当前位置
	 */
	protected void updateCurrentLocation(String currCity, double currLat, double currLon) {
		// Creates the location marker once and moves it afterwards, then recenters at zoom 17 on
		// every update, so the camera follows the user.
		if (mapView == null || aMap == null) {
			return;
		}
		LatLng currLatlng = new LatLng(currLat, currLon);
		if (locationMarker == null) {
			MarkerOptions markerOptions = new MarkerOptions();           //定义一个MarkerOption
			markerOptions.icon(locationIcon);
			markerOptions.position(currLatlng);
			locationMarker = aMap.addMarker(markerOptions);
		} else {
			locationMarker.setPosition(currLatlng);
		}

		currLatLng = currLatlng;
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currLatlng, 17);   //位置和缩放
		aMap.animateCamera(update);

	}

	/**
	 * Callback run after the prompt dialog's button has dismissed it.
	 */
	public interface IPromptOk {
		void okClick();
	} //接口回调


	/**
	 * 用于消息确认框的显示
	 */
	protected void showPromptDialog(String promptInfo, final IPromptOk callback) {
		// One dialog is reused; dismissing before show keeps repeated calls from stacking, and
		// touches outside it do nothing.
		if (promptDialog == null) {
			promptDialog = new AlertDialog.Builder(getActivityContext()).create();
		}
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.dismiss();
		promptDialog.show();
		View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.view_dialog_prompt_info_no_operation, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_prompt_info);
		TextView cancel = (TextView) view.findViewById(R.id.tv_dialog_prompt_cannel);
		if (promptInfo != null) {
			textView.setText(promptInfo);
		}
		// The button is the only way to close the dialog, and it calls the callback after
		// dismissing.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				promptDialog.dismiss();
				if (callback != null) {
					callback.okClick();
				}
			}
		});
		Window window = promptDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		// Dialog width is 90% of the screen width. Example: 1080 px → 972 px.
		lp.width = (int) ((BaseMapActivity.this.getActivityContext().getResources().getDisplayMetrics().widthPixels) * (0.9));
		window.setAttributes(lp);
		window.setContentView(view);
	}


	/**
	 * 设置是否可以拖动地图
	 */
	protected void setScrollEnabled(boolean isEnable) {
		// Needs the map from initMap.
		aMap.getUiSettings().setScrollGesturesEnabled(isEnable);
	}

	/**
	 * 设置地图是否可以缩放
	 */
	protected void setZoomEnabled(boolean isEnable) {
		aMap.getUiSettings().setZoomGesturesEnabled(isEnable);
	}

	@Override
	protected void initWithoutLayout(Bundle savedInstanceState) {


	}

	/**
	 * 用于清除所有标点
	 */
	protected synchronized void clearAllMarker() {
		// Removes every tracked marker and then every other marker on screen, always sparing the
		// location marker. Both sweeps run only when listMarker is not empty.
		if (aMap != null) {
			if (listMarker != null && listMarker.size() > 0) {
				for (Marker marker : listMarker) {
					if (marker != null) {
						if (!((locationMarker != null) && marker.getId().equals(locationMarker.getId()))) {//当前位置的Mark不删除
							marker.remove();//删除Mark
						}
					}
				}
				List<Marker> mapScreenMarks = aMap.getMapScreenMarkers();//清除地图上剩余的Mark
				for (int i = 0; i < mapScreenMarks.size(); i++) {
					Marker marker = mapScreenMarks.get(i);
					if ((locationMarker == null) || !marker.getId().equals(locationMarker.getId())) {
						marker.remove();//删除Mark
					}
				}
				listMarker.clear();//清空自定义标点位置
			}
		}
	}


	@Override
	protected String getToken() {
		// Both values come from the "user_id" preferences and default to the empty string when
		// missing.
		SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
		return sp.getString("token", "");
	}

	@Override
	protected String getLoginUserId() {
		SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
		return sp.getString("uid", "");
	}


	//行车信息查询
	protected RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
		@Override
		public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
		}

		@Override
		public synchronized void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
			// Decides by the result alone: no paths means nothing is drawn and any existing
			// overlay stays.
			if (result == null || result.getPaths() == null || result.getPaths().size() <= 0) {
				return;
			}
			// Only the first path is drawn.
			DrivePath path = result.getPaths().get(0);

			try {
				// The previous route is removed first, and any exception from that is ignored.
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}

			} catch (Exception exception) {

			}


			LatLonPoint startPos = result.getStartPos();
			LatLonPoint targetPos = result.getTargetPos();
			Log.e("---是否画了线路----", "---是否画了线路---");
			// Subclass supplies the start and end icons and the node icon.
			routeOverlay = new DrivingRouteOverlay(
					getActivityContext(), aMap, path,
					result.getStartPos(),
					result.getTargetPos(), null) {
				@Override
				protected BitmapDescriptor getEndBitmapDescriptor() {
					return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_point);
				}

				@Override
				protected BitmapDescriptor getStartBitmapDescriptor() {
					return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_point);
				}

				@Override
				protected BitmapDescriptor getNodeBitmapDescriptor() {
					return BitmapDescriptorFactory.fromResource(R.drawable.nothing);
				}

			};


			// Order of steps: clear, enable traffic coloring, add to the map, hide the
			// through-point icons, then zoom to fit the route.
			routeOverlay.removeFromMap();
			routeOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
			routeOverlay.addToMap();
			routeOverlay.setThroughPointIconVisibility(false);
			routeOverlay.zoomToSpan();

		}

		@Override
		public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult routeResult, int rCode) {
		}
	};

	@Override
	protected void initVariables() {
		// The static flags outlive the instance, so they are reset here before the queue and icons
		// are created.
		isLooperRunning = true;
		countdownStarted = false;
		polylineSets = new ArrayList<>();
		carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
		businessCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_business);
		drivingCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_generation_driving);


		IntentFilter filter = new IntentFilter("com.dralelia.android.activity.BaseMapActivity");
		try {
			// Listens for this action; a failed registration is ignored, and the map then gets no
			// location updates from broadcasts.
			registerReceiver(locationReceiver, filter);
		} catch (Exception exception) {

		}
	}


	public void moveLooper() {
		// Each call starts a new thread. The loop ends when isLooperRunning is false or
		// processMarker returns false, which happens only after an interrupted sleep.
		moveThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					if (isLooperRunning) {
						if (!processMarker()) {
							break;
						}
					} else {
						break;
					}

				}
			}

			public boolean processMarker() {
				// processMarker animates at most one segment per call.
				if (needClearMarkers) {
					operatingList(OPERATION_TYPE_CLEAR_ALL, null);
				}
				// Idle case: sleeps one second and reports that the loop should continue.
				if (aMap == null || polylineSets == null || polylineSets.size() <= 0) {
					try {
						Thread.sleep(TIME_FREE_DORMANCY);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return false;
					}
					return true;
				}
				final PolylineSet head = peekFirstSet();
				// A malformed head returns at once without sleeping or removal, so the same head
				// is retried straight away.
				if (aMap == null || head == null || head.getOptions() == null || head.getOptions().getPoints() == null) {
					return true;
				}
				try {
					// The marker is created once, anchored at the bottom center of the icon, and
					// reused for later segments.
					if (carMarker == null) {
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.anchor(0.5f, 1.0f);
						markerOptions.icon(bitmapDe);
						markerOptions.position(head.getOptions().getPoints().get(0));
						carMarker = aMap.addMarker(markerOptions);
					} else {
						carMarker.setIcon(bitmapDe);
						carMarker.setPosition(head.getOptions().getPoints().get(0));
					}


					carMarker.setRotateAngle(0);    //设置标点图标的旋转角度

					if (!carMarker.isVisible()) {
						carMarker.setVisible(true);
					}
					// Steps through every point except the last, 10 ms each; the next segment then
					// starts by jumping to its own first point.
					for (int i = 0; i < head.getOptions().getPoints().size() - 1; i++) {
						LatLng latlng = head.getOptions().getPoints().get(i);

						carMarker.setPosition(latlng);

						if (!carMarker.isVisible()) {
							carMarker.setVisible(true);
						}
						//每个点之间休息10ms
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return false;
						}
					}

					// Removes by identity, so a head replaced while animating is not dropped.
					if (polylineSets != null && polylineSets.size() > 0) {
						operatingList(PolylineOptionsOPERATION_TYPE_REMOVE, head);
					}


				} catch (Exception e) {
					// Any exception is logged and the loop goes on with the next pass.
					Log.e("BaseMapActivity", "processMarker", e);
				}

				return true;
			}
		};
		moveThread.start();
	}


	public void playPromptSound(int resId) {
		// The player is released in onDestroy; a reply arriving later plays nothing.
		if (isDestroyed()) {
			return;
		}
		try {
			// Reset before each use so the shared player can take a new source.
			player.reset();
			// Addresses the raw resource through an android.resource URI built from the package
			// name and resource id.
			player.setDataSource(getActivityContext(), Uri.parse("android.resource://" + this.getPackageName() + "/" + resId));
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start();
	}

	@Override
	protected void onDestroy() {
		// Released before the superclass teardown; afterwards playPromptSound returns early.
		player.release();
		super.onDestroy();
	}

	//接收位置更新的广播

	protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast acts only if it carries locationChange=true and updates are enabled; the
			// coordinates are read from MyApplication, not from the intent.
			if (intent == null) {//无数据
				return;
			}
			if (!intent.getBooleanExtra("locationChange", false)) {//无更新信息
				return;
			}
			if (!locationUpdateEnabled) {
				return;
			}
			String currCtiy = MyApplication.getInstance().city;
			double currLat = MyApplication.getInstance().currLat;
			double currLon = MyApplication.getInstance().currLon;
			updateCurrentLocation(currCtiy, currLat, currLon);
		}
	};

	/**
	 * Shared by both start methods below, so one 8-second window covers both payment screens.
	 * Example: a launch at t=0 blocks either call at 5000 ms and allows one at 9000 ms.
	 */
	long lastPayTimeMillis = 0;

	public synchronized void startCashPayActivity(Intent intent) {
		long l = System.currentTimeMillis();
		// Once lastPayTimeMillis is non-zero, calls within 8000 ms of it are dropped.
		if (lastPayTimeMillis != 0) {
			if (l - lastPayTimeMillis < 8000) {
				return;
			}
		}
		// Also dropped when PaySucceedActivity is already the last activity; the timestamp is not
		// updated in that case.
		if (MyApplication.getInstance().isLastActivity(PaySucceedActivity.class)) {
			return;
		}
		lastPayTimeMillis = l;
		startActivity(intent);
	}

	public synchronized void startPayActivity(Intent intent) {
		long l = System.currentTimeMillis();
		if (lastPayTimeMillis != 0) {
			if (l - lastPayTimeMillis < 8000) {
				return;
			}
		}
		// Skipped if WXPayEntryActivity is already the last activity; otherwise the screen starts
		// with request code 159.
		if (MyApplication.getInstance().isLastActivity(WXPayEntryActivity.class)) {
			return;
		}
		lastPayTimeMillis = l;
		startActivityForResult(intent, 159);
	}

}
