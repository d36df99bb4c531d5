/*
 * Click listener for mOkCarTv, the arrival button. It first registers the order with MqttService,
 * then compares the destination with the fragment's stored lats and lons. When far away, it asks
 * for confirmation and posts through HomeFragment$69$7$1. Otherwise it posts the arrival request
 * at once, and HomeFragment$69$7$2 handles the reply.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.branevan.carapp.service.MqttService;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.zhy.http.okhttp.OkHttpUtils;

class HomeFragment$69$7 implements View.OnClickListener {
    final HomeFragment$69 outer;
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$7(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        MqttService.enableRequest(bean.getData().getOr_id(), "mFreeCar");
        // With no stored position nothing is sent; only the MqttService registration above takes
        // effect.
        if (outer.fragment.lats != null && outer.fragment.lons != null) {
            // The getDistance result divided by 1000 decides the path. 6200 gives 6.2 and shows
            // the warning, while 4800 gives 4.8 and exactly 5000 gives 5.0, both posting directly
            // because the test is strictly greater than 5.
            if (Double.valueOf(HomeFragment.getDistance(Double.parseDouble(bean.getData().getEnd_lat()), Double.parseDouble(bean.getData().getEnd_lon()),
                    Double.parseDouble(outer.fragment.lats), Double.parseDouble(outer.fragment.lons))) / 1000 > 5) {
                new AlertDialog.Builder(outer.fragment.getActivity()).setMessage("当前距离终点较远，您确定安全到达目的地了吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new HomeFragment$69$7$1(this))
                        .create()
                        .show();
            } else {
                OkHttpUtils.post()
                        .url("https://ride.example/xxxs/index.php/sectionpa_v_1/order/setPaDestination")
                        .addParams("oid", bean.getData().getId())
                        .addParams("p_id", outer.fragment.getUserId())
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(outer.fragment.getToken()))
                        .tag(this)
                        .build()
                        .execute(new HomeFragment$69$7$2(this));
            }
        }
    }
}
