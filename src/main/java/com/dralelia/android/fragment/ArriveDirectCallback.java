/*
 * Handles the reply to the arrival request that is posted without a dialog because the stored
 * position is close enough to the destination. A ret other than 200 shows the server message and
 * returns early. Otherwise the success steps run in order: open PaySucceedActivity with the order,
 * driver and rating extras, call MqttService.disableReques, then hide the confirmed-car layout.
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

/**
 * Same outcome as ArriveConfirmCallback: ret 200 opens PaySucceedActivity, any other ret shows the
 * server's message.
 */
class ArriveDirectCallback extends StringCallback {
    final ArriveClickListener arriveClickListener;

    ArriveDirectCallback(ArriveClickListener arriveClickListener) {
        super();
        this.arriveClickListener = arriveClickListener;
    }


    /**
     * Network errors show a short message; the confirmed-car layout stays visible.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // The fragment may be detached when the error arrives; getActivity is then null and no
        // toast is shown.
        Context context = arriveClickListener.callback.host.host.homeFragment.getActivity();
        if (context != null) {
            Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(String response, int id) {
        //考虑错误的情况
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ret = "";
            String msg = "";
            // optInt gives 0 for a missing or non-numeric ret, so such a reply takes the failure
            // branch below.
            ret = jsonObject.optInt("ret") + "";
            msg = jsonObject.optString("msg");
            if (Integer.parseInt(ret) != 200) {
                // When msg is absent, optString returns "" and the generic retry text is shown.
                // The return stops the success steps from running.
                Toast.makeText(arriveClickListener.callback.host.host.homeFragment.getActivity(), msg.isEmpty() ? "确认失败，请重试" : msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // The order id and driver fields come from the bean that PassengerCarClickListener was
            // built with, not from this reply.
            Intent intent = new Intent(arriveClickListener.callback.host.host.homeFragment.getActivity(), PaySucceedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("PaySucceedOrderId", arriveClickListener.callback.host.bean.getData().getOr_id());
            bundle.putString("paySucceedLp", arriveClickListener.callback.host.bean.getData().getDriver().getLicence());
            bundle.putString("paySucceedName", arriveClickListener.callback.host.bean.getData().getDriver().getName());
            bundle.putString("paySucceedPhone", arriveClickListener.callback.host.bean.getData().getDriver().getPhone());
            bundle.putString("PaySucceedEvaluation", arriveClickListener.callback.host.host.homeFragment.mStarLevel);
            bundle.putString("PaySucceedOrderCount", arriveClickListener.callback.host.host.homeFragment.mPaySuccessNumber);
            bundle.putBoolean("freeCar", true);
            intent.putExtras(bundle);
            arriveClickListener.callback.host.host.homeFragment.startActivity(intent);
            MqttService.disableReques();
            arriveClickListener.callback.host.host.homeFragment.mOkCarLayout.setVisibility(View.GONE);

        } catch (JSONException e) {
            // Malformed JSON is only logged; no toast appears and the layout does not change.
            e.printStackTrace();
        }
    }
}
