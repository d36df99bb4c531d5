/*
 * Robolectric tests that push JSON messages from the backend to a logged-in phone over the MQTT,
 * Getui and JPush channels and check what the app does with them. Before each test a new phone is
 * logged in, devices are attached, the test registers on EventBus and MqttService is created.
 * After each test, unregistering and destroying the service undo those steps. onEvent records
 * every posted event in seen, and count() and last() read that list after push() has retried the
 * send and pumped the main looper. Assertions also read the user_id preferences, toasts,
 * MqttService's log and the chat table.
 */
package com.obsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.branevan.carapp.service.MqttService;
import com.dralelia.model.entity.ChatMessageEvent;
import com.dralelia.model.entity.DriverCancleOrderEvent;
import com.dralelia.model.entity.OrderPickEvent;
import com.jzxiang.pickerview.utils.DatabaseHelper;
import com.tencent.open.utils.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.BackendStandIn;
import stub.server.Passenger;

/** pa messages from the stand-in through MQTT (MqttService), Getui (com.getui.IntentService) and JPush (PassengerReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Each channel name is passed to Passenger.push, and every test loops over all three channels
     * in this order.
     */
    private static final String[] CHANNELS = {"mqtt", "getui", "jpush"};

    private Application app;
    private ServiceController<MqttService> mqtt;
    /**
     * A subscriber method with an Object parameter receives events of every type under EventBus's
     * default event inheritance, so seen holds all events posted while this test is registered.
     */
    private final List<Object> seen = new ArrayList<Object>();
    private String phone;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Before
    public void logInAndConnect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Global.setContext(app); // one Application per process on a device; a new one per test here
        // With a non-negative nanoTime the suffix runs from 8200 to 8899; for example, a remainder
        // of 45 gives 13800138245.
        phone = "1380013" + (8200 + (int) (System.nanoTime() % 700));
        Passenger.logIn(app, phone);
        Passenger.attachDevices(app);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
        // Creating the service starts its MQTT connection, and the 409 retries in push() wait for
        // its subscription.
        mqtt = Robolectric.buildService(MqttService.class).create();
    }

    @After
    public void disconnect() {
        EventBus.getDefault().unregister(this);
        mqtt.destroy();
    }

    @Subscribe
    public void onEvent(Object event) {
        seen.add(event);
    }

    /** Pushes json (retrying while the MQTT client is not yet subscribed) and lets the main looper deliver it. */
    private void push(String channel, String json) throws Exception {
        String reply = Passenger.push(phone, channel, json);
        // At most 100 retries 50 ms apart, about five seconds, while the reply starts with 409;
        // after that, the reply must be a JSON object.
        for (int i = 0; i < 100 && reply.startsWith("409"); i++) {
            Thread.sleep(50);
            reply = Passenger.push(phone, channel, json);
        }
        assertTrue(reply, reply.startsWith("{"));
        // Sixty rounds of 50 ms sleep and main-looper idling give about three seconds for messages
        // arriving on other threads to reach the main thread.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void driverCancelReachesTheHomeScreenAndForcedLogOutLogsOutThroughEachChannel() throws Exception {
        for (String channel : CHANNELS) {
            // The channel name inside msg tells the events apart, and last() returns the newest
            // one, so each check applies to its own channel.
            push(channel, "{\"pa\":\"4\",\"type\":\"1\",\"or_id\":\"7\",\"msg\":\"司机已取消订单(" + channel + ")\",\"jpushmsg\":\"\"}");
            DriverCancleOrderEvent cancel = last(DriverCancleOrderEvent.class);
            assertTrue(channel, cancel != null && cancel.getCancleOrderCause().contains("司机已取消订单(" + channel + ")"));
        }
        for (String channel : CHANNELS) {
            // The previous channel's forced log-out cleared uid and token, so both are written
            // again before each push.
            app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("uid", "x").putString("token", "t").commit();
            push(channel, "{\"pa\":\"9\",\"message\":\"您的账号已在其他设备登录(" + channel + ")\",\"jpushmsg\":\"\"}");
            assertNull(channel, app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null));
            assertNull(channel, app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("token", null));
            assertEquals("您的账号已在其他设备登录(" + channel + ")", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void driverCancelStillArrivesOverMqttWhenTheBrokerWasDownAsTheAppStarted() throws Exception {
        // Destroyed first so that a new service can be created while the broker is stopped.
        mqtt.destroy();   // the app starts again, this time while its broker is unreachable
        try {
            broker("stop");
            mqtt = Robolectric.buildService(MqttService.class).create();
            // Waits until MqttService logs "connect failed", which shows that the start really
            // happened without a broker.
            Passenger.waitFor(() -> ShadowLog.getLogsForTag("MqttService").stream().anyMatch(l -> l.msg.equals("connect failed")), 0);
        } finally {
            // Runs even if the wait fails, so later tests find the broker running.
            broker("start");
        }
        // Runs main-looper tasks due within the next five seconds before the push.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);   // a few seconds later
        push("mqtt", "{\"pa\":\"4\",\"type\":\"1\",\"or_id\":\"7\",\"msg\":\"司机已取消订单(broker back)\",\"jpushmsg\":\"\"}");
        DriverCancleOrderEvent cancel = last(DriverCancleOrderEvent.class);
        assertTrue(cancel != null && cancel.getCancleOrderCause().contains("司机已取消订单(broker back)"));
    }

    /** Stops or starts the stand-in's MQTT broker alone (its HTTP side and state stay) in the copy that runs it. */
    private static void broker(String method) throws Exception {
        // Robolectric loads test classes in its own class loader, so the class is looked up
        // through the system class loader to reach the copy that holds the running broker.
        Method get = Class.forName("stub.server.BackendStandIn", true, ClassLoader.getSystemClassLoader()).getDeclaredMethod("broker");
        get.setAccessible(true);
        Object broker = get.invoke(null);
        Method m = method.equals("stop") ? broker.getClass().getDeclaredMethod("stop") : broker.getClass().getDeclaredMethod("start", int.class);
        m.setAccessible(true);
        // start takes the port from the stub.server.mqtt.port system property, or 8883 when that
        // is unset.
        m.invoke(broker, method.equals("stop") ? new Object[0] : new Object[]{Integer.getInteger("stub.server.mqtt.port", 8883)});
    }

    @Test
    public void trafficMessagesAndLoggedOutUsersAreIgnoredAndChatIsStored() throws Exception {
        String accepted = "{\"pa\":\"1\",\"type\":\"%s\",\"status\":\"3\",\"data\":{\"type\":\"1\",\"status\":\"3\"},\"jpushmsg\":\"\"}";
        for (String channel : CHANNELS) {
            seen.clear();
            push(channel, String.format(accepted, "31"));
            push(channel, String.format(accepted, "1"));
            // Two messages that differ only in type, 31 and 1, must together yield exactly one
            // OrderPickEvent per channel.
            assertEquals(channel, 1, count(OrderPickEvent.class));
        }
        // Putting null for uid removes the key, which leaves the user logged out for the pushes
        // below.
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("uid", null).commit();
        for (String channel : CHANNELS) {
            seen.clear();
            push(channel, "{\"pa\":\"4\",\"msg\":\"司机已取消订单\",\"jpushmsg\":\"\"}");
            assertEquals(channel, 0, count(DriverCancleOrderEvent.class));
        }
        seen.clear();
        // A chat message is sent only over MQTT, and it must both post an event and be stored in
        // the database.
        push("mqtt", "{\"type\":\"200\",\"content\":\"我到了\",\"d_phone\":\"13900000001\"}");
        assertEquals(1, count(ChatMessageEvent.class));
        try (Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery(
                "select content, type, p_phone, d_phone from chat where p_phone = ?", new String[]{phone})) {
            assertTrue(row.moveToFirst());
            // Columns 0, 1 and 3 are joined as content|type|d_phone; p_phone is checked by the
            // query's where clause.
            assertEquals("我到了|receive|13900000001", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(3));
        }
    }

    private int count(Class<?> type) {
        int n = 0;
        for (Object e : seen) {
            n += type.isInstance(e) ? 1 : 0;
        }
        return n;
    }

    /** The last event of that type the test saw (other screens may take sticky ones away). */
    private <T> T last(Class<T> type) {
        // Searches from the end, so the newest matching event wins; if none matches, the result is
        // null.
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (type.isInstance(seen.get(i))) {
                return type.cast(seen.get(i));
            }
        }
        return null;
    }
}
