package com.dralelia.android.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Answer of the carpool booking (push/push): "200" tells the user and closes the form; anything
 * else shows the server's message and keeps the form for another try.
 */
public class PushOrderCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public PushOrderCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.dismissProgressDialog();
        String ret = null;
        String msg = null;
        try {
            JSONObject object = new JSONObject(result);
            ret = object.optString("ret");
            msg = object.optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("200".equals(ret)) {
            activity.showToast(msg == null || msg.equals("") ? "预约成功" : msg);
            activity.finish();
        } else {
            activity.showToast(msg == null || msg.equals("") ? "预约失败，请重试" : msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        FirstCircuitCallBack.failed(activity);
    }
}
