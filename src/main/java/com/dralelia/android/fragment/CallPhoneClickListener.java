/*
 * Click handler for the driver phone icon. It requests CALL_PHONE through RxPermissions and passes
 * the result to PhoneCallPermissionAction, which dials or explains the missing permission.
 */
package com.dralelia.android.fragment;

import android.Manifest;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

class CallPhoneClickListener implements View.OnClickListener {
    final PassengerStateCallback callback;

    CallPhoneClickListener(PassengerStateCallback listener) {
        this.callback = listener;
    }


    @Override
    public void onClick(View view) {
        // A new RxPermissions instance is built from the fragment's activity on every click.
        RxPermissions permission = new RxPermissions(callback.host.host.homeFragment.getActivity());

        permission.request(Manifest.permission.CALL_PHONE)
                .subscribe(new PhoneCallPermissionAction(this));
    }
}
