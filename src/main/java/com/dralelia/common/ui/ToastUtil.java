package com.dralelia.common.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a Toast.
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
