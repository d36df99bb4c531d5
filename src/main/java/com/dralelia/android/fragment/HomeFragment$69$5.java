/*
 * Click listener for the driver-phone icon of the riding layout; each tap requests CALL_PHONE
 * through RxPermissions and hands the granted or refused result to HomeFragment$69$5$1, which
 * dials.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.tbruyelle.rxpermissions.RxPermissions;

class HomeFragment$69$5 implements View.OnClickListener {
    final HomeFragment$69 outer;
    /**
     * Snapshot of the status reply that installed this listener.
     */
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$5(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        new RxPermissions(outer.fragment.getActivity())
                .request("android.permission.CALL_PHONE")
                .subscribe(new HomeFragment$69$5$1(this));//监听权限申请结果
    }
}
