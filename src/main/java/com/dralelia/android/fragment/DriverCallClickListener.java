/*
 * Each tap asks for CALL_PHONE anew through RxPermissions, which emits one grant result to a fresh
 * DriverCallPermissionAction. Host and bean are kept so that action can reach the fragment and the
 * driver's phone number.
 */
package com.dralelia.android.fragment;

import android.Manifest;
import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * Phone button of the riding panel: asks for CALL_PHONE, and DriverCallPermissionAction dials the
 * bean's driver.
 */
class DriverCallClickListener implements View.OnClickListener {
    final FreeCarStateListener host;
    final FreeCarPassengerStateBean bean;

    DriverCallClickListener(FreeCarStateListener host, FreeCarPassengerStateBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // RxPermissions needs the host activity. When the permission is already held, it answers
        // true straight away without showing a prompt.
        new RxPermissions(host.homeFragment.getActivity())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new DriverCallPermissionAction(this));
    }
}
