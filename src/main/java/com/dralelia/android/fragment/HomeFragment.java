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
    private View.OnTouchListener touchListener;
    final private static String TAG = "HomeFragment";
    private static final String USER_ID = "uid";
    private int pStatus;
    /**
     * This is a blank final. Every constructor must assign it exactly once, or the class does not
     * compile.
     */
    private final int ADDR_REUSLT;
    private String tvCommonAddr; // 常用地址Addr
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
    private ArrayList<Fragment> mFragments;
    private final static int carMax = 85;

    /**
     * This is public and static, so one value is shared across instances and any class can change
     * it. It stays 0 until first assigned.
     */
    public static int lastCityCode;
    private Fragment lastFragment;
    private SharedPreferences.Editor spCityEdit;
    private TextView tvUnableEP;
    /**
     * This is static, so a value written by one instance is what every other instance reads.
     */
    private static String result;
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
    private int isQuickCall;
    private LatLonPoint mStartPoint, mEndPoint;
    private RouteSearch secondRouteSearch;
    private HomePageFragment.DialogPromptInterface dialogPI;

    private RequestQueue mQueue;
    private View.OnClickListener onclick;
    private boolean isFirstRoute;
    private View.OnClickListener clickListener;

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
    private boolean mQuickKeyType;
    RelativeLayout mSendInfoDriverLayout;
    private TextView mSendInfoDriverTv;
    String mStarLevel;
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
    private double latitude;
    private double longitude;
    private String uid;
    private String tvHomeAddr;
    private String tvWorkAddr;
    private String coordinateHome;
    private String coordinateWork;
    private String coordinateComm;
    /**
     * These are blank finals like ADDR_REUSLT. Every constructor must assign both exactly once.
     */
    private final int ADDR_REQCODE;
    private final int ADDR_RESCODE;
    private String aduioRecordPath;
    private boolean isFirstResendOrder;
    public boolean flagPa;
    String orderState;
    private String money;
    private String emptyAddressCheck;
    private boolean isShowTrafficStatus;
    private String oe_id;
    // item lists for the option pickers
    final List<String> optionItems;
    final List<String> secondOptionItems;
    final List<String> thirdOptionItems;
    final List<List<String>> nestedOptionItems;
    final List<List<List<String>>> deepNestedOptionItems;
    int selectedDayPos;
    boolean mFreeCarOutStartTime;
    private NoDoubleClickListener doubleClickListener;
    int selectedHourPos;
    private AjaxCallBack<String> callCancelOrderDonAnswer;
    private View.OnClickListener listener;
    private AjaxCallBack<String> ajaxCallBackAddr;
    private CarMove.ICarLocationList iCarLocationList;
    int selectedMinutePos;
    int selectedNumberPos;
    double estimatePrice;
    int waitMinutes;
    int waitSeconds;
    int retryCount;
    private AjaxCallBack<String> ajaxCallBackOrderRen;
    private AjaxCallBack<String> ajaxCallBackContinueOrderRen;
    private long timestamp;
    private String distanceStr;
    private long time;
    private AjaxCallBack<String> ajaxCallBackEstimate;
    private BroadcastReceiver messageReceiver;
    Handler handler;
    private AjaxCallBack<String> aCBackOrderStatus;
    private AjaxCallBack<String> aCBackOrderStatusNew;
    private Runnable runnableTimer;
    private AjaxCallBack<String> aCallBackAward;
    boolean isPolling;
    private Runnable runnableAddr;
    private AjaxCallBack<String> callBackDriverAddrNew;
    /**
     * All fourteen prompts are blank finals. Each constructor must set every one of them before
     * the instance is used.
     */
    protected final String firstPrompt;
    protected final String secondPrompt;
    protected final String thirdPrompt;
    protected final String fourthPrompt;
    protected final String fifthPrompt;
    protected final String sixthPrompt;
    protected final String seventhPrompt;
    protected final String eighthPrompt;
    protected final String ninthPrompt;
    protected final String tenthPrompt;
    protected final String eleventhPrompt;
    protected final String twelfthPrompt;
    protected final String thirteenthPrompt;
    protected final String fourteenthPrompt;
    private AjaxCallBack<String> ajaxCallBackNew;
    private double distance;
    Runnable delayedTask;
    private boolean isDowning;
    private boolean queried;
    private Runnable queryTask;
    private AjaxCallBack<String> manMadeCallBack;
    List<CityService> cityServices;
    private AjaxCallBack<String> ajaxCallBackGrab;
    /**
     * This is not final and has no initializer, so it is 0 until assigned.
     */
    private int GPS_REQUEST_CODE;
    String payId;
    private String ecityid;
}
