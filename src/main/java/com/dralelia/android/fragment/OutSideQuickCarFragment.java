/*
 * Lets a logged-in user pick a route by start area and end area, then passes the chosen route to
 * CallCarActivity. One server request (p_id, encrypted token, optional cityid, msg chooseLine)
 * returns every route. Its raw response is cached in intervalResult, and later taps reuse it
 * instead of fetching again. After each response the fragment finds the route whose first stop
 * lies nearest the device's last known position and keeps it in currRouteBean. Tapping the start
 * or end field opens ChoosePlaceActivity with the cached data, and onActivityResult then either
 * shows the picked start or, for an end pick, launches CallCarActivity.
 */
package com.dralelia.android.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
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

public class OutSideQuickCarFragment extends TopMenuBaseFragment {
    private static String TAG = "OutSideQuickCarFragment";
    private ImageButton ibPlusCommonAddr;
    /**
     * Holds the whole response string (ret, data and circuit), not just the data part. Null or
     * blank means nothing is cached yet, so requestStartAreaData and requestEndAreaData fetch
     * first. It is only ever reassigned to a new non-null response, never cleared, so later taps
     * reuse the latest successful response.
     */
    private String intervalResult;  //全部拆线路的数据存储在这
    /**
     * The route currently in effect: either the nearest route found after a response (null when
     * none qualifies) or the bean returned by ChoosePlaceActivity. For an end pick it is handed on
     * to CallCarActivity.
     */
    private RouteDataBean currRouteBean;
    /**
     * 发起选择区域界面请求
     */
    public static final int REQUEST_START_AREA = 1289;
    /**
     * 结束选择区域返回
     */
    public static final int RESPONSE_START_AREA = 1296;


    @Override
    public int setContentId() {
        return R.layout.fragment_send_sb;
    }



    /**
     * Refreshes the route list only when a user id is present, since the request sends it as p_id.
     * The base class's own area loading runs after the request has been issued.
     */
    @Override
    public void exeGetAreaInfo() {

        if (getUserId() != null && !getUserId().equals("")) {
            initAllCircuit();
        }
        super.exeGetAreaInfo();
    }

    /**
     * Stores obj in the inherited field and ignores eventBean. openRouteDialogSingle and
     * onActivityResult cast a non-null obj to HomeFragment, so any other type stored here throws
     * ClassCastException there.
     */
    public void setObj(HomeFragment eventBean, Object obj) {
        this.obj = obj;
    }

    /**
     * Starts the route request while building the view and empties the start text so its hint
     * shows. Each field's tap checks for a user id first and sends users without one to
     * LoginActivity instead of opening a picker.
     */
    @Override
    public View initView(View view) {
        initAllCircuit();
        tvStartAddress.setText("");
        tvStartAddress.setHint("请选择起点区域");
        tvDestinationAddress.setHint("请选择终点区域");
        tvStartAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserId() != null && !getUserId().equals("")) {
                    requestStartAreaData();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvDestinationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserId() != null && !getUserId().equals("")) {
                    requestEndAreaData();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        return view;
    }


