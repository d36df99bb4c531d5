package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.okhttp.Request;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.entity.ShareInfo;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主页
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    TextView mAnyTimeGoTv, mHeadFinishTv;
    private CarMove.ICarLocationList iCarLocationList;
    boolean isAnyTime = false;
    OptionsPickerView pvCustomOptions;
    int mFreeCarHourPos, mFreeCarMinutePos;
    private AlertDialog dialog;
    private int isQuickCall;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private TaxiFragment taxiFragment;
    private static RelativeLayout dd_bt_rl;
    private static RelativeLayout wait_bt_rl;
    private SharePopupWindow sharePopupWindow;
    private AjaxCallBack<String> ajaxCallBackNew, aCBackOrderStatusNew, ajaxCallBackAddr, ajaxCallBackEstimate;

    /**
     * Values 7, 9 and 23 change what requestBudget sends.
     */
    private int mCheckId;



    ///***********************************   Request*******************************************/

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
                                String status = (String) jsonObject.getString("status_name");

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

                .setLayoutRes(com.branevan.carapp.R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(com.branevan.carapp.R.id.tv_finish);
                        mHeadFinishTv = v.findViewById(com.branevan.carapp.R.id.tv_head_finish);

                        mAnyTimeGoTv = v.findViewById(com.branevan.carapp.R.id.tv_any_time_go);
                        final Button btnAnyTimeGo = v.findViewById(com.branevan.carapp.R.id.btn_any_time_go);
                        mAnyTimeGoTv.setSelected(isAnyTime);

                        btnAnyTimeGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Turning any time on moves the saved selection back to the first
                                // hour and minute, so the header reads from row 0.
                                isAnyTime = !isAnyTime;
                                mAnyTimeGoTv.setSelected(isAnyTime);
                                if (isAnyTime) {
                                    mFreeCarHourPos = 0;
                                    mFreeCarMinutePos = 0;
                                }
                                mAnyTimeGoTv.setText(isAnyTime ? "随时可走" : "前后15分钟");
                                mHeadFinishTv.setText(isAnyTime ? "明天" + options2Item_00.get(0) + ":" + options2Items.get(0).get(0)+"出发" : "今天"+options2Item_00.get(mFreeCarHourPos) + ":" + options2Items.get(mFreeCarHourPos).get(mFreeCarMinutePos)+"出发");
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If any time is on and both positions are still 0 when the user
                                // confirms, the any-time flag is cleared before the data is
                                // returned.
                                if (isAnyTime && mFreeCarHourPos == 0 && mFreeCarMinutePos == 0) {
                                    isAnyTime = false;
                                }
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })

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

}
