/*
 * Robolectric tests that drive the main screen's HomeFragment against the local backend and check
 * what each service shows for a destination. Each test first calls screen(), which sets the city's
 * service list through a control request, starts MainActivity and chooses a service tab. The test
 * then picks a destination in the search, or injects one with choose(), and waits for a price, a
 * toast or a started activity. Fare behaviour is also set by control requests to the shared
 * backend, so a test that changes it restores the default in a finally block.
 */
package com.dralelia.android.fragment;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branevan.carapp.R;
import com.dralelia.android.activity.EstimateActivity;
import com.dralelia.android.activity.SearchAddressEnd;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
    /**
     * Sent as cityid in every control request, so the services and fares the tests set apply to
     * the same city.
     */
    private static final String CITY = "440106";
    /**
     * Assigned by screen() and closed by closeScreen(), so each test must call screen() before it
     * ends.
     */
    private ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // One backend serves every test in the class, so settings made through its control paths
        // carry over from one test to the next.
        BackendStandIn.start();
    }

    /** A screen left open would take the next test's location and place answers. */
    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aDestinationGetsTheStandInsFare() throws Exception {
        // The ids 1,2,3,5 enable both the 代驾 and 专车 tabs, so one screen can check both estimates.
        HomeFragment home = screen("代驾", "1,2,3,5");
        priceGrowsWithTheDistance(home, home.getView().findViewById(R.id.tv_designated_driver_estimate_money));
        // the second service, 专车, shows its own estimate
        Passenger.tapTab((MainActivity) home.getActivity(), "专车");
        // Once a destination has been picked, pick() goes through the confirm panel's line, so
        // this second pass does not need the service page's destination field.
        priceGrowsWithTheDistance(home, home.getView().findViewById(R.id.tv_special_money));
    }

    /** The price for 广州塔 (3 km away), then for 白云机场 (30 km): the farther one costs more. */
    private static void priceGrowsWithTheDistance(HomeFragment home, TextView money) throws Exception {
        pick(home, "广州塔");
        // Waiting on isPrice skips text that is empty, a placeholder or a zero fare before the
        // fare answer arrives.
        Passenger.waitFor(() -> isPrice(money));
        assertTrue(money.isShown());
        String near = money.getText().toString();
        // The text itself is the failure message, so a value such as "8" shows up directly in the
        // report.
        assertTrue(near, Double.parseDouble(near) >= 10);
        pick(home, "白云国际机场");
        // The text must also change, because the old near price already passes isPrice and would
        // let the comparison run before the far fare arrives.
        Passenger.waitFor(() -> isPrice(money) && !near.equals(money.getText().toString()));
        assertTrue(money.isShown());
        // The prices are compared as numbers: compared as strings, "9.5" would sort above "12".
        assertTrue(Double.parseDouble(money.getText().toString()) > Double.parseDouble(near));
    }

    @Test
    public void aCarTypeTheCityDoesntRunHasNoEstimate() throws Exception { // flag 0
        HomeFragment home = screen("专车", "1,2,3,5");
        // Sets the type 2 fare for this city with start=0 and rate=0; the app is expected to
        // answer with the toast checked below.
        StandInUser.get("stub/fare?cityid=" + CITY + "&type=2&start=0&rate=0");
        try {
            pick(home, "广州塔");
            Passenger.waitFor(() -> "当前城市未开通该车型".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("当前城市未开通该车型", ShadowToast.getTextOfLatestToast());
            assertTrue(home.getView().findViewById(R.id.tv_unable_estimate_price).isShown());
            // the estimate line opens the car levels: the one chosen and confirmed comes back to the line
            tap(home.getView().findViewById(R.id.ygjg_ll));
            Intent levels = shadowOf(home.getActivity()).getNextStartedActivity();
            // Skips any other activities the home screen started earlier, until it reaches the
            // levels screen opened by the tap.
            while (!EstimateActivity.class.getName().equals(levels.getComponent().getClassName())) {
                levels = shadowOf(home.getActivity()).getNextStartedActivity();
            }
            // The levels screen is built from the same intent, so it receives the extras the
            // fragment sent.
            EstimateActivity estimate = Robolectric.buildActivity(EstimateActivity.class, levels).setup().get();
            tap(estimate.findViewById(R.id.zx_neixing_rl3));
            assertEquals("商务型", ((TextView) estimate.findViewById(R.id.tv_estimate_typecar_name)).getText().toString());
            tap(estimate.findViewById(R.id.btn_estimate_confirm));
            // The third level row returns "3" as typeCar, and its name has already been checked as
            // 商务型.
            assertEquals("3", shadowOf(estimate).getResultIntent().getStringExtra("typeCar"));
            // The result is delivered against the original intent, so the fragment sees its own
            // request code and can update zx_tv.
            shadowOf(home.getActivity()).receiveResult(levels, shadowOf(estimate).getResultCode(), shadowOf(estimate).getResultIntent());
            assertEquals("商务型", ((TextView) home.getView().findViewById(R.id.zx_tv)).getText().toString());
        } finally {
            // Sets the type 2 fare again without start and rate, so later tests on the shared
            // backend get the default fare.
            StandInUser.get("stub/fare?cityid=" + CITY + "&type=2");
        }
    }

    @Test
    public void aPoolingTripEndingAtItsStartHasNoEstimate() throws Exception { // flag 2: no distance to price
        // The ids 1,23 give the 城际拼车 tab that this case needs.
        HomeFragment home = screen("城际拼车", "1,23");
        // After the reset, the latest toast can only come from the choose() below.
        ShadowToast.reset();
        choose(home, "天河南二路", "23.1291", "113.3245"); // the located start
        Passenger.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无预估价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallWithoutADestinationOpensTheSearch() throws Exception {
        HomeFragment home = screen("快车", "1,2,3,5");
        // Drains the queue of started activities, so that the next one read can only come from the
        // tap on the destination field.
        while (shadowOf(home.getActivity()).getNextStartedActivity() != null) {
            // screens started before the call
        }
        // without a destination the call panel is not shown: the service page's destination field is what a user taps
        assertFalse(home.getView().findViewById(R.id.hj_taxi_btn).isShown());
        ViewPager pager = home.getView().findViewById(R.id.mViewPager);
        // Takes the fragment at the pager's current index from its adapter and reads that page's
        // destinationLayout.
        View destination = ((TopMenuBaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).destinationLayout;
        assertTrue(destination.isShown());
        tap(destination);
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SearchAddressEnd.class.getName(), next.getComponent().getClassName());
    }

    /** The main screen logged in at the located start, the service's tab chosen. */
    private HomeFragment screen(String service, String ids) throws Exception {
        // The services are set before the screen starts, so its first load already sees them.
        StandInUser.get("stub/services?cityid=" + CITY + "&ids=" + ids);
        screen = Passenger.startMain();
        MainActivity main = screen.get();
        new StandInUser(RuntimeEnvironment.getApplication(), "13700005101");
        Passenger.tapTab(main, service);
        return main.getHomeFragment();
    }

    /** A destination picked in the search from the line a user sees: the service page's, or the confirm panel's once chosen. */
    private static void pick(HomeFragment home, String keyword) throws Exception {
        // zhongdian_rl is the confirm panel's destination line; while it is hidden, the current
        // tab's destinationLayout is tapped instead.
        View again = home.getView().findViewById(R.id.zhongdian_rl);
        Passenger.pickPlace(home.getActivity(), again.isShown() ? again
                : Passenger.tabLine((MainActivity) home.getActivity(), R.id.destinationLayout), keyword);
    }

    /** A destination as the search screen returns it. */
    private static void choose(HomeFragment home, String name, String lat, String lon) {
        // Calls onActivityResult directly with the codes and the neirong, latitude and longitude
        // extras the search screen returns, without opening the search.
        home.onActivityResult(120, 121, new Intent().putExtra("neirong", name).putExtra("latitude", lat)
                .putExtra("longitude", lon));
        // Runs the main-looper tasks due within one second, so the app's handling of the new
        // destination runs before the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static boolean isPrice(TextView money) {
        // The first character must be 1 to 9, followed by digits or dots: "12.5" matches, while
        // "0", "0.5" and an empty text do not.
        return money.getText().toString().matches("[1-9][\\d.]*");
    }

}
