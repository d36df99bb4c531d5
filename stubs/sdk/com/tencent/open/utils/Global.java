// Stand-in for the Tencent QQ Open SDK's Global (not served by any registry): a holder of the
// application Context, which the app uses for its package name and shared preferences. It is set
// by Tencent.createInstance; before that the running Application is used.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Global {
    private static Context context;

    private Global() {
    }

    public static synchronized void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized Context getContext() {
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    public static String getPackageName() {
        Context c = getContext();
        return c == null ? "" : c.getPackageName();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        Context c = getContext();
        if (c == null) {
            throw new IllegalStateException("no application context yet");
        }
        return c.getSharedPreferences(name, mode);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
