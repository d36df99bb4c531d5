/*
 * Shows two tappable area fields for fixed-price routes, fetches the route list from the server
 * and remembers the raw response in intervalResult. Each success callback scans that list for the
 * start area nearest the device's current position and stores it as a placeholder in
 * currRouteBean. A tap on either field checks login and GPS, then opens ChoosePlaceActivity,
 * either from the remembered response or after a fresh request whose callback opens the picker.
 * The picked area comes back through onActivityResult. A start pick fills the start field; an end
 * pick launches CallCarActivity when type is empty and TrafficTimeActivity otherwise.
 */
package com.dralelia.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.ui.activity.TrafficTimeActivity;
import com.dralelia.android.activity.CallCarActivity;
import com.dralelia.android.activity.ChoosePlaceActivity;
import com.dralelia.android.activity.LoginActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AreaPositionBean;
import com.dralelia.model.entity.RouteBeanDistance;
import com.dralelia.model.entity.RouteDataBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.Iterator;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * intervalResult serves as a cache shared by every path: once a success callback has stored a
 * response, the two request methods open the picker from it instead of going back to the network.
 */
public class AreaCarFragment extends TopMenuBaseFragment {

    /**
     * Request code given to startActivityForResult for ChoosePlaceActivity; onActivityResult
     * reacts only when this and RESPONSE_START_AREA both match.
     */
    public static final int REQUEST_START_AREA = 153;

    /**
     * Result code ChoosePlaceActivity has to set for its pick to be accepted; any other code is
     * ignored here.
     */
    public static final int RESPONSE_START_AREA = 256;

    private static String TAG = "AreaCarFragment";

    /**
     * Written only by the three success callbacks, and only when the response has a "data" member;
     * a response with ret 500 is still stored, so the later dialog shows the no-route toast.
     */
    private String intervalResult;/* 记录一口价获取的所有线路*/

    /**
     * Holds either the nearest-start placeholder built by a callback (id -1, start name only) or
     * the bean returned by a start pick; it becomes null when no start qualifies.
     */
    private RouteDataBean currRouteBean;/*选中的路线*/

