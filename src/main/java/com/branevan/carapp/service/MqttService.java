/*
 * Keeps one MQTT connection per service instance and routes what arrives to the rest of the app.
 * All client work (connecting, subscribing, publishing, closing) runs on a single worker thread,
 * so calls on the client never overlap. Incoming pushes and the driver-position poll run on the
 * main looper. The static instance field lets the static entry points reach the running service.
 * Before the service exists, sendMessage drops its message, but the flag set by enableRequest is
 * picked up by onCreate. A failed connect is retried every five seconds through retryConnect;
 * after a successful connect, Paho's automatic reconnect takes over and connectComplete subscribes
 * every known topic again.
 */
package com.branevan.carapp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dralelia.android.application.MyApplication;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.ChatMessageEvent;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.entity.SubcribeTopic;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;
import com.jzxiang.pickerview.utils.DatabaseHelper;
import com.obsalor.PassengerReceiver;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's push connection: an MQTT client to the server's broker, over TLS. It subscribes to the
 * passenger's topic after login and the city's topic after the first location fix (both announced
 * with SubcribeTopic), publishes chat messages, and hands every other message to the same handling
 * as the JPush receiver. While an order is tracked (enableRequest) it polls the driver's position.
 */
public class MqttService extends Service {
    private static final String TAG = "MqttService";
    private static final String BROKER = "ssl://ride-service.example:8883";
    /**
     * Value of the JSON "type" field that marks a chat message in onPush; a missing or different
     * type goes to PassengerReceiver instead.
     */
    private static final String CHAT_TYPE = "200";
    /**
     * Shared by the position poll and by the retry after a failed connect.
     */
    private static final long POLL_INTERVAL_MS = 5000;

    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at this object, so
     * destroying an older service cannot clear a newer one.
     */
    private static MqttService instance;
    /**
     * Static, so tracking requested before the service exists survives; null makes the poll fall
     * back to recordedOrderId.
     */
    private static String trackedOrderId;
    private static boolean requestEnabled;

    /**
     * Every topic asked for, in insertion order; add returning false makes a repeated
     * SubcribeTopic a no-op, and the order is used when subscribing again.
     */
    private final Set<String> topics = new LinkedHashSet<>();
    /**
     * A single thread runs connect, subscribe, publish and the final disconnect one after another,
     * in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every connect attempt and used only from worker tasks.
     */
    private MqttClient client;

