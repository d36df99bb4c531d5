package com.dralelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String API = "https://ride-service.example/xxxs/index.php/passenger_v_1_2/user/";
    private static final String PHONE = "13900001111";

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** Logs in through the stand-in and stores the answer as LoginActivity does. */
    @Before
    public void logIn() throws Exception {
        post(API + "sendCaptcha", "type=1&phone=" + PHONE + "&token=" + State.sign(State.API_SECRET));
        String code = get("https://ride-service.example/stub/sms?phone=" + PHONE);
        JsonObject u = JsonParser.parseString(post(API + "login", "phone=" + PHONE + "&valcode=" + code)).getAsJsonObject();
        prefs().edit().putString("uid", u.get("uid").getAsString()).putString("us_phone", PHONE)
                .putString("us_pwdCK", code).putString("token", u.get("token").getAsString()).commit();
    }

    @Test
    public void nicknameSavedShowsInProfile() {
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        info.findViewById(R.id.rl_user_infor_nickname).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        RegistNameActivity name = Robolectric.buildActivity(RegistNameActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_regist_nickname)).setText("小明");
        name.findViewById(R.id.btn_regist_save).performClick();
        waitFor(name::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());

        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("小明", ((TextView) again.findViewById(R.id.tv_us_nickname_one)).getText().toString());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String get(String url) throws Exception {
        return post(url, null);
    }

    static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
