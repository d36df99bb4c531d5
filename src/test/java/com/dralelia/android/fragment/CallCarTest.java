package com.dralelia.android.fragment;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;


import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.CancelOrderActivity;
import com.dralelia.android.activity.ChatActivity;
import com.dralelia.android.activity.HelpActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class CallCarTest {
    /**
     * CITY is the city id the services stub is set for; newOrder places its orders for PHONE, so
     * tests that use newOrder log in as PHONE and the app sees that order as the user's own.
     */
    private static final String CITY = "440106", PHONE = "13700005003";

    private static ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @After
    public void leaveTheMainScreen() {
        closeMainScreen();
    }

    /** The user leaves the main screen of the test: it takes no later test's events. */
    public static void closeMainScreen() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
    }

    @Test
    public void callAnExpressCarAndWaitForADriver() throws Exception {
        HomeFragment home = onTheExpressTab();
        // a start picked in the search stays the start once the destination is chosen
        Passenger.pickPlace(home.getActivity(), Passenger.tabLine((MainActivity) home.getActivity(), R.id.current_location_viewLayout), "太古汇");
        toDestination(home);
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13700005001");
        Passenger.attachDevices(RuntimeEnvironment.getApplication());
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id"); // none in a new process
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> !orderOf(home).isEmpty());
        // the waiting page with its radar and countdown
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.mNewCarBg).getVisibility());
        assertTrue(home.getView().findViewById(R.id.mNewCarBg).isShown());
        JSONObject order = new JSONObject(StandInUser.get("stub/order?order=" + orderOf(home)));
        assertEquals(user.uid, order.getString("uid"));
        assertEquals("1", order.getString("status"));
        JSONObject trip = new JSONObject(StandInUser.get("stub/trip?order=" + orderOf(home)));
        assertEquals("天河区太古汇 23.1338 113.331", trip.getString("start_addr") + " " + trip.getString("start_lat") + " " + trip.getString("start_lon"));

        // the driver side cancels (pushed through JPush): the home screen's dialog shows the push's message
        String msg = new JSONObject(StandInUser.get("stub/driver/cancel?channel=jpush&order=" + orderOf(home)))
                .getJSONObject("pushed").getString("msg");
        assertEquals(msg, ((TextView) Passenger.dialogWith(R.id.tv_dialog_prompt_info).findViewById(R.id.tv_dialog_prompt_info)).getText().toString());
    }

    @Test
    public void leavingTheMainScreenWhileTheOrderWaitsEndsItsPollAndTimer() throws Exception {
        HomeFragment home = expressToDestination();
        new StandInUser(RuntimeEnvironment.getApplication(), "13700005007");
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id"); // none in a new process
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> !orderOf(home).isEmpty());
        // runnableTimer is private, so it is read by reflection to check the exact Runnable is
        // still queued.
        Runnable timer = ReflectionHelpers.getField(home, "runnableTimer");
        // While the order waits, the handler holds both a message with code 33 and the timer
        // callback; after the screen is destroyed neither may remain.
        assertTrue(home.handler.hasMessages(33) && home.handler.hasCallbacks(timer));
        closeMainScreen();
        assertFalse(home.handler.hasMessages(33) || home.handler.hasCallbacks(timer));
    }

    @Test
    public void theNearbyCarsStandOnTheHomeMapWhereTheirDriversAre() throws Exception {
        HomeFragment home = onTheExpressTab();
        new StandInUser(RuntimeEnvironment.getApplication(), PHONE);
        // a taxi drives to 正佳广场 (an earlier trip, cancelled there)
        String id = newOrder();
        String moved = new JSONObject(StandInUser.get("stub/driver/accept?order=" + id)).getString("licence");
        StandInUser.get("stub/driver/move?order=" + id + "&lat=23.1321&lon=113.3275");
        StandInUser.get("stub/driver/cancel?order=" + id);
        // Ten further taxis spaced 0.002 degrees of latitude apart, from 23.125 to 23.143, so the
        // answer must include the moved taxi among more than ten.
        for (int i = 0; i < 10; i++) { // more taxis about than the tracking service's page of ten
            StandInUser.get("stub/car?kind=taxi&lat=" + (23.125 + i * 0.002) + "&lon=113.318");
        }
        JSONArray taxis = carsNearTheStartOnTheMap(home, "taxi", R.id.hj_hujiao_rl); // the confirm panel's express call area
        // Matches the serialized JSON text, so it relies on the licence being followed directly by
        // lat and lon as strings in that order.
        assertTrue(taxis.toString(), taxis.toString().contains(moved + "\",\"lat\":\"23.1321\",\"lon\":\"113.3275\""));
    }

    /**
     * Where to, then the start changed to 天河城 on the confirm panel (the view `shown` shown): the stand-in's cars of
     * that kind near it, each on the map, zoomed out as a user looks around.
     */
    private static JSONArray carsNearTheStartOnTheMap(HomeFragment home, String kind, int shown) throws Exception {
        Passenger.pickPlace(home.getActivity(), Passenger.tabLine((MainActivity) home.getActivity(), R.id.destinationLayout), "广州塔");
        Passenger.pickPlace(home.getActivity(), home.getView().findViewById(R.id.qidian_rl), "天河城"); // the map moves to the start
        assertTrue(home.getView().findViewById(shown).isShown());
        // Asks the drivers endpoint directly at the start's coordinates, then keeps only the array
        // for the given kind.
        JSONArray cars = new JSONObject(Passenger.http("POST", Passenger.API + "Sectionpa_v_1/index/getDrivers",
                "fPLat=23.1323&fPLon=113.3233", null)).getJSONObject("data").getJSONArray(kind);
        // Guards against an empty answer, for which carsOnTheMap would return true with nothing on
        // the map.
        assertTrue(cars.length() > 0);
        // getMapScreenMarkers only returns markers on screen, so the map zooms out to level 12 to
        // bring the spread-out cars into view.
        home.aMap.animateCamera(CameraUpdateFactory.zoomTo(12));
        Passenger.waitFor(() -> carsOnTheMap(home, cars));
        // Checked again after waitFor, so the test fails here whatever waitFor does when its wait
        // runs out.
        assertTrue(carsOnTheMap(home, cars));
        return cars;
    }

    @Test
    public void theNearbySpecialCarsStandOnTheSpecialCarPanelAndBackLeavesIt() throws Exception {
        // Unlike onTheExpressTab, services 1 and 2 are set before the main screen starts, and the
        // 专车 tab is used instead of 快车.
        StandInUser.get("stub/services?cityid=" + CITY + "&ids=1,2");
        mainScreen = Passenger.startMain();
        MainActivity main = mainScreen.get();
        new StandInUser(RuntimeEnvironment.getApplication(), PHONE);
        Passenger.tapTab(main, "专车");
        HomeFragment home = main.getHomeFragment();
        carsNearTheStartOnTheMap(home, "zhuan", R.id.btn_hj_special_car_confirm); // on the 专车 panel
        // the back key leaves the panel for the idle home with the page's 目的地 line
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idles up to a second of looper time so posted panel changes run before visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.getView().findViewById(R.id.hj_qr_rl).getVisibility());
        assertTrue(Passenger.tabLine(main, R.id.destinationLayout).isShown());
    }

    @Test
    public void aDriverTakesTheOrderAndTheTripEndsAtThePayScreen() throws Exception {
        tripEndedAtThePayScreen("13700005002", new MainActivity[1]);
    }

    /** A call from the home screen (main[0]) that a driver takes and ends; the pay screen intent the home screen starts. */
    public static Intent tripEndedAtThePayScreen(String phone, MainActivity[] main) throws Exception {
        HomeFragment home = expressToDestination();
        main[0] = (MainActivity) home.getActivity();
        new StandInUser(RuntimeEnvironment.getApplication(), phone);
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id");
        // Only created, never bound or started; the finally block destroys it even when an
        // assertion in the call fails.
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create(); // the app starts it
        try {
            return callToThePayScreen(home);
        } finally {
            mqtt.destroy();
        }
    }

    private static Intent callToThePayScreen(HomeFragment home) throws Exception {
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> !orderOf(home).isEmpty());
        String id = orderOf(home);
        // The driver's details sit two levels deep, under pushed.date.date, in the accept's
        // answer.
        JSONObject driver = new JSONObject(StandInUser.get("stub/driver/accept?order=" + id))
                .getJSONObject("pushed").getJSONObject("date").getJSONObject("date");
        TextView name = home.getView().findViewById(R.id.tv_driver_name);
        Passenger.waitFor(() -> name.getText().length() > 0);
        assertTrue(name.isShown());
        assertEquals(driver.getString("name"), name.getText().toString());
        TextView plate = home.getView().findViewById(R.id.tv_driver_lp_number);
        assertTrue(plate.isShown());
        // The plate line is shown as "plate - carName".
        assertEquals(driver.getString("license_plate") + " - " + driver.getString("carName"), plate.getText().toString());
        // the driver card's call and service buttons
        assertTrue(home.getView().findViewById(R.id.iv_driver_phone_btn).isShown());
        assertTrue(home.getView().findViewById(R.id.mCallServiceTv).isShown());
        assertTrue(home.getView().findViewById(R.id.mLineShareTv).isShown());
        // the driver drives on: the car on the map follows
        StandInUser.get("stub/driver/move?order=" + id + "&lat=23.1250&lon=113.3300");
        // carAt allows 1e-6 degrees, so the marker must reach the moved point itself, not just
        // come near it.
        Passenger.waitFor(() -> carAt(home, 23.125, 113.33));
        assertTrue(carAt(home, 23.125, 113.33));
        StandInUser.get("stub/driver/start?order=" + id);
        // under way: the share and emergency buttons on the map; the card's 紧急求助 asks for help at the fix (stubs/amap/location.txt)
        View share = home.getView().findViewById(R.id.ib_share_tour);
        TextView help = home.getView().findViewById(R.id.mCallServiceTv);
        // Waits for both the share button and the card's button text turning into 紧急求助, which
        // marks the trip as started on screen.
        Passenger.waitFor(() -> share.isShown() && "紧急求助".contentEquals(help.getText()));
        assertTrue(share.isShown());
        assertTrue(home.getView().findViewById(R.id.ib_emergency_help).isShown());
        assertTrue(help.isShown());
        assertEquals("紧急求助", help.getText().toString());
        tap(help);
        Intent helpScreen = shadowOf(home.getActivity()).getNextStartedActivity();
        // Skips intents of other classes the screen started earlier until the help screen's intent
        // comes up.
        while (!HelpActivity.class.getName().equals(helpScreen.getComponent().getClassName())) {
            helpScreen = shadowOf(home.getActivity()).getNextStartedActivity();
        }
        assertEquals("23.1291,113.3245", helpScreen.getStringExtra("lat_lon"));
        StandInUser.get("stub/driver/end?order=" + id);
        ShadowActivity main = shadowOf(home.getActivity());
        Intent[] pay = new Intent[1];
        // Drains started intents until the pay screen's appears: for a queue [other, pay, later],
        // "other" leaves pay[0] null, "pay" sets it and the loop ends with "later" still queued.
        Passenger.waitFor(() -> {
            for (Intent i = main.getNextStartedActivity(); i != null && pay[0] == null; i = main.getNextStartedActivity()) {
                pay[0] = i.getComponent() != null && i.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()) ? i : null;
            }
            return pay[0] != null;
        });
        assertNotNull(pay[0]);
        return pay[0];
    }

    @Test
    public void theCallAnswersTheAppBranchesOn() throws Exception {
        HomeFragment home = expressToDestination();
        new StandInUser(RuntimeEnvironment.getApplication(), PHONE);
        // The call is refused with the not-open toast while taxi service is switched off; the
        // finally switches it back on even if the assertion fails.
        StandInUser.get("stub/ckopen?taxi=0");
        try {
            assertTrue(aCallShows(home, "该服务暂未开放"));
        } finally {
            StandInUser.get("stub/ckopen?taxi=1");
        }
        // An order already waiting for a driver makes the next call show the existing-order toast
        // instead of placing one.
        String id = newOrder();
        assertTrue(aCallShows(home, "您已有订单在等待司机接单"));
        StandInUser.get("stub/driver/cancel?order=" + id);
        prefs().edit().putString("token", "stale").commit();
        assertTrue(aCallShows(home, "登录已失效，请重新登录"));
    }

    @Test
    public void aCallWithAnOrderUnderWayShowsThatOrdersDriver() throws Exception {
        HomeFragment home = expressToDestination();
        new StandInUser(RuntimeEnvironment.getApplication(), PHONE);
        String id = newOrder();
        // ret 200 data 2 with the order under way: getResult shows its driver
        String licence = new JSONObject(StandInUser.get("stub/driver/accept?order=" + id)).getString("licence");
        TextView plate = home.getView().findViewById(R.id.tv_driver_lp_number);
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> plate.getText().length() > 0);
        assertTrue(plate.isShown());
        // Only the first space-separated part is compared, since the line reads "plate - carName".
        assertEquals(licence, plate.getText().toString().split(" ")[0]);
        StandInUser.get("stub/driver/cancel?order=" + id);
    }

    @Test
    public void theDriverCardsContactOpensAChatThatReachesTheDriversTopic() throws Exception {
        HomeFragment home = expressToDestination();
        new StandInUser(RuntimeEnvironment.getApplication(), "13700005006");
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id");
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create(); // the app starts it
        // Stands in for the driver's phone; the nanoTime suffix gives each run its own client id,
        // and in-memory persistence keeps nothing on disk.
        MqttClient driverPhone = new MqttClient("ssl://ride-service.example:8883", "driver-" + System.nanoTime(), new MemoryPersistence());
        try {
            tap(home.getView().findViewById(R.id.hj_taxi_btn));
            Passenger.waitFor(() -> !orderOf(home).isEmpty());
            String phone = new JSONObject(StandInUser.get("stub/driver/accept?order=" + orderOf(home)))
                    .getJSONObject("pushed").getJSONObject("date").getJSONObject("date").getString("phone");
            TextView name = home.getView().findViewById(R.id.tv_driver_name);
            Passenger.waitFor(() -> name.getText().length() > 0);
            View contact = home.getView().findViewById(R.id.iv_driver_phone_btn);
            assertTrue(contact.isShown());
            tap(contact);
            // The contact dialog's second button opens the chat.
            View chat = Passenger.dialogWith(R.id.btn_two).findViewById(R.id.btn_two);   // 发送消息
            assertTrue(chat.isShown());
            tap(chat);
            Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

            BlockingQueue<String> heard = new LinkedBlockingQueue<>();   // what the driver's phone receives
            driverPhone.connect();
            // Subscribed before the chat screen is built, so a message sent from it cannot arrive
            // unheard; the topic ends with the driver's phone from the accept.
            driverPhone.subscribe("$lj.com/driver/" + phone, (topic, m) -> heard.add(new String(m.getPayload(), "UTF-8")));
            ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            ((TextView) screen.findViewById(R.id.et_content)).setText("我在路口等您");
            tap(screen.findViewById(R.id.btn_send));
            // Waits up to ten seconds for the driver's side to receive the message.
            JSONObject sent = new JSONObject(heard.poll(10, TimeUnit.SECONDS));
            // The message carries the typed text and the passenger's own phone.
            assertEquals("我在路口等您 13700005006", sent.getString("content") + " " + sent.getString("p_phone"));
        } finally {
            // Connect may not have happened if an earlier step failed, so disconnect only when
            // connected.
            if (driverPhone.isConnected()) {
                driverPhone.disconnect();
            }
            mqtt.destroy();
        }
    }

    @Test
    public void anOrderCancelledWithAReasonReturnsTheHomeToIdle() throws Exception {
        HomeFragment home = expressToDestination();
        new StandInUser(RuntimeEnvironment.getApplication(), "13700005004");
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id");
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> !orderOf(home).isEmpty());
        String id = orderOf(home);
        StandInUser.get("stub/driver/accept?order=" + id);
        TextView name = home.getView().findViewById(R.id.tv_driver_name);
        Passenger.waitFor(() -> name.getText().length() > 0);
        TextView cancelTrip = home.getView().findViewById(R.id.name_headerview_right);
        assertTrue(cancelTrip.isShown());
        assertEquals("取消行程", cancelTrip.getText().toString());
        tap(cancelTrip);
        tap(Passenger.dialogWith(R.id.tv_dialog_prompt_ok).findViewById(R.id.tv_dialog_prompt_ok));
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        while (!CancelOrderActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home.getActivity()).getNextStartedActivity();
        }
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        // Tapping the group heading alone chooses no reason, so the confirm button toasts a
        // request for a specific one.
        tap(cancel.findViewById(R.id.ll_two)); // the heading of the sub-reasons only
        assertEquals("请选择具体原因", toastAfter(cancel.findViewById(R.id.btn_already)));
        // Choosing "other" without text gives a different toast asking for the reason.
        tap(cancel.findViewById(R.id.btn_four)); // "other", left empty
        assertEquals("请输入取消原因", toastAfter(cancel.findViewById(R.id.btn_already)));
        tap(cancel.findViewById(R.id.btn_two));
        tap(cancel.findViewById(R.id.btn_already));
        Passenger.waitFor(() -> shadowOf(cancel).getResultCode() == Activity.RESULT_OK);
        assertEquals("-1", new JSONObject(StandInUser.get("stub/order?order=" + id)).getString("status"));
        // Robolectric does not hand results back on its own, so the cancel screen's OK result is
        // delivered to the main screen by hand.
        shadowOf(home.getActivity()).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // idle: the call panel and the pick-up pin back, the waiting panel and the driver card gone
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.z_dibu_rl).getVisibility());
        assertTrue(home.getView().findViewById(R.id.rl_location_style_center).isShown());
        assertEquals(View.GONE, home.getView().findViewById(R.id.mNewCarBg).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.wait_sj_xx_rl).getVisibility());
    }

    private static String toastAfter(View button) {
        // Cleared first so an earlier toast cannot be mistaken for the one this tap shows.
        ShadowToast.reset();
        tap(button);
        Passenger.waitFor(() -> ShadowToast.getLatestToast() != null);
        // utilcodex's ToastUtils shows its text in a view of its own
        ArrayList<View> texts = new ArrayList<>();
        // Both expected messages contain 原因, so searching for it finds the text view; null is
        // returned when the toast has no such text.
        ShadowToast.getLatestToast().getView().findViewsWithText(texts, "原因", View.FIND_VIEWS_WITH_TEXT);
        return texts.isEmpty() ? null : ((TextView) texts.get(0)).getText().toString();
    }

    /** Whether a marker on the shown map stands at each car's point. */
    private static boolean carsOnTheMap(HomeFragment home, JSONArray cars) {
        // Counts cars that have a marker within 1e-9 degrees; the break makes each car count once.
        // With three cars and only two matched, found is 2 and the answer is false; an empty array
        // gives true.
        int found = 0;
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.optJSONObject(i);
            for (Marker m : home.aMap.getMapScreenMarkers()) {
                if (Math.abs(m.getPosition().latitude - car.optDouble("lat")) < 1e-9
                        && Math.abs(m.getPosition().longitude - car.optDouble("lon")) < 1e-9) {
                    found++;
                    break;
                }
            }
        }
        return found == cars.length();
    }

    private static boolean carAt(HomeFragment home, double lat, double lon) {
        // A missing or removed driver marker counts as not there.
        return home.driverMarker != null && !home.driverMarker.isRemoved()
                && Math.abs(home.driverMarker.getPosition().latitude - lat) < 1e-6
                && Math.abs(home.driverMarker.getPosition().longitude - lon) < 1e-6;
    }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this "user_id" file is where the test swaps in a stale token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);
    }

    private static String newOrder() throws Exception {
        // Places a type 1 order for PHONE at fixed coordinates through the stub and returns its
        // id.
        return new JSONObject(StandInUser.get("stub/order/new?phone=" + PHONE + "&type=1&lat=23.13&lon=113.26")).getString("order");
    }

    /** The destination chosen again, a call, and whether it shows the toast. */
    private static boolean aCallShows(HomeFragment home, String toast) {
        // The destination is set again before each call because the earlier refused call may have
        // moved the screen away from its confirm state.
        toDestination(home);
        // Cleared so no order id from an earlier call is left in the store.
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id");
        ShadowToast.reset();
        tap(home.getView().findViewById(R.id.hj_taxi_btn));
        Passenger.waitFor(() -> ShadowToast.showedToast(toast)); // the estimate's answer may toast as well
        // Checked again so the result reflects the toast whatever waitFor does when its wait runs
        // out.
        return ShadowToast.showedToast(toast);
    }

    /** The main screen logged in, the 快车 tab, and a destination as the search screen returns it. */
    private static HomeFragment expressToDestination() throws Exception {
        HomeFragment home = onTheExpressTab();
        toDestination(home);
        return home;
    }

    /** The main screen at the located start, the 快车 tab. */
    private static HomeFragment onTheExpressTab() throws Exception {
        // The services stub is set before the main screen starts, so the screen sees services 1
        // and 3 for CITY from the outset.
        StandInUser.get("stub/services?cityid=" + CITY + "&ids=1,3");
        mainScreen = Passenger.startMain();
        MainActivity main = mainScreen.get();
        Passenger.tapTab(main, "快车");
        return main.getHomeFragment();
    }

    private static void toDestination(HomeFragment home) {
        Intent result = new Intent().putExtra("neirong", "广州塔").putExtra("latitude", "23.1066")
                .putExtra("longitude", "113.3245");
        // Delivers the search screen's answer directly, with request code 120 and result code 121
        // as they stand; latitude and longitude go as strings, as the app reads them.
        home.onActivityResult(120, 121, result);
        // Idles a second of looper time so the screen's work on the new destination runs before
        // the caller continues.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String orderOf(HomeFragment home) {
        // home is not used; the id comes from the app-wide SPUtils store, and callers treat an
        // empty string as no order yet.
        return com.blankj.utilcode.util.SPUtils.getInstance().getString("or_id");
    }

}
