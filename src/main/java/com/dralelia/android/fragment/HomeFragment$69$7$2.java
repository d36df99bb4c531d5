/*
 * On ret 200 it builds the same PaySucceedActivity extras as HomeFragment$69$7$1$1 and starts that
 * screen. It then hides the arrived layout, calls MqttService.disableReques and clears the sticky
 * EventBus events. Unlike that handler, the server message is toasted only on a refusal.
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the arrival post sent directly within the distance limit; a failure or refusal is toasted.
 */
class HomeFragment$69$7$2 extends StringCallback {
    final HomeFragment$69$7 outer;

    HomeFragment$69$7$2(HomeFragment$69$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort("网络异常，请重试");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric ret becomes 0 through optInt, so the string is "0" and the
            // reply is treated as a refusal.
            String ret = jsonObject.optInt("ret") + "";
            String msg = jsonObject.optString("msg");
            if (ret.equals("200")) {
                Intent intent = new Intent(outer.outer.fragment.getActivity(), PaySucceedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("PaySucceedOrderId", outer.bean.getData().getOr_id());
                bundle.putString("paySucceedLp", outer.bean.getData().getDriver().getLicence());
                bundle.putString("paySucceedName", outer.bean.getData().getDriver().getName());
                bundle.putString("paySucceedPhone", outer.bean.getData().getDriver().getPhone());
                bundle.putString("PaySucceedEvaluation", outer.outer.fragment.mStarLevel);
                bundle.putString("PaySucceedOrderCount", outer.outer.fragment.mPaySuccessNumber);
                bundle.putBoolean("freeCar", true);
                intent.putExtras(bundle);
                outer.outer.fragment.startActivity(intent);
                outer.outer.fragment.mOkCarLayout.setVisibility(View.GONE);
                MqttService.disableReques();
                // This drops every sticky event on the default bus, not only this ride's, so later
                // subscribers no longer receive any of them.
                EventBus.getDefault().removeAllStickyEvents();
            } else {
                // An empty msg falls back to a generic retry text; this includes a reply with no
                // msg key, since optString then returns "".
                ToastUtils.showShort(msg.isEmpty() ? "确认失败，请重试" : msg);
            }
        } catch (JSONException e1) {
            // A body that is not a JSON object is only logged, so the user sees no toast.
            e1.printStackTrace();
        }
    }
}
