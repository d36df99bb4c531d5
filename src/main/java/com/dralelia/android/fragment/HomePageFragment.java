/*
 * Base fragment for the map-based ride booking home page. initView binds the views, then
 * bindListeners wires the order-page tip and car-pool panels, the waiting-page option chips, the
 * car type estimate views and the call buttons. showInfo then asks four endpoints for the user's
 * pending orders and shows a count banner for each kind found; tapping a banner repeats that
 * request with navigation on, routing by order status to the matching detail, payment or trip
 * screen. Option state lives on views: a toggle button's tag of "1" or "2" says whether its panel
 * opens or closes next, chip tags mark the selected option, tipAmounts[0] holds the custom tip,
 * and the static mCheckId selects labels and layouts. Waiting-page changes go out through
 * submitWaitOption, and ajaxCallBackTip feeds the server's echoed modetype back into the
 * responseTip, responseCarPool, responseCarSubScribe and responseCarNote updaters, while
 * subclasses supply abstract hooks such as callCar, onEstimateEmpty and onGrabResult.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.branevan.trafficlibrary.ui.activity.PassengerOrderListActivity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dralelia.android.activity.AddNotesActivity;
import com.dralelia.android.activity.FreeCarSearchOrderListActivity;
import com.dralelia.android.activity.FreeCarTriprecorderActivity;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.activity.ShuttleDetailActivity;
import com.dralelia.android.activity.SpecialPoolingCarTriprecorderActivity;
import com.dralelia.android.activity.TriprecorderActivity;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.BottomPopupWindow;
import com.dralelia.android.customControls.ChooseCarDialog;
import com.dralelia.android.customControls.RoundedImageView;
import com.dralelia.android.view.CountTimeView;
import com.dralelia.android.view.WhewView;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.ImageLoader;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AreaPositionBean;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FaceSwitchBean;
import com.dralelia.model.entity.FreeCarOrderListBean;
import com.dralelia.model.entity.LoginSuccessBean;
import com.dralelia.model.entity.RefreshSubscribeNumBean;
import com.dralelia.model.entity.SpecialPoolingCarBean;
import com.dralelia.model.entity.SubscribeOrderBean;
import com.dralelia.model.entity.TrafficOrderBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomePageFragment 地图预约用车页面
 */

