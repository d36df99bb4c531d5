/*
 * Shows the driver assigned to a ride order and tracks the order on an AMap map until the
 * passenger pays or the order is cancelled. getResult saves the order record under "orderReRecord"
 * in the "orRecord" preferences, fills the driver card and queues runnableAddr. runnableAddr's
 * reply is rebroadcast as a sticky DriverInfoEvent, and onDriveInfoEvent passes it to
 * handleSpecialCarEvent. That method draws the car window and route, and on passenger status "2"
 * calls requestGetOn, whose reply handler ajaxCallBackNew opens the cash or online payment screen.
 * Cancelling goes from Qx_Dialog to CancelOrderActivity and then to onActivityResult. The stored
 * order record, the static pStatus and the main-thread handler are shared by all of these paths,
 * and initView binds every view before getResult and registers with EventBus last.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.RoundedImageView;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.PositionUtil;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.DriverCancleOrderEvent;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.entity.DriverReachEvent;
import com.dralelia.model.entity.MileInfo;
import com.dralelia.model.entity.ShareInfo;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.overlay.DrivingRouteOverlay;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingDriverActivity extends BaseMapActivity implements View.OnClickListener, SharePopupWindow.IIUListener {

    /**
     * The initial true is overwritten: initListener sets this to false and then flips it inside
     * setTrafficEnabled, so the map opens with traffic shown and the button selected. Each tap on
     * iv_traffic_status flips it again and passes the new value to the map.
     */
    private boolean isShowTrafficStatus = true; // 显示实时路况标识
    /**
     * Request code used only when the cancel dialog's OK button starts CancelOrderActivity.
     * onActivityResult runs the local cancel teardown only when this code comes back with
     * RESULT_OK.
     */
    private static final int REQUEST_CANCLE_ORDER = 0XFF01;
    private TextView tvTitle, tvRight, mPoliceTv, ib_share_tour, ibEmergencyHelp;
    private ImageButton ibBack, ibTrafficStatus;
    private ImageView mBackIv;
    private RelativeLayout ivCallPhone;
    private TextView tvDriverName, tvDriverLPNumber, tvDriverPhone, tvDriverTotalOr, tv_driver_good_Tv, tvDriverMeetEmperor;
    private RatingBar rbDriverShow;
    private RoundedImageView ivDriverHeadPortrait;//司机头像
    private LinearLayout llWaitAppoint;
    private LinearLayout llWaitScBtn;
    /**
     * Set by getResult from the "oid" inside the order's "date" object, and only when that value
     * is non-empty. The cancel, share, complaint and help requests all send it, so any of them
     * started before getResult succeeds sends null.
     */
    private String or_id;
    private AlertDialog dialogQX;
    /**
     * Raw payload from the "driverData" extra, possibly null. When it is null,
     * reservationListCompleteOrDriverInfo looks the order up by id instead of handling positions,
     * and getResult compares against it to avoid reopening this screen for the same payload.
     */
    private String resultDriver;
    /**
     * Static, so the last passenger status is shared by every instance of this screen. Handlers
     * compare against it before acting, which makes each status change fire its toast, sound or
     * get-on request once. getLayoutId and onDestroy reset it to 0.
     */
    private static int pStatus;
    private boolean isFirstRoute = true;
    private RouteSearch secondRouteSearch;
    /**
     * Numeric order type written by getResult and the position handlers. getResult hands it to
     * CarMove, and ajaxCallBackNew reads it to decide whether the fare breakdown goes into the
     * payment bundle.
     */
    private int type;
    private SharePopupWindow sharePopupWindow;
    /**
     * Set to true by getResult and cleared when a get-on reply or a "-1" reply arrives. While it
     * is true, every handled position also moves the camera onto the car.
     */
    private boolean isFirstAddr = false;
    /**
     * Both points are reused for every route query. caculationDistance overwrites their
     * coordinates before each search, so a query always reads the latest values.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(0.0, 0.0);
    private LatLonPoint mEndPoint = new LatLonPoint(0.0, 0.0);
    /**
     * Route distance in kilometres and whole-minute duration, both as text. They are set inside
     * the drive-route callback and passed to showCarInfoWindow from there.
     */
    String distanceText;
    String durationText;

    @Override
    protected String getToken() {
        // Reads the "token" entry of the "user_id" preferences and returns "" if it was never
        // saved. Every request encrypts it with CAVPHandler before sending.
        SharedPreferences sp_token = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String token = sp_token.getString("token", "");
        return token;
    }

    @Override
    protected void onViewClicked2(View view) {
    }

    @Override
    protected String getLoginUserId() {
        // Uses the same preference file as getToken. Requests send this "uid" value as both uid
        // and p_id.
        SharedPreferences sp_id = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String user_id = sp_id.getString("uid", "");
        return user_id;
    }

    /**
     * Builds and sends one driver-position request from the stored order record. It does not post
     * itself again: getResult queues it with postAtFrontOfQueue, and the reply and cancel paths
     * remove any pending copy.
     */
    private Runnable runnableAddr = new Runnable() {
        @Override
        public void run() {
            // 定位信息
            try {
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                String cResult = sp.getString("orderReRecord", null);
                // getResult saves the order nested under "date", and the "oid" read from there
                // becomes the or_id parameter.
                String orderDate = JSONAnalysis.getInstance().getJsonObjectData(cResult, "date");
                String oid = JSONAnalysis.getInstance().getJsonObjectData(orderDate, "oid");
                String oType = JSONAnalysis.getInstance().getJsonObjectData(orderDate, "type");

                String token = getToken();
                String uid = getLoginUserId();
                AjaxParams params = new AjaxParams();
                params.put("uid", uid);
                params.put("or_id", oid);
                params.put("p_id", getLoginUserId());
                MyApplication.getInstance();
                // The city code is read from a static field of MyApplication and turned into text
                // by appending "".
                params.put("cityid", MyApplication.cityAdministrativeCode + "");

                if (token != null && !token.equals("")) {
                    CAVPHandler cavp = CAVPHandler.getInstance();
                    String ciphertextToken = cavp.encryptionAlgorithm(token);
                    params.put("token", ciphertextToken);
                }
                params.put("p_id",getLoginUserId() == null ? "" :getLoginUserId());
                params.put("token",  getToken() == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
                Log.e("---不断获取司机地址信息---", "-------");
                // The reply goes to callBackDriverAddrNew. Any exception while reading the record
                // or building the parameters is swallowed, so a missing record simply means no
                // request is sent.
                httpPost("https://api.ride-hailing.example/xxxs/index.php/sectionpa/order/getDriverPosition", params, callBackDriverAddrNew);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Keys for the cash-payment bundle. The cash branch of ajaxCallBackNew writes these same
     * strings as literals, so renaming one side alone makes them diverge.
     */
    protected final String keyPaySucceedDataCash = "paySucceedDataCash";
    protected final String keyPaySucceed = "paySucceed";
    protected final String keyPaySucceedLp = "paySucceedLp";
    protected final String keyPaySucceedCarName = "paySucceedCarName";
    protected final String keyPaySucceedName = "paySucceedName";
    protected final String keyPaySucceedPhone = "paySucceedPhone";
    protected final String keyPaySucceedMoney = "paySucceedMoney";
    protected final String keyPaySucceedKimss = "paySucceedKimss";
    protected final String keyPaySucceedEvaluation = "PaySucceedEvaluation";
    protected final String keyPaySucceedOrderCount = "PaySucceedOrderCount";
    protected final String keyPaySucceedOrderId = "PaySucceedOrderId";
    protected final String keyPaySucceedKimssContent = "paySucceedKimssContent";
    protected final String keyPaySucceedMode = "paySucceedMode";
    protected final String keyPaySucceedCarType = "PaySucceedCarType";


    /**
     * Handles the reply to runnableAddr. Status "-1" ends the order locally and closes the screen.
     * Any other status is rebroadcast as a sticky DriverInfoEvent, which onDriveInfoEvent turns
     * into map and status updates on the main thread.
     */
    private AjaxCallBack<String> callBackDriverAddrNew = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);

            // A null body, or a body whose status cannot be read, is dropped without any toast or
            // retry.
            if (result == null) return;
            String status = JSONAnalysis.getInstance().getjsonStatus(result);
            if (status == null)
                return;
            if (status.equals("-1")) {
                handler.removeCallbacks(runnableAddr);
                needClearMarkers = true;
                String msg = JSONAnalysis.getInstance().getError(result);
                // Shows the server's error text, then erases the stored order and its coupon
                // entries. After that, "orRecord" holds no record for this order when the screen
                // closes.
                showToast(msg);
                // 清除订单记录
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                Editor editor2 = sp.edit();
                editor2.putString("orderReRecord", null);
                editor2.putBoolean("orderIsGetOn", false);
                editor2.putString("orRecordPar", null);
                editor2.putString("couponsDes", null);
                editor2.putString("couponsSimple", null);
                editor2.putString("couponsVersion", null);
                // commit writes synchronously, so the cleared record is on disk before
                // finishCurrentActivity runs.
                editor2.commit();
                finishCurrentActivity();
            } else {
                // The event is posted as sticky so it is still delivered if the subscriber
                // registers later. onDriveInfoEvent removes it after handling, so the same reply
                // is not delivered again.
                EventBus.getDefault().postSticky(new DriverInfoEvent(result));
                handler.removeCallbacks(runnableAddr);
            }

        }
    };

    /**
     * Older position handler with its own type rules. Types "3" to "6" are merged into 1, "0" and
     * "10" use the taxi icon, and "1"/"2" use the business icon with a fare window once "start" is
     * "1".
     */
    private AjaxCallBack<String> callBackDriverAddr = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (result != null) {
                try {
                    String status = JSONAnalysis.getInstance().getjsonStatus(result);
                    if (status.equals("1")) {
                        String strData = JSONAnalysis.getInstance().getJsonObjectData(result, "data");
                        String latitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lat");
                        String longitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lon");
                        String carType = JSONAnalysis.getInstance().getJsonObjectData(strData, "type");
                        String pStatus = JSONAnalysis.getInstance().getJsonObjectData(strData, "p_status");
                        String pMsg = JSONAnalysis.getInstance().getJsonObjectData(strData, "pmsg");
                        String yyTime = JSONAnalysis.getInstance().getJsonObjectData(strData, "yytime");

                        // If either coordinate is missing, nothing is drawn and pStatus is not
                        // advanced.
                        if (latitude == null || longitude == null) {
                            return;
                        }

                        // Statuses "1" and "2" each hide the right header action and toast pmsg
                        // once per change. A null pmsg is shown as an empty toast rather than
                        // skipped.
                        if (pStatus != null && pStatus.equals("1")) {
                            if (WaitingDriverActivity.pStatus != 1) {
                                WaitingDriverActivity.pStatus = 1;
                                if (tvRight != null)
                                    tvRight.setVisibility(View.GONE);
                                pMsg = pMsg != null ? pMsg : "";
                                CustomToast.showToast(getActivityContext(), pMsg, 1);
                            }
                        }

                        if (pStatus != null && pStatus.equals("2")) {
                            if (WaitingDriverActivity.pStatus != 2) {
                                WaitingDriverActivity.pStatus = 2;
                                if (tvRight != null)
                                    tvRight.setVisibility(View.GONE);
                                pMsg = pMsg == null ? "" : pMsg;
                                CustomToast.showToast(getActivityContext(), pMsg, 1);
                            }
                        }

                        // Latitude and then longitude go through PositionUtil.bd09_To_Gcj02. Its
                        // two results are then used as latitude and longitude for every marker
                        // drawn below.
                        double[] lonlat = PositionUtil.bd09_To_Gcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        //最新定位信息
                        final List<LatLng> currlatlngs = new ArrayList<LatLng>();
                        currlatlngs.add(new LatLng(lonlat[0], lonlat[1]));

                        // Example: "4" sets type 1 and rewrites carType to "1", so the
                        // business-icon branch runs. An empty type becomes "111", which matches no
                        // branch and draws nothing.
                        if (carType != null && !carType.equals("")) {
                            if (carType.equals("3") || carType.equals("4") || carType.equals("5") || carType.equals("6")) {
                                // 类型统一为出租车
                                WaitingDriverActivity.this.type = 1;
                                carType = "1";
                            } else {
                                WaitingDriverActivity.this.type = Integer.parseInt(carType);
                            }
                        } else {
                            carType = "111";
                        }

                        String pStste = JSONAnalysis.getInstance().getJsonObjectData(strData, "start");

                        // If "start" is missing, empty or "0", the window is shown with its last
                        // flag false; a positive number sets that flag to true. A non-numeric
                        // value throws, and the catch below skips everything after it.
                        if (carType.equals("0")) {
                            WaitingDriverActivity.this.stateCode = 341;
                            if (pStste == null || pStste.equals("") || pStste.equals("0")) {
                                showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), carIcon, 0, false, "0", "0", "0", "0", "0", false,yyTime);
                            } else {
                                int intState = Integer.parseInt(pStste);
                                if (intState > 0) {
                                    showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), carIcon, 0, false, "0", "0", "0", "0", "0", true,yyTime);
                                }
                            }
                        } else if (carType.equals("1") || carType.equals("2")) {
                            // Only "start" equal to "1" shows the fare window with money, distance
                            // and time from this reply. A null or "0" value shows the plain
                            // window, and any other value draws nothing.
                            if (pStste == null || !pStste.equals("1")) {
                                if (pStste == null || pStste.equals("0")) {
                                    WaitingDriverActivity.this.stateCode = 341;
                                    showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), businessCarIcon, Integer.parseInt(carType), false, "0", "0", "0", "0", "0", false,yyTime);
                                }
                            } else {
                                // These five fare fields come straight from the position reply,
                                // and stateCode changes from 341 to 342 for this window.
                                String money = JSONAnalysis.getInstance().getJsonObjectData(strData, "money");
                                String lenght = JSONAnalysis.getInstance().getJsonObjectData(strData, "length");
                                String time = JSONAnalysis.getInstance().getJsonObjectData(strData, "otime");
                                String nMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "nmoney");
                                String tMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "tmoney");
                                WaitingDriverActivity.this.stateCode = 342;
                                showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), businessCarIcon, Integer.parseInt(carType), true, money, nMoney, tMoney, lenght, time, false,yyTime);
                            }
                        } else if (carType.equals("10")) {
                            WaitingDriverActivity.this.stateCode = 341;
                            if (pStste == null || pStste.equals("") || pStste.equals("0")) {
                                showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), carIcon, 10, false, "0", "0", "0", "0", "0", false,yyTime);
                            } else {
                                int intState = Integer.parseInt(pStste);
                                if (intState > 0) {
                                    showCarInfoWindow(new LatLng(lonlat[0], lonlat[1]), carIcon, 10, false, "0", "0", "0", "0", "0", true,yyTime);
                                }
                            }
                        }
                        // Every handled status "1" reply turns locationUpdateEnabled off before
                        // the camera check.
                        locationUpdateEnabled = false;
                        if (latitude != null && longitude != null) {
                            if (isFirstAddr) {
                                moveCamera(new LatLng(lonlat[0], lonlat[1]));
                            }
                        }
                    } else if (status.equals("-1")) {
                        handler.removeCallbacks(runnableAddr);
                        finishCurrentActivity();
                        needClearMarkers = true;
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Saves the fare under "taxiFeePush" in "orRecord". commit is synchronous, so the value is
     * stored before ajaxCallBackNew opens the payment screen.
     */
    protected void saveTaxiFee(final String taxiFee) {
        SharedPreferences sp = getApplication().getSharedPreferences("orRecord", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("taxiFeePush", taxiFee);
        editor.commit();
    }

    /**
     * Reply handler for requestGetOnOld. It reads the order from the top-level "data", and for
     * type 1 it takes the fare fields from the top level of the reply, not from "data".
     */
    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dismissProgressDialog();

            String status = JSONAnalysis.getInstance().getjsonStatus(result);
            String jRet = JSONAnalysis.getInstance().getJsonObjectData(result, "ret");
            // Only ret "200" is parsed further; any other ret just shows the reply's "msg".
            if (jRet.equals("200")) {
                String strData = JSONAnalysis.getInstance().getJsonObjectData(result, "data");
                if (strData == null || strData.equals("0")) {
                    String strmsg = JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
                    showToast(strmsg);
                    return;
                }

                status = JSONAnalysis.getInstance().getJsonObjectData(strData, "status");
                // Only status "1" or "2" leads toward the payment screen, and the bundle is built
                // only while an order record is still stored.
                if (status.equals("1") || status.equals("2")) {

                    SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                    String cResult3 = sp.getString("orderReRecord", null);
                    Editor editor = sp.edit();

                    String couponsNum = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons");
                    String couponsDes = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_description");
                    String couponsSimple = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_simple");
                    String couponsStandard = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_standard");
                    String couponsVersion = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_version");
                    String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(strData, "budget_price");
                    String kmsSecurities = JSONAnalysis.getInstance().getJsonObjectData(strData, "likemoney");
                    String balance = JSONAnalysis.getInstance().getJsonObjectData(strData, "balance");
                    String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "givemoney");
                    String usetime = JSONAnalysis.getInstance().getJsonObjectData(strData, "usetime");
                    String tipD = JSONAnalysis.getInstance().getJsonObjectData(strData, "tip");
                    String driver_info = JSONAnalysis.getInstance().getJsonObjectData(strData, "driver_info");

                    String hp = JSONAnalysis.getInstance().getJsonObjectData(driver_info, "haopin");
                    String oc = JSONAnalysis.getInstance().getJsonObjectData(driver_info, "oc");
                    String type = JSONAnalysis.getInstance().getJsonObjectData(strData, "type");

                    handler.removeCallbacks(runnableAddr);
                    needClearMarkers = true;

                    if (cResult3 != null) {
                        Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();

                        // A missing type keeps 0, which skips the fare breakdown. A non-numeric
                        // type throws out of onSuccess before anything is saved.
                        int mType = 0;
                        if (type != null) {
                            mType = Integer.parseInt(type);
                        }

                        if (mType == 1) {
                            String money_c = JSONAnalysis.getInstance().getJsonObjectData(result, "money");
                            String lenght = JSONAnalysis.getInstance().getJsonObjectData(result, "length");
                            String nMoney = JSONAnalysis.getInstance().getJsonObjectData(result, "nmoney");
                            String time = JSONAnalysis.getInstance().getJsonObjectData(result, "otime");
                            String tMoney = JSONAnalysis.getInstance().getJsonObjectData(result, "tmoney");
                            String endThePrici = JSONAnalysis.getInstance().getJsonObjectData(result, "et");

                            editor.putString("endThePrici", endThePrici);
                            editor.putString("speMoneyBill", money_c);
                            editor.putString("speDistanceBill", lenght);
                            editor.putString("speDistanceBillMoney", nMoney);
                            editor.putString("speOtimeBill", time);
                            editor.putString("speOtimeBillMoney", tMoney);

                            bundle.putString("endThePrici", endThePrici);
                            bundle.putString("speMoneyBill", money_c);
                            bundle.putString("speDistanceBill", lenght);
                            bundle.putString("speDistanceBillMoney", nMoney);
                            bundle.putString("speOtimeBill", time);
                            bundle.putString("speOtimeBillMoney", tMoney);
                        }

                        //记录
                        editor.putBoolean("orderIsGetOn", true);
                        editor.putString("couponsNum", couponsNum);
                        editor.putString("couponsDes", couponsDes);
                        editor.putString("couponsSimple", couponsSimple);
                        editor.putString("couponsStandard", couponsStandard);
                        editor.putString("couponsVersion", couponsVersion);
                        editor.putString("budgetPrice", budgetPrice);
                        editor.putString("balance", balance);
                        editor.putString("kimsSecurities", kmsSecurities);
                        editor.putString("giveMoney", giveMoney);
                        editor.putString("usetime", usetime);
                        editor.putString("tipD", tipD);
                        editor.putString("starLevel", hp);
                        editor.putString("orderNumber", oc);
                        editor.commit();

                        bundle.putString("orderReRecord", cResult3);
                        bundle.putString("couponsNum", couponsNum);
                        bundle.putString("couponsDes", couponsDes);
                        bundle.putString("couponsSimple", couponsSimple);
                        bundle.putString("couponsStandard", couponsStandard);
                        bundle.putString("couponsVersion", couponsVersion);
                        bundle.putString("budgetPrice", budgetPrice);
                        bundle.putString("balance", balance);
                        bundle.putString("kimsSecurities", kmsSecurities);
                        bundle.putString("giveMoney", giveMoney);
                        bundle.putString("usetime", usetime);
                        bundle.putString("tipD", tipD);
                        bundle.putString("starLevel", hp);
                        bundle.putString("orderNumber", oc);

                        intent.putExtra("onCarCall", bundle);
                        // With request code 159, onActivityResult finishes this screen when the
                        // payment screen returns. finishCurrentActivity is also called right after
                        // the launch.
                        startActivityForResult(intent, 159);
                        finishCurrentActivity();
                    }
                }
                String strmsg = JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
                if (strmsg != null) {
                    showToast(strmsg);
                }
                // Runs for every ret "200" reply that has data, including statuses other than "1"
                // and "2". It hides the info window and stops the camera from following the car.
                setInfoWindowVisible(0);
                isFirstAddr = false;
            } else {
                String strmsg = JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
                showToast(strmsg);
            }
        }
    };

    /**
     * Reply handler for requestGetOn with status "1". The order sits two levels deep under "data"
     * then "data". Status "1"/"2" stops the car animation and position polling, then takes either
     * the cash path or the online-payment path; ret "0" shows a message and ret "-1" clears the
     * order and closes.
     */
    private AjaxCallBack<String> ajaxCallBackNew = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dismissProgressDialog();

            JSONAnalysis.getInstance().getjsonStatus(result);
            String jRet = JSONAnalysis.getInstance().getJsonObjectData(result, "ret");
            if (jRet.equals("200")) {
                String outerData = JSONAnalysis.getInstance().getJsonObjectData(result, "data");
                String strData = JSONAnalysis.getInstance().getJsonObjectData(outerData, "data");
                if (strData == null || strData.equals("0")) {
                    String strmsg = JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
                    showToast(strmsg);
                    return;
                }

                String status = JSONAnalysis.getInstance().getJsonObjectData(strData, "status");
                if (status.equals("1") || status.equals("2")) {
                    // The field is read once into a local, so the null check and clearCar act on
                    // the same reference.
                    CarMove move = carMove;
                    if (move != null) {
                        move.clearCar();
                        carMove.stopLoopMove();
                    }

                    SharedPreferences sp = getActivityContext().getSharedPreferences("orRecord", MODE_PRIVATE);
                    String cResult3 = sp.getString("orderReRecord", null);
                    Editor editor = sp.edit();

                    String couponsNum = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons");
                    String couponsDes = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_description");
                    String couponsSimple = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_simple");
                    String couponsStandard = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_standard");
                    String couponsVersion = JSONAnalysis.getInstance().getJsonObjectData(strData, "coupons_version");
                    String budgetPrice = JSONAnalysis.getInstance().getJsonObjectData(strData, "budget_price");
                    String kmsSecurities = JSONAnalysis.getInstance().getJsonObjectData(strData, "likemoney");
                    String balance = JSONAnalysis.getInstance().getJsonObjectData(strData, "balance");
                    String giveMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "givemoney");
                    String usetime = JSONAnalysis.getInstance().getJsonObjectData(strData, "usetime");
                    String tipD = JSONAnalysis.getInstance().getJsonObjectData(strData, "tip");
                    String driver_info = JSONAnalysis.getInstance().getJsonObjectData(strData, "driver_info");
                    String amount = JSONAnalysis.getInstance().getJsonObjectData(strData, "amount");
                    String payment = JSONAnalysis.getInstance().getJsonObjectData(strData, "payment");
                    // Driver details here sit one level deeper, under driver_info then "date",
                    // whereas ajaxCallBack reads them from driver_info directly.
                    String driverDate = JSONAnalysis.getInstance().getJsonObjectData(driver_info, "date");

                    String hp = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "haopin");
                    String oc = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "oc");

                    try {
                        handler.removeCallbacks(runnableAddr);
                    } catch (Exception e) {
                    }
                    needClearMarkers = true;
                    handler.sendEmptyMessageDelayed(4656, 100L);

                    // 现金支付
                    if (payment != null && !payment.equals("") && payment.equals("1")) {
                        String licensePlate = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "license_plate");
                        String name = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "name");
                        String phone = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "phone");
                        String oid = JSONAnalysis.getInstance().getJsonObjectData(driverDate, "oid");

                        Intent intent = new Intent(getActivityContext(), PaySucceedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("paySucceedLp", licensePlate);
                        bundle.putString("paySucceedName", name);
                        bundle.putString("paySucceedPhone", phone);
                        bundle.putString("PaySucceedEvaluation", hp);
                        bundle.putString("PaySucceedOrderCount", oc);
                        bundle.putString("PaySucceedOrderId", oid);
                        bundle.putBoolean("paySucceedDataCash", true);
                        // Car name and car type are added only when the driver object exists, and
                        // the type comes from strData, not from the driver object.
                        if (driverDate != null) {
                            String carType = JSONAnalysis.getInstance().getJsonObjectData(strData, "type");
                            bundle.putString("paySucceedCarName",
                                    JSONAnalysis.getInstance().getJsonObjectData(driverDate, "carName"));
                            bundle.putString("PaySucceedCarType", carType);
                        }
                        intent.putExtra("paySucceed", bundle);
                        // Setting isLooperRunning to false and interrupting moveThread stops the
                        // background car-move loop before the next screen starts. Unregistering
                        // then keeps later events from reaching this finishing activity.
                        isLooperRunning = false;
                        moveThread.interrupt();
                        EventBus.getDefault().unregister(WaitingDriverActivity.this);
                        MqttService.disableReques();
                        startCashPayActivity(intent);

                        // 清除订单记录
                        SharedPreferences.Editor editor2 = getSharedPreferences("orRecord", MODE_PRIVATE).edit();
                        editor2.putString("orderReRecord", null);
                        editor2.putBoolean("orderIsGetOn", false);
                        editor2.putString("orRecordPar", null);
                        editor2.putString("couponsDes", null);
                        editor2.putString("couponsSimple", null);
                        editor2.putString("couponsVersion", null);
                        editor2.commit();
                        finishCurrentActivity();
                        return;
                    }

                    // The optional "highprice" object supplies way and price, and empty or missing
                    // parts default to 0. For example, way "2" with price "" stores 2 and 0.0.
                    String not_highprice = JSONAnalysis.getInstance().getJsonObjectData(strData, "highprice");
                    if (cResult3 != null) {
                        Intent intent = new Intent(getActivityContext(), WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();

                        // This uses the type saved from earlier position updates, not a type from
                        // this reply. Types 2, 3, 4, 7, 9, 25, 26 and any type accepted by
                        // isSpecialType carry the fare breakdown, including the "et" value.
                        int currentType = WaitingDriverActivity.this.type;
                        if (currentType == 9 || currentType == 25 || currentType == 26 || currentType == 2
                                || currentType == 3 || currentType == 4
                                || isSpecialType(String.valueOf(currentType)) || currentType == 7) {
                            String money_c = JSONAnalysis.getInstance().getJsonObjectData(strData, "money");
                            String lenght = JSONAnalysis.getInstance().getJsonObjectData(strData, "length");
                            String nMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "nmoney");
                            String time = JSONAnalysis.getInstance().getJsonObjectData(strData, "otime");
                            String tMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "tmoney");
                            String endThePrici = JSONAnalysis.getInstance().getJsonObjectData(strData, "et");

                            editor.putString("endThePrici", endThePrici);
                            editor.putString("speMoneyBill", money_c);
                            editor.putString("speDistanceBill", lenght);
                            editor.putString("speDistanceBillMoney", nMoney);
                            editor.putString("speOtimeBill", time);
                            editor.putString("speOtimeBillMoney", tMoney);

                            bundle.putString("endThePrici", endThePrici);
                            bundle.putString("speMoneyBill", money_c);
                            bundle.putString("speDistanceBill", lenght);
                            bundle.putString("speDistanceBillMoney", nMoney);
                            bundle.putString("speOtimeBill", time);
                            bundle.putString("speOtimeBillMoney", tMoney);
                        }

                        if (not_highprice != null && !not_highprice.equals("")) {
                            String way = JSONAnalysis.getInstance().getJsonObjectData(not_highprice, "way");
                            String price = JSONAnalysis.getInstance().getJsonObjectData(not_highprice, "price");
                            // parseInt and parseFloat throw on non-numeric text. In that case the
                            // remaining steps, including opening the payment screen, are not run.
                            editor.putInt("way", way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                            editor.putFloat("price", price != null && !price.equals("") ? Float.parseFloat(price) : 0);

                            bundle.putInt("way", way != null && !way.equals("") ? Integer.parseInt(way) : 0);
                            bundle.putFloat("price", price != null && !price.equals("") ? Float.parseFloat(price) : 0);
                        }

                        // On this path the order record stays stored and orderIsGetOn becomes
                        // true, while the cash path erases the record.
                        EventBus.getDefault().unregister(WaitingDriverActivity.this);

                        //记录
                        editor.putBoolean("orderIsGetOn", true);
                        editor.putString("couponsNum", couponsNum);
                        editor.putString("couponsDes", couponsDes);
                        editor.putString("couponsSimple", couponsSimple);
                        editor.putString("couponsStandard", couponsStandard);
                        editor.putString("couponsVersion", couponsVersion);
                        editor.putString("budgetPrice", budgetPrice);
                        editor.putString("balance", balance);
                        editor.putString("kimsSecurities", kmsSecurities);
                        editor.putString("giveMoney", giveMoney);
                        editor.putString("usetime", usetime);
                        editor.putString("tipD", tipD);
                        editor.putString("starLevel", hp);
                        editor.putString("orderNumber", oc);
                        editor.putString("amountMoney", amount);
                        editor.commit();

                        bundle.putString("orderReRecord", cResult3);
                        bundle.putString("couponsNum", couponsNum);
                        bundle.putString("couponsDes", couponsDes);
                        bundle.putString("couponsSimple", couponsSimple);
                        bundle.putString("couponsStandard", couponsStandard);
                        bundle.putString("couponsVersion", couponsVersion);
                        bundle.putString("budgetPrice", budgetPrice);
                        bundle.putString("balance", balance);
                        bundle.putString("kimsSecurities", kmsSecurities);
                        bundle.putString("giveMoney", giveMoney);
                        bundle.putString("usetime", usetime);
                        bundle.putString("tipD", tipD);
                        bundle.putString("starLevel", hp);
                        bundle.putString("orderNumber", oc);
                        bundle.putString("amountMoney", amount);

                        intent.putExtra("onCarCall", bundle);
                        // The amount is stored under "amountMoney" above and also under
                        // "taxiFeePush" through saveTaxiFee.
                        saveTaxiFee(amount);
                        Calendar calendar = Calendar.getInstance();
                        calendar.getTimeInMillis();
                        calendar.add(Calendar.YEAR, -1);
                        calendar.getTimeInMillis();
                        MqttService.disableReques();
                        isLooperRunning = false;
                        // As on the cash path, the car-move loop and MqttService requests stop
                        // before the payment activity starts and this screen finishes.
                        moveThread.interrupt();
                        startPayActivity(intent);
                        finishCurrentActivity();
                    }
                }
                JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
                setInfoWindowVisible(0);
                isFirstAddr = false;
            } else if (jRet.equals("0")) {
                String msg = JSONAnalysis.getInstance().getMessage(result);
                showToast(msg);
            } else if (jRet.equals("-1")) {
                isFirstAddr = false;
                clearAllMarker();
                handler.removeCallbacks(runnableAddr);
                needClearMarkers = true;
                String msg = JSONAnalysis.getInstance().getError(result);
                showToast(msg);
                setInfoWindowVisible(0);
                // 清除订单记录
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                Editor editor2 = sp.edit();
                editor2.putString("orderReRecord", null);
                editor2.putBoolean("orderIsGetOn", false);
                editor2.putString("orRecordPar", null);
                editor2.putString("couponsDes", null);
                editor2.putString("couponsSimple", null);
                editor2.putString("couponsVersion", null);
                editor2.commit();
                finishCurrentActivity();
            }
        }
    };

    /**
     * Reply to cancelOrder's push request. ret 200 runs the same teardown as a successful
     * CancelOrderActivity result; any other ret only shows the server message.
     */
    private AjaxCallBack<String> callCancelOrder = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Log.e("WaitingDriver", "cancelOrder: " + result);
            if (result == null){
                return;
            }
            int statusCode = JSONAnalysis.getInstance().getStatusRet(result);
            String mMsg = JSONAnalysis.getInstance().getJsonObjectData(result, "msg");
            if (statusCode == 200) {
                // dialogQX is created by Qx_Dialog, so this success path needs that dialog to have
                // been built first; if it was never built, this line throws.
                dialogQX.dismiss();
                handler.removeCallbacks(runnableAddr);
                clearAllMarker();
                // The activity instance is the lock here, the same monitor used by
                // handleSpecialCarEvent and reservationListCompleteOrDriverInfo. A clear therefore
                // cannot interleave with those methods.
                synchronized (WaitingDriverActivity.this) {
                    polylineSets.clear();
                }

                try {
                    moveThread.interrupt();
                } catch (Exception e) {
                }
                EventBus.getDefault().unregister(WaitingDriverActivity.this);
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                Editor editor2 = sp.edit();
                editor2.putString("orderReRecord", null);
                editor2.putBoolean("orderIsGetOn", false);
                // Only the record and the get-on flag are cleared here. The coupon entries that
                // the "-1" paths remove are left untouched.
                editor2.commit();

                MqttService.disableReques();
                CustomToast.showToast(getActivityContext(), mMsg, 1);
                finishCurrentActivity();

                hasArrived = false;
                countdownStarted = false;
            } else {
                CustomToast.showToast(getActivityContext(), mMsg, 1);

            }
        }
    };

    /**
     * Reply to the order lookup from reservationListCompleteOrDriverInfo. A missing status or a
     * numeric status below 3 is ignored, and a non-numeric status throws from parseInt. Status 3
     * or above, for example "4", passes "date" to getResult with isStatal set, so it shows only
     * when that record's own status is "11".
     */
    private AjaxCallBack<String> aCBackOrderStatusNew = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (result == null)
                return;

            String status = JSONAnalysis.getInstance().getJsonObjectData(result, "status");
            String orderRecord = JSONAnalysis.getInstance().getJsonObjectData(result, "date");
            if (status == null || status.equals("") || status.equals("null")) {
                return;
            } else if (Integer.parseInt(status) < 3) {
                return;
            } else {
                try {
                    // Any queued message with this what value is dropped before the driver is
                    // shown, and a failure to remove it is ignored.
                    handler.removeMessages(0x0021);
                } catch (Exception e) {
                }
                getResult(orderRecord, true, false);
                return;
            }
        }
    };

    /**
     * Fare details are written here by setMileInfo, which also flushes them to a file on every
     * fare update.
     */
    private MileInfo mileInfo = new MileInfo();

    /**
     * Creates a fresh confirmation dialog on each call and dismisses the previous one, so only one
     * is on screen. The OK button starts CancelOrderActivity; the actual teardown happens later in
     * onActivityResult.
     */
    private void Qx_Dialog() {
        if (dialogQX != null) {
            dialogQX.dismiss();
        }
        dialogQX = new AlertDialog.Builder(getActivityContext(), R.style.MyDialog)
                .create();
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_view, null);

        TextView title = (TextView) view.findViewById(R.id.tv_dialog_prompt_info);
        TextView btnOk = (TextView) view.findViewById(R.id.tv_dialog_prompt_ok);
        TextView btnCannel = (TextView) view.findViewById(R.id.tv_dialog_prompt_cannel);

        title.setText("是否取消订单?");
        btnOk.setText(getString(R.string.tape_set_affirm));
        btnCannel.setText(getString(R.string.tape_set_cancel));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), CancelOrderActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("id", or_id);
                startActivityForResult(intent, REQUEST_CANCLE_ORDER);
                dialogQX.dismiss();
            }
        });

        btnCannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogQX.dismiss();
            }
        });
        dialogQX.setCanceledOnTouchOutside(false);
        // The window is sized and given its content after show(), and any failure there is
        // ignored. For example, a 1080-pixel-wide screen gives a dialog 972 pixels wide.
        try {
            dialogQX.show();
            Window window = dialogQX.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int dialogWidth = (int) (screenWidth * 0.9);

            params.width = dialogWidth;
            window.setAttributes(params);
            window.setContentView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Only type 0 sends the request, and its reply goes to callCancelOrder. Any other value builds
     * the parameters and sends nothing.
     */
    private void cancelOrder(int type) {
        AjaxParams params = new AjaxParams();
        params.put("type", "4");
        params.put("id", or_id);
        params.put("p_id",getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        if (type == 0) {
            httpPost("https://api.ride-hailing.example/xxxs/index.php/Sectionpa_v_1/push/push", params, callCancelOrder);
        }
    }

    /**
     * Bound to the main looper, so a message with what 6 finishes the activity on the UI thread no
     * matter which thread sends it.
     */
    private Handler handlerGo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Created on the thread that constructs the activity, which is the main thread. runnableAddr
     * therefore runs there, and its removals apply to this same queue.
     */
    private Handler handler = new Handler();

    /**
     * Two-argument form. It rewrites the order record with types "3" to "6" stored as 1, fills the
     * driver card and queues runnableAddr. With isStatal set, only status "11" payloads are used.
     */
    private void getResult(String resultDriver, boolean isStatal) {
        if (resultDriver != null) {
            String s = JSONAnalysis.getInstance().getjsonStatus(resultDriver);
            if (isStatal && !s.equals("11")) {
                return;
            }
            try {
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                String oDate = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "date");
                String oType = JSONAnalysis.getInstance().getJsonObjectData(oDate, "type");
                int mType;
                // A missing or empty type leaves mType at 0 and does not touch the type field.
                if (oType != null && !oType.equals("")) {
                    if (!oType.equals("3") && !oType.equals("4") && !oType.equals("5") && !oType.equals("6")) {
                        mType = Integer.parseInt(oType);
                        type = mType;
                    } else {
                        type = 1;
                        mType = 1;
                    }
                } else {
                    mType = 0;
                }

                JSONObject otherOrder = new JSONObject(resultDriver);
                // getString throws when "isyy" is absent. The catch then skips everything below,
                // so no record is saved and no position request is queued.
                String isyy = otherOrder.getString("isyy");
                if (isyy != null) {
                    isyy.equals("0");
                }
                llWaitAppoint.setVisibility(View.GONE);
                // The "date" object is replaced by a copy whose "type" is the mapped number. Later
                // reads of the stored record therefore see, for example, 1 instead of "4".
                JSONObject orderDate = new JSONObject(oDate);
                orderDate.remove("type");
                orderDate.put("type", mType);
                otherOrder.remove("date");
                otherOrder.put("date", orderDate);

                Editor editor = sp.edit();
                editor.putString("orderReRecord", otherOrder.toString());
                editor.putBoolean("orderIsGetOn", false);
                editor.commit();

                String oid = JSONAnalysis.getInstance().getJsonObjectData(oDate, "oid");
                if (oid != null && !oid.equals("")) {
                    or_id = oid;
                }
                JSONObject obj = new JSONObject(oDate);
                String haopin = obj.getString("haopin");
                String name = obj.getString("name");
                String phone = obj.getString("phone");
                String licence_plate = obj.getString("license_plate");
                String oc = obj.getString("oc");// 订单量

                tvDriverName.setText(name);
                tvDriverLPNumber.setText("·" + licence_plate);
                // parseInt accepts only whole numbers. A rating such as "4.5" throws, which skips
                // the call button and the position request.
                rbDriverShow.setRating(Integer.parseInt(haopin));
                tvDriverTotalOr.setText(oc + getString(R.string.text_order_unit));
                if (oType.equals("10")) {
                    tvDriverMeetEmperor.setText(getString(R.string.text_interval_car_pool_designated));
                }
                ivCallPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });
                needClearMarkers = false;
                isFirstAddr = true;
                // postAtFrontOfQueue makes the first position request run ahead of anything
                // already queued on handler.
                handler.postAtFrontOfQueue(runnableAddr);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the accepted driver from a payload whose "date" object holds the order. When isStatal
     * is set, any status other than "11" is ignored. Only order type 5 is handled in this
     * instance. Any other type opens a new WaitingDriverActivity with the payload as driverData,
     * unless this screen was opened with that same payload.
     * isPlaySound decides whether the accept sound plays.
     */
    public void getResult(String resultDriver, boolean isStatal, boolean isPlaySound) {
        if (resultDriver != null) {
            String s = JSONAnalysis.getInstance().getjsonStatus(resultDriver);
            if (isStatal) {
                if (!"11".equals(s))
                    return;
            }
            String orderRecord = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "date");

            String t = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "type");
            // Only type "5" is handled here. The full record is kept as the tag of the get-on
            // button so onClick can send it back later.
            if (t != null && t.equals(String.valueOf(5))) {
                llWaitScBtn.setTag(resultDriver);
                String isyy = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "isyy");
                // Every "isyy" value hides the appointment button, so the choice between these two
                // branches does not change the screen.
                if (isyy == null || isyy.equals("") || isyy.equals("1")) {
                    llWaitAppoint.setVisibility(View.GONE);
                } else if (isyy.equals("0")) {
                    llWaitAppoint.setVisibility(View.GONE);
                }
                try {
                    Context context = getActivityContext();
                    SharedPreferences sp = context.getSharedPreferences("orRecord", MODE_PRIVATE);

                    String oDate = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "date");
                    String oType = JSONAnalysis.getInstance().getJsonObjectData(oDate, "type");
                    // Inside this branch oType comes from the same "date" object as t, so it is
                    // "5". Whichever branch handles it parses it, so type becomes 5; the "0" to 1
                    // mapping cannot occur here.
                    int mType = 1;
                    if (oType != null && !oType.equals("")) {
                        if (oType.equals(String.valueOf(9)) || oType.equals(String.valueOf(25))
                                || oType.equals(String.valueOf(26))
                                || oType.equals(String.valueOf(2)) || oType.equals(String.valueOf(3))
                                || oType.equals(String.valueOf(4)) || isSpecialType(oType)) {
                            mType = Integer.parseInt(oType);
                            type = mType;
                        } else if (oType.equals("0")) {
                            mType = 1;
                            type = mType;
                        } else {
                            mType = Integer.parseInt(oType);
                            type = mType;
                        }
                    }

                    JSONObject otherOrder = new JSONObject(resultDriver);
                    JSONObject orderDate = new JSONObject(oDate);
                    orderDate.remove("type");
                    orderDate.put("type", mType);
                    otherOrder.remove("date");
                    otherOrder.put("date", orderDate);

                    Editor editor = sp.edit();
                    editor.putString("orderReRecord", otherOrder.toString());
                    editor.putBoolean("orderIsGetOn", false);
                    editor.commit();
                    // Both views carry the committed record, so the get-on click can pass it to
                    // requestGetOn without reading the preferences again.
                    tvRight.setTag(sp.getString("orderReRecord", null));
                    llWaitScBtn.setTag(sp.getString("orderReRecord", null));

                    String oid = JSONAnalysis.getInstance().getJsonObjectData(oDate, "oid");
                    if (oid != null && !oid.equals("")) {
                        or_id = oid;
                    }
                    JSONObject obj = new JSONObject(oDate);
                    String haopin = obj.getString("haopin");
                    String name = obj.getString("name");
                    String carName = obj.getString("carName");
                    String phone = obj.getString("phone");
                    final String licence_plate = obj.getString("license_plate");
                    String oc = obj.getString("oc");// 订单量
                    String userPhoto = obj.getString("head");

                    tvDriverName.setText(name);
                    // CarMove is created once per activity on the current map. It is stopped
                    // before being reconfigured so a running loop does not keep the old type or
                    // plate; it then restarts with this plate.
                    if (carMove == null)
                        carMove = new CarMove(aMap, this);
                    ArrayList<String> data = new ArrayList<>();
                    data.add(licence_plate);
                    carMove.stopLoopMove();
                    carMove.setType(type);
                    carMove.setCar(data);
                    carMove.setDuration(6000);
                    carMove.startLoopMove();

                    // Type 7 hides the plate text and uses the designated-driver head image;
                    // otherwise the card shows the plate and car name. Within this branch type is
                    // 5, so the else side runs.
                    if (type == 7) {
                        tvDriverLPNumber.setVisibility(View.GONE);
                        ivDriverHeadPortrait.setImageResource(R.drawable.icon_designated_driver_head);
                    } else {
                        tvDriverLPNumber.setText(licence_plate + " · " + carName);
                        int drawableId = R.drawable.header;
                        ivDriverHeadPortrait.setImageResource(drawableId);
                    }
                    // A non-empty "head" file name is appended to the upload prefix and loaded
                    // over the default picture set just above.
                    if (userPhoto != null && !userPhoto.equals("")) {
                        String httpUserHeaderPhotoPrefix = "https://api.ride-hailing.example/xxxs/Public/upload/";
                        String url = httpUserHeaderPhotoPrefix + userPhoto;
                        loadingImageNetWork(ivDriverHeadPortrait, url);
                    }
                    // The same whole-number rule as the other getResult applies here: a fractional
                    // "haopin" throws, and the catch skips the call button, the MQTT registration
                    // and the position request.
                    rbDriverShow.setRating(Integer.parseInt(haopin));
                    tv_driver_good_Tv.setText(haopin);
                    tvDriverTotalOr.setText(oc);
                    // With oType "5", this chain ends at the interzonal label unless isSpecialType
                    // accepts "5" first, in which case the special-car label is shown.
                    if (oType.equals(String.valueOf(8)) || oType.equals("0") || oType.equals(String.valueOf(1))) {
                        tvDriverMeetEmperor.setText(getString(R.string.text_driver_meet_emperor));
                    } else if (oType.equals(String.valueOf(9)) || oType.equals(String.valueOf(25))
                            || oType.equals(String.valueOf(26))
                            || oType.equals(String.valueOf(2)) || oType.equals(String.valueOf(3))
                            || oType.equals(String.valueOf(4)) || isSpecialType(oType)) {
                        tvDriverMeetEmperor.setText(getString(R.string.text_driver_meet_emperor_special));
                    } else if (oType.equals(String.valueOf(7))) {
                        tvDriverMeetEmperor.setText(getString(R.string.text_driver_meet_emperor_designated));
                    } else if (oType.equals(String.valueOf(5))) {
                        tvDriverMeetEmperor.setText(getString(R.string.text_driver_meet_emperor_interzonal_vehicle));
                    }
                    ivCallPhone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });

                    // The previous target position and car marker are cleared before the first
                    // position request of this order is queued.
                    prevTargetLatLng = null;

                    carMarker = null;
                    needClearMarkers = false;
                    isFirstAddr = true;
                    // This class name is registered with MqttService before positions are
                    // requested. The payment and cancel paths later call disableReques.
                    MqttService.enableRequest(null, WaitingDriverActivity.class.getName());
                    if (isPlaySound) {
                        playPromptSound(R.raw.order_be_accept);
                    }
                    handler.postAtFrontOfQueue(runnableAddr);
                } catch (Exception e) {

                }

            } else if (!resultDriver.equals(this.resultDriver)) {
                // Reached for any order type other than 5 that this screen was not opened with.
                Intent intent = new Intent(this, WaitingDriverActivity.class);
                intent.putExtra("driverData", resultDriver);
                startActivity(intent);
            }
        }
    }

    /**
     * Needs a network connection and a non-empty order id; otherwise it only shows a network-error
     * toast. When ret is 200 with non-empty "data", that value is dialled. Any non-empty "msg" is
     * shown whatever ret is, and malformed JSON is only logged.
     */
    public void complaintPhone(String oid) {
        if (Utils.isNetworkAvailable(this) && null != oid && !TextUtils.isEmpty(oid)) {
            OkHttpUtils
                    .post()
                    .url("https://api.ride-hailing.example/xxxs/index.php/Sectionpa_v_1/Broadcast/ComplaintPhone")
                    .addParams("or_id", oid)
                    .addParams("p_id", getLoginUserId())
                    .addParams("token", CAVPHandler
                            .getInstance()
                            .encryptionAlgorithm(getToken()))
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int ret = object.optInt("ret");
                                String data = object.optString("data");
                                String msg = object.optString("msg");
                                if (200 == ret){
                                    if (null != data && !TextUtils.isEmpty(data)){
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri
                                                .parse("tel:" + data));
                                        // NEW_TASK lets the dial intent start from a callback
                                        // without depending on the activity's task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                                if (null != msg && !TextUtils.isEmpty(msg)){
                                    ToastUtils.showShort(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showShort("网络连接异常");
        }
    }

    @Override
    public IUiListener getIUListenter() {
        return iUiListener;
    }

    @Override
    protected int getLayoutId() {
        // Each time the layout id is requested, the static passenger status goes back to 0, so
        // this screen does not inherit the last order's status.
        pStatus = 0;
        return R.layout.activity_waiting_driver;
    }

    @Override
    protected void initData() {
        // May be null when the extra is absent. reservationListCompleteOrDriverInfo branches on
        // exactly that.
        resultDriver = getIntent().getStringExtra("driverData");
    }

    @Override
    protected void initListener() {
        llWaitAppoint.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llWaitScBtn.setOnClickListener(this);
        ib_share_tour.setOnClickListener(this);
        mPoliceTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        ibEmergencyHelp.setOnClickListener(this);
        ibTrafficStatus.setOnClickListener(this);
        // Setting the flag to false and then flipping it in the call below leaves traffic on and
        // the button selected.
        isShowTrafficStatus = false;
        aMap.setTrafficEnabled(isShowTrafficStatus = !isShowTrafficStatus);
        ibTrafficStatus.setSelected(isShowTrafficStatus);
    }

    @Override
    protected void initView() {

        // Every view is bound before getResult below writes to it. Moving getResult above these
        // lookups would leave those fields null.
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        ibBack = (ImageButton) findViewById(R.id.id_headerback);
        mBackIv = (ImageView) findViewById(R.id.mBackIv);
        tvTitle.setText(getString(R.string.title_waiting_driver));
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(getString(R.string.cancel_waiting_order));
        tvRight.setVisibility(View.VISIBLE);
        ibBack.setVisibility(View.GONE);

        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        tvDriverLPNumber = (TextView) findViewById(R.id.tv_driver_lp_number);
        tvDriverPhone = (TextView) findViewById(R.id.tv_driver_phone_show);
        rbDriverShow = (RatingBar) findViewById(R.id.rb_wait_driver_showrating);
        tvDriverTotalOr = (TextView) findViewById(R.id.tv_driver_total_order);
        tv_driver_good_Tv = (TextView) findViewById(R.id.tv_driver_good_Tv);
        ivCallPhone = (RelativeLayout) findViewById(R.id.iv_driver_phone_btn);
        tvDriverMeetEmperor = (TextView) findViewById(R.id.tv_driver_meet_emperor);
        mPoliceTv = findViewById(R.id.mPoliceTv);
        llWaitScBtn = (LinearLayout) findViewById(R.id.ll_wait_sc_btn);
        llWaitAppoint = (LinearLayout) findViewById(R.id.ll_wait_complete_appointment_btn);
        ib_share_tour = (TextView) findViewById(R.id.ib_share_tour);
        ibEmergencyHelp = (TextView) findViewById(R.id.ib_emergency_help);
        ibTrafficStatus = (ImageButton) findViewById(R.id.iv_traffic_status);
        ivDriverHeadPortrait = (RoundedImageView) findViewById(R.id.iv_driver_head_portrait);

        pickupWindowView = (RelativeLayout) findViewById(R.id.rl_infowindow_pick_up_car_time);
        driveWindowView = (RelativeLayout) findViewById(R.id.rl_infowindow_driving_special_car);

        // The share popup is created once with this activity as its listener. requestForShareInfo
        // later fills in the data and shows it.
        sharePopupWindow = new SharePopupWindow(null, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true, null, WaitingDriverActivity.this);


        // One RouteSearch is reused for all drive queries. caculationDistance replaces its
        // listener before each search.
        secondRouteSearch = new RouteSearch(getActivityContext());
        // With isStatal set, only a status "11" payload is shown, and the accept sound plays. A
        // null extra does nothing here.
        getResult(resultDriver, true, true);
        moveLooper();
        setScrollEnabled(true);
        setZoomEnabled(true);

        // Registering last means a sticky DriverInfoEvent waiting from earlier reaches
        // onDriveInfoEvent only after the views and order record are ready.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 159 marks the payment screen started by ajaxCallBack. Its return also
        // finishes this screen.
        if (requestCode == 159) {
            finishCurrentActivity();
        }

        // This code is started only from the cancel dialog's OK button, so dialogQX exists here.
        // Any result other than RESULT_OK leaves the order running.
        if (requestCode == REQUEST_CANCLE_ORDER) {
            if (resultCode != RESULT_OK)
                return;
            dialogQX.dismiss();
            handler.removeCallbacks(runnableAddr);
            clearAllMarker();
            // The same monitor as the synchronized handlers guards clearing the polylines.
            synchronized (this) {
                polylineSets.clear();
            }

            try {
                moveThread.interrupt();
            } catch (Exception e) {
            }
            EventBus.getDefault().unregister(this);
            SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString("orderReRecord", null);
            editor.putBoolean("orderIsGetOn", false);
            editor.commit();

            MqttService.disableReques();
            CustomToast.showToast(getActivityContext(), "取消成功", 1);
            finishCurrentActivity();

            hasArrived = false;
            countdownStarted = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the Tencent SDK with iUiListener so share callbacks reach
        // that listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPoliceTv:
                // Opens the dialler with a fixed number already filled in; nothing is called until
                // the user confirms.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.mBackIv:
                finish();
                break;
            case R.id.tv_right:
                // The label becomes "投诉" in handleSpecialCarEvent once passenger status "1"
                // arrives. Before that, the same view opens the cancel dialog.
                if (((TextView) v).getText().equals("投诉")) {
                    complaintPhone(or_id);
                } else {
                    Qx_Dialog();
                }
                break;
            case R.id.ll_wait_complete_appointment_btn:
                // Ends the wait locally by clearing the stored order and closing the screen,
                // without any server request.
                SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);

                Editor editor = sp.edit();
                editor.putString("orderReRecord", null);
                editor.putBoolean("orderIsGetOn", false);
                editor.commit();
                finishCurrentActivity();
                break;
            case R.id.ll_wait_sc_btn:
                SharedPreferences spto = getSharedPreferences("orRecord", MODE_PRIVATE);
                String cResult = null;
                // Prefers the record tagged by getResult, trimmed, and falls back to the stored
                // record. If neither exists, it shows the incomplete-info hint.
                if (v.getTag() == null || v.getTag().toString().equals("")) {
                    cResult = spto.getString("orderReRecord", null);
                } else {
                    cResult = v.getTag().toString().trim();
                }
                if (cResult != null && !cResult.equals("")) {
                    requestGetOn(cResult, "1");
                } else {
                    showToast(getString(R.string.tv_info_incomplete_hint));
                }
                break;
            case R.id.ib_share_tour:
                requestForShareInfo();
                break;

            case R.id.ib_emergency_help:
                Intent intent = new Intent(this, HelpActivity.class);
                String pId = getLoginUserId() != null ? getLoginUserId() : "";
                intent.putExtra("p_id", pId);
                intent.putExtra("or_id", or_id);
                // The current position is sent as one "lat,lon" string from the application
                // instance.
                intent.putExtra("lat_lon", MyApplication.getInstance().currLat + "," + MyApplication.getInstance().currLon);
                startActivity(intent);
                break;
            case R.id.iv_traffic_status:
                aMap.setTrafficEnabled(isShowTrafficStatus = !isShowTrafficStatus);
                ibTrafficStatus.setSelected(isShowTrafficStatus);
                break;
        }
    }

    /**
     * Position handler that uses the raw coordinates without conversion. Types 1 and 8 use the
     * taxi icon, while the listed business types and isSpecialType types use the business icon.
     * Passenger status "2" is handled once: it shows the get-on button and sends requestGetOn.
     */
    private void handleTaxiEvent(String strResult) {
        if (strResult != null) {
            try {
                String status = JSONAnalysis.getInstance().getjsonStatus(strResult);
                if (status.equals("1")) {
                    String strData = JSONAnalysis.getInstance().getJsonObjectData(strResult, "data");
                    String latitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lat");
                    String longitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lon");
                    String carType = JSONAnalysis.getInstance().getJsonObjectData(strData, "type");
                    String pStatus = JSONAnalysis.getInstance().getJsonObjectData(strData, "p_status");
                    String yyTime = JSONAnalysis.getInstance().getJsonObjectData(strData,"yytime");
                    //最新定位信息
                    final List<LatLng> currlatlngs = new ArrayList<LatLng>();
                    currlatlngs.add(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));

                    if (carType != null && !carType.equals("")) {
                        if (!carType.equals(String.valueOf(9)) && !carType.equals(String.valueOf(25))
                                && !carType.equals(String.valueOf(26)) && !carType.equals(String.valueOf(2))
                                && !carType.equals(String.valueOf(3)) && !carType.equals(String.valueOf(4))) {
                            isSpecialType(carType);
                        }
                        // parseInt throws on a non-numeric type, and the catch below then drops
                        // the whole update.
                        type = Integer.parseInt(carType);
                    } else {
                        carType = "111";
                    }

                    String pStste = JSONAnalysis.getInstance().getJsonObjectData(strData, "start");

                    if (carType.equals(String.valueOf(1)) || carType.equals(String.valueOf(8))) {
                        stateCode = 341;
                        if (pStste == null || pStste.equals("") || pStste.equals("0")) {
                            showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), carIcon, Integer.parseInt(carType), false, "0", "0", "0", "0", "0", false,yyTime);
                        } else {
                            int intState = Integer.parseInt(pStste);
                            if (intState > 0) {
                                showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), carIcon, Integer.parseInt(carType), true, "0", "0", "0", "0", "0", false,yyTime);
                            }

                        }
                    } else if (carType.equals(String.valueOf(9)) || carType.equals(String.valueOf(25)) || carType.equals(String.valueOf(26)) || carType.equals(String.valueOf(2))
                            || carType.equals(String.valueOf(3)) || carType.equals(String.valueOf(4)) || isSpecialType(carType) || carType.equals(String.valueOf(7))) {
                        if (pStste == null || !pStste.equals("1")) {
                            if (pStste == null || pStste.equals("0")) {
                                stateCode = 341;
                                showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), businessCarIcon, Integer.parseInt(carType), false, "0", "0", "0", "0", "0", false,yyTime);

                            }
                        } else {
                            String money = JSONAnalysis.getInstance().getJsonObjectData(strData, "money");
                            String lenght = JSONAnalysis.getInstance().getJsonObjectData(strData, "length");
                            String time = JSONAnalysis.getInstance().getJsonObjectData(strData, "otime");
                            String nMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "nmoney");
                            String tMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "tmoney");
                            stateCode = 342;
                            showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), businessCarIcon, Integer.parseInt(carType), true, money, nMoney, tMoney, lenght, time, false,yyTime);

                        }
                    }

                    // The first "2" plays the arrival sound and sends the get-on request. The
                    // return then skips the camera move for that update.
                    if (pStatus != null && pStatus.equals("2")) {
                        if (WaitingDriverActivity.pStatus != 2) {
                            WaitingDriverActivity.pStatus = 2;
                            llWaitAppoint.setVisibility(View.GONE);
                            llWaitScBtn.setVisibility(View.VISIBLE);
                            playPromptSound(R.raw.reach_destination);
                            SharedPreferences sp = getActivityContext().getSharedPreferences("orRecord", MODE_PRIVATE);
                            String orRecord = sp.getString("orderReRecord", null);
                            if (orRecord != null && !orRecord.equals("")) {
                                requestGetOn(orRecord, "1");
                                return;
                            }
                        }
                    }

                    if (latitude != null && longitude != null) {
                        if (isFirstAddr) {
                            moveCamera(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                        }
                    }
                } else if (status.equals("-1")) {
                    handler.removeCallbacks(runnableAddr);
                    needClearMarkers = true;
                    String msg = JSONAnalysis.getInstance().getError(strResult);
                    showToast(msg);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized on the activity, like reservationListCompleteOrDriverInfo which calls it, so a
     * position update runs without overlap with the polyline clearing on the cancel paths.
     */
    private synchronized void handleSpecialCarEvent(String strResult) {
        if (strResult != null) {
            try {
                String status = JSONAnalysis.getInstance().getjsonStatus(strResult);
                if (status.equals("1")) {
                    String strData = JSONAnalysis.getInstance().getJsonObjectData(strResult, "data");
                    String latitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lat");
                    String longitude = JSONAnalysis.getInstance().getJsonObjectData(strData, "lon");
                    String carType = JSONAnalysis.getInstance().getJsonObjectData(strData, "type");
                    String pStatus = JSONAnalysis.getInstance().getJsonObjectData(strData, "p_status");
                    String status2 = JSONAnalysis.getInstance().getJsonObjectData(strData, "status");
                    String startLocation = JSONAnalysis.getInstance().getJsonObjectData(strData, "start_lonlat");
                    String endLocation = JSONAnalysis.getInstance().getJsonObjectData(strData, "end_lonlat");
                    String feeRule = JSONAnalysis.getInstance().getJsonObjectData(strData, "fee_rule");
                    String startPrice = JSONAnalysis.getInstance().getJsonObjectData(feeRule, "start_price");
                    String rate = JSONAnalysis.getInstance().getJsonObjectData(feeRule, "rate");
                    String timeRate = JSONAnalysis.getInstance().getJsonObjectData(feeRule, "time_rate");
                    String longFee = JSONAnalysis.getInstance().getJsonObjectData(feeRule, "long_fee");
                    String longFeeRate = JSONAnalysis.getInstance().getJsonObjectData(feeRule, "long_fee_rate");
                    String pmsg = JSONAnalysis.getInstance().getJsonObjectData(strData, "pmsg");
                    String yyTime = JSONAnalysis.getInstance().getJsonObjectData(strData,"yytime");

                    // Without both coordinates nothing changes, not even the order-end check
                    // below.
                    if (latitude == null || longitude == null) {
                        return;
                    }
                    // An inner status of "-1" clears the stored order and requests the screen to
                    // close.
                    if (status2 != null && status2.equals("-1")) {
                        SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                        Editor editor2 = sp.edit();
                        editor2.putString("orderReRecord", null);
                        editor2.putBoolean("orderIsGetOn", false);
                        editor2.commit();
                        finishCurrentActivity();
                    }
                    // Every handled update makes the get-on button visible.
                    if (llWaitScBtn.getVisibility() == View.GONE) {
                        llWaitScBtn.setVisibility(View.VISIBLE);
                    }

                    if (pStatus != null && pStatus.equals("1")) {
                        if (WaitingDriverActivity.pStatus != 1) {
                            WaitingDriverActivity.pStatus = 1;
                            llWaitAppoint.setVisibility(View.GONE);
                            tvRight.setText("投诉");
                            // Missing, empty or "0" types count as 1. Example: "26" gives the
                            // rental label, while "6" matches no case and leaves the title
                            // beginning with an empty name.
                            int carTypeConvert = Integer.parseInt((carType != null && !carType.equals("")) && !carType.equals("0") ? carType : "1");
                            String orderName = "";
                            switch (carTypeConvert) {
                                case 1:
                                    orderName = "出租车";
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    orderName = "约租车";
                                    break;
                                case 5:
                                    orderName = "专车";
                                    break;
                                case 7:
                                    orderName = "代驾";
                                    break;
                                case 8:
                                    orderName = "出租车";
                                    break;
                                case 9:
                                case 25:
                                case 26:
                                    orderName = "约租车";
                                    break;
                            }

                            tvTitle.setText(orderName + " · 行驶中");
                            Log.e("行驶中","++++++++++++++++++++++++++++++++++++");

                            // On the first passenger status "1" update, share and emergency help
                            // become visible and the right action switches to complaint.
                            ib_share_tour.setVisibility(View.VISIBLE);
                            ibEmergencyHelp.setVisibility(View.VISIBLE);
                        }
                    }
                    // Here "0" becomes type 1 and carType "1". An empty type becomes "111", which
                    // matches none of the drawing branches.
                    if (carType != null && !carType.equals("")) {
                        if (carType.equals("0")) {
                            type = 1;
                            carType = String.valueOf(1);
                        } else {
                            type = Integer.parseInt(carType);
                        }
                    } else {
                        carType = "111";
                    }
                    //最新定位信息
                    final List<LatLng> currlatlngs = new ArrayList<LatLng>();
                    currlatlngs.add(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    SharedPreferences sp = getActivityContext().getSharedPreferences("orRecord", MODE_PRIVATE);

                    String orRecord = sp.getString("orderReRecord", null);
                    // Nothing is drawn unless an order record is still stored, so updates arriving
                    // after cancellation only affect status.
                    if (orRecord != null) {
                        String pStste = JSONAnalysis.getInstance().getJsonObjectData(strData, "start");

                        if (carType.equals(String.valueOf(1)) || carType.equals(String.valueOf(8))) {
                            stateCode = 341;
                            if (pStste == null || pStste.equals("") || pStste.equals("0")) {
                                showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), carIcon, carType != null && !carType.equals("") && !carType.equals("0") ? Integer.parseInt(carType) : 1, false, "0", "0", "0", "0", "0", false,yyTime);
                            } else {
                                // Types 1 and 8 with a positive "start" do not show the window
                                // here. They start a route query with type "1", and the query's
                                // callback shows the window.
                                int intState = Integer.parseInt(pStste);
                                if (intState > 0) {

                                    caculationDistance(startLocation, endLocation, String.valueOf(1), new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)}, null, null, null, yyTime);
                                }
                            }
                        } else if (carType.equals(String.valueOf(9)) || carType.equals(String.valueOf(25)) || carType.equals(String.valueOf(26)) || carType.equals(String.valueOf(2))
                                || carType.equals(String.valueOf(3)) || carType.equals(String.valueOf(4)) || isSpecialType(carType) || carType.equals(String.valueOf(7))) {
                            // A "start" of "1" or "2" switches to the fare route. setMileInfo then
                            // rewrites the fare file on every such update.
                            if (pStste == null || !(pStste.equals("1") || pStste.equals("2"))) {
                                if (pStste == null || pStste.equals("0")) {
                                    stateCode = 341;
                                    showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), businessCarIcon, carType != null && !carType.equals("") && !carType.equals("0") ? Integer.parseInt(carType) : 1, false, "0", "0", "0", "0", "0", false,yyTime);
                                }
                            } else {
                                String money = JSONAnalysis.getInstance().getJsonObjectData(strData, "money");
                                String lenght = JSONAnalysis.getInstance().getJsonObjectData(strData, "length");
                                String time = JSONAnalysis.getInstance().getJsonObjectData(strData, "otime");
                                String nMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "nmoney");
                                String tMoney = JSONAnalysis.getInstance().getJsonObjectData(strData, "tmoney");
                                String tipD = JSONAnalysis.getInstance().getJsonObjectData(strData, "tip");
                                caculationDistance(startLocation, endLocation, carType, new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)}, money, nMoney, tMoney, yyTime);
                                setMileInfo(money, nMoney, tMoney, lenght, time, startPrice, rate
                                        , timeRate, longFee, longFeeRate, tipD);
                            }
                        } else if (carType.equals(String.valueOf(5))) {
                            stateCode = 341;
                            if (pStste == null || pStste.equals("") || pStste.equals("0")) {
                                showCarInfoWindow(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), carIcon, 5, false, "0", "0", "0", "0", "0", false,yyTime);
                            } else {
                                int intState = Integer.parseInt(pStste);
                                if (intState > 0) {
                                    caculationDistance(startLocation, endLocation, String.valueOf(5), new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)}, null, null, null, yyTime);
                                }
                            }
                        }
                    }
                    // The first status "2" plays the arrival sound and sends requestGetOn with
                    // status "1", whose reply handler opens the payment screen. The return skips
                    // the camera move.
                    if (pStatus != null && pStatus.equals("2")) {
                        if (WaitingDriverActivity.pStatus != 2) {
                            WaitingDriverActivity.pStatus = 2;
                            llWaitAppoint.setVisibility(View.GONE);
                            playPromptSound(R.raw.reach_destination);
                            SharedPreferences spto = getActivityContext().getSharedPreferences("orRecord", MODE_PRIVATE);
                            String cResult = null;
                            cResult = spto.getString("orderReRecord", null);
                            if (cResult != null && !cResult.equals("")) {
                                requestGetOn(cResult, "1");
                                return;
                            }
                        }
                    }
                    if (latitude != null && longitude != null) {
                        if (isFirstAddr)
                            moveCamera(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    }
                } else if (status.equals("-1")) {
                    handler.removeCallbacks(runnableAddr);
                    needClearMarkers = true;
                    String msg = JSONAnalysis.getInstance().getError(strResult);
                    showToast(msg);
                    // 清除订单记录
                    SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                    Editor editor2 = sp.edit();
                    editor2.putString("orderReRecord", null);
                    editor2.putBoolean("orderIsGetOn", false);
                    editor2.commit();
                    finishCurrentActivity();
                }
            } catch (Exception e) {
                // Unlike the other handlers, a failure here is printed rather than silently
                // dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets stateCode to 342 and starts an asynchronous drive-route search from the order start, or
     * from the car once a route exists, to the order end. The reply draws the overlay once and
     * shows the car window with distance and minutes for types "1", "8" and "5".
     */
    private void caculationDistance(String startLocation, String endLocation, final String type, final double[] latlong, final String money, final String nMoney, final String tMoney, String yyTime) {
        stateCode = 342;
        // The listener is replaced on every call. A slower reply to an earlier query therefore
        // uses the latest call's position and fares.
        secondRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            final DrivePath drivePath = result.getPaths()
                                    .get(0);

                            // The overlay is built only for the first successful route and only
                            // while a record is stored. Later replies skip this block.
                            if (isFirstRoute) {
                                isFirstRoute = false;
                                if (routeOverlay != null)
                                    routeOverlay.removeFromMap();
                                SharedPreferences spr = getActivityContext().getSharedPreferences("orRecord", MODE_PRIVATE);
                                final String cResult = spr.getString("orderReRecord", null);
                                if (cResult != null) {
                                    routeOverlay = new DrivingRouteOverlay(WaitingDriverActivity.this.getActivityContext(), aMap, drivePath, result.getStartPos(), result.getTargetPos(), null) {
                                        @Override
                                        protected BitmapDescriptor getNodeBitmapDescriptor() {
                                            return BitmapDescriptorFactory.fromResource(R.drawable.nothing);
                                        }

                                        @Override
                                        protected BitmapDescriptor getEndBitmapDescriptor() {
                                            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_point);
                                        }

                                        @Override
                                        protected BitmapDescriptor getStartBitmapDescriptor() {
                                            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_point);
                                        }
                                    };
                                    routeOverlay.setIsColorfulline(true);
                                    routeOverlay.addToMap();
                                    routeOverlay.setThroughPointIconVisibility(false);
                                    routeOverlay.zoomToSpan();
                                    // carMarker must already exist when the first route arrives,
                                    // or this throws inside the callback.
                                    carMarker.setToTop();
                                }
                            }
                            int dis = (int) drivePath.getDistance();
                            // The format ".##" uses Locale.US so the decimal separator is a dot
                            // and parseDouble accepts it in any device locale. Example: 500 m
                            // gives ".5", which parses back to 0.5 and becomes "0.5"; 8500 m gives
                            // "8.5".
                            double result12 = Double.parseDouble(new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US))
                                    .format((double) dis / 1000));

                            distanceText = result12 + "";
                            int dur = (int) drivePath.getDuration();
                            // Integer division by 60 drops the remainder, so 150 becomes "2".
                            durationText = dur / 60 + "";
                            // Types other than "1", "8" and "5", such as "2", still update
                            // distanceText and durationText here, but this callback does not show
                            // their window.
                            if (type.equals(String.valueOf(1)) || type.equals(String.valueOf(8))) {
                                int btint = Integer.parseInt(type != null && !type.equals("") && !type.equals("0") ? type : "1");
                                showCarInfoWindow(new LatLng(latlong[0], latlong[1]), businessCarIcon, btint, true, money, nMoney, tMoney, distanceText, durationText, false,yyTime);
                            } else if (type.equals(String.valueOf(5))) {
                                showCarInfoWindow(new LatLng(latlong[0], latlong[1]), businessCarIcon, 5, true, money, nMoney, tMoney, distanceText, durationText, false,yyTime);

                            }
                        }
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            }
        });
        // Each location must contain a comma. Without one, indexOf returns -1 and substring
        // throws, which the calling handler's catch swallows, so no search is sent.
        double startLon = Double.parseDouble(startLocation.substring(0, startLocation.indexOf(',')));
        double startLat = Double.parseDouble(startLocation.substring(startLocation.indexOf(',') + 1));
        double endLon = Double.parseDouble(endLocation.substring(0, endLocation.indexOf(',')));
        double endLat = Double.parseDouble(endLocation.substring(endLocation.indexOf(',') + 1));
        if (!isFirstRoute) {
            mStartPoint.setLatitude(latlong[0]);
            mStartPoint.setLongitude(latlong[1]);
        } else {
            mStartPoint.setLatitude(startLon);
            mStartPoint.setLongitude(startLat);
        }
        mEndPoint.setLatitude(endLon);
        mEndPoint.setLongitude(endLat);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");
        // The search runs asynchronously. The result arrives later through the listener set above,
        // not through a return value.
        secondRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key opens the cancel dialog only while the right label still reads "取消订单".
            // The method returns false without calling the superclass handler.
            if (tvRight.getText().equals("取消订单")) {
                Qx_Dialog();
            }
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Each teardown step sits in its own try so that one failing step, such as unregistering a
        // receiver that was never registered, does not skip the rest.
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
        }

        try {
            isLooperRunning = false;
            polylineSets = null;
            // Resetting the static status here stops the next instance from skipping its first
            // status toast or arrival request.
            pStatus = 0;
            countdownStarted = false;
            EventBus.getDefault().unregister(this);
            moveThread.interrupt();
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取并更新当前订单的状态
     */
    private void requestGetOn(String resultDriver, String status) {
        // Does nothing without a network connection. The order id is read from the record's "date"
        // object; a missing record or id shows the incomplete-info hint.
        if (isNetworkAvailable()) {
            if (resultDriver != null && !resultDriver.equals("")) {
                String orderRecord = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "date");
                String oid = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "oid");
                String t = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "type");
                if (oid != null && !oid.equals("")) {
                    String uid = getLoginUserId();
                    String token = getToken();
                    AjaxParams params = new AjaxParams();
                    params.put("or_id", oid);
                    params.put("status", status);
                    if (uid != null && !uid.equals("")) {
                        params.put("uid", uid);
                        params.put("p_id", uid);
                    }
                    if (token != null && !token.equals("")) {
                        CAVPHandler cavp = CAVPHandler.getInstance();
                        String ciphertextToken = cavp.encryptionAlgorithm(token);
                        params.put("token", ciphertextToken);
                    }

                    // Status "1" shows a progress dialog and posts the update, with its reply
                    // going to ajaxCallBackNew. Any other status skips the server and clears the
                    // stored order before closing.
                    if (status.equals("1")) {
                        showProgressDialog();
                        params.put("p_id",getLoginUserId() == null ? "" :getLoginUserId());
                        params.put("token",  getToken() == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
                        MyApplication.getInstance();
                        params.put("cityid", String.valueOf(MyApplication.cityAdministrativeCode));
                        httpPost("https://api.ride-hailing.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3", params, ajaxCallBackNew);
                    } else {
                        SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
                        Editor editor = sp.edit();
                        editor.putString("orderReRecord", null);
                        editor.putBoolean("orderIsGetOn", false);
                        editor.putString("orRecordPar", null);
                        editor.putString("couponsDes", null);
                        editor.putString("couponsSimple", null);
                        editor.putString("couponsVersion", null);
                        editor.commit();
                        finishCurrentActivity();
                    }
                } else {
                    showToast(getString(R.string.tv_info_incomplete_hint));
                }

            } else {
                showToast(getString(R.string.tv_info_incomplete_hint));
            }
        }
    }

    /**
     * 获取并更新当前订单的状态
     */
    private void requestGetOnOld(String resultDriver, String status) {
        // Older form that reads "oid" from the top level of the record instead of from "date". It
        // always shows progress and sends the update to ajaxCallBack.
        if (isNetworkAvailable()) {
            if (resultDriver != null && !resultDriver.equals("")) {
                String oid = JSONAnalysis.getInstance().getJsonObjectData(resultDriver, "oid");
                if (oid != null && !oid.equals("")) {
                    String uid = getLoginUserId();
                    String token = getToken();
                    AjaxParams params = new AjaxParams();
                    params.put("or_id", oid);
                    params.put("status", status);
                    params.put("p_id", getLoginUserId());
                    CAVPHandler cavp = CAVPHandler.getInstance();
                    String ciphertextToken = cavp.encryptionAlgorithm(getToken());
                    params.put("token", ciphertextToken);
                    showProgressDialog();
                    httpPost("https://api.ride-hailing.example/xxxs/index.php/sectionpa/order/updatePsgStatus_v3", params, ajaxCallBack);
                } else {
                    showToast(getString(R.string.tv_info_incomplete_hint));
                }

            } else {
                showToast(getString(R.string.tv_info_incomplete_hint));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDriveInfoEvent(DriverInfoEvent driverInfoEvent) {
        if (driverInfoEvent != null) {
            reservationListCompleteOrDriverInfo(1, driverInfoEvent);
            EventBus.getDefault().removeStickyEvent(driverInfoEvent);
        }
    }

    /**
     * With k 1, a screen opened without a payload only acts on events whose "flag" is "1", by
     * looking the order up by id. A screen opened with a payload passes the event to
     * handleSpecialCarEvent. k 0 shows a success toast, and other values do nothing.
     */
    private synchronized void reservationListCompleteOrDriverInfo(int k, DriverInfoEvent driverInfoEvent) {
        if (k == 1) {
            try {
                Context context = getActivityContext();
                SharedPreferences sp = context.getSharedPreferences("orRecord", MODE_PRIVATE);
                String cResult = sp.getString("orderReRecord", null);
                if (resultDriver == null) {
                    if (driverInfoEvent != null && driverInfoEvent.getDriverInfo() != null) {
                        String strDriverInfo = driverInfoEvent.getDriverInfo();
                        String flag = JSONAnalysis.getInstance().getJsonObjectData(strDriverInfo, "flag");
                        if (flag != null && flag.equals("1")) {
                            String orID = JSONAnalysis.getInstance().getJsonObjectData(strDriverInfo, "or_id");
                            AjaxParams params = new AjaxParams();
                            if (orID == null) {
                                orID = "";
                            }
                            params.put("oid", orID);
                            params.put("way", "0");
                            // The lookup reply goes to aCBackOrderStatusNew, which shows the
                            // driver once the order status reaches 3.
                            httpPost("https://api.ride-hailing.example/xxxs/index.php/sectionpa/order/listerorder", params, aCBackOrderStatusNew);
                        }
                    }
                } else {
                    if (driverInfoEvent != null) {
                        String strData = driverInfoEvent.getDriverInfo();
                        String oType = JSONAnalysis.getInstance().getJsonObjectData(strData, "data");

                        oType = JSONAnalysis.getInstance().getJsonObjectData(oType, "type");
                        String token = getToken();
                        String userId = getLoginUserId();
                        handleSpecialCarEvent(driverInfoEvent.getDriverInfo());
                    }
                }

            } catch (Exception e) {
            }
        } else if (k == 0) {
            CustomToast.showToast(getActivityContext(), getString(R.string.text_make_succeed), 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onDriveReachEvent(DriverReachEvent event) {
        // POSTING mode runs this on the posting thread and only records the arrival flag and event
        // type.
        hasArrived = event.isReached();
        lastState = event.getType();
        Log.e("driver", "onDriveReachEvent: 司机端上车的推送:" + event.isReached());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onDriverCancleOrder(DriverCancleOrderEvent cancleOrderEvent) {
        try {
            Log.d("tedu", "onDriverCancleOrder: ");
            // getString throws if "msg" is missing. The catch then skips clearing the record and
            // showing the prompt, so the order stays stored.
            JSONObject cause = new JSONObject(cancleOrderEvent.getCancleOrderCause());
            String msg = cause.getString("msg");
            SharedPreferences sp = getSharedPreferences("orRecord", MODE_PRIVATE);
            Editor editor2 = sp.edit();
            editor2.putString("orderReRecord", null);
            editor2.putBoolean("orderIsGetOn", false);
            editor2.commit();
            // The screen closes only when the user confirms the prompt; until then, the order
            // record has already been cleared.
            showPromptDialog(msg, new IPromptOk() {

                @Override
                public void okClick() {
                    finishCurrentActivity();
                }
            });

            EventBus.getDefault().removeStickyEvent(cancleOrderEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 将费用信息保存到本地
     *
     * @param money
     * @param nMoney
     * @param tMoney
     * @param distance
     * @param time
     */
    public void setMileInfo(String money, String nMoney, String tMoney,
                            String distance, String time, String start_price, String rate, String time_rate, String long_fee, String long_fee_rate, String tipMoeny) {
        // Copies all eleven fare values into mileInfo and writes the file on every call, so the
        // file holds the most recent fare update.
        mileInfo.setMoney(money);
        mileInfo.setnMoney(nMoney);
        mileInfo.settMoney(tMoney);
        mileInfo.setDistance(distance);
        mileInfo.setTime(time);
        mileInfo.setStart_price(start_price);
        mileInfo.setRate(rate);
        mileInfo.setTime_rate(time_rate);
        mileInfo.setLong_fee(long_fee);
        mileInfo.setLong_fee_rate(long_fee_rate);
        mileInfo.setTipMoney(tipMoeny);
        mileInfo.writeToFile();
    }

    // 分享按钮点击事件
    private void requestForShareInfo() {
        // A progress dialog covers the request; both reply paths dismiss it.
        AjaxParams params = new AjaxParams();
        showProgressDialog();
        params.put("or_id", or_id);
        httpPost("https://api.ride-hailing.example/xxxs/index.php/General/index/shares", params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissProgressDialog();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String result) {

                try {
                    dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw if a key is missing. The exception is only
                    // printed, so no popup and no failure toast appear.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(jsonObject.getString("title"));
                        shareInfo.setUrl(jsonObject.getString("url"));

                        // 初始化分享数据
                        sharePopupWindow.setShareInfo(shareInfo);
                        // The popup is shown only after its share data is set from the reply's
                        // title and url.
                        sharePopupWindow.showPopupWindow(R.layout.activity_main);
                    } else {
                        Toast.makeText(getActivityContext(), "获取网址失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives share results passed through Tencent.onActivityResultData in onActivityResult.
     * onComplete casts the result to JSONObject, and error and cancel do nothing.
     */
    public IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject response = (JSONObject) o;
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
}
