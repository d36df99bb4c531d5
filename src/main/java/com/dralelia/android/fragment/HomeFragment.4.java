package com.dralelia.android.fragment;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CheckRuleBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.open.utils.Global;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @Description: 首页地图的展示与事件提供
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private TaxiFragment taxiFragment;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private static String result;

    TextView tvNameHeaderview;

    private TextView mStartAddressTv;                                //起点地址文本
    private TextView mEndAddressTv;                                //终点地址文本


    private RouteSearch secondRouteSearch;
    /**
     * While true, the next route result may draw the route line and the query starts at
     * startLatLng. It is cleared once the first result is handled.
     */
    private boolean isFirstRoute;
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点

    String distanceKm;
    String durationMinutes;

    private String emptyAddressCheck;       //判断起点传递过来的空地址

    private int mCheckId;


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


    /**
     * @Description: 添加标识判断起点传递过来的空地址
     */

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

    private AjaxCallBack<String> callCancelOrderDonAnswer;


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
     * Last interval from checkEextendedRule, "" until the server sends one.
     */
    private String mInterval = "";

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
                            distance = Double.parseDouble(new DecimalFormat(".##")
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
     * Reset to 0 by cancelOrderDonAnswer.
     */
    int cancelState;

    private ImageView mPayCallPhoneIv;
    private TextView mPayCarNameTv;
    private TextView mPayNumberTv;
    private TextView mPayNickTv;
    private TextView mPayTv;

    private ImageView mPayIconIv;

    /**
     * Filled from "oc" and "haopin" by RequestLineItem.
     */
    String mPaySuccessNumber;
    String mStarLevel;
    private TextView mMoneyTextTv;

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

}
