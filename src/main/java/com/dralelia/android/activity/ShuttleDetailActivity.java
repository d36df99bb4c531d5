/*
 * Shows the details of one order: the addresses, time, passenger count and order id come from the
 * launching Intent, and the start and end coordinates drive an asynchronous AMap driving-route
 * search whose first path is drawn by a DrivingRouteOverlay. A cancel button opens a confirmation
 * dialog that posts a cancel request; on success, and also when a sticky
 * SubscribeDriverReceiverOrder event reports completion, sticky refresh events are posted and the
 * activity finishes. The nested MoveMakerManager merges batches of driver positions into the
 * shared listDriver under its own lock, and a background thread snapshots that list and steps each
 * driver's marker along its queued positions. The map, geocoder and route search are set up in
 * onCreate through initMap, after the window styling and before the layout-dependent lookups.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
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
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.MapStandardInterface;
import com.dralelia.android.model.map.MoveMarkerUtils;
import com.dralelia.control.listener.MyLocationListener;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.MileInfo;
import com.dralelia.model.entity.RefreshSubscribeNumBean;
import com.dralelia.model.entity.SubscribeDriverReceiverOrder;
import com.dralelia.model.entity.SubscribeOrderInfoBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顺风车详情
 */
public class ShuttleDetailActivity extends BaseActivity implements MapStandardInterface, MyLocationListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnPOIClickListener {
    private TextView tvDistance, tvMinutesTime;
    /**
     * Base coordinates for the placeholder cars that setCarShow generates; each load shifts both
     * by 0.002 degrees, so the next batch appears offset from the previous one.
     */
    double baseLat = 29.608088;
    double baseLng = 106.500746;
    private static MoveMarkerUtils markerUtils;
    public RelativeLayout rlInfoDrivingSpecialCar, rlInfoPickTime;
    private TextView tvDriverMeetMsg;
    private LatLng sLatLng;
    private LatLng eLatLng;
    private String start_lat_lon;
    private String end_lat_lon;
    private LatLng currLatLng = null;
    private LatLng lastsLatLng;
    private LatLng lasteLatLng;
    protected Map<Integer, List<LatLng>> routePointsMap = new HashMap<>();
    private AlertDialog dialogQX;
    private String mOrid;
    private String mStartAddress;
    private String mEndAddress;
    private String mTime;
    private String mTotalPerson;
    /**
     * Per-driver track state, one entry per driver id, each holding that driver's marker and its
     * queued positions. initRoadData appends to it while holding the MoveMakerManager lock, and
     * the mover thread copies it while holding the same lock.
     */
    private List<CarInfoDriver> listDriver;
    private String distance = null;

    /**
     * Shows a confirmation dialog for cancelling the order. Any earlier dialog is dismissed first,
     * so only one is on screen. Confirm sends the cancel request; cancel only closes the dialog.
     */
    private void Qx_Dialog() {
        if (dialogQX != null) {
            dialogQX.dismiss();
        }
        dialogQX = new AlertDialog.Builder(getActivityContext(),
                R.style.MyDialog).create();
        View v = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_view, null);

