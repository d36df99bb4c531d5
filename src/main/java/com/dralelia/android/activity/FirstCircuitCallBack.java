package com.dralelia.android.activity;

import com.branevan.carapp.R;
import com.dralelia.model.cache.DataCache;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the line list asked for from the title menu: caches it and taps the menu again
 * (view R.id.interval_menu), which now shows the lines.
 */
public class FirstCircuitCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public FirstCircuitCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (cacheRoutes(activity, result)) {
            activity.findViewById(R.id.interval_menu).performClick();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        failed(activity);
    }

    /** Keeps a "200" line list as the activity's routeResult; otherwise shows the server's message. */
    static boolean cacheRoutes(IntervalCarPoolActivity activity, String result) {
        activity.dismissProgressDialog();
        String ret = result == null ? null : DataCache.getInstance().getValue(result, "ret");
        if ("200".equals(ret)) {
            activity.routeResult = result;
            return true;
        }
        String msg = result == null ? null : DataCache.getInstance().getValue(result, "msg");
        activity.showToast(msg == null || msg.equals("") ? "获取线路失败" : msg);
        return false;
    }

    static void failed(IntervalCarPoolActivity activity) {
        activity.dismissProgressDialog();
        activity.showToast("网络异常，请稍后重试");
    }
}
