/*
 * Ride-booking screen for a route chosen before it opens: it draws the route on an AMap map,
 * collects pick-up and drop-off points, a time, a passenger or charter count and a contact number,
 * fetches a per-seat price, then posts the order. The route comes as a RouteDataBean in the "bean"
 * extra, whose id and coordinates are read directly. onActivityResult stores each chosen place as
 * label text plus a "lat_lng" tag that requestIntervalCar later splits. setInfoNum posts the order
 * only after the server reports no unfinished order. MoveMakerManager's background thread animates
 * car markers that setCarShow feeds through initRoadData via the shared listDriver.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.asyn.VolleyRequestManager;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.android.fragment.BaseFragment;
import com.dralelia.android.fragment.HomePageFragment;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.MapStandardInterface;
import com.dralelia.android.model.map.MoveMarkerUtils;
import com.dralelia.android.view.DataSmartyMenuSingle;
import com.dralelia.control.listener.MyLocationListener;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AreaPositionBean;
import com.dralelia.model.entity.Data;
import com.dralelia.model.entity.IntervalCarBean;
import com.dralelia.model.entity.JsonRootBean;
import com.dralelia.model.entity.MileInfo;
import com.dralelia.model.entity.PositionInfoEventBean;
import com.dralelia.model.entity.RouteDataBean;
import com.dralelia.model.entity.SpecialCarBean;
import com.dralelia.model.entity.SubscribeOrderBean;
import com.dralelia.model.entity.SubscribeTimeEntity;
import com.dralelia.model.entity.TimeListBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeLineCarActivity extends FragmentActivity implements MapStandardInterface, MyLocationListener,
        AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnPOIClickListener, TagFlowLayout.OnSelectListener {

    private static final String DEBUG = "CallCarActivity";
    /**
     * Step length in degrees used by this class's own getXMoveDistance; MoveMakerManager declares
     * a smaller DISTANCE of its own that takes precedence inside it.
     */
    private static final double DISTANCE = 0.00005;
    /**
     * Permission request codes: onStoragePermission and onStoragePermissions map each code to one
     * permission and pass the same code to ActivityCompat.requestPermissions, so a permission
     * result can be told apart by it.
     */
    public static final int REQUEST_CODE_ASK_STORAGE = 123;
    public static final int REQUEST_CODE_CALL_PHONE_STATE = 127;
    public static final int REQUEST_CODE_READ_CONTACTS = 122;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 125;
    public static final int REQUEST_CODE_WRITE_SETTINGS_STATE = 126;
    private static final int TIME_FREE_DORMANCY = 1000;
    private static final int TIME_INTERVAL = 10;
    /**
     * Static, so one list is shared by every instance of this activity; setData replaces it with a
     * fresh list and clearAllMarker removes its markers from the map and empties it.
     */
    private static List<Marker> listMarker;
    private static MoveMarkerUtils markerUtils;
    /**
     * Both car animators are only touched through clearAllMarker, which clears both and also stops
     * the loop of secondCarMove.
     */
    protected CarMove carMove;
    protected CarMove secondCarMove;
    /**
     * onMarkerClick opens the meter screen only for this marker, and only when mode is not
     * TYPE_SINGLE and currentState equals STATE_WAIT_DRV.
     */
    protected Marker meterMarker;
    /**
     * Created empty by setData; operatingList is the only method that changes it, and it does
     * nothing while the list is still null.
     */
    protected List<PolylineSet> polylineSets;
    private TextView allCarTv;
    private AlertDialog appointDialog;
    private AreaPositionBean areaBean;
    private BaseFragment baseFragment;
    private Button btnCallCar;
    protected TextureMapView mapView;
    private IntervalCarBean carBean;
    private String coordinateComm;
    private String coordinateHome;
    private String coordinateWork;
    private RouteDataBean currRouteBean;
    protected AMap aMap;
    private BaseBottomDialog dialog;
    private TextView distanceCountTv;
    private TextView distanceTv;
    /**
     * clearAllMarker matches markers against this one by id and leaves the match on the map.
     */
    protected Marker selectedMarker;
    private LatLng eLatLng;
    private EditText etNote;
    /**
     * At most one drive overlay is kept: searchRoute and onDriveRouteSearched both remove the
     * previous one before a new one is drawn.
     */
    protected DrivingRouteOverlay drivingRouteOverlay;
    protected BitmapDescriptor locationIcon;
    private GeocodeSearch geoSearch;
    protected BitmapDescriptor carIcon;
    protected BitmapDescriptor businessCarIcon;
    private CheckBox ibSeletor;
    /**
     * Raw JSON of the route list; filled from the "result" extra, from saved state in initBundle,
     * or from the circuit response, and read by openRouteDialogSingle for its "ret" and "data"
     * fields.
     */
    private String intervalResult;
    private ImageView ivCarBack;
    protected BitmapDescriptor drivingIcon;
    protected MoveMakerManager moveMakerManager;
    private LatLng lasteLatLng;
    private LatLng lastsLatLng;
    /**
     * One CarInfoDriver per animated car marker; initRoadData creates and updates entries from
     * incoming positions while the mover thread started by MoveMakerManager reads them.
     */
    private List<CarInfoDriver> listDriver;
    private ImageView mBackIv;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mCarCountLayout;
    private TagFlowLayout mFlowLayout;
    private RelativeLayout mGoAdderess;
    /**
     * Index into the passenger list "1" to "6" shown by showUserNumber; the charter buttons set 3
     * (the "4" entry) or 5 (the "6" entry) and cancelling the charter sets 0.
     */
    private int mNumberPos;
    /**
     * When it holds both coordinates, setData copies its address into tvWait and its coordinates
     * into tvWait's tag as "lat_lng".
     */
    private PositionInfoEventBean mPositionInfoEventBean;
    private LinearLayout mPriceLayout;
    private TextView mUserNumberTv;
    private Polyline mVirtureRoad;
    private RelativeLayout mWaitAderess;
    private RelativeLayout mWaitTime;
    private String peo;
    private String peo1;
    /**
     * Last picked indexes in subscribeTime's pickers; they are passed back to setSelectOptions so
     * a reopened picker starts on the previous choice.
     */
    private int pos;
    private int pos2;
    private int pos3;
    private MyProgressDialog pro;
    private OptionsPickerView pvNumberOptions;
    private OptionsPickerView pvOptions;
    /**
     * Both are built in onCreate before any request is made; postRequest sends everything through
     * rManagerFinal.
     */
    public RequestManager rManagerFinal;
    public RequestManager rManagerVolley;
    private RelativeLayout rlAreaEnd;
    private RelativeLayout rlAreaStart;
    private RelativeLayout rlContact;
    public RelativeLayout rlInfoDrivingSpecialCar;
    public RelativeLayout rlInfoPickTime;
    private RouteSearch routeSearch;
    private LatLng sLatLng;
    private TextView totalMoneyTv;
    private TextView tvAppointmentTime;
    private TextView tvCallCarAdd;
    private TextView tvCallCarCut;
    private TextView tvCallCarPrice;
    private TextView tvCarPoolPrice;
    private String tvCommonAddr;
    private TextView tvDistance;
    private TextView tvDriverMeetMsg;
    private TextView tvEnd;
    private TextView tvGo;
    private TextView tvGoAddress;
    private String tvHomeAddr;
    private TextView tvMinutesTime;
    private TextView tvPassengernum;
    private TextView tvPeo;
    private TextView tvReceive;
    private TextView tvSelf;
    private TextView tvStart;
    private TextView tvTime;
    private Button tvWait;
    private String tvWorkAddr;
    /**
     * Label text built by showTimePicker's callback from a day prefix and the picked "HH:mm".
     */
    private StringBuilder yuYue;
    /**
     * Passenger count sent as "number"; 4 and 6 also set chartered_bus. It starts at 0 and the
     * price response raises it to 1 before multiplying, so the first price shown is for one seat.
     */
    private int count = 0;
    private Boolean boo = false;
    int selectedTagIndex = -1;
    /**
     * Per-seat price string from the budget response in onActivityResult; while it is empty, every
     * price update that multiplies it is skipped.
     */
    private String mSinglePrice = "";
    /**
     * Request codes for startActivityForResult: LOGIN_NO_TO for the login screen, ADDR_REUSLT for
     * the pick-up and end-area searches and GO_ADDR_REUSLT for the drop-off search; the
     * result-code-122 branch of onActivityResult tells the last two apart.
     */
    private final int LOGIN_NO_TO = 130;
    private final int ADDR_REUSLT = 120;
    private final int GO_ADDR_REUSLT = 1200;
    /**
     * Options for subscribeTime's two-column picker: options1Items holds day names and
     * options2Items holds one hour list per day at the same index; quickOptions1Items holds the
     * one-column day list used in outSide mode.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> quickOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options3Items = new ArrayList<>();
    /**
     * Set to "outSide" by setData when the "outSide" extra has that value; it switches
     * subscribeTime and setInfoNum to their city endpoints, hides the drop-off row and lets
     * requestIntervalCar skip the drop-off check.
     */
    private String outSideQuick = "";
    /**
     * Value picked in the one-column outSide time picker; once non-empty, requestIntervalCar sends
     * order type 30 and uses this value as yytime instead of parsing tvTime.
     */
    private String outSideQuickTime = "";
    protected Map<Integer, List<LatLng>> pointsByIndex = new HashMap<>();
    /**
     * addrForwardConversion runs only when this field is non-null; it starts as null.
     */
    private String cityCode = null;
    protected boolean mapInitialized = true;
    protected boolean flagM = true;
    protected LatLng pendingLatLng = null;
    private LatLng currLatLng = null;
    protected LatLng centerLatLng = null;
    public View viewWindowCrru = null;
    private int textSizeValue = 25;
    protected int currentPage = 1;
    /**
     * Trip states compared by onMarkerClick; currentState starts at 0, which matches none of them.
     */
    protected final int STATE_CALL = 341;
    protected final int STATE_WAIT_DRV = 342;
    protected final int STATE_ON_TRIP = 343;
    protected final int STATE_ARRIVE = 344;
    protected int currentState = 0;
    protected boolean isAnimating = false;
    private String distance = null;
    /**
     * mode starts at 1, equal to TYPE_SINGLE, so with its initial value the meter branch of
     * onMarkerClick is not taken.
     */
    protected final int TYPE_SINGLE = 1;
    protected final int TYPE_SHARE = 2;
    protected final int TYPE_NONE = 0;
    protected int type = 1;
    protected int mode = 1;
    protected int callType = 1;
    protected String orderType = String.valueOf(2);
    protected String extraInfo = null;
    protected boolean isRefreshing = false;
    /**
     * Created once and reused by playPromptSound through reset; onDestroy releases it and sets the
     * field to null.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * Shared click listener for most views wired in initListener; each accepted click goes to
     * noDoubleClick, which branches on the view id.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            noDoubleClick(v);
        }
    };

    /**
     * Handles the route list posted by allCircuitSingleStart: a response without a "data" field is
     * dropped, otherwise the whole body is kept in intervalResult and the route chooser is opened
     * for the current start area.
     */
    private AjaxCallBack<String> ajaxCallBackCircuitSingleStart = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t == null) {
                return;
            }
            String dataJson = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
            if (dataJson == null) {
                return;
            }
            intervalResult = t;
            String startText = tvStart.getText().toString();
            // The empty string and the two fixed strings compared here all count as no start area
            // and are passed on as null.
            if (startText == null || startText.trim().equals("") || startText.trim().equals("-- --") || startText.equals("?????")) {
                startText = null;
            }
            // addrType 0 is passed, so openRouteDialogSingle's check for a missing start area,
            // which applies only to addrType 1, does not stop it.
            openRouteDialogSingle(0, startText, null);
        }
    };

    /**
     * Handles the order-create response: the progress dialog is closed on failure and on success,
     * and for a parsable body the server's "msg" is shown.
     */
    private AjaxCallBack<String> ajaxCallBackInterval = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgress();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgress();
            if (t == null || t.equals("")) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(t);
                int status = jsonObj.optInt("ret");
                String msg = jsonObj.optString("msg");
                // ret 200 finishes the screen but does not return, so the message below is shown
                // for success as well as for every other code.
                if (status == 200) {
                     finish();
                }
                CommonUtils.showMessage(CodeLineCarActivity.this, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Gives viewWindowCrru, which starts null, as the whole info window for every marker;
     * getInfoContents always returns null.
     */
    private AMap.InfoWindowAdapter infoAdapterTaxi = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(final Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(final Marker marker) {
            return viewWindowCrru;
        }
    };

    /**
     * Only driving results are handled; the bus, ride and walk callbacks are empty.
     */
    protected RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public synchronized void onDriveRouteSearched(DriveRouteResult result, int rCode) {
            // Draws only the first path; on an empty or null result nothing is drawn, and since
            // searchRoute removed the old overlay before querying, the map then shows no route.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                final DrivePath drivePath = result.getPaths().get(0);
                // Removal errors are swallowed so a failing old overlay cannot stop the new one
                // from being drawn.
                try {
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                } catch (Exception e) {
                }
                LatLonPoint start = result.getStartPos();
                LatLonPoint end = result.getTargetPos();
                // The anonymous subclass only swaps icons: each step uses the "nothing" drawable,
                // and the start and end points get their own markers.
                drivingRouteOverlay = new DrivingRouteOverlay(BaseApplication.getInstance(), aMap, drivePath, result.getStartPos(), result.getTargetPos(), null) {
                    @Override
                    protected BitmapDescriptor getDriveBitmapDescriptor() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.nothing);
                    }

                    @Override
                    protected BitmapDescriptor getEndBitmapDescriptor() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_point);
                    }

                    @Override
                    protected BitmapDescriptor getStartBitmapDescriptor() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_point);
                    }
                };

                // The fresh overlay is cleared first, then drawn with colored segments;
                // through-point icons are hidden and the camera zooms to fit the whole path.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setIsColorfulline(true);

                drivingRouteOverlay.addToMap();

                drivingRouteOverlay.setThroughPointIconVisibility(false);
                drivingRouteOverlay.zoomToSpan();
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult ridePath, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

    };

    /**
     * Filled by setMileInfo and handed to MeterInfoActivity as the "meterinfo" extra from
     * onMarkerClick.
     */
    private MileInfo mileInfo = new MileInfo();
    protected boolean canCallCar = true;
    protected boolean canSelectPlace = true;
    String noteText = "";
    private final int POINT_NUMBER = 100;
    private String title = null;
    private String content = null;
    /**
     * Counts setCarShow calls that got past its checks; from the third such call on, setCarShow
     * returns early, so at most two batches of cars reach MoveMakerManager.
     */
    int simulateCount = 0;

    /**
     * Message 32 posts itself again 4000 ms later and does nothing else, so once sent it repeats
     * every four seconds; nothing in this class removes it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    handler.sendEmptyMessageDelayed(32, 4000);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Base point for simulated cars in setCarShow; each accepted call moves it 0.002 degrees
     * further in both latitude and longitude.
     */
    double simLat = 29.608088;
    double simLon = 106.500746;

    /**
     * Posts the "chooseLine" request with the user id and the token exactly as read from
     * preferences; the response goes to ajaxCallBackCircuitSingleStart.
     */
    private void allCircuitSingleStart() {
        AjaxParams params = new AjaxParams();
        params.put("p_id", getUserId_2());
        getToken();
        params.put("token", getToken());
        params.put("msg", "chooseLine");

        String url = "https://api.service.example/xxxs/index.php/Sectionpa_v_1/user" +
                "/circuit";
        postRequest(url, params, ajaxCallBackCircuitSingleStart);
    }

    /**
     * Fills the straight segment from startPoint to endPoint with count evenly spaced points,
     * excluding the start and including the end, each tagged with the start's driver id. Here
     * slope is longitude per latitude, the inverse of getSlope. Example with count 5, start (lat
     * 0, lng 0) and end (lat 1, lng 2): slope 2, interception 0, latitude step 0.2, giving (0.2,
     * 0.4), (0.4, 0.8) up to (1.0, 2.0).
     */
    private List<CarInfo> calculateWayPoint(CarInfo startPoint, CarInfo endPoint, int count) {
        List<CarInfo> listCarInfo = new ArrayList<>();

        LatLng startPointLatLng = startPoint.getLatLng();
        LatLng endPointLatLng = endPoint.getLatLng();

        // General case: both coordinates differ, so longitude is a linear function of latitude and
        // latitude is the one stepped.
        if (startPointLatLng.latitude != endPointLatLng.latitude && startPointLatLng.longitude != endPointLatLng.longitude) {
            double slope = Arith.div(Arith.sub(startPointLatLng.longitude, endPointLatLng.longitude), Arith.sub(startPointLatLng.latitude, endPointLatLng.latitude));

            double interception = Arith.sub(startPointLatLng.longitude, Arith.mul(startPointLatLng.latitude, slope));

            double detltLat = Arith.div(Arith.sub(endPointLatLng.latitude, startPointLatLng.latitude), count);

            double newLat = startPointLatLng.latitude;

            for (int i = 0; i < count; i++) {
                newLat = Arith.add(newLat, detltLat);
                double newLng = Arith.add(Arith.mul(newLat, slope), interception);
                LatLng latLng = new LatLng(newLat, newLng);

                CarInfo carInfo = new CarInfo();
                carInfo.setLatLng(latLng);
                carInfo.setdID(startPoint.getdID());

                listCarInfo.add(carInfo);
            }

            return listCarInfo;
        } else if (startPointLatLng.latitude == endPointLatLng.latitude) {
            double detltLong = Arith.div(Arith.sub(endPointLatLng.longitude, startPointLatLng.longitude), count);

            double newLng = startPointLatLng.longitude;

            for (int i = 0; i < count; i++) {
                newLng = Arith.add(newLng, detltLong);
                LatLng latLng = new LatLng(startPointLatLng.latitude, newLng);

                CarInfo carInfo = new CarInfo();
                carInfo.setLatLng(latLng);
                carInfo.setdID(startPoint.getdID());

                listCarInfo.add(carInfo);
            }

            return listCarInfo;
        }

        // Remaining case is equal longitude with different latitude, a north-south segment where
        // only latitude is stepped.
        double detltLat = Arith.div(Arith.sub(endPointLatLng.latitude, startPointLatLng.latitude), count);

        double newLat = startPointLatLng.latitude;

        for (int i = 0; i < count; i++) {
            newLat = Arith.add(newLat, detltLat);
            LatLng latLng = new LatLng(newLat, startPointLatLng.longitude);

            CarInfo carInfo = new CarInfo();
            carInfo.setLatLng(latLng);
            carInfo.setdID(startPoint.getdID());

            listCarInfo.add(carInfo);
        }

        return listCarInfo;
    }

    /**
     * Heading of segment startIndex of the activity's mVirtureRoad polyline, from point startIndex
     * to the next; there must be a following point or a RuntimeException is thrown.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);

    }

    /**
     * Marker rotation in degrees for travel from fromPoint to toPoint, with 0 meaning north. Due
     * north gives 0 and due south gives 180. Otherwise atan(slope) is shifted by -90, and by a
     * further 180 when the leg heads west. Example: a north-east leg
     * with slope 1 gives 45 - 90 = -45. A south-west leg with slope 1 gives 45 + 180 - 90 = 135.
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
        // Math.atan only returns angles between -90 and 90 degrees, which covers eastward legs;
        // adding 180 turns the result around for legs heading west.
        if (toPoint.longitude < fromPoint.longitude) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);


        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Treats the line as latitude = slope * longitude + b and returns b; for example slope 2
     * through (lat 5, lng 1) gives 3.
     */
    private double getInterception(double slope, LatLng latLng) {
        return latLng.latitude - slope * latLng.longitude;
    }

    /**
     * Builds the label from the first POI: its title, with its ad name placed in front when that
     * is non-empty. An address with no POIs throws IndexOutOfBoundsException at get(0).
     */
    private String getPoiItem(RegeocodeAddress address) {
        List<PoiItem> pois = address.getPois();
        String title = pois.get(0).getTitle();
        String adName = pois.get(0).getAdName();
        if (adName != null && !adName.equals("")) {
            title = adName + title;
        }
        for (PoiItem item : address.getPois()) {
            double latitude = item.getLatLonPoint().getLatitude();
            double longitude = item.getLatLonPoint().getLongitude();
            new LatLng(latitude, longitude);
        }
        return title;
    }

    /**
     * Slope of segment startIndex of mVirtureRoad, with the same bounds rule as getAngle(int).
     */
    private double getSlope(int startIndex) {
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getSlope(startPoint, endPoint);

    }

    /**
     * Latitude change per longitude change, e.g. (lat 0, lng 0) to (lat 1, lng 2) gives 0.5. A
     * segment with equal longitudes returns Double.MAX_VALUE as a marker that getAngle and
     * getXMoveDistance test for.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;

    }

    /**
     * Token, user id and phone all come from the private "user_id" preferences file and default to
     * the empty string when absent, so callers must test for empty rather than null.
     */
    private String getToken() {
        return getSharedPreferences("user_id", MODE_PRIVATE).getString("token", "");
    }

    /**
     * Straight-line distance in kilometres rounded up to one decimal: 1234 m gives ceil(12.34) =
     * 13, then 1.3. Returns null when either point is missing.
     */
    private String getTwoDistance(LatLng start, LatLng end) {
        if (start != null && end != null) {
            return String.valueOf(Math.ceil(AMapUtils.calculateLineDistance(start, end) / 100.0F) / 10.0);
        }
        return null;
    }

    private String getUserId_2() {
        return getSharedPreferences("user_id", MODE_PRIVATE).getString("uid", "");
    }

    private String getUserPhone() {
        return getSharedPreferences("user_id", MODE_PRIVATE).getString("us_phone", "");
    }

    /**
     * Latitude part of one step of DISTANCE along a line of the given slope, |DISTANCE * slope /
     * sqrt(1 + slope^2)|; for slope 1 that is about 0.0000354. A north-south line moves the full
     * DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * Restores route fields only when both "start" and "end" are in the bundle, creating
     * currRouteBean when needed; "result" is restored on its own into intervalResult.
     */
    private void initBundle(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (savedInstanceState.getString("start") != null && savedInstanceState.getString("end") != null) {
                if (currRouteBean == null) {
                    currRouteBean = new RouteDataBean();
                }
                currRouteBean.setId(savedInstanceState.getInt("id"));
                currRouteBean.setStartAddr(savedInstanceState.getString("start"));
                currRouteBean.setEndAddr(savedInstanceState.getString("end"));
                currRouteBean.setPrice(savedInstanceState.getString("price"));
                currRouteBean.setDiscount(savedInstanceState.getDouble("discount"));
            }
            if (savedInstanceState.getString("result") != null)
                intervalResult = savedInstanceState.getString("result");
        }
    }

    /**
     * Must run after initView, since every view used here is looked up there. The back icon
     * finishes directly; the other clickable views go through noDoubleClickListener.
     */
    private void initListener() {
        mCarCountLayout.setOnClickListener(noDoubleClickListener);
        rlContact.setOnClickListener(noDoubleClickListener);
        mBackIv.setOnClickListener(view -> finish());
        ivCarBack.setOnClickListener(noDoubleClickListener);
        mFlowLayout.setOnSelectListener(this);
        tvAppointmentTime.setOnClickListener(noDoubleClickListener);
        btnCallCar.setOnClickListener(noDoubleClickListener);
        mWaitAderess.setOnClickListener(noDoubleClickListener);
        mGoAdderess.setOnClickListener(noDoubleClickListener);
        mWaitTime.setOnClickListener(noDoubleClickListener);
        mBottomLayout.setOnClickListener(noDoubleClickListener);
        // Any change of the charter checkbox, on or off, opens the same bottom dialog;
        // passengerNum is captured when the dialog opens.
        ibSeletor.setOnCheckedChangeListener((button, isChecked) -> {
            String passengerNum = tvPassengernum.getText().toString();
            dialog = BottomDialog.create(getSupportFragmentManager()).setViewListener(view -> {
                ((Button) view.findViewById(R.id.bt_charter)).setOnClickListener(charterView -> {
                    // Four-seat charter: count 4 makes requestIntervalCar send chartered_bus 1,
                    // mNumberPos 3 is the "4" entry of showUserNumber's list, and the passenger
                    // row is hidden.
                    Drawable drawable = getResources().getDrawable(R.drawable.call_car_choicegreen);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ibSeletor.setCompoundDrawables(null, null, drawable, null);
                    allCarTv.setText("\u5305\u4e94\u5ea7\u8f66");
                    count = 4;
                    mNumberPos = 3;
                    if (!mSinglePrice.equals("")) {
                        // Per-seat price times seats, rounded to one decimal: 3.33 * 4 = 13.32,
                        // times 10 is 133.2, rounded to 133, so 13.3 is shown.
                        float price = Math.round(Double.parseDouble(mSinglePrice) * 4.0 * 10.0) / 10.0F;
                        tvCallCarPrice.setText(String.valueOf(price) + getString(R.string.tv_yuan_unit));
                        setPriceDiscount(currRouteBean, 4);
                        tvPassengernum.setText("4");
                    }
                    mCarCountLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                });
                ((Button) view.findViewById(R.id.bt2)).setOnClickListener(charterView -> {
                    // Six-seat charter: count 6 makes requestIntervalCar send chartered_bus 2, and
                    // mNumberPos 5 is the "6" entry.
                    Drawable drawable = getResources().getDrawable(R.drawable.call_car_choicegreen);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ibSeletor.setCompoundDrawables(null, null, drawable, null);
                    allCarTv.setText("\u5305\u4e03\u5ea7\u8f66");
                    count = 6;
                    mNumberPos = 5;
                    if (!mSinglePrice.equals("")) {
                        float price = Math.round(Double.parseDouble(mSinglePrice) * 6.0 * 10.0) / 10.0F;
                        tvCallCarPrice.setText(String.valueOf(price) + getString(R.string.tv_yuan_unit));
                        setPriceDiscount(currRouteBean, 6);
                        tvPassengernum.setText("6");
                    }
                    mCarCountLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                });
                ((Button) view.findViewById(R.id.btn_cancel_charter)).setOnClickListener(cancelView -> {
                    // Cancelling the charter restores one passenger: mNumberPos 0, count 1, the
                    // passenger row shown again and, once a per-seat price exists, that single
                    // price displayed.
                    dialog.dismiss();
                    mNumberPos = 0;
                    mCarCountLayout.setVisibility(View.VISIBLE);
                    tvPassengernum.setText("1");
                    Drawable drawable = getResources().getDrawable(R.drawable.call_car_choice);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ibSeletor.setCompoundDrawables(null, null, drawable, null);
                    if (passengerNum != null) {
                        Integer.parseInt(passengerNum);
                    }
                    allCarTv.setText("\u5305\u8f66");
                    count = 1;
                    if (mSinglePrice.equals("")) {
                        return;
                    }
                    float price = Math.round(Double.parseDouble(mSinglePrice) * 1.0 * 10.0) / 10.0F;
                    tvCallCarPrice.setText(String.valueOf(price) + getString(R.string.tv_yuan_unit));
                });
                ((Button) view.findViewById(R.id.btn_cancel_))
                        .setOnClickListener(cancelView -> dialog.dismiss());
            }).setLayoutRes(R.layout.common_dialog).setDimAmount(0.1F).setCancelOutside(true)
                    .show();
        });
    }

    /**
     * Sets up the map once per creation: marker icons, the map view and its listeners, fixed UI
     * settings, an initial camera, a location style and finally the geocoder through
     * initMapRelevance.
     */
    private void initMap(Bundle savedInstanceState) {
        rlInfoPickTime = (RelativeLayout) findViewById(R.id.rl_infowindow_pick_up_car_time);
        rlInfoDrivingSpecialCar = (RelativeLayout) findViewById(R.id.rl_infowindow_driving_special_car);
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
        businessCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_business);
        drivingIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_generation_driving);
        tvDriverMeetMsg = (TextView) findViewById(R.id.tv_driver_meet_emperor);
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);

        if (savedInstanceState != null) {
            // The map view is always created with a null bundle, so no saved map state is
            // restored.
            savedInstanceState = null;
        }

        mapView = (TextureMapView) findViewById(R.id.amap_bmap_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapTouchListener(this);
        aMap.setOnPOIClickListener(this);

        // With rotate and tilt gestures off the user cannot turn or tilt the map, and the zoom and
        // my-location buttons are hidden.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        aMap.getUiSettings().setLogoPosition(2);

        // Starting camera at a fixed point and zoom 10; the drive route result later moves it
        // through zoomToSpan.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(46.609651, 124.897016), 10);
        aMap.animateCamera(cameraUpdate);
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(locationIcon);
        myLocationStyle.anchor(0.5f, 0.5f);

        // Color.alpha(0) is 0, a fully transparent color, so together with stroke width 0 the
        // accuracy circle and its border are not drawn.
        myLocationStyle.radiusFillColor(Color.alpha(0));
        myLocationStyle.strokeColor(Color.alpha(0));
        myLocationStyle.strokeWidth(0);

        aMap.setMyLocationStyle(myLocationStyle);

        // All markers use infoAdapterTaxi, and onMarkerClick receives every marker tap.
        aMap.setInfoWindowAdapter(infoAdapterTaxi);
        aMap.setOnCameraChangeListener(this);

        aMap.setOnMarkerClickListener(this);
        aMap.setTrafficEnabled(true);

        mapInitialized = true;

        initMapRelevance();
    }

    /**
     * Reads the route from the "bean" extra and fills the start, end, pick-up and drop-off labels
     * from it; the "result" and "areaPosition" extras are stored as they are.
     */
    private void initView() {
        intervalResult = getIntent().getStringExtra("result");
        currRouteBean = (RouteDataBean) getIntent().getSerializableExtra("bean");
        areaBean = getIntent().getSerializableExtra("areaPosition") == null ? null
                : (AreaPositionBean) getIntent().getSerializableExtra("areaPosition");
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvWait = (Button) findViewById(R.id.tv_wait);
        tvGoAddress = (TextView) findViewById(R.id.tv_go_);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvGo = (TextView) findViewById(R.id.tv_go);
        mPriceLayout = (LinearLayout) findViewById(R.id.mPriceLayout);
        tvTime = (TextView) findViewById(R.id.tv_time);
        totalMoneyTv = (TextView) findViewById(R.id.textView8);
        distanceTv = (TextView) findViewById(R.id.distanceTv);
        distanceCountTv = (TextView) findViewById(R.id.distanceCountTv);
        tvReceive = (TextView) findViewById(R.id.tv_receive);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.mFlowLayout);
        mBackIv = (ImageView) findViewById(R.id.mBackIv);
        rlContact = (RelativeLayout) findViewById(R.id.rl_contact);
        ibSeletor = (CheckBox) findViewById(R.id.ib_seletor);
        ivCarBack = (ImageView) findViewById(R.id.iv_car_back);
        tvCallCarAdd = (TextView) findViewById(R.id.ib_call_car_add);
        tvCallCarCut = (TextView) findViewById(R.id.ib_call_car_cut);
        tvSelf = (TextView) findViewById(R.id.tv_self);
        tvPeo = (TextView) findViewById(R.id.tv_peo);
        tvPassengernum = (TextView) findViewById(R.id.tv_passengernum);
        allCarTv = (TextView) findViewById(R.id.allCarTv);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);
        etNote = (EditText) findViewById(R.id.et_note);
        btnCallCar = (Button) findViewById(R.id.btn_call_car);
        mBottomLayout = (RelativeLayout) findViewById(R.id.mBottomLayout);
        mWaitAderess = (RelativeLayout) findViewById(R.id.rl_area_wait_addr);
        mCarCountLayout = (RelativeLayout) findViewById(R.id.mCarCountLayout);
        mGoAdderess = (RelativeLayout) findViewById(R.id.rl_area_go_addr);
        mWaitTime = (RelativeLayout) findViewById(R.id.rl_area_time_addr);
        tvCallCarPrice = (TextView) findViewById(R.id.tv_call_car_price);
        tvCarPoolPrice = (TextView) findViewById(R.id.tv_carpool_price_discount_prompt);
        rlAreaStart = (RelativeLayout) findViewById(R.id.rl_area_start_addr);
        rlAreaEnd = (RelativeLayout) findViewById(R.id.rl_area_end_addr);
        if (currRouteBean != null && currRouteBean.getStartAddr() != null) {
            tvStart.setText(currRouteBean.getStartAddr());
        }
        if (currRouteBean != null && currRouteBean.getEndAddr() != null) {
            tvEnd.setText(currRouteBean.getEndAddr());
        }
        // tag_one 0 with tag_two holding the phone marks the contact as the user; the 17/16 branch
        // of onActivityResult sets tag_one 1 for another person's number.
        tvSelf.setTag(R.id.tag_one, Integer.valueOf(0));
        if (getUserPhone() != null) {
            tvSelf.setText("\u672c\u4eba(" + getUserPhone() + ")");
            tvSelf.setTag(R.id.tag_one, Integer.valueOf(0));
            tvSelf.setTag(R.id.tag_two, getUserPhone());
        }
        if (currRouteBean != null && currRouteBean.getStartAddr() != null) {
            tvReceive.setText(currRouteBean.getStartAddr());
        }
        // Stores the route start as "lat_lon", the same "_"-separated format every other place tag
        // in this class uses.
        tvReceive.setTag(currRouteBean.getStartLat() + "_" + currRouteBean.getStartLon());
        tvReceive.setTextColor(getResources().getColor(R.color.black_color));
        if (currRouteBean != null && currRouteBean.getEndAddr() != null) {
            tvGo.setText(currRouteBean.getEndAddr());
        }
        tvGo.setTextColor(getResources().getColor(R.color.black_color));
        // The "startsAddress" extra is "name,tag": the text before the first comma becomes
        // tvWait's label and the text after it becomes its tag, which requestIntervalCar splits on
        // "_". A value with no comma throws ArrayIndexOutOfBoundsException at index 1.
        if (getIntent().getStringExtra("startsAddress") != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("startsAddress"))) {
            if (getIntent().getStringExtra("startsAddress").split(",")[0] != null) {
                tvWait.setText(getIntent().getStringExtra("startsAddress").split(",")[0]);
            }
            if (getIntent().getStringExtra("startsAddress").split(",")[1] != null) {
                tvWait.setTag(getIntent().getStringExtra("startsAddress").split(",")[1]);
                tvWait.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Builds the confirmation dialog, dismissing any earlier one; callers must show it, and its
     * confirm button dismisses it and finishes the activity.
     */
    private void makeAppointDialog() {
        if (appointDialog != null) {
            appointDialog.dismiss();
        }
        appointDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_prompt_info_no_operation, null);
        TextView tvPromptInfo = (TextView) view.findViewById(R.id.tv_dialog_prompt_info);
        TextView tvPromptConfirm = (TextView) view.findViewById(R.id.tv_dialog_prompt_cannel);
        tvPromptInfo.setText("\u4e13\u8f66\u5df2\u6210\u529f\u9884\u7ea6\uff01");
        tvPromptConfirm.setText(getString(R.string.tape_set_affirm));
        tvPromptConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointDialog.dismiss();
                finish();
            }
        });
        // Swallow the first back key press so the dialog cannot be dismissed with it
        appointDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returns true, consuming the event, for every key except a back key with repeat
                // count 0, which is passed on to the dialog's default handling.
                return keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0;
            }
        });
        appointDialog.setCanceledOnTouchOutside(false);
        try {
            Window window = appointDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dialog width is 90% of the screen width, e.g. 972 px on a 1080 px screen; any
            // failure in this block is swallowed and leaves the dialog's default window.
            attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setAttributes(attributes);
            window.setContentView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches by view id. Branches that end with break fall through to one shared
     * startActivityForResult with ADDR_REUSLT; branches that return handle their own launch or
     * have none.
     */
    private void noDoubleClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_call_car:
                requestIntervalCar();
                return;
            case R.id.iv_car_back:
                finish();
                return;
            case R.id.mCarCountLayout:
                showUserNumber();
                return;
            case R.id.rl_area_end_addr:
                // End-area search: launches with ADDR_REUSLT and integer Type 5, passing the saved
                // home, work and common places.
                intent = new Intent(this, SearchAddressEnd.class);
                intent.putExtra("City", tvGo.getText().toString());
                intent.putExtra("Type", 5);
                intent.putExtra("tvHomeAddr", tvHomeAddr);
                intent.putExtra("tvWorkAddr", tvWorkAddr);
                intent.putExtra("tvCommonAddr", tvCommonAddr);
                intent.putExtra("coordinateHome", coordinateHome);
                intent.putExtra("coordinateWork", coordinateWork);
                intent.putExtra("coordinateComm", coordinateComm);
                break;
            case R.id.rl_area_go_addr: {
                // Drop-off search: uses GO_ADDR_REUSLT so the result-code-122 branch of
                // onActivityResult writes the choice into tvGoAddress; the route end is passed as
                // both city and address.
                Intent goIntent = new Intent(this, SearchAddressActivity.class);
                goIntent.putExtra("City", currRouteBean.getEndAddr());
                goIntent.putExtra("address", currRouteBean.getEndAddr());
                goIntent.putExtra("Type", "531");
                goIntent.putExtra("tvHomeAddr", tvHomeAddr);
                goIntent.putExtra("tvWorkAddr", tvWorkAddr);
                goIntent.putExtra("tvCommonAddr", tvCommonAddr);
                goIntent.putExtra("coordinateHome", coordinateHome);
                goIntent.putExtra("coordinateWork", coordinateWork);
                goIntent.putExtra("coordinateComm", coordinateComm);
                goIntent.putExtra("lat", currRouteBean.getEndLat());
                goIntent.putExtra("lon", currRouteBean.getEndLon());
                goIntent.putExtra("icon", "icon");
                startActivityForResult(goIntent, GO_ADDR_REUSLT);
                return;
            }
            case R.id.rl_area_time_addr:
                // Opens subscribeTime's picker, whose choice lands in tvTime.
                subscribeTime();
                return;
            case R.id.rl_area_wait_addr:
                // Pick-up search: the route start goes as start, address and coordinates, and the
                // result returns with ADDR_REUSLT into tvWait.
                intent = new Intent(this, SearchAddressActivity.class);
                intent.putExtra("City", tvReceive.getText().toString());
                if (getIntent().getStringExtra("startsCitys") != null
                        && !TextUtils.isEmpty(getIntent().getStringExtra("startsCitys"))) {
                    intent.putExtra("start", getIntent().getStringExtra("startsCitys"));
                    intent.putExtra("address", tvWait.getText().toString());
                }
                intent.putExtra("start", currRouteBean.getStartAddr());
                intent.putExtra("address", currRouteBean.getStartAddr());
                intent.putExtra("Type", "531");
                intent.putExtra("tvHomeAddr", tvHomeAddr);
                intent.putExtra("tvWorkAddr", tvWorkAddr);
                intent.putExtra("tvCommonAddr", tvCommonAddr);
                intent.putExtra("coordinateHome", coordinateHome);
                intent.putExtra("coordinateWork", coordinateWork);
                tvReceive.getTag().toString().split("_");
                intent.putExtra("lat", currRouteBean.getStartLat());
                intent.putExtra("lon", currRouteBean.getStartLon());
                intent.putExtra("coordinateComm", coordinateComm);
                intent.putExtra("icon", "");
                break;
            case R.id.rl_contact:
                // The contacts picker opens only when READ_CONTACTS is already granted; otherwise
                // onStoragePermissions asks for it and the user has to tap again after granting.
                if (onStoragePermissions(REQUEST_CODE_READ_CONTACTS)) {
                    startActivityForResult(new Intent("android.intent.action.PICK",
                            ContactsContract.Contacts.CONTENT_URI), 0);
                }
                return;
            case R.id.tv_appointment_time: {
                // Writes pareDateData's JSON into a fixed file at the external storage root,
                // overwriting it each time, then opens the time picker for this label; write
                // errors are only logged.
                String dateData = pareDateData();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory, "?????");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    FileWriter writer = new FileWriter(file, false);
                    writer.write(dateData);
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showTimePicker((TextView) view, 0);
                return;
            }
            default:
                return;
        }
        startActivityForResult(intent, ADDR_REUSLT);
    }

    /**
     * Opens ChoosePlaceActivity with the route list held in intervalResult, but only when its
     * "ret" is "200". addrType 1 with no start area stops with a message. An empty "data" field
     * only shows a message; the launch still goes ahead with that value.
     */
    private void openRouteDialogSingle(int addrType, String receive, String addrEnd) {
        if (intervalResult != null && !intervalResult.equals("")) {
            String ret = JSONAnalysis.getInstance().getJsonObjectData(intervalResult, "ret");
            if (ret != null && !ret.equals("") && ret.equals("200")) {
                if (addrType == 1 && receive == null) {
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u8d77\u59cb\u533a\u57df", Toast.LENGTH_SHORT).show();
                    return;
                }
                String data = JSONAnalysis.getInstance().getJsonObjectData(intervalResult, "data");
                new DataSmartyMenuSingle(this);
                if (data == null || data.equals("")) {
                    Toast.makeText(this, "\u6682\u65e0\u7ebf\u8def\uff01", Toast.LENGTH_SHORT).show();
                }
                Log.e("CallCarActivity", "????????????????????????????????????????????????????????");
                Intent intent = new Intent(this, ChoosePlaceActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("recive", receive);
                intent.putExtra("addrEnd", addrEnd);
                intent.putExtra("addrType", addrType);
                startActivity(intent);
            }
        }
    }

    // operation: 0 adds the set, 1 removes the first entry, 2 clears the list
    private synchronized void operatingList(int operation, PolylineSet set) {
        // Calls before setData creates the list are ignored, and removing from an empty list is
        // ignored too. The method is synchronized on the activity, so two calls run one after the
        // other.
        if (polylineSets == null) {
            return;
        }
        if (operation == 0) {
            polylineSets.add(set);
        } else if (operation == 1) {
            if (polylineSets.size() <= 0) {
                return;
            }
            polylineSets.remove(0);
        } else if (operation == 2) {
            polylineSets.clear();
        }
    }

    /**
     * Builds a three-day time tree as JSON: each day has hour entries and each hour 60 minute
     * entries, under the keys province, citys/city and districts/district. Day 0 starts at the
     * hour after the current one; days 1 and 2 cover all 24 hours. Returns null if building the
     * JSON fails.
     */
    private String pareDateData() {
        long currentTimeMillis = System.currentTimeMillis();
        String[] dateNames = getResources().getStringArray(R.array.text_date_name);
        String result;
        try {
            JSONArray dayArray = new JSONArray();
            // Running id shared by all minute entries, so each is unique: at 21:xx day 0 holds
            // hours 22 and 23, i.e. 120 entries with ids 10000 to 10119, and day 1 starts at
            // 10120.
            int zipcode = 10000;
            for (int day = 0; day < 3; day++) {
                JSONObject dayObject = new JSONObject();
                dayObject.put("province", dateNames[day]);
                JSONArray hourArray = new JSONArray();
                if (day == 0) {
                    List<String> dateHour = getDateHour(currentTimeMillis);
                    // Drops the current hour; at 23:xx the list becomes empty and day 0 has no
                    // hours.
                    dateHour.remove(0);
                    for (String hourText : dateHour) {
                        JSONObject hourObject = new JSONObject();
                        int hour = Integer.parseInt(hourText);
                        // Hours below 10 get a leading zero, e.g. 7 becomes "07" before the fixed
                        // suffix.
                        hourObject.put("city", hour < 10 ? "0" + hour + "?" : String.valueOf(hour) + "?");
                        JSONArray minuteArray = new JSONArray();
                        for (int minute = 0; minute < 60; minute++) {
                            JSONObject minuteObject = new JSONObject();
                            minuteObject.put("district", minute + "??");
                            minuteObject.put("zipcode", String.valueOf(zipcode));
                            zipcode++;
                            minuteArray.put(minute, minuteObject);
                        }
                        hourObject.put("districts", minuteArray);
                        hourArray.put(hourObject);
                    }
                } else {
                    for (int hour = 0; hour < 24; hour++) {
                        JSONObject hourObject = new JSONObject();
                        hourObject.put("city", hour < 10 ? "0" + hour + "?" : String.valueOf(hour) + "?");
                        JSONArray minuteArray = new JSONArray();
                        for (int minute = 0; minute < 60; minute++) {
                            JSONObject minuteObject = new JSONObject();
                            minuteObject.put("district", minute + "??");
                            minuteObject.put("zipcode", String.valueOf(zipcode));
                            zipcode++;
                            minuteArray.put(minute, minuteObject);
                        }
                        hourObject.put("districts", minuteArray);
                        hourArray.put(hour, hourObject);
                    }
                }
                dayObject.put("citys", hourArray);
                dayArray.put(dayObject);
            }
            result = dayArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Validates the form in a fixed order, stopping at the first failure with a message: network,
     * pick-up, drop-off, time, login, start and end areas, pick-up text and tag, passenger count,
     * route price and id, amount. Then it builds the order form and hands it to setInfoNum, which
     * posts it only if no unfinished order exists.
     */
    private void requestIntervalCar() {
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        // The pick-up counts as unset while tvWait still shows this fixed label or has no
        // coordinate tag.
        if (tvWait.getText().toString().equals("\u63a5\u4eba\u5730\u70b9") || tvWait.getTag() == null) {
            CustomToast.showToast(this, "\u8bf7\u9009\u62e9\u60a8\u7684\u4f4d\u7f6e", 1);
            return;
        }
        // The drop-off is required only outside outSide mode.
        if (TextUtils.isEmpty(outSideQuick)
                && (tvGoAddress.getText().toString().equals("\u9001\u4eba\u5730\u70b9") || tvGoAddress.getTag() == null)) {
            CustomToast.showToast(this, "\u8bf7\u9009\u62e9\u60a8\u8981\u53bb\u7684\u4f4d\u7f6e", 1);
            return;
        }
        if (tvTime.getText().toString().equals("\u9884\u7ea6\u65f6\u95f4")) {
            CustomToast.showToast(this, "\u8bf7\u9009\u62e9\u9884\u7ea6\u65f6\u95f4", 1);
            return;
        }
        // Not logged in: opens the login screen with LOGIN_NO_TO and stops.
        if (getUserId_2() == null || getUserId_2().equals("")) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_NO_TO);
            return;
        }
        String receiveAddr = tvReceive.getText().toString();
        String startAddr = tvStart.getText().toString();
        String endAddr = tvEnd.getText().toString();
        // The empty string and the two fixed strings compared here mean no start area; the same
        // values mean no end area below.
        if (startAddr == null || startAddr.equals("") || startAddr.equals("-- --") || startAddr.equals("?????")) {
            CustomToast.showToast(this, "\u8bf7\u9009\u62e9\u8d77\u70b9\u533a\u57df", 1);
            return;
        }
        if (endAddr == null || endAddr.equals("") || endAddr.equals("-- --") || endAddr.equals("?????")) {
            CustomToast.showToast(this, "\u8bf7\u9009\u62e9\u7ec8\u70b9\u533a\u57df", 1);
            return;
        }
        if (receiveAddr == null || receiveAddr.equals("")) {
            CustomToast.showToast(this, "\u8d77\u59cb\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", 1);
            return;
        }
        if (tvReceive.getTag() == null) {
            CustomToast.showToast(this, "\u8d77\u59cb\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", 1);
            return;
        }
        String receiveTag = tvReceive.getTag().toString();
        if (receiveTag == null || receiveTag.equals("")) {
            CustomToast.showToast(this, "\u8d77\u59cb\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", 1);
            return;
        }
        String passengerNum = tvPassengernum.getText().toString().trim();
        if (passengerNum == null || passengerNum.equals("") || passengerNum.equals("0")) {
            CustomToast.showToast(this, "\u9884\u7ea6\u4eba\u6570\u4e0d\u80fd\u5c0f\u4e8e1\u4eba", 1);
            return;
        }
        tvAppointmentTime.getText().toString().trim();
        tvStart.getText().toString().trim();
        String routePrice = currRouteBean != null ? String.valueOf(currRouteBean.getPrice()) : "0";
        if (routePrice == null || routePrice.equals("")) {
            return;
        }
        String routeId = currRouteBean != null ? String.valueOf(currRouteBean.getId()) : "";
        if (routeId == null || routeId.equals("")) {
            CustomToast.showToast(this, "\u8bf7\u91cd\u65b0\u9009\u62e9\u7ebf\u8def", 1);
            return;
        }
        // Amount is the price label with the currency unit string removed, or "0" when the label
        // is blank; it must parse as a number. A zero amount stops with a message.
        String amount = (tvCallCarPrice.getText() == null || tvCallCarPrice.getText().toString().trim().equals("") ? "0".trim()
                : tvCallCarPrice.getText().toString().trim())
                .replaceAll(getString(R.string.tv_yuan_unit), "");
        double amountValue = Double.parseDouble(amount);
        if (new BigDecimal(amountValue).compareTo(new BigDecimal(0)) == 0) {
            CustomToast.showToast(this, "\u4ef7\u683c\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u7ebf\u8def", 1);
            return;
        }
        Editable noteEditable = etNote.getText();
        String note = null;
        if (noteEditable != null && etNote.getText().toString() != null
                && !etNote.getText().toString().trim().equals("")) {
            note = etNote.getText().toString().trim();
        }
        // The progress dialog shown here is closed by setInfoNum's callbacks and again by
        // ajaxCallBackInterval.
        showProgress();
        AjaxParams params = new AjaxParams();
        params.put("p_id", getUserId_2());
        // Unlike allCircuitSingleStart, the token is passed through
        // CAVPHandler.encryptionAlgorithm before sending.
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        // Type 2 is the normal booking; once an outSide day has been picked, type and o_type are
        // both 30.
        if (TextUtils.isEmpty(outSideQuickTime)) {
            params.put("type", "2");
        } else {
            params.put("type", "30");
            params.put("o_type", "30");
        }
        params.put("fPLat", currRouteBean.getStartLat());
        params.put("fPLon", currRouteBean.getStartLon());
        params.put("start_addr", receiveAddr);
        params.put("end_addr", tvGo.getText().toString());
        if (note != null) {
            params.put("saymore", note);
        } else {
            params.put("saymore", "");
        }
        // chartered_bus follows count alone: 4 sends 1, 6 sends 2, anything else 0; the raw count
        // goes as "number".
        if (count == 4) {
            params.put("chartered_bus", "1");
        } else if (count == 6) {
            params.put("chartered_bus", "2");
        } else {
            params.put("chartered_bus", "0");
        }
        params.put("number", "" + count);
        String timeText = tvTime.getText().toString();
        // Without an outSide day, yytime is "1_" plus tvTime's text after its first two characters
        // when the text contains the fixed label checked here; otherwise it is the second
        // space-separated token, e.g. the hour of a "<day> <hour>" text from subscribeTime's
        // picker. With an outSide day picked, that day's value is sent.
        params.put("yytime", TextUtils.isEmpty(outSideQuickTime)
                ? (timeText.contains("\u4eca\u5929") ? "1_" + timeText.substring(2)
                : tvTime.getText().toString().split(" ")[1]) : outSideQuickTime);
        params.put("circuit_id", currRouteBean != null ? String.valueOf(currRouteBean.getId()) : "");
        params.put("amount", amount);
        if (tvWait.getText() != null && !TextUtils.isEmpty(tvWait.getText().toString())) {
            params.put("sestart", tvWait.getText().toString());
        }
        if (tvWait.getTag() != null && !TextUtils.isEmpty(tvWait.getTag().toString())) {
            // Tags are "lat_lng"; the part before "_" is sent as latitude and the part after as
            // longitude, e.g. "12.5_34.5". A tag without "_" throws at index 1.
            String[] sVal = tvWait.getTag().toString().split("_");
            if (sVal != null && sVal[0] != null) {
                params.put("waitPLat", sVal[0]);
            }
            if (sVal != null && sVal[1] != null) {
                params.put("waitPLon", sVal[1]);
            }
        }
        if (tvGoAddress.getText() != null && !TextUtils.isEmpty(tvGoAddress.getText().toString())) {
            params.put("seend", tvGoAddress.getText().toString());
        }
        if (tvGoAddress.getTag() != null && !TextUtils.isEmpty(tvGoAddress.getTag().toString())) {
            String[] sVal = tvGoAddress.getTag().toString().split("_");
            if (sVal != null && sVal[0] != null) {
                params.put("endPLat", sVal[0]);
            }
            if (sVal != null && sVal[1] != null) {
                params.put("endPLon", sVal[1]);
            }
        }
        params.put("instant", "0");
        // When the contact label is not the user's own, the other number is recovered by removing
        // the prefix onActivityResult writes before a picked number and both parentheses, e.g.
        // prefix(12345) gives 12345.
        if (!TextUtils.equals(tvSelf.getText().toString(), "\u672c\u4eba(" + getUserPhone() + ")")) {
            params.put("t_phone", tvSelf.getText().toString().replace("\u4e3a\u4ed6\u4eba", "")
                    .replace("(", "").replace(")", ""));
        }
        params.put("is_girl", "0");
        // cityid comes from the app-wide "adcode" preference and sed_id straight from the intent
        // extra.
        params.put("cityid", SPUtils.getInstance().getString("adcode"));
        params.put("sed_id", getIntent().getStringExtra("sed_id"));
        setInfoNum(params);
    }

    /**
     * Turns a car-position response into markers: only status "1" and showType 1 or 8 are handled,
     * and only on the first two accepted calls. Taxi coordinates are paired by index with taxiDID
     * entries; if either array is empty, ten simulated cars are placed instead. Any exception,
     * such as a short taxiDID array or a non-numeric coordinate, is swallowed and no cars are
     * added for that call.
     */
    private void setCarShow(String json, int showType) {
        try {
            String status = JSONAnalysis.getInstance().getjsonStatus(json);
            JSONAnalysis.getInstance().getJsonObjectData(json, "opens");
            int index = 0;
            if (status.equals(0) || status.equals("-1") || !status.equals("1")) {
                return;
            }
            String[] taxiArr = JSONAnalysis.getInstance().getJsonArrData(json, "taxi");
            JSONAnalysis.getInstance().getJsonArrData(json, "zhuan");
            JSONAnalysis.getInstance().getJsonArrData(json, "daijia");
            String[] taxiDIDArr = JSONAnalysis.getInstance().getJsonArrData(json, "taxiDID");
            if (showType != 1 && showType != 8) {
                return;
            }
            if (simulateCount >= 2) {
                return;
            }
            if (taxiArr != null && taxiArr.length > 0 && taxiDIDArr != null && taxiDIDArr.length > 0) {
                List<CarInfo> listCarInfo = new ArrayList<>();
                for (; index < taxiArr.length; index++) {
                    String latitude = JSONAnalysis.getInstance().getJsonObjectData(taxiArr[index], "latitude");
                    String longitude = JSONAnalysis.getInstance().getJsonObjectData(taxiArr[index], "longitude");
                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    CarInfo carInfo = new CarInfo();
                    carInfo.setdID(Integer.parseInt(taxiDIDArr[index]));
                    carInfo.setLatLng(latLng);
                    listCarInfo.add(carInfo);
                }
                if (listDriver == null) {
                    listDriver = new ArrayList<>();
                }
                moveMakerManager.addCarInfo(listCarInfo);
            } else {
                // No cars returned: place simulated cars around the current simulation point
                List<CarInfo> listCarInfo = new ArrayList<>();
                // Simulated car k sits k/1000 degrees north and east of the base point, so the ten
                // cars lie on a short diagonal with offsets 0 to 0.009.
                for (; index < 10; index++) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.setdID(index);
                    double offset = index / 1000.0;
                    carInfo.setLatLng(new LatLng(simLat + offset, simLon + offset));
                    listCarInfo.add(carInfo);
                }
                moveMakerManager.addCarInfo(listCarInfo);
            }
            // Each accepted call shifts the base point by 0.002 degrees, so a following batch
            // lands elsewhere.
            simLat += 0.002;
            simLon += 0.002;
            simulateCount++;
        } catch (Exception e) {
        }
    }

    /**
     * Loads the per-screen data after initView: driver time chips, the outSide switch, the pick-up
     * from mPositionInfoEventBean, fresh marker lists, the car mover thread and finally the drive
     * route between the bean's start and end.
     */
    private void setData() {
        timeList();
        mPriceLayout.setVisibility(View.INVISIBLE);
        if (currRouteBean != null && currRouteBean.getBuget_describe() != null) {
            TextUtils.isEmpty(currRouteBean.getBuget_describe());
        }
        if (currRouteBean != null && currRouteBean.getKilometre_describe() != null) {
            TextUtils.isEmpty(currRouteBean.getKilometre_describe());
        }
        if (currRouteBean != null && currRouteBean.getK_metres() != null) {
            TextUtils.isEmpty(currRouteBean.getK_metres());
        }
        if (getIntent().getStringExtra("outSide") != null && getIntent().getStringExtra("outSide").equals("outSide")) {
            outSideQuick = "outSide";
            btnCallCar.setText("\u547c\u53eb\u5feb\u8f66");
            mGoAdderess.setVisibility(View.GONE);
            // HomePageFragment.OutSideQuickString is a static field, so the mode is also visible
            // to that fragment, and it is reset to empty for normal routes.
            HomePageFragment.OutSideQuickString = "outSide";
        } else {
            mGoAdderess.setVisibility(View.VISIBLE);
            HomePageFragment.OutSideQuickString = "";
        }
        if (mPositionInfoEventBean != null && mPositionInfoEventBean.getLatitude() != null
                && mPositionInfoEventBean.getLongitude() != null) {
            tvWait.setText(mPositionInfoEventBean.getAddress());
            tvWait.setTag(mPositionInfoEventBean.getLatitude() + "_" + mPositionInfoEventBean.getLongitude());
            tvWait.setTextColor(Color.BLACK);
        }
        listMarker = new ArrayList<>();
        polylineSets = new ArrayList<>();
        // The mover thread starts here before any car data exists; it polls listDriver and runs
        // until onDestroy calls stopLooper.
        moveMakerManager = new MoveMakerManager();
        moveMakerManager.onStartMarker();
        // The bean's coordinates are strings and must parse as doubles; the route result arrives
        // in routeSearchListener.
        searchRoute(new LatLonPoint(Double.parseDouble(currRouteBean.getStartLat()),
                        Double.parseDouble(currRouteBean.getStartLon())),
                new LatLonPoint(Double.parseDouble(currRouteBean.getEndLat()),
                        Double.parseDouble(currRouteBean.getEndLon())));
    }

    /**
     * Checks for an unfinished order before ordering: ret 200 with status 0 posts params to the
     * order-create endpoint with ajaxCallBackInterval, a non-zero status shows a message and
     * stops, and any other ret shows a failure message. Nothing is sent without network or a
     * stored user id.
     */
    private void setInfoNum(final AjaxParams params) {
        if (Utils.isNetworkAvailable(MyApplication.context) && getUserId_2() != null
                && !TextUtils.isEmpty(getUserId_2())) {
            // outSide mode asks the city variant of the order check.
            String url = TextUtils.isEmpty(outSideQuick)
                    ? "https://api.service.example/xxxs/index.php/Sectionpa_v_1/User/getCircuitOrder"
                    : "https://api.service.example/xxxs/index.php/Sectionpa_v_1/User/getCircuitcityOrder";
            OkHttpUtils.post().url(url).addParams("pid", getUserId_2()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(CodeLineCarActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("------", response);
                    SubscribeOrderBean subscribeOrderBean = new Gson().fromJson(response, SubscribeOrderBean.class);
                    String msg;
                    if (subscribeOrderBean.getRet() == 200) {
                        if (subscribeOrderBean.getStatus() == 0) {
                            dismissProgress();
                            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/orderCreate",
                                    params, ajaxCallBackInterval);
                            return;
                        }
                        dismissProgress();
                        msg = "\u60a8\u6709\u672a\u5b8c\u6210\u7684\u8ba2\u5355\uff0c\u4e0d\u80fd\u9884\u7ea6";
                    } else {
                        dismissProgress();
                        msg = "\u8bf7\u6c42\u5931\u8d25";
                    }
                    Toast.makeText(CodeLineCarActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows the per-seat price times passengers, rounded to one decimal, e.g. 15 for 3 passengers
     * gives 45.0. Nothing changes until the budget response has set mSinglePrice.
     */
    private void setPriceDiscount(RouteDataBean bean, int passengers) {
        if (mSinglePrice.equals("")) {
            return;
        }
        float price = Math.round(Double.parseDouble(mSinglePrice) * passengers * 10.0) / 10.0F;
        tvCallCarPrice.setText(price + "\u5143");
    }

    /**
     * Sets or clears the translucent-status bit in the window flags; 0xfbffffff is the complement
     * of that bit, so clearing it leaves every other flag untouched.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 0x4000000 is the translucent status bar flag
        attributes.flags = on ? attributes.flags | 0x4000000 : attributes.flags & 0xfbffffff;
        window.setAttributes(attributes);
    }

    /**
     * Opens a one-column picker of 1 to 6 passengers. Scrolling updates mNumberPos, count and the
     * header label at once; tapping the header confirms, copies the chosen value into
     * tvPassengernum and reprices unless the charter checkbox is checked.
     */
    private void showUserNumber() {
        final List<String> list = new ArrayList<>();
        list.clear();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        // The builder's select listener is empty; confirmation goes through the header view of the
        // custom layout instead.
        pvNumberOptions = new OptionsPickerBuilder(this, (options1, options2, options3, view) -> {
        }).setLayoutRes(R.layout.pickerview_number_options, view -> {
            mUserNumberTv = (TextView) view.findViewById(R.id.mFreeCarNumberTv);
            view.findViewById(R.id.mPickerNumberHead).setVisibility(View.GONE);
            mUserNumberTv.setOnClickListener(numberView -> {
                pvNumberOptions.returnData();
                tvPassengernum.setText(list.get(mNumberPos));
                if (!ibSeletor.isChecked()) {
                    setPriceDiscount(currRouteBean, Integer.parseInt(list.get(mNumberPos)));
                }
                pvNumberOptions.dismiss();
            });
        }).setOptionsSelectChangeListener((options1, options2, options3) -> {
            // count changes as soon as the wheel moves, even if the picker is then closed by
            // tapping outside.
            mNumberPos = options1;
            count = Integer.parseInt(list.get(options1));
            mUserNumberTv.setText(list.get(options1) + "\u4eba\u4e58\u8f66");
        }).setOutSideCancelable(true).setContentTextSize(25).build();
        // Starts on the last chosen index, e.g. index 3 ("4") after a four-seat charter.
        pvNumberOptions.setSelectOptions(mNumberPos);
        pvNumberOptions.setPicker(list);
        pvNumberOptions.show();
    }

    /**
     * Fetches bookable times for the route and shows them in a picker whose choice becomes
     * tvTime's text. Normal mode builds a day-and-hour picker from SubscribeTimeEntity; outSide
     * mode builds a one-column day picker from JsonRootBean and keeps the picked day's dataday in
     * outSideQuickTime.
     */
    private void subscribeTime() {
        final ArrayList firstDayHours = new ArrayList<>();
        final ArrayList secondDayHours = new ArrayList<>();
        final ArrayList thirdDayHours = new ArrayList<>();
        ArrayList quickHours = new ArrayList<>();
        String url;
        // Option lists are cleared before each request so repeated opens do not pile up entries.
        if (TextUtils.isEmpty(outSideQuick)) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            firstDayHours.clear();
            secondDayHours.clear();
            thirdDayHours.clear();
            url = "https://api.service.example/xxxs/index.php/Sectionpa_v_1/push/circuit";
        } else {
            quickOptions1Items.clear();
            quickHours.clear();
            url = "https://api.service.example/xxxs/index.php/Sectionpa_v_1/push/citycircuit";
        }
        // A network error shows nothing and opens no picker.
        OkHttpUtils.post().url(url).addParams("circuit_id", "" + currRouteBean.getId()).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                String msg;
                if (TextUtils.isEmpty(outSideQuick)) {
                    SubscribeTimeEntity entity = gson.fromJson(response, SubscribeTimeEntity.class);
                    if (entity.getRet() == 200) {
                        List data = entity.getData();
                        if (data == null || data.size() <= 0) {
                            return;
                        }
                        // Only the first day's name is added, so the day column has one entry; if
                        // that day has no hours the name is removed again and the column is empty.
                        for (int i = 0; i < 1; i++) {
                            options1Items.add(((SubscribeTimeEntity.DataBean) data.get(i)).getName());
                        }
                        if (((SubscribeTimeEntity.DataBean) data.get(0)).getHour().size() > 0) {
                            for (int i = 0; i < ((SubscribeTimeEntity.DataBean) data.get(0)).getHour().size(); i++) {
                                firstDayHours.add(((SubscribeTimeEntity.DataBean) data.get(0)).getHour().get(i));
                            }
                        } else {
                            firstDayHours.clear();
                            options1Items.remove(0);
                        }
                        if (data.size() > 1 && ((SubscribeTimeEntity.DataBean) data.get(1)).getHour().size() > 0) {
                            for (int i = 0; i < ((SubscribeTimeEntity.DataBean) data.get(1)).getHour().size(); i++) {
                                secondDayHours.add(((SubscribeTimeEntity.DataBean) data.get(1)).getHour().get(i));
                            }
                        }
                        if (data.size() > 2 && ((SubscribeTimeEntity.DataBean) data.get(2)).getHour().size() > 0) {
                            for (int i = 0; i < ((SubscribeTimeEntity.DataBean) data.get(2)).getHour().size(); i++) {
                                thirdDayHours.add(((SubscribeTimeEntity.DataBean) data.get(2)).getHour().get(i));
                            }
                        }
                        // options2Items receives the first three days' hour lists only when
                        // non-empty, and every later day's list unconditionally.
                        if (firstDayHours.size() > 0) {
                            options2Items.add(firstDayHours);
                        }
                        if (secondDayHours.size() > 0) {
                            options2Items.add(secondDayHours);
                        }
                        if (thirdDayHours.size() > 0) {
                            options2Items.add(thirdDayHours);
                        }
                        if (data.size() > 3) {
                            for (int i = 3; i < data.size(); i++) {
                                ArrayList dayHours = new ArrayList<>();
                                for (int j = 0; j < ((SubscribeTimeEntity.DataBean) data.get(i)).getHour().size(); j++) {
                                    dayHours.add(((SubscribeTimeEntity.DataBean) data.get(i)).getHour().get(j));
                                }
                                options2Items.add(dayHours);
                            }
                        }
                        // On confirm, the indexes are kept for the next open and tvTime becomes
                        // "<day> <hour>", the form requestIntervalCar splits on a space.
                        pvOptions = new OptionsPickerBuilder(CodeLineCarActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                pos = options1;
                                pos2 = options2;
                                pos3 = options3;
                                String time = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                                tvTime.setText(time);
                            }
                        }).setContentTextSize(20).isRestoreItem(true).isCenterLabel(true).setBackgroundId(0).build();
                        // Restores the previous day and hour choice.
                        pvOptions.setSelectOptions(pos, pos2);
                        pvOptions.setPicker(options1Items, options2Items);
                        pvOptions.show();
                        return;
                    }
                    msg = entity.getMsg();
                } else {
                    // outSide mode: one column of day labels, one per day in the response.
                    final JsonRootBean rootBean = gson.fromJson(response, JsonRootBean.class);
                    if (rootBean.getRet() == 200) {
                        if (rootBean.getData() == null || rootBean.getData().size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < rootBean.getData().size(); i++) {
                            quickOptions1Items.add(((Data) rootBean.getData().get(i)).getDay());
                        }
                        pvOptions = new OptionsPickerBuilder(CodeLineCarActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                pos = options1;
                                String day = quickOptions1Items.get(options1);
                                if (rootBean.getData() != null && rootBean.getData().size() > 0
                                        && rootBean.getData().get(options1) != null
                                        && ((Data) rootBean.getData().get(options1)).getDataday() != null) {
                                    // dataday of the picked day goes into outSideQuickTime, which
                                    // makes requestIntervalCar send order type 30 with that value
                                    // as yytime.
                                    outSideQuickTime = ((Data) rootBean.getData().get(options1)).getDataday();
                                }
                                tvTime.setText(day);
                            }
                        }).setContentTextSize(20).isRestoreItem(true).isCenterLabel(true).setBackgroundId(0).build();
                        pvOptions.setSelectOptions(pos);
                        pvOptions.setPicker(quickOptions1Items);
                        pvOptions.show();
                        return;
                    }
                    // A non-200 response without a message is ignored silently.
                    if (rootBean.getMsg() == null) {
                        return;
                    }
                    msg = rootBean.getMsg();
                }
                Toast.makeText(CodeLineCarActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the drivers' departure times for this sed_id and route and shows them as tappable
     * chips; tapping one copies its time into tvTime. The request is tagged with the activity so
     * onDestoryMap cancels it.
     */
    private void timeList() {
        OkHttpUtils.post().url("https://api.service.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/driverTimeList")
                .tag(this).addParams("sed_id", getIntent().getStringExtra("sed_id"))
                .addParams("circuit_id", "" + currRouteBean.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        if (new JSONObject(response).optInt("ret") == 200) {
                            TimeListBean timeListBean = new Gson().fromJson(response, TimeListBean.class);
                            // An empty list hides the chip layout; a response whose ret is not 200
                            // leaves the layout as it is.
                            if (!timeListBean.getData().isEmpty()) {
                                mFlowLayout.setVisibility(View.VISIBLE);
                                final TagAdapter<TimeListBean.DataBean> tagAdapter = new TagAdapter<TimeListBean.DataBean>(timeListBean.getData()) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, TimeListBean.DataBean bean) {
                                        TextView view = (TextView) LayoutInflater.from(CodeLineCarActivity.this)
                                                .inflate(R.layout.time_list_item, mFlowLayout, false);
                                        view.setText(bean.getPuahtime());
                                        return view;
                                    }
                                };
                                mFlowLayout.setAdapter(tagAdapter);
                                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        tvTime.setText(((TimeListBean.DataBean) tagAdapter.getItem(position)).getPuahtime());
                                        return false;
                                    }
                                });
                            } else {
                                mFlowLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Null-safe, like showProgress; pro is created in onCreate.
     */
    protected void dismissProgress() {
        if (pro != null) {
            pro.dismiss();
        }
    }

    /**
     * Opens a day-hour-minute picker for textView. The earliest time is now plus 30 minutes, two
     * minutes later still when that lands on minute 59; the latest is 23:59 of the day after
     * tomorrow, ignoring seconds and that two-minute shift. Cancelling (-1) restores the grey
     * prompt and tag "0".
     */
    protected void showTimePicker(final TextView textView, int requestType) {
        long minMillis = System.currentTimeMillis() + 1800000L;
        Date date = new Date(minMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute == 59) {
            minMillis += 120000L;
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // hoursLeft and minutesLeft, after the decrement below, carry the earliest time to 23:59
        // of its day: an earliest time of 10:30 adds 13 h 29 min.
        int hoursLeft = 24 - hour;
        int minutesLeft = 59 - calendar.get(Calendar.MINUTE);
        long endOfDayMillis;
        long extraMillis;
        // If the earliest time falls just after midnight it is already tomorrow, so one extra day
        // is added instead of two and both branches end on the same day. Example: at 23:45 the
        // earliest is 00:15 tomorrow, its day ends 23:59 tomorrow, plus one day gives the day
        // after tomorrow.
        if (hour == 0 && minute < 30) {
            hoursLeft--;
            endOfDayMillis = hoursLeft * 60 * 60 * 1000 + minMillis + minutesLeft * 60 * 1000;
            extraMillis = 86400000L;
        } else {
            hoursLeft--;
            endOfDayMillis = hoursLeft * 60 * 60 * 1000 + minMillis + minutesLeft * 60 * 1000;
            extraMillis = 172800000L;
        }
        long maxMillis = endOfDayMillis + extraMillis;
        new TimePickerDialog.Builder().setType(Type.DAY_HOUR_MIN).setCallBack(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                if (millseconds == -1L) {
                    SpannableString text = new SpannableString(getString(R.string.text_home_car_subscribe_time));
                    textView.setTextColor(getResources().getColor(R.color.gray));
                    textView.setTag("0");
                    textView.setText(text);
                    return;
                }
                StringBuilder tagBuilder = new StringBuilder();
                yuYue = new StringBuilder();
                String today = new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis()));
                String selectedDay = new SimpleDateFormat("dd").format(new Date(millseconds));
                String selectedTime = new SimpleDateFormat("HH:mm").format(new Date(millseconds));
                if (today != null && selectedDay != null) {
                    // The calendar-day difference picks the label prefix and the tag: offset 0
                    // tags "1_HH:mm", 1 tags "2_HH:mm", 2 tags "3_HH:mm".
                    Calendar todayCal = Calendar.getInstance();
                    Calendar selectedCal = Calendar.getInstance();
                    selectedCal.setTimeInMillis(millseconds);
                    int dayOffset = selectedCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);
                    // Across a year end the difference is negative and the year's length is added:
                    // from day 365 of a common year to day 1 of the next gives 1 - 365 + 365 = 1.
                    if (dayOffset < 0) {
                        dayOffset += todayCal.getActualMaximum(Calendar.DAY_OF_YEAR);
                    }
                    if (dayOffset == 0) {
                        yuYue.append("\u4eca\u5929  ");
                        yuYue.append(selectedTime);
                        tagBuilder.append("1_" + selectedTime);
                    } else if (dayOffset == 1) {
                        yuYue.append("\u660e\u5929  ");
                        yuYue.append(selectedTime);
                        tagBuilder.append("2_" + selectedTime);
                    } else if (dayOffset == 2) {
                        yuYue.append("\u540e\u5929  ");
                        yuYue.append(selectedTime);
                        tagBuilder.append("3_" + selectedTime);
                    }
                }
                SpannableString text = new SpannableString(yuYue);
                textView.setTextColor(getResources().getColor(R.color.green_new_backgroud));
                // The tag is the StringBuilder itself; its toString gives the "n_HH:mm" form.
                textView.setTag(tagBuilder);
                textView.setText(text);
            }
        }).setMinMillseconds(minMillis).setTitleStringId("\u9009\u62e9\u65f6\u95f4").setCancelStringId("\u53d6\u6d88")
                .setSureStringId("\u786e\u5b9a").setMaxMillseconds(maxMillis).setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.black))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(16).setCurrentMillseconds(System.currentTimeMillis()).build()
                .show(getSupportFragmentManager(), "month_day_hour_minute");
    }

    /**
     * Centers at zoom 16; does nothing before the map exists.
     */
    protected void moveCameraTo(LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.0F);
        if (aMap != null) {
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Starts an asynchronous driving search whose result arrives in
     * routeSearchListener.onDriveRouteSearched. The RouteSearch is created once and reused, and
     * the old overlay is removed first, so a failed search leaves no route drawn.
     */
    protected void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {

        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
        }
        try {
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
        } catch (Exception e) {

        }

        routeSearch.setRouteSearchListener(routeSearchListener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);


        // Driving query with mode 2 and no pass-by points, avoid polygons or avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");

        routeSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * Requires onCreate to have built rManagerFinal.
     */
    protected void postRequest(String url, AjaxParams params, AjaxCallBack callBack) {
        rManagerFinal.finalHttpPost(url, params, callBack);
    }

    /**
     * Starts an asynchronous forward geocode, answered in onGeocodeSearched. It runs only when the
     * cityCode field is set, and the query uses that field rather than the cityCode argument; the
     * geocoder is created on demand.
     */
    @Override
    public void addrForwardConversion(String addr, String cityCode) {
        if (this.cityCode != null) {
            GeocodeQuery query = new GeocodeQuery(addr, this.cityCode);
            if (geoSearch == null) {
                initMapRelevance();
            }
            geoSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * Starts an asynchronous reverse geocode with radius 200, answered in onRegeocodeSearched; a
     * latitude or longitude of exactly 0 skips the request.
     */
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

    protected void showProgress() {
        if (pro != null) {
            pro.show();
        }
    }

    /**
     * Stops both car animators, then removes every marker in listMarker and every marker on screen
     * except selectedMarker, matched by id, and empties listMarker. When listMarker is null or
     * empty, nothing is removed from the map.
     */
    public synchronized void clearAllMarker() {
        if (carMove != null) {
            carMove.clearCar();
        }
        if (secondCarMove != null) {
            secondCarMove.clearCar();
            secondCarMove.stopLoopMove();
        }

        if (aMap != null && listMarker != null && listMarker.size() > 0) {
            for (Marker marker : listMarker) {
                if (marker == null) {
                    continue;
                }
                if (selectedMarker != null) {
                    if (marker.getId().equals(selectedMarker.getId())) {
                        continue;
                    }
                }
                marker.remove();
            }

            // Second pass over all markers currently on screen, which also covers markers never
            // added to listMarker.
            List<Marker> tempMarker = aMap.getMapScreenMarkers();
            for (int i = 0; i < tempMarker.size(); i++) {
                Marker marker = tempMarker.get(i);
                if (selectedMarker != null) {
                    if (marker.getId().equals(selectedMarker.getId())) {
                        continue;
                    }
                }
                marker.remove();
            }

            listMarker.clear();
        }
    }

    /**
     * Hour numbers from the hour of startTime through 23 as strings, e.g. 21:10 gives "21", "22",
     * "23".
     */
    public List<String> getDateHour(long startTime) {
        List<String> list = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        while (hour < 24) {
            list.add(String.valueOf(hour));
            hour++;

        }
        return list;
    }

    /**
     * Creates a new geocoder on each call with this activity as listener; initMap calls it once
     * and the conversion methods call it again only if the field is still null.
     */
    @Override
    public void initMapRelevance() {
        geoSearch = new GeocodeSearch(this);
        geoSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Handles returned screens by their codes: a picked contact (request 0, RESULT_OK), a typed
     * phone number (17/16), a saved home, work or common place (result 171), a searched pick-up or
     * drop-off (result 122) and a searched end area (result 121). super is called after every
     * branch that does not return early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 0) {
            try {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = intent.getData();
                // Reads the display name and _ID of the picked contact, then queries phone rows
                // for that contact and puts the first non-empty number into tvSelf; tvSelf's tags
                // are not updated in this branch. Any failure is swallowed.
                Cursor cursor = this.getContentResolver().query(contactData, null, null, null, null);
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                cursor.close();

                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                while (phone.moveToNext()) {
                    String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (strPhoneNumber == null || strPhoneNumber.equals("")) {
                        continue;
                    }

                    tvSelf.setText("\u4e3a\u4ed6\u4eba(" + strPhoneNumber + ")");
                    break;
                }
                phone.close();

            } catch (Exception e) {
            }
        } else if (requestCode == 17 && resultCode == 16) {
            if (intent == null) {
                return;
            }

            String strPhoneNumber = intent.getStringExtra("phone");
            if (strPhoneNumber != null && !strPhoneNumber.equals("")) {
                tvSelf.setText("\u4e3a\u4ed6\u4eba(" + strPhoneNumber + ")");
                tvSelf.setTag(R.id.tag_one, 1);
                tvSelf.setTag(R.id.tag_two, strPhoneNumber);
            }
        } else if (resultCode == 171) {
            if (intent == null) {
                return;
            }
            String tvHomeAddr = intent.getStringExtra("tvHomeAddr");
            String tvWorkAddr = intent.getStringExtra("tvWorkAddr");
            String tvCommonAddr = intent.getStringExtra("tvCommonAddr");
            String coordinateHome = intent.getStringExtra("coordinateHome");
            String coordinateWork = intent.getStringExtra("coordinateWork");
            String coordinateComm = intent.getStringExtra("coordinateComm");
            boolean isEndAddr = intent.getBooleanExtra("isEndAddr", false);
            int addrType = intent.getIntExtra("addrType", 0);

            this.tvHomeAddr = tvHomeAddr;
            this.tvWorkAddr = tvWorkAddr;
            this.tvCommonAddr = tvCommonAddr;
            this.coordinateHome = coordinateHome;
            this.coordinateWork = coordinateWork;
            this.coordinateComm = coordinateComm;

            // addrType picks the saved place (1 tvHomeAddr, 2 tvWorkAddr, 3 tvCommonAddr) and
            // isEndAddr picks the field: tvGo for the end, tvWait for the pick-up. Other values
            // change only the stored places.
            switch (addrType) {
                case 1:
                    if (isEndAddr) {
                        tvGo.setText(tvHomeAddr);
                        tvGo.setTag(coordinateHome);
                        tvGo.setTextColor(getResources().getColor(R.color.black_color));
                    } else {
                        Log.e("addr", "tvHomeAddr=" + tvHomeAddr);
                        tvWait.setText(tvHomeAddr);
                        tvWait.setTag(coordinateHome);
                        tvWait.setTextColor(getResources().getColor(R.color.black_color));
                    }
                    break;
                case 2:
                    if (isEndAddr) {
                        tvGo.setText(tvWorkAddr);
                        tvGo.setTag(coordinateWork);
                        tvGo.setTextColor(getResources().getColor(R.color.black_color));
                    } else {
                        tvWait.setText(tvWorkAddr);
                        tvWait.setTag(coordinateWork);
                        tvWait.setTextColor(getResources().getColor(R.color.black_color));
                    }
                    break;
                case 3:
                    if (isEndAddr) {
                        tvGo.setText(tvCommonAddr);
                        tvGo.setTag(coordinateComm);
                        tvGo.setTextColor(getResources().getColor(R.color.black_color));
                    } else {
                        Log.e("addr", "isEndAddr=" + isEndAddr);
                        tvWait.setText(tvCommonAddr);
                        tvWait.setTag(coordinateComm);
                        tvWait.setTextColor(getResources().getColor(R.color.black_color));
                    }
                    break;
            }
        } else if (resultCode == 122) {
            if (intent == null) {
                return;
            }

            String neirong = intent.getStringExtra("neirong");
            String latitude = intent.getStringExtra("latitude");
            String longitude = intent.getStringExtra("longitude");
            // The request code says which search returned: ADDR_REUSLT fills the pick-up,
            // GO_ADDR_REUSLT the drop-off, both with a "lat_lng" tag.
            if (requestCode == ADDR_REUSLT) {
                tvWait.setText(neirong);
                tvWait.setTag(latitude + "_" + longitude);
                tvWait.setTextColor(getResources().getColor(R.color.black_color));
            } else if (requestCode == GO_ADDR_REUSLT) {
                tvGoAddress.setText(neirong);
                tvGoAddress.setTag(latitude + "_" + longitude);
                tvGoAddress.setTextColor(getResources().getColor(R.color.black_color));
            }

            // Once neither label shows the fixed text compared here and both tags hold
            // coordinates, the route is redrawn and a price is requested for the two points.
            if (!tvWait.getText().toString().equals("\u5728\u54ea\u63a5\u6211?")
                    && !tvGoAddress.getText().toString().equals("\u6211\u8981\u53bb\u54ea?")) {

                String startLat = "";
                String startLng = "";
                String endLat = "";
                String endLng = "";


                if (tvGoAddress.getTag() != null && !TextUtils.isEmpty(tvGoAddress.getTag().toString())) {
                    String[] sVal = tvGoAddress.getTag().toString().split("_");
                    if (sVal != null && sVal[0] != null) {
                        endLat = sVal[0];
                    }

                    if (sVal != null && sVal[1] != null) {
                        endLng = sVal[1];
                    }
                }
                if (tvWait.getTag() != null && !TextUtils.isEmpty(tvWait.getTag().toString())) {
                    String[] sVal = tvWait.getTag().toString().split("_");
                    if (sVal != null && sVal[0] != null) {
                        startLat = sVal[0];
                    }

                    if (sVal != null && sVal[1] != null) {
                        startLng = sVal[1];
                    }
                }

                // All four coordinate parts must be non-empty, and they must also parse as
                // doubles.
                if (!TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLng) && !TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)) {

                    searchRoute(new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLng)), new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLng)));

                    OkHttpUtils
                            .post()
                            .url("https://api.service.example/xxxs/index.php/Sectionpa_v_1/order" +
                                    "/budgetcircuit")
                            .tag(this)
                            .addParams("start_lon", startLng)
                            .addParams("start_lat", startLat)
                            .addParams("end_lat", endLat)
                            .addParams("circuit_id", currRouteBean.getId() + "")
                            .addParams("end_lon", endLng)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // A 200 response with data shows the price panel, stores the
                                    // per-seat price, shows that price times count and the
                                    // distance, and makes the panel open the fare rules screen.
                                    // Other responses change nothing.
                                    final SpecialCarBean specialCarBean = new Gson().fromJson(response, SpecialCarBean.class);
                                    if (specialCarBean.getRet() == 200 && specialCarBean.getData() != null) {
                                        mPriceLayout.setVisibility(View.VISIBLE);
                                        mSinglePrice = specialCarBean.getData().getPrice();
                                        if (count == 0) {
                                            count = 1;
                                        }
                                        // Rounded to one decimal: 12.34 for 2 seats is 24.68,
                                        // times 10 rounds to 247, shown as 24.7.
                                        float price = Math.round(Double.parseDouble(mSinglePrice) * count * 10.0) / 10.0F;
                                        tvCallCarPrice.setText(price + "\u5143");

                                        distanceCountTv.setText(specialCarBean.getData().getDistance() + "km");

                                        // The click handler reads the price label when tapped, so
                                        // it passes the price shown at that moment, including
                                        // later passenger changes.
                                        mPriceLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent infoRuleIntent = new Intent(CodeLineCarActivity.this, SpecialMeterInfoRuleActivity.class);
                                                infoRuleIntent.putExtra("distance", "" + specialCarBean.getData().getDistance());
                                                infoRuleIntent.putExtra("price", tvCallCarPrice.getText().toString().replace("\u5143", ""));
                                                infoRuleIntent.putExtra("start_price", specialCarBean.getData().getStart_price());
                                                infoRuleIntent.putExtra("rate", specialCarBean.getData().getRate());
                                                infoRuleIntent.putExtra("activity", specialCarBean.getData().getActivity());
                                                infoRuleIntent.putExtra("name", specialCarBean.getData().getName());
                                                infoRuleIntent.putExtra("start_mileage", specialCarBean.getData().getStart_mileage());

                                                startActivity(infoRuleIntent);
                                            }
                                        });
                                    }
                                }
                            });
                }
            }

        } else if (resultCode == 121) {
            if (intent == null) {
                return;
            }

            String neirong = intent.getStringExtra("neirong");
            String latitude = intent.getStringExtra("latitude");
            String longitude = intent.getStringExtra("longitude");

            tvGo.setText(neirong);
            tvGo.setTag(latitude + "_" + longitude);
            tvGo.setTextColor(getResources().getColor(R.color.black_color));
        }

        // super runs after this class's handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Sets up window style, layout, EventBus, request managers and the progress dialog, then runs
     * the init steps in order: initMap before setData because setData draws markers and a route on
     * aMap, initView before setData because setData reads its views and currRouteBean, and
     * initListener last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 22) {
            // Transparent status bar with dark status bar icons
            Window window = getWindow();
            // 67108864 is 0x4000000, the flag setTranslucentStatus sets, cleared here; each
            // setSystemUiVisibility call replaces the whole value, so 9216 below replaces 1280.
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.getDecorView().setSystemUiVisibility(9216);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        } else {
            SystemBarTintManager tintManager;
            // Both branches end the same way; the outer one also calls
            // SetStatueBarStyle.setStatueColor first.
            if (sdkInt != 21 && sdkInt != 20 && sdkInt != 19) {
                SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
                setTranslucentStatus(this, true);
                tintManager = new SystemBarTintManager(this);
            } else {
                setTranslucentStatus(this, true);
                tintManager = new SystemBarTintManager(this);
            }
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_code_line_car);
        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rManagerVolley = new VolleyRequestManager(this);
        rManagerFinal = new FinalHttpRequestManager(this);
        pro = new MyProgressDialog(this, getString(R.string.please_later_on));
        initBundle(savedInstanceState);
        initMap(savedInstanceState);
        initView();
        setData();
        initListener();
        // Asks for READ_CONTACTS up front so the contact picker in noDoubleClick can open on the
        // first tap.
        onStoragePermission(REQUEST_CODE_READ_CONTACTS);
    }

    /**
     * Destroys the map view and cancels every OkHttp request tagged with this activity, which
     * covers the time list and price requests.
     */
    public void onDestoryMap(){
        if(mapView != null){
            mapView.onDestroy();
        }

        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Release order: media player, the mover loop flag, map and pending requests, then EventBus.
     * stopLooper only clears a flag, so the mover thread ends after it next checks it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }

        if (moveMakerManager != null) {
            moveMakerManager.stopLooper();
        }
        onDestoryMap();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Forward geocode results: only code 1000 with a non-empty list is read, and only its first
     * address.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            List<GeocodeAddress> geocodeAddressList = result.getGeocodeAddressList();
            if (geocodeAddressList != null && geocodeAddressList.size() > 0) {
                GeocodeAddress address = geocodeAddressList.get(0);
                address.getFormatAddress();
                address.getBuilding();
                address.getLatLonPoint();
            }
        }
    }

    @Override
    public void onLocationInfoChange(AMapLocation location) {
    }

    /**
     * Returns true for every marker, reporting the click as handled; only meterMarker in the
     * waiting state opens another screen.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.getObject();

        if (marker.equals(meterMarker) && mode != TYPE_SINGLE && currentState == STATE_WAIT_DRV) {
            Intent intent = new Intent(this, MeterInfoActivity.class);
            intent.putExtra("meterinfo", mileInfo);
            startActivity(intent);
        }

        return true;
    }

    /**
     * Tapping a map POI only moves the camera there at zoom 16.
     */
    @Override
    public void onPOIClick(Poi poi) {
        LatLng coordinate = poi.getCoordinate();
        poi.getName();
        moveCameraTo(coordinate);
    }

    /**
     * Reports the pause to MobclickAgent before super; pausing the map view is done by onPauseMap.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public void onPauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Reverse geocode results: builds a POI label with getPoiItem and removes the first occurrence
     * of the city name from it; replaceFirst treats the city name as a regular expression.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            RegeocodeQuery regeocodeQuery = result.getRegeocodeQuery();
            regeocodeAddress.getFormatAddress();
            regeocodeAddress.getProvince();
            String city = regeocodeAddress.getCity();
            String district = regeocodeAddress.getDistrict();
            String poiItem = getPoiItem(regeocodeAddress);
            if (city != null && !city.equals("") && poiItem != null && poiItem.contains(city)) {
                poiItem = poiItem.replaceFirst(city, "");
            }
            if (district != null && !district.equals("") && !poiItem.contains(district) && !poiItem.contains(district)) {
                String address = district + poiItem;
            }
            regeocodeQuery.getPoint();
        }
    }

    /**
     * Reports the resume to MobclickAgent before super; resuming the map view is done by
     * onResumeMap.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Saves the map view's state into the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onSelected(Set<Integer> selectedSet) {
    }

    /**
     * Only on Android 6.0 (API 23) and above: requests the permission matching requestCode if it
     * is missing. For READ_PHONE_STATE an already granted permission starts MqttService instead.
     * Unknown codes do nothing.
     */
    public synchronized void onStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_CODE_READ_CONTACTS) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CODE_READ_CONTACTS);
                }
            } else if (requestCode == REQUEST_CODE_ASK_STORAGE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_STORAGE);
                }
            } else if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_READ_PHONE_STATE);
                } else {
                    MqttService.actionStart(this);
                }
            } else if (requestCode == REQUEST_CODE_WRITE_SETTINGS_STATE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_SETTINGS},
                            REQUEST_CODE_WRITE_SETTINGS_STATE);
                }
            } else if (requestCode == REQUEST_CODE_CALL_PHONE_STATE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_CALL_PHONE_STATE);
                }
            }
        }
    }

    /**
     * Returns whether the caller may go ahead: true only for READ_CONTACTS when already granted.
     * Every other code returns false even when granted, after requesting the permission when it is
     * missing. For READ_PHONE_STATE, fine location is asked for too when missing, and when phone
     * state is already granted MqttService is started.
     */
    public synchronized boolean onStoragePermissions(int requestCode) {
        if (requestCode == REQUEST_CODE_ASK_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_STORAGE);
            }
            return false;
        } else if (requestCode == REQUEST_CODE_READ_CONTACTS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        REQUEST_CODE_READ_CONTACTS);
                return false;
            }
            return true;
        } else if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_READ_PHONE_STATE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_READ_PHONE_STATE);
                }
            } else {
                MqttService.actionStart(this);
            }
            return false;
        } else if (requestCode == REQUEST_CODE_WRITE_SETTINGS_STATE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_SETTINGS},
                        REQUEST_CODE_WRITE_SETTINGS_STATE);
            }
            return false;
        } else if (requestCode == REQUEST_CODE_CALL_PHONE_STATE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_CALL_PHONE_STATE);
            }
            return false;
        }
        return false;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    /**
     * Plays a raw resource through its android.resource URI. A failed prepare is only logged, and
     * start is still called.
     */
    public void playPromptSound(int resId) {
        try {
            player.reset();
            player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + resId));
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverPosition(PositionInfoEventBean event) {
    }

    /**
     * Copies the fare parts into mileInfo, which onMarkerClick hands to MeterInfoActivity, and
     * then calls writeToFile on it.
     */
    public void setMileInfo(String money, String nMoney, String tMoney, String distance, String time, String start_price, String rate, String time_rate, String long_fee, String long_fee_rate, String tipMoney) {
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

        mileInfo.setTipMoney(tipMoney);
        mileInfo.writeToFile();
    }

    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Pairs an incoming car that matched no known driver with its position in the batch;
     * initRoadData queues these for its free-slot pass.
     */
    public class IndexCarInfo
    {
        private CarInfo carInfo;
        private int index;

        public CarInfo getCarInfo() {
            return carInfo;
        }

        public int getIndex() {
            return index;
        }

        public void setCarInfo(CarInfo carInfo) {
            this.carInfo = carInfo;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Holder for a list of CarInfoDriver entries.
     */
    public class CarInfoSet
    {
        private List<CarInfoDriver> listDriver;

        public List<CarInfoDriver> getListDriver() {
            return listDriver;
        }

        public void setListDriver(List<CarInfoDriver> listDriver) {
            this.listDriver = listDriver;
        }
    }

    /**
     * One animated marker: the driver id it follows, its queue of positions in travel order, and
     * the map marker that moveMarker moves through them.
     */
    public class CarInfoDriver
    {
        private int dID;

        private List<CarInfo> listCarInfo;

        private Marker marker;

        public List<CarInfo> getListCarInfo() {
            return listCarInfo;
        }

        public Marker getMarker() {
            return marker;
        }

        public int getdID() {
            return dID;
        }

        public void setListCarInfo(List<CarInfo> listCarInfo) {
            this.listCarInfo = listCarInfo;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }

        public void setdID(int dID) {
            this.dID = dID;
        }
    }

    /**
     * A single position tagged with a driver id; calculateWayPoint stamps generated points with
     * the start point's id.
     */
    public class CarInfo
    {
        private int dID;
        private LatLng latLng;

        public LatLng getLatLng() {
            return latLng;
        }

        public int getdID() {
            return dID;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public void setdID(int dID) {
            this.dID = dID;
        }
    }

    /**
     * Animates car markers along queued positions. initRoadData merges each batch of positions
     * into the activity's listDriver, and the thread from moveLooper walks all drivers' queues
     * step by step, moving each marker in small increments every 20 ms. running is the only stop
     * signal.
     */
    public class MoveMakerManager
    {
        /**
         * Step per tick in degrees, a fifth of the activity's step; moveMarker uses it on
         * north-south and east-west legs, and getXMoveDistance scales it on sloped legs. At 20 ms
         * per tick a 0.001-degree north-south leg takes 100 ticks, about 2 s.
         */
        private static final double DISTANCE = 0.00001;

        private static final int TIME_INTERVAL = 20;

        /**
         * Per-marker state for one leg, rebuilt by moveMarker at each queue step: arrDou is the
         * current latitude, arrDouStart and arrDouStartLonFixed the leg start, arrDouStartLon the
         * current longitude on east-west legs, arrDouEnd and arrDouEndLatLng the leg end, arrBool
         * whether the leg heads south, and arrSlope, arrIntercept and arrMoveDistance the line and
         * signed latitude step.
         */
        private Boolean[] arrBool;
        private Double[] arrDou;
        private Double[] arrDouDValue;
        private Double[] arrDouEnd;
        private LatLng[] arrDouEndLatLng;
        private Double[] arrDouIntercept;
        private Double[] arrDouStart;
        private Double[] arrDouStartLon;
        private Double[] arrDouStartLonFixed;
        private Double[] arrIntercept;
        private Double[] arrMoveDistance;
        private Double[] arrSlope;

        private CarInfoSet carInfoSet;

        private List<Polyline> listMVirtureRoad;

        private List<Marker> listMarker;

        private Marker mMoveMarker;
        private Marker mMoveMarkerOne;
        private Marker mMoverMarkerTwo;

        private Polyline mVirtureRoad;
        private Polyline mVirtureRoadOne;
        private Polyline mVirtureRoadTwo;

        private Map<Integer, Double> mapDou;

        /**
         * Written by stopLooper on the UI thread and read by the mover thread; volatile makes the
         * write visible to that thread.
         */
        private volatile boolean running = true;

        public MoveMakerManager() {

        }

        /**
         * Entry point used by setCarShow.
         */
        private void addCarInfo(List<CarInfo> listCarInfo)
        {
            initRoadData(listCarInfo);
        }

        /**
         * Heading of segment startIndex of the given polyline; throws when there is no next point.
         */
        private double getAngle(int startIndex, Polyline polyline)
        {
            if ((startIndex + 1) >= polyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }

            LatLng startPoint = polyline.getPoints().get(startIndex);
            LatLng endPoint = polyline.getPoints().get(startIndex + 1);

            return getAngle(startPoint, endPoint);
        }

        /**
         * Same heading rule as the activity's getAngle(LatLng, LatLng): 0 for due north, and 180
         * for due south and for a zero-length leg.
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
         * Intercept b of latitude = slope * longitude + b, used by moveMarker to turn a stepped
         * latitude back into a longitude on the line.
         */
        private double getInterception(double slope, LatLng latLng) {
            double interception = latLng.latitude - slope * latLng.longitude;
            return interception;
        }

        /**
         * Slope of segment startIndex of the given polyline, with the same bounds rule as
         * getAngle.
         */
        private double getSlope(int startIndex, Polyline polyline)
        {
            if ((startIndex + 1) >= polyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }
            LatLng startPoint = polyline.getPoints().get(startIndex);
            LatLng endPoint = polyline.getPoints().get(startIndex +1);
            return getSlope(startPoint, endPoint);
        }

        /**
         * Latitude per longitude, with Double.MAX_VALUE for legs with equal longitudes,
         * zero-length legs included.
         */
        private double getSlope(LatLng fromPoint, LatLng toPoint) {
            if (toPoint.longitude == fromPoint.longitude) {
                return Double.MAX_VALUE;
            }
            double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
            return slope;
        }

        /**
         * Latitude part of one DISTANCE step along the line: slope 1 gives about 0.00000707, a
         * north-south leg the full 0.00001.
         */
        private double getXMoveDistance(double slope) {
            if (slope == Double.MAX_VALUE) {
                return DISTANCE;
            }
            return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
        }

        /**
         * Merges one batch of car positions into listDriver. An empty list turns every car into a
         * new driver with its own marker. Otherwise a car whose id matches a driver extends that
         * driver's queue, and a car with an unknown id waits in listTemp until the slot pass below
         * places it. synchronized on the manager so two batches do not merge at once.
         */
        private synchronized void initRoadData(List<CarInfo> listCarInfo)
        {
            List<Integer> listIndex = new ArrayList<>();

            List<IndexCarInfo> listTemp = new ArrayList<>();

            if (listDriver == null) {
                listDriver = new ArrayList<>();
            }

            for (CarInfoDriver carInfoDriver : listDriver) {
                System.out.println(carInfoDriver.getdID());
            }

            int indexs =0;

            String indexStr = "";

            // Upper bound on the driver slots the slot pass considers.
            int numMax = 10;

            for (int i = 0; i < listCarInfo.size(); i++) {
                CarInfo carInfo = listCarInfo.get(i);

                // First batch: each car becomes a driver with a one-point queue and a flat taxi
                // marker centred on its position.
                if (listDriver.size() == 0) {
                    List<CarInfo> listCarInfo1 = new ArrayList<>();
                    listCarInfo1.add(carInfo);
                    MarkerOptions options = new MarkerOptions();
                    options.setFlat(true);
                    options.anchor(0.5f, 0.5f);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                    options.position(carInfo.getLatLng());
                    Marker marker = aMap.addMarker(options);
                    marker.setTitle(String.valueOf(carInfo.getdID()));

                    CarInfoDriver carInfoDriver = new CarInfoDriver();
                    carInfoDriver.setdID(carInfo.getdID());
                    carInfoDriver.setListCarInfo(listCarInfo1);
                    carInfoDriver.setMarker(marker);

                    listDriver.add(carInfoDriver);

                    indexStr += String.valueOf(indexs) + ",";

                    continue;
                }

                if (listDriver != null && listDriver.size() > 0) {
                    int index = 0;
                    for (CarInfoDriver carInfoDriver : listDriver) {
                        // Known driver: its slot is recorded in indexStr so the slot pass skips
                        // it, then its queue is extended.
                        if (carInfoDriver.getdID() == carInfo.getdID()) {
                            listIndex.add(index);
                            indexStr += String.valueOf(index) + ",";
                            List<CarInfo> listCarInfoData = carInfoDriver.getListCarInfo();
                            if (listCarInfoData != null && listCarInfoData.size() > 0) {
                                CarInfo carInfoTemp = listCarInfoData.get(listCarInfoData.size() - 1);
                                if (carInfoTemp.getLatLng() != null)
                                {
                                    // The car moved: five evenly spaced points ending at the new
                                    // position are appended, so the marker glides there; e.g. from
                                    // (0, 0) to (0.0005, 0.001) each point adds 0.0001 latitude
                                    // and 0.0002 longitude.
                                    if (carInfoTemp.getLatLng().latitude != carInfo.getLatLng().latitude
                                            || carInfoTemp.getLatLng().longitude != carInfo.getLatLng().longitude)
                                    {
                                        List<CarInfo> listCarInfoTemp = calculateWayPoint(carInfoTemp
                                                , carInfo, 5);

                                        listCarInfoData = carInfoDriver.getListCarInfo();
                                        listCarInfoData.addAll(listCarInfoTemp);
                                    }else {
                                        listCarInfoData = carInfoDriver.getListCarInfo();
                                        // Same position as the last queued one: the car is
                                        // appended once.
                                        listCarInfoData.add(carInfo);
                                    }
                                } else {
                                    listCarInfoData = carInfoDriver.getListCarInfo();
                                    listCarInfoData.add(carInfo);
                                }
                            }else {
                                // A driver with no queue yet gets one holding just this car.
                                if (listCarInfoData == null) {
                                    List<CarInfo> listCarInfo1 = new ArrayList<>();
                                    listCarInfo1.add(carInfo);

                                    carInfoDriver.setListCarInfo(listCarInfo1);
                                }
                            }

                            if (carInfoDriver != null) {
                                Marker marker = carInfoDriver.getMarker();
                                // A driver without a marker gets one at the first queued position.
                                if (marker == null) {
                                    MarkerOptions options = new MarkerOptions();
                                    options.setFlat(true);
                                    options.anchor(0.5f, 0.5f);
                                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                                    options.position(carInfoDriver.getListCarInfo()
                                            .size() > 0 ? carInfoDriver.getListCarInfo().get(0).getLatLng() : carInfo.getLatLng());
                                    Marker markerPut = aMap.addMarker(options);
                                    markerPut.setTitle(String.valueOf(carInfo.getdID()));

                                    carInfoDriver.setMarker(markerPut);
                                }
                            }

                            break;
                        }

                        // Reached the last driver without a match: the car is queued for a free
                        // slot together with its batch position.
                        if (index == listDriver.size() - 1) {
                            IndexCarInfo indexCarInfo = new IndexCarInfo();
                            indexCarInfo.setIndex(indexs);
                            indexCarInfo.setCarInfo(carInfo);

                            listTemp.add(indexCarInfo);

                            continue;
                        }

                        ++index;
                    }
                }

                indexs++;
            }

            // Assign cars without a known driver to the free driver slots
            int indexFlag = 0;
            // Slot pass: walks slots 0 to 9 in order, skipping slots already recorded in indexStr,
            // and gives each free slot the next unmatched car. A slot past the end of listDriver
            // becomes a new driver; an existing slot is taken over, with its id replaced and its
            // queue reset to this car.
            for (int i = 0; i < numMax; i++) {
                if (listTemp.size() <= 0) {
                    break;
                }

                IndexCarInfo indexCarInfo = listTemp.get(indexFlag);

                if (indexStr.contains(String.valueOf(i))) {
                    continue;
                }

                CarInfo carInfo = indexCarInfo.getCarInfo();

                if (i >= listDriver.size()) {
                    List<CarInfo> listCarInfo1 = new ArrayList<>();
                    listCarInfo1.add(carInfo);

                    CarInfoDriver carInfoDriver = new CarInfoDriver();
                    carInfoDriver.setdID(carInfo.getdID());
                    carInfoDriver.setListCarInfo(listCarInfo1);

                    MarkerOptions options = new MarkerOptions();
                    options.setFlat(true);
                    options.anchor(0.5f, 0.5f);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                    options.position(carInfo.getLatLng());
                    Marker markerPut = aMap.addMarker(options);
                    markerPut.setTitle(String.valueOf(carInfo.getdID()));

                    carInfoDriver.setMarker(markerPut);

                    listDriver.add(carInfoDriver);
                } else {
                    CarInfoDriver carInfoDTemp = listDriver.get(i);
                    carInfoDTemp.setdID(carInfo.getdID());

                    List<CarInfo> listCarInfo1 = new ArrayList<>();
                    listCarInfo1.add(carInfo);

                    carInfoDTemp.setListCarInfo(listCarInfo1);

                    // The reused marker jumps straight to the new position; getAngle with the same
                    // point twice yields 180, so it is turned to face south.
                    if (carInfoDTemp.getMarker() != null) {
                        carInfoDTemp.getMarker().setPosition(carInfo.getLatLng());
                        carInfoDTemp.getMarker().setRotateAngle((float) getAngle(carInfo.getLatLng(), carInfo.getLatLng()));
                    } else {
                        MarkerOptions options = new MarkerOptions();
                        options.setFlat(true);
                        options.anchor(0.5f, 0.5f);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                        options.position(carInfo.getLatLng());
                        Marker markerPut = aMap.addMarker(options);
                        markerPut.setTitle(String.valueOf(carInfo.getdID()));

                        carInfoDTemp.setMarker(markerPut);
                    }
                }

                // Records the slot as taken and moves on to the next unmatched car.
                indexStr += String.valueOf(i) + ",";
                indexFlag++;
            }

            for (int i = 0; i < listDriver.size(); i++) {
                StringBuffer sb = new StringBuffer(100000);
                CarInfoDriver carInfoDriver = listDriver.get(i);
                sb.append("??" + i + "?????" + carInfoDriver.getdID());

                for(int j = 0; j < carInfoDriver.getListCarInfo().size(); j++)
                {
                    CarInfo carInfo = carInfoDriver.getListCarInfo().get(j);
                    sb.append(carInfo.getLatLng().toString() + "--");
                }
            }
        }

        /**
         * Starts the mover thread; setData calls this once.
         */
        private void onStartMarker() {
            moveLooper();
        }

        /**
         * Only clears the flag; the thread stops once its loops next test it.
         */
        private void stopLooper() {
            running = false;
        }

        /**
         * Removes and destroys every driver's marker and empties listDriver; each driver must have
         * a marker.
         */
        public void clearMarkerInfo()
        {
            if (listDriver != null && listDriver.size() > 0) {
                for (CarInfoDriver carInfoDriver : listDriver) {
                    carInfoDriver.getMarker().remove();
                    carInfoDriver.getMarker().destroy();
                }

                listDriver.clear();
            }
        }

        /**
         * Each call starts a new thread; setData calls it once through onStartMarker.
         */
        public void moveLooper() {
            new Thread() {

                // Animates one pass over the given drivers: step i runs from 0 to the length of
                // the first driver's queue. At each step every marker is placed at its i-th queued
                // point, or its last one if its queue is shorter, turned toward the next point,
                // and then moved toward it in ticks until some marker has arrived.
                private synchronized void moveMarker(List<CarInfoDriver> lists) {

                    for (int i = 0; i < lists.get(0).getListCarInfo().size(); i++) {
                        arrDou = new Double[lists.size()];
                        arrDouStart = new Double[lists.size()];
                        arrDouStartLon = new Double[lists.size()];
                        arrDouStartLonFixed = new Double[lists.size()];
                        arrDouEnd = new Double[lists.size()];
                        arrDouEndLatLng = new LatLng[lists.size()];
                        arrBool = new Boolean[lists.size()];
                        arrSlope = new Double[lists.size()];
                        arrDouDValue = new Double[lists.size()];
                        arrIntercept = new Double[lists.size()];
                        arrMoveDistance = new Double[lists.size()];

                        for (int j = 0; j < lists.size(); j++) {
                            Marker markerEnd = lists.get(j).getMarker();
                            List<CarInfo> listCarInfo = lists.get(j).getListCarInfo();
                            // Shorter queues hold their last position, so their leg has zero
                            // length.
                            LatLng dataStart = listCarInfo.size() > i ? listCarInfo.get(i).getLatLng() : listCarInfo.get(listCarInfo.size() - 1).getLatLng();
                            LatLng dataEnd = listCarInfo.size() > (i + 1) ? listCarInfo.get(i + 1).getLatLng() : listCarInfo.get(listCarInfo.size() - 1).getLatLng();

                            markerEnd.setPosition(dataStart);
                            markerEnd.setRotateAngle((float) getAngle(dataStart, dataEnd));

                            double slopeStart = getSlope(dataStart, dataEnd);
                            boolean isDown = dataStart.latitude > dataEnd.latitude;
                            double interception = getInterception(slopeStart, dataStart);
                            // arrDou is decreased by this value each tick, so it is positive for
                            // southward legs and negative for northward ones.
                            double deleteMoveDistance = isDown ? getXMoveDistance(slopeStart) : -1.0 * getXMoveDistance(slopeStart);

                            arrDou[j] = dataStart.latitude;
                            arrDouStart[j] = dataStart.latitude;
                            arrDouStartLon[j] = dataStart.longitude;
                            arrDouStartLonFixed[j] = dataStart.longitude;
                            arrDouEnd[j] = dataEnd.latitude;
                            arrDouEndLatLng[j] = dataEnd;
                            arrBool[j] = isDown;
                            arrSlope[j] = slopeStart;
                            arrIntercept[j] = interception;
                            arrMoveDistance[j] = deleteMoveDistance;
                        }

                        Boolean[] arrBoolFlag = new Boolean[arrDou.length];
                        // Tick loop: each tick moves every marker still short of its leg end by
                        // one step, then sleeps 20 ms; the loop ends at the first tick in which
                        // some marker did not move.
                        for (int k = 0; k < Integer.MAX_VALUE; k++) {
                            for (int m = 0; m < arrDou.length; m++) {
                                // Exactly at the leg end: nothing to move.
                                if (arrDou[m].doubleValue() == arrDouEndLatLng[m].latitude && arrDouStartLonFixed[m].doubleValue() == arrDouEndLatLng[m].longitude) {
                                    arrBoolFlag[m] = false;
                                    continue;
                                }

                                // Latitude has passed the leg end: for a southward leg at or below
                                // it, for a northward leg above it. Example heading south: arrDou
                                // > end is true and isDown is true, so the XOR is false and the
                                // marker keeps moving until arrDou reaches the end.
                                if (arrDou[m] > arrDouEnd[m] ^ arrBool[m]) {
                                    arrBoolFlag[m] = false;
                                    continue;
                                }

                                LatLng endLatlng = arrDouEndLatLng[m];

                                LatLng latLng;

                                // Sloped or east-west leg; the else branch handles north-south
                                // legs.
                                if (arrSlope[m] != Double.MAX_VALUE) {
                                    double endd = (arrDou[m] - arrIntercept[m]) / arrSlope[m];

                                    if (arrDou[m] != arrDouEndLatLng[m].latitude && arrSlope[m] != 0) {
                                        // Sloped leg: the marker is put at the current latitude
                                        // and the longitude on the line there, then latitude
                                        // advances by one step.
                                        latLng = new LatLng(arrDou[m], (arrDou[m] - arrIntercept[m]) / arrSlope[m]);
                                        arrDou[m] -= arrMoveDistance[m];
                                    } else {
                                        // East-west leg, or latitude already at the end: only
                                        // longitude moves, by DISTANCE per tick toward the end and
                                        // clamped onto it.
                                        latLng = new LatLng(arrDou[m], arrDouStartLon[m]);


                                        if (arrDouStartLonFixed[m] > endLatlng.longitude) {
                                            if (arrDouStartLon[m] - DISTANCE <= endLatlng.longitude) {
                                                arrDouStartLon[m] = endLatlng.longitude;
                                            }else {
                                                arrDouStartLon[m] -= DISTANCE;
                                            }
                                        } else if (arrDouStartLonFixed[m] == endLatlng.longitude) {
                                            arrDouStartLon[m] = arrDouStartLon[m];
                                        } else {
                                            if (arrDouStartLon[m] + DISTANCE >= endLatlng.longitude) {
                                                arrDouStartLon[m] = endLatlng.longitude;
                                            } else {
                                                arrDouStartLon[m] += DISTANCE;
                                            }
                                        }
                                    }
                                } else {
                                    // North-south leg: latitude moves by DISTANCE toward the end
                                    // and is clamped onto it, while longitude stays at the end's.
                                    latLng = new LatLng(arrDou[m], endLatlng.longitude);

                                    if (arrDouStart[m] > endLatlng.latitude) {
                                        if (arrDou[m] - DISTANCE <= endLatlng.latitude) {
                                            arrDou[m] = endLatlng.latitude;
                                        }else {
                                            arrDou[m] -= DISTANCE;
                                        }
                                    } else if (arrDouStart[m] == endLatlng.latitude) {
                                        arrDou[m] = endLatlng.latitude;
                                    } else {
                                        if (arrDou[m] + DISTANCE >= endLatlng.latitude) {
                                            arrDou[m] = endLatlng.latitude;
                                        } else {
                                            arrDou[m] += DISTANCE;
                                        }
                                    }
                                }
                                // The marker is set to the position computed before this tick's
                                // step.
                                lists.get(m).getMarker().setPosition(latLng);
                                arrBoolFlag[m] = true;
                            }

                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            boolean isEnd = true;

                            for (int l = 0; l < arrBoolFlag.length; l++) {
                                if (!arrBoolFlag[l]) {
                                    isEnd = false;
                                    break;
                                }
                            }

                            if (!isEnd) {
                                break;
                            }
                        }

                    }

                    // Clears only the per-pass copy built in run, not listDriver.
                    lists.clear();

                }

                // Keeps making passes while running: each pass copies the non-null drivers and
                // hands the copy to moveMarker. With no list yet it waits 2 s before checking
                // again.
                @Override
                public synchronized void run() {
                    while (running) {
                        int i = 0;
                        // An IndexOutOfBoundsException anywhere in the inner loop, for example
                        // from a driver with an empty queue, is caught below and the outer loop
                        // starts over while running is true.
                        try {
                            while (running) {
                                List<CarInfoDriver> listCurrDriver = new ArrayList<>();

                                if (listDriver == null) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                    }
                                    continue;
                                }

                                boolean flag = true;
                                for (int size = 0; size < listDriver.size(); size++) {
                                    CarInfoDriver carInfoDriver = listDriver.get(i);
                                    if (carInfoDriver != null) {
                                        listCurrDriver.add(carInfoDriver);
                                        flag = false;
                                    }
                                }

                                // No drivers: restart from the first index
                                if (flag) {
                                    break;
                                }

                                moveMarker(listCurrDriver);
                                i++;
                            }
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Pairs polyline options with an angle; operatingList adds, drops and clears these.
     */
    public class PolylineSet
    {
        private int angle;
        private PolylineOptions options;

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

}
