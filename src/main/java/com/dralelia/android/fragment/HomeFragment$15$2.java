/*
 * First contact option in the dialog from HomeFragment$15: it dismisses the dialog, then either
 * calls requestSpecialPoolingCarDriverTel with driverId for type "32" or opens the dialer with the
 * stored phone.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dralelia.control.util.Utils;

class HomeFragment$15$2 implements View.OnClickListener {

    final HomeFragment$15 this$1;
    final AlertDialog val$dialog;

    HomeFragment$15$2(HomeFragment$15 homeFragment$15, AlertDialog alertDialog) {
        this.this$1 = homeFragment$15;

        this.val$dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        // The null check comes first so a missing type goes to the dial branch instead of throwing
        // from equals.
        if (this.this$1.type != null && this.this$1.type.equals("32")) {
            Log.e("1111", "111");

            // Without a connection no request is sent and only a short toast is shown.
            if (Utils.isNetworkAvailable(this.this$1.homeFragment.getActivity())) {
                this.this$1.homeFragment.requestSpecialPoolingCarDriverTel(this.this$1.driverId);
            } else {
                ToastUtils.showShort("请检查网络");
            }
        } else {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.this$1.phone));
            this.this$1.homeFragment.startActivity(intent);
        }
    }
}
