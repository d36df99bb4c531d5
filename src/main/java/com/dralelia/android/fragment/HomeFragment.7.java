package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.model.LatLng;
import com.branevan.carapp.R;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    private Runnable runnableAddr;
    private int pStatus;
    private int mCheckId;
    RelativeLayout mOkCarLayout, mQueryCarLayout;
    private RelativeLayout mQuickCarLayout;
    TextView name_headerview_right, tvNameHeaderview;
    String lats, lons;
    private ImageButton ibShareTour, ibEmergencyHelp;
    Handler handler;
    boolean isWaitingOrder;

    /**
     * 处理专车订单返回的数据：更新标题栏、司机位置与行程费用信息。
     *
     * @param jsonData 服务端返回的 JSON 字符串
     */
    private void handleSpecialCarEvent(String jsonData) {
        // A null response is ignored without touching the UI. Any parse failure below, such as a
        // non-numeric lat, lon, type or start, jumps to the catch. Steps already applied in that
        // pass stay applied.
        if (jsonData != null) {
            int typeId;
            try {
                String status = JSONAnalysis.getInstance().getjsonStatus(jsonData);
                if (status.equals("1")) {
                    String jsonObjectData = JSONAnalysis.getInstance().getJsonObjectData(jsonData, "data");
                    String lat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "lat");
                    String lon = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "lon");
                    String type = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "type");
                    String p_status = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "p_status");
                    String status1 = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "status");
                    String start_lonlat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "start_lonlat");
                    String end_lonlat = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "end_lonlat");
                    String fee_rule = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "fee_rule");
                    String start_price = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "start_price");
                    String rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "rate");
                    String time_rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "time_rate");
                    String long_fee = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "long_fee");
                    String long_fee_rate = JSONAnalysis.getInstance().getJsonObjectData(fee_rule, "long_fee_rate");
                    JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "pmsg");
                    String yytime = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "yytime");
                    String up_time = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "up_time");

                    if (end_lonlat == null || TextUtils.isEmpty(end_lonlat)) {
                        mQuickCarLayout.setVisibility(View.GONE);
                    }

                    // The quick-car layout may already be hidden here. lats and lons keep their
                    // previous values when either coordinate is absent.
                    if (lat == null || lon == null) {
                        return;
                    }

                    lats = lat;
                    lons = lon;
                    if (status1 != null && status1.equals("-1")) {
                        onCancleOrderSuccessful();
                    }
                    if (llWaitScBtn.getVisibility() == View.GONE) {
                        llWaitScBtn.setVisibility(View.GONE);
                    }
                    // The pStatus guard makes the header switch run once, when p_status first
                    // becomes "1", not on every poll that repeats it.
                    if (p_status != null && p_status.equals("1") && pStatus != 1) {
                        pStatus = 1;
                        // 等待完成预约按钮消失
                        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                        String carType = "";
                        name_headerview_right.setText("投诉");
                        mCallServiceTv.setText("紧急求助");

                        // A null, empty or "0" type counts as 1. For example, "0" gives 1, which
                        // shows 出租车, and "25" shows 约租车. A non-numeric type throws.
                        typeId = 1;
                        if (type != null && !type.equals("")) {
                            if (!type.equals("0")) {
                                typeId = Integer.parseInt(type);
                            }
                        }
                        switch (typeId) {
                            case 1:
                            case 8:
                                carType = "出租车";
                                break;
                            case 2:
                            case 3:
                            case 4:
                                carType = "约租车";
                                break;

                            case 7:
                                carType = "代驾";
                                break;

                            case 9:
                            case 25:
                            case 26:
                                carType = "约租车";
                                break;
                            case 32:
                                carType = "城际拼车";
                                break;
                            default:
                                break;
                        }
                        // The inter-city check wins over whatever the switch chose.
                        if (isInterSpecialType(String.valueOf(typeId))) {
                            carType = "约租车";
                        }
                        if (mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE) {
                            tvNameHeaderview.setText("顺风车" + " " + "\u00b7" + " " + "行驶中");
                            name_headerview_right.setText("投诉");
                            mCallServiceTv.setText("紧急求助");
                        } else {
                            if (name_headerview_right.getText().toString().equals("投诉")) {
                                tvNameHeaderview.setText(carType + " " + "\u00b7" + " " + "行驶中");
                            } else {
                                tvNameHeaderview.setText("等待接驾");
                            }
                        }
                        ibShareTour.setVisibility(View.VISIBLE);
                        ibEmergencyHelp.setVisibility(View.VISIBLE);
                    }
                    // carTypeId gets the same normalization, so "0" is stored as 1. A missing type
                    // leaves carTypeId unchanged. It becomes "111", which matches none of the map
                    // branches below, so no driver marker is drawn.
                    if (type != null && !type.equals("")) {
                        if (type.equals("0")) type = String.valueOf(1);
                        carTypeId = Integer.parseInt(type);
                    } else {
                        type = "111";
                    }

                    // Once the right header reads 投诉, the title is never set back to 等待接驾.
                    if (!name_headerview_right.getText().toString().equals("投诉")) {
                        tvNameHeaderview.setText("等待接驾");
                    }

                    double[] doubles = new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};

                    List<LatLng> latLngList = new ArrayList<>();
                    latLngList.add(new LatLng(doubles[0], doubles[1]));
                    SharedPreferences sp = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                    String orderId = sp.getString("orderReRecord", "");
                    if (orderId != null) {
                        // The pickup check and the location update in this block only run while
                        // mCheckId is 0.
                        if (mCheckId == 0) {
                            // On the first "2" with a stored order id, requestGetOn runs and the
                            // method returns. The map and fare updates for this response are
                            // skipped.
                            if (p_status != null && p_status.equals("2") && pStatus != 2) {
                                pStatus = 2;

                                // 接到乘客的状态,隐藏取消预约按钮，加载语音提示，重新获取数据
                                llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                                playPromptSound(R.raw.reach_destination);

                                SharedPreferences sps = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                                String stringPrice = sps.getString("orderReRecord", null);

                                if (stringPrice != null && !stringPrice.equals("")) {
                                    requestGetOn(stringPrice, "1");
                                    return;
                                }
                            }

                            if (lat != null && lon != null && isWaitingOrder == true) {

                                updateDriverLocation(new LatLng(doubles[0], doubles[1]));

                            }
                        }

                        String start = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "start");
                        // 出租车类型（1、8）
                        if (type.equals(String.valueOf(1)) || type.equals(String.valueOf(8))) {
                            orderState = 341;
                            // Only a numeric start greater than 0 triggers the distance
                            // calculation. A null, empty or "0" start shows the driver marker
                            // instead.
                            if (start != null && !start.equals("") && !start.equals("0")) {
                                int start1 = Integer.parseInt(start);
                                if (start1 > 0) {
                                    caculationDistance(up_time, start_lonlat, end_lonlat, String.valueOf(1), doubles, null, null, null, yytime);
                                }
                            } else {
                                typeId = type != null && !type.equals("") && !type.equals("0") ? Integer.parseInt(type) : 1;
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, typeId, false, "0", "0", "0", "0", "0", false, yytime);
                                Log.e("HomeFragment", " ??????????? ???????111111111111111111111111111111111");
                            }
                        } else if (type.equals("32") || type.equals(String.valueOf(9)) || type.equals(String.valueOf(25))
                                || type.equals(String.valueOf(26)) || type.equals(String.valueOf(2)) || type.equals(String.valueOf(3))
                                || type.equals(String.valueOf(4))
                                || isInterSpecialType(type) || type.equals(String.valueOf(7))) {
                            // && binds tighter than ||. The start test is therefore a single
                            // alternative, and an empty start also counts as "not 0" here.
                            if (mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE
                                    || start != null && !start.equals("0")) {
                                String money = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "money");
                                String length = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "length");
                                String otime = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "otime");
                                String nmoney = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "nmoney");
                                String tmoney = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "tmoney");
                                String tip = JSONAnalysis.getInstance().getJsonObjectData(jsonObjectData, "tip");
                                // The money, nmoney and tmoney fields are passed on as raw
                                // strings. They may be null when the response omits them.
                                caculationDistance(up_time, start_lonlat, end_lonlat, type, doubles, money, nmoney, tmoney,yytime);
                                setMileInfo(money,nmoney, tmoney, length, otime, start_price, rate, time_rate, long_fee, long_fee_rate, tip);
                            } else {
                                orderState = 341;
                                typeId = type != null && !type.equals("") && !type.equals("0") ? Integer.parseInt(type) : 1;
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), businessCarIcon, typeId, false, "0", "0", "0", "0", "0", false,yytime);
                            }
                        } else if (type.equals("10")) {
                            // For type 10 the final showDriverOnMap flag is true only when start
                            // is a positive number.
                            orderState = 341;
                            if (start != null && !start.equals("") && !start.equals("0")) {
                                if (Integer.parseInt(start) > 0) {
                                    showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, 10, false, "0", "0", "0", "0", "0", true,yytime);
                                }
                            } else {
                                showDriverOnMap(tvNameHeaderview.getText().toString(), end_lonlat, up_time, new LatLng(doubles[0], doubles[1]), carIcon, 10, false, "0", "0", "0", "0", "0", false,yytime);
                            }
                        }
                    }

                    Log.e("DJIDIDIDIDI1", p_status+"  "+pStatus);
                    // This repeats the pickup handling for responses that skipped the block above,
                    // for example when mCheckId is not 0. The pStatus guard keeps the prompt sound
                    // from playing twice for one order.
                    if (p_status != null && p_status.equals("2") && pStatus != 2) {
                        pStatus = 2;
                        // 接到乘客的状态,隐藏取消预约按钮，加载语音提示，重新获取数据
                        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
                        playPromptSound(R.raw.reach_destination);

                        SharedPreferences sp1 = getActivity().getSharedPreferences("orRecord", getActivity().MODE_PRIVATE);
                        String stringPrice = sp1.getString("orderReRecord", null);

                        if (stringPrice != null && !stringPrice.equals("")) {
                            requestGetOn(stringPrice, "1");
                            Log.e("dkdkdkkdkd", "24");
                            return;
                        }
                    }

                    if (lat != null && lon != null && isWaitingOrder == true) {

                        updateDriverLocation(new LatLng(doubles[0], doubles[1]));

                    }
                } else if (status.equals("-1")) {
                    // The address runnable is removed before the order is marked cancelled, so no
                    // queued run fires after cancellation.
                    handler.removeCallbacks(runnableAddr);
                    orderCancelled = true;
                    getCarInfo(0);
                    showError(JSONAnalysis.getInstance().getError(jsonData));
                    orderCancelCarBack();
                }

            } catch (Exception e) {
                // The exception is only printed. The caller gets no signal that the update was cut
                // short.
                e.printStackTrace();
            }
        }
    }

}
