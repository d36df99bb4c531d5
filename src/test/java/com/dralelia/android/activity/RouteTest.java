/*
 * Runs two route-booking flows of the passenger app under Robolectric. Each test first seeds
 * BackendStandIn through get() calls on its stub paths, then taps real screens. Each next screen
 * is built by hand from the Intent the previous one started, read off its shadow's
 * started-activity queue, so that queue is drained before any tap whose Intent the test must
 * catch. The first test books a fixed-price area route, sees a second booking refused, has the
 * driver accept, and cancels with a reason. The second scans a driver's code, books two seats and
 * sees a five-seat charter refused. Seeded names and ids carry a time-derived suffix so that
 * routes made by other tests on the same server stay apart.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branevan.carapp.R;
import com.dralelia.android.fragment.AreaCarFragment;
import com.dralelia.android.fragment.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.open.utils.Global;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;

/** Fixed-price route booking and a seat on a scanned driver's route, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private static final String STUB = "https://ride-service.example/stub/";

    @BeforeClass
    public static void startServer() throws Exception {
        // Must be running before any test, because each test seeds its data through get() before
        // opening a screen.
        BackendStandIn.start();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Fails the test as soon as Passenger.waitFor reports the condition unmet, so no later
        // step runs against a screen that is not ready.
        assertTrue(Passenger.waitFor(done, 0));
    }

    private static JsonObject get(String path) throws Exception {
        StringBuilder url = new StringBuilder(STUB);
        for (char ch : path.toCharArray()) {
            // Only non-ASCII characters are percent-encoded, one at a time; ASCII, including ? &
            // and =, passes through. For example, in start=观音桥 the text start= stays as it is and
            // each of the three characters becomes three %XX groups of its UTF-8 bytes.
            url.append(ch < 128 ? String.valueOf(ch) : URLEncoder.encode(String.valueOf(ch), "UTF-8"));
        }
        String reply = Passenger.http("GET", url.toString(), null, null);
        // The reply itself is the assertion message, so a non-JSON error body shows up in the
        // failure.
        assertTrue(reply, reply.startsWith("{"));
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    private static String logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        // The suffix is 1000 plus nanoTime mod 9000. For example, a remainder of 4321 gives
        // 13900315321; substring(7) of that is 5321, which the first test appends to its start
        // area's name.
        String phone = "1390031" + (1000 + (int) (System.nanoTime() % 9000));
        Passenger.logIn(app, phone);
        app.getSharedPreferences("user_id", 0).edit().putBoolean("isOld", true).commit(); // as LoginActivity keeps it
        return phone;
    }

    /** Taps an area field of the tab and picks the row `name` in ChoosePlaceActivity, which answers the tab. */
    private static void pickArea(MainActivity main, View field, String name) throws Exception {
        // Tapping a field the user cannot see would not be a real user action, so visibility is
        // checked first.
        assertTrue(field.isShown());
        tap(field);
        // peek leaves the picker's Intent queued, so the getNextStartedActivity on the next line
        // takes that same Intent and hands it to chooseArea.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Passenger.chooseArea(main, shadowOf(main).getNextStartedActivity(), name);
    }

    /** CallCarActivity as AreaCarFragment starts it after the end pick: books with the first time offered. */
    private static Activity book(Intent intent) throws Exception {
        Activity call = Robolectric.buildActivity(CallCarActivity.class, intent).setup().get();
        // Cleared so that the latest-dialog check below can only match the time list this screen
        // opens, not a dialog left by an earlier booking.
        ShadowAlertDialog.reset();
        tap(call.findViewById(R.id.tv_time));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is the first time the list offers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Places the booking; the caller checks the outcome by waiting for WaitingOrderActivity to
        // start or for a refusal toast.
        tap(call.findViewById(R.id.btn_call_car));
        return call;
    }

    @Test
    public void fixedPriceRouteIsBookedAndTheDriverAccepts() throws Exception {
        String phone = logIn();
        Passenger.attachDevices(RuntimeEnvironment.getApplication());
        get("route?cityid=440106&start=观音桥" + phone.substring(7) + "&end=江北机场&price=30");
        get("services?cityid=440106&ids=3");   // the fix's district offers the area tab only
        ActivityController<MainActivity> home = Passenger.startMain();
        MainActivity main = home.get();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        waitFor(() -> Passenger.tabPagesReady(main));
        // Tab 0 is the area tab, the only service the services seeding above enables for this
        // district.
        AreaCarFragment area = (AreaCarFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // intervalResult is read by reflection; once it is non-null the tab has loaded its routes,
        // and the area picks below depend on them.
        waitFor(() -> ReflectionHelpers.getField(area, "intervalResult") != null); // the tab's routes are in
        // Without this, the peek that follows each pick would return an older Intent at once and
        // hand it to chooseArea.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // activities started before the picks
        }
        assertTrue(area.tvDestinationAddress.isShown());
        tap(area.tvDestinationAddress);   // the end before the start
        // The destination was tapped with no start chosen, so the tab must show this prompt before
        // the start can be picked.
        waitFor(() -> ProfileTest.showed("请选择起始区域"));
        pickArea(main, area.tvStartAddress, "观音桥" + phone.substring(7));   // other tests' routes may be listed too
        pickArea(main, area.tvDestinationAddress, "江北机场");
        // After the second pick the tab starts CallCarActivity; that Intent is kept and reused for
        // both bookings below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent callIntent = shadowOf(main).getNextStartedActivity();
        home.pause().stop().destroy();

        Activity call = book(callIntent);
        // Matches the price=30 the route was seeded with, shown with one decimal place and 元.
        assertEquals("30.0元", ((TextView) call.findViewById(R.id.tv_call_car_price)).getText().toString());
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent waiting = shadowOf(call).getNextStartedActivity();
        // The booking went through when the call screen moves on to WaitingOrderActivity.
        assertEquals(WaitingOrderActivity.class.getName(), waiting.getComponent().getClassName());
        // A second booking while this one waits is refused.
        Activity second = book(callIntent);
        // The second booking uses the same Intent while the first order is still waiting; the
        // refusal shows as this toast, and the next line checks that nothing was started.
        waitFor(() -> "您有未完成的订单，不能预约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(second).peekNextStartedActivity());

        Activity wait = Robolectric.buildActivity(WaitingOrderActivity.class, waiting).setup().get();
        JsonObject accepted = get("driver/accept?channel=getui&order=" + waiting.getStringExtra("or_id"));
        // WaitingOrderActivity must react to the accept by starting WaitingDriverActivity.
        waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null);
        Intent driver = shadowOf(wait).getNextStartedActivity();
        assertEquals(WaitingDriverActivity.class.getName(), driver.getComponent().getClassName());
        ActivityController<WaitingDriverActivity> waitDriver = Robolectric.buildActivity(WaitingDriverActivity.class, driver).setup();
        String name = accepted.getAsJsonObject("pushed").getAsJsonObject("date").getAsJsonObject("date").get("name").getAsString();
        WaitingDriverActivity shown = waitDriver.get();
        // Each driver field must be visible and laid out with a non-zero height, not merely hold
        // text.
        for (int id : new int[] {R.id.tv_driver_name, R.id.tv_driver_lp_number, R.id.name_headerview}) {
            View v = shown.findViewById(id);
            assertTrue(v.isShown() && v.getHeight() > 0);
        }
        assertEquals(name, ((TextView) shown.findViewById(R.id.tv_driver_name)).getText().toString());
        // 取消订单: asked, a reason chosen in CancelOrderActivity, the order cancelled and the screen closed
        TextView cancelOrder = shown.findViewById(R.id.tv_right);
        assertEquals("取消订单", cancelOrder.getText().toString());
        tap(cancelOrder);
        // Confirms the prompt dialog, found by its OK view; confirming starts CancelOrderActivity.
        tap(Passenger.dialogWith(R.id.tv_dialog_prompt_ok).findViewById(R.id.tv_dialog_prompt_ok));
        Intent reasons = shadowOf(shown).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), reasons.getComponent().getClassName());
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, reasons).setup().get();
        // btn_two chooses a reason and btn_already submits it; RESULT_OK is awaited before the
        // server's order state is read.
        tap(cancel.findViewById(R.id.btn_two));
        tap(cancel.findViewById(R.id.btn_already));
        waitFor(() -> shadowOf(cancel).getResultCode() == Activity.RESULT_OK);
        assertEquals("-1", get("order?order=" + waiting.getStringExtra("or_id")).get("status").getAsString());
        // The reason screen's OK is fed back to the driver screen by hand, and the driver screen
        // must then finish.
        shadowOf(shown).receiveResult(reasons, Activity.RESULT_OK, null);
        assertTrue(shown.isFinishing());
        waitDriver.pause().stop().destroy(); // the user leaves it: it takes no later test's events
    }

    @Test
    public void twoSeatsAreBookedOnAScannedDriversRoute() throws Exception {
        logIn();
        // 70000 plus nanoTime mod 9000; for example, a remainder of 1234 gives 71234. The same id
        // links the seeded route to the driver code fetched below.
        String sedId = String.valueOf(70000 + (int) (System.nanoTime() % 9000));
        get("route?cityid=500100&start=沙坪坝&end=永川&price=45&sed_id=" + sedId);
        ActivityController<MainActivity> home = Passenger.startMain();
        MainActivity main = home.get();

        // The drawer's "show my code": the stand-in's picture of the user's code.
        Passenger.openDrawer(main);
        View showCode = main.findViewById(R.id.mFaceSwitchLayout);
        waitFor(() -> showCode.getVisibility() == View.VISIBLE);
        tap(showCode);
        assertNotNull(Passenger.dialog(d -> { // the code's dialog, closed by its ×: no placeholder, the server's picture
            ArrayList<View> close = new ArrayList<>();
            // findViewsWithText collects every view whose text is ×; image() then searches the
            // same window for an ImageView with a drawable.
            d.getWindow().getDecorView().findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
            return !close.isEmpty() && image(d.getWindow().getDecorView()) != null;
        }));

        // The drawer's scan entry; the stand-in camera reads the driver's code and hands it back.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // activities started before the scan
        }
        // The queue was drained just above, so the next started Intent is the scan request from
        // this row.
        tap(main.findViewById(R.id.mShowCodeLayout));
        Intent scan = shadowOf(main).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).putExtra(
                CaptureActivity.EXTRA_STAND_IN_CONTENT, get("drivercode?sed_id=" + sedId).get("url").getAsString())).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Main reacts to the scanned code by starting CodeLineActivity, which lists the driver's
        // routes.
        Activity lines = Robolectric.buildActivity(CodeLineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        home.pause().stop().destroy();
        RecyclerView list = lines.findViewById(R.id.mRecyclerView);
        // Both counts are needed: rows in the adapter, and at least one laid-out child to tap.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        tap(list.getChildAt(0));
        Intent carIntent = shadowOf(lines).getNextStartedActivity();

        Activity car = bookSeat(carIntent, false);
        // A successful seat booking closes the car screen.
        waitFor(car::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0).getString("uid", "");
        // Reads the user's route orders straight from the app API, using the uid stored at login;
        // entry 0 is the booking just made.
        JsonObject booked = JsonParser.parseString(Passenger.http("POST", Passenger.API + "Sectionpa_v_1/User/getCircuitOrder",
                "p_id=" + uid, null)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2", booked.get("number").getAsString()); // the user's booked trip, as the trip list reads it
        // A chartered five-seat car while that one waits: the screen's unfinished-order check refuses it.
        Activity again = bookSeat(carIntent, true);
        TextView charter = again.findViewById(R.id.allCarTv);
        assertTrue(charter.isShown());
        assertEquals("包五座车", charter.getText().toString());
        waitFor(() -> "您有未完成的订单，不能预约".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the first booking, the refused charter leaves the screen open.
        assertFalse(again.isFinishing());
    }

    /** On the driver's route: the two addresses (booking without a departure is refused), the route's price, the first departure, two riders or a 5-seat charter; then books. */
    private static Activity bookSeat(Intent carIntent, boolean charter) throws Exception {
        Activity car = Robolectric.buildActivity(CodeLineCarActivity.class, carIntent).setup().get();
        ViewGroup tags = car.findViewById(R.id.mFlowLayout);
        // Departure tags come from the server; the first one is tapped later, after the
        // no-departure refusal is checked.
        waitFor(() -> tags.getChildCount() > 0);
        pickAddress(car, R.id.rl_area_wait_addr, "三峡广场", "29.553", "106.456");
        pickAddress(car, R.id.rl_area_go_addr, "永川站", "29.358", "105.894");
        TextView price = car.findViewById(R.id.tv_call_car_price);
        // 45.0元 is the seeded price for one rider, shown once both addresses are set.
        waitFor(() -> price.getText().toString().equals("45.0元"));
        assertTrue(price.isShown());
        tap(car.findViewById(R.id.btn_call_car));
        // Calling before a departure is chosen must be refused with this toast, so the guard is
        // checked before a tag is tapped.
        waitFor(() -> "请选择预约时间".equals(ShadowToast.getTextOfLatestToast()));
        tap(tags.getChildAt(0));   // the driver's first departure, e.g. "明天 08:00"
        View riders = car.findViewById(charter ? R.id.ib_seletor : R.id.mCarCountLayout);
        assertTrue(riders.isShown());
        tap(riders);
        // Runs the posted work so the rider or charter dialog is showing before dialogWith looks
        // for it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = Passenger.dialogWith(charter ? R.id.bt_charter : R.id.mFreeCarNumberTv);
        if (!charter) {
            NumberPicker wheel = Passenger.wheel(dialog.getWindow().getDecorView());
            // The wheel's listener is called directly, with old value 0 and new value 1; the
            // screen treats this as two riders, as the count of 2 checked below shows.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1);
        }
        View choose = dialog.findViewById(charter ? R.id.bt_charter : R.id.mFreeCarNumberTv);
        assertTrue(choose.isShown());
        tap(choose);
        // One rider costs 45.0元, so two give 2 × 45 = 90.0元, and the charter gives 180.0元, which
        // is 4 × 45.
        assertEquals(charter ? "180.0元" : "90.0元", price.getText().toString());
        if (!charter) {
            TextView riderCount = car.findViewById(R.id.tv_passengernum);
            assertTrue(riderCount.isShown());
            assertEquals("2", riderCount.getText().toString());
        }
        tap(car.findViewById(R.id.btn_call_car));
        return car;
    }

    /** The first image shown in a view tree. */
    private static ImageView image(View v) {
        // Depth-first and pre-order: the view itself matches if it is an ImageView with a
        // drawable, otherwise its children are searched in index order. A view that is not a
        // ViewGroup skips the loop and yields null.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return (ImageView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps an address row and answers as SearchAddressActivity does (result 122); the row shows the place. */
    private static void pickAddress(Activity car, int row, String name, String lat, String lon) {
        // Child 0 of the row is taken to be the TextView that shows the chosen place; it is
        // fetched before the tap so the same view is checked afterwards.
        TextView shown = (TextView) ((ViewGroup) car.findViewById(row)).getChildAt(0);   // the row's place
        tap(car.findViewById(row));
        Intent asked = shadowOf(car).getNextStartedActivity();
        // Answers with result code 122 and the extras neirong, latitude and longitude, all as
        // strings, which the car screen reads as the chosen address.
        shadowOf(car).receiveResult(asked, 122, new Intent().putExtra("neirong", name)
                .putExtra("latitude", lat).putExtra("longitude", lon));
        assertTrue(shown.isShown());
        assertEquals(name, shown.getText().toString());
    }
}
