/*
 * Receives the CALL_PHONE permission result from RxPermissions. When the permission is granted, it
 * dials the driver's phone from the order bean at once. Otherwise it shows a dialog that explains
 * the permission and offers a button to the settings page.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

class PhoneCallPermissionAction implements Action1<Boolean> {

    final CallPhoneClickListener phoneClickListener;

    PhoneCallPermissionAction(CallPhoneClickListener phoneClickListener)
    {
        this.phoneClickListener = phoneClickListener;
    }

    @Override
    public void call(Boolean isGranted) {
        if (isGranted) {
            // ACTION_CALL places the call directly, without the dialer's confirmation, which is
            // why the permission has to be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneClickListener.callback.host.bean.getData().getDriver().getPhone()));
            phoneClickListener.callback.host.host.homeFragment.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(phoneClickListener.callback.host.host.homeFragment.getActivity());
            builder.setTitle("权限申请");
            builder.setMessage("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
            builder.setPositiveButton("确定", new PermissionSettingsClickListener(this));
            // A null listener just dismisses the dialog without any further action.
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
