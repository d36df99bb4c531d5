package com.dralelia.android.fragment;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.activity.LoginActivity;
import com.dralelia.android.activity.OneKeySafeActivity;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.activity.SearchAddressEnd;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.entity.DriverCancleOrderEvent;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.entity.DriverReachEvent;
import com.dralelia.model.entity.FreeCarSearchOrderListFinish;
import com.dralelia.model.entity.OrderPickEvent;
import com.dralelia.model.entity.ServerAlarmClockBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.open.utils.Global;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private TextView login_tv;
    private ImageView location_iv;
    private TextView mBottomStartAddressTv;
    TextView mLocationCityTv;
    private TextView mLocationTv;

    private SharedPreferences.Editor spCityEdit;
    private SharedPreferences spCityInfo;
    private double latitude;
    private double longitude;
    private int mCheckId;
    private boolean mInnerCity;

    Handler handler;

    private String tvHomeAddr, tvWorkAddr, tvCommonAddr;

    private String coordinateHome, coordinateWork, coordinateComm;
    private Runnable runnableTimer;
    private long time;
    private long timestamp;
    private String distanceStr;
    private int isQuickCall;

    private TaxiFragment taxiFragment;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private AlertDialog dialog;
    private EditText etHomeFragment;
    private BroadcastReceiver messageReceiver;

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
        // replaceFirst takes a regular expression, so these names are matched as patterns.
        String address = event.getAddress().replaceFirst(province, "")
                .replaceFirst(getString(R.string.ningxia_hui_autonomous_region), "");
        if (city != null && address.contains(city)) {
            address = address.replaceFirst(city, "");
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
        MyApplication.lat = this.latitude;
        MyApplication.lon = this.longitude;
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
}
