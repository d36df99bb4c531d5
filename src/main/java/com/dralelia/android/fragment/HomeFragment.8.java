package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.branevan.carapp.R;
import com.dralelia.android.activity.EstimateActivity;
import com.dralelia.android.activity.SearchAddressEnd;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

@TargetApi(16)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private RelativeLayout mHeadTopAlphaLayout;
    TextView mLocationCityTv;
    private TextView zx_tv;
    private TextView tvUnableEP;
    private ImageView img_one_key_safe;
    private ImageView ivPhonecallTaxi;
    private RelativeLayout ygjg_ll;
    private ImageView location_iv;
    private TextView jg_tv;
    TextView name_headerview_right;
    private LinearLayout hj_zhongdian_rl;
    private LinearLayout hj_qb_rl;
    private LinearLayout mBottomDialogLayout;
    private LinearLayout mBroacastLayout;
    private RelativeLayout mQuickCarLayout;
    private ImageButton ivTrafficStatus;
    private ImageButton ibEmergencyHelp;

    private static RelativeLayout mNewCarBg;

    private static RelativeLayout wait_bt_rl;

    private static RelativeLayout wait_sj_xx_rl;

    private static RelativeLayout dd_bt_rl;

    private static RelativeLayout dd_tz_rl;
    private String tvHomeAddr, tvWorkAddr, tvCommonAddr;
    private String coordinateHome, coordinateWork, coordinateComm;
    private AlertDialog dialog;
    private double latitude, longitude;
    private static String result;
    private int mCheckId;
    private RouteSearch secondRouteSearch; // 第二次路径
    private boolean isFirstRoute;

    // 是否是快速呼单
    private int isQuickCall;
    Handler handler;
    private Runnable runnableTimer;
    /**
     * 是否第一次发送快速呼车
     */
    private boolean isFirstResendOrder;
    private Runnable runnableAddr;
    private ImageButton ibShareTour;

    private View.OnClickListener onclick;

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

    private int GPS_REQUEST_CODE;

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

}
