/*
 * Handles the server reply to the arrival request sent after the passenger confirms in the
 * far-from-destination dialog. On ret 200 it opens PaySucceedActivity with the order id, the
 * driver's licence, name and phone, and the fragment's star level and order count. It then calls
 * MqttService.disableReques and hides the confirmed-car layout. Any other ret shows the server
 * message. Every value is read through the listener chain back to PassengerStateCallback, its bean
 * and the home fragment.
 */
package com.dralelia.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.PaySucceedActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ArriveConfirmCallback extends StringCallback {
    final ArriveConfirmClickListener confirmListener;

    ArriveConfirmCallback(ArriveConfirmClickListener arriveConfirmClickListener) {
        super();
        this.confirmListener = arriveConfirmClickListener;
    }

    /**
     * getActivity returns null once the fragment is detached, so the toast is skipped rather than
     * built with a null context.
     */
    private void showToast(String text) {
        Context context = confirmListener.arriveClickListener.callback.host.host.homeFragment.getActivity();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Network errors are shown to the user; the confirmed-car layout stays visible.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        showToast("网络异常，请重试");

    }

    @Override
    public void onResponse(String response, int id) {
        //考虑错误的情况
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ret = "";
            String msg = "";
            // A missing or non-numeric ret becomes 0 through optInt and counts as a failure.
            ret = jsonObject.optInt("ret") + "";
            msg = jsonObject.optString("msg");
            // ret was turned into a string and is parsed back here; only an exact 200 takes the
            // success path.
            if (Integer.parseInt(ret) == 200) {
                Intent intent1 = new Intent(confirmListener.arriveClickListener.callback.host.host.homeFragment.getActivity(), PaySucceedActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("PaySucceedOrderId", confirmListener.arriveClickListener.callback.host.bean.getData().getOr_id());
                bundle1.putString("paySucceedLp", confirmListener.arriveClickListener.callback.host.bean.getData().getDriver().getLicence());
                bundle1.putString("paySucceedName", confirmListener.arriveClickListener.callback.host.bean.getData().getDriver().getName());
                bundle1.putString("paySucceedPhone", confirmListener.arriveClickListener.callback.host.bean.getData().getDriver().getPhone());
                bundle1.putString("PaySucceedEvaluation", confirmListener.arriveClickListener.callback.host.host.homeFragment.mStarLevel);
                bundle1.putString("PaySucceedOrderCount", confirmListener.arriveClickListener.callback.host.host.homeFragment.mPaySuccessNumber);
                bundle1.putBoolean("freeCar", true);
                intent1.putExtras(bundle1);
                confirmListener.arriveClickListener.callback.host.host.homeFragment.startActivity(intent1);
                // Both steps run only on success, so a failed or rejected request leaves the
                // confirmed-car layout and its buttons in place for another try.
                MqttService.disableReques();

                confirmListener.arriveClickListener.callback.host.host.homeFragment.mOkCarLayout.setVisibility(View.GONE);
            } else {
                // optString returns an empty string when msg is absent, so a missing message and
                // an empty one both fall back to the generic retry text.
                showToast(msg.isEmpty() ? "确认失败，请重试" : msg);
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged; the user sees no message and the
            // layout stays as it was.
            e.printStackTrace();
        }

    }
}
