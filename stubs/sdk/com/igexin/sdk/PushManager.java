/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). There is no Getui
 * server here: initialize() gives this install a client id (random, kept in the app's shared
 * preferences "getui_stand_in") and finds the app's GTIntentService subclass, either the one passed
 * to registerPushIntentService or the first <service> in the manifest that extends GTIntentService.
 *
 * Delivery entry points (for the backend stand-in and tests):
 *   PushManager.getInstance().deliverMessage(String payload)  -> onReceiveMessageData(ctx, msg)
 *     with msg.getPayload() = payload's UTF-8 bytes; returns false when push is off, not
 *     initialized, or no service is registered.
 * Callbacks run on the main thread: directly when called there, otherwise posted to its looper.
 * One service instance is kept, as a running service would be.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_stand_in";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> serviceClass;
    private GTIntentService service;
    private boolean pushOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            service = null; // a new application (a test's): its own service instance
        }
        appContext = app;
        if (serviceClass == null) {
            serviceClass = findServiceInManifest(appContext);
        }
        pushOn = true;
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).commit();
        }
        send(new Intent().putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_SERVICE_PID)
                .putExtra(GTIntentService.EXTRA_PID, Process.myPid()));
        send(new Intent().putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, cid));
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        serviceClass = cls;
        service = null;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
        send(new Intent().putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_ONLINE_STATE)
                .putExtra(GTIntentService.EXTRA_ONLINE, true));
    }

    /** The client id given at initialize, or null before the first initialize on this install. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cid", null);
    }

    /** Hands a pass-through message to the registered service, as the Getui server would. */
    public synchronized boolean deliverMessage(String payload) {
        if (!pushOn || payload == null) {
            return false;
        }
        return send(new Intent().putExtra(GTIntentService.EXTRA_KIND, GTIntentService.KIND_MESSAGE)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(Charset.forName("UTF-8"))));
    }

    private boolean send(final Intent intent) {
        final GTIntentService target = service();
        if (target == null) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onHandleIntent(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onHandleIntent(intent);
                }
            });
        }
        return true;
    }

    private GTIntentService service() {
        if (service == null && serviceClass != null && appContext != null) {
            try {
                GTIntentService s = serviceClass.newInstance();
                s.attachTo(appContext);
                service = s;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
            }
        }
        return service;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends GTIntentService> findServiceInManifest(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo s : info.services) {
                try {
                    Class<?> c = Class.forName(s.name, false, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(c)) {
                        return (Class<? extends GTIntentService>) c;
                    }
                } catch (ClassNotFoundException ignored) {
                    // a declared service that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: nothing registered
        }
        return null;
    }
}
