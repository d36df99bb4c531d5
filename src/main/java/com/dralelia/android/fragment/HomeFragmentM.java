package com.dralelia.android.fragment;

import android.content.Context;
import android.view.View;

import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.PassengerDownCar;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the free-car journey panels of HomeFragment for the order state that requestState reads
 * from status_name ("1", "2", "4" … "7"; the constants carry the same numbers).
 */
class HomeFragmentM {
    static final int STATUS_ORDER_TAKING = 1;
    static final int STATUS_ORDER_SET_OUT = 2;
    static final int STATUS_ORDER_ON = 4;
    static final int STATUS_CONFIRM_PAYMENT = 5;
    static final int STATUS_FINISH = 6;
    static final int STATUS_COMMITED = 7;

    final HomeFragment fragment;

    HomeFragmentM(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Taken, set out, riding and payment ask getPassengerOrder again and let HomeFragment$69 pick
     * the panel; finish goes the way of the trip-end push; committed hides the panels.
     */
    void setJourneyVisibility(Context context, String orId, int status) {
        // context is null once the fragment is detached.
        if (context == null || orId == null) {
            return;
        }
        switch (status) {
            case STATUS_ORDER_TAKING:
            case STATUS_ORDER_SET_OUT:
            case STATUS_ORDER_ON:
            case STATUS_CONFIRM_PAYMENT:
                if (!Utils.isNetworkAvailable(context)) {
                    return;
                }
                OkHttpUtils.post()
                        .url("https://api.ride.example/xxxs/index.php/sectionpa_v_1/order/getPassengerOrder")
                        .addParams("pid", fragment.getUserId())
                        .addParams("oid", orId)
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(fragment.getToken()))
                        .tag(fragment)
                        .build()
                        .execute(new HomeFragment$69(fragment));
                break;
            case STATUS_FINISH:
                // passenger_downCar reads the order and opens PaySucceedActivity.
                EventBus.getDefault().postSticky(new PassengerDownCar(true));
                break;
            case STATUS_COMMITED:
                fragment.mSendInfoDriverLayout.setVisibility(View.GONE);
                fragment.mDriverPayLayout.setVisibility(View.GONE);
                fragment.mQueryCarLayout.setVisibility(View.GONE);
                fragment.mOkCarLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
