/*
 * Runs the passenger app's carpool and intercity-pooling flows end to end under Robolectric,
 * against a backend that BackendStandIn starts once for the whole class. Each test logs in a fresh
 * passenger and seeds driver routes or orders through the STUB endpoints or the passenger API. It
 * then opens MainActivity through startMain, taps through the screens, and checks both what they
 * show and the order as state reads it back from the server. The helpers driver, choose and
 * takenBy move an order forward from the driver's side, and started drains the intents an activity
 * has launched. The server outlives each test, so assertions only look for their own routes and
 * orders.
 */
package com.dralelia.android.fragment;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.activity.FreeCancelOrderActivity;
import com.dralelia.android.activity.FreeCarSearchOrderListActivity;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.model.entity.DriverWaitBean;
import com.tencent.open.utils.Global;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.State;

/** Free-ride carpool (o_type 29) and intercity pooling (o_type 32). */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {
    /**
     * Base URL of the test server's control endpoints: routes, driver steps, order state, wallet
     * and offered services. Passenger.API is used for the passenger API calls, such as publishing
     * orders and saving addresses.
     */
    private static final String STUB = "https://ride-service.example/stub/";
    private Application app;
    /**
     * The passenger logged in for the current test. phone selects the wallet, and uid goes into
     * order and address forms.
     */
    private String phone, uid;
    /**
     * Controllers opened during one test. Each one is destroyed after the test by closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, so every test shares it, along with the drivers and orders
        // earlier tests left on it.
        BackendStandIn.start();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        // The suffix is 1000 plus nanoTime % 8000. For a non-negative nanoTime it lies in
        // 1000..8999 and is always four digits. For example, a remainder of 3456 gives
        // 13800294456.
        phone = "1380029" + (1000 + (int) (System.nanoTime() % 8000));
        uid = Passenger.logIn(app, phone);
        // commit, not apply, so the flag is on disk before any screen reads it.
        app.getSharedPreferences("user_id", 0).edit().putBoolean("isOld", true).commit(); // as LoginActivity keeps it
        Passenger.attachDevices(app);
    }

    /** Screens left open would take the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Walks each resumed controller back down its lifecycle in order.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Publishes a carpool from the home tab, then follows it through the driver list, the invite,
     * acceptance, boarding and arrival to the pay-success screen.
     */
    @Test
    public void carpoolPublishedOnTheHomeTabIsTakenByAListedDriverAndEndsOnThePayScreen() throws Exception {
        // two drivers on the route (one with a single seat), one elsewhere
        String first = route("周师傅", "23.1350,113.3300", "23.1050,113.2650", 3);
        // Only one seat against an order for two, so this route must not be listed.
        route("孙师傅", "23.1300,113.3250", "23.1000,113.2700", 1);
        // A route far from the trip, also expected to be absent from the list.
        route("吴师傅", "22.5400,114.0500", "22.5500,114.1000", 4);
        MainActivity main = startMain();
        HomeFragment home = main.getHomeFragment();
        Passenger.tapTab(main, "顺风车");
        // the start, then the destination picked in the search screens; the first time offered today (tomorrow late at night), two seats
        Passenger.pickPlace(main, Passenger.tabLine(main, R.id.current_location_viewLayout), "天河体育中心");
        Passenger.pickPlace(main, Passenger.tabLine(main, R.id.destinationLayout), "北京路");
        assertTrue(home.getView().findViewById(R.id.mFreeCarNumberTv).isShown());
        assertTrue(home.getView().findViewById(R.id.mFreeCarTimeTv).isShown());
        tap(home.getView().findViewById(R.id.mFreeCarTimeTv));
        Calendar now = Calendar.getInstance();
        // From 23:30 no slot is left today. The picker's right-hand header moves the choice to the
        // next day, which is why the form's time is then expected to start with 2_ rather than 1_.
        boolean late = now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 30; // no time left today
        if (late) {
            tap(Passenger.dialogWith(R.id.mHeadTimeRight).findViewById(R.id.mHeadTimeRight));
        }
        tap(Passenger.dialogWith(R.id.tv_finish).findViewById(R.id.tv_finish));
        Dialog seats = Passenger.dialogWith(R.id.mFreeCarNumberTv); // the seat picker follows
        NumberPicker wheel = Passenger.wheel(seats.getWindow().getDecorView());
        // Calls the wheel's listener directly, because setting the value alone does not fire it.
        // Index 1 is the choice that the form later shows as number 2.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1);
        tap(seats.findViewById(R.id.mFreeCarNumberTv));
        TextView budget = home.getView().findViewById(R.id.tv_special_money);
        // The budget only appears once the estimate returns, so its text is awaited before
        // checking visibility.
        Passenger.waitFor(() -> budget.getText().length() > 0);
        assertTrue(budget.isShown());
        assertTrue(home.getView().findViewById(R.id.btn_hj_special_car_confirm).isShown());
        tap(home.getView().findViewById(R.id.btn_hj_special_car_confirm));
        // A one-slot array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // started consumes launched intents as it scans, so it is retried inside waitFor until the
        // list screen's intent shows up.
        Passenger.waitFor(() -> (next[0] = started(main, FreeCarSearchOrderListActivity.class)) != null);
        String order = next[0].getStringExtra("or_id");
        // The server keeps the submitted form, so these checks show what the home screen actually
        // sent, not what it displayed.
        JSONObject form = state(order).getJSONObject("form");
        assertEquals("2", form.getString("number"));
        assertEquals("天河区天河体育中心 23.138 113.325", form.getString("start_addr") + " " + form.getString("fPLat") + " " + form.getString("fPLon"));
        assertEquals("越秀区北京路步行街 29", form.getString("end_addr") + " " + form.getString("type"));
        // The time prefix tracks the picker: 1_ when today's first slot was taken, 2_ after
        // switching to the next day.
        assertTrue(form.getString("time"), form.getString("time").startsWith(late ? "2_" : "1_"));

        // Built from the captured intent, so the list screen gets the same or_id.
        FreeCarSearchOrderListActivity list = Robolectric.buildActivity(FreeCarSearchOrderListActivity.class, next[0]).setup().get();
        RecyclerView drivers = list.findViewById(R.id.mFreeCarRecordRecyclerView);
        Passenger.waitFor(() -> drivers.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no row views until it is measured and laid out. The 1000 by 1000
        // box gives it room for the rows checked.
        drivers.measure(0, 0);
        drivers.layout(0, 0, 1000, 1000);
        String rows = text(drivers); // other tests' drivers may be on the route too
        // The listed driver must be the one with enough seats on this route; the single-seat route
        // and the distant route must both be missing.
        assertTrue(rows, rows.contains("周师傅") && rows.contains("余座 3") && !rows.contains("孙师傅") && !rows.contains("吴师傅"));

        // choosing the driver hands it to the main screen, which shows the invite panel
        ArrayList<View> row = new ArrayList<>();
        drivers.findViewsWithText(row, "周师傅", View.FIND_VIEWS_WITH_TEXT);
        // Taps the whole row view that contains the name.
        tap(drivers.findContainingItemView(row.get(0)));
        // Choosing a driver sends the user back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        View invitePanel = main.findViewById(R.id.mSendInfoDriverLayout);
        Passenger.waitFor(() -> invitePanel.getVisibility() == View.VISIBLE);
        assertTrue(main.findViewById(R.id.mSendInfoDriverTv).isShown());
        tap(main.findViewById(R.id.mSendInfoDriverTv));
        // The invite reaches the server asynchronously, so the order's driver field is polled
        // until it names the first route.
        Passenger.waitFor(() -> first.equals(field(order, "driver")));
        assertEquals(first, state(order).getString("driver"));

        // the driver accepts: the riding panel; boarding confirmed: the arrived panel
        driver("accept", order);
        View riding = main.findViewById(R.id.mQueryCarLayout);
        Passenger.waitFor(() -> riding.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, riding.getVisibility());
        assertTrue(main.findViewById(R.id.mQueryCarTv).isShown());
        tap(main.findViewById(R.id.mQueryCarTv));
        View arrived = main.findViewById(R.id.mOkCarLayout);
        Passenger.waitFor(() -> arrived.getVisibility() == View.VISIBLE);
        // p_status must read 1 once boarding is confirmed on the riding panel.
        assertEquals("1", state(order).getString("p_status"));

        // arrival confirmed: still far from the destination, so asked first; then the pay screen
        tap(main.findViewById(R.id.mOkCarTv));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前距离终点较远，您确定安全到达目的地了吗？", shadowOf(ask).getMessage().toString());
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        Passenger.waitFor(() -> (next[0] = started(main, PaySucceedActivity.class)) != null);
        // The order's status on the server must read 6 after arrival is confirmed.
        assertEquals("6", state(order).getString("status"));
    }

    /**
     * Saves an address through the API and picks it from the common-address popup on the in-city
     * carpool view. Confirming must then ask for a time instead of publishing.
     */
    @Test
    public void theSavedHomeChosenAfterTheInCityTabAsksForTheTimeBeforeTheOrder() throws Exception {
        String token = app.getSharedPreferences("user_id", 0).getString("token", null);
        // The address saved here is what the popup's huijia_rl row later picks up. The token is
        // passed through State.sign, as every API call here does.
        Passenger.http("POST", Passenger.API + "passenger_v_1_2/user/address", "uid=" + uid + "&token=" + State.sign(token)
                + "&type=1&address=" + java.net.URLEncoder.encode("越秀区北京路步行街", "UTF-8") + "&address_lat=23.1253&address_lon=113.2687", null);
        MainActivity main = startMain();
        HomeFragment home = main.getHomeFragment();
        Passenger.tapTab(main, "顺风车");
        assertTrue(home.getView().findViewById(R.id.mCityInnerTv).isShown());
        tap(home.getView().findViewById(R.id.mCityInnerTv));
        tap(Passenger.tabLine(main, R.id.ib_common_address));
        View popup = home.pop().getContentView();
        View saved = popup.findViewById(R.id.huijia_rl); // its icon checked once the saved addresses are in
        // Drawables loaded from the same resource share a ConstantState, so comparing states tells
        // whether the checked icon has become the row's background.
        Passenger.waitFor(() -> saved.getBackground().getConstantState() == main.getDrawable(R.drawable.icon_comm_home_ic_cheked).getConstantState());
        tap(saved);
        tap(popup.findViewById(R.id.btn_quick_release_confim));
        View confirm = home.getView().findViewById(R.id.btn_hj_special_car_confirm);
        Passenger.waitFor(confirm::isShown);
        tap(confirm);
        assertTrue(Passenger.dialogWith(R.id.tv_finish).isShowing()); // the time, not an order
        // No list screen may have been launched yet.
        assertEquals(null, started(main, FreeCarSearchOrderListActivity.class));
    }

    /**
     * Takes one order through every panel. First a driver without the seats is refused; then
     * accept, charge and pickup each show their panel and hide the one before, ending on the
     * trip-finished page.
     */
    @Test
    public void panelsFollowTheOrderStateAndADriverWithoutTheSeatsIsRefused() throws Exception {
        // One seat against an order for two, so inviting this route must be refused.
        String few = route("孙师傅", "23.1300,113.3250", "23.1000,113.2700", 1);
        String route = route("郑师傅", "23.1340,113.3290", "23.1040,113.2660", 4);
        // Published through the API with two seats before the main screen opens, so the screen has
        // to pick up an existing order.
        String order = publish("carpoolpush", "2");
        MainActivity main = startMain();
        // the home screen's guide to the open carpool
        TextView guide = main.findViewById(R.id.tv_FreeCar_broacast_btn);
        Passenger.waitFor(guide::isShown);
        assertTrue(guide.isShown());
        assertEquals("预约1出发", guide.getText().toString());
        choose(few, order); // 2: sent to the driver
        View invite = main.findViewById(R.id.mSendInfoDriverLayout);
        Passenger.waitFor(() -> invite.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, invite.getVisibility());
        assertTrue(main.findViewById(R.id.mSendInfoDriverTv).isShown());
        tap(main.findViewById(R.id.mSendInfoDriverTv));
        // The refusal arrives as a toast whose text sits in its own view, which toast() reads.
        Passenger.waitFor(() -> "司机余座不足".equals(toast()));
        assertEquals("司机余座不足", toast());
        // After the refusal the server has assigned no driver to the order.
        assertEquals("", state(order).getString("driver"));
        // The four-seat route replaces the refused one on the same invite panel, and the invite is
        // sent again.
        choose(route, order);
        tap(main.findViewById(R.id.mSendInfoDriverTv));
        Passenger.waitFor(() -> route.equals(field(order, "driver")));
        // 4/4 p_status 0 riding, 3/3 pay (paid there by balance), 4/4 p_status 1 arrived
        int[] panels = {R.id.mQueryCarLayout, R.id.mDriverPayLayout, R.id.mOkCarLayout};
        String[] steps = {"accept", "charge", "pickup"};
        for (int i = 0; i < steps.length; i++) {
            driver(steps[i], order);
            View panel = main.findViewById(panels[i]), before = main.findViewById(i == 0 ? R.id.mSendInfoDriverLayout : panels[i - 1]);
            Passenger.waitFor(() -> panel.getVisibility() == View.VISIBLE && before.getVisibility() == View.GONE);
            assertEquals(steps[i], View.VISIBLE, panel.getVisibility());
            assertEquals(steps[i], View.GONE, before.getVisibility());
            if (steps[i].equals("charge")) {
                // Paying brings back the riding panel and hides the pay panel, which is the before
                // view the pickup step checks next.
                payFareByBalance(main, order);
            }
        }
        assertTrue(main.findViewById(R.id.mOKCarNickTv).isShown());
        // The arrived panel names the driver of the second, accepted route.
        assertEquals("郑师傅", ((TextView) main.findViewById(R.id.mOKCarNickTv)).getText().toString());
        // 确认到达 (asked first: far from the destination): the trip-finished page with the driver, the fare paid and how
        tap(main.findViewById(R.id.mOkCarTv));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent[] next = new Intent[1];
        Passenger.waitFor(() -> (next[0] = started(main, PaySucceedActivity.class)) != null);
        // Added to screens so that closeScreens tears it down.
        ActivityController<PaySucceedActivity> done = Robolectric.buildActivity(PaySucceedActivity.class, next[0]).setup();
        screens.add(done);
        TextView name = done.get().findViewById(R.id.mDriverNameTv), paid = done.get().findViewById(R.id.tv_money_tv),
                how = done.get().findViewById(R.id.mPayTypeTv);
        Passenger.waitFor(() -> paid.getText().length() > 0);
        assertTrue(name.isShown() && paid.isShown() && how.isShown());
        // 20.00 is the budget=20 that publish sends, and the last label is the pay-type text for
        // balance.
        assertEquals("郑师傅 20.00 （余额支付）", name.getText() + " " + paid.getText() + " " + how.getText());
    }

    /**
     * Keeps an express order under way while a carpool is paid by balance. Then checks that the
     * pay screen launches only MainActivity and that an order record remains.
     */
    @Test
    public void payingForACarpoolLeavesTheExpressOrderUnderWayAndOnlyTheHomeScreenFollows() throws Exception {
        String route = route("郑师傅", "23.1340,113.3290", "23.1040,113.2660", 4);
        MainActivity main = startMain();
        // an express call on the 快车 tab that a driver takes: the app keeps that order's record
        Passenger.tapTab(main, "快车");
        Passenger.pickPlace(main, Passenger.tabLine(main, R.id.destinationLayout), "广州塔");
        // SPUtils holds the latest order id. Keeping the value from before the tap lets the wait
        // detect the new express order.
        String before = SPUtils.getInstance().getString("or_id");
        tap(main.getHomeFragment().getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> !SPUtils.getInstance().getString("or_id").equals(before));
        String express = SPUtils.getInstance().getString("or_id");
        // Has the server accept the express order, which shows the driver's name on the main
        // screen.
        Passenger.http("GET", STUB + "driver/accept?channel=jpush&order=" + express, null, null);
        // The finally block cancels the express order whatever fails below, since the server
        // persists across tests.
        try {
            TextView expressDriver = main.findViewById(R.id.tv_driver_name);
            Passenger.waitFor(() -> expressDriver.getText().length() > 0);
            assertTrue(expressDriver.isShown());
            SharedPreferences records = app.getSharedPreferences("orRecord", 0);
            // The app's saved record of the running order is JSON, and its oid must be the express
            // order.
            String record = records.getString("orderReRecord", null);
            assertEquals(express, new JSONObject(record).getString("oid"));
            // a carpool taken by 郑师傅, who asks for the fare: paid by balance
            String order = publish("carpoolpush", "2");
            takenBy(main, route, order);
            driver("charge", order);
            View payPanel = main.findViewById(R.id.mDriverPayLayout);
            Passenger.waitFor(payPanel::isShown);
            WXPayEntryActivity pay = payFareByBalance(main, order);
            // the pay screen opens the home screen only, not the express order's trip-finished page
            List<String> opened = new ArrayList<>();
            // Collects every intent the pay screen launched, in launch order, until
            // getNextStartedActivity returns null.
            for (Intent i = shadowOf(pay).getNextStartedActivity(); i != null; i = shadowOf(pay).getNextStartedActivity()) {
                opened.add(i.getComponent().getClassName());
            }
            assertEquals(Collections.singletonList(MainActivity.class.getName()), opened);
            // and an order record stays: the home screen may meanwhile have restored the newer carpool into it
            assertTrue(records.getString("orderReRecord", null) != null);
        } finally {
            Passenger.http("GET", STUB + "driver/cancel?order=" + express, null, null);   // the car is free for the next tests
        }
    }

    /**
     * Boarding is followed by a dropoff done on the server that the app is not told about.
     * Confirming arrival then shows the server's refusal text.
     */
    @Test
    public void arrivalRefusedByTheServerShowsItsMessage() throws Exception {
        String route = route("钱师傅", "23.1340,113.3290", "23.1040,113.2660", 4);
        String order = publish("carpoolpush", "1", "23.1300,113.3200");   // ends near here: arrival is not asked about
        MainActivity main = startMain();
        takenBy(main, route, order);
        View board = main.findViewById(R.id.mQueryCarTv);
        Passenger.waitFor(board::isShown);
        tap(board);
        View arrived = main.findViewById(R.id.mOkCarTv);
        Passenger.waitFor(arrived::isShown);
        // the driver has ended the trip meanwhile, his message lost: the server refuses, and says why
        Passenger.http("GET", STUB + "carpool/dropoff?channel=none&order=" + order, null, null);
        tap(arrived);
        // Read as a plain toast's text, not through toast().
        Passenger.waitFor(() -> "订单已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已结束", ShadowToast.getTextOfLatestToast());
    }

    /** The pay panel's driver and fare (the order's budget), 支付 to the pay screen, paid by balance; the pay screen. */
    private WXPayEntryActivity payFareByBalance(MainActivity main, String order) throws Exception {
        // Tops the wallet up to 100 so that paying by balance succeeds; 100 minus the 20.00 fare
        // gives the 80.00 checked at the end.
        Passenger.http("GET", STUB + "wallet?phone=" + phone + "&balance=100", null, null);
        TextView nick = main.findViewById(R.id.mPayNickTv), fare = main.findViewById(R.id.mMoneyTextTv);
        Passenger.waitFor(() -> fare.getText().length() > 0);
        assertTrue(nick.isShown() && fare.isShown() && main.findViewById(R.id.mPayTv).isShown());
        assertEquals("郑师傅 20.00", nick.getText() + " " + fare.getText());
        TextView when = main.findViewById(R.id.mPayNumberTv); // the order's time, as the trip lists show it, and the seats
        // Expects a date and time as four-digit year, month, day, hours and minutes, followed by
        // the two seats published.
        assertTrue(when.getText().toString(), when.isShown() && when.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} · 2人"));
        tap(main.findViewById(R.id.mPayTv));
        Intent[] next = new Intent[1];
        Passenger.waitFor(() -> (next[0] = started(main, WXPayEntryActivity.class)) != null);
        // Added to screens, and returned to the caller, who may inspect what it launched.
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup();
        screens.add(pay);
        TextView amount = pay.get().findViewById(R.id.tv_pay_amount);
        assertTrue(amount.isShown() && pay.get().findViewById(R.id.tv_balance_btn).isShown());
        assertEquals("20.00元", amount.getText().toString());
        tap(pay.get().findViewById(R.id.tv_balance_btn));
        Passenger.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must mark the order as paid.
        assertTrue(state(order).getBoolean("paid"));
        // back on the home screen: riding again, the fare taken from the wallet
        View riding = main.findViewById(R.id.mQueryCarLayout);
        Passenger.waitFor(() -> riding.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mDriverPayLayout).getVisibility());
        // The wallet reply must hold the quoted balance 80.00, which is 100 less the 20.00 fare.
        assertTrue(Passenger.http("GET", STUB + "wallet?phone=" + phone, null, null).contains("\"80.00\""));
        return pay.get();
    }

    /**
     * Publishes intercity pooling for three seats. Then checks that the form's number and budget,
     * and the fare on screen, equal the server's own budget for three seats.
     */
    @Test
    public void poolingForThreeSeatsIsPublishedWithTheFareOfThreeSeats() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = main.getHomeFragment();
        Passenger.tapTab(main, "城际拼车");
        Passenger.pickPlace(main, Passenger.tabLine(main, R.id.destinationLayout), "广州白云国际机场");
        // one seat's fare, then the pooling car type's estimate (约 .. 公里) over it; then the same for three seats
        TextView fare = home.getView().findViewById(R.id.tv_special_money), type = home.getView().findViewById(R.id.tv_common_car_type);
        TextView length = home.getView().findViewById(R.id.tv_about_len_time);
        // The estimate beginning with 约 means the one-seat fare has loaded, so it can be captured
        // as the baseline.
        Passenger.waitFor(() -> length.getText().toString().startsWith("约"));
        String oneSeat = fare.getText().toString();
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 30) { // no time left today
            tap(Passenger.dialogWith(R.id.mHeadTimeRight).findViewById(R.id.mHeadTimeRight));
        }
        tap(Passenger.dialogWith(R.id.tv_finish).findViewById(R.id.tv_finish)); // the time offered first
        Dialog seats = Passenger.dialogWith(R.id.mFreeCarNumberTv);
        NumberPicker wheel = Passenger.wheel(seats.getWindow().getDecorView());
        // Index 2 is the choice that the form later shows as number 3.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 2);
        tap(seats.findViewById(R.id.mFreeCarNumberTv));
        // Waits for the fare to differ from the one-seat value and for the estimate to reload, so
        // fare holds the three-seat figure.
        Passenger.waitFor(() -> !fare.getText().toString().equals(oneSeat) && length.getText().toString().startsWith("约"));
        assertTrue(fare.isShown() && type.isShown());
        assertEquals("城际拼车", type.getText().toString());
        tap(home.getView().findViewById(R.id.btn_hj_special_car_confirm));
        Intent[] next = new Intent[1];
        Passenger.waitFor(() -> (next[0] = started(main, FreeCarSearchOrderListActivity.class)) != null);
        JSONObject form = state(next[0].getStringExtra("or_id")).getJSONObject("form");
        // Asks the pooling budget API directly, with the form's own city and coordinates and
        // number=3. This gives the expected fare without writing it into the test.
        String threeSeats = new JSONObject(Passenger.http("POST", Passenger.API + "Sectionpa_v_1/Poolin/poolinBudget", "p_id=" + uid
                + "&token=" + java.net.URLEncoder.encode(State.sign(token()), "UTF-8") + "&cityid=" + form.getString("cityid")
                + "&number=3&fPLat=" + form.getString("fPLat") + "&fPLon=" + form.getString("fPLon") + "&ePLat="
                + form.getString("ePLat") + "&ePLon=" + form.getString("ePLon"), null)).getJSONObject("budget").getString("budget");
        // One string compares all three values at once. For example, a budget of 45 would need "3
        // 45 45".
        assertEquals("3 " + threeSeats + " " + threeSeats, form.getString("number") + " " + form.getString("budget") + " " + fare.getText());
    }

    /**
     * Cancels a pooling order from the list screen. Two submissions without a usable reason are
     * refused; then a real reason cancels the order with status -1 and type 32.
     */
    @Test
    public void poolingOrderIsCancelledWithAReason() throws Exception {
        String order = publish("poolinPush", "1");
        FreeCarSearchOrderListActivity list = Robolectric.buildActivity(FreeCarSearchOrderListActivity.class,
                new Intent(app, FreeCarSearchOrderListActivity.class).putExtra("or_id", order).putExtra("o_type", "32")).setup().get();
        tap(list.findViewById(R.id.mCancelOrderTv));
        // The cancel button's intent is reused to build the cancel screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        FreeCancelOrderActivity cancel = Robolectric.buildActivity(FreeCancelOrderActivity.class, intent).setup().get();

        // a reason is required: the group row alone, or "other" without text, is refused
        tap(cancel.findViewById(R.id.ll_two));
        tap(cancel.findViewById(R.id.btn_already));
        assertEquals("请选择具体原因", ShadowToast.getTextOfLatestToast());
        tap(cancel.findViewById(R.id.btn_four));
        tap(cancel.findViewById(R.id.btn_already));
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the server's order at status 2.
        assertEquals("2", state(order).getString("status"));

        tap(cancel.findViewById(R.id.btn_two));
        tap(cancel.findViewById(R.id.btn_already));
        Passenger.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject o = state(order);
        assertEquals("-1", o.getString("status"));
        // The reason behind btn_two is what the server stores as cancel_reason.
        assertEquals("道路拥堵", o.getString("cancel_reason"));
        assertEquals("32", o.getString("type"));
    }

    /**
     * The login token saved in the user_id preferences. Callers pass it through State.sign before
     * sending it.
     */
    private String token() {
        return app.getSharedPreferences("user_id", 0).getString("token", "");
    }

    /** Publishes an order as HomeFragment's Release sends it (in-city, today); its id. */
    private String publish(String action, String seats) throws Exception {
        // Uses a default end point far enough from the start that confirming arrival asks first.
        return publish(action, seats, "23.1030,113.2680");
    }

    /** An order ending at `end` (lat,lon). */
    private String publish(String action, String seats, String end) throws Exception {
        // Only "poolinPush" selects the pooling endpoint; any other action, such as "carpoolpush",
        // posts a carpool order.
        String path = action.equals("poolinPush") ? "Sectionpa_v_1/Poolin/poolinPush" : "sectionpa_v_1/order/carpoolpush";
        // end is "lat,lon", and replacing the comma with &ePLon= splits it into two fields:
        // 23.1030,113.2680 becomes ePLat=23.1030&ePLon=113.2680. time=1_18:30 uses the 1_ prefix
        // for today, and budget=20 is the fare that later screens show as 20.00.
        String reply = Passenger.http("POST", Passenger.API + path, "others=0&cityid=440106&ecityid=440106&is_intercity=1"
                + "&is_permit=0&any_time_go=0&time=1_18:30&number=" + seats + "&start_addr=天河体育中心&end_addr=北京路"
                + "&budget=20&distance=8&fPLat=23.1380&fPLon=113.3260&ePLat=" + end.replace(",", "&ePLon=") + "&p_id=" + uid
                + "&token=" + java.net.URLEncoder.encode(State.sign(token()), "UTF-8") + "&saymore=", null);
        // The reply's data.id is an int. It is returned as the string id the STUB endpoints take.
        return String.valueOf(new JSONObject(reply).getJSONObject("data").getInt("id"));
    }

    /**
     * Registers a driver route on the server and returns its id. Licence and phone come from
     * seats: 3 seats gives licence A30001 and phone 13900001003, so routes with equal seat counts
     * share both.
     */
    private static String route(String name, String from, String to, int seats) throws Exception {
        return new JSONObject(Passenger.http("GET", STUB + "carpool/route?name=" + java.net.URLEncoder.encode(name, "UTF-8") + "&from=" + from + "&to=" + to
                + "&seats=" + seats + "&licence=A" + seats + "0001&phone=1390000" + (1000 + seats), null, null))
                .getString("route");
    }

    /**
     * Runs one driver-side step, such as accept, charge or pickup. The reply must be a JSON object
     * with no error key, so a refused step fails the test at once.
     */
    private static void driver(String step, String order) throws Exception {
        String reply = Passenger.http("GET", STUB + "carpool/" + step + "?channel=getui&order=" + order, null, null);
        assertTrue(reply, reply.startsWith("{") && !reply.contains("\"error\""));
    }

    /**
     * The server's current view of the order, with fields such as status, p_status, driver, paid
     * and form.
     */
    private static JSONObject state(String order) throws Exception {
        return new JSONObject(Passenger.http("GET", STUB + "carpool/order?order=" + order, null, null));
    }

    /** The driver chosen, invited from the main screen's panel, and accepting. */
    private static void takenBy(MainActivity main, String route, String order) throws Exception {
        choose(route, order);
        View invite = main.findViewById(R.id.mSendInfoDriverTv);
        Passenger.waitFor(invite::isShown);
        tap(invite);
        // Accepts only after the server records this route as the order's driver.
        Passenger.waitFor(() -> route.equals(field(order, "driver")));
        driver("accept", order);
    }

    /** The driver as the list hands it on to the main screen. */
    private static void choose(String route, String order) {
        // Posted sticky, so MainActivity still receives it if it subscribes after the post. Only
        // the order and route vary between calls; the other fields are fixed.
        EventBus.getDefault().postSticky(new DriverWaitBean("大众-粤A0001", "", "13900001000", "司机", order, route,
                "23.1340", "113.3290", "23.1040", "113.2660", true));
        // Runs pending main-looper work, so main-thread subscribers have handled the event before
        // this returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Consumes launched intents in order until one targets screen, and returns it. Intents before
     * it are dropped, those without a component are skipped, and null means none is left.
     */
    private static Intent started(Activity from, Class<?> screen) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Turns state()'s checked exceptions into unchecked ones so it can be called from the waitFor
     * lambdas.
     */
    private static String field(String order, String name) {
        try {
            return state(order).getString(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** utilcodex's ToastUtils shows its text in a view of its own. */
    private static String toast() {
        // A toast without a custom view is read the standard way.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        ArrayList<View> texts = new ArrayList<>();
        // Only views whose text contains 司机 are found, so this reads driver messages such as the
        // seat refusal; any other custom-view toast yields null.
        ShadowToast.getLatestToast().getView().findViewsWithText(texts, "司机", View.FIND_VIEWS_WITH_TEXT);
        return texts.isEmpty() ? null : ((TextView) texts.get(0)).getText().toString();
    }

    /** The main screen in a city offering express cars, carpool (9) and pooling (23), as a new process starts it. */
    private MainActivity startMain() throws Exception {
        // Sets the city's offered services before the activity starts, so its first load sees
        // them.
        Passenger.http("GET", STUB + "services?cityid=440106&ids=1,9,23", null, null);
        ActivityController<MainActivity> screen = Passenger.startMain();
        screens.add(screen);
        // The controller is already in screens, so closeScreens tears it down.
        MainActivity main = screen.get();
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        Passenger.waitFor(() -> Passenger.tabPagesReady(main) && start.getText().length() > 0); // the service pages, located start
        return main;
    }

    /**
     * Joins the text of a view tree depth-first, each child followed by a space; a view that is
     * neither TextView nor ViewGroup adds nothing. A row holding a name and a seats TextView gives
     * "name seats ", so contains() checks can span all rows.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
    }

}
