package stub.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.branevan.carapp.R;
import com.dralelia.android.activity.ChoosePlaceActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.model.entity.GroupMemberBean;
import com.dralelia.model.entity.PositionBean;

import cn.jpush.android.api.JPushInterface;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: a passenger logged in over the stand-in's API as LoginActivity does, and plain HTTP. */
public final class Passenger {
    public static final String API = "https://ride-service.example/xxxs/index.php/";
    /** The main screens startMain started. */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    private Passenger() {
    }

    /** Logs the phone in (SMS code, push ids) and stores what LoginActivity stores; returns the uid. */
    public static String logIn(Context app, String phone) throws Exception {
        http("POST", API + "passenger_v_1_2/user/sendCaptcha", "phone=" + phone + "&type=1&token=" + State.sign(State.API_SECRET), null);
        String code = http("GET", "https://ride-service.example/stub/sms?phone=" + phone, null, null);
        JSONObject login = new JSONObject(http("POST", API + "passenger_v_1_2/user/login", "phone=" + phone + "&valcode=" + code
                + "&decode=P" + JPushInterface.getRegistrationID(app) + "&dgcode=" + PushManager.getInstance().getClientid(app), null));
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("uid", login.getString("uid"))
                .putString("us_phone", phone).putString("us_pwdCK", code).putString("token", login.getString("token")).putBoolean("isOld", true).commit();
        return login.getString("uid");
    }

