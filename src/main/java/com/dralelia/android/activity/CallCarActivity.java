/*
 * Fills in the chosen route from the extras, adding its coordinates from the route list reply when
 * the route has none. The pick-up point is kept in tvPickup, with its name as the text and
 * "lat_lon" as the tag. count holds the seats booked, and it drives the price shown and the amount
 * sent. A time comes from requestTimes and showTimeDialog and is stored in yyTime. requestCallCar
 * checks the form, asks the server about unfinished orders, then posts push/push with
 * toParams(carBean), and callBackPush opens the next screen. outSideQuick picks the endpoints, the
 * order type and the time format.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.IntervalCarBean;
import com.dralelia.model.entity.RouteDataBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一口价线路叫车: books a seat (or the whole car) on a fixed-price area / intercity route chosen in
 * AreaCarFragment, OutSideQuickCarFragment or ChoosePlaceActivity. Extras: "bean" (RouteDataBean),
 * "result" (the route list reply), "outSide", "service_name", "cityId", "startsAddress"
 * ("name,lat_lon"); "areaPosition", "eCityId" and "startsCitys" are not needed here. A placed order goes on to
 * WaitingOrderActivity with "or_id" and "IntervalCarBean".
 */
public class CallCarActivity extends BaseActivity {

    /**
     * Each request appends its own path to this base; several paths depend on outSideQuick.
     */
    private static final String URL_SECTIONPA = Constant.ips + Constant.MIDDLE_PASSENGER_SECTIONPA_V_1_URL;
    private static final int REQUEST_PICKUP = 120;
    private static final int REQUEST_LOGIN = 130;
    /**
     * Upper bound of count; checking the charter box sets count to this value.
     */
    private static final int MAX_SEATS = 4;
    /**
     * These are instance fields, so CallCountdown compares them through its activity reference.
     */
    protected final int STATE_CALL = 341;
    protected final int STATE_WAIT_DRV = 342;

    /** STATE_CALL while booking, STATE_WAIT_DRV once the order is placed. */
    int meterStatus;
    /** True while the screen is alive. */
    boolean screenAlive;

    /**
     * Null when the "bean" extra is missing; every use either guards against null or comes after
     * requestCallCar's null check.
     */
    private RouteDataBean currRouteBean;
    /**
     * Stays "" for area routes and becomes "outSide" for intercity mode; the same test chooses the
     * time endpoint, the order-check endpoint and the order type.
     */
    private String outSideQuick = "";
    private String intervalResult;
    /**
     * Null until a time is picked from the dialog, and requestCallCar refuses to book until it is
     * set.
     */
    private String yyTime;
    /**
     * Seats booked; the minus and plus buttons keep it within 1..MAX_SEATS.
     */
    private int count = 1;
    /**
     * Built just before the unfinished-order check, so callBackPush passes WaitingOrderActivity
     * the same object whose fields were posted.
     */
    private IntervalCarBean carBean;

    private TextView tvTitle, tvStartArea, tvEndArea, tvPickup, tvTime, tvNumber, tvPrice, tvDiscount;
    private CheckBox cbCharter;
    private EditText etNote;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_car;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
        // Start in the booking state; the two fields set here are what CallCountdown polls.
        meterStatus = STATE_CALL;
        screenAlive = true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        currRouteBean = (RouteDataBean) intent.getSerializableExtra("bean");
        intervalResult = intent.getStringExtra("result");
        if ("outSide".equals(intent.getStringExtra("outSide"))) {
            outSideQuick = "outSide";
        }
        // The reply is searched only when the start latitude is empty, so a bean that already has
        // coordinates keeps them.
        if (currRouteBean != null && TextUtils.isEmpty(currRouteBean.getStartLat())) {
            fillFromResult(currRouteBean, intervalResult);
        }
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        tvStartArea = (TextView) findViewById(R.id.tv_start);
        tvEndArea = (TextView) findViewById(R.id.tv_end);
        tvPickup = (TextView) findViewById(R.id.tv_wait);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNumber = (TextView) findViewById(R.id.tv_passengernum);
        tvPrice = (TextView) findViewById(R.id.tv_call_car_price);
        tvDiscount = (TextView) findViewById(R.id.tv_carpool_price_discount_prompt);
        cbCharter = (CheckBox) findViewById(R.id.ib_seletor);
        etNote = (EditText) findViewById(R.id.et_note);

