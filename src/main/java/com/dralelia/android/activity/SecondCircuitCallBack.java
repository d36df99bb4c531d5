package com.dralelia.android.activity;

import com.branevan.carapp.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the line list asked for from the line-start box (view
 * R.id.interval_start_line_layout): caches it and taps that box again, which now opens the start picker.
 */
public class SecondCircuitCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public SecondCircuitCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (FirstCircuitCallBack.cacheRoutes(activity, result)) {
            activity.findViewById(R.id.interval_start_line_layout).performClick();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        FirstCircuitCallBack.failed(activity);
    }
}
