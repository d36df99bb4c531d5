package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.android.volley.RequestQueue;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dralelia.android.adapter.AllServicesAdapter;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.android.view.MyRadioGroupe;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.model.entity.CityService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.http.AjaxCallBack;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.activity.CommonAddressActivity;
import com.dralelia.android.activity.FreeCarSearchOrderListActivity;
import com.dralelia.android.activity.HelpActivity;
import com.dralelia.android.activity.LoginActivity;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.activity.SearchAddressEnd;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CityInfoBean;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Calendar;
import net.tsz.afinal.http.AjaxParams;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.view.LayoutInflater;
import com.dralelia.android.activity.CancelOrderActivity;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.model.entity.CarType;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.io.File;
import android.app.Activity;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dralelia.model.entity.CheckRuleBean;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.tencent.open.utils.Global;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.view.animation.TranslateAnimation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;
import android.view.ViewGroup.LayoutParams;
import com.dralelia.control.util.DensityUtil;
import android.graphics.Point;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.amap.api.maps.Projection;
import com.dralelia.android.activity.EstimateActivity;
import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.RadioGroup;
import com.dralelia.model.entity.AddDistanceShow;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.squareup.okhttp.Request;
import com.dralelia.model.entity.ShareInfo;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import com.dralelia.model.entity.FreeCarPassengerStateBean;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.amap.api.maps.model.CameraPosition;
import com.dralelia.model.entity.PositionInfoEventBean;
import android.text.Html;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.dralelia.android.activity.ShuttleDetailActivity;
import com.dralelia.android.activity.WaitingDriverActivity;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FinishHomeBean;
import com.dralelia.model.entity.FreeCarPayBean;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import com.android.volley.toolbox.Volley;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import com.dralelia.android.activity.OneKeySafeActivity;
import com.dralelia.android.view.CountTimeView;
import com.dralelia.control.util.SerializeUtils;
import com.dralelia.model.entity.LoginSuccessBean;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.dralelia.model.entity.DriverCancleOrderEvent;
import com.dralelia.model.entity.DriverReachEvent;
import com.dralelia.model.entity.FreeCarSearchOrderListFinish;
import com.dralelia.model.entity.OrderPickEvent;
import com.dralelia.model.entity.ServerAlarmClockBean;
import com.umeng.analytics.MobclickAgent;
import android.content.IntentFilter;
import com.dralelia.android.adapter.FragmentPagerAdapter;
import com.dralelia.model.entity.AllServicesEvent;
import com.dralelia.model.entity.PassengerDownCar;
import com.dralelia.model.entity.PassengerUpCar;
import com.dralelia.model.entity.PaySuccessBean;
import com.dralelia.model.entity.ResetMapBean;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.dralelia.model.entity.TripPayBean;

/**
 * This only tells lint to treat the class as targeting API 16. It adds no runtime version check,
 * so calls newer than the device's API level still fail on older devices.
 */
@TargetApi(16)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    /**
     * Equatorial Earth radius in kilometres (the WGS-84 value), so distances derived from it come
     * out in km. It is static and not final, so any code in the class can reassign it for every
     * instance.
     */
    private static double EARTH_RADIUS = 6378.137;
    private TextView mNickTv;
    private TextView login_tv;
    private ImageView dd_xuanzhe_iv;
    final private static String TAG = "HomeFragment";
    private static final String USER_ID = "uid";
    private TextView czc_tv;
    private TextView zcar_tv;
    private TextView taxi_tv;
    private ImageView taxi_iv;
    private LinearLayout hj_qb_rl, hj_zhongdian_rl;
    private TextView zx_tv; // 中心
    private TextView dd_textView3;
    private ImageView zhongxin_iv; // 中心icon
    private ImageView dd_taxi_iv;
    /**
     * These are static, so every HomeFragment instance shares one set of layouts. Each assignment
     * replaces them for all instances, and the references stay reachable after this fragment's
     * view is destroyed.
     */
    private static RelativeLayout dd_bt_rl, dd_xz_xf_rl, dd_tz_rl, wait_sj_xx_rl,
            wait_bt_rl;
    /**
     * This is static and shared across instances, like the layouts above.
     */
    private static LinearLayout ll_tip_btn;
    private RelativeLayout z_qidian_rl, z_dibu_rl, zhongdian_rl;
    /**
     * This is static and shared across instances. Whichever instance assigned it last owns the
     * view.
     */
    private static RelativeLayout mNewCarBg;
    private LinearLayout llXianView;
    private RelativeLayout qidian_rl;
    private TextView zc_tv;
    private TextView car_type_tv; // 车辆型号
    private TextView zddz_tv;
    private TextView dd_textView2;
    private TextView tv_tip_btn;
    private TextView tv_tip_btn_line;
    private TextView tv_designated_driver_dd;
    private TextView tv_designated_driver_click;
    private LinearLayout mBroacastLayout;
    private RelativeLayout mLocationLayout;
    private RelativeLayout mUserLayout;
    private TextView mLocationTv;
    private TextView mMoneyTextTv;
    private TextView mStartAddressTv;
    private TextView mEndAddressTv;
    private TextView mPayTv;
    /**
     * This is static, so one dialog reference serves all instances. Showing or dismissing it from
     * one fragment affects the dialog another fragment created.
     */
    private static ProgressDialog proDialog;
    private LatLonPoint latDisStartOld, latDisEndOld, latDisStartNew,
            latDisEndNew;
    private AlertDialog dialogQXForced, dialog, adialog;
    public static final String TAXI_FRAGMENTTAG = "taxiFragmenttag";
    public static final String SEND_SB_FRAGMENTTAG = "sendSbFragmenttag";
    public static final String PICK_SB_UP_FRAGMENTTAG = "pickSbUpFragmenttag";
    public static final String APPOINTMENT_FRAGMENTTAG = "appointmentFragmenttag";
    public static final String GENERATION_FRAGMENTTAG = "generationFragmenttag";
    public static final String TRAFFICCARFRAGMENT = "trafficCarFragment";
    public static final String SpecialPoolCarAPPOINTMENT_FRAGMENTTAG = "special_pool_car_appointmentFragmenttag";
    public static final String AREACARFRAGMENT = "areaCarFragment";
    private TopMenuBaseFragment areaCarFragmentNew;
    public static final String OUTSIDEQUICKCARFRAGMENT = "outSideQuickCarFragment";
    public static final String INNERAREACARFRAGMENT = "mInnerAreaCarFragment";
    public static final String FREECAEAREACARFRAGMENT = "FREECAEAREACARFRAGMENT";
    private final static int carMax = 85;
    /**
     * This is public and static, so one value is shared across instances and any class can change
     * it. It stays 0 until first assigned.
     */
    public static int lastCityCode;
    private Fragment lastFragment;
    private SharedPreferences.Editor spCityEdit;
    private TextView tvUnableEP;
    private AlertDialog dialogPay;
    MagicIndicator magicIndicator;
    /**
     * Request codes that pass through a Fragment must fit in the lower 16 bits. 65281 is 0xFF01,
     * which is below 65536.
     */
    private static final int REQUEST_CANCLE_ORDER = 65281;
    private ImageButton ivTrafficStatus;
    private ImageButton ibAllserviceClose;// 所有服務关闭按钮
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    /**
     * This list is created at declaration, so it is empty rather than null before any fragment is
     * added.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FrameLayout flTopContent;
    private TopMenuBaseFragment outSideQuickCarFragment;
    private TopMenuBaseFragment areaCarFragment;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment generationFragment;
    private TopMenuBaseFragment mInnerAreaCarFragment;
    private ImageButton ibShareTour, ibEmergencyHelp;
    private RelativeLayout ygjg_ll;
    private PopupWindow pop;
    private View viewPop;
    private Button xf1_btn, xf2_btn, xf3_btn, xf4_btn, xf5_btn;
    private ImageView set_qd_iv, location_iv;
    private RelativeLayout rlMenuAllServices; // 所有服务（动画）
    private GridView servicesGridView; // 显示所有服务的griView
    private AllServicesAdapter adapter;
    private LatLng preLalng;// 记录上次显示车辆的点
    private TopMenuBaseFragment mFreeCarFragment;
    private TopMenuBaseFragment mTrafficCarFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    boolean useRouteDefault = true;
    private RouteSearch secondRouteSearch;
    private RequestQueue mQueue;
    private String Tip;
    String currentTitle;
    String currentCode;
    private int checkIndex;
    private EditText etHomeFragment;
    private ImageView img_one_key_safe;
    private ImageButton ivMenuDown;
    private ImageView ivPhonecallTaxi;
    String startText;
    private TextView jg_tv;
    String endText;
    private int lastClinkIndex;
    String lats;
    private String location_addrStr;
    String lons;
    TextView mAnyTimeGoTv;
    private LinearLayout mBottomDialogLayout;
    private TextView mBottomEndAddressTv;
    private TextView mBottomFreeCarNumberTv;
    private TextView mBottomStartAddressTv;
    private LinearLayout mBudgetMoreLayout;
    private ImageView mCallPhoneIv;
    private View mCallServiceLayout;
    private TextView mCarNameTv;
    private int mCheckId;
    private TextView mCityInnerLineTv;
    private TextView mCityInnerTv;
    private TextView mCityOutLineTv;
    private TextView mCityOutTv;
    private String mDriverId;
    RelativeLayout mDriverPayLayout;
    private TextView mEndAddressDistanceTv;
    ImageView mFreeCarAnyTimeIv;
    // Any-time box of the today/tomorrow picker (HomeFragment$26).
    boolean anyTimeChecked;
    int mFreeCarHourPos;
    private LinearLayout mFreeCarLayout;
    int mFreeCarMinutePos;
    private ImageView mFreeCarNumberIv;
    private RelativeLayout mFreeCarNumberLayout;
    private int mFreeCarNumberPos;
    TextView mFreeCarNumberTv;
    String mFreeCarOutDay;
    int mFreeCarOutDayPos;
    int mFreeCarOutEndDayPos;
    int mFreeCarOutEndHourPos;
    int mFreeCarOutEndMinutePos;
    boolean mFreeCarOutEndTime;
    TextView mFreeCarOutEndTimeTv;
    private String mFreeCarOutHour;
    int mFreeCarOutHourPos;
    private String mFreeCarOutMinute;
    int mFreeCarOutMinutePos;
    TextView mFreeCarOutStartTimeTv;
    TextView mFreeCarTimeTv;
    TextView mFreeOutFinishTv;
    TextView mHeadFinishTv;
    View mHeadTabNextIv;
    View mHeadTabPreIv;
    private RelativeLayout mHeadTopAlphaLayout;
    private ImageView mIconIv;
    private boolean mInnerCity;
    TextView mLocationCityTv;
    ImageView mOKCarIconIv;
    TextView mOKCarNameTv;
    TextView mOKCarNickTv;
    ImageView mOKCarPhoneIv;
    RelativeLayout mOkCarLayout;
    TextView mOkCarTv;
    private OneKeyTaxiFragment mOneKeyTaxiFragment;
    private String mOrderId;
    private ImageView mPayCallPhoneIv;
    Button mPayCancelTv;
    private TextView mPayCarNameTv;
    private ImageView mPayIconIv;
    private TextView mPayNickTv;
    private TextView mPayNumberTv;
    String mPaySuccessNumber;
    Button mQueryCarCancelTv;
    TextView mQueryCarCarNameTv;
    ImageView mQueryCarIconIv;
    RelativeLayout mQueryCarLayout;
    TextView mQueryCarNickTv;
    ImageView mQueryCarPhoneIv;
    TextView mQueryCarTv;
    private RelativeLayout mQuickCarLayout;
    RelativeLayout mSendInfoDriverLayout;
    private TextView mSendInfoDriverTv;
    String mStarLevel;
    // Shows the free-car journey panels for requestState's status_name.
    final HomeFragmentM mHomeFragmentM = new HomeFragmentM(this);
    private TextView mStartAddressDistanceTv;
    private int mTabPos;
    private String mTrafficName;
    private ImageView mUserIcon;
    private ViewPager mViewPager;
    private MyRadioGroupe myRadioGroupe;
    TextView name_headerview_right;
    OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvNumberOptions;
    OptionsPickerView pvTimeOptions;
    private TextView qxyc_tv;
    private MyRadioGroupe rgTopMenu;
    private float scrollX;
    private SharePopupWindow sharePopupWindow;
    private SharedPreferences spCityInfo;
    private TaxiFragment taxiFragment;
    private ImageView textView;
    TextView tvNameHeaderview;
    private ImageView xuanzhe_iv_one;
    /**
     * All three flags start false, so a new instance is not switching, not requesting and not
     * loaded.
     */
    boolean isSwitching = false;
    boolean isRequesting = false;
    boolean isLoaded = false;
    /**
     * This starts false until code explicitly marks the outer-city case.
     */
    private boolean mOuterCity = false;
    /**
     * This starts as an empty string rather than null, so reading it before the first assignment
     * does not throw.
     */
    private String mInterval = "";
    /**
     * This holds one fragment per key. A second put under the same key replaces the earlier
     * fragment.
     */
    private Map<String, TopMenuBaseFragment> fragmentMap = new HashMap<>();
    int orderState;
    final List<String> secondOptionItems = new ArrayList<>();
    final List<String> thirdOptionItems = new ArrayList<>();
    final List<List<String>> nestedOptionItems = new ArrayList<>();
    final List<List<List<String>>> deepNestedOptionItems = new ArrayList<>();
    int selectedDayPos;
    int selectedHourPos;
    int selectedMinutePos;
    int selectedNumberPos;
    double estimatePrice;
    int waitMinutes;
    int waitSeconds;
    int retryCount;
    boolean isPolling;
    /**
     * The fourteen prompts; nothing sets them yet.
     */
    protected String firstPrompt;
    protected String secondPrompt;
    protected String thirdPrompt;
    protected String fourthPrompt;
    protected String fifthPrompt;
    protected String sixthPrompt;
    protected String seventhPrompt;
    protected String eighthPrompt;
    protected String ninthPrompt;
    protected String tenthPrompt;
    protected String eleventhPrompt;
    protected String twelfthPrompt;
    protected String thirteenthPrompt;
    protected String fourteenthPrompt;
    Runnable delayedTask;

    // ---- from HomeFragment.2.java ----
    public HomeFragment() {
    }

    /**
     * Request code for address search and for login started from this screen.
     */
    private final int ADDR_REUSLT = 120;
    private double latitude = -1, longitude = -1;
    private String uid = null;
    /**
     * Saved addresses and their "lat_lon" coordinates. Empty means not loaded yet; "96166" and
     * "null" count as not set.
     */
    private String tvHomeAddr = "", tvWorkAddr = "", tvCommonAddr = "";
    private String coordinateHome = "", coordinateWork = "", coordinateComm = "";
    /**
     * ADDR_REQCODE is the request code for opening the address editor.
     */
    private final int ADDR_REQCODE = 150, ADDR_RESCODE = 155;
    private String aduioRecordPath = null;
    /**
     * 1 makes the next successful estimate release the order at once; the quick-car button sets 0.
     */
    private int isQuickCall = 0;
    private boolean isFirstResendOrder = false;
    public boolean flagPa = true;
    String tipAmount = "";
    private String money = "";
    private String emptyAddressCheck = "";
    private boolean isShowTrafficStatus = true;
    private String oe_id = "";
    // Swallows every touch on the view it is attached to
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    };
    final List<String> optionItems = new ArrayList<>();
    final List<String> optionItems2 = new ArrayList<>();
    final List<String> optionItems3 = new ArrayList<>();
    final List<List<String>> optionSubItems = new ArrayList<>();
    final List<List<List<String>>> optionSubSubItems = new ArrayList<>();
    int optionPosition = 0;
    boolean mFreeCarOutStartTime = true;
    /**
     * Debounced handler for the home-screen buttons. Only the tab arrows break out of the switch
     * to reach setCurrentItem at the bottom; every other case returns.
     */
    private NoDoubleClickListener doubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.homeBackLayout:
                case R.id.homeBackLayout_:
                    // The tip button's label and tag are reset before going back, so the next
                    // order starts without a tip.
                    tvTipBtn1.setText("\u5c0f\u8d39");
                    tvTipBtn1.setTag("");
                    goBackContinue();
                    return;
                case R.id.left_nor_iv:
                    if (!canShowPopup()) {
                        return;
                    }
                    popupWindow();
                    return;
                case R.id.ll_wait_sc_btn: {
                    SharedPreferences sp = getActivity().getSharedPreferences("orRecord", 0);
                    if (view.getTag() != null && !view.getTag().toString().equals("")) {
                        view.getTag().toString().trim();
                    } else {
                        sp.getString("orderReRecord", null);
                    }
                    String orderReRecord = sp.getString("orderReRecord", null);
                    if (orderReRecord != null && !orderReRecord.equals("")) {
                        requestGetOn(orderReRecord, "1");
                        return;
                    }
                    showToast(getActivity().getString(R.string.tv_info_incomplete_hint));
                    return;
                }
                case R.id.mCallPhoneIv:
                    ToastUtils.showShort("\u53f8\u673a\u63a5\u5355\u540e\u53ef\u8054\u7cfb\u53f8\u673a");
                    return;
                case R.id.mCallServiceLayout:
                    servicePhone();
                    return;
                // Reads "oid" from the stored order record JSON. When the button shows a fixed
                // label it opens HelpActivity with the position; otherwise it starts a complaint
                // call. A malformed record is caught and nothing happens.
                case R.id.mCallServiceTv: {
                    String orderReRecord = getActivity().getSharedPreferences("orRecord", 0)
                            .getString("orderReRecord", null);
                    try {
                        String oid = new JSONObject(orderReRecord).optString("oid");
                        if (TextUtils.equals(tvCallService.getText().toString(), "\u7d27\u6025\u6c42\u52a9")) {
                            Intent intent = new Intent(MyApplication.getInstance(), HelpActivity.class);
                            intent.putExtra("p_id", getUserId() != null ? getUserId() : "");
                            intent.putExtra("or_id", oid);
                            // Formatted as latitude, comma, longitude, e.g. "30.5,114.3".
                            intent.putExtra("lat_lon", MyApplication.lat + "," + MyApplication.lon);
                            startActivity(intent);
                            return;
                        }
                        complaintPhone(oid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The arrows change mTabPos, then break to the shared setCurrentItem below.
                case R.id.mHeadTabNextIv:
                    if (mTabPos < mFragments.size()) {
                        ++mTabPos;
                        break;
                    }
                    return;
                case R.id.mHeadTabPreIv:
                    if (mTabPos > 0) {
                        --mTabPos;
                        break;
                    }
                    return;
                case R.id.mLineShareTv:
                    requestForShareInfo();
                    return;
                // The quick car needs network, then GPS, then a logged-in user. Without GPS the
                // settings screen opens; without a user id the login screen opens.
                case R.id.mQuickCar:
                    if (getActivity() != null && !Utils.isNetworkAvailable(getActivity())) {
                        CommonUtils.showMessage(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
                        return;
                    }
                    if (checkGpsIsOpen()) {
                        mAddDistanceTv.setText("");
                        mAddDistanceTv.setVisibility(View.GONE);
                        String userId = getUserId();
                        if (userId != null && !userId.equals("")) {
                            mQuickKeyType = true;
                            isQuickCall = 0;
                            // selectedIndex is set to 0 before every orderRelease call in this
                            // class.
                            selectedIndex = 0;
                            // Releases with the distance and time of the last estimate.
                            orderRelease(-1, false,
                                    null, null, null, null, null, null, distanceStr, time);
                            location_iv.setVisibility(View.GONE);
                            ivPhonecallTaxi.setVisibility(View.GONE);
                            // mBottomDialogLayout is only toggled for mCheckId 9; the cancel path
                            // shows it again under the same condition.
                            if (mCheckId == 9) {
                                mBottomDialogLayout.setVisibility(View.GONE);
                            }
                            img_one_key_safe.setVisibility(View.GONE);
                            homeBannerView.setVisibility(View.GONE);
                            homeNoticeView.setVisibility(View.GONE);
                            homeEntryView.setVisibility(View.GONE);
                            homeActivityView.setVisibility(View.GONE);
                            // Car types 1 and 8 are handled together throughout this class and are
                            // the only ones with taxi option and extra views.
                            if (carTypeId == 1 || carTypeId == 8) {
                                taxiOptionView.setVisibility(View.GONE);
                                taxiExtraView.setVisibility(View.GONE);
                            }
                            hideHomeViews();
                            clearAllMarker();
                            return;
                        }
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    openGPSSEtting();
                    return;
                case R.id.mSendInfoDriverTv:
                    // Without network the invite is dropped silently. Request errors are ignored,
                    // and the server's msg is shown whatever its ret.
                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                        return;
                    }
                    OkHttpUtils.post()
                            .url("https://api.rides.example/xxxs/index.php/sectionpa_v_1/order/invite_rob_order")
                            .addParams("pa_orid", mOrderId)
                            .addParams("dr_orid", mDriverId)
                            .addParams("p_id", getUserId())
                            .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                            .tag(this).build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        object.optInt("ret");
                                        ToastUtils.showShort(object.optString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    return;
                // If the header shows a fixed label, the button starts a complaint for the stored
                // order. Otherwise it requests boarding with "0" and resets the tip.
                case R.id.name_headerview_right: {
                    if (name_headerview_right.getText().equals("\u6295\u8bc9")) {
                        String orderReRecord = getActivity().getSharedPreferences("orRecord", 0)
                                .getString("orderReRecord", null);
                        try {
                            String oid = new JSONObject(orderReRecord).optString("oid");
                            complaintPhone(oid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    SharedPreferences sp = getActivity().getSharedPreferences("orRecord", 0);
                    String record;
                    if (view.getTag() != null && !view.getTag().toString().equals("")) {
                        record = view.getTag().toString().trim();
                    } else {
                        record = sp.getString("orderReRecord", null);
                    }
                    // The tag or the stored record only decides whether to go on; the value sent
                    // is always the stored record.
                    if (record != null && !record.equals("")) {
                        String orderReRecord = sp.getString("orderReRecord", null);
                        requestGetOn(orderReRecord, "0");
                        recoverTip();
                        return;
                    }
                    showToast(getActivity().getString(R.string.tv_info_incomplete_hint));
                    return;
                }
                case R.id.tv_home_gift_bag: {
                    if (!canHandleClick()) {
                        return;
                    }
                    // A stored "uid" counts as logged in. Without one, login opens for result with
                    // ADDR_REUSLT.
                    if (getActivity().getSharedPreferences("user_id", 0).getString("uid", null) != null) {
                        if (getActivity() != null) {
                            ((MyCallBack) getActivity()).CallBackParametersOne(0);
                        }
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, ADDR_REUSLT);
                    return;
                }
                default:
                    return;
            }
            // Reached only from the two tab arrows; scrolls with animation.
            mViewPager.setCurrentItem(mTabPos, true);
        }
    };
    private static String result = null;
    /**
     * Keeps the broadcast's message extra in the static result; a non-empty message closes the
     * open dialog.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.category.MessageReceiver".equals(intent.getAction())) {

                result = intent
                        .getStringExtra("android.intent.message.me");
                if (result != null && !result.equals("")) {
                    if (adialog != null) {
                        adialog.dismiss();
                    }
                }

            }
        }
    };
    int cancelState = 0;
    /**
     * Result of cancelling an order nobody has accepted. resetEndAddress runs for every non-null
     * response, whatever its status.
     */
    private AjaxCallBack<String> callCancelOrderDonAnswer = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t == null) {
                return;
            }
            resetEndAddress();
            JSONAnalysis jsonAnalysis = JSONAnalysis.getInstance();
            int status = jsonAnalysis.getStatusRet(t);
            // ret 200 tears the waiting state down completely. It stops MQTT, clears orRecordPar,
            // stops the timer and both poll loops, and puts the home layout back.
            if (status == 200) {
                MqttService.disableReques();
                SharedPreferences.Editor sp = getActivity().getSharedPreferences("orRecord", 0).edit();
                sp.putString("orRecordPar", null);
                sp.commit();
                mAddDistanceTv.setVisibility(View.GONE);
                handler.removeCallbacks(runnableTimer);
                dd_bt_rl.setVisibility(View.GONE);
                dd_tz_rl.setVisibility(View.GONE);
                mNewCarBg.setVisibility(View.GONE);
                mNewHomeNavBg.setVisibility(View.VISIBLE);
                mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
                homeBackLayout.setVisibility(View.VISIBLE);
                homeBackLayout_.setVisibility(View.VISIBLE);

                mBroacastLayout.setVisibility(View.VISIBLE);
                mNewHomeNavBg.setVisibility(View.VISIBLE);
                ivTrafficStatus.setTranslationY(0);
                hj_qb_rl.setVisibility(View.GONE);

                mainContentLayout.setVisibility(View.VISIBLE);
                for (TopMenuBaseFragment fragment : topMenuFragments) {
                    fragment.restTvDestination();
                }
                ivPhonecallTaxi.setVisibility(View.VISIBLE);
                if (mCheckId == 9) {
                    mBottomDialogLayout.setVisibility(View.VISIBLE);
                }
                img_one_key_safe.setVisibility(View.VISIBLE);
                location_iv.setVisibility(View.VISIBLE);

                // The quick-car layout shows only for mCheckId 0 while the phone-call button is
                // visible and keyQuickCar is set. Otherwise INVISIBLE keeps its space in the
                // layout.
                if (mCheckId == 0 && ivPhonecallTaxi.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
                        mQuickCarLayout.setVisibility(View.VISIBLE);
                    } else {
                        mQuickCarLayout.setVisibility(View.GONE);
                    }
                } else {
                    mQuickCarLayout.setVisibility(View.INVISIBLE);
                }

                callCarLayout.setVisibility(View.VISIBLE);
                refreshInfo();
                resetHomeViews();

                onPageStateChanged(1);
                hideWaitViews();

                String art_failure = jsonAnalysis.getJsonObjectData(t, "art_failure");
                if (art_failure != null && art_failure.equals("true")) {
                    showNoOperationDialog(null, null);
                }
                noEstimatePrice(null);
                try {
                    // Messages 7 and 33 re-post themselves, so they must be removed here or
                    // polling carries on after the cancel.
                    handler.removeMessages(7);
                } catch (Exception e) {
                }
                try {
                    handler.removeMessages(33);
                } catch (Exception e) {
                }
                orderFailure();
                setMapStatus(0);

                showEstimateLoading();

                getCarInfo(0);
                moveCameraTo(new LatLng(pickLat, pickLon));

                String msg = jsonAnalysis.getJsonObjectData(t, "msg");
                showToast(msg);

            } else if (status == 203) {
                String msg = jsonAnalysis.getJsonObjectData(t, "msg");
                try {
                    getResult(t, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(msg);

                noEstimatePrice(null);
                try {
                    handler.removeMessages(7);
                } catch (Exception e) {
                }

                orderFailure();
                setMapStatus(0);
                clickLocationBtn();
            } else if (status == 204) {

                String msg = jsonAnalysis.getJsonObjectData(t, "msg");
                showToast(msg);
                orderCancelBack();

                orderFailure();
                setMapStatus(0);
                restoreTopLayout();
                clickLocationBtn();
                getCarInfo(0);
                moveCameraTo(new LatLng(pickLat, pickLon));

                try {
                    handler.removeMessages(33);
                } catch (Exception e) {
                }
            } else {
                String msg = jsonAnalysis.getJsonObjectData(t, "msg");
                CustomToast.showToast(getActivity(), msg, Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * The user button opens the side menu for a logged-in user, otherwise login. The start and end
     * rows open address search. The xf buttons pick a tip.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Drawable drawableShow = getActivity().getResources().getDrawable(R.drawable.mark_normal);
            Drawable drawableHide = getActivity().getResources().getDrawable(R.drawable.mark_disable);
            Intent intent = null;
            switch (v.getId()) {
                case R.id.mUserLayout:
                case R.id.tv_lateral_spreads:
                    SharedPreferences shared = getActivity().getSharedPreferences("user_id", 0);
                    uid = shared.getString("uid", null);
                    if (uid != null) {
                        CityInfoBean cityInfoBean = new CityInfoBean(tvTitle.getText().toString(), pickLat + "", pickLon + "", currentCity);
                        // Sticky, so a screen that subscribes after this post still receives the
                        // city and pick-up point.
                        EventBus.getDefault().postSticky(cityInfoBean);
                        requestFaceSwitch();

                        ((MyCallBack) getActivity()).CallBackParameter();
                    } else {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(loginIntent, ADDR_REUSLT);
                    }
                    return;
                case R.id.qidian_rl:
                    intent = new Intent(getActivity(), SearchAddressActivity.class);
                    intent.putExtra("City", mLocationCityTv.getText().toString());
                    // Check id 23 always searches with Type "32"; otherwise the current car type
                    // id is sent.
                    if (mCheckId == 23) {
                        intent.putExtra("Type", "32");
                    } else {
                        intent.putExtra("Type", carTypeId + "");
                    }
                    intent.putExtra("type", 0);
                    intent.putExtra("address", tvTitle.getText().toString());
                    break;
                case R.id.zhongdian_rl:
                    intent = new Intent(getActivity(), SearchAddressEnd.class);
                    intent.putExtra("City", mLocationCityTv.getText().toString());
                    intent.putExtra("type", 0);
                    intent.putExtra("address", zddz_tv.getText().toString());
                    if (mCheckId == 23) {
                        intent.putExtra("Type", "32");
                    } else {
                        intent.putExtra("Type", carTypeId + "");
                    }
                    break;
                case R.id.qxyc_tv:
                    Qx_Dialog();
                    return;
                default:
                    // Picking a tip disables every lower option, so the tip can only go up. After
                    // choosing 15, only 15 and 20 stay clickable.
                    switch (v.getId()) {
                        case R.id.xf1_btn:

                            Tip = "0";
                            xf1_btn.setBackgroundDrawable(drawableShow);
                            xf2_btn.setBackgroundDrawable(drawableHide);
                            xf3_btn.setBackgroundDrawable(drawableHide);
                            xf4_btn.setBackgroundDrawable(drawableHide);
                            xf5_btn.setBackgroundDrawable(drawableHide);
                            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
                            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));

                            break;
                        case R.id.xf2_btn:

                            Tip = "5";
                            xf1_btn.setBackgroundDrawable(drawableHide);
                            xf2_btn.setBackgroundDrawable(drawableShow);
                            xf3_btn.setBackgroundDrawable(drawableHide);
                            xf4_btn.setBackgroundDrawable(drawableHide);
                            xf5_btn.setBackgroundDrawable(drawableHide);
                            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
                            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));

                            xf1_btn.setClickable(false);

                            break;
                        case R.id.xf3_btn:

                            Tip = "10";
                            xf1_btn.setBackgroundDrawable(drawableHide);
                            xf2_btn.setBackgroundDrawable(drawableHide);
                            xf3_btn.setBackgroundDrawable(drawableShow);
                            xf4_btn.setBackgroundDrawable(drawableHide);
                            xf5_btn.setBackgroundDrawable(drawableHide);
                            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
                            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));

                            xf1_btn.setClickable(false);
                            xf2_btn.setClickable(false);

                            break;
                        case R.id.xf4_btn:

                            Tip = "15";
                            xf1_btn.setBackgroundDrawable(drawableHide);
                            xf2_btn.setBackgroundDrawable(drawableHide);
                            xf3_btn.setBackgroundDrawable(drawableHide);
                            xf4_btn.setBackgroundDrawable(drawableShow);
                            xf5_btn.setBackgroundDrawable(drawableHide);
                            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
                            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));

                            xf1_btn.setClickable(false);
                            xf2_btn.setClickable(false);
                            xf3_btn.setClickable(false);

                            break;
                        case R.id.xf5_btn:

                            Tip = "20";
                            xf1_btn.setBackgroundDrawable(drawableHide);
                            xf2_btn.setBackgroundDrawable(drawableHide);
                            xf3_btn.setBackgroundDrawable(drawableHide);
                            xf4_btn.setBackgroundDrawable(drawableHide);
                            xf5_btn.setBackgroundDrawable(drawableShow);
                            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.green));

                            xf1_btn.setClickable(false);
                            xf2_btn.setClickable(false);
                            xf3_btn.setClickable(false);
                            xf4_btn.setClickable(false);

                            break;
                        default:
                            return;
                    }

                    // Only a matched tip button reaches addTip; any other id returns above.
                    addTip(Tip);
                    return;
            }
            // Only the two address-search cases break to here, so intent is never null at this
            // point.
            intent.putExtra("tvHomeAddr", tvHomeAddr);
            intent.putExtra("tvWorkAddr", tvWorkAddr);
            intent.putExtra("tvCommonAddr", tvCommonAddr);
            intent.putExtra("coordinateHome", coordinateHome);
            intent.putExtra("coordinateWork", coordinateWork);
            intent.putExtra("coordinateComm", coordinateComm);
            startActivityForResult(intent, ADDR_REUSLT);

        }
    };
    /**
     * Listener for the common-address popup. The confirm button carries the layout to hide in
     * tag_one and the chosen address in tag_two: 1 home, 2 work, 3 common, 0 none.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_quick_release_cancel: {
                    View layout = (View) v.getTag();
                    layout.setVisibility(View.GONE);
                    break;
                }
                case R.id.btn_quick_release_confim: {
                    if (v.getTag(R.id.tag_one) == null) {
                        return;
                    }
                    if (v.getTag(R.id.tag_two) == null) {
                        return;
                    }
                    View layoutOne = (View) v.getTag(R.id.tag_one);
                    layoutOne.setVisibility(View.GONE);
                    String addr = null;
                    String lon = null;
                    // tag_two is parsed from its text, so it must hold an integer.
                    int which = Integer.parseInt(v.getTag(R.id.tag_two).toString());
                    if (which == 0) {
                        showToast(getActivity().getString(R.string.hint_commo_addr));
                        return;
                    }
                    switch (which) {
                        case 1:
                            addr = tvHomeAddr;
                            lon = coordinateHome;
                            break;
                        case 2:
                            addr = tvWorkAddr;
                            lon = coordinateWork;
                            break;
                        case 3:
                            addr = tvCommonAddr;
                            lon = coordinateComm;
                            break;
                        default:
                            break;
                    }
                    if (pop != null) {
                        pop.dismiss();
                    }
                    long timestamp = System.currentTimeMillis();
                    // The chosen address and its "lat_lon" coordinates go to prepareCallCar
                    // together with the current time in milliseconds.
                    prepareCallCar(addr, lon, false, true, false, timestamp);
                }
                break;
                case R.id.changyong_rl: {
                    // An empty address reloads addresses and opens the editor with Type "3".
                    // "96166" or "null" opens the editor without a reload. Only a real address
                    // shows the confirm layout.
                    if (tvCommonAddr == null || tvCommonAddr.equals("")) {
                        requestAddr(true);
                        showToast(getActivity().getString(R.string.tv_request_addr_hint));
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "3");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    if (tvCommonAddr.equals("96166") || tvCommonAddr.equals("null")) {
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "3");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    // The tag of each address row must be the confirm layout View; anything else
                    // throws ClassCastException.
                    View layout = (View) v.getTag();
                    layout.setVisibility(View.VISIBLE);
                    if (pop != null) {
                        TextView btn_quick_release_confim = (TextView) viewPop.findViewById(R.id.btn_quick_release_confim);
                        btn_quick_release_confim.setTag(R.id.tag_two, 3);
                    } else {
                        showToast(getActivity().getString(R.string.hint_commo_addr));
                    }
                }
                break;
                case R.id.huijia_rl: {
                    // Same rule as the common address, with editor Type "1" and tag_two 1.
                    if (tvHomeAddr == null || tvHomeAddr.equals("")) {
                        requestAddr(true);
                        showToast(getActivity().getString(R.string.tv_request_addr_hint));
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "1");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    if (tvHomeAddr.equals("96166") || tvHomeAddr.equals("null")) {
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "1");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    View layout = (View) v.getTag();
                    layout.setVisibility(View.VISIBLE);
                    if (pop != null) {
                        TextView btn_quick_release_confim = (TextView) viewPop.findViewById(R.id.btn_quick_release_confim);
                        btn_quick_release_confim.setTag(R.id.tag_two, 1);
                    } else {
                        showToast(getActivity().getString(R.string.hint_commo_addr));
                    }
                }
                break;
                case R.id.shangban_rl: {
                    // Same rule as the common address, with editor Type "2" and tag_two 2.
                    if (tvWorkAddr == null || tvWorkAddr.equals("")) {
                        requestAddr(true);
                        showToast(getActivity().getString(R.string.tv_request_addr_hint));
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "2");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    if (tvWorkAddr.equals("96166") || tvWorkAddr.equals("null")) {
                        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
                        intent.putExtra("Type", "2");
                        intent.putExtra("City", currentCity);
                        startActivityForResult(intent, ADDR_REQCODE);
                        return;
                    }
                    View layout = (View) v.getTag();
                    layout.setVisibility(View.VISIBLE);
                    if (pop != null) {
                        TextView btn_quick_release_confim = (TextView) viewPop.findViewById(R.id.btn_quick_release_confim);
                        btn_quick_release_confim.setTag(R.id.tag_two, 2);
                    } else {
                        showToast(getActivity().getString(R.string.hint_commo_addr));
                    }
                }
                break;
                case R.id.guanbi_rl:
                    pop.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Loads the saved home, work and common addresses into fields and the "getuserInfoAddr" prefs,
     * then sets the user icon.
     */
    private AjaxCallBack<String> ajaxCallBackAddr = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);

            dismissProgress();

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgress();
            JSONAnalysis jsonAnalysis = JSONAnalysis.getInstance();
            int status = jsonAnalysis.getStatusRet(t);

            if (status == 200) {

                String userMessageData = jsonAnalysis.getJsonObjectData(t, "data");

                String home_addr = jsonAnalysis.getJsonObjectData(userMessageData, "home_addr");
                String com_addr = jsonAnalysis.getJsonObjectData(userMessageData, "com_addr");
                String common_addr = jsonAnalysis.getJsonObjectData(userMessageData, "common_addr");
                String home_lat = jsonAnalysis.getJsonObjectData(userMessageData, "home_lat");
                String home_lon = jsonAnalysis.getJsonObjectData(userMessageData, "home_lon");
                String com_lat = jsonAnalysis.getJsonObjectData(userMessageData, "com_lat");
                String com_lon = jsonAnalysis.getJsonObjectData(userMessageData, "com_lon");
                String common_lat = jsonAnalysis.getJsonObjectData(userMessageData, "common_lat");
                String common_lon = jsonAnalysis.getJsonObjectData(userMessageData, "common_lon");
                // The request can return after the fragment is detached; without an activity there
                // are no prefs to write.
                if (getActivity() == null) {
                    return;
                }
                SharedPreferences sp = getActivity().getSharedPreferences("getuserInfoAddr", 0);
                SharedPreferences.Editor editor = sp.edit();

                // With the popup built, "96166" and "null" are still stored so the popup sends the
                // user to the address editor. Empty values keep the previous ones, and each icon
                // shows whether a usable address exists.
                if (viewPop != null) {
                    RelativeLayout huijia_rl = (RelativeLayout) viewPop.findViewById(R.id.huijia_rl);
                    RelativeLayout shangban_rl = (RelativeLayout) viewPop.findViewById(R.id.shangban_rl);
                    RelativeLayout changyong_rl = (RelativeLayout) viewPop.findViewById(R.id.changyong_rl);
                    if ((home_addr == null) || home_addr.equals("") || home_addr.equals("96166") || home_addr.equals("null")) {
                        if (home_addr != null && (home_addr.equals("96166") || home_addr.equals("null"))) {
                            tvHomeAddr = home_addr;
                            // Coordinates are kept as latitude, an underscore, then longitude,
                            // e.g. 30.5 and 114.3 give "30.5_114.3". A null part is written as the
                            // text null.
                            coordinateHome = home_lat + "_" + home_lon;
                            editor.putString("homeAddr", home_addr);
                            editor.putString("coordinateHome", home_lat + "_" + home_lon);
                        }
                        huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_uncheked));
                    } else {
                        tvHomeAddr = home_addr;
                        coordinateHome = home_lat + "_" + home_lon;
                        editor.putString("homeAddr", home_addr);
                        editor.putString("coordinateHome", home_lat + "_" + home_lon);
                        huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_cheked));
                    }
                    if ((com_addr == null) || com_addr.equals("") || com_addr.equals("96166") || com_addr.equals("null")) {
                        if (com_addr != null && (com_addr.equals("96166") || com_addr.equals("null"))) {
                            tvWorkAddr = com_addr;
                            coordinateWork = com_lat + "_" + com_lon;
                            editor.putString("workAddr", com_addr);
                            editor.putString("coordinateWork", com_lat + "_" + com_lon);
                        }
                        shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_unchecked));
                    } else {
                        tvWorkAddr = com_addr;
                        coordinateWork = com_lat + "_" + com_lon;
                        editor.putString("workAddr", com_addr);
                        editor.putString("coordinateWork", com_lat + "_" + com_lon);
                        shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_checked));
                    }
                    if ((common_addr == null) || common_addr.equals("") || common_addr.equals("96166") || common_addr.equals("null")) {
                        if (common_addr != null && (common_addr.equals("96166") || common_addr.equals("null"))) {
                            tvCommonAddr = common_addr;
                            coordinateComm = common_lat + "_" + common_lon;
                            editor.putString("commonAddr", common_addr);
                            editor.putString("coordinateComm", common_lat + "_" + common_lon);
                        }
                        changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_unchecked));
                    } else {
                        tvCommonAddr = common_addr;
                        coordinateComm = common_lat + "_" + common_lon;
                        editor.putString("commonAddr", common_addr);
                        editor.putString("coordinateComm", common_lat + "_" + common_lon);
                        changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_checked));
                    }

                } else {
                    if ((home_addr != null) && !home_addr.equals("") && !home_addr.equals("null")) {
                        tvHomeAddr = home_addr;
                        coordinateHome = home_lat + "_" + home_lon;
                        editor.putString("homeAddr", home_addr);
                        editor.putString("coordinateHome", home_lat + "_" + home_lon);
                    }
                    if ((com_addr != null) && !com_addr.equals("") && !com_addr.equals("null")) {
                        tvWorkAddr = com_addr;
                        coordinateWork = com_lat + "_" + com_lon;
                        editor.putString("workAddr", com_addr);
                        editor.putString("coordinateWork", com_lat + "_" + com_lon);
                    }
                    if ((common_addr != null) && !common_addr.equals("") && !common_addr.equals("null")) {
                        tvCommonAddr = common_addr;
                        coordinateComm = common_lat + "_" + common_lon;
                        editor.putString("commonAddr", common_addr);
                        editor.putString("coordinateComm", common_lat + "_" + common_lon);
                    }
                }
                editor.commit();

                String head_img = jsonAnalysis.getJsonObjectData(userMessageData, "head_img");
                if (!head_img.equals("")) {
                    String headimg = "https://api.rides.example/xxxs/timthumb/timthumb.php?src=/xxxs/Public/"
                            + head_img;
                    // Glide is given the application, so the load is not tied to this fragment's
                    // lifecycle.
                    Glide.with(BaseApplication.getInstance())
                            .load(headimg)
                            .into(mUserIcon);
                } else {
                    mUserIcon.setImageResource(R.drawable.icon_personal_center_defualt);

                }
            } else if (status == 201) {
                String msg = jsonAnalysis.getError(t);
                showToast(msg);
            } else if (status == 204) {

                exitLogin();
                orderConfirmBack();
            }
        }

    };
    private CarMove.ICarLocationList iCarLocationList = new CarMove.ICarLocationList() {
        @Override
        public void onCarListReach(List<LatLng> list, int i) {
            showCarLocations(true, list, i, null);
        }
    };
    private double distance = 0;
    String payId = "";
    private String ecityid = "";
    /**
     * Result of a new order release. The server's ret is read with getInt and msg with getString.
     * A missing key throws, the catch at the bottom swallows it, and the screen stays as it was,
     * apart from dismissCarLoading.
     */
    private AjaxCallBack<String> ajaxCallBackOrderRen = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
            if (mCheckId == 0) {
                showNumInfo();
                mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                        ? View.GONE : View.VISIBLE);

            } else {
                mQuickCarLayout.setVisibility(View.GONE);
            }
            showToast(getStringById(R.string.hint_order_release_fail));
            dismissCarLoading();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissCarLoading();
            JSONObject jsonObject = null;
            try {
                if (t != null) {
                    jsonObject = new JSONObject(t);

                    int status = jsonObject.getInt("ret");

                    ToastUtils.showShort(jsonObject.getString("msg"));
                    String dataMsg = JSONAnalysis.getInstance().getDataMsg(t);

                    // ret 201 means the release was refused. A data type of "3" additionally
                    // clears the cached amount and order record. It then offers the
                    // liquidated-damages payment screen with the or_id, money, balance and givemon
                    // values from the response.
                    if (status == 201) {
                        if (mCheckId == 0) {
                            showNumInfo();
                            img_one_key_safe.setVisibility(View.VISIBLE);
                            ivPhonecallTaxi.setVisibility(View.VISIBLE);
                            location_iv.setVisibility(View.VISIBLE);
                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                                    ? View.GONE : View.VISIBLE);
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        String msg = jsonObject.getString("msg");
                        showToast(msg);
                        setMapStatus(0);
                        String art_failure = JSONAnalysis.getInstance().getDataMsg(dataMsg);

                        if (art_failure != null && !art_failure.equals("") && art_failure.equals("3")) {
                            SharedPreferences.Editor sp;
                            sp = MyApplication.getInstance().getSharedPreferences("orRecord", 0).edit();
                            sp.putString("amountMoney", null);
                            sp.putString("orRecordPar", null);
                            sp.commit();
                            final String or_id = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "or_id");
                            final String money = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "money");
                            final String balance = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "balance");
                            final String givemon = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "givemon");
                            showPromptDialog(5, new DialogPromptInterface() {
                                @Override
                                public void continueToOrder() {

                                }

                                @Override
                                public void cannelOrder() {

                                }

                                @Override
                                public void toLiquidatedDamages(String or_id, String money, String balance, String givemon) {
                                    Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                                    intent.putExtra("enter", "3");
                                    intent.putExtra("ldamagesID", or_id);
                                    intent.putExtra("ldamount", money);
                                    intent.putExtra("ldbalance", balance);
                                    intent.putExtra("ldgivemoney", givemon);
                                    startActivity(intent);
                                }

                                @Override
                                public void manualDispatchOrder() {

                                }

                                @Override
                                public void cannelOrderCountDown() {

                                }
                            }, or_id, money, balance, givemon);
                        }
                    } else if (status == 200) {

                        // Check ids 9 and 23 leave this screen for FreeCarSearchOrderListActivity
                        // with data.id as or_id. They return before any timer or poll starts here.
                        if (mCheckId == 9 || mCheckId == 23) {
                            rlIncludeCallSpecialType.setVisibility(View.GONE);
                            rlCallCarType.setVisibility(View.GONE);
                            hj_call_special_car_ok_btn.setVisibility(View.GONE);
                            // These two labels and mFreeCarNumberPos 0 put the free-car form back
                            // to its empty state for the next order.
                            mFreeCarTimeTv.setText("预约时间");
                            mFreeCarNumberTv.setText("乘车人数");
                            mFreeCarNumberPos = 0;
                            resetFreeCarInfo();
                            refreshWaitViews(carTypeId);
                            Intent inSpecial = new Intent(getActivity(), FreeCarSearchOrderListActivity.class);
                            inSpecial.putExtra("startAddress", tvTitle.getText().toString());
                            inSpecial.putExtra("endAddress", zddz_tv.getText().toString());
                            inSpecial.putExtra("or_id", jsonObject.optJSONObject("data").optInt("id") + "");
                            inSpecial.putExtra("o_type", "32");
                            getActivity().startActivity(inSpecial);
                            return;
                        }

                        // Data type "2" means the response describes an order that already exists.
                        // Status "5" saves it and shows a dialog; any other status goes through
                        // getResult. Every other type is a newly released order.
                        String type = JSONAnalysis.getInstance().getDataMsg(dataMsg);
                        if (type == null) return;
                        if (type.equals("2")) {
                            String status1 = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "status");
                            if (status1 != null && status1.equals("5")) {
                                saveOrderRecord(JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date"));
                                showQxxDialog(0, "1", null);

                            } else {
                                String date = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date");
                                getResult(date, true, false);
                            }
                        } else {
                            JSONObject jo = jsonObject.getJSONObject("data");
                            peakAward(jo);

                            // If the waiting screen is already fully shown, a repeated success
                            // must not start a second runnableTimer chain and a second 33 poll
                            // loop, so it stops here.
                            if (wait_bt_rl.getVisibility() == View.VISIBLE &&
                                    llWaitScBtn.getVisibility() == View.VISIBLE &&
                                    wait_sj_xx_rl.getVisibility() == View.VISIBLE) {

                                return;
                            }
                            int type2 = carTypeId;
                            handler.obtainMessage(2, type2, 0).sendToTarget();

                            SharedPreferences.Editor sp;
                            sp = MyApplication.getInstance().getSharedPreferences("orRecord", 0).edit();
                            sp.putString("amountMoney", null);
                            // The raw release response is kept as orRecordPar so the order can be
                            // restored later. The cancel and finish paths set it back to null.
                            sp.putString("orRecordPar", t);
                            sp.commit();
                            orId = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "or_id");
                            // Unlike ajaxCallBackContinueOrderRen, this path also stores the order
                            // id through SPUtils.
                            SPUtils.getInstance().put("or_id", orId);

                            // First tick one second after release; runnableTimer re-posts itself
                            // from then on.
                            handler.postDelayed(runnableTimer, 1000);
                            try {
                                // Clears any pending poll before starting a new one, so only one
                                // 3.5 second chain runs per order.
                                handler.removeMessages(33);
                            } catch (Exception e) {
                            }

                            AjaxParams params = new AjaxParams();
                            params.put("oid", orId);
                            params.put("way", "0");
                            handler.obtainMessage(33, params)
                                    .sendToTarget();

                            refreshWaitViews(carTypeId);

                            resetRadioGroup(rgTipOptionLay, tvTipBtn, getStringById(R.string.text_home_tip));
                            resetRadioGroup(rgCarPoolLay, tvCarPoolBtn, getStringById(R.string.text_home_car_pool));
                            resetSubscribeView(tvCarSubscribe, tvCarNote);
                            orderSuccess();
                            MqttService.enableRequest(orId, "");
                            // start_lonlat is split on a comma and read as latitude then
                            // longitude, e.g. "30.5,114.3" becomes LatLng(30.5, 114.3). Anything
                            // without exactly two parts leaves the camera where it is.
                            String origin_pos = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "start_lonlat");
                            if (origin_pos != null) {
                                String[] data = origin_pos.split(",");
                                if (data != null && data.length == 2) {
                                    moveCameraTo(new LatLng(Double.parseDouble(data[0]), Double.parseDouble(data[1])));
                                }
                            }
                        }
                    } else if (status == 204) {
                        img_one_key_safe.setVisibility(View.VISIBLE);
                        ivPhonecallTaxi.setVisibility(View.VISIBLE);
                        location_iv.setVisibility(View.VISIBLE);

                        if (mCheckId == 0) {
                            showNumInfo();

                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar) ?
                                    View.GONE : View.VISIBLE);
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        String msg = jsonObject.getString("msg");

                        showToast(msg);
                        exitLogin();
                        restoreTopLayout();
                        orderCancelCarBack();
                        setMapStatus(0);
                    } else if (status == 203) {
                        img_one_key_safe.setVisibility(View.VISIBLE);
                        ivPhonecallTaxi.setVisibility(View.VISIBLE);
                        location_iv.setVisibility(View.VISIBLE);

                        if (mCheckId == 0) {
                            showNumInfo();
                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar) ?
                                    View.GONE : View.VISIBLE);

                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        String msg = jsonObject.getString("msg");
                        String dataMsgDuringRencheng = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date");
                        getResult(dataMsgDuringRencheng, true, false);

                        showToast(msg);
                    } else {

                        // Any other ret only restores the home controls when mCheckId is 0, and
                        // here the quick-car layout is shown whether or not keyQuickCar is set.
                        if (mCheckId == 0) {
                            showNumInfo();
                            img_one_key_safe.setVisibility(View.VISIBLE);
                            ivPhonecallTaxi.setVisibility(View.VISIBLE);
                            location_iv.setVisibility(View.VISIBLE);
                            mQuickCarLayout.setVisibility(View.VISIBLE);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * Same flow as ajaxCallBackOrderRen, used when an order is re-released. The differences are
     * these. A refusal does not clear cached prefs. A null data type returns before the free-car
     * branch. ret 204 reads its text from "error" and ret 203 from getMessage. The order id is not
     * stored through SPUtils, and the wait views and tip and car-pool options are not reset.
     */
    private AjaxCallBack<String> ajaxCallBackContinueOrderRen = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
            if (mCheckId == 0) {
                showNumInfo();
                mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                        ? View.GONE : View.VISIBLE);
            } else {
                mQuickCarLayout.setVisibility(View.GONE);
            }
            showToast(getStringById(R.string.hint_order_release_fail));
            dismissCarLoading();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissCarLoading();
            JSONObject jsonObject = null;
            try {
                if (t != null) {
                    jsonObject = new JSONObject(t);
                    int status = JSONAnalysis.getInstance().getStatusRet(t);
                    ToastUtils.showShort(jsonObject.getString("msg"));
                    String dataMsg = JSONAnalysis.getInstance().getDataMsg(t);
                    if (status == 201) {
                        if (mCheckId == 0) {
                            showNumInfo();
                            img_one_key_safe.setVisibility(View.VISIBLE);
                            ivPhonecallTaxi.setVisibility(View.VISIBLE);
                            location_iv.setVisibility(View.VISIBLE);
                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                                    ? View.GONE : View.VISIBLE);
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        String msg = jsonObject.getString("msg");
                        showToast(msg);
                        setMapStatus(0);
                        String art_failure = JSONAnalysis.getInstance().getDataMsg(dataMsg);

                        if (art_failure != null && !art_failure.equals("") && art_failure.equals("3")) {
                            final String or_id = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "or_id");
                            final String money = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "money");
                            final String balance = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "balance");
                            final String givemon = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "givemon");
                            showPromptDialog(5, new DialogPromptInterface() {
                                @Override
                                public void continueToOrder() {

                                }

                                @Override
                                public void cannelOrder() {

                                }

                                @Override
                                public void toLiquidatedDamages(String or_id, String money, String balance, String givemon) {
                                    Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                                    intent.putExtra("enter", "3");
                                    intent.putExtra("ldamagesID", or_id);
                                    intent.putExtra("ldamount", money);
                                    intent.putExtra("ldbalance", balance);
                                    intent.putExtra("ldgivemoney", givemon);
                                    startActivity(intent);
                                }

                                @Override
                                public void manualDispatchOrder() {

                                }

                                @Override
                                public void cannelOrderCountDown() {

                                }
                            }, or_id, money, balance, givemon);
                        }
                    } else if (status == 200) {
                        String type = JSONAnalysis.getInstance().getDataMsg(dataMsg);
                        if (type == null) return;

                        if (mCheckId == 9 || mCheckId == 23) {
                            tvCarNote.setVisibility(View.GONE);
                            tvTipBtn.setVisibility(View.GONE);
                            flTopContent.setVisibility(View.GONE);
                            carOptionLayout.setVisibility(View.GONE);
                            rlIncludeCallSpecialType.setVisibility(View.GONE);
                            rlCallCarType.setVisibility(View.GONE);
                            hj_call_special_car_ok_btn.setVisibility(View.GONE);
                            mFreeCarTimeTv.setText("预约时间");
                            mFreeCarNumberTv.setText("乘车人数");
                            mFreeCarNumberPos = 0;
                            resetFreeCarInfo();
                            Intent inSpecial = new Intent(getActivity(), FreeCarSearchOrderListActivity.class);
                            inSpecial.putExtra("startAddress", tvTitle.getText().toString());
                            inSpecial.putExtra("endAddress", zddz_tv.getText().toString());
                            inSpecial.putExtra("or_id", jsonObject.optJSONObject("data").optInt("id") + "");
                            inSpecial.putExtra("o_type", "32");
                            getActivity().startActivity(inSpecial);
                            return;
                        }

                        if (type.equals("2")) {
                            String status1 = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "status");
                            if (status1 != null && status1.equals("5")) {
                                saveOrderRecord(JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date"));
                                showQxxDialog(0, "1", null);

                            } else {
                                String date = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date");
                                getResult(date, true, false);
                            }
                        } else {
                            JSONObject jo = jsonObject.getJSONObject("data");
                            peakAward(jo);

                            if (wait_bt_rl.getVisibility() == View.VISIBLE &&
                                    llWaitScBtn.getVisibility() == View.VISIBLE &&
                                    wait_sj_xx_rl.getVisibility() == View.VISIBLE) {

                                return;
                            }

                            int type2 = carTypeId;
                            handler.obtainMessage(2, type2, 0).sendToTarget();

                            SharedPreferences.Editor sp;
                            sp = MyApplication.getInstance().getSharedPreferences("orRecord", 0).edit();
                            sp.putString("orRecordPar", t);
                            sp.commit();
                            orId = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "or_id");

                            handler.postDelayed(runnableTimer, 1000);
                            try {
                                handler.removeMessages(33);
                            } catch (Exception e) {
                            }

                            AjaxParams params = new AjaxParams();
                            params.put("oid", orId);
                            params.put("way", "0");
                            handler.obtainMessage(33, params)
                                    .sendToTarget();

                            orderSuccess();
                            MqttService.enableRequest(orId, "");
                            String origin_pos = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "start_lonlat");
                            if (origin_pos != null) {
                                String[] data = origin_pos.split(",");
                                if (data != null && data.length == 2) {
                                    moveCameraTo(new LatLng(Double.parseDouble(data[0]), Double.parseDouble(data[1])));
                                }
                            }
                        }
                    } else if (status == 204) {
                        if (mCheckId == 0) {
                            showNumInfo();
                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                                    ? View.GONE : View.VISIBLE);
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        // getString throws when the response has no "error" key; the catch below
                        // then skips the logout.
                        String msg = jsonObject.getString("error");
                        showToast(msg);
                        exitLogin();
                        restoreTopLayout();
                        orderCancelCarBack();
                        setMapStatus(0);

                    } else if (status == 203) {
                        if (mCheckId == 0) {
                            showNumInfo();
                            mQuickCarLayout.setVisibility(TextUtils.isEmpty(MyApplication.keyQuickCar)
                                    ? View.GONE : View.VISIBLE);

                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                        }
                        String msg = JSONAnalysis.getInstance().getMessage(t);
                        String dataMsgDuringRencheng = JSONAnalysis.getInstance().getJsonObjectData(dataMsg, "date");
                        getResult(dataMsgDuringRencheng, true, false);
                        showToast(msg);
                    } else {
                        if (mCheckId == 0) {
                            showNumInfo();
                            img_one_key_safe.setVisibility(View.VISIBLE);
                            ivPhonecallTaxi.setVisibility(View.VISIBLE);
                            location_iv.setVisibility(View.VISIBLE);
                            mQuickCarLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Highest estimate timestamp seen so far, together with the last estimate's distance and
     * duration.
     */
    private long timestamp = 0;
    private String distanceStr = null;
    private long time = 0;
    /**
     * Price-estimate callback. onSuccess is synchronized on this callback, so two estimate
     * responses are handled one at a time.
     */
    private AjaxCallBack<String> ajaxCallBackEstimate = new AjaxCallBack<String>() {

        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
            noEstimatePrice(null);
            showSpecialCarHint(carTypeId);
            showEstimateLoading(2);

        }

        @Override
        public synchronized void onSuccess(String response) {

            super.onSuccess(response);
            Log.e("kdkdkdkkddkkd1", response);

            try {

                JSONObject object = new JSONObject(response);
                String flag = object.getString("flag");

                // flag "0" is an error and "2" means no estimate for this response. Only "1"
                // updates the stored distance and time.
                if (flag.equals("0")) {

                    tvUnableEP.setVisibility(View.GONE);
                    String error = JSONAnalysis.getInstance().getMessage(response);
                    showToast(error);
                    showEstimateLoading(2);
                    noEstimatePrice(null);
                    showSpecialCarHint(carTypeId);
                } else if (flag.equals("1")) {

                    String distance1 = JSONAnalysis.getInstance().getJsonObjectData(response, "distanceNum");
                    // Missing or non-numeric timestamp, typeCar or time fields throw
                    // NumberFormatException. The catch then skips the whole update, including the
                    // quick-call release.
                    long ts = Long.parseLong(JSONAnalysis.getInstance().getJsonObjectData(response, "timestamp"));
                    int type = Integer.parseInt(JSONAnalysis.getInstance().getJsonObjectData(response, "typeCar"));
                    long time1 = Long.parseLong(JSONAnalysis.getInstance().getJsonObjectData(response, "time"));
                    hasEstimatePrice(response, type);
                    // timestamp never moves backwards. For example, a stored 1700 and a response
                    // 1650 keep 1700.
                    if (ts >= timestamp) {
                        timestamp = ts;
                    }
                    // Later orderRelease calls reuse this distance and time, including the
                    // quick-car button and dialogPI.continueToOrder.
                    distanceStr = distance1;
                    time = time1;
                    clickRestoreCarType(carTypeId, false);

                    // A pending quick call releases the order as soon as the estimate arrives,
                    // using these fresh values.
                    if (isQuickCall == 1) {
                        selectedIndex = 0;
                        orderRelease(-1, false,
                                null, null, null, null, null, null, distance1, time1);
                    }

                } else if (flag.equals("2")) {
                    noEstimatePrice(response);
                    showEstimateLoading(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private int pStatus = 0;
    /**
     * Result of the message 7 poll. Once status reaches 3 or more, the loop stops and the order
     * data under "date" goes to getResult.
     */
    private AjaxCallBack<String> aCBackOrderStatus = new AjaxCallBack<String>() {

        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);

        }

        @Override
        public void onSuccess(String response) {

            super.onSuccess(response);
            if (response == null) {
                return;
            }
            String status = JSONAnalysis.getInstance().getJsonObjectData(response, "status");
            String date = JSONAnalysis.getInstance().getJsonObjectData(response, "date");
            if (Integer.parseInt(status) >= 3) {
                try {
                    handler.removeMessages(7);
                } catch (Exception e) {
                }

                try {
                    getResult(date, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Result of the message 33 poll. An empty or "null" status is ignored. Status 3 or more ends
     * the wait: it stops the poll and the timer, then calls getResult with its third flag set.
     */
    private AjaxCallBack<String> aCBackOrderStatusNew = new AjaxCallBack<String>() {

        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);

        }

        @Override
        public void onSuccess(String response) {

            super.onSuccess(response);
            if (response == null) {
                return;
            }
            String status = JSONAnalysis.getInstance().getJsonObjectData(response, "status");
            String date = JSONAnalysis.getInstance().getJsonObjectData(response, "date");
            if (status == null || status.equals("") || status.equals("null")) {
                return;
            }

            if (Integer.parseInt(status) >= 3) {
                try {
                    handler.removeMessages(33);
                } catch (Exception e) {
                }

                try {
                    mAddDistanceTv.setVisibility(View.GONE);
                    handler.removeCallbacks(runnableTimer);
                } catch (Exception e) {

                }

                try {
                    getResult(date, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    // Ticks once per second while waiting for a driver to accept the order
    private Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            // The wait timer keeps its count in ddTimeTv's text and parses it back on every tick,
            // so that text must always hold a plain integer.
            int secondInt = Integer.parseInt(ddTimeTv.getText().toString().trim());
            // The count only advances while it is at most 120. It starts from 0, runs
            // checkEextendedRule(0) once and clears mInterval before the first increment.
            if (secondInt <= 120) {
                if (secondInt == 0) {
                    mInterval = "";
                    checkEextendedRule(secondInt);
                }
                secondInt++;
            }
            // The shown car count grows by a random 0 to 2 each tick but never exceeds
            // getMaxCarNumber(). For example, shown 3, random 1 and max 5 show 4; shown 4, random
            // 2 and max 5 show 5. Empty text resets it to 0.
            int percent = getMaxCarNumber();
            int numInt = (int) (Math.random() * 3);
            String numStr = tvCarNumber.getText().toString().trim();
            if (!numStr.equals("")) {
                int num = numInt + Integer.parseInt(numStr);
                if (num <= percent) {
                    percent = num;
                }
            } else {
                percent = 0;
            }
            tvCarNumber.setText(percent + "");

            ddTimeTv.setText(secondInt + "");
            mSecondTv.setText(secondInt + "");

            // At second 60, every car type except 1 and 8 shows the tip prompt. Message 34 hides
            // it again 5 seconds later.
            if (secondInt == 60) {
                if (carTypeId != 1 && carTypeId != 8) {
                    setTipPromptVisible(true);
                    handler.sendEmptyMessageDelayed(34, 5000);
                }
            }

            // The award request fires once, at the second equal to awardBonusPos. It needs
            // awardStep 1, awardLevel 2 and a non-zero awardIndex; an awardBonusPos of 0 never
            // matches.
            if (awardStep == 1 && awardLevel == 2) {
                if (awardBonusPos != 0 && secondInt == awardBonusPos) {
                    if (awardIndex != 0) {

                        AjaxParams params = new AjaxParams();
                        String uid = getUserId() == null ? "" : getUserId();
                        String orderId = orId == null ? "" : orId;
                        params.put("u_id", uid);
                        params.put("or_id", orderId);
                        params.put("h_id", String.valueOf(awardIndex));
                        params.put("token", getToken() != null
                                ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");
                        httpPostRepeatedly("https://api.rides.example/xxxs/index.php/Sectionpa/push/highPrice"
                                , params, aCallBackAward);
                    }
                }
            }
            // Second 120 ends the chain because this branch does not re-post. A tag of null or "0"
            // asks the user through showQxDialog. A tag of "1", set by manMadeCallBack, cancels
            // the order directly. Any other tag just stops the timer.
            if (secondInt == 120) {
                Object zj_Object = ddTimeTv.getTag();
                if (zj_Object == null || zj_Object.toString().trim().equals("0")) {

                    showQxDialog();

                } else if (zj_Object != null && zj_Object.toString().trim().equals("1")) {
                    if (carTypeId == 1 || carTypeId == 8) {
                        cancelOrderDonAnswer(1, orId, true);
                    } else {
                        cancelOrderDonAnswer(1, orId, true);
                    }

                    recoverTip();
                }
            } else {
                // Re-posts itself every second until second 120. A second post of runnableTimer
                // while one is pending would make the count advance twice per second.
                handler.postDelayed(this, 1000);
            }
        }

    };
    /**
     * Peak-award result. ret 200 with way 1 or 2 shows the fee text. ret 500, or 200 with any
     * other way, clears every award field and hides the text. Any other ret leaves the award state
     * untouched.
     */
    private AjaxCallBack<String> aCallBackAward = new AjaxCallBack<String>() {

        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);

        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (response == null || response.equals("")) {
                return;
            }
            String ret = JSONAnalysis.getInstance().getJsonObjectData(response, "ret");
            if (ret != null && ret.equals("200")) {
                String data = JSONAnalysis.getInstance().getJsonObjectData(response, "data");
                String de = JSONAnalysis.getInstance().getJsonObjectData(data, "way");
                String pride = JSONAnalysis.getInstance().getJsonObjectData(data, "price");

                // A null way or price counts as 0 here.
                awardCount = de != null ? Integer.parseInt(de) : 0;
                peakPrice = pride != null ? Double.parseDouble(pride) : 0;

                if ((1 + "").equals(de)) {
                    tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + pride + getString(R.string.text_yuan_font) + getString(R.string.text_get_peak_fee_2));
                    tvAwardPeakFee.setVisibility(View.VISIBLE);
                    return;
                } else if ((2 + "").equals(de)) {
                    tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + pride + getString(R.string.text_get_peak_fee_3) + getString(R.string.text_get_peak_fee_2));
                    tvAwardPeakFee.setVisibility(View.VISIBLE);
                    return;
                }

            } else if (ret == null || !ret.equals("500")) {
                return;
            }

            // Reset as a group so runnableTimer's award check, which needs step 1 and level 2,
            // cannot fire again.
            awardCount = 0;
            peakPrice = 0;
            awardBonusPos = 0;
            awardLevel = 0;
            awardStep = 0;
            awardIndex = 0;
            tvAwardPeakFee.setVisibility(View.GONE);
        }
    };
    /**
     * Cleared when ajaxCallBackNew sees ret 200 or -1.
     */
    boolean isOrderActive = true;
    /**
     * Fetches the driver's position for the stored order record. Any exception, including a null
     * activity after detach, ends the run silently.
     */
    private Runnable runnableAddr = new Runnable() {
        @Override
        public void run() {

            try {

                SharedPreferences sp = getActivity().getSharedPreferences("orRecord", 0);
                String orderReRecord = sp.getString("orderReRecord", null);
                String orderSon = JSONAnalysis.getInstance().getJsonObjectData(orderReRecord, "date");
                String orderId = JSONAnalysis.getInstance().getJsonObjectData(orderSon, "oid");
                JSONAnalysis.getInstance().getJsonObjectData(orderSon, "type");

                String token = getToken();
                String uid = getUserId();
                AjaxParams params = new AjaxParams();
                params.put("uid", uid);
                params.put("or_id", orderId);
                params.put("p_id", getUserId());
                MyApplication.getInstance();
                params.put("cityid", MyApplication.cityAdministrativeCode + "");
                if (token != null && !token.equals("")) {
                    params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
                }
                String p_id = getUserId() == null ? "" : getUserId();
                params.put("p_id", p_id);
                params.put("token", getToken() != null
                        ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");
                httpPost("https://api.rides.example/xxxs/index.php/sectionpa/order/getDriverPosition",
                        params, callBackDriverAddrNew);

            } catch (Exception e) {
            }
        }
    };
    private boolean isFirstRoute = true;
    private LatLonPoint mStartPoint = new LatLonPoint(0, 0);
    private LatLonPoint mEndPoint = new LatLonPoint(0, 0);
    /**
     * Main-looper handler, so every case may touch views. Cases 7 and 33 poll order status and
     * re-post themselves with the same AjaxParams every 2000 ms and 3500 ms. Each loop runs until
     * removeMessages with its code is called, so every path that ends an order must remove both.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String date = msg.obj.toString();
                    try {
                        getResult(date, true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2:
                    waitingOrdersPage(msg.arg1);
                    break;
                case 3:
                    showToast(msg.obj.toString());
                    break;
                case 5: {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
                case 7: {
                    // msg.obj must be the AjaxParams passed in by the sender; any other type
                    // throws ClassCastException here.
                    AjaxParams params = (AjaxParams) msg.obj;
                    httpPost("https://api.rides.example/xxxs/index.php/passenger_v_1_3/order/listerorder",
                            params, aCBackOrderStatus);
                    Message msgPeriod =
                            handler.obtainMessage();
                    msgPeriod.obj = msg.obj;
                    msgPeriod.what = 7;
                    // The copy reuses the same params object, so every poll in this loop asks
                    // about the same order.
                    handler.sendMessageDelayed(msgPeriod, 2000);
                }
                break;
                // The order-status loop started after a successful release; its results go to
                // aCBackOrderStatusNew.
                case 33: {
                    AjaxParams params = (AjaxParams) msg.obj;
                    httpPost("https://api.rides.example/xxxs/index.php/sectionpa/order/listerorder",
                            params, aCBackOrderStatusNew);
                    Message msgPeriod =
                            handler.obtainMessage();
                    msgPeriod.obj = msg.obj;
                    msgPeriod.what = 33;
                    // A 3.5 second period, so the loop polls about 34 times during the 120 second
                    // wait.
                    handler.sendMessageDelayed(msgPeriod, 3500);
                }
                break;
                case 34:
                    setTipPromptVisible(false);
                    break;
                case 36:
                    fastblur(getActivity(), blurBackground, 60);
                    break;
                // Posted 100 ms after a finished trip is detected (see ajaxCallBackNew) to close
                // the pay dialog.
                case 4656:
                    dismissDialogPay();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Driver-position result. Both outcomes remove runnableAddr. "-1" rolls back to the cancelled
     * state; anything else goes out as a sticky DriverInfoEvent for later subscribers.
     */
    private AjaxCallBack<String> callBackDriverAddrNew = new AjaxCallBack<String>() {

        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);

        }

        @Override
        public void onSuccess(String response) {

            super.onSuccess(response);
            if (response == null) {
                return;
            }
            String status = JSONAnalysis.getInstance().getjsonStatus(response);
            if (status == null) {
                return;
            }

            if (status.equals("-1")) {
                handler.removeCallbacks(runnableAddr);
                needRefreshCar = true;
                getCarInfo(0);

                String msgD = JSONAnalysis.getInstance().getError(response);
                showToast(msgD);
                orderCancelCarBack();
                restoreTopLayout();

            } else {
                DriverInfoEvent driverInfoEvent = new DriverInfoEvent(response);
                EventBus.getDefault().postSticky(driverInfoEvent);
                handler.removeCallbacks(runnableAddr);
            }

        }

    };
    /**
     * Bundle keys read by PaySucceedActivity. The reader must use the same strings; several differ
     * from the field name only in letter case.
     */
    protected final String paySucceedDataCashKey = "paySucceedDataCash";
    protected final String paySucceedKey = "paySucceed";
    protected final String paySucceedLpKey = "paySucceedLp";
    protected final String paySucceedCarNameKey = "paySucceedCarName";
    protected final String paySucceedNameKey = "paySucceedName";
    protected final String paySucceedPhoneKey = "paySucceedPhone";
    protected final String paySucceedMoneyKey = "paySucceedMoney";
    protected final String paySucceedKimssKey = "paySucceedKimss";
    protected final String paySucceedEvaluationKey = "PaySucceedEvaluation";
    protected final String paySucceedOrderCountKey = "PaySucceedOrderCount";
    protected final String paySucceedOrderIdKey = "PaySucceedOrderId";
    protected final String paySucceedKimssContentKey = "paySucceedKimssContent";
    protected final String paySucceedModeKey = "paySucceedMode";
    protected final String paySucceedCarTypeKey = "PaySucceedCarType";
    /**
     * Order-progress result. In ret 200 the nested data.data object carries the order. A missing
     * object or "0" only shows the server message.
     */
    private AjaxCallBack<String> ajaxCallBackNew = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
            dismissCarLoading();
        }

        @Override
        public synchronized void onSuccess(String t) {
            super.onSuccess(t);
            dismissCarLoading();
            JSONAnalysis jsonAnalysis = JSONAnalysis.getInstance();
            jsonAnalysis.getjsonStatus(t);
            String ret = jsonAnalysis.getJsonObjectData(t, "ret");
            if (ret.equals("200")) {
                String data = jsonAnalysis.getJsonObjectData(t, "data");
                String orderData = jsonAnalysis.getJsonObjectData(data, "data");
                if (orderData == null || orderData.equals("0")) {
                    String msg = jsonAnalysis.getJsonObjectData(t, "msg");
                    showToast(msg);
                    return;
                }
                String status = jsonAnalysis.getJsonObjectData(orderData, "status");
                // Status 1 or 2 means the trip has finished. The MQTT request and the car
                // animation stop before the payment screens open.
                if (status.equals("1") || status.equals("2")) {
                    MqttService.disableReques();
                    if (carMove != null) {
                        carMove.stopLoopMove();
                        carMove.clearCar();
                    }
                    SharedPreferences sp = getActivity().getSharedPreferences("orRecord", 0);
                    String orderReRecord = sp.getString("orderReRecord", null);
                    SharedPreferences.Editor editor = sp.edit();
                    String coupons = jsonAnalysis.getJsonObjectData(orderData, "coupons");
                    String couponsDescription = jsonAnalysis.getJsonObjectData(orderData, "coupons_description");
                    String couponsSimple = jsonAnalysis.getJsonObjectData(orderData, "coupons_simple");
                    String couponsStandard = jsonAnalysis.getJsonObjectData(orderData, "coupons_standard");
                    String couponsVersion = jsonAnalysis.getJsonObjectData(orderData, "coupons_version");
                    String budgetPrice = jsonAnalysis.getJsonObjectData(orderData, "budget_price");
                    String likeMoney = jsonAnalysis.getJsonObjectData(orderData, "likemoney");
                    String balance = jsonAnalysis.getJsonObjectData(orderData, "balance");
                    String giveMoney = jsonAnalysis.getJsonObjectData(orderData, "givemoney");
                    String useTime = jsonAnalysis.getJsonObjectData(orderData, "usetime");
                    String tip = jsonAnalysis.getJsonObjectData(orderData, "tip");
                    String driverInfo = jsonAnalysis.getJsonObjectData(orderData, "driver_info");
                    String amount = jsonAnalysis.getJsonObjectData(orderData, "amount");
                    String payment = jsonAnalysis.getJsonObjectData(orderData, "payment");
                    String driverDate = jsonAnalysis.getJsonObjectData(driverInfo, "date");
                    String evaluation = jsonAnalysis.getJsonObjectData(driverDate, "haopin");
                    String orderCount = jsonAnalysis.getJsonObjectData(driverDate, "oc");
                    try {
                        handler.removeCallbacks(runnableAddr);
                    } catch (Exception e) {
                    }
                    needRefreshCar = true;
                    getCarInfo(0);
                    setMapStatus(2);
                    // The pay dialog is closed through message 4656 after a 100 ms delay.
                    handler.sendEmptyMessageDelayed(4656, 100);
                    if (payment != null && !payment.equals("") && payment.equals("1")) {
                        // Paid in cash: go straight to the payment result page
                        String licensePlate = jsonAnalysis.getJsonObjectData(driverDate, "license_plate");
                        String driverName = jsonAnalysis.getJsonObjectData(driverDate, "name");
                        String driverPhone = jsonAnalysis.getJsonObjectData(driverDate, "phone");
                        String orderId = jsonAnalysis.getJsonObjectData(driverDate, "oid");
                        Intent intent = new Intent(getActivity(), PaySucceedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(paySucceedLpKey, licensePlate);
                        bundle.putString(paySucceedNameKey, driverName);
                        bundle.putString(paySucceedPhoneKey, driverPhone);
                        bundle.putString(paySucceedEvaluationKey, evaluation);
                        bundle.putString(paySucceedOrderCountKey, orderCount);
                        bundle.putString(paySucceedOrderIdKey, orderId);
                        bundle.putBoolean(paySucceedDataCashKey, true);
                        // The car name and type are only added when driver data is present.
                        if (driverDate != null) {
                            String carType = jsonAnalysis.getJsonObjectData(orderData, "type");
                            bundle.putString(paySucceedCarNameKey, jsonAnalysis.getJsonObjectData(driverDate, "carName"));
                            bundle.putString(paySucceedCarTypeKey, carType);
                        }
                        intent.putExtra(paySucceedKey, bundle);
                        SharedPreferences recordSp = getActivity().getSharedPreferences("orRecord", 0);
                        String record = recordSp.getString("orderReRecord", null);
                        // The cash result page opens only while an order record still exists. The
                        // record is cleared either way, so a second response for the same order
                        // does not open it again.
                        if (record != null && !record.equals("")) {
                            startCashPayActivity(intent);
                        }
                        SharedPreferences.Editor recordEditor = recordSp.edit();
                        recordEditor.putString("orderReRecord", null);
                        recordEditor.putBoolean("orderIsGetOn", false);
                        recordEditor.putString("orRecordPar", null);
                        recordEditor.putString("couponsDes", null);
                        recordEditor.putString("couponsSimple", null);
                        recordEditor.putString("couponsVersion", null);
                        recordEditor.commit();
                        paySucceedREDOPAGE();
                        MqttService.disableReques();
                        return;
                    }
                    String highPrice = jsonAnalysis.getJsonObjectData(orderData, "highprice");
                    // Non-cash payment opens WXPayEntryActivity. The same values go to the
                    // "orRecord" prefs and to the "onCarCall" bundle.
                    if (orderReRecord != null || driverInfo != null) {
                        Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();
                        // Only these car types get the itemised bill fields: total, distance,
                        // distance fee, time, time fee and end price.
                        if (carTypeId == 9 || carTypeId == 25 || carTypeId == 26
                                || carTypeId == 2 || carTypeId == 3 || carTypeId == 4
                                || isSpecialCarType(String.valueOf(carTypeId))
                                || carTypeId == 7) {
                            String speMoney = jsonAnalysis.getJsonObjectData(orderData, "money");
                            String speLength = jsonAnalysis.getJsonObjectData(orderData, "length");
                            String speLengthMoney = jsonAnalysis.getJsonObjectData(orderData, "nmoney");
                            String speTime = jsonAnalysis.getJsonObjectData(orderData, "otime");
                            String speTimeMoney = jsonAnalysis.getJsonObjectData(orderData, "tmoney");
                            String endPrice = jsonAnalysis.getJsonObjectData(orderData, "et");
                            editor.putString("endThePrici", endPrice);
                            editor.putString("speMoneyBill", speMoney);
                            editor.putString("speDistanceBill", speLength);
                            editor.putString("speDistanceBillMoney", speLengthMoney);
                            editor.putString("speOtimeBill", speTime);
                            editor.putString("speOtimeBillMoney", speTimeMoney);
                            bundle.putString("endThePrici", endPrice);
                            bundle.putString("speMoneyBill", speMoney);
                            bundle.putString("speDistanceBill", speLength);
                            bundle.putString("speDistanceBillMoney", speLengthMoney);
                            bundle.putString("speOtimeBill", speTime);
                            bundle.putString("speOtimeBillMoney", speTimeMoney);
                        }
                        // highprice way and price default to 0 when blank. Without highprice,
                        // prefs get zeros but the bundle gets no way or price keys, so the reader
                        // falls back to its own defaults.
                        if (highPrice != null && !highPrice.equals("")) {
                            String way = jsonAnalysis.getJsonObjectData(highPrice, "way");
                            String price = jsonAnalysis.getJsonObjectData(highPrice, "price");
                            editor.putInt("way",
                                    way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                            editor.putFloat("price",
                                    price != null && !price.equals("") ? Float.parseFloat(price) : 0f);
                            bundle.putInt("way",
                                    way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                            bundle.putFloat("price",
                                    price != null && !price.equals("") ? Float.parseFloat(price) : 0f);
                        } else {
                            editor.putInt("way", 0);
                            editor.putFloat("price", 0f);
                        }
                        editor.putBoolean("orderIsGetOn", true);
                        editor.putString("couponsNum", coupons);
                        editor.putString("couponsDes", couponsDescription);
                        editor.putString("couponsSimple", couponsSimple);
                        editor.putString("couponsStandard", couponsStandard);
                        editor.putString("couponsVersion", couponsVersion);
                        editor.putString("budgetPrice", budgetPrice);
                        editor.putString("balance", balance);
                        editor.putString("kimsSecurities", likeMoney);
                        editor.putString("giveMoney", giveMoney);
                        editor.putString("usetime", useTime);
                        editor.putString("tipD", tip);
                        editor.putString("starLevel", evaluation);
                        editor.putString("orderNumber", orderCount);
                        editor.putString("amountMoney", amount);
                        editor.commit();
                        bundle.putString("orderReRecord", orderReRecord);
                        bundle.putString("couponsNum", coupons);
                        bundle.putString("couponsDes", couponsDescription);
                        bundle.putString("couponsSimple", couponsSimple);
                        bundle.putString("couponsStandard", couponsStandard);
                        bundle.putString("couponsVersion", couponsVersion);
                        bundle.putString("budgetPrice", budgetPrice);
                        bundle.putString("balance", balance);
                        bundle.putString("kimsSecurities", likeMoney);
                        bundle.putString("giveMoney", giveMoney);
                        bundle.putString("usetime", useTime);
                        bundle.putString("tipD", tip);
                        bundle.putString("starLevel", evaluation);
                        bundle.putString("orderNumber", orderCount);
                        bundle.putString("amountMoney", amount);
                        intent.putExtra("onCarCall", bundle);
                        setPayAmount(amount);
                        Calendar calendar = Calendar.getInstance();
                        calendar.getTimeInMillis();
                        calendar.add(Calendar.YEAR, -1);
                        calendar.getTimeInMillis();
                        MqttService.disableReques();
                        startPayActivity(intent);
                    }
                    setMapStatus(2);
                }
                jsonAnalysis.getJsonObjectData(t, "msg");
                // Every ret 200 resets the order step and marks the order inactive, including
                // statuses other than 1 and 2.
                setOrderStep(0);
                isOrderActive = false;
            } else if (ret.equals("0")) {
                String message = jsonAnalysis.getMessage(t);
                showToast(message);
            } else if (ret.equals("-1")) {
                isOrderActive = false;
                clearAllMarker();
                handler.removeCallbacks(runnableAddr);
                needRefreshCar = true;
                getCarInfo(0);
                String error = jsonAnalysis.getError(t);
                showToast(error);
                orderCancelCarBack();
                setOrderStep(0);
                setMapStatus(0);
            }
        }
    };
    /**
     * Runs the enlarge animation on countTimeView when posted.
     */
    Runnable delayedAnimRunnable = new Runnable() {
        @Override
        public void run() {
            countTimeView.doEnlargeAnimator();
        }
    };
    private boolean isDowning = false;
    private boolean queried = false;
    /**
     * Re-runs the camera-idle query with no camera position; onCameraIdle must accept null.
     */
    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            onCameraIdle(null);
        }
    };
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.location_iv:
                    clickLocationBtn();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Answers from the prompt dialog. Both cancel variants cancel with flag 0 and then reset the
     * tip. Manual dispatch asks the server for human help for the current orId.
     */
    private DialogPromptInterface dialogPI = new DialogPromptInterface() {
        @Override
        public void continueToOrder() {
            selectedIndex = 0;
            // Re-releases with the continue flag set, using the distance and time of the last
            // estimate.
            orderRelease(-1, true,
                    null, null, null, null, null, null, distanceStr, time);

        }

        @Override
        public void cannelOrder() {

            int type = carTypeId;

            if (type == 1 || type == 8) {

                cancelOrderDonAnswer(0, orId, false);
            } else {
                cancelOrderDonAnswer(0, orId, false);
            }
            recoverTip();

        }

        @Override
        public void cannelOrderCountDown() {

            int type = carTypeId;

            if (type == 1 || type == 8) {
                cancelOrderDonAnswer(0, orId, false);
            } else {
                cancelOrderDonAnswer(0, orId, false);
            }
            recoverTip();

        }

        @Override
        public void manualDispatchOrder() {

            AjaxParams params = new AjaxParams();

            String or_id = orId == null ? "" : orId;

            params.put("or_id", or_id);

            String uid = getUserId() == null ? "" : getUserId();

            params.put("uid", uid);

            httpPost("https://api.rides.example/xxxs/index.php/Sectionpa/order/peopleHelp", params, manMadeCallBack);

        }

        @Override
        public void toLiquidatedDamages(String or_id, String money, String balance, String givemon) {

        }
    };
    /**
     * Manual-dispatch result. Status "1" restarts the wait timer from 0 with tag "1", so the next
     * 120 seconds end in an automatic cancel instead of a prompt. The server message is shown
     * whatever the status.
     */
    private AjaxCallBack<String> manMadeCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
        }
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t == null) {
                return;
            }
            JSONAnalysis jsonAnalysis = JSONAnalysis.getInstance();
            String status = jsonAnalysis.getJsonObjectData(t, "status");
            String msg = jsonAnalysis.getJsonObjectData(t, "msg");
            if (status != null && status.equals("1")) {
                if (ddTimeTv != null) {
                    ddTimeTv.setText("0");
                    ddTimeTv.setTag("1");
                    handler.postDelayed(runnableTimer, 1000);
                }
            }
            CustomToast.showToast(getActivity(), msg, Toast.LENGTH_LONG);
        }
    };
    List<CityService> cityServices = new ArrayList<>();
    /**
     * Peak-award state. runnableTimer reads it and aCallBackAward resets it as a group.
     */
    int awardBonusPos = 0;
    double peakPrice = 0;
    int awardCount = 0, awardStep = 0, awardLevel = 0, awardIndex = 0;
    /**
     * Both outcomes go to onOrderGrabResult; a failure passes false with a null body.
     */
    private AjaxCallBack<String> ajaxCallBackGrab = new AjaxCallBack<String>() {
        @Override
        public void onFailure(final Throwable t, final int strMsg, String strMsg1) {
            super.onFailure(t, strMsg, strMsg1);
            onOrderGrabResult(false, null);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            onOrderGrabResult(true, t);
        }
    };
    private int GPS_REQUEST_CODE = 1;
    /**
     * Pages of mViewPager; the tab arrows move mTabPos across them.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    // ---- from HomeFragment.3.java ----
	String endTime;
	private boolean mQuickKeyType=false; //是否是一键叫车
	boolean isAnyTime = false;
	boolean isWaitingOrder;
	String mFreeCarOutStartCode;
	/**
	 * A user not marked isOld has the stored login keys cleared and is shown the login prompt. An
	 * old user with a uid sees the logged-in views, and the method returns before the guides are
	 * hidden.
	 */
	private void Judge_Login() {
		SharedPreferences user;
		user = getActivity().getSharedPreferences("user_id",
				Context.MODE_PRIVATE);
		uid = user.getString("uid", null);
		// 不是老用户时清空登录信息
		if (user.getBoolean("isOld", false) == false) {
			SharedPreferences.Editor edit = user.edit();
			edit.putString("uid", null);
			edit.putString("us_phone", null);
			edit.putString("us_pwdCK", null);
			edit.putString("nickName", null);
			edit.putString("token", null);
			edit.putBoolean("isOld", false);
			edit.commit();
		} else if (uid != null) {
			login_tv.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			homeGiftBag.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);
			return;
		}
		login_tv.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);


		flayoutBroacastGuide.setVisibility(View.GONE);
		flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
		flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);

		flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
	}

	/**
	 * Dismisses any earlier dialog first, so only one cancel dialog is shown at a time.
	 */
	private void Qx_DialogForced(final String orderId) {
		if (dialogQXForced != null)
			dialogQXForced.dismiss();

		dialogQXForced = new AlertDialog.Builder(getActivity(),
				R.style.MyDialog).create();
		// 加载布局
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_cancle_tour, null);
		TextView rule_tv = (TextView) contentView.findViewById(R.id.tv_dialog_cancle_rule);
		TextView sure_tv = (TextView) contentView.findViewById(R.id.tv_dialog_prompt_ok);
		TextView cannel_tv = (TextView) contentView.findViewById(R.id.tv_dialog_prompt_cannel);
		rule_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WebActivity.class);
				intent.putExtra("weburl",
						"https://service.example/xxxs/about/delete_chuzuche.html");
				startActivity(intent);
			}
		});
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CancelOrderActivity.class);
				intent.putExtra("type", "4");
				intent.putExtra("id", orderId);
				// The result comes back to this fragment's onActivityResult under 65281. The
				// dialog is closed after launching.
				startActivityForResult(intent, 65281);
				dialogQXForced.dismiss();
			}
		});
		cannel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogQXForced.dismiss();
			}
		});
		dialogQXForced.setCanceledOnTouchOutside(false);
		// The content view is set after show(). Any exception from showing is ignored, so no
		// dialog appears.
		try {
			dialogQXForced.show();
			dialogQXForced.getWindow().setContentView(contentView);
		} catch (Exception e) {

		}
	}

	private void Release(final int typeID, boolean continueOrder, String start, String end, String from_lat, String from_lon,
						String to_lat, String to_lon, String distance, long time) {
		// An empty mFragments means location has not been set up yet. The order is refused and the
		// user is asked to relocate.
		if (mFragments.size() <= 0) {
			ToastUtils.showShort("请退出重新定位");
			return;
		}

		// 先判断网络
		if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
			dismissProgress();
			return;
		}
		// Cancels any pending runnableAddr so it cannot run while the order is being built.
		handler.removeCallbacks(runnableAddr);
		addrMoving = false;
		String toBeGotAddress = null;
		String toBeGotAddress1 = null;
		// If the lookup fails, toBeGotAddress1 is null and falls back to the _1_1 string below.
		try {
			toBeGotAddress = getActivity().getResources().getString(
					R.string.is_to_get_the_address);
			toBeGotAddress1 = getActivity().getResources().getString(
					R.string.is_to_get_the_address_1);
		} catch (Exception e) {
			toBeGotAddress1 = null;
		}
		if (toBeGotAddress1 == null || toBeGotAddress1.equals("")) {
			toBeGotAddress1 = getActivity().getResources().getString(
					R.string.is_to_get_the_address_1_1);
		}
		String[] customer_loc = null;
		String[] detination_loc = null;
		// If either start or end is empty, both the texts and the coordinates come from the views.
		// In that case the passed from/to coordinates are ignored, and each view's tag must be a
		// String[]{lat, lon} or null.
		if (start == null || start.equals("") || end == null
				|| end.equals("")) {
			start = startAddressTv.getText().toString();
			end = zddz_tv.getText().toString();
			customer_loc = (String[]) startAddressTv.getTag();
			detination_loc = (String[]) zddz_tv.getTag();
		} else {
			customer_loc = new String[]{from_lat, from_lon};
			detination_loc = new String[]{to_lat, to_lon};

		}
		// Outside quick-call mode, a missing or still-locating start opens the start search, and a
		// missing end opens the end search. Both use request code 120 and stop the order. mCheckId
		// 23 forces Type "32".
		if (!mQuickKeyType) {
			// 没有起点地址
			if (start == null || start.equals("")
					|| (toBeGotAddress != null && start.equals(toBeGotAddress))
					|| (toBeGotAddress1 != null && start
					.startsWith(toBeGotAddress1))) {
				Intent intent = new Intent(getActivity(),
						SearchAddressActivity.class);
				intent.putExtra("City", mLocationCityTv.getText().toString());
				if (mCheckId == 23) {
					intent.putExtra("Type", "32");
				} else {
					intent.putExtra("Type", "" + typeID);
				}
				intent.putExtra("tvHomeAddr", tvHomeAddr);
				intent.putExtra("tvWorkAddr", tvWorkAddr);
				intent.putExtra("tvCommonAddr", tvCommonAddr);
				intent.putExtra("coordinateHome", coordinateHome);
				intent.putExtra("coordinateWork", coordinateWork);
				intent.putExtra("coordinateComm", coordinateComm);
				startActivityForResult(intent, 120);
				dismissCarLoading();
				return;
			} else if (end == null || (end != null && end.equals(""))) {
				// 没有录入目的地址,需要实时跳转到地址界面输入地址
				Intent intent = new Intent(getActivity(),
						SearchAddressEnd.class);
				intent.putExtra("type", 0);
				intent.putExtra("City", mLocationCityTv.getText().toString());
				if (mCheckId == 23) {
					intent.putExtra("Type", "32");
				} else {
					intent.putExtra("Type", "" + typeID);
				}
				intent.putExtra("tvHomeAddr", tvHomeAddr);
				intent.putExtra("tvWorkAddr", tvWorkAddr);
				intent.putExtra("tvCommonAddr", tvCommonAddr);
				intent.putExtra("coordinateHome", coordinateHome);
				intent.putExtra("coordinateWork", coordinateWork);
				intent.putExtra("coordinateComm", coordinateComm);
				startActivityForResult(intent, 120);
				dismissCarLoading();
				return;
			}
		} else {
			// In quick-call mode, the start text and coordinates always come from
			// quickCallStartTv. The destination is left as already resolved.
			start = quickCallStartTv.getText().toString();
			customer_loc = (String[]) quickCallStartTv.getTag();
		}

		if (carTypeCode != null && !carTypeCode.equals("")) {
			SharedPreferences user = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
			uid = getUserId();
			String token = user.getString("token", null);

			if (!(typeID == 9 || typeID == 25 || typeID == 26 || typeID == 2 || typeID == 3 || typeID == 4)) {
				isInterSpecialType(String.valueOf(typeID));

			}

			tvAwardPeakFee.setText("");
			tvAwardPeakFee.setVisibility(View.GONE);
			AjaxParams params = new AjaxParams();

			if (mCheckId != 9 && mCheckId != 23) {
				if (mCheckId == 2 || mCheckId == 23) {
					if (!TextUtils.isEmpty(tvOthersCallPhone.getText()
							.toString())
							&& !TextUtils.equals(getUserPhone(), tvOthersCallPhone.getText().toString())) {
						// RequestParams 对象添加参数t_phone，值为给他人叫车录入的电话号码，表示给谁叫车，然后客服系统就可以按照此号码发送下单短信了
						params.put("t_phone", tvOthersCallPhone.getText()
								.toString());
					}
				}
				params.put("uid", uid);
				params.put("p_id", uid);
				// Maps typeID to the server type. 1 or 8 gives type 8, and o_type is 8 when
				// mCheckId is 6. 25, 26, 9, 2, 3, 4 and the special types give type 7, with o_type
				// taken from the CarType tag. 7 gives type 9. Any other typeID sends no type.
				if (typeID == 1 || typeID == 8) {
					params.put("type", "8");
					if (mCheckId == 6) {
						params.put("o_type", "8");
					} else {
						params.put("o_type", typeID + "");
					}
				} else if (typeID == 25 || typeID == 26 || typeID == 9 || typeID == 2 || typeID == 3 || typeID == 4
						|| isInterSpecialType(String.valueOf(typeID))) {
					params.put("type", "7");
					if(null!=tvCommonCarType)
					{

						Object objCarType=tvCommonCarType.getTag();
						if (objCarType!=null)
						{
							CarType carObj=(CarType)objCarType;
							String number = carObj.getNubmer();
							params.put("o_type", carObj.getType());
							if (number != null && !number.trim().equals(""))
							{
								if (mCheckId > 0) {
									params.put("number", number);
								}
							}
						}

					}
				} else if (typeID == 7) {
					params.put("type", "9");
					params.put("o_type", typeID + "");
				}

				// customer_loc must hold two entries by this point. detination_loc may be null,
				// which leaves the end coordinates as empty strings.
				String stat_lat = customer_loc[0];
				String start_lng = customer_loc[1];

				String end_lat = "";
				String end_lng = "";
				if (detination_loc != null) {
					end_lat = detination_loc[0];
					end_lng = detination_loc[1];
				}

				params.put("typeCar", carTypeCode);
				// The start address is sent under both strat_addr and start_addr.
				params.put("strat_addr", start);
				params.put("start_addr", start);
				params.put("distance", distance);
				params.put("time", String.valueOf(time));
				params.put("cityid", SPUtils.getInstance().getString("adcode"));
				// 手机系统版本
				params.put("sys_version", "Android   " + Utils.getSystemVersion());
				// Start coordinates are sent under two key pairs and only when both values are
				// present.
				if (customer_loc != null && customer_loc.length == 2
						&& customer_loc[0] != null && customer_loc[1] != null) {
					params.put("start_lat", stat_lat);
					params.put("start_lon", start_lng);
					params.put("fPLat", stat_lat);
					params.put("fPLon", start_lng);
				}
				// 目的地不是一键叫车功能才验证
				if (mCheckId > 0) {
					if (detination_loc != null && detination_loc.length == 2
							&& detination_loc[0] != null
							&& detination_loc[1] != null) {
						params.put("end_lat", end_lat);
						params.put("end_lon", end_lng);
						params.put("ePLat", end_lat);
						params.put("ePLon", end_lng);
					}
					// The stored token is encrypted with CAVPHandler and sent only if it is
					// non-empty. p_id and token are put again after this block from getUserId()
					// and getToken().
					if (token != null && !token.equals("")) {
						token = CAVPHandler.getInstance().encryptionAlgorithm(token); // 加密
						params.put("token", token); // Token
					}

					if (mCheckId > 0) {
						// 判断是否录了语音
						if (end.trim().equals(
								getActivity().getString(
										R.string.destination_address_voice))) {
							File file = new File(aduioRecordPath);
							if (file.exists()) {
								try {
									params.put("end_voice", file);
								} catch (Exception e) {
								}
							} else {
								showToast(getString(R.string.destination_address_1));
							}

						} else {
							params.put("end_addr", end);
						}

					}
					String tip;
					String subscribe;
					String saymore;
					String watch;
					String waiting;
					String carpool;

					// A continued order reads its options from the "Wait" views. A new order reads
					// them from the main form.
					if (continueOrder)
					{
						tip = getSelectedTipText();
						carpool = getSelectedCarPoolText();
						Object objSubscribeTime = tvCarSubscribeWait.getTag();
						subscribe = objSubscribeTime == null ? "0" : objSubscribeTime.toString();
						Object objSaymore = tvCarNoteWait.getTag();
						saymore = objSaymore == null ? "" : objSaymore.toString();
						watch = cbNotesOneWait.isChecked() ? cbNotesOneWait.getText().toString().trim() : null;
						waiting = cbNotesTwoWait.isChecked() ? cbNotesTwoWait.getText().toString().trim() : null;
					} else {
						tip = getCheckedRadioTag(rgTipOptionLay);
						carpool = getCheckedRadioTag(rgCarPoolLay);
						Object objSubscribeTime = tvCarSubscribe.getTag();
						subscribe = objSubscribeTime == null ? "0" : objSubscribeTime.toString();
						Object objSaymore = tvCarNote.getTag();
						saymore = objSaymore == null ? "" : objSaymore.toString();
						watch = cbNotesOne.isChecked() ? cbNotesOne.getText().toString().trim() : null;
						waiting = cbNotesTwo.isChecked() ? cbNotesTwo.getText().toString().trim() : null;
					}

					// Turns nulls into empty strings, so the String.valueOf calls below never send
					// the text "null".
					saymore = saymore != null ? saymore.trim() : "";
					watch = watch != null ? watch.trim() : "";
					saymore = saymore != null ? saymore.trim() : "";
					waiting = waiting != null ? waiting.trim() : "";

					// money must be non-null here. The tip is sent only when money contains "元".
					if (money.contains("元")) {
						params.put("tip", money); // 小费值
					}
					params.put("yytime", subscribe);
					params.put("saymore", nullToEmpty(saymore));
					params.put("watch", String.valueOf(watch));
					params.put("waiting", String.valueOf(waiting));
					params.put("number", nullToEmpty(carpool));
				}
				// 清空预约下单的时间
				if (ddTimeTv != null) {
					ddTimeTv.setTag("0");
					mSecondTv.setTag("0");
				}
				clearAwardPrice();
				params.put("p_id", getUserId() == null ? "" : getUserId());
				params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken() == null ? "" : getToken()));
			} else {
				// 城内
				mInnerCity = true;
				if ((mCheckId == 2 || mCheckId == 23)
						&& !TextUtils.isEmpty(tvOthersCallPhone.getText().toString())
						&& !TextUtils.equals(getUserPhone(), tvOthersCallPhone.getText().toString())) {
					// RequestParams 对象添加参数t_phone，值为给他人叫车录入的电话号码，表示给谁叫车，然后客服系统就可以按照此号码发送下单短信了
					params.put("t_phone", tvOthersCallPhone.getText().toString());
				}
				params.put("others", "0");

				// mCheckId 23 sends type 32. Otherwise (mCheckId 9) it sends type 29.
				if (mCheckId == 23) {
					params.put("type", "32");
					params.put("o_type", "32");
				} else {
					params.put("type", "29");
					params.put("o_type", "29");
				}

				String stat_lat = customer_loc[0];
				String start_lng = customer_loc[1];

				String end_lat = "";
				String end_lng = "";
				if (detination_loc != null) {
					end_lat = detination_loc[0];
					end_lng = detination_loc[1];
				}
				if (mInnerCity) {
					params.put("cityid",
							SPUtils.getInstance().getString("adcode"));
					params.put("ecityid",
							SPUtils.getInstance().getString("adcode"));
					params.put("is_intercity", "1");
					// is_permit is "1" only when the number icon is tagged "select", its layout is
					// visible, and position 3 is not chosen. Both icon tags must be non-null here.
					if (mFreeCarNumberIv.getTag().equals("select")
							&& mFreeCarNumberLayout.getVisibility() == View.VISIBLE
							&& mFreeCarNumberPos != 3) {
						params.put("is_permit", "1");
					} else {
						params.put("is_permit", "0");
					}
					// any_time_go is "1" only when the any-time icon is selected, isAnyTime is
					// false, and both the hour and minute pickers are at position 0.
					if (mFreeCarAnyTimeIv.getTag().equals("select")
							&& !isAnyTime && mFreeCarHourPos == 0
							&& mFreeCarMinutePos == 0) {
						params.put("any_time_go", "1");
					} else {
						params.put("any_time_go", "0");

					}
				} else {
					params.put("cityid",
							SPUtils.getInstance().getString("adcode"));
					if (!TextUtils.isEmpty(ecityid)) {
						params.put("ecityid", ecityid);
					}
					params.put("is_intercity", "2");
					params.put("is_permit", "0");
				}
				// 城内用车时间
				if (mInnerCity) {
					String timeType;
					// Builds the time value from the label. For example, "明天08:30" becomes
					// "2_08:30". Any other text has "今天" stripped and gets "1_" added, so
					// "今天14:00" becomes "1_14:00".
					if (mFreeCarTimeTv.getText().toString().contains("明天")) {
						timeType = "2_"+ mFreeCarTimeTv.getText().toString()
								.replace("明天", "");
					} else {
						timeType = "1_"
								+ mFreeCarTimeTv.getText().toString()
								.replace("今天", "");
					}
					params.put("time", timeType);
				} else {
					params.put("time", mFreeCarOutStartCode);
					if (endTime != null) {
						params.put("etime", endTime);
					}

				}

				// Number is the picker position plus one, so position 0 sends "1".
				params.put("number", "" + (mFreeCarNumberPos + 1));

				// 设置出发地
				params.put("start_addr", start);
				// 设置预算
				params.put("budget", tvSpecialMoney.getText().toString());
				// In-city orders take distance from the on-screen label, not from the distance
				// argument.
				params.put("distance", tvAboutLenTime.getText().toString());
				if (mCheckId == 23) {
					params.put("ecityid", ecityid);
				}
				if (customer_loc != null && customer_loc.length == 2
						&& customer_loc[0] != null && customer_loc[1] != null) {

					params.put("start_lat", stat_lat);
					params.put("start_lon", start_lng);
					params.put("fPLat", stat_lat);
					params.put("fPLon", start_lng);
				}

				// 目的地不是一键叫车功能才验证
				if (mCheckId > 0) {
					if (detination_loc != null && detination_loc.length == 2
							&& detination_loc[0] != null
							&& detination_loc[1] != null) {
						// In-city orders send end coordinates only as ePLat/ePLon.
						params.put("ePLat", end_lat);
						params.put("ePLon", end_lng);
					}
					// 设置目的地
					params.put("end_addr", end);
					String tip;
					String subscribe;
					String saymore;
					String watch;
					String waiting;
					String carpool;

					if (continueOrder) {
						tip = getSelectedTipText();
						carpool = getSelectedCarPoolText();
						Object tSubscribe = tvCarSubscribeWait.getTag();
						subscribe = tSubscribe == null ? "0" : tSubscribe.toString();
						Object tSaymore = tvCarNoteWait.getTag();
						saymore = tSaymore == null ? "" : tSaymore.toString();
						watch = cbNotesOneWait.isChecked() ? cbNotesOneWait.getText().toString().trim() : null;
						waiting = cbNotesTwoWait.isChecked() ? cbNotesTwoWait.getText().toString().trim() : null;

					} else {
						tip = getCheckedRadioTag(rgTipOptionLay);
						carpool = getCheckedRadioTag(rgCarPoolLay);
						Object tSubscribe = tvCarSubscribe.getTag();
						subscribe =  tSubscribe == null ? "0" : tSubscribe.toString();
						Object tSaymore = tvCarNote.getTag();
						saymore = tSaymore == null ? "" : tSaymore.toString();
						watch = cbNotesOne.isChecked() ? cbNotesOne.getText().toString().trim() : null;
						waiting = cbNotesTwo.isChecked() ? cbNotesTwo.getText().toString().trim() : null;
					}
					saymore =  saymore != null ? saymore.trim() : "";
					watch = watch != null ? watch.trim() : "";
					saymore = saymore != null ? saymore.trim() : "";
					waiting =  waiting != null ? waiting.trim() : "";
					carpool = carpool != null ? carpool.trim() : "";
					if (money.contains("元")) {
						params.put("tip", money); // 小费值
					}
					params.put("p_id", uid);
					params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken() == null ? "" : getToken()));
					params.put("saymore", nullToEmpty(saymore));
				}

				clearAwardPrice();
			}

			// 起点仍为定位提示时，先申请定位权限再重新定位
			if (TextUtils.equals(start, getString(R.string.is_to_get_the_address))) {
				RxPermissions rxPermissions = new RxPermissions(getActivity());
				rxPermissions
				.request(Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(granted -> {
					if (granted) {
						clickLocationBtn();
					}
				});
				return;
			}
			// mCheckId picks the endpoint: 9 goes to carpoolpush, 23 goes to poolinPush, and
			// everything else goes to push. continueOrder changes only which callback receives the
			// reply.
			AjaxCallBack<String> callBackOrderRen;
			String URL = "";
			if (!continueOrder) {
				if (mCheckId == 9 || mCheckId == 23) {
					if (mCheckId == 9) {
						callBackOrderRen = ajaxCallBackOrderRen;
						URL = "https://service.example/xxxs/index.php/sectionpa_v_1/order/carpoolpush";
					} else {
						callBackOrderRen = ajaxCallBackOrderRen;
						URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinPush";
					}
				} else {
					callBackOrderRen = ajaxCallBackOrderRen;
					URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/push/push";
				}
			} else {
				if (mCheckId == 9 || mCheckId == 23) {
					if (mCheckId == 9) {
						callBackOrderRen = ajaxCallBackContinueOrderRen;
						URL = "https://service.example/xxxs/index.php/sectionpa_v_1/order/carpoolpush";
					} else {
						callBackOrderRen = ajaxCallBackContinueOrderRen;
						URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinPush";
					}
				} else {
					callBackOrderRen = ajaxCallBackContinueOrderRen;
					URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/push/push";
				}
			}
			httpPost(URL, params, callBackOrderRen);
			// The summary views are filled right after posting, without waiting for the reply.
			// mCheckId 0 shows the no-destination text instead of end.
			mNewCarStartTv.setText(start);
			if (mCheckId != 0) {
				mNewCarEndTv.setText(end);
			} else {
				mNewCarEndTv.setText("一键叫车无目标地址");
			}
			// 请求参数含登录令牌，不写入日志
			Log.e("PUSH111", "order push sent");
		} else {
			// Without a car type code, no request is built and the loading state is cleared.
			showToast(getString(R.string.estimate_the_price_hint));
			dismissCarLoading();
		}
	}


    // ---- from HomeFragment.4.java ----
    String distanceKm;
    String durationMinutes;
    /**
     * Appends six minute choices at ten-minute steps, "00" to "50". The list is not cleared first.
     */
    private void addOutTime(List<String> addTime) {
        addTime.add("00");
        addTime.add("10");
        addTime.add("20");
        addTime.add("30");
        addTime.add("40");
        addTime.add("50");
    }

    /**
     * Appends twelve minute choices at five-minute steps, "00" to "55". The list is not cleared
     * first.
     */
    final void addTime(List<String> addTime) {
        addTime.add("00");
        addTime.add("05");
        addTime.add("10");
        addTime.add("15");
        addTime.add("20");
        addTime.add("25");
        addTime.add("30");
        addTime.add("35");
        addTime.add("40");
        addTime.add("45");
        addTime.add("50");
        addTime.add("55");
    }

    private void addressEmptyCheck() {
        // Nothing happens until emptyAddressCheck is set. Each child fragment is updated only if
        // it exists, and errors are swallowed.
        try {
            if (emptyAddressCheck != null) {
                if (taxiFragment != null)
                    taxiFragment.setTvStartAddress(emptyAddressCheck);
                if (appointmentFragment != null)
                    appointmentFragment.setTvStartAddress(emptyAddressCheck);
                if (mSpecialPoolCarFragment != null && emptyAddressCheck != null)
                    mSpecialPoolCarFragment.setTvStartAddress(emptyAddressCheck);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @Description: 自由抢单拒绝应答接口
     */
    private void cancelOrderDonAnswer(final int tag, String oId, boolean isOverTime) {
        cancelState = 0;
        AjaxParams params = new AjaxParams();
        params.put("type", "4");
        params.put("id", oId);
        params.put("art_failure", String.valueOf(isOverTime));
        params.put("p_id", getUserId() == null ? "" : getUserId());
        // The token goes out encrypted, or as an empty string when there is none. p_id likewise
        // falls back to "".
        params.put("token", getToken() != null ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");
        if (tag == 0) {
            httpPost("https://taxi.example/xxxs/index.php/Sectionpa_v_1/push/push", params, callCancelOrderDonAnswer);
        } else if (tag == 1) {
            requestBecomeSilentCancel(params);
        }
    }

    private void checkCarPoolingNum() {
    }

    /**
     * @Description: 查询是否有拼车功能
     */
    private void checkEextendedRule(final int tag) {
        // Hides and clears the added-distance label before asking, so an old value is not shown
        // while the rule is checked.
        mAddDistanceTv.setVisibility(View.INVISIBLE);
        mAddDistanceTv.setText("");
        OkHttpUtils.post().url("https://taxi.example/xxxs/index.php/Sectionpa_v_1/ExtendedPush/checkEextendedRule")
                .tag(this)
                .addParams("uid", getUserId())
                .addParams("token", getToken() != null ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "")
                .addParams("or_id", orId)
                .build()
                .execute(new StringCallback() {
                    // On failure nothing is polled.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("ret") == 200) {
                                CheckRuleBean responseBean = new Gson().fromJson(response, CheckRuleBean.class);
                                if (responseBean != null && responseBean.getRet() == 200 && responseBean.getData() != null
                                        && responseBean.getData().getInterval() != null && !responseBean.getData().getInterval().equals("")) {
                                    mInterval = responseBean.getData().getInterval();
                                    // Polling starts only when tag is 120 or less.
                                    if (tag <= 120) {
                                        // The first call fires Integer.parseInt(mInterval) - 2
                                        // seconds after the response, then one every mInterval
                                        // seconds, and take() stops after "number" calls. With
                                        // interval "30" and number "3", calls run at 28 s, 58 s
                                        // and 88 s. Both fields must be integer strings, and only
                                        // JSONException is caught here.
                                        Observable.interval(Integer.parseInt(mInterval) - 2, Integer.parseInt(mInterval), TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .take(Integer.parseInt(responseBean.getData().getNumber()))
                                                .subscribe(new Subscriber<Long>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onNext(Long aLong) {
                                                        // Reads the field rather than the captured value, so
                                                        // a newer response's interval is sent even by an
                                                        // older subscription.
                                                        requestAddSendDistance(mInterval);
                                                    }
                                                });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 该方法用户判断GPS是否开启
     *
     * @return true 开启  false 关闭
     */
    private boolean checkGpsIsOpen() {
        // Checks only the GPS provider, so network location alone reports false. The fragment must
        // be attached to an activity.
        boolean isOpen;
        LocationManager locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * @Description: 计算起点和终点之间的距离
     */
    private void caculationDistance(final String address,
                                    String startLatLng,
                                    final String endLatLng,
                                    final String number,
                                    final double[] latLng,
                                    final String name,
                                    final String carName,
                                    final String phone,
                                    final String extra_time) {

        infoState = 342;
        // With a blank end coordinate no route is searched. The info window then reuses whatever
        // distanceKm and durationMinutes hold from an earlier route, which is null before any
        // route.
        if (endLatLng.trim().length() > 0) {

            // The listener is replaced on every call, so a reply still pending from an earlier
            // query is handled by the newest closure and its arguments.
            secondRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

                @Override
                public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                }

                @Override
                public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                }

                @Override
                public void onDriveRouteSearched(final DriveRouteResult result, int errorCode) {
                    // 1000 is the AMap search success code. Other codes and empty path lists leave
                    // the info window unchanged.
                    if (errorCode == 1000) {
                        if (result != null && result.getPaths() != null
                                && result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            // The route line is drawn only for the first result while isFirstRoute
                            // is true, and only when the "orRecord" preferences hold an
                            // "orderReRecord" value. Later results only refresh distance and time.
                            if (isFirstRoute) {
                                isFirstRoute = false;
                                // Drops the previous line so only one route is on the map.
                                if (routeOverlay != null) {
                                    routeOverlay.removeFromMap();
                                }
                                SharedPreferences sp = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
                                String reOrderId = sp.getString("orderReRecord", null);
                                if (reOrderId != null) {
                                    routeOverlay = new DrivingRouteOverlay(
                                            getActivity(), aMap, drivePath,
                                            result.getStartPos(),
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
                                        protected BitmapDescriptor getThroughPointBitmapDescriptor() {
                                            return BitmapDescriptorFactory
                                                    .fromResource(R.drawable.nothing);
                                        }
                                    };
                                    routeOverlay.setIsColorfulline(true); // 是否用颜色展示交通拥堵情况
                                    routeOverlay.addToMap();
                                    routeOverlay.setThroughPointIconVisibility(false);
                                    routeOverlay.zoomToSpan();

                                    // Keeps meterMarker above the new route line. Any failure,
                                    // such as the marker not existing yet, is ignored.
                                    try {
                                        meterMarker.setToTop();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Metres are cut to a whole number, turned into kilometres and rounded
                            // to two places. 8761.7 m gives 8761, then 8.761, then 8.76. 5000 m
                            // gives "5" from the formatter and "5.0" in distanceKm.
                            double distance = ((int) drivePath.getDistance());
                            distance = distance / 1000.0;
                            distance = Double.parseDouble(new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US))
                                    .format(distance));
                            distanceKm = distance + "";

                            // Seconds become whole minutes by truncation, so 359 s shows as 5.
                            long duration = ((int) drivePath.getDuration()) / 60;
                            durationMinutes = duration + "";
                            showInfoWindow(tvNameHeaderview.getText().toString(),
                                    endLatLng,
                                    address,
                                    new LatLng(latLng[0],
                                            latLng[1]),
                                    carIcon,
                                    number == null || number.equals("") ? 1
                                            : number.equals("0") ? 1 : Integer
                                            .parseInt(number), true,
                                    name, carName, phone, distanceKm, durationMinutes, false, extra_time);
                        }
                    }
                }

                @Override
                public void onBusRouteSearched(BusRouteResult result, int errorCode) {
                }
            });
        } else {
            showInfoWindow("", "", address,
                    new com.amap.api.maps.model.LatLng(latLng[0],
                            latLng[1]), carIcon, number == null || number.equals("") ? 1
                            : number.equals("0") ? 1 : Integer.parseInt(number),
                    true, name, carName, phone, distanceKm, durationMinutes, false, extra_time);
            // 没有终点时无需规划路线
            return;
        }

        Double latEndPoint;
        Double lngEndPoint;
        Double latStartPoint;
        Double lngStartPoint;
        String endpoint;
        String startpoint;
        // 坐标字符串以逗号分隔
        endpoint = endLatLng.substring(0, endLatLng.indexOf(','));
        lngEndPoint = Double.parseDouble(endpoint);
        endpoint = endLatLng.substring(endLatLng.indexOf(',') + 1);
        latEndPoint = Double.parseDouble(endpoint);

        startpoint = startLatLng.substring(0, startLatLng.indexOf(','));
        lngStartPoint = Double.parseDouble(startpoint);
        startpoint = startLatLng.substring(startLatLng.indexOf(',') + 1);
        latStartPoint = Double.parseDouble(startpoint);
        // The first query starts at startLatLng. Later ones start at latLng, so each new route
        // begins from that point.
        if (isFirstRoute) {
            mStartPoint.setLatitude(lngStartPoint);
            mStartPoint.setLongitude(latStartPoint);
        } else {
            mStartPoint.setLatitude(latLng[0]);
            mStartPoint.setLongitude(latLng[1]);
        }
        mEndPoint.setLatitude(lngEndPoint);
        mEndPoint.setLongitude(latEndPoint);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Strategy 0, with no passed points, no avoid areas and no avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null, null, "");
        // Returns at once. The result arrives in onDriveRouteSearched, set above.
        secondRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Fetches trip details for orderId, fills the payment card, and wires its pay and call
     * buttons. The progress indicator is dismissed on both success and failure.
     */
    final void RequestLineItem(final String orderId) {
        showProgress();
        AjaxParams params = new AjaxParams();
        params.put("id", orderId);
        params.put("typenum", "2");
        params.put("p_id", getUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        httpPostRepeatedly("https://taxi.example/xxxs/index.php/Sectionpa/index/triplistsMsg", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgress();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                // A null body leaves the card unchanged.
                if (t == null) {
                    return;
                }
                // getString throws on any missing key, and every key is read before the first view
                // is set. An incomplete response therefore leaves the whole card as it was.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("ret");
                    final String dataText = jsonObject.getString("data");
                    JSONObject jObject = new JSONObject(dataText);
                    JSONObject jsonDriverInfo = jObject.getJSONObject("driverInfo");
                    JSONObject jsonOrderInfo = jObject.getJSONObject("orderInfo");
                    final String start_addr = jsonOrderInfo.getString("start_addr");
                    final String end_addr = jsonOrderInfo.getString("end_addr");
                    final String number = jsonOrderInfo.getString("number");
                    final String amount = jsonOrderInfo.getString("amount");
                    final String time = jsonOrderInfo.getString("receiving_time");
                    final String phone = jsonDriverInfo.getString("phone");
                    final String name = jsonDriverInfo.getString("name");
                    final String carName = jsonDriverInfo.getString("carName");
                    String headImg = jsonDriverInfo.getString("headimg");
                    final String oc = jsonDriverInfo.getString("oc");
                    final String haopin = jsonDriverInfo.getString("haopin");
                    final String license_plate = jsonDriverInfo.getString("license_plate");

                    mPaySuccessNumber = oc;
                    mStarLevel = haopin;
                    // Loads through the application context, with the header drawable as
                    // placeholder and fallback, cropped to a circle.
                    Glide.with(MyApplication.context).load(headImg).error(R.drawable.header).placeholder(R.drawable.header).apply(new RequestOptions().circleCrop()).into(mPayIconIv);
                    mPayCarNameTv.setText(carName + "-" + license_plate);
                    // Shown as receiving_time, a middle dot, then the number followed by 人.
                    mPayNumberTv.setText(time + " · " + number + "人");
                    mPayNickTv.setText(name);
                    mEndAddressTv.setText(end_addr);
                    mStartAddressTv.setText(start_addr);
                    mMoneyTextTv.setText(amount);
                    // Set again on each call, so the button always uses the most recent order's
                    // values.
                    mPayTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://taxi.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3")
                                    .addParams("p_id", getUserId())
                                    .addParams("or_id", orderId);
                            MyApplication.getInstance();
                            postFormBuilder.addParams("cityid", String.valueOf(MyApplication.cityAdministrativeCode))
                                    .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                                    .tag(this)
                                    .build().execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    String code = JSONAnalysis.getInstance().getjsonStatus(response);
                                    String ret = JSONAnalysis.getInstance().getJsonObjectData(response, "ret");
                                    if (ret.equals("200")) {
                                        String data = JSONAnalysis.getInstance().getJsonObjectData(response, "data");
                                        final String or_data = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                                        // dataText is the trip-details data from the outer
                                        // response, captured when this listener was set. It is not
                                        // part of this reply.
                                        if (dataText != null && !dataText.equals("0")) {
                                            String coupons = JSONAnalysis.getInstance().getJsonObjectData(or_data, "coupons");
                                            String couponsDescription = JSONAnalysis.getInstance().getJsonObjectData(or_data, "coupons_description");
                                            String couponsSimple = JSONAnalysis.getInstance().getJsonObjectData(or_data, "coupons_simple");
                                            String couponsStandard = JSONAnalysis.getInstance().getJsonObjectData(or_data, "coupons_standard");
                                            String couponsVersion = JSONAnalysis.getInstance().getJsonObjectData(or_data, "coupons_version");
                                            String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(or_data, "budget_price");
                                            String likemoney = JSONAnalysis.getInstance().getJsonObjectData(or_data, "likemoney");
                                            String balance = JSONAnalysis.getInstance().getJsonObjectData(or_data, "balance");
                                            String givemoney = JSONAnalysis.getInstance().getJsonObjectData(or_data, "givemoney");
                                            String usetime = JSONAnalysis.getInstance().getJsonObjectData(or_data, "usetime");
                                            String tip = JSONAnalysis.getInstance().getJsonObjectData(or_data, "tip");
                                            String driverInfo = JSONAnalysis.getInstance().getJsonObjectData(or_data, "driver_info");
                                            String amount = JSONAnalysis.getInstance().getJsonObjectData(or_data, "amount");
                                            String payment = JSONAnalysis.getInstance().getJsonObjectData(or_data, "payment");
                                            String date = JSONAnalysis.getInstance().getJsonObjectData(driverInfo, "date");
                                            JSONAnalysis.getInstance().getJsonObjectData(date, "haopin");
                                            JSONAnalysis.getInstance().getJsonObjectData(date, "oc");

                                            Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                                            Bundle b = new Bundle();
                                            b.putBoolean("freeCar", true);
                                            CommonUtils.showMessage(getActivity(), mCheckId + "Dk");
                                            b.putString("or_id", orderId);
                                            b.putString("oc", oc);
                                            b.putString("haopin", haopin);
                                            b.putString("license_plate", license_plate);
                                            b.putString("name", name);
                                            b.putString("carName", carName);
                                            b.putString("phone", phone);
                                            b.putString("couponsDes", couponsDescription);
                                            b.putString("couponsSimple", couponsSimple);
                                            b.putString("couponsStandard", couponsStandard);
                                            b.putString("couponsVersion", couponsVersion);

                                            // These two extras are added only when present. The
                                            // rest are put even when null.
                                            if (likemoney != null)
                                                b.putString("kimsSecurities", likemoney);
                                            if (coupons != null)
                                                b.putString("couponsNum", coupons);
                                            b.putString("balance", balance);
                                            b.putString("giveMoney", givemoney);
                                            b.putString("usetime", usetime);
                                            b.putString("amountMoney", amount);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                            //清除粘性事件
                                            EventBus.getDefault().removeStickyEvent(dataText);
                                        } else {
                                            String msg = JSONAnalysis.getInstance().getJsonObjectData(response, "msg");
                                            showToast(msg);
                                        }
                                    }
                                }
                            });
                        }
                    });

                    if (phone != null && phone != null) {
                        // CALL_PHONE is requested at tap time. If granted, the number is dialled
                        // directly; otherwise a dialog offers to open this app's settings page.
                        mPayCallPhoneIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new RxPermissions(getActivity())
                                        .request(Manifest.permission.CALL_PHONE)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                if (granted) {
                                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                                    intent.setData(Uri.parse("tel:" + phone));
                                                    startActivity(intent);
                                                } else {
                                                    AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
                                                    dialog.setTitle("权限申请");
                                                    dialog.setMessage("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
                                                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent();
                                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                            intent.setData(Uri.parse("package:" + Global.getPackageName()));
                                                            // Settings opens in its own task, leaves no history
                                                            // entry and stays out of recents.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    dialog.setNegativeButton("取消", null);
                                                    dialog.show();
                                                }
                                            }
                                        });
                            }
                        });
                    }

                } catch (Exception e) {
                }
            }
        });
    }


    // ---- from HomeFragment.5.java ----
    /**
     * Resets all award and peak-price state to zero and hides the peak fee view.
     */
    private void clearAwardPrice() {
        awardCount = 0;
        peakPrice = 0;
        awardBonusPos = 0;
        awardStep = 0;
        awardLevel = 0;
        awardIndex = 0;
        tvAwardPeakFee.setVisibility(View.GONE);
      }

    private void disCancelDialog() {
        // Dismisses only a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dwMap() {
        clickLocationBtn();
    }

    /**
     * Logs out by clearing the stored user, address and order-record values, then re-runs the
     * login check.
     */
    private void exitLogin() {
        restoreTopLayout();

        SharedPreferences use_id = getActivity().getSharedPreferences("user_id", Activity.MODE_PRIVATE);
        Editor us_id = use_id.edit();
        // Putting null into SharedPreferences removes the key, so later reads fall back to their
        // defaults.
        us_id.putString("uid", null);
        us_id.putString("us_phone", null);
        us_id.putString("us_pwdCK", null);
        us_id.putString("nickName", null);
        us_id.putString("token", null);
        us_id.putBoolean("isOld", false);
        // commit() writes synchronously, so Judge_Login sees the cleared values.
        us_id.commit();

        SharedPreferences getuserInfoAddr = getActivity().getSharedPreferences("getuserInfoAddr", Activity.MODE_PRIVATE);
        Editor userInfoAddr = getuserInfoAddr.edit();
        userInfoAddr.putString("homeAddr", null);
        userInfoAddr.putString("workAddr", null);
        userInfoAddr.putString("commonAddr", null);
        userInfoAddr.commit();
        // The cached address strings are cleared as well, so stale addresses from the previous
        // user are not shown.
        tvHomeAddr = null;
        tvWorkAddr = null;
        tvCommonAddr = null;

        SharedPreferences orRecord = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
        Editor us_orRecord = orRecord.edit();
        us_orRecord.putString("orderReRecord", null);
        us_orRecord.putString("orRecordPar", null);
        us_orRecord.putBoolean("orderIsGetOn", false);
        us_orRecord.commit();
        Judge_Login();
    }

    /**
     * 顺风车/城际拼车预算
     */
    final void freeCarBudget() {
        // tvSpecialCarTip's tag must already hold a String[] with the start latitude at index 0
        // and longitude at index 1. Nothing here checks it for null.
        String[] sCoordinate = (String[]) tvSpecialCarTip.getTag();
        String[] eCoordinate = (String[]) zddz_tv.getTag();
        String referrerLat = sCoordinate[0];
        String referrerLon = sCoordinate[1];

        String destLat = "";
        String destLon = "";
        // With no destination tag, the request is still sent, with empty strings for ePLat and
        // ePLon.
        if (eCoordinate != null) {
            destLat = eCoordinate[0];
            destLon = eCoordinate[1];
        }


        String rule ;


        // mCheckId 23 selects the pooling budget endpoint and later the pooling display branch.
        // Every other value uses the default passenger budget.
        if (mCheckId==23){

           rule = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinBudget";


        }else {

           // 系统默认
            rule = "https://api.carservice.example/xxxs/index.php/sectionpa_v_1/order/passenger_budget";
        }




        OkHttpUtils
                .post()
                .url(rule)
                .addParams("p_id", getUserId())
                .addParams("fPLat", referrerLat)
                .addParams("fPLon", referrerLon)
                .addParams("ePLat", destLat)
                .addParams("ePLon", destLon)
                .addParams("cityid", SPUtils.getInstance().getString("adcode"))
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .addParams("number", (mFreeCarNumberPos + 1) + "")
                .tag(HomeFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.optString("ret");

                            // Only ret "200" updates the UI. Any other ret value leaves the views
                            // untouched.
                            if (ret.equals("200")) {

                                JSONObject budgetJsonObject = jsonObject.optJSONObject("budget");
                                String alldistance = budgetJsonObject.optString("alldistance");
                                String budget = budgetJsonObject.optString("budget");

                                rlGetEstimatesFail.setVisibility(View.GONE);
                                tvAboutLenTime.setVisibility(View.VISIBLE);
                                mBudgetMoreLayout.setVisibility(View.GONE);

                                if (mCheckId==23){

                                    mBudgetMoreLayout.setVisibility(View.VISIBLE);
                                    int number = mFreeCarNumberPos + 1;
                                    String numberStr = number + "";
                                    tvCommonCarType.setText("城际拼车");
                                    rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                                    homeBackLayout.setVisibility(View.VISIBLE);
                                    homeBackLayout_.setVisibility(View.VISIBLE);
                                    alldistance = alldistance + "公里";

                                    tvAboutLenTime.setText(alldistance);
                                    tvSpecialMoney.setText(budget);

                                    // alldistance arrives in kilometres and requestBudget takes
                                    // metres, so "12.5" becomes 12500.0.
                                    double distance =Double.parseDouble(budgetJsonObject.optString("alldistance"))* 1000;
                                    requestBudget(numberStr, null, distance, carTypeId, isBookOrder, true, time);

                                }else {

                                    tvCommonCarType.setText("顺风车");
                                    mBudgetMoreLayout.setVisibility(View.GONE);
                                    rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                                    homeBackLayout.setVisibility(View.VISIBLE);
                                    homeBackLayout_.setVisibility(View.VISIBLE);
                                    hjHujiaoRl.setVisibility(View.VISIBLE);
                                    alldistance = alldistance + "公里";
                                    tvAboutLenTime.setText(alldistance);
                                    tvSpecialMoney.setText(budget);
                                }


                                Drawable nav_up = HomeFragment.this.getResources().getDrawable(R.drawable.car_common_choose);
                                Drawable nav_up_selt = HomeFragment.this.getResources().getDrawable(R.drawable.car_common_choose);
                                nav_up.setBounds(0, 0, nav_up_selt.getMinimumWidth(), nav_up_selt.getMinimumHeight());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rebuilds the picker data in place. hourNumberList gets one label per day, dayList gets the
     * hour labels for each day, and hourList gets the minute labels for each hour of each day.
     * dayList and hourList are appended together, so they stay index-aligned by day.
     */
    final void freeCarOutInitData(int position, int dayIndex, boolean isFreeVsContanner, int dayNumber, List<String> hourNumberList, List<String>minitue,List<String>minitue2, List<List<String>> dayList, List<List<List<String>>> hourList, SimpleDateFormat sdf, String timrStr, Calendar calendar) {
        //清空
        hourNumberList.clear();
        // All output lists are cleared first, so repeated calls replace the picker data instead of
        // appending to it.
        dayList.clear();
        hourList.clear();

        minitue.clear();

        minitue2.clear();
        // Both minute lists start from the same addOutTime contents. minitue is trimmed to the
        // current minute below, while minitue2 stays full.
        addOutTime(minitue);
        addOutTime(minitue2);

        //遍历出时间
        for (int i = 0; i < dayNumber; i++) {
            try {
                // The calendar is reset from timrStr on every pass because Calendar.add is
                // cumulative. Without the reset, day i would land 0+1+…+i days out. If parsing
                // fails, the calendar keeps its previous time and is still advanced.
                calendar.setTime(sdf.parse(timrStr));//设置起时间
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.add(Calendar.DATE, i);//往后推i天

            Date date1 = calendar.getTime();
            // The first two days get the fixed today/tomorrow labels, and later days get
            // sdf-formatted dates.
            if (i == 0) {
                hourNumberList.add("今天");
            } else if (i == 1) {
                hourNumberList.add("明天");
            } else {
                hourNumberList.add(sdf.format(date1));
            }
        }
        if (isFreeVsContanner) {
            // The tomorrow label cannot be parsed by sdf, so it is first replaced by tomorrow's
            // date in MM-dd form.
            if (timrStr.equals("明天")) {
                Date now = new Date();
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(now);
                calendar1.add(Calendar.DATE, 1);
                SimpleDateFormat sf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                Long l = new Long(calendar1.getTime().getTime());
                Date date = new Date(l);

                timrStr = sf.format(date);
            }
            // In this mode the day labels are rebuilt from timrStr. When a later day was chosen
            // (mFreeCarOutDayPos not 0), only the first entry is labelled tomorrow.
            hourNumberList.clear();
            //遍历出时间
            for (int i = 0; i < dayNumber; i++) {
                try {
                    calendar.setTime(sdf.parse(timrStr));//设置起时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, i);//往后推i天

                Date date1 = calendar.getTime();
                //显示天，点时候当时是今天显示今天
                if (mFreeCarOutDayPos == 0) {
                    if (mFreeCarOutDayPos == 0 && i == 0) {
                        hourNumberList.add("今天");
                    } else if (mFreeCarOutDayPos == 0 && i == 1) {
                        hourNumberList.add("明天");
                    } else {
                        hourNumberList.add(sdf.format(date1));
                    }
                } else {
                    if (mFreeCarOutDayPos == 1 && mFreeCarOutDayPos == 1 && i == 0) {
                        hourNumberList.add("明天");
                    } else {
                        hourNumberList.add(sdf.format(date1));
                    }
                }
            }
        }

        //处理小时和天
        //当前一小时后
        Date date2 = new Date();
        //没有选择初始当前时间
        int nowHour, nowMin;
        if (isFreeVsContanner) {
            // A previously chosen hour and minute are kept across calls. They are initialised once
            // to one hour from now and the current minute, stored as strings.
            if (mFreeCarOutHour == null) {
                mFreeCarOutHour = date2.getHours() + 1 + "";
            }
            if (mFreeCarOutMinute == null) {
                mFreeCarOutMinute = date2.getMinutes() + "";
            }
            nowHour = Integer.parseInt(mFreeCarOutHour);
            nowMin = Integer.parseInt(mFreeCarOutMinute);
        } else {
            // Outside that mode the earliest bookable time is always recomputed as one hour from
            // now.
            nowHour = date2.getHours() + 1;
            nowMin = date2.getMinutes();
        }

        List<String> nowDateContainer = new ArrayList<>();
        List<String> nowDateContainer2 = new ArrayList<>();
        nowDateContainer.clear();
        nowDateContainer2.clear();
        //遍历24小时
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                nowDateContainer2.add("0" + i);
            } else {
                nowDateContainer2.add(i + "");
            }
        }
        //判断当前小时,去除过去时间
        for (int i = nowHour; i < 24; i++) {
            String hour = i < 10 ? "0" + i + "" : i + "";
            nowDateContainer.add(hour);
        }
        Iterator<String> it = nowDateContainer.iterator();
        while (it.hasNext()) {
            int a = Integer.parseInt(it.next());
            if (a < nowHour) {
                it.remove();
            }
        }

        //预约分钟选择
        Iterator<String> iterator = minitue.iterator();
        while (iterator.hasNext()) {
            int next = Integer.parseInt(iterator.next());
            if (next < nowMin) {
                iterator.remove();
            }
        }

        //遍历天出小时
        for (int i = 0; i < hourNumberList.size(); i++) {
            //容纳今天时间
            List<String> today = new ArrayList<>();
            //储存小时区间
            List<List<String>> hourPack = new ArrayList<>();
            // Days after the first offer every hour with the full minute list.
            if (i > 0) {
                //后一天，全部24小时
                for (int m = 0; m < nowDateContainer2.size(); m++) {
                    List<String> hour = new ArrayList<>();
                    today.add(nowDateContainer2.get(m));
                    if (this.mFreeCarOutDayPos <= 0 && mFreeCarOutHourPos <= 0) {
                        if (i <= 0 && m <= 0) {
                            if (minitue.size() > 0) {
                                for (int j = 0; j < minitue.size(); j++) {
                                    String c = minitue.get(j);
                                    hour.add(c);
                                }
                            } else {
                                for (int j = 0; j < minitue2.size(); j++) {
                                    String c = minitue2.get(j);
                                    hour.add(c);
                                }
                            }


                        } else {

                            for (int j = 0; j < minitue2.size(); j++) {
                                String c = minitue2.get(j);
                                hour.add(c);
                            }

                        }

                    } else {

                        for (int j = 0; j < minitue2.size(); j++) {
                            String c = minitue2.get(j);
                            hour.add(c);
                        }


                    }

                    hourPack.add(hour);
                }

            } else {

                // The first day offers only the remaining hours. Only its first hour may get the
                // trimmed minute list, and later hours get the full list.
                if (nowDateContainer.size() > 0) {

                    //第一天剩余小时数
                    for (int k = 0; k < nowDateContainer.size(); k++) {
                        List<String> hour = new ArrayList<>();
                        if (k > 0) {
                            for (int j = 0; j < minitue2.size(); j++) {
                                String c = minitue2.get(j);
                                hour.add(c);
                            }
                            today.add(nowDateContainer.get(k));
                        } else if (k <= 0) {

                            if (mFreeCarOutEndMinutePos != 0) {
                                today.add(nowDateContainer.get(k));
                                if (this.mFreeCarOutDayPos <= 0 && mFreeCarOutHourPos <= 0) {
                                    if (minitue.size() > 0) {
                                        for (int j = 0; j < minitue.size(); j++) {
                                            String c = minitue.get(j);
                                            hour.add(c);
                                        }


                                    }else {

                                        for (int j = 0; j < minitue2.size(); j++) {
                                            String c = minitue2.get(j);
                                            hour.add(c);
                                        }

                                    }

                                } else {

                                    for (int j = 0; j < minitue2.size(); j++) {
                                        String c = minitue2.get(j);
                                        hour.add(c);
                                    }


                                }

                            } else {
                                // If trimming removed every minute, the full list is used instead.
                                if (minitue.size() <= 0) {
                                    for (int j = 0; j < minitue2.size(); j++) {
                                        String c = minitue2.get(j);
                                        hour.add(c);
                                    }


                                } else {

                                    //显示剩下分钟
                                    for (int j = 0; j < minitue.size(); j++) {
                                        String c = minitue.get(j);
                                        hour.add(c);
                                    }
                                    today.add(nowDateContainer.get(k));
                                }
                            }
                        }
                        hourPack.add(hour);
                    }
                } else {

                    nowDateContainer.remove(nowDateContainer.get(nowHour));
                }
            }
            hourList.add(hourPack);
            dayList.add(today);
        }
    }

    /**
     * Without a network connection this returns silently and setCarShow is never called. id is
     * passed through unchanged to setCarShow.
     */
    private void getLatLng(final int id, final String lat, String lon) {
        //判断网络连接
        NetWorkDealWith netWork = NetWorkDealWith.getInstance(getActivity());
        if (!netWork.isNetWork()) {
            return;
        }
        /* 构建参数 */
        AjaxParams params = new AjaxParams();
        String nowLat = lat;
        String nowLon = lon;

        // Prefixing with "" turns a null coordinate into the text "null" rather than throwing.
        params.put("fPLat", "" + nowLat);
        params.put("fPLon", "" + nowLon);

        String url = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/index/getDrivers";
        httpPostRepeatedly(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String strBack) {
                super.onSuccess(strBack);
                setCarShow(strBack, id);
            }
        });
    }

    /**
     * Great-circle distance in metres between two points, with each coordinate passed through rad
     * first.
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // 公里数保留4位小数，再换算为米
        s = Math.round(s * 10000d) / 10000d;
        s = s * 1000;
        return s;
    }

    /**
     * taxi_iv's tag records the current selection as "1", "2" or "3". Selecting the option that is
     * already current does nothing.
     */
    private void clickTaxi(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag != null) {
            if (tag.equals("1")) {
                return;
            }
        }
        // carTypeId, the icon and the text colours change before the tag is checked. With no
        // recognised previous tag, the method stops after that, without setting the tag, animating
        // or refreshing.
        carTypeId = 1;
        taxi_iv.setImageDrawable(chooseTaxiDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.green));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.gray));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("2")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 80), 0, 0, 0);
        } else if (tag != null && tag.equals("3")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 80), 0, 0, 0);
        } else {
            return;
        }
        // The tag is updated only once an animation exists, so the next click compares against
        // this selection.
        taxi_iv.setTag("1");
        animation.setDuration(500);
        animation.setFillBefore(true);
        // Fill-after keeps the icon at its end offset once the animation finishes.
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            // Any pending address runnable is cancelled and the address unlocked before car info
            // is refetched for the new type.
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(16.0f);
            isCkEnabled(1);
        }
    }

    private void clickSpecialCar(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag.equals("2")) {
            return;
        }
        // clickRestoreCarType overwrites this value after the call for the other special types.
        carTypeId = 2;
        taxi_iv.setImageDrawable(zhuanCheDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.green));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.gray));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("1")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 0), -Utils.dip2px(getActivity(), 89), 0, 0);
        } else if (tag != null && tag.equals("3")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 80), Utils.dip2px(getActivity(), -89), 0, 0);
        } else {
            return;
        }
        taxi_iv.setTag("2");
        animation.setDuration(500);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(16.5f);
            isCkEnabled(0);
        }
    }

    private void clickDesignatedDriverCar(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag != null) {
            if (tag.equals("3")) {
                return;
            }
        }
        carTypeId = 7;
        taxi_iv.setImageDrawable(designatedDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.green));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("1")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 90), 0, 0);
        } else if (tag != null && tag.equals("2")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 80), Utils.dip2px(getActivity(), 90), 0, 0);
        } else {
            return;
        }
        taxi_iv.setTag("3");
        animation.setDuration(500);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(15.5f);
            isCkEnabled(2);
        }
    }

    private void dismissDialogPay() {
        if (dialogPay != null) {
            dialogPay.dismiss();
        }
    }

    private void clickRestoreCarType(int carType, boolean isGetTaxiInfo) {
        // Returns when the fragment is not attached, because every drawable and colour lookup
        // needs the activity.
        if (getActivity() == null) {
            return;
        }
        Resources r = getActivity().getResources();
        r.getDrawable(R.drawable.taxi_car_normal);
        Drawable chooseDrawable = r.getDrawable(R.drawable.xuanzhe_icon);
        Drawable zhuanCheDrawable = r.getDrawable(R.drawable.business_car_normal);
        Drawable designatedDrawable = r.getDrawable(R.drawable.icon_designated_driver);

        // Types accepted by isInterSpecialType take the special-car UI but keep their own carType
        // as carTypeId. This is checked before the switch, so it takes precedence over the cases
        // below.
        if (isInterSpecialType(carType + "")) {
            clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
            // Set after clickSpecialCar because that call forces carTypeId to 2.
            carTypeId = carType;
            return;
        }
        switch (carType) {
            case 1:
            // 8 shares the taxi UI, and clickTaxi sets carTypeId to 1.
            case 8:
                clickTaxi(zhuanCheDrawable, chooseDrawable, designatedDrawable, isGetTaxiInfo);
                break;
            case 2:
            // 9 is stored as 2, and 25 below is stored as 3.
            case 9:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 2;
                break;
            case 3:
            case 25:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 3;
                break;
            case 4:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 4;
                break;
            case 7:
                clickDesignatedDriverCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                break;
            case 26:
                // 26 shares the special-car UI and is stored as 4.
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 4;
                break;
        }

    }


    // ---- from HomeFragment.6.java ----
	/**
	 * Returns the home page from an order stage to its idle state, hiding the order layouts,
	 * restoring the header and map, and reloading car info.
	 */
	private void goBackContinue() {
		resetEndAddress();
		showNumInfo();
		clickLocationBtn();
		mOkCarLayout.setVisibility(View.GONE);
		mSendInfoDriverLayout.setVisibility(View.GONE);
		mDriverPayLayout.setVisibility(View.GONE);
		mQueryCarLayout.setVisibility(View.GONE);
		flTopContent.setVisibility(View.VISIBLE);
		// The bottom dialog is shown only when mCheckId is 9 and hidden for every other value.
		if (mCheckId==9) {
			mBottomDialogLayout.setVisibility(View.VISIBLE);
		}else {
			mBottomDialogLayout.setVisibility(View.GONE);
		}
		ivTrafficStatus.setVisibility(View.VISIBLE);
		mFreeCarTimeTv.setText("预约时间");
		mFreeCarNumberTv.setText("乘车人数");
		mSendInfoDriverLayout.setVisibility(View.GONE);
		refreshMapState();
		titleLayout.setVisibility(View.VISIBLE);
		mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
		homeBackLayout.setVisibility(View.VISIBLE);
		homeBackLayout_.setVisibility(View.VISIBLE);
		mBroacastLayout.setVisibility(View.VISIBLE);
		mNewHomeNavBg.setVisibility(View.VISIBLE);
		// Restores the 44dp header below z_biaoti_blank; goneBeforeOrder collapses the same view
		// to height 0 under the same rule, so the two must stay in step.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44.0F));
		relParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
		viewHomeHeadTo.setLayoutParams(relParams);
		ivPhonecallTaxi.setVisibility(View.VISIBLE);
		img_one_key_safe.setVisibility(View.VISIBLE);

		int what = mCheckId;
		
		location_iv.setVisibility(View.VISIBLE);
		// ivPhonecallTaxi was made visible above, so this depends only on mCheckId being 0 and
		// keyQuickCar being non-empty; INVISIBLE keeps the layout's space where GONE would not.
		if (mCheckId==0&&ivPhonecallTaxi.getVisibility()==View.VISIBLE) {
			if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
				mQuickCarLayout.setVisibility(View.VISIBLE);				
			}else {
				mQuickCarLayout.setVisibility(View.GONE);								
			}
		}else {
			mQuickCarLayout.setVisibility(View.INVISIBLE);			
		}
		refreshInfo();
		for (TopMenuBaseFragment item : topMenuFragments)
			item.restTvDestination();

		for (TopMenuBaseFragment item : topMenuFragments)
			item.restTvDestination();
		location_iv.setVisibility(View.VISIBLE);
		ivTrafficStatus.setTranslationY(0);
		centerLocationLayout.setVisibility(View.VISIBLE);
		resumeSearch();
		hj_zhongdian_rl.setVisibility(View.GONE);
		hjHujiaoRl.setVisibility(View.GONE);
		rlCallSpecialCar.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);
		rlTipSpellProspect.setVisibility(View.GONE);

		setSubmitButtonVisible(false);
		// Idle page state is 1; goneBeforeOrder reports 0.
		onPageStateChanged(1);
		showConfirmOrderView(false, false);
		hj_qb_rl.setVisibility(View.GONE);

		// 恢复三大拼客的状态
		resetRadioGroup(rgTipOptionLay, tvTipBtn,
				getStringById(R.string.text_home_tip));
		resetRadioGroup(rgCarPoolLay, tvCarPoolBtn,
				getStringById(R.string.text_home_car_pool));
		resetSubscribeView(tvCarSubscribe, tvCarNote);

		// 当前位置有数据则中心点显示当前位置【高德地图】
		if (MyApplication.getInstance().currLat != 0
				&& MyApplication.getInstance().currLon != 0) {
			moveCameraTo(new LatLng(MyApplication.getInstance().currLat,
					MyApplication.getInstance().currLon));
		}
		refreshMapState();
		// Car info is requested last, after the map state has been refreshed.
		getCarInfo(0);
	}

	/**
	 * Hides the home-page controls and pauses search while an order is pending; infoStr is the
	 * order JSON read for "isyy".
	 */
	private void goneBeforeOrder(String infoStr) {
		titleLayout.setVisibility(View.GONE);
		mHeadTopAlphaLayout.setVisibility(View.GONE);
		homeBackLayout.setVisibility(View.GONE);
		homeBackLayout_.setVisibility(View.GONE);
		mBroacastLayout.setVisibility(View.GONE);
		mNewHomeNavBg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		relParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
		viewHomeHeadTo.setLayoutParams(relParams);
		z_qidian_rl.setVisibility(View.GONE);
		z_dibu_rl.setVisibility(View.GONE);
		location_iv.setVisibility(View.GONE);
		hj_zhongdian_rl.setVisibility(View.GONE);
		rlCallSpecialCar.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);

		setSubmitButtonVisible(false);
		onPageStateChanged(0);
		showConfirmOrderView(false, false);
		hj_qb_rl.setVisibility(View.GONE);
		ygjg_ll.setVisibility(View.GONE);
		hjHujiaoRl.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);
		rlTipSpellProspect.setVisibility(View.GONE);
		hj_zhongdian_rl.setVisibility(View.GONE);
		dd_bt_rl.setVisibility(View.GONE);
		dd_tz_rl.setVisibility(View.GONE);
		mNewCarBg.setVisibility(View.GONE);
		hj_qb_rl.setVisibility(View.GONE);
		centerLocationLayout.setVisibility(View.GONE);
		pauseSearch();
		wait_bt_rl.setVisibility(View.VISIBLE);
		String isY = JSONAnalysis.getInstance().getJsonObjectData(infoStr, "isyy");
		// Any other "isyy" value leaves the appointment button's visibility unchanged.
		if(isY == null || isY.equals("") || isY.equals("1") || isY.equals("0")){
			llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
		}
        // The driver info panel appears only when neither the confirm nor the query layout is
        // showing; otherwise the guide overlays and quick-car entry are hidden.
        if (!(mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE)){
        	wait_sj_xx_rl.setVisibility(View.VISIBLE);
    		mNewHomeNavBg.setVisibility(View.GONE);
		}else {
			wait_sj_xx_rl.setVisibility(View.GONE);
			mQuickCarLayout.setVisibility(View.GONE);
			flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
			flayoutBroacastGuide.setVisibility(View.GONE);
			flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
			flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
		}
		refreshMapState();

	}


    // ---- from HomeFragment.7.java ----
    /**
     * 处理专车订单返回的数据：更新标题栏、司机位置与行程费用信息。
     *
     * @param jsonData 服务端返回的 JSON 字符串
     */
    private void handleSpecialCarEvent(String jsonData) {
        // A null response is ignored without touching the UI. Any parse failure below, such as a
        // non-numeric lat, lon, type or start, jumps to the catch. Steps already applied in that
        // pass stay applied.
        if (jsonData != null) {
            int typeId;
            try {
                String status = JSONAnalysis.getInstance().getjsonStatus(jsonData);
                if (status.equals("1")) {
                    String jsonObjectData = JSONAnalysis.getInstance().getJsonObjectData(jsonData, "data");
                    String lat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "lat");
                    String lon = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "lon");
                    String type = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "type");
                    String p_status = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "p_status");
                    String status1 = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "status");
                    String start_lonlat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "start_lonlat");
                    String end_lonlat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "end_lonlat");
                    String fee_rule = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "fee_rule");
                    String start_price = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "start_price");
                    String rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "rate");
                    String time_rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "time_rate");
                    String long_fee = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "long_fee");
                    String long_fee_rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "long_fee_rate");
                    JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "pmsg");
                    String yytime = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "yytime");
                    String up_time = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "up_time");

                    if (end_lonlat == null || TextUtils.isEmpty(end_lonlat)) {
                        mQuickCarLayout.setVisibility(View.GONE);
                    }

                    // The quick-car layout may already be hidden here. lats and lons keep their
                    // previous values when either coordinate is absent.
                    if (lat == null || lon == null) {
                        return;
                    }

                    lats = lat;
                    lons = lon;
                    if (status1 != null && status1.equals("-1")) {
                        onCancleOrderSuccessful();
                    }
                    if (llWaitScBtn.getVisibility() == View.GONE) {
                        llWaitScBtn.setVisibility(View.GONE);
                    }
                    // The pStatus guard makes the header switch run once, when p_status first
                    // becomes "1", not on every poll that repeats it.
                    if (p_status != null && p_status.equals("1") && pStatus != 1) {
                        pStatus = 1;
                        // 等待完成预约按钮消失
                        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                        String carType = "";
                        name_headerview_right.setText("投诉");
                        mCallServiceTv.setText("紧急求助");

                        // A null, empty or "0" type counts as 1. For example, "0" gives 1, which
                        // shows 出租车, and "25" shows 约租车. A non-numeric type throws.
                        typeId = 1;
                        if (type != null && !type.equals("")) {
                            if (!type.equals("0")) {
                                typeId = Integer.parseInt(type);
                            }
                        }
                        switch (typeId) {
                            case 1:
                            case 8:
                                carType = "出租车";
                                break;
                            case 2:
                            case 3:
                            case 4:
                                carType = "约租车";
                                break;

                            case 7:
                                carType = "代驾";
                                break;

                            case 9:
                            case 25:
                            case 26:
                                carType = "约租车";
                                break;
                            case 32:
                                carType = "城际拼车";
                                break;
                            default:
                                break;
                        }
                        // The inter-city check wins over whatever the switch chose.
                        if (isInterSpecialType(String.valueOf(typeId))) {
                            carType = "约租车";
                        }
                        if (mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE) {
                            tvNameHeaderview.setText("顺风车" + " " + "\u00b7" + " " + "行驶中");
                            name_headerview_right.setText("投诉");
                            mCallServiceTv.setText("紧急求助");
                        } else {
                            if (name_headerview_right.getText().toString().equals("投诉")) {
                                tvNameHeaderview.setText(carType + " " + "\u00b7" + " " + "行驶中");
                            } else {
                                tvNameHeaderview.setText("等待接驾");
                            }
                        }
                        ibShareTour.setVisibility(View.VISIBLE);
                        ibEmergencyHelp.setVisibility(View.VISIBLE);
                    }
                    // carTypeId gets the same normalization, so "0" is stored as 1. A missing type
                    // leaves carTypeId unchanged. It becomes "111", which matches none of the map
                    // branches below, so no driver marker is drawn.
                    if (type != null && !type.equals("")) {
                        if (type.equals("0")) type = String.valueOf(1);
                        carTypeId = Integer.parseInt(type);
                    } else {
                        type = "111";
                    }

                    // Once the right header reads 投诉, the title is never set back to 等待接驾.
                    if (!name_headerview_right.getText().toString().equals("投诉")) {
                        tvNameHeaderview.setText("等待接驾");
                    }

                    double[] doubles = new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};

                    List<LatLng> latLngList = new ArrayList<>();
                    latLngList.add(new LatLng(doubles[0], doubles[1]));
                    SharedPreferences sp = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                    String orderId = sp.getString("orderReRecord", "");
                    if (orderId != null) {
                        // The pickup check and the location update in this block only run while
                        // mCheckId is 0.
                        if (mCheckId == 0) {
                            // On the first "2" with a stored order id, requestGetOn runs and the
                            // method returns. The map and fare updates for this response are
                            // skipped.
                            if (p_status != null && p_status.equals("2") && pStatus != 2) {
                                pStatus = 2;

                                // 接到乘客的状态,隐藏取消预约按钮，加载语音提示，重新获取数据
                                llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                                playPromptSound(R.raw.reach_destination);

                                SharedPreferences sps = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                                String stringPrice = sps.getString("orderReRecord", null);

                                if (stringPrice != null && !stringPrice.equals("")) {
                                    requestGetOn(stringPrice, "1");
                                    return;
                                }
                            }

                            if (lat != null && lon != null && isWaitingOrder == true) {

                                updateDriverLocation(new LatLng(doubles[0], doubles[1]));

                            }
                        }

                        String start = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "start");
                        // 出租车类型（1、8）
                        if (type.equals(String.valueOf(1)) || type.equals(String.valueOf(8))) {
                            orderState = 341;
                            // Only a numeric start greater than 0 triggers the distance
                            // calculation. A null, empty or "0" start shows the driver marker
                            // instead.
                            if (start != null && !start.equals("") && !start.equals("0")) {
                                int start1 = Integer.parseInt(start);
                                if (start1 > 0) {
                                    caculationDistance(up_time, start_lonlat, end_lonlat, String.valueOf(1), doubles, null, null, null, yytime);
                                }
                            } else {
                                typeId = type != null && !type.equals("") && !type.equals("0") ? Integer.parseInt(type) : 1;
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, typeId, false, "0", "0", "0", "0", "0", false, yytime);
                                Log.e("HomeFragment", " ??????????? ???????111111111111111111111111111111111");
                            }
                        } else if (type.equals("32") || type.equals(String.valueOf(9)) || type.equals(String.valueOf(25))
                                || type.equals(String.valueOf(26)) || type.equals(String.valueOf(2)) || type.equals(String.valueOf(3))
                                || type.equals(String.valueOf(4))
                                || isInterSpecialType(type) || type.equals(String.valueOf(7))) {
                            // && binds tighter than ||. The start test is therefore a single
                            // alternative, and an empty start also counts as "not 0" here.
                            if (mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE
                                    || start != null && !start.equals("0")) {
                                String money = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "money");
                                String length = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "length");
                                String otime = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "otime");
                                String nmoney = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "nmoney");
                                String tmoney = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "tmoney");
                                String tip = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "tip");
                                // The money, nmoney and tmoney fields are passed on as raw
                                // strings. They may be null when the response omits them.
                                caculationDistance(up_time, start_lonlat, end_lonlat, type, doubles, money, nmoney, tmoney,yytime);
                                setMileInfo(money,nmoney, tmoney, length, otime, start_price, rate, time_rate, long_fee, long_fee_rate, tip);
                            } else {
                                orderState = 341;
                                typeId = type != null && !type.equals("") && !type.equals("0") ? Integer.parseInt(type) : 1;
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), businessCarIcon, typeId, false, "0", "0", "0", "0", "0", false,yytime);
                            }
                        } else if (type.equals("10")) {
                            // For type 10 the final showDriverOnMap flag is true only when start
                            // is a positive number.
                            orderState = 341;
                            if (start != null && !start.equals("") && !start.equals("0")) {
                                if (Integer.parseInt(start) > 0) {
                                    showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, 10, false, "0", "0", "0", "0", "0", true,yytime);
                                }
                            } else {
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, 10, false, "0", "0", "0", "0", "0", false,yytime);
                            }
                        }
                    }

                    Log.e("DJIDIDIDIDI1", p_status+"  "+pStatus);
                    // This repeats the pickup handling for responses that skipped the block above,
                    // for example when mCheckId is not 0. The pStatus guard keeps the prompt sound
                    // from playing twice for one order.
                    if (p_status != null && p_status.equals("2") && pStatus != 2) {
                        pStatus = 2;
                        // 接到乘客的状态,隐藏取消预约按钮，加载语音提示，重新获取数据
                        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                        playPromptSound(R.raw.reach_destination);

                        SharedPreferences sp1 = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                        String stringPrice = sp1.getString("orderReRecord", null);

                        if (stringPrice != null && !stringPrice.equals("")) {
                            requestGetOn(stringPrice, "1");
                            Log.e("dkdkdkkdkd", "24");
                            return;
                        }
                    }

                    if (lat != null && lon != null && isWaitingOrder == true) {

                        updateDriverLocation(new LatLng(doubles[0], doubles[1]));

                    }
                } else if (status.equals("-1")) {
                    // The address runnable is removed before the order is marked cancelled, so no
                    // queued run fires after cancellation.
                    handler.removeCallbacks(runnableAddr);
                    orderCancelled = true;
                    getCarInfo(0);
                    showError(JSONAnalysis.getInstance().getError(jsonData));
                    orderCancelCarBack();
                }

            } catch (Exception e) {
                // The exception is only printed. The caller gets no signal that the update was cut
                // short.
                e.printStackTrace();
            }
        }
    }


    // ---- from HomeFragment.8.java ----
    private void hasEstimatePrice(String price, int carTypeId) {
        tvUnableEP.setVisibility(View.GONE);
        String listJson, mileage, time;
        float midBig;
        long timeM;
        Log.e("gyx123-----", price);
        String[] midOut;
        mileage = JSONAnalysis.getInstance().getJsonObjectData(price, "distanceNum");
        time = JSONAnalysis.getInstance().getJsonObjectData(price, "time");
        listJson = JSONAnalysis.getInstance().getJsonObjectData(price, "price");
        JSONAnalysis.getInstance().getJsonArrData(listJson, "price");
        midOut = JSONAnalysis.getInstance().getJsonArrData(price, "price");
        // Distance arrives as a numeric string, presumably metres. It is truncated to an int,
        // divided by 100 with integer division, then by 10.0, so "12345" becomes 123 and then
        // 12.3, and "12399" also gives 12.3, since the value is cut rather than rounded.
        midBig = (float) (((int) Double.parseDouble(mileage) / 100) / 10.0); // 公里数
        // The literal "0" is the one value that skips parsing.
        if (!time.equals("0")) {
            // Whole minutes, truncated: "125" gives 2. Any value other than "0" must parse as a
            // long, or NumberFormatException leaves this method.
            timeM = Long.parseLong(time) / 60;  // 分钟数
        } else {
            timeM = 0;
        }
        // Only these car types and the inter-special types read the first price entry into a
        // CarType. Type 7 has its own branch, and every other type changes nothing beyond hiding
        // tvUnableEP.
        if (carTypeId == 32 || carTypeId == 25 || carTypeId == 26
                || carTypeId == 9 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isInterSpecialType(String.valueOf(carTypeId))) {
            if (midOut != null) {

                String money;
                // 取第一个值
                Log.e("gyx123", "4231");
                // An empty price array leaves the estimate views as they were.
                if (midOut.length > 0) {
                    listJson = midOut[0];
                    String carType = JSONAnalysis.getInstance().getJsonObjectData(listJson, "cartype");
                    String name = JSONAnalysis.getInstance().getJsonObjectData(listJson, "name");
                    String start_price = JSONAnalysis.getInstance().getJsonObjectData(listJson, "start_price");
                    String tmoney = JSONAnalysis.getInstance().getJsonObjectData(listJson, "tmoney");
                    String nmoney = JSONAnalysis.getInstance().getJsonObjectData(listJson, "nmoney");
                    money = JSONAnalysis.getInstance().getJsonObjectData(listJson, "money");
                    String number = JSONAnalysis.getInstance().getJsonObjectData(listJson, "number");
                    String notice = JSONAnalysis.getInstance().getJsonObjectData(listJson, "notice");
                    Log.e("gyx123-", "4231");
                    updateCarTypeInfo(new CarType(carType, name, start_price, tmoney, nmoney, money, false, number, notice), midBig, timeM);
                    Log.e("Tag", "111111111111111111111111111");
                    Log.e("gyx123--", "4231");
                    rlGetEstimatesFail.setVisibility(View.GONE);
                    rlGetEstimatesSucceed.setVisibility(View.VISIBLE);
                    rlGetEstimatesFail.setVisibility(View.GONE);
                    // The tag keeps the whole raw response, not just the first entry, so later
                    // readers get the full JSON.
                    tvEstimatesInfo.setTag(price);
                }
            } else {
                rlGetEstimatesSucceed.setVisibility(View.GONE);
                if (mCheckId != 9) {
                    rlGetEstimatesFail.setVisibility(View.VISIBLE);
                }
                // A tag of "0" marks that no estimate exists. carTypeCode then falls back to "9"
                // when mCheckId is 7 and to "2" otherwise.
                tvEstimatesInfo.setTag("0");
                carTypeCode = mCheckId == 7 ? "9" : "2";
            }
        } else if (carTypeId == 7) {

            if (midOut != null) {
                String carType;
                String money;
                String name;
                String tmoney;
                String nmoney;
                String voucher;
                // 取第一个值
                if (midOut.length > 0) {
                    listJson = midOut[0];
                    carType = JSONAnalysis.getInstance().getJsonObjectData(listJson, "cartype");
                    name = JSONAnalysis.getInstance().getJsonObjectData(listJson, "name");
                    String start_price = JSONAnalysis.getInstance().getJsonObjectData(listJson, "start_price");
                    tmoney = JSONAnalysis.getInstance().getJsonObjectData(listJson, "tmoney");
                    nmoney = JSONAnalysis.getInstance().getJsonObjectData(listJson, "nmoney");
                    money = JSONAnalysis.getInstance().getJsonObjectData(listJson, "money");
                    String number = JSONAnalysis.getInstance().getJsonObjectData(listJson, "number");
                    voucher = JSONAnalysis.getInstance().getJsonObjectData(listJson, "voucher");

                    // A missing or empty money field shows the hint and returns before any price
                    // is set.
                    if (money == null || money.equals("")) {
                        showSpecialCarHint(carTypeId);
                        return;
                    }
                    setDesignatedDriverPrice(money, voucher);
                }
            } else {
                showSpecialCarHint(carTypeId);
            }
        }

    }

    /**
     * 获取预估价车型选择提示信息
     *
     * @return 返回相应的预估价类型
     */
    private String initEstimateChecked() {
        String type = null;
        // carTypeCode must be non-null. Codes other than 2, 3, 4 and 9 return null, which leaves
        // the text view empty.
        if (carTypeCode.equals(String.valueOf(2)) || carTypeCode.equals(String.valueOf(9))) {
            type = getActivity().getString(R.string.tv_estimate_type_hint1);
        } else if (carTypeCode.equals(String.valueOf(3))) {
            type = getActivity().getString(R.string.tv_estimate_type_hint3);
        } else if (carTypeCode.equals(String.valueOf(4))) {
            type = getActivity().getString(R.string.tv_estimate_type_hint4);
        }
        return type;
    }

    /**
     * 判断中心位置是否发生改变
     *
     * @param x 横轴
     * @param y 纵轴
     * @return LatLng对象
     */
    private LatLng isShowLocation(int x, int y, boolean isListPop) {
        try {
            // The first call after entering the page only consumes the flag and returns null, so
            // the initial map settle neither moves the marker nor shows the location button.
            if (!firstMoveHandled) {//刚进页面拖动地图不触发任何时间;
                firstMoveHandled = true;
                return null;
            }
            Projection mProjection = aMap.getProjection();
            Point centerPoint = new Point(x, y);
            LatLng centerLatLng = mProjection.fromScreenLocation(centerPoint);
            // The location button appears whenever the stored centre differs from the located
            // position, unless a list popup is open.
            if (((longitude != locLongitude) || (latitude != locLatitude)) && !isListPop) {
                location_iv.setVisibility(View.VISIBLE);
                location_iv.setOnClickListener(onclick); // 得到定位按钮
            }
            // The lock is checked after the button update, so a locked marker still reveals the
            // button but is not moved.
            if (isMarkerLocked) {
                return null;
            }
            setCenterMarker(new LatLng(centerLatLng.latitude, centerLatLng.longitude)); // 设置中心点mark
            return centerLatLng;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 判断中心位置是否发生改变
     *
     * @param x 横轴
     * @param y 纵轴
     * @return LatLng对象
     */
    private LatLng isShowLocationLatLng(int x, int y, boolean isListPop) {
        // Unlike isShowLocation, this neither consumes the first-move flag nor moves the centre
        // marker. It only converts the screen point.
        LatLng latLng;
        try {
            Projection mProjection = aMap.getProjection();
            Point centerPoint = new Point(x, y);
            latLng = mProjection.fromScreenLocation(centerPoint);
            if (((longitude != locLongitude) || (latitude != locLatitude)) && !isListPop) {
                location_iv.setVisibility(View.VISIBLE);
                location_iv.setOnClickListener(onclick); // 得到定位按钮
            }
        } catch (Exception e) {
            return null;
        }
        if (isMarkerLocked) {
            return null;
        }
        return latLng;
    }

    /**
     * 跳转地址选择页面
     *
     * @param mark 传给地址选择页面的标记
     */
    private void jumpEndAddress(int mark) {
        Intent intent = new Intent(getActivity(),
                SearchAddressEnd.class);
        intent.putExtra("City", mLocationCityTv.getText()
                .toString());
        intent.putExtra("type", 0);
        // mCheckId 23 always sends type 32, whatever carTypeId holds. "Type" and "type" are
        // separate extras because keys are case-sensitive.
        if (mCheckId == 23) {
            intent.putExtra("Type", 32 + "");
        } else {
            intent.putExtra("Type", carTypeId
                    + "");
        }
        intent.putExtra("mark", mark);
        intent.putExtra("tvHomeAddr", tvHomeAddr); // 家的地址
        intent.putExtra("tvWorkAddr", tvWorkAddr); // 公司的地址
        intent.putExtra("tvCommonAddr", tvCommonAddr); // 常用的地址
        intent.putExtra("coordinateHome", coordinateHome); // 家的经纬度
        intent.putExtra("coordinateWork", coordinateWork); // 公司的经纬度
        intent.putExtra("coordinateComm", coordinateComm); // 常用地址的经纬度
        // The result comes back through onActivityResult with request code 120.
        startActivityForResult(intent, 120);
    }

    /**
     * 没有预估价时，展示价钱提示或接口提示
     */
    private void noEstimatePrice(String price) {
        String result;
        tvUnableEP.setVisibility(View.VISIBLE);

        result = JSONAnalysis.getInstance().getMessage(price);
        // The server message is shown only when one can be extracted from the response.
        if (result != null) {
            showToast(result);
        }
        jg_tv.setText("0");
        zx_tv.setText(initEstimateChecked());
        ygjg_ll.setTag(price);
        ygjg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EstimateActivity.class);
                // An empty estimateResult tells EstimateActivity that no estimate is available.
                // Its result returns under request code 219.
                intent.putExtra("estimateResult", "");
                intent.putExtra("typeCar", carTypeCode);
                startActivityForResult(intent, 219);
            }
        });
    }

    private void openGPSSEtting() {
        // The dialog appears only while GPS is off and the fragment still has a context.
        if (!checkGpsIsOpen()) {
            if (getContext() != null) {
                SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText("权限申请");
                pDialog.setContentText("为了正常使用示例约车，请开启GPS服务");
                pDialog.setConfirmText("确认");
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                    sweetAlertDialog.dismiss();
                });
                pDialog.setCancelText("取消");
                pDialog.show();
            }
        }
    }

    /**
     * 本地记录的订单状态为 11 时恢复该订单
     *
     * @return 是否恢复了订单
     */
    private boolean ordeReceiveInterpretation() {
        try {
            SharedPreferences record = getActivity().getSharedPreferences("orRecord",
                    Context.MODE_PRIVATE);
            String orderRecord = record.getString("orderReRecord", null);
            if (orderRecord != null
                    && !orderRecord.equals("")) {
                String status = JSONAnalysis.getInstance().getjsonStatus(orderRecord);
                // Only a stored status of "11" restores the order. Any other status, an empty
                // record or any exception, including a detached activity, yields false.
                if (status.equals("11")) {
                    getResult(orderRecord, true, false);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 取消订单后恢复首页
     */
    private void orderCancelBack() {

        exitLogin();
        SharedPreferences record = getActivity().getSharedPreferences(
                "orRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = record.edit();
        // This clears "orRecordPar" only. "orderReRecord" stays, so a stored order record survives
        // this cancel path.
        editor.putString("orRecordPar", null);
        // commit writes synchronously, so reads of the preferences right after this see the
        // cleared value.
        editor.commit();
        mAddDistanceTv.setVisibility(View.GONE);
        // Stops the pending timer so it cannot redraw the order views hidden below.
        handler.removeCallbacks(runnableTimer);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        hj_qb_rl.setVisibility(View.GONE);

        this.headerView.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams toTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        toTopParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(toTopParams);
        for (int i = 0; i < topMenuFragments.size(); ++i) {
            TopMenuBaseFragment fragment = topMenuFragments.get(i);
            fragment.restTvDestination();
        }
        homeMenuLayout.setVisibility(View.VISIBLE);
        restoreHomePage();

    }

    /**
     * 专车订单取消后恢复首页
     */
    private void orderCancelCarBack() {

        exitLogin();
        SharedPreferences record = getActivity().getSharedPreferences("orRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = record.edit();
        // This cancel path clears "orderReRecord", so ordeReceiveInterpretation and orderGoTo find
        // no order afterwards.
        editor.putString("orderReRecord", null);
        editor.commit();

        wait_bt_rl.setVisibility(View.GONE);
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
        wait_sj_xx_rl.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        hj_qb_rl.setVisibility(View.GONE);
        this.onPageStateChanged(1);
        showConfirmOrderView(false, false);
        setSubmitButtonVisible(false);
        hjHujiaoRl.setVisibility(View.GONE);
        rlTipSpellProspect.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
        rlCallDesignatedDriver.setVisibility(View.GONE);
        this.headerView.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams toTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        toTopParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(toTopParams);
        for (int i = 0; i < topMenuFragments.size(); ++i) {
            TopMenuBaseFragment fragment = topMenuFragments.get(i);
            fragment.restTvDestination();
        }
        homeMenuLayout.setVisibility(View.VISIBLE);
        clearRouteOverlay();
        restoreHomePage();
    }

    /**
     * 从确认订单界面返回首页
     */
    private void orderConfirmBack() {
        this.headerView.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams toTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        toTopParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(toTopParams);
        for (int i = 0; i < topMenuFragments.size(); ++i) {
            TopMenuBaseFragment fragment = topMenuFragments.get(i);
            fragment.restTvDestination();
        }
        location_iv.setVisibility(View.VISIBLE);
        ivTrafficStatus.setTranslationY(0);
        hj_zhongdian_rl.setVisibility(View.GONE);
        hjHujiaoRl.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
        rlCallDesignatedDriver.setVisibility(View.GONE);
        rlTipSpellProspect.setVisibility(View.GONE);
        setSubmitButtonVisible(false);
        this.onPageStateChanged(1);
        showConfirmOrderView(false, false);

        hj_qb_rl.setVisibility(View.GONE);
        clearRouteOverlay();

    }

    /**
     * 呼叫失败后的操作
     */
    private void orderFailure() {
        // orderFailure and orderSuccess are mirror images: the radar animation and the order and
        // car-type controls are always toggled together.
        stopRadarAnimation();
        setOrderViewEnabled(true);
        setCarTypeEnabled(true);
    }

    /**
     * 目的地行程中
     *
     * @return 是否有已上车的订单记录
     */
    private boolean orderGoTo() {
        boolean isDestination = false;
        try {
            SharedPreferences record = getActivity().getSharedPreferences("orRecord",
                    Context.MODE_PRIVATE);
            String orderRecord = record.getString("orderReRecord", null);
            boolean isGetOn = record.getBoolean("orderIsGetOn", false);
            // An empty string still counts as a record here, unlike in ordeReceiveInterpretation.
            // Both the record and the get-on flag are required.
            if (orderRecord != null && isGetOn) {

                isDestination = true;

            }
        } catch (Exception e) {

        }
        return isDestination;
    }

    /**
     * 发布订单
     */
    private void orderRelease(int carTypeId, boolean isShortDistance, final String strNum,
                              final String strMoney, final String callDrive, final String journeyTime,
                              final String startAddr, final String endAddr, final String secreDel, final long dataLevel) {
        // Without network the method returns silently, before any loading view or dialog.
        if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
            return;
        }
        // A quick call switches to the ordinary special-car type only on its first resend. The
        // flag is cleared before the switch so later resends keep the current type.
        if (isQuickCall == 1) {
            if (isFirstResendOrder) {
                // 切换成普通的专车类型
                isFirstResendOrder = false;
                clickSpecialCar(getActivity().getResources().getDrawable(R.drawable.xuanzhe_icon),
                        getActivity().getResources().getDrawable(R.drawable.business_car_normal),
                        getActivity().getResources().getDrawable(R.drawable.icon_designated_driver), true);
            }

        }

        if (mCheckId == 7) {

            // An empty amount aborts the release silently. Non-empty text must parse as a double.
            if (tvSpecialMoney.getText().toString() == null || tvSpecialMoney.getText().toString().equals("")) {
                return;
            }
            // Values of 10 or more need confirmation. The loading view and the release then happen
            // only inside the confirm callback, and cancelling sends nothing.
            if (Double.parseDouble(tvSpecialMoney.getText().toString()) >= 10) {
                if (getContext() != null) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("价钱提示");
                    pDialog.setContentText("价钱超过十元,可能超出了范围，请确认后再发布");
                    pDialog.setConfirmText("确认");
                    pDialog.setConfirmClickListener(sweetAlertDialog -> {
                        showCarLoading();
                        if (carTypeId == -1) { // -1 时使用当前选中的车型，不带附加信息
                            Release(this.carTypeId, isShortDistance, null, null, null, null, null,
                                    null, secreDel, dataLevel);
                        } else {
                            Release(carTypeId, isShortDistance, strNum, strMoney, callDrive, journeyTime,
                                    startAddr, endAddr, secreDel, dataLevel);
                        }
                    });
                    pDialog.setCancelText("取消");
                    pDialog.show();
                }
                return;
            } else {
                // Below 10, no loading view is shown on this path, either for carTypeId -1 here or
                // for the fall-through to the final Release call.
                if (carTypeId == -1) {

                    Release(this.carTypeId, isShortDistance, null, null, null, null, null, null, secreDel, dataLevel);
                    return;
                }
            }
        } else {
            showCarLoading();
            if (carTypeId == -1) {
                Release(this.carTypeId, isShortDistance, null, null, null, null, null, null,
                        secreDel, dataLevel);
                return;
            }
        }
        Release(carTypeId, isShortDistance, strNum, strMoney, callDrive, journeyTime, startAddr,
                endAddr, secreDel, dataLevel);
    }

    /**
     * 呼叫成功后的操作
     */
    private void orderSuccess() {
        startRadarAnimation();
        setOrderViewEnabled(false);
        setCarTypeEnabled(false);
    }

    private void paySucceedREDOPAGE() {
        resetEndAddress();
        ivTrafficStatus.setVisibility(View.VISIBLE);
        btnHjSpecialCarConfirm.setVisibility(View.GONE);
        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.VISIBLE);
        }
        onPageStateChanged(1);
        name_headerview_right.setText("取消行程");
        mCallServiceTv.setText("联系客服");
        isFirstRoute = true;
        // Detaching the listener keeps route results that arrive later from redrawing the overlay
        // cleared below.
        secondRouteSearch.setRouteSearchListener(null);
        if (endMarker != null) {
            endMarker.remove();
        }
        ivTrafficStatus.setTranslationY(0);
        clearRouteOverlay();
        ibShareTour.setVisibility(View.GONE);
        ibEmergencyHelp.setVisibility(View.GONE);
        this.headerView.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams toTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        toTopParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(toTopParams);
        for (int i = 0; i < topMenuFragments.size(); ++i) {
            TopMenuBaseFragment fragment = topMenuFragments.get(i);
            fragment.restTvDestination();
        }
        location_iv.setVisibility(View.VISIBLE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        wait_bt_rl.setVisibility(View.GONE);
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
        // The tag takes the static result shared by all instances of this fragment.
        llWaitScBtn.setTag(result);
        wait_sj_xx_rl.setVisibility(View.GONE);
        hj_qb_rl.setVisibility(View.GONE);
        homeMenuLayout.setVisibility(View.VISIBLE);
        ivPhonecallTaxi.setVisibility(View.VISIBLE);
        img_one_key_safe.setVisibility(View.VISIBLE);
        location_iv.setVisibility(View.VISIBLE);
        // With no quick-car key the layout is GONE and frees its space. For other car types it is
        // INVISIBLE and keeps its space.
        if (mCheckId == 0 && ivPhonecallTaxi.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
                mQuickCarLayout.setVisibility(View.VISIBLE);
            } else {
                mQuickCarLayout.setVisibility(View.GONE);
            }
        } else {
            mQuickCarLayout.setVisibility(View.INVISIBLE);
        }
        refreshInfo();
        restoreHomePage();
        SharedPreferences record = getActivity().getSharedPreferences(
                "orRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = record.edit();
        // All three order keys are cleared together, so neither restore check finds an order on
        // the next start.
        editor.putString("orderReRecord", null);
        editor.putBoolean("orderIsGetOn", false);
        editor.putString("orRecordPar", null);
        editor.commit();
        // The pending address runnable is removed before isBehindShowAddr is reset, so it cannot
        // run against the reset state.
        handler.removeCallbacks(runnableAddr);
        isBehindShowAddr = false;
        // Rebuilds the car type view from the cached data for the current carTypeId. If the map
        // has no entry, null is passed.
        updateCarTypeView(false, null, carTypeId, carTypeDataMap.get(carTypeId));
        requestAddressUpdate(1);
        clickLocationBtn();
        reloadHomeData();

    }


    // ---- from HomeFragment.9.java ----
    /**
     * Applies a peak-time award only when status is "1" and the award's typeid matches the current
     * carTypeId. Any other status goes to clearAwardPrice. Any missing key or JSON error ends the
     * method silently, and some fields may already be assigned by then.
     */
    private void peakAward(JSONObject object) {
        try {
            String status = object.getString("status");
            if (status != null && status.equals("1")) {
                JSONObject awardObj = object.getJSONObject("award");
                String typeId = awardObj.getString("typeid");
                int id = awardObj.getInt("id");
                // A mismatched car type zeroes the fields and returns without calling
                // clearAwardPrice, so tvAwardPeakFee keeps its current text and visibility.
                if (typeId != null && !typeId.equals(String.valueOf(carTypeId))) {
                    awardStep = 0;
                    awardCount = 0;
                    peakPrice = 0;
                    awardBonusPos = 0;
                    awardLevel = 0;
                    awardIndex = 0;
                    return;
                }
                if (awardObj != null) {
                    int rule = awardObj.getInt("rule");
                    int way = awardObj.getInt("way");
                    double price = awardObj.getDouble("price");
                    awardStep = rule;
                    awardCount = way;
                    peakPrice = price;
                    // Rule 1 shows the fee line: way 1 appends the yuan unit and way 2 appends
                    // text_get_peak_fee_3. Rule 2 reads "ruletime" into awardBonusPos and hides
                    // the line. Any other rule and way pair leaves awardBonusPos and the fee line
                    // untouched.
                    if (rule == 1 && way == 1) {
                        awardBonusPos = 0;
                        tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + peakPrice + getString(R.string.tv_yuan_unit) + getString(R.string.text_get_peak_fee_2));
                        tvAwardPeakFee.setVisibility(View.VISIBLE);
                    } else if (rule == 1 && way == 2) {
                        awardBonusPos = 0;
                        tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + peakPrice + getString(R.string.text_get_peak_fee_3) + getString(R.string.text_get_peak_fee_2));
                        tvAwardPeakFee.setVisibility(View.VISIBLE);
                    } else if (rule == 2 && way == 1) {
                        awardBonusPos = awardObj.getInt("ruletime");
                        tvAwardPeakFee.setVisibility(View.GONE);
                    } else if (rule == 2 && way == 2) {
                        awardBonusPos = awardObj.getInt("ruletime");
                        tvAwardPeakFee.setVisibility(View.GONE);
                    }
                    // This point is reached only when status equals "1", so awardLevel is always 1
                    // here.
                    awardLevel = status == null || status.equals("") ? 0 : Integer.parseInt(status);
                    awardIndex = id;
                    return;
                }
            }
            clearAwardPrice();
        } catch (Exception exc) {

        }
    }

    private void ptMap() {
    }

    /**
     * Polls the order state only when a uid is stored. The stored token defaults to "" and is
     * passed through CAVPHandler before sending. The reply is handled by ajaxCallBackGrab.
     */
    private void queryOrderGrab() {
        String uid1 = MyApplication.context.getSharedPreferences("user_id", 0).getString("uid", "");
        if (uid1 != null && !uid1.equals("")) {
            String token = MyApplication.context.getSharedPreferences("user_id", 0).getString("token", "");
            AjaxParams params = new AjaxParams();
            params.put("uid", uid1);
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
            Log.e("CHCKE_ENTER_ORDER_URL", "loading: ");
            httpPost("https://api.cab.example/xxxs/index.php/Sectionpa/order/checkorderstat", params, ajaxCallBackGrab);
        }
    }

    /**
     * Converts degrees to radians; for example 180 gives PI and 90 gives PI / 2.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Resets the five tip buttons so the first looks selected (normal background, green text) and
     * the rest look disabled (gray). Any exception, such as one raised when the fragment has no
     * activity, is swallowed and leaves the buttons partly restyled.
     */
    private void recoverTip() {
        try {
            Resources resources = getActivity().getResources();
            Drawable normal = resources.getDrawable(R.drawable.mark_normal);
            Drawable disable = resources.getDrawable(R.drawable.mark_disable);
            xf1_btn.setBackgroundDrawable(normal);
            xf2_btn.setBackgroundDrawable(disable);
            xf3_btn.setBackgroundDrawable(disable);
            xf4_btn.setBackgroundDrawable(disable);
            xf5_btn.setBackgroundDrawable(disable);
            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
        } catch (Exception e) {

        }
    }

    @SuppressLint("InflateParams")
    private void popupWindow() {

        // Without a logged-in user the popup is not built, and message 5 goes to handler instead.
        String uid = getUserId();
        if (uid == null || uid.equals("")) {

            handler.sendEmptyMessage(5);
        } else {
            viewPop = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popupwindow, null);
            RelativeLayout popbackground_rl = (RelativeLayout) viewPop.findViewById(R.id.popbackground_rl);
            RelativeLayout huijia_rl = (RelativeLayout) viewPop.findViewById(R.id.huijia_rl);
            RelativeLayout shangban_rl = (RelativeLayout) viewPop.findViewById(R.id.shangban_rl);
            RelativeLayout changyong_rl = (RelativeLayout) viewPop.findViewById(R.id.changyong_rl);
            View confirmView = viewPop.findViewById(R.id.include_dialog_custom_confirm);
            TextView guanbitext = (TextView) viewPop.findViewById(R.id.btn_quick_release_cancel);
            TextView quren = (TextView) viewPop.findViewById(R.id.btn_quick_release_confim);
            // Each clickable row carries the confirm view as its tag so the shared listener can
            // reach it. The confirm button uses keyed tags instead, with tag_two starting at 0.
            huijia_rl.setTag(confirmView);
            shangban_rl.setTag(confirmView);
            changyong_rl.setTag(confirmView);
            guanbitext.setTag(confirmView);
            quren.setTag(R.id.tag_one, confirmView);
            quren.setTag(R.id.tag_two, 0);
            if (getActivity() != null) {
                final SharedPreferences sharedata = getActivity().getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE);
                String homeAddr = sharedata.getString("homeAddr", null);
                String workAddr = sharedata.getString("workAddr", null);
                String commonAddr = sharedata.getString("commonAddr", null);

                // The saved coordinates are kept in fields so the click listener can use them
                // after this method returns.
                coordinateHome = sharedata.getString("coordinateHome", null);
                coordinateWork = sharedata.getString("coordinateWork", null);
                coordinateComm = sharedata.getString("coordinateComm", null);

                tvHomeAddr = homeAddr;
                tvWorkAddr = workAddr;
                tvCommonAddr = commonAddr;

                // A saved address counts as set only if it is not null, not empty, not the literal
                // "96166" and not the string "null". The row icon shows checked or unchecked from
                // that test.
                if (tvHomeAddr != null && !tvHomeAddr.equals("") && !tvHomeAddr.equals("96166") && !tvHomeAddr.equals("null")) {
                    huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_cheked));
                } else {
                    huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_uncheked));
                }
                if (tvWorkAddr != null && !tvWorkAddr.equals("") && !tvWorkAddr.equals("96166") && !tvWorkAddr.equals("null")) {
                    shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_checked));
                } else {
                    shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_unchecked));
                }
                if (tvCommonAddr != null && !tvCommonAddr.equals("") && !tvCommonAddr.equals("96166") && !tvCommonAddr.equals("null")) {
                    changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_checked));
                } else {
                    changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_unchecked));
                }
                viewPop.setFocusable(true);
                viewPop.setFocusableInTouchMode(true);

                // Full width and 220dp high, anchored at the bottom of mNewHomeNavBg. It is
                // created not focusable; touch and focus are enabled after showing.
                pop = new PopupWindow(viewPop, RadioGroup.LayoutParams.FILL_PARENT, CommonUtils.dp2px(220), false);

                RelativeLayout guanbi_rl = (RelativeLayout) viewPop.findViewById(R.id.guanbi_rl);

                pop.showAtLocation(mNewHomeNavBg, Gravity.BOTTOM, 0, 0);
                pop.update();
                pop.setTouchable(true);
                pop.setFocusable(true);
                guanbi_rl.setOnClickListener(listener);
                huijia_rl.setOnClickListener(listener);
                shangban_rl.setOnClickListener(listener);
                changyong_rl.setOnClickListener(listener);
                guanbitext.setOnClickListener(listener);
                quren.setOnClickListener(listener);
                confirmView.setOnTouchListener(touchListener);
                boolean isNull = tvHomeAddr == null || tvHomeAddr.equals("") || tvHomeAddr.equals("null");
                if (!isNull) {
                    if (tvWorkAddr != null && !tvWorkAddr.equals("null")) {
                        if (tvCommonAddr != null && !tvCommonAddr.equals("null") && coordinateHome != null
                                && coordinateWork != null) {
                            String s2 = coordinateComm;
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the home screen into the ride confirmation view. mStartPosition is written as the
     * destination text, and lngLat, when given, is "lat_lng", so "30.1_120.2" splits into {"30.1",
     * "120.2"}. The start coordinates come from tvStartAddress's tag as a String[] of latitude
     * then longitude. Every coordinate array must have two parseable entries or Double.parseDouble
     * throws.
     */
    private void prepareCallCar(String mStartPosition, String lngLat, boolean isAddDestination,
                                boolean isClearEvaluation, boolean isAccurateDestination, long id) {
        String a_close = tvStartAddress.getText().toString();
        Object tag = tvStartAddress.getTag();
        isQuickCall = 1;
        clearAllMarker();
        headerPanel.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        // 退出按钮(去掉行程规划界面的)
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        // Collapses the home header to zero height beneath z_biaoti_blank.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);

        //点击定位 位置改变
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.INVISIBLE);

        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }

        //一键报警
        img_one_key_safe.setVisibility(View.INVISIBLE);
        mQuickCarLayout.setVisibility(View.INVISIBLE);

        flayoutBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        // The same destination text is pushed into every child fragment that exists, so they stay
        // in sync whichever tab is shown.
        if (taxiFragment != null) {
            taxiFragment.setTvDestinationAddress(mStartPosition);
        }
        if (appointmentFragment != null) {
            appointmentFragment.setTvDestinationAddress(mStartPosition);
        }
        if (mSpecialPoolCarFragment != null) {
            mSpecialPoolCarFragment.setTvDestinationAddress(mStartPosition);
        }

        showConfirmOrderView(true, false);
        show(0);

        // Chooses the confirmation title. The special-type row is hidden when the header name
        // contains "_". The carTypeId 1 and 8 branch below runs after this one and shows
        // hjHujiaoRl again, so keep that order.
        if (mCheckId == 23 || carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isInterSpecialType(String.valueOf(carTypeId))) {
            if (mCheckId == 23) {
                nameHeaderviewCall.setText(getActivity().getString(R.string.special_pool_car_text_info_confrim));
            } else {
                nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title));
            }
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            if (tvNameHeaderview.getText().toString().contains("_")) {
                rlIncludeCallSpecialType.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);
            } else {
                rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                hjHujiaoRl.setVisibility(View.VISIBLE);
            }
        } else if (carTypeId == 7) {
            nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title_generation));
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.GONE);
        } else {
            nameHeaderviewCall.setText(getActivity().getString(R.string.text_info_confrim));
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.GONE);
        }

        hj_qb_rl.setVisibility(View.GONE);
        tvSpecialCarTip.setText(a_close);
        if (tag != null) {
            tvSpecialCarTip.setTag(tag);
        } else {
            tvSpecialCarTip.setTag(null);
        }
        // When only adding a destination, the current destination text and tag are kept. The route
        // below is then still planned to that kept destination.
        if (!isAddDestination) {
            zddz_tv.setText(mStartPosition);
            if (lngLat != null) {
                String[] tagInfo = lngLat.split("_");
                zddz_tv.setTag(tagInfo);
            } else {
                zddz_tv.setTag(null);
            }
        }

        // Car types 1 and 8 show the carpool options and hide the submit button. A route is
        // planned only when both start and destination coordinates are known.
        if (carTypeId == 1 || carTypeId == 8) {
            rlTipSpellProspect.setVisibility(View.VISIBLE);
            cbNotesOneWait.setVisibility(View.VISIBLE);
            cbNotesTwoWait.setVisibility(View.VISIBLE);
            cbNotesOne.setVisibility(View.VISIBLE);
            cbNotesTwo.setVisibility(View.VISIBLE);
            llCarPoolBtn.setVisibility(View.VISIBLE);
            llCarPoolWaitBtn.setVisibility(View.VISIBLE);
            ygjg_ll.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.VISIBLE);
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            rlCallSpecialCar.setVisibility(View.GONE);
            setSubmitButtonVisible(false);
            rlCallDesignatedDriver.setVisibility(View.GONE);
            hjTaxiBtn.setTag(id);
            // Clearing the evaluation resets the waiting time to 0 and records which car type and
            // destination mode the new estimate is for.
            if (isClearEvaluation) {
                time = 0;
                estimateCarTypeId = String.valueOf(carTypeId);
                accurateDestination = isAccurateDestination;
            }
            if (tag != null && zddz_tv.getTag() != null) {
                String[] startLatLng = (String[]) tag;
                String startLat = startLatLng[0];
                String startLng = startLatLng[1];
                String[] endLatLng = (String[]) zddz_tv.getTag();
                String endLat = endLatLng[0];
                String endLng = endLatLng[1];
                LatLonPoint startLatLonPoint = new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLng));
                LatLonPoint endLatLonPoint = new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLng));
                planRoute(startLatLonPoint, endLatLonPoint);
            }
        } else if (mCheckId == 23 || carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isInterSpecialType(String.valueOf(carTypeId)) || carTypeId == 7) {
            // Inside this branch, car type 7 without any special type gets the designated driver
            // button. Every other type gets the special car estimate layout with the submit button
            // shown.
            carTypeCode = "1";
            if (mCheckId != 23 && carTypeId != 9 && carTypeId != 25 && carTypeId != 26 && carTypeId != 2 && carTypeId != 3 && carTypeId != 4 && !isInterSpecialType(String.valueOf(carTypeId))) {
                if (carTypeId == 7) {
                    rlTipSpellProspect.setVisibility(View.GONE);
                    rlCallSpecialCar.setVisibility(View.GONE);
                    setSubmitButtonVisible(false);
                    rlCallDesignatedDriver.setVisibility(View.VISIBLE);
                    hjHujiaoRl.setVisibility(View.GONE);
                    // The id is stored as a tag only when non-zero, so a zero id leaves any
                    // earlier tag in place.
                    if (id != 0) {
                        btnCallDesignatedDriver.setTag(id);
                    }
                }
            } else {
                showEstimateLoading(1);
                rlTipSpellProspect.setVisibility(View.VISIBLE);
                cbNotesOneWait.setVisibility(View.GONE);
                cbNotesTwoWait.setVisibility(View.GONE);
                cbNotesOne.setVisibility(View.GONE);
                cbNotesTwo.setVisibility(View.GONE);
                llCarPoolBtn.setVisibility(View.GONE);
                llCarPoolWaitBtn.setVisibility(View.GONE);
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(true);
                rlCallDesignatedDriver.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);
                if (id != 0) {
                    btnCallSpecialCar.setTag(id);
                    btnHjSpecialCarConfirm.setTag(id);
                }
            }
            super.clearSpecialCarEstimate(); // the override comes back here
            if (tag != null && (lngLat != null || zddz_tv.getTag() != null)) {
                String start[] = (String[]) tag;
                String end[] = (String[]) zddz_tv.getTag();
                // A non-empty lngLat takes priority over the destination tag for deciding whether
                // an estimate is possible.
                if (lngLat != null && !lngLat.equals("")) {
                    end = lngLat.split("_");
                }
                if (end != null) {
                    if (isClearEvaluation) { //清除预估等待时间
                        time = 0;
                        estimateCarTypeId = String.valueOf(carTypeId);
                        accurateDestination = isAccurateDestination;
                    }
                }
            } else {
                // Without start coordinates, or without any destination coordinates, the estimate
                // area shows state 2 with no price and a car-type hint.
                showEstimateLoading(2);
                noEstimatePrice(null);
                showSpecialCarHint(carTypeId);
            }

            //路线规划绘制
            if (tag != null && zddz_tv.getTag() != null) {
                String start[] = (String[]) tag;
                String startLat = start[0];
                String startLon = start[1];
                String end[] = (String[]) zddz_tv.getTag();
                String endLat = end[0];
                String endLon = end[1];
                LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLon));
                LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLon));
                planRoute(startPoint, endPoint);
            }
        }
        overLayScreeninfo.setVisibility(View.GONE);
        refreshCallLayout();
        // Resets the selection to the first entry each time the confirmation view opens.
        selectedIndex = 0;
        // Check id 23 also requests the free car budget and keeps the back buttons visible.
        if (mCheckId == 23) {
            freeCarBudget();
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
        }
        if (tag != null) {
            String start[] = (String[]) tag;
            moveCamera(new LatLng(Double.parseDouble(start[0]), Double.parseDouble(start[1])));
        }
        // Only an accurate destination goes on to ordering. In that case the order is released
        // directly only for car types 1 and 8, and only when both the start and destination text
        // are non-empty. A missing address shows a toast whatever the car type.
        if (!isAccurateDestination) {
            return;
        }
        // 起点和目的地都已填写时才直接下单
        if (a_close != null && !a_close.equals("") && mStartPosition != null && !mStartPosition.equals("")) {
            if (carTypeId == 1 || carTypeId == 8) {
                orderRelease(-1, false, null, null, null, null, null, null, null, 0L);
            }
        } else {
            showToast(getActivity().getString(R.string.tv_info_addr_incomplete_hint));
        }
    }

    /**
     * Asks the server to widen the push range for order orId in the current city. The request is
     * tagged with this fragment so pending calls can be cancelled by tag. Network errors are
     * ignored.
     */
    private void requestAddSendDistance(String text) {
        String uid1 = getActivity().getSharedPreferences("user_id", 0).getString("uid", "");
        OkHttpUtils.post().url("https://api.cab.example/xxxs/index.php/Sectionpa_v_1/ExtendedPush/extendedPush")
                .tag(this)
                .addParams("uid", getUserId())
                .addParams("token", getToken() == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .addParams("or_id", orId)
                .addParams("adcode", MyApplication.cityAdministrativeCode + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String ret = object.optString("ret");
                            // Ret must be "200" as a string and again as the parsed number before
                            // the label is shown.
                            if (ret != null && ret.equals("200")) {
                                AddDistanceShow addDistanceShow = new Gson().fromJson(response, AddDistanceShow.class);
                                if (addDistanceShow != null && addDistanceShow.getRet() == 200) {
                                    if (addDistanceShow.getData() != null) {
                                        mAddDistanceTv.setVisibility(View.VISIBLE);
                                        // The label shows the next round, so getTimes() 0 displays
                                        // round 1.
                                        mAddDistanceTv.setText("第" + (addDistanceShow.getData().getTimes() + 1) + "扩大通知范围");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // ---- from HomeFragment.10.java ----
    //获取位置
    private void requestAddr(final boolean requestLocation) {

        // When offline, the method returns without showing any message.
        if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
            return;
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("uid", null);
        // No request is made until a uid is stored. The token is sent encrypted, and only when
        // present.
        if (uid != null && !uid.equals("")) {

            String token = getToken();
            AjaxParams params = new AjaxParams();

            params.put("p_id", uid);

            if (token != null && !token.equals("")) {
                params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
            }

            // The progress indicator is shown only when the caller asks for location.
            if (requestLocation) {
                //提示请求服务器
                showProgress();
            }

            httpPost("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo", params, ajaxCallBackAddr);
        }
    }

    /**
     * The reply is ignored, because the callback overrides nothing.
     */
    final void requestBecomeSilentCancel(AjaxParams params) {
        httpPost("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/push/push", params, new AjaxCallBack<String>() {
        });
    }

    //普通使用车辆的价格，估价用回调来请求的，立即叫车点确认也是对这个回调的引用
    private void requestBudget(String start_addr, String end_addr, double distance, int typeCar, boolean isCallCar, boolean isCallCorrect, long callTime) {

        if (!isNetworkAvailable()) return;

        tvEstimatesInfo.setTag("0");
        showEstimateLoading(1);

        long requestTimestamp = 0;
        // The button tag holds a timestamp string. A non-numeric tag throws NumberFormatException
        // out of this method. With no tag, or for any other type, the timestamp sent is 0.
        if (typeCar == 9
                || typeCar == 25
                || typeCar == 26
                || typeCar == 2
                || typeCar == 3
                || typeCar == 4
                || isInterSpecialType(String.valueOf(typeCar))) {
            Object tag = btnHjSpecialCarConfirm.getTag();
            if (null != tag && null != tag.toString()) {
                requestTimestamp = Long.parseLong(tag.toString());
            }
        } else if (typeCar == 7) { //代驾
            Object tag = btnCallDesignatedDriver.getTag();
            if (null != tag && null != tag.toString()) {
                requestTimestamp = Long.parseLong(tag.toString());
            }
        }

        clearAllMarker();

        String address = tvStartAddress.getText().toString();

        AjaxParams params = new AjaxParams();

        params.put("uid", (getUserId() == null) ? "" : getUserId());
        params.put("strat_addr", address);
        params.put("end_addr", end_addr);
        params.put("number", start_addr);
        params.put("time", String.valueOf(callTime));
        params.put("cityid", SPUtils.getInstance().getString("adcode"));
        params.put("timestamp", String.valueOf(requestTimestamp));

        // For two checks the type sent differs from typeCar. mCheckId 7 sends 9 and mCheckId 23
        // sends 32, so typeCar 1 with mCheckId 23 posts typeCar=32.
        int detailTypeCar = mCheckId == 7 ? 9 : typeCar;
        detailTypeCar = (mCheckId == 23) ? 32 : detailTypeCar;
        params.put("typeCar", String.valueOf(detailTypeCar));
        // o_type is left out for check 23, for types 2 to 4 and for inter special types. Every
        // other type sends typeCar again as o_type.
        if (mCheckId == 23
                || typeCar == 2
                || typeCar == 3
                || typeCar == 4
                || isInterSpecialType(String.valueOf(typeCar))) {

        } else {
            params.put("o_type", String.valueOf(typeCar));
        }
        // With a distance of zero, the no-estimate state is shown and the fee is saved. The
        // request is still sent, but without a distance field.
        if (distance != 0) {
            params.put("distance", String.valueOf(distance));
        } else {
            noEstimatePrice(null);
            saveTaxiFeePush(carTypeId);
        }
        // Recorded as 1 or 0 before the request, even when check 9 sends nothing.
        this.isQuickCall = (isCallCar) ? 1 : 0;
        // Check 9 sends no budget request at all. Check 7 uses the budgetnew endpoint and every
        // other check uses budget.
        if (mCheckId != 9) {
            if (7 == mCheckId) {
                httpPost("https://api.ride.example/xxxs/index.php/Sectionpa/order/budgetnew", params, ajaxCallBackEstimate);
            } else {
                httpPost("https://api.ride.example/xxxs/index.php/Sectionpa/order/budget", params, ajaxCallBackEstimate);
            }
        }
    }

    private void requestForShareInfo() {

        showProgress();

        AjaxParams params = new AjaxParams();
        params.put("or_id", orId);

        httpPost("https://api.ride.example/xxxs/index.php/General/index/shares", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {

                    dismissProgress();
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");

                    // Any status other than 1 shows a toast and no share window.
                    if (status != 1) {
                        Toast.makeText(getActivity(), "获取网址失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(jsonObject.getString("title"));
                    shareInfo.setUrl(jsonObject.getString("url"));
                    sharePopupWindow.setShareInfo(shareInfo);
                    //显示窗口
                    sharePopupWindow.showPopupWindow(com.branevan.carapp.R.layout.activity_main);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissProgress();
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    //获取订单编号，更新乘客状态
    private void requestGetOn(String json, String status) {

        Log.e("dkdkdkkdkd",json+" dd"+status);
        if (!isNetworkAvailable()) return;

        if (json == null || json.equals("")) {
            showToast(getActivity().getString(com.branevan.carapp.R.string.tv_info_incomplete_hint));
            return;
        }

        // The order id is read from "oid" inside "date". Without it, the user gets the
        // incomplete-info hint and nothing is sent.
        String orderInfo = JSONAnalysis.getInstance().getJsonObjectData(json, "date");
        String or_id = JSONAnalysis.getInstance().getJsonObjectData(orderInfo, "oid");
        JSONAnalysis.getInstance().getJsonObjectData(orderInfo, "type");

        if (or_id == null || or_id.equals("")) {
            showToast(getActivity().getString(com.branevan.carapp.R.string.tv_info_incomplete_hint));
            return;
        }

        String p_id = getUserId();
        String token = getToken();

        AjaxParams params = new AjaxParams();

        params.put("or_id", or_id);
        params.put("status", status);

        if (p_id != null && !p_id.equals("")) {
            params.put("uid", p_id);
            params.put("p_id", p_id);
        }

        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }

        // Any status other than "1" only opens the forced-cancel dialog for this order; nothing is
        // posted.
        if (!status.equals("1")) {
            Qx_DialogForced(or_id);
            return;
        }

        //提示请求服务器
        showCarLoading();
        // Here p_id and token are put without the emptiness checks above. A null id or token is
        // put as an empty string.
        params.put("p_id", (getUserId() == null) ? "" : getUserId());
        params.put("token", (getToken() != null) ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");

        params.put("cityid", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
        httpPost("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3", params, ajaxCallBackNew);
    }

    //获取拼车司机电话
    final void requestSpecialPoolingCarDriverTel(final String orderNo){
        showProgress();
        AjaxParams params = new AjaxParams();
        params.put("or_id",orderNo);
        params.put("p_id",getUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        httpPostRepeatedly("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/Poolin/paGetDrTel", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only ret 200 with a non-empty number opens the dialer. ACTION_DIAL fills in
                    // the number but does not place the call.
                    if (jsonObject.optInt("ret") == 200) {
                        String tel = jsonObject.optString("data");
                        if (null == tel || TextUtils.isEmpty(tel)) {
                            ToastUtils.showShort("手机号不能为空");
                        }else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"+tel));
                            startActivity(intent);
                        }
                    } else {
                        // The retry dialog needs an attached context. Confirming it calls this
                        // method again with the same order.
                        if (null != getContext()) {
                            SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
                            dialog.setTitleText("信息提示");
                            dialog.setContentText("手机号码获取失败请重试");
                            dialog.setConfirmText("确认");
                            dialog.setConfirmClickListener(sweetAlertDialog -> {
                                requestSpecialPoolingCarDriverTel(orderNo);
                                sweetAlertDialog.dismiss();
                            });
                            dialog.setCancelText("取消");
                            dialog.show();
                        }else {
                            ToastUtils.showShort("请求失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The raw token; the free-car panel listeners encrypt it as the requests here do.
    String getTokenSource() {
        return getToken();
    }

    //订单跳转
    final void requestState(String or_id) {
        // Hidden before the request is sent. It becomes visible again only for status "0", once
        // checkUserAppIsTips reaches 3.
        dd_bt_rl.setVisibility(View.GONE);

        String p_id = getUserId();
        String token = getToken();

        OkHttpUtils.post().url("https://api.ride.example/xxxs/index.php/sectionpa_v_1/order/getPassengerOrder")
                .addParams("pid", p_id)
                .addParams("oid", or_id).addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(token))
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored. The view keeps its state apart from the panel
                    // hidden above.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                String status = jsonObject.getString("status_name");

                                if (status == null || status.equals("")) {
                                    return;
                                }

                                // "0" is the still-unanswered order. From the third tip onward,
                                // the rebroadcast button replaces the cancel reminder.
                                if (status.equals("0")) {
                                    if (checkUserAppIsTips() >= 3) {

                                        dd_bt_rl.setVisibility(View.VISIBLE);
                                        cancelRemind.setVisibility(View.GONE);
                                        myRebroadcast.setVisibility(View.VISIBLE);
                                        noticeTaxiTextView.setText("尽快应答一下，赏个脸呗");
                                    } else {
                                        noticeTaxiTextView.setText(getString(com.branevan.carapp.R.string.tv_send_order_time));
                                    }

                                }

                                // status值的处理
                                if (status.equals("1")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_ORDER_TAKING);
                                } else if (status.equals("2")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_ORDER_SET_OUT);
                                } else if (status.equals("3")) {
                                    // Status "3" leaves the journey panel unchanged and only calls
                                    // openMyLocation.
                                    openMyLocation();
                                } else if (status.equals("4")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_ORDER_ON);
                                } else if (status.equals("5")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_CONFIRM_PAYMENT);
                                } else if (status.equals("6")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_FINISH);
                                } else if (status.equals("7")) {
                                    mHomeFragmentM.setJourneyVisibility(getContext(), or_id, HomeFragmentM.STATUS_COMMITED);
                                }


                            } catch (org.json.JSONException e) {
                                // A reply without status_name still updates the waiting text
                                // according to the same tip count.
                                if (checkUserAppIsTips() >= 3) {
                                    noticeTaxiTextView.setText("尽快应答一下，赏个脸呗");

                                } else {
                                    noticeTaxiTextView.setText(getString(com.branevan.carapp.R.string.tv_send_order_time));
                                }
                            }

                        } catch (Exception ex) {

                        }
                    }
                });//执行call对象

        // These guides are hidden as soon as the request is queued, not when the reply arrives.
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutBroacastGuide.setVisibility(View.GONE);
    }

    /**
     * Event 1 carries driver info and event 0 reports a successful reservation; any other value
     * does nothing. The method is synchronized, so events on this fragment are handled one at a
     * time. Any exception in the event 1 path is swallowed.
     */
    private synchronized void reservationListCompleteOrDriverInfo(int event, DriverInfoEvent message) {
        if (event == 1) {
            try {
                if (message != null) {

                    SharedPreferences orRecord = getActivity().getSharedPreferences("orRecord", Context.MODE_PRIVATE);
                    String orderReRecord = orRecord.getString("orderReRecord", null);

                    // With no stored order record, or while the wait panel is hidden, the message
                    // is handled as a reservation. Otherwise it goes to the special-car handler.
                    if (orderReRecord == null || wait_bt_rl.getVisibility() == View.GONE) {
                        // 预约
                        String messageInfo = message.getDriverInfo();
                        if (message.getDriverInfo() != null) {
                            String flag = JSONAnalysis.getInstance().getJsonObjectData(messageInfo, "flag");
                            JSONAnalysis.getInstance().getJsonObjectData(messageInfo, "pa");

                            // Only flag "1" fetches the order list. A missing or_id is posted as
                            // an empty oid.
                            if (flag != null && flag.equals("1")) {
                                String or_id = JSONAnalysis.getInstance().getJsonObjectData(messageInfo, "or_id");

                                AjaxParams params = new AjaxParams();

                                params.put("oid", (or_id == null) ? "" : or_id);//订单编号
                                params.put("way", "0");

                                httpPost("https://api.ride.example/xxxs/index.php/sectionpa/order/listerorder", params, aCBackOrderStatusNew);
                            }


                        }

                    } else {

                        String messageInfo = message.getDriverInfo();

                        if (message.equals("")) {
                            return;
                        }

                        String date = JSONAnalysis.getInstance().getJsonObjectData(messageInfo, "data");
                        JSONAnalysis.getInstance().getJsonObjectData(date, "type");


                        getToken();

                        getUserId();

                        handleSpecialCarEvent(message.getDriverInfo());

                    }

                }
            } catch (Exception ex) {

            }
        } else if (event == 0) {
            //预约成功
            CustomToast.showToast(getContext(), getString(com.branevan.carapp.R.string.text_make_succeed), 1);
            onReservationSucceed();
        }
    }

    /**
     * Sub-fragments that do not exist yet are skipped. Every existing one gets the same
     * placeholder text.
     */
    private void resetEndAddress() {
        try {
            if (taxiFragment != null) {
                taxiFragment.tvDestinationAddress.setText("想要去哪儿？");
            }
            if (appointmentFragment != null) {
                appointmentFragment.tvDestinationAddress.setText("想要去哪儿？");
            }
            if (mSpecialPoolCarFragment != null) {
                mSpecialPoolCarFragment.tvDestinationAddress.setText("想要去哪儿？");
            }
        } catch (Exception ex) {

        }
    }

    private void setCarShow(String message, final int type) {
        try {
            int ret = JSONAnalysis.getInstance().getStatusRet(message);
            if (ret == 201) {
                showToast("查询异常");
            } else if (ret == 204) {
                showToast("很抱歉，附近一辆车都没有");
            } else if (ret == 200) {
                JSONObject jsonObject = new JSONObject(message);
                String data = jsonObject.getString("data");

                String[] taxi = JSONAnalysis.getInstance().getJsonArrData(data, "taxi");//正常
                String[] zhuanche = JSONAnalysis.getInstance().getJsonArrData(data, "zhuan");
                String[] daijia = JSONAnalysis.getInstance().getJsonArrData(data, "daijia");//代驾
                String[] poolCar = JSONAnalysis.getInstance().getJsonArrData(data, "section");

                String[] licenceArr = null;

                // The CarMove is built only once. Its type and the 7000 ms duration are fixed at
                // that point, so a later call with a different type does not change them.
                if (carMove == null) {
                    carMove = new CarMove(aMap, getActivity());
                    carMove.setDuration(7000);
                    carMove.setType(type);
                }

                Log.e("dkkdkd",message+"---"+type);
                // Types 1 and 8 show taxis, and the special types show "zhuan". Type 7 shows
                // "daijia" and type 5 shows "section". Any other type is treated as no cars found.
                if (type == 1 || type == 8) {
                    licenceArr = taxi;
                } else if (type == 9
                        || type == 25
                        || type == 26
                        || type == 2
                        || type == 3
                        || type == 4
                        || isInterSpecialType(String.valueOf(type))) {
                    licenceArr = zhuanche;
                } else if (type == 7) {
                    licenceArr = daijia;
                } else if (type == 5) {
                    licenceArr = poolCar;
                }

                if (licenceArr == null || licenceArr.length == 0) {
                    onNoPoiFound();
                    return;
                }

                ArrayList<String> licenceList = new ArrayList<String>();

                // Every entry needs a "licence" field. If one entry lacks it, the exception is
                // swallowed below and no cars are shown for that reply.
                for (int i = 0; i < licenceArr.length; i++) {
                    JSONObject jo = new JSONObject(licenceArr[i]);
                    licenceList.add(jo.getString("licence"));
                }

                // Cars move only while the call-car layout is visible. The loop is started once,
                // and later replies trigger an immediate query instead.
                if (callCarLayout.getVisibility() == View.VISIBLE) {
                    carMove.setCar(licenceList);
                    carMove.setiCarLocationList(iCarLocationList);
                    if (!carMove.isStartLoop()) {
                        carMove.startLoopMove();
                    } else {
                        carMove.queryRightNow();
                    }

                }
            }
        } catch (Exception ex) {

        }
    }

    //选择时间
    private void showBottomDialogTime() {
        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();
        List<String> options2Item_00 = new ArrayList<>();

        List<String> dayOptions1Items = new ArrayList<>();

        //minutes left in the current hour
        options2Item_00.clear();
        options1Items.clear();
        addTime(options1Items);

        //minutes of the following hours
        dayOptions1Items.clear();
        addTime(dayOptions1Items);
        // The earliest time offered is now plus 15 minutes. At 10:50 this gives 11:05, so the
        // hours run from 11 to 23 and the first hour keeps only the minutes after 05.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE,15);
        final int minutes = c.getTime().getMinutes();
        int hours = c.getTime().getHours();
        //hours from now to the end of the day
        for (int i = hours; i < 24; i++) {
            options2Item_00.add((i < 10 ? ("0" + i) : i) + "");
        }


        //remove minute<=minutes
        for (Iterator<String> it = options1Items.iterator(); it.hasNext(); ) {
            String minute = it.next();
            if (Integer.parseInt(minute) <= minutes) {
                it.remove();
            }
        }

        // Row 0 of minutes belongs to the first hour label. Every later hour gets the full minute
        // list from dayOptions1Items.
        for (int i = 0; i < options2Item_00.size(); i++) {

            List<String> options2Item_01 = new ArrayList<>();
            if (i > 0) {
                for (int j = 0; j < dayOptions1Items.size(); j++) {
                    options2Item_01.add(dayOptions1Items.get(j));
                }
            } else {
                if (options1Items.size() > 0) {
                    for (int j = 0; j < options1Items.size(); j++) {
                        options2Item_01.add(options1Items.get(j));
                    }
                } else {
                    for (int j = 0; j < dayOptions1Items.size(); j++) {
                        options2Item_01.add(dayOptions1Items.get(j));
                    }
                    // When no minute is left in the first hour, its label is dropped and the next
                    // hour becomes row 0 with the full minute list. The hour labels and the minute
                    // rows then both have one entry fewer and still line up.
                    options2Item_00.remove(i);
                }

            }

            options2Items.add(options2Item_01);
        }

        pvCustomOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        })

                // The today/tomorrow layout (HomeFragment$26) hands the chosen time on to mFreeCarTimeTv.
                .setLayoutRes(com.branevan.carapp.R.layout.pickerview_custom_options,
                        new HomeFragment$26(this, options2Item_00, options2Items, dayOptions1Items, options1Items))

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // These positions index straight into options2Item_00 and options2Items.
                        // They must stay inside those lists, because the header text is built from
                        // them.
                        mFreeCarHourPos = options1;
                        mFreeCarMinutePos = options2;
                        mAnyTimeGoTv.setText(!isAnyTime && mFreeCarHourPos == 0 && mFreeCarMinutePos == 0 ? "随时可走" : "前后15分钟");
                        mHeadFinishTv.setText((isAnyTime ? "明天" : "今天") + options2Item_00.get(options1) + ":" + options2Items.get(options1).get(options2)+"出发");
                    }
                })

                .setOutSideCancelable(false)
                .setContentTextSize(20)
                .build();


        pvCustomOptions.setPicker(options2Item_00, options2Items);
        pvCustomOptions.show();
    }


    // ---- from HomeFragment.11.java ----
    final List<String> firstLevelItems = new ArrayList<>();//天
    final List<String> mFreeCarOutHourLabelList = new ArrayList<>();
    final List<String> mFreeCarOutMinuteLabelList = new ArrayList<>();
    final List<List<String>> mFreeCarOutHourList = new ArrayList<>();//小时
    final List<List<List<String>>> mFreeCarOutMinuteList = new ArrayList<>();//分钟
    int addressIndex;
    // 人数选择
    boolean mFreeCarNumberSelected = false;
    private void showNumInfo() {
        setInfoNum(false);
        setFreeCarInfoNum(false);
        setSpecialPoolingCarInfoNum(false);
        setTrafficCarInfoNum(false);
    }

    /**
     * 一键包车预约时间
     */
    private void showBottomOutDialogTime() {
        // Positions go back to 0 and the three picker levels are emptied, so each opening rebuilds
        // the wheels from the current time. Stale indexes would not point into the new lists.
        mFreeCarOutDayPos = mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
        mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
        firstLevelItems.clear();
        mFreeCarOutMinuteList.clear();
        mFreeCarOutHourList.clear();
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so 5 March
        // gives "3-5", unlike sdf's "03-05". The parse with "MM-dd HH:mm" still accepts the short
        // form.
        final String todayStr = (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        freeCarOutInitData(-1, 0, false, 30, firstLevelItems, mFreeCarOutHourLabelList, mFreeCarOutMinuteLabelList, mFreeCarOutHourList, mFreeCarOutMinuteList, sdf, todayStr, cal);
        //选项选择器

        pvTimeOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    }
                })
                .setLayoutRes(R.layout.pickerview_time_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        mBottomFreeTimeAnyTv = (TextView) v.findViewById(R.id.mFreeCarAnyTv);
                        mBottomFreeTimeDetailTv = (TextView) v.findViewById(R.id.mFreeCarDetailTv);
                        mBottomFreeTimeIv = (ImageView) v.findViewById(R.id.mFreeCarIv);
                        mBottomFreeTimeConcrete = (LinearLayout) v.findViewById(R.id.mBottomFreeTimeConcrete);
                        mBottomFreeTimeAnyTv.setSelected(true);
                        mBottomFreeTimeDetailTv.setSelected(false);
                        mBottomFreeTimeConcrete.setVisibility(View.GONE);
                        mBottomFreeTimeIv.setTag("unselect");
                        mBottomFreeTimeIv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both flags are set so that returnData, which reports the current
                                // wheels, counts for start and end at once.
                                mFreeCarOutStartTime = mFreeCarOutEndTime = true;
                                mFreeCarTimeTv.setText("随到随用");
                                pvTimeOptions.returnData();
                                // The icon tag toggles between "unselect" and "selected" and
                                // starts as "unselect". The first tap shows the concrete time
                                // panel and leaves isAnyTime false; the second hides it and sets
                                // isAnyTime true.
                                if (mBottomFreeTimeIv.getTag().equals("unselect")) {
                                    isAnyTime = false;
                                    mBottomFreeTimeIv.setTag("selected");
                                    mBottomFreeTimeConcrete.setVisibility(View.VISIBLE);
                                    mBottomFreeTimeAnyTv.setSelected(false);
                                    mBottomFreeTimeDetailTv.setSelected(true);

                                    mFreeCarTimeTv.setText("随到随用");
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + firstLevelItems.get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinutePos;
                                } else if (mBottomFreeTimeIv.getTag().equals("selected")) {
                                    isAnyTime = true;
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + firstLevelItems.get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinutePos;
                                    mBottomFreeTimeIv.setTag("unselect");
                                    mFreeCarTimeTv.setText("预约时间");
                                    mBottomFreeTimeConcrete.setVisibility(View.GONE);
                                    mBottomFreeTimeAnyTv.setSelected(true);
                                    mBottomFreeTimeDetailTv.setSelected(false);
                                }
                                // In mode 9 the first any-time confirmation marks the passenger
                                // count chosen and runs the budget once. Later taps skip the
                                // budget.
                                if (isAnyTime) {
                                    if (mCheckId == 9) {
                                        if (!mFreeCarNumberSelected) {
                                            mFreeCarNumberSelected = true;
                                            freeCarBudget();
                                        }
                                    }


                                    // The budget icon is lit only when the bottom any-time option
                                    // is selected. In mode 9 a passenger count must also be
                                    // chosen.
                                    if (mBottomAnyTimeTv.isSelected()) {
                                        if (mCheckId == 9) {
                                            if (mFreeCarNumberSelected) {
                                                mFreeCarBudgetIv.setSelected(true);
                                            }
                                        } else {
                                            mFreeCarBudgetIv.setSelected(true);
                                        }

                                    }
                                }

                                pvTimeOptions.dismiss();
                            }
                        });
                        mBottomCenterTime.setText("开始时间");
                        mTopFreeEndTime.setVisibility(View.VISIBLE);
                        mFreeCarOutStartTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeTv);
                        mFreeCarOutEndTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeTv);
                        mFreeOutFinishTv = (TextView) v.findViewById(R.id.mFreeOutFinishTv);
                        mFreeCarOutStartTimeTv.setSelected(true);
                        mFreeCarOutEndTimeTv.setSelected(false);
                        final String startDate = "";
                        final String endDate = "";
                        // Both branches write the same texts; the only difference is the isAnyTime
                        // flag.
                        if (mFreeCarTimeTv.getText().toString().trim().equals("随到随用")) {
                            isAnyTime = true;
                            mFreeCarOutStartTimeTv.setText(startDate);
                            mFreeCarOutEndTimeTv.setText(endDate);
                        } else {
                            isAnyTime = false;
                            mFreeCarOutStartTimeTv.setText(startDate);
                            mFreeCarOutEndTimeTv.setText(endDate);
                        }
                        mFreeOutFinishTv.setText(startDate + " 至 " + endDate);

                        //非随到随用
                        mFreeCarOutStartTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking start makes edits go to the start fields only and leaves
                                // any-time mode.
                                reset(mTopFreeRealUseTv);
                                mFreeCarOutStartTimeTv.setSelected(true);
                                mFreeCarOutEndTimeTv.setSelected(false);
                                mFreeCarOutStartTime = true;
                                mFreeCarOutEndTime = false;
                                isAnyTime = false;
                                pvTimeOptions.returnData();
                            }
                        });
                        mFreeCarOutEndTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking end makes edits go to the end fields only; isAnyTime is
                                // left as it was.
                                reset(mTopFreeRealUseTv);
                                mFreeCarOutStartTimeTv.setSelected(false);
                                mFreeCarOutEndTimeTv.setSelected(true);
                                mFreeCarOutEndTime = true;
                                mFreeCarOutStartTime = false;
                                pvTimeOptions.returnData();
                            }
                        });

                        mBottomAnyTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming is refused while the top any-time option is selected;
                                // a toast asks for a time instead.
                                if (mTopAnyTime.isSelected()) {
                                    toastTip("请选择随到随用时间");
                                    return;
                                }
                                if (mCheckId == 9) {
                                    if (mFreeCarNumberSelected) {
                                        mFreeCarBudgetIv.setSelected(true);
                                    }
                                } else {
                                    mFreeCarBudgetIv.setSelected(true);
                                }
                            }
                        });
                        mFreeEndReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any-time mode after reset holds when the top any-time option is
                                // selected or no start code has been built.
                                isAnyTime = mTopAnyTime.isSelected() || (mFreeCarOutStartCode != null && mFreeCarOutStartCode.equals(""));
                                mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
                                reset(mTopFreeRealUseTv);
                                mFreeEndReset.setVisibility(View.GONE);
                                if (isAnyTime) {
                                    mFreeCarOutStartTimeTv.setText("今日");
                                    mFreeCarOutEndTimeTv.setText("今日");
                                    mFreeOutFinishTv.setText("今日" + " 至 " + "今日");
                                    mFreeCarOutStartTimeTv.setSelected(true);
                                    mFreeCarOutEndTimeTv.setSelected(false);
                                    mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                                    // The clear button is greyed. The picker gets its data again
                                    // so the wheels return to their first entries.
                                    pvTimeOptions.getDialogContainerLayout().findViewById(R.id.action_clear).setBackgroundColor(getResources().getColor(R.color.bottom_detail_unselect));
                                    pvTimeOptions.setPicker(firstLevelItems, mFreeCarOutHourList, mFreeCarOutMinuteList);
                                } else {
                                    pvTimeOptions.returnData();
                                    // Drops the "日" suffix that display added, leaving the plain
                                    // start text.
                                    mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString().trim().replace("日", ""));
                                }
                            }
                        });
                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        if (mFreeCarOutStartTime) {
                            // Choosing the first day resets hour and minute positions to 0
                            // whatever the wheels show. Stored positions for day 0 therefore
                            // always point at its first hour and first minute.
                            if (options1 == 0) {
                                mFreeCarOutDayPos = mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
                            } else {
                                mFreeCarOutDayPos = options1;
                                mFreeCarOutHourPos = options2;
                                mFreeCarOutMinutePos = options3;
                            }
                            mFreeCarOutDay = firstLevelItems.get(options1);
                        }
                        if (mFreeCarOutEndTime) {
                            if (options1 == 0) {
                                mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                            } else {
                                mFreeCarOutEndDayPos = options1;
                                mFreeCarOutEndHourPos = options2;
                                mFreeCarOutEndMinutePos = options3;
                            }
                        }
                        // Wheel indexes must stay aligned across levels: hour list i belongs to
                        // day i, and minute list (i, j) to hour j of day i.
                        mFreeCarOutHour = mFreeCarOutHourList.get(options1).get(options2);
                        mFreeCarOutMinute = mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                        if (firstLevelItems == null || mFreeCarOutHourList == null || mFreeCarOutMinuteList == null) {
                            return;
                        }
                        // While only the start is being edited, the end text copies the start. The
                        // comparison below then finds them equal rather than reversed.
                        if (mFreeCarOutStartTime) {
                            if (!mFreeCarOutEndTime) {
                                // Labels other than "今天" and "明天" get "日" appended for display.
                                // Every parse below strips it again.
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                            }
                            if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                mFreeCarOutStartTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            } else {
                                mFreeCarOutStartTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            }
                        }
                        if (mFreeCarOutEndTime) {
                            if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            } else {
                                mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            }
                        }
                        String startDate = mFreeCarOutStartTimeTv.getText().toString().trim().replace("日", "");
                        // Relative labels become month-day text before parsing. Tomorrow comes
                        // from Calendar.add, which rolls over month ends: 31 January gives
                        // "02-01".
                        if (startDate.contains("今天"))
                            startDate = startDate.replace("今天", todayStr);
                        if (startDate.contains("明天")) {
                            Date date = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
                            Long time = calendar.getTime().getTime();
                            Date date1 = new Date(time);
                            String tomorrow = sdf1.format(date1);
                            startDate = startDate.replace("明天", tomorrow);
                        }
                        String endDate = mFreeCarOutEndTimeTv.getText().toString().trim().replace("日", "");
                        if (endDate.contains("今天"))
                            endDate = endDate.replace("今天", todayStr);
                        if (endDate.contains("明天")) {
                            Date date = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
                            Long time = calendar.getTime().getTime();
                            Date date1 = new Date(time);
                            String tomorrow = sdf1.format(date1);
                            endDate = endDate.replace("明天", tomorrow);
                        }
                        // The pattern has no year, so only month, day, hour and minute order the
                        // two times. It uses the default locale, unlike the Locale.CHINA
                        // formatters above.
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                        try {
                            Date date1 = format.parse(startDate.replace("日", ""));
                            Date date2 = format.parse(endDate.trim().replace("日", ""));
                            long diff = date1.getTime() - date2.getTime();
                            // A start later than the end pulls the end back onto the start. The
                            // end positions are rewound and endTime is cleared, so the booking
                            // carries a start only.
                            if (diff > 0) {
                                addressIndex = 0;
                                mFreeCarOutEndTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                                mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                                mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                                // Code format is day position plus one, "_", hour label, ":",
                                // minute label; day 0, hour "10", minute "30" gives "1_10:30".
                                mFreeCarOutStartCode = (options1 + 1) + "_" + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                                endTime = "";
                            } else if (diff == 0) {
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                                mFreeCarOutStartCode = (options1 + 1) + "_" + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                                endTime = "";
                            } else {
                                // The start code is rebuilt from stored positions only in any-time
                                // mode; otherwise it keeps the value from earlier selections.
                                if (isAnyTime)
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + mFreeCarOutHourList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinuteList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos).get(mFreeCarOutMinutePos);
                                // The three day positions are ints, so they are added before the
                                // string joins; with start day 1 and end day 2 the code begins
                                // "4_". The hour and minute come from the end positions.
                                endTime = mFreeCarOutDayPos + mFreeCarOutEndDayPos + 1 + "_" + mFreeCarOutHourList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos) + ":" + mFreeCarOutMinuteList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos).get(mFreeCarOutEndMinutePos);
                                mFreeOutFinishTv.setText(mFreeCarOutStartTimeTv.getText().toString() + " 至 " + mFreeCarOutEndTimeTv.getText().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setContentTextSize(20)
                .build();
        // setPicker comes after build so the three aligned levels fill the wheels before the
        // dialog shows.
        pvTimeOptions.setPicker(firstLevelItems, mFreeCarOutHourList, mFreeCarOutMinuteList);
        pvTimeOptions.show();
    }

    /**
     * 出行人数
     */
    final void showFreeCarNumber() {
        // Position i holds i + 1 passengers, so the picker index maps straight onto the head
        // count.
        final List<String> mFreeCarNumberList = new ArrayList<>();
        mFreeCarNumberList.clear();
        mFreeCarNumberList.add("1");
        mFreeCarNumberList.add("2");
        mFreeCarNumberList.add("3");
        mFreeCarNumberList.add("4");
        //选项选择器

        pvNumberOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2, View view) {
            }
        })
                .setLayoutRes(R.layout.pickerview_number_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        mBottomFreeCarNumberTv = (TextView) v.findViewById(R.id.mFreeCarNumberTv);
                        mFreeCarNumberIv = (ImageView) v.findViewById(R.id.mFreeCarNumberIv);
                        mFreeCarNumberLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarNumberLayout);
                        mFreeCarNumberIv.setTag("select");
                        mFreeCarNumberIv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag and the icon tag and image flip together; a true flag
                                // pairs with the "unselect" tag and the un-select image.
                                mFreeCarNumberSelected = !mFreeCarNumberSelected;
                                if (mFreeCarNumberSelected) {
                                    mFreeCarNumberIv.setTag("unselect");
                                    mFreeCarNumberIv.setImageResource(R.drawable.free_car_un_select);
                                } else {
                                    mFreeCarNumberIv.setTag("select");
                                    mFreeCarNumberIv.setImageResource(R.drawable.free_car_select);
                                }
                            }

                        });
                        mBottomFreeCarNumberTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvNumberOptions.returnData();
                                mFreeCarNumberTv.setText(mBottomFreeCarNumberTv.getText().toString());
                                // While no time has been chosen the time dialog opens next;
                                // otherwise the budget is worked out at once.
                                if (mFreeCarTimeTv.getText().toString().equals("预约时间")) {
                                    showBottomDialogTime();
                                } else
                                    freeCarBudget();
                                pvNumberOptions.dismiss();
                            }
                        });
                        // The number option panel shows only in inner-city mode 9 with fewer than
                        // four passengers. Any other case hides it and keeps its space.
                        if (mInnerCity) {
                            if (mFreeCarNumberPos == 3 || mCheckId != 9) {
                                mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mFreeCarNumberLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int i, int i1, int i2) {
                        // The position is stored before the label and visibility use it, so
                        // reopening starts from this count.
                        mFreeCarNumberPos = i;

                        mBottomFreeCarNumberTv.setText(mFreeCarNumberList.get(i) + "人乘车");
                        if (mInnerCity) {
                            if (mFreeCarNumberPos == 3 || mCheckId != 9) {
                                mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mFreeCarNumberLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setContentTextSize(25)
                .build();
        // Reopening the dialog starts on the last stored count instead of the first entry.
        pvNumberOptions.setSelectOptions(mFreeCarNumberPos);
        pvNumberOptions.setPicker(mFreeCarNumberList);
        pvNumberOptions.show();
    }


    // ---- from HomeFragment.12.java ----
    /**
     * Switches the home page to the tab with this index. The index also picks the car type;
     * trafficNameTab is read only for index 22. The method ends by reloading nearby cars for the
     * chosen type.
     */
    private void tabClick(int index, String trafficNameTab) {
        // 拼车
        llCarPoolBtn.setVisibility(View.GONE);
        // Tab 0 shows the pooling button as "拼车" without seat options rb4–rb6. Every other tab
        // shows those options and labels the button "乘车人数".
        if (index != 0) {
            rg_car_pool_lay_rb4.setVisibility(View.VISIBLE);
            rg_car_pool_lay_rb5.setVisibility(View.VISIBLE);
            rg_car_pool_lay_rb6.setVisibility(View.VISIBLE);
            tvCarPoolBtn.setText("乘车人数");
        } else {
            rg_car_pool_lay_rb4.setVisibility(View.GONE);
            rg_car_pool_lay_rb5.setVisibility(View.GONE);
            rg_car_pool_lay_rb6.setVisibility(View.GONE);
            tvCarPoolBtn.setText("拼车");
        }
        if (countTimeView != null) {
            countTimeView.setTime(0);
        }
        if (countTimeView.getStatue() == 2) {
            countTimeView.setStatue(0);
        }
        HomePageFragment.setCheckId(index);
        tvCarNote.setVisibility(View.VISIBLE);
        tvTipBtn.setVisibility(View.VISIBLE);
        mQuickCarLayout.setVisibility(View.GONE);
        mBottomDialogLayout.setVisibility(View.GONE);
        flTopContent.setVisibility(View.VISIBLE);
        img_one_key_safe.setVisibility(View.VISIBLE);
        ivPhonecallTaxi.setVisibility(View.VISIBLE);
        ivTrafficStatus.setVisibility(View.VISIBLE);
        location_iv.setVisibility(View.VISIBLE);
        mBudgetMoreLayout.setVisibility(View.VISIBLE);

        // This tests the field mCheckId, not index, so it follows the check id held before this
        // call.
        if (mCheckId == 9 || mCheckId == 23) {
            mFreeCarLayout.setVisibility(View.VISIBLE);
            tv_tip_btn_line.setVisibility(View.GONE);
            tv_tip_btn.setVisibility(View.GONE);
        } else {
            mFreeCarLayout.setVisibility(View.GONE);
            tv_tip_btn_line.setVisibility(View.VISIBLE);
            tv_tip_btn.setVisibility(View.VISIBLE);
        }

        switch (index) {
            case 0:
                mLocationTv.setVisibility(View.VISIBLE);
                countTimeView.setVisibility(View.INVISIBLE);

                // ivPhonecallTaxi was made visible just above, so this always passes here. The
                // quick-car layout then depends only on MyApplication.keyQuickCar being non-empty.
                if (ivPhonecallTaxi.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
                        mQuickCarLayout.setVisibility(View.VISIBLE);
                    } else {
                        mQuickCarLayout.setVisibility(View.GONE);
                    }
                }
                countTimeView.setCarType(1);
                countTimeView.setVisibility(View.INVISIBLE);
                // Tabs 0 and 1 both use car type 1. Tab 0 shows the location text and hides the
                // countdown; tab 1 does the reverse.
                this.carTypeId = 1;
                this.serviceCarTypeId = 1;
                break;
            case 1:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(1);
                this.carTypeId = 1;
                this.serviceCarTypeId = 1;
                break;
            case 2:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 2;
                this.serviceCarTypeId = 2;
                break;
            // Tab 3 leaves the location text and countdown visibility as earlier steps set them.
            case 3:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                countTimeView.setCarType(5);
                this.carTypeId = 5;
                this.serviceCarTypeId = 5;
                break;
            // Falls through on purpose: tab 22 stores its traffic name, then takes the car type 7
            // setup of tab 5.
            case 22:
                mTrafficName = trafficNameTab;
            case 5:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                countTimeView.setCarType(7);
                this.carTypeId = 7;
                this.serviceCarTypeId = 7;
                break;
            case 6:
            case 7:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                // Overwritten by 8 or 9 in both branches below.
                this.carTypeId = 1;
                if (index == 6) {
                    countTimeView.setCarType(8);
                    this.carTypeId = 8;
                    this.serviceCarTypeId = 8;
                } else {
                    countTimeView.setCarType(9);
                    this.carTypeId = 9;
                    this.serviceCarTypeId = 9;
                }
                break;
            // Tab 4 changes only serviceCarTypeId. carTypeId and the countdown car type keep their
            // previous values, so carMove below gets the earlier type.
            case 4:
                flTopContent.setVisibility(View.VISIBLE);
                this.serviceCarTypeId = 6;
                break;
            case 9:
                countTimeView.setVisibility(View.VISIBLE);
                mLocationTv.setVisibility(View.GONE);
                mQuickCarLayout.setVisibility(View.GONE);
                flTopContent.setVisibility(View.VISIBLE);
                mBottomDialogLayout.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 2;
                this.serviceCarTypeId = 2;
                break;
            // Tab 23 shows the countdown with car type 2 but stores 23 as carTypeId, so later
            // checks on carTypeId see 23.
            case 23:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 23;
                this.serviceCarTypeId = 23;
                break;
            default:
                break;
        }


        // The mover is created once and reused by later tab switches. Only its type is updated
        // each time.
        if (carMove == null) {
            carMove = new CarMove(aMap, getContext());
            carMove.setDuration(7000);
        }
        // Runs after the switch so the markers are cleared and refetched for the car type just
        // chosen.
        carMove.setType(this.carTypeId);
        resetClearCarMarkers();
        getCarInfo(1);
    }

    /**
     * 进入确认叫车页面
     */
    private void toEndAddressCall(Intent data) {
        // Applies the destination from the returned Intent and shows the confirm-order panel for
        // the current car type.
        String zddz_tv_text_temp = "";
        String[] end_address_point = null;
        if (mCheckId == 9) {
            flTopContent.setVisibility(View.VISIBLE);
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        isQuickCall = 0;
        String destinationEtText = destinationEt.getText().toString();
        Object destinationEtTag = destinationEt.getTag();
        topBarLayout.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        // A zero-height layout below z_biaoti_blank collapses viewHomeHeadTo while confirming.
        RelativeLayout.LayoutParams viewHomeHeadToParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewHomeHeadToParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(viewHomeHeadToParams);
        z_qidian_rl.setVisibility(View.GONE);
        z_dibu_rl.setVisibility(View.GONE);
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.GONE);
        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        img_one_key_safe.setVisibility(View.GONE);
        mQuickCarLayout.setVisibility(View.GONE);
        flayoutBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        onPageStateChanged(0);
        showConfirmOrderView(true, false);
        long timesequence = 0;
        // A missing timestamp gives 0. The value becomes the tag of the submit button shown below.
        timesequence = data.getLongExtra("timestamp", 0);
        String audioPath = data.getStringExtra("audioPath");
        // With no audioPath the destination was typed or picked. Its text and coordinates come
        // from the extras "neirong", "latitude" and "longitude".
        if (audioPath == null) {
            zddz_tv_text_temp = data.getStringExtra("neirong");
            String endLatitude = data.getStringExtra("latitude");
            String endLongitude = data.getStringExtra("longitude");
            // Stored before validation, so missing or "0" coordinates are saved as received.
            SPUtils.getInstance().put("endlatitude", endLatitude);
            SPUtils.getInstance().put("endlongitude", endLongitude);
            // An end point counts only when both coordinates are present and neither is the string
            // "0". Otherwise the tag stays null and no route is planned.
            if (endLatitude != null && endLongitude != null && !endLatitude.equals("0") && !endLongitude.equals("0")) {
                end_address_point = new String[2];
                end_address_point[0] = endLatitude;
                end_address_point[1] = endLongitude;
            }
        } else {
            // Only car types 1 and 8 keep the recording and show the voice placeholder. Other
            // types still show the "neirong" text.
            if (carTypeId == 1 || carTypeId == 8) {
                zddz_tv_text_temp = getActivity().getString(R.string.destination_address_voice);
                aduioRecordPath = audioPath;
            } else {
                zddz_tv_text_temp = data.getStringExtra("neirong");
            }
        }

        if (destinationEtTag == null) {
            destinationTv.setTag(null);
        } else {
            destinationTv.setTag(destinationEtTag);
        }
        zddz_tv.setText(zddz_tv_text_temp);
        if (end_address_point != null) {
            zddz_tv.setTag(end_address_point);
        } else {
            zddz_tv.setTag(null);
        }

        // Car types 1 and 8 take this branch first, even when mCheckId is 9 or 23.
        if (carTypeId == 1 || carTypeId == 8) {
            rlTipSpellProspect.setVisibility(View.VISIBLE);
            cbNotesOne.setVisibility(View.VISIBLE);
            cbNotesTwo.setVisibility(View.VISIBLE);
            llCarPoolBtn.setVisibility(View.VISIBLE);
            llCarPoolWaitBtn.setVisibility(View.VISIBLE);
            ygjg_ll.setVisibility(View.GONE);
            rlCallSpecialCar.setVisibility(View.GONE);
            setSubmitButtonVisible(false);
            rlCallDesignatedDriver.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.VISIBLE);
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            hjTaxiBtn.setTag(timesequence);
            time = 0L;
            carTypeText = String.valueOf(carTypeId);
            isRequesting = false;
            // The tag of destinationEt must be a String[] of latitude and longitude. Values that
            // do not parse as numbers throw NumberFormatException.
            if (destinationEtTag != null && end_address_point != null) {
                String[] objects = (String[]) destinationEtTag;
                String startPointLatitude = objects[0];
                String startPointLongitude = objects[1];
                String endPointLatitude = end_address_point[0];
                String endPointLongitude = end_address_point[1];
                // 在这里进入请求路线规划接口
                searchDriveRoute(new LatLonPoint(Double.parseDouble(startPointLatitude), Double.parseDouble(startPointLongitude)), new LatLonPoint(Double.parseDouble(endPointLatitude), Double.parseDouble(endPointLongitude)));
            }
        } else if ((mCheckId == 23) ||
                (mCheckId == 9) ||
                (carTypeId == 9) ||
                (carTypeId == 25) ||
                (carTypeId == 26) ||
                (carTypeId == 2) ||
                (carTypeId == 3) ||
                (carTypeId == 4) ||
                (carTypeId == 7) ||
                isInterSpecialType(String.valueOf(carTypeId))) {
            showEstimateLoading(1);
            // Every type in this branch is sent with car type code "2".
            carTypeCode = String.valueOf(2);
            if (carTypeId == 7) {
                rlTipSpellProspect.setVisibility(View.GONE);
            } else {
                rlTipSpellProspect.setVisibility(View.VISIBLE);
            }
            cbNotesOne.setVisibility(View.GONE);
            cbNotesTwo.setVisibility(View.GONE);
            llCarPoolBtn.setVisibility(View.GONE);
            llCarPoolWaitBtn.setVisibility(View.GONE);
            if ((destinationEtTag != null && end_address_point != null)) {
                time = 0L;
                carTypeText = String.valueOf(carTypeId);
                isRequesting = false;
            } else {
                // Without both points there is nothing to estimate. The loading view switches to
                // state 2, the price is cleared and a per-type hint is shown.
                showEstimateLoading(2);
                noEstimatePrice(null);
                showSpecialCarHint(carTypeId);
            }

            resetSpecialCarEstimate();

            // 当接口不是实时接单的时候
            if (carTypeId == 9 ||
                    carTypeId == 25 ||
                    carTypeId == 26 ||
                    carTypeId == 2 ||
                    carTypeId == 3 ||
                    carTypeId == 4 ||
                    isInterSpecialType(String.valueOf(carTypeId))) {
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(true);
                rlCallDesignatedDriver.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);

                // Both special-car buttons carry the Intent timestamp.
                btnCallSpecialCar.setTag(timesequence);
                btnHjSpecialCarConfirm.setTag(timesequence);
            } else if (carTypeId == 7) {
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(false);
                rlCallDesignatedDriver.setVisibility(View.VISIBLE);
                hjHujiaoRl.setVisibility(View.GONE);
                btnCallDesignatedDriver.setTag(timesequence);
            }
            if (destinationEtTag != null && end_address_point != null) {
                // 拿到上车地址的起始点和结束
                String[] objects = (String[]) destinationEtTag;
                String startPointLatitude = objects[0];
                String startPointLongitude = objects[1];
                String endPointLatitude = end_address_point[0];
                String endPointLongitude = end_address_point[1];
                // 在这里进入请求路线规划接口
                searchDriveRoute(new LatLonPoint(Double.parseDouble(startPointLatitude), Double.parseDouble(startPointLongitude)), new LatLonPoint(Double.parseDouble(endPointLatitude), Double.parseDouble(endPointLongitude)));
            }
        }
        qidian_rl.setOnClickListener(clickListener);
        zhongdian_rl.setOnClickListener(clickListener);
        if (mCheckId == 9) {
            destinationTv.setText(destinationEt.getText().toString());
        } else {
            destinationTv.setText(destinationEtText);
        }

        // Check 9 passes the destinationEt text to the child fragments. Check 23 updates only
        // taxiFragment and mSpecialPoolCarFragment. All other checks send the destination text to
        // all three.
        if (mCheckId == 9) {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(destinationEt.getText().toString());
            }

            if (appointmentFragment != null) {
                appointmentFragment.setTvDestinationAddress(destinationEt.getText().toString());
            }
        } else if (mCheckId == 23) {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (mSpecialPoolCarFragment != null) {
                mSpecialPoolCarFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }
        } else {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (appointmentFragment != null) {
                appointmentFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (mSpecialPoolCarFragment != null) {
                mSpecialPoolCarFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }
        }

        // 微调车辆与车辆个数布局位置
        ivTrafficStatus.getLayoutParams();
        // Lifts the traffic button 80 dp so it stays clear of the confirm panel.
        ivTrafficStatus.setTranslationY(-DensityUtil.dip2px(80.0f));
        centerLocationLayout.setVisibility(View.GONE);
        resetLocationSearch();
        clearAllMarker();
        // Shown again after being hidden above, so it ends visible on every path.
        homeBackLayout_.setVisibility(View.VISIBLE);
    }

    /**
     * 等待乘客上车页面
     */
    final void waitPassenger(FreeCarPassengerStateBean resBean) {
        // Builds the confirm-order page for a free-car ride from the trip coordinates in resBean.
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        flayoutBroacastGuide.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        homeBackLayout.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams viewHomeHeadToParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewHomeHeadToParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(viewHomeHeadToParams);
        z_qidian_rl.setVisibility(View.GONE);
        z_dibu_rl.setVisibility(View.GONE);
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.GONE);
        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        img_one_key_safe.setVisibility(View.GONE);
        mQuickCarLayout.setVisibility(View.GONE);
        onPageStateChanged(0);
        // The second flag is true here, unlike the confirm page opened from an Intent.
        showConfirmOrderView(true, true);
        rlIncludeCallSpecialType.setVisibility(View.GONE);
        hjHujiaoRl.setVisibility(View.GONE);
        showEstimateLoading(1);
        cbNotesOne.setVisibility(View.GONE);
        cbNotesTwo.setVisibility(View.GONE);
        llCarPoolBtn.setVisibility(View.GONE);
        llCarPoolWaitBtn.setVisibility(View.GONE);
        resetSpecialCarEstimate();
        // All four coordinates must parse as numbers. A null or non-numeric value throws before
        // the rest of the page is set up.
        final String startLatitude = resBean.getData().getStart_lat();
        final String startLongitude = resBean.getData().getStart_lon();
        final String endLatitude = resBean.getData().getEnd_lat();
        final String endLongitude = resBean.getData().getEnd_lon();
        // 在这里进入请求路线规划接口
        searchDriveRoute(new LatLonPoint(Double.parseDouble(startLatitude), Double.parseDouble(startLongitude)), new LatLonPoint(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude)));

        // 微调车辆与车辆个数布局位置
        ivTrafficStatus.setTranslationY(-DensityUtil.dip2px(80.0f));
        centerLocationLayout.setVisibility(View.GONE);
        ivTrafficStatus.setVisibility(View.GONE);
        resetLocationSearch();
        clearAllMarker();
        tvCarNote.setVisibility(View.GONE);
        tvTipBtn.setVisibility(View.GONE);
        flTopContent.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
    }

    /**
     * 等待订单页面
     */
    private void waitingOrdersPage(int carTypeId) {
        // Shows the page that waits for a driver to accept. It picks the taxi or rental-car
        // wording and icons from carTypeId, or from the current type when -1.
        Resources resource = getActivity().getResources();
        Drawable btnDrawable = resource.getDrawable(R.drawable.taxi_car_normal);
        Drawable btnDrawable1 = resource.getDrawable(R.drawable.xuanzhe_icon);
        Drawable btnDrawable2 = resource.getDrawable(R.drawable.business_car_normal);
        onPageStateChanged(0);
        showConfirmOrderView(false, false);
        setSubmitButtonVisible(false);
        hjHujiaoRl.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
        rlCallDesignatedDriver.setVisibility(View.GONE);
        rlTipSpellProspect.setVisibility(View.GONE);
        hj_zhongdian_rl.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        centerLocationLayout.setVisibility(View.GONE);
        resetLocationSearch();
        // The counters start from zero each time this page opens.
        ddTimeTv.setText("0");
        mSecondTv.setText("0");
        tvCarNumber.setText("0");
        // -1 表示沿用当前选中的车型
        if (carTypeId == 1 || carTypeId == 8
                || (carTypeId == -1 && (this.carTypeId == 1 || this.carTypeId == 8))) {
            // Taxi types highlight the first label in green and show the tip buttons.
            dd_taxi_iv.setBackgroundDrawable(btnDrawable);
            dd_xuanzhe_iv.setBackgroundDrawable(btnDrawable1);
            dd_textView2.setTextColor(getActivity().getResources().getColor(R.color.green));
            dd_textView3.setTextColor(getActivity().getResources().getColor(R.color.gray));
            car_type_tv.setText("公里范围内的出租车");
            ll_tip_btn.setVisibility(View.VISIBLE);
        } else if (carTypeId == 9
                || carTypeId == 25
                || carTypeId == 26
                || carTypeId == 2
                || carTypeId == 3
                || carTypeId == 4
                || isInterSpecialType(String.valueOf(carTypeId))
                || (carTypeId == -1 && (this.carTypeId == 9
                || this.carTypeId == 25
                || this.carTypeId == 26
                || this.carTypeId == 2
                || this.carTypeId == 3
                || this.carTypeId == 4
                || isInterSpecialType(String.valueOf(this.carTypeId))))) {
            // Rental types hide the tip buttons and highlight the second label. A type in neither
            // group leaves the icons and text as they were.
            ll_tip_btn.setVisibility(View.GONE);
            dd_taxi_iv.setBackgroundDrawable(btnDrawable1);
            dd_xuanzhe_iv.setBackgroundDrawable(btnDrawable2);
            dd_textView2.setTextColor(getActivity().getResources().getColor(R.color.gray));
            dd_textView3.setTextColor(getActivity().getResources().getColor(R.color.green));
            car_type_tv.setText("公里范围内的租约车");
        }
        // The five tip buttons and the cancel text all share one click listener.
        xf1_btn.setOnClickListener(clickListener);
        xf2_btn.setOnClickListener(clickListener);
        xf3_btn.setOnClickListener(clickListener);
        xf4_btn.setOnClickListener(clickListener);
        xf5_btn.setOnClickListener(clickListener);
        qxyc_tv.setOnClickListener(clickListener);
        resetRouteState();
    }

    @Override
    protected void resetOrderState() {
        // Resetting the order state is handled as an order cancel.
        orderCancelBack();
    }

    @Override
    protected void onWaitCompleteAppointment() {
    }

    /**
     * 叮嘟页面加载头部
     */
    public RelativeLayout DD_DingBu() {
        return dd_bt_rl;
    }

    /**
     * 首页底部布局
     */
    public RelativeLayout DingBu() {
        return z_dibu_rl;
    }

    public void DisProDialog() {
        // Does nothing when no dialog exists or it is already hidden, so repeated calls are
        // harmless.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    public TextView Login_tv() {
        return login_tv;
    }

    public void Qx_Dialog() {
        // Opens prompt type 1 with dialogPI as its callback and no other arguments.
        showPromptDialog(1,
                dialogPI, null, null, null, null);
    }


    // ---- from HomeFragment.13.java ----
    protected void resetHomeLayout() {
        resetEndAddress();
        clearAllMarker();
        // The marker may be missing after an earlier reset, so any failure in removing it is
        // ignored.
        try{
            meterMarker.remove();
        } catch (Exception e) {

        }
        // 删除本地保存的订单缓存信息
        SharedPreferences userSettings_SpecialType = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_SpecialType = userSettings_SpecialType.edit();
        editor_SpecialType.putString("orderReRecord", null);
        // commit writes synchronously, so the record is already gone when the state reset below
        // runs.
        editor_SpecialType.commit();
        // 取消轮询的请求的状态
        MqttService.disableReques();
        
        // 等待回复样式布局
        wait_bt_rl.setVisibility(View.GONE);
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
        wait_sj_xx_rl.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        // 恢复顶部
        hj_qb_rl.setVisibility(View.GONE);
        // 默认的样式
        homeBottomLayout.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);

        // Every top-menu fragment gets its destination text reset so no stale destination survives
        // the reset.
        for (TopMenuBaseFragment fragment : topMenuFragments) {
            fragment.restTvDestination();
        }

        centerLocationLayout.setVisibility(View.VISIBLE);
        resetMapState();
        // A pending address update must not land after the reset has cleared the fields.
        handler.removeCallbacks(runnableAddr);
        isLocating = true;
        getCarInfo(0);
        setPageStatus(0);
        setWaitCount(0);
        isWaitingOrder = false;
    }

    protected void restoreTopLayout() {
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        // Also undoes any vertical shift left on the traffic button.
        ivTrafficStatus.setTranslationY(0);
    }

    /**
     * 初始样式子方法
     */
    public void XianShi() {
        homeBottomLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        // 显示搜索框
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);
        for (TopMenuBaseFragment testFragment : topMenuFragments) {
            testFragment.restTvDestination();
        }

        location_iv.setVisibility(View.VISIBLE);

        ivTrafficStatus.setTranslationY(0);

        hjHujiaoRl.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
        rlCallDesignatedDriver.setVisibility(View.GONE);
        rlTipSpellProspect.setVisibility(View.GONE);
        hjQrRl.setVisibility(View.GONE);
        setSubmitButtonVisible(false);
        onPageStateChanged(0);
        showConfirmOrderView(false, false);
        hj_zhongdian_rl.setVisibility(View.GONE);
        hj_qb_rl.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE); //定位后显示其他类型布局
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        wait_bt_rl.setVisibility(View.GONE); //等待接单布局
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
        wait_sj_xx_rl.setVisibility(View.GONE);
        goBackContinue();
        removeRouteOverlay();
    }

    @Override
    protected void handleTouch(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears queried so that ACTION_UP can schedule queryTask again.
                isDowning = true;
                queried = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mapMoved = true;
                if (countTimeView.getStatue() == 0 || countTimeView.getStatue() == 2 || countTimeView.getStatue() == 4) {
                    countTimeView.doReduceAnimator();
                }
                location_iv.setBackgroundResource(R.drawable.ic_home_locate);
                break;
            case MotionEvent.ACTION_UP:
                isDowning = false;
                if (!queried) {
                    // This delayed query is the fallback for a touch that ends without a
                    // camera-idle callback; onCameraIdle sets queried and cancels it, so a lookup
                    // runs at most once per gesture.
                    handler.postDelayed(queryTask, 2000);
                }
                if (countTimeView.getStatue() == 1 || countTimeView.getStatue() == 3) {
                    // The pending runnable is removed before reposting so repeated taps leave only
                    // one animation, fired 1200 ms after the last release.
                    handler.removeCallbacks(delayedAnimRunnable);
                    handler.postDelayed(delayedAnimRunnable, 1200);
                }
                Log.d("tedu", "onMapTouch: action_up");
                break;
        }
    }

    @Override
    protected void onCameraMoved(CameraPosition cameraPosition) {
    }

    @Override
    protected void onOrderOptionClick(View view, String money) {
        this.money = money;
        switch (view.getId()) {
            case R.id.btn_hj_special_car_confirm: //隐藏点除了个人和面包车车型的下单操作
                // Without GPS the order is not released; the settings screen is opened instead.
                if(!checkGpsIsOpen()){
                    openGPSSEtting();
                    return;
                }
                isQuickCall = 0;
                selectedIndex = 0;
                if (mCheckId == 9 || mCheckId == 23) { //面包车预约车型和多人拼车车型点文字
                    // The text still matches the placeholder, so the reservation time or passenger
                    // count has not been picked yet. Time is asked for first, and the order waits
                    // until both are set.
                    if (mFreeCarTimeTv.getText().toString().equals("预约时间") || mFreeCarNumberTv.getText().toString().equals("乘车人数")) {
                        if (mFreeCarTimeTv.getText().toString().equals("预约时间")) showBottomDialogTime();
                        else if (mFreeCarNumberTv.getText().toString().equals("乘车人数")) showFreeCarNumber();
                        return;
                    }
                    orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                    return;
                }

                orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                return;
            case R.id.btn_call_special_car:
            case R.id.btn_call_designated_driver:
                isQuickCall = 0;
                int carId = carTypeId;
                if (view.getId() == R.id.btn_call_designated_driver) { //点击私人型
                    if(carId == 7){
                        // 标签需为数字时间戳
                        Long.parseLong(btnCallDesignatedDriver.getTag().toString());
                    }

                } else if (carId == 9 || carId == 25 || carId == 26 || carId == 2 || carId == 3 || carId == 4 || isInterSpecialType(String.valueOf(carId))) { //面包车预约车型和跨城特殊车型
                    // 标签需为数字时间戳
                    Long.parseLong(btnCallSpecialCar.getTag().toString());
                }
                selectedIndex = 0;
                orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                return;
            case R.id.hj_taxi_btn: // 立即下单
                if(!checkGpsIsOpen()){
                    openGPSSEtting();
                    return;
                }
                isQuickCall = 0;
                selectedIndex = 0;
                orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                // The tip button goes back to its default text and an empty tag only after the
                // order has been released.
                tvTipBtn1.setText("小费");
                tvTipBtn1.setTag("");
                return;
        }

    }

    @Override
    protected void onCameraIdle(CameraPosition cameraPosition) {
        // While the finger is still down the camera may keep moving, so the lookup waits for
        // ACTION_UP or a later idle callback.
        if (isDowning) return;
        Log.e("tedu", "onCameraMapChangeFinish: ");
        queried = true;
        handler.removeCallbacks(queryTask);
        if (searchPaused){
            return;
        }

        int[] location = new int[2];
        centerLocationLayout.getLocationOnScreen(location);
        int bottomPaddingHeight = homeBottomLayout.getLayoutParams().height;
        int centralpointX = centerLocationLayout.getWidth() / 2;
        int centralpointY = centerLocationLayout.getHeight();
        // The probe point is the horizontal centre of the centre marker, 20 dp above its top edge.
        // For example, x=500 and width 60 on a 3x density screen give (530, y-60).
        location[0] = location[0] + centralpointX;
        location[1] = location[1] - DensityUtil.dip2px(20);

        // A zero coordinate is treated as an unplaced view, and no lookup is made.
        if (location[0] == 0 | location[1] == 0) {
            return;
        } else {
            if (suppressMoveEvent) {
                LatLng cameraChange = isShowLocationLatLng(Math.round(location[0]), Math.round(location[1]), false);
                if (cameraChange == null) return;
                double latitude = cameraChange.latitude;
                // A zero latitude or longitude is treated as an unresolved point, never as a real
                // position.
                if (latitude == 0) return;
                double longitude = cameraChange.longitude;
                if (longitude == 0) return;
                selectedLatitude = latitude;
                selectedLongitude = longitude;
                if (mapMoved) {
                    countTimeView.setTime(0);
                }
                updateMapLocation(cameraChange, false, cameraChange);
            }

            isShowLocation(Math.round(location[0]), Math.round(location[1]), false);
        }
    }

    /**
     * 画路线
     */
    @Override
    protected void drawRoute(DrivePath drivePath, LatLonPoint latDisStart, LatLonPoint latDisEnd){

        distance = drivePath.getDistance(); //高德画路线回调
        long time = drivePath.getDuration();
        // No budget is requested for check id 23, for a missing endpoint or for a zero distance.
        if (mCheckId != 23 && latDisStart != null && latDisEnd != null && distance != 0) {
            carTypeValue = String.valueOf(carTypeId); // the chosen car type; nothing else set it
            String type = carTypeValue;
            if (type != null && !type.equals("") && !carTypeValue.equals(1)) {
                // carTypeValue must be a decimal integer here; otherwise parseInt throws.
                requestBudget(null, null, distance, Integer.parseInt(carTypeValue), needBudget, true, time);
            }
        }
    }

    @Override
    protected void showNoOperationDialog(String HomePopuStr, final IPromptOk iPromptOk) {
        super.showNoOperationDialog(HomePopuStr, iPromptOk);
    }

    @Override
    protected void onAddressResolved(String address, String cityName, double lat2, double lon2) {
    }

    @Override
    protected void onRegeocodeResolved(String cityCode,String adcode, String address, double latitude, double longitude) {
            // The city code and the region name are each removed once from the front-facing
            // address. The city code is quoted, so it is matched literally.
            selectedAddress = address.replaceFirst(Pattern.quote(cityCode), "").replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
            selectedLatitude = latitude;
            selectedLongitude = longitude;
            startAddressView.setText(selectedAddress);
            // Outside the home city the bottom label is prefixed with the city name, "市" removed,
            // e.g. "银川 - 某街道".
            mBottomStartAddressTv.setText(mOuterCity?cityLoc.replace("市","")+" - "+selectedAddress:selectedAddress);
            if (selectedLatitude != 0 && selectedLongitude != 0) {
                String[] strings = new String[2];
                strings[0] = String.valueOf(selectedLatitude);
                strings[1] = String.valueOf(selectedLongitude);
                startAddressView.setTag(strings);
                mBottomStartAddressTv.setTag(strings);
                if (centerAddressText != null) {
                    centerAddressText.setText(selectedAddress);
                }
            } else {
                startAddressView.setTag(null);
                mBottomStartAddressTv.setTag(null);
                }
    }

    @Override
    protected void onPoiLocated(boolean succeed, LatLng latLng, String cityCode, String adcode, String address, double latitude, double longitude) {
        emptyAddressCheck = address;
        MyApplication.callCarStartAddress = address;
        MyApplication.lat = latitude;
        MyApplication.lon = longitude;
        EventBus.getDefault().postSticky(new PositionInfoEventBean(address, latitude + "", longitude + ""));

        // The first fix after a reset only publishes the position globally and arms mapMoved; the
        // address fields are filled from the next callback onward.
        if (!mapMoved){
            mapMoved = true;
            return;
        }

        selectedAddress = address.replaceFirst(Pattern.quote(cityCode), "").replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
        mLocationTv.setText(address);
        if (taxiFragment != null) {
            taxiFragment.tvStartAddress.setText(address);
        }

        if (appointmentFragment != null) {
            appointmentFragment.tvStartAddress.setText(address);
        }

        // Coordinate precedence: a nonzero picked point on success, then the raw map point when
        // the search failed, else the coordinates passed in.
        if (succeed && pickLat != 0 && pickLon != 0) {
            selectedLatitude = pickLat;
            selectedLongitude = pickLon;
        } else {
            if (!succeed && latLng != null) {
                selectedLatitude = latLng.latitude;
                selectedLongitude = latLng.longitude;
            } else {
                selectedLatitude = latitude;
                selectedLongitude = longitude;
            }
        }
        startAddressView.setText(selectedAddress);
        if (mSpecialPoolCarFragment != null && this.emptyAddressCheck != null) {
            mSpecialPoolCarFragment.setTvStartAddress(this.emptyAddressCheck);
        }


        // Zero coordinates count as unset. Both address views then get a null tag instead of the
        // {latitude, longitude} string pair.
        if (selectedLatitude != 0 && selectedLongitude != 0) {

            int c = carTypeId;
            if (c == 2 || c == 3 || c == 4 || isInterSpecialType(String.valueOf(c))) {
            }
            countTimeView.setTime(0);
            String[] strings = new String[2];
            strings[0] = String.valueOf(selectedLatitude);
            strings[1] = String.valueOf(selectedLongitude);
            startAddressView.setTag(strings);
            mBottomStartAddressTv.setTag(strings);
            getCarInfo(1);
            if (centerAddressText != null) {
                centerAddressText.setText(selectedAddress);
            }
        } else {
            startAddressView.setTag(null);
            mBottomStartAddressTv.setTag(null);
        }
    }

    @Override
    protected void onGrabResult(boolean isSuccess, String result) {
        // HomePageFragment's grab query reports here as HomeFragment's own query does.
        onOrderGrabResult(isSuccess, result);
    }

    @Override
    protected void callCar(View view, String tip) {
        onOrderOptionClick(view, tip);
    }

    @Override
    protected void onCompleteAppointmentClick() {
        onWaitCompleteAppointment();
    }

    @Override
    protected void onEstimateEmpty() {
        noEstimatePrice(null);
    }

    @Override
    protected void onTipError() {
        // the tip request failed: hide the tip prompt shown while it was pending
        resetWaitTipPrompt();
    }

    @Override
    protected void onOrderGrabResult(boolean succeed, String resultStr) {
        String type = "";
        if (resultStr != null) {

            JSONObject jsonObject1 = null;
            try {
                jsonObject1 = new JSONObject(resultStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The car-pool type comes from the "date" object. Type "5" suppresses the result
            // handling and toast in status 11 and selects dialog mode 1 in status 0.
            JSONObject dateObject = jsonObject1.optJSONObject("date");
            if(dateObject!=null){
                type = dateObject.optString("type");
            }

            if (succeed) {
                String strStatus = JSONAnalysis.getInstance().getjsonStatus(resultStr);
                String jsStrRed = "";
                String jsMessage = "";
                // Status codes handled: "11", "-1", "2" and "0" each return; any other status goes
                // to the waiting screen when orderGoTo allows, otherwise on to
                // ordeReceiveInterpretation.
                if (strStatus.equals("11")) {//拼车接单
                    jsStrRed = JSONAnalysis.getInstance().getJsonObjectData(resultStr, "number");
                    jsMessage = JSONAnalysis.getInstance().getMessage(resultStr);
                    // "number" must be numeric when non-empty. A value above zero reports a
                    // car-pool result of 1 with that number; anything else reports 0.
                    if (jsStrRed != null && !jsStrRed.equals("") && Integer.parseInt(jsStrRed) > 0) {
                        setCarPoolResult(1, jsStrRed);
                    } else {
                        setCarPoolResult(0, "0");
                    }
                    try {
                        if(!TextUtils.equals("5", type)){
                            getResult(resultStr, true, false); //也是拼车回调
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.equals("5", type)){
                        showToast(jsMessage);}
                    return;

                } else if (strStatus.equals("-1")) {
                    jsMessage = JSONAnalysis.getInstance().getError(resultStr);
                    showToast(jsMessage);
                    orderCancelCarBack(); //广播和拼车列表和单子有变化
                    return;
                } else if (strStatus.equals("2")) {
                    jsStrRed = JSONAnalysis.getInstance().getJsonObjectData(resultStr, "number");
                    if (jsStrRed != null && !jsStrRed.equals("") && Integer.parseInt(jsStrRed) > 0) {
                        setCarPoolResult(1, jsStrRed);
                        showQxxDialog(1, jsStrRed,null);
                    } else {
                        setCarPoolResult(0, "0");
                    }
                    return;

                } else if (strStatus.equals("0")) {
                    jsStrRed = JSONAnalysis.getInstance().getJsonObjectData(resultStr, "number");
                    if (jsStrRed != null && !jsStrRed.equals("") && Integer.parseInt(jsStrRed) > 0) {
                        setCarPoolResult(1, jsStrRed);
                    } else {
                        setCarPoolResult(0, "0");
                    }
                    String pay = JSONAnalysis.getInstance().getJsonObjectData(resultStr, "pay");
                    if (pay != null) {
                        // The order record is saved before the dialog, and only when pay is "1".
                        if (pay.equals("1")) {
                            saveOrderRecord(resultStr);
                            if(TextUtils.equals("5", type)) {
                                showQxxDialog(1, "1",null);
                            }else {
                                showQxxDialog(0, "1",null);
                            }
                        }

                    }
                    return;
                } else {
                    if (orderGoTo()) {  // 跳转至等待页面
                        SharedPreferences userSettings = getActivity().getSharedPreferences(
                                "orRecord", Activity.MODE_PRIVATE);
                        // driverInfo is the record stored by saveOrderRecord; after
                        // resetHomeLayout has cleared it, null is passed.
                        String driverInfo = userSettings.getString("orderReRecord", null);
                        Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                        intent.putExtra("driverInfo", driverInfo);
                        startPayActivity(intent);
                        return;
                    }
                }

            } else {
                if (orderGoTo()) {  // 跳转至等待页面
                    SharedPreferences userSettings = getActivity().getSharedPreferences(
                            "orRecord", Activity.MODE_PRIVATE);
                    String driverInfo = userSettings.getString("orderReRecord", null);
                    Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                    intent.putExtra("driverInfo", driverInfo);
                    startPayActivity(intent);
                    return;
                }
            }

            // Reached only when neither branch above returned. A null resultStr skips all of this.
            ordeReceiveInterpretation();


        }
    }

    public void addCommonAddr() {

        if (!checkCarTypeEnabled()) {
            return;
        }

        popupWindow();

    }

    @Override
    public void callBackRoute(float distance_a, LatLonPoint start,LatLonPoint end,int carId,boolean spShow,long time) {
        distance = distance_a;
        latDisStartNew = start;
        latDisEndNew = end;
        // The route is stored even when incomplete, but a budget is requested only with both
        // endpoints and a nonzero distance.
        if (start != null && end != null && distance_a != 0) {
            requestBudget(null, null, distance, carId, spShow, true, time);
        }

        Log.e("callBackRoute","+++++++++1111111111111111111111111111111111+++++++++");
    }

    @Override
    public void callBackRoute(int distance_a) {
        // The integer-only route callback just shows the special-car hint for that distance.
        showSpecialCarHint(distance_a);
    }

    public boolean changeFragment(Fragment fragmentTarget) {

        FragmentManager fm = getFragmentManager();
        Log.e("HomeFragment", "onCheckedChanged: fm" + fm);
        // A detached fragment has no manager; false tells the caller that nothing switched.
        if (fm == null) {
            return false;
        }
        FragmentTransaction tc = fm.beginTransaction();
        Log.e("HomeFragment", "onCheckedChanged:cityid :tc" + tc);
        // A fragment is added only once; later calls just toggle visibility.
        if (!fragmentTarget.isAdded()) {
            tc.add(R.id.fl_content_top_menu, fragmentTarget);
        }
        tc.setCustomAnimations(R.anim.slide_in_top, 0);
        // On the first switch there is no previous fragment, so the target is only added and
        // nothing is hidden.
        if (lastFragment != null) {
            tc.hide(lastFragment);
            tc.show(fragmentTarget);
        }
        lastFragment = fragmentTarget;
        // commitAllowingStateLoss lets the switch run after state has been saved, at the cost of
        // the change not being restored with that state.
        tc.commitAllowingStateLoss();
        return true;
    }

    public void clickLocationBtn() {
        // Cancels any pending address update so it cannot override the fresh location request.
        handler.removeCallbacks(runnableAddr);
        isLocating = false;
        suppressMoveEvent = false;
        startLocation(); //点击定位
        // The tags hold {latitude, longitude} as strings; zero picked coordinates clear them
        // instead.
        if (pickLat != 0 && pickLon != 0) {
            String[] strings = new String[2];
            strings[0] = String.valueOf(pickLat);
            strings[1] = String.valueOf(pickLon);
            startAddressView.setTag(strings);
            mBottomStartAddressTv.setTag(strings);
        } else {
            startAddressView.setTag(null);
            mBottomStartAddressTv.setTag(null);
        }
    }

    public void closeDrivingRouteOVerlayHome() {

        removeRouteOverlay();
    }

    /**
     * 投诉
     */
    public void complaintPhone(String orID) {
        boolean networkAvailable = Utils.isNetworkAvailable(getContext());
        // Without network or an order id, no request is sent and only the network toast is shown.
        if (!networkAvailable || orID == null || TextUtils.isEmpty(orID)) {
            ToastUtils.showShort("网络连接异常");
            return;
        }


        OkHttpUtils
                .post()
                .url("https://api.service.example/xxxs/index.php/Sectionpa_v_1/Broadcast/ComplaintPhone")
                .addParams("or_id", orID)
                .addParams("p_id", getUserId())
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int ret = jsonObj.optInt("ret");
                            String number = jsonObj.optString("data");
                            String msg = jsonObj.optString("msg");
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call. It needs ret 200 and a non-empty number.
                            if (ret == 200) {
                                if (number != null && !TextUtils.isEmpty(number)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            // The server message is shown whatever ret was, including after the
                            // dialer opens.
                            if (msg != null && !TextUtils.isEmpty(msg)) {

                                ToastUtils.showShort(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public void dialog() {
        Qx_Dialog();

    }


    // ---- from HomeFragment.14.java ----
	/**
	 * Fired when a driver is assigned. It hides the calling controls, shows the driver, and
	 * reloads the order state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void driverWait(DriverWaitBean driverWaitBean) {
		if (driverWaitBean != null){
			mQuickCarLayout.setVisibility(View.GONE);
			ivPhonecallTaxi.setVisibility(View.GONE);
			img_one_key_safe.setVisibility(View.GONE);
			callCarPanel.setVisibility(View.GONE);
			mOrderId = driverWaitBean.getOrder_id();
			mCarNameTv.setText(driverWaitBean.getCarName());
			mNickTv.setText(driverWaitBean.getName());
			Glide.with(MyApplication.context).load(driverWaitBean.getHead_img()).apply(new RequestOptions().circleCrop())
					.error(com.branevan.carapp.R.drawable.header).placeholder(com.branevan.carapp.R.drawable.header).into(mIconIv);
			mDriverId = driverWaitBean.getDriver_id();
			mOrderId = driverWaitBean.getOrder_id();
			requestState(driverWaitBean.getOrder_id());
		}

	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void finishHome(FinishHomeBean bean) {
		if (bean != null && bean.isFinish()) {
			MyApplication.getInstance().goHomeActivity();
			goBackContinue();
			paySucceedREDOPAGE();
			resetHomePage();
            // Type 9 also swaps the QR panel back to the bottom dialog after the reset.
            if (mCheckId == 9){
                hjQrRl.setVisibility(View.GONE);
                mBottomDialogLayout.setVisibility(View.VISIBLE);
            }
		}
		if (bean != null) {
			// The sticky event is removed whether or not isFinish is set, so a later registration
			// does not replay it.
			EventBus.getDefault().removeStickyEvent(bean);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void freeCarPay(FreeCarPayBean bean) {
		if (bean != null) {
			mQuickCarLayout.setVisibility(View.GONE);
			ivPhonecallTaxi.setVisibility(View.GONE);
			img_one_key_safe.setVisibility(View.GONE);
			callCarPanel.setVisibility(View.GONE);
			// Shown when the driver requests payment. The order id becomes both the current order
			// and the pay id.
			playPromptSound(com.branevan.carapp.R.raw.free_car);
			btnHjSpecialCarConfirm.setVisibility(View.GONE);
			mSendInfoDriverLayout.setVisibility(View.GONE);
			mDriverPayLayout.setVisibility(View.VISIBLE);
			requestState(bean.getPa_orid());
			mOrderId = bean.getPa_orid();
			payId = bean.getPa_orid();
		}
		if (bean != null) {
			EventBus.getDefault().removeStickyEvent(bean);
		}
	}

	protected void addTip(String money) {
		// Returns silently when offline, with no request and no message.
		if (!isNetworkAvailable()) {
			return;
		}
		String user_id = getUserId();
		String token = getToken();
		AjaxParams params = new AjaxParams();
		params.put("or_id", orId);
		// uid and token are sent only when non-empty, and the token is passed through CAVPHandler
		// before posting.
		if (user_id != null && !user_id.equals("")) {
			params.put("uid", user_id);
		}
		if (token != null && !token.equals("")) {
			String tokenPost = CAVPHandler.getInstance().encryptionAlgorithm(
					token);
			params.put("token", tokenPost);
		}
		String postUrl = "https://taxi-service.example/xxxs/index.php/passenger_v_1_3/order/tip";
		httpPostRepeatedly(postUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject jsonObject = new JSONObject(o);
					String flag = jsonObject.getString("flag");
					if (flag.equals("0")) {
						Toast.makeText(getActivity(), "添加小费失败",
								Toast.LENGTH_SHORT).show();
					} else if (flag.equals("1")) {
						Toast.makeText(getActivity(), "添加小费失败",
								Toast.LENGTH_SHORT).show();
					} else if (flag.equals("-1")) {
						String error = jsonObject.getString("error");
						showToast(error);
						orderCancelBack();
					}
				} catch (Exception e) {

				}
			}
		});
	}

	// 获取车辆位置信息
	public void getCarInfo(int type) {
		try {
			Object tags = startLocationView.getTag();
			// Type 0 always uses the current position. Otherwise the start view's tag, a String[]
			// of latitude then longitude, is used when both entries are non-empty. A tag of
			// another type throws and is swallowed, and getLatLng is then not called.
			if (tags != null&&type!=0) {
				String[] tag = (String[]) tags;
				if (tag[0] == null || tag[0].equals("")) {
				} else if (tag[1] == null || tag[1].equals("")) {
				} else {
					getLatLng(carType, String.valueOf(tag[0]),
							String.valueOf(tag[1]));
					return;
				}
			}
			getLatLng(carType, String.valueOf(currentLatitude), String.valueOf(currentLongitude));
		} catch (Exception e) {
		}
	}

	public void getDestinationAddressActivity(int send, final int jump) {
		// Without GPS, only the settings prompt is shown and carType is left unchanged.
		boolean isOpenGps = checkGpsIsOpen();
		if (isOpenGps) {
			// carType is set before checkCarTypeEnabled so the check sees the new type.
			carType = send;
			checkCarTypeEnabled();
			String uid = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
			if (uid == null || uid.equals("")) {
				// A missing or empty uid is sent to the handler as message 5 instead of opening
				// the address screen.
				handler.sendEmptyMessage(5);
			} else {
				// Type 5 asks every top-menu fragment created so far to run allCircuitSingleEnd.
				// Fragments that are still null are skipped.
				if (send == 5) {
					if (areaCarFragment != null) {
						areaCarFragment.allCircuitSingleEnd();
					}
					if (areaCarFragmentNew != null) {
						areaCarFragmentNew.allCircuitSingleEnd();
					}
					if (mTrafficCarFragment != null) {
						mTrafficCarFragment.allCircuitSingleEnd();
					}
					if (mInnerAreaCarFragment != null) {
						mInnerAreaCarFragment.allCircuitSingleEnd();
					}
					if (outSideQuickCarFragment != null) {
						outSideQuickCarFragment.allCircuitSingleEnd();
					}
				}else {

					// For an intercity car with mCheckId 9, a city must be picked before jumping
					// to the end address. Cancelling the picker does not jump at all.
					if (mOuterCity && mCheckId == 9) {
						List<HotCity> hotCities = new ArrayList<>();
						hotCities.add(new HotCity("北京市", "", "101010100"));  //code为城市代码
						hotCities.add(new HotCity("上海市", "", "101020100"));
						hotCities.add(new HotCity("广州市", "", "101280101"));
						hotCities.add(new HotCity("深圳市", "", "101280601"));
						hotCities.add(new HotCity("杭州市", "", "101210101"));
						hotCities.add(new HotCity("天津市", "", "101210101"));
						CityPicker cityPicker = CityPicker.from(getActivity())
								.enableAnimation(true)
								.setLocatedCity(null)
								.setHotCities(hotCities)
								.setOnPickListener(new OnPickListener() {
									@Override
									public void onPick(int position, City data) {
										selectedCityName = data.getName();
									    jumpEndAddress(jump);
									}

									@Override
									public void onCancel() {
									}

									@Override
									public void onLocate() {
										// Reports selectedCityName as the located city one second
										// after the locate request.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												CityPicker.from(getActivity()).locateComplete(new LocatedCity(selectedCityName, "", ""), 132);
											}
										}, 1000);
									}
								});
						cityPicker.show();
					}else {
						jumpEndAddress(jump);
					}
				}
			}
		} else {
			openGPSSEtting();
		}
	}

	/**
	 * 根据县名找到经纬度--高德地图
	 */
	public void getLngAndLatByAmap(String name, String code) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = null;
		// The query is the county name plus 人民医院, with 市 added when missing. Both "杭州" and "杭州市"
		// become "杭州市人民医院". The result arrives asynchronously on this fragment's geocode listener.
		if (name.contains("市")) {
			query = new GeocodeQuery(name + "人民医院", code);
		} else {
			query = new GeocodeQuery(name + "市人民医院", code);
		}
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	public void getResult(String result, boolean GoWaitActivity, boolean isCheckOrderState) {
		Log.e("rewrwqrwq",result);
		if (result != null) {
			String data = JSONAnalysis.getInstance().getjsonStatus(result);
			// When called for the waiting flow, any status other than "11" returns without
			// touching the screen.
			if (GoWaitActivity && !data.equals("11") ) {
				return;
			}
			String date = JSONAnalysis.getInstance().getJsonObjectData(result, "date");
			String type = JSONAnalysis.getInstance().getJsonObjectData(date, "type");
			String reservationTime = JSONAnalysis.getInstance().getJsonObjectData(result, "yytime");
			if(type != null && type.equals(String.valueOf(5))){//微型巴士
				Intent intent = new Intent(getContext(), WaitingDriverActivity.class);
				intent.putExtra("driverData", result);
				// The waiting screen opens only while MainActivity or ShuttleDetailActivity is in
				// the foreground. Otherwise this type is ignored.
				if(MqttService.isForeground(getContext(), MainActivity.class.getName()) || MqttService.isForeground(getContext(), ShuttleDetailActivity.class.getName())){
					startActivity(intent);
				}
			}else{
				disCancelDialog();
				dismissAlertDialog();
				// Order state 2 marks the accepted-order screen. Pending dialogs are closed first
				// so they do not cover it.
				homeState = 2;
				if (adialog != null && adialog.isShowing()) {
					adialog.dismiss();
				}
				orderFailure();
				ivPhonecallTaxi.setVisibility(View.GONE);
				if (mCheckId == 9){
				    mBottomDialogLayout.setVisibility(View.GONE);
                }
				mQuickCarLayout.setVisibility(View.GONE);
				img_one_key_safe.setVisibility(View.GONE);
				flayoutBroacastGuide.setVisibility(View.GONE);
                llWaitScBtn.setTag(result);
				hideWaitViews();
				mAddDistanceTv.setVisibility(View.GONE);
				handler.removeCallbacks(runnableTimer);
				goneBeforeOrder(result);
					// 订单存储
				try {
					SharedPreferences shared = getActivity().getSharedPreferences(
							"orRecord", Context.MODE_PRIVATE);
					// Both tags get the record saved by the previous call, because the new record
					// is only written further down. This also replaces the tag set from result
					// above.
					name_headerview_right.setTag(shared.getString("orderReRecord",
									null));
					llWaitScBtn.setTag(shared.getString("orderReRecord", null));
					String rereRlTims = JSONAnalysis.getInstance().getJsonObjectData(
							result, "date");
					String type0 = JSONAnalysis.getInstance().getJsonObjectData(rereRlTims, "type");
					int realType = 1;
					// Normalizes the order type. Empty becomes 1 (real-time), the listed special
					// types keep their own number, and 0 and 8 both map to 1. Any other value is
					// parsed as is, and a non-numeric one throws here, which skips the rest of
					// this block.
					if (type0 == null || type0.equals("")) {    // 如果type为空可初始化成实时
						realType = 1;
					} else if (type0.equals("32") || type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26))
                            || type0.equals(String.valueOf(2)) || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || isInterSpecialType(type0)) {
							carType = Integer.parseInt(type0);
							realType = carType;
					} else if (type0.equals("0") || type0.equals("8")) {
							carType = 1;
							realType = 1;
					} else {
						realType = Integer.parseInt(type0);
						carType = realType;
					}
					clickRestoreCarType(carType, false);// 初始化车辆类型
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonDate = new JSONObject(rereRlTims);
					// Rewrites date.type with the normalized value before saving, so later reads
					// of orderReRecord see it; for example a type of "8" is stored as 1.
					jsonDate.remove("type");
					jsonDate.put("type", realType);
					jsonObject.remove("date");
					jsonObject.put("date", jsonDate);
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("orderReRecord",
							jsonObject.toString());
					editor.putBoolean("orderIsGetOn", false);
					editor.commit();
					String id = JSONAnalysis.getInstance().getJsonObjectData(rereRlTims, "oid");
					// orId keeps its previous value when the response has no oid.
					if (id != null && !id.equals("")) {
						orId = id;
					}
					JSONObject jsonObject2 = new JSONObject(rereRlTims);
					// getString throws JSONException if any of these keys is missing. That aborts
					// the marker, label and call-button updates below.
					String driverLevel = jsonObject2.getString("haopin");
					String name = jsonObject2.getString("name");
					String carName = jsonObject2.getString("carName");
					String phone = jsonObject2.getString("phone");
					String lpNumber = jsonObject2
							.getString("license_plate");
					String orderCount = jsonObject2.getString("oc");
					String headPicUrl = jsonObject2.getString("head");
					SPUtils.getInstance().put("name",name);
					SPUtils.getInstance().put("carName",carName);
					SPUtils.getInstance().put("license_plate",lpNumber);
					SPUtils.getInstance().put("phone",phone);
					tvDriverName.setText(name);
					clearAllMarker();
					if (nearbyCarMove != null) {
						nearbyCarMove.clearCar();
						nearbyCarMove.stopLoopMove();
						nearbyCarMove.setType(carType);
					}
					// One CarMove is created lazily and reused. Its loop is stopped before the
					// type and plate are changed, so the old car does not keep moving.
					if (orderCarMove == null) {
						orderCarMove = new CarMove(aMap, getActivity());
					}
					ArrayList<String> lps = new ArrayList<String>();
					lps.add(lpNumber);
					orderCarMove.stopLoopMove();
					orderCarMove.setType(carType);
					orderCarMove.setCar(lps);
					orderCarMove.setDuration(6000);
					orderCarMove.startLoopMove();
					// Type 7 orders have no plate, so the plate line is hidden and a fixed head
					// image is used.
					if (carType == 7) {
						tvDriverLpNumber.setVisibility(View.GONE);
						ivDriverHeadPortrait.setImageResource(com.branevan.carapp.R.drawable.icon_designated_driver_head);
					} else{
						tvDriverLpNumber.setText(lpNumber + " - " + carName);
						ivDriverHeadPortrait.setImageResource(com.branevan.carapp.R.drawable.header);
					}
					if (headPicUrl != null && !headPicUrl.equals("")) {
						String url = "https://taxi-service.example/xxxs/Public/upload/"
								+ headPicUrl;
						loadingImageNetWork(ivDriverHeadPortrait, url);
					}
					// haopin must be an integer string. Otherwise parseInt throws and the
					// remaining labels and the call button are left unset.
					rbWaitDriverShowrating.setRating(Integer
							.parseInt(driverLevel));
					tvDriverGoodTv.setText(driverLevel + "分");
					tvDriverPhoneShow.setText(phone);
					tvDriverTotalOrder.setText(orderCount
							+ getStringById(com.branevan.carapp.R.string.text_order_unit));

					// A null, empty or "0" yytime means an immediate order. Anything else is read
					// as a reservation time.
					if (reservationTime == null
							|| reservationTime.equals("")
							|| reservationTime.equals("0")) {
						if (type0.equals("0") || type0.equals(String.valueOf(1)) || type0.equals(String.valueOf(8))) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor));
						} else if (type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26)) || type0.equals(String.valueOf(2))
                                || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || isInterSpecialType(type0)) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor_special));
						} else if(type0.equals(String.valueOf(7))) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor_designated));
						}
					} else {
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date1 = dateFormat.parse(reservationTime);
						Calendar cd = Calendar.getInstance();
						cd.setTime(date1);
						// Calendar.MONTH is zero-based, hence the +1. Minutes are padded and hours
						// are not, so 9:05 on day 3 of April shows as 4月3日9:05.
						int month = cd.get(Calendar.MONTH) + 1;
						int day = cd.get(Calendar.DAY_OF_MONTH);
						int hour = cd.get(Calendar.HOUR_OF_DAY);
						int minute = cd.get(Calendar.MINUTE);
						String mi = null;
						if (minute < 10) {
							mi = "0" + minute;
						} else {
							mi = String.valueOf(minute);
						}
						if (type0.equals("0") || type0.equals(String.valueOf(1)) || type0.equals(String.valueOf(8))) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照出租车运营正常收费。"));
						} else if (type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26)) || type0.equals(String.valueOf(2))
                                || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || type0.equals("32") || isInterSpecialType(type0)) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照约车运营计费规则收费。"));
						}else if(type0.equals(String.valueOf(7))) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照代驾营运计费规则收费。"));
						}
					}
					// The contact dialog: call the driver (a pooling order asks for his number) or chat.
					ivDriverPhoneBtn.setOnClickListener(new HomeFragment$15(this, type0, id, phone));
					// Accepting an order clears any pending call so the calling flow does not
					// restart.
					pendingOrder = null;
					pendingOrderInfo = null;
					callCarMode = 1;
					isCallingCar = false;
					driverRecords = new ArrayList<String>();
					isWaitingOrder = true;
					MqttService.enableRequest(null,"");
                    String reserveBoo = JSONAnalysis.getInstance().getJsonObjectData(result,"isyy");
                    if (reserveBoo != null && reserveBoo.equals("1")) {
                    } else { //实时单
                        // The accept sound plays only for a real-time order whose id differs from
                        // the last one handled, and only while both car layouts are hidden.
                        // Updating oe_id afterwards keeps repeated pushes for the same order
                        // silent.
                        if (isCheckOrderState && !id.equals(oe_id)) {
                            if (mOkCarLayout.getVisibility() == View.GONE && mQueryCarLayout.getVisibility() == View.GONE) {
								playPromptSound(com.branevan.carapp.R.raw.order_be_accept);
                            }
                        }
                    }
					oe_id = id;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


    // ---- from HomeFragment.15.java ----
    public View getTitle() {
        return titleLayout;
    }

    public void getSearchStartAddressActivity(int type, int mark) {
        if (checkGpsIsOpen()) {
            // Type 5 opens nothing even when GPS is on. With GPS off, the settings screen opens
            // for every type, including 5.
            if (type == 5) {
                return;
            }
            Intent myIntent = new Intent(getActivity(), SearchAddressActivity.class);
            myIntent.putExtra("City", mLocationCityTv.getText().toString());
            myIntent.putExtra("type", 0);
            myIntent.putExtra("address", tvTitle.getText().toString());
            String temp = "" + type;
            // Check 23 overrides the caller's type, so "Type" is sent as "32" whatever was passed
            // in.
            if (mCheckId == 23)
                temp = "32";
            // "Type" (capital T) carries the caller's type as a string, while "type" above is
            // always the int 0. The two keys differ only by case.
            myIntent.putExtra("Type", temp);
            myIntent.putExtra("mark", mark);
            myIntent.putExtra("tvHomeAddr", tvHomeAddr);
            myIntent.putExtra("tvWorkAddr", tvWorkAddr);
            myIntent.putExtra("tvCommonAddr", tvCommonAddr);
            myIntent.putExtra("coordinateHome", coordinateHome);
            myIntent.putExtra("coordinateWork", coordinateWork);
            myIntent.putExtra("coordinateComm", coordinateComm);
            // The picked address comes back through onActivityResult with request code 120.
            startActivityForResult(myIntent, 120);
        } else {
            openGPSSEtting();
        }
    }

    public void hideAllserVice() {
        // Slides the panel up by its own measured height. If the panel has not been laid out yet,
        // the height is 0 and nothing visibly moves.
        TranslateAnimation toMenuAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, -rlMenuAllServices.getHeight());
        toMenuAnim.setDuration(400);
        toMenuAnim.setInterpolator(new AccelerateInterpolator());
        rlMenuAllServices.startAnimation(toMenuAnim);
        // The panel is marked invisible straight away. The running animation still draws it until
        // the slide ends.
        rlMenuAllServices.setVisibility(View.INVISIBLE);
        toMenuAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            /*渐隐到全屏*/
                rlFuzzyBackground.setVisibility(View.GONE);

                AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                alphaAnim.setDuration(400);
                alphaAnim.setInterpolator(new LinearInterpolator());
                rlFuzzyBackground.startAnimation(alphaAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    public ShareInfo getShareInfo() {
        return sharePopupWindow.getShareInfo();
    }

    @Override
    public void init() {
        mQueue = Volley.newRequestQueue(getActivity());
        // Mode 0 is MODE_PRIVATE.
        spCityInfo = getActivity().getSharedPreferences("cityInfo", 0);
        spCityEdit = spCityInfo.edit();
        requestAddr(false);
    }

    @Override
    public void initData() {
        registerBoradcastReceiver();
        onNotifyOrderStatus(3);
        ptMap();
        dwMap();
        checkCarPoolingNum();
    }

    @Override
    public void initListener() {
        // The check stops a second registration when this runs again. EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        z_dibu_rl.setOnTouchListener(touchListener);
        llWaitScBtn.setOnClickListener(doubleClickListener);
        name_headerview_right.setOnClickListener(doubleClickListener);
        lineShareTv.setOnClickListener(doubleClickListener);
        mCallServiceTv.setOnClickListener(doubleClickListener);
        homeBackLayout.setOnClickListener(doubleClickListener);
        homeBackLayout_.setOnClickListener(doubleClickListener);
        dd_bt_rl.setOnTouchListener(touchListener);
        titleLayout.setOnTouchListener(touchListener);
        dd_tz_rl.setOnTouchListener(touchListener);

    }


    // ---- from HomeFragment.16.java ----
    @Override
    protected void initView(View view) {
        // Looks up every view and then attaches listeners. A view must be found before its
        // listener is set, so keep each lookup above its setOnClickListener call.
        super.initView(view);
        mQuickCarLayout = (RelativeLayout) view.findViewById(R.id.mQuickCar);
        mQueryCarLayout = (RelativeLayout) view.findViewById(R.id.mQueryCarLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.mTabLayout);
        mHeadTabNextIv = view.findViewById(R.id.mHeadTabNextIv);
        mHeadTabPreIv = view.findViewById(R.id.mHeadTabPreIv);

        mOkCarTv = (TextView) view.findViewById(R.id.mOkCarTv);
        mOKCarNickTv = (TextView) view.findViewById(R.id.mOKCarNickTv);

        mOKCarIconIv = (ImageView) view.findViewById(R.id.mOKCarIconIv);
        mOKCarNameTv = (TextView) view.findViewById(R.id.mOKCarNameTv);
        mOKCarPhoneIv = (ImageView) view.findViewById(R.id.mOKCarPhoneIv);
        mOkCarLayout = (RelativeLayout) view.findViewById(R.id.mOkCarLayout);

        mLocationLayout = (RelativeLayout) view.findViewById(R.id.mLocationLayout);
        mUserIcon = (ImageView) view.findViewById(R.id.mUserIcon);
        mLocationCityTv = (TextView) view.findViewById(R.id.mLocationCityTv);

        mQueryCarIconIv = (ImageView) view.findViewById(R.id.mQueryCarIconIv);
        mQueryCarPhoneIv = (ImageView) view.findViewById(R.id.mQueryCarPhoneIv);
        mQueryCarCarNameTv = (TextView) view.findViewById(R.id.mQueryCarCarNameTv);
        mQueryCarNickTv = (TextView) view.findViewById(R.id.mQueryCarNickTv);
        mQueryCarTv = (TextView) view.findViewById(R.id.mQueryCarTv);
        mQueryCarCancelTv = (Button) view.findViewById(R.id.mQueryCarCancelTv);

        mSendInfoDriverLayout = (RelativeLayout) view.findViewById(R.id.mSendInfoDriverLayout);
        mBudgetMoreLayout = (LinearLayout) view.findViewById(R.id.mBudgetMoreLayout);
        mCarNameTv = (TextView) view.findViewById(R.id.mCarNameTv);
        mNickTv = (TextView) view.findViewById(R.id.mNickTv);
        mSendInfoDriverTv = (TextView) view.findViewById(R.id.mSendInfoDriverTv);
        mCallPhoneIv = (ImageView) view.findViewById(R.id.mCallPhoneIv);
        mIconIv = (ImageView) view.findViewById(R.id.mIconIv);

        etHomeFragment = (EditText) view.findViewById(R.id.et_home_fragment);
        // 用户起点
        z_qidian_rl = (RelativeLayout) view.findViewById(R.id.z_qidian_rl);
        z_dibu_rl = (RelativeLayout) view.findViewById(R.id.z_dibu_rl);
        location_iv = (ImageView) view.findViewById(R.id.location_iv);
        czc_tv = (TextView) view.findViewById(R.id.czc_tv);
        zc_tv = (TextView) view.findViewById(R.id.zc_tv);
        tv_designated_driver_click = (TextView) view.findViewById(R.id.tv_designated_driver_click);
        zhongxin_iv = (ImageView) view.findViewById(R.id.zhongxin_iv);
        set_qd_iv = (ImageView) view.findViewById(R.id.set_qd_iv);
        location_iv.setVisibility(View.VISIBLE);
        name_headerview_right = (TextView) view.findViewById(R.id.name_headerview_right);

        ImageView leftNorIv = (ImageView) view.findViewById(R.id.left_nor_iv);
        homeBackLayout = (ImageView) view.findViewById(R.id.homeBackLayout);
        homeBackLayout_ = (ImageView) view.findViewById(R.id.homeBackLayout_);
        taxi_iv = (ImageView) view.findViewById(R.id.taxi_iv);
        xuanzhe_iv_one = (ImageView) view.findViewById(R.id.xuanzhe_iv_one);
        taxi_tv = (TextView) view.findViewById(R.id.taxi_tv);
        zcar_tv = (TextView) view.findViewById(R.id.zcar_tv);
        tv_designated_driver_dd = (TextView) view.findViewById(R.id.tv_designated_driver_dd);

        hj_zhongdian_rl =(LinearLayout)view.findViewById(R.id.hj_zhongdian_rl);
        llXianView = (LinearLayout)view.findViewById(R.id.ll_xian_view);
        hj_qb_rl = (LinearLayout)view.findViewById(R.id.hj_qb_ll);
        mFreeCarLayout = (LinearLayout)view.findViewById(R.id.mFreeCarLayout);
        mFreeCarNumberTv = (TextView)view.findViewById(R.id.mFreeCarNumberTv);
        mFreeCarTimeTv = (TextView)view.findViewById(R.id.mFreeCarTimeTv);

        ygjg_ll = (RelativeLayout) view.findViewById(R.id.ygjg_ll);
        zx_tv = (TextView) view.findViewById(R.id.zx_tv);
        tv_tip_btn = (TextView)view.findViewById(R.id.tv_tip_btn);
        tv_tip_btn_line = (TextView)view.findViewById(R.id.tv_tip_btn_line);
        jg_tv = (TextView)view.findViewById(R.id.jg_tv);
        tvUnableEP = (TextView)view.findViewById(R.id.tv_unable_estimate_price);
        qidian_rl = (RelativeLayout) view.findViewById(R.id.qidian_rl);
        mDriverPayLayout = (RelativeLayout) view.findViewById(R.id.mDriverPayLayout);
        mCallServiceLayout = view.findViewById(R.id.mCallServiceLayout);
        mPayIconIv = (ImageView) view.findViewById(R.id.mPayIconIv);
        mPayCallPhoneIv = (ImageView) view.findViewById(R.id.mPayCallPhoneIv);
        mPayCarNameTv = (TextView) view.findViewById(R.id.mPayCarNameTv);
        mPayNickTv = (TextView) view.findViewById(R.id.mPayNickTv);
        mPayNumberTv = (TextView) view.findViewById(R.id.mPayNumberTv);
        mStartAddressTv = (TextView) view.findViewById(R.id.mStartAddressTv);
        mStartAddressDistanceTv = (TextView) view.findViewById(R.id.mStartAddressDistanceTv);
        mEndAddressTv = (TextView) view.findViewById(R.id.mEndAddressTv);
        mEndAddressDistanceTv = (TextView) view.findViewById(R.id.mEndAddressDistanceTv);
        mMoneyTextTv = (TextView) view.findViewById(R.id.mMoneyTextTv);
        mPayTv = (TextView) view.findViewById(R.id.mPayTv);
        mPayCancelTv = (Button) view.findViewById(R.id.mPayCancelTv);

        //终点布局
        zhongdian_rl = (RelativeLayout) view.findViewById(R.id.zhongdian_rl);
        // qddzTv1 holds the start address text. Both city tabs and the start-address search read
        // their starting text from it.
        qddzTv1 = (TextView) view.findViewById(R.id.qddz_tv1);
        tvSpecialCarTip = (TextView) view.findViewById(R.id.qddz_tv);

        // 代驾布局
        dd_bt_rl = (RelativeLayout) view.findViewById(R.id.dd_bt_rl);
        dd_tz_rl = (RelativeLayout) view.findViewById(R.id.dd_tz_rl);
        mNewCarBg = (RelativeLayout) view.findViewById(R.id.mNewCarBg);
        dd_xz_xf_rl = (RelativeLayout) view.findViewById(R.id.dd_xz_xf_rl);
        ll_tip_btn = (LinearLayout) view.findViewById(R.id.ll_tip_btn);
        dd_taxi_iv = (ImageView) view.findViewById(R.id.dd_taxi_iv);
        dd_xuanzhe_iv = (ImageView) view.findViewById(R.id.dd_xuanzhe_iv);
        dd_textView2 = (TextView) view.findViewById(R.id.dd_textView2);
        dd_textView3 = (TextView) view.findViewById(R.id.dd_textView3);
        car_type_tv = (TextView) view.findViewById(R.id.car_type_tv);
        xf1_btn = (Button) view.findViewById(R.id.xf1_btn);
        xf2_btn = (Button) view.findViewById(R.id.xf2_btn);
        xf3_btn = (Button) view.findViewById(R.id.xf3_btn);
        xf4_btn = (Button) view.findViewById(R.id.xf4_btn);
        xf5_btn = (Button) view.findViewById(R.id.xf5_btn);
        qxyc_tv = (TextView) view.findViewById(R.id.qxyc_tv);
        //侧滑菜单layout
        textView = (ImageView) view.findViewById(R.id.tv_lateral_spreads);

        mUserLayout = (RelativeLayout) view.findViewById(R.id.mUserLayout);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        // This layout uses clickListener, unlike the views below that use this or
        // doubleClickListener.
        mUserLayout.setOnClickListener(clickListener);

        mCityInnerTv = (TextView) view.findViewById(R.id.mCityInnerTv);
        mCityInnerLineTv = (TextView) view.findViewById(R.id.mCityInnerLineTv);
        mCityOutTv = (TextView) view.findViewById(R.id.mCityOutTv);
        mCityOutLineTv = (TextView) view.findViewById(R.id.mCityOutLineTv);
        mBottomStartAddressTv = (TextView) view.findViewById(R.id.mBottomStartAddressTv);
        mBottomEndAddressTv = (TextView) view.findViewById(R.id.mBottomEndAddressTv);
        img_one_key_safe = (ImageView) view.findViewById(R.id.img_one_key_safe);


        // Built once per initView. The lambda below captures the list, and every opening of the
        // picker reuses it.
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "北京市", "101010100"));
        hotCities.add(new HotCity("上海市", "上海市", "101020100"));
        hotCities.add(new HotCity("广州市", "广州市", "101280101"));
        hotCities.add(new HotCity("深圳市", "深圳市", "101280601"));
        hotCities.add(new HotCity("杭州市", "杭州市", "101210101"));
        hotCities.add(new HotCity("天津市", "天津市", "101210101"));

        mLocationCityTv.setSelected(true);
        // cityLoc is read each time the picker opens, not when the listener is attached. The
        // located city therefore shows the latest value.
        mLocationLayout.setOnClickListener((view1) -> {
            CityPicker.from(getActivity())
                    .enableAnimation(true)
                    .setLocatedCity(new LocatedCity(cityLoc, "", ""))
                    .setHotCities(hotCities)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            // Only the label changes here. The picked name reaches the search
                            // screen later as the "City" extra.
                            mLocationCityTv.setText(data.getName());
                        }
                        @Override
                        public void onLocate() {

                        }
                    })
                    .show();
        });
        // The in-city tab clears mOuterCity and shows the start address alone, with no city
        // prefix.
        mCityInnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFreeCarTimeTv.setText("预约时间");
                mFreeCarNumberTv.setText("乘车人数");
                mFreeCarNumberPos = 0;
                mOuterCity = false;
                mBottomStartAddressTv.setText(qddzTv1.getText().toString());
                mCityInnerTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCityInnerLineTv.setVisibility(View.VISIBLE);
                mCityOutTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mCityOutLineTv.setVisibility(View.INVISIBLE);
            }
        });
        mCityOutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOuterCity = true;
                // Every "市" in cityLoc is removed before the prefix is built. For example, cityLoc
                // "杭州市" with start "A" shows "杭州 - A".
                mBottomStartAddressTv.setText(cityLoc.replace("市", "") + " - " + qddzTv1.getText().toString());
                mCityOutTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCityOutLineTv.setVisibility(View.VISIBLE);
                mCityInnerTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mCityInnerLineTv.setVisibility(View.INVISIBLE);
                mFreeCarNumberPos = 0;
                mFreeCarTimeTv.setText("预约时间");
                mFreeCarNumberTv.setText("乘车人数");
            }
        });
        mBottomStartAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without GPS the search screen is not opened; the user is sent to the location
                // settings instead.
                if(checkGpsIsOpen()) {
                    Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
                    intent.putExtra("City", mLocationCityTv.getText().toString());
                    intent.putExtra("type", 0);
                    // Always sent as a String. carTypeId is concatenated with "" rather than
                    // passed as a number.
                    intent.putExtra("Type", mCheckId == 23 ? "32" : carTypeId + "");
                    intent.putExtra("address", qddzTv1.getText().toString());
                    intent.putExtra("tvHomeAddr",tvHomeAddr);
                    intent.putExtra("tvWorkAddr",tvWorkAddr);
                    intent.putExtra("tvCommonAddr",tvCommonAddr);
                    intent.putExtra("coordinateHome",coordinateHome);
                    intent.putExtra("coordinateWork",coordinateWork);
                    intent.putExtra("coordinateComm",coordinateComm);
                    // The chosen address comes back through onActivityResult under request code
                    // 120.
                    startActivityForResult(intent, 120);
                }else{
                    openGPSSEtting();
                }
            }
        });

        mBottomEndAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same helper, with second argument 0, as the arrival-time view when its
                // status is not 4.
                getDestinationAddressActivity(carTypeId,0);
            }
        });

        img_one_key_safe.setOnClickListener(this);
        login_tv.setOnClickListener(this);

        // 无人接单
        wait_bt_rl = (RelativeLayout) view.findViewById(R.id.wait_bt_rl);
        wait_sj_xx_rl = (RelativeLayout) view.findViewById(R.id.wait_sj_xx_rl);
        // 预约用车
        TextView yuyue_tv = (TextView) view.findViewById(R.id.yuyue_tv);
        // 立即用车
        TextView yongche_tv = (TextView) view.findViewById(R.id.yongche_tv);

        zddz_tv = (TextView) view.findViewById(R.id.zddz_tv);
        mLocationTv = (TextView) view.findViewById(R.id.mLocationTv);
        FrameLayout bmap_frame = (FrameLayout) view.findViewById(R.id.bmap_frame);


        // 预约用车
        yuyue_tv.setOnClickListener(this);
        // 立即用车
        yongche_tv.setOnClickListener(this);

        z_qidian_rl.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mFreeCarNumberTv.setOnClickListener(this);
        mFreeCarTimeTv.setOnClickListener(this);
        // Views from here down share doubleClickListener. Views registered with this are handled
        // by the fragment's own onClick.
        leftNorIv.setOnClickListener(doubleClickListener);
        homeGiftBag.setOnClickListener(doubleClickListener);
        mSendInfoDriverTv.setOnClickListener(doubleClickListener);
        mCallPhoneIv.setOnClickListener(doubleClickListener);

        mQuickCarLayout.setOnClickListener(doubleClickListener);
        mDriverPayLayout.setOnClickListener(doubleClickListener);
        mOkCarLayout.setOnClickListener(doubleClickListener);
        mHeadTabPreIv.setOnClickListener(doubleClickListener);
        mHeadTabNextIv.setOnClickListener(doubleClickListener);
        mQueryCarLayout.setOnClickListener(doubleClickListener);
        mCallServiceLayout.setOnClickListener(doubleClickListener);
        mSendInfoDriverLayout.setOnClickListener(doubleClickListener);

        czc_tv.setOnClickListener(this);
        zc_tv.setOnClickListener(this);
        tv_designated_driver_click.setOnClickListener(this);
        secondRouteSearch = new RouteSearch(getActivity());

        mBottomDialogLayout = (LinearLayout) view.findViewById(R.id.mBottomDialogLayout);
        rgTopMenu = (MyRadioGroupe) view.findViewById(R.id.rg_top_menu);
        flTopContent = (FrameLayout) view.findViewById(R.id.fl_content_top_menu);
        mHeadTopAlphaLayout = (RelativeLayout) view.findViewById(R.id.mHeadTopAlphaLayout);
        mBroacastLayout = (LinearLayout) view.findViewById(R.id.mBroacastLayout);
        ivPhonecallTaxi = (ImageView) view.findViewById(R.id.iv_phonecall_taxi);
        mBottomDialogLayout.setOnClickListener(this);
        ivPhonecallTaxi.setOnClickListener(this);

        ivMenuDown = (ImageButton) view.findViewById(R.id.iv_menu_down);
        rlMenuAllServices = (RelativeLayout) view.findViewById(R.id.rl_all_services);
        ibAllserviceClose = (ImageButton) view.findViewById(R.id.iv_close_all_service);
        // This is the same view as rgTopMenu, since both are found by R.id.rg_top_menu. A change
        // through either field affects the other.
        myRadioGroupe = (MyRadioGroupe) view.findViewById(R.id.rg_top_menu);
        adapter = new AllServicesAdapter(getActivity(), null, servicesGridView);
        // setServicesList must run before initList, which works from the list just set. The data
        // is read from the file named "cityservice".
        adapter.setServicesList((List) SerializeUtils.readServiceListFromFile("cityservice"));
        adapter.initList();
        ivMenuDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlMenuAllServices.setVisibility(View.VISIBLE);
                // Slides the panel down from one panel height above its final position to its
                // place, over 400 ms.
                TranslateAnimation animation = new TranslateAnimation(0, 0,
                        -rlMenuAllServices.getHeight(), 0);
                animation.setDuration(400);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The blurred snapshot of rlHomeFragmentUse (radius 60) is made when the
                        // slide starts. The fade below also lasts 400 ms, so the blur and the
                        // panel finish together.
                        rlFuzzyBackground.setBackgroundDrawable(new BitmapDrawable(fastblur(getActivity(), rlHomeFragmentUse, 60)));
                        rlFuzzyBackground.setVisibility(View.VISIBLE);
                        // Starts at 0.1 rather than 0, so the blurred background is faintly
                        // visible on the first frame.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
                        alphaAnimation.setDuration(400);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        rlFuzzyBackground.startAnimation(alphaAnimation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                rlMenuAllServices.startAnimation(animation);
            }
        });

        ibAllserviceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllserVice();
            }
        });

        countTimeView = (CountTimeView) view.findViewById(R.id.ct_arrive_time);
        countTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 状态为 4 时拨打客服电话
                if (countTimeView.getStatue() == 4) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:555-0100"));
                    startActivity(phoneIntent);
                } else {
                    getDestinationAddressActivity(carTypeId,0);
                }

            }
        });

        ivTrafficStatus = (ImageButton) view.findViewById(R.id.iv_traffic_status);
        // The icon starts selected. After the first tap it always mirrors isShowTrafficStatus.
        ivTrafficStatus.setSelected(true);
        ivTrafficStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first and the new value is passed to the map, so the map
                // layer and the flag stay in step.
                aMap.setTrafficEnabled(isShowTrafficStatus = !isShowTrafficStatus);
                ivTrafficStatus.setSelected(isShowTrafficStatus);
            }
        });

        // 分享、救援
        tvNameHeaderview = (TextView)wait_bt_rl.findViewById(R.id.name_headerview);
        ibShareTour = (ImageButton)view.findViewById(R.id.ib_share_tour);
        ibEmergencyHelp = (ImageButton)view.findViewById(R.id.ib_emergency_help);
        // The popup spans the full width and wraps its height. Its share content is requested on
        // each tap of ibShareTour.
        sharePopupWindow = new SharePopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true, null, getActivity());
        ibShareTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调用分享接口
                requestForShareInfo();

            }
        });
        ibEmergencyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TYPE is passed as the String "2", not an int, so the receiver must read it as a
                // String.
                startActivity(new Intent(getActivity(), OneKeySafeActivity.class).putExtra("TYPE","2"));
            }
        });
        // Message 36 is posted 500 ms after the views are bound.
        handler.sendEmptyMessageDelayed(36,500);

        View z_biaoti_blank = view.findViewById(R.id.z_biaoti_blank);
        View view_home_head_map = view.findViewById(R.id.view_home_head_map);
        View hj_qr_rl = view.findViewById(R.id.hj_qr_rl);

        // API 19 以下去掉顶部间距并调整标题区高度
        if (Build.VERSION.SDK_INT < 19){
            titleLayout.setPadding(0,0,0,0);
            hj_qr_rl.setPadding(0,0,0,0);
            dd_bt_rl.setPadding(0,0,0,0);
            wait_bt_rl.setPadding(0,0,0,0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = z_biaoti_blank.getLayoutParams();
            // The blank title area gets a fixed 45dp height, not a value relative to its current
            // height.
            layoutParams1.height = DensityUtil.dip2px(45);
            ViewGroup.LayoutParams layoutParams2 = view_home_head_map.getLayoutParams();
            // This height grows by 23dp on top of its current value. Running this block twice on
            // the same view would add 46dp.
            layoutParams2.height += DensityUtil.dip2px(23);
            // Editing the params object in place does not trigger a relayout. setLayoutParams
            // applies the new heights.
            z_biaoti_blank.setLayoutParams(layoutParams1);
            view_home_head_map.setLayoutParams(layoutParams2);
        }

    }


    // ---- from HomeFragment.17.java ----
    boolean id;
    /**
     * 登录成功事件定义
     *
     * @param loginSuccessBean 登录成功时的事件定义实体
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessBean loginSuccessBean) {
        // The event is sticky, so it is delivered again to every later subscriber until removed.
        // The login refresh runs only for a logged-in state.
        if (loginSuccessBean != null && loginSuccessBean.isLogin()) {
            queryOrderGrab();
            refreshHomeState();
            paySucceedREDOPAGE();
            requestAddr(true);
        }
        // Removing the sticky event stops the same login from repeating the order, page and
        // address refresh on the next registration. This happens even when isLogin() is false.
        if (loginSuccessBean != null)
            EventBus.getDefault().removeStickyEvent(loginSuccessBean);
    }

    /**
     * 首页not在主页的时候
     */
    public boolean isToOrderPage() {
        // True only while the waiting-button layout is visible and llWaitScBtn exists, which means
        // the page shows an order rather than the plain home state.
        return wait_bt_rl != null && llWaitScBtn != null && wait_bt_rl.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel results end here, so none of the resultCode checks below run for this request.
        if (requestCode == 65281) {
            if (resultCode == Activity.RESULT_OK) {//取消订单成功时
                onCancleOrderSuccessful();
            }
            return;
        }
        if (requestCode == 150) {
            if (resultCode == 155) {// 常用地点设置 传递过来要参数
                // The type extra picks the slot: "1" home, "2" work, "3" common. Any other value
                // changes nothing.
                if (data == null || data.getStringExtra("type") == null
                        || data.getStringExtra("type").equals(""))
                    return;
                // This branch needs viewPop to be inflated already, because the three backgrounds
                // are looked up inside it.
                RelativeLayout huijia_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.huijia_rl);
                RelativeLayout shangban_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.shangban_rl);
                RelativeLayout changyong_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.changyong_rl);

                String str = data.getStringExtra("type");

                if (str.equals("1")) {
                    tvHomeAddr = data.getStringExtra("addr");
                    coordinateHome = data.getStringExtra("coordinateAddr");
                    huijia_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_home_ic_cheked));
                } else if (str.equals("2")) {
                    tvWorkAddr = data.getStringExtra("addr");
                    coordinateWork = data.getStringExtra("coordinateAddr");
                    shangban_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_company_ic_checked));
                } else if (str.equals("3")) {
                    tvCommonAddr = data.getStringExtra("addr");
                    coordinateComm = data.getStringExtra("coordinateAddr");
                    changyong_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_common_ic_checked));
                }
            }
        } else if (requestCode == 159 && resultCode == 160) {
            paySucceedREDOPAGE();
        } else if (requestCode == 219 && resultCode == 220) {//车辆列表,选择车型后返回
            if (data == null || data.getStringExtra("typeCar") == null
                    || data.getStringExtra("typeCar").equals(""))
                return;
            carTypeCode = data.getStringExtra("typeCar");
            zx_tv.setText(data.getStringExtra("carClass"));
            jg_tv.setText(data.getStringExtra("carPrice"));

            // A returned price of exactly "0" shows tvUnableEP. Any other text hides it.
            if (jg_tv.getText().toString().trim().equals("0")) {
                tvUnableEP.setVisibility(View.VISIBLE);
            } else {
                tvUnableEP.setVisibility(View.GONE);
            }
        }//选择车辆列表

        // These resultCode checks do not look at requestCode, so any request that reaches this
        // point and returns 121, 122 or 123 is handled here.
        if (resultCode == 121) {// 目的地选择项
            ecityid = "";
            mInnerCity = false;
            if ((mCheckId == 9 || mCheckId == 23)) {// 判断终点是否与当前城市在同一区域
                {
                    if (mCheckId != 23) {
                        // A destination counts as in-city only when the first four digits of both
                        // area codes match. For example, adcode "330106" against city code 330100
                        // compares "3301" with "3301", so mInnerCity becomes true.
                        if (MyApplication.getInstance().cityAdministrativeCode != 0 && ("" + MyApplication.getInstance().cityAdministrativeCode).length() > 4) {
                            ecityid = data.getStringExtra("adcode");
                            if (ecityid != null && ecityid.length() > 4) {
                                if (ecityid.substring(0, 4).equals(("" + MyApplication.getInstance().cityAdministrativeCode).substring(0, 4))) {
                                    mInnerCity = true;// 城市内
                                }
                            }
                        }
                    } else {
                        // Type 23 is always treated as in-city. Its ecityid is taken from the
                        // adcode extra just below.
                        mInnerCity = true;// 城市内
                    }
                    if (mCheckId == 23) {
                        if (data != null && data.getStringExtra("adcode") != null) {
                            ecityid = data.getStringExtra("adcode");
                        }
                    }
                    mFreeCarTimeTv.setText("预约时间");
                    mFreeCarNumberTv.setText("乘车人数");
                    showBottomDialogTime();
                }
            }
            // The destination is passed on for every 121 result, whether or not the time dialog
            // was shown.
            toEndAddressCall(data);
        } else if (resultCode == 122) {// 起点选择项
            singleSearchIdle = false;
            location_iv.setVisibility(View.GONE);
            startAddressTv.setText(data.getStringExtra("neirong"));
            tvSpecialCarTip.setText(data.getStringExtra("neirong"));
            mLocationTv.setText(data.getStringExtra("neirong"));
            if (taxiFragment != null)
                taxiFragment.setTvStartAddress(data.getStringExtra("neirong"));
            if (appointmentFragment != null)
                appointmentFragment.setTvStartAddress(data.getStringExtra("neirong"));
            if (mSpecialPoolCarFragment != null)
                mSpecialPoolCarFragment.setTvStartAddress(data.getStringExtra("neirong"));

            // Coordinates are kept as a two-element {latitude, longitude} array. The same array
            // becomes the tag of the start-address views.
            final String latitude = data.getStringExtra("latitude");
            final String longitude = data.getStringExtra("longitude");
            final String[] coordinates = {latitude, longitude};
            String city = data.getStringExtra("city");
            if (city != null && !TextUtils.isEmpty(city)) {
                // cityLoc keeps its previous value when the result carries no city.
                cityLoc = city;
            }
            if (mOuterCity) {
                // Outside the city the label is prefixed with the city name without "市". For
                // example, "杭州市" and "西湖" give "杭州 - 西湖".
                mBottomStartAddressTv.setText(cityLoc.replace("市", "") + " - " + data.getStringExtra("neirong"));
            } else {
                mBottomStartAddressTv.setText(data.getStringExtra("neirong"));
            }

            String adcode = data.getStringExtra("adcode");//区域编码
            SPUtils.getInstance().put("adcode", adcode);
            if (latitude != null && longitude != null) {
                int type = 1;
                if (carTypeId == 1) {
                    type = serviceType;
                }

                // A "0" in either coordinate skips the camera move. The move is posted to the
                // handler, so it runs after this callback returns.
                if (coordinates.length == 2 && coordinates[0] != null &&
                        coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                        }
                    });
                }
                /*
                 * 为地址加上tag属性，存储坐标值
                 */
                startAddressTv.setTag(coordinates);
                mBottomStartAddressTv.setTag(coordinates);
                tvSpecialCarTip.setTag(coordinates);
                getCarInfo(1);
            }
            // The budget is recalculated only for type 23, and only when a destination is already
            // filled in.
            if (!(null == zddz_tv.getText().toString())
                    && !TextUtils.isEmpty(zddz_tv.getText().toString())
                    && mCheckId == 23) {
                freeCarBudget();
            }
        } else if (resultCode == 123) {
            location_iv.setVisibility(View.GONE);
            login_tv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(clickListener);
        }

        if (requestCode == 50 && resultCode == 51) {
            String carNoteStr = data.getStringExtra("notesStr");
            // Only a waiting-state note is also sent as order option 771. A null note is sent as
            // "".
            int noteType = data.getIntExtra("noteType", 0);   //0表示已选择备注,1表示等待时的备注
            if (noteType == 0) {
                setCarNoteText(carNoteStr, tvCarNote);
            } else if (noteType == 1) {
                setCarNoteText(carNoteStr, tvCarNoteWait);
                requestOrderOption(771, carNoteStr == null ? "" : carNoteStr);
            }
            return;
        }

        if (requestCode == 120 && resultCode == 171) {//本地收藏地址
            if (data == null) {
                return;
            }
            String home_addr = data.getStringExtra("tvHomeAddr");
            String work_addr = data.getStringExtra("tvWorkAddr");
            String commom_addr = data.getStringExtra("tvCommonAddr");
            String home_coor = data.getStringExtra("coordinateHome");
            String work_coor = data.getStringExtra("coordinateWork");
            String common_coor = data.getStringExtra("coordinateComm");
            long timestamp = data.getLongExtra("timestamp", 0);
            boolean isEndAddr = data.getBooleanExtra("isEndAddr", false);
            int addrType = data.getIntExtra("addrType", 0);
            String addr;
            String coord;
            // Each extra that is present overwrites the stored favourite. Absent extras leave the
            // old value untouched.
            if (home_addr != null) {
                tvHomeAddr = home_addr;
            }
            if (work_addr != null) {
                tvWorkAddr = work_addr;
            }
            if (commom_addr != null) {
                tvCommonAddr = commom_addr;
            }
            if (home_coor != null) {
                coordinateHome = home_coor;
            }
            if (work_coor != null) {
                coordinateWork = work_coor;
            }
            if (common_coor != null) {
                coordinateComm = common_coor;
            }
            // addrType picks one favourite: 1 home, 2 work, 3 common. It is used only when both
            // its address and its coordinate came back. Otherwise addr and coord stay null and
            // neither branch below acts.
            if (addrType == 1) {
                if (home_addr != null && home_coor != null) {
                    addr = home_addr;
                    coord = home_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else if (addrType == 2) {
                if (work_addr != null && work_coor != null) {
                    addr = work_addr;
                    coord = work_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else if (addrType == 3) {
                if (commom_addr != null && common_coor != null) {
                    addr = commom_addr;
                    coord = common_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else {
                addr = null;
                coord = null;
            }
            if (isEndAddr) {
                if (addr != null && !addr.equals("") && coord != null && !coord.equals("")) {
                    // For the car types listed below, the timestamp is stored on the confirm
                    // buttons so the later confirm can read back the same request time.
                    prepareCallCar(addr, coord, false, true, false, timestamp);
                    if (carTypeId == 9

                            || carTypeId == 25

                            || carTypeId == 26
                            || carTypeId == 2

                            || carTypeId == 3 || carTypeId == 4

                            || isInterSpecialType(String.valueOf(carTypeId))

                            ) {
                        showEstimateLoading(1);
                        btnCallSpecialCar.setTag(timestamp);

                        btnHjSpecialCarConfirm.setTag(timestamp);

                    } else if (carTypeId == 7) {
                        showEstimateLoading(1);
                        btnCallDesignatedDriver.setTag(timestamp);
                    }
                }
            } else {
                if (addr != null && !addr.equals("") && coord != null && !coord.equals("")) {
                    // Stored coordinates use the form "lat_lon". For example, "30.25_120.16"
                    // splits into {"30.25", "120.16"}.
                    String[] coordinates = coord.split("_");
                    if (coordinates != null && coordinates.length == 2 && coordinates[0] != null &&
                            coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                        moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                    }
                    tvSpecialCarTip.setText(addr);
                    tvSpecialCarTip.setTag(coordinates);
                    startAddressTv.setText(addr);
                    if (mOuterCity) {
                        mBottomStartAddressTv.setText(cityLoc.replace("市", "") + " - " + addr);
                    } else {
                        mBottomStartAddressTv.setText(addr);
                    }
                    startAddressTv.setTag(coordinates);
                    mBottomStartAddressTv.setTag(addr);
                }
            }
            // This re-centres on whatever the tip view holds, so it also runs when no favourite
            // was applied. The cast needs the tag to be a String array.
            if (tvSpecialCarTip.getTag() != null) {
                String[] coordinates = (String[]) tvSpecialCarTip.getTag();
                if (coordinates[0] != null && coordinates[1] != null) {
                    if (coordinates.length == 2 && coordinates[0] != null &&
                            coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                            }
                        });
                    }
                }
            }
            getCarInfo(1);
            return;
        }

        if (requestCode == 8738 && resultCode == 8739) {
            // The pay-fee result is passed on only when it is non-empty.
            String str = data.getStringExtra("toPayFeeResult");
            if (str != null && !str.equals("")) {
                toPayFeeInfo(str);
            }
        }
    }

    /**
     * Resets the page from order state back to the home state after a cancel.
     */
    public void onCancleOrderSuccessful() {//取消成功后的处理
        // The prompt, pickup and route flags are cleared first, so the next order starts fresh and
        // draws its first route again.
        promptPlayed = false;
        pickupWaiting = false;

        isFirstRoute = true;
        routeDrawn = false;
        stopRadarAnimation();
        clearAllMarker();
        SharedPreferences sp = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Writing null for the key removes the saved order record, so it cannot be restored later.
        // commit() writes synchronously before the page state changes.
        edit.putString("orderReRecord", null);
        edit.commit();
        onPageStateChanged(1);


        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        wait_bt_rl.setVisibility(View.GONE);
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);

        wait_sj_xx_rl.setVisibility(View.GONE);
        ibShareTour.setVisibility(View.GONE);
        ibEmergencyHelp.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        hj_qb_rl.setVisibility(View.GONE);
        viewHomeBottom.setVisibility(View.VISIBLE);
        ivTrafficStatus.setTranslationY(0);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        // The head bar goes back to a height of 44dp below z_biaoti_blank, replacing whatever
        // layout the order state used.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);
        if (meterMarker != null) {
            meterMarker.remove();
        }
        // Each top-menu fragment clears its own destination, so no tab keeps the cancelled trip.
        for (TopMenuBaseFragment f : topMenuFragments) {
            f.restTvDestination();
        }
        centerLocationLayout.setVisibility(View.VISIBLE);//正常状态恢复,定位区域显示


        resumeSearch();
        // The pending address runnable is dropped before needLocate forces a fresh location, so an
        // old callback cannot overwrite the new one.
        handler.removeCallbacks(runnableAddr);
        needLocate = true;//主动定位
        getCarInfo(0);
        setMapStatus(0);
        // The camera goes back to the last pickup point.
        moveCameraTo(new LatLng(pickLat, pickLon));
        goBackContinue();
        mAddDistanceTv.setText("");
        mAddDistanceTv.setVisibility(View.GONE);
    }


    // ---- from HomeFragment.18.java ----
    @Override
    public void onClickListener(View v) {
        Intent intent = null;
        Resources resources = getActivity().getResources();
        Drawable taxiDrawable = resources.getDrawable(R.drawable.taxi_car_normal);
        Drawable SpecialCarDrawble = resources.getDrawable(R.drawable.xuanzhe_icon);
        Drawable BsuniessDrawable = resources.getDrawable(R.drawable.business_car_normal);
        Drawable designateDrawable = resources.getDrawable(R.drawable.icon_designated_driver);
        switch (v.getId()) {
            case R.id.btn_call_designated_driver:
                if (checkGpsIsOpen()) {
                    isQuickCall = 0;
                    if (carTypeId == 7) {
                        // The button tag holds the timestamp of the estimate it shows. If it
                        // differs from the latest timestamp, the estimate is stale and no order is
                        // placed. The tag must be a numeric string or parseLong throws.
                        long tag = Long.parseLong(btnCallDesignatedDriver.getTag().toString());
                        if (timestamp != tag) {
                            showToast(getActivity().getResources().getString(R.string.estimates_of_failure));
                            return;
                        }
                    }
                    selectedIndex = 0;
                    orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                } else {
                    openGPSSEtting();
                }
                return;
            case R.id.btn_call_special_car:
                if (checkGpsIsOpen()) {
                    mAddDistanceTv.setText("");
                    mAddDistanceTv.setVisibility(View.GONE);
                    isQuickCall = 0;
                    // These car types, plus the inter special types, need a current estimate
                    // before ordering. All other types order without that check, through the same
                    // call.
                    if (carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 ||
                            carTypeId == 3 || carTypeId == 4 ||
                            isInterSpecialType(String.valueOf(carTypeId))) {
                        long tag = Long.parseLong(btnCallSpecialCar.getTag().toString());
                        if (timestamp != tag) {
                            showToast(getActivity().getResources().getString(R.string.estimates_of_failure));
                            return;
                        }
                        selectedIndex = 0;
                        orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                    } else {
                        selectedIndex = 0;
                        orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                    }
                } else {
                    openGPSSEtting();
                }
                return;
            case R.id.czc_tv:
                clickTaxi(taxiDrawable, SpecialCarDrawble, designateDrawable, true);
                return;

            case R.id.zc_tv:
                clickSpecialCar(SpecialCarDrawble, BsuniessDrawable, designateDrawable, true);
                return;
            case R.id.tv_designated_driver_click:
                clickDesignatedDriverCar(SpecialCarDrawble, BsuniessDrawable, designateDrawable, true);
                return;
            case R.id.hj_taxi_btn: //一键叫车
                // Without GPS the settings prompt opens and no order is placed; the same applies
                // to the other GPS-guarded cases.
                if (checkGpsIsOpen()) {
                    mAddDistanceTv.setText("");
                    mAddDistanceTv.setVisibility(View.GONE);
                    isQuickCall = 0;
                    selectedIndex = 0;
                    orderRelease(-1, false, null, null, null, null, null, null, distanceStr, time);
                } else {
                    openGPSSEtting();
                }
                return;
            case R.id.tv_lateral_spreads:
                ((MyCallBack) getActivity()).CallBackParameter();
                return;
            case R.id.img_one_key_safe:
                //一键报警
                Intent intent_send = new Intent(getActivity(), OneKeySafeActivity.class);
                intent_send.putExtra("TYPE", "1");
                startActivity(intent_send);
                return;
            case R.id.yongche_tv:
                if (checkGpsIsOpen()) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).startCheckUpdate();
                    }
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_id", Activity.MODE_PRIVATE);
                    String uid = sharedPreferences.getString("uid", null);
                    // A null or empty uid means no logged-in user. Message 5 goes to the handler
                    // and no search screen opens.
                    if (uid == null || uid.equals("")) {
                        handler.sendEmptyMessage(5);
                        return;
                    }
                    intent = new Intent(getActivity(), SearchAddressEnd.class);
                    intent.putExtra("City", mLocationCityTv.getText().toString());
                    intent.putExtra("type", 1);
                    // Check id 23 sends type "32" in place of carTypeId.
                    if (mCheckId == 23) {
                        intent.putExtra("Type", "32");
                    } else {
                        intent.putExtra("Type", carTypeId + "");
                    }

                } else {
                    openGPSSEtting();
                    return;
                }
                break;
            case R.id.yuyue_tv:
            case R.id.iv_phonecall_taxi:
                // CALL_PHONE is a runtime permission. On denial, a dialog offers to open this
                // app's settings page.
                new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent13 = new Intent(Intent.ACTION_CALL);
                        intent13.setData(Uri.parse("tel:" + getString(R.string.ningxia_96166)));
                        startActivity(intent13);
                    } else {
                        if (getContext() != null) {
                            SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
                            dialog.setTitleText("权限申请");
                            dialog.setContentText("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
                            dialog.setConfirmText("确认");
                            dialog.setConfirmClickListener(sweetAlertDialog -> {
                                Intent intent1 = new Intent();
                                intent1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.setData(Uri.parse("package:" + Global.getPackageName()));
                                // The settings screen is started as its own task and kept out of
                                // history and recents, so returning does not leave it on the back
                                // stack.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent1);
                                sweetAlertDialog.dismiss();
                            });
                            dialog.setCancelText("取消");
                            dialog.show();
                        }
                    }
                });
                return;

            case R.id.rl_home_here_on_car:

                if (checkGpsIsOpen()) {
                    suppressMoveEvent = false;
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    // The anchor is the horizontal centre of the bottom edge in screen
                    // coordinates. For example, a view at (100, 400) that is 60 by 80 gives (130,
                    // 480).
                    int centerX = location[0] + v.getWidth() / 2;
                    int bottomY = location[1] + v.getHeight();

                    LatLng p = isShowLocationLatLng(Math.round(centerX), Math.round(bottomY), true);


                    selectedLatitude = p.latitude;
                    selectedLongitude = p.longitude;
                    moveToLocation(p, false, null);
                } else {
                    openGPSSEtting();
                }
                return;

            case R.id.z_qidian_rl:
                if (checkGpsIsOpen()) {
                    intent = new Intent(getActivity(), SearchAddressActivity.class);
                    intent.putExtra("City", mLocationCityTv.getText().toString());
                    intent.putExtra("type", 0);
                    if (mCheckId == 23) {
                        intent.putExtra("Type", "32");
                    } else {
                        intent.putExtra("Type", carTypeId + "");
                    }
                    intent.putExtra("address", tvTitle.getText().toString());
                } else {
                    openGPSSEtting();
                    return;
                }

                break;
            case R.id.mFreeCarTimeTv:
                boolean innerCity = mInnerCity;
                showBottomDialogTime();
                return;
            case R.id.mFreeCarNumberTv:
                showFreeCarNumber();
                return;
            case R.id.login_tv:
                // The login screen only opens while the prompt is visible. It uses result code
                // 120, the same code as the address search screens.
                if (login_tv.getVisibility() == View.VISIBLE) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 120);
                }
                return;
            default:
                return;
        }
        // Only the two cases that end in break (yongche_tv and z_qidian_rl) reach here, and both
        // set intent first; every other case returns, so intent is never null at this point.
        intent.putExtra("tvHomeAddr", tvHomeAddr);
        intent.putExtra("tvWorkAddr", tvWorkAddr);
        intent.putExtra("tvCommonAddr", tvCommonAddr);
        intent.putExtra("coordinateHome", coordinateHome);
        intent.putExtra("coordinateWork", coordinateWork);
        intent.putExtra("coordinateComm", coordinateComm);
        startActivityForResult(intent, 120);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order polls and the wait timer end with the screen.
        handler.removeMessages(7);
        handler.removeMessages(33);
        handler.removeCallbacks(runnableTimer);
        mapView.onDestroy();
        MobclickAgent.onPageStart("MainScreen");
        // Unregisters only when registered, so a second destroy call is harmless here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws if the receiver was never registered. The exception is
        // swallowed so the map and view teardown still run.
        try {
            MyApplication.getInstance().unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriveReachEvent(DriverReachEvent event) {
        reached = event.isReached();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDriveInfoEvent(FreeCarSearchOrderListFinish event) {
        // The sticky event is removed after handling so it is not delivered again on the next
        // registration.
        if (event != null && event.isFinish()) {
            goBackContinue();
        }
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDriveInfoEvent(DriverInfoEvent event) {
        if (event != null) {
            reservationListCompleteOrDriverInfo(1, event);
            // Removed once handled, so the driver info is applied only once per post.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverCancleOrder(DriverCancleOrderEvent event) {
        try {
            // The cancel cause must be JSON with a "msg" field. goBackContinue runs before "msg"
            // is read, so if it is missing the screen has already gone back but no cancel callback
            // or dialog follows.
            JSONObject jsonObject = new JSONObject(event.getCancleOrderCause());
            goBackContinue();
            String resultInfo = jsonObject.getString("msg");
            onCancleOrderSuccessful();
            showNoOperationDialog(resultInfo, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this on whatever thread posted the event, not necessarily the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onOrderPickEvent(OrderPickEvent event) {
        String pickResult = event.getResult();
        if (pickResult == null) {
            return;
        }
        String status = JSONAnalysis.getInstance().getJsonObjectData(pickResult, "status");
        String mResult = JSONAnalysis.getInstance().getJsonObjectData(pickResult, "date");
        // A null, empty or literal "null" status drops the event. A non-numeric status makes
        // parseInt throw, and nothing here catches it.
        if (!(status == null) && !status.equals("") && !status.equals("null")) {
            int StatusCode = Integer.parseInt(status);
            // Only status codes of 3 and above stop the timers and load the result; lower codes
            // are ignored.
            if (!(StatusCode < 3)) {
                // Each teardown step has its own try, so a failure in one does not skip the
                // others.
                try {
                    handler.removeMessages(33);
                } catch (Exception e) {

                }
                try {
                    mAddDistanceTv.setVisibility(View.GONE);
                    handler.removeCallbacks(runnableTimer);
                } catch (Exception e) {
                }

                try {
                    getResult(mResult, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPauseView() {
        onPauseMap();

        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonUtils.isNetworkAvailable(MyApplication.getInstance()))
            showNumInfo();

    }

    @Override
    public void onResumeView() {
        onResumeMap();
        // Focus is requested again on every resume so the field regains it after the view was
        // paused.
        if (etHomeFragment != null) {
            etHomeFragment.setFocusable(true);
            etHomeFragment.setFocusableInTouchMode(true);
            etHomeFragment.requestFocus();
            etHomeFragment.requestFocusFromTouch();
        }
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onResume(getActivity());

        Judge_Login();

    }

    /**
     * 服务器报警返回的时间
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onServerAlarmClockEvent(ServerAlarmClockBean event) {
        String content;
        // The event time is in seconds and is scaled to milliseconds before comparing it with the
        // clock.
        long timeDifference = event.getTime() * 1000L - System.currentTimeMillis();
        if (timeDifference <= 0) {

            content = "您有1预约单预约时间已过，请及时联系司机或查看订单。";
        } else {
            // Integer division truncates. For example, 119999 ms gives 1 minute, and anything
            // under 60000 ms gives 0.
            long min = timeDifference / 1000 / 60;
            if (min < 0) {
                content = "您有1预约单预约时间已过，请及时联系司机或查看订单。";
            } else {
                content = getString(R.string.text_remind_content_1) +
                        "<font color='#22A82C'>" + min + "</font>" +
                        getString(R.string.text_remind_content_2);
            }
        }
        showQxxDialog(2, "0", content);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 刷新地理位置信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationInfoEvent(AMapLocation event) {
        // A non-zero error code is a failed fix. It is ignored and, because this returns early,
        // the sticky event stays in place.
        if (event == null || event.getErrorCode() != 0) {
            return;
        }
        mapReady = false;
        String province = event.getProvince();
        String city = event.getCity();
        event.getDistrict();

        // Province, region name and city are stripped so only the street part remains.
        // The province and city are quoted, so these names are matched literally.
        String address = event.getAddress().replaceFirst(Pattern.quote(province), "")
                .replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
        if (city != null && address.contains(city)) {
            address = address.replaceFirst(Pattern.quote(city), "");
        }
        // State 1 recenters the map once and drops back to 0. State 0 ignores later fixes
        // entirely, and any other state falls through and refreshes the start point.
        if (locateState == 1) {
            locateState = 0;
            moveToLocation(new LatLng(event.getLatitude(), event.getLongitude()), true,
                    null);
            if (address != null && !address.equals("")
                    && event.getCity() != null && !event.getCity().equals("")) {
                locateState = 0;
            }
        } else if (locateState == 0) {
            return;
        }
        location_iv.setBackgroundResource(R.drawable.icon_location_normal);
        pickLat = event.getLatitude();
        pickLon = event.getLongitude();
        if (event.getCity() != null && !event.getCity().equals("")) {
            cityLoc = event.getCity();
            mLocationCityTv.setText(event.getCity());
        }
        // A latitude or longitude of exactly 0 is treated as no position, and the tags are
        // cleared. Otherwise both tags hold [lat, lon] as strings.
        if (pickLat != 0 && pickLon != 0) {
            String array[] = new String[2];
            array[0] = String.valueOf(pickLat);
            array[1] = String.valueOf(pickLon);
            tvTitle.setTag(array);
            mBottomStartAddressTv.setTag(array);
        } else {
            tvTitle.setTag(null);
            mBottomStartAddressTv.setTag(null);
        }

        // The city is only written when it changed. commit writes synchronously.
        if (!spCityInfo.getString("crruCity", "").equals(cityLoc)) {
            spCityEdit.putString("crruCity", cityLoc);
            spCityEdit.commit();
        }

        LatLng ltLng = new LatLng(pickLat, pickLon);
        refreshStartPoint(ltLng);
        updateLocation(event);
        // With locateState 2 this returns before getCarInfo and before the sticky event is
        // removed, so the same location is delivered again to the next registration.
        if (locateState == 2)
            return;
        getCarInfo(0);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onLocationInfoChange(AMapLocation aMapLocation) {
    }

    /**
     * 获取返回值经纬度后,在地图上标注
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only the first geocode entry is used, and the list must hold at least one entry or
        // get(0) throws.
        double latitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
        double longitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
        // The adcode must be a numeric string or parseInt throws. It is kept both in memory and in
        // preferences.
        MyApplication.cityAdministrativeCode = Integer.parseInt(geocodeResult.getGeocodeAddressList().get(0).getAdcode());
        SPUtils.getInstance().put("adcode", geocodeResult.getGeocodeAddressList().get(0).getAdcode());
        moveCameraTo(new LatLng(latitude, longitude));
        pickLat = latitude;
        pickLon = longitude;
        MyApplication.callCarStartAddress = geocodeResult.getGeocodeAddressList().get(0).getFormatAddress();
        MyApplication.lat = latitude;
        MyApplication.lon = longitude;
        this.selectedAddress = geocodeResult.getGeocodeAddressList().get(0).getFormatAddress();
        mLocationTv.setText(geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
        if (taxiFragment != null) {
            taxiFragment.tvStartAddress.setText(geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
        }
        if (appointmentFragment != null) {
            appointmentFragment.tvStartAddress.setText(geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
        }
        tvTitle.setText(this.selectedAddress);
        if (mSpecialPoolCarFragment != null) {
            mSpecialPoolCarFragment.setTvStartAddress(geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
        }
    }


    // ---- from HomeFragment.19.java ----
    /**
     * Rebuilds the service tabs, pages and indicator from a service list. Each delivery clears the
     * previous radio buttons and fragments first, so repeated events replace the tabs rather than
     * append to them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwipeRefreshEvent(final AllServicesEvent event) {
        if (event != null && event.getCityServices() != null) {
            if (event.isSuccess() && !event.getCityServices().isEmpty()) {
                cityServices = event.getCityServices();
                mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
                homeBackLayout.setVisibility(View.VISIBLE);
                homeBackLayout_.setVisibility(View.VISIBLE);
                mBroacastLayout.setVisibility(View.VISIBLE);
                mNewHomeNavBg.setVisibility(View.VISIBLE);
                rgTopMenu.clearCheck();
                rgTopMenu.removeAllViews();
                rgTopMenu.setCityServices(MyApplication.cityServices);
                rgTopMenu.initViews();
                mFragments.clear();
                // Hidden first so that the loop below is the only thing that can show it, and only
                // when id "0" is present.
                mQuickCarLayout.setVisibility(View.GONE);//初始化隐藏地图上一键打车界面
                // Reset to the first tab, because the tab set just rebuilt may differ from the one
                // these values referred to.
                mTabPos = 0;
                mCheckId = 0; //初始化选中Id
                for (int i = 0; i < cityServices.size(); i++) {
                    //有一键打车显示按钮
                    if (TextUtils.equals(cityServices.get(i).getId(), "0"))
                        mQuickCarLayout.setVisibility(View.VISIBLE);//显示地图上一键打车按钮
                }
                // Only the ids listed below get a fragment. onPageSelected reads cityServices and
                // mFragments at the same position, so the two lists stay aligned only when every
                // service id has a case here.
                for (int i = 0; i < cityServices.size(); i++) {
                    switch (cityServices.get(i).getId()) {
                        case "0":
                            this.mOneKeyTaxiFragment = new OneKeyTaxiFragment();
                            this.mFragments.add(this.mOneKeyTaxiFragment);
                            break;
                        case "1":
                            taxiFragment = new TaxiFragment();
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(i).getCarname() + "...");
                            carNameTitle1.setText(cityServices.get(i).getCarname());
                            hjTaxiBtn.setText("立即呼叫" + cityServices.get(i).getCarname());
                            this.mFragments.add(taxiFragment);
                            break;
                        case "2":
                            appointmentFragment = new AppointmentTaxiFragment();
                            ((AppointmentTaxiFragment) appointmentFragment).setCityName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.appointmentFragment);
                            break;
                        case "3":
                            areaCarFragment = new AreaCarFragment();
                            ((AreaCarFragment) areaCarFragment).setType("");
                            ((AreaCarFragment) areaCarFragment).setServiceName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.areaCarFragment);
                            break;
                        case "5":
                            this.mFragments.add(new AppointmentTaxiFragment());
                            break;
                        case "9":
                            this.mFragments.add(new AppointmentTaxiFragment());
                            break;
                        case "22":
                            this.mTrafficCarFragment = new AreaCarFragment();
                            ((AreaCarFragment) mTrafficCarFragment).setType("1");
                            this.mFragments.add(this.mTrafficCarFragment);
                            break;
                        case "23":
                            this.mSpecialPoolCarFragment = new SpecialTaxiFragment();
                            ((SpecialTaxiFragment) mSpecialPoolCarFragment).setCityName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.mSpecialPoolCarFragment);
                            break;
                    }
                }
                CommonNavigator commonNavigator = new CommonNavigator(MyApplication.getInstance());
                FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager(), this.mFragments, event.getCityServices());
                mViewPager.setAdapter(adapter);
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                    @Override
                    public int getCount() {
                        // The count comes from the same event list that the pager adapter was
                        // given, so there is one title per page.
                        return event.getCityServices() == null ? 0 : event.getCityServices().size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                        clipPagerTitleView.setText(event.getCityServices().get(index).getCarname());
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.tab_normal_color));
                        clipPagerTitleView.setClipColor(getResources().getColor(R.color.tab_select_color));
                        clipPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                        return clipPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // With no indicator, the selected tab is marked only by the clip color on
                        // its title.
                        return null;
                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                ViewPagerHelper.bind(magicIndicator, mViewPager);
                // One offscreen page per service keeps every page alive, so a page keeps its state
                // when the user switches tabs.
                mViewPager.setOffscreenPageLimit(cityServices.size());
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {
                        // On page 0, with more than one service, the quick-car button shows and
                        // the notice names the service at position 1. For example, with services
                        // [id 0, id 1 "出租车"], page 0 reads "正在为你通知附近的出租车...". Any other page, and
                        // a single-service list, hides the button and names the page's own
                        // service.
                        if (pos == 0 && cityServices.size() > 1) {
                            mQuickCarLayout.setVisibility(View.VISIBLE);
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(pos + 1).getCarname() + "...");
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(pos).getCarname() + "...");
                        }
                        mTabPos = pos; //保存选中位置
                        // The ids are parsed as ints, so they must be numeric strings like the
                        // switch cases. A non-numeric id throws here, after the position and
                        // notice text have already been updated.
                        mCheckId = Integer.parseInt(cityServices.get(pos).getId());//保存选中Id
                        tabClick(Integer.parseInt(cityServices.get(pos).getId()), cityServices.get(pos).getCarname());
                        if (mFragments.get(pos) instanceof AppointmentTaxiFragment) {
                            carNameTitle.setText(((AppointmentTaxiFragment) mFragments.get(pos)).getCityName());
                            btnHjSpecialCarConfirm.setText("立即呼叫" + ((AppointmentTaxiFragment) mFragments.get(pos)).getCityName());  //获取业务名称设置给立即呼叫
                        } else if (mFragments.get(pos) instanceof SpecialTaxiFragment) {
                            carNameTitle.setText(((SpecialTaxiFragment) mFragments.get(pos)).getCityName());
                            btnHjSpecialCarConfirm.setText("立即呼叫" + ((SpecialTaxiFragment) mFragments.get(pos)).getCityName());  //获取业务名称设置给立即呼叫
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
                addressEmptyCheck();
            }
        } else {
            mHeadTopAlphaLayout.setVisibility(View.GONE);
            homeBackLayout.setVisibility(View.GONE);
            homeBackLayout_.setVisibility(View.GONE);
            mBroacastLayout.setVisibility(View.GONE);
            mNewHomeNavBg.setVisibility(View.GONE);
            SweetAlertDialog view = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
            view.setContentText("当前地区暂无该业务");
            view.setConfirmText("确认");
            view.setCancelable(false);
            view.setCanceledOnTouchOutside(false);
            view.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismissWithAnimation();
            });
            view.show();
        }
        // The event is sticky and is removed once handled, so it is not delivered again when this
        // fragment re-registers. This happens on both the rebuild path and the no-service path.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void passenger_downCar(PassengerDownCar task) {
        if (task != null) {
            if (task.isDown()) {
                // 请求订单信息后跳转到支付成功页面
                OkHttpUtils
                        .post()
                        .url("https://api.ride.example/xxxs/index.php/sectionpa_v_1/order/getPassengerOrder")
                        .addParams("pid", getUserId())
                        .addParams("oid", mOrderId)
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(response);
                                    int optInt = object.optInt("ret");
                                    // The raw "ret" is checked before Gson parsing, and again on
                                    // the parsed bean. Any parse failure, or a missing driver,
                                    // lands in the empty catch and silently skips the screen.
                                    if (optInt == 200) {
                                        FreeCarPassengerStateBean freeCarPassengerStateBean = gson.fromJson(response, FreeCarPassengerStateBean.class);
                                        if (freeCarPassengerStateBean.getRet() == 200) {
                                            if (freeCarPassengerStateBean.getData() != null) {
                                                Intent intent = new Intent(getActivity(), PaySucceedActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("PaySucceedOrderId", freeCarPassengerStateBean.getData().getOr_id());
                                                bundle.putString("paySucceedLp", freeCarPassengerStateBean.getData().getDriver().getLicence());
                                                bundle.putString("paySucceedName", freeCarPassengerStateBean.getData().getDriver().getName());
                                                bundle.putString("paySucceedPhone", freeCarPassengerStateBean.getData().getDriver().getPhone());
                                                // Rating and order count come from fields set
                                                // elsewhere and are passed through as they stand,
                                                // null included.
                                                bundle.putString("PaySucceedEvaluation", mStarLevel);
                                                bundle.putString("PaySucceedOrderCount", mPaySuccessNumber);
                                                bundle.putBoolean("freeCar", true);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                MqttService.disableReques();
                                                mOkCarLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                mSendInfoDriverLayout.setVisibility(View.GONE);
                mDriverPayLayout.setVisibility(View.GONE);
                mQueryCarLayout.setVisibility(View.GONE);
                mOkCarLayout.setVisibility(View.GONE);
                btnHjSpecialCarConfirm.setVisibility(View.GONE);
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void passenger_upCar(PassengerUpCar task) {
        if (task != null) {
            if (task.isUpCar()) {
                requestState(mOrderId);  //重新请求订单状态
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccessBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                if (bean.isTrafficCar()) {
                    mOkCarLayout.setVisibility(View.GONE);
                    mSendInfoDriverLayout.setVisibility(View.GONE);
                    mDriverPayLayout.setVisibility(View.GONE);
                    mQueryCarLayout.setVisibility(View.GONE);
                } else {
                    mSendInfoDriverLayout.setVisibility(View.GONE);
                    mDriverPayLayout.setVisibility(View.GONE);
                    mQueryCarLayout.setVisibility(View.VISIBLE);
                    mOkCarLayout.setVisibility(View.GONE);
                }
                requestState(mOrderId);  //重新请求订单状态
            }
        }
        if (bean != null) {
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    public PopupWindow pop() {
        return pop;
    }

    @Override
    protected void onNoPoiFound() {
        // Nothing happens until carMove exists. Once it does, the cars are cleared and the driver
        // time is recalculated with no location data.
        if (carMove != null) {
            carMove.clearCar();
            calcDriverTime(true, null, carTypeId, null);
        }
    }

    /**
     * The receiver is registered on the application context, so its lifetime is not tied to this
     * fragment, and only this app's broadcasts reach it. Priority 1000 is the top of the range
     * Android allows and affects only ordered broadcasts. Any registration failure is swallowed.
     */
    public void registerBoradcastReceiver() {
        try {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("android.intent.category.MessageReceiver");
            myIntentFilter.setPriority(1000);
            //注册广播
            MyApplication.getInstance().registerAppReceiver(messageReceiver, myIntentFilter);
        } catch (Exception e) {

        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void resetMap(ResetMapBean task) {
        if (task != null) {
            if (task.isReSet()) {
                login_tv.setVisibility(View.VISIBLE);
                login_tv.setOnClickListener(this);
                mUserIcon.setImageResource(R.drawable.default_user_icon);
                MyApplication.getInstance().goHomeActivity();
                paySucceedREDOPAGE();
                resetOrderState();
                flayoutBroacastGuide.setVisibility(View.GONE);
                flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    /**
     * 清空预估并重新准备叫车
     */
    @Override
    protected void clearSpecialCarEstimate() {
        // Order matters: the loading state shows first, then the old estimate is cleared, then a
        // fresh estimate is requested with empty values.
        showEstimateLoading(1);
        super.clearSpecialCarEstimate();
        prepareCallCar("", "", true, true, false, timestamp);  //重新清空重新获取
    }

    /**
     * 获取客服电话并拨打
     */
    public void servicePhone() {
        if (Utils.isNetworkAvailable(getContext())) {
            // Tagged with this fragment so the request can be cancelled by tag.
            OkHttpUtils.post().url("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/Broadcast/getPhone").addParams("city_id", MyApplication.cityAdministrativeCode + "")
                    .addParams("p_id", getUserId())
                    .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                int ret = jsonObject.optInt("ret");
                                String data = jsonObject.optString("data");
                                String msg = jsonObject.optString("msg");
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call. NEW_TASK lets it start even if the
                                // context is not an activity.
                                if (ret == 200 && data != null && !TextUtils.isEmpty(data)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                // The server message is toasted whenever present, including
                                // alongside a successful dial.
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

    /**
     * 弹出取消提示框
     */
    public void showQxDialog() {
        // Car types 1 and 8 use cancel-prompt type 3; every other type uses type 2.
        int type = 0;
        switch (carTypeId) {
            case 1:
            case 8:
                type = 3;
                break;
            default:
                type = 2;
                break;
        }
        showPromptDialog(type, dialogPI, null, null, null, null);
    }


    // ---- from HomeFragment.20.java ----
    public ImageView textview(){
        return textView;
    }

    /**
     * Handles the fee result for a trip. A null result and any status other than "1" are ignored.
     */
    public void toPayFeeInfo(String strResult) {
        if (strResult != null) {
            String returnCode = JSONAnalysis.getInstance().getjsonStatus(strResult);
            if (returnCode.equals("1")) {
                disCancelDialog();
                orderState = 2;
                if (adialog != null && adialog.isShowing()) {
                    adialog.dismiss();
                }
                orderFailure();
                llWaitScBtn.setTag(strResult);
                hideWaitViews();
                mAddDistanceTv.setVisibility(View.GONE);
                // Stops the wait timer so it no longer updates views that were just hidden.
                handler.removeCallbacks(runnableTimer);
                goneBeforeOrder(strResult);
                // Any parse failure, missing key or non-numeric number below lands in the catch.
                // Every step after the failing one is then skipped, including the pay screen and
                // the state switch.
                try {
                    SharedPreferences preferences = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
                    // Both tags get the record saved before this call. The new record is only
                    // written further down.
                    name_headerview_right.setTag(preferences.getString("orderReRecord", null));
                    llWaitScBtn.setTag(preferences.getString("orderReRecord", null));
                    String passenger = JSONAnalysis.getInstance().getJsonObjectData(strResult, "driver_info");
                    String passanger = JSONAnalysis.getInstance().getJsonObjectData(passenger, "date");
                    int Type = 1;
                    String carType = JSONAnalysis.getInstance().getJsonObjectData(strResult, "type");
                    if (carType != null && !carType.equals("")) {
                        Type = Integer.parseInt(carType);
                        carTypeId = Integer.parseInt(carType);
                    }
                    String orderId = JSONAnalysis.getInstance().getJsonObjectData(passanger, "oid");
                    if (orderId != null && !orderId.equals("")) {
                        orId = orderId;
                    }
                    // Rebuilds the stored record. "date" becomes the driver_info.date object, with
                    // "type" as an int instead of the raw value. "oid" is copied to the top level.
                    JSONObject jsonObject = new JSONObject(strResult);
                    JSONObject jsonObject2 = new JSONObject(passanger);
                    jsonObject2.remove("type");
                    jsonObject2.put("type", Type);

                    jsonObject.remove("date");
                    jsonObject.put("date", jsonObject2);
                    jsonObject.put("oid", orderId);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("orderReRecord", jsonObject.toString());
                    editor.putBoolean("orderIsGetOn", false);
                    editor.commit();
                    JSONObject object = new JSONObject(passanger);
                    String mNumGoodStar = object.getString("haopin");
                    String mDriverName = object.getString("name");
                    String mCarName = object.getString("carName");
                    final String mDriverPhone = object.getString("phone");
                    String mLicensePlate = object.getString("license_plate");
                    String mTotalOrder = object.getString("oc");
                    tvDriverName.setText(mDriverName);
                    tvDriverLpNumber.setText(mLicensePlate + " - " + mCarName);
                    // "haopin" must be an integer string for the rating bar. Any other value
                    // throws and ends the method through the catch.
                    rbWaitDriverShowrating.setRating(Integer.parseInt(mNumGoodStar));
                    tvDriverGoodTv.setText(mNumGoodStar + "分");
                    tvDriverPhoneShow.setText(mDriverPhone);
                    tvDriverTotalOrder.setText(mTotalOrder + getStringById(R.string.text_order_unit));

                    if (carType.equals(String.valueOf(1))) {
                        tvDriverMeetEmperor.setText(getStringById(R.string.text_driver_meet_emperor));
                    } else if (carType.equals(String.valueOf(9)) ||
                            carType.equals(String.valueOf(25)) ||
                            carType.equals(String.valueOf(26)) ||
                            carType.equals(String.valueOf(2)) ||
                            carType.equals(String.valueOf(3)) ||
                            carType.equals(String.valueOf(4)) ||
                            isSpecialType(carType)) {
                        tvDriverMeetEmperor.setText(getStringById(R.string.text_driver_meet_emperor_special));
                    } else if (carType.equals(String.valueOf(7))) {
                        tvDriverMeetEmperor.setText(getStringById(R.string.text_driver_meet_emperor_designated));
                    }

                    ivDriverPhoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL only opens the dialer with the number filled in. It does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDriverPhone));
                            startActivity(intent);

                        }
                    });
                    clearAllMarker();
                    // 清楚地图标材和重设重要全局变量
                    pendingLatLng = null;
                    pendingMarker = null;
                    mapMode = 1;

                    isOrderActive = false;
                    routeLines = new ArrayList<>();
                    id = true;

                    if (returnCode.equals("1")) {
                        String orderStatus = JSONAnalysis.getInstance().getJsonObjectData(strResult, "status");
                        // Only statuses 1 and 2 store the fare data and open the pay screen. Other
                        // statuses only show the message and refresh.
                        if (orderStatus.equals("1") || orderStatus.equals("2")) {
                            SharedPreferences preferences1 = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
                            String orderReRecord = preferences1.getString("orderReRecord", null);
                            SharedPreferences.Editor editor1 = preferences1.edit();

                            String Coupons = JSONAnalysis.getInstance().getJsonObjectData(strResult, "coupons");
                            String couponsDes = JSONAnalysis.getInstance().getJsonObjectData(strResult, "coupons_description");
                            String couponsSimple = JSONAnalysis.getInstance().getJsonObjectData(strResult, "coupons_simple");
                            String couponsStandard = JSONAnalysis.getInstance().getJsonObjectData(strResult, "coupons_standard");
                            String couponsVersion = JSONAnalysis.getInstance().getJsonObjectData(strResult, "coupons_version");
                            String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(strResult, "budget_price");
                            String kimsSecurities = JSONAnalysis.getInstance().getJsonObjectData(strResult, "likemoney");
                            String balance = JSONAnalysis.getInstance().getJsonObjectData(strResult, "balance");
                            String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(strResult, "givemoney");
                            String usetime = JSONAnalysis.getInstance().getJsonObjectData(strResult, "usetime");
                            String tipD = JSONAnalysis.getInstance().getJsonObjectData(strResult, "tip");
                            String orderAmount = JSONAnalysis.getInstance().getJsonObjectData(strResult, "amount");

                            String driver_info = JSONAnalysis.getInstance().getJsonObjectData(strResult, "driver_info");
                            String starLevell = JSONAnalysis.getInstance().getJsonObjectData(driver_info, "haopin");
                            String orderNumberr = JSONAnalysis.getInstance().getJsonObjectData(driver_info, "oc");
                            // Stops the pending address runnable before the order is marked active
                            // again.
                            handler.removeCallbacks(runnableAddr);
                            isOrderActive = true;
                            getCarInfo(0);
                            // With no saved record the pay screen is not opened, but
                            // switchOrderState(2) still runs.
                            if (orderReRecord != null) {
                                Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                                Bundle bd = new Bundle();
                                // Only these car types carry the per-distance and per-time fare
                                // breakdown. For the others those keys are neither saved nor
                                // passed on.
                                if (carTypeId == 32 || carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isSpecialType(String.valueOf(carTypeId)) || carTypeId == 7 || carTypeId == 8) {
                                    String money = JSONAnalysis.getInstance().getJsonObjectData(strResult, "money");
                                    JSONAnalysis json = JSONAnalysis.getInstance();
                                    String Length = json.getJsonObjectData(strResult, "length");
                                    String nmoney = JSONAnalysis.getInstance().getJsonObjectData(strResult, "nmoney");
                                    String otime = JSONAnalysis.getInstance().getJsonObjectData(strResult, "otime");
                                    String tmoney = JSONAnalysis.getInstance().getJsonObjectData(strResult, "tmoney");
                                    String endThePrici = JSONAnalysis.getInstance().getJsonObjectData(strResult, "et");
                                    // Each fare field is written both to preferences and to the
                                    // bundle, under the same key names.
                                    editor1.putString("endThePrici", endThePrici);
                                    editor1.putString("speMoneyBill", money);
                                    editor1.putString("speDistanceBill", Length);
                                    editor1.putString("speDistanceBillMoney", nmoney);
                                    editor1.putString("speOtimeBill", otime);
                                    editor1.putString("speOtimeBillMoney", tmoney);
                                    bd.putString("endThePrici", endThePrici);
                                    bd.putString("speMoneyBill", money);
                                    bd.putString("speDistanceBill", Length);
                                    bd.putString("speDistanceBillMoney", nmoney);
                                    bd.putString("speOtimeBill", otime);
                                    bd.putString("speOtimeBillMoney", tmoney);
                                }
                                editor1.putBoolean("orderIsGetOn", true);
                                editor1.putString("couponsNum", Coupons);
                                editor1.putString("couponsDes", couponsDes);
                                editor1.putString("couponsSimple", couponsSimple);
                                editor1.putString("couponsStandard", couponsStandard);
                                editor1.putString("couponsVersion", couponsVersion);
                                editor1.putString("budgetPrice", budgetPrice);
                                editor1.putString("balance", balance);
                                editor1.putString("kimsSecurities", kimsSecurities);
                                editor1.putString("giveMoney", giveMoney);
                                editor1.putString("usetime", usetime);
                                editor1.putString("tipD", tipD);
                                editor1.putString("starLevel", starLevell);
                                editor1.putString("orderNumber", orderNumberr);
                                editor1.putString("amountMoney", orderAmount);

                                editor1.commit();

                                bd.putString("orderReRecord", orderReRecord);
                                bd.putString("couponsNum", Coupons);
                                bd.putString("couponsDes", couponsDes);
                                bd.putString("couponsSimple", couponsSimple);
                                bd.putString("couponsStandard", couponsStandard);
                                bd.putString("couponsVersion", couponsVersion);
                                bd.putString("budgetPrice", budgetPrice);
                                bd.putString("balance", balance);
                                bd.putString("kimsSecurities", kimsSecurities);
                                bd.putString("giveMoney", giveMoney);
                                bd.putString("usetime", usetime);
                                bd.putString("tipD", tipD);
                                bd.putString("starLevel", starLevell);
                                bd.putString("orderNumber", orderNumberr);


                                intent.putExtra("onCarCall", bd);
                                bd.putString("amountMoney", orderAmount);
                                startPayActivity(intent);
                            }

                            switchOrderState(2);
                        }
                        String orderInfo = JSONAnalysis.getInstance().getMessage(strResult);
                        if (orderInfo != null) {
                            showMessage(orderInfo);
                        }
                        refreshView(0);

                        id = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a prompt dialog. Type 1 shows nothing. Type 0 asks whether to enter payment for unpaid
     * orders. Type 2 shows an HTML message with a single acknowledge button.
     */
    public void showQxxDialog(final int type, String number, String messagePrompt) {
        if (type != 1) {
            // Dismisses any earlier dialog first, so at most one of these is on screen.
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
            dialogPay = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
            LayoutInflater from = null;
            View view = null;
            // Only types 0 and 2 inflate a layout.
            if (type == 0) {
                from = LayoutInflater.from(getActivity());
                view = from.inflate(R.layout.dialog_view, null);
            } else if (type == 2) {
                from = LayoutInflater.from(getActivity());
                view = from.inflate(R.layout.dialog_view_affirm, null);
            }
            TextView textPrompt = (TextView) view.findViewById(R.id.tv_dialog_prompt_info);
            TextView textConfirm = (TextView) view.findViewById(R.id.tv_dialog_prompt_ok);
            TextView textCancel = (TextView) view.findViewById(R.id.tv_dialog_prompt_cannel);
            if (type == 0) {
                textPrompt.setText("您有" + number + "笔未支付的订单，是否进入行程支付？");
                textConfirm.setText("确认");
                textCancel.setText("取消");
            } else if (type == 1) {
                view.setVisibility(View.GONE);
                textPrompt.setText("您有" + number + "笔未完成的预约订单，是否进入行程？");
            } else if (type == 2) {
                textPrompt.setText(Html.fromHtml(messagePrompt));
                textConfirm.setText("知道了");
            }

            textConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogPay.dismiss();
                    if (type == 0) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
                        String record = preferences.getString("orderReRecord", null);
                        // If no saved order record exists, confirming just closes the dialog.
                        if (record == null) return;
                        requestGetOn(record, "1");
                    }
                }
            });

            textCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (type == 0) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // Declining the unpaid-order prompt clears the saved record and its flags.
                        // Setting a SharedPreferences string to null removes the key.
                        edit.putString("orderReRecord", null);
                        edit.putBoolean("orderIsGetOn", false);
                        edit.putString("orRecordPar", null);
                        edit.commit();
                    }
                    // Restores the quick-car layout when check id 9 is selected.
                    if (mCheckId == 9) {
                        mQuickCarLayout.setVisibility(View.VISIBLE);
                    }
                    dialogPay.dismiss();
                }
            });
            // Touching outside does not close the dialog. It closes only through its buttons.
            dialogPay.setCanceledOnTouchOutside(false);
            dialogPay.show();
            // AlertDialog builds its own content when shown, so the custom view is set after
            // show(). Setting it earlier would be replaced.
            dialogPay.getWindow().setContentView(view);
        }
    }

    /**
     * Sticky events are handed over again each time a subscriber registers. The event is removed
     * after handling, even when its result is empty, so the same trip is not processed twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void tripPay(TripPayBean tripPay) {
        if (tripPay != null && !TextUtils.isEmpty(tripPay.getResult())) {
            toPayFeeInfo(tripPay.getResult());
        }
        if (tripPay != null) {
            EventBus.getDefault().removeStickyEvent(tripPay);
        }
    }

}
