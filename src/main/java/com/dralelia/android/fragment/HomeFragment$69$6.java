/*
 * Click listener on the arrived layout's driver-phone icon; every tap asks for CALL_PHONE through
 * RxPermissions and passes the result to HomeFragment$69$6$1.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.tbruyelle.rxpermissions.RxPermissions;

class HomeFragment$69$6 implements View.OnClickListener {
    final HomeFragment$69 outer;
    /**
     * A later status reply installs a new listener with its own bean.
     */
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$6(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        RxPermissions rxPermissions = new RxPermissions(outer.fragment.getActivity());
        rxPermissions.request("android.permission.CALL_PHONE")
                .subscribe(new HomeFragment$69$6$1(this));//监听权限申请结果
    }
}
