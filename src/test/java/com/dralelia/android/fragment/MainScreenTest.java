/*
 * Robolectric tests of MainActivity's first screen for a given city's services. Each test sets the
 * services with an HTTPS control request, starts the screen and waits for asynchronously loaded
 * content. It then checks the results by walking the view tree: titles() collects tab captions,
 * findText() and dialogSaying() locate a shown dialog, and page() reads a pager's fragment. The
 * screen field is written by startMain() and torn down after every test.
 */
package com.dralelia.android.fragment;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branevan.carapp.R;
import com.dralelia.android.activity.LoginActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.BackendStandIn;
import stub.server.Passenger;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The district of the location stand-in's fix (stubs/amap/location.txt). */
    private static final String CITY = "440106";
    private ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** A screen left open would take the next test's location and place answers. */
    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void homeShowsTheCitysServicesTheStartAddressAndTheDrawer() throws Exception {
        // Three service ids produce four tabs, because 一键叫车 is placed ahead of 快车, 出租车 and 城际拼车.
        setServices("1,3,23");
        MainActivity main = startMain();
        List<String> tabs = new ArrayList<>();
        // titles() only appends, so the wait ends on the first pass that finds any title, and tabs
        // then holds that single pass in view order.
        Passenger.waitFor(() -> !titles(main.findViewById(R.id.mTabLayout), tabs).isEmpty());
        assertEquals(Arrays.asList("一键叫车", "快车", "出租车", "城际拼车"), tabs);

        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        // The start address arrives after the location and the place lookup, so the test waits for
        // non-empty text before checking it by containment.
        Passenger.waitFor(() -> start.getText().length() > 0);
        assertTrue(start.getText().toString(), start.getText().toString().contains("天河南二路"));
        assertTrue(start.isShown());

        // tapping a tab shows that service's page
        ViewPager pager = main.findViewById(R.id.mViewPager);
        clickTitle(main.findViewById(R.id.mTabLayout), "城际拼车");
        // Idling lets the pager's page change run before the current item is read.
        ShadowLooper.idleMainLooper();
        assertTrue(page(pager, pager.getCurrentItem()) instanceof SpecialTaxiFragment);
        // its start line (上车) holds the located start too: the place nearest to the fix
        TextView onBoard = ((SpecialTaxiFragment) page(pager, pager.getCurrentItem())).tvStartAddress;
        assertTrue(onBoard.isShown());
        // Unlike the top line's address, which is checked by containment, the page's start text
        // must match exactly.
        assertEquals("天河区天河南小区", onBoard.getText().toString());

        // logged out, the avatar opens log-in; logged in, it opens the drawer with the menu
        assertTrue(main.findViewById(R.id.mUserLayout).isShown());
        tap(main.findViewById(R.id.mUserLayout));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Writing uid, token and phone into the user_id preferences makes the next avatar tap
        // count as logged in.
        main.getSharedPreferences("user_id", 0).edit().putString("uid", "10001").putString("token", "t1")
                .putString("us_phone", "13800001111").commit();
        Passenger.openDrawer(main);
        assertTrue(main.findViewById(R.id.wallet_rl).isShown());
    }

    @Test
    public void aCityWithoutServicesShowsNoTabsAndSaysSo() throws Exception {
        // An empty id list gives the city no services at all.
        setServices("");
        MainActivity main = startMain();
        Passenger.waitFor(() -> dialogSaying("当前地区暂无该业务") != null);
        // on the screen's window: a dialog on the application context has no window token to show on
        assertSame(main, ((ContextWrapper) dialogSaying("当前地区暂无该业务").getContext()).getBaseContext());
        assertFalse(main.findViewById(R.id.mHeadTopAlphaLayout).isShown());
        // A fresh list is passed, so the count is just this one walk: zero titles.
        assertEquals(0, titles(main.findViewById(R.id.mTabLayout), new ArrayList<>()).size());
    }

    /** Sets the city's services through the stand-in's control path. */
    private static void setServices(String ids) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://ride-service.example/stub/services?cityid="
                + CITY + "&ids=" + ids).openConnection();
        // Any status other than 200 fails the test, since the screen would otherwise start with
        // the services left by a previous test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static Dialog dialogSaying(String text) {
        // Only dialogs still showing count; for each of them the whole decor view is searched for
        // the exact text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private MainActivity startMain() {
        screen = Passenger.startMain();
        return screen.get();
    }


    /**
     * Depth-first walk that appends each ClipPagerTitleView's text in child order; it returns out
     * so that callers can test or count the result directly.
     */
    private static List<String> titles(View v, List<String> out) {
        if (v instanceof ClipPagerTitleView) {
            out.add(((ClipPagerTitleView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static Object page(ViewPager pager, int i) {
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static void clickTitle(View tabs, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches a case-insensitive part of the text, and the first view found
        // is tapped, so the name should be unique among the titles.
        tabs.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        tap(found.get(0));
    }

    private static View findText(View v, String s) {
        // contentEquals requires the whole text to be equal, and the first match in depth-first
        // order is returned.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