        String serviceName = getIntent().getStringExtra("service_name");
        tvTitle.setText(TextUtils.isEmpty(serviceName) ? getString(R.string.call_car_title) : serviceName);
        if (currRouteBean != null) {
            tvStartArea.setText(currRouteBean.getStartAddr());
            tvEndArea.setText(currRouteBean.getEndAddr());
        }
        // The home screen's start ("name,lat_lon") is the default pick-up point.
        String starts = getIntent().getStringExtra("startsAddress");
        // The text is cut at its last comma, so a name that contains commas stays whole; for
        // example "Station,30.1_120.2" gives the name "Station" and the tag "30.1_120.2". A comma
        // at index 0 does not count.
        if (starts != null && starts.lastIndexOf(',') > 0) {
            int cut = starts.lastIndexOf(',');
            setAddress(tvPickup, starts.substring(0, cut), starts.substring(cut + 1));
        } else if (currRouteBean != null && !TextUtils.isEmpty(currRouteBean.getStartLat())) {
            // Otherwise the route's start point.
            setAddress(tvPickup, currRouteBean.getStartAddr(),
                    currRouteBean.getStartLat() + "_" + currRouteBean.getStartLon());
        }
        // The first price is for count 1, or nothing if the route has no usable price.
        updatePrice();
    }

    @Override
    protected void initListener() {
        int[] ids = {R.id.mBackLayout, R.id.tv_wait, R.id.tv_time, R.id.ib_call_car_cut,
                R.id.ib_call_car_add, R.id.btn_call_car};
        for (int id : ids) {
            findViewById(id).setOnClickListener(noDoubleClickListener);
        }
        cbCharter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A chartered car takes all seats.
                if (isChecked) {
                    // Unchecking the box leaves count at MAX_SEATS; the user lowers it afterwards
                    // with the minus button.
                    count = MAX_SEATS;
                }
                updatePrice();
            }
        });
    }

    @Override
    protected void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.tv_wait:
                Intent intent = new Intent(this, SearchAddressActivity.class);
                intent.putExtra("Type", "531");
                if (currRouteBean != null) {
                    intent.putExtra("City", currRouteBean.getStartAddr());
                    intent.putExtra("start", currRouteBean.getStartAddr());
                    intent.putExtra("address", currRouteBean.getStartAddr());
                    intent.putExtra("lat", currRouteBean.getStartLat());
                    intent.putExtra("lon", currRouteBean.getStartLon());
                }
                // The picked place comes back in onActivityResult under REQUEST_PICKUP.
                startActivityForResult(intent, REQUEST_PICKUP);
                break;
            case R.id.tv_time:
                requestTimes();
                break;
            case R.id.ib_call_car_cut:
                // Both buttons do nothing while the car is chartered, which keeps count fixed at
                // MAX_SEATS.
                if (!cbCharter.isChecked() && count > 1) {
                    count--;
                    updatePrice();
                }
                break;
            case R.id.ib_call_car_add:
                if (!cbCharter.isChecked() && count < MAX_SEATS) {
                    count++;
                    updatePrice();
                }
                break;
            case R.id.btn_call_car:
                requestCallCar();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchAddressActivity answers 122 with the picked place.
        if (requestCode == REQUEST_PICKUP && resultCode == 122 && data != null) {
            // The tag takes the same "lat_lon" form as the start extra, which buildBean splits on
            // "_".
            setAddress(tvPickup, data.getStringExtra("neirong"),
                    data.getStringExtra("latitude") + "_" + data.getStringExtra("longitude"));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing this flag ends a running CallCountdown loop at its next check.
        screenAlive = false;
        super.onDestroy();
    }

    /**
     * The text is what gets shown and sent as sestart; the tag holds the coordinates, and
     * requestCallCar uses a null tag to mean that no pick-up point has been chosen.
     */
    private void setAddress(TextView view, String name, String latLon) {
        view.setText(name);
        view.setTag(latLon);
    }

    /** Seat price x seats x discount, to one decimal; "" while the route has no price. */
    private String totalPrice() {
        if (currRouteBean == null || TextUtils.isEmpty(currRouteBean.getPrice())) {
            return "";
        }
        double price;
        try {
            price = Double.parseDouble(currRouteBean.getPrice());
        } catch (NumberFormatException e) {
            return "";
        }
        double discount = currRouteBean.getDiscount() > 0 ? currRouteBean.getDiscount() : 1;
        // Multiplying by 10, rounding and dividing by 10.0 keeps one decimal. For example, price
        // "25", 2 seats and discount 0.9 give 45.0 → "45.0", while price "33.33" and 1 seat give
        // 333.3 → 333 → "33.3". A discount of 0 or below counts as 1.
        return String.valueOf(Math.round(price * count * discount * 10) / 10.0);
    }

    private void updatePrice() {
        tvNumber.setText(String.valueOf(count));
        String total = totalPrice();
        tvPrice.setText(total.equals("") ? "" : total + getString(R.string.tv_yuan_unit));
        if (currRouteBean != null && currRouteBean.getDiscount() > 0 && currRouteBean.getDiscount() != 1) {
            // The shown figure is the discount times 10, cut to an int, so 0.85 shows as 8.
            tvDiscount.setText(getString(R.string.call_car_discount, (int) (currRouteBean.getDiscount() * 10)));
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Routes reached through a header circuit carry no coordinates: they are taken from the route
     * list reply ({ret, data: {key: [{id, start_addr, end_addr, start_lat, ...}]}}).
     */
    private static void fillFromResult(RouteDataBean bean, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data == null) {
                return;
            }
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                JSONArray array = data.optJSONArray(keys.next());
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // A route matches by the same id or by both the same ends; keys are walked in
                    // the order data.keys() gives.
                    boolean sameId = String.valueOf(bean.getId()).equals(item.optString("id"));
                    boolean sameEnds = TextUtils.equals(bean.getStartAddr(), item.optString("start_addr"))
                            && TextUtils.equals(bean.getEndAddr(), item.optString("end_addr"));
                    if (sameId || sameEnds) {
                        bean.setStartLat(item.optString("start_lat"));
                        bean.setStartLon(item.optString("start_lon"));
                        bean.setEndLat(item.optString("end_lat"));
                        bean.setEndLon(item.optString("end_lon"));
                        // Only the first match is used.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A malformed reply is only logged, and the bean keeps whatever coordinates it had.
            e.printStackTrace();
        }
    }

    /**
     * Bookable times of the route: push/circuit gives days with hours, push/citycircuit (outside
     * mode) gives days with a "dataday" to send back.
     */
    private void requestTimes() {
        if (currRouteBean == null) {
            showToast(getString(R.string.call_car_choose_start));
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("circuit_id", String.valueOf(currRouteBean.getId()));
        // Intercity mode asks push/citycircuit, otherwise push/circuit.
        String url = URL_SECTIONPA + (TextUtils.isEmpty(outSideQuick) ? "push/circuit" : "push/citycircuit");
        showProgressDialog();
        httpPost(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissProgressDialog();
                showToast(getString(R.string.call_car_net_error));
            }

            @Override
            public void onSuccess(String t) {
                dismissProgressDialog();
                showTimeDialog(t);
            }
        });
    }

    private void showTimeDialog(String t) {
        final List<String> labels = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        try {
            JSONObject reply = new JSONObject(t);
            // A ret other than 200 shows the server's msg and opens no dialog.
            if (reply.optInt("ret") != 200) {
                showToast(reply.optString("msg"));
                return;
            }
            JSONArray days = reply.optJSONArray("data");
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                if (TextUtils.isEmpty(outSideQuick)) {
                    // yytime is "<day number>_<hour>", e.g. "1_08:00" for the first day.
                    JSONArray hours = day.optJSONArray("hour");
                    for (int j = 0; hours != null && j < hours.length(); j++) {
                        labels.add(day.optString("name") + " " + hours.getString(j));
                        // The day number comes from the day's position in the array, counting from
                        // 1.
                        values.add((i + 1) + "_" + hours.getString(j));
                    }
                } else {
                    labels.add(day.optString("day"));
                    // In outside mode the server's dataday is sent back unchanged as yytime.
                    values.add(day.optString("dataday"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails partway, the entries read before the failure are still offered.
        if (labels.isEmpty()) {
            showToast(getString(R.string.call_car_no_time));
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvTime.setText(labels.get(which));
                        // labels and values are filled together, so the same index links a shown
                        // label to the value sent.
                        yyTime = values.get(which);
                    }
                }).show();
    }

    /** The screen's own checks, then the unfinished-order check, then the booking. */
    private void requestCallCar() {
        // The checks run in this order and stop at the first failure, showing only that one toast.
        if (currRouteBean == null || TextUtils.isEmpty(currRouteBean.getStartAddr())) {
            showToast(getString(R.string.call_car_choose_start));
            return;
        }
        if (TextUtils.isEmpty(currRouteBean.getEndAddr())) {
            showToast(getString(R.string.call_car_choose_end));
            return;
        }
        if (currRouteBean.getId() == 0) {
            showToast(getString(R.string.call_car_choose_route));
            return;
        }
        if (tvPickup.getTag() == null || TextUtils.isEmpty(tvPickup.getText())) {
            showToast(getString(R.string.call_car_choose_pickup));
            return;
        }
        if (TextUtils.isEmpty(yyTime)) {
            showToast(getString(R.string.call_car_choose_time));
            return;
        }
        String amount = totalPrice();
        // totalPrice returns either "" or a number string, so the parse here cannot fail; "0.0" is
        // refused.
        if (amount.equals("") || Double.parseDouble(amount) == 0) {
            showToast(getString(R.string.call_car_price_error));
            return;
        }
        String userId = getLoginUserId();
        if (TextUtils.isEmpty(userId)) {
            // onActivityResult handles only REQUEST_PICKUP, so after logging in the user has to
            // press the book button again.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        // The form is read now, so edits made while the requests are running do not change what
        // gets posted.
        carBean = buildBean(userId, amount);
        AjaxParams params = new AjaxParams();
        params.put("pid", userId);
        String url = URL_SECTIONPA + (TextUtils.isEmpty(outSideQuick) ? "User/getCircuitOrder" : "User/getCircuitcityOrder");
        showProgressDialog();
        httpPost(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissProgressDialog();
                showToast(getString(R.string.call_car_net_error));
            }

            @Override
            public void onSuccess(String t) {
                // The progress dialog is closed on each path that stops here; on the success path
                // it stays up through the push/push request, and callBackPush closes it.
                if (JSONAnalysis.getInstance().getStatusRet(t) != 200) {
                    dismissProgressDialog();
                    showToast(getString(R.string.call_car_request_failed));
                    return;
                }
                // status 0 = no open route order.
                if (!"0".equals(JSONAnalysis.getInstance().getJsonObjectData(t, "status"))) {
                    dismissProgressDialog();
                    showToast(getString(R.string.call_car_unfinished));
                    return;
                }
                // The second request is chained only when the check shows no open order.
                httpPost(URL_SECTIONPA + "push/push", toParams(carBean), callBackPush);
            }
        });
    }

    private IntervalCarBean buildBean(String userId, String amount) {
        // If the tag does not split into exactly two parts, the route's start coordinates are sent
        // instead.
        String[] pickup = tvPickup.getTag().toString().split("_");
        IntervalCarBean bean = new IntervalCarBean();
        bean.setP_id(userId);
        // The stored token is passed through CAVPHandler before it goes into the bean.
        bean.setToken(CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        // The order type is "2" for area routes and "30" for outside mode.
        bean.setType(TextUtils.isEmpty(outSideQuick) ? "2" : "30");
        bean.setfPLat(pickup.length == 2 ? pickup[0] : currRouteBean.getStartLat());
        bean.setfPLon(pickup.length == 2 ? pickup[1] : currRouteBean.getStartLon());
        bean.setStart_addr(currRouteBean.getStartAddr());
        bean.setEnd_addr(currRouteBean.getEndAddr());
        bean.setePLat(currRouteBean.getEndLat());
        bean.setePLon(currRouteBean.getEndLon());
        bean.setSestart(tvPickup.getText().toString());
        bean.setSaymore(etNote.getText().toString().trim());
        bean.setChartered_bus(cbCharter.isChecked() ? "1" : "0");
        bean.setNumber(String.valueOf(count));
        bean.setYytime(yyTime);
        bean.setCircuit_id(String.valueOf(currRouteBean.getId()));
        bean.setAmount(amount);
        // instant and othersPhone are fixed here and cannot be chosen on this screen.
        bean.setInstant("0");
        bean.setOthersPhone("");
        return bean;
    }

    /** The same fields WaitingOrderActivity sends when it releases the order again. */
    private AjaxParams toParams(IntervalCarBean bean) {
        AjaxParams params = new AjaxParams();
        params.put("p_id", bean.getP_id());
        params.put("token", bean.getToken());
        params.put("type", bean.getType());
        params.put("fPLat", bean.getfPLat());
        params.put("fPLon", bean.getfPLon());
        params.put("start_addr", bean.getStart_addr());
        params.put("end_addr", bean.getEnd_addr());
        params.put("saymore", bean.getSaymore());
        params.put("chartered_bus", bean.getChartered_bus());
        params.put("number", bean.getNumber());
        params.put("yytime", bean.getYytime());
        params.put("circuit_id", bean.getCircuit_id());
        params.put("amount", bean.getAmount());
        params.put("ePLat", bean.getePLat());
        params.put("ePLon", bean.getePLon());
        params.put("sestart", bean.getSestart());
        params.put("instant", bean.getInstant());
        params.put("t_phone", bean.getOthersPhone());
        // ordertype is always "1"; cityid comes from the "cityId" extra, or the stored "adcode"
        // when that extra is absent.
        params.put("ordertype", "1");
        String cityId = getIntent().getStringExtra("cityId");
        params.put("cityid", cityId != null ? cityId : SPUtils.getInstance().getString("adcode"));
        return params;
    }

    /** ret 200 + data "1": waiting for a driver (or_id); data "2": already taken (status, date). */
    private AjaxCallBack<String> callBackPush = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            dismissProgressDialog();
            showToast(getString(R.string.call_car_net_error));
        }

        @Override
        public void onSuccess(String t) {
            dismissProgressDialog();
            JSONAnalysis json = JSONAnalysis.getInstance();
            // ret is compared here as a string, while the order check above reads it as an int
            // through getStatusRet.
            String ret = json.getJsonObjectData(t, "ret");
            if (!"200".equals(ret)) {
                String msg = json.getJsonObjectData(t, "msg");
                showToast(TextUtils.isEmpty(msg) ? getString(R.string.call_car_request_failed) : msg);
                return;
            }
            String data = json.getJsonObjectData(t, "data");
            Intent intent;
            // data "2" goes to WaitingDriverActivity with the reply's "date" as driverData; any
            // other data is treated as waiting, and or_id is also stored in SPUtils under "or_id".
            if ("2".equals(data)) {
                intent = new Intent(CallCarActivity.this, WaitingDriverActivity.class);
                intent.putExtra("driverData", json.getJsonObjectData(t, "date"));
            } else {
                String orId = json.getJsonObjectData(t, "or_id");
                SPUtils.getInstance().put("or_id", orId);
                intent = new Intent(CallCarActivity.this, WaitingOrderActivity.class);
                intent.putExtra("or_id", orId);
                intent.putExtra("IntervalCarBean", carBean);
            }
            // Set before the next screen starts, so CallCountdown stops at its next check.
            meterStatus = STATE_WAIT_DRV;
            startActivity(intent);
            // This screen closes on both branches and never comes back to the booking form.
            finishCurrentActivity();
        }
    };

    /**
     * run reads activity without checking for null, so activity must be assigned before the task
     * starts.
     */
    static class CallCountdown implements Runnable {
      CallCarActivity activity;

      @Override
      public void run()
      {
        // Only meterStatus STATE_WAIT_DRV (342) or screenAlive turning false ends this loop.
        while (true)
        {
          if (this.activity.meterStatus == this.activity.STATE_WAIT_DRV || !this.activity.screenAlive)
            return;
          String second = "????????????<font color='#FFAC1E'>" + "05" + "</font>??" + "<font color='#FFAC1E'>" + "0" + 0 + "</font>" + "???????";
          // The loop pauses one second between checks of the two flags.
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            // The interrupt flag is set again before leaving, so code further up can still see the
            // interrupt.
            Thread.currentThread().interrupt();
            return;
          }
        }
      }
    }
}
