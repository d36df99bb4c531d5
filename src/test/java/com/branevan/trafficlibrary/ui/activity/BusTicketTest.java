/*
 * Drives the bus-ticket screens end to end under Robolectric against a local backend that
 * BackendStandIn starts once for the class, with each test logged in as a new random phone number.
 * Tests seed routes, schedules, failures and tickets through plain HTTP calls to the app's API and
 * to the server's stub endpoints. They then build activities, tap views and follow each started
 * intent to the next screen with next, pickPlace and addRider. waitFor polls because server
 * replies arrive asynchronously, and row forces a RecyclerView layout so that view holders exist
 * before they are read or tapped.
 */
package com.branevan.trafficlibrary.ui.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.ui.adapter.FlightInfoItemAdapter;
import com.dralelia.android.activity.ChoosePlaceActivity;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.activity.SearchAddressEnd;
import com.dralelia.android.fragment.AreaCarFragment;
import com.dralelia.android.fragment.MainActivity;
import com.tencent.open.utils.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class BusTicketTest {

    /**
     * Base of the endpoints the app itself calls; placeTicket and schedule post to it directly.
     */
    static final String API = "https://ride-service.example/xxxs/index.php/";
    /**
     * Base of the server's control endpoints, which seed routes, services and schedules, and which
     * make chosen paths fail.
     */
    static final String STUB = "https://ride-service.example/stub/";
    /**
     * Set anew for each test by logIn and passed on as p_id, userId or mUserId.
     */
    private String uid;
    /**
     * Read back from the "user_id" preferences after log-in; placeTicket sends it only through
     * State.sign.
     */
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every test shares one server and all data
        // seeded so far.
        BackendStandIn.start();
    }

    /** A user logged in through the stand-in's log-in endpoints; uid and token stored as the app does. */
    @Before
    public void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // nextInt(89999999) returns 0 to 89999998, and adding 10000000 gives 10000000 to 99999998,
        // so the number always has 11 digits, for example "139" + 12345678 gives "13912345678".
        // The random part makes each test most likely sign in as a different user from the others.
        uid = Passenger.logIn(app, "139" + (10000000 + new java.util.Random().nextInt(89999999)));
        // Falls back to "" if no token was stored.
        token = app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("token", "");
        // commit() writes synchronously, so the flag is in place before any activity of the test
        // starts.
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putBoolean("isOld", true).commit(); // as LoginActivity keeps it
    }

    /** GET (form null) or form POST to the stand-in; the body as text. */
    static String call(String url, String form) throws Exception {
        // A null form selects GET; any other form is sent as a POST body. The fourth argument is
        // always null here.
        return Passenger.http(form == null ? "GET" : "POST", url, form, null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The latest toast goes into the failure message, because the app reports errors through
        // toasts and that text shows why the condition never came true.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), Passenger.waitFor(done, 0));
    }

    /** The start of `screen` once it is the latest one. */
    static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        // peekNextStartedActivity returns the latest started intent without consuming it, so
        // polling leaves it in place. The wait ends only when that intent names `screen` by its
        // class name; a null intent or a null component keeps it waiting.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        // Consumes the matched intent, so later checks on `from` see only what starts after it.
        return shadowOf(from).getNextStartedActivity();
    }

    static View row(RecyclerView list, int position) {
        // Measures at exactly 1080 px wide and at most 4000 px high, then lays out. Without a
        // layout pass the list binds no view holders, and findViewHolderForAdapterPosition returns
        // null for every position. The same happens for a row that lies past the measured height,
        // and reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickItem(RecyclerView list, int position) {
        tap(row(list, position));
        // Runs the click handlers and UI updates the tap posted before the test reads any state.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        // The cast requires the view with this id to be a TextView or a subclass of it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent route(int cid) {
        // The screen that lists one route's schedules. c_id selects the route and is put as an
        // int, while the seat screens in the tests below get mCId as a String.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficTimeActivity.class);
        intent.putExtra("startAddress", "重庆北站");
        intent.putExtra("endAddress", "江北机场");
        intent.putExtra("distance", "25公里");
        intent.putExtra("userId", uid);
        intent.putExtra("c_id", cid);
        return intent;
    }

    /** The home screen as the launcher starts it, located in Guangzhou (440106), which offers the bus (22) only. */
    private static MainActivity home() throws Exception {
        // Seeds the services before startMain, so they are in place when the screen first loads.
        call(STUB + "services?cityid=440106&ids=22", null);
        // Hands the library's Global the application context before the main screen is started.
        Global.setContext(RuntimeEnvironment.getApplication());
        return Passenger.startMain().get();
    }

    /** The area named `name` picked in ChoosePlaceActivity as the bus tab opens it; the pick goes back to the tab. */
    private static void pickArea(MainActivity main, String name) throws Exception {
        // next waits for and consumes the ChoosePlaceActivity start that the tab's tap made;
        // Passenger.chooseArea then makes the pick on `main`.
        Passenger.chooseArea(main, next(main, ChoosePlaceActivity.class), name);
    }

    /** The place a click on `layout` asks for: the screen answering its action, the first hit for `keyword` chosen. */
    private static void pickPlace(QueryOrderActivity order, int layout, Class<?> picker, String keyword) throws Exception {
        tap(order.findViewById(layout));
        // The tap started the picker for a result. Taking the request here consumes it, so a later
        // pick sees only its own start.
        ShadowActivity.IntentForResult req = shadowOf(order).getNextStartedActivityForResult();
        // Resolves the possibly implicit intent through the manifest to find the screen that
        // answers it.
        ResolveInfo found = order.getPackageManager().resolveActivity(req.intent, 0);
        assertEquals(picker.getName(), found.activityInfo.name);
        // The picker is started from an explicit copy naming the resolved class, so it can be
        // built. The original request intent goes along with it to address the result back to
        // `order`.
        Passenger.choosePlace(order, req.intent, new Intent(req.intent).setClassName(order, found.activityInfo.name), keyword);
    }

    /** A ticket for `seat` of `schedule` to pay, placed through the endpoints the confirm screen uses. */
    private void placeTicket(String schedule, String seat, String rider) throws Exception {
        String sign = "&p_id=" + uid + "&token=" + State.sign(token);
        // Adds the rider as a contact with people_type 0; childname is sent empty.
        call(API + "Sectionpa_v_1/user/transportPassenger", "name=" + rider + "&people_type=0&identity_card=11010519491231002X&phone=13912345678&childname=" + sign);
        // Takes the id of the first contact in the list, which is the one just added when the user
        // has no other contacts.
        String id = JsonParser.parseString(call(API + "Sectionpa_v_1/user/contactList", sign.substring(1)))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // siteinfo is a JSON array holding the single seat, and the same contact is both the
        // contact and the rider. type 31 is the value the cancel screen later reports as "31".
        call(API + "Sectionpa_v_1/order/transportPassengerpush", "siteinfo=[\"" + seat + "\"]&scheduling_id=" + schedule + "&contact_id=" + id
                + "&riding=" + id + "&start_addr=北站&end_addr=机场&o_type=31&type=31" + sign);
    }

    private static String schedule(int cid, int day, int index) throws Exception {
        // Posts c_id and daytime with site=0 and returns the id of the schedule at `index`. For
        // example, schedule(5, 2, 3) is the fourth schedule of route 5 for daytime 2. An index
        // past the end throws.
        return JsonParser.parseString(call(API + "Sectionpa_v_1/order/schedulingInfo", "c_id=" + cid + "&daytime=" + day + "&site=0&token=x"))
                .getAsJsonObject().getAsJsonArray("data").get(index).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void buyTwoSeatsForTwoRiders() throws Exception {
        // the bus tab of the home screen: a route's start and end area open its schedules
        call(STUB + "route?cityid=440106&start=" + URLEncoder.encode("广州", "UTF-8") + "&end="
                + URLEncoder.encode("深圳", "UTF-8") + "&price=25&hours=07:15,19:45", null);
        MainActivity main = home();
        ViewPager pager = main.findViewById(com.branevan.carapp.R.id.mViewPager);
        // One page is expected because the seeded services offer the bus only.
        waitFor(() -> Passenger.tabPagesReady(main) && pager.getAdapter().getCount() == 1);
        AreaCarFragment bus = (AreaCarFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // intervalResult is read by reflection because the fragment does not expose it; non-null
        // means the route reply has arrived.
        waitFor(() -> ReflectionHelpers.getField(bus, "intervalResult") != null); // the tab's routes are in
        assertTrue(bus.tvStartAddress.isShown());
        tap(bus.tvStartAddress);
        pickArea(main, "广州");
        assertTrue(bus.tvDestinationAddress.isShown());
        tap(bus.tvDestinationAddress);
        pickArea(main, "深圳");

        // the day's schedules, at the route's hours; tomorrow's are all still open
        TrafficTimeActivity time = Robolectric.buildActivity(TrafficTimeActivity.class, next(main, TrafficTimeActivity.class)).setup().get();
        RecyclerView schedules = time.findViewById(R.id.mNormalView);
        waitFor(() -> schedules.getAdapter().getItemCount() > 1);
        // Switches to the next day's schedules, whose title is then expected to start with "明天".
        tap(time.findViewById(R.id.mTrafficNextLayout));
        waitFor(() -> schedules.getAdapter().getItemCount() > 1 && BusTicketTest.text(time, R.id.mTrafficTimeTv).startsWith("明天"));
        // After the wait, the short sleep and an idle give any pending update time to land before
        // the rows are counted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exactly the two seeded hours, with no other schedules for the route.
        assertEquals(2, ((FlightInfoItemAdapter) schedules.getAdapter()).getData().size());
        for (int i = 0; i < 2; i++) {
            TextView departs = row(schedules, i).findViewById(R.id.mTrafficTimeItemDepartTv);
            // Rows come in departure order: 07:15 first, then 19:45.
            assertEquals(i == 0 ? "07:15" : "19:45", departs.getText().toString());
            assertTrue(departs.isShown());
        }
        clickItem(schedules, 0);
        // clickItem idles the looper, so the seat screen's start is already queued and can be
        // taken at once.
        Intent seatIntent = shadowOf(time).getNextStartedActivity();
        assertEquals(SeatInfoActivity.class.getName(), seatIntent.getComponent().getClassName());

        // two free seats on the seat map
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, seatIntent).setup().get();
        View map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> ((android.view.ViewGroup) map).getChildCount() > 1);
        // The seats are the RecyclerView at child index 1 of the map.
        RecyclerView row = (RecyclerView) ((android.view.ViewGroup) map).getChildAt(1);
        clickItem(row, 0);
        clickItem(row, 1);
        // Two seats at 25 each: 2 × 25 = 50.
        assertEquals(seat.getString(R.string.pricePrefixString) + " 50", text(seat, R.id.mTotalMoneyTv));
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        Intent orderIntent = next(seat, QueryOrderActivity.class);

        // confirm: boarding and drop-off points, two new riders (adult and child), the price for two
        QueryOrderActivity order = Robolectric.buildActivity(QueryOrderActivity.class, orderIntent).setup().get();
        pickPlace(order, R.id.mQueryOrderAboardLayout, SearchAddressActivity.class, "天河城");
        pickPlace(order, R.id.mQueryOrderDeBusLayout, SearchAddressEnd.class, "万象城");
        // The drop-off text joins the district and the chosen place.
        assertEquals("罗湖区万象城", text(order, R.id.mQueryOrderDeBusContentTv));
        addRider(order, false, "张三", "", "11010519491231002X");
        // The child is entered under the adult as parent with the same card number, so the contact
        // list then holds two riders.
        addRider(order, true, "张三", "张小明", "11010519491231002X");

        tap(order.findViewById(R.id.mQueryOrderPassengerLayout));
        RecyclerView contacts = order.findViewById(R.id.mQueryOrderPassengerListRecyclerView);
        // The picker list is filled from the server, so the test waits until both riders are in
        // before ticking them.
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        clickItem(contacts, 0);
        clickItem(contacts, 1);
        tap(order.findViewById(R.id.mQueryOrderAddPassengerOkTv));
        // seats 2 and 3 at 25 each, the child pays half
        waitFor(() -> text(order, R.id.mQueryOrderTotalMoneyTv).endsWith(" 37.50"));

        tap(order.findViewById(R.id.mQueryOrderContactsLayout));
        // The contact picker reuses the same RecyclerView as the rider picker; row 0 is the adult.
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        clickItem(contacts, 0);
        assertEquals("张三", text(order, R.id.mQueryOrderContactNameTv));
        tap(order.findViewById(R.id.mQueryOrderPayTv));
        waitFor(order::isFinishing);
        assertEquals("下单成功，请尽快支付", ShadowToast.getTextOfLatestToast());

        // the two seats now show as sold
        SeatInfoActivity again = Robolectric.buildActivity(SeatInfoActivity.class, seatIntent).setup().get();
        View map2 = again.findViewById(R.id.mNormalView);
        waitFor(() -> ((android.view.ViewGroup) map2).getChildCount() > 1);
        // Position 1 is one of the two seats just ordered. The tap is refused, so the total stays
        // at the bare price label and a toast names the seat as sold.
        clickItem((RecyclerView) ((android.view.ViewGroup) map2).getChildAt(1), 1);
        assertEquals(again.getString(R.string.priceString), text(again, R.id.mTotalMoneyTv));
        assertEquals("该座位已售请选择其他座位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeAndCancelATicketOrder() throws Exception {
        // Seat "4" of the fourth schedule of route 5, daytime 2, placed directly through the API.
        placeTicket(schedule(5, 2, 3), "4", "李四");
        PassengerOrderListActivity list = Robolectric.buildActivity(PassengerOrderListActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.mOrderListRecyclerView);
        // The new user's only order is the one just placed.
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        clickItem(orders, 0);
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待支付", ((TextView) row.findViewById(R.id.mOrderListItemStatusTv)).getText().toString());

        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        // The order number label followed by "T" shows that the detail reply has arrived.
        waitFor(() -> text(detail, R.id.mQueryOrderNoTv).startsWith(detail.getString(R.string.orderNoString) + "T"));
        assertEquals("北站", text(detail, R.id.mSeatInfoStartAreaTv));
        assertFalse(detail.findViewById(R.id.mQueryOrderPayTv).isShown()); // unpaid: no pay row (no ¥null)

        // cancel: the row's button opens the cancel screen (type 31), its result reloads the list
        tap(row.findViewById(R.id.mOrderListItemCancelOrderTv));
        // The cancel button starts its screen for a result; the request intent is kept so that
        // receiveResult can answer it.
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("31", req.intent.getStringExtra("Type"));
        // A copy with the class set explicitly lets Robolectric build the cancel screen.
        Intent cancelIntent = new Intent(req.intent).setClass(list, com.dralelia.android.activity.FreeCancelOrderActivity.class);
        Activity cancel = Robolectric.buildActivity(com.dralelia.android.activity.FreeCancelOrderActivity.class, cancelIntent).setup().get();
        // Picks the first option, then confirms; the screen finishes once the server accepts.
        tap(cancel.findViewById(com.branevan.carapp.R.id.ll_one));
        tap(cancel.findViewById(com.branevan.carapp.R.id.btn_already));
        waitFor(cancel::isFinishing);
        // Passes the cancel screen's result code back to the list, as if it had returned.
        shadowOf(list).receiveResult(req.intent, shadowOf(cancel).getResultCode(), null);
        waitFor(() -> orders.getAdapter().getItemCount() == 0);
        // Switches to the list in which the cancelled order shows up again, now with the refunded
        // status.
        tap(list.findViewById(R.id.mReturnTicketTv));
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        clickItem(orders, 0);
        View refunded = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已退票", ((TextView) refunded.findViewById(R.id.mOrderListItemStatusTv)).getText().toString());
        assertFalse(refunded.findViewById(R.id.mOrderListItemCancelGoPayTv).isShown()); // nothing to pay or cancel
        assertFalse(refunded.findViewById(R.id.mOrderListItemCancelOrderTv).isShown());
        // its detail refunds nothing: the ticket was never paid
        OrderDetailActivity after = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(after, R.id.mQueryOrderSolidPriceTv).startsWith("¥"));
        assertTrue(after.findViewById(R.id.mQueryOrderSolidPriceTv).isShown());
        assertEquals("¥0", text(after, R.id.mQueryOrderSolidPriceTv));
    }

    @Test
    public void seatAndRiderChecks() throws Exception {
        // First schedule of route 6 for daytime 3; mCId is passed as the String "6".
        String schedule = schedule(6, 3, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatInfoActivity.class)
                .putExtra("scheduleId", schedule).putExtra("mUserId", uid).putExtra("mCId", "6");
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, intent).setup().get();
        android.view.ViewGroup map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> map.getChildCount() > 1);

        // the service phone, once the call is allowed, dials the number shown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(seat.findViewById(R.id.mPhoneTv).isShown());
        tap(seat.findViewById(R.id.mPhoneTv));
        assertEquals("tel:" + text(seat, R.id.mPhoneTv), shadowOf(seat).getNextStartedActivity().getDataString());

        // no seat chosen
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());

        // a seat sold while it was chosen: named in the message and the map reloads
        clickItem((RecyclerView) map.getChildAt(1), 0);
        // The total for the one chosen seat, kept to compare after the reload.
        String oneSeat = text(seat, R.id.mTotalMoneyTv);
        placeTicket(schedule, "2", "王五");
        // The old seat list, kept so the reload can be detected when a new view replaces it.
        View before = map.getChildAt(1);
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        waitFor(() -> "座位\"2号座\"已被预订，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal clears the choice, so the total falls back to the bare price label.
        assertEquals(seat.getString(R.string.priceString), text(seat, R.id.mTotalMoneyTv));

        // a free seat of the reloaded map goes on; confirming with no rider is refused
        waitFor(() -> map.getChildCount() > 1 && map.getChildAt(1) != before);
        clickItem((RecyclerView) map.getChildAt(1), 1);
        // The newly chosen seat costs the same as the one before, and the sold seat adds nothing.
        assertEquals(oneSeat, text(seat, R.id.mTotalMoneyTv));   // the sold seat's price is gone
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        QueryOrderActivity order = Robolectric.buildActivity(QueryOrderActivity.class, next(seat, QueryOrderActivity.class)).setup().get();
        tap(order.findViewById(R.id.mQueryOrderPayTv));
        // With no rider chosen, paying is refused before any order is placed.
        assertEquals(order.getString(R.string.chooseRidingPassengerString), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreeSeatChosenAndUnchosenIsNoLongerChosen() throws Exception {
        // Seeds a route with price 0 and reads its id from the reply.
        String route = JsonParser.parseString(call(STUB + "route?start=" + URLEncoder.encode("员村", "UTF-8")
                + "&end=" + URLEncoder.encode("琶洲", "UTF-8") + "&price=0", null)).getAsJsonObject().get("id").getAsString();
        // Seeds one schedule on that route, with in=600, and reads its id.
        String schedule = JsonParser.parseString(call(STUB + "bus/schedule?c_id=" + route + "&in=600", null))
                .getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatInfoActivity.class)
                .putExtra("scheduleId", schedule).putExtra("mUserId", uid).putExtra("mCId", route);
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, intent).setup().get();
        android.view.ViewGroup map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> map.getChildCount() > 1);
        clickItem((RecyclerView) map.getChildAt(1), 0); // 2号座 at 0
        // A second tap on the same seat unchooses it, so Next gets the same refusal as when no
        // seat was ever chosen.
        clickItem((RecyclerView) map.getChildAt(1), 0);
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardingPickedAgainAfterACancelledRiderPickIsPriced() throws Exception {
        // First schedule of route 8 for daytime 3, with the start and end areas passed along.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatInfoActivity.class)
                .putExtra("scheduleId", schedule(8, 3, 0)).putExtra("mUserId", uid).putExtra("mCId", "8")
                .putExtra("startAddress", "广州").putExtra("endAddress", "深圳");
        SeatInfoActivity seat = Robolectric.buildActivity(SeatInfoActivity.class, intent).setup().get();
        android.view.ViewGroup map = seat.findViewById(R.id.mNormalView);
        waitFor(() -> map.getChildCount() > 1);
        clickItem((RecyclerView) map.getChildAt(1), 0);
        tap(seat.findViewById(R.id.mSeatInfoNextTv));
        QueryOrderActivity order = Robolectric.buildActivity(QueryOrderActivity.class, next(seat, QueryOrderActivity.class)).setup().get();
        pickPlace(order, R.id.mQueryOrderAboardLayout, SearchAddressActivity.class, "天河城");
        pickPlace(order, R.id.mQueryOrderDeBusLayout, SearchAddressEnd.class, "万象城");
        addRider(order, false, "孙七", "", "11010519491231002X");

        // a rider ticked in the picker, which is then closed with 取消 (no price asked yet)
        tap(order.findViewById(R.id.mQueryOrderPassengerLayout));
        RecyclerView contacts = order.findViewById(R.id.mQueryOrderPassengerListRecyclerView);
        waitFor(() -> contacts.getAdapter().getItemCount() == 1);
        // Ticks the only rider, then closes the picker with cancel.
        clickItem(contacts, 0);
        tap(order.findViewById(R.id.mQueryOrderAddPassengerCancelTv));

        // the boarding point picked again prices the ticked rider's seat (2号座 of c_id 8 at 40)
        pickPlace(order, R.id.mQueryOrderAboardLayout, SearchAddressActivity.class, "天河城");
        waitFor(() -> text(order, R.id.mQueryOrderTotalMoneyTv).equals(order.getString(R.string.pricePrefix_String) + " 40"));
        // One seat at 40, as the toast's total.
        assertEquals("1个座位共40元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void departureWithinAnHourIsWarnedOf() throws Exception {
        // Seeds a schedule on route 9 with in=30; the reply gives its go_time and daytime.
        JsonObject soon = JsonParser.parseString(call(STUB + "bus/schedule?c_id=9&in=30", null)).getAsJsonObject();
        String go = soon.get("go_time").getAsString();
        TrafficTimeActivity time = Robolectric.buildActivity(TrafficTimeActivity.class, route(9)).setup().get();
        RecyclerView schedules = time.findViewById(R.id.mNormalView);
        FlightInfoItemAdapter rows = (FlightInfoItemAdapter) schedules.getAdapter();
        // The date is formatted in the default time zone, so the schedule counts as today only
        // when its daytime matches that date. Otherwise it falls on the next day's list.
        if (!soon.get("daytime").getAsString().equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))) {
            waitFor(() -> rows.getData().size() > 1);
            tap(time.findViewById(R.id.mTrafficNextLayout)); // after 23:30: tomorrow's list
        }
        // A one-element array lets the lambda store the found index for use after the wait.
        int[] row = {-1};
        waitFor(() -> {
            // Scans from the last row to the first for the seeded go_time. When no row matches,
            // the index ends at -1 and the wait goes on.
            for (row[0] = rows.getData().size() - 1; row[0] >= 0 && !go.equals(rows.getData().get(row[0]).getGo_time()); row[0]--) {
                // the departure's row
            }
            return row[0] >= 0;
        });
        clickItem(schedules, row[0]);
        assertEquals("离出发时间小于60分钟，请购买下一行程时间座位", ShadowToast.getTextOfLatestToast());
        // The warning does not block: the seat screen is still started.
        assertEquals(SeatInfoActivity.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorsShowTheErrorViews() throws Exception {
        // the schedules fail: the error view, whose retry loads them
        call(STUB + "bus/fail?path=Sectionpa_v_1/order/schedulingInfo&code=500", null);
        TrafficTimeActivity time = Robolectric.buildActivity(TrafficTimeActivity.class, route(7)).setup().get();
        View error = time.findViewById(R.id.mErrorViewLayout);
        View schedules = time.findViewById(R.id.mNormalView);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, schedules.getVisibility());
        tap(time.findViewById(R.id.mReLoadTv));
        // The retry's reply shows the list again and hides the error view.
        waitFor(() -> schedules.getVisibility() == View.VISIBLE && ((RecyclerView) schedules).getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, error.getVisibility());

        // the order list fails (its load and its auto-refresh): no orders, the empty text
        placeTicket(schedule(7, 2, 0), "2", "赵六");
        // times=2 covers both the first load and the auto-refresh.
        call(STUB + "bus/fail?path=sectionpa_v_1/order/transportOrderlist&code=502&times=2", null);
        PassengerOrderListActivity list = Robolectric.buildActivity(PassengerOrderListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.mOrderListEmptyTv).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.mOrderListRecyclerView)).getAdapter().getItemCount());
    }

    private void addRider(QueryOrderActivity order, boolean child, String name, String childName, String card) throws Exception {
        ShadowActivity so = shadowOf(order);
        tap(order.findViewById(R.id.mQueryOrderAddPassengerTv));
        // The add button starts PassengerManagerActivity for a result; taking the request gives
        // both the intent to build it and the target for receiveResult.
        ShadowActivity.IntentForResult req = so.getNextStartedActivityForResult();
        PassengerManagerActivity pm = Robolectric.buildActivity(PassengerManagerActivity.class, req.intent).setup().get();
        if (child) {
            // For a child, the given name goes into the parent field and childName into the name
            // field; an adult uses only the name field.
            tap(pm.findViewById(R.id.mPassengerMangerChildrenRadioButton));
            ((EditText) pm.findViewById(R.id.mPassengerMangerParentNameEt)).setText(name);
            ((EditText) pm.findViewById(R.id.mPassengerMangerNameEt)).setText(childName);
        } else {
            ((EditText) pm.findViewById(R.id.mPassengerMangerNameEt)).setText(name);
        }
        ((EditText) pm.findViewById(R.id.mPassengerMangerNumberEt)).setText(card);
        ((EditText) pm.findViewById(R.id.mPassengerMangerPhoneEt)).setText("13912345678");
        tap(pm.findViewById(R.id.mPassengerMangerOkTv));
        waitFor(pm::isFinishing);
        // Passes the manager's result code back to `order`, so it reacts as if the manager had
        // returned.
        so.receiveResult(req.intent, shadowOf(pm).getResultCode(), null);
    }
}
