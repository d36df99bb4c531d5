package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.PositionInfoEventBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面，包括地图和主页面的导航栏
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack{

    private boolean mOuterCity = false;
    // 布局
    private LinearLayout hj_zhongdian_rl; // 不规划路线的布局
    private static RelativeLayout wait_bt_rl; //等待应答布局
    private static RelativeLayout wait_sj_xx_rl;
    private static RelativeLayout dd_bt_rl; //定位布局
    private static RelativeLayout dd_tz_rl;
    private static RelativeLayout mNewCarBg;

    private LinearLayout hj_qb_rl;
    private double latitude;
    private double longitude;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    TextView mFreeCarNumberTv;
    TextView mFreeCarTimeTv;
    private ImageView location_iv;
    private TextView mBottomStartAddressTv;

    private int isQuickCall;

    private String money;
    private AlertDialog dialog;

    private Fragment lastFragment;

    private int mCheckId;
    private RelativeLayout mHeadTopAlphaLayout;
    private ImageButton ivTrafficStatus;
    private LinearLayout mBroacastLayout;
    private TextView mLocationTv;
    private TaxiFragment taxiFragment;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private String emptyAddressCheck;
    private double distance;
    private String distanceStr;
    private LatLonPoint latDisStartNew;
    private LatLonPoint latDisEndNew;
    boolean isWaitingOrder;
    private long time;
    private Runnable runnableAddr;
    Runnable delayedAnimRunnable;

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

    Handler handler;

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

    private boolean isDowning;
    private boolean queried;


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
            // address. replaceFirst matches both as regular expressions.
            selectedAddress = address.replaceFirst(cityCode, "").replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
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

        selectedAddress = address.replaceFirst(cityCode, "").replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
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

    private Runnable queryTask;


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


}
