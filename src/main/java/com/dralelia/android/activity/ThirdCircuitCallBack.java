package com.dralelia.android.activity;

import com.branevan.carapp.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the line list asked for from the line-end box (view
 * R.id.interval_end_line_layout): caches it and taps that box again, which now opens the end picker.
 */
public class ThirdCircuitCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public ThirdCircuitCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (FirstCircuitCallBack.cacheRoutes(activity, result)) {
            activity.findViewById(R.id.interval_end_line_layout).performClick();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        FirstCircuitCallBack.failed(activity);
    }
}
