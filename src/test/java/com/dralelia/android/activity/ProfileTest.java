/*
 * Exercises the profile and safety screens of a logged-in user. It covers nickname editing,
 * emergency contacts, trip auto-share and the help call, feedback and contact-us, logout, and the
 * checks that stop forms before sending. Every test logs in with PHONE first. Tests that open the
 * home screen keep its controller in home, and closeHome ends it afterwards. Each screen is built
 * by hand from the intent its parent recorded, and results go back through receiveResult.
 * PhoneBook answers the contact picker's queries. safety() reads what BackendStandIn kept, so
 * sharing and help uploads are checked on the server side. toast, showed, prefs, waitFor and
 * sendRealName are package-visible helpers.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;


import com.android.internal.telephony.ISms;
import com.branevan.carapp.R;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.model.entity.EmergencyContact;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jzxiang.pickerview.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The same phone is used in every test. The safety record and the order stub find the user by
     * it.
     */
    private static final String PHONE = "13900001111";
    /**
     * Only tests that start the home screen set this. JUnit makes a fresh instance for each test,
     * so elsewhere it stays null and closeHome skips it.
     */
    private ActivityController<MainActivity> home;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Before
    public void logIn() throws Exception {
        Passenger.logIn(RuntimeEnvironment.getApplication(), PHONE);
        prefs().edit().putBoolean("isOld", true).commit(); // as LoginActivity keeps it
    }

    /** The home screen a test started, closed so it takes no later test's events. */
    @After
    public void closeHome() {
        // Null when the test never opened home.
        if (home != null) {
            // The controller is taken through pause, stop and destroy in lifecycle order, so the
            // activity fully ends.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void nicknameSavedShowsInProfile() {
        home = startHome();
        Intent open = profileFromDrawer(home);
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class, open).setup().get();
        // The nickname row starts the name editor, and that screen is built from the intent
        // recorded on info.
        tap(info.findViewById(R.id.rl_user_infor_nickname));
        Intent edit = shadowOf(info).getNextStartedActivity();
        RegistNameActivity name = Robolectric.buildActivity(RegistNameActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_regist_nickname)).setText("小明");
        tap(name.findViewById(R.id.btn_regist_save));
        // Saving waits on the server; the editor finishing with RESULT_OK marks it done.
        waitFor(name::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());

        // A fresh profile screen with no intent must show the new nickname from what it loads
        // itself.
        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        TextView nickname = again.findViewById(R.id.tv_us_nickname_one);
        assertEquals("小明", nickname.getText().toString());
        assertTrue(nickname.isShown());

        // back home: the drawer's name line is the masked phone until the drawer opens and shows the nickname
        tap(again.findViewById(R.id.mBackLayout));
        // Home receives the profile screen's result before it resumes, as it would when coming
        // back to the front.
        backTo(home, open, again);
        TextView drawerName = home.get().findViewById(R.id.tv_nick_name);
        // Until the drawer opens, the name line shows the phone with its middle four digits
        // masked, so 13900001111 becomes 139****1111.
        assertEquals("139****1111", drawerName.getText().toString());
        Passenger.openDrawer(home.get());
        // Opening the drawer refreshes the line asynchronously, so the nickname is waited for.
        waitFor(() -> "小明".equals(drawerName.getText().toString()));
        assertTrue(drawerName.isShown());
        assertEquals("小明", drawerName.getText().toString());
    }

    @Test
    public void twoEmergencyContactsListedAfterReopening() {
        Intent open = addTwoContacts();
        // Reopening the contact screen with the same intent must list both picked rows in picking
        // order. PhoneBook's row 2 gives "138 0000 0002", which the list holds as 13800000002.
        EmergencyContactActivity again = Robolectric.buildActivity(EmergencyContactActivity.class, open).setup().get();
        ListView list = again.findViewById(R.id.lv_emergency_contact);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((EmergencyContact) list.getAdapter().getItem(0)).getName());
        assertEquals("13800000002", ((EmergencyContact) list.getAdapter().getItem(1)).getPhoneNum());
    }

    @Test
    public void safetyScreensShareTheTripAndCallForHelp() throws Exception {
        addTwoContacts();
        Intent share = autoShareFromSafety();
        // The first visit to the auto-share screen sets a window but sends nothing yet.
        ActivityController<AutoShareTourActivity> tour = Robolectric.buildActivity(AutoShareTourActivity.class, share).setup();
        // Confirming the untouched picker gives equal start and end, which the screen refuses with
        // a toast.
        tap(tour.get().findViewById(R.id.rl_auto_share_set_period_time));
        Dialog picker = Passenger.dialogWith(R.id.tv_sure);
        tap(picker.findViewById(R.id.tv_sure));
        assertEquals("起止时间相同请重新选择", ShadowToast.getTextOfLatestToast());
        ((WheelView) picker.findViewById(R.id.start_time)).setCurrentItem(8);
        ((WheelView) picker.findViewById(R.id.end_time)).setCurrentItem(18);
        // Wheel items 8 and 18 give the window 8:00 to 18:00 that the server check below expects.
        tap(picker.findViewById(R.id.tv_sure));
        tour.pause().stop().destroy();
        // the window stored on the first visit is sent when the screen closes the next time
        Robolectric.buildActivity(AutoShareTourActivity.class, share).setup().pause().stop().destroy();
        // The sent sharing must carry that window and the first contact, 13800000001, which comes
        // from phone-book row 1.
        waitFor(() -> safety().contains("\"stime\":\"8:00\",\"etime\":\"18:00\",\"phone\":\"13800000001\""));

        // help during a trip: a text with the trip's link to each contact, then the recording uploaded
        String order = JsonParser.parseString(StandInUser.get("stub/order/new?phone=" + PHONE + "&type=1&lat=29.56&lon=106.55"))
                .getAsJsonObject().get("order").getAsString();
        // The order stub returns the accepting driver inside the pushed message, nested as
        // pushed.date.date. The driver's name and plate are later looked for on the shared trip
        // page.
        JsonObject driver = JsonParser.parseString(StandInUser.get("stub/driver/accept?order=" + order)).getAsJsonObject()
                .getAsJsonObject("pushed").getAsJsonObject("date").getAsJsonObject("date");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent().putExtra("p_id", prefs().getString("uid", null))
                .putExtra("or_id", order).putExtra("lat_lon", "29.56,106.55")).setup().get();
        // The tap records HelpingActivity's intent, and that screen is built from it further down.
        tap(help.findViewById(R.id.tv_help_start));
        Application app = RuntimeEnvironment.getApplication();
        // Audio recording is granted before HelpingActivity is set up.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() { // a phone's SMS service
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        // External storage is reported mounted before the helping screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<HelpingActivity> helpingScreen = Robolectric.buildActivity(HelpingActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        HelpingActivity helping = helpingScreen.get();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The text is sent asynchronously. The last multipart send recorded is the one to the
        // second contact, 13800000002.
        waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null);
        assertEquals("13800000002", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());   // one message, its parts joined
        // No single-part send is recorded, only the multipart one.
        assertEquals(null, sms.getLastSentTextMessageParams());
        // the text ends with the trip's share link; opened by the contact, the trip as it stands
        String link = JsonParser.parseString(Passenger.http("POST", Passenger.API + "General/index/shares", "or_id=" + order, null))
                .getAsJsonObject().get("url").getAsString();
        // The text must be the help prefix followed by a link ending in /or_id/<order>, and it
        // must end with the link the share endpoint returned.
        assertTrue(text, text.matches("我正在紧急求助https://\\S+/or_id/" + order) && text.endsWith(link));
        String trip = Passenger.http("GET", link, null, null);
        // Fetching the link gives the trip page as it stands: the coming-driver text plus the
        // accepting driver's name and plate.
        assertTrue(trip, trip.contains("司机正在赶来") && trip.contains(driver.get("name").getAsString())
                && trip.contains(driver.get("license_plate").getAsString()));
        // Clearing the record lets the final null check show that pausing, resuming and uploading
        // sent no further text.
        sms.clearLastSentMultipartTextMessageParams();
        helpingScreen.pause().resume();   // back from another app: no second text
        tap(helping.findViewById(R.id.btn_open_record));
        assertTrue(new File(shadowOf(helping.recorder).getOutputPath()).createNewFile()); // what the microphone writes
        // Two seconds of virtual time pass between starting and stopping the recording.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The second tap on the same button stops the recording and starts the upload.
        tap(helping.findViewById(R.id.btn_open_record));
        waitFor(() -> "上传语音成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the upload as order@lat,lon, using the position that was passed to
        // HelpActivity.
        assertTrue(safety().contains(order + "@29.56,106.55"));
        assertEquals(null, sms.getLastSentMultipartTextMessageParams());
    }

    @Test
    public void firstContactAddedFromAutoShareShowsChecked() {
        ActivityController<AutoShareTourActivity> tour = Robolectric.buildActivity(AutoShareTourActivity.class, autoShareFromSafety()).setup();
        ListView list = tour.get().findViewById(R.id.lv_emergency_contact);
        // A freshly logged-in user starts with an empty auto-share contact list.
        assertEquals(0, list.getAdapter().getCount());
        tap(tour.get().findViewById(R.id.rl_auto_share_help));   // 管理紧急联系人
        Intent open = shadowOf(tour.get()).getNextStartedActivity();
        // The auto-share screen is paused and stopped but not destroyed while the contact screen
        // is in front, so it can be restarted afterwards.
        tour.pause().stop();
        EmergencyContactActivity contacts = pickContacts(open, 1);   // the auto-share screen, behind, hears of it
        tap(contacts.findViewById(R.id.mBackLayout));
        assertTrue(contacts.isFinishing());
        // restart().resume() brings the screen back to the front, and idling the looper lets it
        // rebuild the list with the new contact.
        tour.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_emergency_name)).getText().toString());
        RadioButton check = list.getChildAt(0).findViewById(R.id.cb_check_contact);
        assertTrue(check.isShown());
        // With exactly one contact, that contact must show checked.
        assertTrue("the first contact is not checked", check.isChecked());
        tour.pause().stop().destroy();
    }

    @Test
    public void feedbackShowsTheServersAnswer() {
        // AboutUsActivity is built without an intent. Both of its rows record intents that the
        // test builds the next screens from.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        tap(about.findViewById(R.id.rl_feed_back));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        EditText text = feedback.findViewById(R.id.et_feed_back_msg);
        text.setText("司机很准时");
        tap(feedback.findViewById(R.id.btn_feed_back_submit));
        // The message box is emptied once the server answers, which marks that the submission
        // finished.
        waitFor(() -> text.getText().length() == 0);
        // toast() is used because the answer may come through a custom toast view.
        assertTrue(toast().startsWith("感谢您的反馈"));

        // contact us: the service line is called
        tap(about.findViewById(R.id.rl_contact_us));
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // CALL_PHONE is granted before the tap. The started intent's data must be a tel: URI of
        // the ningxia_96166 string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(contacts.findViewById(R.id.tv_phone_to));
        assertEquals("tel:" + contacts.getString(R.string.ningxia_96166), shadowOf(contacts).getNextStartedActivity().getDataString());
    }

    @Test
    public void logOutClearsTheStoredUser() {
        // An order record is planted so the logout can be seen clearing it.
        RuntimeEnvironment.getApplication().getSharedPreferences("orRecord", 0).edit().putString("orderReRecord", "7").commit();
        home = startHome();
        Intent open = profileFromDrawer(home);
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class, open).setup().get();
        tap(info.findViewById(R.id.btn_user_infor_is_exit));
        // The exit button finishes the profile screen with result code 502, which backTo hands to
        // home.
        assertEquals(502, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        backTo(home, open, info);
        // Once home has handled the result, the uid, token and phone are gone from the user
        // preferences, and the order record from "orRecord" too.
        assertNull(prefs().getString("uid", null));
        assertNull(prefs().getString("token", null));
        assertNull(prefs().getString("us_phone", null));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("orRecord", 0).getString("orderReRecord", null));

        // the home screen offers log-in again and its avatar opens log-in, not the drawer
        MainActivity main = home.get();
        Passenger.drawerSlides(main, false);   // closed by the profile entry
        assertTrue(main.findViewById(R.id.login_tv).isShown());
        // With no user stored, the avatar starts LoginActivity instead of opening the drawer.
        tap(main.findViewById(R.id.mUserLayout));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksOfTheFormsStopBeforeSending() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_msg)).setText("   ");
        // Spaces alone count as no content. The message is read after the main looper runs, and
        // through toast(), which also reads custom toast views.
        tap(feedback.findViewById(R.id.btn_feed_back_submit));
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", toast());

        // no contact yet: the help screen sends the user to add one
        HelpingActivity helping = Robolectric.buildActivity(HelpingActivity.class).setup().get();
        // With no contact stored, the help screen toasts as soon as it starts and sends the user
        // to the emergency-contact screen.
        assertEquals("您未添加紧急联系人，请先添加紧急联系人", toast());
        assertEquals(EmergencyContactActivity.class.getName(), shadowOf(helping).getNextStartedActivity().getComponent().getClassName());

        // real name: an ID number with a wrong check digit
        sendRealName("李四", "110101199003070001");
        // sendRealName fills every field before tapping submit, so the ID number is the only input
        // left to fail.
        assertEquals("请输入正确的身份证号!", toast());
    }

    /** The real-name form sent as a user fills it: three photos, the address, the name and the ID number. */
    static AuthenticationAutonymActivity sendRealName(String name, String idCard) throws Exception {
        // The screen is built without an intent, and the caller gets it back to check the outcome
        // of the submit.
        AuthenticationAutonymActivity auth = Robolectric.buildActivity(AuthenticationAutonymActivity.class).setup().get();
        tap(auth.findViewById(R.id.ll_auth_addr));   // 所在地区: the area picker, its first province as it comes
        // The area picker opens as a popup window, and its wheel's province list fills
        // asynchronously, so the wait requires a non-empty first value.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker province = Passenger.wheel(picker);
        waitFor(() -> province.getDisplayedValues() != null && province.getDisplayedValues()[0].length() > 0);
        ArrayList<View> ok = new ArrayList<>();
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Confirming the first province as shown must put the same text into the province field.
        tap(ok.get(0));
        TextView shown = auth.findViewById(R.id.tv_auth_province);
        assertEquals(province.getDisplayedValues()[0], shown.getText().toString());
        assertTrue(shown.isShown());
        // One temp file is returned for each of the three photo slots. Each tap is followed by an
        // OK result with request code 100, given straight to onActivityResult.
        File photo = File.createTempFile("idphoto", ".jpg");
        for (int id : new int[]{R.id.iv_upload_img_one, R.id.iv_upload_img_two, R.id.iv_upload_img_three}) {
            tap(auth.findViewById(id));
            auth.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        ((EditText) auth.findViewById(R.id.et_name_psg)).setText(name);
        ((EditText) auth.findViewById(R.id.et_id_card)).setText(idCard);
        tap(auth.findViewById(R.id.btn_auth_submit));
        return auth;
    }

    /** The main screen as LanchurActivity starts it (a new process: no city or events from earlier tests). */
    private static ActivityController<MainActivity> startHome() {
        // Each test gets a new home screen. closeHome ends it once the test is done.
        return Passenger.startMain();
    }

    /** Avatar → drawer → the drawer's user row: the profile screen's intent (home is then in the background). */
    private static Intent profileFromDrawer(ActivityController<MainActivity> home) {
        // After the drawer opens, its user row starts the profile screen. Home is then paused and
        // stopped, as it would be behind the new screen.
        Passenger.openDrawer(home.get());
        tap(home.get().findViewById(R.id.menu_item_tx));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), open.getComponent().getClassName());
        home.pause().stop();
        return open;
    }

    /** The started screen has finished: its result goes back and the home screen comes to the front. */
    private static void backTo(ActivityController<MainActivity> home, Intent started, Activity done) {
        // The done screen's result code and data are delivered as the result of the intent home
        // started. Home then restarts and resumes, and the main looper is idled so its posted work
        // runs.
        shadowOf(home.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        home.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Two contacts picked from the phone book on the emergency-contact screen; its intent. */
    private static Intent addTwoContacts() {
        // The profile screen's emergency-contact row records the contact screen's intent, and
        // pickContacts builds that screen from it.
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        tap(info.findViewById(R.id.rl_user_infor_emergency_contatc));
        Intent open = shadowOf(info).getNextStartedActivity();
        pickContacts(open, 2);
        return open;
    }

    /** The emergency-contact screen `open` starts, with phone-book rows 1..n picked there. */
    private static EmergencyContactActivity pickContacts(Intent open, int n) {
        // PhoneBook is registered under the contacts authority, so picked Phone URIs resolve to
        // its rows.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        EmergencyContactActivity contacts = Robolectric.buildActivity(EmergencyContactActivity.class, open).setup().get();
        // Each round taps the add row and takes the picker intent the screen started for a result.
        // It answers that intent with phone row n: row 1 is 张三 and row 2 is 李四.
        for (int row = 1; row <= n; row++) {
            tap(contacts.findViewById(R.id.rl_user_infor_coupon));
            Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
            shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, String.valueOf(row))));
        }
        return contacts;
    }

    /** Profile → 安全驾驶 → 自动分享行程: the auto-share screen's intent. */
    private static Intent autoShareFromSafety() {
        // Two hops lead to the auto-share screen: the profile's safe-drive row, then the
        // safe-drive screen's auto-share row.
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        tap(info.findViewById(R.id.rl_user_infor_safe_drive));
        SafeDriveActivity safe = Robolectric.buildActivity(SafeDriveActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        tap(safe.findViewById(R.id.rl_safe_drive_auto_share));
        return shadowOf(safe).getNextStartedActivity();
    }

    /** What the stand-in keeps of the user's trip sharing and help recordings. */
    private static String safety() {
        try {
            // The GET's checked exception is rethrown unchecked, so safety() fits inside waitFor's
            // lambda.
            return StandInUser.get("stub/safety?phone=" + PHONE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The phone book the contact picker returns rows of: content://com.android.contacts/.../phones/<n>. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so the query must ask for exactly two
            // columns, name then number, to match each row. A last path segment that is not an
            // integer throws NumberFormatException. n of 1 gives 张三 and "138 0000 0001"; any other
            // n gives 李四 and "138 0000 000" followed by n.
            MatrixCursor c = new MatrixCursor(projection);
            int n = Integer.parseInt(uri.getLastPathSegment());
            c.addRow(new Object[]{n == 1 ? "张三" : "李四", "138 0000 000" + n});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded. The write operations answer null or 0.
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
        // A missing toast, or one without a view, falls back to the shadow's text. A custom view
        // is read through its android.R.id.message view.
        Toast t = ShadowToast.getLatestToast();
        TextView m = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether any toast shown so far says `text` (a later one may cover it). */
    static boolean showed(String text) {
        // Every toast shown so far is scanned through its message view. If none matches,
        // ShadowToast.showedToast decides for plain toasts.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
            if (m != null && text.equals(m.getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    static SharedPreferences prefs() {
        // This is the same "user_id" file LoginActivity writes. Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);
    }

    static void waitFor(BooleanSupplier done) {
        // If the wait ends without the condition holding, the test fails with the message "timed
        // out".
        assertTrue("timed out", Passenger.waitFor(done, 0));
    }
}
