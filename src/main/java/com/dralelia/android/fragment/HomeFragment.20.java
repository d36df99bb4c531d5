package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.entity.TripPayBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    private Runnable runnableAddr;
    private int mCheckId;
    private RelativeLayout mQuickCarLayout;
    private AlertDialog adialog;
    private AlertDialog dialogPay;
    private Runnable runnableTimer;
    private ImageView textView;
    Handler handler;
    boolean id;
    TextView name_headerview_right;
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
