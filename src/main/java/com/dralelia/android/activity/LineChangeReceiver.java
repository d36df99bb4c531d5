package com.dralelia.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The carpool lines changed (broadcast with the form's class name as action): drops the cached
 * line list and the selected line, so the next tap loads the new list.
 */
public class LineChangeReceiver extends BroadcastReceiver {

    private final IntervalCarPoolActivity activity;

    public LineChangeReceiver(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.routeResult = null;
        activity.circuit = null;
        if (activity.lineStartText != null) {
            activity.lineStartText.setText("");
        }
        if (activity.lineEndText != null) {
            activity.lineEndText.setText("");
        }
        if (activity.priceText != null) {
            activity.priceText.setText("");
        }
    }
}
