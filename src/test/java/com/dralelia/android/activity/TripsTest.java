/*
 * Tests trip records, unpaid and finished trips, booked rides and carpool trips against
 * BackendStandIn, seeding all state over HTTP. get() calls stub control paths under HOST, while
 * post() calls the app's own API under xxxs/index.php/ with the uid and a signed token from prefs,
 * the same stored values the screens read. Each test logs in with its own phone number, builds
 * orders through order() and finished(), then opens the list screens and follows the Intents they
 * start. started() and getNextStartedActivity both remove Intents from the shadow's queue, so each
 * Intent must be read once and kept.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.fragment.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.State;

/** Trip records and booked rides, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    private static final String HOST = "https://ride-service.example/";

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void tripListShowsTripsAndLoadsTheNextPage() throws Exception {
        String phone = logIn("13900000101");
        // Nine plain orders, plus the two finished ones, each of which also makes an order, give
        // 11 trips.
        for (int i = 0; i < 9; i++) {
            order(phone, "1");
        }
        finished(phone, "解放碑", "江北机场", true);
        finished(phone, "观音桥", "沙坪坝", false);

        Activity list = Robolectric.buildActivity(TriprecorderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mTripRecordRecyclerView);
        // Waits for at least ten rows of the first page and a bound holder for row 1 before any
        // row is read.
        waitFor(() -> rv.getAdapter().getItemCount() >= 10 && rv.findViewHolderForAdapterPosition(1) != null);
        // Newest first: the last order made, unpaid, is row 0, and the paid one made before it is
        // row 1.
        assertRow(rv, 0, "观音桥", "沙坪坝", "未付款");
        assertRow(rv, 1, "解放碑", "江北机场", "已完成");

        // Scrolling to the last row triggers the next-page load; rows() counts data only, so 11
        // means the page holding the last trip has arrived.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rv.getAdapter().getItemCount() >= 11 && rows(rv) == 11);
        assertEquals(11, rows(rv));
    }

    @Test
    public void tripTapRoutesByStatus() throws Exception {
        String phone = logIn("13900000102");
        // order() returns the new order id; a stub driver cancel then marks that order cancelled.
        String cancelled = order(phone, "1");
        get("stub/driver/cancel?order=" + cancelled);
        String paid = finished(phone, "朝天门", "南坪", true);
        String unpaid = finished(phone, "大坪", "杨家坪", false);
        get("stub/driver/accept?order=" + order(phone, "29"));

        TriprecorderActivity list = Robolectric.buildActivity(TriprecorderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mTripRecordRecyclerView);
        // Four trips, newest first: the accepted type-29 order, unpaid, paid and cancelled.
        waitFor(() -> rows(rv) == 4);

        // accepted carpool trip: back to the map
        tapRow(rv, 0);
        // Row 0, the accepted order made last, leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // unpaid: the unpaid-trip pay screen, for a result
        tapRow(rv, 1);
        // The unpaid row starts its screen for a result, with the list's REQUEST_CODE.
        assertEquals(TriprecorderActivity.REQUEST_CODE, shadowOf(list).getNextStartedActivityForResult().requestCode);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(TriprecornotPaidActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("info_order"));

        // finished: the trip detail, with the fare paid (the paid state the list reads)
        tapRow(rv, 2);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PaySucceedActivity.class.getName(), detail.getComponent().getClassName());
        // The paid row passes the id in the extras bundle; the page loads the fare itself and
        // shows 23.50, as finished() set it.
        assertEquals(paid, detail.getExtras().getString("info_order"));
        TextView paidMoney = Robolectric.buildActivity(PaySucceedActivity.class, detail).setup().get().findViewById(R.id.tv_money_tv);
        waitFor(() -> paidMoney.getText().toString().equals("23.50"));
        assertTrue(paidMoney.isShown());

        tapRow(rv, 3);
        // Row 3, the cancelled order, only shows a toast and starts no screen.
        assertEquals("当前订单为取消订单，无法进入查看!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void unpaidTripIsPaidFromTheTripListOnThePayScreen() throws Exception {
        String phone = "13900000105";
        Passenger.logIn(RuntimeEnvironment.getApplication(), phone);
        String unpaid = finished(phone, "大坪", "杨家坪", false);
        get("stub/order/fare?order=" + unpaid + "&fare=23.50");
        ActivityController<MainActivity> home = Passenger.startMain();
        MainActivity main = home.get();
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        waitFor(() -> start.getText().length() > 0);   // the home page, located
        Passenger.openDrawer(main);
        View trips = main.findViewById(R.id.xingcheng_rl);   // 我的行程
        assertTrue(trips.isShown());
        tap(trips);
        // started() skips any other screens main has started and returns the trip list's Intent.
        TriprecorderActivity list = Robolectric.buildActivity(TriprecorderActivity.class, started(main, TriprecorderActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.mTripRecordRecyclerView);
        waitFor(() -> rows(rv) == 1);
        tapRow(rv, 0);
        Intent ask = shadowOf(list).getNextStartedActivity();
        TriprecornotPaidActivity notPaid = Robolectric.buildActivity(TriprecornotPaidActivity.class, ask).setup().get();
        View confirm = notPaid.findViewById(R.id.btn_verifypay);   // 确认支付
        assertTrue(confirm.isShown());
        tap(confirm);
        waitFor(notPaid::isFinishing);
        // The pay screen's result is forwarded to the list by hand; after that the payment screen
        // is expected among main's started Intents.
        shadowOf(list).receiveResult(ask, shadowOf(notPaid).getResultCode(), shadowOf(notPaid).getResultIntent());
        Intent[] pay = new Intent[1];
        // pay[0] latches the first match. started() removes what it reads, so a found Intent would
        // be lost if a later poll ran it again; the array lets the lambda store it.
        waitFor(() -> pay[0] != null || (pay[0] = started(main, WXPayEntryActivity.class)) != null);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, pay[0]).setup().get();
        TextView fee = screen.findViewById(R.id.tv_pay_amount);
        // 23.50 is the fare set for this order above.
        waitFor(() -> fee.getText().toString().equals("23.50元"));
        assertTrue(fee.isShown());
        home.pause().stop().destroy();
    }

    @Test
    public void finishedTripOpenedFromTheTripListIsRatedOnItsPage() throws Exception {
        String phone = "13900000106";
        Passenger.logIn(RuntimeEnvironment.getApplication(), phone);
        finished(phone, "朝天门", "南坪", true);
        ActivityController<MainActivity> home = Passenger.startMain();
        MainActivity main = home.get();
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        waitFor(() -> start.getText().length() > 0);   // the home page, located
        Passenger.openDrawer(main);
        tap(main.findViewById(R.id.xingcheng_rl));   // 我的行程
        TriprecorderActivity list = Robolectric.buildActivity(TriprecorderActivity.class, started(main, TriprecorderActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.mTripRecordRecyclerView);
        waitFor(() -> rows(rv) == 1);
        tapRow(rv, 0);   // 已完成: the trip-finished page, given the order id only (info_order)
        PaySucceedActivity page = Robolectric.buildActivity(PaySucceedActivity.class, started(list, PaySucceedActivity.class)).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_money_tv)).getText().toString().equals("23.50"));

        // five stars (a touch at the bar's right end), a comment, 提交评价
        RatingBar stars = page.findViewById(R.id.rbActPaySuccess_appraise);
        assertTrue(stars.isShown() && stars.getWidth() > 0 && stars.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A touch at x = width − 1 lands on the last star; down and up 100 ms apart make one tap,
        // giving a rating of 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        assertEquals(5f, stars.getRating(), 0f);
        ((EditText) page.findViewById(R.id.et_feed_back_msg)).setText("司机很准时");
        View submit = page.findViewById(R.id.btn_evaluation);
        tap(submit);
        // The submit button is hidden once the rating is accepted; the toast is checked after
        // that.
        waitFor(() -> submit.getVisibility() == View.GONE);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }

    @Test
    public void bookedRideDetailShowsItsTimeAndCancelsIt() throws Exception {
        logIn("13900000103");
        EventBus.getDefault().removeAllStickyEvents(); // a new process holds none of earlier screens (one closes the detail)
        String uid = prefs().getString("uid", null);
        // booked for the day after tomorrow as CallCarActivity sends it ("3_08:45")
        String route = JsonParser.parseString(get("stub/route?cityid=500112&start=" + enc("重庆北站") + "&end=" + enc("大学城")
                + "&price=30&hours=08:45")).getAsJsonObject().get("id").getAsString();
        // Books two seats on the seeded route through the app's own push call: amount 60 (2 × 30),
        // yytime 3_08:45, signed with the stored token.
        post("Sectionpa_v_1/push/push", "ordertype=1&type=2&p_id=" + uid + "&token=" + enc(State.sign(prefs().getString("token", null)))
                + "&circuit_id=" + route + "&number=2&yytime=3_08:45&amount=60&sestart=" + enc("重庆北站") + "&end_addr=" + enc("大学城"));
        // The expected day is today plus two, matching the 3_ prefix of yytime; it is formatted
        // below as yyyy-MM-dd plus 08:45.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);

        SubscribeOrderInfoActivity bookings = Robolectric.buildActivity(SubscribeOrderInfoActivity.class,
                new Intent().putExtra("pid", uid)).setup().get();
        RecyclerView rv = bookings.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout pull = bookings.findViewById(R.id.mRecyclerViewLayout);
        // isRefreshing turning false marks the first load as finished, so row 0 is the loaded
        // booking and not a placeholder.
        waitFor(() -> rows(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null && !pull.isRefreshing()); // the load done
        assertEquals("重庆北站", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.mStartAddressTv));
        tapRow(rv, 0);
        Intent open = shadowOf(bookings).getNextStartedActivity();
        assertEquals(ShuttleDetailActivity.class.getName(), open.getComponent().getClassName());

        ShuttleDetailActivity detail = Robolectric.buildActivity(ShuttleDetailActivity.class, open).setup().get();
        assertEquals("大学城", ((TextView) detail.findViewById(R.id.mEndAddressTv)).getText().toString());
        TextView time = detail.findViewById(R.id.mTimeTv);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:45", time.getText().toString());
        assertTrue(time.isShown());
        tap(detail.findViewById(R.id.mCancelTv));
        // Runs pending main-looper work so the confirm dialog is showing before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog ask = Passenger.dialogWith(R.id.tv_dialog_prompt_ok);
        assertNotNull(ask);
        tap(ask.findViewById(R.id.tv_dialog_prompt_ok));
        waitFor(detail::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        // the booking list reloads on the sticky event and is empty now
        waitFor(() -> bookings.findViewById(R.id.mEmptyTv).getVisibility() == View.VISIBLE);
        // rows() is 0 once the reloaded data is empty.
        assertEquals(0, rows(rv));
    }

    @Test
    public void finishedCarpoolShowsInTheFreeRideTripList() throws Exception {
        logIn("13900000104");
        // Shared suffix for the app API calls below: the stored uid and the signed token,
        // URL-encoded.
        String sign = "&p_id=" + prefs().getString("uid", null) + "&token=" + enc(State.sign(prefs().getString("token", null)));
        // published as the home screen's 顺风车 tab sends it, the driver invited, then the driver's side to the end
        String order = JsonParser.parseString(post("sectionpa_v_1/order/carpoolpush", "others=0&cityid=500112&ecityid=500112"
                + "&is_intercity=1&is_permit=0&any_time_go=0&time=3_08:45&number=1&start_addr=" + enc("观音桥") + "&end_addr=" + enc("解放碑")
                + "&budget=20&distance=8&fPLat=29.575&fPLon=106.531&ePLat=29.557&ePLon=106.577&saymore=" + sign))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        String route = JsonParser.parseString(get("stub/carpool/route?name=" + enc("钱师傅") + "&from=29.576,106.532&to=29.556,106.576&seats=3"))
                .getAsJsonObject().get("route").getAsString();
        post("sectionpa_v_1/order/invite_rob_order", "pa_orid=" + order + "&dr_orid=" + route + sign);
        for (String step : new String[]{"accept", "pickup", "dropoff"}) {
            get("stub/carpool/" + step + "?order=" + order);
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);

        Activity list = Robolectric.buildActivity(FreeCarTriprecorderActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mTripRecordRecyclerView);
        waitFor(() -> rows(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The finished carpool is listed as unpaid, with its start and end.
        assertRow(rv, 0, "观音桥", "解放碑", "未付款");
        TextView time = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time);
        // time=3_08:45 is shown as today plus two days at 08:45.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:45", time.getText().toString());
        assertTrue(time.isShown());
    }

    // ---- helpers ----

    private static void assertRow(RecyclerView rv, int pos, String start, String end, String status) {
        // Throws if no holder is bound at pos, so callers wait for one first.
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        assertEquals(start, text(row, R.id.tv_startPlace));
        assertEquals(end, text(row, R.id.tv_endPlace));
        assertEquals(status, text(row, R.id.tv_payStatus));
        assertTrue(row.findViewById(R.id.tv_payStatus).isShown());
    }

    /** Scrolls the row into view and taps it, as a user does. */
    private static void tapRow(RecyclerView rv, int pos) throws InterruptedException {
        rv.scrollToPosition(pos);
        // A holder exists only for a row that has been laid out, so after the scroll the wait
        // covers the layout pass.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** The next screen of that class the activity started (others it started are passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        // Each getNextStartedActivity call removes an Intent, so screens that do not match are
        // dropped for good; returns null once the queue runs out.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Trip rows in the adapter (without footer and load-more rows). */
    private static int rows(RecyclerView rv) {
        // Counts getData() of the BaseQuickAdapter, so header, footer and load-more views are left
        // out, unlike getItemCount.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("condition not reached", Passenger.waitFor(done, 50));
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE);
    }

    /** Logs in through the stand-in (SMS code, login) and stores the prefs as LoginActivity does. */
    private static String logIn(String phone) throws Exception {
        post("passenger_v_1_2/user/sendCaptcha", "phone=" + phone + "&type=1&token=" + State.sign(State.API_SECRET));
        String sms = get("stub/sms?phone=" + phone);
        JsonObject login = JsonParser.parseString(post("passenger_v_1_2/user/login",
                "phone=" + phone + "&valcode=" + sms + "&decode=P1&cityid=500112")).getAsJsonObject();
        // Stored under the keys the screens read: uid, token and us_phone in prefs user_id; commit
        // writes them before any screen is built.
        prefs().edit().putString("uid", login.get("uid").getAsString())
                .putString("token", login.get("token").getAsString()).putString("us_phone", phone).commit();
        return phone;
    }

    private static String order(String phone, String type) throws Exception {
        // The reply is JSON, and its order field is the new id; every order uses the same fixed
        // lat and lon.
        String o = get("stub/order/new?phone=" + phone + "&type=" + type + "&lat=29.56&lon=106.55");
        return JsonParser.parseString(o).getAsJsonObject().get("order").getAsString();
    }

    /** An order driven to its end; paid or not. */
    private static String finished(String phone, String from, String to, boolean paid) throws Exception {
        // A type-1 order, then the driver's accept, start and end, a fare of 23.50, and a trip
        // record with the given addresses; paid becomes 1 or 0.
        String id = order(phone, "1");
        for (String step : new String[]{"accept", "start", "end"}) {
            get("stub/driver/" + step + "?order=" + id);
        }
        get("stub/order/fare?order=" + id + "&fare=23.50");
        get("stub/trip?order=" + id + "&start_addr=" + enc(from) + "&end_addr=" + enc(to) + "&amount=23.50&paid=" + (paid ? "1" : "0"));
        return id;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String get(String path) throws Exception {
        return http(HOST + path, null);
    }

    private static String post(String api, String form) throws Exception {
        // App API calls go to HOST plus xxxs/index.php/ and always POST a form.
        return http(HOST + "xxxs/index.php/" + api, form);
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A form makes the request a POST with a urlencoded UTF-8 body; without one it stays a
        // GET.
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test with the URL as the message; getResponseCode
        // also sends the request.
        assertEquals(url, 200, c.getResponseCode());
        // The \A delimiter matches only the start of input, so one next() returns the whole body;
        // an empty body yields an empty string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
