/*
 * Close-button listener for the contact dialog built in HomeFragment$15: a click dismisses that
 * dialog and nothing else, so no call or chat is started.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.view.View;

class HomeFragment$15$1 implements View.OnClickListener {

    final HomeFragment$15 this$1;
    final AlertDialog val$dialog;

    HomeFragment$15$1(HomeFragment$15 homeFragment$15, AlertDialog alertDialog) {
        this.this$1 = homeFragment$15;
        this.val$dialog = alertDialog;
    }


    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.val$dialog.dismiss();

    }
}