    /**
     * Posted on the main handler after a failed connect and moved back onto the worker; it skips
     * once onDestroy has shut the worker down, because execute would then throw
     * RejectedExecutionException.
     */
    private final Runnable retryConnect = new Runnable() {
        @Override
        public void run() {
            if (!worker.isShutdown())
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                });
        }
    };

    /**
     * Only the first start creates the service and runs onCreate; later calls reach onStartCommand
     * of the running instance.
     */
    public static void actionStart(Context ctx) {
        ctx.startService(new Intent(ctx, MqttService.class));
    }

    /** Starts tracking an order (null: the current order record); tag names the tracking screen. */
    public static void enableRequest(String orId, String tag) {
        // The poll reads these fields on every run, so a new id takes effect on the next run.
        trackedOrderId = orId;
        requestEnabled = true;
        if (instance != null) {
            // Removing any pending poll first leaves a single chain of polls, with the first run
            // after POLL_INTERVAL_MS.
            instance.mainHandler.removeCallbacks(instance.poll);
            instance.mainHandler.postDelayed(instance.poll, POLL_INTERVAL_MS);
        }
    }

    /** Stops tracking: no more position polls. */
    public static void disableReques() {
        // A poll whose HTTP request is already in flight still posts nothing, because its
        // onSuccess checks requestEnabled again.
        requestEnabled = false;
        trackedOrderId = null;
        if (instance != null) {
            instance.mainHandler.removeCallbacks(instance.poll);
        }
    }

    /** Whether the named activity is on top of the task. */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the most recent task is compared; a null context or an empty
        // name gives false without asking the system.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return cpn != null && className.equals(cpn.getClassName());
        }
        return false;
    }

    /**
     * Publishes the UTF-8 bytes with QoS 1 and without retain; the message is dropped silently
     * when no service exists or when the client is not connected at the moment the worker runs the
     * task.
     */
    public static void sendMessage(final String topic, final String json) {
        // Read once, so the task keeps using this instance even if instance changes before it
        // runs.
        final MqttService service = instance;
        if (service == null)
            return;
        service.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service.client != null && service.client.isConnected())
                        service.client.publish(topic, json.getBytes("UTF-8"), 1, false);
                } catch (Exception e) {
                    Log.e(TAG, "publish failed", e);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The passenger topic is built from the stored phone number; with none stored, only topics
        // announced later through SubcribeTopic are used.
        String phone = getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("us_phone", null);
        if (!TextUtils.isEmpty(phone))
            topics.add("$ride-service.example/passenger/" + phone);
        // Sticky events are delivered during register on this main thread, so their tasks reach
        // the worker before connect; they add their topics to the set, and connect's loop then
        // subscribes them.
        EventBus.getDefault().register(this);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
        // Resumes polling when tracking was enabled before the service existed.
        if (requestEnabled)
            mainHandler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, and onCreate then
        // connects again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Events and timers stop first, so no new poll or retry starts while the client is being
        // closed.
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacks(poll);
        mainHandler.removeCallbacks(retryConnect);
        // Disconnect is queued behind any pending publish or subscribe; shutdown lets queued tasks
        // finish but accepts no new ones.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        if (client.isConnected())
                            client.disconnect();
                        client.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "disconnect failed", e);
                }
            }
        });
        worker.shutdown();
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Sticky, so a topic posted before this service registered is still received. A topic added
     * while disconnected is subscribed later by connect's loop or by connectComplete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSubscribeTopic(final SubcribeTopic topic) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (topics.add(topic.getTopic()))
                    subscribe(topic.getTopic());
            }
        });
    }

    private void connect() {
        try {
            // The client id is unique per attempt and persistence is in memory, so nothing is kept
            // across attempts or restarts.
            client = new MqttClient(BROKER, "passenger-" + System.nanoTime(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Only a reconnect subscribes here; after the first connect, the loop
                    // following client.connect does the subscribing.
                    if (reconnect && !worker.isShutdown())
                        worker.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (String topic : topics)
                                    subscribe(topic);
                            }
                        });
                }

                @Override
                public void connectionLost(Throwable cause) {
                    Log.e(TAG, "connection lost", cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Decoded with the platform default charset.
                    final String json = new String(message.getPayload());
                    // onPush runs on the main thread, not on Paho's callback thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPush(json);
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Paho reconnects automatically only after a first successful connect; a failed first
            // attempt goes through the catch block and retryConnect instead.
            options.setAutomaticReconnect(true);
            // With a clean session the broker keeps no subscriptions, which is why every topic is
            // subscribed again after each connect.
            options.setCleanSession(true);
            client.connect(options);
            for (String topic : topics)
                subscribe(topic);
        } catch (Exception e) {
            Log.e(TAG, "connect failed", e);
            // subscribe catches its own errors, so this mostly covers connect failing; only a
            // client that did not connect is closed and retried.
            if (client != null && !client.isConnected()) {
                try {
                    client.close();
                } catch (Exception ignored) {
                }
                // Each failure schedules one more attempt, so retries continue every 5000 ms until
                // a connect succeeds or onDestroy removes the callback.
                mainHandler.postDelayed(retryConnect, POLL_INTERVAL_MS);
            }
        }
    }

    private void subscribe(String topic) {
        try {
            // Skipped silently while disconnected; the connect and reconnect loops subscribe the
            // topic later.
            if (client != null && client.isConnected())
                client.subscribe(topic, 1);
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed: " + topic, e);
        }
    }

    /** Chat goes to the chat table and ChatActivity; every other message to PassengerReceiver. */
    private void onPush(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A payload that is not JSON is logged and dropped; JSON with any type other than
            // CHAT_TYPE falls through to the broadcast.
            if (CHAT_TYPE.equals(object.optString("type"))) {
                SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
                ContentValues cv = new ContentValues();
                // The stored time is the local receive time, to the minute, not a time taken from
                // the message.
                cv.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                cv.put("type", "receive");
                cv.put("content", object.optString("content"));
                // The passenger's own phone number, or "" when none is stored.
                cv.put("p_phone", sp.getString("us_phone", ""));
                cv.put("d_phone", object.optString("d_phone"));
                DatabaseHelper helper = new DatabaseHelper(this);
                // The finally closes the helper even when opening or inserting throws; that
                // exception is then logged as a bad message.
                try {
                    helper.getWritableDatabase().insert("chat", null, cv);
                } finally {
                    helper.close();
                }
                // Posted only after the row is written.
                EventBus.getDefault().post(new ChatMessageEvent());
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "bad message: " + json, e);
            return;
        }
        // Builds JPush's custom-message broadcast, addressed explicitly to PassengerReceiver with
        // the raw JSON as the message extra, so that receiver handles MQTT pushes the same way.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.setClass(this, PassengerReceiver.class);
        intent.putExtra("cn.jpush.android.MESSAGE", json);
        sendBroadcast(intent);
    }

    /**
     * Reschedules itself every POLL_INTERVAL_MS while tracking is on, even in a round that sends
     * no request because uid or order id is missing.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!requestEnabled)
                return;
            SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
            String uid = sp.getString("uid", null);
            String token = sp.getString("token", null);
            // An id passed to enableRequest wins; otherwise the id comes from the current order
            // record.
            String orderId = trackedOrderId != null ? trackedOrderId : recordedOrderId();
            if (uid != null && orderId != null) {
                AjaxParams params = new AjaxParams();
                params.put("uid", uid);
                params.put("or_id", orderId);
                params.put("p_id", uid);
                params.put("cityid", MyApplication.cityAdministrativeCode + "");
                // The token is sent encrypted by CAVPHandler; with no token, an empty string is
                // sent.
                params.put("token", token == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(token));
                MyApplication.rManagerFinal.finalHttpPost(Constant.S_GET_DRIVER_POSITION_URL, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        // Checks requestEnabled again because tracking may have stopped while the
                        // request was in flight; only status "1" posts the position.
                        if (requestEnabled && "1".equals(JSONAnalysis.getInstance().getjsonStatus(t)))
                            EventBus.getDefault().post(new DriverInfoEvent(t));
                    }
                });
            }
            mainHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /** The order id of the current order record (prefs orRecord/orderReRecord, date.oid). */
    private String recordedOrderId() {
        String record = getSharedPreferences("orRecord", Context.MODE_PRIVATE).getString("orderReRecord", null);
        // A missing or empty record returns null without parsing.
        if (TextUtils.isEmpty(record))
            return null;
        String date = JSONAnalysis.getInstance().getJsonObjectData(record, "date");
        return JSONAnalysis.getInstance().getJsonObjectData(date, "oid");
    }
}