    /**
     * Handles the response of the initial load: it caches the response, then preselects the
     * nearest route. A ret of 500 returns early but leaves intervalResult set, so
     * openRouteDialogSingle can later report that no route is available. A JSONException while
     * reading ret is only logged, and selection goes on.
     */
    private AjaxCallBack<String> initAjaxCallBackCircuit = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            if (data != null) {
                // The data field must be present; a response without it is neither cached nor
                // parsed.
                String areaStr = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                if (areaStr != null) {
                    Log.e("终点",data);
                    intervalResult = data;
                    Log.e("1233",intervalResult);
                    if (MyApplication.getInstance() == null) {
                        return;
                    }
                    String city = MyApplication.getInstance().city;
                    String currAddr = MyApplication.getInstance().currAddr;
                    // Both coordinates stay 0.0 unless the app has a non-zero latitude and
                    // longitude and a non-empty current address. In that case the loop below skips
                    // every route, so nothing is preselected.
                    double currLat = 0.0;
                    double currLng = 0.0;
                    if ((MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0)) {
                        // The position is joined with an underscore and split again. For example,
                        // currLat 30.5 and currLon 114.3 give "30.5_114.3", which parses back to
                        // 30.5 and 114.3.
                        String currLatLng = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                        if (currAddr != null && !currAddr.equals("")) {
                            String[] latLng = currLatLng.toString().trim().split("_");
                            currLat = Double.parseDouble(latLng[0]);
                            currLng = Double.parseDouble(latLng[1]);

                        }
                    }
                    try {
                        JSONObject jsStr = new JSONObject(data);
                        int ret = jsStr.getInt("ret");
                        if (ret == 500) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // data is expected to be a JSON object keyed by route id, each value a
                    // non-empty array whose first element carries start_lat and start_lon. Any key
                    // whose value is not such an array throws, which ends the whole scan, and
                    // currRouteBean is then left unchanged.
                    String result = JSONAnalysis.getInstance().getJsonObjectData(data, "data");


                    try {
                        JSONObject object = new JSONObject(result);
                        Iterator<String> iterator = object.keys();
                        RouteBeanDistance minBeanDistance = null;
                        while (iterator.hasNext()) {
                            String routeId = iterator.next();
                            JSONArray routeArray = object.getJSONArray(routeId);
                            JSONObject data1 = routeArray.getJSONObject(0);
                            double lat1 = data1.getDouble("start_lat");
                            double lon1 = data1.getDouble("start_lon");
                            // A route is skipped when either position is 0.0. Distance is
                            // AMapUtils' straight-line distance. A candidate replaces the kept
                            // minimum only when strictly nearer, so on a tie the first route seen
                            // wins, and -1 marks that no minimum exists yet. Example: A at 500
                            // then B at 300 keeps B; B at 300 then A at 500 also keeps B.
                            if ((currLat != 0.0 && currLng != 0.0) && lat1 != 0.0 && lon1 != 0.0) {
                                float distance = AMapUtils.calculateLineDistance(new LatLng(currLat, currLng), new LatLng(lat1, lon1));
                                double distance2 = minBeanDistance == null ? -1 : minBeanDistance.getDistance();
                                if (distance2 == -1 || distance < distance2) {
                                    // The kept bean carries only the route id, in startAddr. The
                                    // other fields are fixed values: id -1, null price and end,
                                    // empty hint and discount 1.0.
                                    minBeanDistance = new RouteBeanDistance();
                                    RouteDataBean minDataBean = new RouteDataBean();
                                    minDataBean.setId(-1);
                                    minDataBean.setPrice(null);
                                    minDataBean.setHint("");
                                    minDataBean.setStartAddr(routeId);
                                    minDataBean.setEndAddr(null);
                                    minDataBean.setDiscount(1.0);
                                    minBeanDistance.setDistance(distance);
                                    minBeanDistance.setRouteBean(minDataBean);
                                }
                            } else {
                                continue;
                            }
                        }
                        if (currRouteBean == null) {
                            currRouteBean = new RouteDataBean();
                        }

                        // currRouteBean ends up as the nearest route or null. The start text is
                        // cleared only when no route qualified, and the tag is cleared in both
                        // cases; the kept route id is not written into the field.
                        currRouteBean = minBeanDistance == null ? null : minBeanDistance.getRouteBean();
                        if (currRouteBean == null) {
                            tvStartAddress.setText("");
                            tvStartAddress.setTag(null);
                        } else {
                            tvStartAddress.setTag(null);
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /***
     * 请求下单方式加载全部拆线路（根据区分 所有的和单独 ）
     */
    private void initAllCircuit() {  //加载全部区域
        // Builds the request shared by all three loaders: p_id, the token passed through
        // CAVPHandler, cityid and msg chooseLine. cityid is left out when the city code is 0.
        AjaxParams params = new AjaxParams();
        params.put("p_id",getUserId());
        String token = getToken();
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        if (MyApplication.cityAdministrativeCode != 0) {
            params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        }

        params.put("msg", "chooseLine");
        Log.e("gyxxxxx",params.getParamString());
        postRequest("https://taxi-service.example/xxxs/index.php/Sectionpa_v_1/user/citycircuit", params, initAjaxCallBackCircuit);
    }

    /***
     * 请求下单方式加载拆线路单独计算（起点）
     */
    private void allCircuitSingleStart() {  //加载全部区域
        // Sends the same request as initAllCircuit but routes the answer to
        // ajaxCallBackCircuitSingleStart. requestStartAreaData uses it when nothing is cached.
        AjaxParams params = new AjaxParams();
        params.put("p_id",getUserId());
        String token = getToken();
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        params.put("msg", "chooseLine");
        if (MyApplication.cityAdministrativeCode != 0) {
            params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        }
        postRequest("https://taxi-service.example/xxxs/index.php/Sectionpa_v_1/user/citycircuit", params, ajaxCallBackCircuitSingleStart);
    }
    /**
     * Caches the response and runs the same nearest-route selection as initAjaxCallBackCircuit,
     * without that handler's ret 500 check.
     */
    private AjaxCallBack<String> ajaxCallBackCircuitSingleStart = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            if (data != null) {
                String areaStr = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                if (areaStr != null) {
                    intervalResult = data;
                    String startAddress = tvStartAddress.getText().toString();
                    // Empty or whitespace text, the "-- --" placeholder and the 请选择 prompt all
                    // count as no start chosen and become null.
                    if (startAddress == null || startAddress.trim().equals("") || startAddress.trim().equals("-- --") || startAddress.equals("请选择")) {
                        startAddress = null;
                    }
                    if (MyApplication.getInstance() != null) {
                        String city = MyApplication.getInstance().city;
                        String currAddr = MyApplication.getInstance().currAddr;
                        double currLat = 0.0;
                        double currLng = 0.0;
                        if ((MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0)) {
                            String currLatLng = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                            if (currAddr != null && !currAddr.equals("")) {
                                String[] latLng = currLatLng.toString().trim().split("_");
                                currLat = Double.parseDouble(latLng[0]);
                                currLng = Double.parseDouble(latLng[1]);

                            }
                        }
                        String result = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                        try {
                            JSONObject object = new JSONObject(result);
                            Iterator<String> iterator = object.keys();
                            RouteBeanDistance minBeanDistance = null;
                            while (iterator.hasNext()) {
                                String routeId = iterator.next();
                                JSONArray routeArray = object.getJSONArray(routeId);
                                JSONObject data1 = routeArray.getJSONObject(0);
                                double lat1 = data1.getDouble("start_lat");
                                double lon1 = data1.getDouble("start_lon");
                                if ((currLat != 0.0 && currLng != 0.0) && lat1 != 0.0 && lon1 != 0.0) {
                                    float distance = AMapUtils.calculateLineDistance(new LatLng(currLat, currLng), new LatLng(lat1, lon1));
                                    double distance2 = minBeanDistance == null ? -1 : minBeanDistance.getDistance();
                                    if (distance2 == -1 || distance < distance2) {
                                        minBeanDistance = new RouteBeanDistance();
                                        RouteDataBean minDataBean = new RouteDataBean();
                                        minDataBean.setId(-1);
                                        minDataBean.setPrice(null);
                                        minDataBean.setHint("");
                                        minDataBean.setStartAddr(routeId);
                                        minDataBean.setEndAddr(null);
                                        minDataBean.setDiscount(1.0);
                                        minBeanDistance.setDistance(distance);
                                        minBeanDistance.setRouteBean(minDataBean);
                                    }
                                } else {
                                    continue;
                                }
                            }
                            if (currRouteBean == null) {
                                currRouteBean = new RouteDataBean();
                            }
                            currRouteBean = minBeanDistance == null ? null : minBeanDistance.getRouteBean();
                            if (currRouteBean == null) {
                                tvStartAddress.setText("");
                                tvStartAddress.setTag(null);
                            } else {
                                tvStartAddress.setTag(null);
                            }
                            // Returning here keeps the picker closed after a parsed response. The
                            // user's next tap finds intervalResult cached and opens the picker
                            // from it.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only reached when the application is unavailable or the data could not be parsed
                    openRouteDialogSingle(0, startAddress, null);
                }
            }
        }
    };

    /**
     * 拆单请求下单（终点）
     */
    @Override
    public void allCircuitSingleEnd() {
        // Issues the same request with ajaxCallBackCircuitSingleEnd as its handler. The post is
        // issued before the base implementation runs.
        AjaxParams params = new AjaxParams();
        params.put("p_id", getUserId());
        String token = getToken();
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        params.put("msg", "chooseLine");
        if (MyApplication.cityAdministrativeCode != 0) {
            params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
        }
        postRequest("https://taxi-service.example/xxxs/index.php/Sectionpa_v_1/user/citycircuit", params, ajaxCallBackCircuitSingleEnd);
        super.allCircuitSingleEnd();
    }

    /**
     * Mirrors ajaxCallBackCircuitSingleStart, falling back to the end-area picker (addrType 1).
     * Its blank check does not trim and does not treat "-- --" as empty, unlike the start handler.
     */
    private AjaxCallBack<String> ajaxCallBackCircuitSingleEnd = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Log.e("xzw",data);
            if (data != null) {
                String areaStr = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                if (areaStr != null) {
                    intervalResult = data;
                    String startAddress = tvStartAddress.getText().toString();
                    if (startAddress == null || startAddress.equals("") || startAddress.equals("请选择")) {
                        startAddress = null;
                    }
                    if (MyApplication.getInstance() != null) {
                        String city = MyApplication.getInstance().city;
                        String currAddr = MyApplication.getInstance().currAddr;
                        double currLat = 0.0;
                        double currLng = 0.0;
                        if ((MyApplication.getInstance().currLat != 0 && MyApplication.getInstance().currLon != 0)) {
                            String currLatLng = MyApplication.getInstance().currLat + "_" + MyApplication.getInstance().currLon;
                            if (currAddr != null && !currAddr.equals("")) {
                                String[] latLng = currLatLng.toString().trim().split("_");
                                currLat = Double.parseDouble(latLng[0]);
                                currLng = Double.parseDouble(latLng[1]);
                            }
                        }
                        String result = JSONAnalysis.getInstance().getJsonObjectData(data, "data");
                        try {
                            JSONObject object = new JSONObject(result);
                            Iterator<String> iterator = object.keys();
                            RouteBeanDistance minBeanDistance = null;
                            while (iterator.hasNext()) {
                                String routeId = iterator.next();
                                JSONArray routeArray = object.getJSONArray(routeId);
                                JSONObject data1 = routeArray.getJSONObject(0);
                                double lat1 = data1.getDouble("start_lat");
                                double lon1 = data1.getDouble("start_lon");
                                if ((currLat != 0.0 && currLng != 0.0) && lat1 != 0.0 && lon1 != 0.0) {
                                    float distance = AMapUtils.calculateLineDistance(new LatLng(currLat, currLng), new LatLng(lat1, lon1));
                                    double distance2 = minBeanDistance == null ? -1 : minBeanDistance.getDistance();
                                    if (distance2 == -1 || distance < distance2) {
                                        minBeanDistance = new RouteBeanDistance();
                                        RouteDataBean minDataBean = new RouteDataBean();
                                        minDataBean.setId(-1);
                                        minDataBean.setPrice(null);
                                        minDataBean.setHint("");
                                        minDataBean.setStartAddr(routeId);
                                        minDataBean.setEndAddr(null);
                                        minDataBean.setDiscount(1.0);
                                        minBeanDistance.setDistance(distance);
                                        minBeanDistance.setRouteBean(minDataBean);
                                    }
                                } else {
                                    continue;
                                }
                            }
                            if (currRouteBean == null) {
                                currRouteBean = new RouteDataBean();
                            }
                            currRouteBean = minBeanDistance == null ? null : minBeanDistance.getRouteBean();
                            if (currRouteBean == null) {
                                // With no nearby route, this clears the start text so that the
                                // hint is shown.
                                tvStartAddress.setText("");
                                tvStartAddress.setTag(null);
                            } else {
                                tvStartAddress.setTag(null);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only reached when the application is unavailable or the data could not be parsed
                    openRouteDialogSingle(1, startAddress, null);
                }
            }
        }
    };

    /**
     * Opens ChoosePlaceActivity from the cached response, with addrType 0 for the start field and
     * 1 for the end field. A ret of 500 shows a long toast that no route is available. A missing
     * ret, or any ret other than 200 or 500, does nothing. An end pick with no start chosen is
     * refused with a prompt, and empty or "[]" data is reported instead of opening an empty list.
     */
    private void openRouteDialogSingle(final int addrType, String addrSelect, String addrResult) {
        if (TextUtils.isEmpty(intervalResult) || intervalResult.equals("")) {
            ToastUtils.showShort("暂无数据");
            return;
        }
        String result1 = JSONAnalysis.getInstance().getJsonObjectData(intervalResult, "ret");
        String extra = "";
        if (result1 != null && result1.equals("500")) {
            extra = "暂无可选线路";
            CustomToast.showToast(getContext(), extra, Toast.LENGTH_LONG);
            return;
        } else if (result1 != null && !result1.equals("") && result1.equals("200")) {
            if (addrType == 1 && addrSelect == null) {
                ToastUtils.showShort("请选择起始区域");
                return;
            }
            String result = JSONAnalysis.getInstance().getJsonObjectData(intervalResult, "data");
            String circuit = JSONAnalysis.getInstance().getJsonObjectData(intervalResult, "circuit");
            if (result == null || result.equals("") || result.trim().equals("[]")) {
                extra = "暂无线路！";
                ToastUtils.showShort(extra);
                return;
            }
            // The data extra is the route JSON, and circuit goes only with start picks. addrStart
            // is the current start text or null. addrEnd is null from every caller here.
            // onActivityResult reads addrType and bean from the intent that comes back.
            Intent intent = new Intent(getContext(), ChoosePlaceActivity.class);
            intent.putExtra("data", result);
            if (circuit != null && !TextUtils.isEmpty(circuit) && addrType == 0) {
                intent.putExtra("circuit", circuit);
            }
            intent.putExtra("addrStart", addrSelect);
            intent.putExtra("addrEnd", addrResult);
            intent.putExtra("outSide", "outSide");
            intent.putExtra("addrType", addrType);
            // When obj is set, it is cast to HomeFragment to add its current area; the extra is
            // left out when there is no area.
            if(obj != null) {
                AreaPositionBean areaPositionBean = ((HomeFragment) obj).getCurrentArea();
                if(areaPositionBean != null){
                    intent.putExtra("areaPosition",areaPositionBean);
                }
            }
            startActivityForResult(intent, REQUEST_START_AREA);
        }
    }


    /**
     * Turns blank or prompt text into null. On the first tap, with nothing cached, it only fetches
     * the route list; otherwise it opens the start picker from the cache.
     */
    public void requestStartAreaData() {
        String startAddress = tvStartAddress.getText().toString();
        if (startAddress == null || startAddress.equals("") || startAddress.equals("请选择")) {
            startAddress = null;
        }
        if (intervalResult == null || intervalResult.trim().equals("")) {
            allCircuitSingleStart();
        } else {
            openRouteDialogSingle(0, startAddress, null);
        }

    }

    /**
     * Works like requestStartAreaData for the end field. It fetches through allCircuitSingleEnd
     * when nothing is cached, and otherwise opens the picker with addrType 1, which
     * openRouteDialogSingle refuses while no start is chosen.
     */
    public void requestEndAreaData() {
        String startAddress = tvStartAddress.getText().toString();
        if (startAddress == null || startAddress.equals("") || startAddress.equals("请选择")) {
            startAddress = null;
        }
        if (intervalResult == null || intervalResult.trim().equals("")) {
            allCircuitSingleEnd();

        } else {
            openRouteDialogSingle(1, startAddress, null);
        }

    }

    /**
     * Acts only on REQUEST_START_AREA paired with result code RESPONSE_START_AREA; other pairs and
     * a null intent are ignored. The returned addrType picks the step: 0 stores the bean and shows
     * its start address, 1 stores it and goes straight to booking.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_AREA && resultCode == RESPONSE_START_AREA) {
            if (data == null) {
                return;
            }
            // addrType defaults to 0 when absent, so a result without it is handled as a start
            // pick.
            int type = data.getIntExtra("addrType", 0);
            RouteDataBean currBean = (RouteDataBean) data.getSerializableExtra("bean");
            String results = data.getStringExtra("data");
            if (type == 0) {
                currRouteBean = currBean;
                tvStartAddress.setText(currRouteBean.getStartAddr());
            } else if (type == 1) {
                currRouteBean = currBean;
                // CallCarActivity receives the chosen bean, the outSide marker, the full cached
                // response and, when HomeFragment has one, the current area. The start text is
                // emptied before launching, so the field shows its hint when the user comes back.
                Intent intent = new Intent(getContext(), CallCarActivity.class);
                intent.putExtra("bean", currRouteBean);
                intent.putExtra("outSide","outSide");
                intent.putExtra("result", intervalResult);
                if(obj != null) {
                    AreaPositionBean areaPositionBean = ((HomeFragment) obj).getCurrentArea();
                    if(areaPositionBean != null){
                        intent.putExtra("areaPosition",areaPositionBean);
                    }
                }
                tvStartAddress.setText("");
                startActivity(intent);
            }
        }

    }
}
