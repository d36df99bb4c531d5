package com.dralelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.model.entity.EmergencyContact;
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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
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

    @Test
    public void twoEmergencyContactsListedAfterReopening() {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        info.findViewById(R.id.rl_user_infor_emergency_contatc).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        EmergencyContactActivity contacts = Robolectric.buildActivity(EmergencyContactActivity.class, open).setup().get();
        for (int row = 1; row <= 2; row++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            contacts.findViewById(R.id.rl_user_infor_coupon).performClick();
            Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
            shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, String.valueOf(row))));
        }

        EmergencyContactActivity again = Robolectric.buildActivity(EmergencyContactActivity.class, open).setup().get();
        ListView list = again.findViewById(R.id.lv_emergency_contact);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((EmergencyContact) list.getAdapter().getItem(0)).getName());
        assertEquals("13800000002", ((EmergencyContact) list.getAdapter().getItem(1)).getPhoneNum());
    }

    @Test
    public void feedbackShowsTheServersAnswer() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_feed_back).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        EditText text = feedback.findViewById(R.id.et_feed_back_msg);
        text.setText("司机很准时");
        feedback.findViewById(R.id.btn_feed_back_submit).performClick();
        waitFor(() -> text.getText().length() == 0);
        assertTrue(toast().startsWith("感谢您的反馈"));
    }

    @Test
    public void logOutClearsTheStoredUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("orRecord", 0).edit().putString("orderReRecord", "7").commit();
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        info.findViewById(R.id.btn_user_infor_is_exit).performClick();
        assertEquals(502, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        assertNull(prefs().getString("uid", null));
        assertNull(prefs().getString("token", null));
        assertNull(prefs().getString("us_phone", null));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("orRecord", 0).getString("orderReRecord", null));
    }

    @Test
    public void checksOfTheFormsStopBeforeSending() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_msg)).setText("   ");
        feedback.findViewById(R.id.btn_feed_back_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", toast());

        // no contact yet: the help screen sends the user to add one
        HelpingActivity helping = Robolectric.buildActivity(HelpingActivity.class).setup().get();
        assertEquals("您未添加紧急联系人，请先添加紧急联系人", toast());
        assertEquals(EmergencyContactActivity.class.getName(), shadowOf(helping).getNextStartedActivity().getComponent().getClassName());

        // real name: three photos and the address given, an ID number with a wrong check digit
        AuthenticationAutonymActivity auth = Robolectric.buildActivity(AuthenticationAutonymActivity.class).setup().get();
        auth.CallBackParameters(new String[]{"重庆市", "重庆市", "渝北区"});
        File photo = File.createTempFile("idphoto", ".jpg");
        for (int id : new int[]{R.id.iv_upload_img_one, R.id.iv_upload_img_two, R.id.iv_upload_img_three}) {
            auth.findViewById(id).performClick();
            auth.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        ((EditText) auth.findViewById(R.id.et_name_psg)).setText("李四");
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("110101199003070001");
        auth.findViewById(R.id.btn_auth_submit).performClick();
        assertEquals("请输入正确的身份证号!", toast());
    }

    /** The phone book the contact picker returns rows of: content://com.android.contacts/.../phones/<n>. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            int n = Integer.parseInt(uri.getLastPathSegment());
            c.addRow(new Object[]{n == 1 ? "张三" : "李四", "138 0000 000" + n});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The latest toast's text, also of utilcode's ToastUtils (a custom view with android:id/message). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView m = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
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
