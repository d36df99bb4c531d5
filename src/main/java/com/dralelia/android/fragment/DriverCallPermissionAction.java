/*
 * Receives the single grant result of the CALL_PHONE request. On a grant it dials the driver's
 * number from the bean directly. On a refusal it shows a confirm/cancel dialog whose confirm
 * button leads on to the settings listener.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

/**
 * Dials the driver once CALL_PHONE is granted; otherwise offers this app's settings page through
 * AppSettingsClickListener.
 */
class DriverCallPermissionAction implements Action1<Boolean> {
    final DriverCallClickListener parentListener;

    DriverCallPermissionAction(DriverCallClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void call(Boolean granted) {
        if (granted) {
            // ACTION_CALL dials at once without the dialer's confirmation step, which is why
            // CALL_PHONE must be granted before this intent is started.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + parentListener.bean.getData().getDriver().getPhone()));
            parentListener.host.homeFragment.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(parentListener.host.homeFragment.getActivity());
            builder.setTitle("权限申请");
            builder.setMessage("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
            builder.setPositiveButton("确定", new AppSettingsClickListener(this));
            // A null listener means cancel only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
