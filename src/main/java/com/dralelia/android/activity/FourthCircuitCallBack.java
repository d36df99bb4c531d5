package com.dralelia.android.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the line list loaded when the screen opens: only cached, so the line pickers open
 * at once when tapped.
 */
public class FourthCircuitCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public FourthCircuitCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        FirstCircuitCallBack.cacheRoutes(activity, result);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        FirstCircuitCallBack.failed(activity);
    }
}
