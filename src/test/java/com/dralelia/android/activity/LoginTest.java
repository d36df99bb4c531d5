/*
 * Covers phone login with a picture captcha and an SMS code, and the messages shown for each
 * missing or wrong input. The happy path reads the current captcha answer and the sent SMS code
 * from GET endpoints under STUB, keyed by the push client id and by the phone. It types them in,
 * then checks what the login writes to the "user_id" preferences and that the name-registration
 * screen starts with the new uid. The failure test walks the checks in the order the screen makes
 * them, from an empty phone to a wrong code, and ends with no uid stored.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;

/** Log in with the phone, the picture captcha and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This is the base of the GET endpoints that get() reads the captcha answer and the SMS code
     * from.
     */
    private static final String STUB = "https://ride-service.example/stub/";
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /**
     * Runs before each test. It grants camera and location and turns GPS on, so LoginActivity
     * starts with them already in place.
     */
    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void phoneCaptchaAndSmsCodeLogIn() throws Exception {
        String phone = "13912345678";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // The captcha is kept per client id, so this same id is passed to the captcha endpoint
        // below.
        String cid = PushManager.getInstance().getClientid(app);
        ImageView picture = a.findViewById(R.id.mImageIv);
        // The picture loads asynchronously. Waiting for it ensures a captcha exists for this
        // device before its answer is requested.
        waitFor(() -> picture.getDrawable() != null);

        type(a, R.id.phone_et, phone);
        type(a, R.id.yzm_img_et, get(STUB + "captcha?device_id=" + cid));
        tap(a.findViewById(R.id.yzm_tv));
        TextView getCode = a.findViewById(R.id.yzm_tv);
        // The get-code button turns unclickable after a successful code request, which signals
        // that an SMS code now exists for the phone.
        waitFor(() -> !getCode.isClickable());
        String sms = get(STUB + "sms?phone=" + phone);
        type(a, R.id.yzm_et, sms);
        tap(a.findViewById(R.id.confirm_btn));

        // Preferences file "user_id" is where the login stores uid, phone and token. The uid
        // turning non-null marks that the login has finished.
        SharedPreferences user = app.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        waitFor(() -> user.getString(LoginActivity.USER_ID, null) != null);
        assertEquals(phone, user.getString(LoginActivity.US_PHONE, null));
        // The token is checked only by its length of 32 characters.
        assertEquals(32, user.getString(LoginActivity.US_TOKEN, "").length());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistNameActivity.class.getName(), next.getComponent().getClassName());
        // The started screen must get the stored uid under the extra "Uid".
        assertEquals(user.getString(LoginActivity.USER_ID, null), next.getStringExtra("Uid"));
    }

    @Test
    public void emptyPhoneEmptyOrWrongCaptchaAndWrongCodeShowTheMessages() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // With the phone empty, the first check fires and shows the app's phone_number_11 message.
        tap(a.findViewById(R.id.yzm_tv));
        assertEquals(a.getString(R.string.phone_number_11), ShadowToast.getTextOfLatestToast());

        type(a, R.id.phone_et, "13900000001");
        tap(a.findViewById(R.id.yzm_tv));
        // With a phone but no captcha, the check stops before any request and the toast appears at
        // once.
        assertEquals("图形验证码不能为空!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.yzm_img_et, "x");
        tap(a.findViewById(R.id.yzm_tv));
        // A non-empty but wrong captcha goes to the server, so its answer is waited for. The
        // button stays clickable because no code was sent.
        waitFor(() -> "图形验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.findViewById(R.id.yzm_tv).isClickable());

        // Code 0000 is rejected by the server, and the login must leave the uid unset.
        type(a, R.id.yzm_et, "0000");
        tap(a.findViewById(R.id.confirm_btn));
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString(LoginActivity.USER_ID, null));
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test when the wait ends without the condition holding.
        assertEquals(true, Passenger.waitFor(done, 0));
    }

    /** Body of a control-path GET, or null on 404. */
    private static String get(String url) {
        // Any status other than 200 gives null. Using the start-of-input anchor \A as delimiter
        // makes Scanner.next return the whole body as one token. IOException is rethrown unchecked
        // so callers need no throws clause.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