        TextView tv_promptInfo = (TextView) v
                .findViewById(R.id.tv_dialog_prompt_info);
        TextView tv_promptOk = (TextView) v
                .findViewById(R.id.tv_dialog_prompt_ok);
        TextView tv_promptCanel = (TextView) v
                .findViewById(R.id.tv_dialog_prompt_cannel);
        tv_promptInfo.setText("是否取消订单");
        tv_promptOk.setText(getString(R.string.tape_set_affirm));
        tv_promptCanel.setText(getString(R.string.tape_set_cancel));
        tv_promptOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The network check runs when the user confirms, not when the dialog opens. The
                // dialog can therefore be shown offline, but the request is sent only when a
                // connection is reported.
                if (!Utils.isNetworkAvailable(ShuttleDetailActivity.this)) {
                    Toast.makeText(ShuttleDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends type 4 with the order id, the logged-in user id and art_failure
                    // "false". The token is encrypted by CAVPHandler, and a null token is sent as
                    // an empty string.
                    OkHttpUtils
                            .post()
                            .url("https://api.service.example/xxxs/index.php/Sectionpa_v_1/push/push")
                            .addParams("type", "4")
                            .addParams("id", mOrid)
                            .addParams("art_failure", String.valueOf(false))
                            .addParams("p_id", getLoginUserId())
                            .addParams(
                                    "token",
                                    getToken() == null ? "" : CAVPHandler
                                            .getInstance()
                                            .encryptionAlgorithm(getToken()))
                            .build().execute(new StringCallback() {

                        @Override
                        public void onError(Call arg0, Exception arg1,
                                            int arg2) {
                            Toast.makeText(ShuttleDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String arg0, int arg1) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int status = jsonObject.optInt("ret");
                                String msg = jsonObject.optString("msg");
                                // Success needs both ret 200 and a non-empty msg. In that case
                                // sticky SubscribeOrderInfoBean and RefreshSubscribeNumBean
                                // events, both flagged true, are posted so subscribers that
                                // register later still receive them, and then the activity
                                // finishes. The msg toast is shown for every response that parses,
                                // including failures.
                                if (status == 200 && msg != null && !TextUtils.isEmpty(msg)) {
                                    EventBus.getDefault().postSticky(new SubscribeOrderInfoBean(true));
                                    EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
                                    finish();
                                }
                                Toast.makeText(ShuttleDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        tv_promptCanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogQX.dismiss();
            }
        });
        // Touches outside the dialog do not close it, so it is closed through its buttons.
        dialogQX.setCanceledOnTouchOutside(false);
        // The width and the inflated content are applied to the dialog's window after show(). The
        // width is 90% of the screen, so a 1080 px wide screen gives 972 px. Any exception here is
        // swallowed.
        try {
            dialogQX.show();
            Window dialogWindow = dialogQX.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            dialogWindow.setAttributes(p);
            dialogWindow.setContentView(v);
        } catch (Exception e) {

        }
    }

    /**
     * Static, so it is shared by every instance of the activity. clearAllMarker empties it, and it
     * does nothing while it is null.
     */
    private static List<Marker> listMarker;

    protected CarMove carMover;
    protected CarMove loopCarMover;
    protected BitmapDescriptor locationIcon;
    protected BitmapDescriptor carIcon;
    protected BitmapDescriptor businessCarIcon;
    protected BitmapDescriptor drivingIcon;

    protected MoveMakerManager moveManager;

    /**
     * Animates the camera to the point at zoom 16. Before initMap assigns amap, the call does
     * nothing.
     */
    protected void moveCameraTo(LatLng point) {
        CameraUpdate updata = CameraUpdateFactory.newLatLngZoom(point, 16);
        if (amap != null) {
            amap.animateCamera(updata);
        }
    }

    protected List<PolylineSet> polylineSets;

    /**
     * Single synchronized entry point for changing polylineSets. Tag 0 appends set, tag 1 drops
     * the oldest entry at index 0 if there is one, and tag 2 clears the list. Other tags and a
     * null list leave it unchanged, and set is read only for tag 0.
     */
    private synchronized void operatingList(int tag, PolylineSet set) {
        if (polylineSets == null) {
            return;
        }
        if (tag == 0) {
            polylineSets.add(set);
        } else if (tag == 1) {
            if (polylineSets.size() <= 0) {
                return;
            } else {
                polylineSets.remove(0);
            }
        } else if (tag == 2) {
            polylineSets.clear();
        }

    }

    /**
     * Returns the intercept b of the line lat = k·lng + b through point. For example, k 2 and a
     * point with lat 5 and lng 1 give 5 − 2 = 3.
     */
    private double getInterception(double k, LatLng point) {
        double b = 0;
        b = point.latitude - k * point.longitude;
        return b;
    }

    /**
     * 计算路线的斜率
     */
    private double getSlope(int index) {
        int next = index + 1;
        if (next >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        return getSlope(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(next));
    }

    /**
     * Slope is Δlat/Δlng, so (0,0) to (lat 1, lng 2) gives 0.5. Equal longitudes (a north–south
     * segment) return Double.MAX_VALUE, a sentinel that getAngle and getXMoveDistance test for.
     */
    private double getSlope(LatLng point1, LatLng point2) {
        if (point2.longitude == point1.longitude) {
            return Double.MAX_VALUE;
        }
        return (point2.latitude - point1.latitude) / (point2.longitude - point1.longitude);
    }

    private double getAngle(int index) {
        int next = index + 1;
        if (next >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        return getAngle(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(next));
    }

    /**
     * Turns a segment's direction into a marker rotation in degrees. A north–south segment gives 0
     * heading north and 180 heading south. Otherwise the result is atan(slope) in degrees minus
     * 90, plus 180 when the latitude change and the slope have opposite signs. For example, (0,0)
     * to (1,1) has slope 1 and a positive product, giving 45 − 90 = −45.
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Step length in degrees for the outer getXMoveDistance. MoveMakerManager declares its own
     * smaller DISTANCE and TIME_INTERVAL, which shadow these inside it.
     */
    private static final double DISTANCE = 0.00005;
    private static final int TIME_INTERVAL = 10;

    /**
     * Returns |DISTANCE·slope/√(1+slope²)|, which is the latitude part of a step of length
     * DISTANCE along the segment. A north–south segment gets the full DISTANCE. For example, slope
     * 1 gives 0.00005 × 0.7071 ≈ 0.0000354.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * Straight-line distance in km, rounded up to one decimal: the metres are divided by 100 and
     * ceiled, then divided by 10. For example, 1234 m gives 12.34, then 13, then "1.3". Returns
     * null if either point is null.
     */
    private String getTwoDistance(LatLng start, LatLng end) {
        if (start != null && end != null) {
            return String.valueOf(Math.ceil(AMapUtils.calculateLineDistance(start, end) / 100.0F) / 10.0);
        }
        return null;
    }


    protected Marker focusMarker;
    protected Marker meterMarker;
    private int dormancyLimit = 25;
    private static final int TIME_FREE_DORMANCY = 1000;

    /**
     * Stops both CarMove animators, then removes every listed marker and every on-screen marker
     * except focusMarker, matched by id, and empties listMarker. The on-screen sweep runs only
     * when listMarker is non-null and non-empty, so with an empty list the on-screen markers stay.
     */
    public synchronized void clearAllMarker() {
        if (carMover != null) {
            carMover.clearCar();
        }
        if (loopCarMover != null) {
            loopCarMover.clearCar();
            loopCarMover.stopLoopMove();
        }
        if (amap != null && listMarker != null && listMarker.size() > 0) {
            for (Marker marker : listMarker) {
                if (marker != null && (focusMarker == null || !marker.getId().equals(focusMarker.getId()))) {
                    marker.remove();
                }
            }
            List<Marker> mapScreenMarkers = amap.getMapScreenMarkers();
            for (int i = 0; i < mapScreenMarkers.size(); i++) {
                Marker marker = mapScreenMarkers.get(i);
                if (focusMarker == null || !marker.getId().equals(focusMarker.getId())) {
                    marker.remove();
                }
            }
            listMarker.clear();
        }
    }

    /**
     * One reported position of one driver. A driver's successive positions are queued in
     * CarInfoDriver.
     */
    public class CarInfo {
        private int dID;//司机ID
        private LatLng latLng;

        public void setdID(int dID) {
            this.dID = dID;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public int getdID() {
            return dID;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }
    }

    public class CarInfoSet {
        private List<CarInfoDriver> listDriver;

        public List<CarInfoDriver> getListDriver() {
            return listDriver;
        }

        public void setListDriver(List<CarInfoDriver> listDriver) {
            this.listDriver = listDriver;
        }
    }

    /**
     * Track state for one driver: its id, the marker that shows it, and the ordered positions
     * still to animate through. initRoadData can reassign the id and the queue when it reuses a
     * slot.
     */
    public class CarInfoDriver {
        private int dID;
        private List<CarInfo> listCarInfo;
        private Marker marker;

        public void setdID(int dID) {
            this.dID = dID;
        }

        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }

        public int getdID() {
            return dID;
        }

        public List<CarInfo> getListCarInfo() {
            return listCarInfo;
        }

        public void setListCarInfo(List<CarInfo> listCarInfo) {
            this.listCarInfo = listCarInfo;
        }
    }

    /**
     * Pairs an unmatched CarInfo with the counter value initRoadData had when it found it; only
     * the CarInfo is read afterwards.
     */
    public class IndexCarInfo {
        private int index;
        private CarInfo carInfo;

        public void setIndex(int index) {
            this.index = index;
        }

        public CarInfo getCarInfo() {
            return carInfo;
        }

        public int getIndex() {
            return index;
        }

        public void setCarInfo(CarInfo carInfo) {
            this.carInfo = carInfo;
        }
    }

    /**
     * Merges batches of driver positions into the outer listDriver and animates the drivers'
     * markers on a background thread. For each step index, the per-driver arrays below are rebuilt
     * and hold, per driver, the current latitude, the segment start and end, the slope, the
     * intercept, the direction flag and the per-tick latitude step.
     */
    public class MoveMakerManager {
        private Double[] arrDouStart;
        private Double[] arrDouEnd;
        private Double[] arrDou;
        private Double[] arrDouDValue;
        private Double[] arrDouStartLon;
        private Double[] arrDouStartLonFixed;
        private Double[] arrDouIntercept;
        private LatLng[] arrDouEndLatLng;
        private Boolean[] arrBool;
        private Double[] arrSlope;
        private Double[] arrIntercept;
        private Double[] arrMoveDistance;
        private Polyline mVirtureRoad;
        private Polyline mVirtureRoadOne;
        private Polyline mVirtureRoadTwo;
        private Map<Integer, Double> mapDou;
        private Marker mMoveMarker;
        private Marker mMoveMarkerOne;
        private Marker mMoverMarkerTwo;
        private CarInfoSet carInfoSet;
        private static final int TIME_INTERVAL = 20;
        private List<Polyline> listMVirtureRoad;
        private List<Marker> listMarker;
        private static final double DISTANCE = 0.00001;

        /**
         * 添加车辆信息
         */
        private void addCarInfo(List<CarInfo> listCarInfo) {
            initRoadData(listCarInfo);
        }

        /**
         * Same slope rule as the outer getSlope, but read from the given polyline. index must be
         * below size − 1.
         */
        private double getSlope(int index, Polyline polyline) {
            int next = index + 1;
            if (next >= polyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }
            return getSlope(polyline.getPoints().get(index), polyline.getPoints().get(next));
        }

        private double getSlope(LatLng point1, LatLng point2) {
            if (point2.longitude == point1.longitude) {
                return Double.MAX_VALUE;
            }
            return (point2.latitude - point1.latitude) / (point2.longitude - point1.longitude);
        }

        private double getAngle(int index, Polyline polyline) {
            int next = index + 1;
            if (next >= polyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }
            return getAngle(polyline.getPoints().get(index), polyline.getPoints().get(next));
        }

        /**
         * Differs from the outer getAngle only in how it flips direction: here 180 is added
         * whenever the segment heads west (the end longitude is smaller). For example, (0,0) to
         * (lat 1, lng −1) has slope −1, giving −45 + 180 − 90 = 45.
         */
        private double getAngle(LatLng fromPoint, LatLng toPoint) {
            double slope = getSlope(fromPoint, toPoint);
            if (slope == Double.MAX_VALUE) {
                if (toPoint.latitude > fromPoint.latitude) {
                    return 0;
                } else {
                    return 180;
                }
            }
            float deltAngle = 0;
            if (toPoint.longitude < fromPoint.longitude) {
                deltAngle = 180;
            }
            double radio = Math.atan(slope);
            double angle = 180 * (radio / Math.PI) + deltAngle - 90;
            return angle;
        }

        /**
         * Latitude part of a step of the inner DISTANCE (0.00001) along the segment. Slope 1 gives
         * about 0.00000707.
         */
        private double getXMoveDistance(double slope) {
            if (slope == Double.MAX_VALUE) {
                return DISTANCE;
            }
            return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
        }

        private double getInterception(double k, LatLng point) {
            double b = 0;
            b = point.latitude - k * point.longitude;
            return b;
        }

        /**
         * 初始化路线数据
         */
        private synchronized void initRoadData(List<CarInfo> listCarInfo) {
            //记录相等的列表位置
            List<Integer> listEqual = new ArrayList<>();
            List<IndexCarInfo> listNotEqual = new ArrayList<>();
            if (listDriver == null) {
                listDriver = new ArrayList<>();
            }
            // Writes each current driver id to standard output before the merge.
            for (CarInfoDriver carInfo : listDriver) {
                System.out.println(carInfo.getdID());
            }
            int index = 0;
            String strD = "";
            for (int i = 0; i < listCarInfo.size(); i++) {
                CarInfo carInfo = listCarInfo.get(i);
                // Reached only while listDriver is empty, which in practice is just the first
                // entry of the first batch. That entry becomes a new driver with its own flat taxi
                // marker, titled with its id. Its slot index is recorded as 0, because index
                // advances only in the other branch.
                if (listDriver.size() == 0) {
                    List<CarInfo> listCar = new ArrayList<>();
                    listCar.add(carInfo);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setFlat(true);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                    markerOptions.position(carInfo.getLatLng());
                    Marker mMoveMarker = amap.addMarker(markerOptions);
                    mMoveMarker.setTitle(String.valueOf(carInfo.getdID()));
                    CarInfoDriver carInfoDriver = new CarInfoDriver();
                    carInfoDriver.setdID(carInfo.getdID());
                    carInfoDriver.setListCarInfo(listCar);
                    carInfoDriver.setMarker(mMoveMarker);
                    listDriver.add(carInfoDriver);
                    strD = strD + String.valueOf(index) + ",";
                } else {
                    if (listDriver != null && listDriver.size() > 0) {
                        int index2 = 0;
                        for (CarInfoDriver carInfoDriver : listDriver) {
                            // 判断是否相等
                            if (carInfoDriver.getdID() == carInfo.getdID()) {
                                listEqual.add(index2);
                                strD = strD + String.valueOf(index2) + ",";
                                List<CarInfo> carInfos = carInfoDriver.getListCarInfo();
                                if (carInfos != null && carInfos.size() > 0) {
                                    CarInfo carInfoOne = carInfos.get(carInfos.size() - 1);
                                    if (carInfoOne.getLatLng() != null) {
                                        if (carInfoOne.getLatLng().latitude != carInfo.getLatLng().latitude
                                                || carInfoOne.getLatLng().longitude != carInfo.getLatLng().longitude) {
                                            // A driver whose position changed gets 5 evenly spaced
                                            // points ending at the new position, so the animation
                                            // passes through intermediate steps. An unchanged
                                            // position is appended once.
                                            List<CarInfo> listCarWay = calculateWayPoint(carInfoOne, carInfo, 5);
                                            carInfoDriver.getListCarInfo().addAll(listCarWay);
                                        } else {
                                            carInfoDriver.getListCarInfo().add(carInfo);
                                        }
                                    } else {
                                        carInfoDriver.getListCarInfo().add(carInfo);
                                    }
                                } else {
                                    // An empty but non-null queue is left empty; only a null queue
                                    // gets a new list holding this point.
                                    if (carInfos == null) {
                                        List<CarInfo> list = new ArrayList<>();
                                        list.add(carInfo);
                                        carInfoDriver.setListCarInfo(list);
                                    }
                                }

                                if (carInfoDriver != null) {
                                    Marker marker = carInfoDriver.getMarker();
                                    // A matched driver that has no marker yet gets one placed at
                                    // the head of its queue.
                                    if (marker == null) {
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.setFlat(true);
                                        markerOptions.anchor(0.5f, 0.5f);
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                                        markerOptions.position(carInfoDriver.getListCarInfo().size() > 0 ? carInfoDriver.getListCarInfo().get(0).getLatLng() : carInfo.getLatLng());
                                        Marker mMoveMarker = amap.addMarker(markerOptions);
                                        mMoveMarker.setTitle(String.valueOf(carInfo.getdID()));
                                        carInfoDriver.setMarker(mMoveMarker);
                                    }
                                }
                                // Stops at the first driver with the same id, so any later entry
                                // with that id in listDriver is not updated.
                                break;
                            } else {
                                // An entry counts as unmatched only when the comparison reaches
                                // the last driver without finding its id.
                                if (index2 == (listDriver.size() - 1)) {
                                    IndexCarInfo indexCarInfo = new IndexCarInfo();
                                    indexCarInfo.setIndex(index);
                                    indexCarInfo.setCarInfo(carInfo);
                                    listNotEqual.add(indexCarInfo);
                                }
                            }
                            index2++;
                        }
                    }
                    index++;
                }
            }
            //判断是否有不存在的司机
            int count = 0;
            if (listNotEqual.size() > 0) {
                // Tries slot indices 0–9 only, so at most ten unmatched entries are placed per
                // batch and any others are dropped. strD is a comma-joined record of slots already
                // used; slot i counts as taken when its digit appears anywhere in that text.
                for (int i = 0; i < 10; i++) {
                    if (count >= listNotEqual.size()) {
                        break;
                    }
                    IndexCarInfo indexCarInfo = listNotEqual.get(count);
                    if (!strD.contains(String.valueOf(i))) {
                        CarInfo carInfoTarget = indexCarInfo.getCarInfo();
                        // A slot at or past the end of the list appends a new driver. A slot
                        // inside the list is taken over: its id and queue are replaced, and its
                        // marker jumps to the new point.
                        if (i >= listDriver.size()) {
                            List<CarInfo> listCar = new ArrayList<>();
                            listCar.add(carInfoTarget);
                            CarInfoDriver carInfoDriver = new CarInfoDriver();
                            carInfoDriver.setdID(carInfoTarget.getdID());
                            carInfoDriver.setListCarInfo(listCar);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.setFlat(true);
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                            markerOptions.position(carInfoTarget.getLatLng());
                            Marker mMoveMarker = amap.addMarker(markerOptions);
                            mMoveMarker.setTitle(String.valueOf(carInfoTarget.getdID()));
                            carInfoDriver.setMarker(mMoveMarker);
                            listDriver.add(carInfoDriver);
                        } else {
                            CarInfoDriver carInfoDriver = listDriver.get(i);
                            carInfoDriver.setdID(carInfoTarget.getdID());
                            List<CarInfo> listCar = new ArrayList<>();
                            listCar.add(carInfoTarget);
                            carInfoDriver.setListCarInfo(listCar);
                            Marker marker = carInfoDriver.getMarker();
                            if (marker != null) {
                                marker.setPosition(carInfoTarget.getLatLng());
                                // The angle from a point to itself is 180: equal longitudes give
                                // the north–south sentinel, and equal latitudes take the southward
                                // branch.
                                marker.setRotateAngle((float) getAngle(carInfoTarget.getLatLng(), carInfoTarget.getLatLng()));
                            } else {
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.setFlat(true);
                                markerOptions.anchor(0.5f, 0.5f);
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                                markerOptions.position(carInfoTarget.getLatLng());
                                Marker mMoveMarker = amap.addMarker(markerOptions);
                                mMoveMarker.setTitle(String.valueOf(carInfoTarget.getdID()));
                                carInfoDriver.setMarker(mMoveMarker);
                            }
                        }
                        strD = strD + String.valueOf(i) + ",";
                        count++;
                    }
                }
            }
            for (int i = 0; i < listDriver.size(); i++) {
                StringBuffer stringBuffer = new StringBuffer(100000);
                CarInfoDriver carInfoDriver = listDriver.get(i);
                stringBuffer.append("??" + i + "?????" + carInfoDriver.getdID());
                for (int s = 0; s < carInfoDriver.getListCarInfo().size(); s++) {
                    stringBuffer.append(carInfoDriver.getListCarInfo().get(s).getLatLng().toString() + "--");
                }
            }
        }


        /**
         * Starts the mover thread through moveLooper; each call starts another thread.
         */
        private void onStartMarker() {
            moveLooper();
        }

        /**
         * 清除司机信息
         */
        public void clearMarkerInfo() {
            if (listDriver != null && listDriver.size() > 0) {
                for (CarInfoDriver carInfoDriver : listDriver) {
                    carInfoDriver.getMarker().remove();
                    carInfoDriver.getMarker().destroy();
                }
                listDriver.clear();
            }
        }

        /**
         * 移动marker
         */
        public void moveLooper() {
            new Thread() {

                // Walks the step indices, and for each one moves every driver's marker from point
                // i toward point i+1 in ticks of TIME_INTERVAL. The listDriver parameter shadows
                // the outer field, so everything in here works on the snapshot.
                private synchronized void moveMarker(List<CarInfoDriver> listDriver) {
                    // The number of step indices is the length of the first driver's queue. A
                    // driver with a shorter queue waits on its last point, and a driver with a
                    // longer queue is cut off for this pass.
                    for (int i = 0; i < listDriver.get(0).getListCarInfo().size(); i++) {
                        arrDou = new Double[listDriver.size()];
                        arrDouStart = new Double[listDriver.size()];
                        arrDouStartLon = new Double[listDriver.size()];
                        arrDouStartLonFixed = new Double[listDriver.size()];
                        arrDouEnd = new Double[listDriver.size()];
                        arrDouEndLatLng = new LatLng[listDriver.size()];
                        arrBool = new Boolean[listDriver.size()];
                        arrSlope = new Double[listDriver.size()];
                        arrDouDValue = new Double[listDriver.size()];
                        arrIntercept = new Double[listDriver.size()];
                        arrMoveDistance = new Double[listDriver.size()];
                        for (int y = 0; y < listDriver.size(); y++) {
                            Marker marker = listDriver.get(y).getMarker();
                            List<CarInfo> listCarInfo = listDriver.get(y).getListCarInfo();
                            // The segment for this step runs from point i to point i+1, and both
                            // are clamped to the queue's last point, so past the end a driver's
                            // segment has zero length.
                            LatLng latLng = listCarInfo.size() > i ?  listCarInfo.get(i).getLatLng() :  listCarInfo.get(listCarInfo.size() - 1).getLatLng();
                            LatLng latLngNext = listCarInfo.size() > (i + 1) ?  listCarInfo.get((i + 1)).getLatLng() :  listCarInfo.get(listCarInfo.size() - 1).getLatLng();
                            marker.setPosition(latLng);
                            marker.setRotateAngle((float) getAngle(latLng, latLngNext));
                            double dou = getSlope(latLng, latLngNext);
                            // booleanFrist is true when heading south, meaning the start latitude
                            // is above the end. It sets the sign of moveDistance, so subtracting
                            // the step always moves the latitude toward the end.
                            boolean booleanFrist = latLng.latitude > latLngNext.latitude;
                            double intercept = getInterception(dou, latLng);
                            double moveDistance = booleanFrist ? getXMoveDistance(dou) : -1.0 * getXMoveDistance(dou);
                            arrDou[y] = latLng.latitude;
                            arrDouStart[y] = latLng.latitude;
                            arrDouStartLon[y] = latLng.longitude;
                            arrDouStartLonFixed[y] = latLng.longitude;
                            arrDouEnd[y] = latLngNext.latitude;
                            arrDouEndLatLng[y] = latLngNext;
                            arrBool[y] = booleanFrist;
                            arrSlope[y] = dou;
                            arrIntercept[y] = intercept;
                            arrMoveDistance[y] = moveDistance;
                        }
                        Boolean[] arrBoolNew = new Boolean[arrDou.length];
                        for (int u = 0; u < Integer.MAX_VALUE; u++) {
                            for (int s = 0; s < arrDou.length; s++) {
                                // The driver is done when both its latitude and its longitude
                                // have reached the end.
                                if ((arrDou[s] - arrDouEndLatLng[s].latitude == 0 && arrDouStartLon[s] - arrDouEndLatLng[s].longitude == 0)) {
                                    arrBoolNew[s] = false;
                                } else if (arrDou[s] > arrDouEnd[s] ^ arrBool[s]) {
                                    arrBoolNew[s] = false;
                                } else {
                                    LatLng latLngEnd = arrDouEndLatLng[s];
                                    LatLng latLngCurr;
                                    if (arrSlope[s] != Double.MAX_VALUE) {
                                        double d = arrDou[s];
                                        double int02 = arrIntercept[s];
                                        double slo12 = arrSlope[s];
                                        // On a sloped segment, the longitude for the current
                                        // latitude is solved from the line, lng = (lat − b)/k, and
                                        // then the latitude advances by one step. For example, k
                                        // 1, b 0 and lat 0.5 give lng 0.5.
                                        if(arrDou[s] != arrDouEndLatLng[s].latitude && arrSlope[s] != 0){
                                            latLngCurr = new LatLng(arrDou[s], (arrDou[s] - arrIntercept[s]) / arrSlope[s]);
                                            arrDou[s] =  arrDou[s] - arrMoveDistance[s];
                                        }else{
                                            latLngCurr = new LatLng(arrDou[s], arrDouStartLon[s]);
                                            if(arrDouStartLonFixed[s] > latLngEnd.longitude){
                                                if((arrDouStartLon[s] - DISTANCE) <= latLngEnd.longitude){
                                                    arrDouStartLon[s] = latLngEnd.longitude;
                                                }else{
                                                    arrDouStartLon[s] = arrDouStartLon[s] - DISTANCE;
                                                }
                                            }else {

                                                if(arrDouStartLonFixed[s] == latLngEnd.longitude){
                                                    arrDouStartLon[s] = arrDouStartLon[s];
                                                }else {
                                                    if((arrDouStartLon[s] + DISTANCE) >= latLngEnd.longitude){
                                                        arrDouStartLon[s] = latLngEnd.longitude;
                                                    }else{
                                                        arrDouStartLon[s] = arrDouStartLon[s] + DISTANCE;
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        // On a north–south segment, the latitude moves DISTANCE
                                        // (0.00001) per tick toward the end and is clamped to it,
                                        // while the longitude is held at the end's value.
                                        latLngCurr = new LatLng(arrDou[s], latLngEnd.longitude);
                                        if(arrDouStart[s] > latLngEnd.latitude) {
                                            if ((arrDou[s] - DISTANCE) <= latLngEnd.latitude) {
                                                arrDou[s] = latLngEnd.latitude;
                                            } else {
                                                arrDou[s] = arrDou[s] - DISTANCE;
                                            }
                                        }else{
                                            if(arrDouStart[s] == latLngEnd.latitude){
                                                arrDou[s] = latLngEnd.latitude;
                                            }else {
                                                if ((arrDou[s] + DISTANCE) >= latLngEnd.latitude) {
                                                    arrDou[s] = latLngEnd.latitude;
                                                } else {
                                                    arrDou[s] = arrDou[s] + DISTANCE;
                                                }
                                            }
                                        }
                                    }
                                    listDriver.get(s).getMarker().setPosition(latLngCurr);
                                    arrBoolNew[s] = true;
                                }
                            }
                            try {
                                // Each tick lasts TIME_INTERVAL, 20 ms, so a segment covered in n
                                // ticks takes about 20·n ms. An interruption is only printed.
                                Thread.sleep(TIME_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The step index advances as soon as any one driver finishes its
                            // segment; the others do not get to finish theirs.
                            boolean arrBool = true;
                            for (int x = 0; x < arrBoolNew.length; x++) {
                                if (!arrBoolNew[x]) {
                                    arrBool = false;
                                    break;
                                }
                            }
                            if (!arrBool) {
                                break;
                            }
                        }
                    }
                    // Clears the snapshot passed in; the shared listDriver field keeps its queues.
                    listDriver.clear();
                }

                @Override
                public synchronized void run() {
                    boolean flag = true;
                    while (flag) {
                        try {
                            int limit = 0;
                            while (flag) {
                                List<CarInfoDriver> listMove = new ArrayList<>();
                                if (listDriver != null) {
                                    boolean boolFlag = true;
                                    // The copy is made under the manager's lock, the same lock
                                    // initRoadData holds, so a batch merge never runs during
                                    // copying. Each queue is copied, so appends made later do not
                                    // change this pass.
                                    synchronized (MoveMakerManager.this) {
                                        for (int i = 0; i < listDriver.size(); i++) {
                                            CarInfoDriver carInfoDriver = listDriver.get(i);
                                            if (carInfoDriver != null) {
                                                CarInfoDriver copy = new CarInfoDriver();
                                                copy.setdID(carInfoDriver.getdID());
                                                copy.setMarker(carInfoDriver.getMarker());
                                                copy.setListCarInfo(new ArrayList<>(carInfoDriver.getListCarInfo()));
                                                listMove.add(copy);
                                                boolFlag = false;
                                            }
                                        }
                                    }

                                    // With no drivers the inner loop breaks and the outer loop
                                    // enters it again at once. The 2 s sleep applies only while
                                    // listDriver is null.
                                    if (!boolFlag) {
                                        moveMarker(listMove);
                                    } else {
                                        break;
                                    }
                                    limit++;
                                } else {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            flag = true;
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Pairs polyline options with an integer angle; instances are queued in polylineSets through
     * operatingList.
     */
    public class PolylineSet {
        private PolylineOptions options;
        private int angle;

        public void setOptions(PolylineOptions options) {
            this.options = options;
        }

        public int getAngle() {
            return angle;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public PolylineOptions getOptions() {
            return options;
        }
    }

    /**
     * 计算途径点
     */
    private List<CarInfo> calculateWayPoint(CarInfo start, CarInfo end, int num) {
        List<CarInfo> list = new ArrayList<>();
        LatLng startLatLng = start.getLatLng();
        LatLng endLatLng = end.getLatLng();
        // Equal latitudes or equal longitudes are handled on their own, so the slope below never
        // divides by a zero difference.
        if (startLatLng.latitude == endLatLng.latitude || startLatLng.longitude == endLatLng.longitude) {
            if (startLatLng.latitude == endLatLng.latitude) {
                double dt_x = Arith.div(Arith.sub(endLatLng.longitude, startLatLng.longitude), num);
                double x = startLatLng.longitude;
                for (int i = 0; i < num; i++) {
                    x = Arith.add(x, dt_x);
                    CarInfo info = new CarInfo();
                    LatLng latLng = new LatLng(startLatLng.latitude, x);
                    info.setLatLng(latLng);
                    info.setdID(start.getdID());
                    list.add(info);
                }
            } else {
                double dt_x = Arith.div(Arith.sub(endLatLng.latitude, startLatLng.latitude), num);
                double x = startLatLng.latitude;
                for (int i = 0; i < num; i++) {
                    x = Arith.add(x, dt_x);
                    CarInfo info = new CarInfo();
                    LatLng latLng = new LatLng(x, startLatLng.longitude);
                    info.setLatLng(latLng);
                    info.setdID(start.getdID());
                    list.add(info);
                }
            }
        } else {
            // In the general case, longitude is a linear function of latitude, lng = k·lat + b,
            // and latitude is stepped evenly. For example, (0,0) to (2,4) gives k 2 and b 0, so
            // num 2 yields (1,2) and (2,4).
            double k = Arith.div(Arith.sub(startLatLng.longitude, endLatLng.longitude),
                    Arith.sub(startLatLng.latitude, endLatLng.latitude));
            double b = Arith.sub(startLatLng.longitude, Arith.mul(startLatLng.latitude, k));
            double dt_x = Arith.div(Arith.sub(endLatLng.latitude, startLatLng.latitude), num);
            double x = startLatLng.latitude;
            for (int i = 0; i < num; i++) {
                x = Arith.add(x, dt_x);
                LatLng latLng = new LatLng(x, Arith.add(Arith.mul(x, k), b));
                CarInfo info = new CarInfo();
                info.setLatLng(latLng);
                info.setdID(start.getdID());
                list.add(info);
            }
        }
        return list;
    }

    protected TextureMapView mapView;
    protected AMap amap;
    private String cityCode = null;

    private GeocodeSearch geoSearch;
    protected boolean mapReady = true;
    protected boolean autoRefresh = true;
    protected LatLng currentPoint = null;
    protected LatLng targetPoint = null;

    /**
     * A single shared view that infoAdapterTaxi returns as the info window for every marker.
     */
    public View viewWindowCrru = null;

    /**
     * Values that orderStatus is compared against. statusPicked, 0x156 = 342, is also the value
     * the polling Runnable stops on.
     */
    protected final int statusWaiting = 0x155;
    protected final int statusPicked = 0x156;
    protected final int statusDriving = 0x157;
    protected final int statusFinished = 0x158;
    protected int orderStatus = 0;

    protected boolean hasArrived = false;

    protected final int typeTaxi = 1;
    protected final int typeSpecial = 2;
    protected final int typeDefault = 0;

    protected int pricingMode = 1;
    protected int carState = 1;
    protected int rideMode = 1;
    protected String orderState = String.valueOf(2);
    protected String lastState = null;
    protected boolean isPaid = false;

    private MediaPlayer player = new MediaPlayer();
    private AMap.InfoWindowAdapter infoAdapterTaxi = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker arg0) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker arg0) {
            return viewWindowCrru;
        }
    };

    /**
     * Starts an asynchronous driving-route query from start to end with mode argument 2 and no
     * waypoints or avoid areas. Any route already drawn is removed first, and the result arrives
     * in routeListener. The RouteSearch is created on first use.
     */
    protected void searchRoute(LatLonPoint start, LatLonPoint end) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
        }
        try {
            if (drivingOverlay != null) {
                drivingOverlay.removeFromMap();
            }
        } catch (Exception e) {
        }
        routeSearch.setRouteSearchListener(routeListener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 2, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private RouteSearch routeSearch;
    protected DrivingRouteOverlay drivingOverlay;
    protected RouteSearch.OnRouteSearchListener routeListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult result, int rcode) {

        }

        @Override
        public synchronized void onDriveRouteSearched(DriveRouteResult result, int rcode) {
            LatLonPoint latLonPoint = null;
            if (result == null || result.getPaths() == null
                    || result.getPaths().size() <= 0) {
                return;
            }
            DrivePath path = result.getPaths().get(0);
            try {
                if (drivingOverlay != null) {
                    drivingOverlay.removeFromMap();
                }
            } catch (Exception e) {
            }
            latLonPoint = result.getStartPos();
            latLonPoint = result.getTargetPos();
            drivingOverlay = new DrivingRouteOverlay(
                    BaseApplication.getInstance(), amap, path, result.getStartPos(),
                    result.getTargetPos(), null) {

                @Override
                protected BitmapDescriptor getStartBitmapDescriptor() {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_start_point);
                }

                @Override
                protected BitmapDescriptor getEndBitmapDescriptor() {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_end_point);
                }

                @Override
                protected BitmapDescriptor getDriveBitmapDescriptor() {
                    return BitmapDescriptorFactory
                            .fromResource(R.drawable.nothing);
                }
            };
            // removeFromMap runs on the new overlay before addToMap, so the overlay starts with
            // none of its items on the map.
            drivingOverlay.removeFromMap();
            drivingOverlay.setIsColorfulline(true);
            drivingOverlay.addToMap();
            drivingOverlay.setThroughPointIconVisibility(false);
            drivingOverlay.zoomToSpan();

        }

        @Override
        public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
        }
    };

    protected boolean running = true;
    protected boolean visible = true;
    String lastText = "";

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.mBackIv:
                EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
                finish();
                break;
            case R.id.mCancelTv:
                Qx_Dialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStartAddress = getIntent().getStringExtra("startAddress");
        mEndAddress = getIntent().getStringExtra("endAddress");
        start_lat_lon = getIntent().getStringExtra("start_lat_lon");
        end_lat_lon = getIntent().getStringExtra("end_lat_lon");
        mTotalPerson = getIntent().getStringExtra("person");
        mTime = getIntent().getStringExtra("time");
        mOrid = getIntent().getStringExtra("orid");

        TextView mStartAddressTv = (TextView) findViewById(R.id.mStartAddressTv);
        TextView mEndAddressTv = (TextView) findViewById(R.id.mEndAddressTv);
        TextView mTimeTv = (TextView) findViewById(R.id.mTimeTv);
        TextView mPersonTv = (TextView) findViewById(R.id.mPersonTv);
        Button mCancelTv = (Button) findViewById(R.id.mCancelTv);
        ImageView mBackIv = (ImageView) findViewById(R.id.mBackIv);
        RelativeLayout mBottomLayout = (RelativeLayout) findViewById(R.id.mBottomLayout);

        mStartAddressTv.setText(mStartAddress);
        mEndAddressTv.setText(mEndAddress);
        mTimeTv.setText(mTime);
        mPersonTv.setText(mTotalPerson);

        mCancelTv.setOnClickListener(noDoubleClickListener);
        mBackIv.setOnClickListener(noDoubleClickListener);
        mBottomLayout.setOnClickListener(noDoubleClickListener);
        LatLonPoint from = new LatLonPoint(Double.parseDouble(start_lat_lon.split(",")[0]), Double.parseDouble(start_lat_lon.split(",")[1]));
        LatLonPoint target = new LatLonPoint(Double.parseDouble(end_lat_lon.split(",")[0]), Double.parseDouble(end_lat_lon.split(",")[1]));
        ShuttleDetailActivity.this.searchRoute(from, target);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void addrForwardConversion(String address, String city) {
        if (cityCode != null) {
            GeocodeQuery query = new GeocodeQuery(address, cityCode);
            if (geoSearch == null) {
                initMapRelevance();
            }
            geoSearch.getFromLocationNameAsyn(query);
        }
    }

    @Override
    public void addrReverseConversion(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
            if (geoSearch == null) {
                initMapRelevance();
            }
            geoSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void initMapRelevance() {
        geoSearch = new GeocodeSearch(this);
        geoSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    protected int pageMode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activcity_shuutle_detail_layout;
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP || sdkInt == Build.VERSION_CODES.KITKAT_WATCH || sdkInt == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);// 通知栏所需颜色
        } else {
            SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);// 通知栏所需颜色
        }

        super.onCreate(savedInstanceState);
        onPreInit(savedInstanceState);
        initMap(savedInstanceState);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        rlInfoPickTime = (RelativeLayout) findViewById(R.id.rl_infowindow_pick_up_car_time);
        rlInfoDrivingSpecialCar = (RelativeLayout) findViewById(R.id.rl_infowindow_driving_special_car);
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
        businessCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_business);
        drivingIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_generation_driving);
        tvDriverMeetMsg = (TextView) findViewById(R.id.tv_driver_meet_emperor);
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
        // 地图不恢复保存的状态
        if (savedInstanceState != null) {
            // Setting the bundle to null makes mapView.onCreate start from defaults instead of a
            // saved map state.
            savedInstanceState = null;
        }
        mapView = (TextureMapView) findViewById(R.id.amap_bmap_view);
        mapView.onCreate(savedInstanceState);
        if (amap == null) {
            amap = mapView.getMap();
        }
        {
            amap.setOnMapTouchListener(this);
            amap.setOnPOIClickListener(this);
            // 禁用旋转手势
            amap.getUiSettings().setRotateGesturesEnabled(false);
            // 禁用倾斜手势
            amap.getUiSettings().setTiltGesturesEnabled(false);
            // 隐藏缩放图标
            amap.getUiSettings().setZoomControlsEnabled(false);
            //隐藏自带的定位
            amap.getUiSettings().setMyLocationButtonEnabled(false);
            //设置logo位置
            amap.getUiSettings().setLogoPosition(2);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(46.609651, 124.897016), 10);
            amap.animateCamera(mCameraUpdate);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            //设置小蓝点的图标
            myLocationStyle.myLocationIcon(locationIcon);
            myLocationStyle.anchor(0.5f, 0.5f);
            //设置圆形的填充颜色
            myLocationStyle.radiusFillColor(Color.alpha(0));
            //设置圆形的边框颜色
            myLocationStyle.strokeColor(Color.alpha(0));
            //设置圆形的边框粗细
            myLocationStyle.strokeWidth(0f);
            amap.setMyLocationStyle(myLocationStyle);
            amap.setInfoWindowAdapter(infoAdapterTaxi);
            amap.setOnCameraChangeListener(this);
            amap.setOnMarkerClickListener(this);
            amap.setTrafficEnabled(true);
            mapReady = true;
            initMapRelevance();
        }
    }

    /**
     * Forwards the destroy call to the map view when one exists.
     */
    public void onDestoryMap() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * The player is released, even while it is playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        // Unregisters, so sticky events stop reaching this instance after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    (threadMode = ThreadMode.MAIN, sticky = true)
    public void onDriverReceiver(SubscribeDriverReceiverOrder result) {
        if (result != null && result.isFinish()) {
            EventBus.getDefault().removeStickyEvent(result);
            EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
            finish();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int ret) {
        if (ret == 1000) {
            List<GeocodeAddress> addresses = result.getGeocodeAddressList();
            if (addresses != null && addresses.size() > 0) {
                GeocodeAddress address = addresses.get(0);
                String addressName = address.getFormatAddress();
                String name = address.getBuilding();
                LatLonPoint point = address.getLatLonPoint();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationInfoChange(AMapLocation location) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (marker.equals(meterMarker)) {
            if (carState == 1 || orderStatus != statusPicked) {
                return true;
            }
            Intent intent = new Intent(this, MeterInfoActivity.class);
            intent.putExtra("meterinfo", mileInfo);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPOIClick(Poi poi) {
        LatLng latLng = poi.getCoordinate();
        String name = poi.getName();
        moveCameraTo(latLng);
    }

    public void onPauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * point stays non-null here, since getPoiItem never returns null. The city prefix is
     * stripped from the POI text and the district is prepended when it is absent.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int ret) {
        if (ret == 1000) {

            RegeocodeAddress address = result.getRegeocodeAddress();
            RegeocodeQuery query = result.getRegeocodeQuery();

            String address1 = address.getFormatAddress();
            String provice = address.getProvince();
            String city = address.getCity();
            String district = address.getDistrict();
            String point = getPoiItem(address);
            // For example, with city "X" and POI text "XYZ" the text becomes "YZ", and with
            // district "D" absent from it, the text becomes "DYZ".
            if (city != null && !city.equals("")) {
                if (point != null && point.contains(city)) {
                    point = point.replaceFirst(city, "");
                }
            }
            if (district != null && !district.equals("")) {
                if (!point.contains(district)) {
                    if (!point.contains(district)) {
                        point = district + point;
                    }
                }
            }
            query.getPoint();
        }
    }

    /**
     * With no POIs it returns an empty string. Otherwise returns adName + title, so
     * adName "A" and title "B" give "AB".
     */
    private String getPoiItem(RegeocodeAddress address) {
        List<PoiItem> items = address.getPois();
        if (items == null || items.isEmpty()) {
            return "";
        }
        String addr = items.get(0).getTitle();
        String add = items.get(0).getAdName();
        if (add != null && !add.equals("")) {
            addr = add + addr;
        }
        for (PoiItem item : address.getPois()) {
            double lat = item.getLatLonPoint().getLatitude();
            double lng = item.getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(lat, lng);

        }
        return addr;
    }

    public void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(MotionEvent arg0) {

    }

    /**
     * Plays a resource by id through the shared player, using an android.resource URI built from
     * the package name. reset() clears the previous source, so the same player can load a new one
     * on each call.
     */
    public void playPromptSound(int soundId) {
        try {
            player.reset();
            int index = soundId;
            String path = "android.resource://" + getPackageName() + "/" + index;
            Uri data = Uri.parse(path);
            player.setDataSource(this, data);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    private MileInfo mileInfo = new MileInfo();

    /**
     * Copies the fare fields into mileInfo and persists it with writeToFile; payTime is stored as
     * the tip amount.
     */
    public void setMileInfo(String money, String nMoney, String tMoney, String distance, String time, String start_price, String rate, String time_rate, String long_fee, String long_fee_rate, String payTime) {
        mileInfo.setMoney(money);
        mileInfo.setnMoney(nMoney);
        mileInfo.settMoney(tMoney);
        mileInfo.setDistance(distance);
        mileInfo.setTime(time);
        mileInfo.setStart_price(start_price);
        mileInfo.setRate(rate);
        mileInfo.setTime_rate(time_rate);
        mileInfo.setLong_fee(long_fee);
        mileInfo.setLong_fee_rate(long_fee_rate);
        mileInfo.setTipMoney(payTime);
        mileInfo.writeToFile();
    }

    int loadCount = 0;

    /**
     * Parses a car-list response and passes driver positions to moveManager. Only status "1" does
     * anything, and only for type typeTaxi or 8 and for the first two loads, while loadCount is
     * below 2. Every exception, parse failures included, is swallowed.
     */
    private void setCarShow(String carResult, int type) {
        try {
            String status = JSONAnalysis.getInstance().getjsonStatus(carResult);
            String data = JSONAnalysis.getInstance().getJsonObjectData(
                    carResult, "opens");
            if (status.equals(0)) {
            } else if (status.equals("-1")) {
            } else if (status.equals("1")) {
                String[] caTaxiArrayData = JSONAnalysis.getInstance()
                        .getJsonArrData(carResult, "taxi");
                String[] caSpecialArrayData = JSONAnalysis.getInstance()
                        .getJsonArrData(carResult, "zhuan");
                String[] caGenerationrArrayData = JSONAnalysis.getInstance()
                        .getJsonArrData(carResult, "daijia");
                String[] dIdArrayData = JSONAnalysis.getInstance()
                        .getJsonArrData(carResult, "taxiDID");
                if (type == typeTaxi || type == 8) {
                    if (loadCount < 2) {
                        // Taxi coordinates are paired by index with the taxiDID ids, so entry i
                        // takes its id from dIdArrayData[i].
                        if (caTaxiArrayData != null && caTaxiArrayData.length > 0 && dIdArrayData != null && dIdArrayData.length > 0) {
                            List<CarInfo> listCar = new ArrayList<>();
                            for (int i = 0; i < caTaxiArrayData.length; i++) {
                                String lat = JSONAnalysis.getInstance()
                                        .getJsonObjectData(caTaxiArrayData[i],
                                                "latitude");
                                String lng = JSONAnalysis.getInstance()
                                        .getJsonObjectData(caTaxiArrayData[i],
                                                "longitude");
                                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                CarInfo carinfo = new CarInfo();
                                carinfo.setdID(Integer.parseInt(dIdArrayData[i]));
                                carinfo.setLatLng(latLng);
                                listCar.add(carinfo);
                            }
                            if (listDriver == null) {
                                listDriver = new ArrayList<>();
                            }
                            moveManager.addCarInfo(listCar);
                            baseLat += 0.002;
                            baseLng += 0.002;
                            loadCount++;
                        } else {
                            // Without taxi data, ten placeholder cars with ids 0–9 are generated
                            // 0.001 degrees apart. For example, with the initial base, car 3 sits
                            // at lat 29.611088, lng 106.503746.
                            List<CarInfo> listCar = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                CarInfo carinfo = new CarInfo();
                                carinfo.setdID(i);
                                int addIndex = i;
                                LatLng latLng = new LatLng(baseLat + (addIndex / 1000.0), baseLng + (addIndex / 1000.0));
                                carinfo.setLatLng(latLng);
                                listCar.add(carinfo);
                            }
                            moveManager.addCarInfo(listCar);
                            // After each load, real or placeholder, the base moves 0.002 degrees
                            // in both latitude and longitude.
                            baseLat += 0.002;
                            baseLng += 0.002;
                            loadCount++;
                        }
                    }
                }
            } else {

            }
        } catch (Exception e) {
        }
    }

    private String title = null;
    private String content = null;

    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
    }


    /**
     * The route polyline that the index-based getSlope and getAngle read their points from.
     */
    private Polyline mVirtureRoad;
    private final int POINT_NUMBER = 100;
    /**
     * Message 0x20 schedules itself again every 4 seconds, so once it is sent it repeats until it
     * is removed; all other messages are ignored.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0x20) {
                handler.sendEmptyMessageDelayed(0x20, 4 * 1000);
            }

        }

    };

}
