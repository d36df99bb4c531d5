package com.dralelia.android.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the line list asked for from the line-start box (view
 * 2131099726): caches it and taps that box again, which now opens the start picker.
 */
public class SecondCircuitCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public SecondCircuitCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (FirstCircuitCallBack.cacheRoutes(activity, result)) {
            activity.findViewById(2131099726).performClick();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        FirstCircuitCallBack.failed(activity);
    }
}
