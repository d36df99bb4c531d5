/*
 * Stand-in for JPush's JPushInterface (not served by any registry). There is no JPush server here:
 * init() gives this install a registration id (random, kept in the app's shared preferences
 * "jpush_stand_in"); getRegistrationID returns it ("" before the first init).
 *
 * Delivery entry points (for the backend stand-in and tests), sent as JPush does, as broadcasts
 * limited to the app's package, which reach the app's receiver (com.obsalor.PassengerReceiver)
 * through its manifest intent-filter:
 *   JPushInterface.deliverMessage(Context, String message)
 *     -> ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE = message
 *   JPushInterface.deliverNotification(Context, String alert, boolean opened)
 *     -> ACTION_NOTIFICATION_RECEIVED (or ACTION_NOTIFICATION_OPENED when opened) with
 *        EXTRA_NOTIFICATION_ID (a new id) and EXTRA_ALERT = alert
 * Both return false (and send nothing) before init().
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "jpush_stand_in";
    private static final AtomicInteger NEXT_NOTIFICATION_ID = new AtomicInteger(1);
    private static volatile boolean debugMode;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("rid", null) == null) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("rid", rid).commit();
        }
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "");
    }

    /** Sends a custom (pass-through) message to the app's JPush receiver. */
    public static boolean deliverMessage(Context context, String message) {
        if (!initialized) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.setPackage(context.getPackageName());
        if (debugMode) {
            Log.d("JPush", "deliver " + intent.getAction());
        }
        context.sendBroadcast(intent);
        return true;
    }

    /** Sends a notification arrival (or, with opened, a tap on it) to the app's JPush receiver. */
    public static boolean deliverNotification(Context context, String alert, boolean opened) {
        if (!initialized) {
            return false;
        }
        Intent intent = new Intent(opened ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(EXTRA_NOTIFICATION_ID, NEXT_NOTIFICATION_ID.getAndIncrement());
        intent.putExtra(EXTRA_ALERT, alert);
        intent.setPackage(context.getPackageName());
        if (debugMode) {
            Log.d("JPush", "deliver " + intent.getAction());
        }
        context.sendBroadcast(intent);
        return true;
    }
}
