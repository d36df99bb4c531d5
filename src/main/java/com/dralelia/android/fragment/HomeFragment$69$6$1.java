/*
 * Does the same permission-result handling as the riding layout, but for the phone icon of the
 * arrived layout. If granted, it calls the driver phone from the bean captured by
 * HomeFragment$69$6. If refused, it offers the settings shortcut in HomeFragment$69$6$1$1.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

class HomeFragment$69$6$1 implements Action1<Boolean> {
    final HomeFragment$69$6 outer;

    HomeFragment$69$6$1(HomeFragment$69$6 outer) {
        this.outer = outer;
    }

    @Override
    public void call(Boolean aBoolean) {
        if (aBoolean) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + outer.bean.getData().getDriver().getPhone()));
            outer.outer.fragment.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.outer.fragment.getActivity());
            builder.setTitle("权限申请");
            builder.setMessage("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
            builder.setPositiveButton("确认", new HomeFragment$69$6$1$1(this));
            // Cancel has no listener, so it only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