    /**
     * The main screen as LanchurActivity starts it in a new process (no city asked yet, no services or sticky
     * events from an earlier test), with location allowed and GPS on.
     */
    public static ActivityController<MainActivity> startMain() {
        for (ActivityController<MainActivity> old : STARTED) {   // no screen of an earlier start is left to take events
            if (!old.get().isDestroyed()) {
                try {
                    old.pause().stop().destroy();
                } catch (IllegalStateException dropped) {
                    // destroyed; only its window's removal failed: the looper reset between tests dropped a pending layout pass
                }
            }
        }
        STARTED.clear();
        MyApplication.lastCityCode = 0;
        MyApplication.cityServices.clear();
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("floatTag", true).putExtra("isUpdate", false)).setup();
        STARTED.add(main);
        return main;
    }

    /** Rounds of 50 ms a wait may last: a minute, enough for a cold JVM on a slow shared machine (only a failing run waits it out). */
    private static final int WAIT_ROUNDS = 1200;

    /** Runs the main looper until done holds or about a minute has passed (callers assert what they need). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 100);
    }

    /** Runs the main looper, moving its clock on by stepMs a round, until done holds or WAIT_ROUNDS have passed; returns done. */
    public static boolean waitFor(BooleanSupplier done, long stepMs) {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < WAIT_ROUNDS && !held; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            held = done.getAsBoolean();
        }
        return held;
    }

    /** Whether the main screen's service tabs are there, each page started, its view made (the home screen writes to every page). */
    public static boolean tabPagesReady(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; pages != null && i < pages.getCount(); i++) {
            if (!pages.getItem(i).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return false;
            }
        }
        return pages != null && pages.getCount() > 0;
    }

    /** Attaches this app as the Getui and JPush device: a message for its own id goes to the SDK stand-in. */
    public static void attachDevices(Context app) throws Exception {
        PushBroker.attach("getui", (cid, json) -> cid.equals(PushManager.getInstance().getClientid(app))
                && PushManager.getInstance().deliverMessage(json));
        PushBroker.attach("jpush", (rid, json) -> rid.equals(JPushInterface.getRegistrationID(app))
                && JPushInterface.deliverMessage(app, json));
    }

    /** Waits for the service's tab and the located start on the main screen, then taps the tab (shown) as a user chooses the service. */
    public static void tapTab(MainActivity main, String service) {
        TextView start = main.findViewById(R.id.tv_to_get_center_address);
        ArrayList<View> tab = new ArrayList<>();
        waitFor(() -> {
            main.findViewById(R.id.mTabLayout).findViewsWithText(tab, service, View.FIND_VIEWS_WITH_TEXT);
            return !tab.isEmpty() && start.getText().length() > 0;
        });
        tap(tab.get(0));
        ShadowLooper.idleMainLooper();
    }

    /** A line (R.id.current_location_viewLayout: 上车, R.id.destinationLayout: 目的地) of the service page the main screen shows. */
    public static View tabLine(MainActivity main, int id) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(id);
    }

    /** Taps a shown line that opens the place search, types the keyword there and hands its first hit back, as a user picks a place. */
    public static void pickPlace(Activity host, View line, String keyword) throws Exception {
        tap(line);
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        choosePlace(host, asked, asked, keyword);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the place search `search` for host's request `asked`, types the keyword there and hands its first hit back. */
    public static void choosePlace(Activity host, Intent asked, Intent search, String keyword) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(search.getComponent().getClassName())
                .asSubclass(Activity.class), search).setup().get();
        ListView list = screen.findViewById(R.id.jianyi_lv);
        EditText edit = screen.findViewById(R.id.search_cet);
        waitFor(() -> { // typed again when a late list (hot or saved places) replaced the hits
            boolean hit = list.getAdapter().getCount() > 0 && ((PositionBean) list.getAdapter().getItem(0)).title.contains(keyword);
            if (!hit) {
                edit.setText(keyword);
            }
            return hit;
        });
        shadowOf(list).performItemClick(0);
        shadowOf(host).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The area named `name` picked in ChoosePlaceActivity as main's request `ask` opens it; the pick goes back to main. */
    public static void chooseArea(MainActivity main, Intent ask, String name) {
        Activity choose = Robolectric.buildActivity(ChoosePlaceActivity.class, ask).setup().get();
        ListView list = choose.findViewById(R.id.listview);
        int row = 1; // after the header
        while (!name.equals(((GroupMemberBean) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        list.performItemClick(null, row, 0);
        shadowOf(main).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /**
     * A user's tap, a second after the last one (screens drop quicker double taps): the view must be shown and
     * have a size on the screen.
     */
    public static void tap(View v) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size on the screen", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** The drawer opened as a user opens it: once an entry's closing slide has ended, the avatar tapped and the slide drawn. */
    public static void openDrawer(MainActivity main) {
        drawerSlides(main, false);
        tap(main.findViewById(R.id.mUserLayout));
        drawerSlides(main, true);
    }

    /** The drawer's slide moved on as each drawn frame does (nothing draws frames here) until it has ended open or closed. */
    public static void drawerSlides(MainActivity main, boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout_main);
        View menu = main.findViewById(R.id.left_drawer);
        assertTrue("the drawer's slide did not end", waitFor(() -> {
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(menu) : !drawer.isDrawerVisible(menu);
        }, 16));
    }

    /** GET /stub/push: the HTTP status and body. */
    public static String push(String phone, String channel, String json) throws Exception {
        return http("GET", "https://ride-service.example/stub/push?phone=" + phone + "&channel=" + channel
                + "&json=" + URLEncoder.encode(json, "UTF-8"), null, null);
    }

    /** The body of a request; "<code>: <body>" when the status is not 200. */
    public static String http(String method, String url, String form, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        String body;
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            body = in == null ? "" : new String(Call.readAll(in), StandardCharsets.UTF_8);
        }
        return code == 200 ? body : code + ": " + body;
    }

    /** The first NumberPicker in a view tree (a picker dialog's wheel). */
    public static NumberPicker wheel(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return v instanceof NumberPicker ? (NumberPicker) v : null;
    }

    /** The latest dialog still shown that holds what is looked for: one a late answer showed meanwhile (the popup ad, 请稍后) is passed over. */
    public static Dialog dialog(Predicate<Dialog> holds) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && holds.test(shown.get(i))) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest dialog still shown that holds the view id. */
    public static Dialog dialogWith(int id) {
        return dialog(d -> d.findViewById(id) != null);
    }
}
