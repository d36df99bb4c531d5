package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.amap.api.services.route.RouteSearch;
import com.branevan.carapp.R;
import com.dralelia.android.activity.OneKeySafeActivity;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.adapter.AllServicesAdapter;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.android.view.CountTimeView;
import com.dralelia.android.view.MyRadioGroupe;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.control.util.SerializeUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

@TargetApi(16)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    // 代驾布局
    private static RelativeLayout dd_bt_rl;
    /**
     * These layout fields are static, so they belong to the class, not to one fragment. Each
     * initView call overwrites them, and they point at the views of the most recently bound
     * instance.
     */
    private static RelativeLayout dd_tz_rl;
    private static RelativeLayout dd_xz_xf_rl;
    private static LinearLayout ll_tip_btn;
    private static RelativeLayout mNewCarBg;
    // 无人接单
    private static RelativeLayout wait_bt_rl;
    private static RelativeLayout wait_sj_xx_rl;
    MagicIndicator magicIndicator;
    private AllServicesAdapter adapter;
    private TextView car_type_tv;
    private TextView czc_tv;
    private ImageView dd_taxi_iv;
    private TextView dd_textView2;
    private TextView dd_textView3;
    private ImageView dd_xuanzhe_iv;
    private EditText etHomeFragment;
    private FrameLayout flTopContent;
    private LinearLayout hj_qb_rl;
    private LinearLayout hj_zhongdian_rl;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private ImageButton ibAllserviceClose;
    private ImageButton ibEmergencyHelp;
    private ImageButton ibShareTour;
    private ImageView img_one_key_safe;
    private ImageButton ivMenuDown;
    private ImageView ivPhonecallTaxi;
    private ImageButton ivTrafficStatus;
    private TextView jg_tv;
    private LinearLayout llXianView;
    private ImageView location_iv;
    private TextView login_tv;
    private LinearLayout mBottomDialogLayout;
    private TextView mBottomEndAddressTv;
    private TextView mBottomStartAddressTv;
    private LinearLayout mBroacastLayout;
    private LinearLayout mBudgetMoreLayout;//预算多少布局
    private ImageView mCallPhoneIv; //呼叫司机电话
    private View mCallServiceLayout;
    private TextView mCarNameTv;//车牌
    /**
     * When this equals 23, the start-address search is sent type "32" instead of carTypeId.
     */
    private int mCheckId;
    private TextView mCityInnerLineTv;
    private TextView mCityInnerTv;
    private TextView mCityOutLineTv;
    private TextView mCityOutTv;
    RelativeLayout mDriverPayLayout;
    private TextView mEndAddressDistanceTv;
    private TextView mEndAddressTv;
    private LinearLayout mFreeCarLayout;
    /**
     * Reset to 0 whenever the user switches between the in-city and out-of-city tabs, together
     * with the two count labels.
     */
    private int mFreeCarNumberPos;
    TextView mFreeCarNumberTv;
    TextView mFreeCarTimeTv;
    View mHeadTabNextIv;
    View mHeadTabPreIv;
    private RelativeLayout mHeadTopAlphaLayout;
    private ImageView mIconIv;//头像
    TextView mLocationCityTv;//选择城市
    private RelativeLayout mLocationLayout;//选择城市布局
    private TextView mLocationTv;//定位地址
    private TextView mMoneyTextTv;
    private TextView mNickTv;//昵称
    ImageView mOKCarIconIv;
    TextView mOKCarNameTv;
    TextView mOKCarNickTv;
    ImageView mOKCarPhoneIv;
    RelativeLayout mOkCarLayout;
    TextView mOkCarTv;
    private ImageView mPayCallPhoneIv;
    Button mPayCancelTv;
    private TextView mPayCarNameTv;
    private ImageView mPayIconIv;
    private TextView mPayNickTv;
    private TextView mPayNumberTv;
    private TextView mPayTv;
    Button mQueryCarCancelTv;//查询车结果布局
    TextView mQueryCarCarNameTv;//查询车结果布局
    ImageView mQueryCarIconIv;//查询车结果布局
    RelativeLayout mQueryCarLayout;//查询打车结果
    TextView mQueryCarNickTv;//查询车结果布局
    ImageView mQueryCarPhoneIv;//查询车结果布局
    TextView mQueryCarTv;//查询车结果布局
    private RelativeLayout mQuickCarLayout;//快速用车按钮
    RelativeLayout mSendInfoDriverLayout;
    private TextView mSendInfoDriverTv;
    private TextView mStartAddressDistanceTv;
    private TextView mStartAddressTv;
    private ImageView mUserIcon;//头像
    private RelativeLayout mUserLayout;
    private ViewPager mViewPager;
    private MyRadioGroupe myRadioGroupe;
    TextView name_headerview_right;
    private RelativeLayout qidian_rl;
    private TextView qxyc_tv;
    private MyRadioGroupe rgTopMenu;
    private RelativeLayout rlMenuAllServices;
    private RouteSearch secondRouteSearch;
    private GridView servicesGridView;
    private ImageView set_qd_iv;
    private SharePopupWindow sharePopupWindow;
    private ImageView taxi_iv;
    private TextView taxi_tv;
    private ImageView textView;
    TextView tvNameHeaderview;
    private TextView tvUnableEP;
    private TextView tv_designated_driver_click;
    private TextView tv_designated_driver_dd;
    private TextView tv_tip_btn;
    private TextView tv_tip_btn_line;
    private Button xf1_btn;
    private Button xf2_btn;
    private Button xf3_btn;
    private Button xf4_btn;
    private Button xf5_btn;
    private ImageView xuanzhe_iv_one;
    private RelativeLayout ygjg_ll;
    private RelativeLayout z_dibu_rl;
    // 用户起点
    private RelativeLayout z_qidian_rl;
    private TextView zc_tv;
    private TextView zcar_tv;
    private TextView zddz_tv;
    private RelativeLayout zhongdian_rl;
    private ImageView zhongxin_iv;
    private TextView zx_tv;
    Handler handler;


    @Override
    protected void initView(View view) {
        // Looks up every view and then attaches listeners. A view must be found before its
        // listener is set, so keep each lookup above its setOnClickListener call.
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
                mFreeCarTimeTv.setText("预约人数");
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
                mFreeCarTimeTv.setText("预约人数");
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
}
