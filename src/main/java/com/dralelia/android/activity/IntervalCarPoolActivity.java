/*
 * Runs the screen for booking a ride on a fixed carpool line. The route list comes from the server
 * as raw JSON text in routeResult, which maps each start name to an array of entries with id,
 * price, discount, end_addr, end_lat and end_lon. The user first picks a line start and end and
 * confirms with selectLine, which builds the shared circuit used for pricing and booking. The user
 * then sets addresses through search screens, a time, a passenger count and options, and
 * submitBooking checks it all and posts the order. Start and end coordinates travel as "lat_lon"
 * strings in the address views' tags, and routeResult and circuit survive recreation through the
 * saved instance state.
 */
package com.dralelia.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.common.login.LoginChecker;
import com.dralelia.common.ui.ToastUtil;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.AddressDialog;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.android.view.RouteSelectDialog;
import com.dralelia.android.view.TimePickerDialog;
import com.dralelia.model.security.TokenEncryptor;
import com.dralelia.model.cache.DataCache;
import com.dralelia.model.entity.CarPoolCircuit;
import com.dralelia.model.entity.IntervalCarBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the BaseTemplateActivity hooks getLayoutId, initViews, bindListeners,
 * restoreArguments, loadInitialData and registerLineReceiver. Clicks on the line layouts, the
 * count buttons, back and menu reach onClick through this class. handleViewClick switches on the
 * ids of the address, location, time and commit views, which bindListeners gives
 * viewClickListener.
 */
public class IntervalCarPoolActivity extends BaseTemplateActivity implements View.OnClickListener {

    private RelativeLayout decreaseLayout;
    private RelativeLayout addLayout;
    private LinearLayout selectLineLayout;
    private CheckBox phoneCheckBox;
    ClearEdit phoneEdit;
    StringBuilder stringBuilder;
    /**
     * The selected line. It stays null until selectLine finds a match or restoreArguments rebuilds
     * it, and the passenger-count buttons and submitBooking refuse to go on without it.
     */
    CarPoolCircuit circuit;
    /**
     * Raw route-list response text holding "ret" and "data". An empty or null value means the list
     * is not loaded yet, so taps on the line views and the menu request it instead of opening a
     * dialog.
     */
    String routeResult;

    /**
     * Saved home, work and common addresses and their coordinates, forwarded as extras to both
     * address search screens. loadInitialData asks for user info while any of these six is null.
     */
    String homeAddr, workAddr, commonAddr;
    String homeCoordinate, workCoordinate, commonCoordinate;

    private LinearLayout startLineLayout;
    private LinearLayout endLineLayout;
    TextView lineStartText;
    TextView lineEndText;
    TextView startAddressText;
    private TextView endAddressText;
    private TextView currentLocationText;
    TextView appointmentTimeText;
    TextView personNumberText;
    TextView priceText;
    private TextView discountText;
    CheckBox instantCheckBox;
    private CheckBox charteredBusCheckBox;   //包车复选框
    private CheckBox sayMoreCheckBox;
    private ImageView personSubImage;
    private ImageView personAddImage;
    private Button commitButton;
    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private LinearLayout thirdOptionLayout;

    private final int otherRequestCode = 340;
    /**
     * Shared by the start and end search screens. onActivityResult tells their results apart by
     * result code and the isEndAddr extra, not by request code.
     */
    private final int addressRequestCode = 120;

    /**
     * Registered in registerLineReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver lineReceiver = new LineChangeReceiver(this);

    Handler uiHandler;
    {
        // Created in an instance initializer so the handler exists, bound to the main thread,
        // before any lifecycle method runs.
        uiHandler = new UiHandler(this, Looper.getMainLooper());
    }

    /**
     * The four circuit callbacks pair with requestCircuitFirst through requestCircuitFourth. Those
     * requests are identical, so the callback alone decides what happens with the response.
     */
    private AjaxCallBack firstCircuitCallBack = new FirstCircuitCallBack(this);

    private AjaxCallBack secondCircuitCallBack = new SecondCircuitCallBack(this);

    private AjaxCallBack thirdCircuitCallBack = new ThirdCircuitCallBack(this);

    private AjaxCallBack fourthCircuitCallBack = new FourthCircuitCallBack(this);

    /**
     * pushOrderCallBack receives the submitBooking reply, and userInfoCallBack receives the
     * loadUserInfo reply.
     */
    private AjaxCallBack pushOrderCallBack = new PushOrderCallBack(this);
    private AjaxCallBack userInfoCallBack = new UserInfoCallBack(this);

    /**
     * Shows the route selection dialog from the cached route list.
     *
     * @param which 0 to pick the line start, 1 to pick the line end
     */
    private void showRouteDialog(int which, String start, String end) {

        // Does nothing unless the route list is loaded and its "ret" is "200". onClick fetches the
        // list instead when routeResult is empty, so the first tap on a line view only loads data.
        if (routeResult != null && !routeResult.equals("")) {
            String b = DataCache.getInstance().getValue(routeResult, "ret");

            if (b != null && !b.equals("")) {

                if (b.equals("200")) {

                    // Picking the end (which 1) needs a chosen start. onClick passes null when
                    // lineStartText is empty.
                    if (which == 1 && start == null) {
                        ToastUtil.show(getContext(), getString(R.string.interval_choose_start_first), Toast.LENGTH_LONG);
                        return;
                    }

                    String result = DataCache.getInstance().getValue(routeResult, "data");

                    RouteSelectDialog routeSelectDialog = new RouteSelectDialog(this);

                    // Empty data only raises a toast. The dialog is still built and given the
                    // empty or null data string.
                    if (result == null || result.equals("")) {
                        ToastUtil.show(getContext(), getString(R.string.interval_no_line_data), Toast.LENGTH_LONG);
                    }


                    // The dialog receives the current start and end texts along with which side is
                    // being picked.
                    routeSelectDialog.setData(result, start, end, which);

                    // The callback gets the data string as well as the activity.
                    routeSelectDialog.setCallBack(new RouteDialogCallBack(this, result));
                }
            }
        }
    }


