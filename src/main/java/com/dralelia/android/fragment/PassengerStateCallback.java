/*
 * Handles the passenger-car reply. On ret 200 it switches the home screen from the query layout to
 * the confirmed-car layout and fills in the driver's car, name and photo. It also calls
 * MqttService.enableRequest with the order id, seeds lats and lons from the app's current
 * position, posts a sticky DriverReachEvent, and sets up the phone and arrival buttons. The
 * listeners for those buttons keep this callback, and through it the click listener, so later call
 * and arrival steps read the same order bean.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.application.MyApplication;
import com.dralelia.model.entity.DriverReachEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class PassengerStateCallback extends StringCallback {
    final PassengerCarClickListener host;

    PassengerStateCallback(PassengerCarClickListener passengerCarClickListener) {
        super();
        host = passengerCarClickListener;
    }

    public void onResponse(String response, int id) {

        //考虑错误的情况
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ret = "";
            String msg = "";
            ret = jsonObject.optInt("ret") + "";
            msg = jsonObject.optString("msg");
            // Any ret other than 200, including the 0 that optInt gives for a missing key, leaves
            // the screen unchanged and shows no message.
            if (Integer.parseInt(ret) == 200) {
                host.host.homeFragment.mQueryCarLayout.setVisibility(View.GONE);
                host.host.homeFragment.mOkCarLayout.setVisibility(View.VISIBLE);
                MqttService.enableRequest(host.bean.getData().getOr_id(), "mFreeCar");
                // The arrival button measures from lats/lons, which only special-car pushes set.
                host.host.homeFragment.lats = String.valueOf(MyApplication.getInstance().currLat);
                host.host.homeFragment.lons = String.valueOf(MyApplication.getInstance().currLon);
                // postSticky keeps the event for subscribers that register later;
                // Integer.parseInt("3") simply yields 3.
                EventBus.getDefault().postSticky(new DriverReachEvent(false, Integer.parseInt("3")));

                // The label joins the car name and licence with a dash, e.g. "Sedan" and "A123"
                // show as "Sedan-A123".
                host.host.homeFragment.mOKCarNameTv.setText(host.bean.getData().getDriver().getCarName() + "-" + host.bean.getData().getDriver().getLicence());
                host.host.homeFragment.mOKCarNickTv.setText(host.bean.getData().getDriver().getName());
                // Glide shows R.drawable.header while loading and on failure, and circleCrop clips
                // the photo to a circle.
                Glide
                        .with(MyApplication.context)
                        .load(host.bean.getData().getDriver().getHead_img())
                        .error(R.drawable.header)
                        .placeholder(R.drawable.header)
                        .apply(new RequestOptions().circleCrop())
                        .into(host.host.homeFragment.mOKCarIconIv);
                // Each success replaces both listeners with new ones bound to this callback.
                host.host.homeFragment.mOKCarPhoneIv.setOnClickListener(new CallPhoneClickListener(this));
                host.host.homeFragment.mOkCarTv.setOnClickListener(new ArriveClickListener(this));

            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, and the query layout stays visible.
            e.printStackTrace();
        }
    }

    /**
     * Network errors are ignored here, so the query layout stays and no message is shown.
     */
    public void onError(Call call, Exception e, int id) {
    }
}
