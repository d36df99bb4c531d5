/*
 * Click handler that posts the passenger-car request for the order in its bean. It sends the order
 * id, the fragment's user id and a token that CAVPHandler builds from the fragment's token source.
 * The reply goes to PassengerStateCallback, which keeps this listener to reach the bean and the
 * fragment.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.zhy.http.okhttp.OkHttpUtils;

class PassengerCarClickListener implements View.OnClickListener {
    final FreeCarStateListener host;
    final FreeCarPassengerStateBean bean;

    PassengerCarClickListener(
    FreeCarStateListener homeFragment,
    FreeCarPassengerStateBean fxxx)
    {
        this.bean = fxxx;
        this.host = homeFragment;
    }

    public void onClick(View v) {
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectionpa_v_1/order/setPassengerCar")
                .addParams("oid", bean.getData().getId())
                .addParams("p_id", host.homeFragment.getUserId())
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(host.homeFragment.getTokenSource()))
                .tag(this)
                .build()
                .execute(new PassengerStateCallback(this));
    }
}