    /**
     * Writes the discount label and, for discounts other than 1, the discounted total into
     * priceText. With a discount of exactly 1 the label is hidden and priceText keeps whatever the
     * caller wrote. A null price counts as 0.
     */
    private void updatePrice(CarPoolCircuit circuit, int number) {

        double price = 0;

        if (circuit.getPrice() != null)
            price = Double.parseDouble(circuit.getPrice());

        final double discount = circuit.getDiscount();

        if (discount != 1) {

            // Turns the discount into a tenths figure by truncation, for example 0.85 becomes 8
            // and 0.9 becomes 9, shown between the prefix and middle strings before the unit
            // price.
            int zhekou = (int) (discount * 10);

            StringBuilder builder = new StringBuilder();

            builder.append(getString(R.string.interval_discount_prefix));
            builder.append(zhekou);
            builder.append(getString(R.string.interval_discount_middle));
            builder.append(price);
            builder.append(getString(R.string.interval_yuan_unit));

            discountText.setText(builder.toString());

            // Rounds the total to one decimal. Example: price 12.5, 3 people and discount 0.85
            // give 31.875, which times 10 is 318.75, rounds to 319 and shows as 31.9.
            float total = Math.round(price * number * discount * 10) / 10.0f;
            priceText.setText(total + getString(R.string.interval_yuan_unit));
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setText("");
            discountText.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a raw route response. Only when "ret" is "200" does it store the text as routeResult
     * and open an AddressDialog over its data. Other replies leave routeResult as it was.
     */
    private void loadRouteList(String result) {
        String ret = DataCache.getInstance().getValue(result, "ret");

        if (ret != null && !ret.equals("")) {

            if (ret.equals("200")) {
                String b = DataCache.getInstance().getValue(result, "data");

                AddressDialog addressDialog = new AddressDialog(this);

                if (b == null || b.equals("")) {
                    ToastUtil.show(getContext(), getString(R.string.interval_no_line_data), Toast.LENGTH_LONG);
                }

                // Stored even when data is empty, so later dialogs, selectLine, submitBooking and
                // onSaveInstanceState reuse it without a new request.
                routeResult = result;

                addressDialog.setData(b);

                addressDialog.setCallBack(new AddressDialogCallBack(this));
            }
        }
    }


    /**
     * Looks up the cached data for the entry whose key equals lineStartText and whose end_addr
     * equals lineEndText. It then makes that entry the shared circuit, rewrites both line texts
     * and recomputes the price for the current passenger count. Only the start text is checked for
     * emptiness, so an empty end can match only an empty end_addr.
     */
    private synchronized void selectLine() {

        String addressString = lineStartText.getText().toString();
        String circuitString = lineEndText.getText().toString();

        if (addressString == null || addressString.equals("")) {
            ToastUtil.show(getContext(), getString(R.string.interval_choose_line), Toast.LENGTH_LONG);
            return;
        }

        if (routeResult == null || routeResult.equals("")) {
            ToastUtil.show(getContext(), getString(R.string.interval_line_not_loaded), Toast.LENGTH_LONG);
            return;
        }

        // The data is a JSON object keyed by start name, and each value is an array of objects
        // carrying id, price, discount and end_addr.
        String result = DataCache.getInstance().getValue(routeResult, "data");
        CarPoolCircuit carPoolCircuit = null;
        try {
            JSONObject object = new JSONObject(result);
            Iterator<String> iterator = object.keys();
            int index = 0;

            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray array = object.getJSONArray(key);

                // The data key is matched against lineStartText and end_addr against lineEndText,
                // both trimmed. The first pair that matches wins.
                if (key.trim().equals(addressString.trim())) {
                    boolean isSelected = false;
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject obj = array.getJSONObject(i);

                        String endString = obj.getString("end_addr");

                        if (circuitString.trim().equals(endString.trim())) {

                            carPoolCircuit = new CarPoolCircuit();

                            // A missing id, price or discount throws JSONException. The catch
                            // below then only prints it, leaving circuit and the texts unchanged
                            // with no toast.
                            carPoolCircuit.setId(obj.getInt("id"));
                            carPoolCircuit.setPrice(obj.getString("price"));
                            carPoolCircuit.setDiscount(obj.getDouble("discount"));
                            carPoolCircuit.setStart(key);
                            carPoolCircuit.setEnd(endString);
                            isSelected = true;
                            break;
                        }
                    }

                    // Stops scanning keys after the first match, so a duplicate start key later in
                    // the object is never used.
                    if (isSelected) {
                        break;
                    }
                }
                index++;
            }

            if (carPoolCircuit == null) {
                ToastUtil.show(getContext(), getString(R.string.interval_line_not_found), Toast.LENGTH_LONG);
                return;
            }

            // The count comes from the visible text with the person unit removed, for example "3"
            // plus the unit gives "3". Any other leftover text makes parseInt throw.
            String numberString = personNumberText.getText().toString().replaceAll(getString(R.string.interval_person_unit), "").trim();

            if (numberString == null || numberString.equals("")) {
                ToastUtil.show(getContext(), getString(R.string.interval_line_not_loaded), Toast.LENGTH_LONG);
                return;
            }

            int number = Integer.parseInt(numberString);

            // Whatever this creates is replaced on the next line by the matched object.
            if (circuit == null)
                circuit = new CarPoolCircuit();

            circuit = carPoolCircuit;

            // 选中所选路线 并提示选择成功
            lineStartText.setText(carPoolCircuit.getStart());
            lineEndText.setText(carPoolCircuit.getEnd());
            // This undiscounted total stays in priceText whenever the discount is 1, because
            // updatePrice only overwrites it for other discounts.
            priceText.setText(String.valueOf(Double.parseDouble(carPoolCircuit.getPrice()) * number) + getString(R.string.interval_yuan_unit));

            // Runs after the undiscounted total is written, so the discounted figure wins whenever
            // the discount is not 1.
            updatePrice(carPoolCircuit, number);


            ToastUtil.show(getContext(), getString(R.string.interval_line_chosen), Toast.LENGTH_SHORT);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four request methods send the same p_id, token and msg to the same endpoint. The menu
     * uses this one, the start-line tap uses Second, the end-line tap uses Third and
     * loadInitialData uses Fourth.
     */
    private void requestCircuitFirst() {
        AjaxParams params = new AjaxParams();

        // The user id and token come from the "user_id" preferences and are empty strings when
        // absent.
        params.put("p_id", getLoginUserId());
        getToken();
        params.put("token", getToken());
        params.put("msg", "chooseLine");

        String url = "https://api.example/xxx/index.php/Sectionpa/user/changeCircuit";

        sendRequest(url, params, firstCircuitCallBack);
    }

    /**
     * 请求线路
     */
    private void requestCircuitSecond() {

        AjaxParams params = new AjaxParams();

        params.put("p_id", getLoginUserId());
        getToken();
        params.put("token", getToken());
        params.put("msg", "chooseLine");

        String url = "https://api.example/xxx/index.php/Sectionpa/user/changeCircuit";

        sendRequest(url, params, secondCircuitCallBack);
    }

    private void requestCircuitThird() {
        AjaxParams params = new AjaxParams();

        params.put("p_id", getLoginUserId());
        getToken();
        params.put("token", getToken());
        params.put("msg", "chooseLine");

        String url = "https://api.example/xxx/index.php/Sectionpa/user/changeCircuit";

        sendRequest(url, params, thirdCircuitCallBack);

    }

    private void requestCircuitFourth() {

        AjaxParams params = new AjaxParams();

        params.put("p_id", getLoginUserId());
        getToken();
        params.put("token", getToken());
        params.put("msg", "chooseLine");

        String url = "https://api.example/xxx/index.php/Sectionpa/user/changeCircuit";

        sendRequest(url, params, fourthCircuitCallBack);
    }

    /**
     * Builds the time table as a JSON array of three days named by the first three text_date_name
     * entries. Each day holds "citys" hours, and each hour holds sixty "districts" minutes with a
     * "zipcode". zipcode is one running counter from 10000 across the whole table. For example, at
     * 22:xx today offers only hour 23 (codes 10000–10059), day two takes 10060–11499 and day three
     * 11500–12939. A JSONException makes it return null.
     */
    private String buildTimeTableJson() {

        long now = System.currentTimeMillis();
        String[] strings = getResources().getStringArray(R.array.text_date_name);

        int count = 10000;

        String json = null;

        try {
            JSONArray array2 = new JSONArray();

            for (int i = 0; i < 3; i++) {

                JSONObject object = new JSONObject();

                object.put("province", strings[i]);

                JSONArray jsonArray = new JSONArray();

                if (i == 0) {

                    List<String> hours = buildHourList(now);

                    // the current hour is not offered for today
                    hours.remove(0);

                    for (String hourString : hours) {
                        JSONObject object1 = new JSONObject();

                        int hour = Integer.parseInt(hourString);

                        // Hours are zero-padded to two digits, so 7 becomes "07", while minutes
                        // below are left unpadded.
                        if (hour < 10)
                            object1.put("city", "0" + hour + "时");
                        else
                            object1.put("city", hour + "时");

                        JSONArray jsonArray1 = new JSONArray();

                        for (int j = 0; j < 60; j++) {

                            JSONObject object2 = new JSONObject();
                            object2.put("district", j + "分");
                            object2.put("zipcode", String.valueOf(count));
                            count++;

                            // The index always equals the loop counter, so this is the same as
                            // appending in order.
                            jsonArray1.put(j, object2);
                        }

                        object1.put("districts", jsonArray1);
                        jsonArray.put(object1);
                    }

                    object.put("citys", jsonArray);


                } else {

                    for (int j = 0; j < 24; j++) {

                        JSONObject object1 = new JSONObject();

                        if (j < 10)
                            object1.put("city", "0" + j + "时");
                        else
                            object1.put("city", j + "时");

                        JSONArray jsonArray1 = new JSONArray();

                        for (int k = 0; k < 60; k++) {
                            JSONObject minuteObject = new JSONObject();
                            minuteObject.put("district", k + "分");
                            minuteObject.put("zipcode", String.valueOf(count));
                            count++;

                            jsonArray1.put(k, minuteObject);

                        }

                        object1.put("districts", jsonArray1);
                        jsonArray.put(j, object1);

                    }

                    object.put("citys", jsonArray);
                }


                array2.put(object);
            }

            json = array2.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }

    /**
     * Each check toasts and returns before any request, in this order: start text, start tag,
     * phone when its box is ticked, end coordinates, passenger count, circuit id, nonzero amount
     * and the shape of the start coordinates. Only after all of them does it show loading and post
     * the order. The same values are kept in bookingBean.
     */
    private void submitBooking() {

        String startAddress = startAddressText.getText().toString();

        if (startAddress == null || startAddress.equals("")) {
            ToastUtil.show(getContext(), "起始地址不能为空", Toast.LENGTH_LONG);
            return;
        }

        // The tag holds the "lat_lon" string written by initViews from the startLatLng extra or by
        // onActivityResult.
        if (startAddressText.getTag() == null) {
            ToastUtil.show(getContext(), "起点经纬度不能为空", Toast.LENGTH_LONG);
            return;
        }

        String locationString = startAddressText.getTag().toString();

        if (locationString == null || locationString.equals("")) {
            ToastUtil.show(getContext(), "起始经纬度不能为空", Toast.LENGTH_LONG);
            return;
        }

        String userPhoneNumber = "";
        // The phone is needed only when the box is ticked, and it must be exactly 11 characters,
        // with no check on the characters. When the box is clear, t_phone is sent empty.
        if (phoneCheckBox.isChecked()) {

            if (phoneEdit.getText() == null) {
                userPhoneNumber = "";
            } else
                userPhoneNumber = phoneEdit.getText().toString();

            if (userPhoneNumber == null || userPhoneNumber.equals("")) {
                ToastUtil.show(getContext(), "请输入正确的手机号码", Toast.LENGTH_LONG);
                return;
            } else {
                if (userPhoneNumber.length() > 11) {
                    ToastUtil.show(getContext(), "请输入正确的手机号码", Toast.LENGTH_LONG);
                    return;
                }

                if (userPhoneNumber.length() < 11) {
                    ToastUtil.show(getContext(), "请输入正确的手机号码", Toast.LENGTH_LONG);
                    return;
                }
            }
        }

        // For example, "30.5_114.3" gives ["30.5", "114.3"]. The length-2 check comes later, at
        // the start-coordinates test.
        String[] startLocations = locationString.split("_");

        String endAddress = endAddressText.getText().toString().trim();

        String[] endLocations = null;

        // When the end is blank or still shows the placeholder text, the end of the selected line
        // is used, with its end_lat and end_lon as coordinates.
        if (endAddress == null || endAddress.equals("") || endAddress.equals("请输入终点地址(可选择不填)")) {

            // no end address entered: use the end of the selected line
            if (routeResult != null && !routeResult.equals("") && circuit != null) {

                try {
                    JSONObject object = new JSONObject(routeResult);
                    String ret = object.getString("ret");
                    if (ret != null && ret.equals("200")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        Iterator<String> iterator = dataObject.keys();

                        while (iterator.hasNext()) {

                            String lineKey = iterator.next();
                            JSONArray array = dataObject.getJSONArray(lineKey);

                            if (lineKey.equals(circuit.getStart())) {
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject obj = array.getJSONObject(i);
                                    String address = array.getJSONObject(i).getString("end_addr");
                                    if (address.equals(circuit.getEnd())) {
                                        endAddress = circuit.getEnd();
                                        endLocations = new String[]{obj.getString("end_lat"), obj.getString("end_lon")};
                                        // Leaves only the inner loop. The remaining keys are still
                                        // visited, but only the key equal to the circuit's start
                                        // can match.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A chosen end without a coordinate tag leaves endLocations null, which the next check
            // rejects.
            if (endAddressText.getTag() != null) {
                endLocations = endAddressText.getTag().toString().split("_");
            }
        }

        if (endLocations == null || endLocations.length != 2) {
            ToastUtil.show(getContext(), "终点经纬度不能为空", Toast.LENGTH_LONG);
            return;
        }


        boolean sayMore = false;
        if (sayMoreCheckBox != null) {
            sayMore = sayMoreCheckBox.isChecked();
        }

        boolean charteredBus = false;

        if (charteredBusCheckBox != null) {
            charteredBus = charteredBusCheckBox.isChecked();
        }

        // A count of "0" or an empty count is rejected.
        String personNumber = personNumberText.getText().toString().replaceAll(getString(R.string.interval_person_unit), "").trim();
        if (personNumber == null || personNumber.equals("") || personNumber.equals("0")) {
            ToastUtil.show(getContext(), "预约人数不能小于1人", Toast.LENGTH_LONG);
            return;
        }

        // yytime comes from the tag, not the visible text. initViews seeds the tag with "0".
        String day = appointmentTimeText.getTag().toString().trim();
        String lineStart = lineStartText.getText().toString().trim();

        // Without a circuit, priceString stays "0" and circuitId stays empty, so the circuit-id
        // check stops the booking.
        String priceString = "0";
        if (circuit != null)
            priceString = String.valueOf(circuit.getPrice());

        if (priceString == null || priceString.equals(""))
            return;

        String circuitId = "";
        if (circuit != null)
            circuitId = String.valueOf(circuit.getId());

        if (circuitId == null || circuitId.equals("")) {
            ToastUtil.show(getContext(), "请重新选择线路", Toast.LENGTH_LONG);
            return;
        }

        // The amount sent is the displayed total with the unit stripped, for example "31.9".
        // Non-numeric text makes parseDouble throw.
        String amount;
        if (priceText.getText() == null && priceText.equals(""))
            amount = "0".trim();
        else
            amount = priceText.getText().toString().trim();

        amount = amount.replaceAll(getString(R.string.interval_yuan_unit), "");

        double price = Double.parseDouble(amount);
        // Rejects a total that parses to exactly zero.
        BigDecimal b = new BigDecimal(price);

        if (b.compareTo(new BigDecimal(0)) == 0) {
            ToastUtil.show(getContext(), "价格错误，请重新选择线路", Toast.LENGTH_LONG);
            return;
        }

        if (startLocations == null || startLocations.length != 2) {
            ToastUtil.show(getContext(), "起始经纬度不能为空", Toast.LENGTH_LONG);
            return;
        }

        int instant = 0;

        // Sent as "1" when the instant box is ticked, otherwise "0".
        if (instantCheckBox.isChecked())
            instant = 1;

        showLoading();

        AjaxParams params = new AjaxParams();

        params.put("p_id", getLoginUserId());
        params.put("token", getToken());
        // Start coordinates go out as fPLat/fPLon and end coordinates as ePLat/ePLon, with type
        // fixed at "2" and the flags as "1" or "0".
        params.put("type", "2");
        params.put("fPLat", startLocations[0] == null ? "" : startLocations[0]);
        params.put("fPLon", startLocations[1] == null ? "" : startLocations[1]);
        params.put("start_addr", startAddress);
        params.put("end_addr", endAddress == null ? "" : endAddress);
        params.put("saymore", sayMore ? "1" : "0");
        params.put("chartered_bus", charteredBus ? "1" : "0");
        params.put("number", personNumber);
        params.put("yytime", day);
        params.put("circuit_id", circuit == null ? "" : String.valueOf(circuit.getId()));
        params.put("amount", amount);
        params.put("ePLat", endLocations == null ? "" : endLocations[0]);
        params.put("ePLon", endLocations == null ? "" : endLocations[1]);
        params.put("sestart", lineStart);
        params.put("instant", String.valueOf(instant));
        params.put("t_phone", userPhoneNumber);


        // Copies every value sent in the request into the bookingBean field, replacing it on each
        // submission.
        bookingBean = new IntervalCarBean();
        bookingBean.setPId(getLoginUserId());
        bookingBean.setToken(getToken());
        bookingBean.setType("2");
        bookingBean.setFPLat(startLocations[0]);
        bookingBean.setFPLon(startLocations[1]);
        bookingBean.setStartAddr(startAddress);
        bookingBean.setEndAddr(endAddress);
        bookingBean.setSayMore(sayMore ? "1" : "0");
        bookingBean.setCharteredBus(charteredBus ? "1" : "0");
        bookingBean.setNumber(personNumber);
        bookingBean.setYyTime(day);
        bookingBean.setCircuitId(circuit == null ? "" : String.valueOf(circuit.getId()));
        bookingBean.setAmount(amount);
        bookingBean.setEPLat(endLocations == null ? "" : endLocations[0]);
        bookingBean.setEPLon(endLocations == null ? "" : endLocations[1]);
        bookingBean.setSestart(lineStart);
        bookingBean.setInstant(String.valueOf(instant));
        bookingBean.setTPhone(userPhoneNumber);

        String url = "https://api.example/xxx/index.php/sectionpa/push/push";
        sendRequest(url, params, pushOrderCallBack);
    }

    /**
     * Requests user info only when LoginChecker reports a login and a non-empty uid is stored. The
     * token goes through TokenEncryptor first and is left out when empty.
     */
    private void loadUserInfo() {
        if (LoginChecker.getInstance(this).isLoggedIn()) {//登录了
            getSharedPreferences("user_id", MODE_PRIVATE);

            String user_id = getLoginUserId();
            if (user_id == null || user_id.equals("")) {
                return;
            }

            String usertoken = getToken();

            AjaxParams params = new AjaxParams();
            params.put("uid", user_id);

            if (usertoken != null && !usertoken.equals("")) {
                params.put("token", TokenEncryptor.getInstance().encrypt(usertoken));
            }

            showLoading();

            String url = "https://api.example/xxx/index.php/passenger_v_1_2/user/getUserInfo";
            sendRequest(url, params, userInfoCallBack);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interval_car_pool;
    }

    /**
     * Returns the hours from the current hour through 23 as strings, for example "21", "22" and
     * "23" at 21:40. It always returns at least one entry.
     */
    public List buildHourList(long timeMillis) {
        List<String> hourList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        for (int i = h; i < 24; i++) {
            hourList.add(String.valueOf(i));
        }

        return hourList;


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The start and end address views open SearchAddressActivity and SearchAddressEnd with the
     * saved addresses, and results return through onActivityResult. The current-location view only
     * sets a locate-request flag on MyApplication.
     */
    @Override
    protected void handleViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.interval_start_address_text: {
                String city = MyApplication.getInstance().city;
                intent.setClass(getContext(), SearchAddressActivity.class);
                intent.putExtra("City", city);

                intent.putExtra("tvHomeAddr", homeAddr);
                intent.putExtra("tvWorkAddr", workAddr);
                intent.putExtra("tvCommonAddr", commonAddr);

                intent.putExtra("coordinateHome", homeCoordinate);
                intent.putExtra("coordinateWork", workCoordinate);
                intent.putExtra("coordinateComm", commonCoordinate);

                startActivityForResult(intent, addressRequestCode);
                break;
            }
            case R.id.interval_current_location_text:
                MyApplication.getInstance().setLocateRequested(true);
                break;
            case R.id.interval_end_address_text: {
                String city = MyApplication.getInstance().city;
                intent.setClass(getContext(), SearchAddressEnd.class);

                intent.putExtra("City", city);
                intent.putExtra("tvHomeAddr", homeAddr);
                intent.putExtra("tvWorkAddr", workAddr);
                intent.putExtra("tvCommonAddr", commonAddr);

                intent.putExtra("coordinateHome", homeCoordinate);
                intent.putExtra("coordinateWork", workCoordinate);
                intent.putExtra("coordinateComm", commonCoordinate);

                startActivityForResult(intent, addressRequestCode);
                break;
            }
            case R.id.interval_appointment_time_text:
                // 选择天 和 时间
                String json = buildTimeTableJson();

                // Each tap writes the table to a file in the external storage root, creating it
                // when missing and overwriting it (append false). IO failures are only printed.
                File sdCardDir = Environment.getExternalStorageDirectory();
                File saveFile = new File(sdCardDir, "预约时间");

                if (!saveFile.exists()) {  // 不存在 创建
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    FileWriter fileWriter = new FileWriter(saveFile, false);

                    fileWriter.write(json);

                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The picker opens whether or not the file write succeeded, and it does not
                // receive the built table.
                showDatePicker((TextView) v, 0);

                break;
            case R.id.interval_commit_button:
                submitBooking();
                break;
            default:
                break;
        }
    }


    /**
     * Opens a TimePickerDialog set to the current time. DatePickCallBack receives the tapped text
     * view.
     */
    protected void showDatePicker(TextView content, int month_add) {

        TimePickerDialog d = new TimePickerDialog(this);

        d.setTime(System.currentTimeMillis());

        d.setCallBack(new DatePickCallBack(this, content));
        d.show();
    }


    @Override
    protected void registerLineReceiver() {
        // The filter action is this class's fully qualified name.
        IntentFilter filter = new IntentFilter("com.dralelia.android.activity.IntervalCarPoolActivity");

        this.registerReceiver(lineReceiver, filter);
    }

    /**
     * Rebuilds circuit from the keys onSaveInstanceState writes, but only when both start and end
     * were saved. routeResult is restored from "result" when present.
     */
    @Override
    protected void restoreArguments(Bundle savedInstanceState) {

        if (savedInstanceState == null)
            return;

        if (savedInstanceState.getString("start") != null && savedInstanceState.getString("end") != null) {

            if (circuit == null) {
                circuit = new CarPoolCircuit();
            }

            int id = savedInstanceState.getInt("id");
            String start = savedInstanceState.getString("start");
            String end = savedInstanceState.getString("end");
            String price = savedInstanceState.getString("price");
            double discount = savedInstanceState.getDouble("discount");

            circuit.setId(id);
            circuit.setStart(start);
            circuit.setEnd(end);
            circuit.setPrice(price);
            circuit.setDiscount(discount);
        }


        if (savedInstanceState != null && savedInstanceState.getString("result") != null) {
            routeResult = savedInstanceState.getString("result");
        }

    }

    /**
     * Always requests the route list on entry through the fourth callback. User info is fetched
     * only while a saved address or coordinate is missing.
     */
    @Override
    protected void loadInitialData() {
        //加载数据
        requestCircuitFourth();

        if (homeAddr == null || workAddr == null || commonAddr == null || homeCoordinate == null || workCoordinate == null || commonCoordinate == null) {
            loadUserInfo();
        }

        String price = MyApplication.getInstance().price;
    }

    IntervalCarBean bookingBean;

    /**
     * Binds the views and seeds the time text with a today label and the hour and minute,
     * unpadded, so 9:05 shows as "9:5". The start address is prefilled only when both startName
     * and startLatLng extras are non-empty.
     */
    @Override
    protected void initViews() {

        ((ImageButton) findViewById(R.id.interval_back)).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.interval_title);
        title.setText(getString(R.string.interval_title));

        TextView menu = (TextView) findViewById(R.id.interval_menu);
        menu.setText(getString(R.string.interval_menu));
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(this);

        startLineLayout = (LinearLayout) findView(R.id.interval_start_line_layout);
        endLineLayout = (LinearLayout) findView(R.id.interval_end_line_layout);
        lineStartText = (TextView) findView(R.id.interval_line_start_text);
        lineEndText = (TextView) findView(R.id.interval_line_end_text);

        // 起点 地址
        startAddressText = (TextView) findView(R.id.interval_start_address_text);
        currentLocationText = (TextView) findView(R.id.interval_current_location_text);
        endAddressText = (TextView) findView(R.id.interval_end_address_text);
        appointmentTimeText = (TextView) findView(R.id.interval_appointment_time_text);
        instantCheckBox = (CheckBox) findView(R.id.interval_instant_check);
        personSubImage = (ImageView) findView(R.id.interval_person_sub_image);
        personAddImage = (ImageView) findView(R.id.interval_person_add_image);
        decreaseLayout = (RelativeLayout) findView(R.id.interval_decrease_layout);
        addLayout = (RelativeLayout) findView(R.id.interval_add_layout);
        personNumberText = (TextView) findView(R.id.interval_person_number_text);
        priceText = (TextView) findView(R.id.interval_price_text);
        discountText = (TextView) findView(R.id.interval_discount_text);
        charteredBusCheckBox = (CheckBox) findView(R.id.interval_chartered_check);
        sayMoreCheckBox = (CheckBox) findView(R.id.interval_say_more_check);
        commitButton = (Button) findView(R.id.interval_commit_button);
        selectLineLayout = (LinearLayout) findView(R.id.interval_select_line_layout);
        firstOptionLayout = (LinearLayout) findView(R.id.interval_first_option_layout);
        secondOptionLayout = (LinearLayout) findView(R.id.interval_second_option_layout);
        thirdOptionLayout = (LinearLayout) findView(R.id.interval_third_option_layout);

        phoneCheckBox = (CheckBox) findView(R.id.interval_phone_check);
        phoneEdit = (ClearEdit) findView(R.id.interval_phone_edit);


        Calendar calendar = Calendar.getInstance();
        long timeMiliis = System.currentTimeMillis();
        calendar.setTimeInMillis(timeMiliis);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        appointmentTimeText.setText("今天" + "  " + hour + ":" + minute);
        // "0" is the default yytime that submitBooking sends unless the tag is changed.
        appointmentTimeText.setTag("0");
        appointmentTimeText.setTextColor(getResources().getColor(R.color.interval_time_text));

        String address = getIntent().getStringExtra("startName");
        String location = getIntent().getStringExtra("startLatLng");

        if (address != null && !address.equals("") && location != null && !location.equals("")) {

            startAddressText.setText(address);
            // start location string   latitude +"_"+longitude
            startAddressText.setTag(location);
            startAddressText.setTextColor(getResources().getColor(R.color.interval_address_text));
        }


    }

    @Override
    protected void bindListeners() {
        // Views given viewClickListener are handled in handleViewClick. Views given this are
        // handled in onClick.
        currentLocationText.setOnClickListener(viewClickListener);
        appointmentTimeText.setOnClickListener(viewClickListener);
        commitButton.setOnClickListener(viewClickListener);
        firstOptionLayout.setOnClickListener(viewClickListener);
        secondOptionLayout.setOnClickListener(viewClickListener);
        thirdOptionLayout.setOnClickListener(viewClickListener);
        startAddressText.setOnClickListener(viewClickListener);
        endAddressText.setOnClickListener(viewClickListener);
        selectLineLayout.setOnClickListener(this);
        decreaseLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        startLineLayout.setOnClickListener(this);
        endLineLayout.setOnClickListener(this);


        // The chartered-bus, instant and phone check boxes each get a listener that holds the
        // activity.
        charteredBusCheckBox.setOnCheckedChangeListener(new CharteredBusCheckListener(this));

        instantCheckBox.setOnCheckedChangeListener(new InstantCheckListener(this));

        phoneCheckBox.setOnCheckedChangeListener(new PhoneCheckListener(this));

    }

    /**
     * Reads "uid" from the "user_id" preferences and returns an empty string when the key is
     * absent. getToken reads "token" from the same file the same way.
     */
    protected String getLoginUserId() {
        SharedPreferences preferences = getSharedPreferences("user_id", MODE_PRIVATE);

        String result = preferences.getString("uid", "");

        return result;
    }

    protected String getToken() {
        SharedPreferences preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        String result = preferences.getString("token", "");

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == addressRequestCode) {

            // Code 171 returns a saved address chosen by addrType (1 home, 2 work, 3 common), and
            // isEndAddr picks which side it fills.
            if (resultCode == 171) {

                String ADDR_home = data.getStringExtra("tvHomeAddr");
                String ADDR_work = data.getStringExtra("tvWorkAddr");
                String ADDR_common = data.getStringExtra("tvCommonAddr");

                String co_home = data.getStringExtra("coordinateHome");
                String co_work = data.getStringExtra("coordinateWork");
                String co_common = data.getStringExtra("coordinateComm");

                int typeAddress = data.getIntExtra("addrType", 0);
                boolean isEndAddr = data.getBooleanExtra("isEndAddr", false);

                String addressString = null;
                String coordinateString = null;

                // An unknown type, or a saved entry missing its text or its coordinate, leaves
                // both values null, so neither view changes.
                switch (typeAddress) {
                    case 1:
                        if (ADDR_home != null && co_home != null) {
                            addressString = ADDR_home;
                            coordinateString = co_home;
                        }
                        break;
                    case 2:
                        if (ADDR_work != null && co_work != null) {
                            addressString = ADDR_work;
                            coordinateString = co_work;
                        }
                        break;
                    case 3:
                        if (ADDR_common != null && co_common != null) {
                            addressString = ADDR_common;
                            coordinateString = co_common;
                        }
                        break;
                }


                //地址不为空
                if (addressString != null) {

                    if (isEndAddr) {  // 终点地址

                        endAddressText.setText(addressString);
                        endAddressText.setTextColor(getResources().getColor(R.color.interval_address_text));

                    } else { // 起始地址
                        startAddressText.setText(addressString);
                        startAddressText.setTextColor(getResources().getColor(R.color.interval_address_text));
                    }

                }

                // 坐标字符串不为空
                if (coordinateString != null) {
                    if (isEndAddr) {
                        endAddressText.setTag(coordinateString);
                    } else {
                        startAddressText.setTag(coordinateString);
                    }
                }
                return;

            } else if (resultCode == 121) { // 选择了终点

                // Code 121 carries a searched end address. Its tag is built as
                // "latitude_longitude", for example "30.5_114.3", only when both extras are
                // present.
                String result = data.getStringExtra("neirong");
                String latitude = data.getStringExtra("latitude");
                String longtude = data.getStringExtra("longitude");


                if (result != null) {
                    endAddressText.setText(result);
                    endAddressText.setTextColor(getResources().getColor(R.color.interval_address_text));
                }

                if (latitude != null && longtude != null) {
                    endAddressText.setTag(latitude + "_" + longtude);
                }
                return;

            } else if (resultCode == 122) { // 选择了起点

                // Code 122 does the same for the start address.
                String result = data.getStringExtra("neirong");
                String latitude = data.getStringExtra("latitude");
                String longtude = data.getStringExtra("longitude");

                if (result != null) {
                    startAddressText.setText(result);
                    startAddressText.setTextColor(getResources().getColor(R.color.interval_address_text));
                }

                if (latitude != null && longtude != null) {
                    startAddressText.setTag(latitude + "_" + longtude);
                }
                return;
            }
        }
        // Other request or result codes go to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        String startAddress;
        String lineString;
        switch (v.getId()) {
            case R.id.interval_start_line_layout:
                startAddress = lineStartText.getText().toString();

                if (startAddress == null || startAddress.equals(""))
                    startAddress = null;

                // When the list is not loaded, the tap only requests it and returns, so the dialog
                // appears on a later tap.
                if (routeResult == null || routeResult.trim().equals("")) {
                    requestCircuitSecond();
                    return;
                }

                showRouteDialog(0, startAddress, null);

                break;
            case R.id.interval_select_line_layout:
                selectLine();
                break;
            case R.id.interval_end_line_layout:
                startAddress = lineStartText.getText().toString();

                if (startAddress == null || startAddress.equals(""))
                    startAddress = null;

                lineString = lineEndText.getText().toString();

                if (lineString == null || lineString.equals(""))
                    lineString = null;

                if (routeResult == null || routeResult.trim().equals("")) {
                    requestCircuitThird();
                    return;
                }

                showRouteDialog(1, startAddress, lineString);
                break;
            // The count stays between 1 and 4. It is recomputed only when a circuit exists, and
            // priceText changes only when the ride is not chartered and the price is nonzero. For
            // example, price "10" going from 2 to 1 person shows 10.0, then updatePrice may
            // replace it with the discounted figure.
            case R.id.interval_decrease_layout:
                String number = personNumberText.getText().toString();

                if (number != null)
                    number = number.replaceAll(getString(R.string.interval_person_unit), "").trim();

                if (number.equals("")) {
                    return;
                }

                int number1 = Integer.parseInt(number);

                if (number1 > 1) {
                    number1--;

                    // Checked before the text changes, so without a circuit the count stays as it
                    // was.
                    if (circuit == null) {
                        ToastUtil.show(getContext(), "线路数据异常，请重新筛选!", Toast.LENGTH_LONG);
                        return;
                    }

                    personNumberText.setText(String.valueOf(number1) + getString(R.string.interval_person_unit));
                    // When chartered bus is ticked, the count changes but priceText keeps its old
                    // total.
                    if (!charteredBusCheckBox.isChecked()) //不是包车
                    {
                        double price1 = 0;
                        if (circuit.getPrice() != null)
                            price1 = Double.parseDouble(circuit.getPrice());

                        if (price1 == 0)
                            return;

                        double price_total = price1 * number1;
                        priceText.setText(String.valueOf(price_total) + getString(R.string.interval_yuan_unit));
                        updatePrice(circuit, number1);
                    }

                }

                break;
            case R.id.interval_add_layout:

                String c = personNumberText.getText().toString();

                if (c != null)
                    c = c.replaceAll(getString(R.string.interval_person_unit), "").trim();

                if (c.equals("") || c == null) {
                    return;
                }

                int count = Integer.parseInt(c);

                // An increase stops at 4. From 3 with price "10", the total shows 40.0 before
                // updatePrice applies any discount.
                if (count < 4) {
                    count++;

                    if (circuit == null) {
                        ToastUtil.show(getContext(), "线路数据异常，请重新筛选!", Toast.LENGTH_LONG);
                        return;
                    }

                    personNumberText.setText(String.valueOf(count) + getString(R.string.interval_person_unit));

                    if (!charteredBusCheckBox.isChecked()) {

                        double price = 0;

                        if (circuit.getPrice() != null) {
                            price = Double.parseDouble(circuit.getPrice());
                        }

                        if (price == 0) {
                            return;
                        }

                        double total = price * count;
                        priceText.setText(String.valueOf(total) + getString(R.string.interval_yuan_unit));

                        updatePrice(circuit, count);
                    }

                }

                break;
            case R.id.interval_back:
                goBack();
                break;
            // Fetches the route list when it is not loaded, otherwise reopens the address dialog
            // from the cached response.
            case R.id.interval_menu:
                // 请求线路
                if (routeResult == null || routeResult.trim().equals(""))
                    requestCircuitFirst();
                else {
                    loadRouteList(routeResult);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering, such as a receiver that was never registered, is
        // swallowed so onDestroy still reaches super.
        try {
            this.unregisterReceiver(lineReceiver);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Writes the circuit under the keys restoreArguments reads. routeResult is saved even when
        // null, and restoreArguments then skips it.
        if (circuit != null) {
            double discount = circuit.getDiscount();
            String start = circuit.getStart();
            String end = circuit.getEnd();
            String price = circuit.getPrice();
            int id = circuit.getId();

            outState.putDouble("discount", discount);
            outState.putString("start", start);
            outState.putString("end", end);
            outState.putString("price", price);
            outState.putInt("id", id);
        }
        outState.putString("result", routeResult);
    }


}
