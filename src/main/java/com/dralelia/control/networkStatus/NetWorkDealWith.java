package com.dralelia.control.networkStatus;

import android.content.Context;

import com.dralelia.control.util.Utils;

/**
 * Tells whether the phone has a network connection.
 */
public class NetWorkDealWith {

    private static NetWorkDealWith instance;

    private final Context context;

    private NetWorkDealWith(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetWorkDealWith getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkDealWith(context);
        }
        return instance;
    }

    /** Whether a network is connected now. */
    public boolean isNetWork() {
        return Utils.isNetworkAvailable(context);
    }
}
