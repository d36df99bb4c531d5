/*
 * Shows the summary screen for a paid ride. It reads order and payment details from the intent,
 * asks the server for the order's evaluation state and trip details, fills the driver card and
 * payment labels, and draws a driving route between the trip's start and end points on an AMap
 * view. The user can rate the driver with stars and text, and the star value switches between two
 * option panels. A nested MoveMakerManager runs a background thread that repeatedly takes a
 * snapshot of the shared listDriver tracks and slides each car marker along straight segments in
 * small timed steps; setCarShow and calculateWayPoint feed it. onDestroy stops that thread by
 * clearing its looping flag.
 */
package com.dralelia.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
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
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.customControls.RoundedImageView;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.MapStandardInterface;
import com.dralelia.android.model.map.MoveMarkerUtils;
import com.dralelia.control.listener.MyLocationListener;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.EvaluationFinishEventBean;
import com.dralelia.model.entity.FinishHomeBean;
import com.dralelia.model.entity.MileInfo;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付完成
 */
public class PaySucceedActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MapStandardInterface,
        MyLocationListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        AMap.OnPOIClickListener {

    /**
     * Bundle key for a boolean cash flag. initView treats a missing key or a missing bdData as
     * cash, which hides the payment-method row and shows the cash text instead of a total.
     */
    private final String PAY_SUCCEED_DATA_CASH = "paySucceedDataCash";//现金支付模式

    /**
     * Intent extra name of the nested Bundle read into bdData. Most keys below are looked up
     * inside that bundle, while free-car mode reads some of them from the top-level extras.
     */
    private final String PAY_SUCCEED_DATA = "paySucceed";//数据传递关键key
    private final String PAY_SUCCEED_DATA_LP = "paySucceedLp";//车牌号
    private final String PAY_SUCCEED_DATA_CAR_NAME = "paySucceedCarName";//车名字
    private final String PAY_SUCCEED_DATA_NAME = "paySucceedName";//司机名字
    private final String PAY_SUCCEED_DATA_PHONE = "paySucceedPhone";//司机手机号

    /**
     * Amount string. When the pay mode is 1 or 2, initView replaces it with the result of
     * Arith.div by 100 before adding it to the coupon amount and showing it.
     */
    private final String PAY_SUCCEED_DATA_MONEY = "paySucceedMoney";//支付金额
    private final String PAY_SUCCEED_DATA_KIMSS = "paySucceedKimss";//券金额

    private final String PAY_SUCCEED_DATA_EVALUATION = "PaySucceedEvaluation";//评价
    private final String PAY_SUCCEED_DATA_ORDER_COUNT = "PaySucceedOrderCount";//订单数量

    /**
     * Order id key. It is read from bdData normally and from the top-level extras in free-car
     * mode, both in initVariables and in submitAppraise.
     */
    private final String PAY_SUCCEED_DATA_ORDER_ID = "PaySucceedOrderId";//订单ID

    private final String PAY_SUCCEED_DATA_KIMSS_CONTENT = "paySucceedKimssContent";//福利券

    /**
     * Pay-mode key. Its value must parse as an int, which indexes the pay_method_text string array
     * and picks the payment icon.
     */
    private final String PAY_SUCCEED_DATA_MODE = "paySucceedMode";//支付模式

    /**
     * A value of "7" under this key switches the driver card to the designated-driver head icon
     * and hides the plate line. Any other value, or a missing bdData, keeps the plate line.
     */
    protected final String carTypeKey = "PaySucceedCarType";//车型标示

    /**
     * A non-empty value under this key is sent to handler, which loads the image from the upload
     * path followed by this value.
     */
    protected final String driverHeadKey = "paySucceedDriverHead";//司机头像标示

    /**
     * 返回首页
     */
    private Button btnHomeBack;

    /**
     * 司机头像
     */
    private RoundedImageView ivHeader;

    /**
     * 头像
     */
    private RoundedImageView ivDriver_header1;
    /**
     * 支付金额
     */
    private TextView tvPayAmount;

    /**
     * 支付类型
     */
    private TextView mPayTypeTv;

    /**
     * 已评价完成
     */
    private TextView mEvaluateCompleteTv;

    /**
     * 支付车牌号码
     */
    private TextView tvLpNumber;

    /**
     * 服务电话
     */
    private TextView mFinishCallServiceTv;

    /**
     * 司机名字
     */
    private TextView tvDriverName;

    /**
     * 车企
     */
    private TextView mDriverCompanyTv;
    private ImageButton ibGoBack;
    private RelativeLayout rlActRadioOne;
    /**
     * Feedback text. Its watcher (this activity) keeps tvRightBottomHint showing how many of 50
     * characters are left, and submitAppraise sends its trimmed text as chkbox.
     */
    private EditText etFeedBackMsg;
    private TextView tvRightBottomHint;

    private View.OnClickListener boardCliclkListener;

    /**
     * 打电话 图标
     */
    private ImageView ivTellPhone;

    /**
     * 评论等级 之二
     */
    private RatingBar rbDriverShowRating;

    public View reachView, viewBitmapTwo;

    private LatLng eLatLng;
    private RelativeLayout finish_iv_driver_phone_btn;

    private LinearLayout llPayMethodSucceedShow;
    private RelativeLayout rlActRadioTwo;
    private Button btn_evaluation;
    /**
     * 订单数量
     */
    private TextView tvDriverOrder;
    /**
     * 评价
     */
    private TextView mEvaluateTv;
    /**
     * 评价分割线
     */
    private TextView mEvaluateTvLine;
    /**
     * 支付类型
     */
    private TextView tvPayMethodSucceed;
    /**
     * Shows the coupon amount line; it is set only when the kimss value is non-empty.
     */
    private TextView tvKimsSecuritiesSucceed;
    private TextView mTitle;
    private TextView tvDistance;
    private TextView tvMinutesTime;
    private TextView tvTitleName;

    /**
     * 司机驾驶的车辆
     */
    public RelativeLayout rlInfoDrivingSpecialCar;
    /**
     * 接单倒计时
     */
    public RelativeLayout rlInfoPickTime;
    /**
     * 到达某点
     */
    private TextView tvDriverMeetMsg;

    private LatLng sLatLng;
    /**
     * 地图View
     */
    protected TextureMapView mapView;
    /**
     * 地图控制器
     */
    protected AMap aMap;
    /**
     * 车辆的图标
     */
    protected BitmapDescriptor carIcon, businessCarIcon;
    /**
     * Icon given to MyLocationStyle in initMap as the current-location marker.
     */
    protected BitmapDescriptor locationMarkerIcon;
    /**
     * 代驾车辆的图标
     */
    protected BitmapDescriptor drivingIcon;

    /**
     * clearAllMarker compares marker ids against this one and leaves it on the map.
     */
    protected Marker selectedMarker; // 选中的标注

    /**
     * onMarkerClick opens MeterInfoActivity only when the tapped marker equals this one.
     */
    protected Marker meterMarker; // 点击后显示计费信息的标注

    /**
     * Holds the route overlay currently on the map. Both drawRoute and each drive-route result
     * remove it before a new one takes its place.
     */
    protected DrivingRouteOverlay drivingRouteOverlay; // 驾车路径规划

    /**
     * Cleared by clearAllMarker, which also stops the loop of carMoveSecond.
     */
    protected CarMove carMoveNormal, carMoveSecond;

    /**
     * Created in initData and otherwise changed only through the synchronized operatingList.
     */
    protected List<PolylineSet> polylineSets; // 虚拟路线集合和角度

    /**
     * Polyline whose point list getAngle(int) and getSlope(int) read; it must be set before either
     * is called.
     */
    private Polyline mVirtureRoad;

    /**
     * Activity-level step interval. The mover thread uses its own 20 ms TIME_INTERVAL inside
     * MoveMakerManager.
     */
    private static final int TIME_INTERVAL = 10;// 地图移动时间间隔

    private static final int TIME_FREE_DORMANCY = 1 * 1000;

    private TextView mDriverNameTv;

    private TextView mDriverNumberTv;

    private TextView tv_money_tv;

    private RelativeLayout mDriverLayout;

    private ImageView mBackIv;

    private RatingBar mRbUserOperate;

    private RatingBar mRbShow;

    private boolean mFreeCar;
    private Bundle bdData;

    private GeocodeSearch geoSearch;
    private String cityCode = null;
    /**
     * Static, so every instance of this activity shares it. initData replaces it with a fresh list
     * each time an instance starts.
     */
    private static List<Marker> listMarker;
    protected Map<Integer, List<LatLng>> routePointsMap = new HashMap<>();
    protected boolean mapReady = true; // 地图加载完毕标志
    protected boolean canRequest = true; // 地图移动发送请求间隔
    protected LatLng tempLatLng = null;
    private LatLng currLatLng = null;
    protected LatLng pendingLatLng = null;
    public View viewWindowCrru = null;
    private int markerScale = 25;
    protected int carState = 1; // 车辆状态
    /**
     * Order-state codes. meterStateStart is the value onMarkerClick compares meterState against.
     */
    protected final int stateWaitPay = 341;
    protected final int meterStateStart = 342; // 开始计费
    protected final int stateCancel = 343;
    protected final int stateFinish = 344; // 结束

    private String mOrderId;

    protected int meterState = 0; // 计费状态
    protected boolean meterRunning = false;
    protected boolean pickupPending;
    private String distance = null;
    protected final int modeOne = 1;
    protected final int modeTwo = 2;
    protected final int modeZero = 0;
    protected int levelOne = 1;
    protected int levelTwo = 1;
    protected int levelThree = 1;
    /**
     * Step length in degrees used by this class's getXMoveDistance. The mover thread uses its own
     * 0.00001.
     */
    private static final double DISTANCE = 0.00005;
    protected String payMethodCode = String.valueOf(2);
    protected String orderStatus = null;
    protected boolean driverFound = false;

    /**
     * Seven-slot arrays allocated in initView. getUserAppraise reads mCbAppraise while
     * rlActRadioOne is visible and mCbAppraiseTwo otherwise.
     */
    private CheckBox[] mCbAppraise; // 两个布局中CheckBox
    private CheckBox[] mCbAppraiseTwo;


    /**
     * A single player reused by playPromptSound, which resets it before each sound. onDestroy
     * releases it and sets the field to null.
     */
    private MediaPlayer player = new MediaPlayer();

    private static MoveMarkerUtils markerUtils;

    private RatingBar.OnRatingBarChangeListener barChangeListener = new RatingBar.OnRatingBarChangeListener() {

        // Panel one is shown for a rating of exactly 4 or 5 and panel two for 1 to 3. Any other
        // value, such as 0 or a half step like 3.5, leaves both panels as they were.
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating == 4 || rating == 5) {
                rlActRadioOne.setVisibility(View.VISIBLE);
                rlActRadioTwo.setVisibility(View.GONE);
            } else if (rating == 1 || rating == 2 || rating == 3) {
                rlActRadioOne.setVisibility(View.GONE);
                rlActRadioTwo.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Built on the thread that constructs the activity, so its messages run on that thread's
     * looper. Message 1 with a non-null obj loads the driver head from the upload path plus obj's
     * text; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String str = (msg.obj == null ? null : msg.obj.toString());
                if (str == null)
                    return;
                loadingImageNetWork(ivHeader, "https://service.example/xxxs/Public/upload/" + str);

            }

        }

    };

    // 选中状态改变时切换文字颜色
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        // Shared check-change listener: a checked box gets white text and an unchecked box gets
        // gray text.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setTextColor(isChecked ? PaySucceedActivity.this.getResources().getColor(R.color.white) : PaySucceedActivity.this.getResources().getColor(R.color.gray));

        }
    };

    protected boolean firstDraw = true;
    protected boolean firstLocate = true;

    String priceText = "";

    private String title = null;
    private String content = null;

    /**
     * Counts accepted setCarShow updates. Once it reaches 2, later calls return before touching
     * the map.
     */
    int carShowCount = 0;

    /**
     * Message 32 reposts itself with a 4000 ms delay, so once sent it repeats every 4 seconds
     * until the message is removed. Other codes are ignored.
     */
    protected Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 32) {
                refreshHandler.sendEmptyMessageDelayed(32, 4000);
            }
        }
    };

    /**
     * Base point for the ten simulated cars that setCarShow creates when the server sends no taxi
     * data. Both values grow by 0.002 after each accepted update.
     */
    double simulatedLatitude = 29.608088;
    double simulatedLongitude = 106.500746;

    private LatLng lasteLatLng;
    private LatLng lastsLatLng;

    /**
     * Driver tracks shared by setCarShow, initRoadData, clearMarkerInfo and the mover thread in
     * MoveMakerManager; the list is created on first use.
     */
    private List<CarInfoDriver> listDriver;

    /**
     * Reads the order id and the nested bundle, then starts two requests. The first is an
     * evaluation call with empty level and text; its reply only toggles the evaluation labels. The
     * second is the trip-details request, which fills the driver card and draws the route.
     */
    @Override
    protected void initVariables() {
        bdData = getIntent().getBundleExtra(PAY_SUCCEED_DATA);
        mOrderId = getIntent().getStringExtra("info_order"); //获取订单id
        // Falls back to the order id inside a bundle when "info_order" is absent: the top-level
        // extras in free-car mode, else bdData.
        mFreeCar = getIntent().getBooleanExtra("freeCar", false);
        if (mOrderId == null) {
            Bundle bundle;
            if (mFreeCar) {
                bundle = getIntent().getExtras();
            } else {
                bundle = bdData;
            }
            mOrderId = bundle.getString(PAY_SUCCEED_DATA_ORDER_ID);
        }

        // 请求评价信息查询评论是否已经打完
        RequestrEvaluation("", "");

        // 请求订单流水查询数据完成订单
        RequestLineItem();
    }

    /**
     * Resets the static marker list and the polyline list, then creates the car mover and starts
     * its background thread. That thread waits in 2-second sleeps while listDriver is still null.
     */
    @Override
    protected void initData() {
        listMarker = new ArrayList<Marker>();
        polylineSets = new ArrayList<PolylineSet>();
        moveMarkerManager = new MoveMakerManager();
        moveMarkerManager.onStartMarker();
    }

    /**
     * The home button goes through the base class's noDoubleClickListener and the evaluation
     * button through this class's onClick. Typing in the feedback field is reported to this
     * activity's TextWatcher methods.
     */
    @Override
    protected void initListener() {
        btnHomeBack.setOnClickListener(noDoubleClickListener);
        btn_evaluation.setOnClickListener(this);
        etFeedBackMsg.addTextChangedListener(this);
    }


    /**
     * 请求订单流水查询数据
     */
    private void RequestLineItem() {
        // Posts the order id, user id and encrypted token to get trip details. A failure to show
        // the progress dialog is ignored so the request still goes out, and both callbacks dismiss
        // the dialog.
        try {
            showProgressDialog();
        } catch (Exception e) {

        }
        AjaxParams params = new AjaxParams();


        params.put("id", mOrderId);
        params.put("p_id", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        httpPostRepeatedly("https://service.example/xxxs/index.php/Sectionpa/index/triplistsMsg", params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                try {
                    dismissProgressDialog();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    dismissProgressDialog();
                    if (str == null) {
                        return;
                    }
                    // The data field is read with getString and parsed again, which works whether
                    // the server sends it as a nested object or as JSON text. A missing
                    // driverInfo, orderInfo or getString key throws, and then none of the UI
                    // updates below run.
                    JSONObject object = new JSONObject(str);
                    final String r = object.getString("ret");
                    final String dataServer = object.getString("data");
                    final JSONObject data = new JSONObject(dataServer);
                    JSONObject driverInfo = data.getJSONObject("driverInfo");
                    JSONObject orderInfo = data.getJSONObject("orderInfo");

                    final String o_type = orderInfo.optString("o_type");
                    final String start_lonlat = orderInfo.optString("start_lonlat");
                    final String pay_amount = orderInfo.optString("pay_amount");
                    final String end_lonlat = orderInfo.optString("end_lonlat");
                    //司机电话
                    final String phone = driverInfo.getString("phone");
                    final String name = driverInfo.getString("name");
                    final String oc = driverInfo.getString("oc");
                    final String carName = driverInfo.getString("carName");
                    final String haopin = driverInfo.getString("haopin");
                    final String headimg = driverInfo.getString("headimg");
                    final String com_name = driverInfo.getString("com_name");
                    final String license_plate = driverInfo.getString("license_plate");

                    //拨打电话
                    finish_iv_driver_phone_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            startActivity(intent);

                        }
                    });
                    // Coordinates arrive as "first,second" text. The first part becomes
                    // LatLonPoint's latitude and the second its longitude, so "29.6,106.5" gives
                    // latitude 29.6. Text without a comma throws, and the outer catch swallows it
                    // before any text field below is filled.
                    String[] sStartlatlng = start_lonlat.split(",");
                    String[] sEndlatlng = end_lonlat.split(",");

                    LatLonPoint sLatLonPoint = new LatLonPoint(Double.parseDouble(sStartlatlng[0]), Double
                            .parseDouble(sStartlatlng[1]));
                    LatLonPoint eLatLonPoint = new LatLonPoint(Double.parseDouble(sEndlatlng[0]), Double.parseDouble
                            (sEndlatlng[1]));
                    //重新规划路线
                    drawRoute(sLatLonPoint, eLatLonPoint);


                    // optString gives an empty string for a missing pay_amount, so the label is
                    // cleared instead of failing.
                    tv_money_tv.setText(pay_amount);
                    mDriverCompanyTv.setText(com_name);
                    mDriverNameTv.setText(name);
                    mDriverNumberTv.setText(license_plate);
                    loadingImageNetWork(ivDriver_header1, headimg);


                            // Runs on the UI thread to set the payment-type label from orderInfo.
                            // Codes "1", "2" and "3" each get their own label, and any other value
                            // falls to the last one. A missing key among those read here throws
                            // JSONException, which is only logged.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject orderInfo = data.getJSONObject("orderInfo");
                                        String thank_tip = orderInfo.getString("thank_tip");
                                        String pay_amount = orderInfo.getString("pay_amount");//支付金额
                                        String coumoney = orderInfo.getString("coumoney");//优惠卷
                                        String payment = orderInfo.getString("payment"); //支付方式
                                        String couponsSimple = orderInfo.getString("coumoney");
                                        if (payment.equals("1")) {
                                            mPayTypeTv.setText("（现金支付）");
                                        } else if (payment.equals("2")) {
                                            mPayTypeTv.setText("（支付宝支付）");
                                        } else if (payment.equals("3")) {
                                            mPayTypeTv.setText("（微信支付）");
                                        } else {
                                            mPayTypeTv.setText("（余额支付）");
                                        }
                                        couponsSimple.equals("0");
                                        Utils.keepTwoDecimal(Arith.add(pay_amount, coumoney));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 请求评价信息查询评论是否已经打完
     */
    private void RequestrEvaluation(String orderReNumber, String rateMsg) {
        // initVariables calls this with empty level and more. The data value in the reply then
        // decides which evaluation labels are shown.
        AjaxParams params = new AjaxParams();
        params.put("id", mOrderId);
        params.put("chkbox", "");
        params.put("p_id", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("level", "" + orderReNumber);
        params.put("more", rateMsg);

        httpPostRepeatedly("https://service.example/xxxs/index.php/Sectionpa/index/evaluate", params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    try {
                        if (str == null) {
                            return;
                        }
                        // A reply without a data field throws and is swallowed, so the labels stay
                        // as laid out.
                        JSONObject object = new JSONObject(str);
                        final String data = object.getString("data");
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // "0" and "1" both show the completed label and hide the evaluate
                                // entry and its divider. "2" shows the entry and divider and makes
                                // the completed label invisible while keeping its space. Other
                                // values change nothing.
                                if (data.equals("0")) {
                                    mEvaluateTv.setVisibility(View.GONE);
                                    mEvaluateTvLine.setVisibility(View.GONE);
                                    mEvaluateCompleteTv.setVisibility(View.VISIBLE);
                                } else if (data.equals("2")) {
                                    mEvaluateTv.setVisibility(View.VISIBLE);
                                    mEvaluateTvLine.setVisibility(View.VISIBLE);
                                    mEvaluateCompleteTv.setVisibility(View.INVISIBLE);
                                } else if (data.equals("1")) {
                                    mEvaluateTv.setVisibility(View.GONE);
                                    mEvaluateTvLine.setVisibility(View.GONE);
                                    mEvaluateCompleteTv.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * 解析车辆位置数据并在地图上显示
     */
    private void setCarShow(String str, int type) {
        // Only status "1" reaches the car data. "0" and "-1" each show a toast and return; any
        // other status returns silently.
        try {
            String status = JSONAnalysis.getInstance().getjsonStatus(str);
            JSONAnalysis.getInstance().getJsonObjectData(str, "opens");
            int index = 0;
            if (status.equals("0")) {
                showToast("?????");
                return;
            }
            if (status.equals("-1")) {
                showToast("????????????????????");
                return;
            }
            if (!status.equals("1")) {
                return;
            }
            String[] taxiArr = JSONAnalysis.getInstance().getJsonArrData(str, "taxi");
            JSONAnalysis.getInstance().getJsonArrData(str, "zhuan");
            JSONAnalysis.getInstance().getJsonArrData(str, "daijia");
            String[] taxiDIDArr = JSONAnalysis.getInstance().getJsonArrData(str, "taxiDID");
            // Only request types 1 and 8 update the map, and only for the first two accepted
            // calls, as counted by carShowCount.
            if (type != 1 && type != 8) {
                return;
            }
            if (carShowCount >= 2) {
                return;
            }
            // Server data is used only when both the position array and the id array are
            // non-empty. The two arrays are read by the same index, so an id array shorter than
            // the position array throws, and the swallowed exception skips this update.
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
                moveMarkerManager.addCarInfo(listCarInfo);
            } else {
                // 没有车辆数据时生成模拟位置
                List<CarInfo> listCarInfo = new ArrayList<>();
                // Fallback: ten cars with ids 0 to 9, placed diagonally from the simulated base,
                // each index/1000 degrees further out. Car 3, for example, sits 0.003 degrees
                // north and east of the base.
                for (; index < 10; index++) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.setdID(index);
                    double offset = index / 1000.0;
                    carInfo.setLatLng(new LatLng(simulatedLatitude + offset, simulatedLongitude + offset));
                    listCarInfo.add(carInfo);
                }
                moveMarkerManager.addCarInfo(listCarInfo);
            }
            // Shifting the base by 0.002 puts the next simulated batch on new points, so
            // initRoadData treats it as movement for the same ids 0 to 9 and interpolates between
            // the old and new positions.
            simulatedLatitude += 0.002;
            simulatedLongitude += 0.002;
            carShowCount++;
        } catch (Exception e) {
        }
    }


    /**
     * 监听用户输入字符事件
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows 50 minus the current length, for example 38 after 12 characters. The else branch
        // shows the full count of 50.
        if (s != null && !s.equals("")) {
            int len = 50 - s.length();
            tvRightBottomHint.setText("??????????" + len + "??");
        } else {
            tvRightBottomHint.setText("??????????50??");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        // Both arrays get seven slots; getUserAppraise iterates the one that matches the visible
        // panel.
        mCbAppraise = new CheckBox[7];
        mCbAppraiseTwo = new CheckBox[7];

        TextView rl_user_info_share = (TextView) findViewById(R.id.rl_user_info_share);
        TextView mPoliceTv = (TextView) findViewById(R.id.mPoliceTv);
        // Share and police taps go through the base class's noDoubleClickListener; onViewClicked2
        // has a case for each of these ids.
        rl_user_info_share.setOnClickListener(noDoubleClickListener);

        mPoliceTv.setOnClickListener(noDoubleClickListener);

        mRbShow = (RatingBar) findViewById(R.id.rb_driver_showRating);
        mDriverLayout = (RelativeLayout) findViewById(R.id.mDriverLayout);
        mTitle = (TextView) findViewById(R.id.mTitle);
        tv_money_tv = (TextView) findViewById(R.id.tv_money_tv);
        mDriverNumberTv = (TextView) findViewById(R.id.mDriverNumberTv);
        mDriverNameTv = (TextView) findViewById(R.id.mDriverNameTv);
        mRbUserOperate = (RatingBar) findViewById(R.id.rbActPaySuccess_appraise);
        finish_iv_driver_phone_btn = (RelativeLayout) findViewById(R.id.finish_iv_driver_phone_btn);
        mBackIv = (ImageView) findViewById(R.id.mBackIv);
        mBackIv.setOnClickListener(noDoubleClickListener);


        // Swaps the option panels as the user changes the star value; onClick later reads the
        // rating from this same bar.
        mRbUserOperate.setOnRatingBarChangeListener(barChangeListener); // 添加RatingBar监听器
        rlActRadioOne = (RelativeLayout) findViewById(R.id.rl_act_radio_one);
        rlActRadioTwo = (RelativeLayout) findViewById(R.id.rl_act_radio_two);
        btn_evaluation = (Button) findViewById(R.id.btn_evaluation);
        etFeedBackMsg = (EditText) findViewById(R.id.et_feed_back_msg);
        tvRightBottomHint = (TextView) findViewById(R.id.tv_right_bottom_hint);


        finish_iv_driver_phone_btn.setOnClickListener(noDoubleClickListener);
        // Both fields are bound to the same view id, so the head image from the handler, the
        // default icons and the trip-details image all target one view.
        ivHeader = (RoundedImageView) findViewById(R.id.ivDriver_header1); // 头像
        ivDriver_header1 = (RoundedImageView) findViewById(R.id.ivDriver_header1);

        // The head name goes through handler instead of being loaded here. The message is handled
        // after initView returns, so the network load starts after the default icon further down
        // has been set.
        if (bdData != null) {
            if (bdData.getString(driverHeadKey, null) != null && !bdData.getString(driverHeadKey, null).equals("")) {
                String str = bdData.getString(driverHeadKey, null);
                Message msg = handler.obtainMessage(1, str);
                msg.sendToTarget();

            }
        }
        tvPayAmount = (TextView) findViewById(R.id.tv_text_pay_amount); // 订单金额
        mPayTypeTv = (TextView) findViewById(R.id.mPayTypeTv);
        mEvaluateCompleteTv = (TextView) findViewById(R.id.mEvaluateCompleteTv);
        tvLpNumber = (TextView) findViewById(R.id.mDriverNumberTv); // 车牌号
        mFinishCallServiceTv = (TextView) findViewById(R.id.mFinishCallServiceTv);
        tvDriverName = (TextView) findViewById(R.id.mDriverNameTv); // 司机名称
        mDriverCompanyTv = (TextView) findViewById(R.id.mDriverCompanyTv); // 车企
        ivTellPhone = (ImageView) findViewById(R.id.iv_driver_phone); // 给司机打电话
        rbDriverShowRating = (RatingBar) findViewById(R.id.rb_driver_showRating); // 本订单评级
        tvDriverOrder = (TextView) findViewById(R.id.tv_driver_order); // 订单数量
        mEvaluateTv = (TextView) findViewById(R.id.mEvaluateTv); // 评价
        mEvaluateTvLine = (TextView) findViewById(R.id.mEvaluateTvLine);
        llPayMethodSucceedShow = (LinearLayout) findViewById(R.id.ll_pay_method_succeed_show);
        tvPayMethodSucceed = (TextView) findViewById(R.id.tv_pay_method_succeed);
        tvKimsSecuritiesSucceed = (TextView) findViewById(R.id.tv_kims_securities_succeed);
        btnHomeBack = (Button) findViewById(R.id.btn_home_back);

        mEvaluateTv.setOnClickListener(noDoubleClickListener);
        mFinishCallServiceTv.setOnClickListener(noDoubleClickListener);

        // Cash is assumed when bdData or its flag is missing. Cash hides the payment-method row
        // and shows the cash text in place of a total.
        boolean isCash = (bdData == null ? true : bdData.getBoolean(PAY_SUCCEED_DATA_CASH, true));
        if (isCash) { // 若现金支付
            llPayMethodSucceedShow.setVisibility(View.GONE);
            tvPayAmount.setText(getString(R.string.text_already_cash_pay));
        }
        // Defaults used when bdData lacks a key: empty strings, a rating of "5" and an order count
        // of "0".
        String money = "";
        String kimss = "";
        String lp = "";
        String carName = "";
        String name = "";
        String payModeStr = "";
        String evaluationStr = "5";
        String orderCountStr = "0";
        if (bdData != null) {
            if (bdData.getString(PAY_SUCCEED_DATA_MONEY, null) != null) {
                money = bdData.getString(PAY_SUCCEED_DATA_MONEY);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_KIMSS, null) != null) {
                kimss = bdData.getString(PAY_SUCCEED_DATA_KIMSS);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_LP, null) != null) {
                lp = bdData.getString(PAY_SUCCEED_DATA_LP);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_CAR_NAME, null) != null) {
                carName = bdData.getString(PAY_SUCCEED_DATA_CAR_NAME);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_NAME, null) != null) {
                name = bdData.getString(PAY_SUCCEED_DATA_NAME);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_MODE, null) != null) {
                payModeStr = bdData.getString(PAY_SUCCEED_DATA_MODE);
            }

            if (bdData.getString(PAY_SUCCEED_DATA_PHONE, null) != null) {
                String phone = bdData.getString(PAY_SUCCEED_DATA_PHONE);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_EVALUATION, null) != null) {
                evaluationStr = bdData.getString(PAY_SUCCEED_DATA_EVALUATION);
            }
            if (bdData.getString(PAY_SUCCEED_DATA_ORDER_COUNT, null) != null) {
                orderCountStr = bdData.getString(PAY_SUCCEED_DATA_ORDER_COUNT);
            }
        }

        // A non-empty pay mode must be numeric; anything else throws NumberFormatException out of
        // initView.
        int payMode = 0;
        if (!payModeStr.equals("")) {
            payMode = Integer.parseInt(payModeStr);
        }

        // Modes 1 and 2 pass the amount through Arith.div by 100 first. In those modes money must
        // be a non-empty number, or parseDouble throws.
        if (payMode == 1 || payMode == 2) {
            money = String.valueOf(Arith.div(Double.parseDouble(money), 100));
        }

        double totalMoney = 0;
        // The total is computed only when both amount and coupon are present. Otherwise it stays
        // 0, and a non-cash screen shows 0.00.
        if (!money.equals("") && !kimss.equals("")) {
            totalMoney = Arith.add(Double.parseDouble(money), Double.parseDouble(kimss));
        }

        String[] strArrMethodText = getResources().getStringArray(R.array.pay_method_text);
        if (!isCash) {
            // Two fixed decimals: a total of 12.5 prints as 12.50 between the two resource
            // strings.
            DecimalFormat df = new DecimalFormat("0.00");

            String sTotalMoney = df.format(totalMoney);
            tvPayAmount.setText(getString(R.string.text_pay_succeed_amount_1) + sTotalMoney + getString(R.string.tv_yuan_unit));
        }

        // A missing bdData counts as not car type "7", which gives the plate line and the default
        // head icon.
        if (bdData == null || !String.valueOf(7).equals(bdData.getString(carTypeKey))) { // 不是代驾
            tvLpNumber.setVisibility(View.VISIBLE);
            ivHeader.setImageResource(R.drawable.new_default_icon);

            // Plate and car name are joined by a fixed separator text.
            tvLpNumber.setText(lp + " ?? " + carName); // 车牌号码，车名
        } else {
            tvLpNumber.setVisibility(View.GONE);
            ivHeader.setImageResource(R.drawable.icon_designated_driver_head);
        }
        tvDriverName.setText(name);

        // The order count must be numeric when present; an empty value keeps 0.
        int orderCount = 0;
        if (orderCountStr != null && !orderCountStr.equals("")) {
            orderCount = Integer.parseInt(orderCountStr);
        }
        // With an empty prefix this shows the count followed by the order unit text.
        setText(tvDriverOrder, "", String.valueOf(orderCount), getString(R.string.text_order_unit));

        // The rating defaults to 5 and must parse as an int when present, so a value such as "4.5"
        // throws here.
        int evaluation = 5;
        if (evaluationStr != null && !evaluationStr.equals("")) {
            evaluation = Integer.parseInt(evaluationStr);
        }
        rbDriverShowRating.setRating(evaluation);

        // payMode indexes the pay_method_text array directly, so it must lie within that array.
        // Icons exist for modes 0, 1 and 2; every other mode uses the default icon.
        if (!payModeStr.equals("")) {

            tvPayMethodSucceed.setText(strArrMethodText[payMode] + money + getString(R.string.text_pay_succeed_amount_2));

            Drawable drawable;
            switch (payMode) {
                case 0://支付宝支付
                    drawable = getResources().getDrawable(R.drawable.iconfont_zhifubao_successful);
                    break;
                case 1://微信支付
                    drawable = getResources().getDrawable(R.drawable.iconfont_weixin_successful);
                    break;
                case 2://银联支付
                    drawable = getResources().getDrawable(R.drawable.iconfont_yinlian_successful);
                    break;
                default://余额支付
                    drawable = getResources().getDrawable(R.drawable.iconfont_zhanghuyue_successful);
                    break;
            }
            // setCompoundDrawables needs explicit bounds. Setting them to the drawable's minimum
            // size draws the icon at its own size to the left of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPayMethodSucceed.setCompoundDrawables(drawable, null, null, null);
        }
        if (kimss != null && !kimss.equals("")) {
            tvKimsSecuritiesSucceed.setText(getString(R.string.text_pay_succeed_use) + kimss + getString(R.string.text_pay_succeed_amount_2));
        }

        // Clears order-progress keys in the orRecord preferences. putString with null removes a
        // key, and commit writes synchronously before the method continues.
        SharedPreferences.Editor sharedPreferences = getSharedPreferences("orRecord", MODE_PRIVATE).edit();
        sharedPreferences.putString("orderReRecord", null);
        sharedPreferences.putBoolean("orderIsGetOn", false);
        sharedPreferences.putString("orRecordPar", null);
        sharedPreferences.putString("couponsDes", null);
        sharedPreferences.putString("couponsSimple", null);
        sharedPreferences.putString("couponsVersion", null);
        sharedPreferences.commit();

        // Re-reads freeCar from the top-level extras, so the activity must be started with extras
        // or this line throws.
        mFreeCar = getIntent().getExtras().getBoolean("freeCar");
        // Free-car mode hides the amount and fills the rating, plate line and order count from the
        // top-level extras. Here the rating is parsed as a float, and the order count is shown as
        // raw text without parsing.
        if (mFreeCar) {
            tvPayAmount.setVisibility(View.GONE);
            mTitle.setText("??\u7cf5???????");
            String mDriverCarNumber = getIntent().getExtras().getString("paySucceedLp", "");
            String carModels = getIntent().getExtras().getString("paySucceedName", "");

            if (!TextUtils.isEmpty(getIntent().getExtras().getString("PaySucceedEvaluation", ""))) {
                rbDriverShowRating.setRating(Float.parseFloat(getIntent().getExtras().getString("PaySucceedEvaluation",
                        "")));
            }
            tvLpNumber.setText(mDriverCarNumber + " ?? " + carModels);
            tvLpNumber.setVisibility(View.VISIBLE);
            setText(tvDriverOrder, "", String.valueOf(getIntent().getExtras().getString("PaySucceedOrderCount", "")),
                    getString(R.string.text_order_unit));
        } else {
            tvPayAmount.setVisibility(View.VISIBLE);
            mTitle.setText("??????");
        }
    }

    /**
     * State 0 appends, state 1 removes the oldest entry if there is one, and state 2 clears the
     * list. Other states and a null list do nothing. The method is synchronized on the activity,
     * so calls from different threads run one at a time.
     */
    private synchronized void operatingList(int state, PolylineSet options) {
        if (polylineSets == null) {
            return;
        }
        if (state == 0) {
            polylineSets.add(options);
        } else if (state == 1) {
            if (polylineSets.size() <= 0) {
                return;
            }
            polylineSets.remove(0);
        } else if (state == 2) {
            polylineSets.clear();
        }
    }

    /**
     * Marker rotation in degrees from the start point to the end point. Due north returns 0 and
     * due south returns 180. Otherwise the result is atan(slope) in degrees minus 90, plus 180
     * when dlon < 0. Examples: north-east (dlat 1, dlon 1) gives -45, south-west gives
     * 135, north-west gives 45, south-east gives -135.
     */
    private double getAngle(LatLng stLatLng, LatLng edLatLng) {
        // When both points share a longitude, the slope is the MAX_VALUE marker and equal
        // latitudes return 180. Passing the same point twice therefore yields 180.
        double slope = getSlope(stLatLng, edLatLng);
        if (slope == Double.MAX_VALUE) {
            if (edLatLng.latitude > stLatLng.latitude) {// 上北下南
                return 0;
            } else {
                return 180;
            }
        }
        float f = 0;
        if (edLatLng.longitude < stLatLng.longitude) {
            f = 180;
        }
        double d = Math.atan(slope);
        d = d / Math.PI * 180;
        return f + d - 90;
    }

    /**
     * Angle of the segment from point index to index + 1 of mVirtureRoad. index + 1 must be inside
     * the point list, or a RuntimeException is thrown.
     */
    private double getAngle(int index) {
        if ((index + 1) < mVirtureRoad.getPoints().size()) {
            return getAngle(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
        } else {
            throw new RuntimeException("index out of bonds");
        }
    }

    /**
     * The slope is latitude change over longitude change; a rise of 0.002 over 0.001 gives 2.
     * Equal longitudes return Double.MAX_VALUE as a vertical marker instead of dividing by zero.
     */
    private double getSlope(LatLng stLatLng, LatLng edLatLng) {
        // 两点的x、y值
        double x = edLatLng.longitude - stLatLng.longitude;
        double y = edLatLng.latitude - stLatLng.latitude;
        if (x == 0) {
            return Double.MAX_VALUE;
        }
        return (y / x);
    }

    /**
     * Same bound rule as getAngle(int): the segment from index to index + 1 must exist.
     */
    private double getSlope(int index) {
        if ((index + 1) < mVirtureRoad.getPoints().size()) {
            return getSlope(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
        } else {
            throw new RuntimeException("index out of bonds");
        }
    }

    /**
     * Intercept b of the line latitude = slope × longitude + b through the point. For latitude 30,
     * longitude 100 and slope 2 it is 30 − 200 = −170.
     */
    private double getInterception(double slope, LatLng point) {
        double inter = point.latitude - slope * point.longitude;
        return inter;
    }

    /**
     * Latitude share of a step of length DISTANCE along a line of the given slope, computed as
     * |slope| / sqrt(1 + slope²) × DISTANCE. Slope 1 gives about 0.0000354, slope 0 gives 0, and
     * the vertical marker gives the whole DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_succeed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluation: // 评价
                // Submits only when the network is available; otherwise the tap does nothing. The
                // star value is truncated to an int, so a rating of 3.5 sends 3. Empty feedback is
                // replaced by a fixed text for the more field.
                if (Utils.isNetworkAvailable(this)) {
                    String etFeedMsgStr;
                    int numStars;
                    if (!TextUtils.isEmpty(etFeedBackMsg.getText().toString())) {
                        numStars = (int) mRbUserOperate.getRating();
                        etFeedMsgStr = etFeedBackMsg.getText().toString();
                        submitAppraise(numStars, etFeedMsgStr);
                    } else {
                        numStars = (int) mRbUserOperate.getRating();
                        etFeedMsgStr = "???????????????????????";
                        submitAppraise(numStars, etFeedMsgStr);
                    }
                }
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    /**
     * Only stores the two strings in title and content.
     */
    public void setTitleAndContent(String titleStr, String contentStr) {
        this.title = titleStr;
        this.content = contentStr;
    }

    /**
     * Cases that set intent share the startActivity call at the end; the other cases act directly.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onViewClicked2(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_home_back:
                // Posted as sticky, so a FinishHomeBean subscriber that registers later still
                // receives it; exitToHome then leaves this screen.
                EventBus.getDefault().postSticky(new FinishHomeBean(true));
                exitToHome();

                break;
            case R.id.mFinishCallServiceTv:
                complaintPhone(mOrderId);

                break;
            case R.id.mEvaluateTv:
                // Offline, a message is shown and the method returns before any activity starts.
                // Online, the order id is passed under the key id_key.
                if (CommonUtils.isNetworkAvailable(this)) {
                    intent = new Intent(PaySucceedActivity.this, EvaluationListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id_key", mOrderId);
                    intent.putExtras(mBundle);
                } else {
                    CommonUtils.showMessage(PaySucceedActivity.this, "网络连接异常");
                    return;
                }
                break;
            case R.id.mPoliceTv:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
                break;
            case R.id.mBackIv:
                finish();
                break;
            case R.id.rl_user_info_share:
                // The share id is the user id followed by a four-digit number from nextInt(9000) +
                // 1000, which ranges from 1000 to 9999. User id 57 with a draw of 3821 becomes 57
                // and 4821, giving 574821.
                String shareId = getLoginUserId() + String.valueOf(new Random().nextInt(9000) + 1000);
                Intent intent1 = new Intent(getActivityContext(), WebActivity.class);
                intent1.putExtra("webUrl", "https://service.example/xxxs/index.php/dailyrent/recommended/tuijian/id/" + shareId);
                startActivity(intent1);
                break;

        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * 获取投诉电话并拨打
     */
    public void complaintPhone(String orderId) {
        // Needs network access and a non-empty order id; otherwise a network-error toast is shown.
        // A reply with ret 200 and non-empty data opens the dialer with that number. Any non-empty
        // msg is also toasted, and request errors are ignored.
        if (Utils.isNetworkAvailable(this) && orderId != null && !TextUtils.isEmpty(orderId)) {
            OkHttpUtils.post().url("https://service.example/xxxs/index.php/Sectionpa_v_1/Broadcast/ComplaintPhone")
                    .addParams("or_id", orderId).addParams("p_id", getLoginUserId())
                    .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken())).tag(this).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int ret = object.optInt("ret");
                                String phone = object.optString("data");
                                String msg = object.optString("msg");
                                if (ret == 200 && phone != null && !TextUtils.isEmpty(phone)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showShort("网络连接异常");
        }
    }

    @Override
    public void initMapRelevance() {
        // Creates the geocoder used by both conversion methods and sends its results to
        // onGeocodeSearched and onRegeocodeSearched in this class.
        geoSearch = new GeocodeSearch(this);
        geoSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void addrForwardConversion(String addr, String cityName) {
        // Runs only when cityCode is set. The geocoder is created on demand, and the answer
        // arrives asynchronously in onGeocodeSearched.
        if (cityCode != null) {
            GeocodeQuery query = new GeocodeQuery(addr, cityCode);
            if (geoSearch == null) {
                initMapRelevance();
            }
            geoSearch.getFromLocationNameAsyn(query);
        }
    }

    @Override
    public void addrReverseConversion(double latitude, double longitude) {
        // A coordinate of exactly 0 on either axis skips the lookup. Otherwise a reverse query
        // with radius 200 goes out, and the answer arrives in onRegeocodeSearched.
        if (latitude != 0 && longitude != 0) {
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            int INTERVAL = 200;
            RegeocodeQuery query = new RegeocodeQuery(point, INTERVAL, GeocodeSearch.AMAP);
            if (geoSearch == null) {
                initMapRelevance();
            }
            geoSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onPOIClick(Poi poi) {
        // Centres the map on the tapped POI at zoom 16 through moveCamera.
        LatLng placeColl = poi.getCoordinate();
        String placeName = poi.getName();
        //定位到该点击点
        moveCamera(placeColl);

    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks every marker click as handled, so the map's own click handling does
        // not run. Meter details open only for meterMarker, and only when levelTwo is not 1 and
        // meterState equals meterStateStart.
        Object playBackAni = marker.getObject();
        if (marker.equals(meterMarker) && levelTwo != 1 && meterState == meterStateStart) {
            Intent intent = new Intent(this, MeterInfoActivity.class);
            intent.putExtra("meterinfo", mileInfo);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {// 返回结果成功或者失败的响应码。1000为成功，其他为失败
            // 解析result获取地理编码结果
            List<GeocodeAddress> listAddr = result.getGeocodeAddressList();
            if (listAddr != null && listAddr.size() > 0) {

                // Only the first candidate address is read.
                GeocodeAddress addr = listAddr.get(0);
                addr.getFormatAddress();
                addr.getBuilding();
                addr.getLatLonPoint();

            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {// 返回结果成功或者失败的响应码。1000为成功，其他为失败
            RegeocodeAddress address = result.getRegeocodeAddress();
            RegeocodeQuery query = result.getRegeocodeQuery();
            address.getFormatAddress();
            address.getProvince();
            String city = address.getCity();
            String district = address.getDistrict();
            // getPoiItem expects at least one POI in the result.
            String street = getPoiItem(address);
            // Removes the first occurrence of the city name from the street and adds the district
            // in front when it is missing. With city X, district Y and street "X Main St", the
            // result is "Y Main St". replaceFirst treats the city text as a regular expression.
            if (city != null && !city.equals("") && street != null && street.contains(city)) {
                street = street.replaceFirst(city, "");
            }
            if (district != null && !district.equals("") && !street.contains(district) && !street.contains(district)) {
                street = district + street;
            }
            query.getPoint();
        }
    }

    /**
     * The street text is the first POI's area name followed by its title; an empty POI list throws
     * IndexOutOfBoundsException.
     */
    private String getPoiItem(RegeocodeAddress address) {
        List<PoiItem> listPoi = address.getPois();
        String street = listPoi.get(0).getTitle(); // 获取标题
        String adName = listPoi.get(0).getAdName(); // 获取地区名
        if (adName != null && !adName.equals("")) {
            street = adName + street;
        }
        for (PoiItem item : address.getPois()) {
            LatLonPoint poiPoint = item.getLatLonPoint();
            double latitude = poiPoint.getLatitude();
            double longitude = poiPoint.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
        }
        return street;
    }

    @Override
    public void onLocationInfoChange(AMapLocation location) {
    }

    protected void moveCamera(LatLng latLng) {
        // Animates to zoom 16; does nothing until initMap has set aMap.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        if (aMap != null) {
            aMap.animateCamera(cu);
        }

    }

    /**
     * Stops and clears both car movers, then removes every listed marker and every marker now on
     * screen except selectedMarker, matched by id. The screen pass also removes markers that are
     * not in listMarker. Nothing is removed when listMarker is empty.
     */
    public synchronized void clearAllMarker() {
        if (carMoveNormal != null) {
            carMoveNormal.clearCar();
        }
        if (carMoveSecond != null) {
            carMoveSecond.clearCar();
            carMoveSecond.stopLoopMove();
        }
        if (aMap != null && listMarker != null && listMarker.size() > 0) {

            for (Marker marker : listMarker) {
                if (marker != null && (selectedMarker == null || !marker.getId().equals(selectedMarker.getId()))) {
                    marker.remove();
                }
            }
            List<Marker> listScreenMarker = aMap.getMapScreenMarkers();
            for (int i = 0; i < listScreenMarker.size(); i++) {
                Marker marker = listScreenMarker.get(i);
                if (selectedMarker == null || !marker.getId().equals(selectedMarker.getId())) {
                    marker.remove();
                }
            }

            listMarker.clear();
        }
    }

    /**
     * Created on the first drawRoute call and reused after that.
     */
    private RouteSearch routeSearch;

    /**
     * 驾车路线规划结果监听
     */
    protected RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

        // Uses the first returned path; rCode is not checked beyond the null checks. The old
        // overlay is removed, and a new one is built with a blank icon for route steps and custom
        // start and end icons, then drawn and fitted into view.
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
            // Locks the listener object, so two results cannot replace the overlay at the same
            // time.
            synchronized (this) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        try {
                            if (drivingRouteOverlay != null) {
                                drivingRouteOverlay.removeFromMap();
                            }
                        } catch (Exception e2) {
                        }

                        LatLonPoint startPoint = result.getStartPos();
                        LatLonPoint endPoint = result.getTargetPos();
                        drivingRouteOverlay = new DrivingRouteOverlay(BaseApplication.getInstance(), aMap, drivePath,
                                result.getStartPos(), result.getTargetPos(), null) {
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
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.setIsColorfulline(true);// 是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.setThroughPointIconVisibility(false);
                        drivingRouteOverlay.zoomToSpan();
                    }
                }
            }
        }

        // Only drive queries are made, so the ride, walk and bus callbacks stay empty.
        @Override
        public void onRideRouteSearched(RideRouteResult result, int rCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int rCode) {

        }

    };

    /**
     * 开始搜索路径规划方案
     *
     * @param sNowLatlonPoint  起点
     * @param sNextLatlonPoint 终点
     */
    protected void drawRoute(LatLonPoint sNowLatlonPoint, LatLonPoint sNextLatlonPoint) {

        // The overlay is removed before the search, so the old route disappears while the new
        // result is pending. The listener is set on every call, and the result comes back in
        // routeSearchListener.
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
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(sNowLatlonPoint, sNextLatlonPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2,
                null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * Fare details filled by setMileInfo and passed to MeterInfoActivity from onMarkerClick.
     */
    private MileInfo mileInfo = new MileInfo();

    /**
     * Copies the eleven fee strings into mileInfo and then calls its writeToFile.
     */
    public void setMileInfo(String money, String nm, String rm, String distance, String time, String start_price,
                            String rate, String time_rate, String long_fee, String long_fee_rate, String tip_money) {
        mileInfo.setMoney(money);
        mileInfo.setnMoney(nm);
        mileInfo.settMoney(rm);
        mileInfo.setDistance(distance);
        mileInfo.setTime(time);
        mileInfo.setStart_price(start_price);
        mileInfo.setRate(rate);
        mileInfo.setTime_rate(time_rate);
        mileInfo.setLong_fee(long_fee);
        mileInfo.setLong_fee_rate(long_fee_rate);
        mileInfo.setTipMoney(tip_money);
        mileInfo.writeToFile();
    }

    /**
     * Straight-line distance in kilometres, rounded up to one decimal. 1234 m gives ceil(12.34) =
     * 13, then 1.3, returned as "1.3". If either point is null, the result is null.
     */
    private String getTwoDistance(LatLng start, LatLng end) {
        if (start != null && end != null) {
            float distance = AMapUtils.calculateLineDistance(start, end);
            return String.valueOf(Math.ceil(distance / 100) / 10);
        }
        return null;
    }


    /**
     * 提交订单支付后的评分及意见
     */
    private void submitAppraise(int numStars, String inputOpinion) {
        // The order id comes from the top-level extras in free-car mode and from bdData otherwise,
        // falling back to mOrderId when bdData is absent.
        String or_id = null;
        // Free-car mode reads the id only from the top-level extras. An empty or missing id is
        // left out of the request rather than sent as empty.
        if (mFreeCar) {
            or_id = getIntent().getExtras().getString(PAY_SUCCEED_DATA_ORDER_ID);
        } else {
            or_id = bdData == null ? mOrderId : bdData.getString(PAY_SUCCEED_DATA_ORDER_ID);
        }
        // The trimmed field text goes out as chkbox and inputOpinion goes out as more. With empty
        // feedback, chkbox is empty and more carries the fixed fallback text from onClick.
        String opinion = etFeedBackMsg.getText() == null ? null : etFeedBackMsg.getText().toString().trim();

        if (opinion == null) {
            opinion = "";
        }
        AjaxParams params = new AjaxParams();
        if (or_id != null && !or_id.equals("")) {
            params.put("id", or_id);
        }
        params.put("chkbox", opinion);
        params.put("level", numStars + "");
        params.put("more", inputOpinion);

        String p_id = getLoginUserId();
        // A missing user id or token is sent as an empty string instead of causing a failure.
        params.put("p_id", p_id == null ? "" : p_id);

        String token = getToken();
        String needToken = token == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken());
        params.put("token", needToken);

        // On failure the error text is toasted. On success, a flag of "1" toasts the success text
        // and hides the input, the button and the hint. Other flags toast the error text, and a
        // reply missing these keys is only logged.
        httpPost("https://service.example/xxxs/index.php/sectionpa/order/evaluate", params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    Toast toast = null;
                    JSONObject object = new JSONObject(str);
                    String status = object.getString("flag");
                    String tip = "1";
                    if (status.equals(tip)) {
                        tip = object.getString("success");
                        etFeedBackMsg.setVisibility(View.GONE);
                        btn_evaluation.setVisibility(View.GONE); // 提交评价按钮
                        tvRightBottomHint.setVisibility(View.GONE);
                    } else {
                        tip = object.getString("error");
                    }

                    toast = Toast.makeText(PaySucceedActivity.this, tip, Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private String getUserAppraise() {
        // Joins the texts of the checked boxes with ";" and drops the trailing one. A and B
        // checked give "A;B"; no checked box gives an empty string.
        String str = "";
        CheckBox[] cb = rlActRadioOne.getVisibility() == View.VISIBLE ? mCbAppraise : mCbAppraiseTwo;

        for (CheckBox b : cb) {
            if (b.isChecked()) {
                str = str + b.getText().toString() + ";";
            }
        }
        if (str.endsWith(";")) {
            int index = str.lastIndexOf(";");
            str = str.substring(0, index);
        }
        return str;
    }

    /**
     * Lifecycle forwards to the map view; each one does nothing until initMap has created the
     * view.
     */
    public void onPauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onDestoryMap() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * mapView is set by initMap during onCreate; the map saves its state into the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void setText(TextView tv, String prefix, String value, String suffix) {
        // A missing or empty value gives prefix + suffix alone. ("", "12", unit) shows 12 followed
        // by the unit, while ("", "", unit) shows only the unit.
        String str = "";
        if (value == null || value.equals("")) {
            str = prefix + suffix;
        } else {
            str = prefix + value + suffix;
        }
        tv.setText(str);
    }

    /**
     * 订单评价完成提示文字
     *
     * @param evaluationFinishEventBean 评价完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEvaluationFinish(EvaluationFinishEventBean evaluationFinishEventBean) {
        // A true flag shows the completed label, hides the evaluate entry and removes the sticky
        // event so it is not delivered again on the next registration. A false flag leaves the
        // event sticky.
        if (evaluationFinishEventBean != null) {
            if (evaluationFinishEventBean.isFlag()) {
                mEvaluateCompleteTv.setVisibility(View.VISIBLE);
                mEvaluateTv.setVisibility(View.GONE);
                EventBus.getDefault().removeStickyEvent(evaluationFinishEventBean);
            }
        }
    }

    /**
     * 播放提示音，按id 播放R文件下的声音资源
     *
     * @param id id
     */
    public void playPromptSound(int id) {
        // Resets the shared player and points it at the raw resource through an android.resource
        // URI built from the package name and the id. It then prepares synchronously before
        // starting; an IOException is only logged.
        try {
            player.reset();// 重置为未初始化的状态
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);// 获得路径

            player.setDataSource(this, uri);// 设置播放路径
            player.prepare();// 准备、同步
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base onCreate, initWithoutLayout (empty here) and initMap run, then the
        // activity registers with EventBus once. Registering delivers any pending sticky
        // EvaluationFinishEventBean to receiveEvaluationFinish.
        super.onCreate(savedInstanceState);

        initWithoutLayout(savedInstanceState);// 初始化需要第一优先的组件或数据
        initMap(savedInstanceState);// 初始化地图
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player, unregisters from EventBus and clears looping. The mover thread sees
        // the flag at its next loop check, after the current replay pass ends.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (moveMarkerManager != null) {
            moveMarkerManager.looping = false;
        }
    }

    /**
     * 初始化地图
     **/
    private void initMap(Bundle savedInstanceState) {
        // Binds the info-window views and loads the marker icons before the map is created.
        rlInfoPickTime = (RelativeLayout) findViewById(R.id.rl_infowindow_pick_up_car_time);
        rlInfoDrivingSpecialCar = (RelativeLayout) findViewById(R.id.rl_infowindow_driving_special_car); // 司机驾驶的车辆


        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
        businessCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_business);
        drivingIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_generation_driving);

        tvDriverMeetMsg = (TextView) findViewById(R.id.tv_driver_meet_emperor); // 到达某点

        locationMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
        // The saved bundle is dropped, so mapView.onCreate always starts the map fresh instead of
        // restoring saved map state.
        if (savedInstanceState != null) {
            savedInstanceState = null;
        }

        mapView = (TextureMapView) findViewById(R.id.amap_bmap_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Touch events and POI taps come back to this activity. Rotation, tilt, zoom buttons and
        // the location button are turned off.
        aMap.setOnMapTouchListener(this);
        aMap.setOnPOIClickListener(this);

        aMap.getUiSettings().setRotateGesturesEnabled(false);// 关闭旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 是否可倾斜手势
        aMap.getUiSettings().setZoomControlsEnabled(false);// 缩放控制
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置myLocation默认按钮
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);

        // Starting view: a fixed point at zoom 10, until a route or a POI tap moves the camera.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(46.609651, 124.897016), 10);
        aMap.animateCamera(update);

        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(locationMarkerIcon);
        locationStyle.anchor(0.5f, 0.5f);// 为定位蓝点的锚点方式
        // Color.alpha(0) is 0, a fully transparent colour, so the accuracy circle's fill and
        // outline are invisible and only the icon shows.
        locationStyle.radiusFillColor(Color.alpha(0));
        locationStyle.strokeColor(Color.alpha(0));
        locationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(locationStyle);

        // Marker clicks, camera changes and info windows are handled here. infoAdapterTaxi returns
        // viewWindowCrru, which starts as null.
        aMap.setInfoWindowAdapter(infoAdapterTaxi);
        aMap.setOnCameraChangeListener(this);

        aMap.setOnMarkerClickListener(this);

        aMap.setTrafficEnabled(true);// 显示实时交通状况
        mapReady = true;
        initMapRelevance();

    }

    // 信息窗口显示内容
    private AMap.InfoWindowAdapter infoAdapterTaxi = new AMap.InfoWindowAdapter() {
        // getInfoWindow returns viewWindowCrru, which starts as null; getInfoContents always
        // returns null.
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return viewWindowCrru;
        }
    };

    protected MoveMakerManager moveMarkerManager;

    /**
     * One position sample tagged with a driver id; initRoadData matches samples to drivers by that
     * id.
     */
    public class CarInfo {
        private LatLng latLng;
        private int dID;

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
     * Holder for a list of driver tracks.
     */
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
     * One driver's track: the queued positions the mover steps through by index, plus the marker
     * that shows the car.
     */
    public class CarInfoDriver {
        private int dID;
        private List<CarInfo> listCarInfo;
        private Marker marker;

        public List<CarInfo> getListCarInfo() {
            return listCarInfo;
        }

        public int getdID() {
            return dID;
        }

        public void setListCarInfo(List<CarInfo> listCarInfo) {
            this.listCarInfo = listCarInfo;
        }

        public void setdID(int dID) {
            this.dID = dID;
        }

        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }


    }


    /**
     * 车辆标记移动管理
     */
    public class MoveMakerManager {
        /**
         * Pause between marker steps. Together with DISTANCE below, a car moves about 0.00001
         * degrees every 20 ms.
         */
        private static final int TIME_INTERVAL = 20;// 移动时间间隔

        private static final double DISTANCE = 0.00001;
        private Marker mMoveMarker;
        private CarInfoSet carInfoSet;
        private Polyline mVirtureRoad;
        private Marker mMoveMarkerOne;
        private Marker mMoverMarkerTwo;
        private Polyline mVirtureRoadOne;
        private Polyline mVirtureRoadTwo;
        private Map<Integer, Double> mapDou;

        /**
         * Per-car state for the current segment, indexed like the snapshot list. arrDou and
         * arrDouStartLon hold the moving latitude and longitude; arrDouStart and
         * arrDouStartLonFixed hold the segment start; arrDouEnd and arrDouEndLatLng hold the end.
         * arrBool records whether the segment heads south. arrSlope, arrIntercept and
         * arrMoveDistance hold the line and its latitude change per step.
         */
        private Double[] arrDou;
        private Double[] arrDouStart;
        private Double[] arrDouStartLon;
        private Double[] arrDouStartLonFixed;
        private Double[] arrDouEnd;
        private LatLng[] arrDouEndLatLng;
        private Boolean[] arrBool;
        private Double[] arrSlope;
        private Double[] arrDouDValue;
        private Double[] arrIntercept;
        private Double[] arrMoveDistance;
        private List<Polyline> listMVirtureRoad;
        private List<Marker> listMarker;
        /**
         * volatile, so the mover thread sees the false written by onDestroy.
         */
        private volatile boolean looping = true;

        /**
         * Merges a batch of positions into listDriver through initRoadData.
         */
        private void addCarInfo(List<CarInfo> listCarInfo) {
            initRoadData(listCarInfo);

        }


        /**
         * 将新的车辆位置合并到已有司机的路径点中
         */
        private synchronized void initRoadData(List<CarInfo> listCarInfoNew) {

            // listFind and strFind record which listDriver slots matched an incoming id. strFind
            // keeps them as comma-joined text that the slot pass below searches, and
            // listIndexCarInfo holds incoming cars that matched no driver.
            List<Integer> listFind = new ArrayList<>();
            List<IndexCarInfo> listIndexCarInfo = new ArrayList<>();
            if (listDriver == null) {
                listDriver = new ArrayList<CarInfoDriver>();
            }
            // Prints each known driver id to standard output.
            for (CarInfoDriver carInfoDriver : listDriver) {
                System.out.println(carInfoDriver.getdID());
            }
            //索引
            int indexIndex = 0;
            String strFind = "";
            //对比新数据，如果旧数据中有相同的dID，就挂载一下
            for (int i = 0; i < listCarInfoNew.size(); i++) {
                CarInfo newCarInfo = listCarInfoNew.get(i);

                // With no drivers yet, the first incoming car creates driver slot 0 with a flat
                // taxi marker at its position and records slot 0. Later cars in the batch then go
                // through matching.
                if (listDriver.size() == 0) {
                    List<CarInfo> listNewCarInfo = new ArrayList<>();
                    listNewCarInfo.add(newCarInfo);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setFlat(true);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));

                    markerOptions.position(newCarInfo.getLatLng());// 初始化为车辆的第一个路径点
                    Marker mMarker = aMap.addMarker(markerOptions);
                    mMarker.setTitle(String.valueOf(newCarInfo.getdID()));

                    CarInfoDriver carInfoDriver = new CarInfoDriver();
                    carInfoDriver.setdID(newCarInfo.getdID());
                    carInfoDriver.setListCarInfo(listNewCarInfo);
                    carInfoDriver.setMarker(mMarker);
                    listDriver.add(carInfoDriver);
                    strFind += String.valueOf(0) + ",";
                    continue;
                }
                if (listDriver != null && listDriver.size() > 0) {
                    int dIndex = 0;
                    for (CarInfoDriver oldCarInfo : listDriver) {
                        //找到相同的司机ID
                        if (oldCarInfo.getdID() == newCarInfo.getdID()) {
                            // A matching id extends that driver's track. A point equal to the last
                            // one is appended once; otherwise five interpolated points ending at
                            // the new position are added. For example, moving from 29.600 to
                            // 29.605 along one longitude adds 29.601 up to 29.605.
                            listFind.add(dIndex);
                            strFind += (String.valueOf(dIndex) + ",");
                            List<CarInfo> listOldCarInfo = oldCarInfo.getListCarInfo();
                            if (listOldCarInfo != null && listOldCarInfo.size() > 0) {
                                //取出旧数据的最后一个位置
                                //插值，将新旧的两点间插5个点
                                CarInfo carInfoLast = listOldCarInfo.get(listOldCarInfo.size() - 1);
                                if (carInfoLast.getLatLng() != null) {
                                    if (carInfoLast.getLatLng().latitude == newCarInfo.getLatLng().latitude
                                            && carInfoLast.getLatLng().longitude == newCarInfo.getLatLng().longitude) {
                                        //此次的点不需要插点
                                        oldCarInfo.getListCarInfo().add(newCarInfo);
                                    } else {
                                        //插值
                                        List<CarInfo> listValue = calculateWayPoint(carInfoLast, newCarInfo, 5);
                                        //添加到这个司机ID下
                                        oldCarInfo.getListCarInfo().addAll(listValue);
                                    }
                                } else {
                                    oldCarInfo.getListCarInfo().add(newCarInfo);
                                }

                            } else if (listOldCarInfo == null) {
                                List<CarInfo> listNewCarInfo = new ArrayList<>();
                                listNewCarInfo.add(newCarInfo);
                                oldCarInfo.setListCarInfo(listNewCarInfo);
                            }
                            //加点标记
                            if (oldCarInfo != null && oldCarInfo.getMarker() == null) {
                                // A driver without a marker gets one at the first point of its
                                // track.
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.setFlat(true);
                                markerOptions.anchor(0.5f, 0.5f);
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));

                                markerOptions.position(oldCarInfo.getListCarInfo().size() > 0 ? oldCarInfo.getListCarInfo().get(0).getLatLng() : newCarInfo.getLatLng());// 初始化为车辆的第一个路径点
                                Marker mMarker = aMap.addMarker(markerOptions);
                                mMarker.setTitle(String.valueOf(newCarInfo.getdID()));
                                oldCarInfo.setMarker(mMarker);
                            }
                            break;
                        } else {
                            // An id is recorded as new only after it has been compared with the
                            // last driver, and it keeps its position in the incoming batch.
                            if (dIndex == listDriver.size() - 1) {
                                IndexCarInfo indexCarInfo = new IndexCarInfo();
                                indexCarInfo.setIndex(indexIndex);
                                indexCarInfo.setCarInfo(newCarInfo);
                                listIndexCarInfo.add(indexCarInfo);
                            }
                        }
                        dIndex++;
                    }
                }
                indexIndex++;
            }

            // Fills the slots 0 to 9 not listed in strFind with the unmatched cars, in order. A
            // slot beyond the current list size gets a new driver and marker. An existing slot is
            // taken over: its id and track are replaced by the single new point, and its marker is
            // moved there.
            int it = 0;
            for (int i = 0; i < 10; i++) {
                if (listIndexCarInfo.size() > 0) {
                    IndexCarInfo indexCarInfo = listIndexCarInfo.get(it);
                    if (!strFind.contains(String.valueOf(i))) {
                        //新增司机ID
                        CarInfo newCarInfo = indexCarInfo.getCarInfo();
                        if (i >= listDriver.size()) {

                            List<CarInfo> listNewCarInfo = new ArrayList<>();
                            listNewCarInfo.add(newCarInfo);
                            final CarInfoDriver carInfoDriver = new CarInfoDriver();
                            carInfoDriver.setdID(newCarInfo.getdID());
                            carInfoDriver.setListCarInfo(listNewCarInfo);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.setFlat(true);
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                            markerOptions.position(newCarInfo.getLatLng());// 初始化为车辆的第一个路径点
                            Marker mMarker = aMap.addMarker(markerOptions);
                            mMarker.setTitle(String.valueOf(newCarInfo.getdID()));
                            carInfoDriver.setMarker(mMarker);
                            listDriver.add(carInfoDriver);
                        } else {
                            //用旧CarInfoDriver对象，设置最新的坐标点
                            final CarInfoDriver oldCarInfoDriver = listDriver.get(i);
                            oldCarInfoDriver.setdID(newCarInfo.getdID());
                            List<CarInfo> listNewCarInfo = new ArrayList<>();
                            listNewCarInfo.add(newCarInfo);
                            oldCarInfoDriver.setListCarInfo(listNewCarInfo);
                            if (oldCarInfoDriver.getMarker() != null) {
                                oldCarInfoDriver.getMarker().setPosition(newCarInfo.getLatLng());
                                // Both points are the same, so getAngle returns 180 and the marker
                                // turns to that fixed heading.
                                oldCarInfoDriver.getMarker().setRotateAngle((float) getAngle(newCarInfo.getLatLng(), newCarInfo.getLatLng()));
                            } else {
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.setFlat(true);
                                markerOptions.anchor(0.5f, 0.5f);
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_taxi));
                                markerOptions.position(newCarInfo.getLatLng());// 初始化为车辆的第一个路径点
                                Marker mMarker = aMap.addMarker(markerOptions);
                                mMarker.setTitle(String.valueOf(newCarInfo.getdID()));
                                oldCarInfoDriver.setMarker(mMarker);
                            }
                        }
                        //补上位置
                        strFind += (String.valueOf(i) + ",");
                        it++;
                    }
                }

            }
            for (int dCarInfoIndex = 0; dCarInfoIndex < listDriver.size(); dCarInfoIndex++) {
                StringBuffer stringBuffer = new StringBuffer(100000);
                CarInfoDriver carInfoDriver = listDriver.get(dCarInfoIndex);
                stringBuffer.append("??" + dCarInfoIndex + "?????" + carInfoDriver.getdID());
                for (int dcarInfoIndex = 0; dcarInfoIndex < carInfoDriver.getListCarInfo().size(); dcarInfoIndex++) {
                    stringBuffer.append(carInfoDriver.getListCarInfo().get(dcarInfoIndex).getLatLng().toString() + "--");
                }
            }

        }

        /**
         * Same helpers as the activity's, but tied to a given polyline and using this class's
         * smaller DISTANCE, so getXMoveDistance(1) here is about 0.00000707.
         */
        private double getAngle(int index, Polyline mVirtureRoad) {
            if ((index + 1) < mVirtureRoad.getPoints().size()) {
                return getAngle(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
            } else {
                throw new RuntimeException("index out of bonds");
            }
        }

        private double getAngle(LatLng stLatLng, LatLng edLatLng) {
            double slope = getSlope(stLatLng, edLatLng);
            if (slope == Double.MAX_VALUE) {
                if (edLatLng.latitude > stLatLng.latitude) {// 上北下南
                    return 0;
                } else {
                    return 180;
                }
            }
            float f = 0;
            if (edLatLng.longitude < stLatLng.longitude) {
                f = 180;
            }
            double d = Math.atan(slope);
            d = d / Math.PI * 180;

            return f + d - 90;
        }

        private double getSlope(LatLng stLatLng, LatLng edLatLng) {
            // 两点的x、y值
            double x = edLatLng.longitude - stLatLng.longitude;
            double y = edLatLng.latitude - stLatLng.latitude;
            if (x == 0) {
                return Double.MAX_VALUE;
            }
            return (y / x);
        }

        private double getSlope(int index, Polyline mVirtureRoad) {
            if ((index + 1) < mVirtureRoad.getPoints().size()) {
                return getSlope(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
            } else {
                throw new RuntimeException("index out of bonds");
            }
        }

        private double getInterception(double slope, LatLng point) {
            double inter = point.latitude - slope * point.longitude;
            return inter;
        }

        private double getXMoveDistance(double slope) {
            if (slope == Double.MAX_VALUE) {
                return DISTANCE;
            }
            return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
        }

        /**
         * Each call starts another mover thread; initData calls it once per manager.
         */
        private void onStartMarker() {
            moveLooper();
        }

        public void clearMarkerInfo() {
          // Removes and destroys every driver's marker and empties listDriver; each driver is
          // expected to have a marker at this point.
          if(listDriver!=null&&listDriver.size()>0){
              for (CarInfoDriver carInfoDriver:listDriver){
                  carInfoDriver.getMarker().remove();
                  carInfoDriver.getMarker().destroy();
              }
              listDriver.clear();
          }

        }

        /**
         * 移动算法
         */
        public void moveLooper() {
            new Thread() {
                // One replay pass. Point index i walks the first driver's track, and for each i
                // every car gets the segment from its point i to i + 1, clamped to its last point.
                // Shorter tracks therefore park at their final point.
                private synchronized void moveMarker(final List<CarInfoDriver> drivers) {

                    for (int i = 0; i < drivers.get(0).getListCarInfo().size(); i++) {
                        //每一辆车每一条路径的数据组
                        arrDou = new Double[drivers.size()];
                        arrDouStart = new Double[drivers.size()];
                        arrDouStartLon = new Double[drivers.size()];
                        arrDouStartLonFixed = new Double[drivers.size()];
                        arrDouEnd = new Double[drivers.size()];
                        arrDouEndLatLng = new LatLng[drivers.size()];
                        arrBool = new Boolean[drivers.size()];
                        arrSlope = new Double[drivers.size()];
                        arrDouDValue = new Double[drivers.size()];
                        arrIntercept = new Double[drivers.size()];
                        arrMoveDistance = new Double[drivers.size()];
                        //给所有车辆的每个点赋初值
                        for (int c = 0; c < drivers.size(); c++) {
                            Marker mMoveMarker = drivers.get(c).getMarker();
                            List<CarInfo> listCarInfo = drivers.get(c).getListCarInfo();
                            CarInfo carInfoStart;
                            if (listCarInfo.size() > i) {
                                //角标现在的点
                                carInfoStart = listCarInfo.get(i);
                            } else {
                                //取最后一个点
                                carInfoStart = listCarInfo.get(listCarInfo.size() - 1);
                            }
                            LatLng mStart = carInfoStart.getLatLng();
                            CarInfo carInfoEnd;
                            if (listCarInfo.size() > i + 1) {
                                //角标现在的点的下一个点
                                carInfoEnd = listCarInfo.get(i + 1);
                            } else {
                                //取最后一个点
                                carInfoEnd = listCarInfo.get(listCarInfo.size() - 1);
                            }

                            LatLng mEnd = carInfoEnd.getLatLng();
                            // The marker jumps to the segment start and turns toward the end
                            // before stepping begins.
                            mMoveMarker.setPosition(mStart);
                            mMoveMarker.setRotateAngle((float) getAngle(mStart, mEnd));
                            double slope = getSlope(mStart, mEnd);

                            double intercept = getInterception(slope, mStart);
                            // The per-step latitude change is positive when heading south, because
                            // the step loop subtracts it from the latitude.
                            double xMoveDistance = mStart.latitude > mEnd.latitude ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                            arrDou[c] = mStart.latitude;

                            arrDouStart[c] = mStart.latitude;
                            arrDouStartLon[c] = mStart.longitude;
                            arrDouStartLonFixed[c] = mStart.longitude;

                            arrDouEnd[c] = mEnd.latitude;
                            arrDouEndLatLng[c] = mEnd;
                            arrBool[c] = mStart.latitude > mEnd.latitude;
                            arrSlope[c] = slope;
                            arrIntercept[c] = intercept;
                            arrMoveDistance[c] = xMoveDistance;
                        }
                        Boolean[] arrbool = new Boolean[arrDou.length];

                        // Ticks every 20 ms. A car is done when it reaches the exact end point or
                        // its latitude passes the end in its direction of travel. The segment ends
                        // for all cars as soon as any one car is done, so a car whose start equals
                        // its end ends the segment after one tick.
                        for (int j = 0; j < Integer.MAX_VALUE; j++) {
                            //车辆状态 true 移动  false 结束
                            //如果所有车辆的点都不移动了从for跳出,移动下一个点
                            for (int a = 0; a < arrDou.length; a++) {
                                //判断特定marker是否到达终点
                                if (arrDou[a] == arrDouEndLatLng[a].latitude && arrDouStartLon[a] == arrDouEndLatLng[a].longitude) {
                                    //marker结束
                                    arrbool[a] = false;
                                } else if (arrDou[a] > arrDouEnd[a] ^ arrBool[a]) {
                                    //已越过终点
                                    arrbool[a] = false;
                                } else {
                                    // For a car still moving: on a sloped line the latitude steps
                                    // by arrMoveDistance and the longitude follows the line as
                                    // (latitude − intercept) / slope. A flat line steps the
                                    // longitude by DISTANCE toward the end, and a vertical line
                                    // steps the latitude by DISTANCE; both clamp at the end.
                                    LatLng mEnd = arrDouEndLatLng[a];
                                    LatLng mc;
                                    if (arrSlope[a] != Double.MAX_VALUE) {
                                        //按照斜率移动
                                        double xNow = arrDou[a];
                                        double xMoveDistance = arrIntercept[a];
                                        double slope = arrSlope[a];
                                        if (arrDou[a] != arrDouEndLatLng[a].latitude && arrSlope[a] != 0) {
                                            // mc is taken before the step, so the drawn position
                                            // trails the stored state by one tick.
                                            mc = new LatLng(arrDou[a], (arrDou[a] - arrIntercept[a]) / arrSlope[a]);
                                            arrDou[a] -= arrMoveDistance[a];
                                        } else {
                                            mc = new LatLng(arrDou[a], arrDouStartLon[a]);
                                            //按经度方向进行+ -
                                            if (arrDouStartLonFixed[a] > mEnd.longitude) {
                                                //向西移动
                                                if (arrDouStartLon[a] - DISTANCE <= mEnd.longitude) {
                                                    arrDouStartLon[a] = mEnd.longitude;
                                                } else {
                                                    arrDouStartLon[a] -= DISTANCE;
                                                }

                                            } else {
                                                if (arrDouStartLonFixed[a] == mEnd.longitude) {
                                                    //起始经度和终点一致，经度不变
                                                    arrDouStartLon[a] = arrDouStartLon[a];
                                                } else {
                                                    //向东移动
                                                    if (arrDouStartLon[a] + DISTANCE >= mEnd.longitude) {
                                                        arrDouStartLon[a] = mEnd.longitude;
                                                    } else {
                                                        arrDouStartLon[a] += DISTANCE;
                                                    }

                                                }

                                            }
                                        }

                                    } else {
                                        // 经度相同，只调整纬度
                                        mc = new LatLng(arrDou[a], mEnd.longitude);
                                        if (arrDouStart[a] > mEnd.latitude) {
                                            //向南移动
                                            if (arrDou[a] - DISTANCE <= mEnd.latitude) {
                                                arrDou[a] = mEnd.latitude;
                                            } else {
                                                arrDou[a] -= DISTANCE;
                                            }
                                        } else {
                                            if (arrDouStart[a] == mEnd.latitude) {
                                                arrDou[a] = mEnd.latitude;
                                            } else {
                                                //向北移动
                                                if (arrDou[a] + DISTANCE >= mEnd.latitude) {
                                                    arrDou[a] = mEnd.latitude;
                                                } else {
                                                    arrDou[a] += DISTANCE;
                                                }
                                            }

                                        }
                                    }

                                    // The marker position is set from this worker thread on every
                                    // tick.
                                    drivers.get(a).getMarker().setPosition(mc);
                                    arrbool[a] = true;

                                }
                            }
                            //延时
                            try {
                                // An interrupt is only logged, and the loop continues.
                                Thread.sleep(TIME_INTERVAL);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            boolean boo = true;
                            for (int b = 0; b < arrbool.length; b++) {
                                if (!arrbool[b]) {
                                    boo = false;
                                    break;
                                }
                            }
                            if (!boo) {
                                //marker到达终点
                                break;
                            }
                        }
                    }

                    // Only the snapshot list is cleared. The tracks in listDriver keep all their
                    // points, so the next pass replays each track from its first point.
                    drivers.clear();

                }


                // Runs until looping is cleared in onDestroy, and an
                // IndexOutOfBoundsException restarts it from the top.
                @Override
                public synchronized void run() {
                    while (looping) {
                        try {
                            int i = 0;
                            while (looping) {
                                List<CarInfoDriver> listCarInfoDriver = new ArrayList<>();
                                // Waits 2 seconds at a time until listDriver has been created.
                                if (listDriver == null) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                    }
                                    continue;
                                }

                                boolean isNull = true;
                                // Copies the non-null drivers into a fresh list, so moveMarker
                                // works on a snapshot of listDriver.
                                for (int j = 0; j < listDriver.size(); j++) {
                                    CarInfoDriver carInfoDriver = listDriver.get(j);
                                    if (carInfoDriver != null) {
                                        listCarInfoDriver.add(carInfoDriver);
                                        isNull = false;
                                    }
                                }
                                // With no driver copied into the snapshot this inner loop ends,
                                // and the outer loop starts it again while looping is set.
                                if (isNull) {
                                    break;
                                }
                                moveMarker(listCarInfoDriver);
                                i++;
                            }
                        } catch (IndexOutOfBoundsException e) {
                            // 索引越界后从头重新开始
                        }
                    }
                }
            }.start();
        }
    }

    private final int POINT_NUMBER = 100;//路径线的点数

    /**
     * Pairs an incoming car that matched no driver with its position in the incoming batch.
     */
    public class IndexCarInfo {
        //集合的索引
        private int index;
        private CarInfo carInfo;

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
     * Polyline options together with an angle, as stored in polylineSets.
     */
    public class PolylineSet {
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

    //在两点之间计算插值count个点
    private List<CarInfo> calculateWayPoint(CarInfo carInfoStrat, CarInfo carInfoEnd, int count) {
        // The points leave out the start and end on the new position; each is (end − start) /
        // count further on, and all carry the start's driver id. The general case treats longitude
        // as a straight-line function of latitude. From (29.600, 106.500) to (29.610, 106.520)
        // with count 5, k is 2 and b is 47.3, giving 29.602/106.504 up to 29.610/106.520.
        List<CarInfo> listLatLng = new ArrayList<>();
        LatLng latLngStart = carInfoStrat.getLatLng();
        LatLng latLngEnd = carInfoEnd.getLatLng();
        // Equal latitudes step only the longitude, and equal longitudes step only the latitude.
        // Identical points give count copies of the start.
        if (latLngStart.latitude == latLngEnd.latitude || latLngStart.longitude == latLngEnd.longitude) {

            //间隔点之间的增量值
            double deta;
            if (latLngStart.latitude == latLngEnd.latitude) {
                // 纬度相同，按经度平分
                deta = Arith.div(Arith.sub(latLngEnd.longitude, latLngStart.longitude), count);
                double coordinate = latLngStart.longitude;
                for (int i = 0; i < count; i++) {
                    coordinate = Arith.add(coordinate, deta);
                    LatLng latLng = new LatLng(latLngStart.latitude, coordinate);
                    CarInfo carInfo = new CarInfo();
                    carInfo.setLatLng(latLng);
                    carInfo.setdID(carInfoStrat.getdID());
                    listLatLng.add(carInfo);
                }
            } else {
                // 经度相同，按纬度平分
                deta = Arith.div(Arith.sub(latLngEnd.latitude, latLngStart.latitude), count);
                double coordinate = latLngStart.latitude;
                for (int i = 0; i < count; i++) {
                    coordinate = Arith.add(coordinate, deta);
                    LatLng latLng = new LatLng(coordinate, latLngStart.longitude);
                    CarInfo carInfo = new CarInfo();
                    carInfo.setLatLng(latLng);
                    carInfo.setdID(carInfoStrat.getdID());
                    listLatLng.add(carInfo);
                }
            }
        } else {
            //插值，间隔点之间距离平分
            double k = Arith.div(Arith.sub(latLngStart.longitude, latLngEnd.longitude), Arith.sub(latLngStart.latitude, latLngEnd.latitude));//k是斜率
            double b = Arith.sub(latLngStart.longitude, Arith.mul(latLngStart.latitude, k));//b是截距

            double d = Arith.div(Arith.sub(latLngEnd.latitude, latLngStart.latitude), count);

            double coordinate = latLngStart.latitude;
            for (int i = 0; i < count; i++) {
                coordinate = Arith.add(coordinate, d);
                LatLng latLng = new LatLng(coordinate, Arith.add(Arith.mul(coordinate, k), b));
                CarInfo carInfo = new CarInfo();
                carInfo.setLatLng(latLng);
                carInfo.setdID(carInfoStrat.getdID());
                listLatLng.add(carInfo);
            }

        }


        return listLatLng;
    }
}
