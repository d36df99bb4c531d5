/*
 * Handles the reply to the arrival post that the passenger confirmed despite being far from the
 * destination. On ret 200 it opens PaySucceedActivity with the order and driver details from the
 * captured bean plus the fragment's star level and order count. It then calls
 * MqttService.disableReques and hides the arrived layout. A network failure toasts a retry
 * message, and a body that is not a JSON object only prints the stack trace.
 */
package com.dralelia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.PaySucceedActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFragment$69$7$1$1 extends StringCallback {
    final HomeFragment$69$7$1 outer;

    HomeFragment$69$7$1$1(HomeFragment$69$7$1 howe$69$7$1) {
        this.outer = howe$69$7$1;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort("网络异常，请重试");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when ret is missing or not numeric, so such a reply yields "0" and
            // counts as a failure.
            String ret = jsonObject.optInt("ret") + "";
            String msg = jsonObject.optString("msg");
            if (ret.equals("200")) {
                Intent intent = new Intent(outer.outer.outer.fragment.getActivity(), PaySucceedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("PaySucceedOrderId", outer.outer.bean.getData().getOr_id());
                bundle.putString("paySucceedLp", outer.outer.bean.getData().getDriver().getLicence());
                bundle.putString("paySucceedName", outer.outer.bean.getData().getDriver().getName());
                bundle.putString("paySucceedPhone", outer.outer.bean.getData().getDriver().getPhone());
                bundle.putString("PaySucceedEvaluation", outer.outer.outer.fragment.mStarLevel);
                bundle.putString("PaySucceedOrderCount", outer.outer.outer.fragment.mPaySuccessNumber);
                bundle.putBoolean("freeCar", true);
                intent.putExtras(bundle);
                // Pairs with the MqttService.enableRequest made when the arrival button was
                // tapped.
                MqttService.disableReques();
                outer.outer.outer.fragment.startActivity(intent);
                outer.outer.outer.fragment.mOkCarLayout.setVisibility(View.GONE);
            }
            // The server message is toasted for every parsed reply, success or not; network errors
            // are toasted in onError.
            ToastUtils.showShort(msg);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
