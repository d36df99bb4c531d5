/*
 * Confirm-button handler of the far-from-destination dialog. It posts the same arrival request as
 * the direct path in ArriveClickListener, with the order id, the fragment's user id and a token
 * that CAVPHandler builds from the fragment's token source. The reply goes to
 * ArriveConfirmCallback.
 */
package com.dralelia.android.fragment;

import android.content.DialogInterface;

import com.dralelia.model.encode.CAVPHandler;
import com.zhy.http.okhttp.OkHttpUtils;

class ArriveConfirmClickListener implements DialogInterface.OnClickListener {
    final ArriveClickListener arriveClickListener;

    ArriveConfirmClickListener(ArriveClickListener arriveClickListener) {
        this.arriveClickListener = arriveClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectionpa_v_1/order/setPaDestination")
                .addParams("oid", arriveClickListener.callback.host.bean.getData().getId())
                .addParams("p_id", arriveClickListener.callback.host.host.homeFragment.getUserId())
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(arriveClickListener.callback.host.host.homeFragment.getTokenSource()))
                .tag(this)
                .build()
                .execute(new ArriveConfirmCallback(this));
    }
}
