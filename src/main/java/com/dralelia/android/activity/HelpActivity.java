/*
 * Reads the user, order and location extras once, using the logged-in user when "p_id" is missing,
 * and keeps them for every later action. Five views share noDoubleClickListener, and
 * onViewClicked2 switches on the view id to close the screen, open the dialer, start
 * HelpingActivity with the same three extras, open the contact list, or ask the server for the
 * complaint number. The complaint request is sent only when an order id is present, and the number
 * it returns is dialled only on ret 200.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 紧急求助 / 投诉: the help centre of a running trip, opened from the trip screens with "p_id",
 * "or_id" and "lat_lon". It dials the police, starts HelpingActivity (message to the emergency
 * contacts and voice upload) with the same extras, opens the emergency contacts, or dials the
 * complaint line the server gives for the order.
 */
public class HelpActivity extends BaseActivity {

    private static final String POLICE_PHONE = "110";

    /**
     * Any of these can be null when the starting intent lacks the extra; only userId has a
     * fallback.
     */
    private String userId, orderId, location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("p_id");
        orderId = intent.getStringExtra("or_id");
        location = intent.getStringExtra("lat_lon");
        // Covers both a missing and an empty "p_id".
        if (TextUtils.isEmpty(userId)) {
            userId = getLoginUserId();
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.name_headerview)).setText(getString(R.string.help_title));
    }

    @Override
    protected void initListener() {
        // Every id must exist in this layout; a null from findViewById would throw when the
        // listener is set.
        int[] ids = {R.id.mBackLayout, R.id.tv_help_police, R.id.tv_help_start,
                R.id.tv_help_contacts, R.id.tv_help_complaint};
        for (int id : ids) {
            findViewById(id).setOnClickListener(noDoubleClickListener);
        }
    }

    @Override
    protected void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.tv_help_police:
                dial(POLICE_PHONE);
                break;
            case R.id.tv_help_start:
                // The extras are forwarded unchanged, nulls included.
                Intent intent = new Intent(this, HelpingActivity.class);
                intent.putExtra("p_id", userId);
                intent.putExtra("or_id", orderId);
                intent.putExtra("lat_lon", location);
                startActivity(intent);
                break;
            case R.id.tv_help_contacts:
                startActivity(new Intent(this, EmergencyContactActivity.class));
                break;
            case R.id.tv_help_complaint:
                complaintPhone();
                break;
        }
    }

    private void dial(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** ComplaintPhone answers ret 200 with the number in "data"; "msg" is shown in any case. */
    private void complaintPhone() {
        // Without an order there is nothing to ask about, so no request is sent.
        if (TextUtils.isEmpty(orderId)) {
            showToast(getString(R.string.help_no_order));
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("or_id", orderId);
        params.put("p_id", userId);
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        // The endpoint is the server base plus the passenger section path plus this fixed path.
        httpPost(Constant.ips + Constant.MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Broadcast/ComplaintPhone",
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        JSONAnalysis json = JSONAnalysis.getInstance();
                        String number = json.getJsonObjectData(t, "data");
                        // A number is dialled only when ret is 200 and "data" is non-empty;
                        // otherwise only the message below may show.
                        if (json.getStatusRet(t) == 200 && !TextUtils.isEmpty(number)) {
                            dial(number);
                        }
                        // The message is shown whether or not a number was dialled.
                        String msg = json.getJsonObjectData(t, "msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Network failures show the generic network error instead of a server
                        // message.
                        showToast(getString(R.string.call_car_net_error));
                    }
                });
    }
}
