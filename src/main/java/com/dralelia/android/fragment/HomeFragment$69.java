/*
 * Parses an order status reply, chooses which of the fragment's order layouts to show and wires
 * their buttons from the decoded FreeCarPassengerStateBean. The data status, together with the
 * nested order status and p_status, selects mSendInfoDriverLayout, mDriverPayLayout,
 * mQueryCarLayout or mOkCarLayout, and the others are hidden. Each listener built here captures
 * the bean, so every new reply rebinds the buttons to fresher data. The arrived branch also stores
 * MyApplication's current coordinates in fragment.lats and fragment.lons for HomeFragment$69$7.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.application.MyApplication;
import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFragment$69 extends StringCallback {
    final HomeFragment fragment;

    HomeFragment$69(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Failures are ignored, so the screen keeps its current layout.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 for a missing or non-numeric ret, so such replies fail this check
            // before Gson runs.
            String s = jsonObject.optInt("ret") + "";
            if (s.equals("200")) {
                FreeCarPassengerStateBean bean = gson.fromJson(response, FreeCarPassengerStateBean.class);
                if (bean.getRet() == 200) {
                    // A 200 reply without data changes nothing.
                    if (bean.getData() != null) {
                        // Only the four status combinations below act; status 3 with order status
                        // 4, for example, matches none of them and leaves the screen as it was.
                        if (bean.getData().getStatus().equals("2")) {
                            fragment.waitPassenger(bean);
                            fragment.mSendInfoDriverLayout.setVisibility(View.VISIBLE);
                            fragment.mDriverPayLayout.setVisibility(View.GONE);
                            fragment.mQueryCarLayout.setVisibility(View.GONE);
                            fragment.mOkCarLayout.setVisibility(View.GONE);
                            fragment.mDefaultLayout.setVisibility(View.GONE);

                        } else if (bean.getData().getStatus().equals("3") && bean.getData().getOrder().getStatus().equals("3")) {
                            // Plays on every reply that arrives in this state, not only on the
                            // first one.
                            fragment.playPromptSound(R.raw.free_car);
                            fragment.waitPassenger(bean);
                            // The riding branch below rebinds mPayCancelTv to HomeFragment$69$3.
                            fragment.mPayCancelTv.setOnClickListener(new HomeFragment$69$1(this, bean));
                            fragment.mQueryCarLayout.setVisibility(View.GONE);
                            fragment.mDriverPayLayout.setVisibility(View.VISIBLE);
                            fragment.mOkCarLayout.setVisibility(View.GONE);
                            // RequestLineItem takes the nested order's id, while payId keeps the
                            // data's or_id; these are separate fields of the bean.
                            fragment.RequestLineItem(bean.getData().getOrder().getId());
                            fragment.payId = bean.getData().getOr_id();
                            fragment.mDefaultLayout.setVisibility(View.GONE);
                            fragment.mSendInfoDriverLayout.setVisibility(View.GONE);
                            // Car name and licence are joined by a dash, so "Sedan" and "A123"
                            // show as "Sedan-A123".
                            fragment.mQueryCarCarNameTv.setText(bean.getData().getDriver().getCarName() + "-" + bean.getData().getDriver().getLicence());
                            fragment.mQueryCarNickTv.setText(bean.getData().getDriver().getName());
                            // Loads through the application context, shows R.drawable.header while
                            // loading or on failure, and crops the image to a circle.
                            Glide.with(MyApplication.context).load(bean.getData().getDriver().getHead_img())
                                    .apply(new RequestOptions().circleCrop())
                                    .error(R.drawable.header)
                                    .placeholder(R.drawable.header)
                                    .into(fragment.mQueryCarIconIv);
                        } else if (bean.getData().getStatus().equals("4") && bean.getData().getOrder().getStatus().equals("4") && bean.getData().getOrder().getP_status().equals("0")) {
                            // Order status 4 with p_status 0 shows mQueryCarLayout and binds its
                            // cancel, query and phone buttons, as well as mPayCancelTv.
                            fragment.waitPassenger(bean);
                            fragment.tvNameHeaderview.setText("顺风车 - 行驶中");
                            fragment.name_headerview_right.setText("投诉");
                            fragment.mEmergencyHelpTv.setText("紧急求助");
                            fragment.mDriverPayLayout.setVisibility(View.GONE);
                            fragment.mSendInfoDriverLayout.setVisibility(View.GONE);
                            fragment.mQueryCarLayout.setVisibility(View.VISIBLE);
                            fragment.mOkCarLayout.setVisibility(View.GONE);
                            fragment.mDefaultLayout.setVisibility(View.GONE);
                            fragment.mQueryCarCarNameTv.setText(bean.getData().getDriver().getCarName() + "-" + bean.getData().getDriver().getLicence());
                            fragment.mQueryCarNickTv.setText(bean.getData().getDriver().getName());
                            Glide.with(MyApplication.context).load(bean.getData().getDriver().getHead_img())
                                    .apply(new RequestOptions().circleCrop())
                                    .error(R.drawable.header)
                                    .placeholder(R.drawable.header)
                                    .into(fragment.mQueryCarIconIv);
                            fragment.mQueryCarCancelTv.setOnClickListener(new HomeFragment$69$2(this, bean));

                            fragment.mPayCancelTv.setOnClickListener(new HomeFragment$69$3(this, bean));
                            fragment.mQueryCarTv.setOnClickListener(new HomeFragment$69$4(this, bean));
                            // HomeFragment$69$5 asks for the call permission and dials the driver
                            // phone from this bean.
                            fragment.mQueryCarPhoneIv.setOnClickListener(new HomeFragment$69$5(this, bean));
                        } else if (bean.getData().getStatus().equals("4") && bean.getData().getOrder().getStatus().equals("4") && bean.getData().getOrder().getP_status().equals("1")) {
                            // p_status 1 shows mOkCarLayout; unlike the other three branches, it
                            // does not call waitPassenger.
                            fragment.tvNameHeaderview.setText("顺风车  行驶中");
                            fragment.name_headerview_right.setText("投诉");
                            fragment.mEmergencyHelpTv.setText("紧急求助");
                            // Each tap on the arrival button registers the order again, and the
                            // successful arrival replies call MqttService.disableReques.
                            MqttService.enableRequest(bean.getData().getOr_id(), "mFreeCar");
                            // As after boarding: the arrival button measures from the passenger's fix.
                            fragment.lats = String.valueOf(MyApplication.getInstance().currLat);
                            fragment.lons = String.valueOf(MyApplication.getInstance().currLon);
                            fragment.mSendInfoDriverLayout.setVisibility(View.GONE);
                            fragment.mDriverPayLayout.setVisibility(View.GONE);
                            fragment.mQueryCarLayout.setVisibility(View.GONE);
                            fragment.mOkCarLayout.setVisibility(View.VISIBLE);
                            fragment.mDefaultLayout.setVisibility(View.GONE);
                            fragment.mOKCarNameTv.setText(bean.getData().getDriver().getCarName() + "-" + bean.getData().getDriver().getLicence());
                            fragment.mOKCarNickTv.setText(bean.getData().getDriver().getName());
                            Glide.with(MyApplication.context).load(bean.getData().getDriver().getHead_img())
                                    .error(R.drawable.header)
                                    .placeholder(R.drawable.header)
                                    .apply(new RequestOptions().circleCrop())
                                    .into(fragment.mOKCarIconIv);
                            fragment.mOKCarPhoneIv.setOnClickListener(new HomeFragment$69$6(this, bean));
                            // HomeFragment$69$7 compares the destination with the lats and lons
                            // stored above.
                            fragment.mOkCarTv.setOnClickListener(new HomeFragment$69$7(this, bean));
                        }
                    }
                }
            }

        } catch (JSONException e1) {
            // A body that is not a JSON object is only logged.
            e1.printStackTrace();
        }
    }
}
