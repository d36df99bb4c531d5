package com.dralelia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class CallCarTest {
    private static final String CITY = "440106";

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void callAnExpressCarAndWaitForADriver() throws Exception {
        HomeFragment home = expressToDestination();
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13700005001");
        com.blankj.utilcode.util.SPUtils.getInstance().remove("or_id"); // none in a new process
        home.getView().findViewById(R.id.hj_taxi_btn).performClick();
        waitFor(() -> !orderOf(home).isEmpty());
        // the waiting page with its radar and countdown (in the placeholder layout it sits in a hidden container)
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.mNewCarBg).getVisibility());
        JSONObject order = new JSONObject(StandInUser.get("stub/order?order=" + orderOf(home)));
        assertEquals(user.uid, order.getString("uid"));
        assertEquals("1", order.getString("status"));
    }

    /** The main screen logged in, the 快车 tab, and a destination as the search screen returns it. */
    private static HomeFragment expressToDestination() throws Exception {
        StandInUser.get("stub/services?cityid=" + CITY + "&ids=1,3");
        MyApplication.lastCityCode = 0;
        MyApplication.cityServices.clear();
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, MainActivity.class).putExtra("floatTag", true).putExtra("isUpdate", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        HomeFragment home = main.getHomeFragment();
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        ArrayList<View> tab = new ArrayList<>();
        waitFor(() -> {
            main.findViewById(R.id.mTabLayout).findViewsWithText(tab, "快车", View.FIND_VIEWS_WITH_TEXT);
            return !tab.isEmpty() && start.getText().length() > 0;
        });
        tab.get(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent result = new Intent().putExtra("neirong", "广州塔").putExtra("latitude", "23.1066")
                .putExtra("longitude", "113.3245").putExtra("adcode", CITY);
        home.onActivityResult(120, 121, result);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    private static String orderOf(HomeFragment home) {
        return com.blankj.utilcode.util.SPUtils.getInstance().getString("or_id");
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
