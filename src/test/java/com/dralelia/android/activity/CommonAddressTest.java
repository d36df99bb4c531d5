/*
 * Checks that a home address picked in the common-address search is stored by the server and
 * offered again, first on the AkeyTaxiActivity list and then in the home screen's 常用地址 popup,
 * where confirming it fills the destination. The local server is started once for the class.
 * signIn logs in over raw HTTP through the captcha endpoints and writes uid, token and the current
 * city into preferences the app reads. post is a small GET or POST helper, and waitFor adapts a
 * Callable for Passenger.waitFor.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.android.view.ClearEdit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class CommonAddressTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** Logs phone in at the backend stand-in as the log-in screen does and keeps uid and token as it does. */
    static String signIn(String phone) throws Exception {
        String api = "https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/";
        // The captcha request is signed with State.API_SECRET, since no user token exists yet.
        post(api + "sendCaptcha", "type=1&phone=" + phone + "&token=" + State.sign(State.API_SECRET));
        // The code the server issued for the phone is read back from its sms endpoint and used at
        // once to log in.
        String code = post("https://ride-service.example/stub/sms?phone=" + phone, null);
        JSONObject login = new JSONObject(post(api + "login", "phone=" + phone + "&valcode=" + code));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("uid", login.getString("uid"))
                .putString("token", login.getString("token")).commit();
        // Also stores the current city under "crruCity" in "cityInfo", with commit() so it is
        // written before any screen starts.
        app.getSharedPreferences("cityInfo", Context.MODE_PRIVATE).edit().putString("crruCity", "广州市").commit();
        return login.getString("uid");
    }

    static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes the connection send the form as a POST; with a null form the
            // request stays a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the whole body a single token; an empty body returns "".
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        assertTrue(Passenger.waitFor(() -> {
            try {
                return done.call();
            } catch (Exception e) {
                // The checked exception is wrapped because BooleanSupplier cannot throw it; a
                // failing condition ends the wait with that exception.
                throw new RuntimeException(e);
            }
        }, 0));
    }

    @Test
    public void savedHomeAddressIsOfferedAgain() throws Exception {
        signIn("13800000016");
        AkeyTaxiActivity list = Robolectric.buildActivity(AkeyTaxiActivity.class).setup().get();
        tap(list.findViewById(R.id.jiating_rl));
        // Tapping the 家 row starts the search screen for a result.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CommonAddressActivity.class.getName(), open.getComponent().getClassName());

        CommonAddressActivity search = Robolectric.buildActivity(CommonAddressActivity.class, open).setup().get();
        ((ClearEdit) search.findViewById(R.id.search_cet)).setText("广州塔");
        ListView results = search.findViewById(R.id.lianxiang_lv);
        // Typing the text triggers suggestions from the server; the wait ends at the first result.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        waitFor(search::isFinishing);
        // Picking a result finishes the screen with result code 155.
        assertEquals(155, shadowOf(search).getResultCode());

        // The list screen, opened again, shows the address the server kept.
        AkeyTaxiActivity again = Robolectric.buildActivity(AkeyTaxiActivity.class).setup().get();
        TextView home = again.findViewById(R.id.tv_taxi_home_addr);
        // A second list screen loads the address again from the server and shows it as district
        // plus place.
        waitFor(() -> home.getText().toString().equals("海珠区广州塔"));

        // the home screen's 常用地址 popup: 家 there, confirmed, is the destination of the confirm panel
        post("https://ride-service.example/stub/services?cityid=440106&ids=1", null);
        Passenger.logIn(RuntimeEnvironment.getApplication(), "13800000016"); // as the log-in screen leaves it for the main screen
        ActivityController<MainActivity> screen = Passenger.startMain();
        MainActivity main = screen.get();
        Passenger.tapTab(main, "快车");
        tap(Passenger.tabLine(main, R.id.ib_common_address));
        View popup = main.getHomeFragment().pop().getContentView();
        // A height above 0 means the popup has been laid out in its window.
        waitFor(() -> popup.getHeight() > 0); // laid out in its window
        String[] rows = {"家", "公司", "常用地址"};
        int[] ids = {R.id.huijia_rl, R.id.shangban_rl, R.id.changyong_rl};
        for (int i = 0; i < ids.length; i++) {
            ViewGroup row = popup.findViewById(ids[i]);
            assertEquals(rows[i], ((TextView) row.getChildAt(0)).getText().toString());
            assertTrue(rows[i], row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        }
        View saved = popup.findViewById(R.id.huijia_rl); // its icon checked once the saved addresses are in
        // Drawables from the same resource share a ConstantState, so matching it shows that the
        // checked home icon is set.
        waitFor(() -> saved.getBackground().getConstantState() == main.getDrawable(R.drawable.icon_comm_home_ic_cheked).getConstantState());
        tap(saved);
        tap(popup.findViewById(R.id.btn_quick_release_confim));
        TextView destination = main.findViewById(R.id.zddz_tv);
        waitFor(destination::isShown);
        assertEquals("海珠区广州塔", destination.getText().toString());
        // Ends the main screen's lifecycle before the test returns.
        screen.pause().stop().destroy();
    }
}