public abstract class HomePageFragment extends MapPoiAroundFragment implements RadioGroup.OnCheckedChangeListener,
        ChooseCarDialog.ChooseCarData {

    private static final int ANIMATIONEACHOFFSET = 1000;
    /**
     * Static, so every instance shares it. When it is non-empty, setInfoNum asks the intercity
     * order endpoint instead of the regular one, so whoever sets it changes which pending orders
     * the first banner counts.
     */
    public static String OutSideQuickString = "";
    public static final int REQUEST_CODE_CAR_TYPE = 39219;
    public static final int RESPONSE_CODE_CAR_TYPE = 39220;

    protected TextView tvCarNoteWait;
    protected TextView tvSpecialPoolingCarBroadcastBtn;
    protected TextView lineShareTv;
    protected ImageView ivCloseBroadcastBtn;
    protected LinearLayout llCarPoolBtn;
    protected ImageView ivFreeCarCloseBroadcastBtn;

    protected LinearLayout llCarPoolWaitBtn;
    protected ImageView ivTrafficCarCloseBroadcastBtn;
    protected RelativeLayout rlHomeFragmentUse;
    protected LinearLayout llWaitCompleteAppointmentBtn;
    protected RadioGroup rgTipOptionLay;
    protected TextView nameHeaderviewCall;
    protected RadioGroup rgCarPoolLay;
    protected TextView tvCommonCarType;
    protected RelativeLayout rlTipSpellProspect;
    protected TextView tvSpecialMoney;
    protected RelativeLayout rlTipSpellProspectWait;
    protected TextView tvAboutLenTime;
    protected TextView ddTimeTv;
    protected TextView tvUserHeadSpecial;
    protected TextView mSecondTv;
    protected TextView tvBtnCallOthers;
    protected TextView tvCarNumber;
    protected TextView mNewCarStartTv;
    protected TextView mAddSendDistanceTv;
    protected TextView mNewCarEndTv;
    protected TextView mAddDistanceTv;
    protected TextView tvOthersCallPhone;
    protected TextView tvEstimatesInfo;
    protected LinearLayout llWaitScBtn;
    protected TextView tvGetEstimatesFail;
    protected TextView tvDriverName;
    protected RelativeLayout hjQrRl;
    protected TextView mCallServiceTv;
    protected RelativeLayout rlGetEstimatesFail;
    protected TextView tvDriverGoodTv;
    protected RelativeLayout rlGetEstimatesSucceed;
    protected TextView tvDriverLpNumber;
    protected LinearLayout llCallSpecialCarTo;
    protected TextView tvDriverPhoneShow;
    protected LinearLayout rlIncludeCallSpecialType;
    protected TextView tvDriverTotalOrder;
    protected Button btnHjSpecialCarConfirm;
    protected TextView mPoliceTv;
    protected LinearLayout llSpellProspectTaxiWait;
    protected TextView tvDriverMeetEmperor;
    protected LinearLayout llSpellProspectTipTaxiWait;
    protected RatingBar rbWaitDriverShowrating;
    protected RelativeLayout rlTipPromptView;
    protected RoundedImageView ivDriverHeadPortrait;
    protected RelativeLayout rlSpecialTypeSelection;
    protected RelativeLayout ivDriverPhoneBtn;
    protected LinearLayout ddSjLl;
    /**
     * Order id sent as or_id with every submitWaitOption request, so it must hold the current
     * order before any waiting-page option is submitted.
     */
    protected String orId;
    protected LinearLayout llDdAreDistributed;
    /**
     * Single dialog reused by showPromptDialog and created on first use; dismissPromptDialog
     * closes this one, not promptDialog.
     */
    private AlertDialog alertDialog;
    private Animation aniSet, aniSet2, aniSet3, aniSet4, aniSet5;
    protected RelativeLayout mNewHomeNavBg;
    protected TextView tvEstimateVoucherNumber;
    private BottomPopupWindow bottomPopup;
    protected LinearLayout hjHujiaoRl;
    protected TextView tvAwardPeakFee;
    protected Button hjTaxiBtn;
    protected ImageView rlFuzzyBackground;
    //车辆类型选择控件
    protected RadioButton rbtnSpecialCarCommon;
    protected View viewHomeHeadTo;
    protected RadioButton rbtnSpecialCarBusiness;
    protected RadioButton rbtnSpecialCarLuxury;
    protected TextView tvSpecialCarEstimateMoney;
    protected TextView tvSpecialCarEstimate1;
    protected TextView tvSpecialCarEstimate2;

    protected TextView tvSpecialCarRules;
    protected RelativeLayout rlCallSpecialCar;
    protected Button btnCallSpecialCar;
    protected TextView tvDesignatedDriverEstimateMoney;
    protected TextView tvDesignatedDriverEstimate1;
    protected TextView tvDesignatedDriverEstimate2;
    protected TextView tvDesignatedDriverRules;
    protected RelativeLayout rlCallDesignatedDriver;
    protected Button btnCallDesignatedDriver;
    protected FrameLayout flayoutBroacastGuide; /* 蒙版 */
    protected FrameLayout flayoutFreeCarBroacastGuide;
    protected FrameLayout flayoutTrafficCarBroacastGuide;
    protected FrameLayout flayoutSpecialPoolCarBroacastGuide;
    protected TextView tvBroacastBtn;
    protected TextView tvFreeCarBroacastBtn;
    protected TextView tvTrafficCarBroacastBtn;
    private LinearLayout llCarPoolGroupWait;
    public LinearLayout llCarPoolLay;
    protected TextView tvSpecialCarTip;
    protected ImageView ivRadarWave1;
    protected ImageView ivRadarWave2;
    protected ImageView ivRadarWave3;
    protected ImageView ivRadarWave4;
    protected ImageView ivRadarWave5;
    protected RelativeLayout homeGiftBag;
    protected CheckBox cbNotesOne;
    private LinearLayout llCarPoolLayWait;
    private LinearLayout llTipOptionLayWait;
    protected CheckBox cbNotesTwo;
    public LinearLayout llTipOptionLay;
    public RadioButton rg_car_pool_lay_rb4;
    public RadioButton rg_car_pool_lay_rb5;
    public RadioButton rg_car_pool_lay_rb6;
    private ImageView rlDDRotatView;
    private RelativeLayout rlRadarMonitor;
    private LinearLayout llTipGroupWait;
    private View mHeadTabNextIv;
    private View mHeadTabPreIv;
    protected RadioButton cbNotesOneWait;
    protected CountTimeView countTimeView;
    protected RadioButton cbNotesTwoWait;
    public TextView tvCarNote;
    public TextView tvCarNote1;
    public TextView tvCarPoolBtn;
    private TextView tvCarPoolGroup1;
    private TextView tvCarPoolGroup2;
    private TextView tvCarPoolGroup3;
    private TextView tvCarPoolGroup4;
    private TextView tvCarPoolGroup5;
    private TextView tvCarPoolGroup6;
    public TextView tvCarSubscribe;
    public TextView tvTipBtn;
    public TextView tvTipBtn1;
    private TextView tvTipGroup10;
    private TextView tvTipGroup15;
    private TextView tvTipGroup20;
    private TextView tvTipGroup3;
    private TextView tvTipGroup5;
    protected TextView tvTipBtnWait;
    protected TextView tvCarPoolBtnWait;
    protected TextView carNameTitle;
    private WhewView whewView;

    protected TextView carNameTitle1;

    /**
     * Display text of the last picked reservation time, rebuilt on each pick as day word, newline,
     * HH:mm; the SpannableString made from it is what the reservation button shows.
     */
    private StringBuilder yuYue;
    protected TextView taxiInfoTv;
    protected TextView tvCarSubscribeWait;
    /**
     * Single dialog reused by showPromptInfoDialog, created on first use.
     */
    protected AlertDialog promptDialog;
    private RelativeLayout mOrderLayout, mFreeCarOrderLayout, mTraffiCarOrderLayout, mSpecialPoolCarLayout;
    protected int selectedIndex = 3;
    protected int pageFlag = 0;
    /**
     * One-element array so the anonymous listeners and lambdas can change the current custom tip.
     * It holds the amount without "元". The initial "", and the "0" left after a call or after an
     * emptied input, both mean no tip; doubleClickListenerHome reads it on each call.
     */
    final String[] tipAmounts = {""};
    /**
     * Type codes for submitWaitOption, whose switch uses the same literal values 0x300 to 0x303,
     * so the two must stay in step: 0x300 sends a tip, 0x301 a car-pool count, 0x302 a reservation
     * time and 0x303 a note.
     */
    protected final int tipType = 0x300;
    protected final int carPoolType = 0x301;
    protected final int subscribeType = 0x302;
    protected final int noteType = 0x303;

    /**
     * Modetype values sent by submitWaitOption and read back in ajaxCallBackTip. Values 1 and 2
     * mark the two waiting-page checkboxes as confirmed, and 3 to 6 refresh the tip, car-pool,
     * reservation and note views from the reply.
     */
    private final int
            /**
             * 按表计费
             */
            AWAIT_BY_METER_TYPE = 1,
    /**
     * 等待接单（显示加价，拼车等各种信息）
     */
    AWAIT_AWAIT_TYPE = 2,
    /**
     * 加价信息为正在请求中
     */
    AWAIT_TIP_REQUST_TYPE = 3,
    /**
     * 拼车信息为正在请求中
     */
    AWAIT_CAR_POOL_REQUST_TYPE = 4,
    /**
     * 预约时间信息为正在请求中
     */
    AWAIT_CAR_SUBSCRIBE_REQUST_TYPE = 5,
    /**
     * 留言信息为正在请求中
     */
    AWAIT_CAR_NOTE_REQUST_TYPE = 6;

    /**
     * 加价界面放大与缩小标记
     */

    private final int AMPLIFICATION_TYPE = 0x56;
    /**
     * setLayScaleAnimationSet writes tag "2" after opening a panel and "1" after closing it, so
     * the tag on each toggle button tells getAnimationMode which way the next tap goes.
     */
    private final int NARROW_TYPE = 0x57;
    //ScaleAnimation放大或缩小的动画时长
    private final int SCALE_DURATION_TIME = 200;

    /**
     * Request code passed to startActivityForResult when either kind of note button opens
     * AddNotesActivity; the noteType extra (0 on the order page, 1 on the waiting page) tells the
     * two apart.
     */
    protected final int addNotesRequestCode = 50;// 添加留言跳转请求码
    protected final int contactRequestCode = 51;// 联系人跳转请求码
    protected final String notesKey = "notesStr";

    /**
     * Set when the server confirms modetype 1 or 2, or copied from the order-page checkboxes in
     * showWaitOptions. While true, taps on that waiting-page checkbox send no request.
     */
    private boolean isCbNotesOneWaitBtn = false;
    private boolean isCbNotesTwoWaitBtn = false;

    // 修改订单状态状态
    protected final int payTypeOne = 1;
    protected final int payTypeTwo = 2;
    protected final int cancelTypeOne = 1;
    protected final int cancelTypeTwo = 2;
    protected final int cancelTypeThree = 3;
    protected final int cancelTypeFive = 5;

    /**
     * Bundle key names. ajaxCallBackNew writes the same strings as literals, so changing a value
     * here does not change the keys it sends to PaySucceedActivity.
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

    // 标签为"1"时放大，否则缩小
    private int getAnimationMode(String tag) {
        // Callers pass "1" when a tag is null, because calling equals on a null tag would throw.
        // Any tag other than "1", including "2", counts as a close.
        if (tag.equals("1")) {
            return AMPLIFICATION_TYPE;
        } else {
            return NARROW_TYPE;
        }
    }

    /**
     * Returns true at the first checked child. Every child must be a RadioButton or the cast
     * throws ClassCastException.
     */
    private boolean isAlreadyChecked(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView(View view) {

        // Sends the service-open check before any view lookup. Its callback reads no views, so it
        // does not depend on the bindings below.
        requestCkOpen();
        mHeadTabNextIv = view.findViewById(R.id.mHeadTabNextIv);
        mHeadTabPreIv = view.findViewById(R.id.mHeadTabPreIv);
        homeGiftBag = (RelativeLayout) view.findViewById(R.id.tv_home_gift_bag);
        rlRadarMonitor = view.findViewById(R.id.rl_radar_monitor);
        ivRadarWave1 = view.findViewById(R.id.iv_radar_wave1);//雷达波的第一层图片
        ivRadarWave2 = view.findViewById(R.id.iv_radar_wave2);//雷达波的第二层图片
        ivRadarWave3 = view.findViewById(R.id.iv_radar_wave3);//雷达波的第三层图片
        ivRadarWave4 = view.findViewById(R.id.iv_radar_wave4);//雷达波的第四层图片
        ivRadarWave5 = view.findViewById(R.id.iv_radar_wave5);//雷达波的第五层图片
        whewView = view.findViewById(R.id.whewv_radar_wave);
        cbNotesOne = view.findViewById(R.id.cb_notes_one_btn);
        cbNotesTwo = view.findViewById(R.id.cb_notes_two_btn);
        tvTipBtn = view.findViewById(R.id.tv_tip_btn);
        tvTipBtn1 = view.findViewById(R.id.tv_tip_btn1);
        tvCarPoolBtn = view.findViewById(R.id.tv_car_pool_btn);
        tvCarSubscribe = view.findViewById(R.id.tv_car_subscribe);
        // The order-page reservation button starts hidden, though bindListeners still gives it a
        // click handler.
        tvCarSubscribe.setVisibility(View.GONE);
        tvCarNote = view.findViewById(R.id.tv_car_note);
        tvCarNote1 = view.findViewById(R.id.tv_car_note1);
        llTipOptionLay = view.findViewById(R.id.ll_tip_option_lay);
        llCarPoolLay = view.findViewById(R.id.ll_car_pool_lay);
        rgTipOptionLay = view.findViewById(R.id.rg_tip_option_lay);
        rgCarPoolLay = view.findViewById(R.id.rg_car_pool_lay);
        rlHomeFragmentUse = view.findViewById(R.id.rl_home_fragment_use);
        llCarPoolBtn = view.findViewById(R.id.ll_car_pool_btn);
        rlTipSpellProspect = view.findViewById(R.id.rl_tip_spell_prospect);
        cbNotesOneWait = view.findViewById(R.id.cb_notes_one_wait_btn);
        cbNotesTwoWait = view.findViewById(R.id.cb_notes_two_wait_btn);
        llCarPoolWaitBtn = view.findViewById(R.id.ll_car_pool_wait_btn);
        tvTipBtnWait = view.findViewById(R.id.tv_tip_btn_wait);
        carNameTitle = view.findViewById(R.id.mCarNameTitleTv);
        carNameTitle1 = view.findViewById(R.id.mCarNameTitleTv1);
        taxiInfoTv = view.findViewById(R.id.mTaxiInfoTv);
        lineShareTv = view.findViewById(R.id.mLineShareTv);

        rg_car_pool_lay_rb6 = view.findViewById(R.id.rg_car_pool_lay_rb6);
        rg_car_pool_lay_rb5 = view.findViewById(R.id.rg_car_pool_lay_rb5);
        rg_car_pool_lay_rb4 = view.findViewById(R.id.rg_car_pool_lay_rb4);
        tvCarPoolBtnWait = view.findViewById(R.id.tv_car_pool_btn_wait);
        tvCarSubscribeWait = view.findViewById(R.id.tv_car_subscribe_wait);
        tvCarNoteWait = view.findViewById(R.id.tv_car_note_wait);
        llTipOptionLayWait = view.findViewById(R.id.ll_tip_option_lay_wait);
        llCarPoolLayWait = view.findViewById(R.id.ll_car_pool_lay_wait);
        llTipGroupWait = view.findViewById(R.id.ll_tip_option_group_wait);
        llCarPoolGroupWait = view.findViewById(R.id.ll_car_pool_group_wait);
        tvTipGroup20 = view.findViewById(R.id.tv_tip_option_group_20);
        tvTipGroup15 = view.findViewById(R.id.tv_tip_option_group_15);
        tvTipGroup10 = view.findViewById(R.id.tv_tip_option_group_10);
        tvTipGroup5 = view.findViewById(R.id.tv_tip_option_group_5);
        tvTipGroup3 = view.findViewById(R.id.tv_tip_option_group_3);
        tvCarPoolGroup3 = view.findViewById(R.id.tv_car_pool_group_3);
        tvCarPoolGroup2 = view.findViewById(R.id.tv_car_pool_group_2);
        tvCarPoolGroup1 = view.findViewById(R.id.tv_car_pool_group_1);
        tvCarPoolGroup4 = view.findViewById(R.id.tv_car_pool_group_4);
        tvCarPoolGroup5 = view.findViewById(R.id.tv_car_pool_group_5);
        tvCarPoolGroup6 = view.findViewById(R.id.tv_car_pool_group_6);
        rlTipSpellProspectWait = view.findViewById(R.id.rl_tip_spell_prospect_wait);
        rlDDRotatView = view.findViewById(R.id.iv_dd_rotat_view);
        mOrderLayout = view.findViewById(R.id.mOrderLayout);
        mFreeCarOrderLayout = view.findViewById(R.id.mFreeCarOrderLayout);

        mSpecialPoolCarLayout = view.findViewById(R.id.mSpecialPoolingCarLayout);
        mTraffiCarOrderLayout = view.findViewById(R.id.mTrafficCarOrderLayout);
        ddTimeTv = view.findViewById(R.id.dd_time_tv);
        mSecondTv = view.findViewById(R.id.mSecondTv);
        tvCarNumber = view.findViewById(R.id.tv_car_number);
        mAddSendDistanceTv = view.findViewById(R.id.mAddSendDistanceTv);
        mAddDistanceTv = view.findViewById(R.id.mAddDistanceTv);
        ivDriverHeadPortrait = view.findViewById(R.id.iv_driver_head_portrait);
        mCallServiceTv = view.findViewById(R.id.mCallServiceTv);
        tvDriverGoodTv = view.findViewById(R.id.tv_driver_good_Tv);
        llWaitScBtn = view.findViewById(R.id.ll_wait_sc_btn);
        tvDriverName = view.findViewById(R.id.tv_driver_name);
        tvDriverLpNumber = view.findViewById(R.id.tv_driver_lp_number);
        tvDriverPhoneShow = view.findViewById(R.id.tv_driver_phone_show);
        tvDriverMeetEmperor = view.findViewById(R.id.tv_driver_meet_emperor);
        tvDriverTotalOrder = view.findViewById(R.id.tv_driver_total_order);
        mPoliceTv = view.findViewById(R.id.mPoliceTv);
        rbWaitDriverShowrating = view.findViewById(R.id.rb_wait_driver_showrating);
        ivDriverPhoneBtn = view.findViewById(R.id.iv_driver_phone_btn);
        hjHujiaoRl = view.findViewById(R.id.hj_hujiao_rl);

        mNewHomeNavBg = view.findViewById(R.id.mNewHomeNavBg);
        hjTaxiBtn = view.findViewById(R.id.hj_taxi_btn);

        // 车辆类型选择控件赋值
        rbtnSpecialCarCommon = view.findViewById(R.id.rbtn_special_car_common);
        rbtnSpecialCarBusiness = view.findViewById(R.id.rbtn_special_car_business);
        rbtnSpecialCarLuxury = view.findViewById(R.id.rbtn_special_car_luxury);
        tvSpecialCarEstimateMoney = view.findViewById(R.id.tv_special_car_estimate_money);
        tvSpecialCarEstimate1 = view.findViewById(R.id.tv_special_car_estimate_1);
        tvSpecialCarEstimate2 = view.findViewById(R.id.tv_special_car_estimate_2);
        tvSpecialCarRules = view.findViewById(R.id.tv_special_car_rules);
        rlCallSpecialCar = view.findViewById(R.id.rl_call_special_car);
        btnCallSpecialCar = view.findViewById(R.id.btn_call_special_car);
        tvDesignatedDriverEstimateMoney = view.findViewById(R.id.tv_designated_driver_estimate_money);
        tvDesignatedDriverEstimate1 = view.findViewById(R.id.tv_designated_driver_estimate_1);
        tvDesignatedDriverEstimate2 = view.findViewById(R.id.tv_designated_driver_estimate_2);
        tvDesignatedDriverRules = view.findViewById(R.id.tv_designated_driver_rules);
        rlCallDesignatedDriver = view.findViewById(R.id.rl_call_designated_driver);
        btnCallDesignatedDriver = view.findViewById(R.id.btn_call_designated_driver);

        flayoutBroacastGuide = view.findViewById(R.id.flayout_broacast_guide);
        flayoutFreeCarBroacastGuide = view.findViewById(R.id.flayout_free_car_broacast_guide);
        flayoutTrafficCarBroacastGuide = view.findViewById(R.id.flayout_traffic_car_broacast_guide);
        flayoutSpecialPoolCarBroacastGuide = view.findViewById(R.id.flayout_special_pool_car_broacast_guide);
        tvBroacastBtn = view.findViewById(R.id.tv_broacast_btn);
        tvFreeCarBroacastBtn = view.findViewById(R.id.tv_FreeCar_broacast_btn);
        tvTrafficCarBroacastBtn = view.findViewById(R.id.tv_TrafficCar_broacast_btn);
        ivCloseBroadcastBtn = view.findViewById(R.id.iv_close_broacast_btn);

        ivFreeCarCloseBroadcastBtn = view.findViewById(R.id.iv_FreeCar_close_broacast_btn);
        ivTrafficCarCloseBroadcastBtn = view.findViewById(R.id.iv_TrafficCar_close_broacast_btn);
        llWaitCompleteAppointmentBtn = view.findViewById(R.id.ll_wait_complete_appointment_btn);
        nameHeaderviewCall = view.findViewById(R.id.name_headerview_call);
        mNewCarStartTv = view.findViewById(R.id.mNewCarStartTv);
        mNewCarEndTv = view.findViewById(R.id.mNewCarEndTv);
        rlIncludeCallSpecialType = view.findViewById(R.id.rl_include_call_special_type);
        llCallSpecialCarTo = view.findViewById(R.id.ll_call_special_car_to);
        hjQrRl = view.findViewById(R.id.hj_qr_rl);
        btnHjSpecialCarConfirm = view.findViewById(R.id.btn_hj_special_car_confirm);
        rlSpecialTypeSelection = view.findViewById(R.id.ll_special_type_selection);
        rlGetEstimatesFail = view.findViewById(R.id.rl_get_estimates_fial);
        tvGetEstimatesFail = view.findViewById(R.id.tv_get_estimates_fial);
        rlGetEstimatesSucceed = view.findViewById(R.id.rl_get_estimates_succeed);
        rlTipPromptView = view.findViewById(R.id.rl_tip_prompt_view);
        llSpellProspectTaxiWait = view.findViewById(R.id.ll_spell_prospect_taxi_wait);
        llSpellProspectTipTaxiWait = view.findViewById(R.id.ll_spell_prospect_tip_taxi_wait);
        tvSpecialPoolingCarBroadcastBtn = view.findViewById(R.id.tv_SpecialPoolingCar_broacast_btn);
        tvEstimatesInfo = view.findViewById(R.id.tv_estimates_info);
        tvCommonCarType = view.findViewById(R.id.tv_common_car_type);
        tvSpecialMoney = view.findViewById(R.id.tv_special_money);
        tvAboutLenTime = view.findViewById(R.id.tv_about_len_time);
        tvUserHeadSpecial = view.findViewById(R.id.tv_user_head_special);
        tvOthersCallPhone = view.findViewById(R.id.tv_others_call_phone);
        tvBtnCallOthers = view.findViewById(R.id.tv_btn_call_others);
        ddSjLl = view.findViewById(R.id.dd_sj_ll);
        llDdAreDistributed = view.findViewById(R.id.ll_dd_are_distributed);
        rlFuzzyBackground = view.findViewById(R.id.rl_fuzzy_background_background);
        tvEstimateVoucherNumber = view.findViewById(R.id.tv_estimate_voucher_number);
        viewHomeHeadTo = view.findViewById(R.id.view_home_head_to);
        tvAwardPeakFee = view.findViewById(R.id.tv_award_peak_fee);

        //设置默认选中状态
        tvTipBtn.setTag("1");
        tvTipBtn1.setTag("1");
        tvCarPoolBtn.setTag("1");
        tvTipBtnWait.setTag("1");
        tvCarPoolBtnWait.setTag("1");

        // bindListeners dereferences the views bound above, so it must come after every lookup. It
        // also starts the car type image request.
        bindListeners();
        // The waiting-page tip button keeps its click handler but starts hidden.
        tvTipBtnWait.setVisibility(View.GONE);

        // Runs last because the callbacks of its four requests write into the banner views bound
        // above.
        showInfo();


    }


    /**
     * 显示界面的订单信息区域
     */
    private void showInfo() {
        //设置呼叫信息  加号后面的数字
        setInfoNum(false);
        //普通拼车
        setFreeCarInfoNum(false);
        // 包车
        setTrafficCarInfoNum(false);
        // 特惠拼车
        setSpecialPoolingCarInfoNum(false);
    }

    /**
     * 获取用户相关  显示包车相关信息
     *
     * @param flag true 带跳转
     */
    public void setTrafficCarInfoNum(final boolean flag) {
        // When offline, or when no user id is stored, no request is sent and the banner stays as
        // it was.
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        String userId = getUserId();
        if (TextUtils.isEmpty(userId) || userId == null) {
            return;
        }
        // Sends only pid, with no token, unlike the special pooling and free car requests.
        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectionpa_v_1/User/getTransportOrder")
                .addParams("pid", getUserId())
                .build()
                .execute(new StringCallback() {
                    // A failed request changes nothing, so the banner keeps its previous state.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson maps the whole reply before ret is checked.
                        TrafficOrderBean bean = new Gson().fromJson(response, TrafficOrderBean.class);
                        // Shows the banner only for ret 200 with a non-empty list. The text is
                        // prefix, count, suffix, so three orders read prefix + "3" + suffix. Any
                        // other reply hides the banner.
                        if (bean.getRet() == 200 && bean.getData() != null && !bean.getData().isEmpty()) {
                            flayoutTrafficCarBroacastGuide.setVisibility(View.VISIBLE);
                            tvTrafficCarBroacastBtn.setText(getString(R.string.text_home_make_appointment_1) +
                                    bean.getData().size() +
                                    getString(R.string.text_home_make_appointment_2));
                            // With flag set, the list screen opens whatever the count, unlike the
                            // other banners, which route a single order by its status.
                            if (flag) {
                                Intent intent = new Intent(getActivity(), PassengerOrderListActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 特惠拼车信息显示
     *
     * @param flag 是否带有跳转效果
     */
    public void setSpecialPoolingCarInfoNum(final boolean flag) {
        // Same gate as the other count requests: when offline or with no stored user id, nothing
        // is sent and nothing changes.
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        String userId = getUserId();
        if (TextUtils.isEmpty(userId) || userId == null) {
            return;
        }
        // Sends pid and the stored token after passing it through CAVPHandler.encryptionAlgorithm.
        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectionpa_v_1/Poolin/orderList").addParams("pid", getUserId()).addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // ret is read with a plain JSONObject first, so a non-200 reply hides the
                    // banner without going through Gson.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 200) {
                        SpecialPoolingCarBean s = gson.fromJson(response, SpecialPoolingCarBean.class);
                        // A 200 reply with no orders returns here without hiding the banner, so a
                        // banner shown earlier stays visible.
                        if (s.getData() == null || s.getData().isEmpty()) {
                            return;
                        }
                        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.VISIBLE);
                        tvSpecialPoolingCarBroadcastBtn.setText(getString(R.string.text_home_make_appointment_1) + s.getData().size() + getString(R.string.text_home_make_appointment_2));

                        if (flag) {
                            // With several orders, the list screen opens. With exactly one, its
                            // status picks the route: "2" opens the search list with o_type "32",
                            // "4" or "5" calls toPayFee, "3" asks listerorder for the driver
                            // state, and any other status does nothing.
                            if (s.getData().size() > 1) {
                                Intent intent = new Intent(getActivity(), SpecialPoolingCarTriprecorderActivity.class);
                                startActivity(intent);
                            } else {
                                if (s.getData().get(0).getStatus().equals("2")) {
                                    Intent intent = new Intent(getActivity(), FreeCarSearchOrderListActivity.class);
                                    intent.putExtra("startAddress", s.getData().get(0).getStart_address());
                                    intent.putExtra("endAddress", s.getData().get(0).getEnd_address());
                                    intent.putExtra("o_type", "32");
                                    intent.putExtra("or_id", s.getData().get(0).getE_id());
                                    startActivity(intent);
                                } else if (s.getData().get(0).getStatus().equals("4") || s.getData().get(0).getStatus().equals("5")) {
                                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                                        return;
                                    }
                                    toPayFee(s.getData().get(0).getOr_id());
                                } else if (s.getData().get(0).getStatus().equals("3")) {
                                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                                        return;
                                    }
                                    // way "0" is sent with the order id; the reply's status and
                                    // date fields decide whether MainActivity opens.
                                    AjaxParams params = new AjaxParams();
                                    params.put("oid", s.getData().get(0).getOr_id());
                                    params.put("way", "0");
                                    httpPost("https://backend.example/xxxs/index.php/sectionpa/order/listerorder", params, new AjaxCallBack<String>() {
                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);

                                        }

                                        @Override
                                        public void onSuccess(String strMsg) {
                                            super.onSuccess(strMsg);
                                            if (strMsg == null) {
                                                return;
                                            }
                                            String status = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "status");
                                            JSONAnalysis.getInstance().getJsonObjectData(strMsg, "date");
                                            // A missing status, empty text or the literal "null"
                                            // stops here, before parseInt.
                                            if (status == null || status.equals("") || status.equals("null")) {
                                                return;
                                            }
                                            // status must be numeric text here or parseInt throws.
                                            // A value below 3 leaves the user on this page.
                                            int x = Integer.parseInt(status);
                                            if (x < 3) {
                                                return;
                                            }
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            intent.putExtra("status", "");
                                            // The date field goes on as its raw text under the
                                            // driver extra, alongside an empty status extra.
                                            String driver = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "date");
                                            intent.putExtra("driver", driver);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // 隐藏广播按钮
                        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the banner keeps its state.
                    e.printStackTrace();
                }
            }
        });
    }

    //点击事件监听
    private NoDoubleClickListener NodoubleClick = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            switch (v.getId()) {
                case R.id.tv_btn_call_others:
                    //预约别人
                    if (onStoragePermission(128)) {
                        Intent picker_intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        getActivity().startActivityForResult(picker_intent, 0);
                    }
                    return;
                case R.id.tv_special_car_estimate_money:
                    //获取预计金额
                    Object object = tvSpecialCarEstimate1.getTag();
                    String estimate = object != null ? object.toString().trim() : "0";
                    if (estimate.equals("0")) {
                        tvSpecialCarEstimateMoney.setText(getStringRes(R.string.text_special_car_call_3));
                        tvSpecialCarEstimate1.setVisibility(View.INVISIBLE);
                        tvSpecialCarEstimate2.setVisibility(View.INVISIBLE);
                        onEstimateEmpty();

                    } else {
                        tvSpecialCarEstimateMoney.setText(estimate);
                        tvSpecialCarEstimate1.setVisibility(View.VISIBLE);
                        tvSpecialCarEstimate2.setVisibility(View.VISIBLE);
                    }
                    return;
                case R.id.tv_special_car_rules:
                    // 专车计费规则
                    Intent specialCarRulesIntent = new Intent(getActivity(), WebActivity.class);
                    String webUrl1 = "http://legacy.example/xxx/config/jijia.html";
                    specialCarRulesIntent.putExtra("webUrl", webUrl1);
                    startActivity(specialCarRulesIntent);
                    return;
                case R.id.tv_designated_driver_estimate_money:
                    //获取预计金额
                    Object object1 = v.getTag();
                    TextView textView1 = (TextView) v;
                    String estimate1 = textView1.getText().toString().trim();
                    // There is nothing to refresh while the view already shows the placeholder
                    // text.
                    if (textView1.getText().toString().trim().equals(getString(R.string.text_special_car_call_3))) {
                        return;
                    }
                    //判断有无值 以及有无为0的情况
                    if (object1 == null || object1.toString().trim().equals("0")) {
                        tvDesignatedDriverEstimateMoney.setText(getStringRes(R.string.text_special_car_call_3));
                        tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.gray_color_6));
                        tvEstimateVoucherNumber.setVisibility(View.GONE);
                        tvEstimateVoucherNumber.setText("");
                        tvDesignatedDriverEstimate1.setVisibility(View.INVISIBLE);
                        tvDesignatedDriverEstimate2.setVisibility(View.INVISIBLE);
                        onEstimateEmpty();

                    } else {
                        // Any tag other than "0" is taken to be the String[] pair. A denomination
                        // that is present and not "0", "" or "null" adds the coupon line, so
                        // {"35","5"} shows prefix + "5" + the yuan suffix. The amount shown is the
                        // view's current text.
                        String[] tag = (String[]) object1;
                        tvDesignatedDriverEstimateMoney.setText(estimate1);
                        if (tag[1] != null && !tag[1].equals("0") && !tag[1].equals("") && !tag[1].equals("null")) {
                            tvEstimateVoucherNumber.setText(getString(R.string.text_designated_driver_accounting_coupons) + tag[1] + getString(R.string.text_yuan_font));
                            tvEstimateVoucherNumber.setVisibility(View.VISIBLE);

                        } else {
                            tvEstimateVoucherNumber.setVisibility(View.GONE);
                            tvEstimateVoucherNumber.setText("");
                        }
                        tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.red_color_2));
                        tvDesignatedDriverEstimate1.setVisibility(View.VISIBLE);
                        tvDesignatedDriverEstimate2.setVisibility(View.VISIBLE);
                    }
                    return;
                case R.id.tv_designated_driver_rules:
                    // 代驾计费规则
                    Intent designatedDriverRulesIntent = new Intent(getActivity(), WebActivity.class);
                    String webUrl2 = "https://backend.example/xxxs/about/daijia.html";
                    designatedDriverRulesIntent.putExtra("webUrl", webUrl2);
                    startActivity(designatedDriverRulesIntent);
                    return;
                case R.id.mPoliceTv:
                    // ACTION_DIAL only opens the dialer with the number filled in. The user places
                    // the call, so no call permission is needed.
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
                    startActivity(call);
                    return;
                // Each order banner case refreshes its own count with navigation on and hides the
                // other three banners, so only the tapped kind stays.
                case R.id.mOrderLayout:
                    if (Utils.isNetworkAvailable(getContext())) {
                        setInfoNum(true);
                        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
                        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                        return;
                    }
                    break;
                case R.id.mFreeCarOrderLayout:
                    //普通拼车
                    if (Utils.isNetworkAvailable(getContext())) {
                        setFreeCarInfoNum(true);
                        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
                        flayoutBroacastGuide.setVisibility(View.GONE);
                        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                        return;
                    }
                    break;
                case R.id.mSpecialPoolingCarLayout://特惠拼车

                    if (Utils.isNetworkAvailable(getContext())) {
                        setSpecialPoolingCarInfoNum(true);

                        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
                        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                        flayoutBroacastGuide.setVisibility(View.GONE);
                        return;
                    }
                    break;
                case R.id.mTrafficCarOrderLayout:
                    //包车出游
                    if (Utils.isNetworkAvailable(getContext())) {
                        setTrafficCarInfoNum(true);
                        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                        flayoutBroacastGuide.setVisibility(View.GONE);
                        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                        return;
                    }
                    break;
                case R.id.tv_broacast_btn:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    return;
                case R.id.ll_wait_complete_appointment_btn:
                    onCompleteAppointmentClick();
                    return;
                // The car type dialog opens only when tvEstimatesInfo's tag holds an estimate
                // other than "0". The current choice is the CarType that applyCarType stored on
                // tvCommonCarType. Because this fragment is passed as ChooseCarData, the dialog's
                // pick comes back through chooseCarInfo.
                case R.id.ll_special_type_selection: {
                    //打开车型选择框
                    if (tvEstimatesInfo.getTag() != null) {
                        String estimated = tvEstimatesInfo.getTag().toString();
                        if (estimated != null && !estimated.toString().equals("0")) {
                            Object object_pface = tvCommonCarType.getTag();
                            ChooseCarDialog chooseCarDialog = new ChooseCarDialog(getContext(), R.style.MyDialog);
                            CarType chosenType = object_pface == null ? null : (CarType) object_pface;
                            chooseCarDialog.initView(estimated, chosenType, HomePageFragment.this, getActivity());
                            return;
                        }
                    }
                    //未获取到结果
                    showMessage(getString(R.string.text_special_car_call_4));
                    return;
                }
                default:
                    return;
            }
            // 网络不可用时提示
            Toast.makeText(getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Passes the current tip followed by "?" to callCar, then resets the tip to "0" so the next
     * call starts without one. A tip of 15 gives "15?", a reset tip "0?", and the initial empty
     * value just "?".
     */
    public NoDoubleClickListener doubleClickListenerHome = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            callCar(v, tipAmounts[0] + "?");
            tipAmounts[0] = "0";
        }
    };

    /**
     * Hook for subclasses. It is called when an estimate click or showDesignatedDriverEstimate
     * finds no estimate or a zero one.
     */
    protected abstract void onEstimateEmpty();

    /**
     * 界面按钮点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Logs the clicked view's id before dispatching.
            Log.e("234223", "" + v.getId());
            Intent intent;
            switch (v.getId()) {
                // Tip toggle. If the car-pool panel is open (its tag is not "1"), it is closed
                // first. The tip panel then toggles on tvTipBtn1 when mCheckId is 1, and on
                // tvTipBtn otherwise.
                case R.id.tv_tip_btn:
                case R.id.tv_tip_btn1:
                    String carPoolBtnTag;
                    if (tvCarPoolBtn.getTag() == null) {
                        carPoolBtnTag = "1";
                    } else {
                        carPoolBtnTag = tvCarPoolBtn.getTag().toString().trim();
                    }
                    // 拼车框展开时先收起
                    if (getAnimationMode(carPoolBtnTag) == NARROW_TYPE) {
                        String contianText = "乘车人数";
                        // getCheckedRadioButtonId returns -1, not 0, when nothing is checked, so
                        // this branch runs in that case too. No child matches -1, and the
                        // last-child step below picks the default label.
                        if (rgCarPoolLay.getCheckedRadioButtonId() != 0) {
                            contianText = "";
                            for (int j = 0; j < rgCarPoolLay.getChildCount(); j++) {
                                if (rgCarPoolLay.getChildAt(j).getId() == rgCarPoolLay.getCheckedRadioButtonId()) {
                                    RadioButton radioButton = (RadioButton) rgCarPoolLay.getChildAt(j);
                                    contianText = radioButton.getText().toString().trim();
                                    break;
                                }
                                // At the last child with no match, the label falls back to the
                                // car-pool string when mCheckId is 0 and to "乘车人数" otherwise. An
                                // empty group leaves the label empty.
                                if (j == rgCarPoolLay.getChildCount() - 1) {
                                    if (mCheckId == 0) {
                                        contianText = getString(R.string.text_home_car_pool);
                                    } else {
                                        contianText = "乘车人数";
                                    }
                                }
                            }
                        } else {
                            if (mCheckId == 0) {
                                contianText = getString(R.string.text_home_car_pool);
                            }
                        }
                        setLayScaleAnimationSet(getAnimationMode(carPoolBtnTag), llCarPoolLay, tvCarPoolBtn, contianText);
                    }
                    String tipBtnTag;
                    if (tvTipBtn.getTag() == null) {
                        tipBtnTag = "1";
                    } else {
                        tipBtnTag = tvTipBtn.getTag().toString().trim();
                    }

                    String tipBtnContian = "";
                    if (tvTipBtn.getText() == null) {
                        tipBtnContian = "";
                    } else {
                        tipBtnContian = tvTipBtn.getText().toString().trim();
                    }
                    // The button shows the cancel text while its panel or the tip dialog is open.
                    // In that state the tip selection is cleared before toggling.
                    if (!tipBtnContian.equals("")) {
                        if (tipBtnContian.equals(getString(R.string.tape_set_cancel))) {
                            clearGroupCheck(rgTipOptionLay);
                        }
                    }
                    isAlreadyChecked(rgTipOptionLay);
                    if (mCheckId == 1) {
                        setLayScaleAnimationSet(getAnimationMode(tipBtnTag),
                                llTipOptionLay, tvTipBtn1, getString(R.string.text_home_tip));
                    } else {
                        setLayScaleAnimationSet(getAnimationMode(tipBtnTag),
                                llTipOptionLay, tvTipBtn, getString(R.string.text_home_tip));
                    }
                    return;
                // Car-pool toggle, the mirror of the tip case. An open tip panel is first closed,
                // labelled with the checked tip text or the tip label. A button showing the cancel
                // text clears the car-pool group. The car-pool panel then toggles with a label
                // chosen by mCheckId.
                case R.id.tv_car_pool_btn:
                    String carPoolTag;
                    if (tvTipBtn.getTag() == null) {
                        carPoolTag = "1";
                    } else {
                        carPoolTag = tvTipBtn.getTag().toString().trim();
                    }
                    // 小费框展开时先收起
                    if (getAnimationMode(carPoolTag) == NARROW_TYPE) {
                        String checkText = "";
                        // Same -1 behaviour as in the tip case: with nothing checked, the last
                        // child sets the tip label.
                        if (rgTipOptionLay.getCheckedRadioButtonId() != 0) {
                            for (int j = 0; j < rgTipOptionLay.getChildCount(); j++) {
                                if (rgTipOptionLay.getChildAt(j).getId() == rgTipOptionLay.getCheckedRadioButtonId()) {
                                    RadioButton radioButton = (RadioButton) rgTipOptionLay.getChildAt(j);
                                    checkText = radioButton.getText().toString().trim();
                                    break;
                                }
                                if (j == rgTipOptionLay.getChildCount() - 1) {
                                    // Reaching the last tip option without a match leaves the tip
                                    // button with the plain tip label.
                                    checkText = getString(R.string.text_home_tip);
                                }
                            }
                        } else {
                            checkText = getString(R.string.text_home_tip);
                        }
                        setLayScaleAnimationSet(getAnimationMode(carPoolTag),
                                llTipOptionLay, tvTipBtn, checkText);
                    }
                    String carPoolBtnWaitTag;
                    if (tvCarPoolBtn.getTag() == null) {
                        carPoolBtnWaitTag = "1";
                    } else {
                        carPoolBtnWaitTag = tvCarPoolBtn.getTag().toString().trim();
                    }
                    String carPoolBtnWaitContian = "";
                    if (tvCarPoolBtn.getText() == null) {
                        carPoolBtnWaitContian = "";
                    } else {
                        carPoolBtnWaitContian = tvCarPoolBtn.getText().toString().trim();
                    }
                    if (!carPoolBtnWaitContian.equals("")) {
                        if (carPoolBtnWaitContian.equals(getString(R.string.tape_set_cancel))) {
                            clearGroupCheck(rgCarPoolLay);
                        }
                    }
                    isAlreadyChecked(rgCarPoolLay);
                    String carPoolContian = "乘车人数";

                    if (mCheckId == 0) {
                        carPoolContian = getString(R.string.text_home_car_pool);
                    }
                    setLayScaleAnimationSet(getAnimationMode(carPoolBtnWaitTag),
                            llCarPoolLay, tvCarPoolBtn, carPoolContian);
                    return;
                // CALLWAY 0: picking a time only updates the order-page button and sends nothing.
                case R.id.tv_car_subscribe:
                    showSubscribeTimePicker(tvCarSubscribe, 0);
                    return;
                // Both order-page note buttons open AddNotesActivity with noteType 0; the waiting
                // page uses noteType 1.
                case R.id.tv_car_note:
                case R.id.tv_car_note1:
                    // 添加留言信息
                    intent = new Intent(getActivity(), AddNotesActivity.class);
                    intent.putExtra("noteType", 0);
                    break;
                // The fixed tip chips send the amount with its "元" suffix as the tip value;
                // submitWaitOption hides the tip prompt before sending.
                case R.id.tv_tip_option_group_20:
                    submitWaitOption(tipType, "20元");
                    return;
                case R.id.tv_tip_option_group_15:
                    submitWaitOption(tipType, "15元");
                    return;
                case R.id.tv_tip_option_group_10:
                    submitWaitOption(tipType, "10元");
                    return;
                case R.id.tv_tip_option_group_5:
                    submitWaitOption(tipType, "5元");
                    return;
                case R.id.tv_tip_option_group_3:
                    submitWaitOption(tipType, "3元");
                    return;
                // The car-pool chips send the rider count as the number value, which
                // submitWaitOption pairs with modetype 4.
                case R.id.tv_car_pool_group_3:
                    //拼车3
                    submitWaitOption(carPoolType, "3");
                    return;
                case R.id.tv_car_pool_group_2:
                    //拼车二
                    submitWaitOption(carPoolType, "2");
                    return;
                case R.id.tv_car_pool_group_1:
                    //独享
                    submitWaitOption(carPoolType, "1");
                    return;
                // Tapping the waiting-page tip button only hides the tip prompt.
                case R.id.tv_tip_btn_wait:
                    resetWaitTipPrompt();
                    return;
                // Tapping the waiting-page car-pool button toggles the waiting panels without
                // sending anything.
                case R.id.tv_car_pool_btn_wait:
                    toggleWaitOptions();
                    return;
                // Once the server has confirmed this checkbox, taps send nothing. Until then,
                // submitWaitOption(1, null) sends modetype 1 with no value key.
                case R.id.cb_notes_one_wait_btn:
                    //等待页面checkBox1
                    if (isCbNotesOneWaitBtn) {
                        return;
                    }
                    submitWaitOption(1, null);
                    return;
                case R.id.cb_notes_two_wait_btn:
                    //等待界面checkBox2
                    if (isCbNotesTwoWaitBtn) {
                        return;
                    }
                    submitWaitOption(2, null);
                    return;
                case R.id.tv_car_note_wait:
                    intent = new Intent(getActivity(), AddNotesActivity.class);
                    intent.putExtra("noteType", 1);
                    break;
                case R.id.tv_car_subscribe_wait:
                    showSubscribeTimePicker(tvCarSubscribeWait, 1);
                    return;
                default:
                    return;

            }
            // Only the note cases get here, and each has just set intent.
            startActivityForResult(intent, addNotesRequestCode);

        }

    };

    /**
     * Reply handler for submitWaitOption. flag "0" shows the message. flag "1" carries a nested
     * JSON object: its message is shown and its modetype chooses which waiting-page view to
     * refresh. flag "-1" shows the error and calls onTipError.
     */
    private AjaxCallBack<String> ajaxCallBackTip = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String strMsg) {
            Log.e("HomeTip", "Tip" + strMsg);
            // An empty or missing body returns before the base callback runs.
            if (strMsg == null || strMsg.equals("")) {
                return;
            }
            super.onSuccess(strMsg);
            // Any flag other than "0", "1" or "-1" falls through all branches and changes nothing.
            String flag = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "flag");
            if (flag.equals("0")) {
                String message = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "message");
                showMessage(message);
            } else if (flag.equals("1")) {
                String message = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "message");
                String innerMessage = JSONAnalysis.getInstance().getJsonObjectData(message, "message");
                showMessage(innerMessage);
                String modeType = JSONAnalysis.getInstance().getJsonObjectData(message, "modetype");
                // A missing modetype, or -1, means there is nothing to refresh.
                if (modeType == null || modeType.equals("-1")) {
                    return;
                }
                if (modeType.equals(String.valueOf(AWAIT_BY_METER_TYPE))) {
                    // The checkbox flags are set only on confirmation, which is what makes later
                    // taps on that checkbox do nothing.
                    cbNotesOneWait.setChecked(true);
                    isCbNotesOneWaitBtn = true;
                } else if (modeType.equals(String.valueOf(AWAIT_AWAIT_TYPE))) {
                    cbNotesTwoWait.setChecked(true);
                    isCbNotesTwoWaitBtn = true;
                } else if (modeType.equals(String.valueOf(AWAIT_TIP_REQUST_TYPE))) {
                    String tip = JSONAnalysis.getInstance().getJsonObjectData(message, "tip");
                    // The unit string is appended so the value can match chip text exactly in
                    // responseTip.
                    responseTip(tip + getString(R.string.tv_yuan_unit));
                } else if (modeType.equals(String.valueOf(AWAIT_CAR_POOL_REQUST_TYPE))) {
                    String number = JSONAnalysis.getInstance().getJsonObjectData(message, "number");
                    String[] carPoolNames = getResources().getStringArray(R.array.text_car_pool);
                    int index = 0;
                    // Maps the returned rider count to a name in text_car_pool. "2" gives index 1,
                    // "3" to "6" keep index 0, and "1", empty, missing or any other count give
                    // index 2. responseCarPool then selects the chip whose text contains that
                    // name.
                    if (number != null && !number.equals("") && Integer.parseInt(number) != 1) {
                        int count = Integer.parseInt(number);
                        if (count == 2) {
                            index = 1;
                        } else if (count != 3 && count != 4 && count != 5 && count != 6) {
                            index = 2;
                        }
                    } else {
                        index = 2;
                    }
                    responseCarPool(carPoolNames[index]);
                } else if (modeType.equals(String.valueOf(AWAIT_CAR_SUBSCRIBE_REQUST_TYPE))) {
                    String yytime = JSONAnalysis.getInstance().getJsonObjectData(message, "yytime");
                    // yytime comes back in the same day_HH:mm form that the picker sends.
                    responseCarSubScribe(yytime);
                } else if (modeType.equals(String.valueOf(AWAIT_CAR_NOTE_REQUST_TYPE))) {
                    String saymore = JSONAnalysis.getInstance().getJsonObjectData(message, "saymore");
                    responseCarNote(saymore);
                }
            } else if (flag.equals("-1")) {
                String error = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "error");
                showMessage(error);
                onTipError();
            }
        }
    };

    // 车型单选框选中监听
    protected CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            Object tag = button.getTag();
            String estimate = tag != null ? tag.toString().trim() : "0";
            // The setChecked(false) calls below fire this listener again with isChecked false.
            // Returning here stops those calls from touching carType or the estimate text.
            if (!isChecked) {
                return;
            }
            switch (button.getId()) {
                case R.id.rbtn_special_car_business:
                    rbtnSpecialCarCommon.setChecked(false);
                    rbtnSpecialCarLuxury.setChecked(false);
                    carType = 3;
                    break;
                case R.id.rbtn_special_car_common:
                    rbtnSpecialCarBusiness.setChecked(false);
                    rbtnSpecialCarLuxury.setChecked(false);
                    carType = 2;
                    break;
                case R.id.rbtn_special_car_luxury:
                    rbtnSpecialCarCommon.setChecked(false);
                    rbtnSpecialCarBusiness.setChecked(false);
                    carType = 4;
                    break;
                default:
                    return;
            }
            if (estimate.equals("0")) {
                tvSpecialCarEstimateMoney.setText(getStringRes(R.string.text_special_car_call_3));
                tvSpecialCarEstimate1.setVisibility(View.INVISIBLE);
                tvSpecialCarEstimate2.setVisibility(View.INVISIBLE);
            } else {
                tvSpecialCarEstimateMoney.setText(estimate);
                tvSpecialCarEstimate1.setVisibility(View.VISIBLE);
                tvSpecialCarEstimate2.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Callback for requestCkOpen. The reply is passed to the base callback and not read further
     * here.
     */
    private AjaxCallBack<String> ajaxCallBackCKOpen = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String strMsg) {
            super.onSuccess(strMsg);
            if (strMsg != null && strMsg.equals("")) {
            }
        }
    };

    /**
     * Needs an attached activity, as do getStringRes and getStringArrayRes.
     */
    protected int getColorRes(int color) {
        return getActivity().getResources().getColor(color);
    }

    protected void clearGroupCheck(RadioGroup rb) {
        rb.clearCheck();
    }

    /**
     * Clearing the check fires onCheckedChanged with an id no child has, and that call returns at
     * once, so only the label set here changes.
     */
    protected void resetGroup(RadioGroup group, TextView tv, String text) {
        clearGroupCheck(group);
        isAlreadyChecked(group);
        tv.setText(text);
    }

    /**
     * 预约时间选择框
     */
    protected void showSubscribeTimePicker(TextView tv, int CALLWAY) {
        // The earliest selectable time is now plus 30 minutes, so 10:15 gives 10:45.
        long startTime = System.currentTimeMillis();  //起始日期
        startTime += 30 * 60 * 1000;
        Date date = new Date(startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        // When that time falls on minute 59, the start is pushed 2 minutes later. The calendar
        // keeps the unpushed time, so the end arithmetic below uses its hour and minute.
        if (minute == 59) {
            startTime = startTime + (2 * 60 * 1000);
        }
        int i = calendar.get(Calendar.HOUR_OF_DAY);
        long endTime = 0;
        // The end is the last minute of the day after tomorrow. From a 10:45 start, 13 hours plus
        // 14 minutes reach 23:59 today, and 48 hours are added. A start in hour 0 with minutes
        // under 30 means now was 23:30 to 23:59, so the start has already rolled into tomorrow and
        // only 24 hours are added. For example, 23:50 gives a start of 00:20 and an end of 23:59
        // tomorrow plus 24 hours, the same limit.
        if (i == 0 && minute < 30) {
            endTime = startTime + (24 - i - 1) * 60 * 60 * 1000 + (59 - calendar.get(Calendar.MINUTE)) * 60 * 1000 + 24 * 60 * 60 * 1000;  //结束日期
        } else {
            endTime = startTime + (24 - i - 1) * 60 * 60 * 1000 + (59 - calendar.get(Calendar.MINUTE)) * 60 * 1000 + 48 * 60 * 60 * 1000;
        }
        long finalEndTime = endTime;
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.DAY_HOUR_MIN)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // A value of -1 resets the button to its unpicked look with tag "0". On
                        // the waiting page (CALLWAY 1) it also sends yytime "0".
                        if (millseconds == -1) {
                            SpannableString spannable = new SpannableString(getActivity().getString(R.string.text_home_car_subscribe));
                            tv.setTextColor(getActivity().getResources().getColor(R.color.black_color));
                            tv.setBackgroundResource(R.drawable.border_background_white_gray);
                            tv.setTag("0");
                            tv.setGravity(Gravity.CENTER);
                            tv.setText(spannable);
                            if (CALLWAY == 1) {
                                //正式呼叫时获取预约时间
                                submitWaitOption(subscribeType, "0");
                            }
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        yuYue = new StringBuilder();
                        Date nowDate = new Date(System.currentTimeMillis());
                        SimpleDateFormat nowDateformat = new SimpleDateFormat("dd");
                        //当前时期天数
                        String nowDay = nowDateformat.format(nowDate);
                        Date yuYueDate = new Date(millseconds);
                        SimpleDateFormat yuYueDateformat = new SimpleDateFormat("dd");
                        //预约时期的天数
                        String yuYueDay = yuYueDateformat.format(yuYueDate);
                        Date yuYueDate1 = new Date(millseconds);
                        SimpleDateFormat yuYueDateformat1 = new SimpleDateFormat("HH:mm");
                        String yuYueHour = yuYueDateformat1.format(yuYueDate1);
                        // The day difference uses day of month, so picking the 14th on the 12th
                        // gives 2, shown with the third day word and code "3_".
                        if (nowDay != null && yuYueDay != null) {
                            int dayDiff = Integer.parseInt(yuYueDay) - Integer.parseInt(nowDay);
                            // 跨月时按当月天数补齐
                            if (dayDiff < 0) {
                                // For example, from the 31st of a 31-day month to the 1st: 1 - 31
                                // = -30, plus 31 gives 1, so the time shows as tomorrow.
                                dayDiff += Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
                            }
                            // The tag code is the day offset plus one. Tomorrow at 08:30 gives tag
                            // "2_08:30" and the text "明天", newline, "08:30". responseCarSubScribe
                            // reads the same form.
                            switch (dayDiff) {
                                case 0:
                                    yuYue.append("今天").append("\n").append(yuYueHour);
                                    sb.append("1_").append(yuYueHour);
                                    break;
                                case 1:
                                    yuYue.append("明天").append("\n").append(yuYueHour);
                                    sb.append("2_").append(yuYueHour);
                                    break;
                                case 2:
                                    yuYue.append("后天").append("\n").append(yuYueHour);
                                    sb.append("3_").append(yuYueHour);
                                    break;
                            }
                        }
                        Spannable spannable = new SpannableString(yuYue);
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(getActivity(), 11));
                        // The 11dp span covers the first two characters, the day word.
                        spannable.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.border_background_white_green);
                        // The tag is the StringBuilder itself, not a String. showWaitOptions'
                        // equals("0") check therefore treats a picked time as set. The request
                        // below uses its toString().
                        tv.setTag(sb);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText(spannable);
                        if (CALLWAY == 1) {
                            //正式呼叫时获取预约时间
                            submitWaitOption(subscribeType, sb.toString());
                        }

                    }

                })
                .setMinMillseconds(startTime).setTitleStringId("选择时间").setCancelStringId("取消").setSureStringId("确定").setMaxMillseconds(finalEndTime).setCyclic(false).setThemeColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.black)).setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(16).setCurrentMillseconds(System.currentTimeMillis()).build();
        mDialogAll.show(getActivity().getSupportFragmentManager(), "month_day_hour_minute");
    }

    /**
     * Resets subscribeView's tag and the order-page button's text. It then clears the note through
     * setNoteText, which also unchecks both order-page note checkboxes.
     */
    protected void resetSubscribeAndNote(TextView subscribeView, TextView noteView) {
        SpannableString spannable = new SpannableString(getActivity().getString(R.string.text_home_car_subscribe));
        subscribeView.setTag("0");
        tvCarSubscribe.setText(spannable);
        setNoteText("", noteView);
    }

    /**
     * Handles both order-page radio groups. clearCheck on a checked group calls this with -1, so
     * no child matches, type stays null and each branch returns without touching labels. The
     * matching child's tag must be set, or toString throws.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //获取选中的tag
        String type = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                String checkTag = group.getChildAt(i).getTag().toString();
                type = checkTag;
                break;
            }
        }
        if (group.getId() == R.id.rg_tip_option_lay) {
            if (type == null) {
                return;
            }
            String carPoolBtnTag;
            if (tvTipBtn.getTag() == null) {
                carPoolBtnTag = "1";
            } else {
                carPoolBtnTag = tvTipBtn.getTag().toString().trim();
            }
            // Only an open panel reacts: it closes, and the button takes the checked tip's tag as
            // its label. With mCheckId 1, the second tip button gets the same label.
            if (getAnimationMode(carPoolBtnTag) == NARROW_TYPE) {
                setLayScaleAnimationSet(getAnimationMode(carPoolBtnTag),
                        llTipOptionLay, tvTipBtn, type);
                if (mCheckId == 1) {
                    String tipBtnTag;
                    if (tvTipBtn1.getTag() == null) {
                        tipBtnTag = "1";
                    } else {
                        tipBtnTag = tvTipBtn1.getTag().toString().trim();
                    }
                    setLayScaleAnimationSet(getAnimationMode(tipBtnTag),
                            llTipOptionLay, tvTipBtn1, type);
                    tvTipBtn1.setText(type);
                }
                tvTipBtn.setText(type);
            }
        } else if (group.getId() == R.id.rg_car_pool_lay) {
            if (type == null) {
                return;
            }
            String carPoolBtnTag;
            if (tvCarPoolBtn.getTag() == null) {
                carPoolBtnTag = "1";
            } else {
                carPoolBtnTag = tvCarPoolBtn.getTag().toString().trim();
            }
            if (getAnimationMode(carPoolBtnTag) == NARROW_TYPE) {
                // Tags "1" to "6" choose the rider label, and any other tag keeps the alone label.
                // The button then turns white on green to show that a choice is set.
                String title = getString(R.string.text_home_car_pool_alone);
                if (type.equals("1")) {
                    title = getString(R.string.text_home_car_pool_alone);
                } else if (type.equals("2")) {
                    title = getString(R.string.text_home_car_pool_both);
                } else if (type.equals("3")) {
                    title = getString(R.string.text_home_car_pool_trio);
                } else if (type.equals("4")) {
                    title = getString(R.string.text_home_car_pool_4);
                } else if (type.equals("5")) {
                    title = getString(R.string.text_home_car_pool_5);
                } else if (type.equals("6")) {
                    title = getString(R.string.text_home_car_pool_6);
                }
                setLayScaleAnimationSet(getAnimationMode(carPoolBtnTag),
                        llCarPoolLay, tvCarPoolBtn, title);
                tvCarPoolBtn.setText(title);
                tvCarPoolBtn.setTextColor(getResources().getColor(R.color.white));
                tvCarPoolBtn.setBackgroundResource(R.drawable.border_background_white_green);
            }
        }
    }

    /**
     * 小费和拼车栏的变化动画；小费栏则弹出输入框
     */
    private void setLayScaleAnimationSet(int mode, LinearLayout ll, TextView tv, String rgText) {
        // Two paths. A button reading exactly "小费", or containing "元", opens a tip input dialog
        // and ignores mode and ll. Any other text toggles the panel with a scale animation.
        if (tv.getText().toString().equals("小费") || tv.getText().toString().contains("元")) {
            View moneyInputView = View.inflate(getActivity(), R.layout.money_input_layout, null);
            EditText moneyEdit = (EditText) moneyInputView.findViewById(R.id.money_edit);
            // An existing amount such as "15元" prefills "15", puts the cursor at its end and
            // becomes the current tip.
            if (tv.getText().toString().contains("元")) {
                moneyEdit.setText(tv.getText().toString().replace("元", ""));
                moneyEdit.setSelection(tv.getText().toString().replace("元", "").length());
                tipAmounts[0] = tv.getText().toString().replace("元", "");
            }

            // The button shows the cancel text while the dialog is open.
            tv.setText(getString(R.string.tape_set_cancel));
            // Captured before the dialog opens so Cancel can restore it; for example, "15" brings
            // back "15元".
            String lastaddAmount = tipAmounts[0];  //上次自定义加价
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
            pDialog.setTitleText("请输入小费");
            pDialog.setConfirmText("确认");
            pDialog.setCustomView(moneyInputView);
            pDialog.setConfirmClickListener(sweetAlertDialog -> {
                // Non-numeric input makes parseLong throw. The empty catch swallows the exception,
                // and the dialog stays open with the button still showing the cancel text.
                try {
                    String finalFee = "";
                    // An empty input clears the tip to "0" and shows the tip label.
                    if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                        tipAmounts[0] = "0";
                        finalFee = getString(R.string.text_home_tip);
                    } else {
                        // Accepted tips are 1 to 10000 inclusive. An amount outside that range
                        // shows a toast and keeps the previous amount, and the label still shows
                        // that previous amount with "元", or the placeholder when there is none.
                        if (Long.parseLong(moneyEdit.getText().toString().replace("元", "")) <= 10000
                                && Long.parseLong(moneyEdit.getText().toString().replace("元", "")) > 0) {
                            tipAmounts[0] = moneyEdit.getText().toString().replace("元", "");
                        } else {
                            ToastUtils.showShort("小费金额应在1-10000元之间");
                        }
                        finalFee = TextUtils.isEmpty(tipAmounts[0]) || tipAmounts[0].equals("0")
                                ? getString(R.string.text_home_tip) : tipAmounts[0] + "元";
                    }

                    tv.setText(finalFee);
                    sweetAlertDialog.dismiss();
                } catch (Exception e) {
                }

            });
            pDialog.setCancelText("取消");
            pDialog.setCancelClickListener(sweetAlertDialog -> {
                String finalFee = "";
                // Cancel with an empty input shows the tip label. Otherwise it shows the amount
                // from before the dialog, or the label when there was none.
                if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    finalFee = getString(R.string.text_home_tip);
                } else {
                    if (lastaddAmount == null || lastaddAmount.length() <= 0) {
                        finalFee = getString(R.string.text_home_tip);
                    } else {
                        finalFee = lastaddAmount + "元";
                    }
                }

                tv.setText(finalFee);
                sweetAlertDialog.dismiss();
            });
            pDialog.show();
        } else {


            // The pivot is at the horizontal centre and bottom edge, so the panel grows up from
            // its base and shrinks back down to it.
            ScaleAnimation animationSet = null;
            if (mode == AMPLIFICATION_TYPE) {
                tv.setTag("2");
                tv.setText(getString(R.string.tape_set_cancel));
                tv.setTextColor(getResources().getColor(R.color.black_color));
                animationSet = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animationSet.setDuration(SCALE_DURATION_TIME);
                // fillAfter keeps the final scale. A closed panel stays at scale zero while still
                // VISIBLE, which is why closing never sets it GONE.
                animationSet.setFillAfter(true);
                ll.startAnimation(animationSet);
            } else if (mode == NARROW_TYPE) {
                tv.setTag("1");
                tv.setText(rgText);
                animationSet = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animationSet.setDuration(SCALE_DURATION_TIME);
                animationSet.setFillAfter(true);
                ll.startAnimation(animationSet);
            }
            // Panels set to GONE by layoutTipPrompt or hideWaitOptions become visible again on the
            // next toggle.
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 拼车类型选中项
     */
    public static int mCheckId;

    /**
     * mCheckId is static, so a value set here is shared by every instance. Values read in this
     * class: 0 picks the car-pool label, 1 moves the tip toggle to tvTipBtn1, 9 skips the price
     * text in applyCarType and changes the confirm panel, and 23 gives the special pooling confirm
     * title.
     */
    public static void setCheckId(int mCheckId) {
        HomePageFragment.mCheckId = mCheckId;
    }

    /**
     * Hook run by the complete-appointment button in the NodoubleClick handler.
     */
    protected abstract void onCompleteAppointmentClick();

    /**
     * Hook called after a flag "-1" tip reply has shown its error.
     */
    protected abstract void onTipError();

    /**
     * Callbacks from the showPromptDialog buttons; which one fires depends on the dialog type.
     */
    public interface DialogPromptInterface {
        void cannelOrderCountDown(); // 倒计时结束
        void manualDispatchOrder(); // 人工调度
        void cannelOrder(); // 取消订单
        void continueToOrder(); // 没有司机 继续下单
        void toLiquidatedDamages(String et, String fact_et, String fact_start, String fact_start_addr); // 取消订单 违约金
    }

    /**
     * Empty hook; showConfirmPanel calls it with 0 when the confirm panel appears.
     */
    protected void onConfirmShown(int type) {

    }

    /**
     * Reuses one dialog and shows it, then replaces the window content and sets the width to 90%
     * of the screen, so a 1080px-wide display gives 972px. The button dismisses the dialog and
     * then runs promptOk when one is given.
     */
    protected void showPromptInfoDialog(String upTitle, IPromptOk promptOk) {
        if (promptDialog == null) {
            promptDialog = new AlertDialog.Builder(getActivity()).create();
        }
        promptDialog.setCanceledOnTouchOutside(false);
        // Dismissing before show means a repeated call rebuilds a dialog that is already open.
        promptDialog.dismiss();
        promptDialog.show();
        // 窗口背景
        View scene = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_prompt_info_no_operation, null);
        TextView tvPromptInfo = (TextView) scene.findViewById(R.id.tv_dialog_prompt_info);
        TextView tvPromptCennael = (TextView) scene.findViewById(R.id.tv_dialog_prompt_cannel);

        if (null != upTitle) {
            tvPromptInfo.setText(upTitle);
        }

        tvPromptCennael.setOnClickListener(v -> {
            promptDialog.dismiss();

            if (promptOk != null) {
                promptOk.okClick();
            }
        });

        Window window = promptDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        double screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (screenWidth * 0.9);
        window.setAttributes(lp);
        // The content is set on the window after show(), replacing the dialog's own layout.
        window.setContentView(scene);
    }

    public interface IPromptOk {
        void okClick();
    }

    /**
     * 提示Dialog
     */
    protected void showPromptDialog(int type, DialogPromptInterface dialogPromptInterface, String et, String factEt, String factStart, String factStartAddr) {
        // Types: 1 confirms cancelling (OK calls cannelOrder); 2 is a nearby-order notice with OK
        // hidden (Cancel calls cannelOrderCountDown); 3 is no driver (Cancel calls cannelOrder, OK
        // calls continueToOrder); 5 is a penalty prompt (OK calls toLiquidatedDamages with the
        // four strings). Other types keep the layout's texts, and their buttons only dismiss. The
        // interface must be non-null for types whose buttons call it.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.dismiss();
        alertDialog.show();
        // 窗口背景
        View scene = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_prompt_info, null);
        TextView tvPromOoInfo = (TextView) scene.findViewById(R.id.tv_dialog_prompt_info);
        TextView tvPrompCennael = (TextView) scene.findViewById(R.id.tv_dialog_prompt_cannel);
        TextView tvPromOoOk = (TextView) scene.findViewById(R.id.tv_dialog_prompt_ok);

        tvPromOoOk.setVisibility(View.VISIBLE);

        if (type == 1) {
            tvPromOoInfo.setText(getString(R.string.text_confirm_info));
            tvPrompCennael.setText(getString(R.string.text_confirm_cannel));
            tvPromOoOk.setText(getString(R.string.text_confirm_confirm));
        } else if (type == 2) {
            tvPromOoInfo.setText(getString(R.string.text_use_nearby_order));
            tvPrompCennael.setText(getString(R.string.text_cannel_route));
            tvPromOoOk.setVisibility(View.GONE);
        } else if (type == 3) {
            tvPromOoInfo.setText(getString(R.string.text_no_driver));
            tvPrompCennael.setText(getString(R.string.text_cannel_route));
            tvPromOoOk.setText(getString(R.string.text_continue_release));
        } else if (type == 5) {
            tvPromOoInfo.setText(getString(R.string.text_to_break_prompt));
            tvPrompCennael.setText(getString(R.string.text_confirm_cannel));
            tvPromOoOk.setText(getString(R.string.text_confirm_confirm));

        }
        tvPrompCennael.setOnClickListener(v -> {
            alertDialog.dismiss();

            if (type == 2) {
                dialogPromptInterface.cannelOrderCountDown();
            } else if (type == 3) {
                dialogPromptInterface.cannelOrder();
            }
        });
        tvPromOoOk.setOnClickListener(v -> {
            alertDialog.dismiss();

            if (type == 1 || type == 2) {
                dialogPromptInterface.cannelOrder();
            } else if (type == 3) {
                dialogPromptInterface.continueToOrder();
            } else if (type == 5) {
                dialogPromptInterface.toLiquidatedDamages(et, factEt, factStart, factStartAddr);
            }
        });

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        double screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The width is 90% of the screen width, truncated to whole pixels.
        lp.width = (int) (screenWidth * 0.9);
        window.setAttributes(lp);
        window.setContentView(scene);
    }

    /**
     * 等待页面提交加价、拼车、预约、留言等信息
     */
    protected void submitWaitOption(int type, String value) {
        // Nothing is sent when the inherited canRequest returns false.
        if (!canRequest()) {
            return;
        }
        int modeType = -1;
        String key;
        // Types 1 and 2 (the waiting-page checkboxes) send modetype 1 or 2 with an empty key. The
        // named types map 0x300 to tip, 0x301 to number, 0x302 to yytime and 0x303 to saymore. Any
        // other type sends modetype -1.
        if (type == 1) {
            key = "";
            modeType = 1;
        } else if (type == 2) {
            key = "";
            modeType = 2;
        } else {
            switch (type) {
                case 0x300:
                    // Sending a tip first hides the tip prompt, and sending a car-pool count first
                    // toggles the waiting-page panels.
                    resetWaitTipPrompt();
                    modeType = 3;
                    key = "tip";
                    break;
                case 0x301:
                    toggleWaitOptions();
                    modeType = 4;
                    key = "number";
                    break;
                case 0x302:
                    modeType = 5;
                    key = "yytime";
                    break;
                case 0x303:
                    modeType = 6;
                    key = "saymore";
                    break;
                default:
                    key = "";
                    break;
            }
        }
        String userId = getUserId();
        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("or_id", orId);
        // The value is added only when non-empty. The checkbox calls therefore carry no value key,
        // while a cleared reservation still sends yytime "0". For example, the 15元 chip sends
        // or_id, tip=15元, p_id, token and modetype 3.
        if (value != null && !value.equals("")) {
            params.put(key, value);
        }
        if (userId != null && !userId.equals("")) {
            params.put("p_id", userId);
        }
        if (token != null && !token.equals("")) {
            // The token goes through CAVPHandler.encryptionAlgorithm before sending; an empty
            // token is left out.
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }
        params.put("modetype", String.valueOf(modeType));
        // The reply goes to ajaxCallBackTip, which updates the waiting-page views.
        httpPost("https://backend.example/xxxs/index.php/Sectionpa/order/tip", params, ajaxCallBackTip);
    }

    /**
     * Sticky subscriber: an event posted before this subscriber registers is still delivered, on
     * the main thread. Removing the event after handling it stops it being delivered again at the
     * next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void login_Success(LoginSuccessBean loginSuccessBean) {
        if (loginSuccessBean != null && loginSuccessBean.isLogin()) {
            showInfo();
            EventBus.getDefault().removeStickyEvent(loginSuccessBean);
        }
    }

    /**
     * 刷新订单数量提示界面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh_info_num(RefreshSubscribeNumBean refreshSubscribeNumBean) {
        // Only an event whose refresh flag is true refreshes the banners and is removed; any other
        // stays sticky.
        if (refreshSubscribeNumBean != null && refreshSubscribeNumBean.isRefresh()) {
            showInfo();
            EventBus.getDefault().removeStickyEvent(refreshSubscribeNumBean);
        }
    }

    /**
     * Sends p_id, the cityid stored under adcode, and the token as stored, without encryption. The
     * reply's ret is wrapped in a FaceSwitchBean and posted sticky, so subscribers that register
     * later still receive it.
     */
    public void requestFaceSwitch() {
        if (!Utils.isNetworkAvailable(MyApplication.context) || TextUtils.isEmpty(getUserId())) {
            return;
        }
        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/isopen").addParams("p_id", getUserId()).addParams("cityid", SPUtils.getInstance().getString("adcode")).addParams("token", getToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("32424234", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int msg = jsonObject.optInt("ret");
                    FaceSwitchBean faceSwitchBean = new FaceSwitchBean(msg);
                    EventBus.getDefault().postSticky(faceSwitchBean);
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and no event is posted.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取用户相关  显示普通拼车相关信息
     *
     * @param flag true 带跳转
     */
    public void setFreeCarInfoNum(final boolean flag) {

        // When offline, or with no stored user id, nothing is sent and the banner is unchanged.
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        String userId = getUserId();

        if (TextUtils.isEmpty(userId) || userId == null) {
            return;
        }

        // Sends pid and the token as stored, without encryption.
        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectionpa_v_1/User/getCarpoolOrder").addParams("pid", getUserId()).addParams("token", getToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FreeCarOrderListBean freeCarOrderListBean = new Gson().fromJson(response, FreeCarOrderListBean.class);
                // ret 200 with orders shows the banner with the count; any other reply hides it.
                if (freeCarOrderListBean.getRet() == 200 && freeCarOrderListBean.getData() != null && !freeCarOrderListBean.getData().isEmpty()) {
                    flayoutFreeCarBroacastGuide.setVisibility(View.VISIBLE);
                    tvFreeCarBroacastBtn.setText(getString(R.string.text_home_make_appointment_1) +
                            freeCarOrderListBean.getData().size() +
                            getString(R.string.text_home_make_appointment_2));

                    if (flag) {
                        Intent intent = null;
                        // Several orders open the list screen. A single order with status "2"
                        // opens the search list with its addresses and id. Any other single status
                        // posts a DriverWaitBean that carries the order id twice, and opens
                        // nothing.
                        if (freeCarOrderListBean.getData().size() > 1) {
                            intent = new Intent(getActivity(), FreeCarTriprecorderActivity.class);
                        } else {
                            if (freeCarOrderListBean.getData().get(0).getStatus().equals("2")) {
                                intent = new Intent(getActivity(), FreeCarSearchOrderListActivity.class);
                                intent.putExtra("startAddress", freeCarOrderListBean.getData().get(0).getStart_addr());
                                intent.putExtra("endAddress", freeCarOrderListBean.getData().get(0).getEnd_addr());
                                intent.putExtra("or_id", freeCarOrderListBean.getData().get(0).getId());
                            } else {
                                EventBus.getDefault().post(new DriverWaitBean("", "", "", "", freeCarOrderListBean.getData().get(0).getId(), freeCarOrderListBean.getData().get(0).getId(), "", "", "", "", true));
                                return;
                            }
                        }

                        startActivity(intent);
                    }

                } else {
                    flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void refreshInfo() {
        showInfo();
    }

    /**
     * Counts pending orders for the first banner. OutSideQuickString picks the intercity or the
     * regular endpoint, and only pid is sent.
     */
    public void setInfoNum(final boolean flag) {
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        String userId = getUserId();
        if (TextUtils.isEmpty(userId) || userId == null) {
            return;
        }
        String uri = "";
        //是城际订单
        if (!TextUtils.isEmpty(OutSideQuickString)) {
            uri = "https://backend.example/xxxs/index.php/Sectionpa_v_1/User/getCircuitcityOrder";
        } else {
            uri = "https://backend.example/xxxs/index.php/Sectionpa_v_1/User/getCircuitOrder";
        }
        OkHttpUtils
                .post()
                .url(uri)
                .addParams("pid", getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SubscribeOrderBean subscribeOrderBean = new Gson().fromJson(response, SubscribeOrderBean.class);
                        if (subscribeOrderBean.getRet() == 200 && subscribeOrderBean.getData() != null && !subscribeOrderBean.getData().isEmpty()) {
                            flayoutBroacastGuide.setVisibility(View.VISIBLE);
                            tvBroacastBtn.setText(getString(R.string.text_home_make_appointment_1)
                                    + subscribeOrderBean.getData().size()
                                    + getString(R.string.text_home_make_appointment_2));

                            // Navigation looks only at the first order's status, even when several
                            // are listed. "2" opens ShuttleDetailActivity with addresses,
                            // coordinates, time, id and rider count. "4" or "6" opens
                            // PaySucceedActivity with empty coupon and payment extras. "3" or "5"
                            // opens TriprecorderActivity. Any other status opens nothing.
                            if (flag) {
                                Intent intent = null;
                                if (subscribeOrderBean.getData().get(0).getStatus().equals("2")) {
                                    intent = new Intent(getContext(),
                                            ShuttleDetailActivity.class);
                                    intent.putExtra("startAddress", subscribeOrderBean.getData()
                                            .get(0).getStart_addr());
                                    intent.putExtra("start_lat_lon", subscribeOrderBean.getData()
                                            .get(0).getStart_lonlat());
                                    intent.putExtra("end_lat_lon", subscribeOrderBean.getData()
                                            .get(0).getEnd_lonlat());
                                    intent.putExtra("endAddress", subscribeOrderBean.getData().get(0).getEnd_addr());
                                    intent.putExtra("time", subscribeOrderBean.getData().get(0).getYytime());
                                    intent.putExtra("orid", subscribeOrderBean.getData().get(0).getId());
                                    intent.putExtra("person", subscribeOrderBean.getData().get(0).getNumber());
                                } else if (subscribeOrderBean.getData().get(0).getStatus().equals("4") ||
                                        subscribeOrderBean.getData().get(0).getStatus().equals("6")) {
                                    intent = new Intent(getActivity(), PaySucceedActivity.class);
                                    intent.putExtra("coupon", "");
                                    intent.putExtra("payment", "");
                                    intent.putExtra("info_order", subscribeOrderBean.getData().get(0).getId());
                                    intent.putExtra("typenum", subscribeOrderBean.getData().get(0).getNumber());
                                    intent.putExtra("yytime", subscribeOrderBean.getData().get(0).getYytime());
                                } else if (subscribeOrderBean.getData().get(0).getStatus().equals("3") ||
                                        subscribeOrderBean.getData().get(0).getStatus().equals("5")) {
                                    intent = new Intent(getActivity(), TriprecorderActivity.class);
                                } else {
                                    return;
                                }
                                startActivity(intent);
                            }
                        } else {
                            // Any reply other than ret 200 with orders hides the first banner.
                            flayoutBroacastGuide.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // 等待时的状态：1 时把文本颜色改成白色，背景改成绿框；2 时把文本颜色改成黑色，背景改成灰框
    private void setTvAttr(int flag, TextView tv) {
        // Any other flag leaves the view unchanged.
        switch (flag) {
            case 1:
                tv.setTextColor(getColorRes(R.color.white));
                tv.setBackgroundResource(R.drawable.border_background_white_green);
                break;
            case 2:
                tv.setTextColor(getColorRes(R.color.black_color));
                tv.setBackgroundResource(R.drawable.border_background_white_gray);
                break;
        }
    }

    /**
     * 提示 获取预估价格失败
     */
    protected void showEstimateFailed(int bnum) {
        // bnum 1 and 2 show different failure texts; any other value leaves the failure panel as
        // it is. The car type, price and time fields reset in every case, with the price set to
        // "0".
        if (bnum == 1) {
            tvGetEstimatesFail.setText(getString(R.string.text_special_car_call_3));
            rlGetEstimatesFail.setVisibility(View.VISIBLE);
        } else if (bnum == 2) {
            tvGetEstimatesFail.setText(getString(R.string.text_special_car_call_4));
            rlGetEstimatesFail.setVisibility(View.VISIBLE);
        }

        Drawable drawableLeft = getResources().getDrawable(R.drawable.car_common_normal);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                drawableLeft.getMinimumHeight());
        tvCommonCarType.setText(getString(R.string.text_loading));
        tvSpecialMoney.setText("0");
        tvAboutLenTime.setText(getString(R.string.text_loading));
    }

    protected String[] getStringArrayRes(int arrayId) {
        return getActivity().getResources().getStringArray(arrayId);
    }

    protected String getStringRes(int stringId) {
        return getActivity().getString(stringId);
    }

    /**
     * Subclasses place the call. tip is the amount followed by "?", as built in
     * doubleClickListenerHome.
     */
    protected abstract void callCar(View view, String tip);

    /**
     * 等待页面隐藏提示，并读取当前选中的加价和拼车项
     */
    protected void resetWaitTipPrompt() {
        // Hides the waiting-page tip prompt. The chip scans below need every car-pool chip tag in
        // the count_flag form and every tip chip tag set; split("_")[1] on a tag without "_" would
        // throw.
        layoutTipPrompt(false);
        String defulatTagCarPool = "1";
        if (tvCarPoolBtnWait.getTag() != null) {
            defulatTagCarPool = tvCarPoolBtnWait.getTag().toString().trim();
        }
        if (getAnimationMode(defulatTagCarPool) == NARROW_TYPE) {
            String defulatTCarPoolT1 = getStringRes(R.string.text_home_car_pool);
            for (int j = 0; j < llCarPoolGroupWait.getChildCount(); j++) {
                TextView tv1 = (TextView) llCarPoolGroupWait.getChildAt(j);
                if (tv1.getTag().toString().split("_")[1].equals("1")) {
                    defulatTCarPoolT1 = tv1.getText().toString();
                    break;
                }
            }
        }

        String checkText = getStringRes(R.string.text_home_tip);
        for (int j = 0; j < llTipGroupWait.getChildCount(); j++) {
            TextView tv1 = (TextView) llTipGroupWait.getChildAt(j);
            if (tv1.getTag().toString().trim().equals("1")) {
                checkText = tv1.getText().toString().trim();
                break;
            }
        }
    }

    /**
     * 等待页面加价框与拼车框的展开与收起
     */
    protected void toggleWaitOptions() {
        // Closes an open waiting-page tip panel, labelled with the selected chip's text. It then
        // toggles the car-pool panel, labelled with the selected chip, or with the car-pool string
        // when mCheckId is 0 and "乘车人数" otherwise.
        String defulatTag = "1";
        if (tvTipBtnWait.getTag() != null) {
            defulatTag = tvTipBtnWait.getTag().toString().trim();
        }
        if (getAnimationMode(defulatTag) == NARROW_TYPE) {
            String checkText = getStringRes(R.string.text_home_tip);
            for (int j = 0; j < llTipGroupWait.getChildCount(); j++) {
                TextView tv1 = (TextView) llTipGroupWait.getChildAt(j);
                String tag1 = tv1.getTag().toString().trim();
                if (tag1.equals("1")) {
                    checkText = tv1.getText().toString().trim();
                    break;
                }

            }

            setLayScaleAnimationSet(getAnimationMode(defulatTag),
                    llTipOptionLayWait, tvTipBtnWait, checkText);

        }

        String defulatTagCarPool = "1";
        if (tvCarPoolBtnWait.getTag() != null) {
            defulatTagCarPool = tvCarPoolBtnWait.getTag().toString().trim();
        }

        String defulatTCarPoolT1 = mCheckId == 0 ? getStringRes(R.string.text_home_car_pool) : "乘车人数";

        for (int j = 0; j < llCarPoolGroupWait.getChildCount(); j++) {
            TextView tv1 = (TextView) llCarPoolGroupWait.getChildAt(j);
            String[] strings = tv1.getTag().toString().split("_");

            if (strings[1].equals("1")) {
                defulatTCarPoolT1 = tv1.getText().toString();
                break;
            }

        }

        setLayScaleAnimationSet(getAnimationMode(defulatTagCarPool),
                llCarPoolLayWait, tvCarPoolBtnWait, defulatTCarPoolT1);

    }

    /**
     * 调整等待页面提示框的位置
     */
    protected void layoutTipPrompt(boolean flag) {
        // Both branches leave the prompt GONE. With flag set, it is also repositioned and both
        // waiting-page panels close.
        if (flag) {

            int rttpWidth = tvTipBtnWait.getWidth() / 2;
            tvTipBtnWait.getHeight();

            WindowManager wm = getActivity().getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The margin is the centre of the first of three equal columns after 20dp side
            // padding, minus half the tip button width and minus 7dp. On a 1080px screen where
            // 20dp converts to 60px and 7dp to 21px: (1080 - 120) / 3 / 2 = 160, a 200px button
            // gives 100, so the margin is 39px. getWidth is 0 before the button is laid out.
            int locs = (dm.widthPixels - (Utils.dip2px(getActivity(), 20) * 2)) / 3 / 2;
            LinearLayout.LayoutParams rttpPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rttpPrams.leftMargin = locs - rttpWidth - Utils.dip2px(getActivity(), 7);
            llTipOptionLayWait.setVisibility(View.GONE);
            llCarPoolLayWait.setVisibility(View.GONE);
            rlTipPromptView.setLayoutParams(rttpPrams);
            rlTipPromptView.setVisibility(View.GONE);
            rlTipPromptView.requestLayout();
        } else {
            rlTipPromptView.setVisibility(View.GONE);

        }

    }

    /**
     * Must run after the lookups in initView. Both radio groups report to this fragment's
     * onCheckedChanged. The call views and the confirm button share doubleClickListenerHome, the
     * car type buttons share checkedChangeListener, and the rest go to clickListener or
     * NodoubleClick.
     */
    protected void bindListeners() {
        tvTipBtn.setOnClickListener(clickListener);
        tvTipBtn1.setOnClickListener(clickListener);
        tvCarPoolBtn.setOnClickListener(clickListener);
        tvCarSubscribe.setOnClickListener(clickListener);

        tvCarNote.setOnClickListener(clickListener);
        tvCarNote1.setOnClickListener(clickListener);


        tvTipGroup20.setOnClickListener(clickListener);
        tvTipGroup15.setOnClickListener(clickListener);
        tvTipGroup10.setOnClickListener(clickListener);
        tvTipGroup5.setOnClickListener(clickListener);
        tvTipGroup3.setOnClickListener(clickListener);

        tvCarPoolGroup3.setOnClickListener(clickListener);
        tvCarPoolGroup2.setOnClickListener(clickListener);
        tvCarPoolGroup1.setOnClickListener(clickListener);
        tvCarPoolGroup4.setOnClickListener(clickListener);
        tvCarPoolGroup5.setOnClickListener(clickListener);
        tvCarPoolGroup6.setOnClickListener(clickListener);

        tvTipBtnWait.setOnClickListener(clickListener);
        tvCarPoolBtnWait.setOnClickListener(clickListener);
        tvCarSubscribeWait.setOnClickListener(clickListener);

        tvCarNoteWait.setOnClickListener(clickListener);
        cbNotesOneWait.setOnClickListener(clickListener);
        cbNotesTwoWait.setOnClickListener(clickListener);


        rgTipOptionLay.setOnCheckedChangeListener(this);
        rgCarPoolLay.setOnCheckedChangeListener(this);

        btnCallDesignatedDriver.setOnClickListener(doubleClickListenerHome);// 呼叫代驾
        hjHujiaoRl.setOnClickListener(doubleClickListenerHome);
        rlIncludeCallSpecialType.setOnClickListener(doubleClickListenerHome);
        hjTaxiBtn.setOnClickListener(doubleClickListenerHome);

        // 预估车辆的监听点击事件
        rbtnSpecialCarCommon.setOnCheckedChangeListener(checkedChangeListener);
        rbtnSpecialCarBusiness.setOnCheckedChangeListener(checkedChangeListener);
        rbtnSpecialCarLuxury.setOnCheckedChangeListener(checkedChangeListener);

        tvDesignatedDriverEstimateMoney.setOnClickListener(NodoubleClick);
        tvSpecialCarRules.setOnClickListener(NodoubleClick);
        tvDesignatedDriverRules.setOnClickListener(NodoubleClick);
        mPoliceTv.setOnClickListener(NodoubleClick);
        tvSpecialCarEstimateMoney.setOnClickListener(NodoubleClick);
        mOrderLayout.setOnClickListener(NodoubleClick);
        mFreeCarOrderLayout.setOnClickListener(NodoubleClick);
        mTraffiCarOrderLayout.setOnClickListener(NodoubleClick);

        mSpecialPoolCarLayout.setOnClickListener(NodoubleClick);
        llWaitCompleteAppointmentBtn.setOnClickListener(NodoubleClick);
        btnHjSpecialCarConfirm.setOnClickListener(doubleClickListenerHome);
        tvBtnCallOthers.setOnClickListener(NodoubleClick);
        rlSpecialTypeSelection.setOnClickListener(NodoubleClick);
        rlGetEstimatesFail.setOnClickListener(NodoubleClick);

        /**
         * 获取车辆类型图标
         */
        getTaxiTypeImage();


    }

    /**
     * 获取车辆类型图标
     */
    private void getTaxiTypeImage() {
        // Asks for the car type images of MyApplication.cityAdministrativeCode;
        // ajaxCallBackImageTaxi stores the list and preloads the images.
        AjaxParams params = new AjaxParams();
        params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        httpPost("https://backend.example/xxxs/index.php/Sectionpa/index/getPicture", params, ajaxCallBackImageTaxi);
    }


    /**
     * Both outcomes go to onGrabResult: a failure as (false, null), a success as (true, body),
     * without parsing here.
     */
    private AjaxCallBack<String> ajaxCallBackGrab = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

            onGrabResult(false, null);
        }

        @Override
        public void onSuccess(String strMsg) {
            super.onSuccess(strMsg);
            onGrabResult(true, strMsg);

        }
    };


    /**
     * 查询是否抢到订单
     */
    private void queryOrderGrab() {
        // Sent only when a user id is stored; onOrderStatus calls it for status 3.
        String userId = getUserId();
        if (userId != null && !userId.equals("")) {
            String token = getToken();
            AjaxParams params = new AjaxParams();
            params.put("uid", userId);
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
            Log.e("CHCKE_ENTER_ORDER_URL", "loading: ");
            httpPost("https://backend.example/xxxs/index.php/Sectionpa/order/checkorderstat", params, ajaxCallBackGrab);
        }

    }

    /**
     * Reads the picker's day_HH:mm form. Code "0" resets the button to its unpicked look. Codes
     * "1" to "3" show today, tomorrow or the day after over the time, with the day word at 11dp;
     * for example, "2_08:30". Every value that passes the empty check becomes the tag. A code from
     * "1" to "3" without "_" makes yyTimes[1] throw.
     */
    private void responseCarSubScribe(String yytime) {

        if (yytime == null || yytime.equals("")) {
            return;
        }
        String[] yyTimes = yytime.split("_");

        if (yyTimes[0].equals("0")) {
            setTvAttr(2, tvCarSubscribeWait);
            tvCarSubscribeWait.setText(getStringRes(R.string.text_home_car_subscribe));

        } else if (yyTimes[0].equals("1") && yyTimes[1] != null) {
            setTvAttr(1, tvCarSubscribeWait);
            SpannableString spannable = new SpannableString(getStringRes(R.string.text_today) + "\n" + yyTimes[1]);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(getActivity(), 11));
            spannable.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCarSubscribeWait.setText(spannable);
        } else if (yyTimes[0].equals("2") && yyTimes[1] != null) {
            setTvAttr(1, tvCarSubscribeWait);
            SpannableString spannable = new SpannableString(getStringRes(R.string.text_tomorrow) + "\n" + yyTimes[1]);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(getActivity(), 11));
            spannable.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCarSubscribeWait.setText(spannable);
        } else if (yyTimes[0].equals("3") && yyTimes[1] != null) {
            setTvAttr(1, tvCarSubscribeWait);
            SpannableString spannable = new SpannableString(getStringRes(R.string.text_after_tomorrow) + "\n" + yyTimes[1]);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(getActivity(), 11));
            spannable.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCarSubscribeWait.setText(spannable);

        }
        tvCarSubscribeWait.setTag(yytime);
    }


    /**
     * Receives the result of queryOrderGrab.
     */
    protected abstract void onGrabResult(boolean isSuccess, String result);

    /**
     * The note text itself becomes the tag. An empty or missing note resets the label and sets the
     * tag to "".
     */
    private void responseCarNote(String saymore) {

        if (saymore == null || saymore.equals("")) {
            setTvAttr(2, tvCarNoteWait);
            tvCarNoteWait.setText(getStringRes(R.string.text_home_car_note));
            tvCarNoteWait.setTag("");
        } else {
            setTvAttr(1, tvCarNoteWait);
            tvCarNoteWait.setText(getStringRes(R.string.text_home_car_note_already));
            tvCarNoteWait.setTag(saymore);
        }
    }

    /**
     * Selects the tip chip whose text exactly equals the reply, such as "15元": that chip is tagged
     * "1" and coloured green, and the rest get "0" and gray. The tip button shows the value either
     * way, green on a match and gray otherwise.
     */
    private void responseTip(String tip) {
        if (tip == null || tip.equals("")) {
            return;
        }

        int flag = 0;
        int childSum = -1;
        for (int j = 0; j < llTipGroupWait.getChildCount(); j++) {
            TextView tv1 = (TextView) llTipGroupWait.getChildAt(j);
            String tag1 = tv1.getText().toString().trim();
            if (tag1.equals(tip)) {
                setTvAttr(1, tv1);
                tv1.setTag("1");
                flag = 1;
                childSum = j;
            } else {
                setTvAttr(2, tv1);
                tv1.setTag("0");
            }
        }
        if (flag == 1) {
            setTvAttr(1, tvTipBtnWait);

        } else {
            setTvAttr(2, tvTipBtnWait);

        }
        tvTipBtnWait.setText(tip);


        // 已选中项及其之后的选项不可再点击
        for (int i = 0; i < llTipGroupWait.getChildCount(); i++) {

            TextView rg = (TextView) llTipGroupWait.getChildAt(i);
            // With no match, every chip keeps clickListener.
            if (childSum != -1) {
                if (i > childSum) {
                    rg.setOnClickListener(null);
                } else if (i == childSum) {
                    rg.setOnClickListener(null);
                } else {
                    rg.setOnClickListener(clickListener);
                }
            } else {
                rg.setOnClickListener(clickListener);
            }
        }


    }

    /**
     * Matches by contains, not equality, so the name from text_car_pool only has to appear in the
     * chip text. Each chip is tagged with its remaining position and a flag: with 6 chips, the
     * first is "6_1" or "6_0" and the last "1_x". If several chips match, all are tagged selected,
     * and the last one sets the button text and the cut-off index.
     */
    private void responseCarPool(String carpool) {

        if (carpool == null || carpool.equals("")) {
            return;
        }

        int flag = 0;
        String spanCarPool = null;
        int childSum = -1;
        for (int j = 0; j < llCarPoolGroupWait.getChildCount(); j++) {
            TextView tv1 = (TextView) llCarPoolGroupWait.getChildAt(j);
            String tag1 = tv1.getText().toString().trim();

            if (tag1.contains(carpool)) {
                setTvAttr(1, tv1);
                tv1.setTag((llCarPoolGroupWait.getChildCount() - j) + "_1");
                spanCarPool = tag1;
                flag = 1;
                childSum = j;
            } else {
                setTvAttr(2, tv1);
                tv1.setTag((llCarPoolGroupWait.getChildCount() - j) + "_0");
            }
        }
        if (flag == 1 && spanCarPool != null) {
            setTvAttr(1, tvCarPoolBtnWait);
            tvCarPoolBtnWait.setText(spanCarPool);
        } else {
            setTvAttr(2, tvCarPoolBtnWait);
            // With no match, the button turns gray and shows the car-pool string when mCheckId is
            // 0, and "乘车人数" otherwise.
            tvCarPoolBtnWait.setText(mCheckId == 0 ? getStringRes(R.string.text_home_car_pool) : "乘车人数");
        }


        for (int i = 0; i < llCarPoolGroupWait.getChildCount(); i++) {

            TextView rg = (TextView) llCarPoolGroupWait.getChildAt(i);
            if (childSum != -1) {
                // Chips after the match are grayed out and lose their listener. The match itself
                // loses its listener but keeps its green look, and earlier chips are restored as
                // clickable.
                if (i > childSum) {
                    rg.setOnClickListener(null);
                    rg.setTextColor(getResources().getColor(R.color.gray));
                    rg.setBackgroundResource(R.drawable.border_background_white_gray_real);
                } else if (i == childSum) {
                    rg.setOnClickListener(null);
                } else {
                    rg.setOnClickListener(clickListener);
                    rg.setTextColor(getResources().getColor(R.color.black_color));
                    rg.setBackgroundResource(R.drawable.border_background_white_gray);
                }
            } else {
                rg.setOnClickListener(clickListener);
                rg.setTextColor(getResources().getColor(R.color.black_color));
                rg.setBackgroundResource(R.drawable.border_background_white_gray);
            }
        }

    }

    /**
     * 获取预估费用失败时的显示
     */
    protected void onEstimateFailed(int carType) {
        // Acts only for car types 2, 3, 4, 7, 9, 25, 26 and those isExtraCarType accepts, and
        // returns if the fragment is detached. Type 7 resets the designated driver estimate to its
        // small gray style; the others change only the special car estimate text.
        if (carType == 9 || carType == 25 || carType == 26 ||
                carType == 2 || carType == 3 || carType == 4 ||
                carType == 7 || isExtraCarType(String.valueOf(carType))) {
            if (getActivity() == null) {
                return;
            }
            showMessage(getStringRes(R.string.text_special_car_call_4));
            if (carType == 9 || carType == 25 || carType == 26 || carType == 2 ||
                    carType == 3 || carType == 4 || isExtraCarType(String.valueOf(carType))) {
                tvSpecialCarEstimateMoney.setText(getStringRes(R.string.text_special_car_call_2));
            } else if (carType == 7) {      // 代驾服务
                tvDesignatedDriverEstimateMoney.setText(getStringRes(R.string.text_special_car_call_2));
                tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.gray_color_6));

                tvEstimateVoucherNumber.setVisibility(View.GONE);
                tvEstimateVoucherNumber.setText("");
            }
        }
    }

    /**
     * Each uncheck fires checkedChangeListener with false, which returns early. The tags go back
     * to "0", so a later selection shows the placeholder until new estimates are tagged.
     */
    protected void clearSpecialCarEstimate() {
        rbtnSpecialCarCommon.setChecked(false);
        rbtnSpecialCarBusiness.setChecked(false);
        rbtnSpecialCarLuxury.setChecked(false);
        rbtnSpecialCarCommon.setTag("0");
        rbtnSpecialCarBusiness.setTag("0");
        rbtnSpecialCarLuxury.setTag("0");
        tvSpecialCarEstimateMoney.setText(getStringRes(R.string.text_special_car_call_3));
        tvSpecialCarEstimate1.setVisibility(View.INVISIBLE);
        tvSpecialCarEstimate2.setVisibility(View.INVISIBLE);
        tvDesignatedDriverEstimateMoney.setText(getStringRes(R.string.text_special_car_call_3));
        tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.gray_color_6));
        tvEstimateVoucherNumber.setVisibility(View.GONE);
        tvEstimateVoucherNumber.setText("");
        tvDesignatedDriverEstimate1.setVisibility(View.INVISIBLE);
        tvDesignatedDriverEstimate2.setVisibility(View.INVISIBLE);
    }

    /**
     * 缓存车辆类型图片
     */
    private AjaxCallBack<String> ajaxCallBackImageTaxi = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String strMsg) {
            super.onSuccess(strMsg);
            if (strMsg == null) {
                return;
            }
            String ret = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "ret");
            // Only ret "200" is used; anything else stops before the cache is touched.
            if (ret == null || ret.equals("") || !ret.equals("200")) {
                return;
            }
            String array = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "data");
            if (array == null) {
                return;
            }
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("taxiTypeImg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("taxiTypeImgData", array);
            // commit writes synchronously, before the image loading starts.
            editor.commit();

            String[] datas = JSONAnalysis.getInstance().getJsonArrData(array);
            ImageLoader imageLoader = new ImageLoader();

            for (String data : datas) {
                String m_pic_url = JSONAnalysis.getInstance().getJsonObjectData(data, "mpic_url");
                String a_pic_url = JSONAnalysis.getInstance().getJsonObjectData(data, "apic_url");
                if (!imageLoader.hasImgFile(m_pic_url)) {
                    String url_now = "https://backend.example/xxxs/Public/" + m_pic_url;
                    ImageLoader imageLoader1 = new ImageLoader();
                    Bitmap bt = imageLoader1.loadBitmap(url_now, "tag100", null);
                    if (bt != null) {
                        bt.recycle();
                    }
                }
                if (!imageLoader.hasImgFile(a_pic_url)) {
                    String url_now = "https://backend.example/xxxs/Public/" + a_pic_url;
                    ImageLoader imageLoader1 = new ImageLoader();
                    Bitmap bt = imageLoader1.loadBitmap(url_now, "tag100", null);
                    if (bt != null) {
                        bt.recycle();
                    }
                }

            }
        }
    };

    /**
     * 显示选中的车型信息
     */
    protected void applyCarType(CarType type, float distance, long minutes) {
        // Sets both inherited carType and carTypeId from the type string, which must be numeric or
        // parseInt throws.
        String predictMoney = type.getPredict_money();
        String name = type.getName();
        String typeId = type.getType();
        carType = Integer.parseInt(typeId);
        carTypeId = Integer.parseInt(typeId);
        // With mCheckId 9, the price, distance and name are left untouched, and only the icon and
        // tag change. Otherwise the description is about + distance + km + time + minutes, so 3.5
        // and 12 read as about 3.5 km and 12 minutes in the resource texts.
        if (mCheckId != 9) {
            tvSpecialMoney.setText(predictMoney);
            String description = getString(R.string.text_about_font) + distance
                    + getString(R.string.text_km_font)
                    + getString(R.string.text_use_time_font) + minutes
                    + getString(R.string.text_use_minutes_font);
            tvAboutLenTime.setText(description);
            tvCommonCarType.setText(name);
        }
        ImageLoader loader = new ImageLoader();
        boolean hasImgAllFile = loader.hasImgAllFile(getContext());
        Drawable drawable = null;
        Bitmap bitmap = null;
        String carTypeImgUrl;
        // The remote icon is used only when ImageLoader reports all images cached, a URL exists
        // for this type, and the bitmap loads.
        if (hasImgAllFile
                && (carTypeImgUrl = loader.getCarTypeImgUrl(loader.getAllImgBean(getContext()), typeId)) != null
                && !carTypeImgUrl.equals("")) {
            bitmap = loader.loadBitmap("https://backend.example/xxxs/Public/" + carTypeImgUrl, "tag100", null);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
        }
        // 没有缓存图片时使用本地车型图标
        if (bitmap == null || drawable == null) {
            // Local fallback: types 2 and 9 get the common icon, 3 and 25 the business icon, 4 and
            // 26 the luxury icon, and anything else the common icon.
            if (typeId.equals(String.valueOf(2)) || typeId.equals(String.valueOf(9))) {
                drawable = getResources().getDrawable(R.drawable.car_common_choose);
            } else if (typeId.equals(String.valueOf(3)) || typeId.equals(String.valueOf(25))) {
                drawable = getResources().getDrawable(R.drawable.car_business_choose);
            } else if (typeId.equals(String.valueOf(4)) || typeId.equals(String.valueOf(26))) {
                drawable = getResources().getDrawable(R.drawable.car_luxury_choose);
            } else {
                isExtraCarType(typeId);
                drawable = getResources().getDrawable(R.drawable.car_common_choose);
            }
        }
        // The bounds come from the common icon, so remote and local icons show at the same size.
        Drawable reference = getResources().getDrawable(R.drawable.car_common_choose);
        drawable.setBounds(0, 0, reference.getMinimumWidth(), reference.getMinimumHeight());
        tvCommonCarType.setCompoundDrawables(drawable, null, null, null);
        // The CarType stored here is what the car type dialog opens with next time.
        tvCommonCarType.setTag(type);
    }

    /**
     * Unchecks both order-page note checkboxes first, even when note is null; a null note then
     * changes nothing else.
     */
    protected void setNoteText(String note, TextView view) {
        cbNotesOne.setChecked(false);
        cbNotesTwo.setChecked(false);
        if (note == null) {
            return;
        }
        if (note.equals("")) {
            view.setText(getStringRes(R.string.text_home_car_note));
            view.setTag("");
        } else {
            view.setText(getStringRes(R.string.text_home_car_note_already));
            view.setTag(note);
        }
    }

    /**
     * 显示代驾预估费用
     */
    protected void showDesignatedDriverEstimate(String estimate, String data) {
        // A null estimate counts as "0". A real estimate shows large and red and is tagged with
        // {estimate, denomination} for the NodoubleClick estimate case. Zero shows the small gray
        // text, sets the tag to "0" and calls onEstimateEmpty.
        if (estimate == null) {
            estimate = "0";
        }
        if (estimate != null && !estimate.toString().trim().equals("0")) {
            String denomination = JSONAnalysis.getInstance().getJsonObjectData(data, "denomination");
            tvDesignatedDriverEstimateMoney.setText(estimate);
            tvDesignatedDriverEstimateMoney.setTag(new String[]{estimate, denomination});
            tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.red_color_2));
            // The coupon line appears only for a denomination that is present and not "0", "" or
            // "null".
            if (denomination != null && !denomination.equals("0") && !denomination.equals("")
                    && !denomination.equals("null")) {
                tvEstimateVoucherNumber.setText(getString(R.string.text_designated_driver_accounting_coupons)
                        + denomination + getString(R.string.text_yuan_font));
                tvEstimateVoucherNumber.setVisibility(View.VISIBLE);
            } else {
                tvEstimateVoucherNumber.setVisibility(View.GONE);
                tvEstimateVoucherNumber.setText("");
            }
            tvDesignatedDriverEstimate1.setVisibility(View.VISIBLE);
            tvDesignatedDriverEstimate2.setVisibility(View.VISIBLE);
        } else {
            tvDesignatedDriverEstimateMoney.setText(getStringRes(R.string.text_special_car_call_2));
            tvDesignatedDriverEstimateMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvDesignatedDriverEstimateMoney.setTextColor(getResources().getColor(R.color.gray_color_6));
            tvDesignatedDriverEstimateMoney.setTag("0");
            tvEstimateVoucherNumber.setVisibility(View.GONE);
            tvEstimateVoucherNumber.setText("");
            tvDesignatedDriverEstimate1.setVisibility(View.INVISIBLE);
            tvDesignatedDriverEstimate2.setVisibility(View.INVISIBLE);
            onEstimateEmpty();
        }
    }

    /**
     * 根据最近车辆与上车点的距离估算到达时间（每公里约5分钟，超过5公里不显示）
     */
    protected void updateArrivalTime(boolean useFirstList, List<LatLng> list, int type, List<LatLng> list1) {
        // There is no estimate until a pickup point is selected, meaning both coordinates are
        // non-zero.
        if (selectedLatitude == 0.0 || selectedLongitude == 0.0) {
            return;
        }
        LatLng nearest = null;
        long minDistance = 0L;
        // useFirstList picks list, otherwise list1. A null or empty list shows -1 on the countdown
        // view.
        if (useFirstList) {
            if (list == null || list.size() == 0) {
                if (countTimeView != null) {
                    countTimeView.setTime(-1);
                }
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                LatLng point = new LatLng(list.get(i).latitude, list.get(i).longitude);
                LatLng start;
                // The start comes from the start address tag {lat, lng} when both parts are
                // filled, and from the selected point otherwise.
                if (tvStartAddress.getTag() == null) {
                    start = new LatLng(selectedLatitude, selectedLongitude);
                } else {
                    String[] tag = (String[]) tvStartAddress.getTag();
                    start = tag[0] != null && !tag[0].equals("") && tag[1] != null && !tag[1].equals("")
                            ? new LatLng(Double.parseDouble(tag[0]), Double.parseDouble(tag[1]))
                            : new LatLng(selectedLatitude, selectedLongitude);
                }
                // Straight-line distance in metres, truncated to whole metres; the smallest
                // distance wins.
                long distance = (long) AMapUtils.calculateLineDistance(point, start);
                if (nearest == null || distance < minDistance) {
                    minDistance = distance;
                    nearest = point;
                }
            }
        } else {
            if (list1 == null || list1.size() == 0) {
                if (countTimeView != null) {
                    countTimeView.setTime(-1);
                }
                return;
            }
            for (int i = 0; i < list1.size(); i++) {
                LatLng item = list1.get(i);
                LatLng point = new LatLng(item.latitude, item.longitude);
                LatLng start;
                if (tvStartAddress.getTag() == null) {
                    start = new LatLng(selectedLatitude, selectedLongitude);
                } else {
                    String[] tag = (String[]) tvStartAddress.getTag();
                    start = tag[0] != null && !tag[0].equals("") && tag[1] != null && !tag[1].equals("")
                            ? new LatLng(Double.parseDouble(tag[0]), Double.parseDouble(tag[1]))
                            : new LatLng(selectedLatitude, selectedLongitude);
                }
                long distance = (long) AMapUtils.calculateLineDistance(point, start);
                if (nearest == null || distance < minDistance) {
                    nearest = point;
                    minDistance = distance;
                }
            }
        }
        // The nearest car is found first, but the countdown only updates when the call was made
        // for the current car type.
        if (carTypeId != type) {
            return;
        }
        if (nearest != null) {
            if (countTimeView != null) {
                countTimeView.setTime(0);
            }
            // Beyond 5000 m, the countdown shows -1.
            if (minDistance > 5000L) {
                if (countTimeView != null) {
                    countTimeView.setTime(-1);
                }
                return;
            }
            double distance = minDistance;
            // Five minutes per kilometre, rounded up: 1234 m gives 6.17, so 7 minutes, and 5000 m
            // gives 25.
            int arriveMinutes = (int) Math.ceil(distance / 1000.0 * 5.0);
            if (countTimeView != null) {
                countTimeView.setTime(arriveMinutes);
            }
        }
    }

    /**
     * 显示或隐藏呼叫确认面板
     */
    protected void showConfirmPanel(boolean show, boolean isFreeCar) {
        // When showing, non-free-car calls outside mCheckId 9 split by carTypeId. Special car
        // types get the special title, the call-for-others row and the confirm button. Type 7 gets
        // the designated driver title and the call-for-others row only. Other types get the plain
        // title with those rows hidden. Free car calls, or mCheckId 9, get the free car title with
        // all rows. Each branch that shows the phone row fills it with the stored phone and a null
        // tag.
        if (show) {
            hjQrRl.setVisibility(View.VISIBLE);
            onConfirmShown(0);
            String phone;
            if (!isFreeCar && mCheckId != 9) {
                int type = carTypeId;
                if (type != 9 && type != 25 && type != 26 && type != 2 && type != 3 && type != 4 && !isExtraCarType(String.valueOf(type))) {
                    if (carTypeId != 7) {
                        nameHeaderviewCall.setText(getActivity().getString(R.string.text_info_confrim));
                        rlIncludeCallSpecialType.setVisibility(View.GONE);
                        btnHjSpecialCarConfirm.setVisibility(View.GONE);
                        llCallSpecialCarTo.setVisibility(View.GONE);
                    } else {
                        nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title_generation));
                        rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                        mNewHomeNavBg.setVisibility(View.GONE);
                        llCallSpecialCarTo.setVisibility(View.GONE);
                        phone = getUserPhone();
                        if (phone == null) {
                            phone = "";
                        }
                        tvOthersCallPhone.setText(phone);
                        tvOthersCallPhone.setTag(null);
                    }
                } else {
                    nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title));
                    rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                    mNewHomeNavBg.setVisibility(View.GONE);
                    btnHjSpecialCarConfirm.setVisibility(View.VISIBLE);
                    llCallSpecialCarTo.setVisibility(View.VISIBLE);
                    phone = getUserPhone();
                    if (phone == null) {
                        phone = "";
                    }
                    tvOthersCallPhone.setText(phone);
                    tvOthersCallPhone.setTag(null);
                }
            } else {
                nameHeaderviewCall.setText(getActivity().getString(R.string.free_car_text_info_confrim));
                rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                mNewHomeNavBg.setVisibility(View.GONE);
                btnHjSpecialCarConfirm.setVisibility(View.VISIBLE);
                llCallSpecialCarTo.setVisibility(View.VISIBLE);
                phone = getUserPhone();
                if (phone == null) {
                    phone = "";
                }
                tvOthersCallPhone.setText(phone);
                tvOthersCallPhone.setTag(null);
            }
        } else {
            // Hiding closes the confirm panel, the call-for-others row and the confirm button.
            hjQrRl.setVisibility(View.GONE);
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            btnHjSpecialCarConfirm.setVisibility(View.GONE);
        }
        // Applied after either branch, even when hiding: mCheckId 23 hides the call-for-others row
        // and sets the special pooling title and the user's phone.
        if (mCheckId == 23) {
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            nameHeaderviewCall.setText(getActivity().getString(R.string.special_pool_car_text_info_confrim));
            String phone = getUserPhone();
            tvOthersCallPhone.setText(phone == null ? "" : phone);
            tvOthersCallPhone.setTag(null);
        }
    }

    /**
     * Returns the tag of the first checked RadioButton, or "" when none is checked or its tag is
     * null. Every child must be a RadioButton.
     */
    protected String getCheckedTag(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                Object tag = ((RadioButton) group.getChildAt(i)).getTag();
                return tag != null ? tag.toString() : "";
            }
        }
        return "";
    }

    /**
     * Empty hook for subclasses.
     */
    protected void handleWaitOption(int type, String value) {
    }

    protected void setConfirmButtonVisible(boolean visible) {
        if (visible) {
            btnHjSpecialCarConfirm.setVisibility(View.VISIBLE);
        } else {
            btnHjSpecialCarConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Called back by ChooseCarDialog; a null choice is ignored.
     */
    @Override
    public void chooseCarInfo(CarType type, float f, long l) {
        if (type != null) {
            applyCarType(type, f, l);
        }
    }

    /**
     * Only status 3 triggers the grab query.
     */
    protected void onOrderStatus(int status) {
        if (status == 3) {
            queryOrderGrab();
        }
    }

    /**
     * Trims the number and removes its spaces, so " 12 34 " gives "1234". A non-null tag marks a
     * number for someone else; showConfirmPanel sets it back to null when it refills the user's
     * own phone.
     */
    protected void setOtherPhone(String phone) {
        if (phone != null) {
            tvOthersCallPhone.setText(phone.trim().replace(" ", ""));
            tvOthersCallPhone.setTag(phone.trim().replace(" ", ""));
            tvUserHeadSpecial.setText(getString(R.string.text_use_him_ride));
        }
    }

    /**
     * commit writes synchronously to the orRecord preferences; mode 0 is private.
     */
    protected void saveTaxiFeePush(String value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("orRecord", 0).edit();
        editor.putString("taxiFeePush", value);
        editor.commit();
    }

    /**
     * User id, token and phone are read from the user_id preferences and are null when absent;
     * callers check for null or empty before use.
     */
    protected String getUserId() {
        return MyApplication.getInstance().getSharedPreferences("user_id", 0).getString("uid", null);
    }

    protected String getToken() {
        return MyApplication.getInstance().getSharedPreferences("user_id", 0).getString("token", null);
    }

    protected String getUserPhone() {
        return MyApplication.getInstance().getSharedPreferences("user_id", 0).getString("us_phone", null);
    }

    /**
     * Reads the saved orRecordPar reply. ret 201 gives 0; otherwise data.dnumber is returned as an
     * int, or 0 when it is missing or empty. Non-numeric text makes parseInt throw.
     */
    protected int getDnumber() {
        String record = MyApplication.getInstance().getSharedPreferences("orRecord", 0).getString("orRecordPar", null);
        if (JSONAnalysis.getInstance().getStatusRet(record) == 201) {
            return 0;
        }
        String data = JSONAnalysis.getInstance().getJsonObjectData(record, "data");
        String dnumber = JSONAnalysis.getInstance().getJsonObjectData(data, "dnumber");
        if (dnumber != null && !dnumber.equals("")) {
            return Integer.parseInt(dnumber);
        }
        return 0;
    }

    /**
     * 判断当前车型的服务是否开放
     */
    protected boolean checkCallOpen() {
        // Maps carTypeId to a service index: 1 and 8 give 1, the special car types give 0, 7 gives
        // 2, and any other type gives 1. isServiceOpen then checks the flag at that index.
        int type = carTypeId;
        int index = 2;
        if (type == 1 || type == 8) {
            index = 1;
        } else if (type == 9 || type == 25 || type == 26 || type == 2 || type == 3 || type == 4 || isExtraCarType(String.valueOf(type))) {
            index = 0;
        } else if (carTypeId != 7) {
            index = 1;
        }
        return isServiceOpen(index);
    }

    /**
     * Skipped when offline.
     */
    protected void requestCkOpen() {
        if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
            return;
        }
        httpRequest("https://backend.example/xxxs/index.php/passenger_v_1_3/order/ckopen", ajaxCallBackCKOpen);
    }

    // 服务关闭时提示并返回false
    protected boolean isServiceOpen(int index) {
        // A detached fragment counts as open.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return true;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String[] keys = getResources().getStringArray(R.array.text_ck_open);
        String[] messages = getResources().getStringArray(R.array.text_ck_open_str);
        // Keys and messages come from two parallel arrays, so index must be valid in both. A
        // stored "0" shows the matching message and returns false; a missing key defaults to "1",
        // meaning open.
        if (defaultSharedPreferences.getString(keys[index], "1").equals("0")) {
            CustomToast.showToast(getActivity(), messages[index], 0);
            return false;
        }
        return true;
    }

    /**
     * 等待页面显示下单时选择的加价、拼车、预约、留言信息
     */
    protected void showWaitOptions(int type) {
        // Copies the order-page choices to the waiting page and starts the rotating wait
        // animation. The checked tip tag is matched against tip chip text, and the checked
        // car-pool tag against the first part of each car-pool chip tag. Index j in the order-page
        // car-pool group and in the waiting chip group is taken to be the same option.
        startWaitRotatAnimation();
        String tip = getCheckedTag(rgTipOptionLay);
        String carPool = getCheckedTag(rgCarPoolLay);
        Object subscribeTag = tvCarSubscribe.getTag();
        CharSequence subscribeText = tvCarSubscribe.getText();
        Object noteTag = tvCarNote.getTag();
        int carPoolCount = rgCarPoolLay.getChildCount();
        int tipFound = 0;
        int carPoolFound = 0;
        int tipIndex = -1;
        int carPoolIndex = -1;
        String carPoolText = null;
        for (int j = 0; j < llTipGroupWait.getChildCount(); j++) {
            TextView tipView = (TextView) llTipGroupWait.getChildAt(j);
            tipView.getTag().toString().trim();
            String tipText = tipView.getText().toString().trim();
            if (tipText.equals(tip)) {
                tipView.setText(tip);
                tipView.setTag("1");
                tipIndex = j;
                tipFound = 1;
            } else {
                tipView.setTextColor(getColorRes(R.color.black_color));
                tipView.setBackgroundResource(R.drawable.border_background_white_gray);
                tipView.setText(tipText);
                tipView.setTag("0");
            }
            int next = j + 1;
            if (next == llTipGroupWait.getChildCount()) {
                if (tipFound != 0) {
                    tvTipBtnWait.setText(tip);
                } else {
                    tvTipBtnWait.setText(getStringRes(R.string.text_home_tip));
                }
            }
            // Car-pool chips are handled in the same pass, limited to the order-page group's child
            // count.
            if (j < carPoolCount) {
                TextView carPoolView = (TextView) llCarPoolGroupWait.getChildAt(j);
                String carPoolTag = carPoolView.getTag().toString().trim();
                String carPoolViewText = carPoolView.getText().toString().trim();
                String[] carPoolNames = getStringArrayRes(R.array.text_car_pool);
                String[] tagParts = carPoolTag.split("_");
                if (carPool.equals(tagParts[0])) {
                    carPoolView.setText(carPoolNames[j]);
                    carPoolView.setTag(tagParts[0] + "_1");
                    carPoolIndex = j;
                    carPoolText = carPoolViewText;
                    carPoolFound = 1;
                } else {
                    carPoolView.setTextColor(getColorRes(R.color.black_color));
                    carPoolView.setBackgroundResource(R.drawable.border_background_white_gray);
                    carPoolView.setText(carPoolNames[j]);
                    carPoolView.setTag(tagParts[0] + "_0");
                }
            }
            // After the last car-pool index, a found choice only turns the button text white.
            // Otherwise the button resets to gray with the default label chosen by mCheckId.
            if (next == carPoolCount) {
                if (carPoolFound != 0 && carPoolText != null) {
                    tvCarPoolBtnWait.setTextColor(getColorRes(R.color.white));
                } else {
                    tvCarPoolBtnWait.setTextColor(getColorRes(R.color.black_color));
                    tvCarPoolBtnWait.setBackgroundResource(R.drawable.border_background_white_gray);
                    tvCarPoolBtnWait.setText(mCheckId == 0 ? getStringRes(R.string.text_home_car_pool) : "乘车人数");
                }
            }
        }
        // 已选中项之后的选项置灰且不可点击
        for (int j = 0; j < llTipGroupWait.getChildCount(); j++) {
            TextView tipView = (TextView) llTipGroupWait.getChildAt(j);
            if (tipIndex != -1 && j > tipIndex) {
                tipView.setOnClickListener(null);
                tipView.setTextColor(getResources().getColor(R.color.gray));
                tipView.setBackgroundResource(R.drawable.border_background_white_gray_real);
            } else if (j == tipIndex) {
                tipView.setOnClickListener(null);
            } else {
                tipView.setOnClickListener(clickListener);
                tipView.setTextColor(getResources().getColor(R.color.black_color));
                tipView.setBackgroundResource(R.drawable.border_background_white_gray);
            }
            if (j < carPoolCount) {
                TextView carPoolView = (TextView) llCarPoolGroupWait.getChildAt(j);
                int background = R.drawable.border_background_white_gray_real;
                // Car-pool chips after the choice turn gray and lose their listener. The chosen
                // one loses its listener and skips the background change through continue, and
                // earlier ones stay clickable.
                if (carPoolIndex != -1 && j > carPoolIndex) {
                    carPoolView.setOnClickListener(null);
                    carPoolView.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    if (j == carPoolIndex) {
                        carPoolView.setOnClickListener(null);
                        continue;
                    }
                    carPoolView.setOnClickListener(clickListener);
                    carPoolView.setTextColor(getResources().getColor(R.color.black_color));
                    background = R.drawable.border_background_white_gray;
                }
                carPoolView.setBackgroundResource(background);
            }
        }
        // Tag "0" means no reservation. Otherwise the order-page text and tag are copied, with the
        // day word at 11dp; a picked time's tag is a StringBuilder, which never equals "0".
        if (subscribeTag.equals("0")) {
            tvCarSubscribeWait.setText(getStringRes(R.string.text_home_car_subscribe));
            tvCarSubscribeWait.setTextColor(getColorRes(R.color.black_color));
            tvCarSubscribeWait.setBackgroundResource(R.drawable.border_background_white_gray);
            tvCarSubscribeWait.setTag("0");
        } else {
            SpannableString spannable = new SpannableString(subscribeText.toString().trim());
            spannable.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getActivity(), 11)), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCarSubscribeWait.setText(spannable);
            tvCarSubscribeWait.setTag(subscribeTag);
        }
        String note = noteTag != null ? noteTag.toString().trim() : "";
        // The waiting checkboxes copy the order-page ones, and their confirmed flags follow, so an
        // option that is already checked is not sent again.
        cbNotesOneWait.setChecked(cbNotesOne.isChecked());
        cbNotesTwoWait.setChecked(cbNotesTwo.isChecked());
        isCbNotesOneWaitBtn = cbNotesOne.isChecked();
        isCbNotesTwoWaitBtn = cbNotesTwo.isChecked();
        setNoteText(note, tvCarNoteWait);
        // Type 0, 1 or 8 shows the option panel with both checkboxes. The special car types show
        // the panel without them. Type 7 hides all three. Other types leave them as they were.
        if (type == 0 || type == 1 || type == 8) {
            rlTipSpellProspectWait.setVisibility(View.VISIBLE);
            cbNotesOneWait.setVisibility(View.VISIBLE);
            cbNotesTwoWait.setVisibility(View.VISIBLE);
        } else if (type == 9 || type == 25 || type == 26 || type == 2 || type == 3 || type == 4 || isExtraCarType(String.valueOf(type))) {
            rlTipSpellProspectWait.setVisibility(View.VISIBLE);
            cbNotesOneWait.setVisibility(View.GONE);
            cbNotesTwoWait.setVisibility(View.GONE);
        } else if (type == 7) {
            rlTipSpellProspectWait.setVisibility(View.GONE);
            cbNotesOneWait.setVisibility(View.GONE);
            cbNotesTwoWait.setVisibility(View.GONE);
        }
        // Types 1 and 8 show ddSjLl; every other type shows the distributed layout instead.
        if (type == 1 || type == 8) {
            llDdAreDistributed.setVisibility(View.GONE);
            ddSjLl.setVisibility(View.VISIBLE);
        } else {
            ddSjLl.setVisibility(View.GONE);
            llDdAreDistributed.setVisibility(View.VISIBLE);
        }
    }

    protected void startRadarWave() {
        whewView.start();
        whewView.setVisibility(View.VISIBLE);
    }

    protected void stopRadarWave() {
        // stop runs only while the wave is running; the view is hidden either way.
        if (whewView.isStarting()) {
            whewView.stop();
        }
        whewView.setVisibility(View.GONE);
    }

    /**
     * Closes both waiting panels, hides the option area and stops the rotating animation.
     */
    protected void hideWaitOptions() {
        rlTipSpellProspectWait.setVisibility(View.GONE);
        llTipOptionLayWait.setVisibility(View.GONE);
        llCarPoolLayWait.setVisibility(View.GONE);
        stopWaitRotatAnimation();
    }

    /**
     * Closes only the showPromptDialog dialog; promptDialog is left as it is.
     */
    protected void dismissPromptDialog() {
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns null unless the start address view has text and a tag, and the tag must be the
     * String[] {lat, lng} pair.
     */
    protected AreaPositionBean getStartPosition() {
        AreaPositionBean bean = new AreaPositionBean();
        TextView startView = this.tvStartAddress;
        if (startView != null && startView.getText() != null && this.tvStartAddress.getTag() != null) {
            String name = this.tvStartAddress.getText().toString();
            String[] tag = (String[]) this.tvStartAddress.getTag();
            bean.setName(name);
            bean.setLat(tag[0]);
            bean.setLng(tag[1]);
            return bean;
        }
        return null;
    }

    /**
     * 等待页面选中的拼车人数
     */
    protected String getSelectedCarPool() {
        // Returns the text of the first chip flagged _1 with every "拼" and "人" removed, so "拼2人"
        // gives "2"; null when none is selected.
        String text = null;
        for (int i = 0; i < llCarPoolGroupWait.getChildCount(); i++) {
            TextView childAt = (TextView) llCarPoolGroupWait.getChildAt(i);
            if (childAt.getTag().toString().split("_")[1].equals("1")) {
                text = childAt.getText().toString();
                break;
            }
        }
        return text != null ? text.replaceAll("拼", "").replaceAll("人", "") : text;
    }

    /**
     * 等待页面选中的小费金额
     */
    protected String getSelectedTip() {
        // Returns the text of the first chip tagged "1" with the unit string removed, so "15元"
        // gives "15" when the unit is "元"; null when none is selected. replaceAll treats the unit
        // as a regular expression.
        String text = null;
        for (int i = 0; i < llTipGroupWait.getChildCount(); i++) {
            TextView childAt = (TextView) llTipGroupWait.getChildAt(i);
            if (childAt.getTag().toString().trim().equals("1")) {
                text = childAt.getText().toString().trim();
                break;
            }
        }
        if (text != null) {
            text = text.replaceAll(getString(R.string.tv_yuan_unit), "");
        }
        return text;
    }

    private void startWaitRotatAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_rotating_animation);
        // Linear interpolation keeps the rotation speed constant.
        animation.setInterpolator(new LinearInterpolator());
        rlDDRotatView.startAnimation(animation);
    }

    private void stopWaitRotatAnimation() {
        rlDDRotatView.clearAnimation();
    }

    /**
     * 特惠拼车待支付订单 更新乘客状态
     */
    private void toPayFee(String orderId) {
        // Sends or_id, status "1", p_id (empty when absent), the encrypted token and cityid; the
        // reply goes to ajaxCallBackNew.
        if (!NetWorkDealWith.getInstance(MyApplication.getInstance()).isNetWork()) {
            return;
        }
        String token = getToken();
        AjaxParams params = new AjaxParams();
        params.put("or_id", orderId);
        params.put("status", "1");
        if (token != null && !token.equals("")) {
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        }
        params.put("p_id", getUserId() == null ? "" : getUserId());
        params.put("token", getToken() != null ? CAVPHandler.getInstance().encryptionAlgorithm(getToken()) : "");
        params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        httpPost("https://backend.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3", params, ajaxCallBackNew);
    }

    /**
     * Reply handler for toPayFee. ret "200" needs data.data other than "0"; otherwise msg is
     * shown. With payment "1", the paid screen opens and the order records are cleared. Otherwise,
     * when driver info is present, billing fields are stored and passed to WXPayEntryActivity. ret
     * "0" shows the message and "-1" the error.
     */
    private AjaxCallBack<String> ajaxCallBackNew = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoading();
            showMessage(getString(R.string.error_info_data));
        }

        @Override
        public synchronized void onSuccess(String strMsg) {
            super.onSuccess(strMsg);
            dismissLoading();
            JSONAnalysis.getInstance().getjsonStatus(strMsg);
            String status = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "ret");
            if (status.equals("200")) {
                String date = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "data");
                String datas = JSONAnalysis.getInstance().getJsonObjectData(date, "data");
                if (datas == null || datas.equals("0")) {
                    String Dmessage = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "msg");
                    showMessage(Dmessage);
                    return;
                }
                MqttService.disableReques();
                SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("orRecord", Context.MODE_PRIVATE);
                String driverInfo = JSONAnalysis.getInstance().getJsonObjectData(datas, "driver_info");
                // driver_info is saved at once through its own editor with apply. The editor
                // created on the next line is committed only on the unpaid path.
                sharedPreferences.edit().putString("orderReRecord", driverInfo).apply();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String coupon = JSONAnalysis.getInstance().getJsonObjectData(datas, "coupons");
                String coupons_description = JSONAnalysis.getInstance().getJsonObjectData(datas, "coupons_description");
                String coupons_simple = JSONAnalysis.getInstance().getJsonObjectData(datas, "coupons_simple");
                String coupons_standard = JSONAnalysis.getInstance().getJsonObjectData(datas, "coupons_standard");
                String coupons_version = JSONAnalysis.getInstance().getJsonObjectData(datas, "coupons_version");
                /**
                 * 取到返回的预算价格 传递到下一个界面
                 */
                String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(datas, "budget_price");
                String kimsSecurities = JSONAnalysis.getInstance().getJsonObjectData(datas, "likemoney");
                String balance = JSONAnalysis.getInstance().getJsonObjectData(datas, "balance");
                String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(datas, "givemoney");
                String usetime = JSONAnalysis.getInstance().getJsonObjectData(datas, "usetime");
                String tip = JSONAnalysis.getInstance().getJsonObjectData(datas, "tip");
                String orderinfo = JSONAnalysis.getInstance().getJsonObjectData(datas, "driver_info");

                String amount = JSONAnalysis.getInstance().getJsonObjectData(datas, "amount");
                String payment = JSONAnalysis.getInstance().getJsonObjectData(datas, "payment");
                String date22 = JSONAnalysis.getInstance().getJsonObjectData(orderinfo, "date");
                String haopin = JSONAnalysis.getInstance().getJsonObjectData(date22, "haopin");
                String OrderNumber = JSONAnalysis.getInstance().getJsonObjectData(date22, "oc");
                //已支付时直接进入支付完成界面
                if (payment != null && !payment.equals("") && payment.equals("1")) {
                    String paySucceedLp = JSONAnalysis.getInstance().getJsonObjectData(date22, "license_plate");
                    String paySucceedName = JSONAnalysis.getInstance().getJsonObjectData(date22, "name");
                    String paySucceedPhone = JSONAnalysis.getInstance().getJsonObjectData(date22, "phone");
                    String PaySucceedOrderId = JSONAnalysis.getInstance().getJsonObjectData(date22, "oid");
                    Intent intent = new Intent(MyApplication.getInstance(), PaySucceedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("paySucceedLp", paySucceedLp);
                    bundle.putString("paySucceedName", paySucceedName);
                    bundle.putString("paySucceedPhone", paySucceedPhone);
                    bundle.putString("PaySucceedEvaluation", haopin);
                    bundle.putString("PaySucceedOrderCount", OrderNumber);
                    bundle.putString("PaySucceedOrderId", PaySucceedOrderId);
                    bundle.putBoolean("paySucceedDataCash", true);
                    if (date22 != null) {
                        String type = JSONAnalysis.getInstance().getJsonObjectData(datas, "type");
                        String carName1 = JSONAnalysis.getInstance().getJsonObjectData(date22, "carName");
                        bundle.putString("paySucceedCarName", carName1);
                        bundle.putString("PaySucceedCarType", type);

                    }

                    intent.putExtra("paySucceed", bundle);
                    SharedPreferences sharedPreferencesOr = MyApplication.getInstance().getSharedPreferences("orRecord", Context.MODE_PRIVATE);
                    String orderReRecord = sharedPreferencesOr.getString("orderReRecord", null);
                    // Opens only when driver info was stored and
                    // isLastActivity(PaySucceedActivity.class) returns false.
                    if (orderReRecord != null && !orderReRecord.equals("") && !MyApplication.getInstance().isLastActivity(PaySucceedActivity.class)) {
                        startActivity(intent);
                    }

                    // The order records are cleared whether or not the screen opened.
                    SharedPreferences.Editor editorOrRecord = sharedPreferencesOr.edit();
                    editorOrRecord.putString("orderReRecord", null);
                    editorOrRecord.putBoolean("orderIsGetOn", false);
                    editorOrRecord.putString("orRecordPar", null);
                    editorOrRecord.putString("couponsDes", null);
                    editorOrRecord.putString("couponsSimple", null);
                    editorOrRecord.putString("couponsVersion", null);
                    editorOrRecord.commit();
                    MqttService.disableReques();

                    return;
                }


                String highprice = JSONAnalysis.getInstance().getJsonObjectData(datas, "highprice");
                // driverInfo and orderinfo both read driver_info, so this passes whenever that
                // field is present.
                if (driverInfo != null || orderinfo != null) {
                    Intent intent = new Intent(MyApplication.getInstance(), WXPayEntryActivity.class);
                    Bundle bundle = new Bundle();
                    String money = JSONAnalysis.getInstance().getJsonObjectData(datas, "money");
                    String length = JSONAnalysis.getInstance().getJsonObjectData(datas, "length");
                    String nmoney = JSONAnalysis.getInstance().getJsonObjectData(datas, "nmoney");
                    String otime = JSONAnalysis.getInstance().getJsonObjectData(datas, "otime");
                    String tmoney = JSONAnalysis.getInstance().getJsonObjectData(datas, "tmoney");
                    String et = JSONAnalysis.getInstance().getJsonObjectData(datas, "et");
                    editor.putString("endThePrici", et);
                    editor.putString("speMoneyBill", money);
                    editor.putString("speDistanceBill", length);
                    editor.putString("speDistanceBillMoney", nmoney);
                    editor.putString("speOtimeBill", otime);
                    editor.putString("speOtimeBillMoney", tmoney);

                    bundle.putString("endThePrici", et);
                    bundle.putString("speMoneyBill", money);
                    bundle.putString("speDistanceBill", length);
                    bundle.putString("speDistanceBillMoney", nmoney);
                    bundle.putString("speOtimeBill", otime);
                    bundle.putString("speOtimeBillMoney", tmoney);

                    // Without a highprice object, way 0 and price 0.00 go into preferences only.
                    // With one, way and price are parsed, defaulting to 0 when empty, and go into
                    // both preferences and bundle; non-numeric text makes the parse throw.
                    if (highprice == null || highprice.equals("")) {
                        editor.putInt("way", 0);
                        editor.putFloat("price", 0.00f);
                    } else {

                        String way = JSONAnalysis.getInstance().getJsonObjectData(highprice, "way");
                        String price = JSONAnalysis.getInstance().getJsonObjectData(highprice, "price");
                        editor.putInt("way", way == null || way.equals("") ? 0 : Integer.parseInt(way));
                        editor.putFloat("price", price == null || price.equals("") ? 0.00f : Float.parseFloat(price));
                        bundle.putInt("way", way == null || way.equals("") ? 0 : Integer.parseInt(way));
                        bundle.putFloat("price", price == null || price.equals("") ? 0.00f : Float.parseFloat(price));
                    }

                    editor.putBoolean("orderIsGetOn", true);
                    editor.putString("couponsNum", coupon);
                    editor.putString("couponsDes", coupons_description);
                    editor.putString("couponsSimple", coupons_simple);
                    editor.putString("couponsStandard", coupons_standard);
                    editor.putString("couponsVersion", coupons_version);
                    editor.putString("budgetPrice", budgetPrice);
                    editor.putString("balance", balance);
                    editor.putString("kimsSecurities", kimsSecurities);
                    editor.putString("giveMoney", giveMoney);
                    editor.putString("usetime", usetime);
                    editor.putString("tipD", tip);
                    editor.putString("starLevel", haopin);
                    editor.putString("orderNumber", OrderNumber);
                    editor.putString("amountMoney", amount);
                    editor.commit();

                    bundle.putString("orderReRecord", driverInfo);
                    bundle.putString("couponsNum", coupon);
                    bundle.putString("couponsDes", coupons_description);
                    bundle.putString("couponsSimple", coupons_simple);
                    bundle.putString("couponsStandard", coupons_standard);
                    bundle.putString("couponsVersion", coupons_version);
                    bundle.putString("budgetPrice", budgetPrice);
                    bundle.putString("balance", balance);
                    bundle.putString("kimsSecurities", kimsSecurities);
                    bundle.putString("giveMoney", giveMoney);
                    bundle.putString("usetime", usetime);
                    bundle.putString("tipD", tip);
                    bundle.putString("starLevel", haopin);
                    bundle.putString("orderNumber", OrderNumber);
                    bundle.putString("amountMoney", amount);
                    // The bundle is sent under onCarCall, together with carPoolType set to true.
                    intent.putExtra("onCarCall", bundle);
                    intent.putExtra("carPoolType", true);
                    Calendar calendar = Calendar.getInstance();
                    calendar.getTimeInMillis();
                    calendar.add(Calendar.YEAR, -1);
                    calendar.getTimeInMillis();
                    MqttService.disableReques();
                    startActivity(intent);

                }
                JSONAnalysis.getInstance().getJsonObjectData(strMsg, "msg");
            } else if (status.equals("0")) {
                String message = JSONAnalysis.getInstance().getMessage(strMsg);
                showMessage(message);
            } else if (status.equals("-1")) {
                String message = JSONAnalysis.getInstance().getError(strMsg);
                showMessage(message);
            }


        }
    };
}
