package com.branevan.trafficlibrary.utils;

import android.util.Log;

/**
 * Logging of the traffic module under one tag.
 */
public class LogHelper {

    private static final String TAG = "TrafficLibrary";

    private LogHelper() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
