package com.branevan.trafficlibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.trafficlibrary.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stub.server.BackendStandIn;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class BusTicketTest {

    static final String API = "https://ride-service.example/xxxs/index.php/";
    private String uid;
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** A user logged in through the stand-in's log-in endpoints; uid and token stored as the app does. */
    @Before
    public void logIn() throws Exception {
        String phone = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        String cid = "bus" + phone;
        call("https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/getYzmCode/device_id/" + cid, null);
        String pic = call("https://ride-service.example/stub/captcha?device_id=" + cid, null);
        call(API + "passenger_v_1_2/user/checkYzm", "code=" + pic + "&phone=" + phone + "&device_id=" + cid
                + "&device_type=Android&token=" + State.sign(State.API_SECRET));
        String sms = call("https://ride-service.example/stub/sms?phone=" + phone, null);
        JsonObject login = JsonParser.parseString(call(API + "passenger_v_1_2/user/login",
                "phone=" + phone + "&valcode=" + sms + "&decode=P1&cityid=500112")).getAsJsonObject();
        uid = login.get("uid").getAsString();
        token = login.get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("token", token).commit();
    }

    /** GET (form null) or form POST to the stand-in; the body as text. */
    static String call(String url, String form) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (form != null) {
            b.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent route() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficTimeActivity.class);
        intent.putExtra("startAddress", "重庆北站");
        intent.putExtra("endAddress", "江北机场");
        intent.putExtra("distance", "25公里");
        intent.putExtra("userId", uid);
        intent.putExtra("c_id", 5);
        return intent;
    }

    @Test
    public void buyTwoSeatsForTwoRiders() throws Exception {
        // the day's schedules; tomorrow's are all still open
        TrafficTimeActivity time = Robolectric.buildActivity(TrafficTimeActivity.class, route()).setup().get();
        RecyclerView schedules = time.findViewById(R.id.mNormalView);
        waitFor(() -> schedules.getAdapter().getItemCount() > 1);
        time.findViewById(R.id.mTrafficNextLayout).performClick();
        waitFor(() -> schedules.getAdapter().getItemCount() > 1 && BusTicketTest.text(time, R.id.mTrafficTimeTv).startsWith("明天"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        clickItem(schedules, 0);
        Intent seatIntent = shadowOf(time).getNextStartedActivity();
        assertEquals(SeatInfoActivity.class.getName(), seatIntent.getComponent().getClassName());

        // two free seats on the seat map
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, seatIntent).setup().get();
        View map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> ((android.view.ViewGroup) map).getChildCount() > 1);
        RecyclerView row = (RecyclerView) ((android.view.ViewGroup) map).getChildAt(1);
        clickItem(row, 0);
        clickItem(row, 1);
        assertEquals(seat.getString(R.string.pricePrefixString) + " 50", text(seat, R.id.mTotalMoneyTv));
        seat.findViewById(R.id.mSeatInfoNextTv).performClick();
        waitFor(() -> shadowOf(seat).peekNextStartedActivity() != null);
        Intent orderIntent = shadowOf(seat).getNextStartedActivity();

        // confirm: boarding and drop-off points, two new riders (adult and child), the price for two
        QueryOrderActivity order = Robolectric.buildActivity(QueryOrderActivity.class, orderIntent).setup().get();
        ShadowActivity so = shadowOf(order);
        order.findViewById(R.id.mQueryOrderAboardLayout).performClick();
        so.receiveResult(so.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("neirong", "北站南广场").putExtra("latitude", "29.61").putExtra("longitude", "106.55").putExtra("adcode", "500112"));
        order.findViewById(R.id.mQueryOrderDeBusLayout).performClick();
        so.receiveResult(so.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("neirong", "T3航站楼").putExtra("latitude", "29.72").putExtra("longitude", "106.64"));
        addRider(order, false, "张三", "", "11010519491231002X");
        addRider(order, true, "张三", "张小明", "11010519491231002X");

        order.findViewById(R.id.mQueryOrderPassengerLayout).performClick();
        RecyclerView contacts = order.findViewById(R.id.mQueryOrderPassengerListRecyclerView);
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        clickItem(contacts, 0);
        clickItem(contacts, 1);
        order.findViewById(R.id.mQueryOrderAddPassengerOkTv).performClick();
        // seats 2 and 3 at 25 each, the child pays half
        waitFor(() -> text(order, R.id.mQueryOrderTotalMoneyTv).endsWith(" 37.50"));

        order.findViewById(R.id.mQueryOrderContactsLayout).performClick();
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        clickItem(contacts, 0);
        assertEquals("张三", text(order, R.id.mQueryOrderContactNameTv));
        order.findViewById(R.id.mQueryOrderPayTv).performClick();
        waitFor(order::isFinishing);
        assertEquals("下单成功，请尽快支付", ShadowToast.getTextOfLatestToast());

        // the two seats now show as sold
        SeatInfoActivity again = Robolectric.buildActivity(SeatInfoActivity.class, seatIntent).setup().get();
        View map2 = again.findViewById(R.id.mNormalView);
        waitFor(() -> ((android.view.ViewGroup) map2).getChildCount() > 1);
        clickItem((RecyclerView) ((android.view.ViewGroup) map2).getChildAt(1), 1);
        assertEquals(again.getString(R.string.priceString), text(again, R.id.mTotalMoneyTv));
        assertEquals("该座位已售请选择其他座位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeAndCancelATicketOrder() throws Exception {
        // a ticket to pay, placed through the endpoints the confirm screen uses
        String sign = "&p_id=" + uid + "&token=" + State.sign(token);
        call(API + "Sectionpa_v_1/user/transportPassenger", "name=李四&people_type=0&identity_card=11010519491231002X&phone=13912345678&childname=" + sign);
        String rider = JsonParser.parseString(call(API + "Sectionpa_v_1/user/contactList", sign.substring(1)))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String schedule = JsonParser.parseString(call(API + "Sectionpa_v_1/order/schedulingInfo", "c_id=5&daytime=2&site=0&token=x"))
                .getAsJsonObject().getAsJsonArray("data").get(3).getAsJsonObject().get("id").getAsString();
        call(API + "Sectionpa_v_1/order/transportPassengerpush", "siteinfo=[\"4\"]&scheduling_id=" + schedule + "&contact_id=" + rider
                + "&riding=" + rider + "&start_addr=北站&end_addr=机场&o_type=31&type=31" + sign);

        PassengerOrderListActivity list = Robolectric.buildActivity(PassengerOrderListActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.mOrderListRecyclerView);
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        clickItem(orders, 0);
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待支付", ((TextView) row.findViewById(R.id.mOrderListItemStatusTv)).getText().toString());

        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> text(detail, R.id.mQueryOrderNoTv).startsWith(detail.getString(R.string.orderNoString) + "T"));
        assertEquals("北站", text(detail, R.id.mSeatInfoStartAreaTv));

        // cancel: the row's button opens the cancel screen (type 31), its result reloads the list
        row.findViewById(R.id.mOrderListItemCancelOrderTv).performClick();
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("31", req.intent.getStringExtra("Type"));
        Intent cancelIntent = new Intent(req.intent).setClass(list, com.dralelia.android.activity.FreeCancelOrderActivity.class);
        Activity cancel = Robolectric.buildActivity(com.dralelia.android.activity.FreeCancelOrderActivity.class, cancelIntent).setup().get();
        cancel.findViewById(com.branevan.carapp.R.id.ll_one).performClick();
        cancel.findViewById(com.branevan.carapp.R.id.btn_already).performClick();
        waitFor(cancel::isFinishing);
        shadowOf(list).receiveResult(req.intent, shadowOf(cancel).getResultCode(), null);
        waitFor(() -> orders.getAdapter().getItemCount() == 0);
        list.findViewById(R.id.mReturnTicketTv).performClick();
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        clickItem(orders, 0);
        assertEquals("已退票", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.mOrderListItemStatusTv)).getText().toString());
    }

    @Test
    public void seatAndRiderChecks() throws Exception {
        String sign = "&p_id=" + uid + "&token=" + State.sign(token);
        String schedule = JsonParser.parseString(call(API + "Sectionpa_v_1/order/schedulingInfo", "c_id=6&daytime=3&site=0&token=x"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatInfoActivity.class)
                .putExtra("scheduleId", schedule).putExtra("mUserId", uid).putExtra("mCId", "6");
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, intent).setup().get();
        android.view.ViewGroup map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> map.getChildCount() > 1);

        // no seat chosen
        seat.findViewById(R.id.mSeatInfoNextTv).performClick();
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());

        // a seat sold while it was chosen: named in the message and the map reloads
        clickItem((RecyclerView) map.getChildAt(1), 0);
        call(API + "Sectionpa_v_1/user/transportPassenger", "name=王五&people_type=0&identity_card=11010519491231002X&phone=13912345678&childname=" + sign);
        String rider = JsonParser.parseString(call(API + "Sectionpa_v_1/user/contactList", sign.substring(1)))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call(API + "Sectionpa_v_1/order/transportPassengerpush", "siteinfo=[\"2\"]&scheduling_id=" + schedule + "&contact_id=" + rider
                + "&riding=" + rider + "&start_addr=a&end_addr=b" + sign);
        seat.findViewById(R.id.mSeatInfoNextTv).performClick();
        waitFor(() -> "座位\"2号座\"已被预订，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(seat.getString(R.string.priceString), text(seat, R.id.mTotalMoneyTv));

        // a free seat goes on; confirming with no rider is refused
        waitFor(() -> map.getChildCount() > 1);
        clickItem((RecyclerView) map.getChildAt(1), 1);
        seat.findViewById(R.id.mSeatInfoNextTv).performClick();
        waitFor(() -> shadowOf(seat).peekNextStartedActivity() != null);
        QueryOrderActivity order = Robolectric.buildActivity(QueryOrderActivity.class, shadowOf(seat).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.mQueryOrderPayTv).performClick();
        assertEquals(order.getString(R.string.chooseRidingPassengerString), ShadowToast.getTextOfLatestToast());
    }

    private void addRider(QueryOrderActivity order, boolean child, String name, String childName, String card) throws Exception {
        ShadowActivity so = shadowOf(order);
        order.findViewById(R.id.mQueryOrderAddPassengerTv).performClick();
        ShadowActivity.IntentForResult req = so.getNextStartedActivityForResult();
        PassengerManagerActivity pm = Robolectric.buildActivity(PassengerManagerActivity.class, req.intent).setup().get();
        if (child) {
            pm.findViewById(R.id.mPassengerMangerChildrenRadioButton).performClick();
            ((EditText) pm.findViewById(R.id.mPassengerMangerParentNameEt)).setText(name);
            ((EditText) pm.findViewById(R.id.mPassengerMangerNameEt)).setText(childName);
        } else {
            ((EditText) pm.findViewById(R.id.mPassengerMangerNameEt)).setText(name);
        }
        ((EditText) pm.findViewById(R.id.mPassengerMangerNumberEt)).setText(card);
        ((EditText) pm.findViewById(R.id.mPassengerMangerPhoneEt)).setText("13912345678");
        pm.findViewById(R.id.mPassengerMangerOkTv).performClick();
        waitFor(pm::isFinishing);
        so.receiveResult(req.intent, shadowOf(pm).getResultCode(), null);
    }
}