    // 查询所有线路  网络请求回调
    private AjaxCallBack<String> initAjaxCallBackCircuit = new AjaxCallBack<String>() {

        // intervalResult is left untouched on failure, so if nothing was cached yet, the next tap
        // on either field sends the request again.
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // JSONAnalysis has to find a "data" member; otherwise the response is dropped and the
            // cache keeps its previous value.
            if (null != t && null != JSONAnalysis.getInstance().getJsonObjectData(t, "data")) {
                intervalResult = t;    //一口价返回结果集
                // Despite their names, latEnd and lngEnd hold the device's current position. They
                // stay 0 when no fix is known or the address is empty, and at 0 every key in the
                // scan is skipped.
                double latEnd = 0;
                double lngEnd = 0;

                String city = null;
                if (MyApplication.getInstance() != null) {
                    city = MyApplication.getInstance().city;
                    String address = MyApplication.getInstance().currAddr;
                    String addressLat = "";
                    if (MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0) {
                        // Joins and re-splits the coordinates, e.g. currLat 30.5 and currLon 114.3
                        // give "30.5_114.3", then res holds "30.5" and "114.3".
                        addressLat = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                        /* 当前位置经纬度*/
                        latEnd = 0;
                        lngEnd = 0;
                        // With an empty address the position is not used at all, even when
                        // coordinates are known.
                        if (address == null || address.equals("")) {    // 地址为空
                        } else {
                            String[] res = addressLat.toString().trim().split("_");
                            latEnd = Double.parseDouble(res[0]);
                            lngEnd = Double.parseDouble(res[1]);
                        }
                    }

                    // ret 500 means there are no routes, so the nearest-start scan is skipped;
                    // intervalResult already holds this response.
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 500) {    // 暂无线路
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // "data" is an object keyed by start-area name; each value is an array whose
                    // first element carries that area's start_lat and start_lon.
                    String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        /**
                         * 线路开始list
                         */
                        JSONArray jsonArray;
                        // 当前最佳路线
                        RouteBeanDistance maxBean = null;
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();    // 获取开始地址
                            jsonArray = jsonObject.getJSONArray(key);
                            // Only element 0 is read for coordinates. An empty array or a missing
                            // coordinate throws JSONException, which abandons the scan of all
                            // remaining keys.
                            JSONObject object = jsonArray.getJSONObject(0);
                            double latStart = object.getDouble("start_lat");
                            double lngStart = object.getDouble("start_lon");
                            String buget_describe = object.optString("buget_describe");
                            String kilometre_describe = object.optString("kilometre_describe");
                            String k_metres = object.optString("k_metres");

                            // A key with a zero start coordinate, or a missing current position,
                            // is skipped and leaves the running best as it is.
                            if (latEnd != 0 && lngEnd != 0 && latStart != 0 && lngStart != 0) {
                                LatLng currStart = new LatLng(latEnd, lngEnd);
                                LatLng currEnd = new LatLng(latStart, lngStart);
                                // Straight-line distance in metres between the current position
                                // and this area's start point.
                                float distance = AMapUtils.calculateLineDistance(currStart, currEnd);    //起点与当前位置距离
                                // The first key that qualifies seeds the best. Later keys replace
                                // it only when strictly closer, so ties keep the earlier key in
                                // iteration order; distances 800, 500, 500 keep the second key.
                                if (maxBean == null || (maxBean != null && maxBean.getDistance() == -1)) {
                                    maxBean = new RouteBeanDistance();
                                    // Placeholder route: id -1, no price, no end area, discount 1,
                                    // and only the start-area name taken from the key.
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                } else if (distance < maxBean.getDistance()) {   //更新最短距离路线
                                    maxBean = new RouteBeanDistance();
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                }
                            } else {
                                continue;
                            }
                        }
                        if (currRouteBean == null) currRouteBean = new RouteDataBean();

                        // Whatever bean was there before is replaced; the result is the
                        // nearest-start placeholder, or null when no key qualified.
                        currRouteBean = maxBean == null ? null : maxBean.getRouteBean();

                        // The start field is cleared only when no nearest start was found, but its
                        // tag is cleared in every case.
                        if (currRouteBean == null) {
                            tvStartAddress.setText("");
                        }
                        tvStartAddress.setTag(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };
    //单独查询所有起点
    private AjaxCallBack<String> ajaxCallBackCircuitSingleStart = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

        @Override
        public void onSuccess(String t) {
            // Parses the same way as the initial callback but skips the ret check; the route
            // dialog itself reports ret 500.
            super.onSuccess(t);
            if (null != t && null != JSONAnalysis.getInstance().getJsonObjectData(t, "data")) {
                intervalResult = t;    //一口价返回结果集

                // Blank text, "-- --" and "请选择" all count as no start chosen. The end-area
                // callback and requestStartAreaData accept only "" and "请选择", and
                // requestEndAreaData also "请选择出发地", without trimming.
                String oldStart = tvStartAddress.getText().toString();
                // oldStart is read before the scan, so the picker receives the field text as it
                // was at the moment the response arrived.
                if (oldStart == null || oldStart.trim().equals("") || oldStart.trim().equals("-- --") || oldStart.equals("请选择")) {
                    oldStart = null;
                }

                double latEnd = 0;
                double lngEnd = 0;

                String city = null;
                if (MyApplication.getInstance() != null) {
                    city = MyApplication.getInstance().city;
                    String address = MyApplication.getInstance().currAddr;
                    String addressLat = "";
                    // Same position handling as the initial callback: both coordinates and a
                    // non-empty address are needed, otherwise the scan skips every key.
                    if (MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0) {
                        addressLat = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                        /* 当前位置经纬度*/
                        latEnd = 0;
                        lngEnd = 0;
                        if (address == null || address.equals("")) {    // 地址为空
                        } else {
                            String[] res = addressLat.toString().trim().split("_");
                            latEnd = Double.parseDouble(res[0]);
                            lngEnd = Double.parseDouble(res[1]);
                        }
                    }

                    // The nearest-start scan below repeats the initial callback's rules: element 0
                    // per key, strict less-than, earlier key wins ties.
                    String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        /**
                         * 线路开始list
                         */
                        JSONArray jsonArray;
                        // 当前最佳路线
                        RouteBeanDistance maxBean = null;
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();    // 获取开始地址
                            jsonArray = jsonObject.getJSONArray(key);
                            JSONObject object = jsonArray.getJSONObject(0);
                            double latStart = object.getDouble("start_lat");
                            double lngStart = object.getDouble("start_lon");

                            if (latEnd != 0 && lngEnd != 0 && latStart != 0 && lngStart != 0) {
                                LatLng currStart = new LatLng(latEnd, lngEnd);
                                LatLng currEnd = new LatLng(latStart, lngStart);
                                float distance = AMapUtils.calculateLineDistance(currStart, currEnd);    //起点与当前位置距离
                                if (maxBean == null || (maxBean != null && maxBean.getDistance() == -1)) {
                                    maxBean = new RouteBeanDistance();
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                } else if (distance < maxBean.getDistance()) {   //更新最短距离路线
                                    maxBean = new RouteBeanDistance();
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                }
                            } else {
                                continue;
                            }
                        }

                        if (currRouteBean == null) currRouteBean = new RouteDataBean();

                        // Replaces currRouteBean with the nearest-start placeholder, or null when
                        // no key qualified.
                        currRouteBean = maxBean == null ? null : maxBean.getRouteBean();

                        if (currRouteBean == null) {
                            // The empty text counts as no start in openRouteDialogSingle's
                            // callers, so a later end tap will ask for a start first.
                            tvStartAddress.setText("");
                        }
                        tvStartAddress.setTag(null);
                        // After a successful parse this handler opens the dialog and returns here.
                        // The dialog below opens when MyApplication.getInstance() is null or the
                        // data fails to parse.
                        openRouteDialogSingle(0, oldStart, null);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 显示路线对话框
                openRouteDialogSingle(0, oldStart, null);

            }
        }
    };

    private String serviceName;

    private String type;

    /**
     * Success handler for the end-area request: same scan as the start handler, then opens the
     * picker in end mode (addrType 1).
     */
    private AjaxCallBack<String> ajaxCallBackCircuitSingleEnd = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Writes the raw response to the log at error level under tag "dev".
            Log.e("dev",t);
            if (null != t && null != JSONAnalysis.getInstance().getJsonObjectData(t, "data")) {
                intervalResult = t;    //一口价返回结果集

                // Captured before the scan. When it is null, openRouteDialogSingle in end mode
                // stops with the "请选择起始区域" toast instead of opening the picker.
                String oldStart = tvStartAddress.getText().toString();
                if (oldStart == null || oldStart.equals("") || oldStart.equals("请选择")) {
                    oldStart = null;
                }

                double latEnd = 0;
                double lngEnd = 0;

                String city = null;
                if (MyApplication.getInstance() != null) {
                    city = MyApplication.getInstance().city;
                    String address = MyApplication.getInstance().currAddr;
                    String addressLat = "";
                    // Same rule as the other callbacks: the current position is used only when
                    // both coordinates are non-zero and the address is non-empty.
                    if (MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0) {
                        addressLat = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                        /* 当前位置经纬度*/
                        latEnd = 0;
                        lngEnd = 0;
                        if (address == null || address.equals("")) {    // 地址为空
                        } else {
                            String[] res = addressLat.toString().trim().split("_");
                            latEnd = Double.parseDouble(res[0]);
                            lngEnd = Double.parseDouble(res[1]);
                        }
                    }

                    String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        /**
                         * 线路开始list
                         */
                        JSONArray jsonArray;
                        // 当前最佳路线
                        RouteBeanDistance maxBean = null;
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();    // 获取开始地址
                            jsonArray = jsonObject.getJSONArray(key);
                            JSONObject object = jsonArray.getJSONObject(0);
                            double latStart = object.getDouble("start_lat");
                            double lngStart = object.getDouble("start_lon");

                            if (latEnd != 0 && lngEnd != 0 && latStart != 0 && lngStart != 0) {
                                LatLng currStart = new LatLng(latEnd, lngEnd);
                                LatLng currEnd = new LatLng(latStart, lngStart);
                                float distance = AMapUtils.calculateLineDistance(currStart, currEnd);    //起点与当前位置距离
                                if (maxBean == null || (maxBean != null && maxBean.getDistance() == -1)) {
                                    maxBean = new RouteBeanDistance();
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                } else if (distance < maxBean.getDistance()) {   //更新最短距离路线
                                    maxBean = new RouteBeanDistance();
                                    RouteDataBean bean = new RouteDataBean();
                                    bean.setId(-1);
                                    bean.setPrice(null);
                                    bean.setHint("");
                                    bean.setStartAddr(key);
                                    bean.setEndAddr(null);
                                    bean.setDiscount(1);
                                    maxBean.setDistance(distance);
                                    maxBean.setRouteBean(bean);
                                }
                            } else {
                                continue;
                            }
                        }

                        // As in the other callbacks, the result is the nearest-start placeholder
                        // or null.
                        if (currRouteBean == null) currRouteBean = new RouteDataBean();

                        currRouteBean = maxBean == null ? null : maxBean.getRouteBean();

                        if (currRouteBean == null) {
                            // Unlike the other callbacks, a missing nearest start writes this
                            // prompt text; requestEndAreaData treats this exact text as no start
                            // chosen.
                            tvStartAddress.setText("请选择出发地");
                        }
                        tvStartAddress.setTag(null);
                        // After a successful parse this handler opens the dialog and returns here,
                        // as the start callback does.
                        openRouteDialogSingle(1, oldStart, null);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 显示路线对话框
                openRouteDialogSingle(1, oldStart, null);

            }
        }
    };

    /**
     * Sends the route request as soon as the view is built, so the cache is usually ready before
     * the first tap. Both click handlers share the same gate: a non-empty user id is required,
     * else LoginActivity opens; with GPS off they show the settings dialog instead of fetching.
     */
    @Override
    public View initView(View contentView) {
        initAllCircuit();
        tvStartAddress.setText("");
        tvStartAddress.setHint("请选择起点区域");
        tvDestinationAddress.setHint("请选择终点区域");


        tvStartAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getUserId() != null && !getUserId().equals("")) {
                    if (checkGpsIsOpen()) {
                        // Opens the picker from the cache, or fetches first and lets the start
                        // callback open it.
                        requestStartAreaData();
                    } else {
                        openGPSSEtting();
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        tvDestinationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getUserId() != null && !getUserId().equals("")) {
                    if (checkGpsIsOpen()) {
                        // End picks need a start. Without one, openRouteDialogSingle shows a toast
                        // rather than opening the picker.
                        requestEndAreaData();
                    } else {
                        openGPSSEtting();
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        return contentView;
    }

    /**
     * Shows nothing when GPS is already on or the fragment has no context. Confirm opens the
     * system location settings, and cancel only closes the dialog.
     */
    private void openGPSSEtting() {
        if (checkGpsIsOpen() || getContext() == null) {
            return;
        }

        SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);

        dialog.setTitleText("权限申请");
        dialog.setContentText("为了正常使用快途，请开启GPS服务");
        dialog.setConfirmText("确认");
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            Intent enableGpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);    // 转到手机设置界面，用户设置GPS
            // onActivityResult here acts only on REQUEST_START_AREA, so this request's result is
            // passed to the superclass alone.
            startActivityForResult(enableGpsIntent, GPS_REQUEST_CODE);
            sweetAlertDialog.dismiss();

        });
        dialog.setCancelText("取消");
        dialog.show();
    }

    /*定位服务请求码*/
    private int GPS_REQUEST_CODE = 1;

    /**
     * 检测GPS是否打开
     *
     * @return true 表示开启
     */
    private boolean checkGpsIsOpen() {
        // Asks the system on every call, so a change made in the settings screen counts on the
        // very next tap.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public int setContentId() {
        // Layout the base fragment inflates; the address views used here come from that base
        // class.
        return R.layout.fragment_send_sb;
    }

    /**
     * Builds the route query: p_id is the user id, token is the stored token passed through
     * CAVPHandler.encryptionAlgorithm, and msg is "chooseLine". An empty type selects the circuit
     * endpoint; any other value selects transportCircuit.
     */
    private void initAllCircuit() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("p_id", getUserId());
        String key = getToken();
        key = CAVPHandler.getInstance().encryptionAlgorithm(key);
        ajaxParams.put("token", key);
        // Logs the city code at error level before it is used.
        Log.e("234234324234", MyApplication.getInstance().cityAdministrativeCode + "");
        // A city code of 0 means no city is known, so the cityid parameter is left out and the
        // server gets no city filter.
        if (MyApplication.getInstance().cityAdministrativeCode != 0) {
            ajaxParams.put("cityid", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
        }

        ajaxParams.put("msg", "chooseLine");

        if (TextUtils.isEmpty(type)) {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/circuit", ajaxParams, initAjaxCallBackCircuit);
        } else {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/transportCircuit", ajaxParams, initAjaxCallBackCircuit);
        }
    }

    /**
     * Same request as initAllCircuit, but its callback opens the picker in start mode once the
     * cache is filled.
     */
    private void allCircuitSingleStart() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("p_id", getUserId());
        String key = getToken();
        key = CAVPHandler.getInstance().encryptionAlgorithm(key);
        ajaxParams.put("token", key);
        ajaxParams.put("msg", "chooseLine");
        if (MyApplication.getInstance().cityAdministrativeCode != 0) {
            ajaxParams.put("cityid", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
        }

        if (TextUtils.isEmpty(type)) {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/circuit", ajaxParams, ajaxCallBackCircuitSingleStart);
        } else {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/transportCircuit", ajaxParams, ajaxCallBackCircuitSingleStart);
        }

    }

    @Override
    public void allCircuitSingleEnd() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("p_id", getUserId());
        String key = getToken();
        key = CAVPHandler.getInstance().encryptionAlgorithm(key);
        ajaxParams.put("token", key);
        ajaxParams.put("msg", "chooseLine");
        if (MyApplication.getInstance().cityAdministrativeCode != 0) {
            ajaxParams.put("cityid", String.valueOf(MyApplication.getInstance().cityAdministrativeCode));
        }

        if (TextUtils.isEmpty(type)) {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/circuit", ajaxParams, ajaxCallBackCircuitSingleEnd);
        } else {
            postRequest("https://api.service.example/xxxs/index.php/Sectionpa_v_1/user/transportCircuit", ajaxParams, ajaxCallBackCircuitSingleEnd);
        }

        super.allCircuitSingleEnd();
    }

    @Override
    public void exeGetAreaInfo() {
        if (getUserId() != null && !getUserId().equals("")) {
            initAllCircuit();
        }

        super.exeGetAreaInfo();
    }


    @Override
    public void setObj(Object object) {
        // The object is later cast to HomeFragment in two places, so callers need to pass a
        // HomeFragment or null.
        this.obj = object;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_AREA && resultCode == RESPONSE_START_AREA) {    // 接收起点或者终点值
            if (data == null) return;
            // A missing addrType counts as 0, so a result without it is handled as a start pick.
            int addrType = data.getIntExtra("addrType", 0);
            RouteDataBean inBean = (RouteDataBean) data.getSerializableExtra("bean");
            String json = data.getStringExtra("data");


            if (addrType == 0) {    //接收到起点地址
                // The returned bean replaces the nearest-start placeholder, and the start field
                // shows its start-area name.
                currRouteBean = inBean;

                tvStartAddress.setText(currRouteBean.getStartAddr());

            } else if (addrType == 1) {    //接收到终点地址
                // An empty type means ride booking: the route is rebuilt field by field from
                // string extras. A missing or non-numeric discount or c_id makes parseDouble or
                // parseInt throw.
                if (TextUtils.isEmpty(type)) {
                    RouteDataBean bean = new RouteDataBean();
                    bean.setBuget_describe(data.getStringExtra("buget_describe"));
                    bean.setDiscount(Double.parseDouble(data.getStringExtra("discount")));
                    bean.setEndAddr(data.getStringExtra("endAddress"));
                    bean.setEndCityId(data.getStringExtra("eCityId"));
                    bean.setEndLat(data.getStringExtra("endLat"));
                    bean.setEndLon(data.getStringExtra("endLon"));
                    bean.setId(Integer.parseInt(data.getStringExtra("c_id")));
                    bean.setK_metres(data.getStringExtra("k_metres"));
                    bean.setKilometre_describe(data.getStringExtra("kilometre_describe"));
                    bean.setPrice(data.getStringExtra("price"));
                    bean.setStartAddr(data.getStringExtra("startAddress"));
                    bean.setStartCityId(data.getStringExtra("cityId"));
                    bean.setStartLat(data.getStringExtra("startLat"));
                    bean.setStartLon(data.getStringExtra("startLon"));

                    Intent intent = new Intent(getContext(), CallCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putString("service_name", getServiceName());
                    // The whole cached route response goes along, so CallCarActivity can work with
                    // the same list without a second request.
                    bundle.putString("result", intervalResult);
                    bundle.putString("cityId", data.getStringExtra("cityId"));
                    bundle.putString("eCityId", data.getStringExtra("eCityId"));
                    // Formatted as name, comma, then lat_lon from homeFragment; e.g.
                    // "Station,30.5_114.3".
                    bundle.putString("startsAddress", homeFragment.tvStartLocation.getText().toString() + "," + homeFragment.startLat + "_" + homeFragment.startLon);
                    bundle.putString("startsCitys", homeFragment.startCity);

                    intent.putExtras(bundle);

                    // The area position is attached only when obj is set and HomeFragment returns
                    // one.
                    if (obj != null) {
                        AreaPositionBean positionBean = ((HomeFragment) obj).getAreaPosition();
                        if (positionBean != null) {
                            intent.putExtra("areaPosition", positionBean);
                        }
                    }
                    // Clearing the start before leaving means the next end tap asks for a new
                    // start.
                    tvStartAddress.setText("");
                    startActivity(intent);
                } else {
                    // Without an end address nothing happens, and the start field keeps its text.
                    if (data.getStringExtra("endAddress") == null) return;
                    tvStartAddress.setText("");
                    Intent intent = new Intent(getContext(), TrafficTimeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("startAddress", data.getStringExtra("startAddress"));
                    bundle.putString("endAddress", data.getStringExtra("endAddress"));
                    bundle.putString("distance", data.getStringExtra("distance"));
                    bundle.putString("userId", getUserId());
                    // ChoosePlaceActivity returns c_id as a string; TrafficTimeActivity reads an int.
                    bundle.putInt("c_id", Integer.parseInt(data.getStringExtra("c_id")));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    //选起点区域
    public void requestStartAreaData() {
        // Only "" and "请选择" count as no start here; the text is passed to the picker as the
        // current start.
        String oldStart = tvStartAddress.getText().toString();
        if (oldStart == null || oldStart.equals("") || oldStart.equals("请选择")) {
            oldStart = null;
        }

        String old = intervalResult;

        // An empty or blank cache triggers a fetch whose callback opens the picker; otherwise the
        // picker opens at once from the cache.
        if (old == null || old.trim().equals("")) {
            allCircuitSingleStart();

        } else {
            openRouteDialogSingle(0, oldStart, null);
        }


    }

    //选终点区域
    public void requestEndAreaData() {
        String oldStart = tvStartAddress.getText().toString();
        // Besides "" and "请选择", the end-callback prompt "请选择出发地" also counts as no start.
        if (oldStart == null || oldStart.equals("") || oldStart.equals("请选择") || oldStart.equals("请选择出发地")) {
            oldStart = null;
        }

        String old = intervalResult;
        // The fetch path for the end pick goes through allCircuitSingleEnd, which picks the
        // endpoint by type.
        if (old == null || old.trim().equals("")) {
            allCircuitSingleEnd();
        } else {
            openRouteDialogSingle(1, oldStart, null);
        }
    }

    /**
     * Checks run in this order: empty cache shows "暂无数据", ret 500 shows "暂无可选线路", and only ret 200
     * continues. Any other ret returns silently.
     */
    private void openRouteDialogSingle(int addrType, String addrStart, String addrEnd) {

        String res = intervalResult;//服务器检索到的一口价路线

        if (res == null || res.equals("")) {
            ToastUtils.showShort("暂无数据");
        } else {
            String ret = JSONAnalysis.getInstance().getJsonObjectData(res, "ret");
            if (ret != null && ret.equals("500")) {//暂无线路
                CustomToast.showToast(getContext(), "暂无可选线路", Toast.LENGTH_LONG);
                return;
            } else if (ret != null && !ret.equals("") && ret.equals("200")) {

                // End mode without a start stops here, before the data is checked.
                if (addrType == 1 && addrStart == null) {
                    ToastUtils.showShort("请选择起始区域");
                    return;
                }

                String data = JSONAnalysis.getInstance().getJsonObjectData(res, "data");
                String circuit = JSONAnalysis.getInstance().getJsonObjectData(res, "circuit");
                // data has to be non-empty and not "[]"; otherwise the "暂无线路" toast shows and no
                // activity opens.
                if (data != null && !data.equals("") && !data.trim().equals("[]")) {
                    Intent intent = new Intent(getContext(), ChoosePlaceActivity.class);
                    intent.putExtra("data", data);
                    if (circuit != null && !TextUtils.isEmpty(circuit)) {
                        // "circuit" is forwarded only for start picks; end picks get data and
                        // addrStart alone.
                        if (addrType == 0) {
                            intent.putExtra("circuit", circuit);
                        }
                    }

                    intent.putExtra("addrStart", addrStart);
                    intent.putExtra("addrEnd", addrEnd);
                    intent.putExtra("addrType", addrType);
                    if (obj != null) {
                        AreaPositionBean positionBean = ((HomeFragment) obj).getAreaPosition();
                        if (positionBean != null) {
                            intent.putExtra("areaPosition", positionBean);
                        }
                    }
                    // The answer comes back to onActivityResult, and only with RESPONSE_START_AREA
                    // is it used.
                    startActivityForResult(intent, REQUEST_START_AREA);

                } else {
                    ToastUtils.showShort("暂无线路");
                }
            }
        }


    }


    /**
     * The service name is passed to CallCarActivity as "service_name" on ride bookings.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * type selects both the endpoint and the activity opened after an end pick. initView reads it
     * for the first request, so it has to be set before the view is built to affect that request.
     */
    public void setType(String type) {
        this.type = type;
    }
}
