/*
 * Click handler for the arrival button. It compares the stored position with the order's
 * destination, then either asks the passenger to confirm an arrival that looks far off or posts
 * the arrival request at once. Both paths send the same order id, user id and CAVPHandler token.
 * The dialog's confirm button and the direct request each pass the reply to a callback that keeps
 * this listener, so both can reach the order bean and the fragment.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dralelia.model.encode.CAVPHandler;
import com.zhy.http.okhttp.OkHttpUtils;

class ArriveClickListener implements View.OnClickListener {
    final PassengerStateCallback callback;

    ArriveClickListener(PassengerStateCallback passengerStateCallback) {
        this.callback = passengerStateCallback;
    }

    @Override
    public void onClick(View view) {
        // The click does nothing until both lats and lons are set; PassengerStateCallback fills
        // them when the car is confirmed.
        if ((callback.host.host.homeFragment.lats != null) && (callback.host.host.homeFragment.lons != null)) {
            Double distance = HomeFragment.getDistance(Double.parseDouble(callback.host.bean.getData().getEnd_lat())
                    , Double.parseDouble(callback.host.bean.getData().getEnd_lon())
                    , Double.parseDouble(callback.host.host.homeFragment.lats)
                    , Double.parseDouble(callback.host.host.homeFragment.lons));
            // requestState runs for the order before the distance check, so it is called on both
            // paths and even when the dialog is cancelled.
            callback.host.host.homeFragment.requestState(callback.host.bean.getData().getId());
            // The getDistance result is divided by 1000 before the comparison with 5. For example,
            // 7200 gives 7.2 and opens the dialog, while 4800 gives 4.8 and posts directly.
            if ((distance / 1000) > 5) {
                new AlertDialog.Builder(callback.host.host.homeFragment.getActivity())
                        .setMessage("当前距离终点较远，您确定安全到达目的地了吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new ArriveConfirmClickListener(this))
                        .create()
                        .show();
            } else {
                OkHttpUtils.post()
                        .url("https://api.example/xxxs/index.php/sectionpa_v_1/order/setPaDestination")
                        .addParams("oid", callback.host.bean.getData().getId())
                        .addParams("p_id", callback.host.host.homeFragment.getUserId())
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(callback.host.host.homeFragment.getTokenSource()))
                        .tag(this)
                        .build()
                        .execute(new ArriveDirectCallback(this));
            }
        }
    }
}
