package com.dralelia.android.activity;

import com.dralelia.android.view.RouteSelectDialog;

/**
 * A line start (which 0) or end (which 1) picked from the route list it was given: fills that
 * line box; a new start clears the end, and either clears the selected circuit until the line is
 * confirmed again.
 */
public class RouteDialogCallBack implements RouteSelectDialog.CallBack {

    private final IntervalCarPoolActivity activity;
    private final String routes;

    public RouteDialogCallBack(IntervalCarPoolActivity activity, String routes) {
        this.activity = activity;
        this.routes = routes;
    }

    @Override
    public void onRouteSelected(int which, String value) {
        if (routes == null || value == null) {
            return;
        }
        if (which == 0) {
            if (!value.equals(activity.lineStartText.getText().toString())) {
                activity.lineEndText.setText("");
            }
            activity.lineStartText.setText(value);
        } else {
            activity.lineEndText.setText(value);
        }
        activity.circuit = null;
    }
}
