package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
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
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CityInfoBean;
import com.dralelia.model.entity.CityService;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen that places an order, waits up to 120 seconds for a driver with a one-second timer
 * and status polling, tracks the driver and hands a finished trip to the payment screens.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    public HomeFragment() {
    }

    /**
     * Static, so every instance shares this reference and it outlives this fragment's view; the
     * same holds for the other static layouts.
     */
    private static RelativeLayout wait_sj_xx_rl;
    private FrameLayout flTopContent;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private ImageView ivPhonecallTaxi;
    private ImageButton ivTrafficStatus;
    private ImageView location_iv;
    private LinearLayout mBottomDialogLayout;
    private LinearLayout mBroacastLayout;
    private ImageView mCallPhoneIv;
    private View mCallServiceLayout;
    private int mCheckId;
    private String mDriverId;
    TextView mFreeCarNumberTv;
    TextView mFreeCarTimeTv;
    View mHeadTabNextIv;
    View mHeadTabPreIv;
    private RelativeLayout mHeadTopAlphaLayout;
    TextView mLocationCityTv;
    private String mOrderId;
    private RelativeLayout mQuickCarLayout;
    private boolean mQuickKeyType;
    private TextView mSendInfoDriverTv;
    private int mTabPos;
    private ViewPager mViewPager;
    private TextView tvUnableEP;
    private TextView zddz_tv;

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

    private AlertDialog adialog;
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

    private String mInterval = "";

    private static RelativeLayout dd_bt_rl, wait_bt_rl, dd_tz_rl;
    private View viewPop;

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

    private RelativeLayout mUserLayout, qidian_rl, zhongdian_rl;
    TextView name_headerview_right;
    private TextView qxyc_tv;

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

    private PopupWindow pop;
    private Button xf1_btn, xf2_btn, xf3_btn, xf4_btn, xf5_btn;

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

    private static RelativeLayout mNewCarBg;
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

                if (de.equals(1 + "")) {
                    tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + pride + getString(R.string.text_yuan_font) + getString(R.string.text_get_peak_fee_2));
                    tvAwardPeakFee.setVisibility(View.VISIBLE);
                    return;
                } else if (de.equals(2 + "")) {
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

    private LinearLayout hj_qb_rl;

    private int mFreeCarNumberPos;

    private boolean isFirstRoute = true;
    private LatLonPoint mStartPoint = new LatLonPoint(0, 0);
    private LatLonPoint mEndPoint = new LatLonPoint(0, 0);

    private String Tip;

    private ImageView mUserIcon;

    private ImageView img_one_key_safe;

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

}
