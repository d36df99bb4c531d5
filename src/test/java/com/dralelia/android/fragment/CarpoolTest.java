package com.dralelia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.FreeCancelOrderActivity;
import com.dralelia.android.activity.FreeCarSearchOrderListActivity;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.application.MyApplication;
import com.tencent.open.utils.Global;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.State;

/** J7: free-ride carpool (o_type 29) and intercity pooling (o_type 32). */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {
    private static final String STUB = "https://ride-service.example/stub/";
    private Application app;
    private String phone, uid;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        phone = "1380029" + (1000 + (int) (System.nanoTime() % 8000));
        uid = Passenger.logIn(app, phone);
        app.getSharedPreferences("user_id", 0).edit().putBoolean("isOld", true).commit(); // as LoginActivity keeps it
        Passenger.attachDevices(app);
    }

    @Test
    public void carpoolDriversAreListedInvitedAndTheRideEndsOnThePayScreen() throws Exception {
        // two drivers on the route (one with a single seat), one elsewhere
        String first = route("周师傅", "23.1350,113.3300", "23.1050,113.2650", 3);
        route("孙师傅", "23.1300,113.3250", "23.1000,113.2700", 1);
        route("吴师傅", "22.5400,114.0500", "22.5500,114.1000", 4);
        String order = publish("carpoolpush", "2");
        MainActivity main = startMain();

        FreeCarSearchOrderListActivity list = Robolectric.buildActivity(FreeCarSearchOrderListActivity.class,
                new Intent(app, FreeCarSearchOrderListActivity.class).putExtra("or_id", order).putExtra("o_type", "32")
                        .putExtra("startAddress", "天河体育中心").putExtra("endAddress", "北京路")).setup().get();
        RecyclerView drivers = list.findViewById(R.id.mFreeCarRecordRecyclerView);
        waitFor(() -> drivers.getAdapter().getItemCount() > 0);
        assertEquals(1, drivers.getAdapter().getItemCount());
        drivers.measure(0, 0);
        drivers.layout(0, 0, 1000, 1000);
        String row = text(drivers.getChildAt(0));
        assertTrue(row, row.contains("周师傅") && row.contains("余座 3"));

        // choosing the driver hands it to the main screen, which shows the invite panel
        drivers.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        View invitePanel = main.findViewById(R.id.mSendInfoDriverLayout);
        waitFor(() -> invitePanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, invitePanel.getVisibility());
        main.findViewById(R.id.mSendInfoDriverTv).performClick();
        String[] invited = new String[1];
        waitFor(() -> {
            try {
                return !(invited[0] = state(order).getString("driver")).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(first, invited[0]);

        // the driver accepts: the riding panel; boarding confirmed: the arrived panel
        driver("accept", order);
        View riding = main.findViewById(R.id.mQueryCarLayout);
        waitFor(() -> riding.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, riding.getVisibility());
        main.findViewById(R.id.mQueryCarTv).performClick();
        View arrived = main.findViewById(R.id.mOkCarLayout);
        waitFor(() -> arrived.getVisibility() == View.VISIBLE);
        assertEquals("1", state(order).getString("p_status"));

        // dropped off: the order is read again and the pay screen opens
        driver("dropoff", order);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && PaySucceedActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(PaySucceedActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("周师傅", next[0].getStringExtra("paySucceedName"));
    }

    @Test
    public void poolingOrderIsCancelledWithAReason() throws Exception {
        String order = publish("poolinPush", "1");
        FreeCarSearchOrderListActivity list = Robolectric.buildActivity(FreeCarSearchOrderListActivity.class,
                new Intent(app, FreeCarSearchOrderListActivity.class).putExtra("or_id", order).putExtra("o_type", "32")).setup().get();
        list.findViewById(R.id.mCancelOrderTv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        FreeCancelOrderActivity cancel = Robolectric.buildActivity(FreeCancelOrderActivity.class, intent).setup().get();

        // a reason is required: the group row alone, or "other" without text, is refused
        cancel.findViewById(R.id.ll_two).performClick();
        cancel.findViewById(R.id.btn_already).performClick();
        assertEquals("请选择具体原因", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.btn_four).performClick();
        cancel.findViewById(R.id.btn_already).performClick();
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("2", state(order).getString("status"));

        cancel.findViewById(R.id.btn_two).performClick();
        cancel.findViewById(R.id.btn_already).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject o = state(order);
        assertEquals("-1", o.getString("status"));
        assertEquals("道路拥堵", o.getString("cancel_reason"));
        assertEquals("32", o.getString("type"));
    }

    private String token() {
        return app.getSharedPreferences("user_id", 0).getString("token", "");
    }

    /** Publishes an order as HomeFragment's Release sends it (in-city, today); its id. */
    private String publish(String action, String seats) throws Exception {
        String path = action.equals("poolinPush") ? "Sectionpa_v_1/Poolin/poolinPush" : "sectionpa_v_1/order/carpoolpush";
        String reply = Passenger.http("POST", Passenger.API + path, "others=0&cityid=440106&ecityid=440106&is_intercity=1"
                + "&is_permit=0&any_time_go=0&time=1_18:30&number=" + seats + "&start_addr=天河体育中心&end_addr=北京路"
                + "&budget=20&distance=8&fPLat=23.1380&fPLon=113.3260&ePLat=23.1030&ePLon=113.2680&p_id=" + uid
                + "&token=" + java.net.URLEncoder.encode(State.sign(token()), "UTF-8") + "&saymore=", null);
        return String.valueOf(new JSONObject(reply).getJSONObject("data").getInt("id"));
    }

    private static String route(String name, String from, String to, int seats) throws Exception {
        return new JSONObject(Passenger.http("GET", STUB + "carpool/route?name=" + java.net.URLEncoder.encode(name, "UTF-8") + "&from=" + from + "&to=" + to
                + "&seats=" + seats + "&licence=A" + seats + "0001&phone=1390000" + (1000 + seats), null, null))
                .getString("route");
    }

    private static void driver(String step, String order) throws Exception {
        String reply = Passenger.http("GET", STUB + "carpool/" + step + "?channel=getui&order=" + order, null, null);
        assertTrue(reply, reply.startsWith("{") && !reply.contains("\"error\""));
    }

    private static JSONObject state(String order) throws Exception {
        return new JSONObject(Passenger.http("GET", STUB + "carpool/order?order=" + order, null, null));
    }

    /** The main screen in a city offering carpool (9) and pooling (23), as a new process starts it. */
    private MainActivity startMain() throws Exception {
        Passenger.http("GET", STUB + "services?cityid=440106&ids=9,23", null, null);
        MyApplication.lastCityCode = 0;
        MyApplication.cityServices.clear();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, MainActivity.class).putExtra("floatTag", true).putExtra("isUpdate", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup pages = main.findViewById(R.id.mViewPager);
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        waitFor(() -> pages.getChildCount() > 1 && start.getText().length() > 0); // both service pages, located start
        return main;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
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
