package com.dralelia.control.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages through one Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class CustomToast {

    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
        toast.show();
    }
}
